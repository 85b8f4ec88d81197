/*
 * Tests three rules the command and XML code depends on. Unity.splitString keeps empty fields and
 * splits at a literal '|'. VideoTimmer's first verdict at Parameter.check_time compares the
 * position played with Parameter.play_check_time. ActionXmlParser fails when the action XML lacks
 * a required attribute. After each test the static check times are reset.
 */
package com.alteto.xmlAction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.alteto.StandInServerTest;
import com.alteto.lib.listener.HttpListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.Unity;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the command and XML jobs rest on. */
public class CmdRulesTest extends StandInServerTest {

	@Test
	public void splitStringKeepsEmptyFieldsAndSplitsAtTheLiteralBar() {
		// Trailing empty fields are kept, unlike String.split with no limit.
		assertEquals(Arrays.asList("alert", "title", "", ""), Unity.splitString("alert|title||", "|"));
		assertEquals(Arrays.asList("", "getVid"), Unity.splitString("|getVid", "|"));
		// The '.' in the URL is kept as text, so splitting treats '|' literally rather than as a
		// regex.
		assertEquals(Arrays.asList("openURL", "http://a.example/?q=a.b"), Unity.splitString("openURL|http://a.example/?q=a.b", "|"));
	}

	@After
	public void defaultCheckTimes() {
		// The check times are static, so the values changed by a test are reset to 5 and 4 after
		// it.
		Parameter.check_time = 5;
		Parameter.play_check_time = 4;
	}

	@Test
	public void videoTimmerContinuesIfPlayedEnoughAtCheckTimeElseTimesOutAndPostsThePlayLog() throws Exception {
		String url = media("/media/ad1.mp4");
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(url);
		player.prepare();
		player.start();
		// The player stands at 3000 ms, which is 3 s played.
		shadowOf(player).setCurrentPosition(3000);
		Parameter.check_time = 1;
		Parameter.play_check_time = 3;
		// Verdict after 1 s: 3 s played meets a play_check_time of 3, so the result is continue.
		assertEquals("continue", verdict(player, url));
		Parameter.play_check_time = 4;
		// 3 s played is short of 4, so the result is timeout, and the play log is posted.
		assertEquals("timeout", verdict(player, url));
		Map<String, String> log = videoLog(url);
		assertEquals("3", log.get("play_time"));
		assertEquals("3|", log.get("play_state"));
	}

	// the timer's first verdict, at check_time seconds
	static String verdict(MediaPlayer player, String url) throws InterruptedException {
		// The timer calls the listener from another thread; the queue carries the first verdict
		// back, and poll returns null if none comes within 10 s.
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		VideoTimmer timmer = new VideoTimmer(RuntimeEnvironment.getApplication(), player);
		timmer.setVide_url(url);
		timmer.setTimmerListener(new TimmerListener() {
			public void onTimeout() {
				got.add("timeout");
			}

			public void onContinue() {
				got.add("continue");
			}
		});
		timmer.start();
		String v = got.poll(10, TimeUnit.SECONDS);
		// Stopped after the first verdict, so each call's timer stops sampling before the next one
		// starts.
		timmer.stop();
		return v;
	}

	@Test
	public void actionXmlParserFailsOnAFeedMissingARequiredAttribute() throws Exception {
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		// The ad cmd1's action XML lacks a required attribute, so the parser calls onFailed.
		ActionXmlParser parser = new ActionXmlParser(RuntimeEnvironment.getApplication(), server.url("/action.php?adid=cmd1"));
		parser.setListener(new HttpListener() {
			public void onDone(String data) {
				got.add("done");
			}

			public void onFailed(String msg) {
				got.add("failed");
			}
		});
		parser.start();
		assertEquals("failed", got.poll(10, TimeUnit.SECONDS));
	}
}
