/*
 * Holds one disease entry with its name, body and department labels, long text sections,
 * bookkeeping times and counters, and page paths, nearly all as Strings. Three constructors cover
 * an empty entry, a short entry of id, name and first letter, and that short entry plus department
 * and body. Every other field is filled through setters. Getters and setters store and return
 * values unchanged, and the class is Serializable with a pinned version id.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 舒缓模块--疾病
 * 
 */
public class SymptomModel implements Serializable {
	/**
	 * Because the id is pinned, adding fields keeps older streams readable; fields missing from an
	 * old stream come back as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a String, so ordering by it is lexical: "10" sorts before "9" unless the ids are
	 * parsed first.
	 */
	private String ID;
	private String Name;
	private String Body;
	private String Admoff;
	private String Sick;
	private String Intro;
	private String jiancha;
	private String Explain;
	private String bingyin;
	private String zhenduan;
	private String jianbie;
	private String yufang;
	/**
	 * Times are kept as Strings with no format enforced here, so comparing or sorting them as text
	 * gives chronological order only if every writer uses the same fixed-width format.
	 */
	private String AddTime;
	private String EditTime;
	/**
	 * A count held as a String: Integer.parseInt("41") + 1 gives 42, while a null or non-numeric
	 * value makes parseInt throw NumberFormatException.
	 */
	private String BrowCount;
	private String AddUserID;
	private String EditUserID;
	private String urlpath;
	private String templatePath;
	private String keywords;
	private String description;
	private String FirstLetter;
	private String state;
	private String htmlfreshtime;
	private String uploadTime;
	private String bendi_createState;
	/**
	 * Sort and IsUpdate are the only int fields. No constructor sets them, so a freshly built
	 * entry reads 0 for both until a setter runs.
	 */
	private int Sort;
	private int IsUpdate;

	/**
	 * Leaves every String null and both ints 0; callers fill the rest through setters.
	 */
	public SymptomModel() {
		super();
	}

	/**
	 * Sets only these three fields; all others stay null or 0, so code calling getBody() on such
	 * an entry must handle null.
	 */
	public SymptomModel(String iD, String name, String firstLetter) {
		ID = iD;
		Name = name;
		FirstLetter = firstLetter;
	}

	/**
	 * Takes admoff before body, the reverse of the field declaration order, and since both are
	 * Strings, swapped arguments compile without error.
	 */
	public SymptomModel(String iD, String name, String firstLetter,
			String admoff, String body) {
		ID = iD;
		Name = name;
		FirstLetter = firstLetter;
		Admoff = admoff;
		Body = body;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getAdmoff() {
		return Admoff;
	}

	public void setAdmoff(String admoff) {
		Admoff = admoff;
	}

	public String getSick() {
		return Sick;
	}

	public void setSick(String sick) {
		Sick = sick;
	}

	public String getJiancha() {
		return jiancha;
	}

	public void setJiancha(String jiancha) {
		this.jiancha = jiancha;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getBingyin() {
		return bingyin;
	}

	public void setBingyin(String bingyin) {
		this.bingyin = bingyin;
	}

	public String getZhenduan() {
		return zhenduan;
	}

	public void setZhenduan(String zhenduan) {
		this.zhenduan = zhenduan;
	}

	public String getJianbie() {
		return jianbie;
	}

	public void setJianbie(String jianbie) {
		this.jianbie = jianbie;
	}

	public String getYufang() {
		return yufang;
	}

	public void setYufang(String yufang) {
		this.yufang = yufang;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getEditTime() {
		return EditTime;
	}

	public void setEditTime(String editTime) {
		EditTime = editTime;
	}

	public String getBrowCount() {
		return BrowCount;
	}

	public void setBrowCount(String browCount) {
		BrowCount = browCount;
	}

	public String getAddUserID() {
		return AddUserID;
	}

	public void setAddUserID(String addUserID) {
		AddUserID = addUserID;
	}

	public String getEditUserID() {
		return EditUserID;
	}

	public void setEditUserID(String editUserID) {
		EditUserID = editUserID;
	}

	public String getUrlpath() {
		return urlpath;
	}

	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getHtmlfreshtime() {
		return htmlfreshtime;
	}

	public void setHtmlfreshtime(String htmlfreshtime) {
		this.htmlfreshtime = htmlfreshtime;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getBendi_createState() {
		return bendi_createState;
	}

	public void setBendi_createState(String bendi_createState) {
		this.bendi_createState = bendi_createState;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public int getIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		IsUpdate = isUpdate;
	}

}
