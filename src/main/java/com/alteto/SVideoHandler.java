/*
 * Applies the result of ActionPlayerThread to SVideoActivity on the thread of the handler's
 * looper.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * ActionPlayerThread's outcome: 1 the player is prepared, 2 it failed.
 */
final class SVideoHandler extends Handler {

	final SVideoActivity activity;

	SVideoHandler(SVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			activity.setMediaPlayer();
			break;
		case 2:
			// A failed player closes the activity. Any other value is ignored.
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
