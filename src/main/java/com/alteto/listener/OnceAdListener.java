package com.alteto.listener;

/**
 * The host's listener for the opening-screen video ad.
 */
public interface OnceAdListener extends InterVideoListener {
}
