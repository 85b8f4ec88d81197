/*
 * Calls OnceVideoPlayer.toggleSound for this player on each click and ignores any exception it
 * throws.
 */
package com.alteto.once;

import android.view.View;

final class PlayerTapListener implements View.OnClickListener
{
    final OnceVideoPlayer player;
    PlayerTapListener(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    public void onClick(View v) 
    {
        try
        {
            OnceVideoPlayer.toggleSound(player);
        }catch(Exception e){}
    }
}
