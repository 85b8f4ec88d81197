package com.alteto.lib.ad;

import java.util.HashMap;

/**
 * Asks requestADUrl for an ad near the nearest beacon. The answer is "key=value" lines: title,
 * message, action (a command, or a JSON action for LikeCmd), icon and picture (image URLs), next
 * (seconds to the next request). It becomes a notification and schedules the next request; an
 * answer without them ("disable", or none on a failed request) posts nothing and ends the requests
 * of this visit.
 */
final class AdRequestThread extends Thread {

	final HodoAdApplication app;

	AdRequestThread(HodoAdApplication app) {
		this.app = app;
	}

	@Override
	public final void run() {
		String answer = app.beaconPost(Parameter.requestADUrl, app.nearestBeacon).requestStr();
		HashMap ad = new HashMap();
		try {
			String[] lines = answer.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] field = lines[i].split("=", 2);
				ad.put(field[0], field[1]);
			}
			long next = Long.parseLong((String) ad.get("next"));
			String action = (String) ad.get("action");
			if (action.startsWith("{")) {
				LikeCmd cmd = new LikeCmd(app);
				cmd.title = (String) ad.get("title");
				cmd.message = (String) ad.get("message");
				cmd.actionJson = action;
				new LikeNotificationTask(cmd).execute((String) ad.get("icon"), (String) ad.get("picture"));
			} else {
				HodoCmd cmd = new HodoCmd(app);
				cmd.title = (String) ad.get("title");
				cmd.message = (String) ad.get("message");
				cmd.actionUrl = action;
				new NotificationTask(cmd).execute((String) ad.get("icon"), (String) ad.get("picture"));
			}
			app.timeStamp.setTimer(next);
		} catch (Exception e) {
			app.sendLog("no ad: " + answer);
		}
	}
}
