package com.selvano.ui.components.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新、可加载更多的列表：在列表顶部向下拉动时刷新；读满一页（20 条）后底部出现"更多"，点击加载下一页
 */
public class RefreshableMoreListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();

		void onMore();
	}

	private static final int PAGE_SIZE = 20;
	private static final int PULL_DISTANCE = 120;
	private final TextView footer;
	private OnRefreshListener listener;
	private boolean refreshing, loadingMore;
	private float downY = -1;

	public RefreshableMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText("更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && !loadingMore) {
					loadingMore = true;
					footer.setText("正在加载...");
					listener.onMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 本次读到的条数满一页时显示"更多"，否则隐藏 */
	public void showFooterView(int loadedCount) {
		footer.setVisibility(loadedCount >= PAGE_SIZE ? View.VISIBLE : View.GONE);
	}

	/** 刷新结束：行已变，列表按适配器重画 */
	public void completeRefreshing() {
		refreshing = false;
		redraw();
	}

	/** 加载更多结束：同上 */
	public void completeMore() {
		loadingMore = false;
		footer.setText("更多");
		redraw();
	}

	private void redraw() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && listener != null && !refreshing) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
