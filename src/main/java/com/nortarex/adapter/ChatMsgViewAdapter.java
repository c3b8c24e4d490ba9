/*
 * Renders a chat history in two row layouts. A message whose sender id equals the logged-in user's
 * id uses the right-hand layout, shows the user's own picture and shows its send state. Every
 * other message uses the left-hand layout with the doctor picture given to the constructor. The
 * message list is held by reference, so caller changes show up after notifyDataSetChanged.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.model.IMMessage;
import com.nortarex.model.UserModel;
import com.nortarex.selvano.MyAppliction;
import com.selvano.R;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 聊天记录：医生发来的消息在左，自己发出的在右并显示发送状态
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	/**
	 * The two view types reported to the list. Their values 0 and 1 must stay below
	 * getViewTypeCount.
	 */
	private static final int FROM = 0, TO = 1;
	private Context context;
	private List<IMMessage> messages;
	private String docImg;
	private FinalBitmap fb;

	public ChatMsgViewAdapter(Context context, List<IMMessage> messages, String docImg) {
		this.context = context;
		this.messages = messages;
		this.docImg = docImg;
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public IMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		UserModel user = ((MyAppliction) context.getApplicationContext()).getUserParam();
		// With no logged-in user, every message goes on the left. A null sender id on the message
		// simply compares unequal, because equals is called on the user's id.
		return user != null && user.getId().equals(messages.get(position).getUserId()) ? TO : FROM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list recycles rows only within one view type, so a reused convertView already has
		// the matching left or right layout.
		boolean mine = getItemViewType(position) == TO;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					mine ? R.layout.chatting_item_msg_text_right : R.layout.chatting_item_msg_text_left, parent, false);
		}
		IMMessage message = messages.get(position);
		((TextView) convertView.findViewById(R.id.sendTime)).setText(message.getTime());
		((TextView) convertView.findViewById(R.id.userName)).setText(message.getUserName());
		((TextView) convertView.findViewById(R.id.chatContent)).setText(message.getContent());
		ImageView head = (ImageView) convertView.findViewById(R.id.userHead);
		if (mine) {
			fb.display(head, ((MyAppliction) context.getApplicationContext()).getUserParam().getYhtx());
			TextView state = (TextView) convertView.findViewById(R.id.chatAttach);
			// State 2 shows the sending label and 1 shows the failed label; 0 or any other value
			// leaves the attachment text empty.
			state.setText(message.getSendState() == 2 ? "发送中..." : message.getSendState() == 1 ? "发送失败" : "");
		} else {
			fb.display(head, docImg);
		}
		return convertView;
	}
}
