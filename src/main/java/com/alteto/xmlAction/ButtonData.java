/*
 * Holds one button from the action XML: its image source, the command string run on click and its
 * button id, all stored exactly as read from the attributes.
 */
package com.alteto.xmlAction;

public class ButtonData {

	String imgSrc;
	/**
	 * The constructor always overwrites this default. A button whose exeStr attribute is absent
	 * therefore holds null, since the pull parser returns null for missing attributes.
	 */
	String clicExeStr = "";
	String bid;

	public ButtonData(String imgSrc, String clicExeStr, String bid) {
		super();
		this.imgSrc = imgSrc;
		this.clicExeStr = clicExeStr;
		this.bid = bid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getClicExeStr() {
		return clicExeStr;
	}

	public void setClicExeStr(String clicExeStr) {
		this.clicExeStr = clicExeStr;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

}
