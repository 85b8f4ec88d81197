/*
 * Passes VideoTimmer outcomes to the banner web view as messages. A timeout posts the stop-video
 * message and continue posts the start-video message. The web view's handler deals with both later
 * on its own thread, not inside the timer callback.
 */
package com.alteto;

import android.os.Message;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

final class BannerVideoTimmerListener implements TimmerListener {

	final BannerVideoStartListener parent;

	BannerVideoTimmerListener(BannerVideoStartListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onTimeout() {   

		ReLog.d("loadVideo1", "onTimeout ");	
		
		Message msg = new Message();
		msg.what = parent.webView.msgStopVideo; //HANDLER_CLOSE_VIDEOVIEW
    	parent.webView.handler.sendMessage(msg);
	}

	@Override
	public void onContinue() {
		ReLog.d("loadVideo1", "onContinue ");	
		
		Message msg = new Message();
		msg.what = parent.webView.msgStartVideo; //handler_gotoVedio
    	parent.webView.handler.sendMessage(msg);
	}
}
