/* Stand-in for andbase's AbTitleBar (andbase is served by no registry): only named as a field type. */
package com.ab.view.titlebar;

import android.content.Context;
import android.widget.LinearLayout;

public class AbTitleBar extends LinearLayout {
	public AbTitleBar(Context context) {
		super(context);
	}
}
