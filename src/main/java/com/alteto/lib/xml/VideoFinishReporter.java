/*
 * Sends a video_finish event to Parameter.actionClick on its own thread. The action is picked from
 * controller.actionData by the index given at construction, and bid is fixed at "0". Exceptions
 * are logged under "xmlAction" and dropped.
 */
package com.alteto.lib.xml;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class VideoFinishReporter extends Thread
{
	private final int index;
	private final int playTime;
	final ActionController controller;

	VideoFinishReporter(
		final ActionController controller,
		final int index,
		final int playTime
	)
	{
		this.controller = controller;
		this.index = index;
		this.playTime = playTime;
	}

	public final void run()
	{
		try
		{
			ReLog.d("xmlAction", "Parameter.actionClick=" + Parameter.actionClick);
			// The index is not checked here; a lookup failure lands in the catch below and no
			// request is sent.
			final ActionData data = (ActionData) controller.actionData.get(index);
			final PostHttp http = new PostHttp(Parameter.actionClick, controller.params);
			http.addParams("actiontype", "video_finish");
			http.addParams("adid", controller.adid);
			http.addParams("actionid", data.getActionid());
			http.addParams("bid", "0");
			http.addParams("play_time", playTime + "");
			ReLog.d("xmlAction", "video_finish getParams=" + http.getParams());
			http.requestStr();
		}
		catch (Exception e)
		{
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}
}
