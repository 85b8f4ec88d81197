/*
 * Full-screen activity that plays the video ad held in the static Avivid.onceAd. onCreate reads
 * the intent extras, fixes the orientation, and builds a black root layout with a centred 16:9
 * box. If the ad is in state 0 and prepared, it posts MSG_PLAY to handler; otherwise it finishes.
 * The static initVideoView, startPlayThread and toggleSound take the player as an argument and
 * build the surface and controls, start the impression thread and switch the sound. onResume
 * resumes the ad's timer and schedules a progress check, and onDestroy reports the finish and
 * releases the ad.
 */
package com.alteto.once;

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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alteto.cmd.HodoCmd;
import com.alteto.lib.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.io.InputStream;
import java.util.Vector;

public class OnceVideoPlayer extends Activity implements HttpListener {

	RelativeLayout rootLayout, videoLayout;
	HodoCmd cmd;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * onResume and onDestroy do their work only while this is true; it starts false.
	 */
	boolean videoReady = false;

	/**
	 * Set to true by initVideoView once the controls have been added.
	 */
	boolean controlsAdded = false;

	LinearLayout buttonLayout;

	ImageButton soundButton;
	ImageButton closeButton;

	/**
	 * onCreate sets this from the is_mute extra and toggleSound flips it; it picks the speaker or
	 * mute icon and the player volume.
	 */
	boolean soundOn = false;

	DisplayMetrics metrics;
	RelativeLayout.LayoutParams bannerParams;
	int bannerWidth, bannerHeight;

	String path, type;

	/**
	 * Message code posted to handler when the ad is in state 0 and prepared.
	 */
	final int MSG_PLAY = 10;
	int DEFAULT_HEIGHT = 180;
	private int displayMode;
	private boolean muted;

	Vector items = null;
	Handler handler = new PlayerHandler(this);

	int progress;
	Handler progressHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReLog.i("OnceVideoPlayer", "onCreate");
		if (Avivid.onceAd != null) {
			ReLog.i("OnceVideoPlayer", "Avivid.onceAd !=null");
			// cmd is kept so that onDone can parse request replies with it.
			cmd = Avivid.onceAd.getCmd();
		} else {
			ReLog.e("OnceVideoPlayer", " Avivid.onceAd ==null");
		}
		if (Avivid.onceAd.getMediaPlayer() != null) {
			ReLog.d("OnceVideoPlayer", "getMediaPlayer !=null");
		} else {
			ReLog.e("OnceVideoPlayer", " getMediaPlayer==null");
		}
		path = getIntent().getStringExtra("path");
		type = getIntent().getStringExtra("type");
		// When the extra is absent this defaults to Avivid.AUTO; any value other than LANDSCAPE or
		// PORTRAIT lets the sensor pick any orientation.
		displayMode = getIntent().getIntExtra("display_mod", Avivid.AUTO);

		ReLog.d("OnceVideoPlayer", displayMode + "");
		if (displayMode == Avivid.LANDSCAPE) {
			// Sensor-driven landscape needs API 9 (Gingerbread); older devices get fixed landscape
			// instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (displayMode == Avivid.PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}

		muted = this.getIntent().getBooleanExtra("is_mute", false);
		soundOn = !muted;
		ReLog.d("OnceVideoPlayer", "isMusic=" + soundOn);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(lp);
		setContentView(rootLayout);

		metrics = getResources().getDisplayMetrics();

		Parameter.setBannerSize(this);
		bannerWidth = Parameter.bannerWidth;
		// The box keeps a 320:180 ratio, using float division: a width of 640 gives 640 / 320 *
		// 180 = 360, and a width of 500 gives 281.25, truncated to 281.
		bannerHeight = (int) ((float) bannerWidth / 320 * 180);

		bannerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Only state 0 goes further. A prepared ad posts MSG_PLAY and returns, and an unprepared
		// one closes the activity. Any other state leaves the empty black layout showing.
		if (Avivid.onceAd.getState() == 0) {
			if (Avivid.onceAd.isPrepare()) {
				Message msg = new Message();
				msg.what = MSG_PLAY;
				handler.sendMessage(msg);
				return;
			}
			ReLog.w("OnceVideoPlayer", "not play");
			finish();
		}

	}

