package com.alteto.lib.listener;

/**
 * Result of an HTTP request: the answer's text, or the reason it failed.
 */
public interface HttpListener {
	public void onDone(String result);
	public void onFailed(String result);
}
