/*
 * Robolectric tests of HodoADView placed as a host would place it. The banner page's part is
 * played by calling the web view's client directly: onPageStarted, shouldOverrideUrlLoading with
 * cmdUrl plus a command, then onPageFinished. Server posts are counted against a per-test baseline
 * taken in @Before. The tests cover showing and swapping banners, click and stay reports, the
 * failure paths, the request window and the two video banners.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alteto.example.ExampleHost;
import com.alteto.example.PostingWebView;
import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.listener.HodoADListener;
import com.alteto.unit.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Installs the PostingWebView shadow for every test in this class.
 */
@Config(shadows = PostingWebView.class)
public class BannerTest extends StandInServerTest {
	final List<String> calls = new ArrayList<>();
	final Map<String, Integer> before = new HashMap<>();
	Activity host;

	@Before
	public void baseline() {
		// The server keeps posts across tests, so nth and count subtract these per-path counts.
		for (String path : Arrays.asList("/banner.php", "/click_recv.php", "/click_stay.php", "/action_click.php"))
			before.put(path, server.received(path).size());
	}

	/** The n-th request of this test to path, waited for. */
	Map<String, String> nth(String path, int n) throws InterruptedException {
		// With a baseline of 2 and n = 1, it waits for 3 posts and returns index 2.
		return await(path, before.get(path) + n).get(before.get(path) + n - 1);
	}

	int count(String path) {
		return server.received(path).size() - before.get(path);
	}

