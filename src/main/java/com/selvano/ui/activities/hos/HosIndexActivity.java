/*
 * Shows a hospital's home screen: a logo, the hospital name, a grid menu of sections, a hotline or
 * advert button and a collect (bookmark) toggle. onCreate reads the hospital id, name, member uid,
 * VIP flag and fixed phone from the code-value store, then starts LoadDataTask. That task checks
 * the local collect record and loads hospital info from local storage or the network. Background
 * work never touches views; it posts message codes to the handler, which builds the grid through
 * setAdapterMain, sets the logo and hides the loading view. Grid taps open section activities
 * chosen by item name, and the back key can exit the whole app.
 */
package com.selvano.ui.activities.hos;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataAutoService;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.AdvService;
import com.selvano.core.CodesService;
import com.selvano.core.CollectService;
import com.selvano.core.HosInfoService;
import com.selvano.core.SpreadHosService;
import com.selvano.core.VersionService;
import com.selvano.core.model.AdvModel;
import com.selvano.core.model.CollectModel;
import com.selvano.core.model.HosInfoModel;
import com.selvano.core.model.SpreadHosModel;
import com.selvano.ui.Adapter.Model.GvItem;
import com.selvano.ui.SelvaNoUpdate;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.UserLoginActivity;
import com.selvano.ui.components.myimageview.WebImageView;
import com.selvano.utils.NetWork;
import com.selvano.utils.PhoneInfo;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院基本信息
 */
