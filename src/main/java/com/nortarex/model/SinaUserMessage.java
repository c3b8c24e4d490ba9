/*
 * Four string fields with getters and setters. The id is kept as text, and gender is a plain
 * string with no fixed set of values enforced here.
 */
package com.nortarex.model;

/**
 * 微博用户信息
 */
public class SinaUserMessage {
	private String id;
	private String name;
	private String imageUrl;
	private String gender;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
