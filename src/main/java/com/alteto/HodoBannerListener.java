/*
 * Reacts to the banner load outcome. On finish it sets showing to 1 and re-enables banners. It
 * then shows the first banner over the hidden second one and starts its timer, and on the first
 * load it also resets and fetches again. On error it reports the failure, closes the banner and
 * disables banners.
 */
package com.alteto;

import android.view.View;

import com.alteto.listener.BannerListener;
import com.alteto.lib.util.ReLog;

final class HodoBannerListener implements BannerListener {

	final HodoADView adView;

	HodoBannerListener(HodoADView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onFinish() {
		ReLog.e("web", "banner1 onFinish");
		
		adView.showing = 1;
		
		if(adView.isFirst){
			HodoADView.resetBanner(adView);
			adView.hodoGetBanner();
		}
	
		adView.bannerDisabled=false;

		adView.firstBanner.setVisibility(View.VISIBLE);
		adView.secondBanner.setVisibility(View.INVISIBLE);

		adView.firstBanner.startTimmer();
	}

	@Override
	public void onError(String reason) {
		adView.hodoFailed(reason);
		adView.closeBanne();
		adView.bannerDisabled = true;
	}     
}
