/*
 * Sends one video_click report on its own thread. It builds a PostHttp to Parameter.actionClick
 * from the controller's params and adds the action type, ad id, action id, a fixed bid and the
 * playback second. It then posts the request and logs the reply. Any exception is only logged, so
 * the caller never sees a failure.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class VideoClickReporter extends Thread {
	private final ActionData actionData;
	private final int playTime;
	final ActionController controller;

	VideoClickReporter(ActionController controller, ActionData actionData,
			int playTime) {
		this.controller = controller;
		this.actionData = actionData;
		this.playTime = playTime;
	}

	public final void run() {
		try {
			ReLog.d("xmlAction", "action id=" + actionData.getActionid());
			ReLog.d("xmlAction", "Parameter.actionClick="
					+ Parameter.actionClick);

			PostHttp post = new PostHttp(Parameter.actionClick,
					controller.params);

			post.addParams("actiontype", "video_click");
			post.addParams("adid", controller.adid);
			post.addParams("actionid", actionData.getActionid());
			// The bid is always "0" for this report.
			post.addParams("bid", "0");
			// playTime is the second passed to ActionController.video_click.
			post.addParams("play_time", playTime + "");

			String result = post.requestStr();

			ReLog.d("xmlAction", "video_click getParams="
					+ post.getParams());

			ReLog.w("xmlAction", "result video_click" + result);

		} catch (Exception e) {
			ReLog.e("xmlAction", "video_click:" + e);
		}

	}
}
