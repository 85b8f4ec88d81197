/*
 * Shows a splash ad over a transparent window. onCreate pauses the banner timer, then sizes and
 * places the ad area from intent extras, density-scaling them unless the width is 320, which
 * scales to the banner width. It then builds either a video surface driven by the shared
 * VideoPool.mediaPlayer with a mute button, or a BaseWebView loading the path. Taps outside the ad
 * area close the activity, and finish clears isSplasha, destroys the web banner or releases the
 * pooled player, and resumes the banner timer.
 */
package com.alteto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

public class SplashaActivity extends Activity {
    /**
     * Set to the newest instance in onCreate.
     */
    public static SplashaActivity splashaActivity;
    ImageButton muteButton;
    boolean soundOn=false;
    SurfaceView videoSurface;
    int width;
    int height;
    String x;
    String y;
    String path;
    String type;
    String backgroundClear;
    RelativeLayout root;
    RelativeLayout.LayoutParams adParams;
    BaseWebView webBanner;
    private int positionType=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The banner timer pauses while the splash shows; finish resumes it.
		if (Parameter.hodoview != null) {
			Parameter.hodoview.pauseTime();
		}
        splashaActivity=this;
        // Called before setContentView at the end of onCreate, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ReLog.w("ADVIEW", "onCreate");
        this.x=this.getIntent().getStringExtra("x");
        this.y=this.getIntent().getStringExtra("y");
        // Size extras default to 320 by 50, which takes the banner-width branch below.
        this.width=this.getIntent().getIntExtra("width", 320);
        this.height=this.getIntent().getIntExtra("height", 50);
        positionType=this.getIntent().getIntExtra("video_position_type", HodoADView.UNSET);
        root = new RelativeLayout(this);
        this.root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        // A transparent background, so only the ad area is visible.
        this.root.setBackgroundColor(Color.TRANSPARENT);
        path=this.getIntent().getStringExtra("path");
        // "video" builds the video surface; any other value loads the path in a web banner.
        type=this.getIntent().getStringExtra("type");
        DisplayMetrics metrics=getResources().getDisplayMetrics(); 

            ReLog.d("ADVIEW","get width="+width);
            ReLog.d("ADVIEW","get height="+height);
            ReLog.d("ADVIEW","user width="+metrics.widthPixels);
            ReLog.d("ADVIEW","user height="+metrics.heightPixels);
            // A width of 320 scales to Parameter.bannerWidth and keeps the ratio: 720 / 320 * 50
            // gives 112 px. Any other width is dp times density; 0 and -1 stay for the checks below.
            if(width==320) {
                ReLog.d("ADVIEW","case3");
                width = Parameter.bannerWidth;
                ReLog.d("ADVIEW","螢幕寬=bannerWidth="+width);
                float f_height = width / 320.0f * height;
                ReLog.d("ADVIEW","f_height="+f_height);
                if(height>0) height = (int) f_height;
            }else{
                if(width>0) width=(int)(width*metrics.density);
                if(height>0) height=(int)(height*metrics.density);
            }
        
        // Only logged in this class.
        backgroundClear =this.getIntent().getStringExtra("isBackgroundClear");
        ReLog.d("ADVIEW", "x="+x);
        ReLog.d("ADVIEW", "y="+y);
        ReLog.d("ADVIEW", "width="+width);
        ReLog.d("ADVIEW", "height="+height);
        ReLog.d("ADVIEW", "isBackgroundClear="+backgroundClear);
        ReLog.d("ADVIEW", "type="+type);
        ReLog.d("ADVIEW", "path="+path);

