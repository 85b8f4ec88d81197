/*
 * Logs a tap on the banner and passes it to the web view's video-click handling, but only while
 * that web view reports a video playing.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.lib.util.ReLog;

final class BannerClickListener implements OnClickListener {

	final BaseWebView webView;

	BannerClickListener(BaseWebView webView) {
		this.webView = webView;
	}
	
	public void onClick(View v) {
		ReLog.w("click", "clickOnBaseWebView with setOnClickListener for ShowVideo");
		if(webView.videoPlaying)
			webView.onVideoClick();
	}
}
