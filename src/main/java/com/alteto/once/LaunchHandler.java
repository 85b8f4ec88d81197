/*
 * Starts the OnceVideoPlayer activity when it receives message 1, passing the owner's mute flag
 * and orientation as extras. Before starting, it stores the owner in the static PublicBean.hodoAd.
 * Other message codes only reach the superclass.
 */
package com.alteto.once;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alteto.unit.PublicBean;

final class LaunchHandler extends Handler {
	final Avivid owner;

	LaunchHandler(Avivid _owner) {
		owner = _owner;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(owner.context, OnceVideoPlayer.class);
			intent.putExtra("is_mute", owner.videoMute);
			intent.putExtra("display_mod", owner.orientation);
			PublicBean.hodoAd = owner;
			owner.context.startActivity(intent);
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
