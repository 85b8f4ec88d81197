package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alteto.example.ExampleHost;
import com.alteto.listener.InterVideoListener;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InterstitialTest extends StandInServerTest {
	final List<String> heard = new ArrayList<>();

	/** A type-5 banner as a host creates it in its Activity, its listener set at once, its init run. */
	HodoADView hostBanner() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HodoADView view = new HodoADView(host, "demo-app", 5);
		InterADVideo.interV.setInterVideoListener(hostListener());
		host.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** The banner's page navigates to url. */
	static void navigate(BaseWebView banner, String url) {
		shadowOf(banner.webView).getWebViewClient().shouldOverrideUrlLoading(banner.webView, url);
	}

	/** The fields of the next request to path after the n already received. */
	static Map<String, String> nextRequest(String path, int n) throws InterruptedException {
		return await(path, n + 1).get(n);
	}

	static Intent started(Class<?> activity) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				assertEquals(activity.getName(), intent.getComponent().getClassName());
				return intent;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(activity + " not started");
	}

	/** The main looper runs until the view shows "X", 10 s at most; returns the texts it showed. */
	static List<String> countdown(android.widget.TextView view, Runnable eachStep) throws InterruptedException {
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < 200 && !seen.contains("X"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String text = view.getText().toString();
			if (text.length() > 0 && (seen.isEmpty() || !text.equals(seen.get(seen.size() - 1))))
				seen.add(text);
			if (!text.equals("X"))
				eachStep.run();
			Thread.sleep(50);
		}
		return seen;
	}

	InterVideoListener hostListener() {
		return new InterVideoListener() {
			public void onPrepare() { heard.add("onPrepare"); }
			public void onPlayVideo() { heard.add("onPlayVideo"); }
			public void onVideoFinish() { heard.add("onVideoFinish"); }
			public void onNoVideo() { heard.add("onNoVideo"); }
		};
	}

	/** Runs the main looper until the host's listener heard n calls, 10 s at most. */
	void hear(int n) throws InterruptedException {
		for (int i = 0; i < 200 && heard.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A page with xxtime=3 opens InterActivity; its close button counts 3, 2, 1, X and closes it; the next can open. */
	@Test
	public void pageInterstitialCountsDownClosesAndLetsTheNextOpen() throws Exception {
		HodoADView host = hostBanner();
		String page = server.url("/inter.html?xxtime=3&from=banner");
		navigate(host.firstBanner, page);
		Intent intent = started(InterActivity.class);
		assertEquals("3", intent.getStringExtra("quitSecond"));
		assertEquals("demo-app", intent.getStringExtra("appid"));

		InterActivity inter = Robolectric.buildActivity(InterActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		BaseWebView banner = inter.adView.firstBanner;
		WebViewClient client = shadowOf(banner.webView).getWebViewClient();
		client.onPageStarted(banner.webView, page, null);
		client.onPageFinished(banner.webView, page);
		assertEquals(inter.rootLayout, inter.adView.getParent());
		banner.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// a tap before "X" does not close it
		assertEquals(Arrays.asList("3", "2", "1", "X"), countdown(inter.closeButton, () -> {
			inter.closeButton.performClick();
			assertFalse(inter.isFinishing());
		}));
		inter.closeButton.performClick();
		// the page tap's finish, 3 s after it, finds the closed interstitial
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(inter.isFinishing());
		assertFalse(Parameter.isIntersitial || Parameter.isInter_Normal);

		navigate(host.firstBanner, page);
		assertEquals("3", started(InterActivity.class).getStringExtra("quitSecond"));
	}

	/** A tap on the interstitial's page finishes it 3 s later. */
	@Test
	public void tapOnPageInterstitialFinishesIt() throws Exception {
		navigate(hostBanner().firstBanner, server.url("/inter.html?xxtime=5"));
		InterActivity inter = Robolectric.buildActivity(InterActivity.class, started(InterActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		navigate(inter.adView.firstBanner, Parameter.cmdUrl + "setBannerType|ad1|1");
		inter.adView.firstBanner.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(inter.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(inter.isFinishing());
		assertFalse(Parameter.isInter_Normal);
	}

	/** exeXml on the type-5 banner: action XML, media prepared and checked, player with buttons, click, finish. */
	@Test
	public void videoInterstitialPlaysReportsClickAndFinish() throws Exception {
		HodoADView host = hostBanner();
		media("/media/ad1.mp4");
		int xml = server.received("/action.php").size(), clicks = server.received("/click_recv.php").size();
		Intent intent;
		// the video plays while its timer decides
		Thread clock = ExampleHost.playing();
		try {
			navigate(host.firstBanner, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=ad1"));
			assertEquals("ad1", nextRequest("/action.php", xml).get("adid"));
			until(() -> InterADVideo.interV.videoTimmer != null);
			assertTrue("the prepared listener does not hold the main thread for the verdict", heard.isEmpty());
			intent = started(InterVideoPlayer.class);
		} finally {
			clock.interrupt();
		}
		assertEquals(Arrays.asList("onPrepare"), heard);
		assertEquals(5, intent.getIntExtra("quitSecond", 0));

		ActivityController<InterVideoPlayer> c = Robolectric.buildActivity(InterVideoPlayer.class, intent).setup();
		InterVideoPlayer player = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		ExampleHost.surfaceCreated(player.surfaceHolder);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterADVideo.interV.getMediaPlayer().isPlaying());
		assertEquals(2, player.buttonLayout.getChildCount());
		assertEquals(View.VISIBLE, player.buttonLayout.getVisibility());
		assertEquals(Arrays.asList("onPrepare", "onPlayVideo"), heard);

		player.surfaceView.performClick();
		Map<String, String> click = nextRequest("/click_recv.php", clicks);
		assertEquals("ad1", click.get("adid"));
		assertEquals("demo-app", click.get("appid"));

		assertEquals(Arrays.asList("5", "4", "3", "2", "1", "X"), countdown(player.countdownView, () -> { }));
		assertTrue(Parameter.isInter_Video);
		player.countdownView.performClick();
		assertTrue(player.isFinishing());
		assertFalse(Parameter.isInter_Video);
		int reports = server.received("/action_click.php").size();
		c.pause().stop().destroy();
		Map<String, String> finish = nextRequest("/action_click.php", reports);
		assertEquals("video_finish", finish.get("actiontype"));
		assertEquals("ad1", finish.get("adid"));
		assertTrue(heard.contains("onVideoFinish"));
	}

	/** A video the timer rejects: no player, onNoVideo, and the banner can open an interstitial again. */
	@Test
	public void videoTheTimerRejectsOpensNoPlayer() throws Exception {
		HodoADView host = hostBanner();
		media("/media/ad4.mp4");
		int xml = server.received("/action.php").size();
		navigate(host.firstBanner, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=ad4"));
		nextRequest("/action.php", xml);
		hear(1);
		assertEquals(Arrays.asList("onNoVideo"), heard);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a video id the video-info lookup does not know: onNoVideo too, and no flag left set
		navigate(host.firstBanner, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=ad5"));
		hear(2);
		assertEquals(Arrays.asList("onNoVideo", "onNoVideo"), heard);
		navigate(host.firstBanner, server.url("/inter.html?xxtime=3"));
		assertNotNull(started(InterActivity.class));
	}
}
