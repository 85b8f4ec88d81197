/*
 * Counts down the close timer of InterVideoPlayer on a background thread and hands each value to
 * the player's handler, so the view changes on the UI thread.
 */
package com.alteto;

import android.os.Message;

import com.alteto.lib.util.ReLog;

final class InterVideoCountdownRunnable implements Runnable {

	final InterVideoPlayer player;

	InterVideoCountdownRunnable(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// One value a second down to 0, which InterVideoCountdownHandler shows as "X".
		while (player.countdownSec >= 0) {
			try {
				Thread.sleep(1000);
				Message msg = new Message();
				// With countdownSec at 3, it sends 3, 2, 1 and 0, one each second, then stops at
				// -1.
				msg.what = player.countdownSec;
				player.mHandler.sendMessage(msg);
				ReLog.d("ADVIEW", "sec=" + player.countdownSec);
				player.countdownSec--;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
