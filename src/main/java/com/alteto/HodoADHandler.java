/*
 * Handles the init-done message 1423 for an ad view. It builds both banners, gives each the init
 * process data as post data, and then requests only the first banner. Other codes are ignored.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

import com.alteto.lib.util.ReLog;

final class HodoADHandler extends Handler {
	
	final HodoADView adView;

	HodoADHandler(HodoADView adView) {
		super();
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {			
			
		switch (msg.what)
		{  
			case 1423:
				
				ReLog.d("init", "onInitDone");
				HodoADView.initBanners(adView);
			
				adView.firstBanner.setPostData(adView.initProcess);
				adView.secondBanner.setPostData(adView.initProcess);
					
				adView.firstBanner.requestBanner();
				break;

			default:
				break;
		}
	}             
}
