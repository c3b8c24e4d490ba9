/*
 * Shows one disease's topic buttons, sends each tap to a topic page, an article search or a
 * hospital search for the related department, and adds or removes this disease as a favourite (a
 * collect record). onCreate reads the intent extras, wires the buttons, hides the department
 * button when no office model is cached, then calls setLoadData to look up an existing collect
 * record on a worker thread. Worker threads report back through handler messages, which set
 * btnNav's background and its tag. The tag ("0" or "1") is the state onClick reads to choose
 * between addCollect and cancelCollect, and collectModel holds the record whose id cancelCollect
 * deletes.
 */
package com.selvano.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.CollectService;
import com.nortarex.model.AdmOffModel;
import com.selvano.core.model.CollectModel;
import com.selvano.ui.Adapter.Model.DiseaseItem;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.List;

/**
 * 疾病详细内容页面
 */
public class DiseaseDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton btnBack;
	private Button btnNav;
	/**
	 * Static and refilled from the cache in every onCreate; the default branch of onClick indexes
	 * into it with a topic button's tag.
	 */
	public static List<DiseaseItem> list = null;
	private AdmOffModel admOffModel;
	private String DIS_NAV_TEXT;
	private int ADM_OFF_ID;
	private int DIS_ID;
	private Button btn_dis_xgks;
	private ProgressDialog mypDialog;

	/**
	 * Message codes sent from worker threads and matched in handler.handleMessage.
	 */
	private final int COLLECT_END_ADD = 2;// 收藏成功
	private final int COLLECT_SC = 5;// 收藏取消
	private final int COLLECT_IS_SC = 4;// 是否已经收藏
	private CollectModel collectModel;
	private CollectService collectService = new CollectService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.disease_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		Intent intent = this.getIntent();
		DIS_NAV_TEXT = intent.getStringExtra("DIS_NAV_TEXT");
		// Missing extras fall back to 0 for both ids.
		ADM_OFF_ID = intent.getIntExtra("ADM_OFF_ID", 0);
		DIS_ID = intent.getIntExtra("DIS_ID", 0);

		// 绑定返回按钮事件
		btnBack = this.findImageButton(R.id.btnback);
		btnBack.setOnClickListener(this);

		// 获取缓存中的疾病列表项
		list = DataCacheManager.getCacheDiseaseItem();

		// 设置导航栏文字
		tvNav.setText(Utils.subString(DIS_NAV_TEXT, 9, false));
		tvNav.setTextSize(20);

		// 绑定收藏按钮状态
		btnNav = this.findButton(R.id.btnNav);
		btnNav.setOnClickListener(this);
		// "0" marks not collected and "1" collected; onClick tests for "1", so any other tag value
		// leads to addCollect.
		btnNav.setTag("0");

		// 绑定疾病条目按钮
		Button btn_dis_ks = this.findButton(R.id.btn_dis_ks);
		btn_dis_ks.setOnClickListener(this);

		// 绑定病因按钮
		Button btn_dis_by = this.findButton(R.id.btn_dis_by);
		btn_dis_by.setOnClickListener(this);

		// 绑定症状体征按钮
		Button btn_dis_zztz = this.findButton(R.id.btn_dis_zztz);
		btn_dis_zztz.setOnClickListener(this);

		// 绑定检查化验按钮
		Button btn_dis_jchy = this.findButton(R.id.btn_dis_jchy);
		btn_dis_jchy.setOnClickListener(this);

		// 绑定鉴别诊断按钮
		Button btn_dis_jbzd = this.findButton(R.id.btn_dis_jbzd);
		btn_dis_jbzd.setOnClickListener(this);

		// 绑定并发症按钮
		Button btn_dis_bfz = this.findButton(R.id.btn_dis_bfz);
		btn_dis_bfz.setOnClickListener(this);

		// 绑定治疗用药按钮
		Button btn_dis_zlyy = this.findButton(R.id.btn_dis_zlyy);
		btn_dis_zlyy.setOnClickListener(this);

		// 绑定疾病条目按钮
		Button btn_dis_sswz = this.findButton(R.id.btn_dis_sswz);
		btn_dis_sswz.setOnClickListener(this);

		// 绑定相关科室按钮
		btn_dis_xgks = this.findButton(R.id.btn_dis_xgks);
		// When the office is not cached the button is hidden and gets no listener, so onClick's
		// btn_dis_xgks case only runs when a model exists.
		admOffModel = DataCacheManager.getAdmOffModel(ADM_OFF_ID);

		if (admOffModel != null) {
			btn_dis_xgks.setText(admOffModel.getAddOffName());
			btn_dis_xgks.setTag(admOffModel.getOldOffID());
			btn_dis_xgks.setOnClickListener(this);
		} else {
			btn_dis_xgks.setVisibility(View.GONE);
		}
		// One dialog is shared by add and cancel; every path either cancels it directly or leaves
		// it to the handler after the worker finishes.
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		// Called last so btnNav and its "0" tag already exist when the COLLECT_IS_SC message
		// arrives.
		setLoadData();
	}

	/**
	 * 异步请求数据
	 */
	public void setLoadData() {
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread; the result goes into collectModel before the message is
				// posted, so the handler reads a value that has already been set.
				collectModel = collectService.getLocalModel(DIS_ID, 3);
				handler.obtainMessage(COLLECT_IS_SC).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dis_xgks:
			AdmOffModel admOffModel = DataCacheManager
					.getAdmOffModel(ADM_OFF_ID);
			// A non-empty Global.CITY_NAME selects the city-filtered hospital list, and an empty
			// one selects the general list; both get the office id and its name with "医院"
			// appended.
			if (Global.CITY_NAME.length() > 0) {
				Intent xgksIntent = new Intent(DiseaseDetailActivity.this,
						FindHosCityListActivity.class);
				xgksIntent.putExtra("ADMOFFID", admOffModel.getOldOffID());
				xgksIntent.putExtra("ADMOFFNAME",
						admOffModel.getAddOffName() + "医院");
				startActivity(xgksIntent);
			} else {
				Intent intent = new Intent(DiseaseDetailActivity.this,
						FindHosListActivity.class);
				intent.putExtra("ADMOFFID", admOffModel.getOldOffID());
				intent.putExtra("ADMOFFNAME",
						admOffModel.getAddOffName() + "医院");
				startActivity(intent);
			}
			break;
		case R.id.btnback:
			// Back opens MainTopLeftDialogActivity instead of finishing this screen.
			Intent intent = new Intent(this, MainTopLeftDialogActivity.class);
			startActivity(intent);
			break;
		case R.id.btnNav:
			if (btnNav.getTag().toString().equals("1")) {
				cancelCollect();
			} else {
				addCollect();
			}
			break;
		default:
			// Remaining clicks are topic buttons whose tag must parse as an int index into list,
			// e.g. tag "2" picks list.get(2); an item whose id is 7 opens the article search, and
			// any other item opens DiseaseItemDetailActivity with its id as DIS_INDEX.
			Button btn = (Button) this.findButton(v.getId());
			System.out.println(btn.getTag() + "tag");
			DiseaseItem di = list.get(Integer.parseInt(btn.getTag().toString()));
			if (di.getId() == 7) {
				Intent sitent = new Intent(DiseaseDetailActivity.this,
						SeachDisArticleActivity.class);
				sitent.putExtra("DIS_NAV_TEXT", DIS_NAV_TEXT);
				startActivity(sitent);
			} else {
				Intent i = new Intent(DiseaseDetailActivity.this,
						DiseaseItemDetailActivity.class);
				i.putExtra("DIS_INDEX", di.getId());
				i.putExtra("DIS_ID", DIS_ID);
				i.putExtra("DIS_NAV_TEXT", DIS_NAV_TEXT);
				startActivity(i);
			}
		}
	}

	public void addCollect() {
		mypDialog.show();
		// 无网络
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(BMapApiDemoApp.context
					.getString(R.string.network_error));
			mypDialog.cancel();
			// 已有网络，且用户未登录
		} else if (Utils.getUserId() == 0) {
			Intent intent = new Intent(DiseaseDetailActivity.this,
					UserLoginActivity.class);
			intent.putExtras(getIntent());
			intent.putExtra("back", "DiseaseDetailActivity");
			startActivity(intent);
			mypDialog.cancel();
			finish();
		} else {
			new Thread(new Runnable() {
				public void run() {
					CollectModel model = new CollectModel();
					model.setTitle(DIS_NAV_TEXT);
					model.setType(3);
					model.setObjectId(DIS_ID);
					model.setUserId(Utils.getUserId());
					model.setHosId(0);
					// The id returned by save becomes the model's id, and storing the model in
					// collectModel lets a later cancelCollect delete this same record.
					model.setId(collectService.save(model));
					collectModel = model;
					handler.obtainMessage(COLLECT_END_ADD).sendToTarget();
				}
			}).start();
		}
	}

	public void cancelCollect() {
		mypDialog.show();
		// 无网络
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(BMapApiDemoApp.context
					.getString(R.string.network_error));
			mypDialog.cancel();
		} else {
			new Thread(new Runnable() {
				public void run() {
					// Deletes by the id of whichever record collectModel holds, whether it was
					// loaded in setLoadData or saved in addCollect.
					collectService.delete(collectModel.getId());
					handler.obtainMessage(COLLECT_SC).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread and may
	 * touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COLLECT_END_ADD:
				btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
				btnNav.setTag("1");
				mypDialog.cancel();
				Utils.showToast("收藏成功！");
				break;
			case COLLECT_SC:
				btnNav.setBackgroundResource(R.drawable.collect_nav);
				btnNav.setTag("0");
				mypDialog.cancel();
				Utils.showToast("取消收藏成功！");
				break;
			case COLLECT_IS_SC:
				// Switches to the collected state only when the lookup found a record; otherwise
				// the button keeps the "0" tag set in onCreate.
				if (collectModel != null) {
					btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
					btnNav.setTag("1");
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
