/*
 * Plain record of one hospital image. Its Type values equal the DataCacheManager.getCacheHosImage
 * keys plus one.
 */
package com.selvano.core.model;

/**
 * 医院图片：Type 1 医院环境，2 医院荣誉；SPhoto 为图片路径
 */
public class ImageModel {
	private int Id;
	private int HosId;
	private int Type;
	private String Name;
	/**
	 * Stored as given, with no check that the path exists.
	 */
	private String SPhoto;

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int HosId) {
		this.HosId = HosId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getSPhoto() {
		return SPhoto;
	}

	public void setSPhoto(String SPhoto) {
		this.SPhoto = SPhoto;
	}
}
