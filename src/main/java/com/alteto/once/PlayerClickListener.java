/*
 * On a tap, if the shared ad's action controller has a next action, this passes that action's
 * command string to the player's cmd parser and calls sendrecv with type 0 and the controller's
 * adid. Otherwise the tap does nothing.
 */
package com.alteto.once;

import android.view.View;

import com.alteto.lib.util.ReLog;

final class PlayerClickListener implements View.OnClickListener
{
    final OnceVideoPlayer player;
    PlayerClickListener(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    public final void onClick(View v) 
    {
        ReLog.d("OnceVideoPlayer", "surfaceView  onClick"); 
        if(Avivid.onceAd.getActionController().getNextAction() != null)
        {
            ReLog.d("OnceVideoPlayer", "send click "+Avivid.onceAd.getActionController().adid);
            String exeStr= Avivid.onceAd.getActionController().getNextAction().getExeStr();
            player.cmd.parserCmd(exeStr);
            Avivid.onceAd.sendrecv(player, 0, Avivid.onceAd.getActionController().adid);
        }
    }
}
