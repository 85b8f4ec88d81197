/*
 * Shows long toasts on the command's context for download status codes. Code 0 means downloading,
 * 1 means done and shows the file name under /download/, and 2 means done with no path. Other
 * codes are ignored.
 */
package com.alteto.lib.ad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	
	final HodoCmd hodoCmd;
	
	DownloadHandler(HodoCmd cmd) {
		hodoCmd = cmd;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(hodoCmd.context, "下載中...", Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			Toast.makeText(hodoCmd.context,
					"下載完成..\n路徑:/download/" + hodoCmd.fileName, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(hodoCmd.context, "下載完成...", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
