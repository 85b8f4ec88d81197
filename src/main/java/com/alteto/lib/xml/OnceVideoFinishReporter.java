/*
 * Sends a video_finish event to a URL the caller supplies, on its own thread. It always reports
 * the controller's first action with bid "0" and the given play time. Any exception from the
 * lookup or the request is logged under "xmlAction" and not rethrown.
 */
package com.alteto.lib.xml;

import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class OnceVideoFinishReporter extends Thread
{

	private final int playTime;
	private final String url;
	final ActionController controller;

	OnceVideoFinishReporter(
		final ActionController controller,
		final String url,
		final int playTime
	)
	{
		this.controller = controller;
		this.url = url;
		this.playTime = playTime;
	}

	public final void run()
	{
		try
		{
			ReLog.d("xmlAction", "once_video_finish =" + url);
			// The action is always entry 0 here; VideoFinishReporter lets the caller pick the
			// index instead.
			final ActionData data = (ActionData) controller.actionData.get(0);
			final PostHttp http = new PostHttp(url, controller.params);
			http.addParams("actiontype", "video_finish");
			http.addParams("adid", controller.adid);
			http.addParams("actionid", data.getActionid());
			http.addParams("bid", "0");
			http.addParams("play_time", playTime + "");
			http.requestStr();
		}
		catch (Exception e)
		{
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}
}
