package com.alteto;

import android.view.SurfaceHolder;

import com.alteto.lib.util.ReLog;

/**
 * The first surface attaches the display, rewinds, starts, sets the volume, shows the buttons and
 * starts the player thread; later surfaces only resume.
 */
final class InterVideoSurfaceCallback implements SurfaceHolder.Callback {

	final InterVideoPlayer player;

	InterVideoSurfaceCallback(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		ReLog.w("InterVideoPlayer", "surfaceChanged");
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		ReLog.w("InterVideoPlayer", "surfaceCreated isPlayed=" + player.videoReady);
		if (!player.videoReady) {
			if (InterADVideo.interV.getMediaPlayer() != null) {
				InterADVideo.interV.getMediaPlayer().setDisplay(holder);
				InterADVideo.interV.getMediaPlayer().seekTo(0);
				InterADVideo.interV.getMediaPlayer().start();
				if (player.musicOn) {
					InterADVideo.interV.getMediaPlayer().setVolume(1.0F, 1.0F);
				} else {
					InterADVideo.interV.getMediaPlayer().setVolume(0.0F, 0.0F);
				}
			}
			InterADVideo.interV.getActionController().showButton(0);
			player.videoReady = true;
			InterVideoPlayer.startPlayerThread(player);
		} else {
			InterADVideo.interV.getMediaPlayer().start();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		ReLog.w("InterVideoPlayer", "surfaceDestroyed");
		// pause errors are swallowed so teardown goes on
		try {
			if (InterADVideo.interV.getMediaPlayer() != null) {
				InterADVideo.interV.getMediaPlayer().pause();
			}
		} catch (Exception e) {
		}
	}
}
