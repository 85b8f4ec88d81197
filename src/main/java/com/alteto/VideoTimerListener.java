package com.alteto;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

/**
 * Both callbacks record the outcome in playable, then end the timer, which sets completed for
 * PreparedListener.
 */
final class VideoTimerListener implements TimmerListener {

    final PreparedListener preparer;


    VideoTimerListener(final PreparedListener preparer) {
        this.preparer = preparer;
    }

    @Override
    public final void onTimeout() {
        ReLog.e("HodoOnceAd", "onTimeout release");
        preparer.video.playable = false;
        InterADVideo.endTimmer(preparer.video);

    }

    @Override
    public final void onContinue() {
        ReLog.i("HodoOnceAd", "onContinue onPrepare");

        preparer.video.playable = true;
        InterADVideo.endTimmer(preparer.video);
    }
}
