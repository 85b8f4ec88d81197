/*
 * Callbacks for video prepare, play, finish and no-video events.
 */
package com.alteto.lib.listener;

public interface InterVideoListener {
	public void onPrepare();
	public void onPlayVideo();
	public void onVideoFinish();
	public void onNoVideo();
}
