/*
 * Serializable record of one saved favourite. Fields are plain properties with no validation, so a
 * Type outside 1 to 3 is stored as given, and every int stays 0 until it is set.
 */
package com.selvano.core.model;

/**
 * 收藏：Type 1 医院，2 专家，3 疾病；ObjectId 为被收藏对象的编号
 */
public class CollectModel implements java.io.Serializable {
	/**
	 * Id of the favourite record itself, which is separate from ObjectId.
	 */
	private int Id;
	private String Title;
	private int Type;
	/**
	 * Creation time is kept as unparsed text; its format is whatever the setter received.
	 */
	private String CreateTime;
	private int ObjectId;
	private int UserId;
	private int HosId;

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public int getObjectId() {
		return ObjectId;
	}

	public void setObjectId(int ObjectId) {
		this.ObjectId = ObjectId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int UserId) {
		this.UserId = UserId;
	}

	public int getHosId() {
		return HosId;
	}

	public void setHosId(int HosId) {
		this.HosId = HosId;
	}
}
