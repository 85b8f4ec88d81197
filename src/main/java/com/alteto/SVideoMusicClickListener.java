package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The music button: flips the sound on and off.
 */
final class SVideoMusicClickListener implements OnClickListener {

	final SVideoActivity activity;

	SVideoMusicClickListener(SVideoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SVideoActivity.toggleSound(activity);
	}
}
