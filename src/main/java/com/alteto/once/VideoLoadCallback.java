/*
 * Receives the result of loading the ad video. A failure reports no video to the owner's listener
 * when one is set. Success passes the file path and the stored context to owner.setMedia.
 */
package com.alteto.once;

import android.content.Context;

import com.alteto.lib.listener.VideoLoadListener;

final class VideoLoadCallback implements VideoLoadListener {
	final Avivid owner;
	private final Context context;

	VideoLoadCallback(Avivid _owner, Context _context) {
		owner = _owner;
		context = _context;
	}

	public final void onFailed() {
		if (owner.adListener != null)
			owner.adListener.onNoVideo();
	}

	public final void onDone(String filePath) {
		owner.setMedia(this.context, filePath);
	}
}
