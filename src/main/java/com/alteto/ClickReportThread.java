/*
 * Posts one ad click report as a URL-encoded form on a background thread. It combines the ad id
 * and type with the video's app id and the device identifiers held in InitProcess. The request
 * goes out only when both adId and appid are non-empty. The response body is only logged, and any
 * failure is logged and swallowed. Parameter.isUpload is cleared after every attempted post,
 * whether it succeeded or failed.
 */
package com.alteto;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class ClickReportThread extends Thread {

	final InterADVideo video;
	private final String adId;
	private final int type;

	ClickReportThread(InterADVideo video,
			final String adId, final int type) {
		super();
		this.video = video;
		this.adId = adId;
		this.type = type;
	}

	@Override
	public final void run() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("adid", adId));
		params.add(new BasicNameValuePair("appid", video.appid));
		// The type is sent as its decimal text, so 2 becomes "2".
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("macaddress",
				InitProcess.macaddress));
		params.add(new BasicNameValuePair("vid", InitProcess.vid));
		params.add(new BasicNameValuePair("uid", InitProcess.uid));
		params.add(new BasicNameValuePair("ostype", "android"));
		params.add(new BasicNameValuePair("staytime", "0"));
		ReLog.d("click2", "params=" + params);
		// With an empty ad id or app id nothing is sent and isUpload is left as it was.
		if (adId.length() > 0 && video.appid.length() > 0) {
			try {
				String url = "https://ads.example/slave/click_recv.php";
				// a configured receiver URL takes precedence
				if (Parameter.recvLog.length() > 0) {
					url = Parameter.recvLog;
				}
				ReLog.d("click2", "url=" + url);
				ReLog.d("PostHttp", "serverUrl=" + url);
				ReLog.d("PostHttp", "params=" + params);
				final HttpPost post = new HttpPost(
						url);
				// 添加参数
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				// A new client is created for each report and the call blocks this worker thread
				// until the server answers.
				final HttpClient httpClient = new DefaultHttpClient();
				// 执行请求操作，并拿到结果（同步阻塞）
				final HttpResponse response = httpClient.execute(post);

				// 获取结果
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final String result = EntityUtils.toString(response
							.getEntity());
					ReLog.d("click2", ": "+ result);
				}

			} catch (final Exception ex) {
				ReLog.d("click2", "click upload:" + ex);
			} finally {
				// This sits in finally so the flag is reset even when the post throws.
				Parameter.isUpload = false;
			}
		}
	}
}
