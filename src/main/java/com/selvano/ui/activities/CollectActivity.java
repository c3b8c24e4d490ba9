/*
 * Shows the user's saved items of one kind, chosen by the collecttype extra, through the inner
 * ArticleAdapter over mylist. LoadDataTask runs once from onCreate. It checks the network, calls
 * collectService.getList without using its result, then reads getListLocal for the type. Its
 * onPostExecute swaps mylist in, refreshes the adapter, shows the empty message when nothing is
 * saved and hides the loading view. Tapping a row opens the hospital home, expert detail or
 * disease detail screen for the item's object id. Pull-to-refresh and load-more only wait half a
 * second and end their indicators, without reloading data.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.CollectService;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.CollectModel;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosExpertDetailActivity;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends MyBaseActivity implements
		RefreshableMoreListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private RefreshableMoreListView mListView;
	private ArticleAdapter mAdapter;
	/**
	 * Set by the adapter's constructor from the application context.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Starts as an empty list so the adapter reports zero rows until loading finishes.
	 */
	private List<CollectModel> mylist = null;
	private RelativeLayout search_error;
	private ImageButton btnBack;
	/**
	 * Read once from the intent; it is 0 when the extra is missing, which falls into the disease
	 * branch.
	 */
	private int collecttype;
	private CollectService collectService = new CollectService();
    private TextView tvErrorMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collect_list);

		super.onCreate(savedInstanceState);
		tvNav.setText(this.getResources().getString(R.string.app_name));
		AppManager.getAppManager().addActivity(this);

		Intent intent = getIntent();
		collecttype = intent.getIntExtra("collecttype", 0);
		mylist = new ArrayList<CollectModel>();
		// The adapter is built before setAdapter and reads mylist lazily, so a later swap of
		// mylist takes effect after notifyDataSetChanged.
		mAdapter = new ArticleAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);

		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		btnBack = (ImageButton) this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		search_error = (RelativeLayout) this.findViewById(R.id.search_error);
		tvErrorMsg = (TextView)this.findViewById(R.id.tvErrorMsg);
		// 1 = hospitals, 2 = doctors, otherwise diseases
		if (collecttype == 1) {
			tvNav.setText("收藏的医院");
			tvErrorMsg.setText("您还没有收藏医院！");
		} else if (collecttype == 2) {
			tvNav.setText("收藏的医生");
			tvErrorMsg.setText("您还没有收藏医生！");
		} else {
			tvNav.setText("收藏的疾病");
			tvErrorMsg.setText("您还没有收藏疾病！");
		}
		new LoadDataTask().execute();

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
		CollectModel m = (CollectModel) mylist.get(position);

		if (collecttype == 1) {
			// A hospital row carries only its id, so the full record is looked up synchronously.
			// It is stored through Utils.setHosParam before HosIndexActivity opens.
			HosInfoService service = new HosInfoService();
			HosInfoModel hosInfoModel = service.getModel(m.getObjectId());
			Utils.setHosParam(hosInfoModel.getHosId(), hosInfoModel.getHosName(), hosInfoModel.getHosvip(), hosInfoModel.getGDDH(),hosInfoModel.getHmUid());
		    startActivity(new Intent(this, HosIndexActivity.class));
		} else if (collecttype == 2) {
			Intent intent = new Intent(this, HosExpertDetailActivity.class);
			// The expert screen needs both the expert id and the hospital id that the saved item
			// records.
			intent.putExtra("expertId", m.getObjectId());
			intent.putExtra("HOSID", m.getHosId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DiseaseDetailActivity.class);
			intent.putExtra("DIS_ID", m.getObjectId());
			intent.putExtra("DIS_NAV_TEXT", m.getTitle());
			startActivity(intent);
		}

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

	private class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mListView.completeRefreshing();
		}
	}

	private class MoreDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mListView.completeMore();
		}
	}

	public class ArticleAdapter extends BaseAdapter {
		public ArticleAdapter() {
			inflater = LayoutInflater.from(BMapApiDemoApp.context);
		}

		@Override
		public int getCount() {
			return mylist.size();
		}

		@Override
		public Object getItem(int position) {
			return mylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each position; convertView is not used.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.common_list_item, null);
			CollectModel m = (CollectModel) mylist.get(position);

			TextView btn = (TextView) linearLayout
					.findViewById(R.id.list_btn_item);
			btn.setText(m.getTitle());

			return linearLayout;
		}

	}

	private class LoadDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Hands the loaded list from doInBackground to onPostExecute; it stays null when offline,
		 * so mylist keeps its previous content.
		 */
		private List<CollectModel> loaded = null;

		@Override
		protected String doInBackground(Void... params) {
			String networkError = null;
			if (!NetWork.IsNetWorkAvailable()) {
				networkError = "error";
			} else {
				collectService.getList();
				loaded = collectService.getListLocal(collecttype);

			}
			return networkError;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loaded != null) {
				mylist = loaded;
			}
			mAdapter.notifyDataSetChanged();
	            // When offline, mylist is still the empty list from onCreate, so the
	            // empty-collection message shows rather than a network error.
	            if(mylist.size()==0)
	            {
	            	search_error.setVisibility(View.VISIBLE);
	            }
			mListView.invalidateViews();
			ll_loading.setVisibility(View.GONE);
		}
	}
}
