/*
 * Polls the shared media player every second through the pop-up's progressHandler. Once playback
 * passes the pop-up's progress value plus one, it shows the sound button and button layout and
 * stops reposting.
 */
package com.alteto.once;

import android.view.View;

import com.alteto.lib.util.ReLog;

final class PopWindowsProgressChecker implements Runnable 
{
    final OnceVideoPlayerPopWindows popWindows;
    PopWindowsProgressChecker(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    @Override
    public void run() 
    {
        try
        {   
            int position= Avivid.onceAd.getMediaPlayer().getCurrentPosition();
            
            // getCurrentPosition is in milliseconds. With progress 0, a position of 1 waits
            // another second, and 2 reveals the controls.
            if(position > popWindows.progress+1)
            {
                popWindows.soundButton.setVisibility(View.VISIBLE);
                popWindows.buttonLayout.setVisibility(View.VISIBLE);
                
                popWindows.progressHandler.removeCallbacks(this);
            }
            else
            {
                popWindows.progressHandler.postDelayed(this, 1 * 1000);
            }
        }
        catch(Exception e) 
        {
            // An exception, such as one from a missing media player, is logged, and polling stops
            // because nothing is reposted.
            ReLog.e("OnceVideoPlayer", "onResume"+e);
        }
    }
}
