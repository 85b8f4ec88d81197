/*
 * Background thread that reports how long the user stayed after an ad click. run turns the time
 * since startTime into whole seconds and builds form fields from the ad id, the click type and the
 * InitProcess identifiers. It posts them to Parameter.stayLog, or to a built-in URL when that is
 * empty. Only an HTTP 200 reply clears the stored preferences, and Parameter.isUpload is reset
 * whatever the outcome.
 */
package com.alteto;

import android.content.SharedPreferences;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class StayLogUploader extends Thread {
    final HodoADView adView;
    private final String adId;
    private final String clickType;
    private final SharedPreferences preferences;
    private final long startTime;

    StayLogUploader(HodoADView hodoADView, long startTime, String adId, String clickType, SharedPreferences prefs) {
        this.adView = hodoADView;
        this.startTime = startTime;
        this.adId = adId;
        this.clickType = clickType;
        this.preferences = prefs;
    }

    public final void run() {
        // A start 12,500 ms ago gives 12500 / 1000 = 12 seconds, since integer division truncates.
        int staytime = ((int) (new Date().getTime() - this.startTime)) / 1000;
        ReLog.d("click2", "staytime=" + staytime);
        ReLog.d("click2", "adid=" + this.adId);
        // adView.appid is only logged; the request sends InitProcess.appid.
        ReLog.d("click2", "appid=" + this.adView.appid);
        ReLog.d("click2", "type=" + this.clickType);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("adid", this.adId));
        params.add(new BasicNameValuePair("appid", InitProcess.appid));
        params.add(new BasicNameValuePair("type", this.clickType));
        params.add(new BasicNameValuePair("macaddress", InitProcess.macaddress));
        params.add(new BasicNameValuePair("vid", InitProcess.vid));
        params.add(new BasicNameValuePair("uid", InitProcess.uid));
        params.add(new BasicNameValuePair("ostype", "android"));
        params.add(new BasicNameValuePair("staytime", new StringBuilder().append(staytime).toString()));
        try {
            ReLog.d("click2", "params=" + params);
            String url = "https://sdk.adnet.example/ad_slave/click_stay.php";
            if (Parameter.stayLog.length() > 0) {
                url = Parameter.stayLog;
            }
            ReLog.d("click2", "url=" + url);
            ReLog.d("click2", "上傳click stayLog:" + Parameter.stayLog);
            ReLog.d("PostHttp", "serverUrl=" + url);
            ReLog.d("PostHttp", "params=" + params);
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httppost);
            // Only a 200 reply clears the whole SharedPreferences file; any other status or
            // exception leaves it as it is.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String uploadret = EntityUtils.toString(response.getEntity());
                ReLog.d("click2", "上傳成功 清除資料: " + uploadret);
                this.preferences.edit().clear().commit();
            }
        } catch (Exception e) {
            ReLog.d("click2", "click upload:" + e);
        } finally {
            // Runs on success, failure and exception alike.
            Parameter.isUpload = false;
        }
    }
}
