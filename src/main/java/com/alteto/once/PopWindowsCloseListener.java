/*
 * Calls the pop-up window's finish method whenever the attached view is clicked.
 */
package com.alteto.once;

import android.view.View;

final class PopWindowsCloseListener implements View.OnClickListener 
{
    final OnceVideoPlayerPopWindows popWindows;
    PopWindowsCloseListener(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    public final void onClick(View v) 
    {
        popWindows.finish();
    }
}
