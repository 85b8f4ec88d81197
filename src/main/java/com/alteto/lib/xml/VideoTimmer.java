/*
 * Samples the video position once a second on a background thread, appending each sample in
 * seconds to result as "n|" and keeping the largest in maxSec. Unless an action is active, at the
 * check_time tick it calls onTimeout and stops if playback has not reached play_check_time, or
 * calls onContinue otherwise. After 30 ticks or on an exception, doFinish stops the loop and, when
 * video logging is on, starts a VideoLogUploader. finish() builds the log request from these
 * fields.
 */
package com.alteto.lib.xml;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.VideoView;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.listener.TimmerListener;
import com.alteto.lib.util.HodoDevice;
import com.alteto.lib.util.ReLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoTimmer implements Runnable{
	Context context;
	 MediaPlayer mediaPlayer;
	 VideoView videoView;
	 boolean running = true;
	 // the thread start() made last; an older one that wakes after a restart ends
	 private volatile Thread thread;
	 private boolean isPause = false;
	 public String result = "";
	 public String vide_url = "";
	 /**
	  * Counts only unpaused ticks since start(); check_time and the limit of 30 are compared
	  * against it.
	  */
	 int sec = 0;
	 public int maxSec = 0;
	 public TimmerListener timeerListener;
	 private String playType = "";
	 private boolean isAction = false;
	 public String getPlayType() {
		return playType;
	}
	public void setPlayType(String playType) {
		this.playType = playType;
	}
	public void setTimmerListener(TimmerListener listener)
	 {
		 this.timeerListener =listener;
	 }
	public String getVide_url() {
		return vide_url;
	}
	public void setVide_url(String vide_url) {
		this.vide_url = vide_url;
	}
	public void setIsAction(boolean isAction){
		this.isAction = isAction;
	}
	/**
	 * Ends the current loop and swaps in a new player; start() has to be called again to resume
	 * sampling.
	 */
	public void reset(MediaPlayer mp) {
		running = false;
		mediaPlayer = mp;
	}
	public VideoTimmer(Context context,MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		this.context = context;
	}
	public VideoTimmer(Context context,VideoView videoView) {
		this.videoView = videoView;
		this.context = context;
	}
	public void run() {
		while(running) {
		try {
			Thread.sleep(1000);
			if (Thread.currentThread() != thread)
				break;
			if(isPause == false)
			{
			
			int vsec = 0;
			// A player that is not playing samples as 0; with neither source set, the loop stops
			// after this pass.
			if (mediaPlayer != null){
				if(mediaPlayer.isPlaying()){
				vsec = mediaPlayer.getCurrentPosition()/1000;
				}
			}else if(videoView != null){
				if (videoView.isPlaying()){
				vsec = videoView.getCurrentPosition()/1000;
				}
			}else{
				running = false;
			}
			if (vsec > maxSec) maxSec = vsec;
			ReLog.d("pingtest", "vsec="+vsec);
			sec++;
				result += vsec+"|";
				if (isAction == false) {
					// Example: with check_time 5 and play_check_time 3, a position of 2 s on the
					// fifth tick calls onTimeout, while 3 s or more calls onContinue.
					if (sec == Parameter.check_time) {
						if (vsec < Parameter.play_check_time) {
							if (timeerListener != null)
								timeerListener.onTimeout();
							running = false;
							break;
						} else {
							if (timeerListener != null) {
								ReLog.d("pingtest", "onContinue");
								timeerListener.onContinue();
							}
						}
					}
				} else
					ReLog.d("pingtest", "is action continue!");
			}
			// Fires on the 31st unpaused tick; doFinish clears running, so the loop then exits.
			if(sec > 30){
				ReLog.d("pingtest", "sec>30 doFinish");
				doFinish();
			}
		}catch(IllegalStateException e)
				{
			ReLog.e("pingtest", "IllegalStateException run:" + e);
			doFinish();
				}
				catch (Exception e) {
					running = false;
					ReLog.e("pingtest", "Exception run:" + e);
					doFinish();
				}
		}
	}
	public void pause()
	{
		ReLog.d("pingtest", "pause");
		isPause = true;
	}
	public void resume()
	{
		ReLog.d("pingtest", "resume");
		isPause = false;
	}
	public void doFinish()
	{
		ReLog.d("pingtest", "doFinish");
		running = false;	
		if(Parameter.isUploadVideoLog == true){//是否验证视频统计上传接口
			VideoLogUploader uploadMediaLog = new VideoLogUploader(this);
			uploadMediaLog.start();
		}
	}
	// uploads the play log: the time watched and the position of each tick
	final void finish()
	{
		ReLog.d("pingtest", "timmer finish");
		try {
			PostHttp post = new PostHttp(Parameter.video_log, null);
			post.addParams("play_time", maxSec + "");
			// vide_url is form-encoded as UTF-8, while result goes as the raw pipe-separated list
			// such as 0|1|2|.
			post.addParams("vide_url", URLEncoder.encode(vide_url, "UTF-8"));
			post.addParams("play_state", result);
			post.addParams("networkstate", HodoDevice.WifyOr3G(context));
			post.addParams("sdkversion", Parameter.sdkversion);
			post.addParams("os", Parameter.os);
			post.addParams("playType", playType);
			post.addParams("mobileType", Build.MODEL);
			ReLog.d("pingtest", "video_log VideoTimmer requestStr:" + post.requestStr());
		} catch (UnsupportedEncodingException e) {
			ReLog.e("pingtest", "finish :" + e);
		}
	}
	public void stop()
	{
		running = false;	
		ReLog.i("pingtest", "stop");
	}
	
	public void start()
	{
		// Resetting sec and result gives each start a fresh log, and assigning thread before
		// starting it makes any older thread exit at its next check.
		sec=0;
		result = "";
		thread = new Thread(this);
		running = true;
		thread.start();
	}
	
	

}
