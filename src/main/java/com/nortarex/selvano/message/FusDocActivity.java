/*
 * Shows a followed doctor's page. The doctor passed in the "doctor" intent extra titles the
 * screen, then initDocData posts an encoded docinfo request and replaces that object with the
 * server's record. onClick sends the header's right button and the action buttons to the doctor
 * profile, online questions, a news web page, appointment booking or a phone call, all reading the
 * shared doctor field. Every action is refused until that field carries both a user id and a
 * doctor id.
 */
package com.nortarex.selvano.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.nortarex.model.Doctor;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.search.AppointmentDateActivity;
import com.nortarex.selvano.search.DoctorInfoActivity;
import com.nortarex.selvano.search.QuestionOnlineAvtivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 项目名称：selvano
 * 类名称：FusDocActivity
 * 类描述：关注医生详情
 * 
 */
public class FusDocActivity extends BaseActivity {
	/**
	 * Holds the doctor, first from the intent extra and then from the parsed docinfo response;
	 * every click handler reads it.
	 */
	private Doctor doctor; 

	@Override
	protected void setContentView() {
		setContentView(R.layout.fus_doc);
	}
	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		doctor=(Doctor) getIntent().getSerializableExtra("doctor");
		if(doctor!=null){
			tvTitle.setText(doctor.getDoc_name());
		}
		// Runs after the intent extra is read, since the request takes its doc id from that
		// object.
		initDocData();
	}
	/**
	 * 获取初始化医生信息
	*/
	void initDocData(){
		AjaxParams params = new AjaxParams();
		params.put("action", "docinfo");
		params.put("docid", doctor.getDoc_id()+"");
		params.put("userid",((MyAppliction)getApplication()).getUserParam().getId()+"");
		AjaxParams paramsDes=new AjaxParams();
		// The plain action/docid/userid query string is encoded by DesUtil.getParam and sent as
		// the single "param" form field.
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		FinalHttp fh = new FinalHttp();
		Log.e("cai", "param>>>"+params.toString());
		Log.e("cai", "param>>>"+DesUtil.getParam(params.toString()));
		fh.post("http://api.example/DoctorApi.aspx", paramsDes,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						ProgressUtil.showCustomProgrssDialog(context);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ProgressUtil.hideCustomProgressDialog();
						AbToastUtil.showToast(context, "初始化医生信息出错！");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						Log.e("cai", ">>>"+t.toString());
						ProgressUtil.hideCustomProgressDialog();
						Gson gson = new Gson();
						// Replaces the whole object, so a field from the intent survives only if
						// the response carries it too.
						doctor = gson.fromJson(t.toString(),Doctor.class);
						super.onSuccess(t);
					}
				});
	}

	@Override
	public void onClick(View view) {
		// A doctor built from a message row has only its id and name set until the docinfo
		// response arrives, so a click in that window shows this toast and returns before
		// super.onClick.
		if(doctor==null||doctor.getUser_id()==null||doctor.getDoc_id()==null){
			AbToastUtil.showToast(context, "初始化医生信息失败！");
			return ;
		}
		Intent intent=null;
		switch (view.getId()) {
		case R.id.btnRight:
			intent = new Intent(context, DoctorInfoActivity.class);
			intent.putExtra("docid",doctor.getDoc_id());
			intent.putExtra("docName",doctor.getDoc_name());
			startActivity(intent);
			break;
		case R.id.btnChat:
			Toast.makeText(FusDocActivity.this, "暂无功能，敬请期待！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.btnQue:// 在线咨询
			intent = new Intent(context, QuestionOnlineAvtivity.class);
			intent.putExtra("docid", doctor.getDoc_id());
			startActivity(intent);
			break;
		case R.id.btnCon:// 点击资讯
			// With no e-commerce news URL, a page URL is built from the hospital id, e.g. hosp_id
			// 57 gives .../yiyuan/57.html.
			String wapZx = doctor.getE_commerce_wap();// 电商资讯
			if (AbStrUtil.isEmpty(wapZx))
				wapZx = "http://zixun.m.example/yiyuan/" + doctor.getHosp_id()
						+ ".html";
			intent = new Intent(FusDocActivity.this, WebActivity.class);
			intent.putExtra("title", doctor.getDoc_name());
			intent.putExtra("url", wapZx);
			startActivity(intent);
			break;
		case R.id.btnApp:// 挂号
			intent = new Intent(FusDocActivity.this,
					AppointmentDateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctor", doctor);
			// Takes the first non-empty comma-separated department id: ",12,34" splits to "",
			// "12", "34" and gives deptid 12. If no entry is non-empty, no deptid extra is set,
			// and a non-numeric entry makes Integer.valueOf throw.
			if(!TextUtils.isEmpty(doctor.getDept_c_id_many())){
				String[] depids = doctor.getDept_c_id_many().split(",");
				if (depids != null) {
					for(int i=0;i<depids.length;i++){
					if(!"".equals(depids[i])){
							intent.putExtra("deptid", Integer.valueOf(depids[i]));
						break;
					}
				}
				}
			}
			intent.putExtra("hospid",doctor.getHosp_id());
			intent.putExtra("hospName", doctor.getHosp_dept_name());
			intent.putExtra("type", "doctor");
			intent.putExtra("docid", doctor.getDoc_id());
			intent.putExtras(bundle);
			intent.putExtra("type", "doctor");
			startActivity(intent);
			break;
		case R.id.btnPhone:// 打电话
			if(doctor.getContacts_phone()!=null&&!"".equals(doctor.getContacts_phone())){
			// The call starts only after the user confirms in the dialog; ACTION_CALL dials the
			// tel: URI directly.
			AbDialogUtil.showAlertDialog(context,
					"提示消息", "确认拨打以下电话吗？\n "+doctor.getContacts_phone(),
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							Intent intent = new Intent(
									"android.intent.action.CALL",
									Uri.parse("tel:" + doctor.getContacts_phone()));// 点击拨打电话，并跳转到拨打电话页面
							startActivity(intent);// 启动Activity
						}

						@Override
						public void onNegativeClick() {

						}
					});
			}else{
				// Returning here skips super.onClick, as the guard above does.
				AbToastUtil.showToast(context, "该医生没有联系电话");
				return;
			}
			break;
		default:
			break;
		}
		// Passes every click that did not return early, including unmatched ids, on to
		// BaseActivity's handler.
		super.onClick(view);
	}
	
}