	// -------------------------------------------------------------------------
	@Override
	public void onConfigurationChanged(Configuration config) {
		ReLog.i("OnceVideoPlayer", "onConfigurationChanged");
		super.onConfigurationChanged(config);
		// videoLayout exists only after initVideoView, so earlier changes are ignored. Landscape
		// fills the screen, and any other orientation rebuilds the centred 16:9 box from the
		// current Parameter.bannerWidth.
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
	@Override
	protected void onResume() {
		ReLog.i("OnceVideoPlayer", "onResume");
		// Playback state is touched only after the video is ready and while the ad still has a
		// media player. An IllegalStateException is logged, and other exceptions are dropped
		// silently.
		if (videoReady) {

			try {

				if (Avivid.onceAd.getMediaPlayer() != null) {
					if (Avivid.onceAd.getVideoTimmer() != null)
						Avivid.onceAd.getVideoTimmer().resume();
					progressHandler = new Handler();
					// A new Handler is made on each resume, and PlayerProgressChecker runs once,
					// 1000 ms later.
					progressHandler.postDelayed(new PlayerProgressChecker(this), 1000);

				}

			} catch (IllegalStateException e) {
				ReLog.d("OnceVideoPlayer", "e：" + e);
			} catch (Exception e) {
			}

		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ReLog.i("OnceVideoPlayer", "onDestroy");
		// The order is: tell the listener, send the finish report with the timer's maxSec and the
		// click URL, call doFinish, then release the ad. The report and doFinish are skipped when
		// there is no timer. The first exception skips the remaining steps and is only logged, and
		// super.onDestroy still runs.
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
		super.onDestroy();

	}

	@Override
	public void onDone(String result) {
		// Replies are parsed by the HodoCmd that onCreate took from the ad.
		cmd.parserCmd(result);
	}

	@Override
	public void onFailed(String value) {
		// Any request failure closes the player.
		finish();
	}

	// -------------------------------------------------------------------------
	// Builds the video surface, the action buttons and the sound/close controls.
	static void initVideoView(OnceVideoPlayer player) {
		ReLog.d("OnceVideoPlayer", "init");
		player.videoLayout = new RelativeLayout(player);
		player.videoLayout.setBackgroundColor(Color.TRANSPARENT);
		// Screens taller than they are wide get the centred 16:9 box; otherwise the video fills
		// the whole root layout.
		if (player.metrics.heightPixels > player.metrics.widthPixels) {
			player.rootLayout.addView(player.videoLayout, player.bannerParams);
		} else {
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			player.rootLayout.addView(player.videoLayout, fullParams);
		}
		player.surfaceView = new SurfaceView(player);
		player.surfaceHolder = player.surfaceView.getHolder();
		player.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		player.surfaceHolder.addCallback(new PlayerSurfaceCallback(player));
		// The error and completion listeners go on the media player held by Avivid.onceAd rather
		// than on a view.
		Avivid.onceAd.getMediaPlayer().setOnErrorListener(new PlayerErrorListener(player));
		Avivid.onceAd.getMediaPlayer().setOnCompletionListener(new PlayerCompletionListener(player));
		player.videoLayout.addView(player.surfaceView);
		// Unlike the sound and close buttons, taps on the video surface itself go to
		// PlayerClickListener.
		player.surfaceView.setOnClickListener(new PlayerClickListener(player));

		MediaPlayer mediaPlayer = Avivid.onceAd.getMediaPlayer();
		// buttonLayout is built only while it is null, so the action controller creates it at most
		// once per player. Its width is Parameter.bannerHight and it sits at the right, centred
		// vertically.
		if (player.buttonLayout == null) {
			player.buttonLayout = Avivid.onceAd.getActionController()
					.getButtonView(player, 0, Avivid.onceAd.getCmd(), mediaPlayer);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					Parameter.bannerHight, LayoutParams.WRAP_CONTENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			player.videoLayout.addView(player.buttonLayout, buttonParams);
		}
		player.controlsAdded = true;

		player.soundButton = new ImageButton(player);
		player.closeButton = new ImageButton(player);
		// Controls are 35 dp square with 5 dp margins; at density 2.0 that is 70 px and 10 px.
		int size = (int) (35.0F * player.metrics.density);
		int margin = (int) (5.0F * player.metrics.density);

		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(size, size);
		soundParams.setMargins(margin, margin, margin, margin);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
		closeParams.setMargins(margin, margin, margin, margin);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The starting icon reflects the mute state taken from the intent.
		if (!player.soundOn) {
			player.soundButton.setBackgroundDrawable(player.loadAsset("/mute.png"));
		} else {
			player.soundButton.setBackgroundDrawable(player.loadAsset("/speaker.png"));
		}
		player.closeButton.setBackgroundDrawable(player.loadAsset("/x.png"));
		player.soundButton.setOnClickListener(new PlayerTapListener(player));
		player.closeButton.setOnClickListener(new PlayerCloseListener(player));
		player.videoLayout.addView(player.soundButton, soundParams);
		player.videoLayout.addView(player.closeButton, closeParams);
	}

	static void startPlayThread(OnceVideoPlayer player) {
		// Each call starts a fresh PlayerImpressionThread.
		new PlayerImpressionThread(player).start();
	}

	// Switches between sound on and muted.
	static void toggleSound(OnceVideoPlayer player) {
		// The volume is set on both channels: 1.0 when turning the sound on, 0.0 when muting. The
		// icon changes to match.
		if (!player.soundOn) {
			player.soundOn = true;
			player.soundButton.setBackgroundDrawable(player.loadAsset("/speaker.png"));
			Avivid.onceAd.getMediaPlayer().setVolume(1.0F, 1.0F);
			return;
		}
		player.soundOn = false;
		player.soundButton.setBackgroundDrawable(player.loadAsset("/mute.png"));
		Avivid.onceAd.getMediaPlayer().setVolume(0.0F, 0.0F);
	}

}
