/*
 * Tests Avivid's once-ad flow against the server. perpareAD gets the sendad URL from the oncead
 * feed, or from the URL cached in preferences, then fetches the ad's action XML; the listener
 * records each callback in calls, in order. playVideo and the popup window then play the ad and
 * send impression, click and finish reports. Other tests cover the no-video cases, OnceAdInit
 * deriving report URLs from the cached URL, and addParams replacing a name. Reports are counted
 * before each step and awaited after it, because the server's lists may already hold earlier
 * requests.
 */
package com.alteto.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alteto.example.ExampleHost;
import com.alteto.StandInServerTest;
import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.listener.ControllerListener;
import com.alteto.listener.OnceAdListener;
import com.alteto.unit.Parameter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

public class AvividTest extends StandInServerTest {
	/**
	 * Callbacks may add from threads other than the test's; a CopyOnWriteArrayList lets the test
	 * read while they add.
	 */
	final List<String> calls = new CopyOnWriteArrayList<>();
	Activity host;

	/**
	 * Appends each callback's name, so the tests can assert the exact sequence.
	 */
	final OnceAdListener listener = new OnceAdListener() {
		public void onPrepare() { calls.add("onPrepare"); }
		public void onPlayVideo() { calls.add("onPlayVideo"); }
		public void onVideoFinish() { calls.add("onVideoFinish"); }
		public void onNoVideo() { calls.add("onNoVideo"); }
	};

