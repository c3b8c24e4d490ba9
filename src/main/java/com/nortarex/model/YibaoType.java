/*
 * Pairs a code string yb with a display name ybName, set by the only constructor and changeable by
 * setters.
 */
package com.nortarex.model;

/**
 * 类名<code>YibaoType.java</code>
 * 
 */
public class YibaoType {
	private String yb;
	private String ybName;

	public YibaoType(String yb, String ybName) {
		// super() calls Object's constructor, which Java inserts anyway.
		super();
		this.yb = yb;
		this.ybName = ybName;
	}

	public String getYb() {
		return yb;
	}

	public void setYb(String yb) {
		this.yb = yb;
	}

	public String getYbName() {
		return ybName;
	}

	public void setYbName(String ybName) {
		this.ybName = ybName;
	}

}
