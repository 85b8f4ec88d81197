/*
 * Holds shared static settings and device helpers for the ad library. It keeps endpoint URLs and
 * mutable flags that other classes read, sizes the banner from screen metrics and posts
 * notifications. It also looks up device, SIM, network and advertising identifiers, and most of
 * these lookups fall back to an empty string when they fail.
 */
package com.alteto.lib.ad;

import android.app.Notification;
import android.app.Notification.BigPictureStyle;
import android.app.Notification.BigTextStyle;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.alteto.lib.util.ImageTools;
import com.alteto.lib.util.ReLog;

import java.io.IOException;

public class Parameter {
	public static final String TAG = "Parameter";
	/**
	 * These static mutable fields are shared across the whole process and are read and written
	 * without synchronization.
	 */
	public static boolean isDebug = false;

	public static boolean isInRegion = false;
	public static int imageNum = 0;
	public static final int Max_Num = 8;
	public static boolean isLog = true;
	public static final String sdk_version = "1.0.0";
	public static final String os = "android";
	public static double nextDistance = 0;
	public static boolean doRequest = true;
	public static String requestADUrl_InsideTest = "http://ad3.adserver.example/beacon/request.php";
	public static String requestADUrl = "http://www.shop.example/beacon/request.php";
	public static String collectBeaconUrl = "http://www.shop.example/beacon/parse_beacon.php";

	/**
	 * bannerWidth and bannerHight are set only by setBannerSize and stay 0 until it has run.
	 */
	public static int bannerWidth;
	public static int bannerHight;
	public static DisplayMetrics metrics;
	public static int play_check_time = 4;
	public static int check_time = 5;
	public static boolean isUploadVideoLog = false;
	public static int tempSeek = 0;
	
	public static String vid = "";

	public static final String sdkversion = "1.6.8";
	/*測試機*/
	public static String actionClick = "http://sdktest.adserver.example/slave/video_click.php";
	public static String video_log = "http://sdk.adnet.example/ad_slave/video_log.php";
	
	public static void setBannerSize(Context context) {
		// The display metrics are also kept in the static metrics field.
		metrics = context.getResources().getDisplayMetrics();
		ReLog.d(TAG, "user_screen_width=" + metrics.widthPixels);
		ReLog.d(TAG, "user_screen_height=" + metrics.heightPixels);

		// scale a 320x50 banner to the shorter screen side
		int orginWidth = 320;
		int orginHeight = 50;
		// In portrait the width gets two extra pixels; in landscape the height is used unchanged.
		if (metrics.widthPixels < metrics.heightPixels) {
			bannerWidth = metrics.widthPixels + 2;
		} else {
			bannerWidth = metrics.heightPixels;
		}
		// The height keeps the 320:50 ratio and is truncated. For example, 1080x1920 portrait
		// gives width 1082 and height 1082/320*50 = 169.06, so 169; 1920x1080 landscape gives 1080
		// and 168.
		bannerHight = (int) (( (float) bannerWidth / (float) orginWidth) * (float)orginHeight);
	}

