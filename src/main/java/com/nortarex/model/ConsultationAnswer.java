/*
 * Data holder for one reply to a consultation. The reply list reads every field and uses dpa_type
 * and sendState together to build the status suffix after the time.
 */
package com.nortarex.model;

/**
 * 咨询的一条回复：dpa_type 为 1 是用户，2 是医生；sendState 0 已发送，1 失败，2 发送中
 */
public class ConsultationAnswer {
	private String add_time;
	private String content;
	/**
	 * Only the value 1 lets the reply list show a send-state suffix; any other value hides it.
	 */
	private int dpa_type;
	private String user_name;
	private String user_pic;
	/**
	 * A new object starts at 0, which shows no suffix.
	 */
	private int sendState;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDpa_type() {
		return dpa_type;
	}

	public void setDpa_type(int dpa_type) {
		this.dpa_type = dpa_type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
