/*
 * Dialog button listener that only dismisses the clicked dialog; the stored LikeCmd is never read.
 */
package com.alteto.lib.ad;

import android.content.DialogInterface;

final class LikeDismissListener implements DialogInterface.OnClickListener {
	
	final LikeCmd likeCmd;
	
	LikeDismissListener(LikeCmd cmd) {
		likeCmd = cmd;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
