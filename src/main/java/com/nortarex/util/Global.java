/*
 * Holds app-wide constants: the server base address and the API endpoint URLs built from it,
 * broadcast action strings formed by appending to one shared prefix, string type codes, and a few
 * static strings that any code can reassign.
 */
package com.nortarex.util;

public class Global {
	public static final int TYPE_A = 1;
	public static final int TYPE_B = 2;
	public static final int TYPE_C = 3;
	public static final int TYPE_D = 4;
	/**
	 * Every endpoint below is SELVANO_URL plus a path, so changing this value moves all of them.
	 */
	public static final String SELVANO_URL = "http://api.example";
	public static final String USERTYPE = "3";
	/**别名的前缀*/
	public static final String ACTION_SUFFIX = "com.nortarex.action";
	/**用于标识聊天信息通知的intent*/
	public static final String ACTION_NEW_MESSAGE = ACTION_SUFFIX + ".NEW_MESSAGE";
	/**用于标识聊天信息的页面改名后通知broadcast的接受者改名的intent*/
	public static final String ACTION_NAME = ACTION_SUFFIX + ".NAME";
	/**用于给聊天对象发消息的intent*/
	public static final String ACTION_CHAT_MESSAGE = ACTION_SUFFIX + ".CHAT_MESSAGE";
	/**用于给系统对象发消息的intent*/
	public static final String ACTION_SYS_MESSAGE = ACTION_SUFFIX + ".SYS_MESSAGE";
	public static final String ACTION_YHTX = ACTION_SUFFIX + ".YHTX";
	/**
	 * These three fields are not final, so their values can differ at runtime from what is written
	 * here.
	 */
	public static String key = "YOUR_KEY_HERE";
	public static String intentKey = "demo_user";
	public static String dbName ="selvano_1.db";
	/**
	 * These codes are strings "1" to "3", separate from the int TYPE_A to TYPE_D values above.
	 */
	public static final String TYPE_QQ = "1";
	public static final String TYPE_WEIXIN = "2";
	public static final String TYPE_SINA = "3";
	
	//后台提交路径
	public static final String USERAPI = SELVANO_URL + "/UserApi.aspx";
	public static final String HOSPITALAPI = SELVANO_URL + "/HospitalApi.aspx";
	public static final String DOCTORAPI = SELVANO_URL + "/DoctorApi.aspx";
	public static final String YUYUEAPI = SELVANO_URL + "/YuyueApi.aspx";
	public static final String ASKAPI = SELVANO_URL + "/AskApi.aspx";
	
}
