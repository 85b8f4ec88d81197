/*
 * Timer callback that runs on the timer's own thread and hands work to the main thread by sending
 * code 3 through the TimeStamp's handler.
 */
package com.alteto.lib.ad;

import android.os.Message;

import com.alteto.lib.util.ReLog;

import java.util.TimerTask;

final class TimeStampTask extends TimerTask {
	
	final TimeStamp stamp;

	TimeStampTask(TimeStamp timeStamp) {
		stamp = timeStamp;
	}

	@Override
	public final void run() {
		
		ReLog.d(TimeStamp.TAG,  "time's up!!!");
		Message message = new Message();
		message.what = 3;
		stamp.handler.sendMessage(message);
	}
}
