/*
 * Keeps one progress dialog in a static slot: both show methods build a dialog from the given
 * context, set its message, show it and make it cancelable, and hideCustomProgressDialog dismisses
 * whatever dialog the slot holds and clears it.
 */
package com.nortarex.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ProgressUtil {
	/**
	 * Only the most recently created dialog is kept, so after two show calls the hide method
	 * reaches just the second one.
	 */
	private static SFProgrssDialog m_customProgrssDialog = null;

	public static void showCustomProgrssDialog(final String message,Context context) {

		m_customProgrssDialog = SFProgrssDialog.createProgrssDialog(context);
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.setMessage(message);
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(true);
		}
	}
	public static void showCustomProgrssDialog(Context activity) {

		m_customProgrssDialog = SFProgrssDialog.createProgrssDialog(activity);
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.setMessage("正在加载~");
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(true);
		}
	}

	public static void hideCustomProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}

	}
}
