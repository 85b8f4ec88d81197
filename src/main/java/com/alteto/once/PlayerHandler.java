package com.alteto.once;

import android.os.Handler;
import android.os.Message;

/**
 * Created with no Looper argument, so it runs on the creating thread. Message 10 builds the views,
 * starts the impression thread and then notifies the ad listener.
 */
final class PlayerHandler extends Handler
{
    final OnceVideoPlayer player;
    
    PlayerHandler(OnceVideoPlayer player)
    {
        super();
        this.player = player;
    }
    
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 10:
            	OnceVideoPlayer.initVideoView(player);
            	OnceVideoPlayer.startPlayThread(player);
                if(Avivid.onceAd.getListener() != null)
                {
                    Avivid.onceAd.getListener().onPlayVideo();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
