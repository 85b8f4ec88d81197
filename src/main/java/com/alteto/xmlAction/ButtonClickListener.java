/*
 * Handles a tap on one generated button. It passes the button's command string to HodoCmd and
 * starts a button-click report for the owning action id and button id. When a player was supplied,
 * it also saves that player's current position in Parameter.tempSeek.
 */
package com.alteto.xmlAction;

import android.media.MediaPlayer;
import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class ButtonClickListener implements View.OnClickListener {

	private final ActionData actionData;
	final ActionController controller;
	private final HodoCmd cmd;
	private final ButtonData buttonData;
	private final MediaPlayer player;

	ButtonClickListener(ActionController controller, HodoCmd cmd,
			ButtonData buttonData, ActionData actionData, MediaPlayer mplayer) {
		super();
		this.controller = controller;
		this.cmd = cmd;
		this.buttonData = buttonData;
		this.actionData = actionData;
		this.player = mplayer;

	}

	@Override
	public void onClick(View view) {
		ReLog.d("hasclick", "button");
		cmd.parserCmd(buttonData.getClicExeStr());

		controller.button_click(actionData.getActionid(), buttonData.getBid());
		if (player != null) {
			try {
				// getCurrentPosition throws IllegalStateException when the player is not in a
				// usable state. The saved position then falls back to 0.
				Parameter.tempSeek = player.getCurrentPosition();
			} catch (IllegalStateException e) {
				Parameter.tempSeek = 0;
			}

		}

	}
}
