/*
 * Chat screen for one conversation between the logged-in user and a partner whose name, ids and
 * image come from the starting intent. initData loads the stored history in both directions from a
 * local SQLite store. The send button saves each new message locally, refreshes a per-partner
 * summary row in a FinalDb table and posts the message to the user API. A broadcast receiver,
 * active between onStart and onStop, appends incoming messages from that partner. Each message's
 * send state is changed in place and the adapter is notified so the list redraws, and isSendEnable
 * keeps at most one send in flight.
 */
package com.nortarex.selvano.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.adapter.ChatMsgViewAdapter;
import com.nortarex.model.IMMessage;
import com.nortarex.model.NewMessage;
import com.nortarex.service.MsgPushService;
import com.nortarex.selvano.BaseActivity;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.nortarex.util.Global;
import com.nortarex.util.IMMsgDao;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, View.OnTouchListener {

	protected String userName, userId;// 自己的资料
	public MyAppliction appliction;
	/**
	 * doc_id identifies the partner in local storage and in incoming broadcasts, while doc_user_id
	 * is the id sent to the server as touserid.
	 */
	protected String doc_name, doc_id, doc_user_id;
	private String doc_img;
	
	private FinalDb db;//数据库

	// UI
	private ListView mMsgListView = null;
	private EditText mContentEdit = null;
	private Button mSendBtn = null;
	private ImageButton mAddBtn = null;
	private ImageButton mVoiceBtn = null;
	private Button mVoiceSendBtn = null;
	private ImageButton addBtn = null;
	private List<IMMessage> mChatMsgList = null;
	private ChatMsgViewAdapter mChatMsgViewAdapter = null;

	private String mContentStr = null;
	/**
	 * Cleared when a send starts and set again in both the success and failure callbacks, so a
	 * second tap in between only shows a wait toast.
	 */
	private boolean isSendEnable = true;
	
	//添加更多按钮的布局功能
	private LinearLayout chatAppPanel = null;

	public AbSqliteStorage mAbSqliteStorage = null;
	private IMMsgDao mIMMsgDao = null;

	/**
	 * Only messages whose sender id equals doc_id are added. They are given send state 0, and the
	 * list scrolls to the end by selecting the position just past the last item.
	 */
	private BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			IMMessage mIMMessage = intent.getParcelableExtra("MESSAGE");
				if(mIMMessage!=null&&doc_id.equals(mIMMessage.getUserId())){
					mIMMessage.setSendState(0);
					mChatMsgList.add(mIMMessage);
					mChatMsgViewAdapter.notifyDataSetChanged();
					mMsgListView.setSelection(mChatMsgList.size());
				}
		}
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.chat);

	}

	@Override
	protected void initView() {
		mMsgListView = (ListView) findViewById(R.id.mListView);
		mContentEdit = (EditText) findViewById(R.id.content);
		mContentEdit.addTextChangedListener(this);
		mSendBtn = (Button) findViewById(R.id.sendBtn);
		mAddBtn = (ImageButton) findViewById(R.id.addBtn);
		mVoiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		mVoiceSendBtn = (Button) findViewById(R.id.voiceSendBtn);
		chatAppPanel = (LinearLayout)findViewById(R.id.chatAppPanel);
		addBtn = (ImageButton)findViewById(R.id.addBtn);
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces is ignored. The trimmed text
				// is kept in mContentStr, which sendMessage later reads as the msg parameter.
				mContentStr = mContentEdit.getText().toString().trim();
				if (!AbStrUtil.isEmpty(mContentStr)) {
					if (!isSendEnable) {
						AbToastUtil.showToast(ChatActivity.this, "上一条正在发送，请稍等");
						return;
					}
					isSendEnable = false;
					mContentEdit.setText("");
					// New outgoing messages start at send state 3. sendMessage moves them to 2
					// when the request starts, then to 0 on success or 1 on failure.
					String time = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
					final IMMessage mIMMessage = new IMMessage();
					mIMMessage.setType(3);
					mIMMessage.setSendState(3);
					mIMMessage.setContent(mContentStr);
					mIMMessage.setTime(time);
					mIMMessage.setUserName(userName);
					mIMMessage.setToUserName(doc_name);
					mIMMessage.setUserId(appliction.getUserParam().getId());
					mIMMessage.setToUserId(doc_id);
					mIMMessage.setTime(time);
					// The insert callback writes the generated row id into this same object, which
					// is later passed to updateData after a successful send.
					saveMessageData(mIMMessage);
					mChatMsgList.add(mIMMessage);
					mChatMsgViewAdapter.notifyDataSetChanged();
					
					NewMessage nMessage = new NewMessage();
					// The summary table keeps one row per partner, keyed by userId. An existing
					// row is deleted and saved again with the latest content, keeping its old
					// time, name and image. A first message creates the row with this message's
					// time. escapeSql doubles any quotes because the id is embedded in the where
					// clause.
					List<NewMessage> msgs =  db.findAllByWhere(NewMessage.class, " userId='"+escapeSql(doc_id)+"'");
					if(msgs!=null&&msgs.size()>0){
						nMessage = msgs.get(0);
						db.deleteByWhere(NewMessage.class, " userId='"+escapeSql(nMessage.getUserId())+"'");	
					}else{         //当发送第一条消息时存入数据
						nMessage = new NewMessage();
						////////////////////////////////////设置消息的时间///////////
						nMessage.setTime(mIMMessage.getTime());
						nMessage.setUserName(doc_name);
						nMessage.setUserId(doc_id);
						nMessage.setUserImg(doc_img);
					}
					nMessage.setContent(mIMMessage.getContent());
					db.save(nMessage);
					sendMessage(mIMMessage);
				}

			}
		});

	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted SQL literal; for example,
		// ab'c becomes ab''c. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void initData() {
		// Relies on initView having found mMsgListView, which the adapter is attached to below.
		// queryMsgList needs userId and doc_id, so it is called last.
		appliction = (MyAppliction) getApplication();
		mAbSqliteStorage = AbSqliteStorage.getInstance(this);
		mIMMsgDao = new IMMsgDao(this);
		// 初始化FinalDb
		db = FinalDb.create(this, Global.dbName);
		
		userName = appliction.getUserParam().getUserName();
		userId = appliction.getUserParam().getId();
		doc_name = getIntent().getStringExtra("doc_name");
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText(doc_name);
		doc_user_id = getIntent().getStringExtra("user_id");
		doc_id = getIntent().getStringExtra("doc_id");
		doc_img = getIntent().getStringExtra("doc_img");
		mChatMsgList = new ArrayList<IMMessage>();
		mChatMsgViewAdapter = new ChatMsgViewAdapter(this, mChatMsgList,doc_img);
		mMsgListView.setAdapter(mChatMsgViewAdapter);
		queryMsgList();
	}

	@Override
	protected void initListener() {
		mVoiceBtn.setOnClickListener(this);		
		addBtn.setOnClickListener(this);
		// onTouch returns false, so touches on the voice send button are not consumed here.
		mVoiceSendBtn.setOnTouchListener(ChatActivity.this);
		findViewById(R.id.btnBack).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voiceBtn:
			// Toggles between voice and text input: the voice send button and the text box are
			// swapped between visible and gone, and the toggle's background drawable changes with
			// the mode.
			if (mVoiceSendBtn.getVisibility() == View.VISIBLE) {

				mVoiceSendBtn.setVisibility(View.GONE);
				mContentEdit.setVisibility(View.VISIBLE);
				mVoiceBtn
						.setBackgroundResource(R.drawable.button_selector_chat_voice);
			} else {

				mVoiceSendBtn.setVisibility(View.VISIBLE);
				mContentEdit.setVisibility(View.GONE);
				mVoiceBtn
						.setBackgroundResource(R.drawable.button_selector_chat_key);				
			}
			break;
		case R.id.sendBtn:
			Toast.makeText(this, "发送", Toast.LENGTH_SHORT).show();
			break;
		case R.id.addBtn :
			//当点击加号按钮时打开聊天的常用链
			if(chatAppPanel.getVisibility() == View.GONE){
				chatAppPanel.setVisibility(View.VISIBLE);
			}else{
				chatAppPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.btnBack:
			finish();
			break;

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// s.length() - count + after is the length the text will have after this edit. For
		// example, deleting the only character gives 1 - 1 + 0 = 0, so the add button replaces the
		// send button; typing into an empty box gives 0 - 0 + 1 = 1, so send is shown.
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

	/**
	 * 查询数据
	 */
	public void queryMsgList() {
		// Matches messages in either direction: user_id is the user and to_user_id the partner, or
		// the reverse. Results are appended to the current list, and the view scrolls to the end.
		AbStorageQuery mAbStorageQuery1 = new AbStorageQuery();
		mAbStorageQuery1.equals("user_id", userId);
		mAbStorageQuery1.equals("to_user_id", doc_id);

		AbStorageQuery mAbStorageQuery2 = new AbStorageQuery();
		mAbStorageQuery2.equals("user_id", doc_id);
		mAbStorageQuery2.equals("to_user_id", userId);

		final AbStorageQuery mAbStorageQuery = mAbStorageQuery1
				.or(mAbStorageQuery2);
		mAbSqliteStorage.findData(mAbStorageQuery, mIMMsgDao,
				new AbSqliteStorageListener.AbDataSelectListener() {
					@Override
					public void onFailure(int errorCode, String errorMessage) {
						AbToastUtil.showToast(ChatActivity.this, errorMessage);
					}

					@Override
					@SuppressWarnings("unchecked")
					public void onSuccess(List<?> paramList) {
						mChatMsgList.addAll((List<IMMessage>) paramList);
						mChatMsgViewAdapter.notifyDataSetChanged();
						mMsgListView.setSelection(mChatMsgList.size());
					}
				});
	}

	/**
	 * 发送消息
	 * 
	 * @param mIMMessage
	 */
	protected void sendMessage(final IMMessage mIMMessage) {
		// The parameters are serialised, passed through DesUtil.getParam and posted as one param
		// field. The callbacks update the same IMMessage object that is shown in the list.
		AjaxParams params = new AjaxParams();
		params.put("action", "addmsg");
		params.put("touserid", doc_user_id);
		params.put("fromuserid", appliction.getUserParam().getId());
		params.put("msg", mContentStr);
		AjaxParams paramsDes = new AjaxParams();
		String urlPara = DesUtil.getParam(params.toString());
		paramsDes.put("param", urlPara);
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/UserApi.aspx", paramsDes, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				mIMMessage.setSendState(2);
				mChatMsgViewAdapter.notifyDataSetChanged();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				isSendEnable = true;
				mIMMessage.setSendState(1);
				mChatMsgViewAdapter.notifyDataSetChanged();
				mMsgListView.setSelection(mChatMsgList.size());
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				// If the local update throws, the message is marked with state 1 instead of 0;
				// either way, isSendEnable is restored afterwards.
				try {
					mIMMessage.setSendState(0);
					mChatMsgViewAdapter.notifyDataSetChanged();
					updateData(mIMMessage);
					mMsgListView.setSelection(mChatMsgList.size());
				} catch (Exception e) {
					e.printStackTrace();
					mIMMessage.setSendState(1);
					mChatMsgViewAdapter.notifyDataSetChanged();
				}
				isSendEnable = true;
				super.onSuccess(t);
			}

		});

	}

	public void updateData(IMMessage mChatMsg) {
		mAbSqliteStorage.updateData(mChatMsg, mIMMsgDao,
				new AbSqliteStorageListener.AbDataUpdateListener() {

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						AbToastUtil.showToast(ChatActivity.this, errorMessage);
					}

					@Override
					public void onSuccess(int rows) {
					}
				});
	}

	public void saveMessageData(final IMMessage chatMsg) {
		mAbSqliteStorage.insertData(chatMsg, mIMMsgDao,
				new AbSqliteStorageListener.AbDataInsertListener() {
					@Override
					public void onSuccess(long id) {
						// The long row id is cast to int before it is stored on the message.
						chatMsg.set_id((int) id);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						AbToastUtil.showToast(ChatActivity.this, errorMessage);
					}

				});
	}

	/**
	 * The receiver is registered here and unregistered in onStop, so the two calls must stay
	 * paired. MsgPushService is started on every onStart.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.nortarex.action.NEW_MESSAGE");
		mIntentFilter.addAction("com.nortarex.action.CHAT_MESSAGE");
		this.registerReceiver(mDataReceiver, mIntentFilter);
		Intent service = new Intent(this, MsgPushService.class);
		startService(service);
	}

	@Override
	protected void onStop() {
		this.unregisterReceiver(mDataReceiver);
		super.onStop();
	}
}
