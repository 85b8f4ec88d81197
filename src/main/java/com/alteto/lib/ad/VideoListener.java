/*
 * Video callbacks for the HodoCmd's video view: every event is logged, and only onPrepare acts,
 * starting playback on interV as soon as the video is ready.
 */
package com.alteto.lib.ad;

import com.alteto.lib.listener.InterVideoListener;
import com.alteto.lib.util.ReLog;

final class VideoListener implements InterVideoListener {

	final HodoCmd hodoCmd;
	
	VideoListener(HodoCmd cmd) {
		hodoCmd = cmd;
	}

	@Override
	public final void onVideoFinish() {
		ReLog.e("HodoOnceAd", "onVideoFinish");
	}

	@Override
	public final void onPrepare() {
		ReLog.e("HodoOnceAd", "onPrepare");

		hodoCmd.interV.playVideo();
	}

	@Override
	public final void onPlayVideo() {
		ReLog.e("HodoOnceAd", "onPlayVideo");
	}

	@Override
	public final void onNoVideo() {
		ReLog.e("HodoOnceAd", "onNoVideo");
	}
}