public class HosIndexActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * HmUid, ISVIP and GDDH start from the code-value store and are replaced by the loaded
	 * hospital model in onPostExecute; the grid branch, phone click and comment target all read
	 * them.
	 */
	private int HmUid;
	private int ISVIP;
	private String GDDH;// 固定电话

	private Button btnNav;
	private ImageButton btnBack;
	private WebImageView txtPhoto;
	private TextView txtHosName;
	private TextView btnPhone;// 咨询热线
	private Context context;
	private GridView gridView;// 参数设置

	private LinearLayout ll_loading;
	/**
	 * Message codes for the handler's what field; each names the UI update that a background
	 * thread asks for.
	 */
	private final int ADV = 2;
	private final int COLLECT_SC = 5;
	private final int COLLECT_IS_SC = 4;
	private final int COLLECT_END_ADD = 6;
	private final int HOS_LOGO = 7;
	private final int HOS_LOGO_CACHE = 8;
	private final int HOS_LOGO_NET_WORK = 9;

	private ProgressDialog mypDialog; // 进度条

	private LayoutInflater inflater = null;
	private int HOSID;
	/**
	 * Static, so it is shared by every instance of this activity; setAdapterMain replaces it
	 * before the adapter reads it.
	 */
	private static List<GvItem> gvList = null;
	private String HOSNAME;

	private CollectModel collectModel = null;
	private CollectService collectService = null;

	private AdvService advService = null;
	private AdvModel advModel = null;

	private HosInfoModel hosInfoModel = new HosInfoModel();
	private CodesService codesService = new CodesService();
	private SpreadHosModel seHosModel;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; zero until then.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_index);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("医院首页");
		context = this;
		// 获取全局变量
		HOSID = Integer.parseInt(codesService.getModel("HOSID").getCodeValue());
		HOSNAME = codesService.getModel("HOSNAME").getCodeValue();
		HmUid = Integer.parseInt(codesService.getModel("HMUID").getCodeValue());
		ISVIP = Integer.parseInt(codesService.getModel("HOSVIP").getCodeValue());
		GDDH = codesService.getModel("GDDH").getCodeValue();

		// 获取控件
		ll_loading = (LinearLayout) findViewById(R.id.loading);
		// Loading view stays visible until one of the three logo message cases hides it.
		ll_loading.setVisibility(View.VISIBLE);
		txtPhoto = (WebImageView) findViewById(R.id.txtPhoto);

		collectService = new CollectService();
		advService = new AdvService();
		advModel = new AdvModel();

		gvList = new ArrayList<GvItem>();
		btnPhone = findTextView(R.id.txt_phone);
		btnPhone.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		btnBack = findImageButton(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnNav = findButton(R.id.btnNav);
		btnNav.setOnClickListener(this);
		// The tag holds the collect state: "0" means not collected and "1" collected; onClick
		// reads it to choose add or cancel.
		btnNav.setTag("0");
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置圆形进度条
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);// 设置进度条是否为不明确
		mypDialog.setCancelable(true);// 设置进度条是否可以按退回键取消

		// Kept for onKeyDown, which exits the app only when this hospital is the spread hospital.
		seHosModel = new SpreadHosService().getSpreadHos();

		// Starts the collect check and hospital load off the UI thread; results come back as
		// handler messages.
		new LoadDataTask().execute();
		SelvaNoUpdate mUpdate = new SelvaNoUpdate(context);
		mUpdate.Update();// 方法用于程序的自动更新
	}

	// 设置头部
	public void setHosName() {
		// The name is split only when it is too long or marked, and then shown smaller at size 20.
		txtHosName = findTextView(R.id.txtHosName);
		String name = HOSNAME;

		// 名称中含[br]时在该处换行，否则超过8个字符时在第8个字符后换行
		if (name != null && name.indexOf("[br]") != -1) {
			txtHosName.setText(Html.fromHtml(name.replace("[br]", "<br/>")));
			txtHosName.setTextSize(20);
		} else if (name != null && name.length() <= 8) {
			txtHosName.setText(name);
		} else if (name != null && name.length() > 8) {
			// Example: a 10-character name "ABCDEFGHIJ" becomes "ABCDEFGH<br/>IJ", because the
			// break is appended after index 7. A name of exactly 8 characters takes the plain
			// branch, and a null name leaves the text unchanged.
			char[] c = name.toCharArray();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.length; i++) {
				sb.append(c[i]);
				if (i == 7)
					sb.append("<br/>");
			}
			txtHosName.setText(Html.fromHtml(sb.toString()));
			txtHosName.setTextSize(20);
		}
	}

	/**
	 * Runs on the UI thread and applies the results posted by getAdv, LoadDataTask, addCollect and
	 * cancelCollect.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 取消收藏成功
			case COLLECT_SC:
				btnNav.setBackgroundResource(R.drawable.collect_nav);
				btnNav.setTag("0");
				mypDialog.cancel();
				Utils.showToast("取消收藏成功！");
				break;
			// 收藏结束
			case COLLECT_END_ADD:
				btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
				btnNav.setTag("1");
				mypDialog.cancel();
				Utils.showToast("收藏成功！");
				break;

				// 是否收藏
			case COLLECT_IS_SC:
				// collectModel is non-null only when a local collect record for this hospital was
				// found, so the button then switches to its cancel drawable and tag "1".
				if (collectModel != null) {
					btnNav.setBackgroundResource(R.drawable.collect_nav_qx);
					btnNav.setTag("1");
				}
				break;
			// 广告
			case ADV:
				// advModel is replaced by the worker thread in getAdv before this message is
				// posted.
				btnPhone.setBackgroundDrawable(advModel.getDrawableImg());
				btnPhone.setVisibility(View.VISIBLE);
				break;
			// 图片
			case HOS_LOGO:
				// Used when the model came from the network: it builds the grid, loads the logo or
				// a default image, fades it in over one second, then hides the loading view.
				setAdapterMain();
				if (hosInfoModel != null
						&& hosInfoModel.getHosmobilelogo() != null
						&& hosInfoModel.getHosmobilelogo().trim().length() > 0) {
					txtPhoto.setImageWithURL(
							BMapApiDemoApp.context,
							hosInfoModel.getHosmobilelogo().replace("/images",
									"http://images.hospital-media.example"));
				} else {
					txtPhoto.setBackgroundResource(R.drawable.hos_logo);
				}
				AlphaAnimation va = new AlphaAnimation(0, 1);
				va.setDuration(1000);
				txtPhoto.startAnimation(va);

				ll_loading.setVisibility(View.GONE);
				break;
			// 图片
			case HOS_LOGO_CACHE:
				// Same as HOS_LOGO but for a locally stored model, without the fade-in.
				setAdapterMain();
				if (hosInfoModel != null
						&& hosInfoModel.getHosmobilelogo() != null
						&& hosInfoModel.getHosmobilelogo().trim().length() > 0) {
					txtPhoto.setImageWithURL(
							BMapApiDemoApp.context,
							hosInfoModel.getHosmobilelogo().replace("/images",
									"http://images.hospital-media.example"));
				} else {
					txtPhoto.setBackgroundResource(R.drawable.hos_logo);
				}
				ll_loading.setVisibility(View.GONE);
				break;
			// 图片
			case HOS_LOGO_NET_WORK:
				// Sent only when no local model exists and the network is down; it shows the
				// default logo and builds the grid from the onCreate values.
				setAdapterMain();
				txtPhoto.setBackgroundResource(R.drawable.hos_logo);
				if(hosInfoModel != null) {
					txtHosName.setText(hosInfoModel.getHosName());
				}
				ll_loading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the advert on a new thread only when the network is available; the drawable is
	 * applied later on the UI thread through the ADV message.
	 */
	public void getAdv() {
		new Thread(new Runnable() {
			public void run() {
				if (NetWork.IsNetWorkAvailable()) {
					advModel = advService.GetAdv();
					handler.obtainMessage(ADV).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_phone:
			// VIP
			if (ISVIP > 0) {
				callPhone();
			}
			// 广告
			else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(advModel.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		case R.id.btnback:
			getBack();
			break;
		case R.id.btnNav:
			// Tag "1" means already collected, so the tap cancels; any other tag adds.
			if (btnNav.getTag().toString().equals("1")) {
				cancelCollect();
			} else {
				addCollect();
			}
			break;
		}
	}

	public void getBack() {
		Intent intent = new Intent(this, MainTopLeftDialogActivity.class);
		// The hosIndex extra tells MainTopLeftDialogActivity it was opened from this screen.
		intent.putExtra("hosIndex", 1);
		startActivity(intent);
	}

	/**
	 * Picks the grid list by membership. With HmUid 0 it uses the non-VIP list plus an advert.
	 * With a member uid and ISVIP > 0 it uses the VIP list and shows the hotline. With a member
	 * uid and ISVIP 0, for example HmUid 5, it uses the standard list plus an advert.
	 */
	public void setAdapterMain() {
		setHosName();
		// 非VIP
		if (HmUid == 0) {
			// 缓存
			gvList = DataCacheManager.getCatheHosNoVip();
			// 广告
			getAdv();
			btnPhone.setText("");
		} else {
			// VIP
			if (ISVIP > 0) {
				gvList = DataCacheManager.getCacheHosVip();
				btnPhone.setText("咨询热线：" + GDDH);
				btnPhone.setVisibility(View.VISIBLE);
			} else {
				gvList = DataCacheManager.getCacheHos();
				// 广告
				getAdv();
				btnPhone.setText("");
			}
		}
		// The adapter reads the static gvList, so the list must be assigned before this line.
		gridView.setAdapter(new GvAapter());
		gridView.setOnItemClickListener(this);
	}

	// 是否收藏
	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			collectModel = collectService.getLocalModel(HOSID, 1);
			handler.obtainMessage(COLLECT_IS_SC).sendToTarget();

			// 查询本地实体
			hosInfoModel = new HosInfoService().getLocalModel(HOSID);
			// Three outcomes: no local model and no network posts HOS_LOGO_NET_WORK and returns
			// "error"; no local model with network fetches it and posts HOS_LOGO; a local model
			// posts HOS_LOGO_CACHE.
			if (hosInfoModel == null) {
				if (!NetWork.IsNetWorkAvailable()) {
					handler.obtainMessage(HOS_LOGO_NET_WORK).sendToTarget();
					return "error";
				}
				hosInfoModel = new HosInfoService().getModel(HOSID);
				handler.obtainMessage(HOS_LOGO).sendToTarget();
			} else {
				handler.obtainMessage(HOS_LOGO_CACHE).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs after doInBackground, so handler messages posted there may be handled before
			// these fields are overwritten.
			if (hosInfoModel != null) {
				HmUid = hosInfoModel.getHmUid();
				ISVIP = hosInfoModel.getHosvip();
				GDDH = hosInfoModel.getGDDH();
			}
			super.onPostExecute(result);
		}
	}

	// 添加收藏
	public void addCollect() {
		// The dialog is shown first and cancelled in every branch that ends without starting the
		// save thread.
		mypDialog.show();
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(BMapApiDemoApp.context.getString(
					R.string.network_error));
			mypDialog.cancel();
		} else if (HOSNAME.length() == 0) {
			Utils.showToast(BMapApiDemoApp.context.getString(
					R.string.network_error));
			mypDialog.cancel();
		} else if (Utils.getUserId() == 0) {
			mypDialog.cancel();
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("back", "HosIndexActivity");
			startActivity(intent);
			finish();
		} else {
			new Thread(new Runnable() {
				public void run() {
					CollectModel model = new CollectModel();
					model.setTitle(HOSNAME);
					model.setType(1);
					model.setObjectId(HOSID);
					model.setUserId(Utils.getUserId());
					model.setHosId(HOSID);
					// save returns the new record's id, which is stored in the model and kept in
					// collectModel so cancelCollect can delete it by id.
					model.setId(collectService.save(model));
					collectModel = model;
					handler.obtainMessage(COLLECT_END_ADD).sendToTarget();
				}
			}).start();
		}
	}

	// 取消收藏
	public void cancelCollect() {
		mypDialog.show();
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(BMapApiDemoApp.context.getString(
					R.string.network_error));
			mypDialog.cancel();
		} else {
			new Thread(new Runnable() {
				public void run() {
					// Deletes by the id of the collect record found at load or saved by
					// addCollect.
					collectService.delete(collectModel.getId());
					handler.obtainMessage(COLLECT_SC).sendToTarget();
				}
			}).start();
		}

	}

	// 拨打电话
	public void callPhone() {
		if (GDDH != null) {
			Uri uri = Uri.parse("tel:" + GDDH);
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every section needs the network, so nothing opens while offline.
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(BMapApiDemoApp.context.getString(
					R.string.network_error));
		} else {
			// Items are matched by their display name; the names are distinct, so at most one
			// branch below starts an activity.
			GvItem gvitem = (GvItem) gvList.get(position);
			// 医院介绍
			if (gvitem.getName().equals("医院介绍")) {
				Intent intent = new Intent(this, HosInfoActivity.class);
				intent.putExtra("HOSID", HOSID);
				startActivity(intent);
			}
			// 联系方式
			if (gvitem.getName().equals("联系方式")) {
				Intent intent = new Intent(this, HosContactActivity.class);
				intent.putExtra("HOSID", HOSID);
				startActivity(intent);
			}
			// 挂号咨询
			if (gvitem.getName().equals("挂号咨询")) {
				Intent intent = new Intent(this, HosReserveReferActivity.class);
				intent.putExtra("HOSID", HOSID);
				if (hosInfoModel != null) {
					intent.putExtra("SWT", hosInfoModel.getHosZXLink()); // 在线咨询
				}
				startActivity(intent);
			}
			// 医院专家
			if (gvitem.getName().equals("医院专家")) {
				Intent intent = new Intent(this, HosExpertActivity.class);
				intent.putExtra("HOSID", HOSID);
				startActivity(intent);
			}
			// 医院荣誉
			if (gvitem.getName().equals("医院荣誉")) {
				Intent intent = new Intent(this, HosImageListActivity.class);
				intent.putExtra("HOSID", HOSID);
				intent.putExtra("imagetype", 2);
				intent.putExtra("imagename", "医院荣誉");
				startActivity(intent);
			}
			// 医院环境
			if (gvitem.getName().equals("医院环境")) {
				Intent intent = new Intent(this, HosImageListActivity.class);
				intent.putExtra("HOSID", HOSID);
				intent.putExtra("imagetype", 1);
				intent.putExtra("imagename", "医院环境");
				startActivity(intent);
			}
			// 用户评价
			if (gvitem.getName().equals("用户评价")) {
				// 判断是不是VIP
				Intent intent = null;
				// is vip
				if (ISVIP > 0 || HmUid > 0) {
					intent = new Intent(this, HosCommentActivity.class);
				} else {
					intent = new Intent(this, HosCommentListActivity.class);
				}
				intent.putExtra("HOSNAME", HOSNAME);
				intent.putExtra("HOSID", HOSID);
				startActivity(intent);
			}
			// 就医经验
			if (gvitem.getName().equals("就医经验")) {
				Intent intent = new Intent(this, HosExperienceActivity.class);
				intent.putExtra("HOSID", HOSID);
				intent.putExtra("HOSNAME", HOSNAME);
				intent.putExtra("HmUid", HmUid);
				startActivity(intent);
			}
			// 感谢信
			if (gvitem.getName().equals("感谢信")) {
				Intent intent = new Intent(this, HosLetterActivity.class);
				intent.putExtra("HOSID", HOSID);
				intent.putExtra("HOSNAME", HOSNAME);
				startActivity(intent);
			}
			// 就医指南
			if (gvitem.getName().equals("就医指南")) {
				Intent intent = new Intent(this, HosDoctorGuideActivity.class);
				// Extra key spelling differs per target activity ("hosid", "HosId", "HOSID") and
				// must match what each target reads.
				intent.putExtra("hosid", HOSID); // 医院ID
				intent.putExtra("HOSNAME", HOSNAME); // 医院名称
				intent.putExtra("GDDH", GDDH); // 咨询热线
				startActivity(intent);
			}
			// 健康问答
			if (gvitem.getName().equals("健康问答")) {
				Intent intent = new Intent(this, HosQuestionListActivity.class);
				intent.putExtra("HosName", HOSNAME); // 医院名称
				intent.putExtra("HosId", HOSID); // 医院ID
				intent.putExtra("HmUid", HmUid);
				startActivity(intent);
			}
		}
	}

	// 退回首页，如果是推广医院，则退出程序。
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The double-press exit applies only to the spread hospital; every other hospital
			// simply goes back.
			if (seHosModel != null && seHosModel.getHosId() == HOSID) {
				// Example: with mExitTime 0, a press at 10000 ms gives 10000 > 2000, so it shows
				// the toast and records 10000; a press at 11500 ms gives 1500, so the app exits.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Utils.showToast("再按一次返回键退出掌上淘医");
					mExitTime = System.currentTimeMillis();
					return false;
				} else {
					// The auto data service is stopped only when getIsFirst(3) returns true.
					if (new VersionService().getIsFirst(3)) {
						stopService(new Intent(this, DataAutoService.class));
					}
					try {
						AppManager.getAppManager().AppExit(this);
						// On SDK levels above 7 the home screen is brought up; older levels use
						// restartPackage, before the process is killed.
						if (PhoneInfo.getAndroidSDK() > 7) {
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
						} else {
							ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							activityMgr.restartPackage(getPackageName());
						}
						android.os.Process
								.killProcess(android.os.Process.myPid());
						System.exit(0);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 退回前一窗体
			onBackPressed();
		}
		return false;
	}

	// 宫格菜单适配器
	public class GvAapter extends BaseAdapter {
		/**
		 * Sets the outer activity's inflater, which getView uses for new rows.
		 */
		public GvAapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		public int getCount() {
			return gvList.size();
		}

		public Object getItem(int position) {
			return gvList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, otherwise inflates the item layout. It sets the
		 * icon from the item's drawable resource id and the label from its name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (RelativeLayout) inflater.inflate(
						R.layout.gridview_item, null);
			}
			WebImageView iv = (WebImageView) convertView
					.findViewById(R.id.ItemImage);
			GvItem gi = gvList.get(position);
			iv.setBackgroundResource(gi.getTp());
			TextView tv = (TextView) convertView.findViewById(R.id.ItemText);
			tv.setText(gi.getName());
			return convertView;
		}
	}

}
