/*
 * Lays out every adapter item left to right in one row and scrolls the row by dragging. Each
 * layout pass removes all children and asks the adapter for fresh views, passing no convertView.
 * Each child is shifted left by scrollOffset. The touch handlers change scrollOffset and call
 * requestLayout to rebuild the row. Data changes in the adapter also trigger a relayout through
 * the registered observer.
 */
package com.nortarex.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：各项从左到右排开，左右拖动滚动，点击一项通知 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the left. onTouchEvent keeps it between 0 and contentWidth minus the
	 * view's width.
	 */
	private int scrollOffset;
	/**
	 * Total measured width of all items from the last layout. It is the bound for scrolling.
	 */
	private int contentWidth;
	private float lastX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregister from the old adapter first, so its data changes stop relaying out this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts scrolled to the far left.
		scrollOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		// Every item is built and measured on each pass, so the cost grows with getCount, not with
		// the number of visible items.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Width is left unconstrained so each item takes its natural width. Height is forced
			// to the view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// Example: items 100 and 120 wide with scrollOffset 50. The first spans -50..50 and
			// the second spans 50..170.
			child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
			// Each child gets its own click listener, which reports its position and item id
			// through performItemClick.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, adapter.getItemId(position));
				}
			});
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children keep the gesture until the finger moves horizontally past touch slop. Before
		// that, taps reach the child's click listener.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - lastX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int max = Math.max(0, contentWidth - getWidth());
			// Moving the finger left raises the offset. Example: lastX 200 and x 180 add 20, and
			// the result is clamped to 0..max.
			scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastX - ev.getX())));
			lastX = ev.getX();
			requestLayout();
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
