/*
 * Contact screen that sets the title and shows a Weibo account as HTML link text. Taps on that
 * text go to Utils.openBrowserUrl, and the back button opens MainTopLeftDialogActivity.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.utils.Utils;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btnBack;
    private TextView tv_sina_email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact);
		super.onCreate(savedInstanceState);
		tvNav.setText("联系我们");
		AppManager.getAppManager().addActivity(this);

		tv_sina_email = (TextView) findViewById(R.id.tv_sina_email);
		// No link movement method is set on this view, so taps reach onClick instead of following
		// the anchor.
		tv_sina_email.setText(Html
				.fromHtml("新浪微博：<a target=\"_blank\" href=\"http://weibo.com/sampleaccount\">weibo.com/sampleaccount</a>"));
		tv_sina_email.setOnClickListener(this);
		

		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_sina_email:
			Utils.openBrowserUrl(ContactActivity.this, "http://weibo.com/sampleaccount");
			break;
		case R.id.btnback:

			startActivity(new Intent(this,
					com.selvano.ui.activities.MainTopLeftDialogActivity.class));

			break;
		}
	}

}
