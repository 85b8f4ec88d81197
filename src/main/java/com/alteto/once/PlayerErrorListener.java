package com.alteto.once;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener 
{
    final OnceVideoPlayer player;
    
    PlayerErrorListener(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    /**
     * Any playback error closes the player. Returning false reports the error as unhandled to
     * MediaPlayer.
     */
    public final boolean onError(MediaPlayer arg0, int arg1, int arg2) 
    {
        ReLog.e("OnceVideoPlayer","onError "+arg1);
        player.finish();
        return false;
    }

}
