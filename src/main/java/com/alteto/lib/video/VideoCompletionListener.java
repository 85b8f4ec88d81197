/*
 * When the media player reports that playback reached its end, logs it and calls finish() on the
 * video player.
 */
package com.alteto.lib.video;

import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

final class VideoCompletionListener implements  android.media.MediaPlayer.OnCompletionListener{
	final InterVideoPlayer videoPlayer;
	VideoCompletionListener(InterVideoPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}
	 public final void onCompletion(MediaPlayer mp)
	    {
		 ReLog.d("InterVideoOlayer", "onCompletion ");
	     this.videoPlayer.finish();
	   }
}
