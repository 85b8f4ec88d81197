package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.ActionData;

/**
 * Handles taps on the full-screen video surface. If the controller has an action for the next
 * level, it runs that command, reports and records the click, and saves the playback position. The
 * activity finishes either way.
 */
final class SVideoClickListener implements OnClickListener {

	final SVideoActivity activity;

	SVideoClickListener(SVideoActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ReLog.d("click", "click on SVideo's surfaceView,type=1");

		ReLog.w("SVideoActivity", "surfaceView OnClick");
		ActionData action = activity.actionController.getAction(activity.nextLevel);			

		if(action != null){
			ReLog.d("SVideoActivity", "next cmd=" + action.getExeStr());
			activity.hodoCmd.parserCmd(action.getExeStr());
			Parameter.reportClick(activity, 1, activity.actionController.adid);
			// The click log gets the current level and the timer's maximum seconds.
			activity.actionController.video_click(activity.nowLevel, activity.timer.maxSec );
			activity.recordClick();
			
			try{
				// The position goes to the shared Parameter.tempSeek. A failure to read it only
				// logs, so finish below still runs.
				Parameter.tempSeek = activity.mediaPlayer.getCurrentPosition();
			}catch(Exception e){
				ReLog.e("SVideoActivity", "click get getCurrentPosition e:" + e);
			}
		}
		
		activity.finish();
	}
}
