/*
 * Binds order details to appointment rows, caching each row's five text views in a holder kept as
 * the row's tag. setData swaps the list and refreshes it. MyOrderedAdapter extends this class
 * without changes, so any edit here changes both lists.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.OrderDetail;
import com.selvano.R;

import java.util.List;

/**
 * 我的预约列表：医院、医生、科室、就诊时间与就诊者
 */
public class MakeAppointmentAdapter extends BaseAdapter {
	private Context context;
	private List<OrderDetail> orders;

	public MakeAppointmentAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<OrderDetail> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public OrderDetail getItem(int position) {
		return orders.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.make_appointment_item, parent, false);
			holder.tvHospital = (TextView) convertView.findViewById(R.id.tvHospital);
			holder.tvDoc_name = (TextView) convertView.findViewById(R.id.tvDoc_name);
			holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetail order = orders.get(position);
		holder.tvHospital.setText(order.getHosp_dept_name());
		holder.tvDoc_name.setText(order.getDoc_name());
		holder.tvDepartment.setText(order.getDept_name_many());
		// Date and time bucket are joined with two spaces on one line; if either value is null,
		// string concatenation shows the text null in its place.
		holder.tvTime.setText(order.getDpw_date() + "  " + order.getTime_bucket());
		// The label is added in code, so a null patient name shows the label followed by null.
		holder.tvName.setText("就诊者：" + order.getDpr_name());
		return convertView;
	}

	class ViewHolder {
		TextView tvHospital, tvDoc_name, tvDepartment, tvTime, tvName;
	}
}
