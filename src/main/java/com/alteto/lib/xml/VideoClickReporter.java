/*
 * Sends a video_click event for one ActionData to Parameter.actionClick on its own thread. bid is
 * fixed at "0", and play_time carries the position passed in. The server's reply is only logged.
 * Any failure is caught and logged under "xmlAction", so the thread always ends quietly.
 */
package com.alteto.lib.xml;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class VideoClickReporter extends Thread
{
	private final int playTime;
	private final ActionData data;
	final ActionController controller;

	VideoClickReporter(
		final ActionController controller,
		final ActionData data,
		final int playTime
	)
	{
		this.controller = controller;
		this.data = data;
		this.playTime = playTime;
	}

	public final void run()
	{
		try
		{
			ReLog.d("xmlAction", "action id=" + data.getActionid());
			ReLog.d("xmlAction", "Parameter.actionClick=" + Parameter.actionClick);
			final PostHttp http = new PostHttp(Parameter.actionClick, controller.params);
			http.addParams("actiontype", "video_click");
			http.addParams("adid", controller.adid);
			http.addParams("actionid", data.getActionid());
			http.addParams("bid", "0");
			http.addParams("play_time", playTime + "");
			// requestStr blocks this worker thread until the reply arrives, so the two logs below
			// run only after the server answers.
			final String result = http.requestStr();
			ReLog.d("xmlAction", "video_click getParams=" + http.getParams());
			ReLog.w("xmlAction", "result video_click" + result);
		}
		catch (Exception e)
		{
			ReLog.e("xmlAction", "video_click:" + e);
		}
	}
}
