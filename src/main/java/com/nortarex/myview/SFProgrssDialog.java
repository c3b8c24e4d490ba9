/*
 * createProgrssDialog builds a dialog with a custom style and layout, centred on the screen.
 * setMessage returns the dialog so calls can be chained.
 */
package com.nortarex.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selvano.R;

/**
 * 加载中的提示框（sf_view_custom_progress_dialog）
 */
public class SFProgrssDialog extends Dialog {

	public SFProgrssDialog(Context context, int theme) {
		super(context, theme);
	}

	public static SFProgrssDialog createProgrssDialog(Context context) {
		SFProgrssDialog dialog = new SFProgrssDialog(context, R.style.SF_pressDialogCustom);
		dialog.setContentView(R.layout.sf_view_custom_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/** 设置提示文字 */
	public SFProgrssDialog setMessage(String message) {
		// The lookup happens at call time, so it finds the text view only after setContentView. If
		// the view is missing, the text is left unchanged.
		TextView tvMessage = (TextView) findViewById(R.id.sf_tv_progress_dialog_loading);
		if (tvMessage != null) {
			tvMessage.setText(message);
		}
		return this;
	}
}
