/*
 * Builds a VideoView for the given URI string inside a LinearLayout that is not added to any
 * window here, sets SVideoPrepareListener and starts playback, keeping the view in sVideoView.
 */
package com.alteto;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.VideoView;

public class SVideoPool {
    public static VideoView sVideoView;
    public static void setVideo(Context context,String path){
        LinearLayout linearLayout =new LinearLayout(context);
        sVideoView=new VideoView(context);
        sVideoView.setVideoURI(Uri.parse(path));
        sVideoView.setOnPreparedListener(new SVideoPrepareListener());
        linearLayout.addView(sVideoView);
        sVideoView.start();
        sVideoView.requestFocus();
    }
}
