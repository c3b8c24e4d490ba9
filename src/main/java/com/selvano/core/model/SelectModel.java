/*
 * Pairs the text a picker shows with the string value read back when that entry is chosen.
 * DataCacheManager builds these with numeric strings as values, and both fields can be replaced
 * through the setters.
 */
package com.selvano.core.model;

/**
 * 选择框的一项：显示的文字与取值
 */
public class SelectModel {
	private String SelectText;
	private String SelectValue;

	public SelectModel(String selectText, String selectValue) {
		SelectText = selectText;
		SelectValue = selectValue;
	}

	public String getSelectText() {
		return SelectText;
	}

	public void setSelectText(String SelectText) {
		this.SelectText = SelectText;
	}

	public String getSelectValue() {
		return SelectValue;
	}

	public void setSelectValue(String SelectValue) {
		this.SelectValue = SelectValue;
	}
}
