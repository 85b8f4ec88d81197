/*
 * Holds one parsed action. It carries an id, a command string, the delay and duration in seconds
 * for showing its buttons, a level and an auto-action flag. Its ButtonData entries are kept in a
 * Vector in the order they were parsed.
 */
package com.alteto.xmlAction;

import java.util.List;
import java.util.Vector;

public class ActionData {

	boolean autoAction = false;

	String actionid;
	String exeStr;

	/**
	 * Public, and returned as is by getButtonDataList. Every caller therefore shares and can
	 * change this same Vector.
	 */
	public Vector buttonList;

	/**
	 * Delay in seconds; ActionController multiplies it by 1000 when scheduling.
	 */
	int buttonStart;
	int buttonShowTime;

	int level;

	public ActionData() {
		buttonList = new Vector();
	}

	/**
	 * Appends, so the buttons keep the order of their elements in the XML.
	 */
	public void addButton(String imgSrc, String exeStr, String bid) {
		ButtonData buttondata = new ButtonData(imgSrc, exeStr, bid);
		buttonList.add(buttondata);
	}

	public String getActionid() {
		return actionid;
	}

	public void setActionid(String actionid) {
		this.actionid = actionid;
	}

	public String getExeStr() {
		return exeStr;
	}

	public void setExeStr(String exeStr) {
		this.exeStr = exeStr;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List getButtonDataList() {
		return buttonList;
	}

	public int getButtonStart() {
		return buttonStart;
	}

	public void setButtonStart(int buttonStart) {
		this.buttonStart = buttonStart;
	}

	public int getButtonShowTime() {
		return buttonShowTime;
	}

	public void setButtonShowTime(int buttonShowTime) {
		this.buttonShowTime = buttonShowTime;
	}

	public boolean isAuto_action() {
		return autoAction;
	}

	public void setAuto_action(boolean isAuto_action) {
		this.autoAction = isAuto_action;
	}

}
