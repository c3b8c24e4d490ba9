/*
 * Binds consultation records to rows showing the title, the doctor name after a label, the content
 * and the time. Each row's text views are cached in a holder stored as the row's tag. setData only
 * swaps the list, so the caller must refresh the view.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.Consultation;
import com.selvano.R;

import java.util.List;

/**
 * 我的咨询列表：标题、咨询的医生、内容与时间
 */
public class ConsultationAdapter extends BaseAdapter {
	private Context context;
	private List<Consultation> consultations;

	public ConsultationAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Consultation> consultations) {
		this.consultations = consultations;
	}

	@Override
	public int getCount() {
		return consultations == null ? 0 : consultations.size();
	}

	@Override
	public Consultation getItem(int position) {
		return consultations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row has its views looked up once, and a recycled row reads them back from its tag.
		// This works because every row of this adapter is inflated from the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.consultation_item, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consultation consultation = consultations.get(position);
		holder.tvTitle.setText(consultation.getTitle());
		holder.tvName.setText("咨询医生：" + consultation.getDoc_name());
		// Content is parsed as HTML so markup renders as styled text. String.valueOf turns a null
		// content into the text null rather than passing null to the parser.
		holder.tvContent.setText(Html.fromHtml(String.valueOf(consultation.getContent())));
		holder.tvTime.setText(consultation.getAdd_time());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvName, tvContent, tvTime;
	}
}
