/*
 * Shows the application's lastLogMessage as a short toast for any message received. It runs on the
 * looper it is given, which ToastThread sets to the main looper.
 */
package com.alteto.lib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

	final ToastThread thread;
	
	ToastHandler(ToastThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message message) {
		Toast.makeText(thread.app.getApplicationContext(), thread.app.lastLogMessage, Toast.LENGTH_SHORT).show();
	}
}
