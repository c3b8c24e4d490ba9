/*
 * Shows a hospital's guide page. onCreate reads the hosid extra, loads the locally stored
 * HosInfoModel for it, fills the address, hotline, email and website views, and remembers the
 * website as hosUrl. onClick routes taps: the website text opens hosUrl in a browser, the two
 * buttons open the bus-route or map screens using fields of the same model, and back opens
 * MainTopLeftDialogActivity. The click handlers read hosid and hosInfoModel, which onCreate sets.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

public class HosDoctorGuideActivity extends MyBaseActivity implements
		View.OnClickListener {
	private ImageButton btnback; // 返回
	private TextView tv_hos_address; // 地址
	private TextView tv_hos_jkrx;// 健康热线
	private TextView tv_hos_email;// 医院邮箱
	private TextView tv_hos_www;// 医院网址
	private Button btnBusMap; // 地图路线
	private Button btnBusRoute; // 乘车路线

	private HosInfoService hosInfoService = new HosInfoService();
	private int hosid;
	private HosInfoModel hosInfoModel;
	private String hosUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_doctor_guide);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		tvNav.setText("就医指南");

		tv_hos_address = (TextView) this
				.findTextView(R.id.tv_hos_with_the_gride_address);
		tv_hos_jkrx = (TextView) this
				.findTextView(R.id.tv_hos_with_the_gride_jkrx);
		tv_hos_email = (TextView) this
				.findTextView(R.id.tv_hos_with_the_gride_yyyx);
		tv_hos_www = (TextView) this
				.findTextView(R.id.tv_hos_with_the_gride_yywz);
		tv_hos_www.setOnClickListener(this);

		btnback = (ImageButton) this.findViewById(R.id.btnback);
		btnback.setOnClickListener(this);

		btnBusMap = this.findButton(R.id.btn_hos_with_the_gride_czlx);
		btnBusMap.setOnClickListener(this);

		btnBusRoute = this.findButton(R.id.btn_hos_with_the_gride_cclx);
		btnBusRoute.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// A missing hosid defaults to 0, and that value is still used for the local lookup.
		hosid = extras.getInt("hosid", 0);// 获取Intent传递参数！
		hosInfoModel = hosInfoService.getLocalModel(hosid);
		// If no local model is found, the text views keep their layout contents and hosUrl is not
		// assigned.
		if (hosInfoModel != null) {
			tv_hos_address.setText(hosInfoModel.getHosAddress());
			tv_hos_jkrx.setText(hosInfoModel.getHosTelephone());
			tv_hos_email.setText(hosInfoModel.getHosEmail());

			// A stored URL that is absent or eight characters or shorter is replaced by a link
			// built from the hospital id plus 10000. For example, hosId 25 gives a path ending in
			// h10025/.
			if (hosInfoModel.getHosNetUrl() == null
					|| hosInfoModel.getHosNetUrl().length() <= 8) {
				tv_hos_www.setText(Html.fromHtml("<a href=\""
						+ "http://yyk.hosinfo.example/h" + (hosInfoModel.getHosId() + 10000)
						+ "/\">" + "http://yyk.hosinfo.example/h" + (hosInfoModel.getHosId() + 10000)
						+ "/</a>"));
				hosUrl = "http://yyk.hosinfo.example/h" + (hosInfoModel.getHosId() + 10000)
						+ "/";
			} else {
				tv_hos_www.setText(Html.fromHtml("<a href=\""
						+ hosInfoModel.getHosNetUrl() + "\">"
						+ hosInfoModel.getHosNetUrl() + "</a>"));
				// The same string is used as the visible link text and later as the URL opened on
				// click.
				hosUrl = hosInfoModel.getHosNetUrl();
			}
		}
		
		this.setLoadGoneView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hos_with_the_gride_yywz:
			Utils.openBrowserUrl(this, hosUrl);
			break;
		case R.id.btn_hos_with_the_gride_cclx:
			getBusRoute();
			break;
		case R.id.btn_hos_with_the_gride_czlx:
			getBusMap();
			break;
		// Back does not finish this activity. It starts the dialog activity with hosIndex 1 and
		// the hospital id under the key HOSID.
		case R.id.btnback:
			Intent intent = new Intent(HosDoctorGuideActivity.this,
					MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			intent.putExtra("HOSID", hosid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void getBusRoute() {
		// Without a model there is no route text to pass, so only a toast is shown.
		if (hosInfoModel == null) {
			Utils.showToast("该医院暂时无法查找路线");
			return;
		}
		Intent intent = new Intent(HosDoctorGuideActivity.this,
				HosBusRouteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("route", hosInfoModel.getHosBusRoute());
		bundle.putInt("HOSID", hosid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void getBusMap() {
		// The network check comes first, so with no network the model fields are never read.
		if (!NetWork.IsNetWorkAvailable()) {
			Utils.showToast(getString(R.string.network_error));
		} else {
			String jwd = hosInfoModel == null ? null : hosInfoModel.getHosMapUrl();
			// The map field is split on '|'. The first two parts are joined with a comma as jwd,
			// and an optional third part is sent as Content. For example, "a|b|c" sends jwd "a,b"
			// and Content "c". With fewer than two parts only a toast is shown.
			if (jwd != null && jwd.contains("|")) {
				String[] jwds = jwd.split("\\|");
				if (jwds.length >= 2) {
					Intent intent = new Intent(HosDoctorGuideActivity.this,
							HosMapActivity.class);
					intent.putExtra("HOSID", hosid);
					intent.putExtra("HOSNAME", hosInfoModel.getHosName());
					intent.putExtra("GDDH", hosInfoModel.getGDDH());
					intent.putExtra("jwd", jwds[0] + "," + jwds[1]);
					if (jwds.length >= 3) {
						intent.putExtra("Content", jwds[2]);
					}
					startActivity(intent);
				} else {
					Utils.showToast("该医院暂时无法查找路线");
				}
			} else {
				Utils.showToast("该医院暂时无法查找路线");
			}
		}
	}
}
