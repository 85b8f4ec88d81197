/*
 * Samples a MediaPlayer or VideoView once a second on its own thread and reports the playback.
 * Each unpaused tick records the current second, or 0 when not playing, into result as "n|",
 * raises maxSec if needed and counts the tick. Unless setIsAction(true) was called, on tick
 * Parameter.check_time it compares that second with Parameter.play_check_time. Below it, the
 * listener gets onTimeout and finish() posts the play log; otherwise the listener gets onContinue.
 * After more than 30 ticks, or on an exception, doFinish stops the loop and may start a
 * VideoLogUploader.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.VideoView;

import com.alteto.lib.util.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.lib.httprequest.PostHttp;
import com.alteto.lib.util.ReLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoTimmer implements Runnable {

	public TimmerListener timeerListener;
	public String result = "";
	public String vide_url = "";
	/**
	 * Highest second seen. start() does not reset it, so it carries over between runs.
	 */
	public int maxSec = 0;
	MediaPlayer mediaPlayer;
	VideoView videoView;
	/**
	 * Counts only unpaused ticks, so paused time delays both the check tick and the 30-tick limit.
	 */
	int tickCount = 0;
	/**
	 * Loop condition, cleared by stop, reset, doFinish and the timeout path.
	 */
	boolean isRunning = true;
	Context context;
	private boolean isPause = false;

	private String playType = "";
	private boolean isAction = false;

	public void setIsAction(boolean action) {
		isAction = action;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public void setTimmerListener(TimmerListener timeerListener) {
		this.timeerListener = timeerListener;
	}

	public String getVide_url() {
		return vide_url;
	}

	public void setVide_url(String vide_url) {
		this.vide_url = vide_url;
	}

	/**
	 * Stops the current loop and swaps the player. Sampling the new player needs another start().
	 */
	public void reset(MediaPlayer mp) {
		isRunning = false;
		this.mediaPlayer = mp;
	}

	public VideoTimmer(Context context, VideoView videoView) {

		this.videoView = videoView;
		this.context = context;
	}

	public VideoTimmer(Context context, MediaPlayer mediaPlayer) {

		this.mediaPlayer = mediaPlayer;
		this.context = context;
	}

	public void run() {
		while (isRunning) {
			try {
				// The sleep comes first, so the first sample is taken one second after start.
				Thread.sleep(1000);
				int vsec = 0;
				if (!isPause) {

					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							// Milliseconds are truncated to whole seconds; for example, 12500 ms
							// gives 12.
							vsec = mediaPlayer.getCurrentPosition() / 1000;
						}
					} else if (videoView != null) {
						if (videoView.isPlaying()) {
							vsec = videoView.getCurrentPosition() / 1000;
						}

					} else {
						// With no source set, this tick still records 0 and is counted, then the
						// loop ends.
						isRunning = false;
					}

					if (vsec > maxSec) {
						maxSec = vsec;
					}

					ReLog.d("pingtest", "vsec=" + vsec);

					tickCount++;
					result += vsec + "|";
					if (!isAction) {
						// Equality means the check runs on exactly one tick. For example, with
						// check_time 5 and play_check_time 3, the 5th tick at second 2 times out,
						// while at second 4 it continues. A check_time below 1 never matches.
						if (tickCount == Parameter.check_time) {

							if (vsec < Parameter.play_check_time) {

								if (timeerListener != null) {
									timeerListener.onTimeout();

								}

								isRunning = false;

								finish();
								// Returning here skips doFinish, so on the timeout path only
								// finish() reports.
								return;

							} else {
								if (timeerListener != null) {
									ReLog.d("pingtest", "onContinue");

									timeerListener.onContinue();

								}
							}
						}
					} else {
						ReLog.d("pingtest", "is action continue!");
					}

				}

				// The 31st unpaused tick triggers this. doFinish clears isRunning, so it happens
				// once.
				if ((tickCount) > 30) {
					ReLog.d("pingtest", "sec>30 doFinish");
					doFinish();
				}

			} catch (IllegalStateException e) {
				ReLog.e("pingtest", "IllegalStateException run:" + e);
				doFinish();

			} catch (Exception e) {
				isRunning = false;
				ReLog.e("pingtest", "Exception run:" + e);
				doFinish();

			}
		}

	}

	public void pause() {
		ReLog.d("pingtest", "pause");
		isPause = true;

	}

	public void resume() {
		ReLog.d("pingtest", "resume");
		isPause = false;
	}

	/**
	 * Resets the tick count and samples, but not maxSec, before launching a new thread.
	 */
	public void start() {
		tickCount = 0;
		result = "";
		Thread t = new Thread(this);
		isRunning = true;
		t.start();

	}

	public void doFinish() {
		ReLog.d("pingtest", "doFinish");
		isRunning = false;
		// The uploader is only started when the parsed HodoAD element set isUploadVideoLog to
		// "true".
		if (Parameter.isUploadVideoLog) {
			VideoLogUploader uploader = new VideoLogUploader(this);
			uploader.start();
		}

	}

	/**
	 * Runs the post on the calling thread, which is the timer thread when reached from run. It
	 * sends maxSec as play_time and the "|"-joined samples as play_state, with the video URL
	 * encoded as UTF-8 first.
	 */
	final void finish() {
		ReLog.d("pingtest", "timmer finish");
		PostHttp post;
		try {
			post = new PostHttp(Parameter.video_log, null);

			post.addParams("play_time", maxSec + "");
			post.addParams("vide_url", URLEncoder.encode(vide_url, "UTF-8"));
			post.addParams("play_state", result);
			post.addParams("networkstate", HodoDevice.WifyOr3G(context));
			post.addParams("sdkversion", "1.7.0");
			post.addParams("os", "android");
			post.addParams("playType", playType);
			post.addParams("mobileType", Build.MODEL);

			ReLog.d("pingtest", "play_time=" + tickCount);

			ReLog.d("pingtest",
					"video_log VideoTimmer requestStr:" + post.requestStr());

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			ReLog.e("pingtest", "finish :" + e);
		}

	}

	/**
	 * Ends the loop after the current tick without sending any report.
	 */
	public void stop() {
		isRunning = false;
		ReLog.i("pingtest", "stop");

	}
}
