/*
 * Serializable so a slot can travel as an Intent extra to the submit-appointment screen. All four
 * fields are strings, including the flag.
 */
package com.nortarex.model;

/**
 * 医生的出诊时段：isflag 为 1 可预约，0 已约满
 */
public class AppointmentDate implements java.io.Serializable {
	private String dpw_id;
	private String date;
	private String time;
	/**
	 * The date list compares this against the string 1, so it is stored as text rather than as a
	 * number.
	 */
	private String isflag;

	public String getDpw_id() {
		return dpw_id;
	}

	public void setDpw_id(String dpw_id) {
		this.dpw_id = dpw_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsflag() {
		return isflag;
	}

	public void setIsflag(String isflag) {
		this.isflag = isflag;
	}
}
