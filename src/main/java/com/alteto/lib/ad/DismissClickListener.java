/*
 * Dialog button listener that only dismisses the dialog that was clicked; the stored HodoCmd is
 * not read.
 */
package com.alteto.lib.ad;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final HodoCmd hodoCmd;
	
	DismissClickListener(HodoCmd cmd) {
		hodoCmd = cmd;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
