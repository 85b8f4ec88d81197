package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class SplashCompletionListener implements OnCompletionListener {

	final SplashaActivity activity;

	SplashCompletionListener(SplashaActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The splash ends as soon as the video plays to its end.
	 */
	public void onCompletion(MediaPlayer mp) {
    	activity.finish();
	}
}
