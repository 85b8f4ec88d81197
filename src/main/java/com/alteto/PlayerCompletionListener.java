/*
 * Closes InterVideoPlayer when the shared interstitial video plays to its end.
 */
package com.alteto;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final InterVideoPlayer player;

	PlayerCompletionListener(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		ReLog.d("InterVideoPlayer", "onCompletion");
		player.finish();
	}
}
