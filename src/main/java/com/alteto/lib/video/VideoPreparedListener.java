/*
 * Finishes an ad load once the MediaPlayer is prepared. It starts muted playback, gives the
 * InterADVideo a VideoTimmer for the URL with a VideoTimerListener, and waits for that timer's
 * verdict. On continue it marks the ad prepared and calls onPrepare. On timeout it stops and
 * releases the player and calls onNoVideo.
 */
package com.alteto.lib.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alteto.lib.util.ReLog;
import com.alteto.lib.xml.VideoTimmer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final InterADVideo video;
    private final Context context;
    private final String videoUrl;

    VideoPreparedListener(InterADVideo video, Context context,
			String videoUrl) {
    	super();
        this.video = video;
        this.context = context;
        this.videoUrl = videoUrl;
    }

    /**
     * Plays muted while VideoTimmer runs. Then a thread of its own polls once a second until
     * VideoTimerListener sets timerDone, so the calling thread is not held, and the verdict runs
     * on the main thread.
     */
    public final void onPrepared(MediaPlayer mp) {
        ReLog.d("HodoOnceAd","MediaPlayer onPrepared");
        // Volume 0 keeps the check silent; toggleSound in the player turns sound back on.
        mp.setVolume(0f, 0f);
        mp.start();
        video.videoTimmer = new VideoTimmer(this.context, mp);
        video.videoTimmer.setVide_url(this.videoUrl);
        video.videoTimmer.setTimmerListener(new VideoTimerListener(this));
        video.videoTimmer.start();
        new Thread() {
            public void run() {
                // wait until the timer reports either timeout or continue
                while (!video.timerDone) {
                    try {
                    	ReLog.i("HodoOnceAd", "wait");
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (video.shouldContinue) {
                        	ReLog.i("HodoOnceAd", "videoOnPrepare");
                            video.isPrepare =true ;
                            if (video.listener != null)
                                video.listener.onPrepare();
                            return;
                        }
                        try {
                            // mediaPlayer is not set to null here, so playVideo is held back by
                            // isPrepare staying false, not by a missing player. The catch lets
                            // onNoVideo still be sent if stop or release throws.
                            video.mediaPlayer.stop();
                            video.mediaPlayer.release();
                        } catch (Exception e) {
                        }
                        if (video.listener != null)
                            video.listener.onNoVideo();
                        return;
                    }
                });
            }
        }.start();
    }
}
