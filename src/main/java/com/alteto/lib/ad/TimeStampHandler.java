/*
 * Runs on the main looper and, for code 3 from TimeStampTask, calls doRequest on the stored
 * context. That context must be the HodoAdApplication, or the cast throws ClassCastException;
 * other codes are ignored.
 */
package com.alteto.lib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alteto.lib.util.ReLog;

final class TimeStampHandler extends Handler {

	final TimeStamp stamp;
	
	TimeStampHandler(TimeStamp timeStamp, Looper mainLooper) {
		super(mainLooper);
		stamp = timeStamp;
	}

	@Override
	public final void handleMessage(Message message) {

		switch (message.what) {
		case 3:
			((HodoAdApplication) stamp.context).doRequest();

			ReLog.d(TimeStamp.TAG, "doCheckTimeStamp");
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
