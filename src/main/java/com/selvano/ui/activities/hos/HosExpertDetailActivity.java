/*
 * Shows one expert's details and lets the user add that expert to, or remove them from, their
 * collection. getInitData loads the expert from the server, plus any matching local collection
 * entry of type 2, on a worker thread. It then posts LOAD_END so that handler fills the views on
 * the main thread. btnNav's tag records the collection state: "0" leads to addCollect and "1"
 * leads to cancelCollect. handler sets "1" only once collectModel is non-null, which cancelCollect
 * needs for the entry id. The reserve and consult buttons open other screens, depending on the
 * expert's hospital id and SWT value.
 */
package com.selvano.ui.activities.hos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.CollectService;
import com.selvano.core.ExpertService;
import com.selvano.core.model.CollectModel;
import com.selvano.core.model.ExpertModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.activities.UserLoginActivity;
import com.selvano.ui.components.myimageview.WebImageView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

public class HosExpertDetailActivity extends MyBaseActivity implements
		View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_expert_detail);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		super.tvNav.setText("医院专家");
		context = this;
		Intent intent = getIntent();
		// Both ids default to 0 when the extra is missing; expertId keys both the server lookup
		// and the local lookup.
		this.expertId = intent.getIntExtra("expertId", 0);
		this.HOSID = intent.getIntExtra("HOSID", 0);
		this.tvName = (TextView) findViewById(R.id.tvName);
		this.tvAdmOff = (TextView) findViewById(R.id.tvAdmOff);
		this.tvContent = (TextView) findViewById(R.id.tvContent);
		this.webImg = (WebImageView) findViewById(R.id.txtPhoto);
		ll_error = super.findRelativeLayout(R.id.search_error);
		this.btnZXYY = (TextView) findViewById(R.id.btnZXYY);
		this.btnZXYY.setOnClickListener(this);
		this.btnZXZX = (TextView) findViewById(R.id.btnZXZX);
		this.btnZXZX.setOnClickListener(this);
		this.btnBack = (ImageButton) findViewById(R.id.btnback);
		this.btnBack.setOnClickListener(this);
		this.btnNav = (Button) findViewById(R.id.btnNav);
		btnNav.setOnClickListener(this);
		// Starts in the not-collected state; LOAD_END switches it to "1" if a local entry is
		// found.
		btnNav.setTag("0");
		// The dialog is shown only while a collection is added or cancelled, and every path that
		// shows it also cancels it.
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		this.btnNav.setOnClickListener(this);
		this.getInitData();
	}

	public void getInitData() {
		// The fields written here are read only in handleMessage, reached through the posted
		// codes.
		Thread threadCommon = new Thread(new Runnable() {
			public void run() {
				if (NetWork.IsNetWorkAvailable() == false) {
					handler.obtainMessage(NETWRORK_ERROR).sendToTarget();
				} else {
					// Replaces the empty placeholder model; LOAD_END still checks for null before
					// using it.
					expertModel = expertService.getServerModel(expertId);
					// Type 2 is the type addCollect saves, so an earlier collection of this expert
					// is found here.
					collectModel = collectService.getLocalModel(expertId, 2);
					handler.obtainMessage(LOAD_END).sendToTarget();
				}

			}
		});
		threadCommon.start();

	}

	private Context context;
	/**
	 * Starts non-null, so a click before loading ends sees an empty model rather than null.
	 */
	private ExpertModel expertModel = new ExpertModel();
	private CollectModel collectModel;
	private int expertId;
	private int HOSID;
	/** Find the Views in the layout **/

	private TextView tvName, tvAdmOff, tvContent, btnZXYY, btnZXZX;
	private ImageButton btnBack;

	private RelativeLayout ll_error;
	private WebImageView webImg;
	private Button btnNav;
	private ExpertService expertService = new ExpertService();
	private CollectService collectService = new CollectService();
	private ProgressDialog mypDialog;

	public void addCollect() {
		// Shown first, so every branch below cancels it.
		mypDialog.show();
		if (NetWork.IsNetWorkAvailable() == false) {
			Utils.showToast(BMapApiDemoApp.context
					.getString(R.string.network_error));
			mypDialog.cancel();
		} else {
			// A user id of 0 means not logged in. The user goes to login, and this screen closes;
			// its extras go with the login, which reopens it with them.
			if (Utils.getUserId() == 0) {
				Intent intent = new Intent(this, UserLoginActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("back", "HosExpertDetailActivity");
				startActivity(intent);
				mypDialog.cancel();
				HosExpertDetailActivity.this.finish();
			} else {
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// A local instance is built here and copied to the field only after save
						// has supplied its id.
						CollectModel collectModel = new CollectModel();
						collectModel.setTitle(expertModel.getExpertName());
						// Type 2 matches the lookup in getInitData.
						collectModel.setType(2);
						collectModel.setObjectId(expertModel.getExpertId());
						collectModel.setUserId(Utils.getUserId());
						// Uses the hospital id from this screen's intent, not the expert model's
						// own hospital id.
						collectModel.setHosId(HOSID);
						// The id returned by save is the one cancelCollect later deletes by.
						collectModel.setId(collectService.save(collectModel));
						// keep the saved entry so it can be cancelled later
						HosExpertDetailActivity.this.collectModel = collectModel;
						handler.obtainMessage(COLLECT_END_ADD).sendToTarget();
					}
				});
				thread.start();

			}
		}
	}

	public void cancelCollect() {
		mypDialog.show();
		if (NetWork.IsNetWorkAvailable() == false) {
			Utils.showToast(BMapApiDemoApp.context
					.getString(R.string.network_error));
			mypDialog.cancel();
		} else {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					// collectModel is non-null here because btnNav only reaches tag "1" after it
					// has been set.
					collectService.delete(collectModel.getId());
					handler.obtainMessage(COLLECT_SC).sendToTarget();
				}
			});
			thread.start();

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnZXYY:
			if (expertModel == null) {
				Utils.showToast("该医生尚未开通预约挂号！");
			} else {
				// A reservation needs a positive hospital id on the expert; the intent's HOSID is
				// not used.
				if (expertModel.getHosId() > 0) {
					Intent intent = new Intent(this, HosReserveActivity.class);
					intent.putExtra("HOSID", expertModel.getHosId());
					startActivity(intent);
				} else {
					Utils.showToast("该医生尚未开通预约挂号！");
				}
			}
			break;
		case R.id.btnZXZX:
			if (expertModel == null) {
				Utils.showToast("该医生尚未开通商务通！");
			} else {
				if (expertModel.getSWT() == null) {
					Utils.showToast("该医生尚未开通商务通！");
				} else {
					// For example, an SWT of 12 characters with hospital 5 opens the consult
					// screen with both extras, and an SWT of 3 characters falls through to the
					// hospital-id check. A null SWT shows the toast even when the hospital id is
					// positive. The key here is "HosId", not "HOSID".
					if (expertModel.getSWT().length() > 8) {
						Intent intent = new Intent(this, HosReferActivity.class);
						intent.putExtra("HosId", expertModel.getHosId());
						intent.putExtra("SWT", expertModel.getSWT());
						startActivity(intent);
					} else if (expertModel.getHosId() > 0) {
						Intent intent = new Intent(this, HosReferActivity.class);
						intent.putExtra("HosId", expertModel.getHosId());
						startActivity(intent);
					} else {
						Utils.showToast("该医生尚未开通商务通！");
					}
				}
			}
			break;
		case R.id.btnback:
			Intent intent1 = new Intent(HosExpertDetailActivity.this,
					MainTopLeftDialogActivity.class);
			// Unlike the list screen, no hospital id is passed back.
			intent1.putExtra("hosIndex", 1);
			startActivity(intent1);
			break;
		case R.id.btnNav:
			// Any tag other than "1" counts as not collected.
			if (btnNav.getTag().toString().equals("1")) {
				cancelCollect();
			} else {
				addCollect();
			}
			break;
		default:
			break;
		}

	}

	private final int COLLECT_END_ADD = 2;
	private final int COLLECT_SC = 5;
	private final int COLLECT_IS_SC = 4;
	private final int LOAD_END = 6;
	private final int NETWRORK_ERROR = 7;
	/**
	 * Bound to the main thread, so the worker threads reach the views only by posting these codes.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COLLECT_END_ADD:
				// Switches to the collected icon and tag "1", so the next click cancels.
				btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
				btnNav.setTag("1");
				mypDialog.cancel();
				Utils.showToast("收藏成功！");
				break;
			case COLLECT_SC:
				// Back to tag "0", so the next click adds again.
				btnNav.setBackgroundResource(R.drawable.collect_nav);
				btnNav.setTag("0");
				mypDialog.cancel();
				Utils.showToast("取消收藏成功！");
				break;
			case COLLECT_IS_SC:
				if (collectModel != null) {
					btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
					btnNav.setTag("1");
				}
				break;
			case LOAD_END:
				// Collection state comes from the local lookup, whether or not the expert itself
				// loaded.
				if (collectModel != null) {
					btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
					btnNav.setTag("1");
				}
				if (expertModel != null) {
					tvName.setText("姓名：" + expertModel.getExpertName());
					tvAdmOff.setText("科室：" + expertModel.getAdmoffName());
					// The intro goes through Utils.getTextToHtml before display, and the photo
					// name goes through Utils.getPhotoWWW to form the image URL.
					tvContent.setText("擅长："
							+ Utils.getTextToHtml(expertModel.getExpertIntro()));
					webImg.setImageWithURL(context, Utils.getPhotoWWW(expertModel.getExpertPhoto()));
				}
				// The loading view is hidden whether or not an expert came back, and the error
				// case below hides it too.
				ll_loading.setVisibility(View.GONE);
				break;
			case NETWRORK_ERROR:
				ll_error.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
				break;
			}

		}
	};
}
