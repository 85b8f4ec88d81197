/*
 * Full-screen activity that shows the ad video held by InterADVideo.getInterV(). onCreate reads
 * the mute, display-mode and quitSecond extras, sets the orientation and a black root layout, and
 * sizes the banner area. If the shared ad has state 0 and is prepared, onCreate sends MSG_PLAY to
 * InterVideoPlayerHandler, which builds the surface, buttons and countdown; if it is not prepared,
 * the activity finishes at once. onDestroy reports the finish to the listener and the action
 * controller and releases the shared player, but only when videoStarted is true. Replies arriving
 * through HttpListener go to HodoCmd.
 */
package com.alteto.lib.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;

import com.alteto.lib.ad.HodoCmd;
import com.alteto.lib.ad.Parameter;
import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.xml.VideoTimmer;

import java.io.InputStream;
import java.util.Vector;

public class InterVideoPlayer extends Activity implements HttpListener {

	RelativeLayout rootLayout;// main background
	RelativeLayout bannerLayout;
	HodoCmd hodoCmd;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	boolean videoStarted = false;
	boolean hasButtons = false;
	LinearLayout buttonLayout;
	ImageButton soundButton;
	boolean isMusicOn = false;

	DisplayMetrics metrics;
	RelativeLayout.LayoutParams bannerParams;
	Handler mHandler;

	RelativeLayout.LayoutParams timerParams;
	TextView timerText;
	int bannerWidth;
	int bannerHeight;

	final int MSG_PLAY = 0x0a;

	int DEFAULT_BANNER_HEIGHT = 180;

	/**
	 * Consuming KEYCODE_BACK keeps the ad on screen; other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {// forbid back
															// button

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReLog.i("InterVideoPlayer", "onCreate");
		hodoCmd = new HodoCmd(this);
		// The default of 3 applies when the extra is missing; the value also seeds remainSeconds.
		quitSecond = this.getIntent().getIntExtra("quitSecond", 3);// 秒
		remainSeconds = quitSecond;
		if (InterADVideo.getInterV().getMediaPlayer() != null) {
			ReLog.d("InterVideoOlayer", "getMediaPlayer !=null");
		} else {
			ReLog.e("InterVideoOlayer", " getMediaPlayer==null");
		}
		displayMode = this.getIntent().getIntExtra("display_mode", InterADVideo.AUTO);
		ReLog.d("InterVideoOlayer", displayMode + "");

		if (displayMode == InterADVideo.LANDSCAPE) {
			// Sensor landscape (API 9 and up) allows both landscape sides; older devices get fixed
			// landscape.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (displayMode == InterADVideo.PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}

		isMute = this.getIntent().getBooleanExtra("is_mute", false);
		// isMusicOn starts as the opposite of the mute extra; toggleSound flips it later.
		isMusicOn = !isMute;

		ReLog.d("InterVideoOlayer", "isMusic=" + isMusicOn);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		this.setContentView(rootLayout);
		metrics = this.getResources().getDisplayMetrics();
		Parameter.setBannerSize(InterVideoPlayer.this);
		bannerWidth = Parameter.bannerWidth;
		// Height keeps a 320:180 ratio to the banner width, truncated to an int: a width of 480
		// gives 480 / 320 * 180 = 270 pixels.
		bannerHeight = (int) (((float) bannerWidth) / 320f * ((float) DEFAULT_BANNER_HEIGHT));
		bannerParams = new RelativeLayout.LayoutParams(
				bannerWidth, bannerHeight);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Only state 0 leads anywhere; for any other state neither MSG_PLAY nor finish happens,
		// and the black layout stays.
		if (InterADVideo.getInterV().getState() == 0) {
			if (InterADVideo.getInterV().isPrepare()) {
				// MSG_PLAY is 0x0a, which is case 10 in InterVideoPlayerHandler. Sending it,
				// instead of building the views here, lets onCreate return before the views are
				// built.
				Message msg=new Message();
				msg.what=MSG_PLAY;
				handler.sendMessage(msg);
			} else {
				ReLog.w("InterVideoOlayer", "not play");
				InterVideoPlayer.this.finish();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {// 转屏
		ReLog.i("InterVideoOlayer", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (bannerLayout != null) {
			ReLog.d("sufe",
					"onConfigurationChanged" + newConfig.orientation);
			if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
				ReLog.d("sufe", "aaaa");
				bannerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

			} else {
				ReLog.d("sufe", "bbbb");
				bannerWidth = Parameter.bannerWidth;
				bannerHeight = (int) (((float) bannerWidth) / 320f * ((float) DEFAULT_BANNER_HEIGHT));
				bannerParams = new RelativeLayout.LayoutParams(
						bannerWidth, bannerHeight);
			}
			bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bannerLayout.setLayoutParams(bannerParams);
		}
	}

	public int orien;
	int remainSeconds;
	private int quitSecond;

	private int displayMode;

	private boolean isMute;
	Vector items = null;

	final BitmapDrawable loadAsset(String assetName) {
		// The asset name is resolved from the classpath root because it starts with '/'; a missing
		// asset gives a null stream, and the failed close is swallowed.
		InputStream istr = getClass().getResourceAsStream(assetName);
		BitmapDrawable drawable = new BitmapDrawable(istr);
		try {
			istr.close();	// the drawable has read it
		} catch (Exception e) {
		}
		return drawable;
	}

	 /**
	  * Field initialisers run while the activity is constructed on the main thread, so MSG_PLAY is
	  * handled on the UI thread.
	  */
	 Handler handler = new InterVideoPlayerHandler(this);

