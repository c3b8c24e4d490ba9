/*
 * Data holder for one consultation with a getter and setter for each field. The consultation list
 * reads only the title, doctor name, content and add time. The consultation and user ids are ints,
 * while the doctor id is a string.
 */
package com.nortarex.model;

/**
 * 向医生的咨询
 */
public class Consultation {
	private int dpa_id;
	private int user_id;
	private String user_name;
	/**
	 * The consultation list shows this through the HTML parser, so it may carry markup.
	 */
	private String content;
	private String add_time;
	private String user_pic;
	private String title;
	private String doc_id;
	private String doc_name;
	private String dpa_img;

	public int getDpa_id() {
		return dpa_id;
	}

	public void setDpa_id(int dpa_id) {
		this.dpa_id = dpa_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getDpa_img() {
		return dpa_img;
	}

	public void setDpa_img(String dpa_img) {
		this.dpa_img = dpa_img;
	}
}