        // Unlike SVideoActivity, a scaled width of exactly 320 px stays 320 here.
        if(width==0){
        	width=RelativeLayout.LayoutParams.FILL_PARENT;
        }else if(width==-1){
        	width=RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        
        if(height==0){
        	height=RelativeLayout.LayoutParams.FILL_PARENT;
        }else if(height==-1){
        	height=RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        
        adParams=new RelativeLayout.LayoutParams(width,height);
        ReLog.d("ADVIEW", "adviewParams.width="+adParams.width);
        ReLog.d("ADVIEW", "adviewParams.height="+adParams.height);
        if(x.equals("RIGHT")){
        	adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else if(x.equals("CENTER")){
        	adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if(x.equals("LEFT")){
        	adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // With no position type the y extra decides; type 1 and unknown types align to the top,
        // BANNER_TOP centers vertically and BANNER_BOTTOM aligns to the bottom.
        if(positionType==HodoADView.UNSET){
        	ReLog.d("ADVIEW", "video_position_type=HodoADView.UNSET");
	        if(y.equals("TOP")){
	        	adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        }else if(y.equals("CENTER")){
	        	adParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        }else if(y.equals("BOTTOM")){
	        	adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        }
        }else if(positionType==1){
        	ReLog.d("ADVIEW", "video_position_type=HodoADView.UNSET");
        	adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else if(positionType==HodoADView.BANNER_TOP){
        	ReLog.d("ADVIEW", "video_position_type=HodoADView.BANNER_TOP");
        	adParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else if(positionType==HodoADView.BANNER_BOTTOM){
        	ReLog.d("ADVIEW", "video_position_type=HodoADView.BANNER_BOTTOM");
        	adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
        	adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        	ReLog.d("ADVIEW", "video_position_type=else");
        }
        // Taps on the transparent root outside the ad area close the activity.
        this.root.setOnClickListener(new SplashCloseClickListener(this));
        if(type.equals("video")){
            setVideo();
        }else{
            setBanner();
        }
        setContentView(root);
    }
    /**
     * Builds a transparent web banner that loads path and fills adParams; the returned view is
     * also kept in webBanner so finish can remove and destroy it.
     */
    BaseWebView setBanner(){
        ReLog.d("ADVIEW", "setBanner");
        webBanner = new BaseWebView(this,1);
        webBanner.setBannerType(Parameter.nowadid, "1");
        webBanner.setActivity(this);
        webBanner.setBackgroundColor(Color.TRANSPARENT);//設定背景透明
        // setLayerType exists from API 11 on; the banner then draws in software.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webBanner.loadUrl(path);
        this.root.addView(webBanner,adParams);
        return webBanner;
    }
    /**
     * Needs VideoPool.mediaPlayer set beforehand, since its completion listener is replaced here.
     * The surface fills adParams and forwards taps to DoubleVideoClickListener, and a mute button
     * with the system silent-mode icon sits at the root's top-right.
     */
    SurfaceView setVideo(){
    	ReLog.d("Video", "SplashaActivity setVideo");
		ReLog.d("Video", "width=" + width);
		ReLog.d("Video", "height=" + height);
        videoSurface=new SurfaceView(this);
        videoSurface.setBackgroundColor(Color.TRANSPARENT);
        videoSurface.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = videoSurface.getHolder();

        this.root.addView(videoSurface,adParams);

        surfaceHolder.addCallback(new SplashSurfaceCallback(this));
        this.videoSurface.setOnClickListener(new DoubleVideoClickListener(this));
        VideoPool.mediaPlayer.setOnCompletionListener(new SplashCompletionListener(this));

        muteButton=new ImageButton(this);
        muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
        muteButton.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
       
        this.root.addView(muteButton,params);
        muteButton.setOnClickListener(new SplashMuteClickListener(this));
        return videoSurface;
    }
	/**
	 * The lifecycle callbacks from here to onStop only log.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		ReLog.d("Video", "SplashaActivity onRestart");
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	ReLog.d("Video", "SplashaActivity onResume");
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	ReLog.d("Video", "SplashaActivity onStart");
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	ReLog.d("Video", "SplashaActivity onStop");
    }
    /**
     * Clears isSplasha, removes and destroys the web banner if one was built, and for a video
     * releases the pooled player and removes its surface before resuming the banner timer.
     */
    public void finish() {
    	ReLog.d("Video", "splashaActivity finish");
        if(Parameter.isSplasha){
            Parameter.isSplasha=false;
        }
        // Only logs; the timer resume further down does the work.
        if(Parameter.hodoview!=null){
			ReLog.d("Video", "Parameter.hodoview openBanner");
        }
        if(webBanner!=null){
            ReLog.d("ADVIEW", "remove and destroy");
            root.removeView(webBanner);
            webBanner.destory();
        }
        if(type.equals("video")){
            if(VideoPool.mediaPlayer!=null){
                VideoPool.mediaPlayer.release();
                root.removeView(videoSurface);
            }
        }
        if(Parameter.hodoview!=null){
        	Parameter.hodoview.resumeTime();
        }
        super.finish();
    }
}
