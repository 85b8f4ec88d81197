/*
 * Dispatches on the first field of a pipe-separated command. The openURL, phone, sms and email
 * branches build an Intent. exeXml, openOnceVideo, savePhoto and alert act on the spot (an XML
 * parser, the shared InterADVideo, a download thread, a dialog) and leave the Intent null. Any
 * exception, such as a missing field or a non-numeric size, is logged and swallowed, and the
 * caller then gets the app's launch intent. savePhoto keeps its file name on this instance, which
 * its download handler is given.
 */
package com.alteto.lib.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alteto.lib.util.ReLog;
import com.alteto.lib.video.InterADVideo;
import com.alteto.lib.xml.ActionController;
import com.alteto.lib.xml.ActionXmlParser;

import java.net.URLDecoder;

/**
 * Runs an ad command "name|arg|…" (fields by position, empty ones kept) and returns its Intent: the
 * intent commands' own, started here unless startIntent is off (a notification's target); the app's
 * launch intent for the others.
 */
public class HodoCmd {
	Context context;
	boolean startIntent = true;
	String fileName;
	String title;
	String message;
	String actionUrl;
	Bitmap icon;
	Bitmap bigPicture;
	ActionController actionController;
	InterADVideo interV;

	public HodoCmd(Context context) {
		this.context = context;
		interV = InterADVideo.getInterV();
	}

	public Intent parserCmd(String cmd) {
		// The -1 limit keeps trailing empty fields. "sms|123|" splits into ["sms","123",""], so
		// length is 3 and an empty sms_body is set; without it the split drops the empty field and
		// gives length 2. cmdArr[0] always exists, and a missing cmdArr[1] throws into the catch
		// below.
		String[] cmdArr = cmd.split("\\|", -1);
		ReLog.d("hodocmd", "parserCmd =" + cmd);
		Intent it = null;
		try {
			if (cmdArr[0].equals("openURL")) {
				it = new Intent(Intent.ACTION_VIEW, Uri.parse(cmdArr[1]));
			} else if (cmdArr[0].equals("phone")) {
				it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cmdArr[1]));
			} else if (cmdArr[0].equals("sms")) {
				it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + cmdArr[1]));
				if (cmdArr.length > 2)
					it.putExtra("sms_body", URLDecoder.decode(cmdArr[2]));
			} else if (cmdArr[0].equals("email")) {
				it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_EMAIL, new String[] { cmdArr[1] });
				it.setType("message/rfc822");
				if (cmdArr.length > 2)
					it.putExtra(Intent.EXTRA_SUBJECT, URLDecoder.decode(cmdArr[2]));
				if (cmdArr.length > 3)
					it.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(cmdArr[3]));
				// The chooser wraps the send intent, so the flag added below goes onto the
				// chooser, not the inner mail intent.
				it = Intent.createChooser(it, "選擇mail程式:");
			} else if (cmdArr[0].equals("exeXml")) {
				// the host's ad plays once prepared when it has no listener of its own
				if (interV.getListener() == null)
					interV.setInterVideoListener(new VideoListener(this));
				ActionXmlParser parser = new ActionXmlParser(context, cmdArr[1]);
				parser.setListener(new ActionListener(this, parser));
				parser.start();
			} else if (cmdArr[0].equals("openOnceVideo")) {
				// Needs five fields, the last two numeric; "openOnceVideo|u|t|x" throws
				// ArrayIndexOutOfBounds, which the catch logs.
				interV.initVideoAd(cmdArr[1], cmdArr[2], Integer.parseInt(cmdArr[3]), Integer.parseInt(cmdArr[4]));
			} else if (cmdArr[0].equals("savePhoto")) {
				// Set before the thread starts, so the value is in place before any download
				// message can arrive.
				fileName = cmdArr[2];
				new Thread(new UrlDownloadRunnable(new DownloadHandler(this), cmdArr[1], fileName)).start();
			} else if (cmdArr[0].equals("alert")) {
				new AlertDialog.Builder(context).setTitle(cmdArr[1]).setMessage(cmdArr[2])
						.setPositiveButton("OK", new DismissClickListener(this)).show();
			}
			if (it != null) {
				// Starting an activity from a context that is not an Activity requires a new task.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (startIntent)
					context.startActivity(it);
			}
		} catch (Exception e) {
			ReLog.e("hodocmd", "parserCmd " + cmd + ": " + e);
		}
		// This also covers a failed startActivity: the already-built intent is returned as is, and
		// only a null one falls back to the launch intent.
		if (it == null)
			it = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return it;
	}
}
