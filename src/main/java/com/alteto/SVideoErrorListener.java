/*
 * Any playback error finishes the video activity. Returning false lets the MediaPlayer go on to
 * call its completion listener, if one is set.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.alteto.lib.util.ReLog;

final class SVideoErrorListener implements OnErrorListener {

	final SVideoActivity activity;

	SVideoErrorListener(SVideoActivity activity) {
		this.activity = activity;
	}
	
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ReLog.e("SVideoActivity", "onError");
		activity.finish();
		return false;
	}
}
