/*
 * Carries one hospital expert's profile as private fields with matching getters and setters, and
 * implements Serializable so instances can be written to and read from Java object streams.
 * Nothing is validated or derived: each setter stores its argument as given and each getter
 * returns it, so an unset int field reads 0 and an unset reference reads null.
 */
package com.selvano.core.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 医院专家
 * 
 */
public class ExpertModel implements Serializable {
	/**
	 * The pinned id keeps streams written before a compatible field change readable. An
	 * incompatible change, such as changing a field's type, needs a new value, and because Java
	 * serialization matches fields by name, renaming a field drops its value from older streams.
	 */
	private static final long serialVersionUID = 1L;

	private int ExpertId;
	private int HosId;
	/**
	 * Held as a String here, while the department model keeps its id as an int, so matching the
	 * two needs a conversion.
	 */
	private String AdmoffId;
	private String AdmoffName;
	private String ExpertName;
	private String ExpertSex;
	private String ExpertPhoto;
	private String ProfessionalTitle;
	private String ExpertIntro;
	private String ExpertWebSite;
	private String Expertise; // 擅长
	private int HmUId; // 用户ID
	private int DocId;
	/**
	 * Sits next to the ExpertPhoto string, but nothing here keeps the two in step: setting either
	 * one leaves the other unchanged.
	 */
	private Bitmap cacheImg; // 头像缓存
	private String SWT;

	public int getExpertId() {
		return ExpertId;
	}

	public void setExpertId(int expertId) {
		ExpertId = expertId;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int hosId) {
		HosId = hosId;
	}

	public String getAdmoffId() {
		return AdmoffId;
	}

	public void setAdmoffId(String admoffId) {
		AdmoffId = admoffId;
	}

	public String getAdmoffName() {
		return AdmoffName;
	}

	public void setAdmoffName(String admoffName) {
		AdmoffName = admoffName;
	}

	public String getExpertName() {
		return ExpertName;
	}

	public void setExpertName(String expertName) {
		ExpertName = expertName;
	}

	public String getExpertSex() {
		return ExpertSex;
	}

	public void setExpertSex(String expertSex) {
		ExpertSex = expertSex;
	}

	public String getExpertPhoto() {
		return ExpertPhoto;
	}

	public void setExpertPhoto(String expertPhoto) {
		ExpertPhoto = expertPhoto;
	}

	public String getProfessionalTitle() {
		return ProfessionalTitle;
	}

	public void setProfessionalTitle(String professionalTitle) {
		ProfessionalTitle = professionalTitle;
	}

	public String getExpertIntro() {
		return ExpertIntro;
	}

	public void setExpertIntro(String expertIntro) {
		ExpertIntro = expertIntro;
	}

	public String getExpertWebSite() {
		return ExpertWebSite;
	}

	public void setExpertWebSite(String expertWebSite) {
		ExpertWebSite = expertWebSite;
	}

	public String getExpertise() {
		return Expertise;
	}

	public void setExpertise(String expertise) {
		Expertise = expertise;
	}

	public int getHmUId() {
		return HmUId;
	}

	public void setHmUId(int hmUId) {
		HmUId = hmUId;
	}

	public int getDocId() {
		return DocId;
	}

	public void setDocId(int docId) {
		DocId = docId;
	}

	public Bitmap getCacheImg() {
		return cacheImg;
	}

	public void setCacheImg(Bitmap cacheImg) {
		this.cacheImg = cacheImg;
	}

	public String getSWT() {
		return SWT;
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

}
