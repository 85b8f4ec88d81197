/*
 * When pop-up playback ends, this runs the next action's command only if the ad's action data
 * enables auto action. It then finishes the window.
 */
package com.alteto.once;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PopWindowsCompletionListener implements MediaPlayer.OnCompletionListener 
{
    final OnceVideoPlayerPopWindows popWindows;
    PopWindowsCompletionListener(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    public final void onCompletion(MediaPlayer mp) 
    {
        ReLog.d("OnceVideoPlayer", "onCompletion ");
        ReLog.d("OnceVideoPlayer", "isAuto_action= "+Avivid.onceAd.actionData.isAuto_action());
        // Unlike the full-screen player's completion listener, this one never calls sendrecv, so
        // no click goes out from here.
        if(Avivid.onceAd.actionData.isAuto_action())
        {
            if(Avivid.onceAd.getActionController().getNextAction() != null)
            {
                ReLog.d("OnceVideoPlayer", "getExeStr= "+Avivid.onceAd.getActionController().getNextAction().getExeStr());
                popWindows.cmd.parserCmd(Avivid.onceAd.getActionController().getNextAction().getExeStr());
            }
        }
        popWindows.finish();
    }
   
}
