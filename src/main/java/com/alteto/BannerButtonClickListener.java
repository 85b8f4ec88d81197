/*
 * Click handler for the banner's mute button: it asks the handler's web view to toggle mute and
 * ignores any exception.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class BannerButtonClickListener implements OnClickListener {

	final BaseWebViewHandler handler;
	
	BannerButtonClickListener(BaseWebViewHandler handler) {
		this.handler = handler;
	}
	
	public void onClick(View v) {
		try{
    		handler.webView.toggleMute();
		}catch(Exception e){
		}
	}
}
