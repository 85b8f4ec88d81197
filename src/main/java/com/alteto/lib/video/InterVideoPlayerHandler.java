/*
 * Builds the player's on-screen UI on the activity's main thread when message 10 (MSG_PLAY)
 * arrives. It adds a transparent banner layout to the root, then a SurfaceView with surface, error
 * and completion listeners tied to the shared MediaPlayer. It also adds the action controller's
 * button column, a sound button and a countdown text with its CountdownHandler, and starts a
 * VideoCountdownTask thread. Last it tells the ad listener that playback is shown. The views go
 * straight into the InterVideoPlayer fields that toggleSound, onConfigurationChanged and the other
 * listeners use.
 */
package com.alteto.lib.video;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.lib.ad.Parameter;
import com.alteto.lib.util.ReLog;

final class InterVideoPlayerHandler extends Handler {
	final InterVideoPlayer player;

	InterVideoPlayerHandler(InterVideoPlayer player) {
		super();
		this.player = player;
		return;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			RelativeLayout.LayoutParams bParam;

			ReLog.d("InterVideoOlayer", "init");
			player.bannerLayout = new RelativeLayout(player);
			player.bannerLayout.setBackgroundColor(Color.TRANSPARENT);
			// Taller than wide uses the ratio-sized bannerParams from onCreate; otherwise the
			// banner fills the screen, as in onConfigurationChanged's landscape case.
			if (player.metrics.heightPixels > player.metrics.widthPixels)
				player.rootLayout.addView(player.bannerLayout,
						player.bannerParams);
			else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				player.rootLayout.addView(player.bannerLayout, params);
			}
			player.surfaceView = new SurfaceView(player);
			player.surfaceHolder = player.surfaceView.getHolder();
			// PUSH_BUFFERS is the surface type that MediaPlayer output needs on old Android
			// versions; later versions ignore it.
			player.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			player.surfaceHolder.addCallback(new VideoSurfaceCallback(player));
			InterADVideo.getInterV().getMediaPlayer().setOnErrorListener(
					new VideoErrorListener(player));
			InterADVideo.getInterV().getMediaPlayer().setOnCompletionListener(
					new VideoCompletionListener(player));
			player.bannerLayout.addView(player.surfaceView);
			player.surfaceView.setOnClickListener(new VideoCloseListener(
					player));
			MediaPlayer mediaPlayer = InterADVideo.getInterV()
					.getMediaPlayer();
			// The button column is built only once per activity, from action 0 of the controller.
			// It is Parameter.bannerHight wide, pinned right and centred vertically.
			if (player.buttonLayout == null) {
				player.buttonLayout = InterADVideo.getInterV()
						.getActionController().getButtonView(player, 0,
								player.hodoCmd, mediaPlayer);
				bParam = new RelativeLayout.LayoutParams(
						Parameter.bannerHight, RelativeLayout.LayoutParams.WRAP_CONTENT);
				bParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				bParam.addRule(RelativeLayout.CENTER_VERTICAL);
				player.bannerLayout.addView(player.buttonLayout, bParam);
			}
			player.hasButtons = true;
			player.soundButton = new ImageButton(player);
			RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(
					(int) (35 * player.metrics.density),
					(int) (35 * player.metrics.density));
			soundParams.setMargins((int) (5 * player.metrics.density), (int) (5 * player.metrics.density),
					(int) (5 * player.metrics.density), (int) (5 * player.metrics.density));
			soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			soundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			player.timerParams = new RelativeLayout.LayoutParams(
					(int) (35 * player.metrics.density),
					(int) (35 * player.metrics.density));
			// The timer sits bottom-left with a wider 15 dp left margin, while the sound button
			// sits top-left.
			player.timerParams.setMargins((int) (15 * player.metrics.density), (int) (5 * player.metrics.density),
					(int) (5 * player.metrics.density), (int) (5 * player.metrics.density));
			player.timerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			player.timerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The icon follows isMusicOn from the mute extra: mute.png when sound is off,
			// speaker.png when it is on.
			if (!player.isMusicOn)
				player.soundButton.setBackgroundDrawable(player
						.loadAsset("/mute.png"));
			else {
				player.soundButton.setBackgroundDrawable(player
						.loadAsset("/speaker.png"));
			}
			player.soundButton.setOnClickListener(new VideoTapListener(player));

			// The countdown runs on its own thread so it does not block the UI thread.
			new Thread(new VideoCountdownTask(player)).start();

			player.timerText = new TextView(player);
			player.timerText.setTextSize(30);
			player.timerText.setBackgroundColor(Color.TRANSPARENT);
			player.timerText.setOnClickListener(new VideoCloseButtonListener(
					player));
			player.bannerLayout.addView(player.timerText, player.timerParams);
			player.mHandler = new CountdownHandler(player);
			// Added last, so the sound button is drawn above the surface and the timer.
			player.bannerLayout.addView(player.soundButton, soundParams);

			if (InterADVideo.getInterV().getListener() != null) {
				InterADVideo.getInterV().getListener().onPlayVideo();
			}
			// Case 10 runs on into default, which only breaks; every message then reaches the base
			// Handler.
			default:
				break;
		}
		super.handleMessage(msg);
		return;
	}
}
