/*
 * Runs HodoCmd command strings against the server, checking what each command starts or reports.
 * An exeXml command for ad4 is rejected by the video timer; one for ad1 starts InterVideoPlayer,
 * whose button click and close are reported on /action_click.php. Other tests cover a
 * ButtonImageView whose image returns 404, a VideoTimmer that is stopped and started again, and
 * how openURL differs from an unknown command. Waiting relies on the base class's until() and
 * await().
 */
package com.alteto.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.alteto.example.ExampleHost;
import com.alteto.StandInServerTest;
import com.alteto.lib.ad.HodoCmd;
import com.alteto.lib.util.ButtonImageView;
import com.alteto.lib.xml.VideoTimmer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** The lib generation's commands and video interstitial: a host's InterADVideo run by a lib HodoCmd. */
public class LibInterVideoTest extends StandInServerTest {
	/**
	 * One application instance is shared by the commands, players and shadows in each test.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void exeXmlPlaysTheInterstitialAndReports() throws Exception {
		// url is kept for the video log check at the end of the test.
		String url = media("/media/ad1.mp4");
		// Built before the commands; the checks on its fields show that the exeXml commands below
		// act on this instance.
		InterADVideo video = new InterADVideo(app, "demo-app");
		// first an ad the timer rejects (its video does not play): no player, and the next ad is checked anew
		media("/media/ad4.mp4");
		new HodoCmd(app).parserCmd("exeXml|" + server.url("/action.php?adid=ad4"));
		// The rejected ad ends with its timer done and its player in END state.
		until(() -> video.timerDone && shadowOf(video.mediaPlayer).getState() == ShadowMediaPlayer.State.END);
		assertNull(shadowOf(app).getNextStartedActivity());
		// A one-element array lets the lambda below hand back the started intent.
		Intent[] play = new Intent[1];
		// The rejected ad's timer; the wait below ends only once ad1 has a new one.
		Object rejected = video.videoTimmer;
		// the video plays on while the clock moves from here, and the muted check does not hold the main thread
		Thread clock = ExampleHost.playing();
		try {
			new HodoCmd(app).parserCmd("exeXml|" + server.url("/action.php?adid=ad1"));
			until(() -> video.videoTimmer != rejected);
			// Checked as soon as the new timer appears, before the player starts.
			assertFalse(video.isPrepare);
			until(() -> (play[0] = shadowOf(app).getNextStartedActivity()) != null);
		} finally {
			// The finally block stops the clock thread even if a wait above fails.
			clock.interrupt();
		}
		assertEquals(InterVideoPlayer.class.getName(), play[0].getComponent().getClassName());
		// ad1's interstitial carries quitSecond 5 to the player.
		assertEquals(5, play[0].getIntExtra("quitSecond", 0));

		ActivityController<InterVideoPlayer> c = Robolectric.buildActivity(InterVideoPlayer.class, play[0]).setup();
		InterVideoPlayer player = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 of the button row is the shop button; the wait ends once its image has loaded.
		ButtonImageView shop = (ButtonImageView) player.buttonLayout.getChildAt(1);
		until(() -> shop.getImageView().getDrawable() != null);
		assertEquals(2, player.buttonLayout.getChildCount());
		// The button image is fetched exactly once.
		assertEquals(1, server.received("/img/1565C0.png").size());
		SurfaceHolder holder = player.surfaceView.getHolder();
		// Binds the player's surface so the video counts as shown.
		ExampleHost.surfaceCreated(holder);
		shadowOf(Looper.getMainLooper()).idle();
		// 2 s watched on screen (the buttons show 3 s), sampled by the restarted timer
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, player.buttonLayout.getVisibility());

		shop.performClick();
		Intent view = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url("/shop/ad1.html"), view.getDataString());
		Map<String, String> click = await("/action_click.php", 1).get(0);
		// The click report names the action type, the ad, action 1 and button 2.
		assertEquals("button_click|ad1|1|2", click.get("actiontype") + "|" + click.get("adid") + "|" + click.get("actionid") + "|" + click.get("bid"));

		// Waits for the timer's play log before closing, so the finish report has something to
		// carry.
		until(() -> video.getVideoTimmer().result.length() > 0);
		// Tapping the video surface finishes the player.
		player.surfaceView.performClick();
		assertTrue(player.isFinishing());
		c.pause().stop().destroy();
		Map<String, String> finish = await("/action_click.php", 2).get(1);
		assertEquals("video_finish|ad1", finish.get("actiontype") + "|" + finish.get("adid"));
		assertTrue(Integer.parseInt(finish.get("play_time")) >= 1);
		Map<String, String> log = videoLog(url);
		// play_state is one or more numbers, each followed by '|', such as "0|2|".
		assertTrue(log.get("play_state"), log.get("play_state").matches("(\\d+\\|)+"));
		assertTrue(Integer.parseInt(log.get("play_time")) >= 1);
	}

	@Test
	public void aButtonImageTheServerLacksLoadsAsNone() throws Exception {
		ButtonImageView missing = new ButtonImageView(app);
		missing.setImageDrawable(server.url("/img/missing.png"));
		// a 404: the load ends (no image) and shows its empty view
		until(() -> missing.getImageView().getVisibility() == View.VISIBLE);
	}

	@Test
	public void aTimmerStoppedAndStartedAgainSamplesOnOneThread() throws Exception {
		// A MediaPlayer with no data source stays at position 0, so each sample is "0". Stopping
		// at 0.3 s while the first thread sleeps, then running 1.6 s more, should still yield a
		// single "0|" entry.
		VideoTimmer timmer = new VideoTimmer(app, new MediaPlayer());
		timmer.setIsAction(true);
		timmer.start();
		Thread.sleep(300);
		timmer.stop();	// the first thread still sleeps
		timmer.start();
		Thread.sleep(1600);
		timmer.stop();
		assertEquals("0|", timmer.result);
	}

	@Test
	public void intentCommandsStartAndOthersReturnTheLaunchIntent() {
		// openURL both starts its ACTION_VIEW intent and returns it.
		Intent it = new HodoCmd(app).parserCmd("openURL|http://127.0.0.1/x");
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://127.0.0.1/x", it.getDataString());
		assertEquals(it, shadowOf(app).getNextStartedActivity());

		// Registers a launcher activity for the package, so the unknown command resolves to the
		// launch intent.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.alteto";
		launcher.activityInfo.name = "com.alteto.Host";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.alteto"), launcher);
		it = new HodoCmd(app).parserCmd("noSuchCommand|x");
		assertEquals("com.alteto.Host", it.getComponent().getClassName());
		// Commands other than intent commands return the launch intent without starting it.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
