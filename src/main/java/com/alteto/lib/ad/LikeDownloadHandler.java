/*
 * Shows download-status toasts for a LikeCmd on the main looper passed in, so status messages can
 * be sent from any thread. Code 0 means downloading, 1 means done with the /download/ file name,
 * and 2 means done with no path.
 */
package com.alteto.lib.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class LikeDownloadHandler extends Handler {

	final LikeCmd likeCmd;

	LikeDownloadHandler(LikeCmd cmd, Looper mainLooper) {
		super(mainLooper);
		likeCmd = cmd;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(likeCmd.context, "下載中...", Toast.LENGTH_LONG)
					.show();
			break;
		case 1:
			Toast.makeText(likeCmd.context,
					"下載完成..\n路徑:/download/" + likeCmd.fileName, Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(likeCmd.context, "下載完成...", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
