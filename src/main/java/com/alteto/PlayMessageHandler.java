/*
 * When InterVideoPlayer posts message 10, builds the player on the thread that created this
 * handler, then tells the video listener, if one is set, that playback has started. All other
 * message codes are ignored.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

final class PlayMessageHandler extends Handler {
    final InterVideoPlayer player;

    PlayMessageHandler(final InterVideoPlayer interVideoPlayer) {
        super();
        this.player = interVideoPlayer;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // This must stay equal to InterVideoPlayer.playMessage.
            case 10:
                InterVideoPlayer.initPlayer(player);
                if (InterADVideo.interV.getListener() != null) {
                    InterADVideo.interV.getListener().onPlayVideo();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
