/*
 * Background thread that starts preparing the shared VideoPool player for a banner, but skips the
 * work while a preparation is already flagged.
 */
package com.alteto;

final class BannerVideoPrepareThread extends Thread {

	final private HodoADView view;
	
	BannerVideoPrepareThread(HodoADView view) {
		super();
		this.view = view;
	}
	
	@Override
	public void run() {

		if(!VideoPool.isPrepare){
			VideoPool.isPrepare = true;
			VideoPool.initMediaPlayer(new BannerVideoPreparedListener(this, view));
		}
	}
}
