/*
 * Any tap toggles the player's sound; exceptions thrown by toggleSound are caught and ignored so
 * the tap cannot crash the view.
 */
package com.alteto.lib.video;

import android.view.View;
import android.view.View.OnClickListener;

final class VideoTapListener implements  OnClickListener {
	final InterVideoPlayer videoPlayer;
	VideoTapListener(InterVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}
	 public void onClick(View v) {
		 try {
			this.videoPlayer.toggleSound();
		} catch (Exception e) {
		
		}
	 }
}
