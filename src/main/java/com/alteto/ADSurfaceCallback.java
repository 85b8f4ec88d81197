package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.alteto.lib.util.ReLog;

/**
 * Playback starts on prepare; the surface only shows it, pauses it while hidden and resumes it
 * when shown again.
 */
final class ADSurfaceCallback implements Callback {

	final ADActivity activity;

	ADSurfaceCallback(ADActivity activity) {
		this.activity = activity;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		ReLog.d("ADActivity", "surfaceCreated");
		activity.mediaPlayer.setDisplay(holder);
		activity.mediaPlayer.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	// The player may already be released when the window goes, so errors are ignored.
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			activity.mediaPlayer.pause();
		} catch (Exception e) {
		}
	}
}
