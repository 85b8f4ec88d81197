package com.alteto.listener;

/**
 * What the host hears from its HodoADView: a banner shown, none to show, banners swapped.
 */
public interface HodoADListener {
	public void onGetBanner();
	public void onFailed(String msg);
	public void onBannerChange();
}
