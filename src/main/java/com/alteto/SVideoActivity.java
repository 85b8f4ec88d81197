/*
 * Plays a video ad for an action level in its own activity. startSVideoActivity packs an Sdata's
 * placement, size, level and type into intent extras, and onCreate turns them into a black
 * container placed in a full-window root, pauses the banner timers and takes its action controller
 * from PublicBean.tmpAction. The "auto" path shows the static mediaPlayer, which initMediaPlayer
 * or setAutoMedia must have prepared first, with button and mute overlays. The "action" path shows
 * a progress bar while a youtube source resolves or a playback thread starts. finish reports
 * video_finish unless a click was recorded, and onDestroy resumes the timers and releases the
 * player.
 */
package com.alteto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.io.InputStream;
import java.util.List;

public class SVideoActivity extends Activity{
    /**
     * Starts false, so the music button first shows the mute icon; toggleSound flips it together
     * with the player volume.
     */
    boolean soundOn=false;
    int width;
    int height;
    String x;
    String y;
    String path;
    RelativeLayout root;
    ImageButton musicButton;
    ProgressBar progressBar;
    ActionController actionController;
    ActionData actionData;
    /**
     * Level whose action and buttons are shown here, and the level passed to video_finish.
     */
    int nowLevel=0;
    int nextLevel=0;
    HodoCmd hodoCmd;
    RelativeLayout.LayoutParams progressParams;
    RelativeLayout container;
    RelativeLayout.LayoutParams adParams;
    String video_type;
    /**
     * Compared with video_position_type in onCreate: 0 takes the vertical placement from the y
     * extra, and 4 centers the container vertically.
     */
    final int positionUnset=0;
    final int positionValueTwo=2;
    final int positionBannerTop=4;
    LinearLayout buttonLayout;
    /**
     * Set once setMediaPlayer has built the surface and the controls.
     */
    boolean controlsReady=false;
    /**
     * onResume resumes the timer and schedules the progress check only when this is true.
     */
    boolean resumeNeeded=false;
    /**
     * Shared by all instances; finish reads its maxSec for the video_finish report and then calls
     * doFinish.
     */
    static VideoTimmer timer;
    String action_type="";
    /**
     * Points to the running instance from onCreate until onDestroy clears it.
     */
    public static SVideoActivity svideo;
    /**
     * An "auto" video plays only if this is non-null and, outside test mode, visible; otherwise
     * onCreate closes the activity.
     */
    public static BaseWebView bannerview;
    int videoPositionType=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReLog.d("SVideoActivity", "onCreate");
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Both banner timers stay paused while this activity is up; onDestroy resumes them.
        if(Parameter.hodoview!=null){
            Parameter.hodoview.pauseTime();
        }
        if(Parameter.tempBanner!=null){
            Parameter.tempBanner.pauseTime();
        }
        videoFinished=false;
        svideo=this;
        // Marks an overlay as showing; onDestroy sets it back to false.
        Parameter.isSplasha=true;
        // With no staged action controller there is nothing to drive the levels, in test mode
        // too, so the activity closes at once.
        if(PublicBean.tmpAction==null) {
        	ReLog.e("wtf", "PublicBean.tmpAction == null finish");
            finish();
            return;
        }

        ReLog.e("wtf","actionController copy");
        this.actionController = PublicBean.tmpAction.copy();
        hodoCmd=new HodoCmd(this);
        hodoCmd.setActionController(actionController);
        // Must come before setContentView below, since Android rejects window features once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.video_type=this.getIntent().getStringExtra("video_type");
        this.x=this.getIntent().getStringExtra("x");
        this.y=this.getIntent().getStringExtra("y");
        // Missing size extras default to 320 by 50, which takes the banner-width branch below.
        this.width=this.getIntent().getIntExtra("width", 320);
        this.height=this.getIntent().getIntExtra("height", 50);
        action_type=this.getIntent().getStringExtra("action_type");
        root = new RelativeLayout(this);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        path=this.getIntent().getStringExtra("path");
        nowLevel=this.getIntent().getIntExtra("nowLevel", 0);
        nextLevel=this.getIntent().getIntExtra("nextLevel", 0);
        // Without the extra the value is HodoADView.UNSET.
        videoPositionType=this.getIntent().getIntExtra("video_position_type",HodoADView.UNSET);
        path=this.getIntent().getStringExtra("path");
        // Also used later for the music button size.
        metrics=getResources().getDisplayMetrics(); 
        // A width extra of exactly 320 means "scale to banner width", and height keeps the
        // 320-based ratio. With bannerWidth 720 and height 50 this gives 720 / 320 * 50 = 112.5,
        // so 112 px. Any other size is taken as dp: 300 at density 2.0 becomes 600 px. The 0 and
        // -1 sizes are left as they are for the checks below.
        if(width==320) {
            width = Parameter.bannerWidth;
            float f_height = width / 320.0f * height;
            if(height>0) height = (int) f_height;
        }else{
            if(width>0) width=(int)(width*metrics.density);
            if(height>0) height=(int)(height*metrics.density);
        }
        actionData =actionController.getAction(this.nowLevel);

