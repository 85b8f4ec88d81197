/*
 * Calls OnceVideoPlayerPopWindows.toggleSound for this pop-up on each click and ignores any
 * exception it throws.
 */
package com.alteto.once;

import android.view.View;

final class PopWindowsTapListener implements View.OnClickListener
{
    final OnceVideoPlayerPopWindows popWindows;
    PopWindowsTapListener(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    public void onClick(View v) 
    {
        try
        {
            OnceVideoPlayerPopWindows.toggleSound(popWindows);
        }catch(Exception e){}
    }
}
