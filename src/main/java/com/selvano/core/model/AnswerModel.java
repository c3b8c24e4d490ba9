/*
 * Serializable holder for one answer to a question, with extra fields about the answerer, the
 * question title and a hospital.
 */
package com.selvano.core.model;

import java.io.Serializable;

/*
 * 回答表
 */
public class AnswerModel implements Serializable{
	private static final long serialVersionUID = 1L;
    private int ID; //编号	
    private int WTID;      //问题主题ID
    private String HDNR; //回答内容
    private String HDSJ; //回答时间
    private String HDZ; //回答者
    /**
     * From here down the fields have no column in the Answer table, which stores only ID, WTID,
     * HDNR, HDSJ and HDZ, so only the first five fields can be read from or written to that table.
     */
    private String YHLB; //用户类别
    private String YHTX; //用户头像
    private String SFZJDA; //是否专家答案
    private String HDZID; //回答者ID
    private String WTBT; //问题标题
    /**
     * Held as a String here, while the HosInfo and Question tables declare HosId as integer, so
     * values moving between them need conversion.
     */
    private String HosId;
    private String HosName;
    private String YSID;
    /**
     * Hosvip and HmUid are ints, matching the integer Hosvip and HmUid columns of the HosInfo
     * table.
     */
    private int Hosvip;
    private String GDDH;
    private int HmUid;
    
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getWTID() {
		return WTID;
	}
	public void setWTID(int wTID) {
		WTID = wTID;
	}
	public String getHDNR() {
		return HDNR;
	}
	public void setHDNR(String hDNR) {
		HDNR = hDNR;
	}
	public String getHDSJ() {
		return HDSJ;
	}
	public void setHDSJ(String hDSJ) {
		HDSJ = hDSJ;
	}
	public String getHDZ() {
		return HDZ;
	}
	public void setHDZ(String hDZ) {
		HDZ = hDZ;
	}
	public String getYHLB() {
		return YHLB;
	}
	public void setYHLB(String yHLB) {
		YHLB = yHLB;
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
	public String getHDZID() {
		return HDZID;
	}
	public void setHDZID(String hDZID) {
		HDZID = hDZID;
	}
	public String getWTBT() {
		return WTBT;
	}
	public void setWTBT(String wTBT) {
		WTBT = wTBT;
	}
	public String getHosId() {
		return HosId;
	}
	public void setHosId(String hosId) {
		HosId = hosId;
	}
	public String getHosName() {
		return HosName;
	}
	public void setHosName(String hosName) {
		HosName = hosName;
	}
	public String getYSID() {
		return YSID;
	}
	public void setYSID(String ySID) {
		YSID = ySID;
	}
	public int getHosvip() {
		return Hosvip;
	}
	public void setHosvip(int hosvip) {
		Hosvip = hosvip;
	}
	public String getGDDH() {
		return GDDH;
	}
	public void setGDDH(String gDDH) {
		GDDH = gDDH;
	}

	public int getHmUid() {
		return HmUid;
	}

	public void setHmUid(int hmUid) {
		HmUid = hmUid;
	}

}
