package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ADCompletionListener implements OnCompletionListener {

	final ADActivity activity;

	ADCompletionListener(ADActivity activity) {
		this.activity = activity;
	}

	/**
	 * The ad closes at the end of its video, and on a playback error too.
	 */
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}
}
