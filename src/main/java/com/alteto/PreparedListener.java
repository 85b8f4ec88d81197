package com.alteto;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;

import com.alteto.lib.util.ReLog;
import com.alteto.unit.Parameter;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Starts the prepared video muted, runs its timer, then waits on a thread of its own for the timer
 * outcome.
 */
final class PreparedListener implements OnPreparedListener {

    final InterADVideo video;
    private final Context context;
    private final String url;

    PreparedListener(final InterADVideo video, final Context context, final String video_url) {
        this.video = video;
        this.context = context;
        this.url = video_url;
    }


    @Override
    public final void onPrepared(final MediaPlayer mp) {
        ReLog.d("HodoOnceAd", "MediaPlayer onPrepared");
        mp.setVolume(0, 0);
        mp.start();
        video.videoTimmer = new VideoTimmer(context, mp);
        video.videoTimmer.setVide_url(url);
        video.videoTimmer.setTimmerListener(new VideoTimerListener(this));
        video.videoTimmer.start();

        // A thread of its own polls once a second until completed is true, so the calling thread
        // is not held; interrupts are swallowed. The verdict then runs on the main thread.
        new Thread() {
            public void run() {
                while (true) {
                    if (video.completed == true) {
                        break;
                    }
                    try {
                        ReLog.i("HodoOnceAd", "wait");
                        Thread.sleep(1000);
                    } catch (final Exception ex) {

                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // playable comes from VideoTimerListener: true plays the video, false stops and
                        // releases it and reports no video; the banner may then open the next interstitial.
                        if (video.playable) {
                            InterADVideo.playVideo(video);
                        } else {
                            try {
                                video.mediaPlayer.stop();
                                video.mediaPlayer.release();
                            } catch (final Exception e) {

                            }
                            Parameter.isInter_Video = false;
                            if (video.listener != null) {
                                video.listener.onNoVideo();
                            }

                        }
                    }
                });
            }
        }.start();
    }
}
