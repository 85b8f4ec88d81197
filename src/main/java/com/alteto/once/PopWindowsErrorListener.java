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
        // finish is static, so it is called on the class rather than on this instance. Returning
        // false leaves the error unhandled.
        OnceVideoPlayerPopWindows.finish();
        return false;
    }

}
