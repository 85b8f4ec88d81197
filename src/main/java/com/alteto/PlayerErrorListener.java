/*
 * Closes InterVideoPlayer on a playback error. Returning false tells MediaPlayer the error was not
 * handled, so it also calls its completion listener.
 */
package com.alteto;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final InterVideoPlayer player;

	PlayerErrorListener(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		ReLog.e("InterVideoPlayer", "onError " + what);
		player.finish();
		return false;
	}
}
