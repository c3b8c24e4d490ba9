/*
 * Shows a hospital's detail page. initData reads the hospital id and name from the launching
 * Intent, sets up image loading, and calls getHospitalInfo. getHospitalInfo posts an encoded
 * request and fills the views from the JSON Hospital it gets back. The loaded hospital object is
 * shared state that later clicks read for the consult, public-account, website and follow actions.
 * focusOn sends follow or unfollow requests and keeps isFocusOn, the button text and the
 * public-account row in step. After each successful load, MyOpenTask counts the intro's lines and
 * collapses it to five lines with an expand toggle when it is longer.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.Hospital;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.WebActivity;
import com.nortarex.selvano.message.FusHospitalActivity;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 医院详情界面
 */
public class HospitalInfoActivity extends BaseActivity{
	private Button btnFaildata,btnFocuson;
	private RelativeLayout rlPublic;
	private ScrollView scrollView;
	private ImageView ivHospIcon;
	private TextView tvHospApp; 
	private TextView tvIntro;
	private TextView tvLevel;
	private TextView tvYiBao;
	private TextView tvOpen;

	/**
	 * Set only in getHospitalInfo's success callback, so the click handlers that read it depend on
	 * a load having finished.
	 */
	private Hospital hospital;
	/**
	 * Defaults to 0 when the Intent carries no "hospid" extra.
	 */
	private int hospid;
	private String hospName;
	/**
	 * Chooses which action the follow button sends: true sends "delhospfocus" and false sends
	 * "addhospfocus".
	 */
	private boolean isFocusOn = false;
	/**
	 * True while the intro is expanded to 100 lines, false while it is clipped to five.
	 */
	private boolean openFlag = false;
	private FinalBitmap fb;

	@Override
	protected void setContentView() {
		setContentView(R.layout.hospital_info);
	}

	@Override
	protected void initView() {
		
		btnFaildata = (Button)findViewById(R.id.btnFaildata);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		ivHospIcon = (ImageView)findViewById(R.id.ivHospIcon);
		tvHospApp = (TextView)findViewById(R.id.tvHospApp);
		tvIntro = (TextView)findViewById(R.id.tvIntro);
		tvLevel = (TextView)findViewById(R.id.tvLevel);
		tvYiBao = (TextView)findViewById(R.id.tvYiBao);
		tvOpen = (TextView)findViewById(R.id.tvOpen);
		btnFocuson = (Button)findViewById(R.id.btnFocuson);
		rlPublic = (RelativeLayout)findViewById(R.id.rlPublic);
	}

	@Override
	protected void initData() {
		hospid = getIntent().getIntExtra("hospid", 0);
		hospName = getIntent().getStringExtra("hospName");
		// tvTitle comes from BaseActivity, and the name from the extra shows at once, before the
		// request returns.
		tvTitle.setText(hospName);
		tvHospApp.setText(hospName);

		// Configured before getHospitalInfo runs, so the icon display in its success callback has
		// loading and failure placeholders.
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);

		getHospitalInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Sends the opposite of the current follow state; the flag itself changes only when
		// focusOn's request succeeds.
		case R.id.btnFocuson:
			if(isFocusOn){
				focusOn("delhospfocus");
			}else{
				focusOn("addhospfocus");
			}
			break;

		// Toggles the intro between five lines and up to 100, changing the label and the flag
		// together so the next tap reverses it.
		case R.id.tvOpen:
			if(openFlag){
				tvIntro.setMaxLines(5);
				tvOpen.setText("展开");
				openFlag = false;
			}else{
				tvIntro.setMaxLines(100);
				tvOpen.setText("收起");
				openFlag = true;
			}
			tvIntro.postInvalidate();
			break;
		case R.id.btnConsultation:
			String wapZx = hospital.getWap_zx();
			if(AbStrUtil.isEmpty(wapZx)){
				// Fallback consult page built from the hospital id when the hospital has no wap
				// consult address; for example, hospid 42 ends in /yiyuan/42.html.
				wapZx="http://consult.example/yiyuan/"+hospid+".html";
			}
			Intent intentZX = new Intent(HospitalInfoActivity.this,WebActivity.class);
			intentZX.putExtra("title", hospital.getHosp_name());
			intentZX.putExtra("url", wapZx);
			startActivity(intentZX);
			break;
		case R.id.btnOrder:
			Toast.makeText(this, "该功能暂未开放！", Toast.LENGTH_LONG).show();
			break;
		case R.id.rlPublic:
			// Passes the whole loaded Hospital to the next screen as a Serializable extra.
			Intent intent = new Intent(context,FusHospitalActivity.class);
			Bundle mBundle = new Bundle();  
			mBundle.putSerializable("hospital", hospital);     
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.rlAccess:
			if(AbStrUtil.isEmpty(hospital.getHosp_url())){
				AbToastUtil.showToast(context,"该医院没有微网站");
			}else{
				Intent intentUrl = new Intent(HospitalInfoActivity.this,WebActivity.class);
				intentUrl.putExtra("title", hospital.getHosp_name());
				intentUrl.putExtra("url", hospital.getHosp_url());
				startActivity(intentUrl);
			}
			break;
		case R.id.rlMore:
			startActivity(new Intent(HospitalInfoActivity.this,HospitalFragmentActivity.class));
			break;

