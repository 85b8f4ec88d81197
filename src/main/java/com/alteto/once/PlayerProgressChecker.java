/*
 * Polls the shared media player every second through the player's progressHandler. Once the
 * position passes progress + 1, it shows the sound button and button layout and stops
 * rescheduling.
 */
package com.alteto.once;

import android.view.View;

import com.alteto.lib.util.ReLog;

final class PlayerProgressChecker implements Runnable 
{
    final OnceVideoPlayer player;
    PlayerProgressChecker(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    @Override
    public void run() 
    {
        try
        {   
            int position= Avivid.onceAd.getMediaPlayer().getCurrentPosition();
            
            // getCurrentPosition is in milliseconds. With progress 0, a position of 1 posts
            // another check one second later, and 2 shows the controls.
            if(position > player.progress+1)
            {
            	player.soundButton.setVisibility(View.VISIBLE);
        		player.buttonLayout.setVisibility(View.VISIBLE);
        		
        		player.progressHandler.removeCallbacks(this);
            }
            else
            {
            	player.progressHandler.postDelayed(this, 1 * 1000);
            }
        }
        catch(Exception e) 
        {
            // An exception ends the polling, because nothing is reposted.
            ReLog.e("OnceVideoPlayer", "onResume"+e);
        }
    }
}
