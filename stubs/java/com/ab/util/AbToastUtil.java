/* Stand-in for andbase's AbToastUtil (andbase is served by no registry): a short toast. */
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