	/** As a host does: its Activity shows a HodoADView with the host's appid and listener. */
	HodoADView place(String appid, int type) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		HodoADView view = new HodoADView(host, appid, type);
		view.setHodoADListener(new HodoADListener() {
			public void onGetBanner() { calls.add("get"); }
			public void onFailed(String msg) { calls.add("failed " + msg); }
			public void onBannerChange() { calls.add("change"); }
		});
		host.setContentView(view);
		// Runs the tasks the view posted while being built, including its first banner request.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** The page's part: it starts, navigates to the commands, finishes. */
	static void load(BaseWebView banner, String... cmds) {
		WebViewClient client = shadowOf(banner.webView).getWebViewClient();
		// The commands fall between page start and finish, as a page's own navigations would.
		client.onPageStarted(banner.webView, Parameter.bannerUrl, null);
		for (String cmd : cmds)
			go(banner, cmd);
		client.onPageFinished(banner.webView, Parameter.bannerUrl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page navigates to one of its commands. */
	static void go(BaseWebView banner, String cmd) {
		shadowOf(banner.webView).getWebViewClient().shouldOverrideUrlLoading(banner.webView, Parameter.cmdUrl + cmd);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerShowsSwapsReportsClickAndStay() throws Exception {
		HodoADView view = place("demo-app", 1);
		Map<String, String> post = nth("/banner.php", 1);
		assertEquals("demo-app", post.get("appid"));
		assertTrue(post.keySet().containsAll(Arrays.asList("uid", "macaddress", "vid", "sdkversion", "osversion",
				"countrycode", "carriername", "mobileType", "latitude", "longitude", "networkstate")));
		// The size goes out in float form, so a width w is posted as "w.0".
		assertEquals(Parameter.bannerWidth + ".0", post.get("bannerWidth"));
		assertEquals(Parameter.bannerHight + ".0", post.get("bannerHeight"));

		load(view.firstBanner, "setBannerType|ad1|1");
		assertEquals(Arrays.asList("get"), calls);
		assertEquals(View.VISIBLE, view.firstBanner.getVisibility());
		// Once the page finishes, the view starts the page's swap timer by loading this javascript
		// URL.
		assertEquals("javascript:hodo.startTimer(bannerChangeTime)", shadowOf(view.firstBanner.webView).getLastLoadedUrl());

		// Taken before the tap, so it bounds the stay time from above.
		long tap = new Date().getTime();
		// A single ACTION_UP at (5,5) is what counts as the tap.
		view.firstBanner.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		Map<String, String> click = nth("/click_recv.php", 1);
		assertEquals("ad1", click.get("adid"));
		assertEquals("demo-app", click.get("appid"));

		// BannerChange makes the view request into the second banner. Loading that banner fires
		// onBannerChange and hides the first.
		go(view.firstBanner, "BannerChange");
		nth("/banner.php", 2);
		load(view.secondBanner);
		assertEquals(Arrays.asList("get", "change"), calls);
		assertEquals(View.VISIBLE, view.secondBanner.getVisibility());
		assertEquals(View.INVISIBLE, view.firstBanner.getVisibility());

		// back from the landing page 5 s later: the stay time goes up and the record is spent
		until(() -> !Parameter.isUpload);
		SharedPreferences ck = host.getSharedPreferences("hodo_ck", 0);
		// Backdating the stored click time by 5000 ms stands for 5 s away without sleeping. If the
		// tap was 1.2 s ago, staytime must be 5 or 6.
		ck.edit().putLong("time", ck.getLong("time", 0) - 5000).commit();
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		Map<String, String> stay = nth("/click_stay.php", 1);
		assertEquals("ad1", stay.get("adid"));
		int staytime = Integer.parseInt(stay.get("staytime"));
		assertTrue(staytime >= 5 && staytime <= 5 + (new Date().getTime() - tap) / 1000);
		until(() -> !Parameter.isUpload);
		// A finished stay upload removes the record, so a later return uploads nothing.
		assertFalse(ck.contains("adid"));
		assertEquals(1, count("/click_recv.php"));
	}

	@Test
	public void disableLoadErrorAndRequestLimitFail() throws Exception {
		HodoADView view = place("no-such-app", 1);
		nth("/banner.php", 1);
		// The disable command reports "no ad" to the listener and hides the whole view.
		load(view.firstBanner, "disable");
		assertEquals(Arrays.asList("failed no ad"), calls);
		assertEquals(View.GONE, view.getVisibility());

		calls.clear();
		view = place("demo-app", 1);
		nth("/banner.php", 2);
		// The listener receives the error's description, not its code.
		shadowOf(view.firstBanner.webView).getWebViewClient().onReceivedError(view.firstBanner.webView, -6, "net::ERR_CONNECTION_REFUSED", Parameter.bannerUrl);
		assertEquals(Arrays.asList("failed net::ERR_CONNECTION_REFUSED"), calls);
		assertEquals(View.GONE, view.getVisibility());

		// the window's requests are used up: the banner loads the disable command, not the ad
		calls.clear();
		// Over the limit, requestBanner posts nothing (the count stays 2) and loads the disable
		// command instead.
		RequestConuter.requestCount = Parameter.MAX_REQUEST_NUM + 1;
		view.firstBanner.requestBanner();
		assertEquals(2, count("/banner.php"));
		String disable = shadowOf(view.firstBanner.webView).getLastLoadedUrl();
		assertEquals(Parameter.cmdUrl + "disable", disable);
		// The failure comes from finishing that disable page, as with a served one.
		shadowOf(view.firstBanner.webView).getWebViewClient().onPageFinished(view.firstBanner.webView, disable);
		assertEquals(Arrays.asList("failed no ad"), calls);
	}

	@Test
	public void videoInTheBannerAndItsClick() throws Exception {
		String video = media("/media/bn1.mp4"), landing = server.url("/landing/bn1.html");
		HodoADView view = place("banner-app", 3);
		nth("/banner.php", 1);
		BaseWebView banner = view.firstBanner;
		load(banner, "setBannerType|bn1|1");

		// openXmlVideoBanner: the action XML's video plays in the banner with its buttons and a mute button
		go(banner, "exeXml|" + server.url("/action.php?adid=bn1"));
		until(() -> banner.videoView != null);
		assertEquals(banner, banner.videoView.getParent());
		// The test prepares a real player on the media itself and hands it to the listener the
		// banner registered on its video view.
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(video);
		player.prepare();
		shadowOf(banner.videoView).getOnPreparedListener().onPrepared(player);
		until(() -> banner.videoPlaying);
		assertEquals(View.GONE, banner.webView.getVisibility());
		assertEquals(banner, banner.muteButton.getParent());
		banner.muteButton.performClick();
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);	// sound on
		// A tap reports video_click, opens the landing page in HodoWebActivity and drops the
		// banner's video view.
		banner.performClick();
		Map<String, String> click = nth("/action_click.php", 1);
		assertEquals("video_click", click.get("actiontype"));
		assertEquals("bn1", click.get("adid"));
		Intent next = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals(HodoWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(landing, next.getStringExtra("path"));
		assertEquals(null, banner.videoView);

		// openVideoBanner: VideoPool's player over the banner; a tap reports the click and opens the video ad
		go(banner, "openVideoBanner|" + video + "|" + landing);
		until(() -> view.videoSurface != null);
		assertEquals(banner.adHeight, view.videoSurface.getLayoutParams().height);
		// Triggers the surface-created path by hand; only after it does VideoPool's player run.
		ExampleHost.surfaceCreated(view.videoSurface.getHolder());
		assertTrue(VideoPool.mediaPlayer.isPlaying());
		view.videoSurface.performClick();
		click = nth("/click_recv.php", 1);
		assertEquals("bn1", click.get("adid"));
		assertEquals("1", click.get("type"));
		next = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals(ADActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(landing, next.getStringExtra("path"));
		assertEquals("video", next.getStringExtra("type"));
	}

	@Test
	public void requestWindow() {
		// Seven calls pass and the eighth is refused.
		for (int i = 0; i < 7; i++)
			assertTrue(RequestConuter.canRequest());
		assertFalse(RequestConuter.canRequest());
		// Backdating the window start by MAX_TIME plus 1 s, 61 s with MAX_TIME = 60, opens a new
		// window with the same allowance.
		RequestConuter.startDate = new Date(new Date().getTime() - Parameter.MAX_TIME * 1000 - 1000);
		for (int i = 0; i < 7; i++)
			assertTrue(RequestConuter.canRequest());
		assertFalse(RequestConuter.canRequest());
	}

	@Test
	public void clickRecordAndItsStayUpload() throws Exception {
		HodoADView view = place("demo-app", 1);
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		// Returning with no click record starts no upload.
		assertFalse(Parameter.isUpload);	// no record: nothing to upload

		// Writes the hodo_ck record and starts the click post, which clears isUpload when done.
		Parameter.reportClick(host, 1, "ad9");
		until(() -> !Parameter.isUpload);

		Parameter.isUpload = true;	// an upload runs: the record waits
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		// A negative check: the half second gives a wrongly started upload time to reach the
		// server.
		Thread.sleep(500);
		assertEquals(0, count("/click_stay.php"));
		Parameter.isUpload = false;
		// Becoming invisible never starts an upload.
		view.dispatchWindowVisibilityChanged(View.INVISIBLE);
		assertFalse(Parameter.isUpload);
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertEquals("ad9", nth("/click_stay.php", 1).get("adid"));
		until(() -> !Parameter.isUpload);
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		// The record was removed by the upload above, so this return finds nothing to send.
		assertFalse(Parameter.isUpload);	// the record is spent
	}
}
