/*
 * Hosts a transparent WebView that shows ad banners, plus an optional video layer, inside a
 * RelativeLayout. init builds and configures the WebView and creates a HodoCmd that holds a
 * back-reference to this view. requestBanner posts the parameters from postData to an endpoint
 * chosen by test mode, the interstitial flag and the ad size. Video ads go through
 * openXmlVideoBanner and loadVideo, and closeVideoBannerView tears them down. Page timers are
 * driven by injecting javascript: URLs, gated by isVisable and isPaused, which the visibility
 * callbacks and the pause and resume methods maintain. setPostData and the adView setters must run
 * before requestBanner.
 */
package com.alteto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.BannerListener;
import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class BaseWebView extends RelativeLayout
{
	String closeScheme = "hodoscheme://app.adnet.example/close";
	BannerListener bannerListener;
	/**
	 * Set by pauseTime and destory, cleared by requestBanner and resumeTime; resumeTime sends its
	 * script only while this is true.
	 */
	boolean isPaused = false;
	/**
	 * Values 1 and 2 make init fill the parent and setType show the view; other values start it
	 * GONE at the ad size. onTouchEvent reports clicks only for 0 and 1.
	 */
	int type = 0;
	Context context;
	HodoCmd cmd;
	protected InitProcess postData;

	ControllerListener controllerListener;
	private MediaPlayer audioPlayer = null;
	String adid = "";
	String webName = "";
	WebView webView;

	HodoADView adView;
	String bannerType;

	// 影片廣告
	boolean videoPlaying = false;
	ActionController actionController = null;

	/**
	 * nowLevel indexes the action run by exeAction and the button layout in loadVideo; nextLevel
	 * picks the action run by onVideoClick.
	 */
	int nowLevel = 0;
	int nextLevel = 0;

	LinearLayout buttonLayout;
	VideoTimmer timer;

	final int msgStartVideo = 123;
	final int msgStopVideo = 124;

	final int msgPlayVideo = 125;
	/**
	 * openXmlVideoBanner stores the URL here before sending msgPlayVideo, so the message itself
	 * carries no URL.
	 */
	String pendingUrl = "";

	/**
	 * Maintained by onVisibilityChanged and cleared by closeVideoBannerView; startTimmer does
	 * nothing while it is false.
	 */
	public boolean isVisable = false;

	/**
	 * Pixel sizes; zero means unsized, so init uses MATCH_PARENT and requestBanner omits
	 * bannerWidth and bannerHeight.
	 */
	int adWidth = 0;
	int adHeight = 0;

	DisplayMetrics metrics;

	int bannerLevelLimit = 7;

	/**
	 * Value 5, together with Parameter.isInter_Normal, routes requestBanner to the interstitial
	 * URL.
	 */
	public int now_bannerType = 1;

	/**
	 * In test mode a non-empty superUrl takes priority over the demo and default test endpoints.
	 */
	private String superUrl = "";

	public void setsuperm(String superm)
	{
		ReLog.e("web", "setsuperm true=true");
		superUrl = superm;
	}

	Handler handler = new BaseWebViewHandler(this);

	VideoView videoView;
	RelativeLayout.LayoutParams videoParams;
	ImageButton muteButton;
	/**
	 * Starts false, so the first toggleMute call turns the sound on.
	 */
	boolean soundOn = false;
	MediaPlayer videoPlayer;

	public void setDemoType(String demoType)
	{
		this.demoType = demoType;
	}

	public BaseWebView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	/**
	 * setAdSize runs before init so init can size the WebView; type stays 0 here, so the view
	 * starts GONE.
	 */
	public BaseWebView(Context context, int loadType, int bannerWidth, int bannerHeight)
	{
		super(context);
		this.context = context;
		setAdSize(loadType, bannerWidth, bannerHeight);

		init();
	}

	public BaseWebView(Context context, int loadType)
	{
		super(context);
		this.context = context;
		type = loadType;
		init();
	}

	/**
	 * Types 2 and 3 ignore bannerHeight and force 16:9, e.g. width 1080 gives 1080 * 9 / 16 = 607
	 * after integer division.
	 */
	public void setAdSize(int loadType, int bannerWidth, int bannerHeight)
	{
		now_bannerType = loadType;

		if (loadType == 3 || loadType == 2)
		{
			adWidth = bannerWidth;
			adHeight = adWidth * 9 / 16;
		}
		else
		{
			adWidth = bannerWidth;
			adHeight = bannerHeight;
		}

		ReLog.d("initg", "web" + " setAdSize adWidth=" + adWidth);
		ReLog.d("initg", "web" + " setAdSize adHight=" + adHeight);
	}

	public int getAdSize_AdWidth()
	{
		return adWidth;
	}

	public int getAdSize_AdHeight()
	{
		return adHeight;
	}

	private void init()
	{
		ReLog.w("initg", "web init");
		// 取得螢幕大小解析度、dpi等資料
		metrics = getResources().getDisplayMetrics();

		webView = new WebView(context);

		if (type == 1 || type == 2)
		{
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.setLayoutParams(layoutParams);
			this.addView(webView, layoutParams);
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{

			webView.setBackgroundColor(Color.TRANSPARENT);

			ViewGroup.LayoutParams layoutParams = null;
			// With the constructors that skip setAdSize, adWidth is still 0 here.
			if (adWidth == 0)
			{
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ReLog.d("webbb", "webview MATCH_PARENT");
			}
			else
			{
				layoutParams = new ViewGroup.LayoutParams(adWidth, adHeight);
				ReLog.d("webbb", "adWidth=" + adWidth + " adHight=" + adHeight);
			}

			webView.setLayoutParams(layoutParams);

			this.addView(webView, layoutParams);
			// Starts hidden; setType with 1 or 2 is what makes it visible.
			this.setVisibility(View.GONE);
		}

		// The command object gets this view so parsed commands can act on it.
		cmd = new HodoCmd(context);
		cmd.setWebView(this);
		this.setVerticalScrollBarEnabled(false);

		// If a settings call throws, the remaining settings are skipped but init carries on.
		try
		{
			// 設定webview讀取資源
			webView.getSettings().setJavaScriptEnabled(true);// WebView启用Java的JavaScript处理功能
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
			webView.getSettings().setLoadWithOverviewMode(true);// 设置此属性，可任意比例缩放。
			webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
			ReLog.d("ADVIEW", "webView width=" + webView.getLayoutParams().width);
			ReLog.d("ADVIEW", "webView height=" + webView.getLayoutParams().height);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// 設定不出現放大縮小圖示
			webView.getSettings().setBuiltInZoomControls(false);
			// 是否允許縮放(關閉放大縮小效果)
			webView.getSettings().setSupportZoom(false);

		} catch (Exception e)
		{

		}

		webView.setInitialScale(1);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

		BannerWebViewClient bannerWebViewClient = new BannerWebViewClient(this);

		webView.setWebViewClient(bannerWebViewClient);

		// Touches on the WebView go to BannerTouchListener; clicks on the container go to
		// BannerClickListener.
		webView.setOnTouchListener(new BannerTouchListener(this));
		// 設定 webview的 onTouch
		setOnClickListener(new BannerClickListener(this));
		// 設定 baseview的 onclick

	}

	public void setHodoAdView(HodoADView ADView)
	{
		this.adView = ADView;
	}

	public void setActionData(ActionController actionController)
	{
		ReLog.d("cmd", webName + " setActionData actionData");

		this.actionController = actionController;
	}

	/**
	 * Runs the command string at nowLevel, so setActionData and setLevel must come first; an empty
	 * action list returns without touching cmd, and any exception is only logged.
	 */
	public void exeAction()
	{
		ReLog.d("xmlAction", "exeAction");
		if (this != null)
		{
			try
			{
				int size = actionController.getActionDataSize();
				if (size <= 0)
					return;
				else
				{
					// The controller is handed to cmd before parsing so the command can reach the
					// other action levels.
					cmd.setActionController(actionController);// 放cmd的資料

					ReLog.d("xmlAction", "nowLevel=" + nowLevel);
					cmd.parserCmd(actionController.getActionStr(nowLevel));
				}
			} catch (Exception e)
			{
				ReLog.d("xmlAction", "exeAction e:" + e);
			}
		}

	}

	public void setBannerType(String adid, String bannerType)
	{
		this.adid = adid;
		this.bannerType = bannerType;

		// A black background shows behind the transparent WebView.
		if (bannerType.equals("0"))
			setBackgroundColor(Color.BLACK);
	}

	public void setWebNAme(String webName)
	{
		this.webName = webName;
	}

	public void setLevel(int nowLevel, int nextLevel)
	{
		this.nowLevel = nowLevel;
		this.nextLevel = nextLevel;
	}

	/**
	 * YouTube URLs are resolved asynchronously by VideoSrc, which reports back through
	 * BannerVideoLoadListener; any other source is handed straight to the handler.
	 */
	public void openXmlVideoBanner(String url, String from)
	{
		if (from.equals("youtube"))
		{
			VideoSrc videoSrc = new VideoSrc(url);
			videoSrc.setListener(new BannerVideoLoadListener(this));
			videoSrc.start();
		}
		else
		{
			pendingUrl = url;
			Message msg = new Message();
			msg.what = msgPlayVideo;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Reads a classpath resource such as "/speaker.png" into a BitmapDrawable; an error while
	 * closing the stream is ignored.
	 */
	final Drawable getDrawable(String path)
	{
		InputStream stream = getClass().getResourceAsStream(path);
		Drawable drawable = new BitmapDrawable(stream);
		try
		{
			stream.close();
		} catch (Exception e)
		{
		}
		return drawable;
	}

	/**
	 * Every part is null-checked, so this also runs when no video is showing; pauseTime,
	 * onVideoClick and onDetachedFromWindow all call it.
	 */
	public void closeVideoBannerView()
	{
		ReLog.e("wtf", "closeVideoBannerView");

		try
		{
			webView.setVisibility(View.VISIBLE);

			if (timer != null)
			{
				// The timer is finished before its reference is dropped.
				timer.doFinish();
				timer = null;
			}

			if (videoView != null)
			{
				videoView.stopPlayback();
				ReLog.d("wtf", "videoView.stopPlayback()");
				if (this != null)
				{
					this.removeView(videoView);
					ReLog.d("wtf", "removeView videoView");
				}
				videoView = null;
				videoPlaying = false;
			}

			if (buttonLayout != null)
			{
				if (this != null)
				{
					this.removeView(buttonLayout);
				}
			}
			if (muteButton != null)
			{
				this.removeView(muteButton);
				muteButton = null;
				// Clearing videoPlayer with the mute button makes toggleMute a no-op until a new
				// player is set.
				videoPlayer = null;
			}
			
			this.isVisable = false;

		} catch (Exception e)
		{
			ReLog.e("wtf", "closeVideoBannerView:" + e);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		try
		{
			super.onSizeChanged(w, h, oldw, oldh);
		} catch (Exception e)
		{
			ReLog.e("BaseWebView", "requestFocus e=" + e);
		}

	}

	/**
	 * postData must not be null, since its params are forwarded to cmd at once.
	 */
	public void setPostData(InitProcess postData)
	{
		this.postData = postData;

		cmd.setParams(postData.getParams());
	}

	/**
	 * MOVE events are consumed without reaching super; UP reports a click for banner types 0 and
	 * 1, then still falls through to super so the click listener fires.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{

			if (type != 1 && type != 0)
			{
				ReLog.w("click", "clickOnBaseWebView and landing page");

			}
			else
			{
				// Banner
				ReLog.w("click", "clickOnBaseWebView and type=" + type);

				Parameter.reportClick(context, type, adid);
			}
		}
		return super.onTouchEvent(event);
	}

	private String demo_case = "";
	private boolean test = false;
	private String demoType = "0";

	public void setDemo(String caseString, String demoType_,boolean is_test)
	{

		ReLog.e("web", "setDemo test=" + is_test);

		this.test = is_test;
		this.demo_case = caseString;
		demoType = demoType_;
	}

	/**
	 * Endpoint priority is test mode (superUrl, then demo_case, then the fixed test URL), then the
	 * interstitial URL, then Parameter.bannerUrl; nothing is posted while postData is null.
	 */
	public void requestBanner()

	{
		ReLog.e("webbb", "requestBanner, test=" + test);
		ReLog.e("webbb", "Parameter.bannerUrl=" + Parameter.bannerUrl);
		ReLog.e("webbb", "postData=" + postData);

		// adView must already be set, because this is read before the try block.
		if (adView.isPause)
		{
			ReLog.d("BaseWebView", "in pause. do not request!");
			return;
		}
		try
		{

			// When RequestConuter refuses, the WebView loads the "disable" command URL instead.
			if (RequestConuter.canRequest())
			{

				isPaused = false;

				if (postData != null)
				{

					// Parameter.nol makes the location refresh before the params string is built.
					if (Parameter.nol)
					{
						ReLog.d("request", "requestAndUpdateLocation");
						postData.updateLocation();
					}

					if (test)
					{
						if (superUrl.length() > 0)
						{
							webView.postUrl(superUrl, EncodingUtils.getBytes(postData.getParamsStr(), "base64"));
							return;
						}

						if (demo_case.length() > 0)
						{
							String url = Parameter.demoUrl + demo_case + "&password=" + Parameter.pass + "&demoid=" + Parameter.demoid + "&demo_type=" + demoType + "&bannerWidth=" + (adWidth / metrics.density) + "&bannerHeight=" + (adHeight / metrics.density);
							webView.postUrl(url, EncodingUtils.getBytes(postData.getParamsStr(), "base64"));
							return;
						}
						else
						{
							webView.postUrl("http://sdktest.adnet.example/ad_slave/sendad.php", EncodingUtils.getBytes(postData.getParamsStr(), "base64"));
							return;
						}

					}

					if (Parameter.isInter_Normal && now_bannerType == 5)
					{

						webView.postUrl(Parameter.Inter_Normal_Url, EncodingUtils.getBytes(postData.getParamsStr(), "base64"));
						return;
					}

					// Sizes are sent in dp as floats, e.g. 720 px at density 2.0 sends
					// bannerWidth=360.0.
					if (adWidth > 0 && adHeight > 0)
					{

						webView.postUrl(Parameter.bannerUrl, EncodingUtils.getBytes(postData.getParamsStr() + "&bannerWidth=" + (adWidth / metrics.density) + "&bannerHeight=" + (adHeight / metrics.density), "base64"));
						ReLog.d("webbb", "參數為" + postData.getParamsStr() + "&bannerWidth=" + (adWidth / metrics.density) + "&bannerHeight=" + (adHeight / metrics.density));
					}
					else
					{
						webView.postUrl(Parameter.bannerUrl, EncodingUtils.getBytes(postData.getParamsStr(), "base64"));

						ReLog.d("webbb", "參數為" + postData.getParamsStr());
					}
				}
			}
			else
			{
				loadUrl(Parameter.cmdUrl + "disable");
			}

		} catch (Exception e)
		{
			ReLog.e("request", "request e=" + e);
		}
	}

	public void setType(int type)
	{
		this.type = type;
		
		if(this.type == 1)
		{
			ReLog.w("click", "click CRAZY_AD");
		}
		else
		{
			ReLog.w("click", "click LANDING_PAGE");
		}

		if (type == 1 || type == 2)
			this.setVisibility(VISIBLE);
	}

	public void setBannerListener(BannerListener listener)
	{
		bannerListener = listener;
	}

	/**
	 * Null-safe, with exceptions swallowed; the timer methods inject their javascript: URLs
	 * through it.
	 */
	public void loadUrl(String url)
	{
		try
		{
			if (webView == null)
				return;

			if (url == null)
				return;

			webView.loadUrl(url);
		} catch (Exception e)
		{
		}
	}

	public void setSize(int widthNum, int heightNum)
	{
	}

	public void setControllerListener(ControllerListener listener)
	{
		controllerListener = listener;
	}

	public void enable()
	{
		if (controllerListener != null)
			controllerListener.onEnable();
	}

	public void disable()
	{
		if (controllerListener != null)
			controllerListener.onDisable();
	}

	public void setActivity(Activity act)
	{
		cmd.setActivity(act);
	}

	public void setREactView(HodoADView adView)
	{
		cmd.setREactView(adView);
		this.adView = adView;
	}

	/**
	 * The argument bannerChangeTime is evaluated inside the page as a script variable.
	 */
	public void startTimmer()
	{
		if (this != null)
		{
			if (isVisable)
			{
				ReLog.d("web", "startTimmer");
				loadUrl("javascript:hodo.startTimer(bannerChangeTime)");
			}
			else
				ReLog.d("BaseWebView", "banner is not VISIBLE dont start");
		}
	}

	/**
	 * An active video is closed as well as pausing the page timer.
	 */
	public void pauseTime()
	{
		ReLog.d("web", "pauseTime: banner" + webName);
		ReLog.d("isPaused", "pauseTime: banner" + webName);
		if (this != null)
		{
			isPaused = true;
			loadUrl("javascript:hodo.pauseTime()");

			if (videoPlaying == true)
			{
				closeVideoBannerView();
			}
		}
	}

	/**
	 * Acts only after a pause, so repeated calls send the script once.
	 */
	public void resumeTime()
	{
		ReLog.d("web", "resumeTime" + webName);
		ReLog.d("isPaused", "resumeTime: banner" + webName);

		if (this != null && isPaused)
		{
			isPaused = false;

			ReLog.d("BaseWebView", "resumeTime : banner" + webName);

			loadUrl("javascript:hodo.resumeTime()");
		}
	}

	/**
	 * The previous player is released first; MediaPlayer.create returns null on failure, and then
	 * nothing plays.
	 */
	public void playAudio(String url)
	{
		if (audioPlayer != null)
		{
			audioPlayer.release();
		}
		audioPlayer = MediaPlayer.create(context, Uri.parse(url));
		if (audioPlayer != null)
			audioPlayer.start();
	}

	public void resumeAudio()
	{
		if (audioPlayer != null)
			audioPlayer.start();

	}

	public void stopAudio()
	{
		if (audioPlayer != null)
			audioPlayer.stop();
	}

	/**
	 * Called from onVisibilityChanged whenever the view becomes hidden.
	 */
	public void pauseAudio()
	{
		if (audioPlayer != null)
		{
			if (audioPlayer.isPlaying())
				audioPlayer.pause();
		}
	}

	/**
	 * Stops media, drops cmd, removes child views, then detaches the client and destroys the
	 * WebView; any method that uses cmd cannot run afterwards.
	 */
	public void destory()
	{
		ReLog.e("loadVideo1", webName + " destroy!");
		try
		{
			isPaused = true;

			if (audioPlayer != null)
				audioPlayer.release();

			if (videoView != null)
			{
				videoView.stopPlayback();
				if (timer != null)
					timer.stop();
			}
			if (this == null)
				return;

			ReLog.d("loadVideo1", "remove cmd and client");
			cmd = null;

			this.removeAllViews();
			// Detaching the client before destroy keeps further page callbacks away from this
			// view.
			webView.setWebViewClient(null);
			webView.destroy();
		} catch (Exception e)
		{
			ReLog.e("loadVideo1", "destroy e=" + e);
		}
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.GONE || visibility == View.INVISIBLE)
		{
			ReLog.i("vieabletest", webName + "= onWindowVisibilityChanged GONE or INVISIBLE");

		}
		else
		{
			ReLog.i("vieabletest", webName + "=onWindowVisibilityChanged VISIBLE");

		}
	}

	protected void onDetachedFromWindow()
	{
		ReLog.w("wtf", webName + "=onDetachedFromWindow");

		// The video is torn down before the superclass detaches the view.
		closeVideoBannerView();

		super.onDetachedFromWindow();
	}

	/**
	 * Keeps isVisable in step with visibility, which gates startTimmer; hiding also pauses audio.
	 */
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.GONE || visibility == View.INVISIBLE)
		{
			ReLog.d("wtf", webName + "=GONE or INVISIBLE");
			pauseAudio();
			isVisable = false;
		}
		else
		{
			ReLog.d("web", webName + "=VISIBLE");
			if (webView != null)
				webView.setVisibility(View.VISIBLE);
			isVisable = true;
		}

		ReLog.d("wtf", webName + "onVisibilityChanged isVisable=" + isVisable);

	}

	public void setWebChromeClient(WebChromeClient webChromeClient)
	{
		webView.setWebChromeClient(webChromeClient);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void goBack()
	{
		webView.goBack();
	}

	public void goForward()
	{
		webView.goForward();
	}

	/**
	 * Saving the URL in Parameter makes a later requestBanner with now_bannerType 5 post to it.
	 */
	public void openInterNormal(String url)
	{
		Parameter.isInter_Normal = true;
		Parameter.Inter_Normal_Url = url;

		// For "a?xxtime=15&b=1" this gives "15&b=1", which the check below trims to "15".
		String xxtimes = url.substring(url.indexOf("xxtime=") + 7);

		// 只取 xxtime 的值，去掉後面的參數
		if (xxtimes.indexOf("&") > 0)
			xxtimes = xxtimes.substring(0, xxtimes.indexOf("&"));

		ReLog.d("webbb", "xxtime=" + xxtimes);

		Intent intent = new Intent(context, InterActivity.class);
		intent.putExtra("appid", InitProcess.appid);
		intent.putExtra("quitSecond", xxtimes);

		context.startActivity(intent);

	}

	// 切換影片靜音/有聲
	void toggleMute()
	{
		if (videoPlayer != null)
		{
			if (!soundOn)
			{
				soundOn = true;
				muteButton.setBackgroundDrawable(getDrawable("/speaker.png"));
				videoPlayer.setVolume(1.0F, 1.0F);
				return;
			}
			soundOn = false;
			muteButton.setBackgroundDrawable(getDrawable("/mute.png"));
			videoPlayer.setVolume(0.0F, 0.0F);
		}
	}

	/**
	 * actionController must be set, because the button layout is fetched from it at nowLevel.
	 */
	void loadVideo(String url)
	{
		ReLog.e("loadVideo1", "loadVideo1=" + url);
		videoView = new VideoView(context);
		// The VideoView starts 1 pixel square, centred in this layout.
		videoParams = new RelativeLayout.LayoutParams(1, 1);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setBackgroundColor(Color.TRANSPARENT);
		this.addView(videoView, videoParams);
		videoView.setVideoURI(Uri.parse(url));
		videoView.setOnPreparedListener(new BannerVideoStartListener(this, url));
		videoView.setOnCompletionListener(new BannerCompletionListener(this));
		videoView.setOnErrorListener(new BannerErrorListener(this));
		buttonLayout = actionController.getButtonView(context, nowLevel, cmd);
		// The button layout is a square whose side is Parameter.bannerHight, aligned to the right
		// edge.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Parameter.bannerHight, Parameter.bannerHight);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(buttonLayout, buttonParams);
		videoView.requestFocus();
		// VideoView only records the start request here; playback begins once preparation
		// finishes.
		videoView.start();
	}

	// 點擊影片時執行下一層的動作
	void onVideoClick()
	{
		ActionData action = actionController.getAction(nextLevel);
		if (action != null)
		{
			cmd.setActionController(actionController);
			cmd.parserCmd(action.getExeStr());
			// The click is reported before closeVideoBannerView, which nulls the timer whose
			// maxSec is read here.
			actionController.video_click(nowLevel, timer.maxSec);
			closeVideoBannerView();
			Parameter.tempBanner = this;
		}
	}

}
