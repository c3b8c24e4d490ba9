/*
 * Binds a list of Doctor entries to doctorlist_item rows: setData stores the list, getView reuses
 * rows through a ViewHolder tag, sets name, position, departments and expertise text, and hands
 * the photo URL to a shared FinalBitmap configured with image_bg00 for loading and image_fail for
 * failures.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.model.Doctor;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 专家列表
 */

public class DoctorListAdapter extends BaseAdapter {
	private List<Doctor> doctors;
	private Context context;
    private FinalBitmap fb;
	
	/**
	 * The FinalBitmap is created once per adapter, so every row shares the same loading and
	 * failure placeholders.
	 */
	public DoctorListAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(this.context);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
	}

	/**
	 * Only stores the reference without notifying the list; getCount reports 0 rows while it is
	 * null.
	 */
	public void setData(List<Doctor> mdoctors) {
		this.doctors = mdoctors;
	}

	@Override
	public int getCount() {
		return doctors == null ? 0 : doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the row's layout params be resolved
			// against the list without adding the view to it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.doctorlist_item, parent, false);
			holder.imgView = (ImageView)convertView.findViewById(R.id.imgView);
			holder.tvDoc_name = (TextView)convertView.findViewById(R.id.tvDoc_name);
			holder.tvPosition = (TextView)convertView.findViewById(R.id.tvPosition);
			holder.tvDept_name_many = (TextView)convertView.findViewById(R.id.tvDept_name_many);
			holder.tvExpert_in = (TextView)convertView.findViewById(R.id.tvExpert_in);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvDoc_name.setText(doctors.get(position).getDoc_name()); //医生姓名
		holder.tvPosition.setText(doctors.get(position).getPosition_name());//职位名称
		holder.tvDept_name_many.setText(doctors.get(position).getDept_name_many());//科室信息
		holder.tvExpert_in.setText(doctors.get(position).getExpert_in());//擅长信息
		
		fb.display(holder.imgView, doctors.get(position).getDoc_pic());
		 // A null or empty URL gets the failure drawable set straight onto the ImageView after the
		 // display call, so rows without a photo URL end up showing image_fail.
		 String urlStr =  doctors.get(position).getDoc_pic();
        if (urlStr ==null||"".equals(urlStr)) {
        	holder.imgView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
        			R.drawable.image_fail));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvDoc_name;
		private ImageView imgView;
		private TextView tvPosition;
		private TextView tvDept_name_many;
		private TextView tvExpert_in;
	}

}
