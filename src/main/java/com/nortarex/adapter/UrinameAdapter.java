/*
 * Lists the names of the given clients, one per row, reusing the department item layout and its
 * text view. setData does not notify observers, so the caller must refresh the list afterwards.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.Client;
import com.selvano.R;

import java.util.List;

/**
 * 就诊者姓名列表
 */
public class UrinameAdapter extends BaseAdapter {
	private Context context;
	private List<Client> clients;

	public UrinameAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Client> clients) {
		this.clients = clients;
	}

	@Override
	public int getCount() {
		return clients == null ? 0 : clients.size();
	}

	@Override
	public Client getItem(int position) {
		return clients.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters on the row's root view are not
			// applied inside the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.department_item, null);
			// The department text view of the reused layout holds the client name here.
			holder.tvUriname = (TextView) convertView.findViewById(R.id.tvDepartment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvUriname.setText(clients.get(position).getUri_name());
		return convertView;
	}

	class ViewHolder {
		TextView tvUriname;
	}
}
