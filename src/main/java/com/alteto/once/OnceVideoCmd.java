package com.alteto.once;

/**
 * Optional host callback: the opening-screen video's URL and type, then its preparation.
 */
public interface OnceVideoCmd {
	public void onGetOnceVideoCmd(String url, String type);

	public void onPrepare();
}
