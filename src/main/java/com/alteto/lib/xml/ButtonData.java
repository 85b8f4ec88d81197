/*
 * Holds one button's image source, click command string and button id, as read from a button
 * element's img, exeStr and bid attributes.
 */
package com.alteto.lib.xml;

public class ButtonData 
{
	String imgSrc;
	String clickExeStr = "";
	String bid;
	public ButtonData(String imgSrc,String clickExeStr,String bid)
	{
		this.imgSrc = imgSrc;
		this.clickExeStr = clickExeStr;
		this.bid = bid;
	}
	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getClicExeStr() {
		return clickExeStr;
	}
	public void setClicExeStr(String clickUrl) {
		this.clickExeStr = clickUrl;
	}
	public String getImgSrc() {
		return imgSrc;
	}
	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}
}
