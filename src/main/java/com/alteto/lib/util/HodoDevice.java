/*
 * Static helpers that read device, SIM and network state through Android system services. Five of
 * the nine helpers wrap their lookup in a catch-all and fall back to an empty string or "none"
 * instead of throwing; haveInternet, checkPrograme, getRunningTasks and getWifiInfo have no such
 * catch.
 */
package com.alteto.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;

public class HodoDevice {

	
	public static String getIMEI(Context context) {
		String imei="";
		try{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is returned as is and may be null; "" comes back only when an exception is
		// thrown.
		imei = telephonyManager.getDeviceId();
		}catch (Exception e) {
			return imei;
		}

		return imei;
	}

	
	
	public static String getCountry(Context context) {
		String sMCC="";
		try{
		TelephonyManager tm =    (TelephonyManager )context.getSystemService(Context.TELEPHONY_SERVICE);       
		String sOperator = tm.getSimOperator();
		// The SIM operator string is MCC followed by MNC, so "12345" gives "123"; an empty or
		// short string throws and "" is returned.
		sMCC =  sOperator.substring(0, 3);

		}catch (Exception e) {
			return sMCC;
		}
	
		return sMCC ;
	}
	public static String getOperatorName(Context context) {
		String s_OperatorName ="";
		
		try{
		TelephonyManager tm =    (TelephonyManager )context.getSystemService(Context.TELEPHONY_SERVICE);    
		   
		String sOperator = tm.getSimOperator();
		// Takes characters 3 and 4, so "12345" gives "45"; for a six-character string the last
		// digit is dropped.
		s_OperatorName =   sOperator.substring(3, 5);

		}catch (Exception e) {
			return s_OperatorName;
		}
	
		return s_OperatorName ;
	}

	// get macAddress
	public static String getMacAddress(Context context) {
		String macAddress="";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
			return macAddress;
		}

		return macAddress;
	}
	public static   boolean   haveInternet(Context activity) 
	{ 
	boolean internet = false; 
	ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
	NetworkInfo info = manager.getActiveNetworkInfo(); 

	// True only when an active network exists and reports both connected and available.
	if (info != null && info.isConnected()) 
	{ 

	if ( !info.isAvailable() ) 
	{ 
	internet = false; 
	} else { 
	internet = true; 
	} 
	} else { 
	internet = false; 
	} 
	return internet;    
	} 
	
	public static boolean checkPrograme(Context context,String name)
	{
	boolean check= false;
	PackageManager pman = context.getPackageManager();
	Intent intent = new Intent(Intent.ACTION_MAIN,null);
	intent.addCategory(Intent.CATEGORY_LAUNCHER);

	// Only packages with a launcher activity are seen, so an installed package without one yields
	// false.
	List<ResolveInfo> resInfos = pman.queryIntentActivities(intent, 0);

	for( ResolveInfo resInfo : resInfos )
	{
	String pro_name = resInfo.activityInfo.packageName;

	if( pro_name.equals( name )  )
	{
	
	check= true;
	break;
	}
	}
	return check;
	}

	
	public static String WifyOr3G(Context context)
	{
    	String network;
		try{	
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		// A null active network throws here and is caught as "none"; types other than Wi-Fi and
		// mobile also give "none".
		if (info.getType() == ConnectivityManager.TYPE_WIFI){
		network="wifi";
	    
	 
		}
		else   if (info.getType() == ConnectivityManager.TYPE_MOBILE){   
	    
		     network="3g";
	 
		}else{
			
			network="none";
		}
     
		}catch (Exception e) {
	    	network="none";
		}
	return network;
	}
	 public static List getRunningTasks(Context activity) {
            final ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 100 tasks.
            final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
            return recentTasks;
    }
	 public static List getWifiInfo(Context context){
			final WifiManager wm = (WifiManager) context.getSystemService( Context.WIFI_SERVICE);
			// Returns the results of the most recent Wi-Fi scan; no new scan is started.
			return wm.getScanResults();
	 }

	 
}
