/*
 * Background thread that sends one empty message to a main-looper ToastHandler, so the toast of
 * lastLogMessage appears on the main thread.
 */
package com.alteto.lib.ad;

import android.os.Looper;
import android.os.Message;

final class ToastThread extends Thread {
	
	final HodoAdApplication app;

	ToastThread(HodoAdApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		
		ToastHandler toastHandler = new ToastHandler(this, Looper.getMainLooper());

		Message message = toastHandler.obtainMessage();

		message.sendToTarget();
	}
}
