package com.alteto;

import com.alteto.lib.util.ReLog;
import com.alteto.lib.listener.VideoLoadListener;

/**
 * Action mode's youtube source: plays the resolved URL; without one the activity closes.
 */
final class ActionVideoLoadCallback implements VideoLoadListener {

	final SVideoActivity activity;

	ActionVideoLoadCallback(SVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed() {
		ReLog.d("SVideoActivity", "youtube onFailed");
		activity.finish();
	}

	@Override
	public void onDone(String url) {
		ReLog.d("SVideoActivity", "youtube Url=" + url);
		activity.path = url;
		activity.startPlaybackThread();
	}
}
