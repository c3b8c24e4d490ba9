/*
 * Section entry for disease details. DataCacheManager.getCacheDiseaseItem builds these with Id
 * equal to list position, 0 to 7.
 */
package com.selvano.ui.Adapter.Model;

/**
 * 疾病详情的一个栏目，Id 即其位置
 */
public class DiseaseItem {
	private int Id;
	private String Name;

	public DiseaseItem(int id, String name) {
		Id = id;
		Name = name;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}
}
