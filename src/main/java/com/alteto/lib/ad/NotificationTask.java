/*
 * Loads the icon and big picture for a HodoCmd in the background. On the UI thread, it posts a
 * notification whose tap intent parserCmd builds from actionUrl.
 */
package com.alteto.lib.ad;

import android.os.AsyncTask;

import com.alteto.lib.util.ImageTools;

final class NotificationTask extends AsyncTask<String, Void, Integer> {

	final HodoCmd hodoCmd;

	NotificationTask(HodoCmd cmd) {
		hodoCmd = cmd;
	}

	@Override
	protected void onPostExecute(Integer result) {

		HodoCmd cmd = new HodoCmd(hodoCmd.context);
		// startIntent is cleared on the fresh command before parserCmd builds the tap intent.
		cmd.startIntent = false;

		Parameter.sendNotification(hodoCmd.context, hodoCmd.title, hodoCmd.message, hodoCmd.icon, hodoCmd.bigPicture, cmd.parserCmd(hodoCmd.actionUrl));

		super.onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int count = params.length;
		
		// Index 0 is the icon URL and index 1 the big-picture URL; fewer than two parameters
		// throws ArrayIndexOutOfBoundsException.
		hodoCmd.icon = ImageTools.getBitmapFromURL(params[0]);
		hodoCmd.bigPicture = ImageTools.getBitmapFromURL(params[1]);

		return count;
	}
}
