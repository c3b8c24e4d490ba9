/*
 * Shows a paged list of hospitals for the office id and name passed in the launching intent,
 * filtered by the global province and city names. onCreate wires the views and starts LoadDataTask
 * for page 1, which replaces hosList; load-more runs MoreDataTask, which works out the next page
 * from the list size and appends to the same list. Pull-to-refresh only waits and then closes the
 * refresh state. Tapping a row stores that hospital through Utils and opens HosIndexActivity,
 * while the top buttons switch to sibling activities that carry the same two extras.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindHosCityListActivity extends MyBaseActivity implements RefreshableMoreListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
	public Button btnAllHos;
	public Button btnQHCS;
	public Button btnAtCity;
	public ImageButton btnBack;
	public RelativeLayout prompt_empty_layout;
	public RelativeLayout search_error;

	private RefreshableMoreListView mListView;
	private Context context;
	private LayoutInflater inflater;
	private String ADMOFFNAME ;
	private int ADMOFFID ;
	private HosAdapter hosAdapter;
	/**
	 * Message code that LoadDataTask sends from its background thread when page 1 is empty; the
	 * handler below shows the empty prompt on the thread that built it.
	 */
	private final int WHAT_DID_EMPTE = 4;
	private List<HosInfoModel> hosList = new ArrayList<HosInfoModel>();
	private HosInfoService hosInfoService = new HosInfoService();

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity
	 * and can touch views from there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_DID_EMPTE:
				prompt_empty_layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_hos_city_list);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.context = this;
		Intent intent = getIntent();
		ADMOFFNAME = intent.getStringExtra("ADMOFFNAME");
		// Falls back to 0 when the launching intent carries no id.
		ADMOFFID = intent.getIntExtra("ADMOFFID", 0);
		tvNav.setText(ADMOFFNAME);
		prompt_empty_layout = (RelativeLayout) findViewById(R.id.prompt_empty_layout);
		search_error = (RelativeLayout) findViewById(R.id.search_error);
		TextView tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setText(getResources().getString(R.string.network_error));
		tvErrorMsg.setOnClickListener(this);
		hosAdapter = new HosAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(hosAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		btnAllHos = (Button) findViewById(R.id.btnAllHos);
		btnAllHos.setOnClickListener(this);
		btnQHCS = (Button) findViewById(R.id.btnQHCS);
		btnQHCS.setOnClickListener(this);
		btnAtCity = (Button) findViewById(R.id.btnAtCity);
		btnAtCity.setOnClickListener(this);
		// The city button is drawn highlighted and labelled with the current global city name.
		btnAtCity.setBackgroundResource(R.drawable.find_hos_nav_btn_foucs);
		btnAtCity.setTextSize(13);
		btnAtCity.setTextColor(Color.WHITE);
		btnAtCity.setText(Global.CITY_NAME);
		btnBack = (ImageButton) findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		this.prompt_empty_layout = (RelativeLayout) this.findViewById(R.id.prompt_empty_layout);
		// Loads page 1; the list stays empty until the task finishes.
		new LoadDataTask().execute();
	}
	
	@Override
	public void onRefresh() {
		// Refresh fetches no data: the task only sleeps 500 ms and then completes the refresh.
		new RefreshDataTask().execute();
	}

	@Override
	public void onMore() {
		new MoreDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAllHos:
			Intent intent = new Intent(FindHosCityListActivity.this, FindHosAllActivity.class);
			intent.putExtra("ADMOFFID", ADMOFFID);
			intent.putExtra("ADMOFFNAME", ADMOFFNAME);
			startActivity(intent);
			finish();
			break;
		case R.id.btnQHCS:
			intent = new Intent(FindHosCityListActivity.this, FindHosCityActivity.class);
			intent.putExtra("ADMOFFID", ADMOFFID);
			intent.putExtra("ADMOFFNAME", ADMOFFNAME);
			startActivity(intent);
			finish();
			break;
		case R.id.btnback:
			 intent = new Intent(FindHosCityListActivity.this, MainTopLeftDialogActivity.class);
			 startActivity(intent);
			break;
		// Tapping the network error text restarts this activity with the same extras and finishes
		// the current one, so the load is retried from scratch.
		case R.id.tvErrorMsg:
			intent = new Intent(FindHosCityListActivity.this, FindHosCityListActivity.class);
			intent.putExtra("ADMOFFID", ADMOFFID);
			intent.putExtra("ADMOFFNAME", ADMOFFNAME);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(FindHosCityListActivity.this, HosIndexActivity.class);
		// The row position is used directly as an index into hosList.
		HosInfoModel hosInfoModel = this.hosList.get(position);
		Utils.setHosParam(hosInfoModel.getHosId(), hosInfoModel.getHosName(), hosInfoModel.getHosvip(), hosInfoModel.getGDDH(),
				hosInfoModel.getHmUid());
		startActivity(intent);
	}

	public class HosAdapter extends BaseAdapter {
		public HosAdapter() {
			// Fills the activity's inflater field, which getView relies on, so rows can only be
			// built after this constructor runs.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hosList.size();
		}

		@Override
		public Object getItem(int position) {
			return hosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			HosInfoModel hosInfoModel = hosList.get(position);
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.find_hos_list_all_item, null);
				holder.tvHosName = (TextView) convertView.findViewById(R.id.txtHosName);
				holder.tvHosLvlName = (TextView) convertView.findViewById(R.id.txtHosLvlName);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// The background is set again for every row, so a recycled row never keeps the
			// previous row's background; hosvip 2 gives the VIP background, and so does hosvip 0
			// with isAreaDoc 1.
			if (hosInfoModel.getHosvip() > 0 || hosInfoModel.getIsAreaDoc() == 1) {
				convertView.setBackgroundResource(R.drawable.search_hos_vip_a);
			} else {
				convertView.setBackgroundResource(R.drawable.search_hos_item_a);
			}
			holder.tvHosName.setText(hosInfoModel.getHosName());
			holder.tvHosLvlName.setText(hosInfoModel.getHosLvlName());
			return convertView;
		}

		class HolderView {
			public TextView tvHosName;
			public TextView tvHosLvlName;
		}
	}

	public class LoadDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays null when the network is down, so onPostExecute keeps the current list.
		 */
		private List<HosInfoModel> loaded;
		@Override
		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			}
			loaded = hosInfoService.getList(ADMOFFID, Global.PROVE_NAME, Global.CITY_NAME, "", "",1);
			// Sent from the worker thread; the handler shows the prompt, while the empty list
			// still replaces hosList below.
			if (loaded.size() == 0) {
				handler.obtainMessage(WHAT_DID_EMPTE).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			ll_loading.setVisibility(View.GONE);
			if (loaded != null) {
				// The adapter reads the hosList field on each call, so swapping the reference and
				// notifying is enough to show the new rows.
				hosList = loaded;
				hosAdapter.notifyDataSetChanged();
			}
			// Only the no-network path returns "error"; a successful load returns null.
			if (result != null && result.equals("error")) {
				search_error.setVisibility(View.VISIBLE);
			}
			// Passes the total number of rows now held in the list.
			mListView.showFooterView(hosList.size());
			mListView.invalidateViews();
			super.onPostExecute(result);
		}
	}

	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// An interrupted sleep is ignored and the refresh simply completes sooner.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListView.completeRefreshing();
			super.onPostExecute(result);
		}
	}

	public class MoreDataTask extends AsyncTask<Void, Void, String> {
		private List<HosInfoModel> hlist = new ArrayList<HosInfoModel>();
		@Override
		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			}
			hlist = new ArrayList<HosInfoModel>();
			if (hosList != null && hosList.size() > 0) {
				// Assumes pages of 20 rows: 40 rows give index 2 and request page 3, 25 rows
				// request page 2, and 15 rows give 0, so nothing is fetched.
				int pageindex = hosList.size() / 20;
				if (pageindex > 0) {
					hlist = hosInfoService.getList(ADMOFFID, Global.PROVE_NAME, Global.CITY_NAME, "", "",pageindex+1);
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			if (hosList != null) {
				// This runs on the UI thread, where the adapter reads the same list; hlist starts
				// as an empty list, so the error path appends nothing.
				hosList.addAll(hlist);
				hosAdapter.notifyDataSetChanged();
				// Passes only the number of rows just fetched, so an empty or failed fetch passes
				// 0.
				mListView.showFooterView(hlist.size());
			}
			// Called on every path, including the error path, so the load-more state always ends.
			mListView.completeMore();
			super.onPostExecute(result);
		}
	}
}
