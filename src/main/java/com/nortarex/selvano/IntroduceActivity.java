/*
 * Shows an introduction page built from the title, function and content intent extras. The access
 * row opens WebActivity with the same title and the url extra.
 */
package com.nortarex.selvano;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selvano.R;

/**
 * 简介界面
 */
public class IntroduceActivity extends BaseActivity {
	private String title;
	private String function;
	private String content;
	private String url;
	private TextView tvIntroTitle,tvIntroFun,tvIntroCon;
	@Override
	protected void setContentView() {
		setContentView(R.layout.intro_lay);
	}

	@Override
	protected void initView() {
		// All four extras are read once here; url is kept only for the click that opens the web
		// page.
		title = getIntent().getStringExtra("title");
		tvTitle.setText(title);
		function=getIntent().getStringExtra("function");
		content=getIntent().getStringExtra("content");
		url=getIntent().getStringExtra("url");
		tvIntroTitle=(TextView)findViewById(R.id.tvIntroTitle);
		tvIntroFun=(TextView)findViewById(R.id.tvIntroFun);
		tvIntroCon=(TextView)findViewById(R.id.tvIntroCon);
		tvIntroTitle.setText(title);
		tvIntroFun.setText(function);
		tvIntroCon.setText(content);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlAccess://就诊交通
			Intent intentUrl = new Intent(IntroduceActivity.this,
					WebActivity.class);
			intentUrl.putExtra("title", title);
			intentUrl.putExtra("url", url);
			startActivity(intentUrl);
			break;
		default:
			break;
		}
		// The base class click handling still runs after the local cases.
		super.onClick(view);
	}
}
