/*
 * Tests overlay ads shown over a visible banner: SplashaActivity for web pages and video,
 * SVideoActivity for XML video actions. Before each test, showBanner builds a host's banner and
 * marks its page loaded. Tests then send commands straight to banner.cmd.parserCmd, pop the
 * started intents with next() and build those activities with Robolectric. Video tests first
 * register their media with media() so Robolectric's MediaPlayer can prepare it. They then use
 * awaitPreparedListener to wait for the player a background thread prepares, and only after that
 * run the main looper. While a timer judges a video, ExampleHost.playing() runs a thread that is
 * interrupted in finally. Reports to the server are read with await.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alteto.example.ExampleHost;
import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.xmlAction.ActionController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Overlay ads over a visible banner: SplashaActivity (web, video) and SVideoActivity (XML video). */
public class OverlayAdsTest extends StandInServerTest {
	/**
	 * The host view; tests check its isPause flag and change its visibility.
	 */
	HodoADView view;
	BaseWebView banner;

	/** A host's banner, shown: the page of its first banner finished loading. */
	@Before
	public void showBanner() {
		// Static players are cleared first, so awaitPreparedListener does not pick up a player
		// left by an earlier test.
		VideoPool.isPrepare = false;
		VideoPool.mediaPlayer = null;
		SVideoActivity.mediaPlayer = null;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		view = new HodoADView(host, "overlay-app", 1);
		host.setContentView(view);
		idle();
		banner = view.firstBanner;
		WebViewClient client = shadowOf(banner.webView).getWebViewClient();
		// onPageStarted and then onPageFinished mark the page loaded, after which isVisable must
		// be true for overlays to open.
		client.onPageStarted(banner.webView, Parameter.bannerUrl, null);
		client.onPageFinished(banner.webView, Parameter.bannerUrl);
		assertTrue(banner.isVisable);
	}

