/*
 * Lists articles in a RefreshableMoreListView whose data is the static ArticleAdapter.artlist.
 * That list is seeded from ArticleService's cache, so rows can show before any fetch. LoadDataTask
 * (run on create and on every restart) and RefreshDataTask (pull to refresh) fetch through
 * getServerArticle, which appends the result to artlist on the UI thread. MoreDataTask fetches
 * only when artlist already has items and appends in onPostExecute. alist holds the last fetched
 * batch, and its size is passed to the list footer. Offline with an empty list, LoadDataTask posts
 * NETWORK_ERROR to mUIHandler, which shows the error panel.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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

public class ArticleListActivity extends BaseActivity implements
		RefreshableMoreListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RefreshableMoreListView mListView;
	/**
	 * Message code handled by mUIHandler; only LoadDataTask sends it, when offline with an empty
	 * list.
	 */
	private final int NETWORK_ERROR = 4;
	private RelativeLayout search_error;
	private Context context;
	protected ArticleAdapter mAdapter;
	private LinearLayout load_prompt_layout;
	/**
	 * Latest batch from the server, written from worker threads and the UI thread. When the cache
	 * was empty, getServerArticle makes artlist and alist the same list object.
	 */
	private List<ArticleModel> alist = new ArrayList<ArticleModel>();
	protected ArticleService articleService = new ArticleService();
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.article_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText(this.getResources().getString(R.string.art_lxjk));
		load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
		load_prompt_layout.setVisibility(View.VISIBLE);
		context = this;
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);

		// Static list shared by every ArticleAdapter; cached articles fill it before the first
		// fetch finishes.
		ArticleAdapter.artlist = articleService.getCacheList();
		mAdapter = new ArticleAdapter(mListView, context);

		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		
		search_error = (RelativeLayout) findViewById(R.id.search_error);
		search_error.setOnClickListener(this);
		TextView tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setText(this.getResources().getString(R.string.network_error));
		tvErrorMsg.setOnClickListener(this);

		
		// With cached articles the loading prompt goes away at once; otherwise LoadDataTask hides
		// it when it finishes.
		if (ArticleAdapter.artlist.size() > 0) {
			load_prompt_layout.setVisibility(View.GONE);
		}
		new LoadDataTask().execute();

	}
	/**
	 * Fetches on the calling thread, then on the UI thread: when the cache holds items, new results
	 * are appended to the shared list. Otherwise the result list becomes the shared list itself.
	 * alist keeps the latest batch for the footer size.
	 */
	private void getServerArticle() {
		// getList gets page 1 and the current list, and its result is treated as items to add, not
		// as a replacement.
		final List<ArticleModel> fetched = articleService.getList(1, ArticleAdapter.artlist);
		runOnUiThread(new Runnable() {
			public void run() {
				search_error.setVisibility(View.GONE);
				alist = fetched;
				// Example: with 20 cached articles and 10 fetched, artlist grows to 30 while alist
				// keeps 10, so the footer is told 10.
				if (ArticleAdapter.artlist != null && ArticleAdapter.artlist.size() > 0) {
					// append the newly fetched articles to the cached ones
					for (ArticleModel articleModel : alist) {
						ArticleAdapter.artlist.add(articleModel);
					}
				} else {
					ArticleAdapter.artlist = alist;
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case NETWORK_ERROR:
				mAdapter.notifyDataSetChanged();
				load_prompt_layout.setVisibility(View.GONE);
				// The error panel appears only when there is nothing cached to show.
				if (ArticleAdapter.artlist.size() == 0) {
					search_error.setVisibility(View.VISIBLE);
				}
				break;

			}
		};
	};

	@Override
	protected void onRestart() {
		// Tops the list up from the server each time the activity returns from being stopped.
		new LoadDataTask().execute();

		super.onRestart();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail screen receives the display fields and the id through extras and reloads the
		// body itself by artid.
		ArticleModel art = (ArticleModel) ArticleAdapter.artlist.get(position);

		Intent intent = new Intent(this, ArticleDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putString("title", art.getArticleName());
		extras.putString("source", art.getSourceArticleName());
		extras.putString("addtime", art.getAddTime());
		extras.putInt("artid", art.getArticleId());
		intent.putExtras(extras);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnback:

			startActivity(new Intent(this,
					com.selvano.ui.activities.MainTopLeftDialogActivity.class));
			break;
		}

	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// null means the fetch ran; "error" means no network and is checked in onPostExecute.
			String networkDelayIndicator = null;
			if (!NetWork.IsNetWorkAvailable()) {
				networkDelayIndicator = "error";
			} else {
				getServerArticle();
			}

			return networkDelayIndicator;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == "error") {
				Utils.showToast(context.getString(R.string.network_error));
			}
			// The footer is sized from alist even when offline, when alist still holds the
			// previous batch.
			if (alist != null)
				mListView.showFooterView(alist.size());
			mListView.completeRefreshing();
			super.onPostExecute(result);
		}
	}

	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String networkDelayIndicator = null;
			if (!NetWork.IsNetWorkAvailable()) {
				networkDelayIndicator = "error";
			} else {
				// Reset first, so that an empty artlist leaves an empty batch and nothing is
				// appended; load-more never fetches the first items.
				alist = new ArrayList<ArticleModel>();
				if (ArticleAdapter.artlist != null
						&& ArticleAdapter.artlist.size() > 0) {
					alist = articleService.getList(1, ArticleAdapter.artlist);
				}

			}

			return networkDelayIndicator;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == "error") {
				Utils.showToast(context.getString(R.string.network_error));
			} else {
				// The append happens in onPostExecute on the UI thread, the same thread the
				// adapter reads artlist from.
				for (ArticleModel articleModel : alist) {
					ArticleAdapter.artlist.add(articleModel);
				}
				mAdapter.notifyDataSetChanged();
				mListView.showFooterView(alist.size());
			}

			// Called in both branches, so the list's load-more state ends whether or not the
			// network was up.
			mListView.completeMore();
			super.onPostExecute(result);
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {

				// Offline with cached items, nothing is posted and the cached rows stay on screen.
				if (ArticleAdapter.artlist.size() == 0) {
					mUIHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
				}
			} else {
				getServerArticle();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (alist != null)
				mListView.showFooterView(alist.size());
			mListView.invalidateViews();
			// Hides the prompt for both the online and the offline outcome.
			load_prompt_layout.setVisibility(View.GONE);
		}
	}
}
