/*
 * Plain key/value record with two extra string columns. The no-argument constructor leaves every
 * field null; the two-argument one sets only key and value, leaving Fields1 and Fields2 null.
 */
package com.selvano.core.model;

/**
 * Codes 表的一行（键值）
 */
public class CodeModel {
	private String CodeKey;
	private String CodeValue;
	private String Fields1;
	private String Fields2;

	public CodeModel() {
	}

	public CodeModel(String codeKey, String codeValue) {
		CodeKey = codeKey;
		CodeValue = codeValue;
	}

	public String getCodeKey() {
		return CodeKey;
	}

	public void setCodeKey(String CodeKey) {
		this.CodeKey = CodeKey;
	}

	public String getCodeValue() {
		return CodeValue;
	}

	public void setCodeValue(String CodeValue) {
		this.CodeValue = CodeValue;
	}

	public String getFields1() {
		return Fields1;
	}

	public void setFields1(String Fields1) {
		this.Fields1 = Fields1;
	}

	public String getFields2() {
		return Fields2;
	}

	public void setFields2(String Fields2) {
		this.Fields2 = Fields2;
	}
}
