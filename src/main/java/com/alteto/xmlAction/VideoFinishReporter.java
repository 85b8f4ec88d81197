/*
 * Posts video_finish for the action at a given index to Parameter.actionClick, on its own thread.
 * The post carries the controller's shared params, bid "0" and the play time. The index must lie
 * inside controller.actionData: otherwise get throws, the catch logs it, and no post is sent.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class VideoFinishReporter extends Thread {
	private final int index;
	private final int playTime;
	final ActionController controller;

	VideoFinishReporter(ActionController controller, int index, int playTime) {
		this.controller = controller;
		this.index = index;
		this.playTime = playTime;
	}

	public final void run() {
		try {
			ReLog.d("xmlAction", "Parameter.actionClick=" + Parameter.actionClick);
			// The cast assumes actionData holds ActionData entries; anything else throws
			// ClassCastException into the catch.
			ActionData data = (ActionData) controller.actionData.get(index);
			PostHttp post = new PostHttp(Parameter.actionClick, controller.params);
			post.addParams("actiontype", "video_finish");
			post.addParams("adid", controller.adid);
			post.addParams("actionid", data.getActionid());
			post.addParams("bid", "0");
			post.addParams("play_time", playTime + "");
			ReLog.d("xmlAction", "video_finish getParams=" + post.getParams());
			post.requestStr();
		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}
}
