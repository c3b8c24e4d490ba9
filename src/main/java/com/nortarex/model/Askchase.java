/*
 * Holds one follow-up exchange on a question. It stores the follow-up's id, text, time and author
 * name, and the answer's id, text, time, author id and author name. It also keeps an audit state
 * string and an int send state meant to take one of the three constants declared here.
 */
package com.nortarex.model;

public class Askchase {
	
	/**
	 * 追问
	 */
	private int ans_id;
	private String ans_contents;
	private String ans_time;
	private String ans_user_id;
	private String ans_user_name;
	private String audit_state;
	private String cha_id;
	private String chacontents;
	private String cha_time;
	private String cha_user_name;

	/**
	 * Defaults to 0, which equals SENDED, so a new object reads as sent until setSendState is
	 * called with FAILED or SENDING.
	 */
	private int sendState;
	/**
	 * Send-state codes 0, 1 and 2; setSendState accepts any int, so callers must keep to these
	 * values.
	 */
	public static final int SENDED = 0;
	public static final int FAILED = 1;
	public static final int SENDING = 2;

	public int getAns_id() {
		return ans_id;
	}

	public void setAns_id(int ans_id) {
		this.ans_id = ans_id;
	}

	public String getCha_id() {
		return cha_id;
	}

	public void setCha_id(String cha_id) {
		this.cha_id = cha_id;
	}

	public String getAns_contents() {
		return ans_contents;
	}

	public void setAns_contents(String ans_contents) {
		this.ans_contents = ans_contents;
	}

	public String getAns_time() {
		return ans_time;
	}

	public void setAns_time(String ans_time) {
		this.ans_time = ans_time;
	}

	public String getAns_user_id() {
		return ans_user_id;
	}

	public void setAns_user_id(String ans_user_id) {
		this.ans_user_id = ans_user_id;
	}

	public String getAns_user_name() {
		return ans_user_name;
	}

	public void setAns_user_name(String ans_user_name) {
		this.ans_user_name = ans_user_name;
	}

	public String getAudit_state() {
		return audit_state;
	}

	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}

	public String getChacontents() {
		return chacontents;
	}

	public void setChacontents(String chacontents) {
		this.chacontents = chacontents;
	}

	public String getCha_time() {
		return cha_time;
	}

	public void setCha_time(String cha_time) {
		this.cha_time = cha_time;
	}

	public String getCha_user_name() {
		return cha_user_name;
	}

	public void setCha_user_name(String cha_user_name) {
		this.cha_user_name = cha_user_name;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

}
