package com.alteto;

import android.os.Message;

import com.alteto.listener.ControllerListener;

/**
 * InitProcess is done: the view's handler sets up the banners (message 1423).
 */
final class HodoInitListener implements ControllerListener {

	final HodoADView adView;

	HodoInitListener(HodoADView adView) {
		this.adView = adView;
	}

	public void onInitDone() {
		Message msg = new Message();
		msg.what = 1423;
		adView.handler.sendMessage(msg);
	}

	public void onInitFailed() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
