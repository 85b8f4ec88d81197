/*
 * Carries out the banner web view's video state changes on the handler's thread. Code 123 hides
 * the web page and shows the video, 124 closes the video view, and 125 loads the URL saved
 * earlier. Other codes do nothing here, and every message is still passed on to the base Handler.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alteto.unit.Parameter;

final class BaseWebViewHandler extends Handler {
	
	final BaseWebView webView;
	
	BaseWebViewHandler(BaseWebView webView) {
		super();
		this.webView = webView;
	}
	
	@Override
	public void handleMessage(Message msg) {			
			
		switch (msg.what)
		{  
			case 123://handler_gotoVedio:
				webView.webView.setVisibility(View.GONE);
				if(webView.videoView != null){
					webView.videoView.seekTo(0);
					// With no known ad size, the stored video params take the banner's default
					// width and height. Otherwise the video view fills its parent, centred.
					if(webView.adWidth == 0 || webView.adHeight == 0){
						webView.videoParams.width = Parameter.bannerWidth;
						webView.videoParams.height = Parameter.bannerHight;
					}else{
						LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);		
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);			
						webView.videoView.setLayoutParams(layoutParams); 
					}
					webView.videoPlaying = true;
				}
				
				if(webView.actionController != null)
					webView.actionController.showButton(webView.nowLevel);

				// Only banner type 3 gets a mute button: a 35 dp square at the top left with 5 px
				// margins. soundOn starts false to match the mute image. Example: at density 2.0
				// the button is 70 by 70 pixels.
				if(webView.adView.getBannerType() == 3){
					webView.muteButton = new ImageButton(webView.context);
					webView.muteButton.setBackgroundDrawable(webView.getDrawable("/mute.png"));
					webView.soundOn = false;
					android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
							(int)(35 * webView.metrics.density), (int)(35 * webView.metrics.density));
					params.setMargins(5, 5, 5, 5);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					webView.muteButton.setOnClickListener(new BannerButtonClickListener(this));
					webView.addView(webView.muteButton, params);
				}
				break;	
			case 124://handler_closeViedoView:
				webView.closeVideoBannerView();
				break;
				
			case 125://handler_playVideo:
				// BannerVideoLoadListener sets pendingUrl just before it posts its play message.
				webView.loadVideo(webView.pendingUrl);
				break;

			default:
				break;
		}
		
		super.handleMessage(msg);
	}
}
