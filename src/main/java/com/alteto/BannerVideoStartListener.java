/*
 * Once the banner video is prepared, this stores the player on the web view and starts it silent
 * and looping. It also starts a VideoTimmer for the URL, whose listener later posts start or stop
 * messages to the web view's handler.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.VideoTimmer;

final class BannerVideoStartListener implements OnPreparedListener {
	
	final BaseWebView webView;
	
	private final String videoUrl;

	BannerVideoStartListener(BaseWebView webView, String videoUrl) {
		this.webView = webView;
		this.videoUrl = videoUrl;
	}
	
	public void onPrepared(MediaPlayer mp) {
		ReLog.d("loadVideo1", "onPrepared");
		
		// Both channels are set to zero, so the banner video always starts silent.
		mp.setVolume(0, 0);
		
		webView.timer = new VideoTimmer(webView.context, webView.videoView);   
		webView.timer.setPlayType("banner video");
		webView.timer.setVide_url(videoUrl);
		webView.videoPlayer = mp;
		
		webView.timer.setTimmerListener(
				new BannerVideoTimmerListener(this));
		
		mp.setLooping(true);
		webView.timer.start();
		ReLog.d("loadVideo1", "videoTimmer.start");
	}
}
