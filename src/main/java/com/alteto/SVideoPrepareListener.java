/*
 * Only logs that a player has been prepared; it does not start playback.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.lib.util.ReLog;

final class SVideoPrepareListener implements OnPreparedListener {

	public void onPrepared(MediaPlayer mp) {
		ReLog.d("SVideoPool" , "onPrepared");
	}
}
