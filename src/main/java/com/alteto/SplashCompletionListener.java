package com.alteto;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class SplashCompletionListener implements OnCompletionListener {

	final Activity activity;

	SplashCompletionListener(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The splash (or the full-screen ad) ends as soon as the video plays to its end.
	 */
	public void onCompletion(MediaPlayer mp) {
    	activity.finish();
	}
}
