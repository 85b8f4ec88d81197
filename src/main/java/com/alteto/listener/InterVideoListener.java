/*
 * Callbacks a host implements to follow a video ad's lifecycle.
 */
package com.alteto.listener;

public interface InterVideoListener
{
    public void onPrepare();

    public void onPlayVideo();

    public void onVideoFinish();

    public void onNoVideo();
}
