/*
 * Shows a countdown on the InterVideoPlayer's countdownView from posted messages: a positive what
 * is shown as its number, and zero or less as "X".
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

final class InterVideoCountdownHandler extends Handler {
	final InterVideoPlayer player;

    InterVideoCountdownHandler(InterVideoPlayer interVideoPlayer) {
		player = interVideoPlayer;
	}

	@Override
    public final void handleMessage(Message message) {
        if (message.what > 0)
            player.countdownView.setText(message.what + "");
        else
            player.countdownView.setText("X");
        super.handleMessage(message);
    }
}
