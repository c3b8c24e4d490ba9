/*
 * Lists a doctor's visit slots, each row showing the date and time plus a button whose label and
 * enabled state come from the slot's flag. Clicking the button starts the submit-appointment
 * screen with the doctor and the tapped slot as extras. setDoctor must be called before any click,
 * because the doctor field is read only when the click happens. setData replaces the list and
 * refreshes it.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.AppointmentDate;
import com.nortarex.model.Doctor;
import com.nortarex.selvano.search.SubmitAppointmentDocActivity;
import com.selvano.R;

import java.util.List;

/**
 * 医生出诊时段列表：可预约的时段点"预约"进入提交预约，约满的时段不可点
 */
public class AppointmentDateAdapter extends BaseAdapter {
	private Context context;
	private Doctor doctor;
	private List<AppointmentDate> dates;

	public AppointmentDateAdapter(Context context) {
		this.context = context;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public void setData(List<AppointmentDate> dates) {
		this.dates = dates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dates == null ? 0 : dates.size();
	}

	@Override
	public AppointmentDate getItem(int position) {
		return dates.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.app_date_item, parent, false);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvAppointment = (TextView) convertView.findViewById(R.id.tvAppointment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's slot. A recycled row gets a fresh
		// listener on every bind, so it never keeps an older slot.
		final AppointmentDate date = dates.get(position);
		holder.tvDate.setText(date.getDate() + " " + date.getTime());
		// Only the exact string 1 counts as bookable. Null or any other value shows the full label
		// and disables the button.
		boolean free = "1".equals(date.getIsflag());
		holder.tvAppointment.setText(free ? "预约" : "约满");
		holder.tvAppointment.setEnabled(free);
		holder.tvAppointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubmitAppointmentDocActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("appointmentDate", date);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvAppointment;
	}
}