        // 0 means fill the parent, -1 means wrap the content
        if(width==0){
            width=RelativeLayout.LayoutParams.FILL_PARENT;
        }else if(width==-1){
            width=RelativeLayout.LayoutParams.WRAP_CONTENT;
        }else if(width==320){
            width=RelativeLayout.LayoutParams.FILL_PARENT;
        }

        if(height==0){
            height=RelativeLayout.LayoutParams.FILL_PARENT;
        }else if(height==-1){
            height=RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        adParams=new RelativeLayout.LayoutParams(width,height);
        // An x value that matches none of these adds no horizontal rule, leaving the container at
        // the left edge.
        if(x.equals("RIGHT")){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else if(x.equals("CENTER")){
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else if(x.equals("LEFT")){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // vertical placement follows the banner position type when one is set
        if(videoPositionType==positionUnset){
            if(y.equals("TOP")){
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }else if(y.equals("CENTER")){
                adParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }else if(y.equals("BOTTOM")){
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }else if(videoPositionType==1){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }else if(videoPositionType==positionBannerTop){
            adParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else if(videoPositionType==HodoADView.BANNER_BOTTOM){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        // Taps that land on the root outside the container close the activity.
        root.setOnClickListener(new SplashCloseClickListener(this));

        // The root fills the window; the container added next is its only child, and the video,
        // buttons or progress bar go inside the container.
        setContentView(root);
        container = new RelativeLayout(this);
        container.setBackgroundColor(Color.BLACK);
        root.addView(container, adParams);
        ReLog.d("SVideoActivity", "action_typ="+action_type);
        ReLog.d("SVideoActivity", "width="+width);
        ReLog.d("SVideoActivity", "height="+height);
		ReLog.d("SVideoActivity", "SVideoActivity.bannerview.isVisable=" + (bannerview != null && bannerview.isVisable));
		// Test mode skips the visibility and player checks; otherwise a hidden banner or a player
		// not yet set up closes the activity.
		if (action_type.equals("auto")) {
			if (bannerview != null) {
				if (Parameter.test) {
					setMediaPlayer();
				} else if (bannerview.isVisable&&mediaPlayer!=null) {
					setMediaPlayer();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else if (action_type.equals("action")) {
            progressParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar = new ProgressBar(this);
            progressBar.setMax(100);
            container.addView(progressBar, progressParams);
            progressBar.setVisibility(View.VISIBLE);
            // A youtube path is first resolved by VideoSrc, whose ActionVideoLoadCallback gets
            // this activity; other types go straight to ActionPlayerThread.
            if (this.video_type.equals("youtube")) {
                VideoSrc videoSrc = new VideoSrc(this.path);
                videoSrc.setListener(new ActionVideoLoadCallback(this));
                videoSrc.start();
            } else {
                startPlaybackThread();
            }
		}
	}

    /**
     * Starts ActionPlayerThread with this activity; onCreate uses it for non-youtube action
     * videos.
     */
    final void startPlaybackThread() {
        new ActionPlayerThread(this).start();
    }
    /**
     * Builds a new shared mediaPlayer on the music stream and prepares it in the background;
     * setMediaPlayer attaches it later. An "assets" video opens data.path from the app assets and
     * ignores v_src, while any other type uses v_src as the data source.
     * DoubleVideoPreparedListener receives the context, source, banner, data and view. On any
     * exception the error is logged and Parameter.isSplasha is cleared so another overlay may
     * start.
     */
    static void setAutoMedia(final Context context,final Sdata data, String v_src, final HodoADView hodoADView, final BaseWebView banner){
    	ReLog.d("SVideoActivity", "setAutoMedia");
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (data.video_type.equals("assets")) {
				AssetFileDescriptor afd = context.getAssets().openFd(data.path);
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				// MediaPlayer does not need the descriptor kept open once setDataSource has
				// returned.
				afd.close();
			} else {
				mediaPlayer.setDataSource(v_src);
			}

			mediaPlayer
					.setOnPreparedListener(new DoubleVideoPreparedListener(context,v_src, banner,data, hodoADView));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ReLog.e("SVideoActivity", "setAutoMedia  e" + e);
			Parameter.isSplasha = false;
		}
	}
    /**
     * Asks for every running task and returns true as soon as one has a base activity in this
     * app's package, compared without case; false when none matches.
     */
    public static boolean  isRunning(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (RunningTaskInfo info : list) {
            if(context.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Youtube paths are resolved by VideoSrc and handed to SVideoYoutubeListener; all other types
     * go to setAutoMedia with data.path as the source.
     */
    public static void initMediaPlayer(
            final Context context,
            final Sdata data,
            final HodoADView hodoADView,
            final BaseWebView banner) {
    	ReLog.d("SVideoActivity", "initMediaPlayer");
    	ReLog.d("SVideoActivity", "path="+data.path);
    	ReLog.d("SVideoActivity", "video_type="+data.video_type);
		// No second overlay while this one pre-plays; a timeout clears it again
		// (DoubleVideoPreparedListener).
		Parameter.isSplasha = true;
		if (data.video_type.equals("youtube")) {
			VideoSrc videoSrc = new VideoSrc(data.path);
			videoSrc.setListener(new SVideoYoutubeListener(context, data, hodoADView, banner));
			videoSrc.start();
	}else{
        ReLog.d("SVideoActivity", "initMediaPlayer");
    		setAutoMedia(context,data,data.path,hodoADView,banner);
	}
    }
    /**
     * Each extra written here is read back under the same key in onCreate; video_position_type
     * comes from the view's banner position type, not from data.
     */
    static void startSVideoActivity(Context context, Sdata data, HodoADView hodoADView) {
        ReLog.d("SVideoActivity", "startSVideoActivity");
        Intent intent = new Intent(context, SVideoActivity.class);
        intent.putExtra("path", data.path);
        intent.putExtra("x", data.x);
        intent.putExtra("y", data.y);
        intent.putExtra("width", data.width);
        intent.putExtra("height", data.height);
        intent.putExtra("nowLevel", data.nowLevel);
        intent.putExtra("nextLevel", data.nextLevel);
        intent.putExtra("video_type", data.video_type);
        intent.putExtra("action_type", data.action_type);
        intent.putExtra("video_position_type", hodoADView.getBannerPositionType());
        ReLog.d("SVideoActivity", "context startActivity");
        context.startActivity(intent);
    }
    /**
     * The initializer runs for each new instance, so each SVideoHandler is tied to its own
     * activity.
     */
    Handler handler=new SVideoHandler(this);
    /**
     * Loads an image bundled on the classpath by absolute path, such as "/mute.png"; a failure to
     * close the stream is ignored.
     */
    final Drawable getDrawable(String path){
        InputStream in = this.getClass().getResourceAsStream(path);  
        Drawable drawable = new BitmapDrawable(in);
        try{
            in.close();
        }catch(Exception e){
        }
        return drawable;
    }
    DisplayMetrics metrics;
    
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    public static MediaPlayer mediaPlayer;
    /**
     * Needs the shared mediaPlayer already created, since its error and completion listeners are
     * set here. Each call adds a new surface and music button to the container, while the button
     * layout from the action controller is built only once.
     */
    final void setMediaPlayer(){
    	ReLog.d("SVideoActivity", "setMediaPlayer");
        ReLog.d("SVideoActivity", "width="+width);
        ReLog.d("SVideoActivity", "height="+height);
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SVideoSurfaceCallback(this));
        surfaceView.setOnClickListener(new SVideoClickListener(this));
        mediaPlayer.setOnErrorListener(new SVideoErrorListener(this));
        // Listner when mediaPlayer reached the end.
        mediaPlayer.setOnCompletionListener(new SVideoCompletionListener(this));

        container.addView(surfaceView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        
        if(buttonLayout==null){
            buttonLayout=this.actionController.getButtonView(this, nowLevel, hodoCmd,mediaPlayer);
            // The button column is Parameter.bannerHight wide and sits at the right edge, centered
            // vertically.
            RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(
            		Parameter.bannerHight,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(buttonLayout, params);
        	container.setOnClickListener(new SVideoClickListener(this));
        
        }
        controlsReady=true;
        setMusicButton();
        
    }
	/**
	 * The button is 35 dp square, 70 px at density 2.0, with 5 px margins at the container's
	 * top-left; its icon follows soundOn.
	 */
	void setMusicButton(){
		ReLog.d("SVideoActivity", "setMusicButton");
		musicButton = new ImageButton(this);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
	            (int)(35*metrics.density),
	            (int)(35*metrics.density)
	            );
		params.setMargins(5, 5, 5, 5);

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if(!soundOn){
			musicButton.setBackgroundDrawable(getDrawable("/mute.png"));
		}else{
			musicButton.setBackgroundDrawable(getDrawable("/speaker.png"));
		}
		
		musicButton.setOnClickListener(new SVideoMusicClickListener(this));
		container.addView(musicButton, params);
	}
	/**
	 * Static so listeners can call it; flips soundOn, swaps the icon and sets both channels of the
	 * shared player to full or zero volume.
	 */
	static void toggleSound(SVideoActivity activity){
		if(!activity.soundOn){
			activity.soundOn=true;
			activity.musicButton.setBackgroundDrawable(activity.getDrawable("/speaker.png"));
			mediaPlayer.setVolume(1.0f, 1.0f);
		}else{
			activity.soundOn=false;
			activity.musicButton.setBackgroundDrawable(activity.getDrawable("/mute.png"));
			mediaPlayer.setVolume(0.0f, 0.0f);
		}
	}
    boolean videoFinished=false;
    // A tap reported video_click, so finish reports no video_finish.
    void recordClick(){
        videoFinished=true;
    }
    @Override
    public void finish() {
    	ReLog.e("SVideoActivity", "finish");
        try{
        	if(mediaPlayer!=null){

        		int maxSec=timer==null?0:timer.maxSec;
                ReLog.i("SVideoActivity", "posotion="+maxSec);
                if(!videoFinished){
                	this.actionController.video_finish(nowLevel,maxSec);
                }
        	}
            if(timer!=null)
                timer.doFinish();
        }catch(Exception ex){

        }
        super.finish();
    }
    @Override
    protected void onPause() {
        ReLog.d("SVideoActivity","kk SVideoActivity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
    	ReLog.d("SVideoActivity", "*******************************");
    	ReLog.d("SVideoActivity", "kk SVideoActivity onResume");
    	ReLog.d("SVideoActivity", "*****************************");
        // stopPosition is only logged; the player is not touched here, but the timer resumes and
        // SVideoProgressChecker runs 1000 ms later.
        if(resumeNeeded){
            try {
            	if(mediaPlayer!=null){
                    ReLog.d("SVideoActivity" ,"stopPosition="+stopPosition);
                    if(timer!=null){
                        timer.resume();
                    }
                    resumeHandler=new Handler();
                    resumeHandler.postDelayed(new SVideoProgressChecker(this), 1000);

            	}

            } catch (IllegalStateException e) {
            	ReLog.d("SVideoActivity", "e："+e);
            } catch (Exception e) {

            }
        }
        super.onResume();
        ReLog.d("SVideoActivity", "onResume---------------------------------------");
    }
    /**
     * Static flags shared with the preparation listeners; completed is set only through timerDone
     * here.
     */
    static boolean completed = false;
    static boolean playable = false;
    // The timer's verdict (playable: the video plays) arrived;
    // DoubleVideoPreparedListener waits for it.
    static void timerDone(){
        completed=true;
    }
    int stopPosition;
    Handler resumeHandler;
    @Override
    protected void onDestroy() {
        ReLog.i("SVideoActivity", "onDestroy");
        ReLog.i("SVideoActivity", "");
        svideo=null;
        Parameter.isSplasha=false;
        if(Parameter.hodoview!=null){
            Parameter.hodoview.resumeTime();
        }
        if(Parameter.tempBanner!=null){
            Parameter.tempBanner.resumeTime();
        }
        // Stops, releases and clears the shared player, so the next setAutoMedia builds a new one;
        // a null player or a stop in the wrong state throws and is ignored.
        try {
        	mediaPlayer.stop();
        	mediaPlayer.release();
        	mediaPlayer=null; 
        } catch (Exception e) {
        }
        super.onDestroy();
        
    }
}
