/*
 * Grid cell that holds a drawable resource id in Tp plus a label, as built by DataCacheManager's
 * hospital grids.
 */
package com.selvano.ui.Adapter.Model;

/**
 * 医院首页宫格的一项：图标与名称
 */
public class GvItem {
	private int Tp;
	private String Name;

	public GvItem(int tp, String name) {
		Tp = tp;
		Name = name;
	}

	public int getTp() {
		return Tp;
	}

	public void setTp(int Tp) {
		this.Tp = Tp;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
