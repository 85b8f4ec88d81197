package com.alteto.lib.util;

/**
 * Loads a button's image off the UI thread, then hands it to the view's handler.
 */
final class BitmapLoadThread extends Thread {
	final ButtonImageView view;
	private final String url;

	BitmapLoadThread(ButtonImageView view, String url) {
		this.view = view;
		this.url = url;
	}

	public final void run() {
		try {
			view.bitmap = ButtonImageView.loadBitmap(url);
			view.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			ReLog.e("ButtonImageView", "load " + url + " failed: " + e);
		}
	}
}
