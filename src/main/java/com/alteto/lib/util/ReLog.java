package com.alteto.lib.util;

import android.util.Log;

import com.alteto.lib.ad.Parameter;

/**
 * Every call checks Parameter.isDebug at call time, so changing it takes effect at once.
 */
public class ReLog {

	public static void w(String Tag, String Message) {
		if(Parameter.isDebug)
			Log.w(Tag, Message);
	}

	public static void d(String Tag, String Message) {
		if(Parameter.isDebug)
			Log.d(Tag, Message);
	}

	public static void e(String Tag, String Message) {
		if(Parameter.isDebug){
			Log.e(Tag, Message);
			
		}
	}

	public static void i(String Tag, String Message) {
		if(Parameter.isDebug)
			Log.i(Tag, Message);
	}

}
