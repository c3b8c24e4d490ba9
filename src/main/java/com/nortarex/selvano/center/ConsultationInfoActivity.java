/*
 * Shows one consultation thread and lets the user post replies to it. initData fetches the
 * question and its answers by the "dpid" Intent extra, shows the question in a hidden-until-loaded
 * list header, and hands the answers to the adapter. A send click appends a local
 * ConsultationAnswer in state 2, then sendMessage posts it, and its callbacks set that same answer
 * to 0 on success or 1 on failure and refresh the list. sendMessage reads userid, user_name and
 * user_pic, which initData's success callback fills in. isSendEnable allows only one send in
 * flight, because the shared answer field tracks a single message.
 */
package com.nortarex.selvano.center;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.ConsultationInfoAdapter;
import com.nortarex.model.ConsultationAnswer;
import com.nortarex.model.ConsultationInfo;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.selvano.search.DoctorInfoActivity;
import com.nortarex.util.DesUtil;
import com.nortarex.util.JsonNetParse;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Registers itself as the TextWatcher of the input box so beforeTextChanged can swap the send and
 * add buttons.
 */
public class ConsultationInfoActivity extends BaseActivity implements
		TextWatcher {

	private ListView listView = null;

	private ConsultationInfoAdapter adapter;
	private EditText mContentEdit = null;
	private Button mSendBtn = null; // 发送
	private ImageButton mAddBtn = null; // 加号

	private ImageButton mVoiceBtn = null; // 语音
	private Button mVoiceSendBtn = null; // 语音发送按钮
	private ImageButton addBtn = null; // 加号按钮
	private LinearLayout chatAppPanel = null; // 添加面板
	/**
	 * Shared with the adapter; initData replaces it with the server list, and a send creates it if
	 * it is still null.
	 */
	private List<ConsultationAnswer> answers;
	// 发送状态
	private boolean isSendEnable = true;

	// 发送内容字符串
	private String mContentStr = null;
	/**
	 * The message most recently sent; every sendMessage callback updates this object, so a second
	 * send before the first finishes would lose track of the first.
	 */
	private ConsultationAnswer answer;
	private ImageView ivUserHead, ivContentimg;// 用户头像
	private TextView tvUserName;// 用户名称
	private TextView tvQueTitle;// 问题标题
	private TextView tvQueContent;// 问题内容
	private TextView tvQueTime;// 问题时间
	private View view;
	private String docid, docName;
	private String user_name;
	private int userid;
	private String user_pic;

	/**
	 * Consultation id from the Intent extra "dpid", 0 when absent; both requests send it.
	 */
	private int dpid;

	@Override
	protected void setContentView() {
		setContentView(R.layout.chat);

	}

	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE);
		tvTitle.setText("咨询服务");

		listView = (ListView) findViewById(R.id.mListView);
		mContentEdit = (EditText) findViewById(R.id.content);
		mContentEdit.addTextChangedListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mAddBtn = (ImageButton) findViewById(R.id.addBtn);
		mVoiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		mVoiceSendBtn = (Button) findViewById(R.id.voiceSendBtn);
		chatAppPanel = (LinearLayout) findViewById(R.id.chatAppPanel);
		addBtn = (ImageButton) findViewById(R.id.addBtn);

		// Inflated with no parent and kept GONE until a question loads, so an empty or failed load
		// shows no header.
		view = LayoutInflater.from(context).inflate(R.layout.askchase_item,
				null);
		view.setVisibility(View.GONE);

		ivUserHead = (ImageView) view.findViewById(R.id.ivHead);
		tvUserName = (TextView) view.findViewById(R.id.tvName);
		tvQueTitle = (TextView) view.findViewById(R.id.tvQueTitle);
		tvQueContent = (TextView) view.findViewById(R.id.tvContent);
		ivContentimg = (ImageView) view.findViewById(R.id.ivContentimg);
		tvQueTime = (TextView) view.findViewById(R.id.tvTime);

		adapter = new ConsultationInfoAdapter(context);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(view);

		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input of only spaces sends nothing.
				mContentStr = mContentEdit.getText().toString().trim();
				if (!AbStrUtil.isEmpty(mContentStr)) {
					if (!isSendEnable) {
						AbToastUtil.showToast(context, "上一条正在发送，请稍等");
						return;
					}
					isSendEnable = false;
					// Clearing the box fires beforeTextChanged, which hides the send button again.
					mContentEdit.setText("");
					String time = AbDateUtil
							.getCurrentDate("yyyy-MM-dd HH:mm:ss");
					answer = new ConsultationAnswer();
					answer.setAdd_time(time);
					answer.setContent(mContentStr);
					answer.setDpa_type(1);
					answer.setUser_name(user_name);
					answer.setUser_pic(user_pic);
					// State 2 marks the message as pending until the request callback sets 0
					// (sent) or 1 (failed).
					answer.setSendState(2);

					if (answers == null) {
						answers = new ArrayList<ConsultationAnswer>();
					}
					answers.add(answer);
					adapter.setData(answers);
					// The header sits at position 0, so the answers are at positions 1..n; with 3
					// answers, setSelection(3) lands on the new last one.
					listView.setSelection(answers.size());

					sendMessage();

				}
			}
		});

	}

	@Override
	protected void initData() {
		dpid = getIntent().getIntExtra("dpid", 0);
		// Without a network only a toast appears and nothing is requested.
		if (!AbAppUtil.isNetworkAvailable(MyAppliction.context)) {
			AbToastUtil.showToast(MyAppliction.context, "无网络，请先检查网络配置");
		} else {
			AjaxParams params = new AjaxParams();
			params.put("action", "zixunpar");
			params.put("dpid", dpid + "");
			Log.e("cai", ">>>" + params.toString());

			AjaxParams paramsDes = new AjaxParams();
			// The request fields are serialized and passed through DesUtil.getParam, and the
			// server receives them as one "param" field.
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					ProgressUtil.showCustomProgrssDialog(context);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					ProgressUtil.hideCustomProgressDialog();
					AbToastUtil.showToast(ConsultationInfoActivity.this,
							"获取数据失败");
					super.onFailure(t, strMsg);
				}

				@Override
				public void onSuccess(Object t) {

					ProgressUtil.hideCustomProgressDialog();
					Log.e("cai", ">>>" + t.toString());
					ConsultationInfo consultationInfo = JsonNetParse
							.parseConsultationInfo(t.toString());
					// A null ask means nothing to show: a toast appears and the header stays
					// hidden.
					if (consultationInfo.getAsk() != null) {
						view.setVisibility(View.VISIBLE);
						docid = consultationInfo.getAsk().getDoc_id();
						docName = consultationInfo.getAsk().getDoc_name();
						tvTitle.setText("咨询服务-" + docName);

						userid = consultationInfo.getAsk().getUser_id();
						user_name = consultationInfo.getAsk().getUser_name();
						tvUserName.setText(user_name);
						tvQueTitle
								.setText("标题：" + consultationInfo.getAsk().getTitle());
						// Concatenating the Spanned from Html.fromHtml with a string keeps only
						// its text, not its styling.
						tvQueContent.setText("内容："
								+ Html.fromHtml(consultationInfo.getAsk()
										.getContent()));
						tvQueTime.setText(consultationInfo.getAsk()
								.getAdd_time());

						FinalBitmap fb = FinalBitmap.create(context);
						fb.configLoadingImage(R.drawable.user_photo_null);
						fb.configLoadfailImage(R.drawable.user_photo_null);

						// The avatar comes from the logged-in user's stored params, not from the
						// response.
						MyAppliction appliction = (MyAppliction) ((Activity) context)
								.getApplication();

						user_pic = appliction.getUserParam().getYhtx();
						fb.display(ivUserHead, user_pic);

						// The question image is shown only when the value is non-null, non-empty
						// and not the literal text "null".
						if (consultationInfo.getAsk().getDpa_img() != null
								&& !"".equals(consultationInfo.getAsk()
										.getDpa_img())
								&& !"null".equals(consultationInfo.getAsk()
										.getDpa_img())) {
							ivContentimg.setVisibility(View.VISIBLE);
							fb.display(ivContentimg, consultationInfo.getAsk()
									.getDpa_img());
						}

						// Later sends append to this server list.
						answers = consultationInfo.getAnswer();
						adapter.setData(answers);
					} else {
						AbToastUtil
								.showToast(ConsultationInfoActivity.this, "数据为空");
					}
					super.onSuccess(t);
				}
			});
		}
	}

	/**
	 * 发送消息
	 */
	protected void sendMessage() {
		AjaxParams params = new AjaxParams();
		params.put("action", "zixunzw");
		params.put("dpid", dpid + "");
		// Matches the dpa_type 1 set on the local answer.
		params.put("dpatype", "1");
		params.put("userid", userid + "");
		params.put("username", user_name);
		params.put("userpic", user_pic);
		params.put("content", mContentStr);

		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString()));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/DoctorApi.aspx", paramsDes, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				answer.setSendState(2);
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Failure re-enables sending and marks the message as failed (1).
				isSendEnable = true;
				answer.setSendState(1);
				adapter.notifyDataSetChanged();
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				isSendEnable = true;
				// A non-empty body is parsed as a JSON array of ReturnMessage, and state 1 in the
				// first element means the server accepted the message.
				if (t.toString() != null && !"".equals(t.toString())) {
					Gson gson = new Gson();
					List<ReturnMessage> returnMessages = gson.fromJson(
							t.toString(),
							new TypeToken<List<ReturnMessage>>() {
							}.getType());
					if (returnMessages.get(0).getState() == 1) {
						AbToastUtil.showToast(context, "发送成功");
						answer.setSendState(0);

					} else {
						AbToastUtil.showToast(context, "发送失败");
						answer.setSendState(1);
					}
					adapter.notifyDataSetChanged();
					super.onSuccess(t);
				} else {
					AbToastUtil.showToast(context, "发送失败");
					answer.setSendState(1);
					adapter.notifyDataSetChanged();
					isSendEnable = true;
				}

			}
		});
	}

	/**
	 * Opens the doctor page with docid and docName from initData; both are null until the question
	 * has loaded.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnRight:
			Intent intent = new Intent(this, DoctorInfoActivity.class);
			intent.putExtra("docid", docid);
			intent.putExtra("docName", docName);
			startActivity(intent);
			break;
		}
		super.onClick(view);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// s.length() - count + after is the length after the edit. Typing into an empty box gives
		// 0 - 0 + 1 = 1 and shows send; deleting the only character gives 1 - 1 + 0 = 0 and shows
		// the add button.
		if (s.length() - count + after > 0) {
			mSendBtn.setVisibility(View.VISIBLE);
			mAddBtn.setVisibility(View.GONE);
		} else {
			mSendBtn.setVisibility(View.GONE);
			mAddBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
