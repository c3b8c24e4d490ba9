/*
 * Holds one order's details as a Serializable bean. It stores the user's name, identity number,
 * phone, sex and age, plus the hospital, department and doctor ids and names. It also has the
 * schedule entry with its date, time slot and number fields, a state code and the time added. It
 * carries both a single department id and name and the many-department strings.
 */
package com.nortarex.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * add_time, dpw_date and time_bucket are kept as strings exactly as supplied; nothing here
	 * parses or checks them.
	 */
	private String add_time;
	private int age;
	private String contacts_phone;
	private int dept_c_id;
	private String dept_c_id_many;
	private String dept_name;
	private String dept_name_many;
	/**
	 * doc_id is an int here, while Doctor keeps doc_id as a String, so copying between the two
	 * needs a conversion.
	 */
	private int doc_id;
	private String doc_name;
	/**
	 * dpr_id and dpw_id are int ids, while dpr_num and dpr_name are strings; all ints default to
	 * 0, which cannot be told apart from an unset value.
	 */
	private int dpr_id;
	private String dpr_name;
	private String dpr_num;
	private String dpw_date;
	private int dpw_id;
	private String hosp_dept_name;
	private int hosp_id;

	/**
	 * The identity number stays a string, keeping any leading zeros or letters.
	 */
	private String legal_person_num;
	private int sex;
	/**
	 * state, sex and age have no range checks; their setters store whatever int is passed.
	 */
	private int state;
	private String time_bucket;
	private int user_id;
	private String user_name;
	
	
	
	public int getDpr_id() {
		return dpr_id;
	}

	public void setDpr_id(int dpr_id) {
		this.dpr_id = dpr_id;
	}

	public int getDpw_id() {
		return dpw_id;
	}

	public void setDpw_id(int dpw_id) {
		this.dpw_id = dpw_id;
	}

	public int getHosp_id() {
		return hosp_id;
	}

	public void setHosp_id(int hosp_id) {
		this.hosp_id = hosp_id;
	}

	public String getHosp_dept_name() {
		return hosp_dept_name;
	}

	public void setHosp_dept_name(String hosp_dept_name) {
		this.hosp_dept_name = hosp_dept_name;
	}

	public int getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(int doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getDept_c_id() {
		return dept_c_id;
	}

	public void setDept_c_id(int dept_c_id) {
		this.dept_c_id = dept_c_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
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


	public String getLegal_person_num() {
		return legal_person_num;
	}

	public void setLegal_person_num(String legal_person_num) {
		this.legal_person_num = legal_person_num;
	}

	public String getContacts_phone() {
		return contacts_phone;
	}

	public void setContacts_phone(String contacts_phone) {
		this.contacts_phone = contacts_phone;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDpr_num() {
		return dpr_num;
	}

	public void setDpr_num(String dpr_num) {
		this.dpr_num = dpr_num;
	}

	public String getDpw_date() {
		return dpw_date;
	}

	public void setDpw_date(String dpw_date) {
		this.dpw_date = dpw_date;
	}

	public String getTime_bucket() {
		return time_bucket;
	}

	public void setTime_bucket(String time_bucket) {
		this.time_bucket = time_bucket;
	}

	public String getDpr_name() {
		return dpr_name;
	}

	public void setDpr_name(String dpr_name) {
		this.dpr_name = dpr_name;
	}

}
