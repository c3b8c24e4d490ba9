/*
 * Shows the text of one section of a disease and steps to the next section. onCreate reads
 * DIS_INDEX, DIS_ID and DIS_NAV_TEXT, takes the section from the cached DiseaseItem list at
 * DIS_INDEX (reset to 0 when out of range), and sets the "next" label. setLoadData fetches the
 * DiseaseModel on a worker thread and posts LOADING and LOAD_MSG, or LOAD_ERROR, to uiHandler.
 * uiHandler picks the model field that matches the section name and switches the loading and error
 * layouts. Tapping the error text retries the load, and tapping the next label opens the following
 * section or the article search.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.DiseaseService;
import com.selvano.core.model.DiseaseModel;
import com.selvano.ui.Adapter.Model.DiseaseItem;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.List;

/**
 * 疾病内容详情页
 */
public class DiseaseItemDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton btnBack;
	private int index;
	/**
	 * Position in the cached DiseaseItem list; it also chooses the next label and is passed on as
	 * DIS_INDEX + 1.
	 */
	private int DIS_INDEX;
	private int DIS_ID;
	private String DIS_NAV_TEXT;
	private DiseaseService dao = new DiseaseService();
	private TextView tvContent;
	private TextView tvNext;
	private DiseaseModel model;
	private DiseaseItem diseaseItem;

	/**
	 * 异步消息参数
	 */
	final private int LOAD_MSG = 0x0;// 数据加载完成，显示疾病内容
	final private int LOAD_ERROR = 0x1;// 报错消息
	final private int LOADING = 0x2;// 下载数据，提示动画

	/**
	 * 页面中的容器控件
	 */
	private LinearLayout load_prompt_layout;
	private RelativeLayout search_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.disease_item_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		tvNext = (TextView) this.findViewById(R.id.tvNext);
		tvContent = (TextView) this.findViewById(R.id.tvContent);

		// 接收从上级页面传来的参数
		Intent intent = this.getIntent();
		DIS_INDEX = intent.getIntExtra("DIS_INDEX", 0);
		DIS_ID = intent.getIntExtra("DIS_ID", 0);
		DIS_NAV_TEXT = intent.getStringExtra("DIS_NAV_TEXT");
		List<DiseaseItem> disItemList = DataCacheManager.getCacheDiseaseItem();

		// The "next" label names the topic after this one, or the first after the last.
		if (DIS_INDEX + 1 >= disItemList.size()) {
			// For example, with 8 items and DIS_INDEX 7, 7 + 1 >= 8, so the label names item 0.
			tvNext.setText("了解" + disItemList.get(0).getName() + ">>");
		} else {
			tvNext.setText("了解" + disItemList.get(DIS_INDEX + 1).getName() + ">>");
		}

		// Clamped after the label is built so that get(DIS_INDEX) below stays in range; with 8
		// items and DIS_INDEX 10, both the label and the shown section use item 0.
		if (DIS_INDEX >= disItemList.size()) {
			DIS_INDEX = 0;
		}

		search_error = (RelativeLayout) this.findViewById(R.id.search_error);

		TextView tvErrorMsg = (TextView) this.findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setOnClickListener(this);

		load_prompt_layout = (LinearLayout) this
				.findViewById(R.id.load_prompt_layout);

		diseaseItem = disItemList.get(DIS_INDEX);
		tvNav.setText(diseaseItem.getName());
		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At index 6 this page opens the article search and finishes; any other index
				// starts a new copy of this page with DIS_INDEX + 1 on top of this one without
				// finishing it.
				if (DIS_INDEX == 6) {
					Intent intent = new Intent(DiseaseItemDetailActivity.this,
							SeachDisArticleActivity.class);
					intent.putExtra("DIS_NAV_TEXT", DIS_NAV_TEXT);
					DiseaseItemDetailActivity.this.startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(DiseaseItemDetailActivity.this,
							DiseaseItemDetailActivity.class);
					intent.putExtra("DIS_INDEX", DIS_INDEX + 1);
					intent.putExtra("DIS_ID", DIS_ID);
					intent.putExtra("DIS_NAV_TEXT", DIS_NAV_TEXT);
					DiseaseItemDetailActivity.this.startActivity(intent);
				}
			}
		});

		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		// Shown before the worker starts, so the spinner is visible while the network check runs.
		load_prompt_layout.setVisibility(View.VISIBLE);
		setLoadData();
	}

	public void setLoadData() {
		new Thread(new Runnable() {
			public void run() {
				// The network check runs on the worker thread; LOADING is posted before the fetch,
				// so the spinner reappears on a retry.
				if (NetWork.IsNetWorkAvailable()) {// 网络数据
					uiHandler.obtainMessage(LOADING).sendToTarget();
					// Written on the worker thread and read by uiHandler only after LOAD_MSG,
					// which is posted after this assignment.
					model = dao.getModel(DIS_ID);
					uiHandler.obtainMessage(LOAD_MSG).sendToTarget();
				} else {// 无网络
					uiHandler.obtainMessage(LOAD_ERROR).sendToTarget();
				}
			}
		}).start();
	}

	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any exception thrown while updating views is caught and dropped, so a failed update
			// leaves the views as they were.
			try {
				switch (msg.what) {
				case LOAD_MSG:
					if (model != null) {
						// The section is chosen by its exact display name; a name that matches
						// none of the seven leaves tvContent unchanged, but both layouts are still
						// hidden below.
						if (diseaseItem.getName().equals("概述")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getSickPlaIntro()));
						}
						if (diseaseItem.getName().equals("病因")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getBingyin()));
						}
						if (diseaseItem.getName().equals("症状体征")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getTizhen()));
						}
						if (diseaseItem.getName().equals("检查化验")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getHuayan()));
						}
						if (diseaseItem.getName().equals("鉴别诊断")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getJianbie()));
						}
						if (diseaseItem.getName().equals("并发症")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getBingfa()));
						}
						if (diseaseItem.getName().equals("治疗用药")) {
							tvContent.setText(Utils.getTextToHtml(model
									.getZhiliao()));
						}
					}
					load_prompt_layout.setVisibility(View.GONE);
					search_error.setVisibility(View.GONE);
					break;
				case LOAD_ERROR:
					// The error layout is made visible first, then the handler thread sleeps 500
					// ms before the loading layout is hidden.
					search_error.setVisibility(View.VISIBLE);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					load_prompt_layout.setVisibility(View.GONE);
					break;
				case LOADING:
					load_prompt_layout.setVisibility(View.VISIBLE);
					break;
				}
			} catch (Exception ex) {

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
			break;
		case R.id.tvErrorMsg:
			// Retry shows the loading layout again and repeats the same check-and-fetch sequence.
			load_prompt_layout.setVisibility(View.VISIBLE);
			setLoadData();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, removing this instance from AppManager's tracking.
		AppManager.getAppManager().finishActivity(this);
	}
}
