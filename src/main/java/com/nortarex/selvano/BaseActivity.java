/*
 * Base for screens. Each instance is registered with AppManager on create and removed on destroy.
 * The shared title bar views are looked up before the subclass hooks run.
 */
package com.nortarex.selvano;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;

/**
 * 界面基类：依次调用 setContentView、initView、initData、initListener；
 * 标题栏（titlebar）的标题 tvTitle、返回 btnBack（关闭界面）与右侧按钮 btnRight（默认隐藏）
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context context;
	protected TextView tvTitle;
	protected Button btnBack;
	protected Button btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
		// The content must be set before the lookups below, or the title bar views come back null.
		setContentView();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnRight = (Button) findViewById(R.id.btnRight);
		// These null checks let layouts without those buttons work. tvTitle gets no such check, so
		// subclasses that use it need it in their layout.
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		if (btnRight != null) {
			btnRight.setVisibility(View.GONE);
			btnRight.setOnClickListener(this);
		}
		initView();
		initData();
		initListener();
	}

	protected abstract void setContentView();

	protected abstract void initView();

	protected abstract void initData();

	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick call super, so btnBack still closes the screen.
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
