package com.alteto;

import android.content.Context;
import android.media.MediaPlayer;

import com.alteto.lib.util.ReLog;

/**
 * The one player the banner video and the double banner video share, and the command's video
 * settings.
 */
public class VideoPool {
	public static String videoUrl = "";
	public static String clickUrl = "";
	public static String x;
	public static String y;
	public static int width;
	public static int height;
	public static MediaPlayer mediaPlayer;
	public static boolean isPrepare = false;

	// the listener goes first: the prepared event may reach the main looper before the caller runs on
	public static void initMediaPlayer(MediaPlayer.OnPreparedListener listener) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.setOnPreparedListener(listener);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ReLog.e("video", "initMediaPlayer e=" + e);
		}
	}

	public static void setBannerVideoview(Context context, HodoADView view) {
		new BannerVideoPrepareThread(view).start();
	}

	public static void setDoubleVideoView(Context context, HodoADView view) {
		new BannerVideoThread(view, context).start();
	}
}
