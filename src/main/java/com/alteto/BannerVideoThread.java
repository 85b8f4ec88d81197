/*
 * Works like the banner prepare thread, but prepares the shared VideoPool player with a
 * VideoPreparedListener that also receives the context. The isPrepare flag is set before the call
 * and skips the work while a preparation is flagged.
 */
package com.alteto;

import android.content.Context;

import com.alteto.lib.util.ReLog;

final class BannerVideoThread extends Thread {

	final private HodoADView view;
	
	private final Context context;

	BannerVideoThread(HodoADView view, Context context) {
		super();
		this.view = view;
		this.context = context;
	}
	
	@Override
	public void run() {

		ReLog.e("video", "isPrepare=" + VideoPool.isPrepare);
		
		if(!VideoPool.isPrepare){
			VideoPool.isPrepare = true;
			VideoPool.initMediaPlayer(
					new VideoPreparedListener(this, view, context));	
		}
	}
}
