/*
 * Binds questions to rows with the title, body and creation date, caching the three text views in
 * a holder kept as each row's tag. setData only replaces the list without notifying, so the caller
 * must refresh the list afterwards.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarex.model.Question;
import com.selvano.R;

import java.util.List;

/**
 * 我的提问列表：标题、内容与提问时间
 */
public class MyQuestionAdapter extends BaseAdapter {
	private Context context;
	private List<Question> questions;

	public MyQuestionAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Question> questions) {
		this.questions = questions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Question getItem(int position) {
		// Throws if no list is set or the position is out of range; the list only asks for
		// positions below getCount.
		return questions.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.my_question_item, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so a recycled row shows only this question's
		// text.
		Question question = questions.get(position);
		holder.tvTitle.setText(question.getTitle());
		holder.tvContent.setText(question.getContents());
		holder.tvTime.setText(question.getCreatedate());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvContent, tvTime;
	}
}
