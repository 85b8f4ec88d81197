/*
 * Shows each countdown value posted as msg.what in the player's timer text; zero or a negative
 * value shows "X" instead.
 */
package com.alteto.lib.video;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
  final InterVideoPlayer videoPlayer;

  CountdownHandler(InterVideoPlayer videoPlayer)
  {
    this.videoPlayer = videoPlayer;
  }

  public final void handleMessage(Message msg)
  {
    if (msg.what > 0)
    	this.videoPlayer.timerText.setText(msg.what + "");
    else
    	this.videoPlayer.timerText.setText("X");

    super.handleMessage(msg);
  }
}
