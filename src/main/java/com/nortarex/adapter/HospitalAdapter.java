/*
 * Shows hospitals as hospital_item rows: setData replaces the list and refreshes the view, and
 * getView fills the name, turns the numeric hosp_level into a grade label and loads pic_url
 * through FinalBitmap with image_bg00 and image_fail placeholders. A first entry whose hosp_id is
 * 0 is drawn with only its name, its level, image and tvTotal hidden.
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

import com.nortarex.model.Hospital;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 *  全国医院列表
 */

public class HospitalAdapter extends BaseAdapter {
	private List<Hospital> hosplist = null;

	private Context context;
	private FinalBitmap fb;

	public HospitalAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(this.context);
		fb.configLoadingImage(R.drawable.image_bg00);
		fb.configLoadfailImage(R.drawable.image_fail);
	}

	/**
	 * Calls notifyDataSetChanged itself, so callers need only pass the new list; a null list
	 * yields zero rows.
	 */
	public void setData(List<Hospital> mhosplist) {
		this.hosplist = mhosplist;
		this.notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return hosplist == null ? 0 : hosplist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hospital_item, null);
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			holder.tvHospitalName = (TextView) convertView
					.findViewById(R.id.tvHospitalName);
			holder.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvHospitalName.setText(hosplist.get(position).getHosp_name());
		String level = "";
		// Codes 1 to 11 map to fixed grade labels and anything else, such as 0 or 12, to 未知; for
		// example hosp_level 4 gives 二级甲等 and 11 gives 三级特等.
		switch (hosplist.get(position).getHosp_level()) {
		case 1:
			level = "三级甲等";
			break;
		case 2:
			level = "三级乙等";
			break;
		case 3:
			level = "三级丙等";
			break;
		case 4:
			level = "二级甲等";
			break;
		case 5:
			level = "二级乙等";
			break;
		case 6:
			level = "二级丙等";
			break;
		case 7:
			level = "一级甲等";
			break;
		case 8:
			level = "一级乙等";
			break;
		case 9:
			level = "一级丙等";
			break;
		case 10:
			level = "其他";
			break;
		case 11:
			level = "三级特等";
			break;
		default:
			level = "未知";
			break;
		}
		holder.tvLevel.setText(level);

		fb.display(holder.imgView, hosplist.get(position).getPic_url());
		String urlStr = hosplist.get(position).getPic_url();
		
		// Only position 0 with hosp_id 0 gets the reduced row; the else branch restores visibility
		// because a recycled view may come from that row with its widgets still GONE.
		if(0 == position && hosplist.get(position).getHosp_id() == 0){
			holder.tvLevel.setVisibility(View.GONE);
			holder.imgView.setVisibility(View.GONE);
			holder.tvTotal.setVisibility(View.GONE);
		}else{
			holder.tvLevel.setVisibility(View.VISIBLE);
			holder.imgView.setVisibility(View.VISIBLE);
			holder.tvTotal.setVisibility(View.VISIBLE);
		}
		
		
		// A null or empty pic_url gets image_fail set directly on the ImageView after the display
		// call.
		if (urlStr == null || "".equals(urlStr)) {
			holder.imgView.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.image_fail));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvHospitalName;
		private TextView tvTotal;
		private TextView tvLevel;
		private ImageView imgView;
	}

}
