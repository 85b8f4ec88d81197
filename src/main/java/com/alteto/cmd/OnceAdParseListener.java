/*
 * Handles the one-off ad like the interstitial listener does: a parsed action list goes into
 * cmd.action and cmd.avivid, and its first action string is run through cmd.parserCmd. With an
 * empty list only cmd.action changes, and a failed request changes nothing and clears no flag.
 */
package com.alteto.cmd;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.ActionXmlParser;

final class OnceAdParseListener implements HttpListener {

    private final ActionXmlParser parser;
    final HodoCmd cmd;

    OnceAdParseListener(final HodoCmd _cmd, final ActionXmlParser parser) {

        this.cmd = _cmd;
        this.parser = parser;

    }

    public final void onDone(final String result) {

        ReLog.d("HodoOnceAd",
                "ActionXmlParser onDone result=" + result);

        this.cmd.action = this.parser.getActionController();

        ReLog.d("HodoOnceAd", "1");
        if (this.cmd.action.getActionDataSize() > 0) {
            ReLog.d("HodoOnceAd", "2");
            this.cmd.avivid.setActionController(this.cmd.action);
            ReLog.d("HodoOnceAd", "3");
            cmd.parserCmd(this.cmd.action.getActionStr(0));
            ReLog.d("HodoOnceAd", "4");

        }

    }

    public final void onFailed(final String ErrorResult) {

    }

}
