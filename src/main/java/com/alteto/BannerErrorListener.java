/*
 * On a media player error, this logs the error codes and posts the same stop-video message to the
 * web view's handler that the completion listener posts.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Message;

import com.alteto.lib.util.ReLog;

final class BannerErrorListener implements OnErrorListener {

	final BaseWebView webView;

	BannerErrorListener(BaseWebView webView) {
		this.webView = webView;
	}
	
	public boolean onError(MediaPlayer mp, int what, int extra) {
				
		ReLog.d("loadVideo1", "onError " + " what=" + what + ",extra=" + extra);	
		
		Message msg = new Message();
		msg.what = webView.msgStopVideo; //HANDLER_CLOSE_VIDEOVIEW
    	webView.handler.sendMessage(msg);
    	
        // Returning true marks the error as handled, so the MediaPlayer does not go on to call its
        // completion listener as well.
        return true;
	}
}
