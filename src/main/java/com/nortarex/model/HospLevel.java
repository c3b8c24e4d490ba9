/*
 * Pairs a level code with its display name, both strings. There is no no-argument constructor, so
 * both values must be given at creation.
 */
package com.nortarex.model;

public class HospLevel {
	private String level;
	private String levelName;

	public HospLevel(String level, String levelName) {
		this.level = level;
		this.levelName = levelName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
}
