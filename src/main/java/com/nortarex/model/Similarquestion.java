/*
 * Reduced question holder with only an id, title and contents, each with a getter and setter and
 * no other logic.
 */
package com.nortarex.model;

/**
 * 相似问题
 */
public class Similarquestion {
	private int que_id;
	private String title;
	private String contents;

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
}
