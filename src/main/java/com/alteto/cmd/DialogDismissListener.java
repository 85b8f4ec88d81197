/*
 * Closes the dialog when any of its buttons is clicked, whichever button it was.
 */
package com.alteto.cmd;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final HodoCmd cmd;

    DialogDismissListener(final HodoCmd _cmd) {
        this.cmd = _cmd;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

    }

}
