/*
 * Logs the media player's error code and finishes the pop-up window.
 */
package com.alteto.once;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PopWindowsErrorListener implements MediaPlayer.OnErrorListener 
{
    final OnceVideoPlayerPopWindows popWindows;
    
    PopWindowsErrorListener(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    public final boolean onError(MediaPlayer mp, int what, int extra) 
    {
        ReLog.e("OnceVideoPlayer","onError "+what);
        // Returning false leaves the error unhandled.
        popWindows.finish();
        // MediaPlayer therefore goes on to call any completion listener set on it, after this has
        // already finished the window.
        return false;
    }

}
