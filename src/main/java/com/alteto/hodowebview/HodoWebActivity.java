/*
 * Activity that shows the page from the "path" intent extra inside the HodoWebView layout. The
 * current URL is kept across state save and restore. The back key walks the page history first,
 * and finishing the activity tears the web view down.
 */
package com.alteto.hodowebview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class HodoWebActivity extends Activity {
    HodoWebView webView;
    String path;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        this.path = this.getIntent().getStringExtra("path");
        this.webView = new HodoWebView(this, this.path);
        Log.d("hodoWebview", "path=" + this.path);

        this.setContentView(this.webView.getHodoWebView());

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putString("webUrl", this.webView.getUrl());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // The saved URL replaces HodoWebView's stored url, so reload opens the page that was
        // showing instead of the original path.
        this.webView.setUrl(savedInstanceState.getString("webUrl"));
        this.webView.reload();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        // Runs on every finish, including the one from the toolbar's close button, which finishes
        // this activity through WebDataId.maiActivity.
        this.webView.destory();
        super.finish();
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the static web view from HodoWebView. With no history, the key falls through to
            // the default handling, which closes the activity.
            if (HodoWebView.wv != null && HodoWebView.wv.canGoBack()) {
                HodoWebView.wv.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



}
