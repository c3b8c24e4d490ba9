/*
 * Lists the hospitals the logged-in user follows. initData calls getFusHosList, which checks the
 * network and the stored user, then posts an encoded focushosplist request. On success it parses
 * the JSON array into the hospitals field and hands it to the adapter. A tap passes the hospital
 * at that position to FusHospitalActivity as a serializable "hospital" extra.
 */
package com.nortarex.selvano.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.HospitalAdapter;
import com.nortarex.model.Hospital;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/** 关注医院列表 */
public class FusHospitalListActivity extends BaseActivity {
	private ListView listView;
	private HospitalAdapter adapter;
	/**
	 * Stays null until a response is parsed. The item click indexes it directly because this list
	 * has no header rows, so adapter positions match list indexes.
	 */
	private List<Hospital> hospitals = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.fus_hos_list);
	}

	@Override
	protected void initView() {
		tvTitle.setText("关注的医院");
		listView = (ListView) findViewById(R.id.listView);
		adapter = new HospitalAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void initData() {
		getFusHosList();

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, FusHospitalActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("hospital",
					(Serializable) hospitals.get(position));
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	};
	private void getFusHosList() {
		// Both early returns only show a toast, and no request is sent.
		if (!AbAppUtil.isNetworkAvailable(context)) {
			AbToastUtil.showToast(context, "无网络，请先检查网络配置");
			return;
		} else {
			MyAppliction appliction = (MyAppliction) getApplication();
			if (appliction.getUserParam() == null) {
				AbToastUtil.showToast(this, "操作失败");
				return;
			}

			AjaxParams params = new AjaxParams();
			params.put("action", "focushosplist");
			params.put("userid", appliction.getUserParam().getId() + "");

			Log.e("cai", ">>>" + params.toString());

			AjaxParams paramsDes = new AjaxParams();
			// The plain query string is encoded by DesUtil.getParam and posted as the single
			// "param" field.
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					ProgressUtil.showCustomProgrssDialog(context);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					ProgressUtil.hideCustomProgressDialog();
					AbToastUtil.showToast(context, "查找医院失败");
					super.onFailure(t, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					Log.e("cai", ">>>" + t.toString());
					ProgressUtil.hideCustomProgressDialog();
					final String jsonStr = t.toString();
					// An empty body means the user follows no hospital; it is reported here
					// instead of being passed to Gson.
					if (jsonStr == null || "".equals(jsonStr)) {
						AbToastUtil.showToast(context,"没有关注医院");
						return;
					}
					Gson gson = new Gson();
					// TypeToken keeps the List<Hospital> generic type for Gson, which a plain
					// class literal would lose to erasure.
					hospitals = gson.fromJson(t.toString(),
							new TypeToken<List<Hospital>>() {
							}.getType());
					adapter.setData(hospitals);
					super.onSuccess(t);
				}
			});
		}

	}
}
