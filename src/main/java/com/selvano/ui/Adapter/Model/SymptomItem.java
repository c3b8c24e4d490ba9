/*
 * Row model for symptom detail lists. DataCacheManager fills rows through the five-argument
 * constructor; the empty constructor leaves the strings null and the ints 0.
 */
package com.selvano.ui.Adapter.Model;

/**
 * 症状详情的一行：Type 1 为栏目，2 为相关科室，空为标题
 */
public class SymptomItem {
	private String Id;
	private String Type;
	/**
	 * Drawable resource id; header rows use 0, meaning no icon.
	 */
	private int Image;
	private String Text;
	/**
	 * -1 on header rows and 0 to 4 on the section rows DataCacheManager creates.
	 */
	private int Index;

	public SymptomItem() {
	}

	public SymptomItem(String id, String type, int image, String text, int index) {
		Id = id;
		Type = type;
		Image = image;
		Text = text;
		Index = index;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public int getImage() {
		return Image;
	}

	public void setImage(int Image) {
		this.Image = Image;
	}

	public String getText() {
		return Text;
	}

	public void setText(String Text) {
		this.Text = Text;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int Index) {
		this.Index = Index;
	}
}
