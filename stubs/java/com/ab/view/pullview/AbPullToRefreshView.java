/*
 * Stand-in for andbase's AbPullToRefreshView (andbase is served by no registry): a vertical layout
 * around a list. Dragging down while the list shows its first row refreshes; dragging up while it
 * shows its last row loads more (when load-more is enabled). A header or footer row says so until
 * the caller reports the refresh or load finished.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_DOWN = 1, PULL_UP = 2;
	private final TextView header;
	private final AbListViewFooter footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean loadMoreEnable = true;
	private boolean busy;
	private float downY;
	private int pull;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 24, 0, 24);
		header.setVisibility(GONE);
		footer = new AbListViewFooter(context);
		footer.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		header.setVisibility(GONE);
		busy = false;
	}

	public void onFooterLoadFinish() {
		footer.setVisibility(GONE);
		footer.text.setText("载入更多");
		busy = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			pull = 0;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !busy) {
			float dy = e.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dy > slop && headerListener != null && atTop()) pull = PULL_DOWN;
			else if (-dy > slop && footerListener != null && loadMoreEnable && atBottom()) pull = PULL_UP;
			return pull != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_DOWN) {
				header.setText("松开刷新");
				header.setVisibility(VISIBLE);
			} else if (pull == PULL_UP) {
				footer.setVisibility(VISIBLE);
			}
			return pull != 0;
		case MotionEvent.ACTION_UP:
			if (pull == PULL_DOWN) {
				busy = true;
				header.setText("正在刷新...");
				headerListener.onHeaderRefresh(this);
			} else if (pull == PULL_UP) {
				busy = true;
				footer.text.setText("正在加载...");
				footerListener.onFooterLoad(this);
			}
			pull = 0;
			return true;
		default:
			return false;
		}
	}

	private AdapterView<?> list() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) return (AdapterView<?>) getChildAt(i);
		}
		return null;
	}

	private boolean atTop() {
		AdapterView<?> list = list();
		if (list == null || list.getChildCount() == 0) return true;
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atBottom() {
		AdapterView<?> list = list();
		if (list == null || list.getChildCount() == 0) return true;
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight();
	}
}
