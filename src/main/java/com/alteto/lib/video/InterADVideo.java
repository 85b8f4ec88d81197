/*
 * Holds the state of one interstitial video ad and drives its loading. initVideoAd copies the
 * shared action template; for type "youtube" it resolves a stream through VideoSrc and
 * YoutubeLoadListener, and otherwise it passes the path straight to setMedia. setMedia prepares a
 * MediaPlayer asynchronously, and VideoPreparedListener with VideoTimerListener then sets
 * timerDone, shouldContinue and finally isPrepare. playVideo posts InterADPlayTask to the main
 * looper only once isPrepare is true and a player exists; the player activity reaches the ad
 * through the static interV. release and destory drop the player, so a later playVideo does
 * nothing.
 */
package com.alteto.lib.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.alteto.lib.ad.LikeCmd;
import com.alteto.lib.listener.InterVideoListener;
import com.alteto.lib.util.HodoDevice;
import com.alteto.lib.util.PublicBean;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.xml.ActionController;
import com.alteto.lib.xml.ActionData;
import com.alteto.lib.xml.VideoTimmer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class InterADVideo {
	Context context;
	String appid;

	public static String macaddress = "";
	public static String vid = "";

	public static String uid;
	public static final String osversion = android.os.Build.VERSION.RELEASE;
	public static String countrycode;// country code
	public static String carriername;// com operator
	public static final String mobileType = android.os.Build.MODEL;// phone model

	public static String latitude = "";
	public static String longitude = "";

	public static String networkstate = "";// network state

	/**
	 * Request name/value pairs kept by addParams and remove. getParams hands out a copy, so
	 * callers can't change this list through it.
	 */
	public List params = null;
	private ActionController actionController = null;

	public List getParams() {
		return new ArrayList(params);
	}

	private static LikeCmd likeCmd;

	public LikeCmd getCmd() {
		return likeCmd;
	}

	public final static int LANDSCAPE = 0;
	public final static int PORTRAIT = 1;
	public final static int AUTO = 2;

	/**
	 * Static, so every instance shares it. initVideoAd loads, and InterVideoPlayer plays, only
	 * while it is 0; perpareAD and playVideo reset it to 0.
	 */
	private static int state = 0;
	/**
	 * One of LANDSCAPE, PORTRAIT or AUTO; InterVideoPlayer turns it into a requested screen
	 * orientation.
	 */
	int displayMode = AUTO;
	/**
	 * Sent as the quitSecond extra; InterVideoPlayer uses 3 when the extra is missing.
	 */
	int quitSecond;
	boolean isMute = false;

	InterVideoListener listener;

	public InterVideoListener getListener() {
		return listener;
	}

	public void setInterVideoListener(InterVideoListener listener) {
		this.listener = listener;
	}

	public InterADVideo(Context context, String appid) {
		this.context = context;
		this.appid = appid;
		// interV is static, so the most recently constructed instance is the one the player
		// activity and its handlers reach through getInterV.
		this.interV = this;
	}

	MediaPlayer mediaPlayer;
	VideoTimmer videoTimmer;
	ActionData actionData;
	/**
	 * Set true only on the main thread by VideoPreparedListener after the timer check passes;
	 * release clears it.
	 */
	boolean isPrepare = false;

	public boolean isPrepare() {
		return isPrepare;
	}

	final int START_MESSAGE = 1;

	public static InterADVideo getInterV() {
		return interV;
	}

	public ActionData getActionData() {
		return actionData;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public VideoTimmer getVideoTimmer() {
		return videoTimmer;
	}

	public void release() {
		ReLog.d("HodoOnceAd", "release");
		// Clearing isPrepare makes playVideo refuse to open the player even before the MediaPlayer
		// is gone.
		isPrepare = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public int getState() {
		return state;
	}

	public static InterADVideo interV = null;
	Handler handler = new InterADStartHandler(this);
	/**
	 * Written by VideoTimerListener and polled by the thread that VideoPreparedListener starts:
	 * timerDone ends the polling and shouldContinue picks the verdict. setMedia clears timerDone
	 * for each new load.
	 */
	boolean timerDone = false;
	boolean shouldContinue = false;

	public void perpareAD() {
		ReLog.d("HodoOnceAd", "perpareAD");
		ReLog.d("HodoOnceAd", "android.os.Build.VERSION.SDK_INT="
				+ android.os.Build.VERSION.SDK_INT);
		// Below API 14 no ad is prepared, and unlike the no-network case the listener hears
		// nothing.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ReLog.d("HodoOnceAd", "<14");
			return;
		}
		 ReLog.d("HodoOnceAd",
		 "haveInternet="+HodoDevice.haveInternet(context));
		if (!HodoDevice.haveInternet(context)) {
			if (listener != null)
				listener.onNoVideo();
			return;
		}
		state = 0;

	}

	public void playVideo() {
		state = 0;
		ReLog.d("HodoOnceAd", "playVideo isPrepare=" + isPrepare);
		// Both a connection and a passed timer check are needed; if either is missing the call
		// returns silently.
		if (HodoDevice.haveInternet(context)&&isPrepare) {
			if (getMediaPlayer() != null) {
				ReLog.d("HodoOnceAd", "getMediaPlayer()!=null");
				// Posting to the main looper lets playVideo be called from any thread while the
				// activity still starts on the UI thread.
				new Handler(context.getMainLooper())
						.post(new InterADPlayTask(this));
			} else {
				ReLog.w("HodoOnceAd", "getMediaPlayer ==null");
			}
		}
	}

	public void destory() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				// params is cleared only when both stop and release succeed.
				params = null;
			} catch (Exception e) {
				ReLog.e("HodoOnceAd", "destory e:" + e);
			}
			// also when stop threw (never prepared); forgotten, so playVideo starts no dead player
			release();

		}
	}

	public void initMediaPlayer(final Context context,final String path,
			final String type) {
		ReLog.d("HodoOnceAd", "initMediaPlayer");
		ReLog.w("HodoOnceAd", "path=" + path);
		ReLog.d("HodoOnceAd", "type=" + type);
		// Each load works on a copy of PublicBean.tmpAction, and actionData is that copy's first
		// action. initVideoAd writes a loaded controller back into tmpAction before the next load.
		actionController = PublicBean.tmpAction.copy();
		actionData = actionController.getAction(0);
		// For "youtube" the path is a video id, and loading continues on VideoSrc's thread; it
		// ends in setMedia or onNoVideo.
		if (type.equals("youtube")) {
			VideoSrc src = new VideoSrc(path);
			src.setListener(new YoutubeLoadListener(this,context));
			src.start();
		} else {
			setMedia(context,path);
		}
	}

	public void setMedia(final Context context,final String path) {
		ReLog.d("HodoOnceAd", "setMedia path=" + path);
		// Reset so that the polling thread of this load waits for its own timer verdict.
		timerDone = false;
		try {

			mediaPlayer = new MediaPlayer();// 实例化对象
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			// prepareAsync returns at once. VideoPreparedListener finishes the work: it starts
			// muted playback and waits for the timer before marking the ad prepared. It is set
			// first: the prepared event may reach the main looper before this thread runs on.
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this,context,path));
			mediaPlayer.prepareAsync();

		} catch (Exception e) {
			// 将解析过程中的发生的任何异常都进行捕获的操作
			ReLog.e("HodoOnceAd", "setAutoMedia  e" + e);
			// Any failure to create, configure or start preparing the player is reported as no
			// video.
			if (listener != null)
				listener.onNoVideo();
		}
	}

	public void initVideoAd(String path, String type, Integer displayMode,
			Integer quitSecond) {
		if (actionController != null) {
			PublicBean.tmpAction = actionController;
		}
		// Outside state 0 the call changes nothing, not even displayMode or quitSecond.
		if (state == 0) {

			initMediaPlayer(context, path, type);
			this.displayMode = displayMode;
			this.quitSecond = quitSecond;
		}
	}

	public void setVideoMute(boolean isMute) {
		this.isMute = isMute;
	}

	public ActionController getActionController() {
		return actionController;
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}

	/**
	 * Drops any pair with the same name before appending. While only addParams fills the list,
	 * each name has a single pair holding its latest value, placed at the end.
	 */
	public void addParams(String name, String value) {
		if (params == null)
			params = new ArrayList();
		BasicNameValuePair param = new BasicNameValuePair(name, value);
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair p = (BasicNameValuePair) params.get(i);
			if (p.getName().equals(name)) {
				params.remove(p);
			}
		}
		params.add(param);
	}

	public void remove(String name) {

		// Does nothing while params is null.
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair p = (BasicNameValuePair) params.get(i);
				if (p.getName().equals(name)) {
					params.remove(p);
				}
			}
		}
	}

	public void sendrecv(Context context, int type, String videoURL) {
	}

}
