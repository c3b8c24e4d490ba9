/*
 * Lists thank-you letters for one hospital and lets the user post a new one, with the hospital id,
 * name and HmUid taken from the intent. Three AsyncTasks share mylist, the list the adapter shows.
 * LoadDataTask fills it at start from the cache plus newer letters, RefreshDataTask (pull to
 * refresh, and after each post) puts newer letters at its head, and MoreDataTask (load more)
 * appends older ones. Add saves a letter on a worker thread, and the handler shows the progress
 * dialog, the empty notice and the result toasts on the main thread.
 */
package com.selvano.ui.activities.hos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.LetterService;
import com.selvano.core.model.LetterModel;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HosLetterActivity extends MyBaseActivity implements RefreshableMoreListView.OnRefreshListener,View.OnClickListener{
	private EditText etContent;
	private RefreshableMoreListView mListView;
	private MyAdapter myAdapter;
	private TextView txtEmpte;
	private ProgressDialog mypDialog;
	private int result;
	private TextView tvInfoMsg;
	private Button btnExit;
	private Button btnOk;
	public ImageButton btnBack;
	private int HOSID;
	private int HmUid;
	private String HOSNAME;
	private LayoutInflater inflater;
	private final int WHAT_SUBMIT_START = 3;
	private final int WHAT_SUBMIT_END = 4;
	private final int WHAT_EMPTY = 6;
	private List<LetterModel> mylist = new ArrayList<LetterModel>();
	private List<LetterModel> list = new ArrayList<LetterModel>();
	private LetterService letterService = new LetterService();;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_letter_detail);
        super.onCreate(savedInstanceState);
        tvNav.setText("感谢信");
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        HOSID = intent.getIntExtra("HOSID",0);
        HOSNAME = intent.getStringExtra("HOSNAME");
        HmUid = intent.getIntExtra("HmUid", 0);
        myAdapter = new MyAdapter();
        mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
        mListView.setAdapter(myAdapter);
        mListView.setOnRefreshListener(this);
        btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
        btnOk = (Button) findViewById(R.id.btnOK);
        btnOk.setOnClickListener(this);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
        tvInfoMsg = (TextView) findViewById(R.id.tvInfoMsg);
        tvInfoMsg.setText(Utils.getTextToHtml("内容："));
        etContent = (EditText) findViewById(R.id.etContent);
        mypDialog = new ProgressDialog(this);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage("正在提交数据，请稍候...");
		mypDialog.setIndeterminate(true);
		mypDialog.setCancelable(true);
		txtEmpte = (TextView) findViewById(R.id.txtEmpte);
		// The empty notice names the hospital twice; only WHAT_EMPTY from LoadDataTask makes it
		// visible, and a successful post hides it.
		txtEmpte.setText("还没有人给" + HOSNAME + "写感谢信，如果"+ HOSNAME +"帮助过你，写一封感谢信吧！不要吝惜语言，让医院知道你的心意。");
        new LoadDataTask().execute();
	}

	
	
	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}

	@Override
    public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btnback:
			intent = new Intent(this,MainTopLeftDialogActivity.class);
			intent.putExtra("hosIndex", 1);
			startActivity(intent);
			break;
		case R.id.btnOK:
			Add();
			break;
		case R.id.btnExit:
			onBackPressed();
			break;
		}
    }
	
	public void Add() {
		final String content = etContent.getText().toString();
		// Only a zero-length string is rejected; text made only of spaces is submitted as it is.
		if (content.length() == 0) {
			Utils.showToast("您忘记填写评论内容！");
		}else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.obtainMessage(WHAT_SUBMIT_START).sendToTarget();
					LetterModel model = new LetterModel();
					model.setHosId(HOSID);
					model.setULContent(content);
					model.setFromUserName(Utils.getUserName());
					// result is written before WHAT_SUBMIT_END is queued, so the handler reads the
					// value from this save.
					result = letterService.save(model);
					
					// The list is refreshed after every save, whether or not it succeeded, to
					// fetch letters newer than the current head.
					new RefreshDataTask().execute();
					handler.obtainMessage(WHAT_SUBMIT_END).sendToTarget();
				}
			}).start();
		}
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case WHAT_EMPTY:
				txtEmpte.setVisibility(View.VISIBLE);
				break;
			case WHAT_SUBMIT_START:
				mypDialog.show();
				break;
			case WHAT_SUBMIT_END:
				mypDialog.cancel();
				// notifyDataSetChanged here only redraws; the list data itself comes from the
				// RefreshDataTask started in Add.
				if(result > 0){
					myAdapter.notifyDataSetChanged();
					txtEmpte.setVisibility(View.GONE);
					etContent.setText("");
					Utils.showToast("恭喜，提交成功！");
				}else{
					Utils.showToast("抱歉，提交失败！");
				}
				break;
			}
		};
	};
	
	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		private List<LetterModel> moreList = new ArrayList<LetterModel>();
		@Override
		protected String doInBackground(Void... arg0) {
			// Without a network the task returns early, but onPostExecute still runs and appends
			// the empty moreList, so the footer is sized from 0.
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			}
			moreList = new ArrayList<LetterModel>();
			// Older letters are fetched only when some are already shown, using the current
			// minimum id for HOSID as the cursor and "more" as the mode.
			if(mylist != null && mylist.size() > 0){
				int expertid = letterService.getMinId(HOSID);
				moreList = letterService.getList(expertid, HOSID, HmUid, "more");
			}
			return null;
		};
		@Override
	    protected void onPostExecute(String result) {
	    	super.onPostExecute(result);
	    	mylist.addAll(moreList);
	    	myAdapter.notifyDataSetChanged();
	    	mListView.completeMore();
	    	// The footer is sized from moreList, the batch just fetched.
	    	mListView.showFooterView(moreList.size());
	    }
	}
	
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		private List<LetterModel> batch;
		private List<LetterModel> fullList;
		@Override
		protected String doInBackground(Void... arg0) {
			if (!NetWork.IsNetWorkAvailable()) {
				// With no network, batch stays null, so onPostExecute leaves mylist unchanged,
				// sizes the footer from the current list and ends the refresh.
				return "";
			}
			batch = new ArrayList<LetterModel>();
			if(mylist != null && mylist.size() > 0){
				int id2 = letterService.getMaxId(HOSID);
				// With letters already shown, only those newer than the maximum id are asked for;
				// with none, the full list is fetched from id 0 into fullList and batch stays
				// empty.
				batch = letterService.getList(id2, HOSID, HmUid, "reflash");
			}else{
				fullList = letterService.getList(0,HOSID, HmUid, "reflash");
			}
			
			return null;
		};

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (batch != null) {
				list = batch;
				if (fullList != null) {
					// Replaces the whole list when it was empty before the refresh.
					mylist = fullList;
				} else {
					for (LetterModel m : batch) {
						// Each letter goes to index 0 in turn, so the batch ends up reversed at
						// the head: batch [a, b] on mylist [x] gives [b, a, x].
						mylist.add(0, m);
					}
				}
				myAdapter.notifyDataSetChanged();
			}
			mListView.showFooterView(list.size());
			mListView.completeRefreshing();
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {
	    @Override
	    protected String doInBackground(Void... arg0) {
	    	// Starts from the cached letters. If there are any, only newer ones are fetched and
	    	// prepended as in RefreshDataTask; otherwise the full list is fetched from id 0 and
	    	// list stays empty.
	    	mylist = letterService.getCacheList(HOSID);
	    	list = new ArrayList<LetterModel>();
	    	if (mylist != null && mylist.size() > 0) {
	    		int id2 = letterService.getMaxId(HOSID);
	    		list = letterService.getList(id2, HOSID, HmUid, "reflash");
	    		for (LetterModel m : list) {
	    			mylist.add(0, m);
				}
			}else{
				mylist = letterService.getList(0,HOSID, HmUid, "reflash");
			}
	    	if (mylist.size() == 0) {
	    		// Posted through the handler because this runs on the background thread and
	    		// txtEmpte must be changed on the main thread.
	    		handler.obtainMessage(WHAT_EMPTY).sendToTarget();
			}
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(String result) {
	    	// The footer is sized from list, the letters fetched over the network here, not from
	    	// the whole of mylist.
	    	mListView.showFooterView(list.size());
	    	myAdapter.notifyDataSetChanged();
	    	mListView.invalidateViews();
	    	ll_loading.setVisibility(View.GONE);
	        super.onPostExecute(result);
	    }
	}
	
	/**
	 * 为ListView填充数据
	 */
	public class MyAdapter extends BaseAdapter {
		public MyAdapter() {
			// Sets the activity's inflater field, which getView uses; the context is
			// BMapApiDemoApp.context, not the activity.
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int pos) {
			return mylist.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			LinearLayout item;
			item = (LinearLayout) inflater.inflate(R.layout.hos_detail_comment_letter, null);
			final LetterModel model = mylist.get(pos);
			TextView tvHZ = (TextView)item.findViewById(R.id.tvHZ);
			tvHZ.setText("患者：" + Utils.subString(model.getFromUserName(),2,false));
			TextView tvXM = (TextView)item.findViewById(R.id.tvXM);
			tvXM.setText(model.getExpertName());
			TextView tvSJ = (TextView)item.findViewById(R.id.tvSJ);
			tvSJ.setText(model.getAddTime());
			TextView tvHZPF = (TextView)item.findViewById(R.id.tvHZPF);
			// The letter holds no score; nextInt(5) gives 0 to 4 stars seeded by its id, so a
			// letter shows the same stars on every bind.
			int pf = new Random(model.getULId()).nextInt(5);
			String pfMsg= "";
			for (int i = 0; i < pf; i++) {
				pfMsg = pfMsg + "★" ;
			}	
			tvHZPF.setText(pfMsg);
			final TextView tvContent = (TextView) item.findViewById(R.id.tvContent);
			// Letters over 100 characters start collapsed: the text is cut with subString at 110
			// and followed by the 显示全部∨ marker.
			if (model.getULContent().length() > 100) {
				tvContent.setText(Utils.getTextToHtml(Utils.subString(model.getULContent(),110,true) + "<font color='#fb883f'>显示全部∨</font>"));
				tvContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The toggle state is read back from the shown text. If it holds the
						// expand marker, the full letter is shown with 收起∧; otherwise the text is
						// cut again at 100 with a 评论： prefix.
						if (tvContent.getText().toString().contains("显示全部∨")){
							tvContent.setText(Utils.getTextToHtml("评论："+model.getULContent() + "<font color='#fb883f'>收起∧</font>"));
						}else{
							tvContent.setText(Utils.getTextToHtml("评论："+Utils.subString(model.getULContent(),100,true) + "<font color='#fb883f'>显示全部∨</font>"));
						}
						
					}
				});
			}else{
				tvContent.setText(Utils.getTextToHtml(model.getULContent()));
			}
			return item;
		}
	}
}
