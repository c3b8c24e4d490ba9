/*
 * Small menu screen with three buttons. Each button navigates somewhere, and then the shared
 * finish at the end of onClick closes the menu itself.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nortarex.selvano.HomeActivity;
import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.ui.activities.hos.HosIndexActivity;

/**
 * 返回菜单：由各界面的返回按钮打开，可回到医院首页（在医院的页面中打开时，hosIndex 为 1）、回到首页或返回上一页
 */
public class MainTopLeftDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_top_left_dialog);
		View btnHosIndex = findViewById(R.id.btnHosIndex);
		// Any value other than 1, including a missing extra, hides the hospital button; a hidden
		// (GONE) view receives no clicks even though its listener is set.
		if (getIntent().getIntExtra("hosIndex", 0) != 1) {
			btnHosIndex.setVisibility(View.GONE);
		}
		btnHosIndex.setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
		findViewById(R.id.btnPrevious).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHosIndex:
			// CLEAR_TOP reuses an existing hospital index screen in the task and finishes the
			// screens above it.
			startActivity(new Intent(this, HosIndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.btnHome:
			// Every tracked screen is finished before home opens, so home is left as the only open
			// screen besides this closing menu.
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(this, HomeActivity.class));
			break;
		case R.id.btnPrevious:
			// This menu never registers with AppManager, so the screen found here is the topmost
			// registered screen that is not already finishing.
			AppManager.getAppManager().finishActivity(AppManager.getAppManager().currentActivity());
			break;
		}
		finish();
	}
}
