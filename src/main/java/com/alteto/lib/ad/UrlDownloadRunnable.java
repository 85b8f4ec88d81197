package com.alteto.lib.ad;

import android.os.Environment;
import android.os.Handler;

import com.alteto.lib.util.ReLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * savePhoto's download into the "download" folder on external storage. Progress goes to the
 * command's handler with what = 0 (started), 1 (done) or 2 (failed).
 */
final class UrlDownloadRunnable implements Runnable {

	private final Handler handler;
	private final String url;
	private final String fileName;

	UrlDownloadRunnable(Handler handler, String url, String fileName) {
		this.handler = handler;
		this.url = url;
		this.fileName = fileName;
	}

	public final void run() {
		try {
			handler.sendEmptyMessage(0);
			File baseDir = new File(Environment.getExternalStorageDirectory() + "/download/");
			File fileObj = new File(baseDir, fileName);
			// a name that resolves outside the folder, such as "../x", is refused
			if (!fileObj.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
				throw new IOException("invalid file name: " + fileName);
			}
			InputStream is = new URL(url).openStream();
			FileOutputStream fileWriter = new FileOutputStream(fileObj);
			byte[] data = new byte[1024];
			int count;
			while ((count = is.read(data)) > 0) {
				fileWriter.write(data, 0, count);
			}
			fileWriter.close();
			is.close();
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			ReLog.d("hodocmd", "download=" + e);
			handler.sendEmptyMessage(2);
		}
	}
}
