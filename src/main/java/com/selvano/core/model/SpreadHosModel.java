package com.selvano.core.model;

import java.io.Serializable;

/**
 * 推广医院实体
 * 
 */
public class SpreadHosModel implements Serializable {
	/**
	 * Fixed at 1; changing it breaks reading of instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	/** id */
	private int hosId;

	/** 用户ＩＤ */
	private int hmUid;
	
	/** 医院名称 */
	private String hosName;
	
	/** 咨询电话 */
	private String gDDH;
	
	/** 是否VIP 0 非VIP(无优惠券) 1 vip (有优惠券) */
	private int isVip;
	
	/** 状态  状态:0可用，1不可用 */
	private int status;
	
	/**
	 * Kept beside hosId so the two ids can differ; do not assume they are equal.
	 */
	private int oldHosId;
	
	/** 医院图片 */
	private String picPath;
	
	private String hosmobilelogo;
	

	/**
	 * @return the isVip
	 */
	public int getIsVip() {
		return isVip;
	}

	

	public int getOldHosId() {
		return oldHosId;
	}

	public void setOldHosId(int oldHosId) {
		this.oldHosId = oldHosId;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}



	/**
	 * @param isVip the isVip to set
	 */
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	/**
	 * @return the hosId
	 */
	public int getHosId() {
		return hosId;
	}

	/**
	 * @param hosId the hosId to set
	 */
	public void setHosId(int hosId) {
		this.hosId = hosId;
	}

	

	/**
	 * @return the hmUid
	 */
	public int getHmUid() {
		return hmUid;
	}

	/**
	 * @param hmUid the hmUid to set
	 */
	public void setHmUid(int hmUid) {
		this.hmUid = hmUid;
	}

	/**
	 * @return the hosName
	 */
	public String getHosName() {
		return hosName;
	}

	/**
	 * @param hosName the hosName to set
	 */
	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	/**
	 * @return the gDDH
	 */
	public String getgDDH() {
		// The accessor keeps the lowercase g (getgDDH), which differs from getGDDH in
		// HosInfoModel; bean or JSON tools that derive names from accessors may map it
		// differently.
		return gDDH;
	}

	/**
	 * @param gDDH the gDDH to set
	 */
	public void setgDDH(String gDDH) {
		this.gDDH = gDDH;
	}


	/**
	 * @return the hosmobilelogo
	 */
	public String getHosmobilelogo() {
		return hosmobilelogo;
	}


	/**
	 * @param hosmobilelogo the hosmobilelogo to set
	 */
	public void setHosmobilelogo(String hosmobilelogo) {
		this.hosmobilelogo = hosmobilelogo;
	}

}
