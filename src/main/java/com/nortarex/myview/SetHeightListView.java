/*
 * A ListView whose measured height can be capped through setListViewHeight; without a cap it
 * measures like a plain ListView.
 */
package com.nortarex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SetHeightListView extends ListView {

	public SetHeightListView(Context context) {
		super(context);
	}

	public SetHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * -1 means no cap; any value from 0 upward is used as the pixel limit.
	 */
	private int listViewHeight = -1;

	/**
	 * 设置listview高度
	 * 
	 * @param listViewHeight
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a cap of 300 the height spec becomes AT_MOST 300, so a shorter list keeps its own
		// height and a longer one stops at 300; the setter requests no layout, so a new cap
		// applies at the next measure pass.
		super.onMeasure(widthMeasureSpec, listViewHeight>-1?MeasureSpec.makeMeasureSpec(listViewHeight,MeasureSpec.AT_MOST):heightMeasureSpec);
	}
}
