/*
 * Ties the video activity's player to its surface. When the surface is created, it attaches the
 * display and starts playback, and when the surface is destroyed, it pauses a playing player.
 * resumeNeeded separates the first start, which rewinds to 0 and shows the level's buttons, from
 * later restarts, which resume from the paused position.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.alteto.lib.util.ReLog;

final class SVideoSurfaceCallback implements Callback {

	final SVideoActivity activity;

	SVideoSurfaceCallback(SVideoActivity activity) {
		this.activity = activity;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		ReLog.i("SVideoActivity", "surfaceChanged arg1=" + format + " , arg2=" + width + " , h=" + height);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		ReLog.i("SVideoActivity", "surfaceCreated");

		activity.mediaPlayer.setDisplay(holder);

		// The first surface sets resumeNeeded, so any recreated surface takes the plain start path
		// below.
		if (!activity.resumeNeeded) {
			if (activity.mediaPlayer != null){
				activity.mediaPlayer.seekTo(0);
				activity.mediaPlayer.start();
			}
			activity.actionController.showButton(activity.nowLevel);
			activity.resumeNeeded = true;
		} else{
			activity.mediaPlayer.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		ReLog.i("SVideoActivity", "surfaceDestroyed");
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.pause();
		}
	}
}
