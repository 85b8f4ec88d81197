/*
 * Completes a banner video preparation. It keeps the prepared player in VideoPool and opens the
 * video banner if the view is visible, or releases the player if it is not. Both branches clear
 * VideoPool.isPrepare, which lets a later prepare thread start again.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

import com.alteto.lib.util.ReLog;

final class BannerVideoPreparedListener implements OnPreparedListener {

	final BannerVideoPrepareThread thread;
	
	private final HodoADView view;

	BannerVideoPreparedListener(BannerVideoPrepareThread thread, HodoADView view) {
		this.thread = thread;
		this.view = view;
	}
	
	public void onPrepared(MediaPlayer mp) {
		ReLog.e("video", "setBannerVideoview onPrepared!");	
		VideoPool.mediaPlayer = mp;
		if(view.getVisibility() == View.VISIBLE){
			view.openVideoBanner();
			VideoPool.isPrepare = false;
		}else{
			ReLog.e("video", "banner is not VISIBLE dont show video!");
			VideoPool.mediaPlayer.release();
			VideoPool.isPrepare = false;
		}
	}
}
