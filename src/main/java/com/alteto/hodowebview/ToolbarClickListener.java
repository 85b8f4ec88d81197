/*
 * Dispatches bottom toolbar clicks by view id. Close finishes the activity in
 * WebDataId.maiActivity, back and forward step through history only when they can, reload reloads
 * the current page, and more toggles the pop-up menu. It acts on the static web view and menu from
 * HodoWebView, which the HodoWebView constructor sets.
 */
package com.alteto.hodowebview;

import android.view.View;
import android.view.animation.AnimationSet;

final class ToolbarClickListener implements View.OnClickListener {

    final WebViewControler webViewControler;

    ToolbarClickListener(final WebViewControler _webViewControler) {
        this.webViewControler = _webViewControler;
    }

    public final void onClick(final View v) {
        switch (v.getId()) {
            case WebDataId.ID_IMG_WEBICONT_X:
                WebDataId.maiActivity.finish();

                break;
            case WebDataId.ID_IMG_WEBICONT_PRE:
                if (HodoWebView.wv.canGoBack()) {
                    HodoWebView.wv.goBack();
                }
                break;
            case WebDataId.ID_IMG_WEBICONT_NEX:
                if (HodoWebView.wv.canGoForward()) {
                    HodoWebView.wv.goForward();
                }
                break;
            case WebDataId.ID_IMG_WEBICONT_RELOAD:
                // Reloads the page now shown, unlike HodoWebView.reload, which loads the stored
                // url.
                HodoWebView.wv.reload();
                break;
            case WebDataId.ID_IMG_WEBICONT_MORE:
                if (HodoWebView.moreSelect.getVisibility() == View.VISIBLE) {
                    // Hiding is immediate; only showing is animated.
                    HodoWebView.moreSelect.setVisibility(View.GONE);
                } else {
                    // one set, so that both play: a second startAnimation would replace the first
                    final AnimationSet animations = new AnimationSet(false);
                    animations.addAnimation(this.webViewControler.btAnimationAlpha);
                    animations.addAnimation(this.webViewControler.btAnimationTra);
                    HodoWebView.moreSelect.startAnimation(animations);
                    HodoWebView.moreSelect.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

}
