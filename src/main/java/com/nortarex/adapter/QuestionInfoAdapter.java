/*
 * Shows one question's exchange as question_item rows, each pairing the user's message with an
 * optional doctor reply. The constructor reads the signed-in user's avatar and name from
 * MyAppliction and sets up FinalBitmap with user_photo_null for both loading and failure; setData
 * supplies the Askchase list plus the doctor's avatar URL and refreshes. getView draws the list in
 * reverse order and shows the reply block only when reply text exists, with its time line
 * reflecting the send state.
 */
package com.nortarex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortarex.model.Askchase;
import com.nortarex.selvano.MyAppliction;
import com.selvano.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 针对具体ID某一问题的所有对话
 */
public class QuestionInfoAdapter extends BaseAdapter {
	private Context context;
	private List<Askchase> askchases;
	private String user_name;   //用户昵称
	private String user_img;       //用户头像
	private String doc_img;  	
	private FinalBitmap fb;

	/**
	 * The context must be an Activity whose Application is MyAppliction, since it is cast both
	 * ways; user_img is read once here, so later avatar changes are not seen by this adapter.
	 */
	public QuestionInfoAdapter(Context context) {
		this.context = context;
		MyAppliction myAppliction = (MyAppliction)((Activity)context).getApplication();
        user_img = myAppliction.getUserParam().getYhtx();
        user_name = myAppliction.getUserParam().getUserName();
        fb = FinalBitmap.create(context);
        fb.configLoadingImage(R.drawable.user_photo_null);
        fb.configLoadfailImage(R.drawable.user_photo_null);
	}

	/**
	 * doc_img is one URL applied to every reply row, just as user_img is applied to every user
	 * row.
	 */
	public void setData(List<Askchase> mlist,String mdoc_img) {
		this.askchases = mlist;
		this.doc_img = mdoc_img;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return askchases.size();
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
		// Reverses the order: with 5 entries, row 0 shows item 4 and row 4 shows item 0.
		position = getCount()- position -1;
		Askchase model = askchases.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_item, parent, false);
			holder = new ViewHolder();
			holder.tvNameDoc = (TextView) convertView.findViewById(R.id.tvNameDoc);
			holder.tvContentDoc = (TextView) convertView.findViewById(R.id.tvContentDoc);
			holder.tvTimeDoc = (TextView) convertView.findViewById(R.id.tvQueTimeDoc);
			holder.ivHeadDoc = (ImageView) convertView.findViewById(R.id.ivHeadDoc);
			holder.tvNameUser = (TextView) convertView.findViewById(R.id.tvNameUser);
			holder.tvContentUser = (TextView) convertView.findViewById(R.id.tvContentUser);
			holder.tvTimeUser = (TextView) convertView.findViewById(R.id.tvTimeUser);
			holder.ivHeadUser = (ImageView) convertView.findViewById(R.id.ivHeadUser);
			holder.toLayout = (RelativeLayout)convertView.findViewById(R.id.toLayout); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvNameUser.setText(model.getCha_user_name());  
		holder.tvContentUser.setText(model.getChacontents());
		holder.tvTimeUser.setText(model.getCha_time());
		fb.display(holder.ivHeadUser, user_img);  //用户头像
		
		String ans_Contents = model.getAns_contents();
		// The literal string "null" is treated like a missing reply, as is blank or
		// whitespace-only text.
		if(ans_Contents != null && !"".equals(ans_Contents.trim()) && !"null".equals(ans_Contents.trim())){  //有医生回复时显示回复区域
			holder.toLayout.setVisibility(View.VISIBLE);
			holder.tvNameDoc.setText(model.getAns_user_name());
			holder.tvContentDoc.setText(model.getAns_contents());
			fb.display(holder.ivHeadDoc, doc_img); //医生头像
			
			int sendState = model.getSendState();
			// 0 shows the answer time, 1 a send-failure notice and 2 a sending notice.
			switch (sendState) {
			case 0:
				holder.tvTimeDoc.setText(model.getAns_time());//已发送
				break;
			case 1:
				holder.tvTimeDoc.setText("发送失败!");
				break;
			case 2:
				holder.tvTimeDoc.setText("正在发送...");
				break;
	        }
		}else{
			// Hiding it here matters because a recycled row may still show a previous entry's
			// reply.
			holder.toLayout.setVisibility(View.GONE);
		}
	
		return convertView;
	}

	class ViewHolder {
		private TextView tvContentDoc;//回复内容
		private TextView tvTimeDoc;   //回复时间
		private TextView tvNameDoc;       //医生姓名
		private ImageView ivHeadDoc;       //医生头像
		private TextView tvContentUser;//问题描述
		private TextView tvTimeUser;   //问题时间
		private TextView tvNameUser;       //用户昵称
		private ImageView ivHeadUser;       //用户头像
		private RelativeLayout toLayout; 

	}

}
