/*
 * Handler that starts InterVideoPlayer for its InterADVideo when it gets a message whose what is
 * 1, with the same extras and PublicBean step as InterADPlayTask. Every message, handled or not,
 * then goes on to the base Handler.
 */
package com.alteto.lib.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alteto.lib.util.PublicBean;

final class InterADStartHandler extends Handler {
    final InterADVideo video;

    InterADStartHandler(InterADVideo video) {
    	// super() with no looper binds the handler to the looper of the constructing thread; for
    	// InterADVideo's field that is the thread running its constructor.
    	super();
        this.video = video;
        return;
    }

    public final void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            // What 1 matches InterADVideo.START_MESSAGE.
            case 1: {
            	intent = new Intent(video.context, InterVideoPlayer.class);
            	intent.putExtra("is_mute", video.isMute);
				intent.putExtra("display_mode", video.displayMode);
				intent.putExtra("quitSecond", video.quitSecond);
				PublicBean.crazyVideo = video;
				video.context.startActivity(intent);
    			break;
            }
            default: {
                break;
            }
        }

        super.handleMessage(msg);
        return;
    }
}
