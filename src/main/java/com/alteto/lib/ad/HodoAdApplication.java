package com.alteto.lib.ad;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

/**
 * An app's Application that watches the shop beacons' region, ranges the nearest beacon, posts it to
 * collectBeaconUrl and shows the ad requestADUrl answers for it as a notification. At start it
 * sends itself "MY_HODO_BEACON" with STATE=enable, which BeaconReceiver turns into detection.
 */
public class HodoAdApplication extends Application implements BootstrapNotifier, RangeNotifier {
	static final String TAG = "HodoAdApplication";
	static boolean broadcastEnabled = true;
	boolean mainDetectActive = true;
	boolean requestEnabled = false;
	RegionBootstrap regionBootstrap;
	Region region = new Region("hodo_beacon", null, null, null);
	Beacon nearestBeacon;
	String lastLogMessage = "";
	TimeStamp timeStamp;

	@Override
	public void onCreate() {
		super.onCreate();
		Parameter.metrics = getResources().getDisplayMetrics();
		Parameter.isLog = getSharedPreferences("hodo_beacon", MODE_PRIVATE).getBoolean("client_log", false);
		timeStamp = new TimeStamp(this);
		registerReceiver(new BeaconReceiver(this), new IntentFilter("MY_HODO_BEACON"));
		sendBroadcast(new Intent("MY_HODO_BEACON").putExtra("STATE", "enable"));
	}

	void detectBeaconRegion() {
		sendLog("detect " + getPackageName());
		regionBootstrap = new RegionBootstrap(this, region);
	}

	@Override
	public void didEnterRegion(Region region) {
		sendLog("enter " + region.getUniqueId());
		Parameter.isInRegion = true;
		BeaconManager.getInstanceForApplication(this).addRangeNotifier(this);
		BeaconManager.getInstanceForApplication(this).startRangingBeacons(region);
	}

	@Override
	public void didExitRegion(Region region) {
		sendLog("exit " + region.getUniqueId());
		Parameter.isInRegion = false;
		// the next visit asks for an ad again
		Parameter.doRequest = true;
		BeaconManager.getInstanceForApplication(this).stopRangingBeacons(region);
	}

	@Override
	public void didDetermineStateForRegion(int state, Region region) {
		ReLog.d(TAG, "state " + state + " " + region.getUniqueId());
	}

	/**
	 * Each ranging posts the nearest beacon; the first one of a visit also asks for an ad, which
	 * the answer's timer then repeats.
	 */
	@Override
	public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
		Beacon nearest = null;
		for (Beacon beacon : beacons) {
			if (nearest == null || beacon.getDistance() < nearest.getDistance())
				nearest = beacon;
		}
		if (nearest == null)
			return;
		nearestBeacon = nearest;
		new Thread(new BeaconInfoTask(this)).start();
		if (Parameter.doRequest) {
			Parameter.doRequest = false;
			doRequest();
		}
	}

	// asks only while in the region: after didExitRegion the answer's timer chain ends
	void doRequest() {
		if (requestEnabled && Parameter.isInRegion)
			new AdRequestThread(this).start();
	}

	void sendBeaconInfo(Beacon beacon) {
		ReLog.d(TAG, "sendBeaconInfo " + beaconPost(Parameter.collectBeaconUrl, beacon).requestStr());
	}

	// the device and the beacon, as both requests post them
	PostHttp beaconPost(String url, Beacon beacon) {
		PostHttp post = new PostHttp(url, null);
		post.addParams("appid", getPackageName());
		post.addParams("imei", Parameter.getIMEI(this));
		post.addParams("mac", Parameter.getMacAddress(this));
		post.addParams("advertising_id", Parameter.getAdvertisingId(this));
		post.addParams("country", Parameter.getCountry(this));
		post.addParams("operator", Parameter.getOperatorName(this));
		post.addParams("os", Parameter.os);
		post.addParams("sdk_version", Parameter.sdk_version);
		post.addParams("uuid", beacon.getId1().toString());
		post.addParams("major", beacon.getId2().toString());
		post.addParams("minor", beacon.getId3().toString());
		post.addParams("distance", beacon.getDistance() + "");
		return post;
	}

	// client logging: sendLog's lines show as toasts, kept on across starts
	void enableClientLog() {
		setClientLogPreferences();
		startClientLog();
	}

	void setClientLogPreferences() {
		getSharedPreferences("hodo_beacon", MODE_PRIVATE).edit().putBoolean("client_log", true).commit();
	}

	static void startClientLog() {
		Parameter.isLog = true;
	}

	void sendLog(String message) {
		ReLog.d(TAG, message);
		if (Parameter.isLog) {
			lastLogMessage = message;
			new ToastThread(this).start();
		}
	}
}
