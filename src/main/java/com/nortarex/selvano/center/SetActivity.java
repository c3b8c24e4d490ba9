/*
 * Settings screen that sends each of its buttons to another screen or action. Two buttons open
 * bundled HTML pages in WebActivity, two open further activities, one starts a version check, and
 * back closes the screen. The setup hooks set the layout, look up the buttons and then attach this
 * activity as the one click listener for all six. initView therefore has to fill the fields before
 * initListener uses them.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.WebActivity;
import com.nortarex.util.UpdateManager;
import com.selvano.R;

public class SetActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button fuwu,help,about,update,option;

	@Override
	protected void setContentView() {
		setContentView(R.layout.mycenter_set);

	}

	@Override
	protected void initView() {
		tvTitle.setText("系统设置");
		fuwu = (Button) findViewById(R.id.yhxy);
		help = (Button) findViewById(R.id.rjbz);
		about = (Button) findViewById(R.id.about);
		update = (Button) findViewById(R.id.update);
		option = (Button) findViewById(R.id.option);
		// btnBack and tvTitle are not declared in this class, so they are inherited fields;
		// assigning btnBack here lets initListener attach the shared handler to it.
		btnBack =(Button)findViewById(R.id.btnBack);
		
	}

	@Override
	protected void initData() {
	

	}

	@Override
	protected void initListener() {
	       fuwu.setOnClickListener(this);
	       help.setOnClickListener(this);
	       about.setOnClickListener(this);
	       update.setOnClickListener(this);
	       option.setOnClickListener(this);
	       btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The two web entries start WebActivity with a title
		// extra and a url extra that points into the app's bundled assets.
		switch (v.getId()) {
		case R.id.yhxy:
			Intent intent = new Intent(
					SetActivity.this, WebActivity.class);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", "file:///android_asset/yhxy.html");
			startActivity(intent);
			break;
		case R.id.rjbz:
			Intent help = new Intent(SetActivity.this, WebActivity.class);
			help.putExtra("title", "软件帮助");
			help.putExtra("url", "file:///android_asset/help.html");
			startActivity(help);
			break;
		case R.id.about:
			startActivity(new Intent(SetActivity.this,AboutUsActivity.class));
			break;
		case R.id.update:
			// A new UpdateManager is created on every tap of this button, with this activity
			// passed to it, before checkVersion is called.
			UpdateManager um=new UpdateManager(SetActivity.this);
			um.checkVersion();
			break;
		case R.id.option:
			startActivity(new Intent(SetActivity.this,UsersOptionActivity.class));
			break;
		case R.id.btnBack:	
			finish();
			break;

		}

	}

}
