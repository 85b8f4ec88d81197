/*
 * Closes the InterActivity when its close button is clicked, but only once the button text reads
 * X, which CountdownHandler sets when the countdown reaches zero.
 */
package com.alteto;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener {

    final InterActivity activity;

    ActivityCloseListener(InterActivity interActivity) {
        this.activity = interActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.closeButton.getText().equals("X")) {
            activity.finish();
        }
    }
}
