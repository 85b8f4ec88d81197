package com.alteto.listener;

/**
 * A banner page finished loading, or failed.
 */
public interface BannerListener {
	public void onFinish();
	public void onError(String msg);
}