	@Test
	public void splashPageOpensAtItsPlaceAndCloses() {
		// After the URL come x, y, width and height; the trailing 1 shows up in the intent as type
		// "banner".
		banner.cmd.parserCmd("openSplashAdView|" + server.url("/landing/ovl1.html") + "|CENTER|BOTTOM|300|100|1");
		Intent i = next();
		assertEquals(SplashaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(server.url("/landing/ovl1.html"), i.getStringExtra("path"));
		assertEquals("CENTER|BOTTOM|300|100|banner", i.getStringExtra("x") + "|" + i.getStringExtra("y") + "|"
				+ i.getIntExtra("width", 0) + "|" + i.getIntExtra("height", 0) + "|" + i.getStringExtra("type"));
		SplashaActivity a = Robolectric.buildActivity(SplashaActivity.class, i).setup().get();
		assertEquals(a.root, a.webBanner.getParent());
		// The banner's timers stay paused while the splash shows; closing it clears isPause along
		// with isSplasha.
		assertTrue("banner timers pause", view.isPause);
		WebView page = a.webBanner.webView;	// the banner's own page is paused while the splash shows
		// The close command comes through the splash's own webBanner page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Parameter.cmdUrl + "closeSplashAdView");
		assertTrue(a.isFinishing());
		assertFalse(Parameter.isSplasha);
		assertFalse(view.isPause);
	}

	@Test
	public void videoDoubleBannerPlaysAndItsTapOpensTheFullScreenAd() throws Exception {
		String video = media("/media/ovl1.mp4");
		// an auto-mode video that cannot be opened leaves no overlay flag behind
		banner.cmd.parserCmd("openXmlVideoDoubleBanner|" + server.url("/media/none.mp4") + "|0|0|320|180|0|1|mp4|auto");
		// Sets ad id ovl1 and type 1, which the click report later carries as "ovl1|1".
		banner.cmd.parserCmd("setBannerType|ovl1|1");
		banner.cmd.parserCmd("openVideoDoubleBanner|" + video + "|CENTER|BOTTOM|300|180|" + video);
		// The player prepares on another thread; the looper is idled only after it reaches
		// PREPARING, so the prepared callback runs during that idle.
		awaitPreparedListener(() -> VideoPool.mediaPlayer);
		idle();
		Intent i = next();
		assertEquals(SplashaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("video", i.getStringExtra("type"));
		SplashaActivity a = Robolectric.buildActivity(SplashaActivity.class, i).setup().get();
		// Creating the surface is what starts playback.
		ExampleHost.surfaceCreated(a.videoSurface.getHolder());
		assertTrue(VideoPool.mediaPlayer.isPlaying());
		int clicks = server.received("/click_recv.php").size();
		// The tap finishes the overlay, opens ADActivity with the video path and type "video", and
		// reports a click.
		a.videoSurface.performClick();
		Intent ad = next();
		assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(video + "|video", ad.getStringExtra("path") + "|" + ad.getStringExtra("type"));
		assertTrue(a.isFinishing());
		Map<String, String> click = await("/click_recv.php", clicks + 1).get(clicks);
		assertEquals("ovl1|1", click.get("adid") + "|" + click.get("type"));
	}

	@Test
	public void xmlVideoAutoModePrePlaysThenShowsButtonsAndItsTapRunsTheNextLevel() throws Exception {
		media("/media/ovl1.mp4");
		Thread playing = ExampleHost.playing();
		try {
			banner.cmd.parserCmd("exeXml|" + server.url("/action.php?adid=ovl1"));
			awaitPreparedListener(() -> SVideoActivity.mediaPlayer);
			idle();	// the prepared listener starts the timer and does not hold the main thread for its verdict
			// Right after the prepared callback nothing has started; the timer's verdict opens the
			// activity later, which until() waits for.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
			until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		} finally {
			// Interrupting ends the playing thread so it cannot outlive the test.
			playing.interrupt();
		}
		tapRunsNextLevel(shown(next()), "ovl1");
	}

	@Test
	public void xmlVideoActionModeLoadsItselfAndReportsItsEnd() throws Exception {
		media("/media/ovl1.mp4");
		banner.cmd.parserCmd("exeXml|" + server.url("/action.php?adid=ovl2"));
		Intent i = null;
		// The action XML comes from the server off the main thread, so this polls for up to 200 ×
		// 50 ms = 10 s.
		for (int n = 0; n < 200 && i == null; n++) {
			Thread.sleep(50);
			i = next();
		}
		assertEquals("action", i.getStringExtra("action_type"));
		// isSplasha is already set once the SVideoActivity intent is out.
		assertTrue(Parameter.isSplasha);
		int reports = server.received("/action_click.php").size();
		SVideoActivity a = shown(i);
		// media() registered a 30000 ms duration, so 31 s of looper time is past the video's end.
		idleFor(Duration.ofSeconds(31));	// the video plays to its end
		assertTrue(a.isFinishing());
		Map<String, String> end = await("/action_click.php", reports + 1).get(reports);
		assertEquals("video_finish|ovl2|1", end.get("actiontype") + "|" + end.get("adid") + "|" + end.get("actionid"));
		// The end report is followed by the next level's page, the ovl2 landing URL.
		assertEquals("auto_action runs the next level", server.url("/landing/ovl2.html"), next().getStringExtra("path"));
	}

	@Test
	public void overlayVideoIsDroppedWhenTheBannerHidesOrTheVideoDoesNotPlay() throws Exception {
		String video = media("/media/ovl1.mp4");
		banner.cmd.parserCmd("openVideoDoubleBanner|" + video + "|CENTER|BOTTOM|300|180|" + video);
		awaitPreparedListener(() -> VideoPool.mediaPlayer);
		// Hiding the view after the player prepared means no overlay starts, isSplasha clears and
		// the player reaches END.
		view.setVisibility(View.GONE);
		idle();
		assertNull(next());
		assertFalse(Parameter.isSplasha);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(VideoPool.mediaPlayer).getState());

		view.setVisibility(View.VISIBLE);
		Thread playing = ExampleHost.playing();
		try {
			banner.cmd.parserCmd("exeXml|" + server.url("/action.php?adid=ovl3"));
			awaitPreparedListener(() -> SVideoActivity.mediaPlayer);
			assertTrue("a second overlay waits while this one pre-plays", Parameter.isSplasha);
			// The ovl3 video is dropped after pre-play: isSplasha clears, nothing is started and
			// its player ends.
			until(() -> !Parameter.isSplasha);
		} finally {
			playing.interrupt();
		}
		assertNull(next());
		assertFalse(Parameter.isSplasha);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(SVideoActivity.mediaPlayer).getState());
	}

