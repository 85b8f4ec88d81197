package com.alteto;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.alteto.cmd.HodoCmd;
import com.alteto.example.ExampleHost;
import com.alteto.example.PostingWebView;
import com.alteto.stub.StandInAdServer;
import com.alteto.unit.Parameter;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the job tests: the stand-in ad server, the SDK's settings pointed at it, and waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
	protected static StandInAdServer server;

	@BeforeClass
	public static void startServer() {
		server = StandInAdServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointSdkAtServer() {
		ExampleHost.pointAt(server);
		RequestConuter.startDate = null;	// each test starts a new request window
	}

	/** Nothing shows yet: the SDK's process-wide "what shows now" state, as at a start. */
	@Before
	public void nothingShows() {
		Parameter.isSplasha = Parameter.isAdActivity = Parameter.isIntersitial = false;
		Parameter.isInter_Video = Parameter.isInter_Normal = Parameter.isUpload = false;
		Parameter.tempSeek = 0;
		PostingWebView.page = "";
		HodoCmd.icaputure = null;
	}

	/** Runs what the main looper has queued, then waits (10 s at most) for n requests to path. */
	protected static List<Map<String, String>> await(String path, int n) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Map<String, String>> got = server.received(path);
			if (got.size() >= n) {
				return got;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(n + " requests to " + path + " expected, got " + server.received(path));
	}

	/** Runs the main looper until done holds (asked once a step, so it may take what it checks), 10 s at most. */
	protected static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("waited 10 s");
	}

	/** The play log of the timer of media url (10 s at most), not one a stray timer of an earlier test posts late. */
	protected static Map<String, String> videoLog(String url) throws Exception {
		for (int n = 1; ; n++)
			for (Map<String, String> log : await("/video_log.php", n))
				if (url.equals(URLDecoder.decode(log.get("vide_url"), "UTF-8")))
					return log;
	}

	/** Tells Robolectric's MediaPlayer about a media URL of the server, so that prepare completes. */
	protected static String media(String path) {
		String url = server.url(path);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
		return url;
	}
}
