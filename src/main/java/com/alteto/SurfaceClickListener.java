/*
 * Handles taps on the ad view's surface. It reports a click for the banner being shown, the first
 * when showing is 1 and the second when it is 2, then has a new HodoCmd open the video ad view at
 * VideoPool.clickUrl.
 */
package com.alteto;

import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class SurfaceClickListener implements View.OnClickListener {
    final HodoADView adView;

    SurfaceClickListener(HodoADView hodoADView) {
        this.adView = hodoADView;
    }

    public final void onClick(View v) {
        ReLog.d("click", "click on HodoView's surfaceView");
        String str_adid = "";
        // For any other showing value adid stays empty, so no click is reported but the video
        // still opens.
        if (this.adView.showing == 1) {
            str_adid = this.adView.firstBanner.adid;
        } else if (this.adView.showing == 2) {
            str_adid = this.adView.secondBanner.adid;
        }
        if (str_adid.length() > 0) {
            Parameter.reportClick(this.adView.context, 1, str_adid);
        }
        HodoCmd cmd = new HodoCmd(this.adView.context);
        cmd.setREactView(this.adView);
        cmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);
    }
}
