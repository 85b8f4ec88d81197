/*
 * Handles clicks in the "more" menu. Its only case, the share button, sends the current page URL
 * as plain text through the system share chooser, then hides the menu.
 */
package com.alteto.hodowebview;

import android.content.Intent;
import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener {

    final MoreBtController moreBtController;

    MoreMenuClickListener(final MoreBtController _moreBtController) {
        this.moreBtController = _moreBtController;
    }

    public final void onClick(final View v) {
        switch (v.getId()) {
            case WebDataId.ID_IMG_MOREICONT_SHARE:
                // The URL is read at click time, so it is the page now shown.
                final String content = "網址：" + this.moreBtController.webView.getUrl();
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // NEW_TASK lets the chooser start from a context that is not an activity.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                this.moreBtController.context.startActivity(Intent.createChooser(sendIntent, "分享"));
                HodoWebView.moreSelect.setVisibility(View.GONE);
                break;
        }

    }

}
