package com.alteto;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.TimmerListener;

/**
 * Timer callbacks for the video activity. Both outcomes toggle the shared timer; they differ only
 * in the static flag they set.
 */
final class SVideoTimmerListener implements TimmerListener {

	final DoubleVideoPreparedListener host;

	SVideoTimmerListener(DoubleVideoPreparedListener host) {
		this.host = host;
	}
	
	@Override
	public void onTimeout() {
		ReLog.d("SVideoActivity", "onTimeout");
		SVideoActivity.toggleTimer();
		SVideoActivity.unusedFlag = false;
	}

	@Override
	public void onContinue() {
		SVideoActivity.toggleTimer();
		SVideoActivity.unusedFlag = true;
	}
}
