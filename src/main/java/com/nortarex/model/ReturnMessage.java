/*
 * Result holder with an int state and a text message. A new instance has state 0, not the success
 * value.
 */
package com.nortarex.model;

/**
 * 接口返回的状态与提示，state 为 1 表示成功
 */
public class ReturnMessage {
	private int state;
	private String msg;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
