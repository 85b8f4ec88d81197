/*
 * Plays the video ad from the static Avivid.onceAd inside a PopupWindow over an existing activity.
 * The constructor stores the context and mute flag, then init builds a black root layout and a
 * 16:9 box. sendPop posts MSG_POP to handler. popPlayer shows the popup and calls canplay, which
 * posts MSG_PLAY if the ad is in state 0 and prepared, and otherwise finishes. The static
 * setVideoView, startPlayThread and toggleSound take the instance as an argument. finish dismisses
 * the popup and runs onDestroy, which reports the finish and releases the ad.
 */
package com.alteto.once;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alteto.cmd.HodoCmd;
import com.alteto.lib.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.io.InputStream;
import java.util.Vector;

public class OnceVideoPlayerPopWindows implements HttpListener {

	RelativeLayout rootLayout, videoLayout;
	HodoCmd cmd;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * onResume and onDestroy act only while this is true; it starts false.
	 */
	boolean videoReady = false;

	/**
	 * Created by popPlayer; finish dismisses it.
	 */
	PopupWindow popupWindow;

	/**
	 * Set to true by setVideoView after the controls have been added.
	 */
	boolean controlsAdded = false;

	LinearLayout buttonLayout;

	ImageButton soundButton;
	ImageButton closeButton;

	/**
	 * Derived from the mute flag in init and flipped by toggleSound; it picks both the icon and
	 * the player volume.
	 */
	boolean soundOn = false;

	DisplayMetrics metrics;
	RelativeLayout.LayoutParams bannerParams;
	int bannerWidth, bannerHeight;

	/**
	 * Message code posted by canplay when the ad can play.
	 */
	final int MSG_PLAY = 10;
	/**
	 * Message code posted by sendPop.
	 */
	final int MSG_POP = 11;
	int DEFAULT_HEIGHT = 180;
	private boolean muted;

	Vector items = null;
	/**
	 * Every view is built with this context, and popPlayer casts it to Activity to find the root
	 * view, so it must be an Activity there.
	 */
	Context context;
	/**
	 * Receives the MSG_PLAY and MSG_POP messages that this class sends.
	 */
	Handler handler = new PopWindowsHandler(this);

	int progress;
	Handler progressHandler;

	/**
	 * muted is assigned before init runs because init derives soundOn from it.
	 */
	public OnceVideoPlayerPopWindows(Context context, boolean mute) {
		super();
		ReLog.i("OnceVideoPlayer", "OnceVideoPlayer creat");
		this.muted = mute;
		this.context = context;
		init();
	}

	/**
	 * Builds the layout and sizes only; nothing appears on screen until popPlayer runs.
	 */
	protected void init() {
		ReLog.i("OnceVideoPlayer", "onCreate");
		if (Avivid.onceAd != null) {
			ReLog.i("OnceVideoPlayer", "Avivid.onceAd !=null");
			cmd = Avivid.onceAd.getCmd();
		} else {
			ReLog.e("OnceVideoPlayer", " Avivid.onceAd ==null");
		}
		if (Avivid.onceAd.getMediaPlayer() != null) {
			ReLog.d("OnceVideoPlayer", "getMediaPlayer !=null");
		} else {
			ReLog.e("OnceVideoPlayer", " getMediaPlayer==null");
		}
		soundOn = !muted;
		ReLog.d("OnceVideoPlayer", "isMusic=" + soundOn);

		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(Color.BLACK);

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(lp);

		metrics = context.getResources().getDisplayMetrics();

		Parameter.setBannerSize(context);
		bannerWidth = Parameter.bannerWidth;
		// The box keeps a 320:180 ratio: a width of 640 gives 640 / 320 * 180 = 360, and a width
		// of 500 gives 281.25, truncated to 281.
		bannerHeight = (int) ((float) bannerWidth / 320 * 180);

		bannerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

	}

	/**
	 * Showing is deferred through handler rather than done here.
	 */
	public void sendPop() {
		Message msg = new Message();
		msg.what = MSG_POP;
		handler.sendMessage(msg);
	}

