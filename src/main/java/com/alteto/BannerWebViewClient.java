/*
 * Tracks page loads in the banner WebView and turns their outcome into banner listener calls.
 * Command URLs go to the web view's command parser, the disable URL marks the page as having no
 * ad, and other URLs are reloaded in place and counted as redirects. Four flags shared between the
 * callbacks decide when a finished load is the real end. onPageStarted arms them,
 * shouldOverrideUrlLoading records redirects, and onPageFinished reports onFinish or onError once
 * per started page. Receive errors go straight to the listener.
 */
package com.alteto;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class BannerWebViewClient extends WebViewClient {
	
	/**
	 * True when no load is pending. Each page start and each reloaded URL clears it, and only
	 * onPageFinished sets it again, when no redirect is recorded.
	 */
	boolean loadingFinished = true;
	/**
	 * Set when a URL is reloaded while a load is still pending. The next onPageFinished then
	 * treats that finish as an intermediate step and only clears this flag.
	 */
	boolean redirected = false;
	/**
	 * Lets onPageFinished act once per onPageStarted, because the finish handling clears it before
	 * deciding.
	 */
	boolean startPage = false;	//避免onPageFinished異常被多次執行
	/**
	 * Set by the disable URL. When the load finishes with this set, the listener gets onError("no
	 * ad") instead of onFinish.
	 */
	boolean noAd = false;

	final BaseWebView webView;

	BannerWebViewClient(BaseWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		ReLog.w("webbb", webView.webName+" onPageStarted url=" + url);
		ReLog.d("frontCoverAdLayout/web", webView.webName+" url" + url);
		ReLog.d("frontCoverAdLayout/web", webView.webName+" getParamsStr()="+ 
				url);

		super.onPageStarted(view, url, favicon);

    	// Each start re-arms the finish handling and clears the previous page's no-ad verdict.
    	startPage = true;
		loadingFinished = false;
    	noAd = false;
	}

	public boolean shouldOverrideUrlLoading(final WebView view, String url) {

		ReLog.i("webbb", webView.webName+"shouldOverrideUrlLoading=" + url);
		ReLog.w("webbb", webView.webName+"isPaused=" + webView.isPaused);

    	// While the web view is paused, every navigation is blocked by returning true, and no
    	// command or reload runs.
    	if(webView.isPaused){
   		 	return true;
    	}
    	
		try{
	    	// The disable URL only sets noAd here. URLs containing xxtime= open the normal
	    	// interstitial only for banner type 5 when neither interstitial flag is set. In every
	    	// case the URL continues through the routing below.
	    	if(url.equals("hodoscheme://hodo.hodoemobile.com/disable")){
	    		noAd = true;
	    	}else if(url.indexOf("xxtime=") > 0){
	    		if(webView.now_bannerType == 5 && !Parameter.isInter_Normal && !Parameter.isInter_Video)
	    			webView.openInterNormal(url);
	    	}
			
    		// A URL holding the command prefix, at position 0 or after it, passes only what
    		// follows the prefix. Either way, the parser's result decides overriding.
    		if(url.indexOf(Parameter.cmdUrl) > 0){
    			String command = url.substring(url.indexOf(Parameter.cmdUrl) + Parameter.cmdUrl.length());
    			
    			return webView.cmd.parserCmd(command);
    			
    		}else if(url.startsWith(Parameter.cmdUrl)){
    			ReLog.d("cmdfromserver", url.substring(Parameter.cmdUrl.length(), url.length()));   
    			return webView.cmd.parserCmd(url.substring(Parameter.cmdUrl.length(), url.length()));    		
    		}else{
    			ReLog.d("webbb", "跳轉網址中沒有scheme.....>>>單純圖片");
    			ReLog.d("webbb", "loadingFinished=" + loadingFinished);
    			
    			// A new URL arriving before the previous load finished means a redirect chain, so
    			// the following onPageFinished skips reporting.
    			if(!loadingFinished){
    		         redirected = true;
    		    } 
    			loadingFinished = false;
    			// For banner type 5 nothing is loaded here, yet true is still returned, so the
    			// WebView does not navigate either.
    			if(webView.now_bannerType != 5)
    				webView.webView.loadUrl(url);
    			return true;	
    		}	
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// This is reached only when the routing threw, and returning false lets the WebView load
		// the URL itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ReLog.d("webbb", webView.webName+"onPageFinished url=" + url);

    	// The disable URL reports "no ad" right away and returns before the parent call and the
    	// flag logic.
    	if(url.equals("hodoscheme://hodo.hodoemobile.com/disable")){
    		noAd = true;
			webView.bannerListener.onError("no ad");
    		return;
    	}
		
		super.onPageFinished(view, url);

		try {
			ReLog.d("webbb", "isStartPage=" + startPage);
			// startPage is cleared only when a listener is set, so without a listener the page
			// stays armed for a later finish.
			if(startPage){
				if (null != webView.bannerListener){
					startPage = false;

					ReLog.d("webbb", webView.webName+" redirect=" + redirected);
					if(!redirected){
						loadingFinished = true;
					}
			    
					// The outcome is reported only when no redirect is pending. Example: a URL
					// reloaded mid-load leaves redirected true, so this finish only resets it, and
					// the finish after the next page start reports.
					if (loadingFinished && !redirected) {
						ReLog.w("webbb", webView.webName + "IT HAS FINISHED");
						if(noAd){
							ReLog.d("webbb", webView.webName + "bannerListener.onError()");
							webView.bannerListener.onError("no ad");
						}else{
							ReLog.d("webbb", webView.webName + "bannerListener.onFinish()");
							webView.bannerListener.onFinish();
							// After onFinish, the banner view is invalidated so it redraws.
							webView.invalidate();
						}										
					} else {
						redirected = false;
					}
				}
			}
		} catch (Exception e) {
    		ReLog.e("webbb", webView.webName+"onPageFinished e=" + e);
		}
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		super.onReceivedError(view, errorCode, description, failingUrl);		

		// Errors reach the listener only when one is set, and the WebView's description becomes
		// the reason.
		if(webView.bannerListener != null)
			webView.bannerListener.onError(description);
    }
}
