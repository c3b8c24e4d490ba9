/*
 * Holds one user-mailbox letter: its id, text, sender and expert names, hospital id, and an add
 * time kept as an unparsed String, each behind a plain getter and setter. The class is
 * Serializable with a pinned version id, so renaming a field changes what older streams can
 * restore.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 用户信箱
 * 
 */
public class LetterModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int ULId;
	private String ULContent;
	private String AddTime;
	private String FromUserName;
	private String ExpertName;
	private int HosId;

	public int getULId() {
		return ULId;
	}

	public void setULId(int uLId) {
		ULId = uLId;
	}

	public String getULContent() {
		return ULContent;
	}

	public void setULContent(String uLContent) {
		ULContent = uLContent;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getFromUserName() {
		return FromUserName;
	}

	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}

	public String getExpertName() {
		return ExpertName;
	}

	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int hosId) {
		HosId = hosId;
	}

}
