/*
 * Feedback form that reads a title, a contact field and a message, tags them with the logged-in
 * user's id and name from the application object, and posts them to the user API as a feedback
 * action. sendMessage checks the content and sends the request. The response callback decides
 * success from the state of the first returned record, and showSuccess closes the screen once the
 * user confirms. A progress dialog is shown when the request starts and hidden on both success and
 * failure.
 */
package com.nortarex.selvano.center;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈
 */
public class UsersOptionActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvTitle;
	private EditText  txtTitle,txtEmail,txtContent;
	private Button btnSubmit,btnBack;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.users_option);
	}

	@Override
	protected void initView() {
		txtContent = (EditText)findViewById(R.id.txtContent);
		txtEmail = (EditText)findViewById(R.id.lxfs);
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnBack = (Button)findViewById(R.id.btnBack);
		//意见反馈标题
		txtTitle = (EditText)findViewById(R.id.title);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("意见反馈");
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnSubmit:
				sendMessage();
				break;
		}
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * 发送数据
	 */
	protected void  sendMessage(){
		
		// Only an exactly empty content string is rejected below; the text is not trimmed, so
		// content made only of whitespace is still sent.
		final String content = txtContent.getText().toString();
		String contacts = txtEmail.getText().toString();
		String title = txtTitle.getText().toString();
		String userid = ((MyAppliction)getApplication()).getUserParam().getId();
		String username = ((MyAppliction)getApplication()).getUserParam().getUserName();
		
		// Both toasts run before the content check, so they appear even when the form is then
		// rejected.
		Toast.makeText(this, "id:"+userid, Toast.LENGTH_LONG).show();
		
		Toast.makeText(this, "username:"+username, Toast.LENGTH_LONG).show();
		
		if("".equals(content)){
			AbToastUtil.showToast(context, "请输入反馈内容！");
		}  else{
				
			AjaxParams params = new AjaxParams();
			params.put("action", "feedback");
			params.put("userid", userid);
			params.put("username", username);
			params.put("title", title);
			params.put("content", content);
			params.put("contacts", contacts);
			
			// The plain parameters are serialised with toString, passed through DesUtil.getParam
			// and sent as a single param field, so the server receives only that one value.
			AjaxParams paramsDes = new AjaxParams();
			String urlPara = DesUtil.getParam(params.toString());
			paramsDes.put("param", urlPara);
			
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>(){
				@Override
				public void onStart(){
					ProgressUtil.showCustomProgrssDialog(context);
					super.onStart();
				}
				
				@Override
				public void onFailure(Throwable t,String strMsg){
					AbToastUtil.showToast(context, "反馈失败");				
					ProgressUtil.hideCustomProgressDialog();
					super.onFailure(t, strMsg);
				}
				
				@Override
				public void onSuccess(Object t){
					ProgressUtil.hideCustomProgressDialog();
					// A null or empty body counts as a failed request and is not parsed.
					if(t !=null && !"".equals(t.toString())){
						Gson gson = new Gson();	
						int state = 0;
						try {
							// The body must be a JSON array of ReturnMessage. state stays 0 for an
							// empty array, a null first element or unparseable JSON, and only 1
							// counts as success. For example, an array whose first element has
							// state 1 shows the success dialog, while state 2 or [] shows the
							// failure toast.
							List<ReturnMessage> list = gson.fromJson(t.toString(), new TypeToken<List<ReturnMessage>>() {}.getType());
							if (list != null && !list.isEmpty() && list.get(0) != null) {
								state = list.get(0).getState();
							}
						} catch (JsonParseException e) {
							state = 0;
						}
						if(state == 1 ){
							AbToastUtil.showToast(context, "发送成功");	
							showSuccess();	
						}else{
							AbToastUtil.showToast(context, "发送失败");
						}
						super.onSuccess(t);
					} else{
						AbToastUtil.showToast(context, "请求失败");
					}
				}
			});		
	   }
		
	}
	
	public void showSuccess(){  
        //带回调的对话框
        AbDialogUtil.showAlertDialog(this,"提示", "反馈成功", new AbAlertDialogFragment.AbDialogOnClickListener() {
                @Override
                public void onPositiveClick() {
                    finish();
                }
                @Override
                public void onNegativeClick() {
                }
        });

    }
}
