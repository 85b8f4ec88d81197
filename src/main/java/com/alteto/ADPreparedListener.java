package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.VideoTimmer;

/**
 * The loading bar follows the buffering until the video is prepared; then the video starts at
 * Parameter.tempSeek and its timer runs.
 */
final class ADPreparedListener implements OnPreparedListener, OnBufferingUpdateListener {

	final ADActivity activity;
	private final String url;

	ADPreparedListener(ADActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		activity.loadingBar.setPercen(percent);
	}

	/**
	 * tempSeek is where the button or video click that opened this ad left the video; it is reset
	 * once used. The timer is an action one, so it never times out, and gives video_finish its
	 * seconds.
	 */
	public void onPrepared(MediaPlayer mp) {
		ReLog.d("ADActivity", "onPrepared seek=" + Parameter.tempSeek);
		activity.loadingBar.hideLoadingBar();
		activity.setVideoView();
		mp.seekTo(Parameter.tempSeek);
		Parameter.tempSeek = 0;
		mp.start();
		activity.timer = new VideoTimmer(activity, mp);
		activity.timer.setVide_url(url);
		activity.timer.setIsAction(true);
		activity.timer.start();
		if (activity.actionController != null) {
			activity.actionController.showButton(activity.nowLevel);
		}
	}
}
