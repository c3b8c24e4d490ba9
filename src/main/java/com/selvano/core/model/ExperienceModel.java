/*
 * Serializable holder for one experience entry, with one field for each of the six columns of the
 * Experience table.
 */
package com.selvano.core.model;

import java.io.Serializable;

public class ExperienceModel implements Serializable{
	private static final long serialVersionUID = 1L;
    private int UExId;	//编号
    private String UExContent;      //内容
    private String AddTime; //添加时间
    private String FromUserName; //来自那个用户
    /**
     * An int here, matching the integer HosId column of the Experience table.
     */
    private int HosId; //医院编号
    private String ExpertName; //专家名称
    
	public int getUExId() {
		return UExId;
	}
	public void setUExId(int uExId) {
		UExId = uExId;
	}
	public String getUExContent() {
		return UExContent;
	}
	public void setUExContent(String uExContent) {
		UExContent = uExContent;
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
	public int getHosId() {
		return HosId;
	}
	public void setHosId(int hosId) {
		HosId = hosId;
	}
	public String getExpertName() {
		return ExpertName;
	}
	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}	
    
}
