/*
 * Shows hospitals near the device's current position in a pull-to-refresh list. Each location fix
 * calls loadData, which reverse-geocodes the coordinates; the geocode callback then fetches
 * hospitals for that province, city and district on a worker thread and swaps them into hosList on
 * the UI thread, where HosAdapter reads them. hosList is static, so a list loaded once survives
 * later instances and makes both callbacks skip refetching. onResume and onPause start and stop
 * the shared map manager and location updates, and load errors reach the layout through handler
 * messages.
 */
package com.selvano.ui.activities;

import android.content.Context;
import android.content.Intent;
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

/**
* 附近医院
*/
public class NearbyHosActivity extends MapActivity implements AdapterView.OnItemClickListener,RefreshableMoreListView.OnRefreshListener, View.OnClickListener {
	private ImageButton btnBack;
	public Button btnNav;
	public TextView tvDistance;
	private RefreshableMoreListView mListView; 
	/**
	 * Shared by every instance of this screen; an empty list means nothing has been loaded yet,
	 * and a non-empty one suppresses further location and geocode driven loads.
	 */
	private static List<HosInfoModel> hosList = new ArrayList<HosInfoModel>();
	private RelativeLayout search_error;
	private LinearLayout load_prompt_layout;
	private RelativeLayout prompt_empty_layout;
	private LayoutInflater inflater;
	private HosAdapter hosAdapter;
	private Context context;
	private Location myLoction;
	private LocationListener mLocationListener = null;
	private MKSearch mSearch = null;
	private String proveName;//省
	private String cityName;//市
	private String areaName;//区
	/**
	 * Decimal-degree "latitude,longitude" built from the geocode result, e.g. latitudeE6 39915000
	 * and longitudeE6 116404000 give "39.915,116.404".
	 */
	private String jwd;
	
