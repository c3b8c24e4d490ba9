/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; the map of a
 * MapView: keeps its overlays as views, delivers marker and map clicks, shows one info window.
 */
package com.baidu.mapapi.map;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders nothing itself, unlike the SDK's BaiduMap: each marker or text overlay and the one info
 * window become child views of the MapView, tagged with their position. The text label ignores the
 * font size, setMyLocationEnabled does nothing, and a map click reports the current status target,
 * not the tapped point.
 */
public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private View infoWindow;
	MapStatus status = new MapStatus(null, 12);

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = new MapStatus(update.target != null ? update.target : status.target,
				update.zoom != null ? update.zoom : status.zoom);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		final Overlay overlay;
		if (options instanceof MarkerOptions) {
			final Marker marker = new Marker(options.position);
			ImageView icon = new ImageView(mapView.getContext());
			if (((MarkerOptions) options).icon != null) icon.setImageResource(((MarkerOptions) options).icon.resId);
			icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
				}
			});
			marker.view = icon;
			overlay = marker;
		} else {
			TextOptions t = (TextOptions) options;
			TextView label = new TextView(mapView.getContext());
			label.setText(t.text);
			label.setTextColor(t.fontColor);
			label.setBackgroundColor(t.bgColor);
			label.setTypeface(Typeface.DEFAULT_BOLD);
			overlay = new Overlay();
			overlay.view = label;
		}
		overlay.view.setTag(options.position);
		mapView.addView(overlay.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		for (Overlay o : overlays) mapView.removeView(o.view);
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.view;
		infoWindow.setTag(window.position);
		mapView.addView(infoWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) mapView.removeView(infoWindow);
		infoWindow = null;
	}

	void mapClicked() {
		if (mapClickListener != null) mapClickListener.onMapClick(status.target);
	}
}
