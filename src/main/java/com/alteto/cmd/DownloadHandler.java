/*
 * Turns download status codes, the same values as HodoCmd's MSG_ constants, into long toasts: 0
 * while downloading, 1 done with the saved file name, 2 done.
 */
package com.alteto.cmd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	final HodoCmd cmd;

	/**
	 * The no-argument super call binds this handler to the looper of the thread that constructs
	 * it.
	 */
	DownloadHandler(HodoCmd cmd) {
		super();
		this.cmd = cmd;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: // downloading
				Toast.makeText(cmd.context, "下載中...", Toast.LENGTH_LONG).show();
				break;
			case 1: // download done, with path
				// Reads cmd.imageName when the message is handled, so it shows whatever name the
				// latest savePhoto stored.
				Toast.makeText(cmd.context, "下載完成..\n路徑:/download/"+cmd.imageName, Toast.LENGTH_LONG).show();
				break;
			case 2: // download done
				Toast.makeText(cmd.context, "下載完成...", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
