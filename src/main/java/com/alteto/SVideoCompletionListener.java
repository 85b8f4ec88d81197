package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.alteto.lib.util.ReLog;
import com.alteto.xmlAction.ActionData;

final class SVideoCompletionListener implements OnCompletionListener {

	final SVideoActivity activity;

	SVideoCompletionListener(SVideoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs the next level's command when the action is auto, then finishes, which reports
	 * video_finish.
	 */
	public void onCompletion(MediaPlayer mp) {
		ReLog.d("SVideoActivity", "onCompletion");
		if (activity.actionData.isAuto_action()) {
			ActionData next = activity.actionController.getAction(activity.nextLevel);
			if (next != null) {
				activity.hodoCmd.parserCmd(next.getExeStr());
			}
		}
		activity.finish();
	}
}
