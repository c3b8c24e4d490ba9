/*
 * Shows one doctor's profile loaded from a server by the id passed in the launching intent, and
 * lets the user follow or unfollow that doctor. initData checks the network and the logged-in
 * user, builds action/docid/userid parameters, wraps their string form through DesUtil into a
 * single "param" field and posts it. onSuccess parses the reply into the doctor field and fills
 * the views, then MyOpenTask collapses a long intro. onClick, focusOn and addMessage all read that
 * doctor field, so they depend on the fetch having succeeded. isFocuson holds the follow state
 * that picks add or delete, and openFlag holds the intro's expand state.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbAppUtil;
import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.Doctor;
import com.nortarex.model.IMMessage;
import com.nortarex.model.NewMessage;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.message.FusDocActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.Global;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 医生信息
 */
public class DoctorInfoActivity extends BaseActivity  {
	private ImageView ivIcon;
	private TextView tvDoc_name, tvIntro, tvPosition, tvDepartment, tvHospital,
			tvExpert_in, tvOpen;
	private RelativeLayout rlPublic;
	private Doctor doctor;
	private FinalBitmap fb;
	/**
	 * True while the user follows this doctor; set from gzflag on load and from successful focus
	 * requests, and read by onClick to choose between the confirmation dialog and an immediate
	 * addfocus.
	 */
	private boolean isFocuson = false;
	private Button btnFocuson, btnFaildata;
	/**
	 * Read from the intent and sent with both the docinfo request and the focus requests.
	 */
	private String docid;
	private ScrollView scrollView;
	private String docName;
	/**
	 * True while the intro shows up to 100 lines; toggled by tvOpen and reset to false by
	 * MyOpenTask when it collapses the intro.
	 */
	private boolean openFlag = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.doctor_info);
	}

	@Override
	protected void initView() {
		btnFaildata = (Button) findViewById(R.id.btnFaildata);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvDoc_name = (TextView) findViewById(R.id.tvDoc_name);
		tvPosition = (TextView) findViewById(R.id.tvPosition);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvExpert_in = (TextView) findViewById(R.id.tvExpert_in);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		tvOpen = (TextView) findViewById(R.id.tvOpen);
		btnFocuson = (Button) findViewById(R.id.btnFocuson);
		rlPublic = (RelativeLayout) findViewById(R.id.rlPublic);	
		
	}

	@Override
	protected void initData() {
		// Both extras are re-read on every call, including retries from btnFaildata; docName is
		// only a placeholder title until the server's name replaces it.
		docid = getIntent().getStringExtra("docid");
		docName = getIntent().getStringExtra("docName");
		Log.e("cai", "docid>>>" + docid);
		tvTitle.setText(docName);
		// With no network, only the retry button is shown and no request is made, so fb and doctor
		// stay unset.
		if (!AbAppUtil.isNetworkAvailable(DoctorInfoActivity.this)) {
			AbToastUtil.showToast(DoctorInfoActivity.this, "无网络，请检查网络配置");
			btnFaildata.setVisibility(View.VISIBLE);
			return;
		}
		MyAppliction appliction = (MyAppliction) getApplication();
		if (appliction.getUserParam() == null) {
				AbToastUtil.showToast(this, "操作失败");
				return;
			}
        // fb is created before the request so onSuccess can show the picture with its loading and
        // failure images.
        fb=FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
		
		AjaxParams params = new AjaxParams();
		params.put("action", "docinfo");
		params.put("docid", "" + docid);
		params.put("userid", "" + appliction.getUserParam().getId());	
		
		AjaxParams paramsDes = new AjaxParams();
		// The server receives only this one field, whose value is the DesUtil result for the plain
		// parameters' string form.
		paramsDes.put("param", DesUtil.getParam(params.toString()));
		FinalHttp fh = new FinalHttp();
		Log.e("cai", "param>>>" + DesUtil.getParam(params.toString()));
		fh.post("http://api.clinic.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				ProgressUtil.showCustomProgrssDialog(context);
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ProgressUtil.hideCustomProgressDialog();
				AbToastUtil.showToast(context, "访问服务器出错！");
				btnFaildata.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.e("cai", ">>>" + t.toString());
				ProgressUtil.hideCustomProgressDialog();
				Gson gson = new Gson();
				// The whole response body is parsed as a single Doctor object, which later click
				// handlers reuse.
				doctor = gson.fromJson(t.toString(), Doctor.class);
				tvTitle.setText(doctor.getDoc_name());
				tvDoc_name.setText(doctor.getDoc_name());
				tvPosition.setText(doctor.getPosition_name());
				tvDepartment.setText(doctor.getDept_name_many());
				tvHospital.setText(doctor.getHosp_dept_name());
				tvExpert_in.setText(doctor.getExpert_in());
				if(doctor.getIntro()!=null){
					tvIntro.setText(doctor.getIntro());
				}
				// fb.display runs first; when the picture URL is null, the failure image is then
				// set directly.
				fb.display(ivIcon, doctor.getDoc_pic());
				if (doctor.getDoc_pic() == null) {
					ivIcon.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.image_fail));
				}
				// "1" shows the doctor-circle row, switches the button to the unfollow label and
				// marks the doctor as followed; any other value hides the row.
				if (doctor.getGzflag().equals("1")) {
					rlPublic.setVisibility(View.VISIBLE);
					btnFocuson.setText("取消关注");
					isFocuson = true;
				} else {
					rlPublic.setVisibility(View.GONE);
					isFocuson = false;
				}
				scrollView.setVisibility(View.VISIBLE);
				btnFaildata.setVisibility(View.GONE);
				
				 // Started only after the intro text is set, so its later line count reflects that
				 // text; each call needs a new task because an AsyncTask instance can run only
				 // once.
				 new MyOpenTask().start();

				super.onSuccess(t);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    //关注
		case R.id.btnFocuson:
			// Unfollowing goes through a confirmation dialog first, while following sends addfocus
			// at once.
			if (isFocuson) {
				display();

			} else {
                focusOn("addfocus");						      
				
			}
			break;
			//展开更多
		case R.id.tvOpen:
			// Switches between a 5-line limit with the "展开" label and a 100-line limit with "收起".
			if(openFlag){
				tvIntro.setMaxLines(5);
				tvOpen.setText("展开");
				openFlag=false;
			}else {
				tvIntro.setMaxLines(100); 
				tvOpen.setText("收起");
				openFlag=true;
			}
			
			tvIntro.postInvalidate();
			
			break;
		case R.id.btnQa:
			Intent intent = new Intent(this, QuestionOnlineAvtivity.class);
			// From here on the handlers read doctor, which is non-null only after initData's
			// request succeeded.
			intent.putExtra("docid", doctor.getDoc_id());
			startActivity(intent);

			break;
			//在线咨询
			case R.id.btnConsultation:
			
				String wapZx=doctor.getE_commerce_wap();
				// When the doctor has no wap link, a hospital page URL is built instead, e.g.
				// hospital id 12 gives .../yiyuan/12.html.
				if(AbStrUtil.isEmpty(wapZx)){
				wapZx="http://m.clinic.example/yiyuan/"+doctor.getHosp_id()+".html";	
				Log.e("cai", ">>>"+wapZx);
				}
				Intent intentUrl = new Intent(this, WebActivity.class);
				intentUrl.putExtra("title", doctor.getDoc_name());
				intentUrl.putExtra("url", wapZx);
				startActivity(intentUrl);
			break;
			//门诊预约
			case R.id.btnOrder:
				Intent intentApp = new Intent(this, AppointmentDateActivity.class);
				Bundle mBundle = new Bundle();   
				mBundle.putSerializable("doctor", doctor);  
				intentApp.putExtras(mBundle);
				intentApp.putExtra("type", "doctor");   
				// The department ids come as a comma list; the first non-empty entry is parsed and
				// sent as deptid. For example ",7,9" splits to "", "7", "9", so deptid is 7. If
				// every entry is empty, deptid is not put.
				String[] depids=doctor.getDept_c_id_many().split(",");
				 for (int i = 0; i < depids.length; i++) {
					if(!"".equals(depids[i])){
						 intentApp.putExtra("deptid", Integer.valueOf(depids[i]));				
						 break;
					}				
				}
				intentApp.putExtra("hospid", doctor.getHosp_id());
				intentApp.putExtra("hospName", doctor.getHosp_dept_name());
				intentApp.putExtra("type", "doctor");
				intentApp.putExtra("docid", doctor.getDoc_id());
				startActivity(intentApp);
			break;
			//进入医生圈
			case R.id.rlPublic:
				Intent intentDoctor = new Intent(context, FusDocActivity.class);
				Bundle mBundled = new Bundle();   
				mBundled.putSerializable("doctor", doctor);  
				intentDoctor.putExtras(mBundled);
				startActivity(intentDoctor);
			break;
			//参观微网站
			case R.id.rlAccess:
				if(AbStrUtil.isEmpty(doctor.getDoc_url())){
					AbToastUtil.showToast(context, "该医生没有微网站");
					// This return also skips super.onClick below.
					return;
				}
				Intent intentWUrl = new Intent(this, WebActivity.class);
				intentWUrl.putExtra("title", doctor.getDoc_name());
				intentWUrl.putExtra("url", doctor.getDoc_url());
				startActivity(intentWUrl);
			break;
		    //其他名医
			case R.id.rlMore:
				Intent intentDoctors = new Intent(this, DoctorFragmentActivity.class);
				startActivity(intentDoctors);
			
			break;
			case R.id.btnFaildata:
				// Retry re-runs the whole load, including the network and user checks.
				initData();
			
			break;
		default:
			break;
		}

		// Runs after the switch so the base activity still handles clicks on its own views.
		super.onClick(v);
	}

	/**
	 * alertDialog提示框
	 */
	public void display() {
		// Only the positive choice sends delfocus; the negative choice just closes the dialog.
		AbDialogUtil.showAlertDialog(context, null, "确认取消关注该医生？",
				new AbAlertDialogFragment.AbDialogOnClickListener() {

					@Override
					public void onPositiveClick() {
						focusOn("delfocus");

					}

					@Override
					public void onNegativeClick() {
						
						
					}
				});

	}
      //关注或取消关注
	public void focusOn(final String type) {
		// Offline, only a toast is shown; otherwise type is sent as the action to the user API,
		// with the same DesUtil wrapping as initData.
		if (!AbAppUtil.isNetworkAvailable(context)) {
			AbToastUtil.showToast(this, "无网络，请检查网络配置");		
		} else {
			MyAppliction appliction = (MyAppliction) getApplication();
			if (appliction.getUserParam() == null) {
					AbToastUtil.showToast(this, "操作失败");
					return;
				}
			AjaxParams params = new AjaxParams();
			params.put("action", type);	

			params.put("userid", "" + appliction.getUserParam().getId());
			params.put("docid", "" + docid);
			AjaxParams paramsDes = new AjaxParams();
			paramsDes.put("param", DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			Log.e("cai", ">>>>" + params.toString());
			Log.e("cai", "param>>>" + DesUtil.getParam(params.toString()));
			fh.post("http://api.clinic.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					ProgressUtil.showCustomProgrssDialog(context);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					ProgressUtil.hideCustomProgressDialog();
					// The failure toast is worded by type: follow failed or unfollow failed.
					if(type.equals("addfocus")){
						AbToastUtil.showToast(context, "关注失败！");
					}else {						
						AbToastUtil.showToast(context, "取消关注失败！");
					}			

					super.onFailure(t, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.e("cai", ">>>" + t.toString());
					ProgressUtil.hideCustomProgressDialog();
					String jsonStr = t.toString();
					// Any non-empty body is taken as success, and the view state is changed before
					// the body is parsed.
					if (jsonStr != null && !"".equals(jsonStr)) {
						if (type.equals("addfocus")) {
							// After a successful follow, a greeting from the doctor is broadcast
							// before the circle row and unfollow label are shown.
							addMessage();
							rlPublic.setVisibility(View.VISIBLE);
							isFocuson = true;
							btnFocuson.setText("取消关注");
						} else {
							rlPublic.setVisibility(View.GONE);
							isFocuson = false;
							btnFocuson.setText("关注该医生");
							// Unfollowing removes the stored NewMessage rows whose userId equals
							// the doctor's id, which is the key addMessage gives NewMessage; the
							// id is quoted with sqlEscapeString.
							FinalDb db = FinalDb.create(
									DoctorInfoActivity.this, Global.dbName);
							db.deleteByWhere(NewMessage.class, "userId="
									+ DatabaseUtils.sqlEscapeString(String
											.valueOf(doctor.getDoc_id())));
						}

						Gson gson = new Gson();
						// The body is read as a JSON array of ReturnMessage, and the first
						// element's msg is shown to the user.
						List<ReturnMessage> returnMessages = gson
								.fromJson(jsonStr,
										new TypeToken<List<ReturnMessage>>() {
										}.getType());

						AbToastUtil.showToast(context, ""
								+ returnMessages.get(0).getMsg());
					} else {
                          if(type.equals("addfocus")){
							AbToastUtil.showToast(context, "关注失败！");
						}else {						
							AbToastUtil.showToast(context, "取消关注失败！");
						}			
					}

				}

			});

		}

	}

	

	/**
	 * 生成医生的问候消息并广播出去
	 */
	public void addMessage() {
		// Builds a chat message from the doctor to the current user with a fixed greeting, type 3,
		// send state 3 and today's date. The NewMessage summary is keyed by the doctor's doc_id,
		// while the IMMessage uses the doctor's user_id. Both are sent in a broadcast under the
		// extras MESSAGE and NMESSAGE.
		MyAppliction appliction = (MyAppliction) getApplication();
		IMMessage mIMMessage = new IMMessage();
		mIMMessage.setType(3);
		mIMMessage.setSendState(3);
		mIMMessage.setContent("您好！有什么想咨询的？");
		mIMMessage.setTime(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		mIMMessage.setUserName("" + doctor.getDoc_name());
		mIMMessage.setToUserName("" + appliction.getUserParam().getUserName());// 发给谁
		mIMMessage.setToUserId("" + appliction.getUserParam().getId());
		mIMMessage.setUserId(doctor.getUser_id());

		NewMessage nMessage = new NewMessage();
		nMessage.setContent(mIMMessage.getContent());
		nMessage.setTime(mIMMessage.getTime());
		nMessage.setUserName(mIMMessage.getUserName());
		nMessage.setUserId(doctor.getDoc_id());// 某个好友Id
		nMessage.setUserImg(doctor.getDoc_pic());
		// 广播新消息
		Intent intent = new Intent();
		// An Intent holds one action, so the second setAction call replaces this one and the
		// broadcast goes out as CHAT_MESSAGE.
		intent.setAction("com.nortarex.action.NEW_MESSAGE");
		intent.setAction("com.nortarex.action.CHAT_MESSAGE");
		intent.putExtra("MESSAGE", mIMMessage);
		intent.putExtra("NMESSAGE", nMessage);
		sendBroadcast(intent);
		
	}

	/**
	 * The background step does nothing but return 1; the task is used so that onPostExecute runs
	 * later on the UI thread, after onSuccess has returned, where it reads the intro's line count.
	 */
	private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		public void start() {
			execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... pramas) {
			
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// An intro over five lines is clamped to five and the "展开" toggle is shown, e.g. 8
			// lines becomes 5 with the toggle visible. Five lines or fewer hide the toggle.
			int linecount = tvIntro.getLineCount();
			if (linecount > 5)// 如果大于5行你就把最大行设置成5行,然后把“展开”显示.最后一个else,则就是不超过5行隐藏“展开
			{
				tvIntro.setMaxLines(5);
				tvOpen.setVisibility(View.VISIBLE);
				tvOpen.setText("展开");
				tvOpen.setClickable(true);
				openFlag=false;
			} else {
				tvOpen.setVisibility(View.GONE);
			}
		}
	}

}
