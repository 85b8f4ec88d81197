package com.alteto.example;

import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's part of a WebView's post: Robolectric's WebView drops postUrl, this one posts to the
 * server and keeps the page it answers.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
	public static String page = "";

	@Implementation
	protected void postUrl(String url, byte[] data) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(data);
		page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
