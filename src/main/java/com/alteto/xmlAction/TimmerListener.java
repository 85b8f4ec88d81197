/*
 * Callbacks from VideoTimmer's play check: onTimeout when playback is below the required second on
 * the check tick, onContinue otherwise.
 */
package com.alteto.xmlAction;

public  interface TimmerListener{
	public abstract void onTimeout();
	public abstract void onContinue();
}
