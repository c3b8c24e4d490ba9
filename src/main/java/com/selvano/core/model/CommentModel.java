/*
 * Serializable holder for one row of the Comment table.
 */
package com.selvano.core.model;

import java.io.Serializable;

/*
 * 评论表
 */
public class CommentModel implements Serializable{
	private static final long serialVersionUID = 1L;
    private int CHID; //编号
    private String CHContent; //内容
    private String CHComTime; //添加时间
    /**
     * The Comment table also has a FromUserName column, which this model has no field to hold.
     */
    private int CHHosID; //医院编号
    private String CHName; //姓名
    
	public int getCHID() {
		return CHID;
	}
	public void setCHID(int cHID) {
		CHID = cHID;
	}
	public String getCHContent() {
		return CHContent;
	}
	public void setCHContent(String cHContent) {
		CHContent = cHContent;
	}
	public String getCHComTime() {
		return CHComTime;
	}
	public void setCHComTime(String cHComTime) {
		CHComTime = cHComTime;
	}
	public int getCHHosID() {
		return CHHosID;
	}
	public void setCHHosID(int cHHosID) {
		CHHosID = cHHosID;
	}
	public String getCHName() {
		return CHName;
	}
	public void setCHName(String cHName) {
		CHName = cHName;
	}
	
}
