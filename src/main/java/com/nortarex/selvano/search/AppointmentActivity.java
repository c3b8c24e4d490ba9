/*
 * Drives a step-by-step appointment picker: the user chooses an area, then a department, a
 * hospital and optionally a doctor, each in a child screen opened with startActivityForResult.
 * onActivityResult stores each returned id, and a changed area, department or hospital clears the
 * later choices. Choosing a doctor triggers a POST that fetches that doctor's full record, which
 * Gson parses. The register button then passes the chosen ids and names to the booking-date
 * screen. A fixed row of three recommended doctors is shown alongside, and each opens that
 * doctor's detail screen.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.nortarex.model.Doctor;
import com.nortarex.model.Hospital;
import com.nortarex.model.Province;
import com.nortarex.myview.CircleImageView;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 预约挂号选择医生
 */
public class AppointmentActivity extends BaseActivity{

	private RelativeLayout rlDoctor;
	private TextView tvAddress,tvDepartment,tvHospital,tvDoctor,tvRecommendType,tvDoc1,tvDoc2,tvDoc3;
	/**
	 * A value of 0 means nothing is chosen yet; onClick checks ksid and hospid against 0 to block
	 * the hospital, doctor and register steps.
	 */
	private int areaid,hospid,ksid,docid;//选中的省市id,医院id，科室id,医生id
	/**
	 * All start at 0 and hold the previous selection; onActivityResult compares each new id with
	 * these to decide whether to clear the choices that depend on it.
	 */
	private int mareaid,mhospid,mksid;//记录上次选择的省市id,医院id，科室id
	private Hospital hospital;
	private Doctor doctor;
	/**
	 * Filled by getDocData with exactly three entries, and the llDoc1 to llDoc3 clicks read
	 * indexes 0 to 2, so the list must keep at least three items.
	 */
	private List<Doctor> doctors;
	private CircleImageView rvDoc1,rvDoc2,rvDoc3;
	private FinalBitmap fb;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.appointment_lay);
	}

	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText("预约医生");
		rlDoctor = (RelativeLayout) findViewById(R.id.rlDoctor);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvRecommendType = (TextView) findViewById(R.id.tvRecommendType);
		rvDoc1 = (CircleImageView) findViewById(R.id.rvDoc1);
		rvDoc2 = (CircleImageView) findViewById(R.id.rvDoc2);
		rvDoc3 = (CircleImageView) findViewById(R.id.rvDoc3);
		tvDoc1 = (TextView) findViewById(R.id.tvDoc1);
		tvDoc2 = (TextView) findViewById(R.id.tvDoc2);
		tvDoc3 = (TextView) findViewById(R.id.tvDoc3);
		getIntent().getStringExtra("type");
		
	}

	@Override
	protected void initData() {
		// areaid is seeded from the application's current province, so hospital and doctor
		// searches have an area even if the address picker is never opened; mareaid stays 0 here.
		Province province = MyAppliction.getProvince();
		String locationCtiy = province.getProvinceName();
		areaid = province.getId();
		// A province without a name falls back to the prompt text.
		if(locationCtiy != null){
			tvAddress.setText(locationCtiy);
		}else{
			tvAddress.setText("选择地区");
		}
		
		fb = FinalBitmap.create(this);// 初始化FinalBitmap模块
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
		
		getDocData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode, whose values 1 to 4 mirror the request codes used in onClick;
		// a cancelled child returns 0, which falls to default, so data is not read in that case.
		switch (resultCode) {
		case 1:
			areaid = data.getIntExtra("areaid", 0);
			if(data.getStringExtra("areaName") != null){
				tvAddress.setText(data.getStringExtra("areaName"));
			}
			// Example: mareaid is 0 and the user picks area 5, so hospital and doctor are reset
			// and mareaid becomes 5; picking area 5 again keeps them.
			if(mareaid != areaid){
				hospid = 0;
				tvHospital.setText("选择医院");
				docid = 0;
				tvDoctor.setText("选择医生");
			}
			mareaid = areaid;
			break;

		case 2:
			ksid = data.getIntExtra("ksid", 0);
			if(data.getStringExtra("departmentName") != null){
				tvDepartment.setText(data.getStringExtra("departmentName"));
			}
			// A missing ksid extra yields 0, which also resets hospital and doctor, even when
			// mksid is 0 as well.
			if(ksid == 0 || ksid != mksid){
				hospid = 0;
				tvHospital.setText("选择医院");
				docid = 0;
				tvDoctor.setText("选择医生");
			}
			mksid = ksid;
			break;
			
		case 3:
			hospital = (Hospital) data.getSerializableExtra("hospital");
			hospid = hospital.getHosp_id();

			tvHospital.setText(hospital.getHosp_name());
			// Changing the hospital clears only the doctor; area and department stay.
			if(mhospid != hospid){
				docid = 0;
				tvDoctor.setText("选择医生");
			}
			mhospid = hospid;
			break;

		case 4:
			// The picker's doctor object is replaced by the server record in initDocData; docid
			// and the doctor label change only when that request succeeds.
			doctor = (Doctor) data.getSerializableExtra("doctor");
			initDocData();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	void initDocData(){
		// The plain params are serialized with toString, passed through DesUtil.getParam, and sent
		// as the single "param" field of the POST.
		AjaxParams params = new AjaxParams();
		params.put("action", "docinfo");
		params.put("docid", "" + doctor.getDoc_id());
		// Requires the application's user param to be set, since its id is read directly.
		params.put("userid", "" + ((MyAppliction) getApplication()).getUserParam().getId());
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		FinalHttp fh = new FinalHttp();
		fh.post("http://doctorapi.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				ProgressUtil.showCustomProgrssDialog(context);
						
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				ProgressUtil.hideCustomProgressDialog();
				AbToastUtil.showToast(context, "初始化医生信息出错,请重新选择！");
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.e("cai", ">>>" + t.toString());
				ProgressUtil.hideCustomProgressDialog();
				Gson gson = new Gson();
				// The response body is parsed as one Doctor JSON object; Integer.parseInt throws
				// NumberFormatException if doc_id is not numeric.
				doctor = gson.fromJson(t.toString(), Doctor.class);
				docid = Integer.parseInt(doctor.getDoc_id());
				tvDoctor.setText(doctor.getDoc_name());
				super.onSuccess(t);
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAddress:
			Intent intentAddress = new Intent(AppointmentActivity.this,AddressActivity.class);
			startActivityForResult(intentAddress, 1);
			break;
			
		case R.id.rlDepartment:
			Intent intentDepartment = new Intent(AppointmentActivity.this,DepartmentActivity.class);
			startActivityForResult(intentDepartment, 2);
			break;
			
		case R.id.rlHospital:
			// The hospital list depends on the department, so it is required first; the area is
			// passed along as a filter too.
			if(ksid == 0){
				Toast.makeText(this, "请选择科室", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentHospital = new Intent(AppointmentActivity.this,HospitalActivity.class);
			intentHospital.putExtra("areaid", areaid);
			intentHospital.putExtra("ksid", ksid);
			startActivityForResult(intentHospital, 3);
			break;
			
		case R.id.rlDoctor:
			if(hospid == 0){
				Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentDoctor = new Intent(AppointmentActivity.this,DoctorActivity.class);
			intentDoctor.putExtra("areaid", areaid);
			intentDoctor.putExtra("ksid", ksid);
			intentDoctor.putExtra("hospid", hospid);
			intentDoctor.putExtra("hospName", tvHospital.getText().toString());
			startActivityForResult(intentDoctor, 4);
			break;
			
		case R.id.btnRegistered:
			// Booking needs a hospital, but a doctor is optional.
			if(hospid == 0){
				Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentApp = new Intent(this,AppointmentDateActivity.class);
			// With a doctor chosen, a doctor booking is sent and the hospital label is written
			// into the doctor's hosp_dept_name; otherwise the hospital object is sent. Both paths
			// add the hospital and department ids and names below.
			if(docid != 0){
				intentApp.putExtra("type", "doctor");
				intentApp.putExtra("docid", docid+ "");
				doctor.setHosp_dept_name(tvHospital.getText().toString());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("doctor",doctor);
				intentApp.putExtras(mBundle);
			}else{
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("hospital",hospital);
				intentApp.putExtras(mBundle);
			}
			intentApp.putExtra("hospid", hospid);
			intentApp.putExtra("deptid", ksid);
			intentApp.putExtra("hospName", tvHospital.getText().toString());
			intentApp.putExtra("deptName", tvDepartment.getText().toString());
			startActivity(intentApp);
			break;
			
		case R.id.llDoc1:
			// Indexes 0, 1 and 2 match the order in which getDocData adds the doctors.
			Intent intentDoc1 = new Intent(context, DoctorInfoActivity.class);
			intentDoc1.putExtra("docid", doctors.get(0).getDoc_id());
			intentDoc1.putExtra("docName", doctors.get(0).getDoc_name());
			startActivity(intentDoc1);
			break;
		case R.id.llDoc2:
			Intent intentDoc2 = new Intent(context, DoctorInfoActivity.class);
			intentDoc2.putExtra("docid", doctors.get(1).getDoc_id());
			intentDoc2.putExtra("docName", doctors.get(1).getDoc_name());
			startActivity(intentDoc2);
			break;
		case R.id.llDoc3:
			Intent intentDoc3 = new Intent(context, DoctorInfoActivity.class);
			intentDoc3.putExtra("docid", doctors.get(2).getDoc_id());
			intentDoc3.putExtra("docName", doctors.get(2).getDoc_name());
			startActivity(intentDoc3);
			break;
			
		case R.id.btnRight:
			Intent intent = new Intent(this, IntroduceActivity.class);
			intent.putExtra("title", "预约挂号");
			intent.putExtra("function", "掌上淘医预约挂号服务");
			intent.putExtra("content", "掌上淘医预约挂号服务是由示例站点健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");
			intent.putExtra("url", "http://registration.example");
			startActivity(intent);
			break;
		}
		// Runs after every handled or unknown id, but the toast branches return early and skip it.
		super.onClick(v);
	}
	
	//3个推荐医生的假数据
	private void getDocData(){
		doctors = new ArrayList<Doctor>();
		doctors.add(new Doctor("11718", "张明", "http://images.example/doctor_new/baseinfo/201506/20150601050633.jpg"));
		doctors.add(new Doctor("7289", "李华", "http://images.example/dpic/ask/201503/20150331100300.png"));
		doctors.add(new Doctor("6151", "赵敏", "http://images.example/dpic/ask/201503/20150331110357.png"));
		
		// Each label and image uses the same index as its llDoc click handler, so the three must
		// stay in step.
		tvDoc1.setText(doctors.get(0).getDoc_name());
		tvDoc2.setText(doctors.get(1).getDoc_name());
		tvDoc3.setText(doctors.get(2).getDoc_name());
		
		AbImageLoader.getInstance(this).display(rvDoc1, doctors.get(0).getDoc_pic());
		AbImageLoader.getInstance(this).display(rvDoc2, doctors.get(1).getDoc_pic());
		AbImageLoader.getInstance(this).display(rvDoc3, doctors.get(2).getDoc_pic());
	}

}
