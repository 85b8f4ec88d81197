/*
 * Takes the resolved video URL, stores it in the web view's pendingUrl, and then posts the
 * play-video message. Failure is ignored.
 */
package com.alteto;

import android.os.Message;

import com.alteto.lib.listener.VideoLoadListener;

final class BannerVideoLoadListener implements VideoLoadListener {

	final BaseWebView webView;

	BannerVideoLoadListener(BaseWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public void onFailed() {
	}

	@Override
	public void onDone(String url) {
		// The URL is set before the message is sent, so whatever handles the message finds it
		// already in place.
		webView.pendingUrl = url;
		Message msg = new Message();
		msg.what = webView.msgPlayVideo; //HANDLER_PLAYVIDEO
    	webView.handler.sendMessage(msg);	
	}
}