	/**
	 * Message codes handled by handler: WHAT_DID_ERROR swaps the loading prompt for the error
	 * panel, LOAD_END only hides the loading prompt.
	 */
	private final int WHAT_DID_ERROR = 4; // 加载失败
	private final int LOAD_END = 5; // 加载完成   
	private HosInfoService hosInfoService = new HosInfoService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.nearby_hos);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		
		try {
			this.context = this;
			
			search_error = (RelativeLayout) findViewById(R.id.search_error);
			load_prompt_layout = (LinearLayout) findViewById(R.id.load_prompt_layout);
			prompt_empty_layout = (RelativeLayout)findViewById(R.id.prompt_empty_layout);
			// A list cached by an earlier instance is shown at once, so the loading prompt is
			// hidden in that case.
			if (hosList.size() == 0) {
				this.load_prompt_layout.setVisibility(View.VISIBLE);
			} else {
				this.load_prompt_layout.setVisibility(View.GONE);
			}
			TextView tvErrorMsg = (TextView)findViewById(R.id.tvErrorMsg);
			tvErrorMsg.setText(getResources().getString(R.string.network_error));
			tvErrorMsg.setOnClickListener(this);
			
			this.mListView = (RefreshableMoreListView)findViewById(R.id.list_view);
			this.hosAdapter = new HosAdapter();
			this.mListView.setOnItemClickListener(this);
			this.mListView.setAdapter(hosAdapter);
			this.mListView.setOnRefreshListener(this);
			
			this.btnBack = (ImageButton)findViewById(R.id.btnback);
			this.btnBack.setOnClickListener(this);
			
			this.btnNav = (Button)findViewById(R.id.btnNav);
			this.btnNav.setOnClickListener(this);
			this.btnNav.setText("地图模式");
	        TextView tvNav = (TextView)findViewById(R.id.txtnav);
	        tvNav.setText("附近医院");
	        
	        // Without network the error panel is shown through handler, but setup continues and
	        // the map manager is still started.
	        if(!NetWork.IsNetWorkAvailable()){
	    		loadError();
	    	}
	
			BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
	        // The map manager lives on the application object, so it is created and initialized
	        // once and reused by later activities; start is still called on every create.
	        if (app.mBMapMan == null) {
	            app.mBMapMan = new BMapManager(getApplication());
	            app.mBMapMan.init(app.mStrKey, new BMapApiDemoApp.MyGeneralListener());
	        }
	        app.mBMapMan.start();
	        super.initMapActivity(app.mBMapMan);
	        
	        mSearch = new MKSearch();
	        // Only onGetAddrResult reacts; the other search callbacks are left empty.
	        mSearch.init(app.mBMapMan, new MKSearchListener() {
	            @Override
	            public void onGetPoiResult(MKPoiResult res, int type, int error) {}
	            @Override
	            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
	            @Override
	            public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
	            @Override
	            public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}

				@Override
				public void onGetAddrResult(MKAddrInfo res, int error) {
					// A nonzero error code shows the error panel and leaves the loading prompt
					// visible.
					if (error != 0) {
						search_error.setVisibility(View.VISIBLE);
		            } else if (hosList.size() == 0) {
						jwd = res.geoPt.getLatitudeE6() / 1E6 + "," + (res.geoPt.getLongitudeE6() / 1E6);
						MKGeocoderAddressComponent addressComponent = res.addressComponents;
						proveName = addressComponent.province;
						cityName = addressComponent.city;
						areaName = addressComponent.district;
						// The network call runs on a worker thread, and its result replaces the
						// static list reference that the adapter reads, on the UI thread.
						new Thread(new Runnable() {
							public void run() {
								final List<HosInfoModel> list = hosInfoService.getList(proveName, cityName, areaName, jwd, "", 0);
								runOnUiThread(new Runnable() {
									public void run() {
										hosList = list;
										hosAdapter.notifyDataSetChanged();
										load_prompt_layout.setVisibility(View.GONE);
										// An empty fetch result keeps the list empty and shows the
										// empty prompt instead.
										if(hosList.size() == 0){
											prompt_empty_layout.setVisibility(View.VISIBLE);
										}
									}
								});
							}
						}).start();
		            }
				}
				
				@Override
				public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
				
				@Override
				public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
				
	        });        
	        
			// Registered in onResume, which runs after onCreate, so the listener exists before any
			// fix arrives; each fix is stored and starts a load only while hosList is empty.
			this.mLocationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLoction = location; 
					if(hosList.size() == 0){
						loadData();
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The message is sent from a new thread but handled by handler, which was created with this
	 * activity on the UI thread, so the view changes run there.
	 */
	public void loadError(){
		new Thread(new Runnable(){
			@Override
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
			  case LOAD_END: 
			  	load_prompt_layout.setVisibility(View.GONE);
			  break;
		  } 
		} 

	}; 
	
	/**
	 * Degrees are scaled to whole microdegrees for GeoPoint, latitude first, e.g. 39.915 becomes
	 * 39915000 after the int cast truncates; any exception, such as when no location is stored
	 * yet, is dropped and no geocode starts.
	 */
	public void loadData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					double mLat1 = myLoction.getLatitude();
					double mLon1 = myLoction.getLongitude();
					double LGT = mLat1*1E6;
					double LTT = mLon1*1E6;
					GeoPoint gPoint = new GeoPoint((int)LGT, (int)LTT);    
            		mSearch.reverseGeocode(gPoint);
				} catch (Exception e) {}
			}
		}).start();
	}
	
	@Override
	protected void onPause() {
		try {
			BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
	        app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
	        app.mBMapMan.stop();
	        super.onPause();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		try {
			BMapApiDemoApp app = (BMapApiDemoApp)this.getApplication();
			app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			app.mBMapMan.start();
			super.onResume();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,HosIndexActivity.class);
		// position indexes hosList directly; the intent carries no extras, the selected hospital
		// is handed over through Utils.setHosParam before the start.
		HosInfoModel hosInfoModel = hosList.get(position);
		Utils.setHosParam(hosInfoModel.getHosId(),hosInfoModel.getHosName(),hosInfoModel.getHosvip(),hosInfoModel.getGDDH(),hosInfoModel.getHmUid());
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnback:
				Intent intent = new Intent(this,MainTopLeftDialogActivity.class);
		    	startActivity(intent);
				break;
			case R.id.btnNav:
				// The map screen receives the same list object through Global rather than through
				// the intent.
				Global.mapHosList = hosList;
		    	Intent mapIntent = new Intent(this,MapHosActivity.class);
		    	startActivity(mapIntent);
				break;
			case R.id.tvErrorMsg:
				load_prompt_layout.setVisibility(View.VISIBLE);
				loadError();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		// Refresh only waits about one second in NewDataTask and then ends the refresh indicator;
		// hosList is not fetched again.
		new NewDataTask().execute();
	}

	@Override
	public void onMore() {
		
	}
	
	/**
	 * Every method reads the static hosList afresh, so replacing that reference and calling
	 * notifyDataSetChanged is enough to show a new result; the constructor needs context already
	 * set.
	 */
	public class HosAdapter extends BaseAdapter {
		public HosAdapter() {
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
			// A fresh row is inflated on every call and convertView is not reused; tvDistance ends
			// up pointing at the last row bound.
			RelativeLayout rl = (RelativeLayout)inflater.inflate(R.layout.find_hos_list_item, null);
			HosInfoModel hosInfoModel = hosList.get(position);
			TextView tvHosName = (TextView)rl.findViewById(R.id.txtHosName);
			TextView tvHosLvlName = (TextView)rl.findViewById(R.id.txtHosLvlName);
			tvDistance = (TextView)rl.findViewById(R.id.txtDistance);
			tvDistance.setVisibility(View.VISIBLE);
			// Distance is printed as stored with a kilometre suffix, e.g. 2.5 becomes "2.5公里".
			tvDistance.setText(hosInfoModel.getDistance()+"公里");
			tvHosName.setText(hosInfoModel.getHosName());
			tvHosLvlName.setText(hosInfoModel.getHosLvlName());
			return rl;
		}
	}
	
	private class NewDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			mListView.completeRefreshing();
			super.onPostExecute(result);
		}
	}
}
