/*
 * Schedules one delayed request. setTimer starts a java.util.Timer, whose task posts code 3 to a
 * main-looper handler, which calls doRequest on the application.
 */
package com.alteto.lib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alteto.lib.util.ReLog;

public class TimeStamp {

	Context context;
	static String TAG = "TimeStamp";
	
	Handler handler = new TimeStampHandler(this, Looper.getMainLooper());

	public TimeStamp(Context context) {
		this.context = context;
	}

	/**
	 * The delay is given in seconds and converted to milliseconds. A null argument throws on
	 * unboxing, and each call creates a new Timer.
	 */
	public void setTimer(Long nextRequestSecond) {
		java.util.Timer timer = new java.util.Timer();

		timer.schedule(new TimeStampTask(this), nextRequestSecond * 1000);
		ReLog.d(TAG,  "Has setTimeStamp, nextRequestSecond="+nextRequestSecond);
	}
}
