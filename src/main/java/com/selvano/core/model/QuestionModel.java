/*
 * Carries one submitted question with its description, answer, category, city and hospital
 * references, ids and flags. Each is a private field with a getter and setter that store and
 * return the value unchanged. The class is Serializable with a pinned version id. Ids are ints
 * that read 0 when unset, while times and flags are Strings, so callers parse or compare them as
 * text.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 提问
 * 
 */
public class QuestionModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int ID;
	private String TWBT;
	private String BQMS; // 病情描述
	private String SFMC;
	private String CSMC; // 城市名称
	private String HDNR; // 回答内容
	private int LBID;
	private String LBMC; // 类别名称
	private int HosId;
	private int TWZID;
	private int HmUid;
	private String TWSJ;
	private String TWZ;
	private String YHTX;
	/**
	 * An int city id kept beside the city-name String; setting one does not update the other.
	 */
	private int CSID;
	private String SFZJDA;
	/**
	 * Compare as text: "1".equals(getNMTW()) is true only for the anonymous case. A field that was
	 * never set holds null, and null falls to the non-anonymous branch of that test.
	 */
	private String NMTW;// 是否匿名提问（0：不匿名;1:匿名）

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTWBT() {
		return TWBT;
	}

	public void setTWBT(String tWBT) {
		TWBT = tWBT;
	}

	public String getBQMS() {
		return BQMS;
	}

	public void setBQMS(String bQMS) {
		BQMS = bQMS;
	}

	public String getSFMC() {
		return SFMC;
	}

	public void setSFMC(String sFMC) {
		SFMC = sFMC;
	}

	public String getCSMC() {
		return CSMC;
	}

	public void setCSMC(String cSMC) {
		CSMC = cSMC;
	}

	public String getHDNR() {
		return HDNR;
	}

	public void setHDNR(String hDNR) {
		HDNR = hDNR;
	}

	public int getLBID() {
		return LBID;
	}

	public void setLBID(int lBID) {
		LBID = lBID;
	}

	public String getLBMC() {
		return LBMC;
	}

	public void setLBMC(String lBMC) {
		LBMC = lBMC;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int hosId) {
		HosId = hosId;
	}

	public int getTWZID() {
		return TWZID;
	}

	public void setTWZID(int tWZID) {
		TWZID = tWZID;
	}

	public int getHmUid() {
		return HmUid;
	}

	public void setHmUid(int hmUid) {
		HmUid = hmUid;
	}

	public String getTWSJ() {
		return TWSJ;
	}

	public void setTWSJ(String tWSJ) {
		TWSJ = tWSJ;
	}

	public String getTWZ() {
		return TWZ;
	}

	public void setTWZ(String tWZ) {
		TWZ = tWZ;
	}

	public int getCSID() {
		return CSID;
	}

	public void setCSID(int cSID) {
		CSID = cSID;
	}

	public String getYHTX() {
		return YHTX;
	}

	public void setYHTX(String yHTX) {
		YHTX = yHTX;
	}

	public String getSFZJDA() {
		return SFZJDA;
	}

	public void setSFZJDA(String sFZJDA) {
		SFZJDA = sFZJDA;
	}

	public String getNMTW() {
		return NMTW;
	}

	public void setNMTW(String nMTW) {
		NMTW = nMTW;
	}

}
