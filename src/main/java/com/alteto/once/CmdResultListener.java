/*
 * Handles the reply to the ad command request, reaching the ad owner through its parent
 * InitListener. A failure or the reply "disable" reports no video when a listener is set, and any
 * other text is parsed by the shared Avivid.hodoCmd.
 */
package com.alteto.once;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;

final class CmdResultListener implements HttpListener {
	final InitListener parent;

	CmdResultListener(InitListener _parent) {
		this.parent = _parent;
	}

	public final void onFailed(String value) {
		if (this.parent.owner.adListener != null) {
			this.parent.owner.adListener.onNoVideo();
		}
	}

	public final void onDone(String result) {
		ReLog.w("HodoOnceAd", "getcmd onDone result=" + result);
		if (result.equals("disable")) {
			if (this.parent.owner.adListener != null) {
				this.parent.owner.adListener.onNoVideo();
			}
		} else {
			Avivid.hodoCmd.parserCmd(result);
		}
	}
}
