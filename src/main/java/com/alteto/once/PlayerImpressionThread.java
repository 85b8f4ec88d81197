/*
 * Sends the impression off the main thread. It adds the controller's ad id to the shared ad's
 * parameters with addParams, then calls requestStr on a PostHttp built for the init data's
 * impression URL. It then removes adid again, and it drops any exception silently.
 */
package com.alteto.once;

import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

final class PlayerImpressionThread extends Thread
{
    final OnceVideoPlayer player;
    PlayerImpressionThread(OnceVideoPlayer player)
    {
        super();
        this.player = player;
    }
    public final void run()
    {
        try
        {

            ReLog.d("OnceVideoPlayer", "senImpression to"+Avivid.onceAd.getOnceAdInit().impressionUrl);
            Avivid.onceAd.addParams("adid"		,	Avivid.onceAd.getActionController().getAdid());
            
            PostHttp postHttp = new PostHttp(Avivid.onceAd.getOnceAdInit().impressionUrl,Avivid.onceAd.getParams());
            ReLog.d("OnceVideoPlayer", "url="+Avivid.onceAd.getOnceAdInit().impressionUrl);
            ReLog.d("OnceVideoPlayer", "getParams="+Avivid.onceAd.getParams());
            postHttp.requestStr();
            
            // adid is removed after the request so it stays out of the shared parameter set for
            // later users. An exception earlier skips this step.
            Avivid.onceAd.remove("adid");
        }catch(Exception e){}
    }
}
