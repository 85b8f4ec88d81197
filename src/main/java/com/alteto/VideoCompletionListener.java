/*
 * Closes the owning HodoADView's video banner when MediaPlayer reports that playback has finished.
 */
package com.alteto;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final HodoADView adView;

    VideoCompletionListener(HodoADView hodoADView) {
        this.adView = hodoADView;
    }

    public final void onCompletion(MediaPlayer player) {
        this.adView.closeVideBanner();
    }
}
