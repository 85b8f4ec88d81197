/*
 * On a tap over the splash video, this runs the openVideoAdView command with VideoPool's click URL
 * through a new HodoCmd tied to the activity. It then reports a type 1 click, but only when a
 * current ad id is set.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class DoubleVideoClickListener implements OnClickListener {

	final SplashaActivity activity;

	DoubleVideoClickListener(SplashaActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ReLog.d("click", "double video onClick:" + Parameter.nowadid.length());
		
		HodoCmd hodoCmd = new HodoCmd(activity);			
		hodoCmd.setActivity(activity);			
		hodoCmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);			
		
		if(Parameter.nowadid.length() > 0)			
			Parameter.reportClick(activity, 1, Parameter.nowadid);
	}
}