	/**
	 * The PendingIntent request code and the notification id are both fixed at 1. Each call
	 * therefore cancels the previous pending intent (FLAG_CANCEL_CURRENT) and replaces the
	 * notification already shown.
	 */
	public static void sendNotification(Context context, String title,
			String message, Bitmap icon, Bitmap banner, Intent intent) {

		PendingIntent pintent = PendingIntent.getActivity(
				context.getApplicationContext(), 1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The small icon is looked up by the drawable name hodo_small in the app's resources.
		int smallIcon = ImageTools.getDrawableInt(
				context.getApplicationContext(), "hodo_small");

		Builder builder = new Notification.Builder(
				context.getApplicationContext());

		builder.setSmallIcon(smallIcon);

		Bitmap largeIcon = ImageTools.zoomImage(icon, 64, 64);
		builder.setLargeIcon(largeIcon);

		builder.setContentTitle(title);

		builder.setContentText(message);
		builder.setContentIntent(pintent);

		builder.setAutoCancel(true);

		// Without a banner, the message is shown as expandable big text. With a banner, it is
		// scaled to 450x250 as a big picture and the message becomes the summary line.
		if (banner == null) {
			BigTextStyle bigTestStyle = new Notification.BigTextStyle();
			bigTestStyle.setBigContentTitle(title);
			bigTestStyle.bigText(message);
			builder.setStyle(bigTestStyle);
		} else {

			if (banner != null) {
				BigPictureStyle bigPicStyle = new Notification.BigPictureStyle();
				bigPicStyle.setBigContentTitle(title);

				Bitmap bBanner = ImageTools.zoomImage(banner, 450, 250);
				bigPicStyle.bigPicture(bBanner);
				bigPicStyle.setSummaryText(message);
				builder.setStyle(bigPicStyle);
			}
		}

		Notification notifi;
		notifi = builder.build();

		// DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
		notifi.defaults = Notification.DEFAULT_ALL;

		notifyManager.notify(1, notifi);
	}

	/**
	 * Returns the shorter of width and height, so 1920x1080 gives 1080 in either orientation.
	 */
	public static int getScreenWidth(DisplayMetrics metric) {
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		if (width > height) {
			width = height;
		}
		return width;
	}

	/**
	 * Returns the telephony device id, or an empty string if the call throws, for example without
	 * the phone-state permission.
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception e) {
		
		}
	
		return imei;
	}
	
	/**
	 * Takes the first three characters of the SIM operator code, the mobile country code; an empty
	 * or short code makes substring throw, and the result stays empty.
	 */
	public static String getCountry(Context context) {
		String country = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			country = manager.getSimOperator().substring(0,3);
		} catch (Exception e) {
			
		}
		return country;
	}
	
	/**
	 * Takes characters 3 and 4 of the SIM operator code, so 46692 gives 92. A string shorter than
	 * five characters throws, and the result stays empty.
	 */
	public static String getOperatorName(Context context) {
		String operatorName = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operatorName = manager.getSimOperator().substring(3,5);
		} catch (Exception e) {
			
		}
		return operatorName;
	}

	/**
	 * Reads the MAC from the current Wi-Fi connection info; if any step throws, the empty string
	 * is returned.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
		
		}
	
		return macAddress;
	}

	/**
	 * Returns true only when an active network exists and reports both connected and available; no
	 * active network gives false.
	 */
	public static boolean haveInternet(Context context) {

		boolean isConnect = false;

		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) { // 沒網路連接
			isConnect = false;
		} else { // 已經連接到網路
			if (!info.isAvailable()) {// 如果無法連到網路
				isConnect = false;
			} else {
				isConnect = true;
			}
		}
		return isConnect;
	}

	/**
	 * Formats a millisecond position with Chinese hour, minute and second units, leaving out zero
	 * hours and minutes. For example, 3725000 gives 1時2分5秒 and 5000 gives 5秒.
	 */
	public static String seek2Str(long seek) {
		String tempStr = "";
		long sec = 0;
		long min = 0;
		long hour = 0;

		// seek is cast to int before dividing, so positions above Integer.MAX_VALUE milliseconds
		// wrap around.
		sec = ((int) seek / 1000) % 60;
		min = ((int) seek / 1000 / 60) % 60;
		hour = ((int) seek / 1000 / 60 / 60) % 60;

		tempStr = tempStr + sec + "秒";

		if (min > 0) {
			tempStr = min + "分" + tempStr;
		}

		if (hour > 0) {
			tempStr = hour + "時" + tempStr;
		}
		return tempStr;
	}

	/**
	 * Reads the platform dimen status_bar_height by name; an identifier of 0 means it was not
	 * found, and the method returns 0.
	 */
	public static int getBarHeight(Context context) { 
		int height = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}
	
	/**
	 * Asks Play services for the advertising id. The call blocks, and on the main thread it throws
	 * IllegalStateException, which is caught here. Any caught failure leaves the empty string.
	 */
	public static String getAdvertisingId(Context context) {
		String advertisingId = "";

		try {
			advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		return advertisingId;
	}
}
