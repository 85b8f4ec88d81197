package com.alteto.lib.xml;

final class VideoTimmerStarter extends Thread
{
	final VideoTimmer timmer;

	VideoTimmerStarter(
		final VideoTimmer timmer
	)
	{
		this.timmer = timmer;
	}

	/**
	 * Calls the static runTimer; the timmer field is not read here.
	 */
	public final void run()
	{
		VideoTimmer.runTimer();
	}
}
