/*
 * Shows the hospitals in Global.mapHosList as map markers. One popup view is added to the map
 * hidden; every map tap first hides it, and a tap on a marker then moves it above that marker with
 * the hospital's name. Tapping the popup's button stores that hospital through Utils.setHosParam
 * and opens HosIndexActivity. The overlay keeps markers and hospitals in two parallel lists with
 * matching indexes.
 */
package com.selvano.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.core.model.HosInfoModel;
import com.selvano.ui.activities.hos.HosIndexActivity;
import com.selvano.utils.Global;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近医院地图：Global.mapHosList 中有坐标的医院各一个标记，点标记显示医院名称，再点进入该医院首页
 */
public class MapHosActivity extends MapActivity implements View.OnClickListener {
	private MapView mMapView;
	private View mPopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_hos);
		// Registering lets MainTopLeftDialogActivity find or finish this screen through
		// AppManager.
		AppManager.getAppManager().addActivity(this);
		((TextView) findViewById(R.id.txtnav)).setText("附近医院地图");
		findViewById(R.id.btnback).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mPopView = getLayoutInflater().inflate(R.layout.popview, null);
		// Added once with a null point; later taps move it with updateViewLayout instead of adding
		// new views.
		mMapView.addView(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		// The overlay copies the list as it is now, so later changes to Global.mapHosList are not
		// picked up.
		mMapView.getOverlays().add(new HosOverlay(marker, Global.mapHosList));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnback) {
			// Opens the back menu without hosIndex, so its hospital button stays hidden.
			startActivity(new Intent(this, MainTopLeftDialogActivity.class));
		}
	}

	/** 医院标记：地图坐标 HosMapUrl 为"经度|纬度|名称" */
	private class HosOverlay extends ItemizedOverlay<OverlayItem> {
		private final List<OverlayItem> items = new ArrayList<OverlayItem>();
		private final List<HosInfoModel> hospitals = new ArrayList<HosInfoModel>();

		HosOverlay(Drawable marker, List<HosInfoModel> list) {
			// boundCenterBottom sets the marker bounds so that the drawable's bottom centre sits
			// on the point.
			super(boundCenterBottom(marker));
			for (HosInfoModel hos : list) {
				// Entries whose coordinate text is null or has fewer than two parts are skipped. A
				// non-numeric part makes parseDouble throw NumberFormatException, which aborts
				// onCreate.
				String[] jwd = hos.getHosMapUrl() == null ? new String[0] : hos.getHosMapUrl().split("\\|");
				if (jwd.length >= 2) {
					// GeoPoint takes latitude first, then longitude, in microdegrees, so the
					// second field goes first; for example, "116.5|39.5|x" gives (39500000,
					// 116500000).
					GeoPoint point = new GeoPoint((int) (Double.parseDouble(jwd[1]) * 1E6),
							(int) (Double.parseDouble(jwd[0]) * 1E6));
					items.add(new OverlayItem(point, hos.getHosName(), hos.getHosAddress()));
					// Added in step with items, so index i in onTap refers to the same hospital in
					// both lists.
					hospitals.add(hos);
				}
			}
			// Must run after both lists are filled, because it calls createItem for every index
			// below size().
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		protected boolean onTap(int i) {
			// The same popup button is reused, so each tap replaces its text and listener with
			// those of this hospital.
			final HosInfoModel hos = hospitals.get(i);
			Button btnText = (Button) mPopView.findViewById(R.id.mapText);
			btnText.setText(hos.getHosName());
			btnText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.setHosParam(hos.getHosId(), hos.getHosName(), hos.getHosvip(), hos.getGDDH(), hos.getHmUid());
					startActivity(new Intent(MapHosActivity.this, HosIndexActivity.class));
				}
			});
			// BOTTOM_CENTER anchors the popup's bottom centre at the marker point.
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, items.get(i).getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint point, MapView mapView) {
			mPopView.setVisibility(View.GONE);
			// Hides the popup first; super then hit-tests the markers and, on a hit, calls
			// onTap(int), which shows the popup again.
			return super.onTap(point, mapView);
		}
	}
}
