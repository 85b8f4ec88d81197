/*
 * Parsed form of one action element: its id, level, command string, auto flag, the delay before
 * its buttons show and how long they stay, plus its ButtonData list in document order.
 */
package com.alteto.lib.xml;

import java.util.List;
import java.util.Vector;

public class ActionData {
int level;
String actionId;
public Vector buttonList;
boolean autoAction = false;
String exeStr;
/**
 * Seconds; ActionController multiplies this by 1000 for Handler delays.
 */
int buttonStart;
int buttonShowTime;
public ActionData() {
	// getButtonDataList returns this same Vector, so changes made through it change the action's
	// buttons.
	buttonList = new Vector();
	
}
public void addButton(String img,String exeStr,String bid)
{
	ButtonData data = new ButtonData(img,exeStr,bid);
	buttonList.add(data);
}
public String getActionid() {
	return actionId;
}
public void setActionid(String actionid) {
	this.actionId = actionid;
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
public void setButtonShowTime(int buttonTime) {
	this.buttonShowTime = buttonTime;
}
public boolean isAuto_action() {
	return autoAction;
}
public void setAuto_action(boolean auto_action) {
	this.autoAction = auto_action;
}
}
