/*
 * When run, this finishes the open interstitial activity. BannerTouchListener posts it three
 * seconds after reporting a click.
 */
package com.alteto;

final class TouchFinishRunnable implements Runnable {

	final BannerTouchListener listener;
	
	TouchFinishRunnable(BannerTouchListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		InterActivity.interActivity.finish();
	}
}
