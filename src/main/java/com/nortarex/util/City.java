/*
 * Static lookups over the Province table. Each call builds a new ProvinceService and returns what
 * it gives back. List results are copied into a fresh ArrayList, so callers can change them
 * without touching the service's list.
 */
package com.nortarex.util;

import com.nortarex.model.Province;
import com.selvano.core.ProvinceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市查询，数据为 ProvinceService 从 city.bak 导入的 Province 表
 */
public class City {
	/** 全部省份 */
	public static List<Province> getListProve() {
		return new ArrayList<Province>(new ProvinceService().getListProve());
	}

	/** 某省的城市 */
	public static List<Province> getListCityByProveId(int proveId) {
		return new ArrayList<Province>(new ProvinceService().getListCityByProveId(proveId));
	}

	/** 按名称查找省市，没有时为 null */
	public static Province getCityByProveName(String name) {
		// A null name returns null before any query is made; otherwise getModel runs with the name
		// bound to the single placeholder.
		return name == null ? null : new ProvinceService().getModel("provinceName=?", name);
	}
}
