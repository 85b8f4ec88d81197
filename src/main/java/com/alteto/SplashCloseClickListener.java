package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class SplashCloseClickListener implements OnClickListener {

	final SplashaActivity activity;

	SplashCloseClickListener(SplashaActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Closing finishes the splash activity. The shared player is not touched here.
	 */
	public void onClick(View v) {
		activity.finish();
	}
}
