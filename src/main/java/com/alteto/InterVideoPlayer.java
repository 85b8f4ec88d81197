/*
 * Full-screen activity that plays the interstitial video held by the shared InterADVideo.interV.
 * onCreate reads the quit seconds, orientation mode and mute flag from the intent and puts up a
 * black root layout. If the video is in state 0 and prepared, it posts message 10 to
 * PlayMessageHandler, whose initPlayer builds the surface, action buttons, volume toggle and
 * countdown view; if it is not prepared, the activity finishes. The countdown view accepts a close
 * click only once it shows X. finish clears both interstitial flags on every exit through it.
 */
package com.alteto;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alteto.cmd.HodoCmd;
import com.alteto.lib.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.io.InputStream;
import java.util.Vector;

public class InterVideoPlayer extends Activity implements HttpListener {

	RelativeLayout rootLayout, bannerLayout;

	HodoCmd cmd;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	boolean videoReady = false; // 视频是否准备好

	/**
	 * Set to true by initPlayer once the button layout is in place.
	 */
	boolean buttonsAdded = false;

	LinearLayout buttonLayout;

	ImageButton volumeButton;
	boolean musicOn = false;
	DisplayMetrics metrics;
	LayoutParams bannerParams, countdownParams;
	Handler mHandler;
	TextView countdownView;
	int bannerWidth, bannerHeight;
	/**
	 * This is the what value PlayMessageHandler treats as the signal to build the player; it must
	 * stay equal to the 10 in that handler's switch.
	 */
	final int playMessage = 10;

	int defaultHeight = 180;

	public int orien;

	int countdownSec;

	private int quitSeconds;

	private int displayMode;

	private boolean muted;

	Vector cache = null;

	/**
	 * This handler is created with the activity on the main thread, so the build message posted in
	 * onCreate runs on the main thread.
	 */
	Handler handler = new PlayMessageHandler(this);
	int stateCode;

