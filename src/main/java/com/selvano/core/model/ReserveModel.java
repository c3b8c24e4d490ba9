/*
 * Mutable form bean for a reservation request. Every field is a string except the hospital id, and
 * nothing is validated here.
 */
package com.selvano.core.model;

/**
 * 预约挂号表单：姓名、科室、电话、邮箱、预约时间、病情描述、医院
 */
public class ReserveModel {
	private String Name;
	private String Ks;
	private String Dh;
	private String Email;
	private String Yysj;
	private String Bqms;
	/**
	 * The only numeric field; it defaults to 0 until it is set.
	 */
	private int Hosid;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getKs() {
		return Ks;
	}

	public void setKs(String Ks) {
		this.Ks = Ks;
	}

	public String getDh() {
		return Dh;
	}

	public void setDh(String Dh) {
		this.Dh = Dh;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getYysj() {
		return Yysj;
	}

	public void setYysj(String Yysj) {
		this.Yysj = Yysj;
	}

	public String getBqms() {
		return Bqms;
	}

	public void setBqms(String Bqms) {
		this.Bqms = Bqms;
	}

	public int getHosid() {
		return Hosid;
	}

	public void setHosid(int Hosid) {
		this.Hosid = Hosid;
	}
}
