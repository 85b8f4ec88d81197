/*
 * Handles a tap on one action button. It runs the button's command string through the command
 * parser, reports the action id and button id, and, when a player was given, saves the player's
 * current position in Parameter.tempSeek.
 */
package com.alteto.lib.xml;

import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.lib.ad.HodoCmd;
import com.alteto.lib.ad.Parameter;
import com.alteto.lib.util.ReLog;

final class ButtonClickListener implements OnClickListener {
	final ActionController controller;
	private final HodoCmd cmd;
	private final ButtonData buttonData;
	private final ActionData actionData;
	private final MediaPlayer mediaPlayer;
	ButtonClickListener(ActionController controller,HodoCmd cmd,ButtonData data,ActionData actionData,MediaPlayer mediaPlayer) {
		this.controller = controller;
		this.cmd = cmd;
		this.buttonData = data;
		this.actionData = actionData;
		this.mediaPlayer = mediaPlayer;
	}
	public final void onClick(View v) {
		 ReLog.d("hasclick", "button");
			
			cmd
    	      .parserCmd(buttonData
					.getClicExeStr());
		controller.button_click(
				actionData.getActionid(),
				buttonData.getBid());
		
		if(mediaPlayer != null)
		try {
			Parameter.tempSeek = mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			Parameter.tempSeek = 0;
		}

	}

}
