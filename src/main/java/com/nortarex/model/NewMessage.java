/*
 * Serializable holder for one row of the message page. The message list reads the picture, name,
 * time and text, and does not use the id field.
 */
package com.nortarex.model;

/**
 * 消息页的一行：某位医生（userId 为医生 id）的最新一条消息，由 FinalDb 存储
 */
public class NewMessage implements java.io.Serializable {
	private int id;
	private String userId;
	private String userName;
	/**
	 * The message list passes this to FinalBitmap as the picture address.
	 */
	private String userImg;
	private String content;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
