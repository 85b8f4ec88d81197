package com.alteto.listener;

/**
 * Receives a capture command's argument.
 */
public interface ICaputure {
	public void onca(String str);
}
