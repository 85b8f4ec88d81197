package com.alteto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebViewClient;

import com.alteto.hodowebview.HodoWebActivity;
import com.alteto.hodowebview.HodoWebView;
import com.alteto.unit.Parameter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ad commands, XML action feeds and the in-app browser, through the HodoCmd of a host's banner. */
public class CmdJobsTest extends StandInServerTest {
	/**
	 * The Activity made by the latest host() call; next() pops the intents it started.
	 */
	Activity activity;
	/**
	 * Set only by host(), and run() and page() use its webView, so each test calls host() before
	 * any command.
	 */
	BaseWebView banner;

	// a host's banner: the HodoCmd is the one its first BaseWebView made
	void host() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HodoADView adView = new HodoADView(activity, "demo-app", 1);
		activity.setContentView(adView);
		// firstBanner is read only after the work the view queued on the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		banner = adView.firstBanner;
	}

	// the page navigates to the command link
	boolean run(String cmd) {
		// The boolean from shouldOverrideUrlLoading is returned as is; the tests here ignore it.
		return shadowOf(banner.webView).getWebViewClient().shouldOverrideUrlLoading(banner.webView, Parameter.cmdUrl + cmd);
	}

	String page() {
		// Replies reach the page as javascript: URLs loaded into the banner's WebView, so the last
		// loaded URL is the reply to the last command.
		return shadowOf(banner.webView).getLastLoadedUrl();
	}

	Intent next() {
		// Pops the intent, so repeated calls walk through the started activities in order and
		// return null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void commandsReachTheirResults() {
		host();
		run("getDeviceSize");
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The reply is width then height in pixels, for example '1080,1920' for a 1080 by 1920
		// screen.
		assertEquals("javascript:hodo.getDeviceSizeCallBackHandler('" + dm.widthPixels + "," + dm.heightPixels + "');", page());
		ResolveInfo shop = new ResolveInfo();
		shop.activityInfo = new ActivityInfo();
		shop.activityInfo.packageName = "com.shop.app";
		// Only com.shop.app gets a launcher entry, so the reply is Y for it and N for com.none, in
		// the order asked.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), shop);
		run("isHasApp|com.shop.app|com.none");
		assertEquals("javascript:hodo.isHasAppCallBackHandler('Y,N');", page());

		run("openURL|" + server.url("/shop/ad1.html"));
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url("/shop/ad1.html"), view.getDataString());
		// a command link after a tracker URL
		shadowOf(banner.webView).getWebViewClient().shouldOverrideUrlLoading(banner.webView,
				"http://track.example/r?to=" + Parameter.cmdUrl + "phone|0912345678");
		// The command link still runs when it comes after a tracker URL's to= parameter.
		assertEquals("tel:0912345678", next().getDataString());
		// Fields are URL-decoded, so %20 gives the body "Two for one".
		run("sms|0912345678|Two%20for%20one");
		Intent sms = next();
		assertEquals("smsto:0912345678", sms.getDataString());
		assertEquals("Two for one", sms.getStringExtra("sms_body"));
		run("email|shop@mail.example|Sale%21|Come");
		// The mail intent comes wrapped in the started intent's EXTRA_INTENT, and %21 in the
		// subject decodes to "!".
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"shop@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Sale!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Come", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void setVidIsReturnedByGetVidAfterARestart() {
		host();
		run("setVid|vid-42");
		// With the in-memory vid cleared, the 'vid-42' that getVid returns has to come from what
		// setVid kept outside this field.
		Parameter.vid = "";	// a new process
		host();
		run("getVid");
		assertEquals("javascript:hodo.getVidCallBackHandler('vid-42');", page());
	}

	@Test
	public void aCommandWithAMissingFieldIsCaughtAndTheNextStillRuns() {
		host();
		// The alert lacks its message field: no dialog shows, and the failure does not stop the
		// commands that follow.
		run("alert|title");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		run("getVid");
		// Compared with whatever Parameter.vid holds now, since only the command's reply is under
		// test here.
		assertEquals("javascript:hodo.getVidCallBackHandler('" + Parameter.vid + "');", page());
		run("alert|Sale|Two for one");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exeXmlGivesTheBannerItsActionsAndAButtonTapReportsButtonClick() throws Exception {
		host();
		run("exeXml|" + server.url("/action.php?adid=ad2"));
		// the first action plays in the banner with its buttons
		for (int i = 0; i < 200 && banner.buttonLayout == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1, banner.buttonLayout.getChildCount());
		// Waits for the request that fetches the button's image.
		await("/img/C62828.png", 1);

		banner.buttonLayout.getChildAt(0).performClick();
		Intent video = next();
		assertEquals(ADActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("xml_video", video.getStringExtra("type"));
		// The tap's report carries the ad id from the exeXml URL, the action and button ids (1 and
		// 1 here) and the host's app id.
		Map<String, String> click = await("/action_click.php", 1).get(0);
		assertEquals("button_click", click.get("actiontype"));
		assertEquals("ad2", click.get("adid"));
		assertEquals("1", click.get("actionid"));
		assertEquals("1", click.get("bid"));
		assertEquals("demo-app", click.get("appid"));
	}

	@Test
	public void openAdViewOpensTheBrowserOnTheUrlAndItsLinkRulesHold() {
		host();
		String url = server.url("/landing/ad1.html");
		run("openAdView|" + url);
		Intent open = next();
		assertEquals(HodoWebActivity.class.getName(), open.getComponent().getClassName());
		HodoWebActivity web = Robolectric.buildActivity(HodoWebActivity.class, open).setup().get();
		// HodoWebView.wv is a static field, read only after the browser Activity has been set up
		// from the intent.
		assertEquals(url, shadowOf(HodoWebView.wv).getLastLoadedUrl());

		WebViewClient links = shadowOf(HodoWebView.wv).getWebViewClient();
		// Plain http links stay in the browser (false); tel:, intent: and Play store links are
		// handed off as intents (true).
		assertFalse(links.shouldOverrideUrlLoading(HodoWebView.wv, server.url("/next.html")));
		assertTrue(links.shouldOverrideUrlLoading(HodoWebView.wv, "tel:0912345678"));
		assertEquals("tel:0912345678", shadowOf(web).getNextStartedActivity().getDataString());
		assertTrue(links.shouldOverrideUrlLoading(HodoWebView.wv, "intent://details?id=com.shop#Intent;scheme=market;package=com.shop.store;end"));
		Intent store = shadowOf(web).getNextStartedActivity();
		// The intent: URL becomes a market URL built from its scheme part, with its package set on
		// the intent.
		assertEquals("market://details?id=com.shop|com.shop.store", store.getDataString() + "|" + store.getPackage());
		assertTrue(links.shouldOverrideUrlLoading(HodoWebView.wv, "https://play.google.com/store/apps/details?id=com.shop"));
		assertEquals("market://details?id=com.shop", shadowOf(web).getNextStartedActivity().getDataString());
		// Handing off the store link also finishes the browser.
		assertTrue(web.isFinishing());
	}
}
