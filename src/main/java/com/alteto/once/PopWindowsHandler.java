package com.alteto.once;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10 builds the views, starts the impression thread and notifies the ad listener. Message 11 calls popPlayer.
 * Other codes go only to Handler's default handling.
 */
final class PopWindowsHandler extends Handler
{
    final OnceVideoPlayerPopWindows popWindows;
    
    PopWindowsHandler(OnceVideoPlayerPopWindows popWindows)
    {
        super();
        this.popWindows = popWindows;
    }
    
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 10:
                OnceVideoPlayerPopWindows.setVideoView(popWindows);
                OnceVideoPlayerPopWindows.startPlayThread(popWindows);
                if(Avivid.onceAd.getListener() != null)
                {
                    Avivid.onceAd.getListener().onPlayVideo();
                }
                break;
            case 11:
                popWindows.popPlayer();
                break;
        }
        super.handleMessage(msg);
    }
}
