/*
 * Shows a string array as a list, one row per string, reusing the inflated menu item row when the
 * list passes one back.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvano.R;

/**
 * 文字选项列表（菜单、与就诊者的关系）
 */
public class AddClientAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public AddClientAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the array without notifying observers, so the caller must call notifyDataSetChanged
	 * itself for a list already on screen to update.
	 */
	public void setData(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows, so the list can be attached before setData is called.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(items[position]);
		return convertView;
	}
}
