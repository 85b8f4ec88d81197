/*
 * Routes a tap on its view to InterVideoPlayer.switchSound for the player given at construction.
 */
package com.alteto;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

	final InterVideoPlayer player;

	ControlClickListener(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		InterVideoPlayer.switchSound(player);
	}
}
