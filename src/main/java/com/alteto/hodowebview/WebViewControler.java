/*
 * Builds the bottom toolbar, a FrameLayout with a background image holding a centred row of five
 * image buttons: close, back, forward, reload and more. Each button carries a WebDataId id and
 * sends clicks to a ToolbarClickListener. The class also creates the two 100 ms animations, a
 * slide and a fade, that the listener plays when the "more" menu opens.
 */
package com.alteto.hodowebview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WebViewControler {

    private FrameLayout rootFrame;
    private LinearLayout iconLayout;
    private DisplayMetrics metrics;
    public ImageView imgWebIconX;
    public ImageView imgWebIconPreview;
    public ImageView imgWebIconNext;
    public ImageView imgWebIconReload;
    public ImageView imgWebIconMore;

    public Animation btAnimationTra;
    public Animation btAnimationAlpha;

    private GetDrawable drawableLoader;
    private Context context;

    /**
     * Field initializers run before the constructor body, so the listener exists when
     * addIconButton attaches it.
     */
    View.OnClickListener clickListener = new ToolbarClickListener(this);

    public WebViewControler(final Context context) {

        this.context = context;
        this.metrics = this.context.getResources().getDisplayMetrics();
        // Slides from 250 pixels below its place up to its place in 100 ms.
        this.btAnimationTra = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 250, Animation.ABSOLUTE, 0);
        this.btAnimationTra.setDuration(100);

        // Fades from transparent to opaque over the same 100 ms, so the slide and the fade end
        // together.
        this.btAnimationAlpha = new AlphaAnimation(0.0F, 1.0F);
        this.btAnimationAlpha.setDuration(100);

        this.drawableLoader = new GetDrawable(this.context);
        this.rootFrame = new FrameLayout(this.context);
        final Drawable toolBarBg = this.drawableLoader.getDrawable("img/webview_bg.png");
        this.rootFrame.setBackgroundDrawable(toolBarBg);

        this.iconLayout = new LinearLayout(this.context);
        this.iconLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.iconLayout.setGravity(Gravity.CENTER);


        this.imgWebIconX = this.addIconButton(this.imgWebIconX, "img/webview_x.png", WebDataId.ID_IMG_WEBICONT_X);
        this.imgWebIconPreview = this.addIconButton(this.imgWebIconPreview, "img/webview_pre.png", WebDataId.ID_IMG_WEBICONT_PRE);
        this.imgWebIconNext = this.addIconButton(this.imgWebIconNext, "img/webview_nex.png", WebDataId.ID_IMG_WEBICONT_NEX);
        this.imgWebIconReload = this.addIconButton(this.imgWebIconReload, "img/webview_reload.png", WebDataId.ID_IMG_WEBICONT_RELOAD);
        this.imgWebIconMore = this.addIconButton(this.imgWebIconMore, "img/webview_more.png", WebDataId.ID_IMG_WEBICONT_MORE);


        this.rootFrame.addView(this.iconLayout);
    }

    /**
     * Returns a new button; the passed ImageView is only overwritten, so the caller keeps the
     * result.
     */
    private ImageView addIconButton(ImageView imgWebIcon, final String iconPath, final int iconID) {
        imgWebIcon = new ImageView(this.context);
        // Each button is a fifth of the screen width, so the five fill the row, e.g. 216 px each
        // on a 1080 px screen; the padding is 10 dp on every side, 30 px at density 3.0.
        imgWebIcon.setLayoutParams(new RelativeLayout.LayoutParams(this.metrics.widthPixels / 5, LayoutParams.FILL_PARENT));
        imgWebIcon.setImageDrawable(this.drawableLoader.getDrawable(iconPath));
        imgWebIcon.setPadding((int) (10 * this.metrics.density), (int) (10 * this.metrics.density), (int) (10 * this.metrics.density), (int) (10 * this.metrics.density));
        imgWebIcon.setId(iconID);
        imgWebIcon.setOnClickListener(this.clickListener);
        this.iconLayout.addView(imgWebIcon);
        return imgWebIcon;
    }

    public FrameLayout getController() {
        return this.rootFrame;
    }

}
