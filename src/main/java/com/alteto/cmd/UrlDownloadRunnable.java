/*
 * Downloads a URL into a named file in the download directory of external storage and reports
 * progress to cmd.handler as messages. One message goes out when it starts and one on completion,
 * and a message with what set to 2 goes out on any exception. It opens a network connection and
 * blocks on reads, so it has to run off the main thread, where Android rejects network calls. The
 * handler carries the results back.
 */
package com.alteto.cmd;

import android.os.Environment;
import android.os.Message;

import com.alteto.lib.util.ReLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlDownloadRunnable  implements  Runnable{

    private final String url;
    private final String fileName;
    final HodoCmd cmd;

    UrlDownloadRunnable(final HodoCmd _cmd, final String _url, final String _fileName) {
        super();
        this.cmd = _cmd;
        this.url = _url;
        this.fileName = _fileName;
    }

    public final void run() {
        try {

            final Message startMessage = new Message();
            startMessage.what = this.cmd.MSG_DOWNLOADING; // download started
            this.cmd.handler.sendMessage(startMessage);

            final URL urlObj = new URL(this.url);
            final HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true); // the file is read from the connection; output would turn GET into POST
            conn.connect();

            final String sdPath = Environment.getExternalStorageDirectory() + "/download/";
            final File baseDir = new File(sdPath);
            final File fileObj = new File(baseDir, this.fileName);
            // The trailing separator makes the prefix test exact; without it, a base of
            // ".../download" would also accept a sibling such as ".../download2/x".
            final String basePath = baseDir.getCanonicalPath() + File.separator;
            // Canonical paths resolve "..", so a name such as "../a.apk" lands outside the
            // directory. It is refused before anything is written, and the IOException reaches the
            // catch, which sends the failure message.
            if (!fileObj.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("invalid file name: " + this.fileName);
            }
            if (!fileObj.exists()) {
                fileObj.createNewFile();

            }

            final FileOutputStream fileWriter = new FileOutputStream(fileObj);
            final InputStream is = conn.getInputStream(); // get input stream

            final byte[] data = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // count bytes actually read, not the whole 1024-byte buffer.
            while ((count = is.read(data)) > 0) {
                fileWriter.write(data, 0, count);
            }

            fileWriter.close();
            final Message doneMessage = new Message();
            doneMessage.what = this.cmd.MSG_DOWNLOAD_DONE_PATH; // download done
            this.cmd.handler.sendMessage(doneMessage);

        } catch (Exception e) {
            // Every failure ends here, from a malformed URL to a write error.
            ReLog.d("hodocmd", "download=" + e);
            final Message failMessage = new Message();
            failMessage.what = 2; // download failed
            this.cmd.handler.sendMessage(failMessage);

        }

    }

}
