/*
 * Gathers device and app parameters into a name-value list that banners post, and keeps appid,
 * uid, macaddress and vid in static fields that every instance shares. The constructor stores the
 * app id, setControllerListener must be called before initStart, and initStart fills the list and
 * then calls onInitDone. getParams hands out a copy of the list, and getParamsStr gives it
 * URL-encoded.
 */
package com.alteto;

import android.content.Context;
import android.location.Location;

import com.alteto.listener.ControllerListener;
import com.alteto.lib.util.GetLocation;
import com.alteto.lib.util.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The device parameters a banner posts, the same set as Avivid's. initStart gathers them and
 * tells the listener it is done.
 */
public class InitProcess {
	public static String appid = "";
	public static String uid = "";
	public static String macaddress = "";
	public static String vid = "";
	private List params = new ArrayList();
	private ControllerListener controllerListener;
	Context context;

	InitProcess(Context context, String appid) {
		this.context = context;
		InitProcess.appid = appid;
	}

	void setControllerListener(ControllerListener controllerListener) {
		this.controllerListener = controllerListener;
	}

	void initStart() {
		Parameter.getParamete(context);
		try {
			uid = HodoDevice.getIMEI(context);
			// A missing IMEI becomes an empty string, so the uid parameter is never null.
			if (uid == null)
				uid = "";
			macaddress = HodoDevice.getMacAddress(context);
			vid = Parameter.vid;
			addParams("appid", appid);
			addParams("uid", uid);
			addParams("macaddress", macaddress);
			addParams("vid", vid);
			addParams("sdkversion", "1.7.0");
			addParams("os", "android");
			addParams("ostype", "android");
			addParams("osversion", android.os.Build.VERSION.RELEASE);
			addParams("countrycode", HodoDevice.getCountry(context));
			addParams("carriername", HodoDevice.getOperatorName(context));
			addParams("mobileType", android.os.Build.MODEL);
			updateLocation();
			addParams("networkstate", HodoDevice.WifyOr3G(context));
		} catch (Exception e) {
			// If a step fails, the parameters added before it are kept, and onInitDone still runs
			// below.
			ReLog.e("init", "init e" + e);
		}
		controllerListener.onInitDone();
	}

	// one entry a name: a new value replaces the old one
	void addParams(String name, String value) {
		// Any earlier entry with the same name is removed before the new one is appended, so a
		// later call, such as a second updateLocation, replaces the old value.
		for (int i = 0; i < params.size(); i++) {
			if (((BasicNameValuePair) params.get(i)).getName().equals(name))
				params.remove(i);
		}
		params.add(new BasicNameValuePair(name, value));
	}

	public List getParams() {
		return new ArrayList(params);
	}

	public String getParamsStr() {
		// For example, appid abc and uid 12 give appid=abc&uid=12, with values encoded as UTF-8.
		return URLEncodedUtils.format(params, "UTF-8");
	}

	public void updateLocation() {
		Location location = new GetLocation(context).getLocation();
		// Without a location, both coordinates are sent as empty strings.
		addParams("latitude", location == null ? "" : location.getLatitude() + "");
		addParams("longitude", location == null ? "" : location.getLongitude() + "");
	}
}
