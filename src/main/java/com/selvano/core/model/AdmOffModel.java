/*
 * Serializable value holder for one department entry: an ID, a name, a sort key and a previous ID,
 * filled through the four-argument constructor or the setters.
 */
package com.selvano.core.model;

import java.io.Serializable;

public class AdmOffModel implements Serializable{
	private static final long serialVersionUID = 1L;
    private int addOffID;   //科室Id
    private String addOffName; //科室名称
    private int addOffSort;   //排序
    private int oldOffID; //原科室Id
    
    public AdmOffModel(){
    	
    }
    
    /**
     * Sets all four fields at once; the empty constructor leaves the ints at 0 and the name null.
     */
    public AdmOffModel(int addOffID, String addOffName, int addOffSort, int oldOffID) {
		super();
		this.addOffID = addOffID;
		this.addOffName = addOffName;
		this.addOffSort = addOffSort;
		this.oldOffID = oldOffID;
	}
	public int getAddOffID() {
		return addOffID;
	}
	public void setAddOffID(int addOffID) {
		this.addOffID = addOffID;
	}
	public String getAddOffName() {
		return addOffName;
	}
	public void setAddOffName(String addOffName) {
		this.addOffName = addOffName;
	}
	public int getAddOffSort() {
		return addOffSort;
	}
	public void setAddOffSort(int addOffSort) {
		this.addOffSort = addOffSort;
	}
	public int getOldOffID() {
		return oldOffID;
	}
	public void setOldOffID(int oldOffID) {
		this.oldOffID = oldOffID;
	}
}
