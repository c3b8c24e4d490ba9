/*
 * Serializable holder for one disease entry: its department, descriptive texts, index letter and
 * department sort number, matching the columns of the Disease table.
 */
package com.selvano.core.model;

import java.io.Serializable;

public class DiseaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private int sickPlaID; //编号
	/**
	 * An int here, though the Disease table declares SickPlaAdmOffID as VARCHAR, so moving the
	 * value between them needs conversion.
	 */
	private int sickPlaAdmOffID;//就诊科室
	private String sickPlaName;//疾病名称
	private String sickPlaIntro;//疾病介绍
	private String bingyin;//疾病病因
	private String tizhen;//疾病体征
	private String huayan; //化验检查
	private String bingfa; //常见并发症
	private String zhiliao; //治疗原则
	private String jianbie; //鉴别诊断
	/**
	 * Matches the CHAR(1) Letter column, so one character is expected.
	 */
	private String letter; //疾病字母
	/**
	 * Matches the int KsSort column of the Disease table.
	 */
	private int ksSort; //科室排序号
	
	public DiseaseModel() {
	}
    
    /**
     * Fills only ID, name, letter and department, in that parameter order, which differs from the
     * field order; the texts stay null and ksSort stays 0.
     */
    public DiseaseModel(int sickPlaID, String sickPlaName,String letter, int sickPlaAdmOffID) {
 		super();
 		this.sickPlaID = sickPlaID;
 		this.sickPlaName = sickPlaName;
 		this.letter = letter;
 		this.sickPlaAdmOffID = sickPlaAdmOffID;
 	}   
	public int getSickPlaID() {
		return sickPlaID;
	}
	public void setSickPlaID(int sickPlaID) {
		this.sickPlaID = sickPlaID;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getSickPlaIntro() {
		return sickPlaIntro;
	}
	public void setSickPlaIntro(String sickPlaIntro) {
		this.sickPlaIntro = sickPlaIntro;
	}
	public String getBingyin() {
		return bingyin;
	}
	public void setBingyin(String bingyin) {
		this.bingyin = bingyin;
	}
	public String getTizhen() {
		return tizhen;
	}
	public void setTizhen(String tizhen) {
		this.tizhen = tizhen;
	}
	public String getHuayan() {
		return huayan;
	}
	public void setHuayan(String huayan) {
		this.huayan = huayan;
	}
	public String getJianbie() {
		return jianbie;
	}
	public void setJianbie(String jianbie) {
		this.jianbie = jianbie;
	}
	public String getBingfa() {
		return bingfa;
	}
	public void setBingfa(String bingfa) {
		this.bingfa = bingfa;
	}
	public String getZhiliao() {
		return zhiliao;
	}
	public void setZhiliao(String zhiliao) {
		this.zhiliao = zhiliao;
	}

	public int getKsSort() {
		return ksSort;
	}
	public void setKsSort(int ksSort) {
		this.ksSort = ksSort;
	}
	public String getSickPlaName() {
		return sickPlaName;
	}

	public void setSickPlaName(String sickPlaName) {
		this.sickPlaName = sickPlaName;
	}
	public int getSickPlaAdmOffID() {
		return sickPlaAdmOffID;
	}
	public void setSickPlaAdmOffID(int sickPlaAdmOffID) {
		this.sickPlaAdmOffID = sickPlaAdmOffID;
	}
	
}
