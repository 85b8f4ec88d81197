package com.alteto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.VideoSrc;
import com.alteto.listener.InterVideoListener;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.VideoTimmer;

import java.util.Date;

/**
 * Holds the video interstitial of a type-5 banner: prepares the video, lets the VideoTimmer check
 * that it plays, then starts InterVideoPlayer, which reads it back through the static interV.
 */
public class InterADVideo {
	Context context;
	String appid;
	InterVideoListener listener;
	MediaPlayer mediaPlayer;
	VideoTimmer videoTimmer;
	private ActionController actionController = null;
	boolean isPrepare = false;
	// completed: the timer's verdict arrived; playable: the verdict is to play
	boolean completed = false;
	boolean playable = false;
	int displayMode;
	int quitSecond;
	private static int state = 0;
	public static InterADVideo interV = null;

	public InterADVideo(Context context, String appid) {
		this.context = context;
		this.appid = appid;
		interV = this;
	}

	public InterVideoListener getListener() {
		return listener;
	}

	public void setInterVideoListener(InterVideoListener listener) {
		this.listener = listener;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public VideoTimmer getVideoTimmer() {
		return videoTimmer;
	}

	public boolean isPrepare() {
		return isPrepare;
	}

	public int getState() {
		return state;
	}

	public ActionController getActionController() {
		return actionController;
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}

	public void release() {
		ReLog.d("HodoOnceAd", "release");
		isPrepare = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// from the openOnceVideo command: path, type, display mode and close seconds
	public void initVideoAd(String path, String type, int displayMode, int quitSecond) {
		ReLog.w("HodoOnceAd", "path=" + path + " type=" + type);
		if (state == 0) {
			this.displayMode = displayMode;
			this.quitSecond = quitSecond;
			// "youtube" paths are video ids, resolved to a stream URL on a background thread
			if (type.equals("youtube")) {
				VideoSrc src = new VideoSrc(path);
				src.setListener(new VideoLoadCallback(this, context));
				src.start();
			} else {
				setMedia(context, path);
			}
		}
	}

	public void setMedia(Context context, String path) {
		ReLog.d("HodoOnceAd", "setMedia path=" + path);
		completed = false;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new PreparedListener(this, context, path));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ReLog.e("HodoOnceAd", "setMedia e" + e);
		}
	}

	// the timer's verdict arrived: its check run ends here
	static void endTimmer(InterADVideo video) {
		video.videoTimmer.stop();
		video.completed = true;
	}

	// the video plays: tell the host and show it full screen
	static void playVideo(InterADVideo video) {
		ReLog.i("HodoOnceAd", "videoOnPrepare");
		video.isPrepare = true;
		if (video.listener != null) {
			video.listener.onPrepare();
		}
		Intent intent = new Intent(video.context, InterVideoPlayer.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("display_mode", video.displayMode);
		intent.putExtra("quitSecond", video.quitSecond);
		// the player reads the video back through interV
		interV = video;
		video.context.startActivity(intent);
	}

	public void sendrecv(Context context, int type, String adid) {
		// recorded in "hodo_ck" for the stay-time upload, then posted
		SharedPreferences.Editor editor = context.getSharedPreferences("hodo_ck",
				Context.MODE_PRIVATE).edit();
		editor.putString("adid", adid);
		editor.putString("type", type + "");
		editor.putLong("time", new Date().getTime());
		editor.putBoolean("isupload", false);
		editor.commit();
		new ClickReportThread(this, adid, type).start();
	}
}
