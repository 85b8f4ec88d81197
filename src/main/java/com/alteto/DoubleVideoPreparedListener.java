package com.alteto;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Auto mode: pre-plays the video muted while its timer checks that it really plays, then opens
 * SVideoActivity or releases the player.
 */
final class DoubleVideoPreparedListener implements OnPreparedListener {

	private final Context context;
	private final String url;
	private final BaseWebView banner;
	private final Sdata data;
	private final HodoADView hodoADView;

	DoubleVideoPreparedListener(Context context, String url, BaseWebView banner, Sdata data, HodoADView hodoADView) {
		this.context = context;
		this.url = url;
		this.banner = banner;
		this.data = data;
		this.hodoADView = hodoADView;
	}

	public void onPrepared(final MediaPlayer mp) {
		ReLog.d("SVideoActivity", "MediaPlayer onPrepared");
		mp.setVolume(0, 0);
		mp.start();
		SVideoActivity.completed = false;
		SVideoActivity.timer = new VideoTimmer(context, mp);
		SVideoActivity.timer.setVide_url(url);
		SVideoActivity.timer.setTimmerListener(new SVideoTimmerListener(this));
		SVideoActivity.timer.start();

		// A thread of its own polls once a second until SVideoTimmerListener brings the verdict,
		// so the calling thread is not held. The verdict then runs on the main thread.
		new Thread() {
			public void run() {
				while (!SVideoActivity.completed) {
					try {
						ReLog.i("SVideoActivity", "wait");
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (SVideoActivity.playable) {
							SVideoActivity.bannerview = banner;
							SVideoActivity.startSVideoActivity(context, data, hodoADView);
						} else {
							try {
								mp.stop();
								mp.release();
							} catch (Exception e) {
							}
							Parameter.isSplasha = false;
						}
					}
				});
			}
		}.start();
	}
}
