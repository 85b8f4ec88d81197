package com.alteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.alteto.listener.HodoADListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

/**
 * The banner a host places. Two BaseWebViews take turns: the one showing asks for BannerChange,
 * the other loads and is swapped in when its page finishes.
 */
public class HodoADView extends RelativeLayout {
	// where the banner sits, for the overlay video (SplashaActivity's video_position_type)
	public static final int UNSET = 0;
	public static final int BANNER_TOP = 4;
	public static final int BANNER_BOTTOM = 8;

	public boolean isPause = false;
	public boolean initIsDisable = false;
	Context context;
	String appid;
	int bannerType;
	int showing = 0;
	boolean isFirst = true;
	boolean bannerDisabled = false;
	BaseWebView firstBanner;
	BaseWebView secondBanner;
	InitProcess initProcess;
	HodoADListener hodoADListener;
	Handler handler = new HodoADHandler(this);
	SurfaceView videoSurface;
	InterADVideo interV;

	public HodoADView(Context context, String appid, int bannerType) {
		super(context);
		this.context = context;
		this.appid = appid;
		this.bannerType = bannerType;
		Parameter.setBannerSize(context);
		Parameter.hodoview = this;
		// type 5 creates its InterADVideo now, so the host can set its listener at once
		if (bannerType == 5)
			interV = new InterADVideo(context, appid);
		initProcess = new InitProcess(context, appid);
		initProcess.setControllerListener(new HodoInitListener(this));
		initProcess.initStart();
	}

	public void setHodoADListener(HodoADListener listener) {
		hodoADListener = listener;
	}

	public int getBannerType() {
		return bannerType;
	}

	public int getBannerPositionType() {
		if (getHeight() == 0)
			return UNSET;
		int[] location = new int[2];
		getLocationOnScreen(location);
		if (location[1] + getHeight() / 2 < getResources().getDisplayMetrics().heightPixels / 2)
			return BANNER_TOP;
		return BANNER_BOTTOM;
	}

	// both banners get the view; type 5 (the interstitial banner) shares an InterADVideo
	static void initBanners(HodoADView adView) {
		int width = adView.bannerType == 5 ? 0 : Parameter.bannerWidth;
		int height = adView.bannerType == 5 ? 0 : Parameter.bannerHight;
		adView.firstBanner = new BaseWebView(adView.context, adView.bannerType, width, height);
		adView.secondBanner = new BaseWebView(adView.context, adView.bannerType, width, height);
		adView.firstBanner.setWebNAme("banner1");
		adView.secondBanner.setWebNAme("banner2");
		adView.firstBanner.setREactView(adView);
		adView.secondBanner.setREactView(adView);
		adView.firstBanner.setBannerListener(new HodoBannerListener(adView));
		adView.secondBanner.setBannerListener(new HodoSecondBannerListener(adView));
		if (adView.bannerType == 5) {
			adView.firstBanner.cmd.setInterV(adView.interV);
			adView.secondBanner.cmd.setInterV(adView.interV);
		}
		adView.addView(adView.firstBanner);
		adView.addView(adView.secondBanner);
	}

	// the first banner shown: the view shows from now on
	static void resetBanner(HodoADView adView) {
		adView.isFirst = false;
		adView.setVisibility(VISIBLE);
	}

	void hodoGetBanner() {
		if (hodoADListener != null)
			hodoADListener.onGetBanner();
	}

	void hodoFailed(String msg) {
		ReLog.d("HodoADView", "hodoFailed " + msg);
		if (hodoADListener != null)
			hodoADListener.onFailed(msg);
	}

	void closeBanne() {
		setVisibility(GONE);
	}

	// the banner not showing loads the next ad and is swapped in when its page finishes
	public void changeBanner() {
		ReLog.d("HodoADView", "changeBanner showing=" + showing);
		if (showing == 1)
			secondBanner.requestBanner();
		else
			firstBanner.requestBanner();
		if (hodoADListener != null)
			hodoADListener.onBannerChange();
	}

	public void pauseTime() {
		isPause = true;
		firstBanner.pauseTime();
		secondBanner.pauseTime();
	}

	public void resumeTime() {
		isPause = false;
		firstBanner.resumeTime();
		secondBanner.resumeTime();
	}

	// VideoPool's prepared player over the banner showing; a tap opens VideoPool.clickUrl
	void openVideoBanner() {
		videoSurface = new SurfaceView(context);
		videoSurface.getHolder().addCallback(new BannerSurfaceCallback(this));
		videoSurface.setOnClickListener(new SurfaceClickListener(this));
		VideoPool.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		BaseWebView banner = showing == 2 ? secondBanner : firstBanner;
		addView(videoSurface, new LayoutParams(banner.adWidth, banner.adHeight));
	}

	void closeVideBanner() {
		removeView(videoSurface);
		VideoPool.mediaPlayer.release();
	}

	// shown again (back from a landing page): upload the stay time of a waiting click record
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		SharedPreferences preferences = context.getSharedPreferences("hodo_ck", Context.MODE_PRIVATE);
		String adid = preferences.getString("adid", "");
		if (visibility == VISIBLE && adid.length() > 0 && !Parameter.isUpload) {
			Parameter.isUpload = true;
			new StayLogUploader(this, preferences.getLong("time", 0), adid, preferences.getString("type", ""), preferences).start();
		}
	}
}
