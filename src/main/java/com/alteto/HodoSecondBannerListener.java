/*
 * Handles the page outcome of the second BaseWebView: a finished page becomes the banner shown
 * over the first one, and an error hides the whole HodoADView.
 */
package com.alteto;

import android.view.View;

import com.alteto.listener.BannerListener;
import com.alteto.lib.util.ReLog;

final class HodoSecondBannerListener implements BannerListener {

	final HodoADView adView;

	HodoSecondBannerListener(HodoADView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onFinish() {
		ReLog.e("web", "banner2 onFinish");
		
		// With showing at 2, the next changeBanner loads into firstBanner.
		adView.showing = 2;
		
		// Only the first load makes the view visible and reports onGetBanner.
		if(adView.isFirst){
			HodoADView.resetBanner(adView);
			adView.hodoGetBanner();
		}
	
		adView.bannerDisabled=false;

		adView.secondBanner.setVisibility(View.VISIBLE);
		adView.firstBanner.setVisibility(View.INVISIBLE);

		adView.secondBanner.startTimmer();
	}

	@Override
	public void onError(String reason) {
		adView.hodoFailed(reason);
		adView.closeBanne();
		adView.bannerDisabled = true;
	}     
}
