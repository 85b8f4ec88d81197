package com.alteto;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class SplashCloseClickListener implements OnClickListener {

	final Activity activity;

	SplashCloseClickListener(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * A tap outside the ad finishes the overlay (SplashaActivity or SVideoActivity).
	 */
	public void onClick(View v) {
		activity.finish();
	}
}
