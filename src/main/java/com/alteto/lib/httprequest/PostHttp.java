/*
 * Sends form-encoded POST requests and hands back the response body as a String or as an in-memory
 * stream. The pairs sent live in one list shared by the constructor, addParams and getParams, so
 * they must be in place before requestStr or requestInputStream runs. Both request methods build a
 * fresh client with 10-second connect and read timeouts, send the pairs as UTF-8, and read the
 * body as UTF-8 only on a 200 answer.
 */
package com.alteto.lib.httprequest;

import android.util.Log;

import com.alteto.lib.util.ReLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PostHttp {

	private String serverUrl;
	private InputStream responseStream = null;
	private List params = null;

	/**
	 * A non-null list is kept by reference, so the caller's later edits reach the request;
	 * addParams casts every element to BasicNameValuePair.
	 */
	public PostHttp(String serverUrl, List params) {
		super();
		ReLog.d("PostHttp","params="+params);
		this.serverUrl = serverUrl;
		if (params == null) {
			this.params = new ArrayList();
		} else {
			this.params = params;
		}
	}

	/**
	 * Leaves serverUrl unset, so setUrl must be called before any request.
	 */
	public PostHttp() {
		params = new ArrayList();
	}

	public void setUrl(String serverURL) {
		this.serverUrl = serverURL;
	}

	/**
	 * Returns the decoded body on 200; any other status or any exception yields an empty string.
	 */
	public String requestStr() {
		ReLog.d("PostHttp", "serverURL:" + serverUrl);
		ReLog.e("PostHttp", "params:" + params);
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

			httpPost.addHeader("Cache-Control", "no-cache");

			UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpPost.setEntity(entity);
			
			httpPost.setParams(httpParams);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				ReLog.e("PostHttp", "result="+result);
			}
		} catch (Exception e) {
			ReLog.e("PostHttp", "requestStr: e" + e);
		} finally {
			// Closes any stream stored by an earlier requestInputStream call.
			try {
				if (responseStream != null)
					responseStream.close();
			} catch (Exception ee) {
			}
		}

		return result;
	}

	public InputStream requestInputStream() {
		ReLog.d("PostHttp",
				"requestInputStream1 serverURL:" + serverUrl);
		ReLog.e("PostHttp", "params:" + params);

		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

			httpPost.addHeader("Cache-Control", "no-cache");
			UrlEncodedFormEntity entity =  new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpPost.setEntity(entity);
		
			httpPost.setParams(httpParams);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// On a non-200 answer or an exception responseStream is not reassigned, so the return
			// is whatever an earlier call stored, or null if none did.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

				// The body is re-encoded with the platform default charset, so readers must decode
				// with that same charset.
				responseStream = new java.io.ByteArrayInputStream(result.getBytes());

			}

		} catch (Exception e) {
			Log.e("PostHttp", "requestInputStream e:" + e);
		}
		return responseStream;

	}

	/**
	 * Removes any pair with the same name before appending, so adding ("id","1") then ("id","2")
	 * leaves a single id=2 pair at the end of the list.
	 */
	public void addParams(String key, String value) {
		if (params == null) {
			params = new ArrayList();
		}
		BasicNameValuePair param = new BasicNameValuePair(key, value);
		for (int i = 0; i < params.size(); i++) {
			BasicNameValuePair p = (BasicNameValuePair) params.get(i);
			if (p.getName().equals(key)) {
				params.remove(p);
			}
		}

		params.add(param);
	}

	// get POST
	public List getParams() {
		return params;
	}

	
	/**
	 * readLine strips line breaks, so "a\nb" comes back as "ab"; bytes decode with the platform
	 * default charset.
	 */
	public String inputStream2String(InputStream in) throws IOException { 
		  BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		  StringBuffer buffer = new StringBuffer(); 
		  String line = null; 
		  while ((line = reader.readLine()) != null) { 
		    buffer.append(line); 
		  } 
		  return buffer.toString(); 
	}	
}
