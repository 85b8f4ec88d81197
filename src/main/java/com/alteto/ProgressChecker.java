package com.alteto;

import android.view.View;

import com.alteto.lib.util.ReLog;

/**
 * After a resume, polls once a second until playback moves past where it was, then shows the
 * sound button and the buttons again.
 */
final class ProgressChecker implements Runnable {

	final InterVideoPlayer player;
	private final int position;

	ProgressChecker(InterVideoPlayer player) {
		this.player = player;
		this.position = InterADVideo.interV.getMediaPlayer().getCurrentPosition();
	}

	@Override
	public final void run() {
		try {
			if (InterADVideo.interV.getMediaPlayer().getCurrentPosition() > position) {
				player.volumeButton.setVisibility(View.VISIBLE);
				player.buttonLayout.setVisibility(View.VISIBLE);
			} else {
				player.resumeHandler.postDelayed(this, 1000);
			}
		} catch (Exception e) {
			ReLog.e("InterVideoPlayer", "onResume " + e);
		}
	}
}
