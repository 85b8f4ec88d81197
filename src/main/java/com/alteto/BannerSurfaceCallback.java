/*
 * The shared VideoPool player is bound to the banner surface's holder on creation; surfaceChanged
 * and surfaceDestroyed do nothing with it.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.alteto.lib.util.ReLog;

/**
 * Plays VideoPool's player, muted, on the banner's video surface once the surface exists.
 */
final class BannerSurfaceCallback implements Callback {

	final HodoADView adView;

	BannerSurfaceCallback(HodoADView adView) {
		this.adView = adView;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		ReLog.d("video", "banner surfaceCreated");
		VideoPool.mediaPlayer.setDisplay(holder);
		VideoPool.mediaPlayer.setVolume(0, 0);
		VideoPool.mediaPlayer.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
