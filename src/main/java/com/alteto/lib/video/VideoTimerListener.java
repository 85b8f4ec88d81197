/*
 * Turns the VideoTimmer's verdict into the InterADVideo flags that the polling thread in
 * VideoPreparedListener waits on: timeout means no video, and continue means the ad is ready.
 */
package com.alteto.lib.video;

import com.alteto.lib.listener.TimmerListener;
import com.alteto.lib.util.ReLog;

final class VideoTimerListener implements TimmerListener {
    final VideoPreparedListener preparer;

    VideoTimerListener(VideoPreparedListener preparer) {
    	super();
        this.preparer = preparer;
        return;
    }

    public final void onTimeout() {
    	ReLog.e("HodoOnceAd", "onTimeout release");
        // The player is not stopped here; the verdict runnable on the main thread releases it.
        this.preparer.video.timerDone = true;
        this.preparer.video.shouldContinue = false;
        return;
    }

    public final void onContinue() {
    	ReLog.i("HodoOnceAd", "onContinue onPrepare");
        // the check run ends at its verdict; the player restarts the timer for the on-screen play
        this.preparer.video.videoTimmer.stop();
        this.preparer.video.timerDone = true;
        this.preparer.video.shouldContinue = true;
        return;
    }
}
