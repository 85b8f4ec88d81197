package com.alteto.listener;

/**
 * State of an init or ad controller: init done or failed, ads enabled or disabled.
 */
public interface ControllerListener {
	public void onInitDone();
	public void onInitFailed();
	public void onEnable();
	public void onDisable();
}
