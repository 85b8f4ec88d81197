/*
 * Logs the error code and finishes the player. Returning false marks the error unhandled, so
 * MediaPlayer then calls any completion listener set on it.
 */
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
    
    public final boolean onError(MediaPlayer mp, int what, int extra) 
    {
        ReLog.e("OnceVideoPlayer","onError "+what);
        player.finish();
        return false;
    }

}
