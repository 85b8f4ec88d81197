package com.alteto;

import com.alteto.xmlAction.VideoTimmer;

/**
 * Restarts the VideoTimmer, which ran for the muted check, for the on-screen play, so maxSec is the
 * time watched; the check is not run again.
 */
final class PlayerThread extends Thread {

	final InterVideoPlayer player;

	PlayerThread(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		VideoTimmer timmer = InterADVideo.interV.getVideoTimmer();
		timmer.maxSec = 0;
		timmer.setIsAction(true);
		timmer.start();
	}
}
