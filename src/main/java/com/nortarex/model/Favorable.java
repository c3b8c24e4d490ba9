/*
 * Two string fields with getters and setters. Nothing is validated, so either may be null.
 */
package com.nortarex.model;

/**
 * 首页优惠公告：标题与链接
 */
public class Favorable {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
