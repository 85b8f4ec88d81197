/*
 * When the banner video plays to its end, this posts the web view's stop-video message to its
 * handler, so closing the video happens in that handler's message loop rather than inside this
 * callback.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Message;

import com.alteto.lib.util.ReLog;

final class BannerCompletionListener implements OnCompletionListener {

	final BaseWebView webView;
	
	BannerCompletionListener(BaseWebView webView) {
		this.webView = webView;
	}
	
	public void onCompletion( MediaPlayer player) {
		
		ReLog.d("loadVideo1", "setOnCompletionListener");
		
		Message msg = new Message();
		msg.what = webView.msgStopVideo; //HANDLER_CLOSE_VIDEOVIEW
    	webView.handler.sendMessage(msg);
	}
}
