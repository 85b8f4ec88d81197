/*
 * Handles the HTTP reply for an action list. On success it takes the controller the parser built,
 * stores it on the shared HodoCmd, passes it to the command's video view and runs the first action
 * string. A failed request does nothing.
 */
package com.alteto.lib.ad;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;
import com.alteto.lib.xml.ActionXmlParser;

final class ActionListener implements HttpListener {

	final HodoCmd hodoCmd;
	private final ActionXmlParser parser;

	ActionListener(HodoCmd cmd, ActionXmlParser actionParser) {
		hodoCmd = cmd;
		parser = actionParser;
	}

	@Override
	public final void onFailed(String response) {
	}

	@Override
	public final void onDone(String response) {
		hodoCmd.actionController = parser.getActionController();

		ReLog.d("CrazyADVideo", "1");
		// With an empty action list, neither the view update nor the first command runs.
		if (hodoCmd.actionController.getActionDataSize() > 0) {
			ReLog.d("CrazyADVideo", "2");

			hodoCmd.interV.setActionController(hodoCmd.actionController);
			ReLog.d("CrazyADVideo", "3");

			/* 執行第一個指令 */
			hodoCmd.parserCmd(hodoCmd.actionController.getActionStr(0));
			ReLog.d("CrazyADVideo", "4");
		}
	}
}
