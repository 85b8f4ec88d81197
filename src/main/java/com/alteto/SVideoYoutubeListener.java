/*
 * Waits for a video URL to resolve for auto mode. On success it passes the URL, together with the
 * stored context, data, ad view and web view, to SVideoActivity.setAutoMedia. On failure it clears
 * Parameter.isSplasha.
 */
package com.alteto;

import android.content.Context;

import com.alteto.lib.util.ReLog;
import com.alteto.lib.listener.VideoLoadListener;
import com.alteto.unit.Parameter;

final class SVideoYoutubeListener implements VideoLoadListener {

	private final Context context;
	private final Sdata sdata;
	private final HodoADView adView;
	private final BaseWebView webView;

	SVideoYoutubeListener(Context context, Sdata sdata, HodoADView adView, BaseWebView webView) {
		this.context = context;
		this.sdata = sdata;
		this.adView = adView;
		this.webView = webView;
	}
	
	@Override
	public void onFailed() {
        ReLog.d("SVideoActivity", "onFailed=");
        Parameter.isSplasha = false;
	}

	@Override
	public void onDone(String url) {
    	ReLog.d("SVideoActivity", "youtube Url=" + url);
		SVideoActivity.setAutoMedia(this.context, this.sdata, url, this.adView, this.webView);			
	}
}
