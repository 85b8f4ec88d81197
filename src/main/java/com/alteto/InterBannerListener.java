/*
 * Reacts to banner load results for InterActivity. A loaded banner is attached to the root layout
 * and shown, and the close countdown starts only when quitSecond is positive. A failure hides the
 * ad view, and banner changes are ignored.
 */
package com.alteto;

import android.view.View;

import com.alteto.listener.HodoADListener;
import com.alteto.lib.util.ReLog;

final class InterBannerListener implements HodoADListener {

    final InterActivity activity;

    InterBannerListener(final InterActivity interActivity) {
        this.activity = interActivity;
    }

    @Override
    public final void onGetBanner() {
        activity.rootLayout.addView(activity.adView);
        activity.adView.setVisibility(View.VISIBLE);
        if (activity.quitSecond > 0) {
            InterActivity.startShowCloseBtn(activity);
        }

    }

    @Override
    public final void onFailed(final String msg) {
        ReLog.d("InterActivity", "FrontCoverView onFailed msg=" + msg);
        activity.adView.setVisibility(View.GONE);
    }

    @Override
    public final void onBannerChange() {

    }
}
