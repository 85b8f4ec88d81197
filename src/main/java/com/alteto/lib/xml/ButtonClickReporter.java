/*
 * Sends one button-click event to Parameter.actionClick on its own thread. The controller's shared
 * params and adid are combined with the action id and button id given at construction, and
 * play_time is always "0". Any exception while building or sending is swallowed without a log, so
 * the caller never learns of a failure.
 */
package com.alteto.lib.xml;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class ButtonClickReporter extends Thread
{
	private final String actionId;
	private final String bid;
	final ActionController controller;

	ButtonClickReporter(
		final ActionController controller,
		final String actionId,
		final String bid
	)
	{
		this.controller = controller;
		this.actionId = actionId;
		this.bid = bid;
	}

	public final void run()
	{
		try
		{
			ReLog.w(
				"xmlAction",
				"button_clicked,send information to" + Parameter.actionClick
			);
			final PostHttp http = new PostHttp(Parameter.actionClick, controller.params);
			http.addParams("actiontype", "button_click");
			http.addParams("adid", controller.adid);
			http.addParams("actionid", actionId);
			http.addParams("bid", bid);
			http.addParams("play_time", "0");
			ReLog.d("xmlAction", "getParams" + http.getParams());
			// The response is not read; only the POST matters.
			http.requestStr();

		}
		catch (Exception e)
		{
		}
	}
}
