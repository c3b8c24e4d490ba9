/*
 * Shows one hospital on a Baidu map and plans a driving, transit or walking route from the
 * device's position to it. onCreate reads the hospital's name, phone, coordinates and content from
 * the intent, starts the application-wide BMapManager and places a tappable marker with a hidden
 * popup. Location fixes, requested in onResume, go to a background reverse-geocode; the search
 * listener's onGetAddrResult then writes the position and province, city, district and street into
 * Global fields. SearchButtonProcess reads those Global fields and the mode tag on the search
 * button to start a search, and each route callback replaces every map overlay with the first plan
 * found.
 */
package com.selvano.ui.activities.hos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeocoderAddressComponent;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HosMapActivity extends MapActivity implements View.OnClickListener {

	/**
	 * Static, so the search callbacks and the marker overlay draw on whichever map view the latest
	 * onCreate found.
	 */
	private static MapView mMapView = null;
	/**
	 * The hospital marker overlay; it stays null when the intent carries no coordinates.
	 */
	private OverItemT overitem = null;
	private MKSearch mSearch = null;
	private String HOSNAME,GDDH,Content;
	/**
	 * Longitude at index 0, latitude at index 1 and the popup's display name at index 2.
	 */
	private String[] jwd;
	private LocationListener mLocationListener = null;
	private GeoPoint point = null;
	private TextView editSt,editEn;
	/**
	 * Its tag holds the travel mode that onClick sets to 0, 1 or 2 and SearchButtonProcess reads
	 * back.
	 */
	private Button btnSearch; // 交通查询按钮
	private ImageButton btnMapUp,btnMapDown,btnBus,btnRoute,btnWalk,btnBack;
	/**
	 * Static and inflated once per coordinate-bearing onCreate; onTap moves and shows it, and a
	 * map tap hides it.
	 */
	private static View mPopView = null;
	private LinearLayout ll_Search;
	/**
	 * Latest fix, written by the location listener and read by the reverse-geocode thread in
	 * getAddress.
	 */
	private Location myLoction;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.hos_detail_map);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		HOSNAME = intent.getStringExtra("HOSNAME");
		GDDH = intent.getStringExtra("GDDH");
		// The "jwd" extra is split on commas as longitude, latitude and, for the popup, a display
		// name at index 2; a missing extra throws here.
		jwd = intent.getStringExtra("jwd").split(",");
		Content = intent.getStringExtra("Content");
		context = this;
		btnBack = (ImageButton)this.findViewById(R.id.btnback);
		btnBack.setOnClickListener(this);
		btnSearch = (Button) this.findViewById(R.id.btn_hos_map_search);
		btnSearch.setOnClickListener(this);
		btnMapDown = (ImageButton)this.findViewById(R.id.btnMapDown);
		btnMapDown.setOnClickListener(this);
		btnMapUp = (ImageButton)this.findViewById(R.id.btnMapUp);
		btnMapUp.setOnClickListener(this);
		ll_Search = (LinearLayout)findViewById(R.id.ll_Search);
		btnBus = (ImageButton)this.findViewById(R.id.btnBus);
		btnBus.setOnClickListener(this);
		btnRoute = (ImageButton)this.findViewById(R.id.btnRoute);
		btnRoute.setOnClickListener(this);
		btnWalk = (ImageButton)this.findViewById(R.id.btnWalk);
		btnWalk.setOnClickListener(this);
		editSt = (TextView) this.findViewById(R.id.btnStart);
		editSt.setText("我的位置");
		editSt.setEnabled(true);
		editEn = (TextView)this.findViewById(R.id.btnEnd);
		editEn.setText(HOSNAME);
		editEn.setEnabled(true);
		TextView title = (TextView)findViewById(R.id.txtnav);
		title.setText("查找路线");
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// The manager is kept on the application, so it is built and initialised with the key only
		// once and later activities reuse it.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey,
					new BMapApiDemoApp.MyGeneralListener());
		}
		// Paired with stop() in onPause and a fresh start() in onResume.
		app.mBMapMan.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setVisibility(View.VISIBLE);
		mSearch = new MKSearch();
		mSearch.init(app.mBMapMan, new MKSearchListener() {

			// 反查地址结果，保存当前位置信息
			public void onGetAddrResult(MKAddrInfo res, int iError) {
				if (iError == 0) {
					// Stored as "latitude,longitude", the reverse of the jwd extra; for example E6
					// values 39910000 and 116400000 give "39.91,116.4", which SearchButtonProcess
					// splits back in the same order.
					Global.MyUserJwd = res.geoPt.getLatitudeE6() / 1e6 + ","
							+ res.geoPt.getLongitudeE6() / 1e6;
					MKGeocoderAddressComponent m = res.addressComponents;
					Global.PROVE_NAME = m.province;
					Global.CITY_NAME = m.city;
					Global.AREA_NAME = m.district;
					Global.STREET = m.street;
				}
			}

			public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {

			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {

				// A nonzero error code or a null result only shows a toast and leaves the current
				// overlays in place.
				if (error != 0 || res == null) {
					Toast.makeText(HosMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Clearing the overlays before adding the route also removes the hospital marker.
				RouteOverlay routeOverlay = new RouteOverlay(HosMapActivity.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// 清除其他图层
				mMapView.getOverlays().clear();
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				// 执行刷新使生效
				mMapView.invalidate();
				// 使地图移动到合适的视野
				mMapView.getController().animateTo(res.getStart().pt);
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {

				if (error != 0 || res == null) {
					Toast.makeText(HosMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Transit overlays take the whole first plan rather than a single route inside it.
				TransitOverlay routeOverlay = new TransitOverlay(HosMapActivity.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0));
				// 清除其他图层
				mMapView.getOverlays().clear();
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				// 执行刷新使生效
				mMapView.invalidate();
				// 使地图移到合适的视野
				mMapView.getController().animateTo(res.getStart().pt);
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				if (error != 0 || res == null) {
					Toast.makeText(HosMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(HosMapActivity.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// 清除其他图层
				mMapView.getOverlays().clear();
				// 添加路线图层
				mMapView.getOverlays().add(routeOverlay);
				// 执行刷新使生效
				mMapView.invalidate();
				// 使地图移到合适的视野
				mMapView.getController().animateTo(res.getStart().pt);
			}

			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
				
			}

		});
		/*
		 * 位置变化时记录当前位置，并反查地址
		 */
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				// Kept so the background thread in getAddress can read it.
				myLoction = location;
				getAddress();
			}
		};
		// Keeps overlays drawn during zoom animations instead of hiding them until the zoom ends.
		mMapView.setDrawOverlayWhenZooming(true);
		// An empty first field means the hospital has no coordinates, so no marker or popup is
		// built and point stays null.
		if(jwd[0].length()==0){
			Utils.showToast("抱歉，医院没有设置地图坐标！");
		}else{
			// For example "116.40,39.91,Name" gives Longitude 116.40 and Latitude 39.91, so the
			// point becomes (39910000, 116400000).
			double Longitude = Double.parseDouble(jwd[0]);
			double Latitude = Double.parseDouble(jwd[1]);
			// GeoPoint takes latitude before longitude in E6 units; the route end node below uses
			// the same order.
			point = new GeoPoint((int) (Latitude * 1E6), (int) (Longitude * 1E6));
			mMapView.getController().setCenter(point);
			Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			overitem = new OverItemT(marker, point,HOSNAME,Content);
			mMapView.getOverlays().add(overitem);
			// The popup is added with no map position and kept hidden until a marker tap places
			// it.
			mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
			mMapView.addView(mPopView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,null, MapView.LayoutParams.TOP_LEFT));
			mPopView.setVisibility(View.GONE);
		}
	}

	// 按所选方式查询从当前位置到医院的路线
	protected void SearchButtonProcess(){
		// Throws if the tag is not a number; onClick's mode buttons set it to 0, 1 or 2.
		int tag = Integer.parseInt(btnSearch.getTag().toString());
		// An empty province means no reverse-geocode has succeeded yet, so the device position is
		// unknown.
		if(Global.PROVE_NAME.length()==0){
			Utils.showToast("抱歉没有定位当前位置！");
		}else if(jwd[0].length()==0){
			Utils.showToast("抱歉，该医院没有设置经纬度不能定位！");
		}else{
			MKPlanNode stNode = new MKPlanNode();
			String myJwd = Global.MyUserJwd;
			// Needs at least "a,b"; a shorter value skips the search but still hides the panel
			// below.
			if(myJwd!=null && myJwd.length()>2){
				String[] jwds = myJwd.split(",");
				stNode.pt = new GeoPoint((int) (Double.parseDouble(jwds[0]) * 1e6),(int) (Double.parseDouble(jwds[1]) * 1e6));
			    MKPlanNode enNode = new MKPlanNode();
				// The end node uses the hospital's latitude (jwd[1]) before its longitude
				// (jwd[0]), matching the marker point.
				enNode.pt = new GeoPoint((int) (Double.parseDouble(jwd[1]) * 1e6),(int) (Double.parseDouble(jwd[0]) * 1e6));
				// Tag 0 runs a driving search, 1 a transit search and any other value a walking
				// search; both branches for tag 0 make the same call.
				if(tag==0){
					if(editEn.getText().equals(HOSNAME)){
						mSearch.drivingSearch(Global.CITY_NAME, stNode,Global.CITY_NAME, enNode);
					}else{
						mSearch.drivingSearch(Global.CITY_NAME, stNode,Global.CITY_NAME, enNode);
					}
				}else if(tag==1){
					mSearch.transitSearch(Global.CITY_NAME, stNode, enNode);
				}else{
					mSearch.walkingSearch(Global.CITY_NAME, stNode,Global.CITY_NAME, enNode);
				}					
			}
			// Hides the search panel whether or not a search was started.
			this.getMapUp();
		}
	}
	
	@Override
	protected void onPause() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mBMapMan.stop();
		super.onPause();
	}
	@Override
	protected void onResume() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// Registers the listener on every resume so fixes keep arriving and feed getAddress.
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapMan.start();
		super.onResume();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Single-item overlay for the hospital marker; it is an inner class so a tap can fill the
	 * shared popup with the jwd display name and phone number. The constructor anchors the
	 * marker's bottom centre on the point and calls populate() after adding the item, and
	 * updateOverlay repeats populate() after mGeoList changes. Tapping the item places the popup
	 * bottom-centred on its point and returns true to consume the tap; the popup's button opens
	 * HosIndexActivity and finishes this screen. Any other map tap hides the popup before the
	 * default handling runs.
	 */
	public class OverItemT extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		public OverItemT(Drawable marker, GeoPoint gp, String title,String Content) {
			super(boundCenterBottom(marker));
			mGeoList.add(new OverlayItem(gp, title, Content));
			populate();
		}

		public void updateOverlay() {
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		@Override
		protected boolean onTap(int i) {
			setFocus(mGeoList.get(i));
			GeoPoint pt = mGeoList.get(i).getPoint();
			Button btnText = (Button)mPopView.findViewById(R.id.mapText);
			btnText.setText(Utils.getTextToHtml("<h4>"+jwd[2]+"</h4>联系电话："+GDDH));
			btnText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HosMapActivity.this, HosIndexActivity.class));
					finish();
				}
			});
			mMapView.updateViewLayout(mPopView,new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,pt, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
				return true;
		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}
	}

	/**
	 * Each mode button opens the search panel, stores its mode in the search button's tag and
	 * highlights itself.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBus:
				getMapDown();
				btnSearch.setTag(0);
				this.setSelect(0);
				break;
			case R.id.btnRoute:
				getMapDown();
				btnSearch.setTag(1);
				this.setSelect(1);
				break;
			case R.id.btnWalk:
				getMapDown();
				btnSearch.setTag(2);
				this.setSelect(2);
				break;
			case R.id.btnMapUp:
				getMapUp();
				break;
			case R.id.btn_hos_map_search:
				SearchButtonProcess();
				break;
			case R.id.btnMapDown:
				getMapDown();
				break;
			case R.id.btnback:
				// Opens the menu activity with "hosIndex" set to 1 and leaves this activity
				// running.
				Intent intent = new Intent(this, MainTopLeftDialogActivity.class);
				intent.putExtra("hosIndex", 1);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Resets all three icons before highlighting one, so a value other than 0, 1 or 2 leaves none
	 * highlighted.
	 */
	public void setSelect(int i){
		btnBus.setImageResource(R.drawable.hos_bus);
		btnRoute.setImageResource(R.drawable.hos_route);
		btnWalk.setImageResource(R.drawable.hos_walk);
		if(i==0)
			btnBus.setImageResource(R.drawable.hos_bus_on);
		if(i==1)
			btnRoute.setImageResource(R.drawable.hos_route_on);
		if(i==2)
			btnWalk.setImageResource(R.drawable.hos_walk_on);
	}
	/**
	 * Runs the lookup off the main thread: it toggles GPS through Utils, converts the last fix to
	 * E6 integers and asks MKSearch to reverse-geocode it, with the answer arriving in
	 * onGetAddrResult. Any exception in the thread is caught and discarded, which leaves the
	 * Global location fields as they were.
	 */
	public void getAddress(){
		new Thread(new Runnable(){
			@Override
			public void run(){
				try{
					Utils.toggleGPS(context);
					double geoLatitude = myLoction.getLatitude() * 1e6;
					double geoLongitude = myLoction.getLongitude() * 1e6;
					GeoPoint gPoint = new GeoPoint((int) geoLatitude,(int) geoLongitude);
					mSearch.reverseGeocode(gPoint);
				}catch(Exception e){}
			}
		}).start();
	}
	/**
	 * Shows the search panel and hides the button that opens it; getMapUp does the reverse.
	 */
	public void getMapDown(){
		ll_Search.setVisibility(View.VISIBLE);
		btnMapDown.setVisibility(View.GONE);
	}
	public void getMapUp(){
		ll_Search.setVisibility(View.GONE);
		btnMapDown.setVisibility(View.VISIBLE);
	}
}
