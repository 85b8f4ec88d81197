/*
 * Logs any media player error code and finishes the player; returning false marks the error
 * unhandled, so MediaPlayer then also calls its completion listener.
 */
package com.alteto.lib.video;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class VideoErrorListener  implements  android.media.MediaPlayer.OnErrorListener {
  final InterVideoPlayer videoPlayer;
  
  VideoErrorListener(InterVideoPlayer videoPlayer) {
	  this.videoPlayer = videoPlayer;
  }
public final boolean onError(MediaPlayer mp, int what, int extra) {
    ReLog.e("InterVideoOlayer", "onError " + what);
    this.videoPlayer.finish();
    return false;
  }
}
