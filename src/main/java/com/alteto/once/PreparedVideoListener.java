package com.alteto.once;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Starts the prepared video muted and hands it to a VideoTimmer. Then it either reports an
 * impression or releases the player and tells the listener there is no video, depending on the
 * timer's verdict.
 */
final class PreparedVideoListener implements MediaPlayer.OnPreparedListener 
{
    private final String videoUrl;
    Avivid ad;
    
    PreparedVideoListener(Avivid avivid, Context context, String videourl)
    {
    	 super();
    	 ad = avivid;
    	 this.context = context;
         videoUrl   = videourl;
    }
    
    private final Context context;
    
    public final void onPrepared(MediaPlayer mp) 
    {
        ReLog.d("SdkOnceAd", "MediaPlayer onPrepared");

        mp.setVolume(0,0);
        mp.start();
        
        // a new check: the previous verdict no longer counts
        ad.finished = false;
        ad.videoTimmer = new VideoTimmer(context,mp);
        ad.videoTimmer.setVide_url(videoUrl);
        ad.videoTimmer.setTimmerListener(new VideoTimerListener(this));
        ad.videoTimmer.start();
        
        // wait off this thread until the timer listener has decided whether the video plays
        new Thread()
        {
            public void run()
            {
                while(!ad.finished)
                {
                	try
                	{
                		ReLog.i("SdkOnceAd", "wait");
                		Thread.sleep(1000);
                	}
                	catch(Exception e){}
                }
                
                // the verdict goes to the main thread, where host listeners hear
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        // played is set only by VideoTimerListener: true from onContinue, false from onTimeout.
                        if(ad.played)
                        {
                        	ad.videoOnPrepare();
                        }
                        else
                        {
                            try
                            {
                                ad.mediaPlayer.stop();
                                ad.mediaPlayer.release();
                            }catch(Exception e){}
                            if(ad.adListener != null)
                            {
                                ad.adListener.onNoVideo();
                            }
                        }
                    }
                });
            }
        }.start();
    }

}
