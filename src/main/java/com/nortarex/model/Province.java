/*
 * Holds one province or city row: an id, a parent code, two names and a sort value. It can be
 * built empty and filled through setters, or all at once with the five-argument constructor.
 */
package com.nortarex.model;

/**
 * 省市：provinceID 为 0 是省，否则是所属省的代码；pName 为省名
 */
public class Province {
	private int id;
	private int provinceID;
	private String provinceName;
	private String pName;
	/**
	 * An int kept for ordering; nothing in this class sorts by it.
	 */
	private int sort;

	public Province() {
	}

	public Province(int id, int provinceID, String provinceName, String pName, int sort) {
		this.id = id;
		this.provinceID = provinceID;
		this.provinceName = provinceName;
		this.pName = pName;
		this.sort = sort;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
