/*
 * Callbacks for a timer's timeout and continue events.
 */
package com.alteto.lib.listener;

public interface TimmerListener {
	public void onTimeout();
	public void onContinue();
}
