/*
 * Sets up app-wide state when the application starts, then runs a one-shot location lookup.
 * onCreate first stores the application context and builds the shared image loader, then starts
 * the Baidu map manager with the key and a general listener, then sets up the location client. It
 * finally launches a background task that starts location only when a network is available. The
 * first non-null location writes province, city, district and a "latitude,longitude" string into
 * the static Global fields, then stops the client.
 */
package com.selvano.app;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.selvano.cache.ImageCache.LazyImageLoader;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;

public class BMapApiDemoApp extends Application {
	/**
	 * Null until onCreate runs; ImageCacheManager.getInstance and the LazyImageLoader constructor
	 * both read it.
	 */
	public static Context           context                = null;
	public static LazyImageLoader lazyImageLoader;
	// 百度
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	public LocationClientOption option = new LocationClientOption();
	public static BMapApiDemoApp mDemoApp = null;    // 单例模式
	// 授权Key
	public String mStrKey = "YOUR_BAIDU_MAP_KEY";
	public BMapManager mBMapMan = null;
	/**
	 * Starts true and is only ever set to false, by onGetPermissionState receiving code 300;
	 * nothing here sets it back.
	 */
	public boolean m_bKeyRight = true;	// 授权Key正确，验证通过

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Shows the same toast for every error code, since iError is not checked.
			Toast.makeText(mDemoApp.getApplicationContext(), "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError == 300) {
				// 授权Key错误：
				mDemoApp.m_bKeyRight = false;
			}
		}
	}

	@Override
	public void onCreate() { 
		
		context=getApplicationContext();
		// The loader's file cache needs the context, so it is made once the context is set.
		lazyImageLoader=new LazyImageLoader();
		// Assigned before mBMapMan.init so MyGeneralListener, which reaches the application only
		// through mDemoApp, finds it set if it is called back.
		mDemoApp = this;
		mBMapMan = new BMapManager(this);
		// 初始化检索模块,开启定位等功能
		boolean isSuccess = mBMapMan.init(mStrKey,new MyGeneralListener());
		if(isSuccess){
			// The notify interval is only set when init reports success.
			mBMapMan.getLocationManager().setNotifyInternal(10, 5);
		}
		// 定位初始化
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		// 设置属性
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setScanSpan(1);
		mLocationClient.setLocOption(option);
		// Location is started from this task rather than directly, and only if the network check
		// passes.
		new MyUserLocation().execute();
		super.onCreate();
	}
	@Override
	public void onTerminate(){
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		// 关闭定位SDK
		mLocationClient.stop();
		super.onTerminate();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			Global.CITY_NAME=location.getCity();
			Global.PROVE_NAME=location.getProvince();
			Global.AREA_NAME=location.getDistrict();
			// Stored as latitude, a comma, then longitude, e.g. latitude 39.9 and longitude 116.4
			// give "39.9,116.4".
			Global.MyUserJwd=location.getLatitude()+","+location.getLongitude();
			System.out.println(Global.PROVE_NAME+"---"+Global.CITY_NAME+"---"+Global.AREA_NAME);
			// Stopping here means one reading per start; a later refresh needs the client started
			// again.
			mLocationClient.stop();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			// Unlike onReceiveLocation, this updates only the three names, leaving MyUserJwd and
			// the running client untouched.
			Global.CITY_NAME=poiLocation.getCity();
			Global.PROVE_NAME=poiLocation.getProvince();
			Global.AREA_NAME=poiLocation.getDistrict();
		}

	}
	
	public class MyUserLocation extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				if (NetWork.IsNetWorkAvailable()) {
						mLocationClient.start();
						mLocationClient.requestLocation();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null and no onPostExecute is defined, so nothing uses it.
			return null;
		}
	}
}
