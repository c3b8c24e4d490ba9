/*
 * Shows hospitals near a chosen city as markers on a Baidu map. setUpData stores the search
 * filters and forward-geocodes the city; the geocode result stores its coordinates, starts a
 * reverse geocode that recenters the map, and posts the filters plus coordinates to the hospital
 * API. A successful non-empty JSON reply fills hospitals, which sendRefresh and initOverlay turn
 * into markers kept in the same order as the list. Tapping a marker opens an info window whose
 * click starts either a doctor list or a hospital detail screen, depending on whether setType was
 * given a value.
 */
package com.nortarex.selvano.search;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortarex.model.Hospital;
import com.nortarex.myview.ProgressUtil;
import com.nortarex.selvano.MyAppliction;
import com.nortarex.util.DesUtil;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Listens both for map taps, which close the info window, and for geocoder results, which drive
 * the search.
 */
public class HospitalMapFragment extends BaseSearchFragment implements
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private List<Hospital> hospitals;
	/**
	 * Kept index-aligned with hospitals: the marker at position i belongs to the hospital at
	 * position i, which the marker click lookup relies on.
	 */
	private List<Marker> mMarkers;
	/**
	 * Icons read by index in initOverlay, so the list must hold at least one entry per hospital.
	 */
	private List<BitmapDescriptor> bds;
	private InfoWindow mInfoWindow;
	/**
	 * Filter values from setUpData, sent unchanged as request parameters.
	 */
	private String pName, cityName, hosp_type, level, yb;
	private int ksid;
	private int areaid = -1;
	/**
	 * Filled from the forward geocode result before updata sends them.
	 */
	private double latitude, longitude;
	/**
	 * Null means a plain hospital search; any other value switches the title to include the doctor
	 * count and the info window click to the doctor list.
	 */
	private String strType;

	// 获取经纬度
	private GeoCoder mSearch = null;

	@Override
	public View setContentView() {
		view = LayoutInflater.from(context).inflate(R.layout.hospitalmap, null);
		return view;
	}

	@Override
	protected void initView() {
		mMapView = (MapView) view.findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initListener() {
		mSearch = GeoCoder.newInstance();
		// setUpData calls geocode through mSearch, so this must run first.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * @param type
	 *            为空时：医院查询；不为空时：通过科室查询医院列表
	 */
	public void setType(String type) {
		this.strType = type;
	}

	public void setUpData(int provinceId, int id, String city, String province,
			String lavel, String property, String yb) {
		Log.e("cai", "进来了。。。" + provinceId + "," + id + "," + city + ","
				+ province);
		this.cityName = city;
		this.pName = province;
		this.areaid = provinceId;
		this.ksid = id;
		this.yb = yb;
		this.hosp_type = property;
		this.level = lavel;
		// The city name serves as both the city and the address to geocode; the search continues
		// in onGetGeoCodeResult.
		geocode(city, city);
	}

	private void updata() {
		// 访问网络查找，并更新界面
		if (!AbAppUtil.isNetworkAvailable(MyAppliction.context)) {
			AbToastUtil.showToast(MyAppliction.context, "无网络，请先检查网络配置");
		} else {
			// 访问网络，
			AjaxParams params = new AjaxParams();
			params.put("action", "nearbyhosp");
			params.put("province", pName);
			params.put("city", cityName);
			params.put("ksid", ksid + "");
			// Longitude goes out as jwd_x and latitude as jwd_y.
			params.put("jwd_x", longitude + "");
			params.put("jwd_y", latitude + "");
			params.put("level", level);
			params.put("type", hosp_type);
			params.put("yb", yb);

			Log.e("cai", ">>>" + params.toString());

			AjaxParams paramsDes = new AjaxParams();
			// The whole query string is passed through DesUtil.getParam and sent as one field
			// named param.
			paramsDes.put("param", DesUtil.getParam(params.toString()));

			Log.e("cai", ">>>" + DesUtil.getParam(params.toString()));
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.hospital-search.example/HospitalApi.aspx", paramsDes,
					new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							ProgressUtil.showCustomProgrssDialog(context);
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							ProgressUtil.hideCustomProgressDialog();
							AbToastUtil.showToast(context, "" + strMsg);

							super.onFailure(t, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							Log.e("cai", ">>>" + t.toString());
							ProgressUtil.hideCustomProgressDialog();
							Gson gson = new Gson();
							// Replaces the previous list, so marker lookups from now on refer to
							// this reply.
							hospitals = gson.fromJson(t.toString(),
									new TypeToken<List<Hospital>>() {
									}.getType());
							if (hospitals != null && hospitals.size() > 0) {
								sendRefresh();
							} else {
								// An empty or null reply clears the old markers and all overlays,
								// so results from an earlier search are not left showing.
								if (mMarkers != null) {
									mMarkers.clear();
								}
								if (mBaiduMap != null) {
									mBaiduMap.clear();
								}
								AbToastUtil.showToast(context,"搜索不到附近医院");
							}
							super.onSuccess(t);
						}
					});
		}
	}

	@Override
	protected void initData() {
		MyAppliction.getProvince();
		// Starting centre at zoom 15, shown until a geocode result moves the map.
		LatLng cenpt = new LatLng(26.065433, 119.296381);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		hospitals = new ArrayList<Hospital>();
		mMarkers = new ArrayList<Marker>();
		bds = new ArrayList<BitmapDescriptor>();
		// Listeners are set after the lists exist because the marker listener reads mMarkers and
		// hospitals.
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
		mBaiduMap.setOnMapClickListener(this);
	}

	protected void sendRefresh() {
		int size = hospitals.size();
		for (int i = 0; i < size; i++) {
			// Coordinate holds longitude first: "119.3,26.07" gives lon 119.3 and lat 26.07.
			String[] str = hospitals.get(i).getCoordinate().split(",");
			hospitals.get(i).setLon(Double.parseDouble(str[0]));
			hospitals.get(i).setLat(Double.parseDouble(str[1]));
		}
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark);
		// The same descriptor is appended once per hospital; entries pile up across refreshes, and
		// initOverlay uses only the first hospitals.size() of them.
		for (int i = 0; i < size; i++) {
			bds.add(bd);
		}
		initOverlay();
	}

	BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(final Marker marker) {
			Hospital hospital = null;
			// Matches by reference and relies on the parallel order of mMarkers and hospitals; a
			// marker not in the list leaves hospital null and nothing is shown.
			for (int i = 0; i < mMarkers.size(); i++) {
				if (marker == mMarkers.get(i)) {
					hospital = hospitals.get(i);
					break;
				}
			}
			if (hospital != null) {
				final Hospital hos = hospital;
				LatLng ll = marker.getPosition();
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_map_local_info, null);
				TextView tvMapTitle = (TextView) view
						.findViewById(R.id.tvMapTitle);
				TextView tvAddress = (TextView) view
						.findViewById(R.id.tvAddress);
				TextView tvPhone = (TextView) view.findViewById(R.id.tvPhone);
				if (strType != null) {
					tvMapTitle.setText(hospital.getHosp_name() + "（"
							+ hospital.getDoc_num() + "人）");
				} else {
					tvMapTitle.setText(hospital.getHosp_name());
				}
				tvAddress.setText("地址:" + hospital.getHosp_address());
				tvPhone.setText("电话:" + hospital.getTelephone_num());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (strType != null) {
							Intent intent = new Intent(context,
									DoctorFragmentActivity.class);
							intent.putExtra("hospName", hos.getHosp_name());
							intent.putExtra("hospid", hos.getHosp_id());
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									HospitalInfoActivity.class);
							intent.putExtra("hospid", hos.getHosp_id());
							intent.putExtra("hospName", hos.getHosp_name());
							startActivity(intent);
						}
					}
				});
				// The window is anchored at the marker position, shifted on screen by the -47
				// offset.
				mInfoWindow = new InfoWindow(view, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
			// Returning true marks the tap as handled even when no hospital matched.
			return true;
		}
	};

	public void initOverlay() { // add marker overlay
		// An exception stops the loop and is discarded, so markers added before it stay on the
		// map.
		try {
			if (mMarkers != null) {
				mMarkers.clear();
			}
			if (mBaiduMap != null) {
				mBaiduMap.clear();
			}
			for (int i = 0; i < hospitals.size(); i++) {
				Hospital hospital = hospitals.get(i);
				BitmapDescriptor bd = bds.get(i);
				mMarkers.add(createMarker(hospital.getLat(),
						hospital.getLon(), bd, hospital.getHosp_name()));
			}
		} catch (Exception e) {
		}
	}

	private Marker createMarker(double x, double y, BitmapDescriptor bd,
			String name) {
		// x is latitude and y longitude, matching the getLat and getLon order in initOverlay.
		LatLng llA = new LatLng(x, y);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
				.zIndex(9).draggable(false);
		OverlayOptions textOption = new TextOptions().bgColor(0xAAFFFF00)
				.fontSize(24).fontColor(0xFFFF00FF).text(name).rotate(-30)
				.position(llA);
		Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
		// The name label is not tracked; only mBaiduMap.clear removes it.
		mBaiduMap.addOverlay(textOption);
		return marker;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onDestroy() {
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mSearch != null)
			mSearch.destroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// Each entry is recycled, including repeated references to the same descriptor.
		for (int i = 0; i < bds.size(); i++) {
			bds.get(i).recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void geocode(double x, double y) {
		// 反Geo搜索
		LatLng ptCenter = new LatLng(x, y);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	private void geocode(String city, String address) {
		// Geo搜索
		city = city == null ? "" : city;
		address = address == null ? "" : address;
		mSearch.geocode(new GeoCodeOption().city(city).address(address));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			latitude = result.getLocation().latitude;
			longitude = result.getLocation().longitude;
			// Both requests start from the same stored coordinates: the reverse geocode recenters
			// the map, and updata fetches hospitals near that point.
			geocode(latitude, longitude);// 反编码获取资料
			updata();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			// Only the map centre changes; the zoom set in initData stays.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}
}
