/*
 * Shows a followed hospital using the doctor page layout, with btnChat relabelled as a micro-site
 * link and btnQue as the expert team. The hospital arrives as the "hospital" intent extra, which
 * the hospital list sets, and no request is made. onClick reads that object to open the hospital
 * profile, its web site, its doctor list or a news page, or to confirm and place a phone call,
 * while booking only shows a notice.
 */
package com.nortarex.selvano.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.model.Hospital;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.search.DoctorFragmentActivity;
import com.nortarex.selvano.search.HospitalInfoActivity;
import com.selvano.R;

public class FusHospitalActivity extends BaseActivity {
	private Hospital hospital;
	@Override
	protected void setContentView() {
		setContentView(R.layout.fus_doc);
	}
	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnChat)).setText("微网站");
		((Button) findViewById(R.id.btnQue)).setText("专家团队");
	}

	@Override
	protected void initData() {
		// The click handlers read hospital directly, so any launch must supply this extra.
		hospital=(Hospital) getIntent().getSerializableExtra("hospital");
		if(hospital!=null){
			tvTitle.setText(hospital.getHosp_name());
		}
	}

	@Override
	public void onClick(View view) {
		Intent intentUrl ;
		switch (view.getId()) {
		case R.id.btnRight:
			Intent intet = new Intent(context, HospitalInfoActivity.class);
			intet.putExtra("hospid", hospital.getHosp_id());
			intet.putExtra("hospName", hospital.getHosp_name());
			FusHospitalActivity.this.startActivity(intet);
			break;
		case R.id.btnChat://微网站
			// An empty site URL shows a toast and returns before super.onClick.
			if(AbStrUtil.isEmpty(hospital.getHosp_url())){
				AbToastUtil.showToast(context, "该医院没有微网站");
				return ;
			}
			 intentUrl = new Intent(FusHospitalActivity.this, WebActivity.class);
			intentUrl.putExtra("title", hospital.getHosp_name());
			intentUrl.putExtra("url",hospital.getHosp_url());
			startActivity(intentUrl);
			break;
		case R.id.btnQue://专家团队

			Intent intentDoctor=new Intent(context,
					DoctorFragmentActivity.class);
			intentDoctor.putExtra("hospName",hospital.getHosp_name());
			intentDoctor.putExtra("hospid",hospital.getHosp_id());
			startActivity(intentDoctor);
			break;
		case R.id.btnCon:// 点击资讯
			String wapZx = hospital.getWap_zx();// 电商资讯
			// With no news URL of its own, the page falls back to a URL built from the hospital
			// id, e.g. id 57 gives .../yiyuan/57.html.
			if (AbStrUtil.isEmpty(wapZx))
				wapZx = "http://zixun.m.example/yiyuan/" + hospital.getHosp_id()
						+ ".html";
			intentUrl = new Intent(FusHospitalActivity.this, WebActivity.class);
			intentUrl.putExtra("title", hospital.getHosp_name());
			intentUrl.putExtra("url", wapZx);
			startActivity(intentUrl);
			break;
		case R.id.btnApp:// 挂号
			AbToastUtil.showToast(context, "该功能暂未开放，敬请期待");
			break;

		case R.id.btnPhone:// 打电话
			if(hospital.getTelephone_num()!=null&&!"".equals(hospital.getTelephone_num())){
			// Dials only after the dialog is confirmed; a null or empty number shows a toast and
			// returns before super.onClick.
			AbDialogUtil.showAlertDialog(context,
					"提示消息", "确认拨打以下电话吗？\n "+hospital.getTelephone_num(),
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							Intent intent = new Intent(
									"android.intent.action.CALL",
									Uri.parse("tel:" + hospital.getTelephone_num()));// 点击拨打电话，并跳转到拨打电话页面
							startActivity(intent);// 启动Activity
						}

						@Override
						public void onNegativeClick() {

						}
					});
			}else{
				AbToastUtil.showToast(context, "该医院没有联系电话");
				return;
			}
			break;
		default:
			break;
		}
		super.onClick(view);
	}
}
