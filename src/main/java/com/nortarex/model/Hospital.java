/*
 * Holds one hospital as a Serializable bean. It carries id, name, a numeric level and a level
 * display name, picture, address, phone, brief text and doctor count. It also has insurance info,
 * page addresses and a flag string. Location is kept both as a coordinate string and as separate
 * latitude and longitude doubles. Three constructors cover the empty, basic and located cases.
 */
package com.nortarex.model;

import java.io.Serializable;

public class Hospital implements Serializable {
	/**
	 * Fixed serialization version; keep it only while the field layout stays compatible with
	 * serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private String brief_content;
	/**
	 * The coordinate string and lat/lon are set separately, and nothing here derives one from the
	 * other, so they can disagree.
	 */
	private String coordinate;
	/**
	 * distance and doc_num are strings, so any numeric use needs parsing by the caller.
	 */
	private String distance;
	private String doc_num;
	private String gzflag;
	private String hosp_address;
	private String hosp_url;
	private String level_name;
	private String medical_insurance;
	private String pc_zx;
	private String telephone_num;
	private String wap_zx;
	
	private int hosp_id;

	private String hosp_name;

	/**
	 * hosp_level is an int code while level_name is a separate string; neither is set from the
	 * other here.
	 */
	private int hosp_level;
	private String pic_url;
	
	/**
	 * These default to 0.0 when not given, so a hospital built with the four-argument constructor
	 * reports latitude and longitude 0.0.
	 */
	private double lat;
	private double lon;
	
	

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public Hospital() {
	}

	public Hospital(int hosp_id, String hosp_name, int hosp_level,
			String pic_url) {
		this.hosp_id = hosp_id;
		this.hosp_name = hosp_name;
		this.hosp_level = hosp_level;
		this.pic_url = pic_url;
	}
	
	/**
	 * The same as the four-argument form plus latitude and longitude, for hospitals placed by
	 * position.
	 */
	public Hospital(int hosp_id, String hosp_name, int hosp_level,
			String pic_url, double lat, double lon) {
		this.hosp_id = hosp_id;
		this.hosp_name = hosp_name;
		this.hosp_level = hosp_level;
		this.pic_url = pic_url;
		this.lat = lat;
		this.lon = lon;
	}

	public int getHosp_id() {
		return hosp_id;
	}

	public void setHosp_id(int hosp_id) {
		this.hosp_id = hosp_id;
	}

	public String getHosp_name() {
		return hosp_name;
	}

	public void setHosp_name(String hosp_name) {
		this.hosp_name = hosp_name;
	}

	public int getHosp_level() {
		return hosp_level;
	}

	public void setHosp_level(int hosp_level) {
		this.hosp_level = hosp_level;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getBrief_content() {
		return brief_content;
	}

	public void setBrief_content(String brief_content) {
		this.brief_content = brief_content;
	}

	public String getGzflag() {
		return gzflag;
	}

	public void setGzflag(String gzflag) {
		this.gzflag = gzflag;
	}

	public String getHosp_url() {
		return hosp_url;
	}

	public void setHosp_url(String hosp_url) {
		this.hosp_url = hosp_url;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTelephone_num() {
		return telephone_num;
	}

	public void setTelephone_num(String telephone_num) {
		this.telephone_num = telephone_num;
	}

	public String getHosp_address() {
		return hosp_address;
	}

	public void setHosp_address(String hosp_address) {
		this.hosp_address = hosp_address;
	}

	public String getDoc_num() {
		return doc_num;
	}

	public void setDoc_num(String doc_num) {
		this.doc_num = doc_num;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getWap_zx() {
		return wap_zx;
	}

	public void setWap_zx(String wap_zx) {
		this.wap_zx = wap_zx;
	}

	public String getPc_zx() {
		return pc_zx;
	}

	public void setPc_zx(String pc_zx) {
		this.pc_zx = pc_zx;
	}

	public String getMedical_insurance() {
		return medical_insurance;
	}

	public void setMedical_insurance(String medical_insurance) {
		this.medical_insurance = medical_insurance;
	}

}
