/*
 * Serializable holder for one advertisement: an ID, image and target URLs, a description, a
 * creation time and a click record, plus an optional in-memory image.
 */
package com.selvano.core.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AdvModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ID;//编号
	private String AdvName;//广告名称
	private String Url;//图片url
	private String ToUrl;//跳转地址
	private String AdvContent;//广告描述
	private String CreateTime;//创建时间
	/**
	 * Kept as text, not a number, so any arithmetic on the click record needs parsing first.
	 */
	private String Clicks;//点击次数记录
	/**
	 * Android's Drawable does not implement Serializable, so this field must be null whenever an
	 * AdvModel is serialized, or writing it throws NotSerializableException.
	 */
	private Drawable drawableImg;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getAdvName() {
		return AdvName;
	}
	public void setAdvName(String advName) {
		AdvName = advName;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getToUrl() {
		return ToUrl;
	}
	public void setToUrl(String toUrl) {
		ToUrl = toUrl;
	}
	public String getAdvContent() {
		return AdvContent;
	}
	public void setAdvContent(String advContent) {
		AdvContent = advContent;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getClicks() {
		return Clicks;
	}
	public void setClicks(String clicks) {
		Clicks = clicks;
	}
	public Drawable getDrawableImg() {
		return drawableImg;
	}
	public void setDrawableImg(Drawable drawableImg) {
		this.drawableImg = drawableImg;
	}
}
