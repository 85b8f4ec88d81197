/*
 * Drives the shared media player from this player's surface lifecycle. Creation starts or resumes
 * playback on the new surface, destruction pauses it, and size or format changes are only logged.
 * The player's videoReady flag separates the first creation from later ones. On the first creation
 * the callback also calls showButton(0) and starts a PlayerProgressChecker one second later on a
 * new progressHandler.
 */
package com.alteto.once;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.alteto.lib.util.ReLog;

/**
 * Binds the shared media player to this player's surface. The first creation rewinds and starts,
 * and later ones bind the new surface and resume.
 */
final class PlayerSurfaceCallback implements SurfaceHolder.Callback 
{
    final OnceVideoPlayer player;

    PlayerSurfaceCallback(OnceVideoPlayer player)
    {
        super();
        this.player = player;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        ReLog.w("OnceVideoPlayer","surfaceChanged");
    }

    public final void surfaceCreated(SurfaceHolder holder) 
    {
        ReLog.w("OnceVideoPlayer","surfaceCreated isPlayed="+player.videoReady);
        // videoReady becomes true even when no media player exists yet. A later surface with a
        // player present is then only bound and resumed, with no rewind and no volume set.
        if(!player.videoReady)
        {
            if(Avivid.onceAd.getMediaPlayer() != null)
            {
                Avivid.onceAd.getMediaPlayer().setDisplay(holder);
                Avivid.onceAd.getMediaPlayer().seekTo(0);
                Avivid.onceAd.getMediaPlayer().start();
                // Volume follows the player's soundOn flag: 1 on both channels when on, 0 when
                // muted.
                if(player.soundOn)
                {
                	Avivid.onceAd.getMediaPlayer().setVolume(1, 1);
                }
                else
                {
                	Avivid.onceAd.getMediaPlayer().setVolume(0, 0);
                }
                ReLog.d("OnceVideoPlayer","mediaPlayer start isPlayed="+player.videoReady);
            }
            Avivid.onceAd.getActionController().showButton(0);
            player.videoReady = true;
            // A Handler made with no arguments binds to the looper of the thread running this
            // callback. PlayerProgressChecker reposts itself on that looper.
            player.progressHandler = new Handler();
            player.progressHandler.postDelayed(new PlayerProgressChecker(player), 1000);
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
            // With no media player there is nothing to pause. An exception thrown by pause is
            // ignored.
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
