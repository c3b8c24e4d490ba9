/*
 * Carries one hospital's record as private fields: identity, location ids, rating, flags, contact
 * details and descriptive attributes. Each field has a getter and setter that store and return the
 * value unchanged. The class is Serializable with a pinned version id, so field names and types
 * form part of the stored format. Flags and codes come in two shapes: hosvip, renzheng and hosishi
 * are ints, while yblx, HosType, fwfs and fzjg are Strings holding numeric codes. That difference
 * decides how callers must compare them.
 */
package com.selvano.core.model;

import java.io.Serializable;

/**
 * 医院信息
 * 
 */
public class HosInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set, so a record filled from partial data cannot tell a missing id from
	 * an id of 0.
	 */
	private int hosId; // 医院Id
	private String hosName; // 医院名称
	private int hosLevel; // 医院等级
	private String hosBigPicUrl; // 大图地址
	private String hosMapUrl; // 地图地址
	private int isAreaDoc; // 是否为区域性专家
	private int sort; // 排序
	/**
	 * Only the values 0 and 1 are described. Because this is an int, test it with ==, unlike the
	 * String-typed codes further down.
	 */
	private int hosvip; // 是否VIP 0 为非VIP 1 为VIP
	/**
	 * This is a double, so a score such as 4.1 is held as the nearest binary value; compare it
	 * with a tolerance rather than with ==.
	 */
	private double yypf; // 医院评分
	private String hosZXLink; // 医院咨询link
	private int hosProId; // 医院所在省
	private int hosCityId; // 医院所在市
	private int hosAreaId; // 医院所在县、区
	/**
	 * Stored as one String, unlike the int id in the department model; nothing here splits or
	 * parses it.
	 */
	private String admoffId; // 有的科室
	private String admoffName; // 科室名称
	private int renzheng; // 认证：0未认证
	private String hosTypeName; // 医院类型名称
	/**
	 * A plain stored value with no unit or computation attached here; unset, it reads 0.0.
	 */
	private double distance; // 距离
	private String HosLvlName; // 等级名称
	private String GDDH; // 挂号电话
	private String HosIntro;
	private String HosAddress;
	private String HosTelephone;
	private String HosBusRoute;
	private int HmUid;
	/**
	 * The note gives 0 as certified and 1 as not, the opposite polarity from hosvip, where 1 is
	 * the positive case. Check which constant applies before adding conditions on either.
	 */
	private int hosishi;// 是否是认证医院：0是，1不是
	private String hosmobilelogo;
	private String jyxz;// 经营性质
	private String yysj;// 营业时间
	private String cws;// 床位数
	private String fwdx;// 服务对象
	private String ykzys;// 一科专业数
	/**
	 * These numeric codes are kept as a String, so compare with equals, as in
	 * "1".equals(getYblx()). That test is false when the field was never set, and calling equals
	 * on the field itself would throw for null.
	 */
	private String yblx;// 医保类型:0,无；1,市统筹；2，县区统筹
	/**
	 * Uses the same String-coded form, so compare to "1" or "2" as text, not as ints.
	 */
	private String HosType;//医院性质：1 医院产权：公有 2 医院产权：私有
	private String fwfs;// 服务方式：0，儿科，1，内科
	private String kynf;//开业年份
	/**
	 * Another 0/1 code held as a String, so the same equals-based comparison applies.
	 */
	private String fzjg;// 及非政府办，0不是，1是
	private String syzxs;// 实有专家数
	private String HosEmail;//Email
	private String HosNetUrl;//网站

	public int getHosId() {
		return hosId;
	}

	public void setHosId(int hosId) {
		this.hosId = hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public int getHosLevel() {
		return hosLevel;
	}

	public void setHosLevel(int hosLevel) {
		this.hosLevel = hosLevel;
	}

	public String getHosBigPicUrl() {
		return hosBigPicUrl;
	}

	public void setHosBigPicUrl(String hosBigPicUrl) {
		this.hosBigPicUrl = hosBigPicUrl;
	}

	public String getHosMapUrl() {
		return hosMapUrl;
	}

	public void setHosMapUrl(String hosMapUrl) {
		this.hosMapUrl = hosMapUrl;
	}

	public int getIsAreaDoc() {
		return isAreaDoc;
	}

	public void setIsAreaDoc(int isAreaDoc) {
		this.isAreaDoc = isAreaDoc;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getHosvip() {
		return hosvip;
	}

	public void setHosvip(int hosvip) {
		this.hosvip = hosvip;
	}

	public double getYypf() {
		return yypf;
	}

	public void setYypf(double yypf) {
		this.yypf = yypf;
	}

	public String getHosZXLink() {
		return hosZXLink;
	}

	public void setHosZXLink(String hosZXLink) {
		this.hosZXLink = hosZXLink;
	}

	public int getHosProId() {
		return hosProId;
	}

	public void setHosProId(int hosProId) {
		this.hosProId = hosProId;
	}

	public int getHosCityId() {
		return hosCityId;
	}

	public void setHosCityId(int hosCityId) {
		this.hosCityId = hosCityId;
	}

	public int getHosAreaId() {
		return hosAreaId;
	}

	public void setHosAreaId(int hosAreaId) {
		this.hosAreaId = hosAreaId;
	}

	public String getAdmoffId() {
		return admoffId;
	}

	public void setAdmoffId(String admoffId) {
		this.admoffId = admoffId;
	}

	public String getAdmoffName() {
		return admoffName;
	}

	public void setAdmoffName(String admoffName) {
		this.admoffName = admoffName;
	}

	public int getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(int renzheng) {
		this.renzheng = renzheng;
	}

	public String getHosTypeName() {
		return hosTypeName;
	}

	public void setHosTypeName(String hosTypeName) {
		this.hosTypeName = hosTypeName;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getHosLvlName() {
		return HosLvlName;
	}

	public void setHosLvlName(String hosLvlName) {
		HosLvlName = hosLvlName;
	}

	public String getGDDH() {
		return GDDH;
	}

	public void setGDDH(String gDDH) {
		GDDH = gDDH;
	}

	public String getHosIntro() {
		return HosIntro;
	}

	public void setHosIntro(String hosIntro) {
		HosIntro = hosIntro;
	}

	public String getHosAddress() {
		return HosAddress;
	}

	public void setHosAddress(String hosAddress) {
		HosAddress = hosAddress;
	}

	public String getHosTelephone() {
		return HosTelephone;
	}

	public void setHosTelephone(String hosTelephone) {
		HosTelephone = hosTelephone;
	}

	public String getHosBusRoute() {
		return HosBusRoute;
	}

	public void setHosBusRoute(String hosBusRoute) {
		HosBusRoute = hosBusRoute;
	}

	public int getHmUid() {
		return HmUid;
	}

	public void setHmUid(int hmUid) {
		HmUid = hmUid;
	}

	public int getHosishi() {
		return hosishi;
	}

	public void setHosishi(int hosishi) {
		this.hosishi = hosishi;
	}

	public String getHosmobilelogo() {
		return hosmobilelogo;
	}

	public void setHosmobilelogo(String hosmobilelogo) {
		this.hosmobilelogo = hosmobilelogo;
	}

	public String getJyxz() {
		return jyxz;
	}

	public void setJyxz(String jyxz) {
		this.jyxz = jyxz;
	}

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getCws() {
		return cws;
	}

	public void setCws(String cws) {
		this.cws = cws;
	}

	public String getFwdx() {
		return fwdx;
	}

	public void setFwdx(String fwdx) {
		this.fwdx = fwdx;
	}

	public String getYkzys() {
		return ykzys;
	}

	public void setYkzys(String ykzys) {
		this.ykzys = ykzys;
	}

	public String getYblx() {
		return yblx;
	}

	public void setYblx(String yblx) {
		this.yblx = yblx;
	}

	public String getHosType() {
		return HosType;
	}

	public void setHosType(String hosType) {
		HosType = hosType;
	}

	public String getFwfs() {
		return fwfs;
	}

	public void setFwfs(String fwfs) {
		this.fwfs = fwfs;
	}

	public String getKynf() {
		return kynf;
	}

	public void setKynf(String kynf) {
		this.kynf = kynf;
	}

	public String getFzjg() {
		return fzjg;
	}

	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}

	public String getSyzxs() {
		return syzxs;
	}

	public void setSyzxs(String syzxs) {
		this.syzxs = syzxs;
	}

	public String getHosEmail() {
		return HosEmail;
	}

	public void setHosEmail(String hosEmail) {
		HosEmail = hosEmail;
	}

	public String getHosNetUrl() {
		return HosNetUrl;
	}

	public void setHosNetUrl(String hosNetUrl) {
		HosNetUrl = hosNetUrl;
	}
}
