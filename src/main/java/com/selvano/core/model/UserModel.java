/*
 * Plain user record. Password holds whatever string is set, and Id defaults to 0 until it is
 * assigned.
 */
package com.selvano.core.model;

/**
 * 用户
 */
public class UserModel {
	private int Id;
	private String UserName;
	private String Password;
	private String Email;

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}
}
