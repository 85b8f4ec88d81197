/*
 * Posts one button_click report on its own thread, to Parameter.actionClick. The post carries the
 * controller's shared params plus the ad id, the action id and the button id, with play_time fixed
 * at "0". A failure is only logged, and nothing retries. The answer is discarded.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class ButtonClickReporter extends Thread {
	private final String actionId;
	private final String bid;
	final ActionController controller;

	ButtonClickReporter(ActionController controller, String actionId, String bid) {
		this.controller = controller;
		this.actionId = actionId;
		this.bid = bid;
	}

	public final void run() {
		try {
			ReLog.w("xmlAction", "button_clicked,send information to" + Parameter.actionClick);
			PostHttp post = new PostHttp(Parameter.actionClick, controller.params);
			post.addParams("actiontype", "button_click");
			post.addParams("adid", controller.adid);
			post.addParams("actionid", actionId);
			post.addParams("bid", bid);
			post.addParams("play_time", "0");
			ReLog.d("xmlAction", "getParams" + post.getParams());
			// Blocks until the server answers, which is why this runs off the UI thread.
			post.requestStr();
		} catch (Exception e) {
			ReLog.e("xmlAction", "button_click:" + e);
		}
	}
}
