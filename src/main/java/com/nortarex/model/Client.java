/*
 * Holds one contact person linked to a user account as a Serializable bean. It stores an identity
 * number, phone, relation to the user, sex, age, a default-contact flag, a state code and the time
 * added.
 */
package com.nortarex.model;

import java.io.Serializable;

public class Client implements Serializable {
	/**
	 * Fixed serialization version; change it when the fields change in a way older serialized
	 * copies cannot match.
	 */
	private static final long serialVersionUID = 1L;
	private String add_time;// 添加时间
	private int age;// 年纪
	private String contacts_phone;// 联系人电话号码

	private int is_default;// 是否默认联系人(1是，0否)
	private String legal_person_num;// 身份证
	private String relation;// 与本人关系
	/**
	 * Sex is stored as an int code; the meaning of each value is not defined in this class.
	 */
	private int sex;// 性别
	private int state;// 状态

	/**
	 * The int fields here, ids included, default to 0 until set, so 0 cannot be told apart from a
	 * missing value.
	 */
	private int uri_id;
	private int user_id;
	private String uri_name;

	
	
	
	public int getUri_id() {
		return uri_id;
	}

	public void setUri_id(int uri_id) {
		this.uri_id = uri_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUri_name() {
		return uri_name;
	}

	public void setUri_name(String uri_name) {
		this.uri_name = uri_name;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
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

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}


}
