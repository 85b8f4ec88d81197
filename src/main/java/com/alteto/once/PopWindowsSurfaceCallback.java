/*
 * Drives the shared media player from the pop-up's surface lifecycle. A size or format change
 * invalidates the surface view so it redraws, and destruction pauses playback. The pop-up's
 * videoReady flag tells the first creation from later ones. On the first creation this also calls
 * showButton(0), marks the video ready and schedules a PopWindowsProgressChecker one second later
 * on a new progressHandler.
 */
package com.alteto.once;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.alteto.lib.util.ReLog;

final class PopWindowsSurfaceCallback implements SurfaceHolder.Callback 
{
    final OnceVideoPlayerPopWindows popWindows;

    PopWindowsSurfaceCallback(OnceVideoPlayerPopWindows popWindows)
    {
        super();
        this.popWindows = popWindows;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        ReLog.w("OnceVideoPlayer","surfaceChanged");
        // Invalidating asks the surface view to redraw after its size or format changes.
        popWindows.surfaceView.invalidate();
    }

    /**
     * Binds the shared media player to the pop-up surface. The first creation rewinds and starts,
     * and later ones bind the new surface and resume.
     */
    public final void surfaceCreated(SurfaceHolder holder) 
    {
        ReLog.w("OnceVideoPlayer","surfaceCreated isPlayed="+popWindows.videoReady);
        // videoReady is set even when no media player exists. A later surface with a player is
        // then only bound and resumed, never rewound, and its volume is not reset.
        if(!popWindows.videoReady)
        {
            if(Avivid.onceAd.getMediaPlayer() != null)
            {
                Avivid.onceAd.getMediaPlayer().setDisplay(holder);
                Avivid.onceAd.getMediaPlayer().seekTo(0);
                Avivid.onceAd.getMediaPlayer().start();
                // soundOn picks full volume 1 on both channels, or 0 for muted.
                if(popWindows.soundOn)
                {
                	Avivid.onceAd.getMediaPlayer().setVolume(1, 1);
                }
                else
                {
                	Avivid.onceAd.getMediaPlayer().setVolume(0, 0);
                }
                ReLog.d("OnceVideoPlayer","mediaPlayer start isPlayed="+popWindows.videoReady);
            }
            Avivid.onceAd.getActionController().showButton(0);
            popWindows.videoReady = true;
            // A no-argument Handler uses the looper of the thread running this callback. The
            // progress checker reposts itself there.
            popWindows.progressHandler = new Handler();
            popWindows.progressHandler.postDelayed(new PopWindowsProgressChecker(popWindows), 1000);
        }
        else if(Avivid.onceAd.getMediaPlayer() != null)
        {
        	// a recreated surface is a new one: bind it before resuming
        	Avivid.onceAd.getMediaPlayer().setDisplay(holder);
        	Avivid.onceAd.getMediaPlayer().start();
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder) 
    {       
        ReLog.w("OnceVideoPlayer","surfaceDestroyed");
        try
        {
            // With no media player there is nothing to pause. Exceptions from pause are ignored.
            if(Avivid.onceAd.getMediaPlayer() == null) 
            {
                return;
            }
            else
            {
                Avivid.onceAd.getMediaPlayer().pause();
            }
        }catch(Exception e){}
    }   
}
