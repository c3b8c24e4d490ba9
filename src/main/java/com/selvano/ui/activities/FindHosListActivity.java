/*
 * Lists hospitals for one department near the device's current city. The department id and name
 * arrive as intent extras, the device location is turned into an address by the Baidu map search,
 * and the resulting province, city and coordinates drive paged requests to HosInfoService. Control
 * runs from the location listener to loadData on a worker thread, then reverseGeocode, then
 * onGetAddrResult, which loads page 1 only while the list is still empty; MoreDataTask then
 * appends later pages chosen from the list size. Location updates and the shared BMapManager are
 * started in onResume and stopped in onPause. Network failures swap the loading panel for an error
 * panel through a Handler message, and a tapped hospital is stored through Utils.setHosParam
 * before HosIndexActivity opens.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.core.HosInfoService;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.ui.components.mylistview.RefreshableMoreListView;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindHosListActivity extends MapActivity 
	implements RefreshableMoreListView.OnRefreshListener,AdapterView.OnItemClickListener, View.OnClickListener {

	

	/**
	 * The activity itself; the adapter builds its inflater from it and MoreDataTask reads its
	 * strings.
	 */
	private Context       context;
	private ImageButton   btnBack;
	private Button        btnAtCity;
	private Button        btnQHCS;
	private Button        btnAllHos;
	private TextView      tvErrorMsg;
	private LinearLayout  load_prompt_layout;         //数据加载
	private RelativeLayout prompt_empty_layout;       //查询医院结果为0
	private RelativeLayout search_error;              //其他错误提醒
	/**
	 * Latest fix from the location listener, read by loadData on its worker thread.
	 */
	private Location myLocation;
	private LocationListener mLocationListener = null;
	private MKSearch mSearch = null;
	/**
	 * Message code shared by loadError and the handler.
	 */
	private final int WHAT_DID_ERROR = 3;
	
	/**
	 * cityName, proveName, areaName and jwd are filled by onGetAddrResult, and every page request
	 * reuses them.
	 */
	private String  cityName;
	private String  proveName;
	private String  areaName;
	private String  jwd;    //经纬度[40.124564564,121.315646]
	private String  ADMOFFNAME;
	/**
	 * Defaults to 0 when the extra is missing; onClick forwards it unchanged to the other search
	 * screens.
	 */
	private int     ADMOFFID ;
	private HosAdapter hosAdapter ;
	private RefreshableMoreListView mListView;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so the adapter shows no rows and onGetAddrResult's size check lets page 1
	 * load. Page 1 replaces this reference, while later pages are appended to it.
	 */
	private List<HosInfoModel>  hosList = new ArrayList<HosInfoModel>();
	/**
	 * Written in MoreDataTask.doInBackground and read in its onPostExecute. It stays null until a
	 * request runs with the network up.
	 */
	private List<HosInfoModel>  hlist ;


	private HosInfoService hosInfoService = new HosInfoService();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_hos_list);
		AppManager.getAppManager().addActivity(this);
		context = this;
		Intent intent = getIntent();
		ADMOFFNAME = intent.getStringExtra("ADMOFFNAME");
		ADMOFFID = intent.getIntExtra("ADMOFFID", 0);
		// The adapter constructor reads context to get its inflater, so it must be built after
		// context is set above.
		hosAdapter =  new HosAdapter();
		mListView = (RefreshableMoreListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(hosAdapter);
		mListView.setOnRefreshListener(FindHosListActivity.this);
		btnAllHos = (Button)findViewById(R.id.btnAllHos);
		btnAllHos.setOnClickListener(this);
		btnQHCS  = (Button)findViewById(R.id.btnQHCS);
		btnQHCS.setOnClickListener(this);
		btnAtCity = (Button)findViewById(R.id.btnAtCity);
		btnAtCity.setOnClickListener(this);
		btnAtCity.setBackgroundResource(R.drawable.find_hos_nav_btn_foucs);
		btnAtCity.setTextSize(13);
		btnAtCity.setTextColor(Color.WHITE);
		// Placeholder label until the first page arrives and replaces it with the city name.
		btnAtCity.setText("定位中");

		load_prompt_layout = (LinearLayout)findViewById(R.id.load_prompt_layout);
		prompt_empty_layout = (RelativeLayout)findViewById(R.id.prompt_empty_layout);
		search_error = (RelativeLayout)findViewById(R.id.search_error);
		// Shown from the start; hidden either by the page-1 result or by the error message.
		load_prompt_layout.setVisibility(View.VISIBLE);
		btnBack = (ImageButton)findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);

		TextView tvNav = (TextView)findViewById(R.id.txtnav);
		tvNav.setText(ADMOFFNAME);
		tvErrorMsg = (TextView)findViewById(R.id.tvErrorMsg);
		tvErrorMsg.setOnClickListener(this);
		tvErrorMsg.setText(getResources().getString(R.string.network_error));



		try {
			// Without a network the error panel is requested, but setup still continues, so the
			// map manager and listeners are created anyway.
			if(!NetWork.IsNetWorkAvailable()){
				load_prompt_layout.setVisibility(View.VISIBLE);
				loadError();
			}

			BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
			// The manager lives on the application object and is created and initialised once, so
			// later activities reuse it; each onCreate starts it again.
			if (app.mBMapMan == null) {
				app.mBMapMan = new BMapManager(getApplication()); 
				app.mBMapMan.init(app.mStrKey, new BMapApiDemoApp.MyGeneralListener());
			}
			app.mBMapMan.start();
			// Must run before MKSearch.init below and before onResume uses the manager.
			super.initMapActivity(app.mBMapMan);



			mSearch = new MKSearch();
			mSearch.init(app.mBMapMan, new MKSearchListener() {

				@Override
				public void onGetAddrResult(MKAddrInfo res, int error) {
					// Any nonzero error code shows the error panel and leaves the list untouched.
					if (error != 0) {
						search_error.setVisibility(View.VISIBLE);
						load_prompt_layout.setVisibility(View.GONE);
					} else {
						// Coordinates are stored as E6 integers. For example, 40124564 / 1e6 gives
						// 40.124564. Kept in the field for the later pages.
						jwd = res.geoPt.getLatitudeE6()/1e6+","+res.geoPt.getLongitudeE6()/1e6;
						final MKGeocoderAddressComponent m = res.addressComponents;
						proveName = m.province;
						cityName  = m.city;
						areaName  = m.district;
						//查询数据
						if(hosList.size() == 0) {
							// getList runs on a worker thread; the list and the UI widgets are
							// changed on the UI thread. Page 1, like the later pages, uses an empty
							// area name, so the pages cover the whole city.
							new Thread(new Runnable() {
								public void run() {
									final List<HosInfoModel> list = hosInfoService.getList(ADMOFFID,proveName,cityName,"",jwd,1);
									runOnUiThread(new Runnable() {
										public void run() {
											// The field is replaced rather than filled; the
											// adapter reads the field on every call, so it sees
											// the new list.
											hosList = list;
											hosAdapter.notifyDataSetChanged();
											Global.CITY_NAME = m.city;
											Global.PROVE_NAME =m.province;
											btnAtCity.setText(Global.CITY_NAME);
											if(hosList.size() == 0) {
												prompt_empty_layout.setVisibility(View.VISIBLE);
											}
											load_prompt_layout.setVisibility(View.GONE);
											if (hosList != null) {
												// The footer gets the row count this request
												// returned, as MoreDataTask does for later pages.
												mListView.showFooterView(hosList.size()); 
											}
										}
									});
								}
							}).start();
						}
					}
				}
				@Override
				public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {}
				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult res,int error) {}
				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult res,int error) {}
				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
				@Override
				public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
				@Override
				public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {}  
			});

			// Each location fix starts a fresh reverse geocode. The listener is only registered in
			// onResume.
			mLocationListener = new LocationListener(){
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
					loadData();
				}
			};


		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void loadData() {
		new Thread(new Runnable() {
			public void run() {
				Utils.toggleGPS(context);
				// For example, a latitude of 40.1245645 becomes 40124564.5, and the int cast below
				// truncates it to 40124564.
				double mLat = myLocation.getLatitude() * 1E6;
				double mLon = myLocation.getLongitude() * 1E6;
				GeoPoint gPoint = new GeoPoint((int)mLat,(int)mLon);
				// The answer arrives in onGetAddrResult above.
				mSearch.reverseGeocode(gPoint);  
			}
		}).start();	    
	}

	/**
	 * The message is posted from a worker thread. The handler was created with the activity on the
	 * UI thread, so handleMessage changes views on that thread.
	 */
	public void loadError() {
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(WHAT_DID_ERROR).sendToTarget();
			}
		}).start();	    
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_ERROR:
				load_prompt_layout.setVisibility(View.GONE);
				search_error.setVisibility(View.VISIBLE);
				break;
			}

		}


	};


	@Override
	protected void onPause() {
		BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
		// Stops location updates and the shared manager so no geocode starts while paused;
		// onResume undoes both in the reverse order.
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		super.onPause();
	}
	@Override
	protected void onResume() {
		BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapMan.start();
		super.onResume();
	}


	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this answer; this screen draws no route.
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,HosIndexActivity.class);
		// The list position is used directly as the index into hosList.
		HosInfoModel hosInfoModel = hosList.get(position);
		// The chosen hospital is handed over through Utils.setHosParam rather than intent extras,
		// and this list then closes.
		Utils.setHosParam(hosInfoModel.getHosId(), hosInfoModel.getHosName(), hosInfoModel.getHosvip(), hosInfoModel.getGDDH(), hosInfoModel.getHmUid());
		startActivity(intent);  
		finish();
	}


	/**
	 * Pull-to-refresh only waits half a second on a background thread and then ends the refreshing
	 * state; the rows are left as they are.
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mListView.completeRefreshing();
			super.onPostExecute(result);
		}
	}

	@Override
	public void onRefresh() {

		new RefreshDataTask().execute();
	}


	@Override
	public void onMore() {

		new MoreDataTask().execute();
	}

	/**
	 * Loads the next page for the "more" action and appends it to hosList on the UI thread.
	 */
	public class MoreDataTask extends AsyncTask<Void, Void, String> {

		protected String doInBackground(Void... params) {
			if (!NetWork.IsNetWorkAvailable()) {
				return "error";
			} else {
				hlist =  new ArrayList<HosInfoModel>();
				if (hosList != null && hosList.size()>0) { 
					// The next page number comes from the list size. For example, 20 rows gives
					// pageindex 1 and requests page 2, and 40 rows requests page 3. With 15 rows
					// pageindex is 0, no request is made, and hlist stays empty.
					int pageindex = hosList.size() / 20;
					if (pageindex > 0) {
						// The same department, position and whole-city area as the first page.
						hlist=hosInfoService.getList(ADMOFFID,proveName,cityName,"",jwd,pageindex+1);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// On "error" a toast is shown and hlist keeps the value from the previous request, so
			// the footer is given that earlier count.
			if (result != null && result.equals("error")) {
				Utils.showToast(FindHosListActivity.this.context.getString(R.string.network_error));

			} else {
				// hlist is never null on this branch because doInBackground assigned it before
				// returning.
				hosList.addAll(hlist);
				hosAdapter.notifyDataSetChanged();
			}

			if (hlist != null) {
				mListView.showFooterView(hlist.size()); 
			}
			mListView.completeMore();
			super.onPostExecute(result);
		}
	}


	/**
	 * Every call reads the activity's hosList field, so swapping that reference plus
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	public class HosAdapter extends BaseAdapter {

		public HosAdapter(){
			FindHosListActivity.this.inflater = LayoutInflater.from(FindHosListActivity.this.context);

		}
		public int getCount() {
			return FindHosListActivity.this.hosList.size();
		}

		public Object getItem(int position) {
			return FindHosListActivity.this.hosList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HosInfoModel  hosInfoModel = FindHosListActivity.this.hosList.get(position);
			HolderView holderView = null;
			// Recycled rows reuse the HolderView kept in their tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holderView =  new HolderView();
				convertView = FindHosListActivity.this.inflater.inflate(R.layout.find_hos_list_all_item, null);
				holderView.tvHosName = (TextView)convertView.findViewById(R.id.txtHosName);
				holderView.tvHosLvlName =(TextView)convertView.findViewById(R.id.txtHosLvlName);
				convertView.setTag(holderView);
			}else{
				holderView=(HolderView)convertView.getTag();
			}

			// A VIP level above 0, or an area flag of 1, selects the highlighted background. Both
			// branches set the background because recycled rows may carry the other one.
			if (hosInfoModel.getHosvip() > 0 || hosInfoModel.getIsAreaDoc() == 1) {
				convertView.setBackgroundResource(R.drawable.search_hos_vip_a);
			} else {
				convertView.setBackgroundResource(R.drawable.search_hos_item_a);
			}

			holderView.tvHosName.setText(hosInfoModel.getHosName());
			holderView.tvHosLvlName.setText(hosInfoModel.getHosLvlName());
			return convertView;
		}

		class HolderView { 
			public TextView tvHosName;
			public TextView tvHosLvlName;
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){

		case R.id.btnback:
			// Opens the dialog activity without finishing this screen.
			startActivity(new Intent(this,MainTopLeftDialogActivity.class));
			break;
		case R.id.btnAllHos:
			if(NetWork.IsNetWorkAvailable()){
				// The department id and name are forwarded so the next screen queries the same
				// department, and this screen then closes.
				Intent intent = new Intent(this, FindHosAllActivity.class);
				intent.putExtra("ADMOFFID", ADMOFFID);
				intent.putExtra("ADMOFFNAME", ADMOFFNAME);
				startActivity(intent);
				finish();
			}else {
				load_prompt_layout.setVisibility(View.VISIBLE);
				loadError();
			}
			break;
		case R.id.btnQHCS:
			if(NetWork.IsNetWorkAvailable()){
				Intent intent = new Intent(this, FindHosCityActivity.class);
				intent.putExtra("ADMOFFID", ADMOFFID);
				intent.putExtra("ADMOFFNAME", ADMOFFNAME);
				startActivity(intent);
				finish();
			}else {
				load_prompt_layout.setVisibility(View.VISIBLE);
				loadError();
			}
			break;
		case R.id.tvErrorMsg:
			if(NetWork.IsNetWorkAvailable()){		
				// Retry restarts this same screen with the same department extras, so location and
				// page 1 run again from scratch.
				Intent intent = new Intent(this,FindHosListActivity.class);
				intent.putExtra("ADMOFFID", ADMOFFID);
				intent.putExtra("ADMOFFNAME", ADMOFFNAME);
				startActivity(intent);
				finish();
			}else{
				load_prompt_layout.setVisibility(View.VISIBLE);
				loadError();
			}
			break;

		}
	}


}
