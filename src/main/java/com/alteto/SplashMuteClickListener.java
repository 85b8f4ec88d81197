package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class SplashMuteClickListener implements OnClickListener {

	final SplashaActivity activity;

	SplashMuteClickListener(SplashaActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * soundOn holds the sound state: true sets full volume and false silences. The button image
	 * flips with it, and errors are swallowed.
	 */
	public void onClick(View v) {
		try{
    		if(!activity.soundOn){
				activity.soundOn = true;
				activity.muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
				VideoPool.mediaPlayer.setVolume(1.0f, 1.0f);
    		}else{
    			activity.soundOn = false;
				activity.muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
    			VideoPool.mediaPlayer.setVolume(0.0f, 0.0f);
    		}   		
		}catch(Exception e){
		}
	}
}
