/* Stand-in for andbase's AbListViewFooter (andbase is served by no registry): the "load more" row. */
package com.ab.view.pullview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {
	final TextView text;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		text.setPadding(0, 24, 0, 24);
		text.setText("载入更多");
		addView(text);
	}

	public int getFooterHeight() {
		return getMeasuredHeight();
	}
}
