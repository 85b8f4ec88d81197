/*
 * Calls finish() on the player on any click, with no check of the countdown.
 */
package com.alteto.lib.video;

import android.view.View;
import android.view.View.OnClickListener;

final class VideoCloseListener implements OnClickListener {
	final InterVideoPlayer videoPlayer;
	VideoCloseListener(InterVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}
	public void onClick(View v) {
		this.videoPlayer.finish();

	}

}
