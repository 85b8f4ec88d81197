/*
 * Runnable that sends the application's current nearest beacon through sendBeaconInfo when it
 * runs.
 */
package com.alteto.lib.ad;

final class BeaconInfoTask implements Runnable {
	
	final HodoAdApplication app;
	
	BeaconInfoTask(HodoAdApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		app.sendBeaconInfo(app.nearestBeacon);
	}
}