	/** With no staged actions SVideoActivity closes at once, in test mode too; a -1 size stays wrap at density 3. */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void sVideoActivityClosesWithoutActionsAndWrapsAMinusOneSize() {
		// Width and height of -1 are the values under test; "auto" is the action type.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SVideoActivity.class).putExtra("x", "CENTER")
				.putExtra("y", "BOTTOM").putExtra("width", -1).putExtra("height", -1).putExtra("action_type", "auto");
		// With tmpAction null the activity finishes during setup even in test mode; finally resets
		// Parameter.test so later tests do not run in test mode.
		PublicBean.tmpAction = null;
		Parameter.test = true;
		try {
			assertTrue(Robolectric.buildActivity(SVideoActivity.class, i).setup().get().isFinishing());
		} finally {
			Parameter.test = false;
		}
		// An empty action list lets the activity stay up, so adParams can be read.
		PublicBean.tmpAction = new ActionController();
		PublicBean.tmpAction.setActionData(new ArrayList<>());
		SVideoActivity.bannerview = null;
		SVideoActivity a = Robolectric.buildActivity(SVideoActivity.class, i).setup().get();
		// At xxhdpi the density is 3; the -1 width and height must come out as WRAP_CONTENT (-2),
		// not a value scaled by 3.
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, a.adParams.width);
		assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, a.adParams.height);
	}

	/** The started SVideoActivity with its surface created: it plays and shows the action's buttons. */
	static SVideoActivity shown(Intent i) throws InterruptedException {
		assertEquals(SVideoActivity.class.getName(), i.getComponent().getClassName());
		SVideoActivity a = Robolectric.buildActivity(SVideoActivity.class, i).setup().get();
		// surfaceView may appear only after setup; poll for up to 10 s, idling the looper each
		// time.
		for (int n = 0; n < 200 && a.surfaceView == null; n++) {
			Thread.sleep(50);
			idle();
		}
		ExampleHost.surfaceCreated(a.surfaceView.getHolder());
		idle();
		assertTrue(SVideoActivity.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, a.buttonLayout.getVisibility());
		// The action shown here has two buttons, and they are visible while the video plays.
		assertEquals(2, a.buttonLayout.getChildCount());
		return a;
	}

	static void tapRunsNextLevel(SVideoActivity a, String adid) throws InterruptedException {
		// Counted before the tap, so the tap's report is the entry at index reports.
		int reports = server.received("/action_click.php").size();
		a.surfaceView.performClick();
		Intent page = next();
		assertEquals(HodoWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url("/landing/" + adid + ".html"), page.getStringExtra("path"));
		assertTrue(a.isFinishing());
		Map<String, String> click = await("/action_click.php", reports + 1).get(reports);
		assertEquals("video_click|" + adid + "|1", click.get("actiontype") + "|" + click.get("adid") + "|" + click.get("actionid"));
	}

	/**
	 * Waits, without running the main looper, until the player a thread prepares has its prepared
	 * listener and prepareAsync has posted its event (the sleep after PREPARING lets the post land).
	 */
	static void awaitPreparedListener(Supplier<MediaPlayer> player) throws InterruptedException {
		for (int n = 0; n < 200; n++) {
			MediaPlayer mp = player.get();
			// The state is read before the sleep and the method returns after it, so at least 50
			// ms pass once PREPARING is seen.
			boolean preparing = mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.PREPARING;
			Thread.sleep(50);
			if (preparing)
				return;
		}
		// 200 tries × 50 ms gives up after 10 s.
		throw new AssertionError("no player prepares");
	}


	static Intent next() {
		// Read from the application, so it sees starts from any context, SplashaActivity and
		// SVideoActivity included; it pops the intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		// Runs only tasks already due; idleFor moves the looper clock forward for delayed ones.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}
}
