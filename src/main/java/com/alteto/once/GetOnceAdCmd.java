/*
 * POSTs the given parameters to serverUrl on a new thread to fetch the ad command, then hands the
 * response text to an HttpListener. The listener must be set before start(); without one, run
 * returns without sending. Both callbacks run on the worker thread.
 */
package com.alteto.once;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

import java.util.List;

/**
 * 获取开屏广告命令
 * 
 */
public class GetOnceAdCmd implements Runnable {
	PostHttp http;
	HttpListener httpListener;
	String serverUrl; // 接口地址

	/**
	 * 获取开屏广告命令
	 * 
	 * @param serverUrl
	 * @param params
	 */
	public GetOnceAdCmd(String serverUrl, List params) {
		this.serverUrl = serverUrl;
		http = new PostHttp(serverUrl, params);
	}

	public void setHttpListener(HttpListener httpListener) {
		this.httpListener = httpListener;
	}

	public void run() {
		ReLog.d("HodoOnceAd", " GetOnceAdcmd's serverurl=" + serverUrl);
		try {
			if (httpListener == null)
				return;
			String result = http.requestStr();
			// An exception thrown by onDone itself also reaches the catch, so the listener can get
			// onFailed after onDone.
			httpListener.onDone(result);
			ReLog.d("HodoOnceAd", "result=" + result);
		} catch (Exception e) {
			httpListener.onFailed(e + "");
		}
	}

	public void start() {
		new Thread(GetOnceAdCmd.this).start();
	}
}
