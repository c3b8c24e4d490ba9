/*
 * Binds the message page rows: for each stored latest message, the sender's picture loaded by
 * FinalBitmap, plus the name, time and text. The list given to the constructor is kept by
 * reference and there is no setter. To update the page, the caller changes that same list and
 * calls notifyDataSetChanged.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.model.NewMessage;
import com.selvano.R;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 消息列表：每位医生的头像、名称、最新一条消息及其时间
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<NewMessage> messages;
	private FinalBitmap fb;

	public MessageAdapter(Context context, List<NewMessage> messages) {
		this.context = context;
		this.messages = messages;
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public NewMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows read them back from the
		// tag, so every row must come from the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_msg_item, parent, false);
			holder.docImg = (ImageView) convertView.findViewById(R.id.doc_img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled row never shows the previous message.
		NewMessage message = messages.get(position);
		fb.display(holder.docImg, message.getUserImg());
		holder.name.setText(message.getUserName());
		holder.time.setText(message.getTime());
		holder.msg.setText(message.getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView docImg;
		TextView name, time, msg;
	}
}
