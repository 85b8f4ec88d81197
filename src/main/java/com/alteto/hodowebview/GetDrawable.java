/*
 * Loads an image that is bundled as a Java resource, looking it up by path through the context's
 * class, and wraps it in a BitmapDrawable.
 */
package com.alteto.hodowebview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class GetDrawable {

    Context context;


    public GetDrawable(final Context context) {
        this.context = context;
    }


    public Drawable getDrawable(final String path) {

        final Class<? extends Context> contextClass = this.context.getClass();
        // A path without a leading "/", such as "img/webview_x.png", is resolved relative to the
        // package of the context's class.
        final InputStream is = contextClass.getResourceAsStream(path);
        final Drawable drawable = new BitmapDrawable(is);
        // BitmapDrawable decodes the stream in its constructor, so the stream can be closed right
        // afterwards; a failure to close is ignored.
        try {
            is.close();
        } catch (Exception e) {
        }
        return drawable;

    }
}
