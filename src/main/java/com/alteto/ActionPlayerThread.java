/*
 * Does action mode's player setup off the UI thread. It builds the player in SVideoActivity's
 * static mediaPlayer, from an asset when video_type is assets or from path otherwise, prepares it,
 * mutes it and starts a VideoTimmer set to action. Message 1 to the activity's handler follows.
 * Any exception on the way sends message 2 instead.
 */
package com.alteto;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Action mode: builds and prepares the shared player off the UI thread, starts its timer, then
 * tells SVideoHandler (1 ready, 2 failed).
 */
final class ActionPlayerThread extends Thread {

	final SVideoActivity activity;

	ActionPlayerThread(SVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			SVideoActivity.mediaPlayer = new MediaPlayer();
			SVideoActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (activity.video_type.equals("assets")) {
				AssetFileDescriptor afd = activity.getAssets().openFd(activity.path);
				SVideoActivity.mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				// The descriptor is closed once setDataSource has taken its offset and length.
				afd.close();
			} else {
				SVideoActivity.mediaPlayer.setDataSource(activity.path);
			}
			// prepare blocks until the source is ready, which is why this runs on its own thread.
			SVideoActivity.mediaPlayer.prepare();
			// Starts muted, as the music button shows.
			SVideoActivity.mediaPlayer.setVolume(0, 0);
			SVideoActivity.timer = new VideoTimmer(activity, SVideoActivity.mediaPlayer);
			SVideoActivity.timer.setVide_url(activity.path);
			SVideoActivity.timer.setIsAction(true);
			SVideoActivity.timer.start();
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			ReLog.e("SVideoActivity", "ActionPlayerThread e" + e);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
