/*
 * Holds the ordered actions parsed from the ad XML, with the ad id and request params, and turns
 * one action's buttons into a hidden vertical layout. showButton then schedules a ButtonRunnable
 * that shows that layout after the action's start delay and hides it after its show time. Clicks
 * and finished plays are reported through reporter objects that receive this controller.
 * getButtonView has to run before the scheduled task fires, because the task needs buttonLayout.
 */
package com.alteto.lib.xml;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alteto.lib.ad.HodoCmd;
import com.alteto.lib.ad.Parameter;
import com.alteto.lib.util.ButtonImageView;
import com.alteto.lib.util.ReLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionController implements Cloneable{

	public ButtonRunnable runnable;
	public Handler handler;
	public LinearLayout buttonLayout;
	public List actionData;
	/**
	 * Set true by ButtonRunnable on its first run; it decides whether the next run shows or hides
	 * the layout.
	 */
	public boolean isShowButton = false;
	public String adid;
	public List params = null;
	/**
	 * Index of the current action; the now_position and nowClick accessors both read and write
	 * this same field.
	 */
	int nowPosition = 0;
	public int starttime;
	public int showTime;
	private final String videoFinishKey = "video_finish";
	private final String videoClickKey = "video_click";
	private final String buttonClickKey = "button_click";
	 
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

	public void setNowClick(int now_action) {
		this.nowPosition = now_action;
	}

	public void addActionData(ActionData data) {
		actionData.add(data);
	}

	public int getActionDataSize() {

		return actionData.size();
	}

	/**
	 * Returns null for an index past the end instead of throwing; a negative index still throws.
	 */
	public ActionData getAction(int position) {
		if (position < actionData.size())
			return (ActionData) actionData.get(position);
		else
			return null;
	}

	public String getActionStr(int position) {

		return ((ActionData) actionData.get(position)).getExeStr();

	}

	/**
	 * Looks one past nowPosition; with 3 actions and nowPosition 2, the test 3 < 3 fails and null
	 * is returned.
	 */
	public ActionData getNextAction() {
		if (nowPosition + 1 < actionData.size())
			return (ActionData) actionData.get(nowPosition + 1);
		else
			return null;
	}

	public int getButtonSize(int position) {
		if (position < actionData.size())
			return ((ActionData) actionData.get(position)).buttonList
					.size();
		else
			return 0;
	}

	public Vector getButtonList(int position) {
		return ((ActionData) actionData.get(position)).buttonList;
	}

	/**
	 * The action list is copied into a new ArrayList, so adding actions to the copy leaves this
	 * one unchanged, while the ActionData objects and the params list stay shared.
	 */
	public ActionController copy() {
		ActionController action = new ActionController();
		List data = new ArrayList(actionData);
		action.setNow_position(this.nowPosition);
		action.setActionData(data);
		action.setAdid(this.adid);
		action.setParams(this.params);
		return action;
	}

	// 得到按钮视图
	public LinearLayout getButtonView(Context context, int actionPosition,
			final HodoCmd cmd) {
		return getButtonView(context, actionPosition, cmd, null);
	}

	// 得到按钮视图
	public LinearLayout getButtonView(Context context, int actionPosition,
			final HodoCmd cmd, MediaPlayer mediaPlayer) {
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		// Each button is a square whose side is Parameter.bannerHight pixels.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				Parameter.bannerHight, Parameter.bannerHight);
		if (actionPosition < actionData.size()) {
			final ActionData actionD = (ActionData) actionData
					.get(actionPosition);
			// An index past the end yields an empty layout.
			for (int i = 0; i < getButtonSize(actionPosition); i++) {
				ButtonImageView img = new ButtonImageView(context);
				final ButtonData data = (ButtonData) getButtonList(
						actionPosition).elementAt(i);
				img.setImageDrawable(data.getImgSrc());
				img.setOnClickListener(new ButtonClickListener(this,cmd,data,actionD,mediaPlayer));
				buttonLayout.addView(img, params);
			}
		}
		// Starts hidden; ButtonRunnable makes it visible after the action's button start delay.
		buttonLayout.setVisibility(View.GONE);
		return buttonLayout;
	}
/**
 * 显示ActionData里面的button
 * @param ActionDataPosition
 */
	public void showButton(int ActionDataPosition) {
		// An out-of-range index schedules nothing. Each call makes a new Handler on the calling
		// thread's looper and a new runnable; with buttonStart 5 the buttons appear after 5000 ms.
		if (ActionDataPosition < actionData.size()) {
			this.starttime = ((ActionData) actionData.get(ActionDataPosition))
					.getButtonStart();
			this.showTime = ((ActionData) actionData.get(ActionDataPosition))
					.getButtonShowTime();
			handler = new Handler();
			runnable = new ButtonRunnable(this);
			handler.postDelayed(runnable, starttime * 1000);
		}
	}
	
	/**
	 * action_id is a list index here, not the action's id string, and must be in range or get
	 * throws.
	 */
	public void video_click(int action_id, int video_pos) {
		ActionData data = (ActionData) actionData.get(action_id);
		ReLog.d("xmlAction", "video_click");
		new VideoClickReporter(this,data,video_pos).start();
	}

	/**
	 * @param action_id action id
	 * @param b_id button id
	 */
	public void button_click(String action_id, String b_id) {
		// Unlike video_click, takes the action's id string and the button id, as
		// ButtonClickListener passes them.
		new ButtonClickReporter(this, action_id, b_id).start();
	}
	public void video_finish(int action_id, int play_time) {
		new VideoFinishReporter(this,action_id,play_time).start();
	}
	public void once_video_finish(int play_time,String url) {
		new OnceVideoFinishReporter(this,url,play_time).start();
	}
}
