/*
 * Drives the ad SDK end to end under Robolectric. run starts an ad server and redirects the server
 * URLs of Parameter and VideoSrc to it with pointAt. It then builds one plain host Activity and
 * calls eight scenario methods in a fixed order, printing what each produces. The steps share the
 * server's log of received requests, the host and the view field, so the counts passed to await
 * are running totals across steps, and fullScreen relies on the view that overlays leaves behind.
 * idle gives background SDK threads time by draining the main looper and then sleeping, and the
 * polling loops call it under a round limit. media, surfaceCreated and playing supply what
 * Robolectric lacks: a known video length, surface callbacks and a moving system clock.
 */
package com.alteto.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alteto.ADActivity;
import com.alteto.HodoADView;
import com.alteto.InterActivity;
import com.alteto.InterADVideo;
import com.alteto.InterVideoPlayer;
import com.alteto.SVideoActivity;
import com.alteto.SplashaActivity;
import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.lib.ad.HodoAdApplication;
import com.alteto.lib.ad.HodoCmd;
import com.alteto.lib.video.VideoSrc;
import com.alteto.listener.HodoADListener;
import com.alteto.listener.OnceAdListener;
import com.alteto.once.Avivid;
import com.alteto.once.OnceVideoPlayer;
import com.alteto.once.OnceVideoPlayerPopWindows;
import com.alteto.stub.StandInAdServer;
import com.alteto.unit.Parameter;

