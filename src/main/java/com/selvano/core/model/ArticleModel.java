/*
 * Serializable holder for one recommended article, mirroring the Article table's columns and
 * adding a photo string and an in-memory bitmap.
 */
package com.selvano.core.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/*
 * 推荐文章 model
 */
public class ArticleModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Maps to the articleid column; SQLite compares column names without regard to case, so the
	 * different spelling still matches.
	 */
	private int articleId;
	private String articleName;
	private String content;
	private String articleXiaojie;
	/**
	 * SPhoto has no column in the Article table, so its value exists only in memory or in a
	 * serialized copy.
	 */
	private String SPhoto;
	private String sourceArticleName;//来源
	private String addTime;
	private String xiaoImgUrl;//小图
	private String daImgUrl;//大图
	private int status;//状态
	/**
	 * Bitmap does not implement Serializable, so this cache must be null whenever the model is
	 * serialized; it also has no table column.
	 */
	private Bitmap cacheImg; //带缓存的图片
	
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getArticleName() {
		return articleName;
	}
	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getArticleXiaojie() {
		return articleXiaojie;
	}
	public void setArticleXiaojie(String articleXiaojie) {
		this.articleXiaojie = articleXiaojie;
	}
	public String getSPhoto() {
		return SPhoto;
	}
	public void setSPhoto(String sPhoto) {
		SPhoto = sPhoto;
	}
	public String getSourceArticleName() {
		return sourceArticleName;
	}
	public void setSourceArticleName(String sourceArticleName) {
		this.sourceArticleName = sourceArticleName;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public String getXiaoImgUrl() {
		return xiaoImgUrl;
	}
	public void setXiaoImgUrl(String xiaoImgUrl) {
		this.xiaoImgUrl = xiaoImgUrl;
	}
	
	public String getDaImgUrl() {
		return daImgUrl;
	}
	public void setDaImgUrl(String daImgUrl) {
		this.daImgUrl = daImgUrl;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public Bitmap getCacheImg() {
		return cacheImg;
	}
	public void setCacheImg(Bitmap cacheImg) {
		this.cacheImg = cacheImg;
	}
}
