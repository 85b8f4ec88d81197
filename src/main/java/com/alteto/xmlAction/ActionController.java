/*
 * Holds the ordered actions parsed for one ad, with the ad id and the shared request parameters,
 * and drives both the on-screen buttons and the event reports. getButtonView builds a hidden
 * vertical column of button images for one action, each wired to a ButtonClickListener. showButton
 * then schedules a ButtonRunnable, which reads buttonLayout, handler, showTime and isShowButton
 * from this object to show the column and later hide it. getButtonView must therefore run before
 * the scheduled runnable fires, or the runnable finds no layout and returns. Each report method
 * starts a reporter thread that reads adid and params from here.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.lib.util.ButtonImageView;
import com.alteto.unit.Parameter;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionController implements Cloneable {

	public Handler handler;
	public ButtonRunnable runnable;
	public LinearLayout buttonLayout;
	/**
	 * ButtonRunnable sets this to true when it shows the layout, and uses it on its next run to
	 * decide to hide the layout instead.
	 */
	public boolean isShowButton = false;

	public String adid;
	/**
	 * Seconds the buttons stay visible, copied from the action by showButton and read by
	 * ButtonRunnable.
	 */
	public int showTime;
	/**
	 * Seconds before the buttons appear, copied from the action by showButton.
	 */
	public int starttime;
	public List actionData;
	/**
	 * The list the video-click reporter posts from. copy() hands the same list to the copy rather
	 * than duplicating it.
	 */
	public List params = null;

	public List getParams() {
		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	/**
	 * Index of the current action. getNow_position/setNow_position and getNowClick/setNowClick
	 * read and write this same field.
	 */
	int nowPosition = 0;

	public List getActionData() {
		return actionData;
	}

	public void setActionData(List actionData) {
		this.actionData = actionData;
	}

	public int getNow_position() {
		return nowPosition;
	}

	public void setNow_position(int now_position) {
		this.nowPosition = now_position;
	}

	public ActionController() {
		actionData = new ArrayList();
	}

	public int getNowClick() {
		return nowPosition;
	}

	public void setNowClick(int nowClick) {
		this.nowPosition = nowClick;
	}

	public void addActionData(ActionData v) {

		actionData.add(v);
	}

	public int getActionDataSize() {

		return actionData.size();
	}

	private final String videoFinishType = "video_finish";
	private final String videoClickType = "video_click";
	private final String buttonClickType = "button_click";

	/**
	 * Returns null at or past the end of the list. A negative position is not checked and makes
	 * the list throw.
	 */
	public ActionData getAction(int position) {
		if (position < actionData.size()) {
			return (ActionData) actionData.get(position);
		}
		return null;
	}

	/**
	 * Unlike getAction, this has no bounds check, so an out-of-range position throws.
	 */
	public String getActionStr(int position) {
		return ((ActionData) actionData.get(position)).getExeStr();

	}

	public ActionData getNextAction() {

		// With three actions and nowPosition 1 this returns the action at index 2. With
		// nowPosition 2 it returns null.
		if (nowPosition + 1 < actionData.size()) {
			return (ActionData) actionData.get(nowPosition + 1);
		}
		return null;

	}

	/**
	 * An out-of-range position counts as zero buttons, so callers can loop over it safely.
	 */
	public int getButtonSize(int position) {
		if (position < actionData.size()) {
			return ((ActionData) actionData.get(position)).buttonList.size();
		} else {
			return 0;
		}
	}

	public Vector getButtonList(int position) {
		return ((ActionData) actionData.get(position)).buttonList;
	}

	/**
	 * The copy gets its own list, so adding or removing actions in it leaves this controller
	 * alone. The ActionData objects and the params list stay shared. Handler, runnable,
	 * buttonLayout, isShowButton and the timing fields are not carried over.
	 */
	public ActionController copy() {
		ActionController ctrler = new ActionController();
		List actionDataCopy = new ArrayList(actionData);
		ctrler.setNow_position(nowPosition);
		ctrler.setActionData(actionDataCopy);
		ctrler.setAdid(adid);
		ctrler.setParams(params);
		return ctrler;
	}

	public LinearLayout getButtonView(Context c, int position, HodoCmd cmd) {
		return getButtonView(c, position, cmd, null);
	}

	public LinearLayout getButtonView(Context c, int position, HodoCmd cmd,
			final MediaPlayer currentplayer) {

		buttonLayout = new LinearLayout(c);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		// Each button is a square whose sides are both Parameter.bannerHight.
		ViewGroup.LayoutParams buttonparams = new ViewGroup.LayoutParams(
				Parameter.bannerHight, Parameter.bannerHight);
		if (position < actionData.size()) {
			ActionData actionData = (ActionData) this.actionData.get(position);

			for (int j = 0; j < getButtonSize(position); j++) {
				ButtonImageView buttonimage = new ButtonImageView(c);
				ButtonData buttondata = (ButtonData) getButtonList(position)
						.elementAt(j);

				buttonimage.setImageDrawable(buttondata.getImgSrc());
				buttonimage.setOnClickListener(new ButtonClickListener(this,
						cmd, buttondata, actionData, currentplayer));

				buttonLayout.addView(buttonimage, buttonparams);
			}
		}
		// The column starts hidden until ButtonRunnable shows it. For an out-of-range position it
		// is returned empty.
		buttonLayout.setVisibility(View.GONE);
		return buttonLayout;
	}

	public void showButton(int position) {
		if (position < actionData.size()) {
			starttime = ((ActionData) actionData.get(position)).getButtonStart();
			showTime = ((ActionData) actionData.get(position))
					.getButtonShowTime();
			// A Handler made with no arguments posts to the Looper of the calling thread, so this
			// must be called on a thread that has one, normally the UI thread.
			handler = new Handler();
			runnable = new ButtonRunnable(this);
			// For example, buttonStart 5 posts the runnable 5000 ms from now.
			handler.postDelayed(runnable, starttime * 1000);
		}
	}

	// post log
	public void video_click(int position, int vsec) {
		// A bad position throws here, on the caller's thread, before any report thread starts.
		ActionData ad = (ActionData) actionData.get(position);
		ReLog.d("xmlAction", "video_click");
		VideoClickReporter reporter = new VideoClickReporter(this, ad, vsec);
		reporter.start();

	}

	public void button_click(String actionid, String bid) {
		ButtonClickReporter reporter = new ButtonClickReporter(this, actionid, bid);
		reporter.start();
	}

	public void video_finish(int position, int vsec) {
		VideoFinishReporter reporter = new VideoFinishReporter(this, position, vsec);
		reporter.start();
	}

	public void once_video_finish(int vsec, String url) {
		OnceVideoFinishReporter reporter = new OnceVideoFinishReporter(this, url, vsec);
		reporter.start();

	}

}
