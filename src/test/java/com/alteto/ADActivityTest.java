/*
 * Robolectric tests that hand the video commands to a banner's HodoCmd, then build ADActivity from
 * the intent the command queued. They check playback, the action button and the posts the test
 * server receives. The xml variants first run exeXml, so the banner holds an action controller
 * when the activity starts. Report counts are offsets from the number of action_click posts seen
 * in @Before, because the server keeps earlier tests' posts.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The full-screen ad: the three commands, as the banner's HodoCmd hands them on, open ADActivity. */
public class ADActivityTest extends StandInServerTest {
	HodoADView banner;
	HodoCmd cmd;
	int reports;

	@Before
	public void banner() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		banner = new HodoADView(host, "adact-app", 1);
		idle();
		cmd = banner.firstBanner.cmd;
		// tapButton reads its click at this offset. With reports = 3 it waits for 4 posts and
		// takes index 3.
		reports = server.received("/action_click.php").size();
	}

	static void idle() {
		// Robolectric's main looper only runs posted tasks when it is idled, so each step that
		// posts work to the UI thread is followed by idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int seconds) {
		// Advances the looper clock too, so tasks delayed by up to that many seconds run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** exeXml of the stand-in action XML, as a banner page runs it; returns once the banner holds the controller. */
	void exeXml() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The parser works on another thread, so the test waits on a latch rather than idling the
		// looper.
		HodoCmd.icaputure = c -> {
			if (c.equals("loadVideoXml"))	// the XML's action 1, run by exeAction after setActionController
				done.countDown();
		};
		cmd.parserCmd("exeXml|" + server.url("/action.php?adid=adact"));
		assertTrue(done.await(10, TimeUnit.SECONDS));	// the base's @Before clears icaputure
	}

	/** The activity the command started, with that type, built as the system would. */
	ActivityController<ADActivity> started(String type) {
		// Pops the queued intent. It returns null when the command started nothing, which
		// nonNumericNowLevelStartsNothing relies on.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("type"));
		// setup runs create, start and resume, as the system would for the queued intent.
		ActivityController<ADActivity> c = Robolectric.buildActivity(ADActivity.class, intent).setup();
		assertTrue(Parameter.isAdActivity);
		assertTrue(banner.isPause);
		return c;
	}

	/** The button of action 2 shows 2 s in; a tap reports it. */
	void tapButton(ADActivity a) throws InterruptedException {
		LinearLayout buttons = a.actionController.buttonLayout;
		assertEquals(1, buttons.getChildCount());
		assertEquals(View.GONE, buttons.getVisibility());
		// The layout stays GONE until a delayed task runs, so advancing the clock 2 s is what
		// makes it visible.
		idleFor(2);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		buttons.getChildAt(0).performClick();
		Map<String, String> click = await("/action_click.php", reports + 1).get(reports);
		// Joined into one string so a single assert checks all four fields: action 2, button id 1.
		assertEquals("button_click|adact|2|1", click.get("actiontype") + "|" + click.get("adid") + "|"
				+ click.get("actionid") + "|" + click.get("bid"));
	}

	/** Closing reports video_finish, clears the flag and resumes the banner. */
	void close(ActivityController<ADActivity> c) throws InterruptedException {
		// Counted right before closing, so the awaited post is the first one closing causes.
		int n = server.received("/action_click.php").size();
		c.pause().stop().destroy();
		assertFalse(Parameter.isAdActivity);
		assertFalse(banner.isPause);
		Map<String, String> finish = await("/action_click.php", n + 1).get(n);
		assertEquals("video_finish|adact|2", finish.get("actiontype") + "|" + finish.get("adid") + "|" + finish.get("actionid"));
	}

	@Test
	public void videoPlaysFullScreenAndClosesAtItsEnd() {
		String url = media("/media/adact.mp4");
		cmd.parserCmd("openVideoAdView|" + url);
		ActivityController<ADActivity> c = started("video");
		ADActivity a = c.get();
		idle();
		assertTrue(a.mediaPlayer.isPlaying());
		assertNull(a.actionController);
		// Moves the looper clock past the clip's end, after which the activity finishes itself.
		idleFor(31);
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		assertFalse(Parameter.isAdActivity);
		assertFalse(banner.isPause);
	}

	@Test
	public void xmlVideoStartsAtTempSeekWithTheActionButtons() throws InterruptedException {
		exeXml();
		String url = media("/media/adact.mp4");
		// The activity seeks to this position on start and resets it, as the assert after playback
		// checks.
		Parameter.tempSeek = 4000;
		cmd.parserCmd("openXmlVideoAdView|" + url + "|1|mp4");
		ActivityController<ADActivity> c = started("xml_video");
		idle();
		assertTrue(c.get().mediaPlayer.isPlaying());
		assertTrue(c.get().mediaPlayer.getCurrentPosition() >= 4000);
		assertEquals(0, Parameter.tempSeek);
		tapButton(c.get());
		assertTrue(c.get().isFinishing());	// the button's closeAdView
		close(c);
	}

	@Test
	public void webVideoShowsThePageAboveTheYoutubeVideo() throws InterruptedException {
		exeXml();
		// the video-info lookup resolves the id adact to its media, signed
		media("/media/adact.mp4?itag=18&signature=adact");
		String page = server.url("/landing/adact.html");
		cmd.parserCmd("openXmlWebVideo|" + page + "|adact|1|youtube");
		ActivityController<ADActivity> c = started("web_video");
		ADActivity a = c.get();
		assertEquals(page, shadowOf(a.webView.webView).getLastLoadedUrl());
		await("/get_video_info", 1);
		// Up to 200 passes of 50 ms, about 10 s, idling each pass. The lookup and the player's
		// preparation finish off the main thread.
		for (int i = 0; i < 200 && (a.mediaPlayer == null || !a.mediaPlayer.isPlaying()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(a.mediaPlayer.isPlaying());
		// the page's closeAdView finishes the ad
		shadowOf(a.webView.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView.webView, Parameter.cmdUrl + "closeAdView");
		assertTrue(a.isFinishing());
		close(c);
	}

	@Test
	public void nonNumericNowLevelStartsNothing() throws InterruptedException {
		exeXml();
		String url = media("/media/adact.mp4");
		// Both commands carry "one" where the level number goes. Its parse fails, so no intent is
		// queued and the flag stays false.
		cmd.parserCmd("openXmlVideoAdView|" + url + "|one|mp4");
		cmd.parserCmd("openXmlWebVideo|" + server.url("/landing/adact.html") + "|" + url + "|one|mp4");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(Parameter.isAdActivity);
	}
}
