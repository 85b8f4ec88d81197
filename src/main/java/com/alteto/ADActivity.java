package com.alteto;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Full-screen video ad. type "video" only plays path; "xml_video" adds the buttons of a copy of
 * PublicBean.tmpAction at nowLevel; "web_video" also shows the page web_path above the video.
 */
public class ADActivity extends Activity {
	String type;
	String path;
	String video_type;
	int nowLevel = 0;
	LinearLayout root;
	RelativeLayout container;
	LoadingBar loadingBar;
	BaseWebView webView;
	SurfaceView surfaceView;
	MediaPlayer mediaPlayer;
	ActionController actionController;
	HodoCmd hodoCmd;
	VideoTimmer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReLog.d("ADActivity", "onCreate");
		// HodoCmd opens no overlay while this shows. Banner timers stay paused until onDestroy.
		Parameter.isAdActivity = true;
		if (Parameter.hodoview != null) {
			Parameter.hodoview.pauseTime();
		}
		if (Parameter.tempBanner != null) {
			Parameter.tempBanner.pauseTime();
		}
		type = getIntent().getStringExtra("type");
		path = getIntent().getStringExtra("path");
		video_type = getIntent().getStringExtra("video_type");
		nowLevel = getIntent().getIntExtra("nowLevel", 0);
		Parameter.setBannerSize(this);

		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		setContentView(root);
		// closeAdView from the page finishes this activity.
		if (type.equals("web_video")) {
			webView = new BaseWebView(this, 2);
			webView.setActivity(this);
			webView.loadUrl(getIntent().getStringExtra("web_path"));
			root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		}
		// The video keeps a 320:180 box of the banner width, as the other players do.
		container = new RelativeLayout(this);
		root.addView(container, new LinearLayout.LayoutParams(Parameter.bannerWidth, (int) (Parameter.bannerWidth / 320.0F * 180.0F)));
		loadingBar = new LoadingBar(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(loadingBar, params);
		loadingBar.setPercen(0);
		loadingBar.showLoadingBar();

		// The XML types drive a copy of the staged controller; closeAdView from a button finishes
		// this activity.
		if (!type.equals("video")) {
			actionController = PublicBean.tmpAction.copy();
			hodoCmd = new HodoCmd(this);
			hodoCmd.setActionController(actionController);
			hodoCmd.setActivity(this);
		}
		if ("youtube".equals(video_type)) {
			VideoSrc videoSrc = new VideoSrc(path);
			videoSrc.setListener(new ADVideoLoadListener(this));
			videoSrc.start();
		} else {
			setMedia(path);
		}
	}

	/**
	 * Prepares url; ADPreparedListener starts it. With no error listener set, an error also reaches
	 * SplashCompletionListener, which closes the activity.
	 */
	final void setMedia(String url) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(url);
			ADPreparedListener listener = new ADPreparedListener(this, url);
			mediaPlayer.setOnPreparedListener(listener);
			mediaPlayer.setOnBufferingUpdateListener(listener);
			mediaPlayer.setOnCompletionListener(new SplashCompletionListener(this));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ReLog.e("ADActivity", "setMedia e:" + e);
			finish();
		}
	}

	// the surface under the buttons, built once the video is prepared
	final void setVideoView() {
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(new ADSurfaceCallback(this));
		container.addView(surfaceView, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		if (actionController != null) {
			// Button column as in SVideoActivity: Parameter.bannerHight wide, right, centred.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					Parameter.bannerHight, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			container.addView(actionController.getButtonView(this, nowLevel, hodoCmd, mediaPlayer), params);
		}
	}

	/**
	 * Every way out ends here once: video_finish with the timer's seconds (XML types), the flag,
	 * the banner timers, the page and the player.
	 */
	@Override
	protected void onDestroy() {
		ReLog.d("ADActivity", "onDestroy");
		if (timer != null) {
			if (actionController != null) {
				actionController.video_finish(nowLevel, timer.maxSec);
			}
			timer.doFinish();
		}
		Parameter.isAdActivity = false;
		if (Parameter.hodoview != null) {
			Parameter.hodoview.resumeTime();
		}
		if (Parameter.tempBanner != null) {
			Parameter.tempBanner.resumeTime();
		}
		if (webView != null) {
			webView.destory();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
