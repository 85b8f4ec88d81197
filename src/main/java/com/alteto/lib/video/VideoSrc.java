/*
 * Resolves a YouTube video id to direct MP4 stream URLs on a background thread. start runs run on
 * a new thread, which fetches the video-info reply for the id through PostHttp and parses it as a
 * query string. Its url_encoded_fmt_stream_map becomes a map from quality name to stream URL with
 * the signature appended. The medium-quality URL then goes to the VideoLoadListener, and any
 * exception goes to onFailed.
 */
package com.alteto.lib.video;

import android.util.Log;

import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.listener.VideoLoadListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class VideoSrc implements Runnable {
	PostHttp postHttp;
	public static String infoUrl = "http://www.youtube.com/get_video_info";
	String requestUrl = "";
	String responseStr;
	VideoLoadListener listener;
	public final static String hd1080 = "hd1080";
	public final static String hd720 = "hd720";
	public final static String large = "large";
	public final static String medium = "medium";
	public final static String small = "small";

	public void setListener(VideoLoadListener listener) {
		this.listener = listener;
	}

	HashMap videoUrls;

	public VideoSrc(String videoId) {
		setYoutubeId(videoId);
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			getVideoUrl();
			if (listener==null)
				return;
			// If no medium MP4 stream was found, the listener's onDone receives null rather than
			// onFailed being called.
			String path = (String) videoUrls.get(medium);
			listener.onDone(path);
		} catch (Exception e) {
			Log.e("youtube", "run:" + e);
			if (listener != null)
				listener.onFailed();
		}

	}

	public void setYoutubeId(String id) {
		// The id is placed into video_id without URL encoding.
		requestUrl = infoUrl + "?video_id=" + id + "&eurl=http://kej.tw/";
	}

	public void getVideoUrl() {
		postHttp = new PostHttp(requestUrl, null);
		responseStr = postHttp.requestStr();
		HashMap query = parseQuery(responseStr);
		String queryArr = (String) query.get("url_encoded_fmt_stream_map");
		// Each comma-separated entry is itself a query string for one stream. If the map key is
		// missing, queryArr is null and split throws; run reports that through onFailed.
		String[] urlvars = queryArr.split(",");
		HashMap urls = new HashMap();
		for (int i = 0; i < urlvars.length; i++) {
			HashMap url_params = parseQuery(urlvars[i]);
			String type = (String) url_params.get("type");
			String quality = (String) url_params.get("quality");
			// type can carry codec details after ';': "video/mp4;codecs=x" becomes "video/mp4".
			String[] mp4 = type.split(";");
			if (mp4.length > 1)
				type = mp4[0];
			// Only MP4 streams in the five listed qualities are kept; a later entry with the same
			// quality overwrites an earlier one.
			if (type.equals("video/mp4")
					&& (quality.equals(hd1080) || quality.equals(hd720)
							|| quality.equals(large) || quality.equals(medium) || quality
								.equals(small))) {
				String videoURL = url_params.get("url") + "&signature="
						+ url_params.get("sig");
				urls.put(url_params.get("quality"), videoURL);
			}
		}
		videoUrls = urls;
	}

	private static HashMap parseQuery(String str) {
		HashMap map = new HashMap();
		try {
			// Pairs without '=' or with an empty value are skipped. A value with a further raw '='
			// keeps only the part before it: "a=b=c" maps a to b.
			String[] strArr = str.split("&");
			for (int i = 0; i < strArr.length; i++) {
				String[] tmp = strArr[i].split("=");
				if (tmp.length > 1)
					map.put(tmp[0], URLDecoder.decode(tmp[1], "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return map;
	}
}
