/*
 * Shows a booked appointment passed in as an OrderDetail extra, then fetches the doctor's profile
 * to fill the doctor card and set the follow button. Both server calls use the same pattern. The
 * plain fields are wrapped by DesUtil.getParam into one "param" value, posted with FinalHttp, and
 * a progress dialog is shown while each request runs. fousAction is shared state: the doctor reply
 * sets it from gzflag, a successful follow request toggles it, and each button click sends
 * whatever it currently holds. Following a doctor also broadcasts a greeting message within the
 * app, and the right title button opens an introduction screen.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.AppointmentDate;
import com.nortarex.model.Client;
import com.nortarex.model.Doctor;
import com.nortarex.model.IMMessage;
import com.nortarex.model.NewMessage;
import com.nortarex.model.OrderDetail;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AppointmentInfoActivity extends BaseActivity{

	private OrderDetail orderDetail;
	private AppointmentDate appointmentDate;
	private Client client;
	private ImageView ivIcon;
	private TextView tvDoc_name;
	private TextView tvPosition;
	private TextView tvDepartment;
	private TextView tvHospital;
	private TextView tvTime;
	private TextView tvCard;
	private TextView tvMobile;
	private TextView tvHospName;
	private TextView tvDeptName;
	private TextView tvDocName;
	private TextView tvDprName;
	private TextView tvDprnum;
	private FinalBitmap fb;
	private Doctor doctor;
	private Button btnFocuson;
	/**
	 * Action name the follow button sends on its next click. It starts as "addfocus" and is
	 * rewritten by the docinfo reply and by each successful follow or unfollow.
	 */
	private String fousAction="addfocus";
	private TextView tvHit;//预约成功提示
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.appointment_info);
	}
	@Override
	protected void initView() {
		// The click on btnRight is handled in onClick below.
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText("预约详情");
		ivIcon=(ImageView) findViewById(R.id.ivIcon);
		tvDoc_name=(TextView) findViewById(R.id.tvDoc_name);
		tvPosition=(TextView) findViewById(R.id.tvPosition);
		tvDepartment=(TextView) findViewById(R.id.tvDepartment);
		tvHospital=(TextView) findViewById(R.id.tvHospital);
		tvTime=(TextView) findViewById(R.id.tvTime);
		tvCard=(TextView) findViewById(R.id.tvCard);
		tvMobile=(TextView) findViewById(R.id.tvMobile);
		tvHospName=(TextView) findViewById(R.id.tvHospName);
		tvDeptName=(TextView) findViewById(R.id.tvDeptName);
		tvDocName=(TextView) findViewById(R.id.tvDocName);
		tvDprName=(TextView) findViewById(R.id.tvDprName);
		tvDprnum=(TextView) findViewById(R.id.tvDprnum);
		tvHit=(TextView) findViewById(R.id.hit);
		
		btnFocuson=(Button) findViewById(R.id.btnFocuson);
		btnFocuson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before the doctor reply arrives do nothing, because focusOn returns
				// while doctor is null.
				focusOn(fousAction);
			}
		});
	}

	@Override
	protected void initData() {
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
		
		// If the extra is absent, no doctor request is made and the views keep their layout
		// defaults.
		orderDetail=(OrderDetail) getIntent().getSerializableExtra("orderDetail");
		if(orderDetail!=null){
			initDocData(orderDetail.getDoc_id()+"");
			tvHit.setText("您预约"+orderDetail.getDoc_name()+"医生成功！请按预约时间准时到"+orderDetail.getHosp_dept_name()+"就诊！");
			
			tvHospName.setText(orderDetail.getHosp_dept_name());
			tvDocName.setText(orderDetail.getDoc_name());
			tvCard.setText(orderDetail.getLegal_person_num());
			tvMobile.setText(orderDetail.getContacts_phone());
			tvDeptName.setText(orderDetail.getDept_name_many());
			tvTime.setText(orderDetail.getDpw_date()+"  "+orderDetail.getTime_bucket());
			tvDprName.setText(orderDetail.getDpr_name());
			tvDprnum.setText(orderDetail.getDpr_num());
		}
	}
	
	void initDocData(String docid){
		AjaxParams params = new AjaxParams();
		params.put("action", "docinfo");
		params.put("docid",docid);
		// The user id goes with the request, and the reply's gzflag is read below as this user's
		// follow state.
		params.put("userid", ((MyAppliction)getApplication()).getUserParam().getId()+"");
		
		AjaxParams paramsDes = new AjaxParams();
		// AjaxParams.toString serializes the three fields, and DesUtil.getParam turns that into
		// the single "param" value, which is the only field posted.
		paramsDes.put("param",DesUtil.getParam(params.toString()));
		
		FinalHttp fh = new FinalHttp();
		Log.e("cai", "param>>>"+params.toString());
		Log.e("cai", "param>>>"+DesUtil.getParam(params.toString()));
		fh.post("http://api.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				// The dialog shown here is hidden in both onFailure and onSuccess.
				ProgressUtil.showCustomProgrssDialog(context);
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				ProgressUtil.hideCustomProgressDialog();
				AbToastUtil.showToast(context,"初始化医生信息出错！");
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.e("cai", ">>>"+t.toString());
				ProgressUtil.hideCustomProgressDialog();
				Gson gson = new Gson();
				// The body is parsed as one Doctor JSON object. Storing it in doctor is what lets
				// focusOn and addMessage run.
				doctor = gson.fromJson(t.toString(), Doctor.class);
				super.onSuccess(t);
				// gzflag "1" switches the button to unfollow, so the next click sends "delfocus".
				// Any other value keeps "addfocus" and leaves the button label unchanged.
				if(doctor.getGzflag().equals("1")){//已关注
					btnFocuson.setText("取消关注");
					fousAction="delfocus";
				}else{
					fousAction="addfocus";
				}
				
				/*** 初始化显示医生信息 ***/
				tvHospital.setText(doctor.getHosp_dept_name());
				tvDoc_name.setText(doctor.getDoc_name());
				tvPosition.setText(doctor.getPosition_name());
				tvDepartment.setText(doctor.getDept_name_many());
				// FinalBitmap loads the picture asynchronously, using the loading and failure
				// images configured in initData.
				fb.display(ivIcon, doctor.getDoc_pic());
			}
		});
	}
	/** 关注或取消关注的接口  **/
	public void focusOn(final String type){
		// type is the action sent to the server, either "addfocus" or "delfocus". No request is
		// made until doctor has loaded and a network is available.
		if(doctor==null){
			return;
		}
		if(!AbAppUtil.isNetworkAvailable(context)){
			AbToastUtil.showToast(this, "无网络，请检查网络配置");
			return;
		}
		MyAppliction appliction = (MyAppliction) getApplication();
		// With no user, only a failure toast is shown and nothing is sent.
		if(appliction.getUserParam()==null){//注册或登陆后操作
			AbToastUtil.showToast(this, "操作失败");
		}else{
			AjaxParams params = new AjaxParams();
			params.put("action", type);
			params.put("userid",appliction.getUserParam().getId()+"");
			params.put("docid", doctor.getDoc_id()+"");
			AjaxParams paramsDes = new AjaxParams();
			paramsDes.put("param",DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			Log.e("cai", ">>>>"+params.toString());
			Log.e("cai", "param>>>"+DesUtil.getParam(params.toString()));
			fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					ProgressUtil.showCustomProgrssDialog(context);
					super.onStart();
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					ProgressUtil.hideCustomProgressDialog();
					// The failure text depends on the type this request was sent with, not on the
					// current fousAction.
					if(type.equals("addfocus")){
						AbToastUtil.showToast(context,"关注失败！");
					}else{
						AbToastUtil.showToast(context,"取消关注失败！");
					}
					super.onFailure(t, strMsg);
				}
				
				@Override
				public void onSuccess(Object t) {
					Log.e("cai", ">>>"+t.toString());
					ProgressUtil.hideCustomProgressDialog();
					String jsonStr = t.toString();
					// An empty body counts as failure and leaves fousAction and the button
					// unchanged.
					if(jsonStr==null||"".equals(jsonStr)){
						if(type.equals("addfocus")){
							AbToastUtil.showToast(context,"关注失败！");
						}else{
							AbToastUtil.showToast(context,"取消关注失败！");
						}
					}else{
						// Any non-empty reply flips the state before the body is parsed. For
						// example, after "addfocus" the greeting is broadcast, fousAction becomes
						// "delfocus" and the button offers unfollow.
						if(type.equals("addfocus")){//发送消息
							addMessage();
							fousAction="delfocus";
							btnFocuson.setText("取消关注");
						}else{
							fousAction="addfocus";
							btnFocuson.setText("关注该医生");
						}
						Gson gson = new Gson();
						// The reply is read as a JSON array of ReturnMessage, and the first
						// element's msg is shown as a toast.
						List<ReturnMessage> returnMessages = gson.fromJson(jsonStr,new TypeToken<List<ReturnMessage>>() {}.getType());
						AbToastUtil.showToast(context,returnMessages.get(0).getMsg()+"");
					}
				}
			});
			
		}
	}
	
	/*** 增加消息 ***/
	public void addMessage(){
		// Builds an IMMessage that looks as if the doctor sent it to the current user, with type 3
		// and send state 3, plus a NewMessage summary keyed by the doctor's id and picture. Both
		// are broadcast together. This relies on doctor and the user param being non-null, and
		// focusOn checks both before it can reach this call.
		MyAppliction appliction = (MyAppliction) getApplication();
		IMMessage mIMMessage = new IMMessage();
		mIMMessage.setType(3);
		mIMMessage.setSendState(3);
		mIMMessage.setContent("您好！有什么想咨询的？");
		// Only the date, in yyyy-MM-dd form, is stored as the message time.
		mIMMessage.setTime(AbDateUtil.getCurrentDate("yyyy-MM-dd"));
		mIMMessage.setUserName(""+doctor.getDoc_name());
		mIMMessage.setToUserName(""+appliction.getUserParam().getUserName());
		mIMMessage.setToUserId(""+appliction.getUserParam().getId());
		mIMMessage.setUserId(doctor.getUser_id());

		NewMessage nMessage = new NewMessage();
		nMessage = new NewMessage();
		nMessage.setContent(mIMMessage.getContent());
		nMessage.setTime(mIMMessage.getTime());
		nMessage.setUserName(mIMMessage.getUserName());
		nMessage.setUserId(doctor.getDoc_id());
		nMessage.setUserImg(doctor.getDoc_pic());
				
		Intent intent = new Intent();
		intent.setAction("com.nortarex.action.NEW_MESSAGE");
		// setAction replaces the earlier value, so the broadcast goes out with the CHAT_MESSAGE
		// action.
		intent.setAction("com.nortarex.action.CHAT_MESSAGE");
		// Limits delivery to receivers in this app's own package.
		intent.setPackage(getPackageName());
		intent.putExtra("MESSAGE", mIMMessage);
		intent.putExtra("NMESSAGE", nMessage);
		sendBroadcast(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens IntroduceActivity with title, function, content and url extras that describe the
		// registration service.
		case R.id.btnRight:
			//跳到预约挂号介绍界面
			Intent intent=new Intent(this, IntroduceActivity.class);
			intent.putExtra("title", "预约挂号");
			intent.putExtra("function", "掌上淘医预约挂号服务");
			intent.putExtra("content","掌上淘医预约挂号服务是由示例健康平台健康云平台聚合全国数万知名医院为网民提供在线挂号服务的云平台产品，帮助数千万网民解决挂号难题。");
			intent.putExtra("url", "http://registration.example");
			startActivity(intent);
			break;
		default:
			break;
		}
		// The base class still receives every click, including btnRight, after the switch has run.
		super.onClick(v);
	}
	
}
