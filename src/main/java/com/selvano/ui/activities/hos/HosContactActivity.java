/*
 * Shows one hospital's contact details: phone, email, website link, address and bus route.
 * onCreate reads HOSID and binds the views, then getInitData loads the HosInfoModel from
 * HosInfoService.getLocalModel on a background thread, bracketed by two handler messages:
 * WHAT_LOAD_INFO shows the loading layout and WHAT_LOAD fills the fields and hides it. Tapping the
 * link text opens a browser on a page built from the hospital id, and the back button opens
 * MainTopLeftDialogActivity.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.Utils;

public class HosContactActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txtPhone, txtEmail, txtAddress, txtHosName, txtHosUrl,
			txtContact;
	private ImageButton btnBack;
	private LinearLayout load_prompt_layout;
	private int HOSID;
	private HosInfoModel hosInfoModel;
	private HosInfoService hosInfoService = new HosInfoService();
	private final int WHAT_LOAD = 1, WHAT_LOAD_INFO = 2;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOAD:
				// A null model leaves every field unset and the loading layout visible.
				if (hosInfoModel != null) {
					txtPhone.setText("联系电话："
							+ hosInfoModel.getHosTelephone());
					txtEmail.setText("医院邮箱：" + hosInfoModel.getHosEmail());
					txtHosName.setText("医院网址：");
					// The stored URL is used only when it is non-null and longer than 8
					// characters; otherwise the link is built from 10000 plus the hospital id, so
					// hospital id 25 gives the path segment h10025.
					if (hosInfoModel.getHosNetUrl() != null
							&& hosInfoModel.getHosNetUrl().length() > 8) {
						txtHosUrl.setText(Html.fromHtml("<a href=\""
								+ hosInfoModel.getHosNetUrl() + "\">"
								+ hosInfoModel.getHosNetUrl() + "</a>"));
					} else {
						txtHosUrl.setText(Html.fromHtml("<a href=\""
								+ "http://yyk.nortarex.com/h"
								+ (10000 + hosInfoModel.getHosId()) + "/" + "\">"
								+ "http://yyk.nortarex.com/h"
								+ (10000 + hosInfoModel.getHosId()) + "/"
								+ "</a>"));
					}

					txtAddress.setText("医院地址："
							+ Utils.getTextToHtml(hosInfoModel.getHosAddress()));
					txtContact.setText("公交路线："
							+ Utils.getTextToHtml(hosInfoModel.getHosBusRoute()));
					load_prompt_layout.setVisibility(View.GONE);
				}
				break;
			case WHAT_LOAD_INFO:
				load_prompt_layout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_contact);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("联系方式");
		HOSID = this.getIntent().getIntExtra("HOSID", 0);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtHosUrl = (TextView) findViewById(R.id.txtHosUrl);
		txtContact = (TextView) findViewById(R.id.txtContact);
		txtHosUrl.setOnClickListener(this);
		txtHosName = findTextView(R.id.txtHosName);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		getInitData();
	}

	public void getInitData() {
		new Thread(new Runnable() {
			public void run() {
				// Both messages go to the main-thread handler in send order, so the loading layout
				// always appears before WHAT_LOAD is handled.
				handler.obtainMessage(WHAT_LOAD_INFO).sendToTarget();
				// Written on the worker thread and read by the handler and onClick on the UI
				// thread.
				hosInfoModel = hosInfoService.getLocalModel((HOSID));
				handler.obtainMessage(WHAT_LOAD).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtHosUrl:
			// 数据尚未加载时不打开
			if (hosInfoModel != null) {
				// Always opens the id-based page, even when the link shown came from the stored
				// URL.
				Utils.openBrowserUrl(this, "http://yyk.nortarex.com/h"
						+ (hosInfoModel.getHosId() + 10000) + "/");
			}
			break;
		case R.id.btnback:
			// Same route as the back button on the other hospital screens: the dialog screen with
			// hosIndex 1, without finishing this activity.
			Intent intent = new Intent(HosContactActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		}

	}

}