	Handler resumeHandler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true swallows the back key, so back never closes the activity; other keys
			// get the default handling.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		ReLog.i("InterVideoPlayer", "onCreate");
		cmd = new HodoCmd(this);
		// The countdown defaults to 3 seconds when the intent carries no quitSecond.
		quitSeconds = getIntent().getIntExtra("quitSecond", 3);
		countdownSec = quitSeconds;
		if (InterADVideo.interV.getMediaPlayer() != null) {
			ReLog.d("InterVideoPlayer", "getMediaPlayer !=null");
		} else {
			ReLog.e("InterVideoPlayer", " getMediaPlayer==null");
		}
		// Display mode 0 forces landscape (sensor landscape from Gingerbread on). Mode 1 forces
		// portrait. Any other value, including the default 2, follows the sensor.
		displayMode = getIntent().getIntExtra("display_mode", 2);
		ReLog.d("InterVideoPlayer", displayMode + "");
		if (displayMode == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (displayMode == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		muted = getIntent().getBooleanExtra("is_mute", false);
		// Sound starts on unless the intent sets is_mute to true.
		musicOn = !muted;
		ReLog.d("InterVideoPlayer", "isMusic=" + musicOn);

		rootLayout = new RelativeLayout(InterVideoPlayer.this);
		rootLayout.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(rootLayout);

		metrics = getResources().getDisplayMetrics();

		Parameter.setBannerSize(this);
		bannerWidth = Parameter.bannerWidth;
		// The banner height keeps a 320:180 ratio, so a width of 640 gives 640 / 320 * 180 = 360.
		bannerHeight = (int) (bannerWidth / 320.0F * 180.0F);
		bannerParams = new LayoutParams(bannerWidth, bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Only state 0 is acted on here; in any other state the black layout stays up with nothing
		// built on it.
		if (InterADVideo.interV.getState() == 0) {// 是否播放

			// The build is posted through handler rather than run inline, so initPlayer runs on
			// the main thread after onCreate has returned.
			if (InterADVideo.interV.isPrepare()) {
				Message msg = new Message();
				msg.what = playMessage;
				handler.sendMessage(msg);
			} else {
				ReLog.w("InterVideoPlayer", "not play");
				finish();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ReLog.i("InterVideoPlayer", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// Before initPlayer has run there is no bannerLayout to resize, so the change is only
		// logged.
		if (bannerLayout != null) {
			ReLog.d("sufe", "onConfigurationChanged"
					+ newConfig.orientation + "");
			// Landscape fills the screen, anything else goes back to
			// the 320:180 banner size.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ReLog.d("sufe", "aaaa");
				bannerParams = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
			} else {
				ReLog.d("sufe", "bbbb");
				bannerWidth = Parameter.bannerWidth;
				bannerHeight = (int) (bannerWidth / 320.0F * 180.0F);
				bannerParams = new LayoutParams(bannerWidth, bannerHeight);
			}
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerLayout.setLayoutParams(bannerParams);
		}
	}

	/**
	 * Reads an image bundled on the class path, such as /mute.png, into a drawable; the stream is
	 * closed after decoding and errors from closing are ignored.
	 */
	final BitmapDrawable loadDrawable(String path) {
		InputStream stream = getClass().getResourceAsStream(path);
		BitmapDrawable drawable = new BitmapDrawable(stream);
		try {
			stream.close();
		} catch (Exception e) {
		}
		return drawable;

	}

	protected void onResume() {
		ReLog.i("InterVideoPlayer", "onResume");
		// Only with videoReady set, and only while the shared MediaPlayer exists: the video timer
		// resumes if there is one, and a ProgressChecker runs one second later on a new handler.
		if (videoReady) {
			try {
				if (InterADVideo.interV.getMediaPlayer() != null) {
					if (InterADVideo.interV.getVideoTimmer() != null) {
						InterADVideo.interV.getVideoTimmer().resume();
					}

					resumeHandler = new Handler();
					resumeHandler.postDelayed(new ProgressChecker(this), 1000);
				}
			} catch (IllegalStateException e) {
				ReLog.d("InterVideoPlayer", "e：" + e);
			} catch (Exception ex) {

			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ReLog.i("InterVideoPlayer", "onDestroy");
		// With videoReady set, the steps run in order: the listener gets onVideoFinish, the action
		// controller gets the timer's maxSec and Parameter.actionClick, the timer is finished, and
		// the shared player is released. Any exception is logged and skips the remaining steps.
		if (videoReady) {
			try {
				if (InterADVideo.interV.getListener() != null) {
					InterADVideo.interV.getListener().onVideoFinish();
				}
				if (InterADVideo.interV.getVideoTimmer() != null) {
					InterADVideo.interV.getActionController()
							.once_video_finish(
									InterADVideo.interV.getVideoTimmer().maxSec,
									Parameter.actionClick);
					InterADVideo.interV.getVideoTimmer().doFinish();
				}
				InterADVideo.interV.release();
			} catch (Exception e) {
				ReLog.i("InterVideoPlayer", "onDestroy e:"
						+ e);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDone(String cmdmsg) {
		// Command text returned by an HTTP request is handed to HodoCmd for parsing.
		cmd.parserCmd(cmdmsg);
	}

	@Override
	public void onFailed(String error_msg) {
		// A failed request closes the player.
		finish();
	}

	@Override
	public void finish() {
		// Clearing both flags here covers every exit through finish, including the close click, a
		// failed request and an unprepared video in onCreate.
		Parameter.isInter_Video=false;
		Parameter.isIntersitial = false;
		super.finish();
	}

	// builds the video surface, the buttons and the countdown view
	static void initPlayer(InterVideoPlayer player) {
		ReLog.d("InterVideoPlayer", "init");

		player.bannerLayout = new RelativeLayout(player);
		player.bannerLayout.setBackgroundColor(Color.TRANSPARENT);

		// In portrait the banner keeps its centred 320:180 size; otherwise the layout fills the
		// screen, matching what onConfigurationChanged does.
		if (player.metrics.heightPixels > player.metrics.widthPixels) { // 竖屏
			player.rootLayout.addView(player.bannerLayout, player.bannerParams);
		} else { // 横屏
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			player.rootLayout.addView(player.bannerLayout, params);
		}

		player.surfaceView = new SurfaceView(player);
		player.surfaceHolder = player.surfaceView.getHolder();
		player.surfaceHolder
				.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		player.surfaceHolder.addCallback(new InterVideoSurfaceCallback(player));
		// The error and completion listeners go on the shared MediaPlayer, so getMediaPlayer must
		// not return null when this runs.
		InterADVideo.interV.getMediaPlayer().setOnErrorListener(
				new PlayerErrorListener(player));
		InterADVideo.interV.getMediaPlayer().setOnCompletionListener(
				new PlayerCompletionListener(player));
		player.bannerLayout.addView(player.surfaceView);
		player.surfaceView
				.setOnClickListener(new InterVideoClickListener(player));

		MediaPlayer mediaPlayer = InterADVideo.interV.getMediaPlayer();
		if (player.buttonLayout == null) {
			player.buttonLayout = InterADVideo.interV.getActionController()
					.getButtonView(player, 0, player.cmd,
							mediaPlayer);

			// The action buttons sit on the right edge, vertically centred, with
			// Parameter.bannerHight as their width.
			LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					Parameter.bannerHight,
					LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			player.bannerLayout.addView(player.buttonLayout, buttonParams);
		}
		player.buttonsAdded = true;

		player.volumeButton = new ImageButton(player);
		// Sizes are in dp: at density 2.0 the 35 dp button is 70 px square with 10 px margins, and
		// the countdown view below gets a 30 px left margin.
		LayoutParams volumeParams = new RelativeLayout.LayoutParams(
				(int) (35 * player.metrics.density),
				(int) (35 * player.metrics.density));
		volumeParams.setMargins((int) (5 * player.metrics.density),
				(int) (5 * player.metrics.density),
				(int) (5 * player.metrics.density),
				(int) (5 * player.metrics.density));
		volumeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		volumeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// 倒计时view的params
		player.countdownParams = new RelativeLayout.LayoutParams(
				(int) (35 * player.metrics.density),
				(int) (35 * player.metrics.density));
		player.countdownParams.setMargins((int) (15 * player.metrics.density),
				(int) (5 * player.metrics.density),
				(int) (5 * player.metrics.density),
				(int) (5 * player.metrics.density));
		player.countdownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		player.countdownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The icon starts out matching the sound state that onCreate set from the intent.
		if (!player.musicOn) {
			player.volumeButton.setBackgroundDrawable(player.loadDrawable("/mute.png"));
		} else {
			player.volumeButton.setBackgroundDrawable(player.loadDrawable("/speaker.png"));
		}
		player.volumeButton.setOnClickListener(new ControlClickListener(player));

		new Thread(new InterVideoCountdownRunnable(player)).start();

		player.countdownView = new TextView(player);
		player.countdownView.setTextSize(30.0F);
		player.countdownView.setBackgroundColor(Color.TRANSPARENT);
		player.countdownView
				.setOnClickListener(new VideoCloseListener(player));
		player.bannerLayout.addView(player.countdownView, player.countdownParams);
		player.mHandler = new InterVideoCountdownHandler(player);

		// Added after the surface view, so the button is drawn on top of the video.
		player.bannerLayout.addView(player.volumeButton, volumeParams);
	}

	static void startPlayerThread(InterVideoPlayer player) {
		new PlayerThread(player).start();
	}

	// toggles between sound on and muted
	static void switchSound(InterVideoPlayer player) {
		if (!player.musicOn) {
			player.musicOn = true;
			player.volumeButton.setBackgroundDrawable(player.loadDrawable("/speaker.png"));
			// The volume is set directly on the shared MediaPlayer: 1.0 is full and 0.0 is silent
			// on both channels, and the icon is updated to match the new state.
			InterADVideo.interV.getMediaPlayer().setVolume(1.0F, 1.0F);
		} else {
			player.musicOn = false;
			player.volumeButton.setBackgroundDrawable(player.loadDrawable("/mute.png"));
			InterADVideo.interV.getMediaPlayer().setVolume(0.0F, 0.0F);
		}
	}
}
