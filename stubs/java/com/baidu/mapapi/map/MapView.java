/* Plain stand-in for the Baidu map SDK (a renderer that can't be had here): no tiles; a plain
 * area in which the overlays and the info window are views placed by their points, scaled so that
 * all of them fit the area. A tap on the area is a map click.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		map = new BaiduMap(this);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.mapClicked();
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
		removeAllViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Unlike Baidu's zoomed map, the scale here stretches to the overlays' spread; a single
		// point sits centred.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (int i = 0; i < getChildCount(); i++) {
			LatLng p = (LatLng) getChildAt(i).getTag();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LatLng p = (LatLng) child.getTag();
			double fx = maxLng > minLng ? (p.longitude - minLng) / (maxLng - minLng) : 0.5;
			double fy = maxLat > minLat ? (maxLat - p.latitude) / (maxLat - minLat) : 0.5;
			child.setX((float) (fx * Math.max(0, getWidth() - child.getWidth())));
			child.setY((float) (fy * Math.max(0, getHeight() - child.getHeight())));
		}
	}
}