import java.time.Duration;
import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/**
 * The example host: it does a host app's part under Robolectric (Android's host here) against the
 * stand-in ad server, drives each job from its public entry point and prints what happens.
 * Run it with: mvn test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HodoAdApplication.class, shadows = PostingWebView.class)
public class ExampleHost {
	/**
	 * Started in run and stopped at its end; pointAt, media and every request count read from it.
	 */
	StandInAdServer server;
	/**
	 * Built once in run; place swaps each new HodoADView in as its content view, and started
	 * activities are read back from the shadow of its application.
	 */
	Activity host;
	/**
	 * Set by banner to the first demo-app view, which commands drives; overlays replaces it with
	 * the overlay-app view, which fullScreen then uses.
	 */
	HodoADView view;

	/** Points every server setting of the SDK at the stand-in server. */
	public static void pointAt(StandInAdServer server) {
		// Called in run before the first view is placed, so requests built from these settings go
		// to the server's paths.
		Parameter.bannerUrl = server.url("/banner.php");
		Parameter.onceAdXml = server.url("/oncead.php");
		Parameter.video_log = server.url("/video_log.php");
		Parameter.recvLog = server.url("/click_recv.php");
		Parameter.stayLog = server.url("/click_stay.php");
		Parameter.actionClick = server.url("/action_click.php");
		Parameter.requestADUrl = server.url("/request.php");
		Parameter.collectBeaconUrl = server.url("/parse_beacon.php");
		VideoSrc.infoUrl = server.url("/get_video_info");
	}

	@Test
	public void run() throws Exception {
		server = StandInAdServer.start(null);
		pointAt(server);
		System.out.println("stand-in ad server at " + server.url("/"));
		// setup takes the Activity through create, start and resume, so it can take content views
		// at once.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The order matters. Later steps reuse view, and the await counts are cumulative:
		// action_click.php is awaited at 1, 2 and 4, and action.php at 3 after three exeXml
		// commands in commands, overlays and fullScreen.
		banner();
		commands();
		overlays();
		fullScreen();
		interstitials();
		onceAd();
		libInterstitial();
		notification();
		server.stop();
	}

	void banner() throws Exception {
		System.out.println("\n== The banner: a HodoADView in the host's layout");
		// Type 1, with the appid the server has ads for; place already ran the main looper, so the
		// banner request has been posted.
		HodoADView view = place("demo-app", 1);
		System.out.println("posted to bannerUrl: " + server.received("/banner.php"));
		// Child 0 of the view is the first banner; its WebView is that banner's child 0.
		WebView web = page(view, 0);
		WebViewClient page = shadowOf(web).getWebViewClient();	// the ad page's part: start, commands, finish
		// Plays the ad page's part through its WebViewClient. The start, a setBannerType command
		// and the finish arrive in the order a real load would give them.
		page.onPageStarted(web, Parameter.bannerUrl, null);
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "setBannerType|ad1|1");
		page.onPageFinished(web, Parameter.bannerUrl);
		// An ACTION_UP at (5, 5) with down and event time 0, sent straight to the page as a tap.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));	// a tap
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "BannerChange");	// the page's timer
		// Waits for the first click report, up to 200 rounds of idle(50).
		System.out.println("click report: " + await("/click_recv.php", 1));
		// Holds on while Parameter.isUpload stays true, at most 200 × 50 ms, before the visibility
		// change that sends the stay time.
		for (int i = 0; i < 200 && Parameter.isUpload; i++)
			idle(50);	// the click report has its answer
		// A window becoming visible again stands for the user coming back from the landing page,
		// which produces the click_stay.php report.
		view.dispatchWindowVisibilityChanged(View.VISIBLE);	// back from the landing page
		System.out.println("stay time: " + await("/click_stay.php", 1));
		System.out.println("posts to bannerUrl: " + server.received("/banner.php").size());
		// appid new-user-app has no ad on the server, so its banner page is expected to carry a
		// disabling command instead.
		HodoADView refused = place("new-user-app", 1);	// a new user: the server knows no ad for this appid
		String disable = PostingWebView.page.replaceAll("(?s).*(hodoscheme://[^\"]*).*", "$1");
		WebView refusedPage = page(refused, 0);
		// The refused banner is told its page finished at that command URL, as a WebView would
		// report it.
		shadowOf(refusedPage).getWebViewClient().onPageFinished(refusedPage, disable);
		System.out.println("its page " + disable + ": banner shown " + (refused.getVisibility() == View.VISIBLE));
		// place made the refused view the content; this puts the first banner back and keeps it in
		// the field for commands.
		host.setContentView(view);
		this.view = view;
	}

	void commands() throws Exception {
		System.out.println("\n== Ad commands, an XML action feed, the in-app browser");
		// Child 1 is the second banner, which BannerChange brought up in banner().
		WebView web = page(view, 1);	// the banner showing since BannerChange
		WebViewClient page = shadowOf(web).getWebViewClient();
		for (String cmd : new String[] {"getDeviceSize", "setVid|vid-42", "getVid", "alert|title", "phone|0912345678",
				"exeXml|" + server.url("/action.php?adid=ad2"), "openAdView|" + server.url("/landing/ad1.html")}) {
			// Taken before each command so that a load caused by the command shows.
			String loaded = shadowOf(web).getLastLoadedUrl();
			page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + cmd);
			// Compares references. When no load happened, the same String object comes back and
			// nothing extra is printed.
			System.out.println(cmd + (loaded == shadowOf(web).getLastLoadedUrl() ? "" : " -> the page loads " + shadowOf(web).getLastLoadedUrl()));
		}
		// The banner container holding the page also gets the action's button layout as its last
		// child.
		ViewGroup banner = (ViewGroup) web.getParent();	// the feed's first action plays in the banner with its buttons
		// Waits up to 100 × 50 ms for that LinearLayout to be added last; its first child is then
		// tapped.
		for (int i = 0; i < 100 && !(banner.getChildAt(banner.getChildCount() - 1) instanceof android.widget.LinearLayout); i++)
			idle(50);
		((ViewGroup) banner.getChildAt(banner.getChildCount() - 1)).getChildAt(0).performClick();
		// The button tap's report is the first action_click.php post of the run.
		System.out.println("button report: " + await("/action_click.php", 1));
		// Drains every Intent the commands started from the host. HodoWebActivity ones are built
		// and set up so the in-app browser's onCreate runs.
		for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
			System.out.println("started " + i + " " + i.getExtras());
			if (i.getComponent() != null && i.getComponent().getClassName().equals(HodoWebActivity.class.getName()))
				Robolectric.buildActivity(HodoWebActivity.class, i).setup();	// the in-app browser
		}
	}

	void overlays() throws Exception {
		System.out.println("\n== Overlays above the banner: SplashaActivity, SVideoActivity");
		// Replaces the field, so fullScreen works on this overlay-app banner.
		view = place("overlay-app", 1);
		WebView web = page(view, 0);
		WebViewClient page = shadowOf(web).getWebViewClient();
		page.onPageStarted(web, Parameter.bannerUrl, null);
		page.onPageFinished(web, Parameter.bannerUrl);	// the banner shows
		// Sends openSplashAdView with its arguments split by |, as the page would.
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "openSplashAdView|" + server.url("/landing/ovl1.html") + "|CENTER|BOTTOM|300|100|1");
		Intent i = started();
		ActivityController<SplashaActivity> sc = Robolectric.buildActivity(SplashaActivity.class, i).setup();
		SplashaActivity splash = sc.get();
		// The splash page is the first child of the first child of the activity's content.
		WebView splashPage = (WebView) ((ViewGroup) content(splash).getChildAt(0)).getChildAt(0);
		shadowOf(splashPage).getWebViewClient().shouldOverrideUrlLoading(splashPage, Parameter.cmdUrl + "closeSplashAdView");
		System.out.println("closeSplashAdView: splash closed " + splash.isFinishing());
		// Takes the splash through the rest of its lifecycle before the next overlay starts.
		sc.pause().stop().destroy();
		// Registers a 30000 ms length for this URL so a MediaPlayer can prepare it under
		// ShadowMediaPlayer.
		media("/media/ovl1.mp4");
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=ovl2"));
		i = started();
		ActivityController<SVideoActivity> vc = Robolectric.buildActivity(SVideoActivity.class, i).setup();
		SVideoActivity video = vc.get();
		ViewGroup box = (ViewGroup) content(video).getChildAt(0);
		// The box gets its second child, the SurfaceView, only once the player thread reports
		// ready, so this polls up to 200 × 50 ms.
		for (int n = 0; n < 200 && box.getChildCount() < 2; n++)
			idle(50);	// its player is prepared off the UI thread
		surfaceCreated(((SurfaceView) box.getChildAt(1)).getHolder());
		// 31 s of looper time passes the 30000 ms length registered by media, so completion fires
		// and the activity is expected to close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));	// the video plays to its end
		System.out.println("SVideoActivity closed at the end: " + video.isFinishing() + "; next level: " + shadowOf(video).getNextStartedActivity());
		vc.pause().stop().destroy();
		// Second action_click.php post overall, after the one from commands.
		System.out.println("reports: " + await("/action_click.php", 2));
	}

	void fullScreen() throws Exception {
		System.out.println("\n== The full-screen ad: ADActivity");
		// view is now the overlay-app banner left by overlays.
		WebView web = page(view, 0);
		WebViewClient page = shadowOf(web).getWebViewClient();
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=adact"));
		// Waits until action.php has been fetched three times in the run, the third being adact.
		await("/action.php", 3);
		idle(1000);	// the banner holds the action XML
		String video = media("/media/adact.mp4");
		// The video URL was registered by media just before, so ADActivity's player can prepare
		// it.
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "openXmlVideoAdView|" + video + "|1|mp4");
		ActivityController<ADActivity> c = Robolectric.buildActivity(ADActivity.class, started()).setup();
		// Runs the prepare callback, which builds the surface, starts playback and the timer, and
		// shows the buttons.
		shadowOf(Looper.getMainLooper()).idle();	// the video is prepared and plays
		System.out.println("isAdActivity=" + Parameter.isAdActivity + ", banner paused=" + view.isPause);
		// The action's buttons are expected 2 s into playback, so the clock is moved that far.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));	// the action's buttons show 2 s in
		// The button layout is the box's last child; its first button is tapped on the next line.
		ViewGroup box = (ViewGroup) content(c.get()).getChildAt(0);
		((ViewGroup) box.getChildAt(box.getChildCount() - 1)).getChildAt(0).performClick();	// its command: closeAdView
		System.out.println("button tapped: finishing " + c.get().isFinishing());
		// onDestroy resets isAdActivity and resumes the banner timers, which the following print
		// shows.
		c.pause().stop().destroy();
		System.out.println("isAdActivity=" + Parameter.isAdActivity + "; reports: " + await("/action_click.php", 4));
	}

	void interstitials() throws Exception {
		System.out.println("\n== Interstitials: InterActivity (page), InterVideoPlayer (video)");
		// Type 5; this local view shadows the field and is used only in this step.
		HodoADView view = place("demo-app", 5);	// type 5: the interstitial banner
		InterADVideo.interV.setInterVideoListener(new Listener("interstitial"));
		WebView web = page(view, 0);
		WebViewClient page = shadowOf(web).getWebViewClient();
		// Loads an interstitial page URL through the override hook, which is expected to start
		// InterActivity.
		page.shouldOverrideUrlLoading(web, server.url("/inter.html?xxtime=3"));
		// Finishes it directly instead of waiting for its close button.
		Robolectric.buildActivity(InterActivity.class, started()).setup().get().finish();	// as its close button does at "X"
		media("/media/ad1.mp4");
		// Keeps the system clock moving while the SDK's timer checks that the video plays.
		Thread clock = playing();
		page.shouldOverrideUrlLoading(web, Parameter.cmdUrl + "exeXml|" + server.url("/action.php?adid=ad1"));
		Intent i = null;
		// Polls up to 100 × 100 ms for the activity started from the application context.
		for (int n = 0; n < 100 && i == null; n++) {
			idle(100);
			i = shadowOf(host.getApplication()).getNextStartedActivity();
		}
		// Stops the clock thread; its catch ends the loop.
		clock.interrupt();
		System.out.println("started " + i.getComponent().getClassName() + " " + i.getExtras());
		ActivityController<InterVideoPlayer> player = Robolectric.buildActivity(InterVideoPlayer.class, i).setup();
		// Lets the player's posted work run before its views are read.
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceView surface = (SurfaceView) ((ViewGroup) content(player.get()).getChildAt(0)).getChildAt(0);
		surfaceCreated(surface.getHolder());
		// A tap on the surface sends the next action and the click report.
		surface.performClick();	// a tap: the next action and the click report
		player.get().finish();
		player.pause().stop().destroy();
		// Gives the click report a second to reach the server before it is printed.
		idle(1000);
		System.out.println("click: " + server.received("/click_recv.php") + "\nisInter_Video=" + Parameter.isInter_Video);
	}

	void onceAd() throws Exception {
		System.out.println("\n== The opening-screen video ad: Avivid, OnceVideoPlayer, the popup");
		media("/media/ad1.mp4");
		// Both passes register a fresh Listener and a fresh Avivid with the same appid.
		for (boolean popup : new boolean[] {false, true}) {	// the second perpareAD uses the cached sendad URL
			Listener heard = new Listener(popup ? "popup" : "once ad");
			Avivid ad = new Avivid(host, "demo-app");
			ad.setOnceAdListener(heard);
			ad.setVidoOrientation(Avivid.PORTRAIT);
			// The clock runs only while perpareAD waits for a verdict.
			Thread clock = playing();
			ad.perpareAD();
			// Waits up to 400 × 50 ms for any listener callback.
			for (int n = 0; n < 400 && heard.calls == 0; n++)
				idle(50);
			clock.interrupt();
			if (popup)
				new OnceVideoPlayerPopWindows(host, true).sendPop();
			else
				ad.playVideo();
			shadowOf(Looper.getMainLooper()).idle();
			// The popup pass has no activity, so player stays null and the popup window is read
			// instead.
			ActivityController<OnceVideoPlayer> player = popup ? null : Robolectric.buildActivity(OnceVideoPlayer.class, started()).setup();
			// The popup's views sit under the parent of its content view; the activity's under
			// android.R.id.content.
			ViewGroup root = popup ? (ViewGroup) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().getParent() : (ViewGroup) player.get().findViewById(android.R.id.content);
			ViewGroup video = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);	// surface, buttons, sound, close
			// Index 0 is the surface, per the child order noted above.
			surfaceCreated(((SurfaceView) video.getChildAt(0)).getHolder());
			video.getChildAt(0).performClick();	// a tap (the popup's video takes none)
			// Index 3 is the close control.
			video.getChildAt(3).performClick();	// close
			if (!popup)
				player.pause().stop().destroy();
			// Lets the reports of both passes arrive before the totals are printed.
			idle(1000);
		}
		// Prints every request each once-ad path received over both passes.
		for (String p : new String[] {"/oncead.php", "/sendad.php", "/send_impression.php", "/click_recv.php", "/video_click.php"})
			System.out.println(p + " " + server.received(p));
		// Taps in the once ads start activities from the application; this drains them.
		for (Intent i; (i = shadowOf(host.getApplication()).getNextStartedActivity()) != null; )
			System.out.println("a tap started " + i + " " + i.getExtras());
		System.out.println("a new user (an unknown appid):");
		Listener heard = new Listener("new user");
		Avivid ad = new Avivid(host, "new-user-app");
		ad.setOnceAdListener(heard);
		// The unknown appid is expected to end in a listener callback without a video; the loop
		// waits up to 200 × 50 ms for it.
		ad.perpareAD();
		for (int n = 0; n < 200 && heard.calls == 0; n++)
			idle(50);
	}

	void libInterstitial() throws Exception {
		System.out.println("\n== The lib generation: lib.ad.HodoCmd and its video interstitial");
		Context app = RuntimeEnvironment.getApplication();
		media("/media/ad1.mp4");
		com.alteto.lib.video.InterADVideo video = new com.alteto.lib.video.InterADVideo(app, "demo-app");
		Thread clock = playing();
		// The lib-generation HodoCmd parses the same exeXml command form the banner pages send.
		new HodoCmd(app).parserCmd("exeXml|" + server.url("/action.php?adid=ad1"));
		Intent play = null;
		// Polls up to 200 × 50 ms for the player the action starts.
		for (int n = 0; n < 200 && play == null; n++) {
			idle(50);
			play = shadowOf(host.getApplication()).getNextStartedActivity();
		}
		clock.interrupt();
		System.out.println("started " + play.getComponent().getClassName() + " " + play.getExtras());
		ActivityController<com.alteto.lib.video.InterVideoPlayer> c = Robolectric.buildActivity(com.alteto.lib.video.InterVideoPlayer.class, play).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup box = (ViewGroup) content(c.get()).getChildAt(0);
		// Child 0 of the box is the surface; child 1 holds the buttons.
		SurfaceView surface = (SurfaceView) box.getChildAt(0);
		surfaceCreated(surface.getHolder());
		// Half a second of real time and looper work before the button is tapped.
		idle(500);
		((ViewGroup) box.getChildAt(1)).getChildAt(1).performClick();	// a button: its command and button_click
		System.out.println("button tap started " + shadowOf(c.get()).getNextStartedActivity());
		// In this player, a tap on the video closes it instead of reporting a click.
		surface.performClick();	// a tap on the video closes it
		c.pause().stop().destroy();
		idle(1000);
		System.out.println("video_log: " + server.received("/video_log.php"));
		// Prints what parserCmd returns for openURL.
		System.out.println("openURL returns " + new HodoCmd(app).parserCmd("openURL|" + server.url("/shop/ad1.html")));
	}

	void notification() throws Exception {
		System.out.println("\n== Notification ads near a beacon: HodoAdApplication");
		// The cast holds because @Config names HodoAdApplication as the application.
		HodoAdApplication app = (HodoAdApplication) RuntimeEnvironment.getApplication();
		// Declares BLE support so the application's beacon code finds the feature, then lets its
		// posted work run.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Distance is -rssi / 10 in int arithmetic, so the beacon's rssi of -60 gives 6.
		Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 10);
		Beacon beacon = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3("2")
				.setRssi(-60).setTxPower(-59).build();
		// The region name with all three ids null.
		Region region = new Region("hodo_beacon", null, null, null);
		// Calls the callbacks in the order the beacon library delivers them: entering the region,
		// then ranging.
		app.didEnterRegion(region);	// as the library does: it enters, then ranges
		app.didRangeBeaconsInRegion(Arrays.asList(beacon), region);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = null;
		// Polls up to 200 × 50 ms for notification id 1.
		for (int i = 0; i < 200 && n == null; i++) {
			idle(50);
			n = shadowOf(nm).getNotification(1);
		}
		System.out.println("collectBeaconUrl got " + server.received("/parse_beacon.php") + "\nrequestADUrl got " + server.received("/request.php"));
		// Prints the title, the text and the Intent the notification's PendingIntent would send.
		System.out.println("notification posted: " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
				+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + shadowOf(n.contentIntent).getSavedIntent());
	}

	/** The host's Activity shows a HodoADView with its appid and a listener. */
	HodoADView place(String appid, int type) {
		// Each call builds a new view and makes it the host's whole content, replacing the
		// previous one.
		HodoADView view = new HodoADView(host, appid, type);
		view.setHodoADListener(new HodoADListener() {
			public void onGetBanner() { System.out.println("host heard: onGetBanner"); }
			public void onFailed(String msg) { System.out.println("host heard: onFailed " + msg); }
			public void onBannerChange() { System.out.println("host heard: onBannerChange"); }
		});
		host.setContentView(view);
		// Running the main looper lets the view's setup post its banner requests before place
		// returns.
		shadowOf(Looper.getMainLooper()).idle();	// InitProcess done: the banners post their request
		return view;
	}

	/**
	 * banner picks the child of the view; its first child is taken as that banner's WebView.
	 */
	static WebView page(HodoADView view, int banner) {
		return (WebView) ((ViewGroup) view.getChildAt(banner)).getChildAt(0);
	}

	/**
	 * The first view the activity set as its content.
	 */
	static ViewGroup content(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Checks once without waiting, then polls up to 200 × 50 ms for the next Intent started from
	 * the application.
	 */
	Intent started() throws InterruptedException {
		Intent i = shadowOf(host.getApplication()).getNextStartedActivity();
		for (int n = 0; n < 200 && i == null; n++) {
			idle(50);
			i = shadowOf(host.getApplication()).getNextStartedActivity();
		}
		System.out.println("started " + i.getComponent().getShortClassName() + " " + i.getExtras());
		return i;
	}

	/**
	 * MediaInfo(30000, 0) gives the URL a 30000 ms length and no preparation delay. Callers time
	 * their clock moves against the 30 s.
	 */
	String media(String path) {
		String url = server.url(path);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
		return url;
	}

	/**
	 * Returns the list after at most 200 rounds even if fewer than n posts arrived; callers print
	 * it either way.
	 */
	java.util.List<java.util.Map<String, String>> await(String path, int n) throws InterruptedException {
		for (int i = 0; i < 200 && server.received(path).size() < n; i++)
			idle(50);
		return server.received(path);
	}

	/**
	 * Runs the main looper's due tasks, then sleeps in real time so SDK threads can work. What
	 * they post during the sleep runs on the next call.
	 */
	static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(millis);
	}

	/** Robolectric creates no surface: the host plays the device's part. */
	public static void surfaceCreated(SurfaceHolder holder) {
		// Under Robolectric the holder is a FakeSurfaceHolder; each registered callback gets
		// surfaceCreated as a device would send it.
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
			cb.surfaceCreated(holder);
	}

	/** The video plays on, its clock running, while the timer a prepared listener started decides. */
	public static Thread playing() {
		// Every 100 ms of real time moves SystemClock 500 ms, five times faster: 2 s of waiting
		// shows as 10 s. Interrupting the thread ends the loop through the catch.
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(100);
					ShadowSystemClock.advanceBy(Duration.ofMillis(500));
				}
			} catch (InterruptedException e) {
			}
		});
		t.start();
		return t;
	}

	static final class Listener implements OnceAdListener {
		final String name;
		/**
		 * Read by the polling loops to stop once any callback has arrived.
		 */
		int calls;

		Listener(String name) {
			this.name = name;
		}

		/**
		 * Every callback counts and prints under the listener's name.
		 */
		void heard(String what) {
			calls++;
			System.out.println(name + " listener heard: " + what);
		}

		public void onPrepare() { heard("onPrepare"); }
		public void onPlayVideo() { heard("onPlayVideo"); }
		public void onVideoFinish() { heard("onVideoFinish"); }
		public void onNoVideo() { heard("onNoVideo"); }
	}
}
