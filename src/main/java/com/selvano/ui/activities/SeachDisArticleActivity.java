/*
 * Searches articles by a disease name and shows them in a list that supports pull-to-refresh and
 * loading more at its end. Tapping a row opens SeachDisArticleDetailActivity with that article's
 * fields. Every fetch task reads the static searchKey, which starts from the DIS_NAV_TEXT extra
 * and is replaced on each search tap. The three AsyncTasks fetch in the background and change the
 * static artList only on the UI thread, through showList or their onPostExecute; HosAdapter reads
 * that same list for each row. LoadDataTask and the handler switch the loading, empty-result and
 * network-error prompts.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.ArticleService;
import com.selvano.core.model.ArticleModel;
import com.selvano.ui.Adapter.ArticleAdapter;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SeachDisArticleActivity extends BaseActivity implements
			RefreshableMoreListView.OnRefreshListener,
			AdapterView.OnItemClickListener,
			android.view.View.OnClickListener{

	private RefreshableMoreListView mListView;
	private HosAdapter hosAdapter;
	/**
	 * Holds the batch fetched by the latest refresh or more task. It is written in doInBackground
	 * and merged into artList in onPostExecute. Each task resets it to an empty list first, so a
	 * network failure merges nothing.
	 */
	private List<ArticleModel> hlist;
	private RelativeLayout prompt_empty_layout; // 空数据提示
	private LinearLayout load_prompt_layout; // 数据加载提示
	private LayoutInflater inflater;
	/**
	 * Static, so loaded articles outlive this activity instance. onCreate creates it only while it
	 * is null, which means a new instance first shows the previous results until LoadDataTask
	 * replaces them.
	 */
	private static List<ArticleModel> artList;
	private Context context;
	private final int WHAT_DID_MORE = 2;
	private final int WHAT_DID_EMPTY = 4;
	private final int SEARCH_ERROR = 5;
	private TextView tvEmptMsg; // 空数据提示文字显示
	private RelativeLayout search_error; // 搜索出错
	private EditText txtSearch;
	private Button btnSearch;
	private ImageButton btnBack;
	/**
	 * Static search text that every fetch task reads. It is set from the intent extra in onCreate
	 * and from the text field on each search tap.
	 */
	private static String searchKey;
	private String DIS_NAV_TEXT;
	private ArticleService articleService = new ArticleService();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.search_hos);
		super.onCreate(savedInstanceState);
		this.tvNav.setText("搜索文章");
		AppManager.getAppManager().addActivity(this);
		this.context = this;
		if (SeachDisArticleActivity.artList == null) {
			SeachDisArticleActivity.artList = new ArrayList<ArticleModel>();
		}
		// Must come after context is assigned, because the adapter's constructor builds the shared
		// inflater from it.
		this.hosAdapter = new HosAdapter();
        
		DIS_NAV_TEXT=this.getIntent().getStringExtra("DIS_NAV_TEXT");
		
		this.mListView = (RefreshableMoreListView) this
				.findViewById(R.id.list_view);
		
		ArticleAdapter.artlist=articleService.getCacheList();
		this.mListView.setOnItemClickListener(this);
		this.mListView.setAdapter(this.hosAdapter);
		this.mListView.setOnRefreshListener(this);
		
		this.txtSearch=(EditText) this.findViewById(R.id.txtSearch);
		this.txtSearch.setHint("请输入疾病名称");
		this.txtSearch.setText(DIS_NAV_TEXT);
		// The first search uses the extra's text, the same text placed in the field.
		searchKey=this.DIS_NAV_TEXT;
		this.btnSearch=(Button) this.findViewById(R.id.btnSearch);
		this.btnSearch.setOnClickListener(this);

		this.btnBack=(ImageButton) this.findViewById(R.id.btnback);
		this.btnBack.setOnClickListener(this);
		
		this.load_prompt_layout = (LinearLayout) this.findViewById(R.id.load_prompt_layout);
    	this.load_prompt_layout.setVisibility(View.VISIBLE);
    	
    	
    	this.prompt_empty_layout = (RelativeLayout) this.findViewById(R.id.prompt_empty_layout);
    	this.tvEmptMsg = (TextView) this.findViewById(R.id.tvEmptMsg);
    	this.tvEmptMsg.setText("没有找到满足条件的疾病文章！");
    	
    	this.search_error = (RelativeLayout) this.findViewById(R.id.search_error);
		TextView tvErrorMsg = (TextView) this
    	.findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setText(this.getResources().getString(R.string.network_error));
		tvErrorMsg.setOnClickListener(this);
    	
		// The first search starts at once; load_prompt_layout stays visible until this task's
		// onPostExecute hides it.
		new LoadDataTask().execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes artList directly, the same list HosAdapter serves rows from.
		ArticleModel mode = SeachDisArticleActivity.artList.get(position);
		Intent intent = new Intent(this, SeachDisArticleDetailActivity.class);
		// These four keys must match the ones SeachDisArticleDetailActivity reads.
		intent.putExtra("DisArtContent", mode.getContent());
		intent.putExtra("DisArtTitle", mode.getArticleName());
		intent.putExtra("DisArtTime", mode.getAddTime());
		intent.putExtra("DisSource", mode.getSourceArticleName());
		this.startActivity(intent);
	}
	@Override
	public void onRefresh() {
		new RefreshDataTask().execute();
	}
	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnback: //返回
		    // Back opens MainTopLeftDialogActivity instead of finishing this activity.
		    startActivity(new Intent(this,MainTopLeftDialogActivity.class));
			break;
		case R.id.tvErrorMsg://网络错误
			// Retrying reruns the full load with the current searchKey and shows the loading
			// prompt again.
			this.load_prompt_layout.setVisibility(View.VISIBLE);
			new LoadDataTask().execute();
			break;	
		case R.id.btnSearch://搜索
			searchKey=this.txtSearch.getText().toString();
			// Empty text shows a toast and starts no task.
			if (searchKey.length()==0){
				Utils.showToast("您忘记输入疾病名称！");
				return;
			}
			
			// The keyboard is hidden only while an input method is active, before the new search
			// starts.
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			boolean isOpen=imm.isActive();
			if(isOpen) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			
			new LoadDataTask().execute();
			break;	
		}
	}

	public class HosAdapter extends BaseAdapter {
		public HosAdapter() {
			// Assigns the activity's inflater field, which getView uses for every row.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return SeachDisArticleActivity.artList.size();
		}

		@Override
		public Object getItem(int position) {
			return SeachDisArticleActivity.artList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, since convertView is not reused. The title and
			// summary pass through Utils.subString with the limits 14 and 35.
			LinearLayout relativeLayout = (LinearLayout) inflater.inflate(R.layout.article_disease_item, null);
           ArticleModel mode=SeachDisArticleActivity.artList.get(position);
           TextView tvTitle=(TextView)relativeLayout.findViewById(R.id.txtTitle);
           tvTitle.setText(Utils.subString(mode.getArticleName(),14,true));//设置标题
           
           TextView tvXiaoJie=(TextView)relativeLayout.findViewById(R.id.txtXiaoJie);
           tvXiaoJie.setText(Utils.subString(mode.getArticleXiaojie(),35,true));//设置摘要
           return relativeLayout;
		}

	}

	/** Replaces the list on the UI thread, ahead of the task's end posted after it. */
	private void showList(final List<ArticleModel> list) {
		runOnUiThread(new Runnable() {
			public void run() {
				SeachDisArticleActivity.artList = list;
				hosAdapter.notifyDataSetChanged();
			}
		});
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				// Fetches with id 0 and an empty mode string; showList replaces artList with the
				// whole result instead of extending it.
				showList(articleService.getServerSearchDisArtList(0,SeachDisArticleActivity.searchKey,""));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On "error", artList keeps its previous contents and the error prompt is shown;
			// otherwise that prompt is hidden again.
			if (result != null && result.equals("error")) {
				handler.obtainMessage(SEARCH_ERROR).sendToTarget();
			} else {
				SeachDisArticleActivity.this.search_error.setVisibility(View.GONE);
			}
			// A search that returns no article leaves the size at 0, so the handler shows the
			// empty prompt.
			if (SeachDisArticleActivity.artList!=null && SeachDisArticleActivity.artList.size() == 0) {
				handler.obtainMessage(WHAT_DID_EMPTY).sendToTarget();
			} else {
				SeachDisArticleActivity.this.prompt_empty_layout.setVisibility(View.GONE);
			}
			
			SeachDisArticleActivity.this.mListView.invalidateViews();
			// The footer gets the full list size here, while the refresh and more tasks pass only
			// their batch size.
			SeachDisArticleActivity.this.mListView.showFooterView(SeachDisArticleActivity.artList
					.size());
			SeachDisArticleActivity.this.load_prompt_layout.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The reset runs before the network check, so onPostExecute always has a list to loop
			// over, even after "error".
			hlist = new ArrayList<ArticleModel>();
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				if (SeachDisArticleActivity.artList != null
						&& SeachDisArticleActivity.artList.size() > 0) {
					// Newer items are fetched after the first (newest) article's id. Each one is
					// inserted at index 0 on the UI thread, so the returned order ends up reversed
					// at the top of the list.
					hlist = articleService.getServerSearchDisArtList(SeachDisArticleActivity.artList
				              .get(0).getArticleId(),SeachDisArticleActivity.searchKey,"reflash");
				} else {
					// With nothing loaded yet, the refresh replaces artList through showList and
					// leaves hlist empty. onPostExecute then inserts nothing, and the footer gets
					// 0.
					showList(articleService.getServerSearchDisArtList(0,SeachDisArticleActivity.searchKey,"reflash"));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs even after "error" with an empty hlist, so the refresh indicator is still
			// completed.
			for (ArticleModel model : hlist) {
				SeachDisArticleActivity.artList.add(0, model);
			}
			SeachDisArticleActivity.this.hosAdapter.notifyDataSetChanged();
			SeachDisArticleActivity.this.mListView.completeRefreshing();
			SeachDisArticleActivity.this.mListView.showFooterView(hlist.size());
			super.onPostExecute(result);
		}
	}

	/**
	 * 加载更多
	 * 
	 */
	public class MoreDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Reset first for the same reason as in the refresh task; with an empty artList
			// nothing is fetched and hlist stays empty.
			hlist = new ArrayList<ArticleModel>();
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				if (SeachDisArticleActivity.artList != null
						&& SeachDisArticleActivity.artList.size() > 0) {
					// Paging continues from the id of the last article shown. Fetched items are
					// appended at the end, on the UI thread.
					hlist = articleService.getServerSearchDisArtList(SeachDisArticleActivity.artList
				              .get(SeachDisArticleActivity.artList.size() - 1).getArticleId(),SeachDisArticleActivity.searchKey,"more");
					handler.obtainMessage(WHAT_DID_MORE).sendToTarget();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Items are appended in the order returned: for example, list [A,B] with batch [C,D]
			// gives [A,B,C,D].
			for (ArticleModel model : hlist) {
				SeachDisArticleActivity.artList.add(model);
			}
			SeachDisArticleActivity.this.hosAdapter.notifyDataSetChanged();
			SeachDisArticleActivity.this.mListView.completeMore();
			// The footer gets the batch size, for example 0 when nothing more came back.
			SeachDisArticleActivity.this.mListView.showFooterView(hlist.size());
			super.onPostExecute(result);
		}

	}

	/**
	 * Handler:切换空数据和出错提示的显示
	 */
	public Handler handler = new Handler() {
		// Both prompts only become visible here. LoadDataTask hides the empty prompt again when a
		// later search finds articles, and the error prompt when a later load reaches the network.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_EMPTY:
				// The empty prompt replaces the loading prompt.
				SeachDisArticleActivity.this.load_prompt_layout.setVisibility(View.GONE);
				SeachDisArticleActivity.this.prompt_empty_layout
						.setVisibility(View.VISIBLE);
				break;
				
			case SEARCH_ERROR:
				SeachDisArticleActivity.this.search_error.setVisibility(View.VISIBLE);
				SeachDisArticleActivity.this.load_prompt_layout.setVisibility(View.GONE);
				break;	
			}
		}
	};
	
}
