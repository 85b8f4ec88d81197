/*
 * Sends one ad-click report on its own thread. run() logs the fields and builds a form body from
 * the ad id, the click type and identifiers read from static fields of InitProcess. It posts that
 * body as UTF-8 to Parameter.recvLog, or to a fixed default URL when that setting is empty. Only a
 * 200 reply has its body read and logged, and any exception is only logged.
 */
package com.alteto.unit;

import com.alteto.InitProcess;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class ClickReporter extends Thread {

	private final String adid;
	private final int clickType;

	ClickReporter(String adid, int clickType) {
		this.adid = adid;
		this.clickType = clickType;
	}

	public final void run() {
		ReLog.d("click2", "staytime=0");
		ReLog.d("click2", "adid=" + adid);
		ReLog.d("click2", "appid=" + InitProcess.appid);
		ReLog.d("click2", "type=" + clickType);

		List params = new ArrayList();

		params.add(new BasicNameValuePair("adid", adid));
		params.add(new BasicNameValuePair("appid", InitProcess.appid));
		params.add(new BasicNameValuePair("type", clickType + ""));
		params.add(new BasicNameValuePair("macaddress", InitProcess.macaddress));
		params.add(new BasicNameValuePair("vid", InitProcess.vid));
		params.add(new BasicNameValuePair("uid", InitProcess.uid));
		params.add(new BasicNameValuePair("ostype", "android"));
		// staytime is always sent as 0, matching the first log line.
		params.add(new BasicNameValuePair("staytime", 0 + ""));
		ReLog.d("click2", "params=" + params);

		// Both ids must be non-empty. Otherwise nothing is sent and Parameter.isUpload keeps
		// whatever value it had.
		if ((adid.length() > 0) && (InitProcess.appid.length() > 0)) {
			try {

				String url = "https://sdk.example/slave/click_recv.php";
				if (Parameter.recvLog.length() > 0) {
					url = Parameter.recvLog;
				}
				ReLog.d("click2", "url=" + url);
				HttpPost post = new HttpPost(url);
				ReLog.d("PostHttp", "serverUrl=" + url);
				ReLog.d("PostHttp", "Params=" + params);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(post);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());

					ReLog.d("click2", ": " + result);
				}
			} catch (Exception e) {
				ReLog.d("click2", "click upload:" + e);

			} finally {

				// This runs after a 200 reply, after any other status and after an exception. The
				// flag is therefore cleared once a post has been tried, whatever the outcome.
				Parameter.isUpload = false;
			}
		}

	}
}
