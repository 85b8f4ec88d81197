package com.alteto.lib.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Puts the loaded bitmap on the button's image view and shows it.
 */
final class BitmapUpdateCallback implements Handler.Callback {
	final ButtonImageView view;

	BitmapUpdateCallback(ButtonImageView view) {
		this.view = view;
	}

	public boolean handleMessage(Message msg) {
		view.imageView.setImageBitmap(view.bitmap);
		view.imageView.setVisibility(View.VISIBLE);
		return true;
	}
}
