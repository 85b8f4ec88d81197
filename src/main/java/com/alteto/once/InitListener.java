/*
 * Receives the controller's initialisation outcome for an Avivid owner. Failure reports no video
 * to the owner's listener. Success starts a GetOnceAdCmd request to the init's ad URL with the
 * owner's parameters, and CmdResultListener handles its reply. onEnable and onDisable do nothing.
 */
package com.alteto.once;

import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class InitListener implements ControllerListener {
	final Avivid owner;

	InitListener(Avivid _owner) {
		owner = _owner;
	}

	public final void onInitFailed() {
		if (owner.adListener != null)
			owner.adListener.onNoVideo();
	}

	public final void onInitDone() {
		ReLog.d("HodoOnceAd", "onInitDone url=" + owner.onceAdInit.adUrl);
		// In test mode the init's ad URL is overwritten with a fixed demo address before the
		// request is built, so the stored value changes too.
		if (Parameter.test) {
			owner.onceAdInit.adUrl = "http://sdktest.adserver.example/demo/video/demo_video.php";
		}
		GetOnceAdCmd getOnceAD = new GetOnceAdCmd(owner.onceAdInit.adUrl, owner.getParams());
		getOnceAD.setHttpListener(new CmdResultListener(this));
		getOnceAD.start();
	}

	public final void onEnable() {
	}

	public final void onDisable() {
	}
}
