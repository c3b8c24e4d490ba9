/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a text label's options; the label shows its text in its colours. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	String text;
	int bgColor, fontColor, fontSize;

	public TextOptions bgColor(int color) {
		bgColor = color;
		return this;
	}

	public TextOptions fontSize(int size) {
		fontSize = size;
		return this;
	}

	public TextOptions fontColor(int color) {
		fontColor = color;
		return this;
	}

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	/**
	 * Ignored here; Baidu's label turns by this angle.
	 */
	public TextOptions rotate(float rotate) {
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
