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
    
    public final boolean onError(MediaPlayer arg0, int arg1, int arg2) 
    {
        ReLog.e("OnceVideoPlayer","onError "+arg1);
        // Returning false leaves the error unhandled.
        popWindows.finish();
        return false;
    }

}
