/*
 * Parses the JSON and switches on its "name". getString fields are required: a missing one throws
 * JSONException, which is logged, and the launch intent comes back. optString fields are optional
 * and become "" when absent. Nothing is started here. Only an intent the method builds gets the
 * new-task flag; the launch intent is returned without it.
 */
package com.alteto.lib.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.alteto.lib.util.ReLog;

import org.json.JSONObject;

/**
 * HodoCmd with a JSON action, e.g. {"name":"openURL","url":"http://…"}. It returns the Intent of
 * openURL, phone, sms and email (the notification's target, not started here), runs savePhoto and
 * alert, and returns the app's launch intent for those.
 */
public class LikeCmd {
	Context context;
	String title;
	String message;
	String actionJson;
	Bitmap icon;
	Bitmap bigPicture;
	String fileName;

	public LikeCmd(Context context) {
		this.context = context;
	}

	public Intent parseCmd(String json) {
		ReLog.d("likecmd", "parseCmd =" + json);
		Intent it = null;
		try {
			JSONObject action = new JSONObject(json);
			String name = action.getString("name");
			if (name.equals("openURL")) {
				it = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getString("url")));
			} else if (name.equals("phone")) {
				it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + action.getString("phone")));
			} else if (name.equals("sms")) {
				it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + action.getString("phone")));
				// optString gives "" for a missing body, so the extra is always present.
				it.putExtra("sms_body", action.optString("body"));
			} else if (name.equals("email")) {
				it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_EMAIL, new String[] { action.getString("email") });
				it.setType("message/rfc822");
				it.putExtra(Intent.EXTRA_SUBJECT, action.optString("subject"));
				it.putExtra(Intent.EXTRA_TEXT, action.optString("text"));
				it = Intent.createChooser(it, "選擇mail程式:");
			} else if (name.equals("savePhoto")) {
				fileName = action.getString("file");
				// The handler is bound to the main looper, so the download thread's started, done
				// and failed messages are handled on the UI thread whatever thread called
				// parseCmd.
				new Thread(new UrlDownloadRunnable(new LikeDownloadHandler(this, Looper.getMainLooper()),
						action.getString("url"), fileName)).start();
			} else if (name.equals("alert")) {
				new AlertDialog.Builder(context).setTitle(action.getString("title")).setMessage(action.getString("message"))
						.setPositiveButton("OK", new LikeDismissListener(this)).show();
			}
		} catch (Exception e) {
			ReLog.e("likecmd", "parseCmd " + json + ": " + e);
		}
		// savePhoto, alert, an unknown name and any parse failure all end here, with it still
		// null.
		if (it == null)
			return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The flag lets the intent be started from a context that is not an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return it;
	}
}
