/*
 * Lets the user write an answer to the question whose id (WTID) and title (WTBT) arrive in the
 * intent extras, and submits it. SubmitAnswer requires at least five characters and a working
 * network. It then calls AnswerService.saveServer on a worker thread, which stores the return
 * value in result and posts SUBMIT_OK. The handler runs on the main thread: it closes the progress
 * dialog, shows a toast that depends on whether result is positive, and reopens HosAnswerActivity
 * with the same extras before finishing.
 */
package com.selvano.ui.activities.hos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.AnswerService;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

public class HosMyAnswerActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog mypDialog;
	private Context context;
	private EditText etContent;
	private Button btnSubmit,btnExit;
	private int WTID;
	/**
	 * Written by the worker thread and read by the handler only after the message it posts
	 * arrives.
	 */
	private int result;
	private Bundle bundle;
	private final int SUBMIT_OK = 1;
	private AnswerService answerService = new AnswerService();
	private String WTBT;
	private TextView tvTitle;
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and can
	 * touch views.
	 */
	public Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {	
			case SUBMIT_OK:
				mypDialog.cancel();
				if(result>0){
					Utils.showToast("问题回答成功！");
				}else{
					Utils.showToast("服务器错误，问题回答失败！");
				}
				// Reusing the incoming bundle hands the same question id and title back; this
				// screen finishes whether the save worked or failed.
				Intent intent = new Intent(context, HosAnswerActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_answer_my);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("回答提问");
		context = this;
		// The extras must be present, because WTID and WTBT are read from them right away.
		bundle = getIntent().getExtras();
		WTID = bundle.getInt("WTID");
		WTBT = bundle.getString("WTBT");
		tvTitle = findTextView(R.id.tv_hos_answer_my_title);
		tvTitle.setText(WTBT);
		etContent = findEditText(R.id.etContent);
		btnSubmit = findButton(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		btnExit = findButton(R.id.btnExit);
		btnExit.setOnClickListener(this);
		mypDialog = new ProgressDialog(this);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交中...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnSubmit:
				SubmitAnswer();
				break;
			case R.id.btnExit:
				onBackPressed();
				break;
		}
	}
	public void SubmitAnswer(){
		final String hdnr = etContent.getText().toString();
		// Counts characters without trimming, so four characters are rejected while five spaces
		// pass.
		if(hdnr.length()<5){
			Utils.showToast("回答内容不能少于5个字！");
		}else{
			mypDialog.show();
			// The dialog is shown before the network check and cancelled right away if the check
			// fails.
			if(!NetWork.IsNetWorkAvailable()){
				Utils.showToast(context.getString(R.string.network_error));
				mypDialog.cancel();
			}
			else{
				new Thread(new Runnable(){
					public void run(){
						result = answerService.saveServer(WTID,hdnr);
						handler.obtainMessage(SUBMIT_OK).sendToTarget();
					}
				}).start();
			}
		}
	}
}
