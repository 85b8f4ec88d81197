/*
 * Constants and state shared by the browser views: the view ids 0 to 7 that the layouts and click
 * listeners agree on, and the activity that the close button finishes.
 */
package com.alteto.hodowebview;

import android.app.Activity;

public class WebDataId {

	public static final int ID_WV_PROGRESSBAR =0;
	public static final int ID_WV_SELECT =1;
	public static final int ID_IMG_WEBICONT_X =2;
	public static final int ID_IMG_WEBICONT_PRE =3;
	public static final int ID_IMG_WEBICONT_NEX =4;
	public static final int ID_IMG_WEBICONT_RELOAD =5;
	public static final int ID_IMG_WEBICONT_MORE =6;
	public static final int ID_IMG_MOREICONT_SHARE =7;
	/**
	 * Null until the HodoWebView constructor sets it.
	 */
	public static Activity maiActivity=null;
	
}
