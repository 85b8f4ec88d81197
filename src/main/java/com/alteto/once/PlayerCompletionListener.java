/*
 * When playback ends, this runs the next action's command and calls sendrecv with type 0 and the
 * controller's adid, as a surface tap does. It then finishes the player.
 */
package com.alteto.once;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener 
{
    final OnceVideoPlayer player;
    PlayerCompletionListener(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    public final void onCompletion(MediaPlayer mp) 
    {
        ReLog.d("OnceVideoPlayer", "onCompletion ");
        // Exceptions from the action or from sendrecv are only logged, so the player is still
        // finished below.
        try
        {
            // With no next action, completion only finishes the player.
            if(Avivid.onceAd.getActionController().getNextAction() != null)
            {
                ReLog.d("OnceVideoPlayer", "send click "+Avivid.onceAd.getActionController().adid);
                String exeStr= Avivid.onceAd.getActionController().getNextAction().getExeStr();
                player.cmd.parserCmd(exeStr);
                Avivid.onceAd.sendrecv(player, 0, Avivid.onceAd.getActionController().adid);
            }
        }catch(Exception e)
        {
            ReLog.e("OnceVideoPlayer", "onCompletion e:" + e);
        }
        
        player.finish();
    }
}
