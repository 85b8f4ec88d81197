/*
 * Posts on its own thread with the controller's shared params. bid is fixed at "0" and play_time
 * is the given count. The action is always entry 0 of controller.actionData, so with an empty list
 * get throws, the catch logs it, and nothing is posted.
 */
package com.alteto.xmlAction;

import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

// video_finish of the first action, posted to the once ad's own url
final class OnceVideoFinishReporter extends Thread {
	private final String url;
	private final int playTime;
	final ActionController controller;

	OnceVideoFinishReporter(ActionController controller, String url, int playTime) {
		this.controller = controller;
		this.url = url;
		this.playTime = playTime;
	}

	public final void run() {
		try {
			ReLog.d("xmlAction", "once_video_finish =" + url);
			// Entry 0 is read on this thread at run time, not when the reporter is built.
			ActionData data = (ActionData) controller.actionData.get(0);
			PostHttp post = new PostHttp(url, controller.params);
			post.addParams("actiontype", "video_finish");
			post.addParams("adid", controller.adid);
			post.addParams("actionid", data.getActionid());
			post.addParams("bid", "0");
			post.addParams("play_time", playTime + "");
			post.requestStr();
		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:" + e);
		}
	}
}
