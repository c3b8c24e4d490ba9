/*
 * Holds one disease body-part entry, which can only be built through the eight-argument
 * constructor because no no-argument constructor exists. After construction, each field is read
 * and replaced through plain getters and setters, and the class is Serializable with a pinned
 * version id.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 疾病部位
 * 
 */
public class SickBodyModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	/**
	 * Stored as a String while ID is an int, so comparing this value with an ID of 12 needs a
	 * conversion such as String.valueOf(12).equals(getFatherID()).
	 */
	private String FatherID;
	private String FatherIDStr;
	private String Depth;
	private String TypeID;
	private String Isdisease;
	private String IsSymptom;

	/**
	 * Assigns each argument to its field with no checks, so nulls are kept as given. Six of the
	 * eight parameters are consecutive Strings, so arguments swapped at a call site compile
	 * silently.
	 */
	public SickBodyModel(int ID, String Name, String FatherID,
			String FatherIDStr, String Depth, String TypeID, String Isdisease,
			String IsSymptom) {
		this.ID = ID;
		this.Name = Name;
		this.FatherID = FatherID;
		this.FatherIDStr = FatherIDStr;
		this.Depth = Depth;
		this.TypeID = TypeID;
		this.Isdisease = Isdisease;
		this.IsSymptom = IsSymptom;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFatherID() {
		return FatherID;
	}

	public void setFatherID(String fatherID) {
		FatherID = fatherID;
	}

	public String getFatherIDStr() {
		return FatherIDStr;
	}

	public void setFatherIDStr(String fatherIDStr) {
		FatherIDStr = fatherIDStr;
	}

	public String getDepth() {
		return Depth;
	}

	public void setDepth(String depth) {
		Depth = depth;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getIsdisease() {
		return Isdisease;
	}

	public void setIsdisease(String isdisease) {
		Isdisease = isdisease;
	}

	public String getIsSymptom() {
		return IsSymptom;
	}

	public void setIsSymptom(String isSymptom) {
		IsSymptom = isSymptom;
	}

}
