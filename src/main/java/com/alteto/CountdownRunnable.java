/*
 * Drives the InterActivity countdown from a worker thread: before each tick it sleeps a second,
 * then hands the current quitSecond to mHandler.
 */
package com.alteto;

import android.os.Message;

import com.alteto.lib.util.ReLog;

final class CountdownRunnable implements Runnable {

    final InterActivity activity;

    CountdownRunnable(InterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Zero is included, so with quitSecond 3 the messages are 3, 2, 1, 0 and the last one
        // turns the button into X; quitSecond ends at -1.
        while (activity.quitSecond >= 0) {
            try {
                Thread.sleep(1000);
                Message msg = new Message();
                msg.what = activity.quitSecond;
                activity.mHandler.sendMessage(msg);
                ReLog.d("ADVIEW", "sec=" + activity.quitSecond);
                activity.quitSecond--;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }
}
