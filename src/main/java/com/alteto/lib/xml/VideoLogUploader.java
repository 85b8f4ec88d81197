package com.alteto.lib.xml;

final class VideoLogUploader extends Thread
{
	final VideoTimmer timmer;

	VideoLogUploader(
		final VideoTimmer timmer
	)
	{
		this.timmer = timmer;
	}

	// posts the timer's play log off the player's thread
	public final void run()
	{
		timmer.finish();
	}
}
