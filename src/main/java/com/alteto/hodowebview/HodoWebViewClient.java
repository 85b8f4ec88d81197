/*
 * Routes links clicked in the web view. Play store links are reopened as market: links and the
 * browser activity closes. Links with the listed app prefixes, such as mailto, sms, tel, market
 * and intent, go out as intents, and everything else loads in place. The client also shows the
 * progress bar while a page loads and hides it when loading ends.
 */
package com.alteto.hodowebview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HodoWebViewClient extends WebViewClient {

    final HodoWebView hodoWebView;

    HodoWebViewClient(final HodoWebView _hodoWebView) {
        super();
        this.hodoWebView = _hodoWebView;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        this.hodoWebView.progressBar.setVisibility(View.GONE);

    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.hodoWebView.progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Returning true keeps the web view from loading the link; false lets it load normally.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        Log.d("WebActivity", "shouldOverrideUrlLoading url=" + url);
        final Intent intent;
        try {
            if (url.startsWith("http://play.google") || url.startsWith("https://play.google")) {
                Log.d("WebActivity", "http://play.google");
                final String[] urlSplit = url.split("\\?id=");
                final String marketUrl = "market://details?id=" + urlSplit[1];
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(marketUrl));
                this.hodoWebView.activity.startActivity(intent);
                this.hodoWebView.activity.finish();
                return true;
            } else if (url.startsWith("http://line") || url.startsWith("mailto") ||
                    url.startsWith("intent") || url.startsWith("sms") ||
                    url.startsWith("tel") ||
                    url.startsWith("market")) {
                Log.d("WebActivity", "some");
                if (url.startsWith("intent")) {
                    // an intent link is parsed, and opens only what a browser link may open
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                }
                // If no app handles the intent, startActivity throws ActivityNotFoundException,
                // and the catch takes it.
                this.hodoWebView.activity.startActivity(intent);
                return true;
            } else {
                Log.d("WebActivity", "http://");
                return false;
            }

        } catch (Exception e) {
            Log.d("MainActivity", "Exception: " + e.toString());
            // On any error the link still counts as handled, so the web view does not load it.
            return true;
        }

    }

}
