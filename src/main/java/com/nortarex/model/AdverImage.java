/*
 * Plain holder for one home advertisement: two string fields with getters and setters and no
 * logic.
 */
package com.nortarex.model;

/**
 * 首页广告图片：img 为图片地址，url 为点击后打开的链接
 */
public class AdverImage {
	private String url;
	private String img;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
