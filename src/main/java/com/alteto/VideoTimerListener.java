package com.alteto;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

/**
 * Both callbacks end the timer and record the outcome in paused, which PreparedListener reads once
 * completed is set.
 */
final class VideoTimerListener implements TimmerListener {

    final PreparedListener preparer;


    VideoTimerListener(final PreparedListener preparer) {
        this.preparer = preparer;
    }

    @Override
    public final void onTimeout() {
        ReLog.e("HodoOnceAd", "onTimeout release");
        InterADVideo.endTimmer(preparer.video);
        preparer.video.paused = false;

    }

    @Override
    public final void onContinue() {
        ReLog.i("HodoOnceAd", "onContinue onPrepare");

        InterADVideo.endTimmer(preparer.video);
        preparer.video.paused = true;
    }
}
