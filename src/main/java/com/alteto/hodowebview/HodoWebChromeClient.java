/*
 * Mirrors page load progress onto the HodoWebView progress bar; the bar's maximum is set to 100 to
 * match the 0 to 100 range.
 */
package com.alteto.hodowebview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HodoWebChromeClient extends WebChromeClient {

    final HodoWebView hodoWebView;

    HodoWebChromeClient(final HodoWebView _hodoWebView) {
        super();
        this.hodoWebView = _hodoWebView;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        this.hodoWebView.progressBar.setProgress(newProgress);

    }

}
