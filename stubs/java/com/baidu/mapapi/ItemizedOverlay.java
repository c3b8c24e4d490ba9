/* Plain stand-in for the old Baidu map SDK (a renderer and route service that can't be had here): a set of
 * marked points; the MapView shows each one as its marker, and a tap on a marker calls onTap(i).
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	final Drawable marker;
	final List<Item> items = new ArrayList<Item>();
	MapView mapView;

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	/**
	 * Returned unchanged here, unlike the SDK, which anchors its bottom centre.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
		if (mapView != null) mapView.showMarkers();
	}

	public void setFocus(Item item) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int i) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
