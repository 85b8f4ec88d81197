package com.alteto.xmlAction;

// posts the timer's play log off the player's thread
final class VideoLogUploader extends Thread {
	final VideoTimmer timmer;

	VideoLogUploader(VideoTimmer timmer) {
		this.timmer = timmer;
	}

	public final void run() {
		timmer.finish();
	}
}
