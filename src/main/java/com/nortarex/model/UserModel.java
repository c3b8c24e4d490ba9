/*
 * Holds one logged-in user's fields behind plain getters and setters. Screens read the instance
 * from the application object, and write changes back to it, such as a new avatar path.
 */
package com.nortarex.model;

/**
 * 登录用户：yhtx 为头像地址，yhnc 为昵称，auto 为 1 时下次启动自动登录
 */
public class UserModel {
	private String id;
	private String userName;
	private String password;
	private String usertype;
	private String email;
	private String yhtx;
	private String yhnc;
	/**
	 * Stored as an int, not a boolean. Nothing in this class limits it to 0 or 1.
	 */
	private int auto;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getYhtx() {
		return yhtx;
	}

	public void setYhtx(String yhtx) {
		this.yhtx = yhtx;
	}

	public String getYhnc() {
		return yhnc;
	}

	public void setYhnc(String yhnc) {
		this.yhnc = yhnc;
	}

	public int getAuto() {
		return auto;
	}

	public void setAuto(int auto) {
		this.auto = auto;
	}
}
