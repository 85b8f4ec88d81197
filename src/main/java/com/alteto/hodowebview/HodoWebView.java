/*
 * Builds the in-app browser layout: a WebView fills the space above a bottom toolbar, a hidden
 * "more" menu is stacked over the web view, and a horizontal progress bar sits on top. The WebView
 * and the menu are static fields, so the toolbar listener, the menu listener and the activity
 * reach them without a reference. The activity is published through WebDataId.maiActivity. The
 * page clients show, hide and advance the progress bar through the package-visible progressBar
 * field.
 */
package com.alteto.hodowebview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class HodoWebView {
    Activity activity;
    /**
     * Static, so each new HodoWebView replaces the instance that every listener and the activity
     * see.
     */
    public static WebView wv;
    private RelativeLayout rootLayout;
    private FrameLayout controlBar;
    private String url;
    ProgressBar progressBar;
    private DisplayMetrics metrics;
    public static LinearLayout moreSelect;
    WebViewControler webViewControler;
    MoreBtController moreBtController;

    public HodoWebView(final Activity maiActivity, final String _url) {
        // Set first, so the toolbar's close button can finish this activity.
        WebDataId.maiActivity = maiActivity;

        this.activity = maiActivity;
        this.url = _url;
        this.metrics = this.activity.getResources().getDisplayMetrics();
        this.rootLayout = new RelativeLayout(this.activity);
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.rootLayout.setBackgroundColor(android.graphics.Color.DKGRAY);


        this.progressBar = new ProgressBar(this.activity,null,android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT));
        this.progressBar.setId(WebDataId.ID_WV_PROGRESSBAR);
        this.progressBar.setMax(100);

        // 55 dp in pixels, e.g. 110 at density 2.0; the toolbar and the menu buttons use the same
        // height.
        final int toolBarHeight = (int) (55 * this.metrics.density);
        RelativeLayout.LayoutParams layoutParamsLinear = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, toolBarHeight);
        layoutParamsLinear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        this.webViewControler = new WebViewControler(this.activity);
        this.controlBar = this.webViewControler.getController();
        this.controlBar.setId(WebDataId.ID_WV_SELECT);

        RelativeLayout.LayoutParams layoutParamsWeb = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsWeb.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // ABOVE needs the toolbar's id, which is why setId runs just before this; the web view
        // then ends where the toolbar begins.
        layoutParamsWeb.addRule(RelativeLayout.ABOVE, this.controlBar.getId());

        wv = new WebView(this.activity.getApplicationContext());
        final WebSettings webSettings = wv.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.loadUrl(this.url);

        wv.setWebViewClient(new HodoWebViewClient(this));
        wv.setWebChromeClient(new HodoWebChromeClient(this));

        this.moreBtController = new MoreBtController(this.activity, wv);
        moreSelect = this.moreBtController.getController();
        // The menu shares the web view's params, so it covers the same area, and its gravity puts
        // its buttons at that area's bottom right.
        moreSelect.setLayoutParams(layoutParamsWeb);
        moreSelect.setVisibility(View.GONE);

        // Children are drawn in the order they are added, so the menu draws over the page and the
        // progress bar, added last, draws over everything.
        this.rootLayout.addView(wv, layoutParamsWeb);
        this.rootLayout.addView(moreSelect);
        this.rootLayout.addView(this.controlBar, layoutParamsLinear);
        this.rootLayout.addView(this.progressBar);

    }

    public void destory() {
        // Replaces the current content with a blank page before the view is paused and destroyed.
        wv.loadUrl("about:blank");

        try {
            // Calls WebView.onPause by reflection; any failure is printed and teardown continues.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(wv, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The view is detached from the layout before destroy is called on it.
        this.rootLayout.removeAllViews();
        wv.destroy();

    }

    public String getUrl() {
        // The page currently shown, which after navigation can differ from url.
        return wv.getUrl();
    }

    public void reload() {
        // Loads the stored url, not the current page; HodoWebActivity sets it from saved state
        // first.
        wv.loadUrl(this.url);
    }

    public View getHodoWebView() {
        return this.rootLayout;
    }

    public void setUrl(final String url) {
        this.url = url;
    }


}
