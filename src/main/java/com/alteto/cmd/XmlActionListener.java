/*
 * Callback for an ActionXmlParser started by HodoCmd's exeXml: on success it hands the parsed
 * action controller to the banner view and runs it; failures do nothing.
 */
package com.alteto.cmd;

import com.alteto.lib.listener.HttpListener;
import com.alteto.xmlAction.ActionXmlParser;

final class XmlActionListener implements HttpListener {
	final HodoCmd cmd;
	private final ActionXmlParser parser;

	XmlActionListener( HodoCmd cmd, ActionXmlParser parser) {
		this.cmd = cmd;
		this.parser = parser;
	}

	@Override
	public void onFailed(String msg) {

	}

	@Override
	public void onDone(String data) {
		cmd.bannerView.setActionData(parser.getActionController());
		cmd.bannerView.exeAction();
	}

}
