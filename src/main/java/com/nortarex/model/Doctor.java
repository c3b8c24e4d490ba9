/*
 * Holds one doctor's profile as a bean mapped to a SQLite table named Doctor through the afinal
 * Table annotation. It carries ids, name, picture, page address, title, department names, skills,
 * intro, contact phone and hospital id, plus a state string, a message, a time and a flag field.
 * It is Serializable and can be built empty or from id, name and picture only.
 */
package com.nortarex.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Gives the table name afinal uses for this class, so renaming it changes which table is read and
 * written.
 */
@Table(name = "Doctor")
public class Doctor implements Serializable {

	private String contacts_phone;

	/**
	 * The _many fields each keep several department ids or names in one string; the separator is
	 * not fixed here.
	 */
	private String dept_c_id_many;

	private String dept_name_many;

	private String e_commerce_wap;

	private String expert_in;

	private String gzflag;

	private String hosp_dept_name;
	private int hosp_id;
	/**
	 * A plain int defaulting to 0; it is separate from doc_id, which is a string.
	 */
	private int id;
	private String intro;

	private String msg;
	private String position_name;
	/**
	 * Starts as the string "0" rather than null, so a fresh object read back or shown before any
	 * setter call carries "0".
	 */
	private String state = "0";
	private String time;

	private String user_id;

	public Doctor() {
	}

	/**
	 * Fills only id, name and picture; every other string stays null, state stays "0" and the int
	 * fields stay 0.
	 */
	public Doctor(String doc_id, String doc_name, String doc_pic) {
		this.doc_id = doc_id;
		this.doc_name = doc_name;
		this.doc_pic = doc_pic;
	}

	private String doc_id;

	private String doc_name;

	private String doc_pic;

	private String doc_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}


	public String getPosition_name() {
		return position_name;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}

	public String getHosp_dept_name() {
		return hosp_dept_name;
	}

	public void setHosp_dept_name(String hosp_dept_name) {
		this.hosp_dept_name = hosp_dept_name;
	}

	public String getExpert_in() {
		return expert_in;
	}

	public void setExpert_in(String expert_in) {
		this.expert_in = expert_in;
	}
	public String getDept_c_id_many() {
		return dept_c_id_many;
	}

	public void setDept_c_id_many(String dept_c_id_many) {
		this.dept_c_id_many = dept_c_id_many;
	}

	public String getDept_name_many() {
		return dept_name_many;
	}

	public void setDept_name_many(String dept_name_many) {
		this.dept_name_many = dept_name_many;
	}

	public String getDoc_pic() {
		return doc_pic;
	}

	public void setDoc_pic(String doc_pic) {
		this.doc_pic = doc_pic;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDoc_url() {
		return doc_url;
	}

	public void setDoc_url(String doc_url) {
		this.doc_url = doc_url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}



	public String getGzflag() {
		return gzflag;
	}

	public void setGzflag(String gzflag) {
		this.gzflag = gzflag;
	}

	public String getE_commerce_wap() {
		return e_commerce_wap;
	}

	public void setE_commerce_wap(String e_commerce_wap) {
		this.e_commerce_wap = e_commerce_wap;
	}

	public String getContacts_phone() {
		return contacts_phone;
	}

	public void setContacts_phone(String contacts_phone) {
		this.contacts_phone = contacts_phone;
	}

	public int getHosp_id() {
		return hosp_id;
	}

	public void setHosp_id(int hosp_id) {
		this.hosp_id = hosp_id;
	}

}
