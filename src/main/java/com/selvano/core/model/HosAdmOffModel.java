/*
 * Holds one hospital department's id, name, intro and hospital id behind plain getters and
 * setters, serializable with a pinned version id. AdmoffId is an int here, unlike the String form
 * used in the expert and hospital models.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 医院科室
 * 
 */
public class HosAdmOffModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int AdmoffId;
	private String AdmoffName;
	private String AdmoffIntro;
	private int HosId;

	public int getAdmoffId() {
		return AdmoffId;
	}

	public void setAdmoffId(int admoffId) {
		AdmoffId = admoffId;
	}

	public String getAdmoffName() {
		return AdmoffName;
	}

	public void setAdmoffName(String admoffName) {
		AdmoffName = admoffName;
	}

	public String getAdmoffIntro() {
		return AdmoffIntro;
	}

	public void setAdmoffIntro(String admoffIntro) {
		AdmoffIntro = admoffIntro;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int hosId) {
		HosId = hosId;
	}

}
