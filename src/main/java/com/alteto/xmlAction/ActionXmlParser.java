/*
 * Fetches an ad's action description over HTTP and builds an ActionController from it. start()
 * runs run() on a new thread, which drops every "adid" pair it checks from params, posts params to
 * the server URL through PostHttp and hands the returned stream to parseXml. The HodoAD element
 * supplies the ad id and sets static timing values in Parameter. Each action element opens an
 * ActionData that following button elements add to, and its end tag appends that ActionData to the
 * controller. XML and IO errors are logged inside parseXml, so the listener still gets onDone with
 * the count gathered so far; other exceptions reach run and produce onFailed.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.util.Xml;

import com.alteto.BaseWebView;
import com.alteto.lib.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActionXmlParser implements Runnable {

	private InputStream inputStream = null;
	private String serverUrl;
	private XmlPullParser xmlPullParser;
	private ActionController actionController;

	private BaseWebView baseView;
	private List params = null;

	public ActionXmlParser(Context context, String serverURL) {

		this.serverUrl = serverURL;

		// Created once per parser. Each parse appends to this same controller.
		actionController = new ActionController();

	}

	public void setBaseView(BaseWebView baseView) {
		this.baseView = baseView;
	}

	public List getParams() {

		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	HttpListener listener;

	public void setListener(HttpListener listener) {
		this.listener = listener;
	}

	public ActionController getActionController() {
		return actionController;

	}

	public void start() {
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Works on the list that was passed to setParams, not on a copy, so the caller's list changes
	 * too. It does nothing when no params are set.
	 */
	public void remove(String name) {
		if (this.params != null) {
			for (int i = 0; i < this.params.size(); i++) {
				BasicNameValuePair pair = (BasicNameValuePair) this.params.get(i);
				if (pair.getName().equals(name)) {
					this.params.remove(pair);
				}
			}
		}
	}

	public void run() {
		ReLog.d("VideoXml", "serverURL:" + serverUrl);
		// The ad id is not sent with this request. parseXml reads it from the response instead.
		remove("adid");
		ReLog.d("VideoXml", "params:" + params);
		try {
			PostHttp post = new PostHttp(serverUrl, params);
			// parseXml closes this stream in its finally block.
			inputStream = post.requestInputStream();

			// The listener is optional and is told the number of actions collected.
			parseXml();
			if (listener != null) {
				listener.onDone("VideoXml get size="
						+ actionController.getActionDataSize());
			}

		} catch (Exception e) {
			ReLog.e("VideoXml", " run getFile=" + e);

			if (listener != null) {
				listener.onFailed(e + "");

			}

		}

	}

	private void parseXml() {
		ReLog.d("VideoXml", "xmlParser");

		ActionData actionData = null;
		try {
			// The controller keeps this same list, without the adid pairs. The reporter threads
			// post it later.
			actionController.setParams(params);

			xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:

					if (xmlPullParser.getName().equals("HodoAD")) {
						ReLog.d(
								"PostHttp",
								"parser adid="
										+ xmlPullParser.getAttributeValue(null,
												"adid"));

						actionController.setAdid(xmlPullParser.getAttributeValue(null, "adid"));
						
						ReLog.d("PostHttp", "get adid=" + actionController.getAdid());

						
						String play_check_time = xmlPullParser
								.getAttributeValue(null, "play_check_time");
						String check_time = xmlPullParser.getAttributeValue(
								null, "check_time");
						String isUploadVideoLog = xmlPullParser
								.getAttributeValue(null, "isUploadVideoLog");

						// A missing or non-numeric value makes parseInt throw
						// NumberFormatException. None of parseXml's catches handles it, so it
						// reaches run and the listener gets onFailed.
						Parameter.play_check_time = Integer
								.parseInt(play_check_time);
						Parameter.check_time = Integer.parseInt(check_time);

						// Only turns the flag on. A value other than "true" leaves
						// Parameter.isUploadVideoLog as it was, and a missing attribute throws,
						// which ends up in onFailed.
						if (isUploadVideoLog.equals("true")) {
							Parameter.isUploadVideoLog = true;
						}

					} else if (xmlPullParser.getName().equals("action")) {

						actionData = new ActionData();

						actionData.setActionid(xmlPullParser.getAttributeValue(
								null, "actionid"));

						actionData.setExeStr(xmlPullParser.getAttributeValue(
								null, "exeStr"));

						actionData.setButtonShowTime(Integer
								.parseInt(xmlPullParser.getAttributeValue(null,
										"buttonShowTime")));

						actionData.setButtonStart(Integer
								.parseInt(xmlPullParser.getAttributeValue(null,
										"buttonStart")));

						// A missing auto_action keeps the default false. Any value other than "1"
						// also sets false.
						String autoAction = xmlPullParser.getAttributeValue("",
								"auto_action");
						if (autoAction != null) {
							if (autoAction.equals("1")) {
								actionData.setAuto_action(true);
							} else {
								actionData.setAuto_action(false);
							}
						}

						ReLog.i("VideoXml", "action:"
								+ xmlPullParser.getAttributeValue(null,
										"exeStr"));

					} else if (xmlPullParser.getName().equals("button")) {

						String exeStr = xmlPullParser.getAttributeValue(null,
								"exeStr");
						String imgSrc = xmlPullParser.getAttributeValue(null,
								"img");
						String bid = xmlPullParser.getAttributeValue(null,
								"bid");

						// Buttons attach to the most recently opened action. A button before any
						// action element finds actionData null, and the resulting exception
						// reaches run as onFailed.
						actionData.addButton(imgSrc, exeStr, bid);

					}
					break;
				case XmlPullParser.END_TAG:
					// An action is added only when its end tag is read, so an action cut off by a
					// parse error is dropped.
					if (xmlPullParser.getName().equals("action"))
						actionController.addActionData(actionData);
					break;
				default:
					break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException xe) {
			ReLog.d("VideoXml", "XmlPullParserException error:" + xe);
		} catch (IOException ioe) {
			ReLog.d("VideoXml", "IOException error:" + ioe);
		} finally {
			try {
				ReLog.w("VideoXml", "xmls.close()");

				// An error while closing is ignored.
				inputStream.close();
			} catch (IOException ex) {
			}
		}
	}
}
