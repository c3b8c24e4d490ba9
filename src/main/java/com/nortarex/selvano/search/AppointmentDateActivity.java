/*
 * Shows a booking screen for one doctor or one hospital department and loads that target's
 * appointment dates from a remote API into a list. initData reads the intent extras. If a "type"
 * extra is present, it fills the doctor header and builds department name and id lists from the
 * doctor's comma-separated fields; otherwise it shows the hospital header and hides the department
 * button. getAppointmentDate posts the DES-wrapped request and hands the parsed dates to the list
 * adapter. Picking a department in the dialog changes deptid and reloads the dates.
 */
package com.nortarex.selvano.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.adapter.AppointmentDateAdapter;
import com.nortarex.model.AppointmentDate;
import com.nortarex.model.Doctor;
import com.nortarex.model.Hospital;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.myview.SetHeightListView;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AppointmentDateActivity extends BaseActivity{
	private FinalBitmap fb;
	private ListView lvAppDate;
	private TextView tvHospital,tvDoc_name,tvPosition,tvDepartment,tvExpert_in,tvExpert,tvHospApp;
	private Button btnDepartment;
	private LinearLayout llDoc,llHos;
	private ImageView ivIcon,ivHospIcon;
	private AppointmentDateAdapter adapter;
	private List<AppointmentDate> appointmentDates;
	private Doctor doctor;
	private Hospital hospital;
	private String docid;
	String type;
	/**
	 * Both ids default to 0 when the intent lacks them. In doctor mode, a deptid of 0 means the
	 * doctor's first department id is used instead.
	 */
	private int hospid,deptid;
	/**
	 * departs and departsid are read at the same index by the dialog's click handler, so the name
	 * at a given position is expected to go with the id at that position.
	 */
	private List<String> departs = new ArrayList<String>();
	private List<String> departsid = new ArrayList<String>();
	private DepartsAdapter departsadapter;
	/**
	 * Holds the most recent department dialog so the item-click and close handlers can dismiss it.
	 */
	private Dialog reNameDialog;
	@Override
	protected void setContentView() {
		setContentView(R.layout.appointment_date);
	}

	@Override
	protected void initView() {
		tvTitle.setText("预约挂号");
		btnRight.setVisibility(View.VISIBLE);
		lvAppDate = (ListView) findViewById(R.id.lvAppDate);
		View view = LayoutInflater.from(context).inflate(R.layout.app_doc_head, null);
		llDoc = (LinearLayout) view.findViewById(R.id.llDoc);
		llHos = (LinearLayout) view.findViewById(R.id.llHos);
		ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		ivHospIcon = (ImageView) view.findViewById(R.id.ivHospIcon);
		
		tvDoc_name = (TextView) view.findViewById(R.id.tvDoc_name);
		tvPosition = (TextView) view.findViewById(R.id.tvPosition);
		tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
		tvHospital = (TextView) view.findViewById(R.id.tvHospital);
		tvExpert = (TextView) view.findViewById(R.id.tvExpert);
		tvExpert_in = (TextView) view.findViewById(R.id.tvExpert_in);
		tvHospApp = (TextView) view.findViewById(R.id.tvHospApp);
		btnDepartment = (Button) view.findViewById(R.id.btnDepartment);
		
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		view.setEnabled(false);
		lvAppDate.addHeaderView(view);
		adapter = new AppointmentDateAdapter(this);
		lvAppDate.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// initData relies on the header views and adapter that initView creates, so it writes into
		// them directly.
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
		// Only whether type is null matters here: non-null selects doctor mode, and its value is
		// not otherwise read.
		type = getIntent().getStringExtra("type");
		String deptName = getIntent().getStringExtra("deptName");
		if(deptName != null){
			btnDepartment.setText(deptName);
		}
		// The int extra is turned into a string and parsed back, so deptid ends up with the same
		// value.
		deptid =Integer.parseInt(getIntent().getIntExtra("deptid", 0) +"");
		hospid = getIntent().getIntExtra("hospid", 0);
		
		if(type != null){
			doctor=(Doctor) getIntent().getSerializableExtra("doctor");
			adapter.setDoctor(doctor);
		
				btnDepartment.setBackgroundResource(R.drawable.add_question_select_admoff);
				btnDepartment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog();
					}
				});
				// Example: "Cardiology,,Neurology" gives departs [Cardiology, Neurology] and
				// button text Cardiology; empty pieces are skipped, and the button only takes
				// piece 0.
				String departStr =doctor.getDept_name_many();
				String departid = doctor.getDept_c_id_many();
				if(departStr != null && !"".equals(departStr)){
					String[] des = departStr.split(",");
					for (int i = 0; i < des.length; i++) {
						if(!"".equals(des[i])){
							if(i ==0){
								btnDepartment.setText(des[0]);
							}
							departs.add(des[i]);
						}
					}
					
				}
				// Example: with deptid 0 and "12,34", deptid becomes 12 and departsid is [12, 34];
				// a nonzero deptid from the intent is kept.
				if(departid != null && !"".equals(departid)){
					String[] desid = departid.split(",");
					for (int i = 0; i < desid.length; i++) {
						if(!"".equals(desid[i])){
							if(deptid ==0 ){
								if(i ==0){
									deptid = Integer.parseInt(desid[i]);
								}
							}
							departsid.add(desid[i]);
						}
					}
				}
			docid = getIntent().getStringExtra("docid");
			tvHospital.setText(doctor.getHosp_dept_name());
			tvDoc_name.setText(doctor.getDoc_name());
			tvPosition.setText(doctor.getPosition_name());
			tvDepartment.setText(doctor.getDept_name_many());
			tvExpert_in.setText(doctor.getExpert_in());
			fb.display(ivIcon, doctor.getDoc_pic());
		}else{
			llDoc.setVisibility(View.GONE);
			llHos.setVisibility(View.VISIBLE);
			hospital=(Hospital) getIntent().getSerializableExtra("hospital");
			tvHospApp.setText(hospital.getHosp_name()+deptName);
			fb.display(ivHospIcon, hospital.getPic_url());
			tvExpert.setText("科室简介");
			tvExpert_in.setText("无");
			btnDepartment.setVisibility(View.GONE);
		}
		
		// Both modes finish by loading dates for the current deptid, docid and hospid.
		getAppointmentDate();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRight:
			Intent intent = new  Intent(this,IntroduceActivity.class);
			intent.putExtra("title", "预约挂号");
			intent.putExtra("function","掌上淘医预约挂号服务");
			intent.putExtra("content", "掌上淘医预约挂号服务是由康联医院网健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");
			intent.putExtra("url", "http://booking.sample.example");
			startActivity(intent);
			break;
		}
		// Every click reaches BaseActivity's handler after the switch, including btnRight.
		super.onClick(view);
	}
	
	/** 获取预约日期*/
	private void getAppointmentDate(){
		// When offline, only a toast is shown: no request is sent and the list keeps its current
		// rows.
		if (!AbAppUtil.isNetworkAvailable(this)) {
			AbToastUtil.showToast(this,"无网络，请检查网络配置");
		} else{
			AjaxParams params = new AjaxParams();
			params.put("action", "docplanwork");
			params.put("deptid", deptid+"");
			params.put("docid", docid+"");
			params.put("hospid", hospid+"");
			params.put("date", "");
			// The plain parameters are serialized with toString and encoded by DesUtil.getParam;
			// the server receives only this single "param" field.
			AjaxParams paramsDes = new AjaxParams();
			paramsDes.put("param", DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			Log.e("cai", "param>>>"+params.toString());
			Log.e("cai", "param>>>"+DesUtil.getParam(params.toString()));
			fh.post("http://api.sample.example/YuyueApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					// The progress dialog shown here is hidden again in both onFailure and
					// onSuccess.
					ProgressUtil.showCustomProgrssDialog(AppointmentDateActivity.this.context);
					super.onStart();
				}

				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					ProgressUtil.hideCustomProgressDialog();
					AbToastUtil.showToast(AppointmentDateActivity.this.context, "访问服务器出错！");
					super.onFailure(t, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.e("cai", ">>>"+t.toString());
					ProgressUtil.hideCustomProgressDialog();
					// The whole response text is parsed and handed to the adapter on every
					// success, so a department change replaces the shown dates with the new
					// result.
					appointmentDates=JsonNetParse.parseAppointmentDate(t.toString());
					adapter.setData(appointmentDates);
					super.onSuccess(t);
				}
		
		});
	}
	  
	}
	
	/**
	 * The clicked position indexes both parallel lists: it updates the button text and deptid,
	 * reloads dates for that department, then closes the dialog.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			btnDepartment.setText(departs.get(position));
			deptid= Integer.parseInt(departsid.get(position));
			getAppointmentDate();
			reNameDialog.dismiss();
		}
	};
	/**
	 * Builds a fresh dialog and adapter on each call and stores the dialog in reNameDialog so the
	 * handlers close the one currently shown.
	 */
	private void showDialog() {
		reNameDialog = new Dialog(this, R.style.ChoiceDialogs);
		reNameDialog.setCanceledOnTouchOutside(true);
		View reNameView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_window, null);
		
		SetHeightListView listview = (SetHeightListView) reNameView.findViewById(R.id.lvDepartment);
		listview.setOnItemClickListener(onItemClickListener); 
		if(departs != null){
			// With ten or more departments, the list is given a fixed height of 550 through
			// SetHeightListView; shorter lists keep their default height.
			if(departs.size() >9){
				
				listview.setListViewHeight(550);
			}
		}
		// The adapter shares the activity's departs list instead of receiving a copy.
		departsadapter = new DepartsAdapter(context);
		departsadapter.setData(departs);
		listview.setAdapter(departsadapter);
		((TextView)reNameView.findViewById(R.id.tvTitle)).setText("选择科室");
		ImageButton btnClose = (ImageButton) reNameView.findViewById(R.id.btnColse);
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content view is sized to wrap its content inside the ChoiceDialogs style.
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
	}
	
	
	
	/**
	 * Lists department names for the selection dialog, one department_item row per name, using the
	 * row position as the item id.
	 */
	public class DepartsAdapter extends BaseAdapter{

		 private List<String> departs;
		 private Context context;

		 public DepartsAdapter(Context context) {
	            this.context = context;
		 }
		 public void setData(List<String> departs) {
	            this.departs = departs;
		 }
		 
		@Override
		public int getCount() {
			// A null list counts as zero rows, so an adapter used before setData shows nothing.
			return departs == null ? 0 : departs.size();
		}

		@Override
		public String getItem(int position) {
			return departs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are reused: a new row is inflated only when there is no convertView, and its
			// TextView is cached in a ViewHolder tag for later binds.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.department_item, null);
				viewHolder.tvUriname = (TextView) convertView.findViewById(R.id.tvDepartment);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvUriname.setText(departs.get(position));
			return convertView;
		}
		 class ViewHolder {
			
			TextView tvUriname;
	 }
	}
}
