/*
 * As soon as the splash surface is created, this attaches the shared VideoPool player to it and
 * starts playback, and any failure is only logged. The change and destroy callbacks only log, so
 * nothing here pauses or releases the player.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.alteto.lib.util.ReLog;

final class SplashSurfaceCallback implements Callback {

	final SplashaActivity activity;

	SplashSurfaceCallback(SplashaActivity activity) {
		this.activity = activity;
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		ReLog.d("Video", "surfaceDestroyed");	
	}

	public void surfaceCreated(SurfaceHolder holder) {
		ReLog.d("Video", "surfaceCreated");	
		
		try{
        	// The display is attached before start so that video frames render to this surface.
        	VideoPool.mediaPlayer.setDisplay(holder);
			VideoPool.mediaPlayer.start();
        }catch(Exception e){
        	ReLog.d("Video", "mediaPlayer.setDisplay e" + e);
        }	
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		ReLog.d("Video", "surfaceChanged ");	
		ReLog.d("Video", "format= " + format);	
		ReLog.d("Video", "width= " + width);	
		ReLog.d("Video", "height= " + height);	
	}
}
