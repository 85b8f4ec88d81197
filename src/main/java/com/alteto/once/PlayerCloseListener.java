/*
 * Calls the video player's finish method whenever the attached view is clicked.
 */
package com.alteto.once;

import android.view.View;

final class PlayerCloseListener implements View.OnClickListener 
{
    final OnceVideoPlayer player;
    PlayerCloseListener(OnceVideoPlayer player)
    {
        this.player = player;
    }
    
    public final void onClick(View v) 
    {
        player.finish();
    }
}
