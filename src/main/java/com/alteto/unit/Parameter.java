package com.alteto.unit;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteto.BaseWebView;
import com.alteto.HodoADView;
import com.alteto.lib.util.ReLog;

import java.util.Date;

/**
 * Settings and state of the com.alteto generation. The statics both generations use live in
 * com.alteto.lib.ad.Parameter, which this class extends, so each is one field.
 */
public class Parameter extends com.alteto.lib.ad.Parameter {
	/* the ad server */
	public static String bannerUrl = "http://sdk.adnet.example/ad_slave/sendad.php";
	public static String onceAdXml = "http://sdk.adnet.example/ad_slave/oncead.php";
	public static String recvLog = "";
	public static String stayLog = "";
	public static String xmlUrl = "";
	public static String demoUrl = "http://sdktest.adnet.example/ad_slave/demo.php?case=";
	public static String pass = "";
	public static String demoid = "";
	public static final String cmdUrl = "hodoscheme://hodo.hodoemobile.com/";

	/* what shows now */
	public static boolean isSplasha = false;
	public static boolean isAdActivity = false;
	public static boolean isIntersitial = false;
	public static boolean isInter_Video = false;
	public static boolean isInter_Normal = false;
	public static String Inter_Normal_Url = "";
	public static boolean isUpload = false;
	public static boolean test = false;
	public static boolean nol = false;
	public static HodoADView hodoview;
	public static BaseWebView tempBanner;
	public static String nowadid = "";

	/* RequestConuter: its request limit and the window (seconds) it counts in */
	public static int MAX_TIME = 60;
	public static int MAX_REQUEST_NUM = 5;

	public static void getParamete(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("hodo_param", Context.MODE_PRIVATE);
		vid = preferences.getString("vid", vid);
		xmlUrl = preferences.getString("xmlUrl", xmlUrl);
	}

	public static void saveParamete(Context context) {
		context.getSharedPreferences("hodo_param", Context.MODE_PRIVATE).edit()
				.putString("vid", vid).putString("xmlUrl", xmlUrl).commit();
	}

	/**
	 * The click report: recorded in "hodo_ck" for the stay-time upload, then posted.
	 */
	public static void reportClick(Context context, int type, String adid) {
		ReLog.d("click", "reportClick type=" + type + " adid=" + adid);
		context.getSharedPreferences("hodo_ck", Context.MODE_PRIVATE).edit()
				.putString("adid", adid).putString("type", type + "")
				.putLong("time", new Date().getTime()).putBoolean("isupload", false).commit();
		isUpload = true;
		new ClickReporter(adid, type).start();
	}
}
