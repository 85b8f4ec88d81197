/*
 * Loads the icon and big picture for a LikeCmd off the main thread. Back on the UI thread, it
 * posts a notification whose tap intent comes from parsing the command's action JSON with a fresh
 * LikeCmd.
 */
package com.alteto.lib.ad;

import android.os.AsyncTask;

import com.alteto.lib.util.ImageTools;

final class LikeNotificationTask extends AsyncTask<String, Void, Integer> {

	final LikeCmd likeCmd;

	LikeNotificationTask(LikeCmd cmd) {
		likeCmd = cmd;
	}

	@Override
	protected final void onPostExecute(Integer result) {

		LikeCmd cmd = new LikeCmd(likeCmd.context);

		Parameter.sendNotification(likeCmd.context, likeCmd.title, likeCmd.message, likeCmd.icon, likeCmd.bigPicture, cmd.parseCmd(likeCmd.actionJson));

		super.onPostExecute(result);
	}

	@Override
	protected final Integer doInBackground(String... params) {
		int count = params.length;
		
		// At least two URLs are needed: index 0 is the icon and index 1 the big picture. Fewer
		// throws ArrayIndexOutOfBoundsException.
		likeCmd.icon = ImageTools.getBitmapFromURL(params[0]);
		likeCmd.bigPicture = ImageTools.getBitmapFromURL(params[1]);

		return count;
	}
}