		// This retry button appears after a network or server failure and reruns the full load.
		case R.id.btnFaildata:
			getHospitalInfo();
			break;
		}
	}

	/**
	 * 获取医院详情
	 */
	private void getHospitalInfo() {
		// With no network, the retry button is shown and nothing is sent.
		if(!AbAppUtil.isNetworkAvailable(context)){
			AbToastUtil.showToast(this, "无网络，请检查网络配置");
			btnFaildata.setVisibility(View.VISIBLE);
			return;
		}

		MyAppliction appliction = (MyAppliction) this.getApplication();
		// Without a user parameter in the application, no request is made.
		if(appliction.getUserParam()==null){
			AbToastUtil.showToast(this, "操作失败");
			return;
		}

		AjaxParams params = new AjaxParams();
		params.put("action", "hospinfo");
		params.put("userid", appliction.getUserParam().getId() + "");
		params.put("hospid", ""+hospid);

		// The plain action, userid and hospid query string goes through DesUtil.getParam and is
		// sent as the single "param" field.
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));

		FinalHttp fh = new FinalHttp();
		Log.e("cai", ">>>>" + params.toString());
		Log.e("cai", "param>>>" + DesUtil.getParam(params.toString()));

		fh.post("http://api.example/HospitalApi.aspx", paramsDes, new AjaxCallBack<Object>() {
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
				// Hides the content so that only the retry button remains after a failed request.
				scrollView.setVisibility(View.GONE);
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.e("cai", ">>>" + t.toString());

				ProgressUtil.hideCustomProgressDialog();
				String jsonStr = t.toString();
				// An empty body only hides the dialog and toasts, leaving every view as it was.
				if(jsonStr == null || "".equals(jsonStr)){
					AbToastUtil.showToast(context, "服务器异常！");
					return;
				}

				Gson gson = new Gson();
				hospital = gson.fromJson(t.toString(), Hospital.class);
				String levelName="";
				// Numeric level codes map to grade labels. Codes outside 1 to 11, such as 0 or 12,
				// show the unknown label.
				switch (hospital.getHosp_level()) {
				case 1:
					levelName = "三级甲等";
					break;
				case 2:
					levelName = "三级乙等";
					break;
				case 3:
					levelName = "三级丙等";
					break;
				case 4:
					levelName = "二级甲等";
					break;
				case 5:
					levelName = "二级乙等";
					break;
				case 6:
					levelName = "二级丙等";
					break;
				case 7:
					levelName = "一级甲等";
					break;
				case 8:
					levelName = "一级乙等";
					break;
				case 9:
					levelName = "一级丙等";
					break;
				case 10:
					levelName = "其他";
					break;
				case 11:
					levelName = "三级特等";
					break;
				default:
					levelName = "未知";
					break;
				}
				tvLevel.setText(levelName);
				// The insurance text is replaced only when the field is non-empty; otherwise the
				// layout's own text stays.
				if(hospital.getMedical_insurance()!=null&&!hospital.getMedical_insurance().equals("")){
					tvYiBao.setText(getYblx(hospital.getMedical_insurance()));
				}

				// gzflag "1" marks the hospital as already followed, so the public-account row and
				// the unfollow label are shown.
				if(hospital.getGzflag().equals("1")){
					rlPublic.setVisibility(View.VISIBLE);
					btnFocuson.setText("取消关注");
					isFocusOn = true;
				}else{
					rlPublic.setVisibility(View.GONE);
					isFocusOn = false;
				}

				tvIntro.setText(Html.fromHtml(hospital.getBrief_content()));
				fb.display(ivHospIcon, hospital.getPic_url());

				scrollView.setVisibility(View.VISIBLE);
				btnFaildata.setVisibility(View.GONE);
				// onPostExecute is delivered on the UI thread after this callback returns, so the
				// line count it reads reflects the intro text set above.
				MyOpenTask openTask = new MyOpenTask();
				openTask.start();
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 关注医院
	 */
	private void focusOn(final  String type) {
		if(!AbAppUtil.isNetworkAvailable(context)){
			AbToastUtil.showToast(this, "无网络，请检查网络配置");
			return;
		}

		MyAppliction appliction = (MyAppliction) this.getApplication();
		if(appliction.getUserParam()==null){
			AbToastUtil.showToast(this, "操作失败");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", type);
		params.put("userid", appliction.getUserParam().getId() + "");
		// Uses the id from the loaded hospital rather than the Intent extra.
		params.put("hospid", hospital.getHosp_id() + "");

		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));

		FinalHttp fh = new FinalHttp();
		Log.e("cai", ">>>>" + params.toString());
		Log.e("cai", "param>>>" + DesUtil.getParam(params.toString()));

		fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				ProgressUtil.showCustomProgrssDialog(context);
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ProgressUtil.hideCustomProgressDialog();
				
				if(type.equals("addhospfocus")){
					AbToastUtil.showToast(context, "关注失败！");
				}else{
					AbToastUtil.showToast(context, "取消关注失败！");
				}
				
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.e("cai", ">>>" + t.toString());

				ProgressUtil.hideCustomProgressDialog();
				String jsonStr = t.toString();
				if(jsonStr == null || "".equals(jsonStr)){
					if(type.equals("addhospfocus")){
						AbToastUtil.showToast(context, "关注失败！");
					}else{
						AbToastUtil.showToast(context, "取消关注失败！");
					}
					return;
				}
				// The UI switches to the requested state once any non-empty reply arrives; the
				// reply's message is shown afterwards.
				if(type.equals("addhospfocus")){
					rlPublic.setVisibility(View.VISIBLE);
					isFocusOn = true;
					btnFocuson.setText("取消关注");
				}else{
					rlPublic.setVisibility(View.GONE);
					isFocusOn = false;
					btnFocuson.setText("关注该医院");
				}
				Gson gson = new Gson();
				// The reply is parsed as a JSON array of ReturnMessage, and the first element's
				// message is toasted.
				List<ReturnMessage> returnMessages = gson.fromJson(jsonStr, new TypeToken<List<ReturnMessage>>(){}.getType());  
				AbToastUtil.showToast(context, returnMessages.get(0).getMsg()+"");
				super.onSuccess(t);
			}
		});
	}

	/**
	 * 异步处理开启
	 */
	private class MyOpenTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs with a dummy argument. doInBackground does no work and serves only to defer
		 * onPostExecute.
		 */
		public void start() {
			this.execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// More than five lines clips the intro and shows the expand toggle, and five or fewer
			// hides the toggle. For example, an 8-line intro is cut to 5 with "展开" shown.
			int linecount = tvIntro.getLineCount();
			if (linecount > 5)	// 5行
			{
				tvIntro.setMaxLines(5);
				tvOpen.setVisibility(View.VISIBLE);
				tvOpen.setText("展开");
				tvOpen.setClickable(true);
				openFlag = false;
			}else{
				tvOpen.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Splits comma-separated insurance codes and appends a space-prefixed label for each of 37 to
	 * 41, skipping other codes. For example, "38,40" yields " 职工医保 新农合", and "99" yields an empty
	 * buffer.
	 */
	private StringBuffer getYblx(String yblx){
		String yblxs[] = yblx.split(",");
		StringBuffer yblxbuf = new StringBuffer();
		String temp="";
		for (int i = 0; i < yblxs.length; i++) {
			temp = yblxs[i];
		 	if(temp.equals("37")){
		 		yblxbuf.append(" 非医保");
		 	}else if(temp.equals("38")){
		 		yblxbuf.append(" 职工医保");
		 	}else if(temp.equals("39")){
		 		yblxbuf.append(" 居民医保");
		 	}else if(temp.equals("40")){
		 		yblxbuf.append(" 新农合");
		 	}else if(temp.equals("41")){
		 		yblxbuf.append(" 铁路医保");
		 	}
		}
		return yblxbuf;
	}

}
