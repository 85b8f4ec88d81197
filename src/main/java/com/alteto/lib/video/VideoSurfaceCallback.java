/*
 * Ties playback of the shared media player to the lifetime of the player's surface. The first
 * surface creation attaches the display, rewinds, starts playback, sets full or zero volume from
 * isMusicOn, schedules the first action's buttons and starts the timer. Later creations only
 * resume playback, and surface destruction pauses it.
 */
package com.alteto.lib.video;

import android.view.SurfaceHolder;

import com.alteto.lib.util.ReLog;

final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
  final InterVideoPlayer videoPlayer;

  VideoSurfaceCallback(InterVideoPlayer videoPlayer)
  {
    this.videoPlayer = videoPlayer;
  }
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    ReLog.w("InterVideoOlayer", "surfaceChanged");
  }

  public final void surfaceCreated(SurfaceHolder holder)
  {
    ReLog.w("InterVideoOlayer", "surfaceCreated isPlayed=" + this.videoPlayer.videoStarted);
    // videoStarted makes this first-time path run once; a recreated surface resumes from the
    // current position without seeking back to 0.
    if (this.videoPlayer.videoStarted == false)
    {
      if (InterADVideo.interV.getMediaPlayer() != null)
      {
        InterADVideo.interV.getMediaPlayer().setDisplay(holder);
        InterADVideo.interV.getMediaPlayer().seekTo(0);
        InterADVideo.interV.getMediaPlayer().start();
        if(this.videoPlayer.isMusicOn == true)
          InterADVideo.interV.getMediaPlayer().setVolume(1.0f,1.0f);
        else
          InterADVideo.interV.getMediaPlayer().setVolume(0.0f,0.0f);
        ReLog.d("InterVideoOlayer", "mediaPlayer start isPlayed=" + this.videoPlayer.videoStarted);
      }
      InterADVideo.interV.getActionController().showButton(0);//首次建立sufaceview时show button

      this.videoPlayer.videoStarted = true;
      videoPlayer.startTimmer( );
      return;
    }

    InterADVideo.interV.getMediaPlayer().start();
  }

  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    ReLog.w("InterVideoOlayer", "surfaceDestroyed");
    // Exceptions from pause, such as a player in a wrong state, are swallowed so surface teardown
    // does not throw.
    try
    {
      if(InterADVideo.interV.getMediaPlayer() == null)
        return;
      InterADVideo.interV.getMediaPlayer().pause();
    }
    catch (Exception e)
    {
    }
  }
}
