/*
 * Data holder for one user question. The question list reads the title, contents and createdate;
 * the other fields are only read or set through their getters and setters.
 */
package com.nortarex.model;

/**
 * 用户提的问题
 */
public class Question {
	private int que_id;
	private String title;
	private String contents;
	/**
	 * Kept as a string and shown as is, so its format is whatever the source provides.
	 */
	private String createdate;
	private String user_name;
	private int user_id;
	private String queimg;

	public int getQue_id() {
		return que_id;
	}

	public void setQue_id(int que_id) {
		this.que_id = que_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getQueimg() {
		return queimg;
	}

	public void setQueimg(String queimg) {
		this.queimg = queimg;
	}
}
