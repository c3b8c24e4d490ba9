/*
 * Feeds a ListView with department names: setData swaps in the list of AdmOffModel, and getView
 * inflates department_item once per recycled row, caches its TextView in a ViewHolder tag and
 * fills it with each entry's name.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.AdmOffModel;
import com.selvano.R;

import java.util.List;

/**
 * 擅长专科分类列表
 */
public class DepartmentAdapter extends BaseAdapter {
	private Context context;
    private List<AdmOffModel> adms;
	
	public DepartmentAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Only stores the reference and does not call notifyDataSetChanged, so the caller must do that
	 * after replacing the list.
	 */
	public void setData(List<AdmOffModel> lists) {
		adms = lists;
	}

	@Override
	public int getCount() {
		return adms == null ? 0 : adms.size();
	}

	@Override
	public Object getItem(int position) {
		return adms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle; later calls reuse the tagged holder
		// and skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.department_item, null);
			holder.tvDepartment = (TextView)convertView.findViewById(R.id.tvDepartment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvDepartment.setText(adms.get(position).getAddOffName());
		return convertView;
	}

	class ViewHolder {
		private TextView tvDepartment;//科室名
	}

}
