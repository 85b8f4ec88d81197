/*
 * Builds the pop-up "more" menu, a vertical LinearLayout aligned bottom right that holds the share
 * button, with clicks going to MoreMenuClickListener. Buttons take view ids from a counter that
 * starts at 7. The share button therefore gets WebDataId.ID_IMG_MOREICONT_SHARE, the id the
 * listener switches on.
 */
package com.alteto.hodowebview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MoreBtController {

    Context context;
    private DisplayMetrics metrics;
    private LinearLayout menuLayout;
    private GetDrawable drawableLoader;
    /**
     * Next id to hand out; a second button would get 8, which no case in MoreMenuClickListener
     * handles.
     */
    private int nextViewId = 7;


    WebView webView;
    public ImageView imgExtraIconShare;
    /**
     * Field initializers run before the constructor body, so the listener exists when
     * addMoreMenuButton attaches it.
     */
    View.OnClickListener clickListener = new MoreMenuClickListener(this);

    public MoreBtController(final Context context, final WebView webView) {
        this.context = context;
        this.webView = webView;
        this.metrics = context.getResources().getDisplayMetrics();
        this.drawableLoader = new GetDrawable(context);
        this.menuLayout = new LinearLayout(context);

        this.menuLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        this.menuLayout.setOrientation(LinearLayout.VERTICAL);


        this.imgExtraIconShare = this.addMoreMenuButton(this.imgExtraIconShare, "img/webview_share.png", this.nextViewId);


    }

    /**
     * The passed ImageView is only overwritten with a new one, so callers must keep the return
     * value.
     */
    private ImageView addMoreMenuButton(ImageView imgExtraIcon, final String extraIconPath, final int id) {

        final int toolBarHeight = (int) (55 * this.metrics.density);
        imgExtraIcon = new ImageView(this.context);
        imgExtraIcon.setId(id);
        this.nextViewId++;
        // One fifth of the screen width by 55 dp, e.g. 216 by 165 pixels at 1080 px wide and
        // density 3.0; a bottom padding of a third of the height (55 px there) lifts the icon.
        imgExtraIcon.setLayoutParams(new RelativeLayout.LayoutParams(this.metrics.widthPixels / 5, toolBarHeight));
        imgExtraIcon.setImageDrawable(this.drawableLoader.getDrawable(extraIconPath));
        imgExtraIcon.setPadding(0, 0, 0, toolBarHeight / 3);
        imgExtraIcon.setOnClickListener(this.clickListener);
        this.menuLayout.addView(imgExtraIcon);
        return imgExtraIcon;
    }


    public LinearLayout getController() {
        return this.menuLayout;
    }

}
