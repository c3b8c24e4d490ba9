/*
 * Holds one reply to a question: its numeric id, the reply text, the replying doctor's id, name
 * and image reference, and a creation time kept as a string.
 */
package com.nortarex.model;

public class Answer {

	/**
	 * 答复
	 */

	private int ans_id;

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public int getAns_id() {
		return ans_id;
	}

	public void setAns_id(int ans_id) {
		this.ans_id = ans_id;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getDoc_img() {
		return doc_img;
	}

	public void setDoc_img(String doc_img) {
		this.doc_img = doc_img;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	private String contents;
	private String doc_img;
	private String doc_id;
	private String doc_name;
	/**
	 * The creation time is stored as text exactly as received; nothing here parses or validates
	 * it.
	 */
	private String createdate;
}
