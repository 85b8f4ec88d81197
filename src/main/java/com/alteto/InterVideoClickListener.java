package com.alteto;

import android.view.View;

import com.alteto.lib.util.ReLog;

/**
 * A tap on the video runs the next action and reports a type 0 click; without a next action it
 * does nothing.
 */
final class InterVideoClickListener implements View.OnClickListener {

	final InterVideoPlayer player;

	InterVideoClickListener(InterVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		if (InterADVideo.interV.getActionController().getNextAction() != null) {
			ReLog.d("InterVideoPlayer", "send click " + InterADVideo.interV.getActionController().adid);
			player.cmd.parserCmd(InterADVideo.interV.getActionController().getNextAction().getExeStr());
			InterADVideo.interV.sendrecv(player, 0, InterADVideo.interV.getActionController().adid);
		}
	}
}