	@Before
	public void startHost() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Sets up, before every test, the two media paths that the ads use.
		media("/media/ad1.mp4");
		media("/media/ad4.mp4");
	}

	/** A host's perpareAD; while the VideoTimmer judges the playing video, another thread moves
	 * the looper (media) clock on 500 ms every 100 ms (5 s per real second). */
	Avivid prepare(String appid) throws Exception {
		// A new Avivid for appid whose callbacks go to calls. The clock thread is interrupted and
		// joined in finally, so it never outlives the call.
		Avivid ad = new Avivid(host, appid);
		ad.setOnceAdListener(listener);
		Thread clock = ExampleHost.playing();
		try {
			prepare(ad);
		} finally {
			clock.interrupt();
			clock.join();
		}
		return ad;
	}

	/** perpareAD, then the main looper runs until the listener hears, 20 s at most. */
	void prepare(Avivid ad) throws InterruptedException {
		// Cleared first, so calls holds only this prepare's callbacks.
		calls.clear();
		ad.perpareAD();
		// 400 rounds of 50 ms is 20 s. The wait ends at the first callback; later ones are not
		// waited for.
		for (int i = 0; i < 400 && calls.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static Map<String, String> last(List<Map<String, String>> got) {
		return got.get(got.size() - 1);
	}

	@Test
	public void playsFullScreenAdAndReports() throws Exception {
		// The feed count before this test, so the second prepare below can show that it made no
		// further feed request.
		int feeds = server.received("/oncead.php").size();
		Avivid ad = prepare("demo-app");
		assertEquals(List.of("onPrepare"), calls);
		assertEquals(feeds + 1, server.received("/oncead.php").size());
		// The sendad URL from the feed is cached under onceAdUrl in hodo_oncead.
		assertEquals(server.url("/sendad.php"), host.getSharedPreferences("hodo_oncead", 0).getString("onceAdUrl", ""));
		assertEquals("demo-app", last(server.received("/sendad.php")).get("appid"));
		assertEquals("ad1", last(server.received("/action.php")).get("adid"));

		ad.setVidoOrientation(Avivid.PORTRAIT);
		ad.playVideo();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(OnceVideoPlayer.class.getName(), started.getComponent().getClassName());
		// Counted before the player is set up, because setup sends the impression.
		int shown = server.received("/send_impression.php").size();
		ActivityController<OnceVideoPlayer> c = Robolectric.buildActivity(OnceVideoPlayer.class, started).setup();
		OnceVideoPlayer player = c.get();
		// PORTRAIT set on the Avivid reaches the player as its requested orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals("ad1", last(await("/send_impression.php", shown + 1)).get("adid"));
		assertTrue(calls.contains("onPlayVideo"));
		ExampleHost.surfaceCreated(player.surfaceView.getHolder());
		// After the surface is lost and a new one is created, the player binds the new holder.
		assertTrue(takesNewSurface(player.surfaceView));

		int clicks = server.received("/click_recv.php").size();
		player.surfaceView.performClick();
		Map<String, String> click = last(await("/click_recv.php", clicks + 1));
		assertEquals("ad1", click.get("adid"));
		assertEquals("demo-app", click.get("appid"));
		// The click stores the ad id and type "0" in hodo_ck before opening HodoWebActivity.
		SharedPreferences ck = host.getSharedPreferences("hodo_ck", Context.MODE_PRIVATE);
		assertEquals("ad1", ck.getString("adid", ""));
		assertEquals("0", ck.getString("type", ""));
		assertEquals(HodoWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		int finishes = server.received("/video_click.php").size();
		player.closeButton.performClick();
		assertTrue(player.isFinishing());
		c.pause().stop().destroy();
		Map<String, String> fin = last(await("/video_click.php", finishes + 1));
		assertEquals("video_finish", fin.get("actiontype"));
		assertEquals("ad1", fin.get("adid"));
		// Closing adds onVideoFinish after the two earlier callbacks, so the whole sequence is
		// exact.
		assertEquals(List.of("onPrepare", "onPlayVideo", "onVideoFinish"), calls);

		// the app's next start: the cached sendad URL, no feed
		int sends = server.received("/sendad.php").size();
		// A second prepare makes one more /sendad.php request, while the /oncead.php count stays
		// at feeds + 1.
		prepare("demo-app");
		assertEquals(List.of("onPrepare"), calls);
		assertEquals(sends + 1, server.received("/sendad.php").size());
		assertEquals(feeds + 1, server.received("/oncead.php").size());
	}

	@Test
	public void popupPlaysOverHostAndCloses() throws Exception {
		prepare("demo-app");
		assertEquals(List.of("onPrepare"), calls);
		int shown = server.received("/send_impression.php").size();
		// The popup plays over the host activity instead of starting a player activity.
		OnceVideoPlayerPopWindows pop = new OnceVideoPlayerPopWindows(host, true);
		pop.sendPop();
		await("/send_impression.php", shown + 1);
		assertTrue(pop.popupWindow.isShowing());
		assertTrue(calls.contains("onPlayVideo"));
		ExampleHost.surfaceCreated(pop.surfaceView.getHolder());
		assertTrue(takesNewSurface(pop.surfaceView));

		int finishes = server.received("/video_click.php").size();
		pop.closeButton.performClick();
		// The close button dismisses the popup and sends the video_finish report.
		assertFalse(pop.popupWindow.isShowing());
		assertEquals("video_finish", last(await("/video_click.php", finishes + 1)).get("actiontype"));
		assertEquals(List.of("onPrepare", "onPlayVideo", "onVideoFinish"), calls);
	}

	/** The app back from the background: the surface goes and a new one comes; true if the player binds the new one. */
	static boolean takesNewSurface(SurfaceView view) {
		// Mimics losing and regaining the surface: each registered callback sees the old holder
		// destroyed, then a fresh one created. The fresh holder's getSurface() sets the flag, so
		// the result is true if any callback asks the new holder for its surface.
		boolean[] bound = {false};
		SurfaceHolder fresh = new ShadowSurfaceView.FakeSurfaceHolder() {
			public Surface getSurface() { bound[0] = true; return null; }
		};
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
			cb.surfaceDestroyed(view.getHolder());
			cb.surfaceCreated(fresh);
		}
		return bound[0];
	}

	@Test
	public void preparedCallbackDoesNotWaitForTheVerdict() throws Exception {
		// No clock thread here, so the video position never advances.
		Avivid ad = new Avivid(host, "demo-app");
		ad.setOnceAdListener(listener);
		ad.perpareAD();
		// Waits only until the timer exists, at most 20 s.
		for (int i = 0; i < 400 && ad.videoTimmer == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(calls.isEmpty());	// onPrepared has returned; the timer has not judged yet
		// The verdict comes later; with no clock moving the video, it is onNoVideo.
		for (int i = 0; i < 400 && calls.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(List.of("onNoVideo"), calls);	// heard on the main thread; no clock moved the video on
	}

	@Test
	public void noVideoWhenDisabledStalledOrOffline() throws Exception {
		// prepared again, the ad whose video played before does not play now: a new verdict
		Avivid again = prepare("demo-app");
		assertEquals(List.of("onPrepare"), calls);
		prepare(again);
		assertEquals(List.of("onNoVideo"), calls);
		int sends = server.received("/sendad.php").size();
		// adOf finds no ad for this appid, so /sendad.php answers "disable": one more request and
		// onNoVideo.
		prepare("nobody-app");	// the server's "disable"
		assertEquals(List.of("onNoVideo"), calls);
		assertEquals(sends + 1, server.received("/sendad.php").size());

		// stall-app's ad plays less than play_check_time by check_time, so the timer gives no
		// video and isPrepare() stays false.
		Avivid stalled = prepare("stall-app");	// plays less than play_check_time by check_time
		assertEquals(List.of("onNoVideo"), calls);
		assertFalse(stalled.isPrepare());

		// With no active network, prepare reports onNoVideo. The final count of sends + 2 comes
		// from nobody-app and stall-app, so offline sends no /sendad.php.
		shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		prepare("demo-app");
		assertEquals(List.of("onNoVideo"), calls);
		assertEquals(sends + 2, server.received("/sendad.php").size());
	}

	@Test
	public void onceAdInitDerivesReportUrlsFromCachedUrl() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each report URL replaces sendad.php in the cached URL with its own file name in the same
		// directory.
		app.getSharedPreferences("hodo_oncead", 0).edit().putString("onceAdUrl", "http://h.test/v2/sendad.php").commit();
		OnceAdInit init = new OnceAdInit(app);
		List<String> got = new CopyOnWriteArrayList<>();
		init.setControllerListener(new ControllerListener() {
			public void onInitDone() { got.add("done"); }
			public void onInitFailed() { got.add("failed"); }
			public void onEnable() { }
			public void onDisable() { }
		});
		init.initStart();
		assertEquals(List.of("done"), got);	// at once, on the caller's thread
		assertEquals("http://h.test/v2/send_impression.php", init.impressionUrl);
		assertEquals("http://h.test/v2/video_click.php", init.videoClickUrl);
		assertEquals("http://h.test/v2/click_recv.php", init.clickRecvUrl);

		// a feed URL without sendad.php: init fails and the URL is not cached for the next start
		app.getSharedPreferences("hodo_oncead", 0).edit().clear().commit();
		// A separate server whose feed names a URL without sendad.php.
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", ex -> {
			byte[] b = "<oncead><URL url=\"http://h.test/v2/ad.php\"/></oncead>".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		feed.start();
		// Parameter.onceAdXml is static, so the next initStart fetches from this server.
		Parameter.onceAdXml = "http://127.0.0.1:" + feed.getAddress().getPort() + "/oncead.php";
		// Gives init an empty parameter list for the second run.
		init.setParams(new ArrayList());
		got.clear();
		init.initStart();
		// Init now runs off the caller's thread: up to 200 sleeps of 50 ms, about 10 s, for the
		// listener.
		for (int i = 0; i < 200 && got.isEmpty(); i++)
			Thread.sleep(50);
		// The feed server is stopped before the assertions, so a failed assertion does not leave
		// it running.
		feed.stop(0);
		assertEquals(List.of("failed"), got);
		// A failed init leaves onceAdUrl unset, so the next start fetches the feed again.
		assertEquals("", app.getSharedPreferences("hodo_oncead", 0).getString("onceAdUrl", ""));
	}

	@Test
	public void addParamsKeepsOneEntryPerNameAtTheEnd() {
		Avivid ad = new Avivid(RuntimeEnvironment.getApplication(), "demo-app");
		int n = ad.getParams().size();
		// appid already exists, so it is moved to the end with its new value; adid is new and is
		// added after it. The size grows by one.
		ad.addParams("appid", "other");
		ad.addParams("adid", "ad1");
		List p = ad.getParams();
		assertEquals(n + 1, p.size());
		assertEquals(new BasicNameValuePair("appid", "other"), p.get(p.size() - 2));
		assertEquals(new BasicNameValuePair("adid", "ad1"), p.get(p.size() - 1));
		assertEquals(1, p.stream().filter(v -> ((BasicNameValuePair) v).getName().equals("appid")).count());
	}
}
