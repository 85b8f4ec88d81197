package com.alteto.once;

import android.view.View;

final class PopWindowsCloseListener implements View.OnClickListener 
{
    final OnceVideoPlayerPopWindows popWindows;
    PopWindowsCloseListener(OnceVideoPlayerPopWindows popWindows)
    {
        this.popWindows = popWindows;
    }
    
    /**
     * finish is static, so the close goes through the class, not this instance.
     */
    public final void onClick(View arg0) 
    {
        OnceVideoPlayerPopWindows.finish();
    }
}
