package com.selvano.utils;

import com.selvano.core.model.HosInfoModel;
import com.selvano.core.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局变量：接口地址与密钥、定位到的地区、检索关键字及在界面之间传递的列表
 */
public class Global {
	/** 接口地址 */
	public static String URL = "http://api.example/Api.aspx";
	/** 接口密钥，随每个请求以 key 提交 */
	public static String intentKey = "demo_user";
	public static String CITY_NAME = "";
	public static String PROVE_NAME = "";
	public static String AREA_NAME = "";
	public static String STREET = "";
	/** 用户所在经纬度，"纬度,经度" */
	public static String MyUserJwd = "";
	/** 登录后返回的界面 */
	public static String HOSBACK = "";
	public static String SymKeyWord = "";
	public static String keyWord = "";
	public static String imagename = "";
	public static int imagetype;
	public static List<ImageModel> imagelist = new ArrayList<ImageModel>();
	public static List<HosInfoModel> mapHosList = new ArrayList<HosInfoModel>();
}
