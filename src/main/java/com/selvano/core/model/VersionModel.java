/*
 * Plain row record. ID and UseCount are ints that default to 0; name, code, creation time and
 * remark are strings.
 */
package com.selvano.core.model;

/**
 * Version 表的一行：某版本的使用次数
 */
public class VersionModel {
	private int ID;
	private String VersionName;
	/**
	 * Held as a string, so comparing version codes numerically requires parsing them first.
	 */
	private String VersionCode;
	private String CreateTime;
	private String Remark;
	/**
	 * Changes only through setUseCount; nothing in this class increments it.
	 */
	private int UseCount;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String VersionName) {
		this.VersionName = VersionName;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String VersionCode) {
		this.VersionCode = VersionCode;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public int getUseCount() {
		return UseCount;
	}

	public void setUseCount(int UseCount) {
		this.UseCount = UseCount;
	}
}
