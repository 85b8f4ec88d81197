/*
 * Drives a launch-screen video ad. The constructor gathers device facts into a request-parameter
 * list and publishes itself in the static onceAd. perpareAD resolves the ad URLs through
 * OnceAdInit, and getCommand fetches the ad command on a worker thread. initVideoAd,
 * initMediaPlayer and setMedia then build a MediaPlayer that prepares asynchronously, and
 * playVideo acts only after videoOnPrepare has set isPrepare. The optional OnceAdListener and
 * OnceVideoCmd receive callbacks and may both be null.
 */
package com.alteto.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.OnceAdListener;
import com.alteto.lib.util.GetLocation;
import com.alteto.lib.util.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Avivid {
	/**
	 * Name/value pairs created lazily by addParams and kept unique by name; destory sets this back
	 * to null.
	 */
	private List params = null;// 请求参数
	private ActionController actionController = null;// action显示控制

	static HodoCmd hodoCmd;// 开屏启动命令
	/**
	 * Static, so every instance reads and writes one shared value. perpareAD and playVideo reset
	 * it to 0, and initVideoAd builds a player only while it is 0.
	 */
	private static int state = 0;// 开屏状态
	/**
	 * Intended values for orientation; setVidoOrientation stores any int without checking it
	 * against these.
	 */
	public static final int LANDSCAPE = 0;
	public static final int PORTRAIT = 1;
	public static final int AUTO = 2;
	int orientation = AUTO;// 视频屏幕方向
	boolean videoMute = false;
	OnceVideoCmd onceVideoCmd;// 广告视频回调
	OnceAdInit onceAdInit;// 初始化广告Url
	OnceAdListener adListener;// 广告回调
	/**
	 * Assigned as the constructor's last step, so it is null until a constructor completes, and
	 * each new instance replaces the previous one.
	 */
	public static Avivid onceAd = null;
	String appid;// app id
	Context context;// app上下文
	MediaPlayer mediaPlayer;// 播放
	VideoTimmer videoTimmer;// 计时
	ActionData actionData;// 广告数据
	boolean isPrepare = false;// 是否准备好
	/**
	 * These device facts are static and are overwritten by every construction, so all instances
	 * see the most recent values.
	 */
	public static String countrycode;
	public static String carriername;
	public static String latitude = "";
	public static String longitude = "";
	public static String networkstate = "";
	public static String uid;
	public static String macaddress = "";
	public static String vid = "";
	public static final String osversion = android.os.Build.VERSION.RELEASE;
	public static final String mobileType = android.os.Build.MODEL;

	/**
	 * 初始化，必须调用
	 * 
	 * @param context
	 *            上下文
	 * @param appid
	 *            应用ID
	 */
	public Avivid(Context context, String appid) {
		this.appid = appid;
		this.context = context;
		// 初始化开屏命令状态
		hodoCmd = new HodoCmd(context);
		hodoCmd.setOncead(this);
		// 读取本地参数
		Parameter.getParamete(context);
		// Any exception here is only logged and construction goes on. Pairs added before the
		// failure stay and later ones are missing, yet hodoCmd and onceAdInit still receive the
		// list.
		try {
			uid = HodoDevice.getIMEI(context);
			// A null IMEI becomes an empty string so the uid.equals checks below cannot throw.
			if (uid == null) {
				ReLog.w("init", "uid get null");
				uid = "";
			}
			macaddress = HodoDevice.getMacAddress(context);
			vid = Parameter.vid;
			countrycode = HodoDevice.getCountry(context);// 国家
			carriername = HodoDevice.getOperatorName(context);// 运营商
			Location location = new GetLocation(context).getLocation();
			// Without a location both coordinates are sent as empty strings; otherwise a latitude
			// of 25.03 is sent as "25.03".
			if (location == null) {
				latitude = "";
				longitude = "";
			} else {
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
			}
			networkstate = HodoDevice.WifyOr3G(context);
			// Each addParams call replaces any pair of the same name, so every key below appears
			// once.
			Avivid.this.addParams("appid", appid);
			Avivid.this.addParams("uid", uid);
			Avivid.this.addParams("macaddress", macaddress);
			Avivid.this.addParams("vid", vid);
			Avivid.this.addParams("sdkversion", "1.7.0");
			Avivid.this.addParams("os", "android");
			Avivid.this.addParams("ostype", "android");// 系统
			Avivid.this.addParams("osversion", osversion);// 系统版本
			Avivid.this.addParams("countrycode", countrycode);
			Avivid.this.addParams("carriername", carriername);
			Avivid.this.addParams("mobileType", mobileType);
			Avivid.this.addParams("latitude", latitude);
			Avivid.this.addParams("longitude", longitude);
			Avivid.this.addParams("networkstate", networkstate);
			
			// A uid equal to one of these six values switches the global Parameter.isDebug on; no
			// other uid turns it off.
			if (uid.equals("000000000000001") || uid.equals("000000000000002")
					|| uid.equals("000000000000003")
					|| uid.equals("000000000000004")
					|| uid.equals("000000000000005")
					|| uid.equals("000000000000006")) {
				Parameter.isDebug = true;
			}
		} catch (Exception e) {
			ReLog.e("init", "init e" + e);
		}
		// getParams returns a copy each time, so hodoCmd and onceAdInit keep the list as it is
		// now, unaffected by later addParams or remove calls.
		hodoCmd.setParams(getParams());
		onceAdInit = new OnceAdInit(context);
		onceAdInit.setParams(getParams());
		onceAd = Avivid.this;
	}

	public OnceAdInit getInit() {
		return onceAdInit;
	}

	public static Avivid getOnceAd() {
		return onceAd;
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

	public boolean isPrepare() {
		return isPrepare;
	}

	/**
	 * Clearing isPrepare makes playVideo do nothing until a new player reports prepared. When no
	 * player exists, only the flag changes.
	 */
	public void release() {
		ReLog.d("HodoOnceAd", "release");
		isPrepare = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * 设置开屏广告视频播放命令接口
	 * 
	 * @param onceVideoCmd
	 */
	public void setOnceVideoCmd(OnceVideoCmd onceVideoCmd) {
		this.onceVideoCmd = onceVideoCmd;
	}

	/**
	 * 获取事件侦听
	 */
	public OnceAdListener getListener() {
		return adListener;
	}

	/**
	 * 设置事件侦听
	 */
	public void setOnceAdListener(OnceAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * 设置广告播放模式
	 * 
	 * */
	public void setVidoOrientation(int orientation) {
		this.orientation = orientation;
	}

	public OnceAdInit getOnceAdInit() {
		return onceAdInit;
	}

	/**
	 * 初始化Url并获取开屏广告命令
	 */
	public void perpareAD() {
		ReLog.d("HodoOnceAd", "perpareAD");
		ReLog.d("HodoOnceAd", "android.os.Build.VERSION.SDK_INT="
				+ android.os.Build.VERSION.SDK_INT);
		// Below API 14 this returns with no callback at all, unlike the no-network case below.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ReLog.d("HodoOnceAd", "<14");
			return;
		}

		ReLog.d("HodoOnceAd",
				"haveInternet=" + HodoDevice.haveInternet(context));
		// Without network the listener, if set, gets onNoVideo and no init starts.
		if (!HodoDevice.haveInternet(context)) {
			if (adListener != null) {
				adListener.onNoVideo();
			}
			return;
		}
		state = 0;

		// The listener must be in place before initStart, because a cached ad URL makes initStart
		// call back on this thread before it returns.
		onceAdInit.setControllerListener(new InitListener(this));
		ReLog.d("HodoOnceAd", "initStart");
		onceAdInit.initStart();
	}

	/**
	 * The what code playVideo puts on the message it sends to handler.
	 */
	final int playMessage = 1;
	/**
	 * The Handler is created while the constructor runs, so messages are handled on that thread's
	 * looper. playVideo posts here; LaunchHandler starts OnceVideoPlayer.
	 */
	Handler handler = new LaunchHandler(this);
	boolean played = false;
	boolean finished = false;

	/**
	 * 获取开屏广告命令
	 */
	public void getCommand() {
		// In test mode a fixed URL replaces adUrl, and the change stays on onceAdInit for later
		// calls.
		if (Parameter.test) {
			onceAdInit.adUrl = "http://sdktest.example/demo/video/demo_ad.php";
		}
		// GetOnceAdCmd sends the request on a new thread, and AdCmdListener is called on that
		// thread, not the caller's.
		GetOnceAdCmd onceAdCmd = new GetOnceAdCmd(onceAdInit.adUrl,
				getParams());
		onceAdCmd.setHttpListener(new AdCmdListener(this));
		onceAdCmd.start();
	}

	/**
	 * 设置准备播放
	 */
	public void playVideo() {
		// state is reset even when the call returns early below.
		state = 0;
		ReLog.d("HodoOnceAd", "playVideo isPrepare=" + isPrepare);
		// Without network this returns with no callback.
		if (!HodoDevice.haveInternet(context)) {
			return;
		}
		// Nothing happens unless videoOnPrepare has run and a player exists. The player is started
		// through the handler.
		if (isPrepare) { // 判断是否准备好
			if (getMediaPlayer() != null) {
				ReLog.d("HodoOnceAd", "getMediaPlayer()!=null");
				Message msg = new Message();
				msg.what = playMessage;
				handler.sendMessage(msg);
			} else {
				ReLog.w("HodoOnceAd", "getMediaPlayer ==null");
			}
		} else {
			return;

		}

	}

	/**
	 * Acts only when a player exists. It then stops the player, releases it, clears the global
	 * PublicBean.hodoAd and drops params, so getParams later returns an empty list. If stop
	 * throws, the steps after it are skipped and only a log is written.
	 */
	public void destory() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				release();// also nulls the player and clears isPrepare
				PublicBean.hodoAd = null;
				params = null;
			} catch (Exception e) {
				ReLog.e("HodoOnceAd", "destory e:" + e);
			}
		}
	}

	/**
	 * 初始化视频
	 * 
	 * @param path
	 *            视频地址
	 * @param type
	 *            视频类型
	 */
	public void initMediaPlayer(final Context context, final String path,
			final String type) {
		ReLog.d("HodoOnceAd", "initMediaPlayer");
		ReLog.w("HodoOnceAd", "path=" + path);
		ReLog.d("HodoOnceAd", "type=" + type);
		// The controller comes from PublicBean.tmpAction.copy(), and its action 0 becomes
		// actionData; initVideoAd later stores this controller back into PublicBean.tmpAction.
		actionController = PublicBean.tmpAction.copy(); // 拷贝最新广告追踪
		actionData = actionController.getAction(0); // 加载第一个数据
		// For type "youtube", the media is set only after VideoSrc reports back, and its result
		// becomes the path. If VideoSrc fails, the listener gets onNoVideo.
		if (type.equals("youtube")) {
			VideoSrc tmpSrc = new VideoSrc(path);
			tmpSrc.setListener(new VideoLoadCallback(this, context));
			tmpSrc.start();
		} else {
			setMedia(context, path);
		}
	}

	/**
	 * 设置播放源
	 * 
	 * @param path
	 */
	public void setMedia(Context context, String path) {
		ReLog.d("HodoOnceAd", "setMedia path=" + path);
		try {
			release();// the previous player, if any, is let go first
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			// The listener goes first: the prepared event may reach the main looper before this
			// thread runs on.
			mediaPlayer.setOnPreparedListener(new PreparedVideoListener(this,
					context, path));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// After a failure isPrepare stays false and no prepared callback is expected, so
			// playVideo does nothing.
			ReLog.e("HodoOnceAd", "setAutoMedia  e" + e);
		}
	}

	/**
	 * 设置启动视频地址
	 * 
	 * @param url
	 * @param type
	 */
	public void initVideoAd(String url, String type) {
		// The controller from the last initMediaPlayer, if any, becomes the shared template before
		// initMediaPlayer reads it again.
		if (actionController != null) {
			PublicBean.tmpAction = actionController;
		}
		if (onceVideoCmd != null) {
			onceVideoCmd.onGetOnceVideoCmd(url, type);
		}
		// onceVideoCmd is told about the URL whatever the state, but a player is built only while
		// the shared state is 0.
		if (getState() == 0) {
			initMediaPlayer(context, url, type);
		}
	}

	/**
	 * 设置静音
	 * 
	 * @param isMute
	 */
	public void setVideoMute(boolean isMute) {
		videoMute = isMute;
	}

	public ActionController getActionController() {
		return actionController;
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}

	/**
	 * 设置参数（全局）
	 * 
	 * @param name
	 * @param value
	 */
	public void addParams(String name, String value) {
		if (params == null) {
			params = new ArrayList();
		}
		BasicNameValuePair newPair = new BasicNameValuePair(name, value);
		// Earlier pairs with this name are removed before appending. For example, adding appid
		// twice leaves one appid pair, now at the end of the list.
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair oldPair = (BasicNameValuePair) params.get(i);
			if (oldPair.getName().equals(name)) {
				params.remove(oldPair);
			}
		}
		params.add(newPair);
	}

	/**
	 * 删除参数
	 * 
	 * @param name
	 */
	public void remove(String name) {
		// Does nothing before the first addParams or after destory.
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair oldPair = (BasicNameValuePair) params.get(i);
			if (oldPair.getName().equals(name)) {
				params.remove(oldPair);
			}
		}
	}

	/**
	 * Returns a copy, so the caller does not see later addParams or remove calls. Before the first
	 * addParams, or after destory, the copy is empty.
	 */
	public List getParams() {
		return params == null ? new ArrayList() : new ArrayList(params);
	}

	public HodoCmd getCmd() {
		return hodoCmd;
	}

	/**
	 * 上传点击
	 * 
	 * @param context
	 * @param clickType
	 *            状态
	 * @param adid
	 */
	public void sendrecv(Context context, int clickType, String adid) {
		// Stores adid, the click type, the current time in milliseconds and isupload=false in
		// hodo_ck, overwriting the previous click. commit blocks the caller until the values are
		// written, and only then does a ClickReportThread start the report.
		SharedPreferences preferences = context.getSharedPreferences(
				"hodo_ck", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("adid", adid);
		editor.putString("type", clickType + "");
		editor.putLong("time", new Date().getTime());
		editor.putBoolean("isupload", false);
		editor.commit();
		new ClickReportThread(Avivid.this, adid, clickType).start();
	}

	void setPlayed() {
		played = true;
	}

	/**
	 * 视频准备完毕，通知回调
	 */
	void videoOnPrepare() {
		// isPrepare is set before the callbacks, so a playVideo made from inside onPrepare already
		// finds the player ready.
		ReLog.i("HodoOnceAd", "videoOnPrepare");
		isPrepare = true;
		if (adListener != null) {
			adListener.onPrepare();
		}
		if (onceVideoCmd != null) {
			onceVideoCmd.onPrepare();
		}
	}
}
