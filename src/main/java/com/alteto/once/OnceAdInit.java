/*
 * Resolves the ad server URL and derives the impression, video-click and click-receive URLs from
 * it. initStart first reads a cached URL from the hodo_oncead preferences and, if one is found,
 * reports success on the caller's thread. Otherwise it starts a thread that POSTs params to
 * Parameter.onceAdXml, reads a URL tag from the XML reply, caches it and reports success or
 * failure. setParams and setControllerListener should be called before initStart, and a null
 * listener simply drops the result.
 */
package com.alteto.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OnceAdInit implements Runnable
{

    private List params = null;
    private ControllerListener controllerListener;
    private Context context;
    /**
     * Full ad URL; buildUrls needs it to contain "sendad.php", since everything from that marker
     * on is cut off to get the base.
     */
    String adUrl = "";
    String impressionUrl = "";
    String videoClickUrl = "";
    public String clickRecvUrl = "";

    public OnceAdInit(Context context)
    {
        this.context = context;
    }

    /**
     * @category 获取初始化的Url
     */
    public void initStart()
    {
        ReLog.d("OnceAdInit", "initStart");
        SharedPreferences preferences = context.getSharedPreferences("hodo_oncead", Context.MODE_PRIVATE);
        adUrl = preferences.getString("onceAdUrl", "");
        ReLog.d("OnceAdInit", "onceAdUrl=" + adUrl);
        if (adUrl.length() > 0)
        {//本地从缓存中读取
            // saveUrl stores a URL only after buildUrls has accepted it, so a URL cached by this
            // class contains the marker.
            buildUrls();
            done();
            return;
        }
        ReLog.d("OnceAdInit", "onceAdUrl.length()<=0");
        new Thread(OnceAdInit.this).start();
    }

    public void run()
    {
        try
        {
            // A false result (no URL tag) and any thrown exception both end in onInitFailed on
            // this worker thread.
            if (getFile())
                done();
            else
                notifyInitFailed();
        } catch (Exception e)
        {
            ReLog.e("OnceAdInit", "Exception:" + e);
            notifyInitFailed();
        }
    }

    private void done()
    {
        if (controllerListener != null)
            controllerListener.onInitDone();
    }

    private void notifyInitFailed()
    {
        if (controllerListener != null)
            controllerListener.onInitFailed();
    }

    private void buildUrls()
    {
        ReLog.i("OnceAdInit", "loatParaUrl");
        // For example, "srv/ad/sendad.php?k=1" gives the base "srv/ad/", so impressionUrl becomes
        // "srv/ad/send_impression.php"; anything after the marker, including a query, is dropped.
        String baseUrl = adUrl.substring(0, adUrl.indexOf("sendad.php"));
        impressionUrl = baseUrl + "send_impression.php";
        videoClickUrl = baseUrl + "video_click.php";
        clickRecvUrl = baseUrl + "click_recv.php";
        ReLog.i("OnceAdInit", "imurl=" + impressionUrl);

    }

    /**
     *
     * @return 是否成功
     */
    public boolean getFile() throws XmlPullParserException, IOException
    {
        boolean hasUrl = false;
        ReLog.d("OnceAdInit", "Parameter.onceAdXml=" + Parameter.onceAdXml);
        ReLog.d("OnceAdInit", "Parameter:" + params);
        // params is passed on as is, which is null if setParams was never called.
        final PostHttp http = new PostHttp(Parameter.onceAdXml, params);
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(http.requestInputStream(), "utf-8");
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
                eventType = parser.next())
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    ReLog.d("OnceAdInit", "getName:" + parser.getName());
                    // Every URL tag overwrites, rebuilds and saves the URLs, so the last one wins.
                    // If the feed has no URL tag, this returns false and init fails. A URL that
                    // buildUrls cannot read throws before it is saved, so it is never cached.
                    if (parser.getName().equals("URL"))
                    {
                        adUrl = parser.getAttributeValue(null, "url");
                        hasUrl = true;
                        buildUrls();
                        saveUrl();
                    }
                // The URL case has no break of its own and falls through to default, which only
                // breaks; tags with other names are ignored.
                default:
                    break;
            }
        }
        // When this returns true, every URL tag seen was accepted and the last one is now the
        // cached adUrl.
        return hasUrl;
    }

    private void saveUrl()
    {
        ReLog.i("OnceAdInit", "saveUrl");
        SharedPreferences preferences = context.getSharedPreferences("hodo_oncead", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("onceAdUrl", adUrl);
        // commit writes synchronously, so the URL is stored before parsing moves to the next
        // event.
        edit.commit();
    }

    public void setControllerListener(ControllerListener controllerListener)
    {
        this.controllerListener = controllerListener;
    }

    public List getParams()
    {
        return params;
    }

    /**
     * Keeps the given list reference as is; Avivid passes in a copy made by its getParams.
     */
    public void setParams(List params)
    {
        this.params = params;
    }
    
    
}