	// -------------------------------------------------------------------------
	public void popPlayer() {
		ReLog.i("OnceVideoPlayer", "popPlayer");

		popupWindow = new PopupWindow(context);

		// The popup is a fixed 600 by 600 pixels, not scaled by density. With NO_GRAVITY it is
		// placed 30 px right of and 30 px below the top left of the activity's root view. Outside
		// touches and focus are enabled.
		popupWindow.setWidth(600);
		popupWindow.setHeight(600);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(rootLayout);
		View parent = ((Activity) context).findViewById(android.R.id.content).getRootView();
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 30, 30);
		// The play check runs only after the popup is on screen, so a failed check can dismiss it.
		canplay();
	}

	// -------------------------------------------------------------------------
	public void canplay() {
		ReLog.i("OnceVideoPlayer", "canplay");
		// Only state 0 goes further. A prepared ad posts MSG_PLAY, and an unprepared one closes
		// the popup. Any other state leaves the empty popup showing.
		if (Avivid.onceAd.getState() == 0) {
			if (Avivid.onceAd.isPrepare()) {
				Message msg = new Message();
				msg.what = MSG_PLAY;
				handler.sendMessage(msg);
				ReLog.i("OnceVideoPlayer", "play");
			} else {
				ReLog.w("OnceVideoPlayer", "not play");
				finish();
				return;
			}
		}
	}

	/**
	 * Closes the popup and reports as onDestroy does.
	 */
	void finish() {
		ReLog.e("OnceVideoPlayer", "finish");
		popupWindow.dismiss();
		// onDestroy only reports and releases when videoReady is true, so closing before playback
		// just removes the popup.
		onDestroy();
	}

	// -------------------------------------------------------------------------
	public void onConfigurationChanged(Configuration config) {
		ReLog.i("OnceVideoPlayer", "onConfigurationChanged");
		// videoLayout exists only after setVideoView, so earlier changes are ignored. Landscape
		// fills the popup, and any other orientation rebuilds the 16:9 box from the current
		// Parameter.bannerWidth.
		if (videoLayout != null) {
			ReLog.d("sufe", "onConfigurationChanged" + config.orientation);
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ReLog.d("sufe", "aaaa");
				bannerParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			} else {
				ReLog.d("sufe", "bbbb");
				bannerWidth = Parameter.bannerWidth;
				bannerHeight = (int) ((float) bannerWidth / 320 * 180);
				bannerParams = new RelativeLayout.LayoutParams(bannerWidth,
						bannerHeight);
			}
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoLayout.setLayoutParams(bannerParams);

		}
	}

	// -------------------------------------------------------------------------
	final BitmapDrawable loadAsset(String file) {
		// The leading slash in names such as "/x.png" makes the lookup start at the classpath
		// root. After the drawable is built the stream is closed, and any failure to close is
		// ignored.
		InputStream stream = getClass().getResourceAsStream(file);
		BitmapDrawable image = new BitmapDrawable(stream);
		try {
			stream.close();// the drawable has read it
		} catch (Exception e) {
		}
		return image;
	}

	// -------------------------------------------------------------------------
	protected void onResume() {
		ReLog.i("OnceVideoPlayer", "onResume");
		// Resumes the ad timer and schedules a progress check one second later. This happens only
		// after playback has started and while the ad's player is set.
		if (videoReady) {

			try {

				if (Avivid.onceAd.getMediaPlayer() == null) {
					return;
				}
				if (Avivid.onceAd.getVideoTimmer() != null)
					Avivid.onceAd.getVideoTimmer().resume();
				// A new Handler is made on each call, and PopWindowsProgressChecker runs once,
				// 1000 ms later.
				progressHandler = new Handler();
				progressHandler.postDelayed(new PopWindowsProgressChecker(this), 1000);

			} catch (IllegalStateException e) {
				ReLog.d("OnceVideoPlayer", "e：" + e);
			} catch (Exception e) {
			}

		}
	}

	protected void onDestroy() {
		ReLog.i("OnceVideoPlayer", "onDestroy");
		// The order is: tell the listener, send the finish report with the timer's maxSec and the
		// click URL, call doFinish, then release the ad. The report and doFinish are skipped when
		// there is no timer. The first exception skips the rest and is only logged.
		if (videoReady) {

			try {
				if (Avivid.onceAd.getListener() != null) {
					Avivid.onceAd.getListener().onVideoFinish();
				}
				if (Avivid.onceAd.getVideoTimmer() != null) {
					Avivid.onceAd.getActionController().once_video_finish(
							Avivid.onceAd.getVideoTimmer().maxSec,
							Avivid.onceAd.getInit().videoClickUrl);
					Avivid.onceAd.getVideoTimmer().doFinish();
				}

				Avivid.onceAd.release();

			} catch (Exception e) {
				ReLog.i("OnceVideoPlayer", "onDestroy e:" + e);
			}
		}
	}

	@Override
	public void onDone(String result) {
		// Replies are parsed by the HodoCmd that init took from the ad.
		cmd.parserCmd(result);
	}

	@Override
	public void onFailed(String value) {
		// Any request failure closes the popup.
		finish();
	}

	// -------------------------------------------------------------------------
	// Builds the video surface, the action buttons and the sound/close controls.
	static void setVideoView(OnceVideoPlayerPopWindows windows) {
		ReLog.d("OnceVideoPlayer", "setVideoView");
		windows.videoLayout = new RelativeLayout(windows.context);
		windows.videoLayout.setBackgroundColor(Color.TRANSPARENT);
		// Screens taller than they are wide get the centred 16:9 box; otherwise the video fills
		// the whole root layout.
		if (windows.metrics.heightPixels > windows.metrics.widthPixels) {
			windows.rootLayout.addView(windows.videoLayout, windows.bannerParams);
		} else {
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			windows.rootLayout.addView(windows.videoLayout, fullParams);
		}
		ReLog.d("OnceVideoPlayer", "setMediaPlayer");
		windows.surfaceView = new SurfaceView(windows.context);
		// The surface gets a blue background.
		windows.surfaceView.setBackgroundColor(Color.BLUE);
		windows.surfaceHolder = windows.surfaceView.getHolder();
		windows.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		windows.surfaceHolder.addCallback(new PopWindowsSurfaceCallback(windows));
		// The error and completion listeners go on the media player held by Avivid.onceAd rather
		// than on a view.
		Avivid.onceAd.getMediaPlayer().setOnErrorListener(new PopWindowsErrorListener(windows));
		Avivid.onceAd.getMediaPlayer().setOnCompletionListener(new PopWindowsCompletionListener(windows));
		windows.videoLayout.addView(windows.surfaceView);

		MediaPlayer mediaPlayer = Avivid.onceAd.getMediaPlayer();
		// buttonLayout is built only while it is null, so the action controller creates it at most
		// once per instance. Its width is Parameter.bannerHight and it sits at the right, centred
		// vertically.
		if (windows.buttonLayout == null) {
			windows.buttonLayout = Avivid.onceAd.getActionController()
					.getButtonView(windows.context, 0, Avivid.onceAd.getCmd(), mediaPlayer);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					Parameter.bannerHight, LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			windows.videoLayout.addView(windows.buttonLayout, buttonParams);
		}
		windows.controlsAdded = true;

		windows.soundButton = new ImageButton(windows.context);
		windows.closeButton = new ImageButton(windows.context);
		// Controls are 35 dp square with 5 dp margins; at density 2.0 that is 70 px and 10 px.
		int size = (int) (35.0F * windows.metrics.density);
		int margin = (int) (5.0F * windows.metrics.density);

		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(size, size);
		soundParams.setMargins(margin, margin, margin, margin);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
		closeParams.setMargins(margin, margin, margin, margin);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The starting icon follows the mute flag given to the constructor.
		if (!windows.soundOn) {
			windows.soundButton.setBackgroundDrawable(windows.loadAsset("/mute.png"));
		} else {
			windows.soundButton.setBackgroundDrawable(windows.loadAsset("/speaker.png"));
		}
		windows.closeButton.setBackgroundDrawable(windows.loadAsset("/x.png"));
		windows.soundButton.setOnClickListener(new PopWindowsTapListener(windows));
		windows.closeButton.setOnClickListener(new PopWindowsCloseListener(windows));
		windows.videoLayout.addView(windows.soundButton, soundParams);
		windows.videoLayout.addView(windows.closeButton, closeParams);
	}

	static void startPlayThread(OnceVideoPlayerPopWindows windows) {
		// Each call starts a fresh PopWindowsImpressionThread.
		new PopWindowsImpressionThread(windows).start();
	}

	// Switches between sound on and muted.
	static void toggleSound(OnceVideoPlayerPopWindows windows) {
		// The volume is set on both channels: 1.0 when turning the sound on, 0.0 when muting. The
		// icon changes to match.
		if (!windows.soundOn) {
			windows.soundOn = true;
			windows.soundButton.setBackgroundDrawable(windows.loadAsset("/speaker.png"));
			Avivid.onceAd.getMediaPlayer().setVolume(1.0F, 1.0F);
			return;
		}
		windows.soundOn = false;
		windows.soundButton.setBackgroundDrawable(windows.loadAsset("/mute.png"));
		Avivid.onceAd.getMediaPlayer().setVolume(0.0F, 0.0F);
	}

}
