/*
 * Plain stand-in for the old Baidu map SDK's MapView (a renderer that can't be had here): no tiles;
 * a plain area in which the markers of the itemized overlays and the child views placed at points
 * are views, scaled so that all points fit the area. A tap on a marker calls its overlay's
 * onTap(i); a tap elsewhere calls onTap(point, map) on each itemized overlay.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map tiles, unlike the Baidu SDK's MapView: it is a tinted plain area where each item of
 * an itemized overlay becomes an ImageView, rebuilt whenever overlays are added, cleared or
 * populated. onLayout spreads every child that has a point linearly across the bounds, so that all
 * points fit, rather than placing them by centre and zoom. A tap away from the markers passes the
 * controller's centre, not the tapped point, to onTap.
 */
public class MapView extends FrameLayout {
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int TOP_LEFT = 51, BOTTOM_CENTER = 81;
		final GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}

	private final MapController controller = new MapController();
	private final List<View> markers = new ArrayList<View>();
	private final List<Overlay> overlays = new ArrayList<Overlay>() {
		@Override
		public boolean add(Overlay overlay) {
			boolean added = super.add(overlay);
			showMarkers();
			return added;
		}

		@Override
		public void clear() {
			super.clear();
			showMarkers();
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (Overlay o : new ArrayList<Overlay>(overlays)) {
					if (o instanceof ItemizedOverlay) ((ItemizedOverlay<?>) o).onTap(controller.center, MapView.this);
				}
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	void showMarkers() {
		for (View m : markers) removeView(m);
		markers.clear();
		for (Overlay o : overlays) {
			if (!(o instanceof ItemizedOverlay)) continue;
			final ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) o;
			itemized.mapView = this;
			for (int i = 0; i < itemized.items.size(); i++) {
				final int index = i;
				ImageView marker = new ImageView(getContext());
				marker.setImageDrawable(itemized.marker);
				marker.setTag(itemized.items.get(i).getPoint());
				marker.setContentDescription(itemized.items.get(i).title);
				marker.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						itemized.onTap(index);
					}
				});
				markers.add(marker);
				addView(marker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		List<View> placed = new ArrayList<View>();
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			GeoPoint p = pointOf(getChildAt(i));
			if (p == null) continue;
			placed.add(getChildAt(i));
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLng = Math.min(minLng, p.getLongitudeE6());
			maxLng = Math.max(maxLng, p.getLongitudeE6());
		}
		for (View child : placed) {
			GeoPoint p = pointOf(child);
			double fx = maxLng > minLng ? (p.getLongitudeE6() - minLng) / (double) (maxLng - minLng) : 0.5;
			double fy = maxLat > minLat ? (maxLat - p.getLatitudeE6()) / (double) (maxLat - minLat) : 0.5;
			child.setX((float) (fx * Math.max(0, getWidth() - child.getWidth())));
			child.setY((float) (fy * Math.max(0, getHeight() - child.getHeight())));
		}
	}

	private static GeoPoint pointOf(View child) {
		if (child.getTag() instanceof GeoPoint) return (GeoPoint) child.getTag();
		ViewGroup.LayoutParams params = child.getLayoutParams();
		return params instanceof LayoutParams ? ((LayoutParams) params).point : null;
	}
}
