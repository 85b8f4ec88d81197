/*
 * Sends one ad-click report on a background thread. run builds form fields from the ad id, the
 * Avivid instance's appid, the click type and Avivid's static macaddress, vid and uid values. It
 * posts them URL-encoded in UTF-8 with Apache HttpClient. The post is made only when both ids are
 * non-empty, and any failure is only logged. After an attempted post, whatever its outcome,
 * Parameter.isUpload is reset to false.
 */
package com.alteto.once;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class ClickReportThread extends Thread
{
    final Avivid ad;
    private final String adId;
    private final int clickType;
    
    ClickReportThread(Avivid avivid, String ad_id, int click_type)
    {
        super();
        this.ad = avivid;
        this.adId = ad_id;
        this.clickType = click_type;
    }
    
    public final void run()
    {
        List<NameValuePair> 	params 			= new ArrayList<NameValuePair>();

        
        params.add(new BasicNameValuePair("adid", this.adId));
        params.add(new BasicNameValuePair("appid", this.ad.appid));
        // The int click type is sent as its decimal text, so a click type of 1 becomes the field
        // value "1".
        params.add(new BasicNameValuePair("type", this.clickType+""));
        params.add(new BasicNameValuePair("macaddress", Avivid.macaddress));
        params.add(new BasicNameValuePair("vid",Avivid.vid));
        params.add(new BasicNameValuePair("uid",Avivid.uid));
        params.add(new BasicNameValuePair("ostype","android"));
        params.add(new BasicNameValuePair("staytime","0"));

        ReLog.d("click2","params="+params);
        // If either id is empty, nothing is sent and Parameter.isUpload keeps its current value. A
        // null adId or appid throws here, outside the try.
        if(adId.length()>0  && this.ad.appid.length()>0)
        {
            try
            {
                String url = "https://sdk.example/slave/click_recv.php";
                // A non-empty clickRecvUrl from the init data replaces the default endpoint.
                if(this.ad.onceAdInit.clickRecvUrl.length() > 0)
                {
                    url = this.ad.onceAdInit.clickRecvUrl;
                }
                ReLog.d("click2","url="+url);
                ReLog.d("PostHttp",	"serverUrl="	+ 	url);
                ReLog.d("PostHttp",	"params="	+ 	params);
                
                HttpPost httppost = new HttpPost(url);
                httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse response = new DefaultHttpClient().execute(httppost);
                
                // Only a 200 response has its body read and logged. Any other status ends quietly.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    String result = EntityUtils.toString(response.getEntity());
                    ReLog.d("click2",": "+result);
                }

            }
            catch (Exception e)
            {
                ReLog.d("click2","click upload:"+e);
            }
            finally
            {
               // This runs after success, failure or an exception alike, so the flag is cleared
               // once each attempted upload ends.
               Parameter.isUpload = false;
            }
            
        }

    }
}
