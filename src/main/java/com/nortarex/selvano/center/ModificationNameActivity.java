/*
 * Lets the signed-in user change their nickname. A click on submit checks that the field is not
 * empty and posts an "editnc" request, with the fields packed by DesUtil.getParam into one "param"
 * field. When the server answers with state 1, the new name is handed on in three ways: as the
 * activity result with code 4, as a "com.nortarex.action.NAME" broadcast that the center fragment
 * listens for, and into the stored user model. The screen then closes.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModificationNameActivity extends BaseActivity {

	private EditText etNewName;
	private MyAppliction mApplication;

	@Override
	protected void setContentView() {
		setContentView(R.layout.modification_name);
	}

	@Override
	protected void initView() {
		etNewName = (EditText) findViewById(R.id.etNewName);
	}

	@Override
	protected void initData() {
		// Cached so that submitModification can read the signed-in user's id.
		mApplication = (MyAppliction) getApplication();
		tvTitle.setText("修改昵称");
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submitModification();
			break;
		}
		// Every click is also passed to the base class, so its own buttons keep their handling
		// after the submit case.
		super.onClick(v);
	}

	private void submitModification() {
		// Only the exact empty string is rejected, so a name of "  " (spaces only) is sent as it
		// is.
		if (etNewName.getText().toString().equals("")) {
			Toast.makeText(this, "请输入新昵称", Toast.LENGTH_SHORT).show();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("action", "editnc");
			// getUserParam() is read without a null check, so this screen expects a user to be
			// stored already.
			params.put("userid", mApplication.getUserParam().getId());
			params.put("yhnc", etNewName.getText().toString());
			AjaxParams paramsDes = new AjaxParams();
			// AjaxParams.toString serializes all three fields and DesUtil.getParam transforms
			// them, so the server receives only the single "param" field.
			paramsDes.put("param",  DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.clinic.example/UserApi.aspx", paramsDes,
					new AjaxCallBack<Object>() {
						public void onStart() {
							super.onStart();
						}

						public void onSuccess(Object t) {
							super.onSuccess(t);
							String str = (String) t;
							try {
								// The reply must be a JSON array whose first object carries
								// "state" and "msg".
								JSONArray jsonarry = new JSONArray(str);
								JSONObject jsonObject = jsonarry
										.getJSONObject(0);
								// State 1 closes the screen and -1 shows the server message and
								// stays open; any other state gives the user no feedback.
								if (jsonObject.getInt("state") == 1) {
									Toast.makeText(
											ModificationNameActivity.this,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
									// One Intent serves as both the activity result and the
									// broadcast, so both carry the same "name" extra.
									Intent intent = new Intent(	"com.nortarex.action.NAME");
									intent.putExtra("name", etNewName.getText().toString());
									setResult(4, intent);
									sendBroadcast(intent);
									
									MyAppliction myApp=(MyAppliction) getApplication();
									UserModel model=myApp.getUserParam();
									// The stored model is updated only when one exists; the
									// broadcast and result are sent either way.
									if(model!=null){
										model.setYhnc(etNewName.getText().toString());
										myApp.saveUserParam(model);
									}					
									ModificationNameActivity.this.finish();
								} else if (jsonObject.getInt("state") == -1) {
									Toast.makeText(
											ModificationNameActivity.this,
											jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A malformed reply is only logged, and the screen stays open
								// without a message.
								e.printStackTrace();
							}
						}

						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							AbToastUtil.showToast(ModificationNameActivity.this,
									"修改用户昵称失败！");
						}
					});
		}
	}
}
