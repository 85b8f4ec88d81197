package com.alteto;

import android.view.View;

import com.alteto.lib.util.ReLog;

/**
 * Polls once a second after resume until playback passes stopPosition, then shows the music
 * button and the button column again and stops.
 */
final class SVideoProgressChecker implements Runnable {

	final SVideoActivity activity;

	SVideoProgressChecker(SVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int position = SVideoActivity.mediaPlayer.getCurrentPosition();
			if (position > activity.stopPosition + 1) {
				activity.musicButton.setVisibility(View.VISIBLE);
				activity.buttonLayout.setVisibility(View.VISIBLE);
				activity.resumeHandler.removeCallbacks(this);
			} else {
				activity.resumeHandler.postDelayed(this, 1000);
			}
		} catch (Exception e) {
			ReLog.e("SVideoActivity", "onResume" + e);
		}
	}
}
