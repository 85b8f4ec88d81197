/*
 * Shows each countdown tick on the InterActivity close button, on the thread that created the
 * handler. Positive values show the seconds left, and zero or below shows X.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

    final InterActivity activity;

    CountdownHandler(final InterActivity interActivity) {
        super();
        this.activity = interActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {

        if (msg.what > 0) {
            activity.closeButton.setText(msg.what + "");
        } else {
            activity.closeButton.setText("X");
        }

        super.handleMessage(msg);
    }
}
