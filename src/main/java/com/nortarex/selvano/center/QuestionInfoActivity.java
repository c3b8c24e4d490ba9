/*
 * Shows one question with its doctor answers and lets the asker send follow-up questions
 * ("chases") under the current answer. initData reads the question id and the user data, then
 * getAnswerContent posts an askpar request. The reply fills the hidden header from the static
 * QuestionInfo.question and yields a list of QuestionInfo entries, each holding one answer and its
 * chases. showChaseView makes one entry current, setting the answer, the doctor block and the
 * chase list that canChase and sendMessage then use. The send button appends a local chase, posts
 * it, and tracks its send state through the reply callbacks.
 */
package com.nortarex.selvano.center;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.adapter.HorizontalListViewAdapter;
import com.nortarex.adapter.QuestionInfoAdapter;
import com.nortarex.model.Answer;
import com.nortarex.model.Askchase;
import com.nortarex.model.Question;
import com.nortarex.model.QuestionInfo;
import com.nortarex.model.ReturnMessage;
import com.nortarex.myview.HorizontalListView;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.IntroduceActivity;
import com.nortarex.selvano.MyAppliction;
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
 * E问医答详情
 * 
 */

public class QuestionInfoActivity extends BaseActivity implements
	TextWatcher {
	private QuestionInfoAdapter adapter;
	private ListView listView = null;
	private Answer answer;
	private List<Askchase> askchases = new ArrayList<Askchase>();
	private Askchase askchase;
	private EditText mContentEdit = null;
	private Button mSendBtn = null;
	private ImageButton mAddBtn = null;
	private ImageButton mVoiceBtn = null;
	private Button mVoiceSendBtn = null;
	private ImageButton addBtn = null;
	// 底部按钮面板
	private LinearLayout chatAppPanel = null;
	// 聊天内容
	private String mContentStr = null;
	/**
	 * Set to false when a chase is posted and back to true in both the failure and the success
	 * callback of sendMessage, so only one chase is in flight at a time.
	 */
	private boolean isSendEnable = true;
	private View view ;
	private ImageView ivHeadUser;
	private ImageView ivHeadDoc;
	private ImageView ivContentimg;
	private TextView tvNameUser;
	private TextView tvQueTitle;
	private TextView tvContentUser;
	private TextView tvTimeUser;
	private RelativeLayout toLayout;
	private TextView tvNameDoc;
	private TextView tvContentDoc;
	private TextView tvTimeDoc;	
	/**
	 * Starts as the intent extra and is replaced by the avatar of whichever answer showChaseView
	 * displays.
	 */
	private String doc_img;
	private String user_img;
	private int queid;
	private int ans_id;
	FinalBitmap fb ;
	private Question question;
	private String doc_name,user_name;
	private List<QuestionInfo> questionInfos;
	HorizontalListView hListView;  
	HorizontalListViewAdapter hListViewAdapter;  
	private String userid; //当前用户ID
	@Override
	protected void setContentView() {
		setContentView(R.layout.chat);
	}

	@Override
	protected void initView() {
		btnRight.setVisibility(View.VISIBLE); //右侧介绍按钮可见
		tvTitle.setText("E 问医答");
		listView = (ListView) findViewById(R.id.mListView);
		 
		// 底部文字输入框
		mContentEdit = (EditText) findViewById(R.id.content);
		mContentEdit.addTextChangedListener(this);
		// 底部发送按钮
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		// 底部增加按钮
		mAddBtn = (ImageButton) findViewById(R.id.addBtn);
		// 底部切换语音按钮
		mVoiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		// 底部语音输入按钮
		mVoiceSendBtn = (Button) findViewById(R.id.voiceSendBtn);
		// 底部chatapppanel按钮布局
		chatAppPanel = (LinearLayout) findViewById(R.id.chatAppPanel);
		// 底部加号按钮
		
		addBtn = (ImageButton) findViewById(R.id.addBtn);
		
		// The question layout is inflated once and added as the list header, so chase rows start
		// at list position 1 and the header scrolls with them.
		view = LayoutInflater.from(context).inflate(R.layout.question_item, null);
		view.setVisibility(View.GONE);
		ivContentimg = (ImageView) view.findViewById(R.id.ivContentimg);
		ivHeadUser = (ImageView) view.findViewById(R.id.ivHeadUser);
		tvNameUser = (TextView) view.findViewById(R.id.tvNameUser);
		tvQueTitle = (TextView) view.findViewById(R.id.tvQueTitle);
		tvContentUser = (TextView) view.findViewById(R.id.tvContentUser);
		tvTimeUser = (TextView) view.findViewById(R.id.tvTimeUser);
		toLayout = (RelativeLayout) view.findViewById(R.id.toLayout);
		
		tvNameDoc = (TextView) view.findViewById(R.id.tvNameDoc);
		tvContentDoc = (TextView) view.findViewById(R.id.tvContentDoc);
		tvTimeDoc = (TextView) view.findViewById(R.id.tvQueTimeDoc);
		ivHeadDoc = (ImageView) view.findViewById(R.id.ivHeadDoc);
		listView.addHeaderView(view);
		adapter = new QuestionInfoAdapter(context);
		adapter.setData(askchases,doc_img);
		listView.setAdapter(adapter);
		
		hListView = (HorizontalListView)findViewById(R.id.horizon_listview);  
		hListViewAdapter = new HorizontalListViewAdapter(getApplicationContext());  
		hListView.setAdapter(hListViewAdapter);  
	}

	/**
	 * Returns false when there is no current answer, and true when there is an answer but no
	 * chases. Otherwise only the first chase is checked: it passes if its send state is 1, which
	 * the send callbacks set on failure, or if its ans_user_id is non-blank and not the text
	 * "null". For example, ans_user_id " " with state 0 gives false.
	 */
	public boolean canChase(){
		boolean flag = true;
		if(answer == null){
			flag = false;
		}else{
			if(askchases!=null && askchases.size()!=0){
				String chaid = askchases.get(0).getAns_user_id();				
				flag = askchases.get(0).getSendState() == 1 || (chaid!=null && !"".equals(chaid.trim()) && !"null".equals(chaid.trim()));
			}
		}
		return flag;
	}
	
	@Override
	protected void initListener() {
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The trimmed text is kept in the field because sendMessage reads mContentStr
				// after the box has been cleared below.
				mContentStr = mContentEdit.getText().toString().trim();
				if(AbStrUtil.isEmpty(mContentStr))
					return;
				if(!isSendEnable){
					AbToastUtil.showToast(context, "上一条正在发送，请稍等");
					return;
				}
				mContentEdit.setText("");
				String time = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
				// The chase is appended and shown locally before the request goes out, with cha_id
				// "0"; the sendMessage callbacks then update its state.
				if(canChase()){
					isSendEnable = false;
					askchase = new Askchase();
					askchase.setCha_id("0");
					askchase.setCha_time(time);
					askchase.setCha_user_name(user_name);
					askchase.setChacontents(mContentStr);
					askchases.add(askchase);
					adapter.notifyDataSetChanged();					
					sendMessage();
					// With the header at position 0, the last chase sits at position
					// askchases.size(); three chases occupy positions 1 to 3, so this scrolls to
					// 3.
					listView.setSelection(askchases.size());
				}else{
					AbToastUtil.showToast(context, "请等待医生回复后再进行追问！");
				}
								
			}
		});
		
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			 @Override  
			 public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  
				 hListViewAdapter.setSelectIndex(position);  
				 hListViewAdapter.notifyDataSetChanged();
				 showChaseView(questionInfos.get(position));
			 }  
     }); 
	}

	@Override
	protected void initData() {
		queid = getIntent().getIntExtra("queid", 0);
		userid =  ((MyAppliction) MyAppliction.getApplication()).getUserParam().getId();
		user_img =  ((MyAppliction) MyAppliction.getApplication()).getUserParam().getYhtx();
		doc_img = getIntent().getStringExtra("user_img");
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
		getAnswerContent();		
		
	}
	
	
	private void getAnswerContent() {
		// Without a network the request is skipped, so the header stays hidden, no answer becomes
		// current, and canChase returns false.
		if (!AbAppUtil.isNetworkAvailable(MyAppliction.context)) {
			AbToastUtil.showToast(MyAppliction.context, "无网络，请先检查网络配置");
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("action", "askpar");
		params.put("queid", ""+queid);
		Log.e("debug", ">>>"+params.toString());
		// The plain parameters are turned into text, passed through DesUtil.getParam and sent as a
		// single param field; sendMessage builds its request the same way.
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString())); // 提交参数
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/AskApi.aspx", paramsDes,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						ProgressUtil
								.showCustomProgrssDialog(QuestionInfoActivity.this);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						ProgressUtil.hideCustomProgressDialog();
						AbToastUtil.showToast(QuestionInfoActivity.this, "获取数据失败");
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {						
						ProgressUtil.hideCustomProgressDialog();
						
						Log.e("debug", ">>>"+t.toString());
						
						// The question itself is read from the static QuestionInfo.question after
						// parsing, not from the returned list.
						questionInfos = JsonNetParse.parseQuestionInfo(t
								.toString());	
						
						if(QuestionInfo.question!=null){
							view.setVisibility(View.VISIBLE);
							user_name = QuestionInfo.question.getUser_name();
							tvNameUser.setText(QuestionInfo.question.getUser_name());
							tvQueTitle.setText("标题："+QuestionInfo.question.getTitle());
							tvContentUser.setText("内容："+QuestionInfo.question.getContents());
							tvTimeUser.setText(QuestionInfo.question.getCreatedate());
							fb.display(ivHeadUser, user_img);
							// The image is shown only when the value is non-null, non-empty and
							// not the literal text "null".
							if(QuestionInfo.question.getQueimg()!=null && !"".equals(QuestionInfo.question.getQueimg()) && !"null".equals(QuestionInfo.question.getQueimg())){
								ivContentimg.setVisibility(View.VISIBLE);
								fb.display(ivContentimg, QuestionInfo.question.getQueimg());
							}
						}
						// With no entries, an empty QuestionInfo is shown; its null answer hides
						// the doctor block and blocks chasing.
						if(questionInfos!=null && questionInfos.size()>0){
							showChaseView(questionInfos.get(0));
						}else{
							showChaseView(new QuestionInfo());
						}
						// The selector strip stays hidden for a single answer; with two or more,
						// clicking an item makes that entry current through showChaseView.
						if(questionInfos.size()>1)
							hListView.setVisibility(View.VISIBLE);
						hListViewAdapter.setData(questionInfos);
						super.onSuccess(t);
					}
				});
	}
	
	/**
	 * With an answer, it fills the doctor block, switches askchases to that entry's chases and
	 * gives them to the adapter with the doctor avatar. With no answer, it only hides the doctor
	 * block and leaves the previous chase list in place.
	 */
	public void showChaseView(QuestionInfo questionInfo){
		answer = questionInfo.getAnswer();
		if(answer!=null){
			doc_img = answer.getDoc_img();
			fb.display(ivHeadDoc, doc_img);
			tvNameDoc.setText(answer.getDoc_name());
			tvContentDoc.setText(answer.getContents());
			tvTimeDoc.setText(answer.getCreatedate());
			toLayout.setVisibility(View.VISIBLE);
			askchases = questionInfo.getAskchase();
			if(askchases!=null){
				adapter.setData(askchases,doc_img);
			}
		}else{
			toLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the chase held in askchase for the current answer, which canChase has already required
	 * to be non-null. Its send state becomes 2 when the request starts, 0 when the reply's first
	 * ReturnMessage has state 1, and 1 on any other state, an empty reply or a transport failure.
	 */
	protected void sendMessage() {		
		AjaxParams params = new AjaxParams();
		params.put("action", "zw");
		params.put("answerid", ""+answer.getAns_id());
		params.put("content", mContentStr);
		params.put("userid", ""+userid);
		AjaxParams paramsDes = new AjaxParams();
		paramsDes.put("param", DesUtil.getParam(params.toString())); // 提交参数
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/AskApi.aspx", paramsDes,
				new AjaxCallBack<Object>() {
					@Override
					public void onStart() {
						askchase.setSendState(2);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						isSendEnable = true;
						askchase.setSendState(1);
						adapter.notifyDataSetChanged();
						
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						isSendEnable = true;
						Log.e("debug", ">>>" + t.toString());
						if(t.toString()==null || "".equals(t.toString())){
							AbToastUtil.showToast(context, "发送失败");
							askchase.setSendState(1);
							adapter.notifyDataSetChanged();
								return;
						}
						Gson gson = new Gson();
						// The reply is a JSON array, and only the state of its first element
						// decides the outcome.
						List<ReturnMessage> returnMessages = gson.fromJson(t.toString(), new TypeToken<List<ReturnMessage>>(){}.getType());
						
						if(returnMessages.get(0).getState()==1){							
							AbToastUtil.showToast(context, "发送成功");	
							askchase.setSendState(0);
						}else{
							AbToastUtil.showToast(context, "发送失败");	
							askchase.setSendState(1);
						}
						adapter.notifyDataSetChanged();
						super.onSuccess(t);
					}
				});
	}

	/**
	 * 点击右侧按钮打开服务介绍
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {		
		switch (view.getId()) {
		case R.id.btnRight:
			Intent intent = new Intent(this,IntroduceActivity.class);
			intent.putExtra("title", "E 问医答");
			intent.putExtra("function", "健康云平台在线问答服务");
			intent.putExtra("content", "健康云平台在线问答服务是由康桥健康联盟聚合全国数十万知名专家医生为网民提供在线问答服务的云平台产品，帮助数千万网民解决健康问题。");
			intent.putExtra("url", "http://ask.service.example/");
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(view);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// s.length() - count + after is the text length after the change. Typing one letter into
		// an empty box gives 0 - 0 + 1 = 1, which shows the send button; deleting the last letter
		// gives 1 - 1 + 0 = 0, which brings back the add button.
		if(s.length() - count + after > 0){
			mSendBtn.setVisibility(View.VISIBLE);
			mAddBtn.setVisibility(View.GONE);
		}else{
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
