/*
 * Closes the player only once the timer text reads "X", so clicks do nothing while the countdown
 * is still running.
 */
package com.alteto.lib.video;

import android.view.View;
import android.view.View.OnClickListener;

final class VideoCloseButtonListener implements  OnClickListener {
	final InterVideoPlayer videoPlayer;
	VideoCloseButtonListener(InterVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}
	 public void onClick(View v) {
		 if (this.videoPlayer.timerText.getText().equals("X"))
		      this.videoPlayer.finish();
	   }
}
