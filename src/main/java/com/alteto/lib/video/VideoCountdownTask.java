/*
 * Once a second, posts the player's remainSeconds to its handler and then decrements it; starting
 * from 3 it sends 3, 2, 1, 0, then the loop ends below zero.
 */
package com.alteto.lib.video;

import android.os.Message;

import com.alteto.lib.util.ReLog;

final class VideoCountdownTask implements Runnable {
	final InterVideoPlayer videoPlayer;

	VideoCountdownTask(InterVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public final void run() {
		while (this.videoPlayer.remainSeconds >= 0) {
			try {
				Thread.sleep(1000);
				Message m = new Message();
				m.what = this.videoPlayer.remainSeconds;
				this.videoPlayer.mHandler.sendMessage(m);
				ReLog.d("ADVIEW", "sec=" + this.videoPlayer.remainSeconds);
				this.videoPlayer.remainSeconds -= 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
