/*
 * Shows one cell per question info with the answering doctor's name and picture. The cell at the
 * selected index is marked selected so its layout can draw a highlight. setData refreshes the
 * list, but setSelectIndex does not, so the caller must notify the adapter for the highlight to
 * move.
 */
package com.nortarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.model.Answer;
import com.nortarex.model.QuestionInfo;
import com.selvano.R;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 回答了问题的医生，横向排列；选中的一项高亮
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context;
	private List<QuestionInfo> questionInfos;
	/**
	 * Starts at 0, so the first cell is selected until setSelectIndex is called. An index outside
	 * the list selects no cell.
	 */
	private int selectIndex;
	private FinalBitmap fb;

	public HorizontalListViewAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.user_photo_null);
		fb.configLoadfailImage(R.drawable.user_photo_null);
	}

	public void setData(List<QuestionInfo> questionInfos) {
		this.questionInfos = questionInfos;
		notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	@Override
	public int getCount() {
		return questionInfos == null ? 0 : questionInfos.size();
	}

	@Override
	public QuestionInfo getItem(int position) {
		return questionInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.horizon_item, parent, false);
		}
		// An info without an answer gets an empty name and a null image address for FinalBitmap.
		// Both views are still set, so a recycled cell does not keep the previous doctor's name.
		Answer answer = questionInfos.get(position).getAnswer();
		((TextView) convertView.findViewById(R.id.tvName)).setText(answer == null ? "" : answer.getDoc_name());
		fb.display((ImageView) convertView.findViewById(R.id.ivHead), answer == null ? null : answer.getDoc_img());
		convertView.setSelected(position == selectIndex);
		return convertView;
	}
}
