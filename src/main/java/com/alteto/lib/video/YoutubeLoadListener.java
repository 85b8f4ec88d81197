/*
 * Carries VideoSrc's result back into InterADVideo. A resolved stream URL goes on to setMedia,
 * still on VideoSrc's background thread, and a failure becomes onNoVideo.
 */
package com.alteto.lib.video;

import android.content.Context;

import com.alteto.lib.listener.VideoLoadListener;

final class YoutubeLoadListener implements VideoLoadListener {
    final InterADVideo video;
    private final Context context;

    YoutubeLoadListener(InterADVideo video, Context context) {
        super();
        this.video = video;
        this.context = context;
    }

    public final void onFailed() {
        if (video.listener != null)
            video.listener.onNoVideo();
        return;
    }

    public final void onDone(String src) {
        video.setMedia(this.context, src);
        return;
    }
	
}
