package com.alteto.once;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;

/**
 * Same handling as CmdResultListener, but bound directly to the Avivid owner.
 */
final class AdCmdListener implements HttpListener {
	final Avivid owner;

	AdCmdListener(Avivid _owner) {
		owner = _owner;
	}

	public final void onFailed(String value) {
		// value is the exception text. An UnknownHost failure is only logged and the listener is
		// not told. The match must start after position 0 to count.
		if (value.indexOf("UnknownHost") > 0) {
			ReLog.e("HodoOnceAd", "无网络");
			return;
		}
		if (owner.adListener != null)
			owner.adListener.onNoVideo();
	}

	public final void onDone(String result) {
		ReLog.w("HodoOnceAd", "getcmd onDone result=" + result);
		// "disable", matched exactly, reports no video; any other result is parsed.
		if (result.equals("disable")) {
			if (owner.adListener != null)
				owner.adListener.onNoVideo();
		} else
			Avivid.hodoCmd.parserCmd(result);
	}
}
