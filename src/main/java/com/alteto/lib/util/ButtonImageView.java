/*
 * A centered, transparent LinearLayout holding one padded ImageView that starts hidden.
 * setImageDrawable hands the URL and this view to a new BitmapLoadThread, while the handler field
 * wraps a BitmapUpdateCallback for this view. The static openHttpConnection and loadBitmap fetch
 * an image with a GET request and decode it, giving null when no image could be read.
 */
package com.alteto.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ButtonImageView extends LinearLayout{
	private Context mContext;
	/**
	 * Created during field initialization, so the Handler binds to the Looper of the thread
	 * constructing the view, normally the UI thread.
	 */
	final Handler handler = new Handler(new BitmapUpdateCallback(this));
	Bitmap bitmap;
	ImageView imageView;
    public DisplayMetrics metrics;
	
	public ImageView getImageView() {
		return this.imageView;
	}
	
	public ButtonImageView(Context context) {
		super(context);
		mContext = context;

		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.TRANSPARENT);
		imageView = new ImageView(mContext);
		
		// Padding is 5 raw pixels per side, not density-scaled.
		imageView.setPadding(5, 5, 5, 5);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setVisibility(View.GONE);
		
		this.addView(imageView);
		
		metrics = context.getResources().getDisplayMetrics();
	}

	
	public void setImageDrawable(String URL)
	{
		new BitmapLoadThread(ButtonImageView.this, URL).start();
	}

	
	
	 /**
	  * Failures while building the URL or opening the connection propagate as IOException;
	  * failures from the cast onward, including a non-HTTP URL, are logged and give null, as does
	  * any status other than 200. Only a 7-second connect timeout is set.
	  */
	 static InputStream openHttpConnection(String urlString) throws IOException
    {
        InputStream in = null;
        int response = -1;
 
        URL url = null;

			url = new URL(urlString);

		
        URLConnection conn = null;

			conn = url.openConnection();

 
	      
	        try 
	        {
	    		HttpURLConnection httpConn = (HttpURLConnection) conn;
	    		httpConn.setRequestMethod("GET");
	    		httpConn.setConnectTimeout(7 * 1000);
	    		httpConn.connect();
	    		
	    		response = httpConn.getResponseCode();
	    		if (response == HttpURLConnection.HTTP_OK) {
	    			in = httpConn.getInputStream();
	    		}
	        } 
	        catch (Exception ex)
	        {
	            Log.e("PostHttp", "OpenHttpConnection e"+ex);
	        }
    
        return in;     
    }

	// downloads and decodes the image at the given URL
	static Bitmap loadBitmap(String url) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = openHttpConnection(url);
		// no stream (no 200 answer, no connection): no image
		if (in == null)
			return null;
		Bitmap result = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return result;
	}
	
	
}
