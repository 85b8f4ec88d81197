package com.alteto.lib.listener;

/**
 * Result of looking up a video's playable URL.
 */
public interface VideoLoadListener {
	public void onDone(String url);
	public void onFailed();
}
