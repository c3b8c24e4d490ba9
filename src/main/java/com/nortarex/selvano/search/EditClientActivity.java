/*
 * Edits an existing patient record passed in the intent as a Client, prefilling the form and
 * posting the changes to a remote API. initData copies the client's gender, relation, age, name,
 * ID number, phone and default flag into the views. select tracks the highlighted gender view, and
 * a dialog of relation labels sets relation. submitEditClient checks network, login and inputs in
 * order, then on a parsed reply shows the server message, returns result code 3 with the starting
 * intent and closes.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.adapter.AddClientAdapter;
import com.nortarex.model.Client;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.myview.SetHeightListView;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.center.LoginActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.TelephoneNumberManager;
import com.selvano.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *修改就诊者
 *
 */
public class EditClientActivity extends BaseActivity {
	private Button btnOk,btnRelation;
	private EditText etName,etAge,etCard,etPhone;
	private CheckBox cbIsdefault;
	/**
	 * sex is sent as a label, starting as male and switched by initData or select; isdefault is
	 * only filled in at submit time.
	 */
	private String isdefault ,sex="男";
	/**
	 * The currently highlighted gender view; select depends on initData having set it.
	 */
	private View tempView;
	private Dialog reNameDialog;
	private AddClientAdapter adapter;
	private Client client;
	/**
	 * Fifteen relation labels for the dialog; the tapped position indexes straight into this
	 * array.
	 */
	private String[] relations = {"本人","父亲","母亲","丈夫","妻子","儿子","女儿","哥哥",
								"弟弟","姐姐","妹妹","朋友","亲属","同事","其他"};
	/**
	 * Starts as the client's stored relation and changes only through a dialog choice; this
	 * string, not the button text, is what gets sent.
	 */
	private String relation;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.add_client);
	}

	@Override
	protected void initView() {
		tvTitle.setText("修改就诊者");
		btnOk = (Button) findViewById(R.id.btnOK);
		btnOk.setText("提交修改");
		etAge = (EditText) findViewById(R.id.etAge);
		etName = (EditText) findViewById(R.id.etName);
		etCard = (EditText) findViewById(R.id.etCard);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnRelation = (Button) findViewById(R.id.btnRelation);
		cbIsdefault = (CheckBox) findViewById(R.id.cbIsdefault);
		// Placeholder label, replaced by the client's relation in initData.
		btnRelation.setText(relations[0]);
	}
	
	@Override
	protected void initData(){
		client = (Client) getIntent().getSerializableExtra("client");
		// Any sex value other than 1 is treated as female.
		if(client.getSex()==1){
			tempView = findViewById(R.id.llMan);
		}else{
			tempView = findViewById(R.id.llWomen);
			sex = "女";
		}
		relation = client.getRelation();
		tempView.setSelected(true);
		etAge.setText(client.getAge()+"");
		etName.setText(client.getUri_name());
		etCard.setText(client.getLegal_person_num());
		etPhone.setText(client.getContacts_phone());
		btnRelation.setText(client.getRelation());
		// The checkbox is only ever set here, never cleared, so a non-default client keeps the
		// layout's initial state.
		if(client.getIs_default()==1){
			cbIsdefault.setChecked(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRelation:
			showDialog();
			break;
		case R.id.btnOK:
			submitEditClient();
			break;
		default:
			break;
		}
		// Base handling runs after the local cases, for every click.
		super.onClick(view);
	}
	/**
	 * Moves the highlight from the old gender view to v; an id other than the two gender views
	 * still moves the highlight but leaves sex unchanged.
	 */
	public void select(View v){
		tempView.setSelected(false);
		tempView = v;
		tempView.setSelected(true);
		switch (v.getId()) {
		case R.id.llMan:
			sex = "男";
			break;
		case R.id.llWomen:
			sex = "女";
			break;
		default:
			break;
		}
	}
	
	private void submitEditClient(){
		// 判断网络
		if (!AbAppUtil.isNetworkAvailable(context)) {
			AbToastUtil.showToast(this, "无网络，请检查网络配置");
		} else {
			// 获取用户参数
			MyAppliction appliction = (MyAppliction) getApplication();
			// Without stored user parameters there is no user id to send, so the user is taken to
			// login and this screen closes.
			if (appliction.getUserParam() == null) {
				AbToastUtil.showToast(this, "操作失败,请重新登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				if(cbIsdefault.isChecked()){
					isdefault = "1";
				}else{
					isdefault = "0";
				}
				// Checks run in order and stop at the first failure with a toast: age, name, ID
				// length, then phone.
				if("".equals(etAge.getText().toString())){
					AbToastUtil.showToast(this, "请输入就诊者年龄");
				}else if("".equals(etName.getText().toString())){
					AbToastUtil.showToast(this, "请输入就诊者姓名");
				}
				//校验身份证
				else if(etCard.getText().toString().trim().length()!=18&&etCard.getText().toString().trim().length()!=15){
					AbToastUtil.showToast(this, "您输入的身份证号码不合法！");
				}else if(!TelephoneNumberManager.isMobileNumber(etPhone.getText().toString())){
					AbToastUtil.showToast(this, "请输入正确的手机号码");
				}else{
					// 组织参数
					AjaxParams params = new AjaxParams();
					params.put("action", "edituseritem");
					params.put("uri_id", client.getUri_id()+"");
					params.put("userid", appliction.getUserParam().getId());
					params.put("uriname", etName.getText().toString());
					params.put("relation", relation);
					params.put("legal_person_num", etCard.getText().toString());
					params.put("phone", etPhone.getText().toString());
					params.put("sex",sex);
					params.put("age", etAge.getText().toString());
					params.put("isdefault", isdefault);
					AjaxParams paramsDes = new AjaxParams();
					// The fields are joined into one string, encoded by DesUtil.getParam and sent
					// as "param".
					paramsDes.put("param", DesUtil.getParam(params.toString()));
					// 提交请求
					FinalHttp fh = new FinalHttp();
					Log.e("cai", ">>>>edituseritem");
					Log.e("cai", "param>>>"+paramsDes.toString());
					fh.post("http://api.example/YuyueApi.aspx", paramsDes,
							new AjaxCallBack<Object>() {
								@Override
								public void onStart() {
									ProgressUtil.showCustomProgrssDialog(context);
									super.onStart();
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									ProgressUtil.hideCustomProgressDialog();
									AbToastUtil.showToast(context, "修改患者失败"+strMsg);
									super.onFailure(t, strMsg);
								}

								@Override
								public void onSuccess(Object t) {
									Log.e("cai", ">>>"+t.toString());
									ProgressUtil.hideCustomProgressDialog();
									String jsonStr = t.toString();
									if(jsonStr==null||"".equals(jsonStr)){
										AbToastUtil.showToast(context, "修改患者失败");	
									}else{
										try {
											// The reply is expected to be a JSON array whose first
											// object carries a msg text; a parse error is only
											// printed and the screen stays open.
											JSONArray jsonArray = new JSONArray(jsonStr);
											JSONObject jsonObject = jsonArray.getJSONObject(0);
											AbToastUtil.showToast(context, jsonObject.getString("msg"));
											Intent intent = getIntent();
											// Result code 3 with the original intent tells the
											// caller the edit went through.
											setResult(3, intent);
											EditClientActivity.this.finish();
											
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
										super.onSuccess(t);
									}
								}


							});
				}
			}
		}
	}
	/**
	 * 展示关系的dialog
	 */
	private void showDialog(){
		// A new dialog is built on each press; the item listener dismisses whichever one
		// reNameDialog last referenced.
		reNameDialog = new Dialog(this, R.style.ChoiceDialogs);
		reNameDialog.setCanceledOnTouchOutside(true);
		View reNameView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_window, null);
		SetHeightListView listview = (SetHeightListView) reNameView.findViewById(R.id.lvDepartment);
		listview.setOnItemClickListener(onItemClickListener);
		// With the fixed fifteen labels this always applies, so the list height is set to 550
		// every time.
		if(relations.length>9){
			listview.setListViewHeight(550);
		}
		adapter = new AddClientAdapter(context);
		adapter.setData(relations);
		listview.setAdapter(adapter);

		TextView tvTitle = (TextView) reNameView.findViewById(R.id.tvTitle);
		// The title shows the first label rather than the current relation.
		tvTitle.setText(relations[0]);
		
		ImageButton btnClose = (ImageButton)  reNameView.findViewById(R.id.btnColse);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(reNameView, params);
		reNameDialog.show();
	}
	
	/**
	 * Listview中条目点击
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			relation = relations[position];
			btnRelation.setText(relation);
			reNameDialog.dismiss();
		}
	};
}
