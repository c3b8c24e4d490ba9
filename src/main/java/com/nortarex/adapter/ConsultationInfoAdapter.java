/*
 * Shows the replies to one consultation. Each row has a head picture loaded by FinalBitmap, the
 * replier's name, HTML-rendered content, and the time followed by a send-state suffix. setData
 * replaces the list and refreshes the view. The suffix is worked out by sendState from the reply's
 * type and state.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.model.ConsultationAnswer;
import com.selvano.R;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 咨询的回复列表：回复者头像、名称、内容与时间；用户自己发出的回复另示发送状态
 */
public class ConsultationInfoAdapter extends BaseAdapter {
	private Context context;
	private List<ConsultationAnswer> answers;
	private FinalBitmap fb;

	public ConsultationInfoAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
	}

	public void setData(List<ConsultationAnswer> answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return answers == null ? 0 : answers.size();
	}

	@Override
	public ConsultationAnswer getItem(int position) {
		return answers.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_item, parent, false);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsultationAnswer answer = answers.get(position);
		fb.display(holder.ivHead, answer.getUser_pic());
		holder.tvName.setText(answer.getUser_name());
		// String.valueOf keeps a null content away from the HTML parser; such a reply renders the
		// text null.
		holder.tvContent.setText(Html.fromHtml(String.valueOf(answer.getContent())));
		// Example: a type 1 reply with state 2 and time 10:05 shows 10:05, two spaces, then the
		// sending label.
		holder.tvTime.setText(answer.getAdd_time() + sendState(answer));
		return convertView;
	}

	private static String sendState(ConsultationAnswer answer) {
		// Replies of any type other than 1 never show a state, whatever their sendState holds.
		if (answer.getDpa_type() != 1) {
			return "";
		}
		// State 1 maps to failed and 2 to sending. State 0 and any other value give an empty
		// suffix.
		switch (answer.getSendState()) {
		case 1:
			return "  发送失败";
		case 2:
			return "  发送中...";
		default:
			return "";
		}
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tvName, tvContent, tvTime;
	}
}
