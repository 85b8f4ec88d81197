/*
 * Receives the result of an action XML request for the interstitial video. On success it puts the
 * parser's action controller into cmd.action, hands it to cmd.interV and passes the first action
 * string to cmd.parserCmd. Parameter.isInter_Video is cleared when the request fails or when it
 * yields no actions.
 */
package com.alteto.cmd;

import com.alteto.lib.listener.HttpListener;
import com.alteto.lib.util.ReLog;
import com.alteto.unit.Parameter;
import com.alteto.xmlAction.ActionXmlParser;

final class CrazyAdParseListener implements HttpListener {
    private final ActionXmlParser parser;
    final HodoCmd cmd;


    CrazyAdParseListener(final HodoCmd _cmd, final ActionXmlParser parser) {
        this.cmd = _cmd;
        this.parser = parser;
    }

    public final void onDone(final String result) {
        ReLog.d("CrazyADVideo",
                "ActionXmlParser onDone result=" + result);
        // The actions are read from the parser; the result string itself is only logged.
        this.cmd.action = this.parser.getActionController();

        ReLog.d("CrazyADVideo", "1");
        // With zero actions, interV is not updated, no command is parsed and the flag is cleared.
        if (this.cmd.action.getActionDataSize() > 0) {
            ReLog.d("CrazyADVideo", "2");
            this.cmd.interV
                    .setActionController(this.cmd.action);
            ReLog.d("CrazyADVideo", "3");
            // Only the first action, at index 0, is dispatched here.
            cmd.parserCmd(this.cmd.action.getActionStr(0));
            ReLog.d("CrazyADVideo", "4");
        } else {
            Parameter.isInter_Video = false;
        }

    }

    public final void onFailed(final String ErrorResult) {
        Parameter.isInter_Video = false;

    }

}
