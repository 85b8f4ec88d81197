/*
 * Runs when VideoPool's shared player is prepared, and decides from the banner's visibility
 * whether the video opens in SplashaActivity.
 */
package com.alteto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

final class VideoPreparedListener implements OnPreparedListener {

	final BannerVideoThread thread;
	
	private final HodoADView view;

	private final Context context;

	VideoPreparedListener(BannerVideoThread thread, HodoADView view, Context context) {
		this.thread = thread;
		this.view = view;
		this.context = context;
	}
	
	/**
	 * Opens the video over the banner only if the banner is still visible; otherwise the player is
	 * released. Both paths clear isPrepare.
	 */
	public void onPrepared(MediaPlayer mp) {
		ReLog.e("video", "setDoubleVideoView onPrepared!");
		// getVisibility reads only this view's own flag. A banner hidden by closeBanne or set
		// INVISIBLE skips the video, but one inside a hidden parent still opens it.
		if(view.getVisibility() == View.VISIBLE){
			// SplashaActivity starts with the sound off.
			mp.setVolume(0.0f, 0.0f);
			Intent intent = new Intent(context, SplashaActivity.class);
			intent.putExtra("path", VideoPool.videoUrl);
			intent.putExtra("x", VideoPool.x);
			intent.putExtra("y", VideoPool.y);
			intent.putExtra("width", VideoPool.width);
			intent.putExtra("height", VideoPool.height);
			intent.putExtra("type", "video");
			// The position is measured at this moment: top or bottom by comparing the banner's
			// centre with half the screen height, or UNSET while the banner has no height.
			intent.putExtra("video_position_type", view.getBannerPositionType());
			context.startActivity(intent);
		}else{
			ReLog.e("video", "banner is not VISIBLE dont show video!");
			VideoPool.mediaPlayer.release();
			// No SplashaActivity opens on this path, so Parameter.isSplasha is cleared.
			Parameter.isSplasha = false;
		}
		VideoPool.isPrepare = false;
	}
}
