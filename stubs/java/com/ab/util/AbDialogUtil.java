/*
 * Stand-in for andbase's AbDialogUtil (andbase is served by no registry): an alert with OK and
 * cancel, a progress dialog, and removing the dialog shown for a context.
 */
package com.ab.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ab.fragment.AbAlertDialogFragment;

import java.util.WeakHashMap;

public class AbDialogUtil {
	private static final WeakHashMap<Context, Dialog> SHOWN = new WeakHashMap<Context, Dialog>();

	public static void showAlertDialog(Context context, String title, String message,
			final AbAlertDialogFragment.AbDialogOnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						if (listener != null) listener.onPositiveClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						if (listener != null) listener.onNegativeClick();
					}
				}).create();
		show(context, dialog);
	}

	public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		show(context, dialog);
	}

	public static void removeDialog(Context context) {
		Dialog dialog = SHOWN.remove(context);
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	private static void show(Context context, Dialog dialog) {
		removeDialog(context);
		SHOWN.put(context, dialog);
		dialog.show();
	}
}
