/*
 * Pairs a hospital type code with its display name, both strings. They are set through the only
 * constructor and can be changed by setters.
 */
package com.nortarex.model;

/**
 * 类名<code>HospType.java</code>
 * 
 */
public class HospType {
	private String hosp_type;
	private String hosp_type_name;

	public HospType(String hosp_type, String hosp_type_name) {
		// super() calls Object's constructor, which Java would insert anyway.
		super();
		this.hosp_type = hosp_type;
		this.hosp_type_name = hosp_type_name;
	}

	public String getHosp_type() {
		return hosp_type;
	}

	public void setHosp_type(String hosp_type) {
		this.hosp_type = hosp_type;
	}

	public String getHosp_type_name() {
		return hosp_type_name;
	}

	public void setHosp_type_name(String hosp_type_name) {
		this.hosp_type_name = hosp_type_name;
	}

}
