/*
 * Reacts to MY_HODO_BEACON broadcasts whose STATE extra is enable or disable. It switches region
 * detection and client logging on the shared HodoAdApplication and records the result in
 * requestEnabled.
 */
package com.alteto.lib.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BeaconReceiver extends BroadcastReceiver {

	final HodoAdApplication app;
	
	BeaconReceiver(HodoAdApplication app) {
		this.app = app;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("MY_HODO_BEACON".equals(intent.getAction())) {
			// The branches are tried in order. The first enable while mainDetectActive is set
			// starts region detection once and clears that flag. A disable acts only while
			// requestEnabled is set. A later enable restarts logging only when broadcastEnabled is
			// set. A missing STATE extra makes equals throw a NullPointerException.
			if (intent.getStringExtra("STATE").equals("enable") && app.mainDetectActive) {
				app.detectBeaconRegion();
				app.mainDetectActive = false;
				app.enableClientLog();
				app.requestEnabled = true;
			} else if (intent.getStringExtra("STATE").equals("disable") && app.requestEnabled){
				app.sendLog("disable " + app.getApplicationContext().getPackageName());
				app.regionBootstrap.disable();                                                                             //disable region monitor
				app.requestEnabled = false;
			} else if (intent.getStringExtra("STATE").equals("enable") && HodoAdApplication.broadcastEnabled) {
				app.sendLog("enable " + app.getApplicationContext().getPackageName());
				app.setClientLogPreferences();
				HodoAdApplication.startClientLog();
				app.requestEnabled = true;
			}
		}
	}
}
