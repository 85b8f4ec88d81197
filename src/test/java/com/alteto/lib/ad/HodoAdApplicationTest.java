/*
 * Robolectric tests drive the application's region and ranging callbacks and its MY_HODO_BEACON
 * broadcast, then check what the server recorded on /parse_beacon.php and /request.php and which
 * notification was posted. start() records each path's request count before the test runs, so
 * posted() can index only this test's requests. until() drives the main looper while it waits for
 * results from background work. stop() clears requestEnabled so that the chain of timed requests
 * from one test does not run into the next.
 */
package com.alteto.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alteto.StandInServerTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Notification ads near beacons: the app's HodoAdApplication, the stand-in server's lib1 (a command) and lib2 (JSON). */
@Config(application = HodoAdApplication.class)
public class HodoAdApplicationTest extends StandInServerTest {
	/**
	 * Beacon id1 used by beacon() and expected back in the posted uuid field.
	 */
	static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
	HodoAdApplication app;
	ShadowNotificationManager notifications;
	/**
	 * The number of requests already recorded for each path when the test starts; posted() counts
	 * from here.
	 */
	final Map<String, Integer> before = new HashMap<>();

	@Before
	public void start() {
		// These are static flags, so they keep their values across tests in the same JVM; each
		// test sets them again.
		Parameter.doRequest = true;
		HodoAdApplication.broadcastEnabled = true;
		// as a device would: -rssi / 10 metres
		Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 10);
		app = (HodoAdApplication) RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The counts are taken before the main looper is idled below, so requests sent once it
		// runs count as this test's.
		for (String path : new String[] {"/parse_beacon.php", "/request.php"})
			before.put(path, server.received(path).size());
		// a device with Bluetooth LE, then the start's MY_HODO_BEACON
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Runs the work queued on the main thread, including the start-up broadcast, before any
		// test body.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		app.requestEnabled = false;	// ends the chain of timed requests
		// Clears the static calculator set in start() so it does not carry into later tests.
		Beacon.setDistanceCalculator(null);
	}

	/**
	 * Builds a beacon with major "1". Its txPower of -59 is ignored by the calculator set in
	 * start(), so distance is -rssi / 10 in int arithmetic: -60 gives 6.0, -90 gives 9.0, and -95
	 * also gives 9.0.
	 */
	static Beacon beacon(String minor, int rssi) {
		return new Beacon.Builder().setId1(UUID).setId2("1").setId3(minor).setRssi(rssi).setTxPower(-59).build();
	}

	/**
	 * Up to 200 rounds, each idling the main looper, calling got and sleeping 50 ms: about 10 s in
	 * all. Any non-null value ends the wait, a false Boolean included, so callers return null for
	 * "not yet".
	 */
	static <T> T until(Supplier<T> got) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = got.get();
			if (t != null)
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("waited 10 s");
	}

	/** The n-th request of this test to path. */
	Map<String, String> posted(String path, int n) throws InterruptedException {
		// n is 1-based. With before = 3 and n = 1, it waits for 4 recorded requests and returns
		// the one at index 3.
		return await(path, before.get(path) + n).get(before.get(path) + n - 1);
	}

	/** Waits for sendLog's toast (ToastThread posts it from its own thread). */
	static void toast(String text) throws InterruptedException {
		// A different latest toast maps to null, so until() keeps polling.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
	}

	/**
	 * The intent that the notification's PendingIntent would start when tapped.
	 */
	Intent target(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void nearestBeaconIsPostedAndItsAdNotified() throws Exception {
		app.didEnterRegion(app.region);
		// Minor 9 is 9 m away and minor 1 is 6 m away, so the post names minor 1 with distance
		// 6.0: the nearer beacon wins.
		app.didRangeBeaconsInRegion(Arrays.asList(beacon("9", -90), beacon("1", -60)), app.region);
		Map<String, String> info = posted("/parse_beacon.php", 1);
		assertEquals("com.alteto|" + UUID + "|1|1|6.0",
				info.get("appid") + "|" + info.get("uuid") + "|" + info.get("major") + "|" + info.get("minor") + "|" + info.get("distance"));
		Map<String, String> request = posted("/request.php", 1);
		// The server keeps fields in arrival order, so this checks the order the app sends them
		// in, not only the names.
		assertEquals(Arrays.asList("appid", "imei", "mac", "advertising_id", "country", "operator", "os", "sdk_version",
				"uuid", "major", "minor", "distance"), Arrays.asList(request.keySet().toArray()));
		// The ad request repeats exactly the fields and values of the beacon post.
		assertEquals(info, request);

		// The ad notification uses id 1; until() returns it once it exists.
		Notification n = until(() -> notifications.getNotification(1));
		assertEquals("Stand-in beacon sale", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Half price at the stand-in shop near you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The small icon is the app's hodo_small drawable, looked up by name.
		assertEquals(app.getResources().getIdentifier("hodo_small", "drawable", "com.alteto"), n.getSmallIcon().getResId());
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		assertTrue(server.received("/img/6A1B9A.png").size() >= 1);	// lib1's re-request may fetch it again
		assertEquals(Intent.ACTION_VIEW, target(n).getAction());
		assertEquals(server.url("/shop/lib1.html"), target(n).getDataString());
		assertNull(shadowOf(app).getNextStartedActivity());	// built, not started

		// lib1's next is 1 s: the timer asks again for the same beacon, until the user leaves the region
		assertEquals(request, posted("/request.php", 2));
		// Leaving the region replaces or cancels notification 1. The wait below ends on any other
		// value, null included.
		app.didExitRegion(app.region);
		until(() -> notifications.getNotification(1) != n ? n : null);
		// Waits past lib1's 1 s interval, runs the timer's turn, and gives any request 0.5 s to
		// arrive. The count stays at two, so leaving the region ended the chain.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();	// the timer's turn
		Thread.sleep(500);
		assertEquals(before.get("/request.php") + 2, server.received("/request.php").size());
	}

	@Test
	public void jsonActionIsNotifiedThroughLikeCmd() throws Exception {
		app.didEnterRegion(app.region);
		// Minor 2 matches the ad whose action is a like command, so the notification's target
		// comes from that command.
		app.didRangeBeaconsInRegion(Arrays.asList(beacon("2", -60)), app.region);
		Notification n = until(() -> notifications.getNotification(1));
		assertEquals("Stand-in like", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("http://127.0.0.1/like", target(n).getDataString());
	}

	@Test
	public void refusedBeaconPostsNothingAndAVisitAsksOnce() throws Exception {
		app.didEnterRegion(app.region);
		// Minor 9 matches no ad of this appid, so the server answers "disable": a toast and no
		// notification.
		app.didRangeBeaconsInRegion(Arrays.asList(beacon("9", -60)), app.region);
		toast("no ad: disable");
		assertEquals(0, notifications.size());
		// the next ranging of the visit posts the beacon only; a new visit asks again
		app.didRangeBeaconsInRegion(Arrays.asList(beacon("9", -60)), app.region);
		// The second ranging reaches /parse_beacon.php, but after 0.5 s /request.php still has
		// only the first request.
		posted("/parse_beacon.php", 2);
		Thread.sleep(500);
		assertEquals(before.get("/request.php") + 1, server.received("/request.php").size());
		// A new visit resets the one-request rule, so the same beacon brings a second
		// /request.php.
		app.didExitRegion(app.region);
		app.didEnterRegion(app.region);
		app.didRangeBeaconsInRegion(Arrays.asList(beacon("9", -60)), app.region);
		posted("/request.php", 2);
	}

	@Test
	public void myHodoBeaconSwitchesDetection() throws Exception {
		// The checks below rest on the state that start()'s broadcast left: requests on, the
		// region monitored and client_log stored.
		BeaconManager beacons = BeaconManager.getInstanceForApplication(app);
		assertTrue(app.requestEnabled);
		assertTrue(beacons.getMonitoredRegions().contains(app.region));
		assertTrue(app.getSharedPreferences("hodo_beacon", Context.MODE_PRIVATE).getBoolean("client_log", false));
		// another enable keeps detection on; disable stops it, and enable turns requests on again
		app.sendBroadcast(new Intent("MY_HODO_BEACON").putExtra("STATE", "enable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.requestEnabled);
		assertTrue(beacons.getMonitoredRegions().contains(app.region));
		// Disable turns requests off and stops monitoring the region, and shows a toast naming the
		// package.
		app.sendBroadcast(new Intent("MY_HODO_BEACON").putExtra("STATE", "disable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.requestEnabled);
		assertFalse(beacons.getMonitoredRegions().contains(app.region));
		toast("disable com.alteto");
		// Enable turns requests on again; the test checks requestEnabled and the toast, not
		// monitoring.
		app.sendBroadcast(new Intent("MY_HODO_BEACON").putExtra("STATE", "enable"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.requestEnabled);
		toast("enable com.alteto");
	}
}