	@Override
	protected void onResume() {
		ReLog.i("InterVideoOlayer", "onResume");
		super.onResume();
	}

	protected void onDestroy() {
		ReLog.i("InterVideoOlayer", "onDestroy");
		// An activity that finished from onCreate without starting the video leaves the shared
		// player and listener alone.
		if (videoStarted) {
			try {
				if (InterADVideo.getInterV().getListener() != null)
					InterADVideo.getInterV().getListener().onVideoFinish();

				if (InterADVideo.getInterV().getVideoTimmer() != null) {
					// Reports the restarted timer's maxSec, the seconds watched since startTimmer,
					// together with Parameter.actionClick.
					InterADVideo.getInterV()
							.getActionController()
							.once_video_finish(
									InterADVideo.getInterV().getVideoTimmer().maxSec,
									Parameter.actionClick);
					InterADVideo.getInterV().getVideoTimmer().doFinish();
				}
				// Releasing clears isPrepare, so the same ad can't be played again without a new
				// load.
				InterADVideo.getInterV().release();
			} catch (Exception e) {
				ReLog.i("InterVideoOlayer", "onDestroy e:" + e);
			}
		}
		super.onDestroy();
	}

	// The sound button (VideoTapListener) switches between muted playback and full volume.
	void toggleSound() {
		if (!isMusicOn) {
			isMusicOn = true;
			soundButton.setBackgroundDrawable(loadAsset("/speaker.png"));
			// Volume 1 restores full sound after the 0 that VideoPreparedListener set for the
			// muted check.
			InterADVideo.getInterV().getMediaPlayer().setVolume(1f, 1f);
		} else {
			isMusicOn = false;
			soundButton.setBackgroundDrawable(loadAsset("/mute.png"));
			InterADVideo.getInterV().getMediaPlayer().setVolume(0f, 0f);
		}
	}

	// Restarts interV's VideoTimmer, which ran for the muted check, for the on-screen play, so its
	// maxSec is the time watched; the check is not run again.
	void startTimmer() {
		VideoTimmer timmer = InterADVideo.getInterV().getVideoTimmer();
		timmer.maxSec = 0;
		timmer.setIsAction(true);
		timmer.start();
	}

	@Override
	public void onDone(String status) {
		// A successful reply is parsed as commands by HodoCmd; a failed one closes the ad.
		hodoCmd.parserCmd(status);
	}

	@Override
	public void onFailed(String Message) {
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

}
