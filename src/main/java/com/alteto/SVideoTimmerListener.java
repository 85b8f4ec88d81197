package com.alteto;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

/**
 * Timer callbacks for auto mode's pre-play. Both outcomes set the verdict, then mark it arrived.
 */
final class SVideoTimmerListener implements TimmerListener {

	final DoubleVideoPreparedListener host;

	SVideoTimmerListener(DoubleVideoPreparedListener host) {
		this.host = host;
	}
	
	@Override
	public void onTimeout() {
		ReLog.d("SVideoActivity", "onTimeout");
		SVideoActivity.playable = false;
		SVideoActivity.timerDone();
	}

	@Override
	public void onContinue() {
		SVideoActivity.playable = true;
		SVideoActivity.timerDone();
	}
}
