/*
 * Each time a finger lifts off the banner, this reports a click for ad types 0 and 1. If an
 * interstitial activity is open, it also schedules that activity to finish three seconds later.
 */
package com.alteto;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class BannerTouchListener implements OnTouchListener {
	
	final BaseWebView webView;

	BannerTouchListener(BaseWebView webView) {
		this.webView = webView;
	}

	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			
			ReLog.w("click", "clickOnWebView of BaseWebView and type=" + webView.type);
			if(webView.type == 1 || webView.type == 0){
				Parameter.reportClick(webView.context, webView.type, webView.adid);
				if(InterActivity.interActivity != null){
					// The new Handler binds to the calling thread's looper, which here is the UI
					// thread, so TouchFinishRunnable runs there after 3000 ms.
					new Handler().postDelayed(new TouchFinishRunnable(this), 3000);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's own click and scroll handling
		// still runs.
		return false;
	}
}
