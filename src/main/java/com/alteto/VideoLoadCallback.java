package com.alteto;

import android.content.Context;

import com.alteto.lib.listener.VideoLoadListener;
import com.alteto.unit.Parameter;

/**
 * On success the URL goes to setMedia; on failure the flag is cleared and the listener, if set,
 * gets onNoVideo.
 */
final class VideoLoadCallback implements VideoLoadListener {

	final InterADVideo video;
	private final Context context;


	VideoLoadCallback(InterADVideo video, Context context) {
		this.video = video;
		this.context = context;
	}

	@Override
	public final void onFailed() {
		Parameter.isInter_Video = false;
		
		if(video.listener!=null){
			video.listener.onNoVideo();
		}
		
	}

	@Override
	public final void onDone(final String video_url) {
		video.setMedia(context, video_url);

	}
}
