package com.alteto;

/**
 * What openXmlVideoDoubleBanner hands on to SVideoActivity.
 */
public class Sdata {
	public String path;
	public String x;
	public String y;
	public String video_type;
	public String action_type;
	public int width;
	public int height;
	public int nowLevel;
	public int nextLevel;
}
