package com.alteto.once;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

/**
 * Records the timer's verdict for the waiting PreparedVideoListener. Both callbacks set played
 * before finished, which ends the wait.
 */
final class VideoTimerListener implements TimmerListener
{
	final PreparedVideoListener preparer;
	VideoTimerListener(PreparedVideoListener preparer)
	{
		super();
		this.preparer = preparer;
	}
	public final void onTimeout()
	{
		ReLog.e("SdkOnceAd","onTimeout release");
        preparer.ad.played = false;
        preparer.ad.finished = true;
	}
    
    public final void onContinue()
    {
    	ReLog.i("SdkOnceAd","onContinue onPrepare");
    	preparer.ad.played = true;
    	preparer.ad.finished = true;
    }
}
