/*
 * Runnable that opens the InterVideoPlayer activity for one InterADVideo. It passes the ad's mute
 * flag, display mode and quit seconds as extras and stores the video in PublicBean.crazyVideo
 * before starting. playVideo posts it to the main looper.
 */
package com.alteto.lib.video;

import android.content.Intent;

import com.alteto.lib.util.PublicBean;

final class InterADPlayTask implements Runnable {
    final InterADVideo video;

    InterADPlayTask(InterADVideo video) {
    	super();
        this.video = video;
        return;
    }

    public final void run() {
        Intent intent = new Intent(this.video.context, InterVideoPlayer.class);
        // NEW_TASK lets startActivity run from a Context that is not an activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_mute", video.isMute);
        intent.putExtra("display_mode", video.displayMode);
        intent.putExtra("quitSecond", video.quitSecond);

        PublicBean.crazyVideo = video;
        video.context.startActivity(intent);
        return;
    }
}
