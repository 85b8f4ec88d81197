package com.alteto;

import com.alteto.lib.listener.VideoLoadListener;

/**
 * Hands the resolved YouTube stream to the activity; no stream closes it.
 */
final class ADVideoLoadListener implements VideoLoadListener {

	final ADActivity activity;

	ADVideoLoadListener(ADActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone(String url) {
		activity.setMedia(url);
	}

	@Override
	public void onFailed() {
		activity.finish();
	}
}
