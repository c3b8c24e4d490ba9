/*
 * A ViewPager that shows a given list of page views, loads ad images into them, and moves to the
 * next page every scrollTime ms in a loop. start must be called before anything shows. It fills in
 * the images, inflates one dot per page, installs an adapter over the same page list, and posts a
 * Runnable that reposts itself on the Handler. Page selection, by swipe or by timer, updates the
 * dots. Detaching from the window removes the pending Runnable.
 */
package com.nortarex.myview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortarex.model.AdverImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每页显示一张广告图片，每隔一段时间自动翻到下一页，下方的圆点标出当前页
 */
public class MyImgScroll extends ViewPager {
	private final Handler handler = new Handler();
	private List<View> pages;
	private List<View> dots;
	private int focusedRes, normalRes, scrollTime;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (pages != null && pages.size() > 1) {
				// Wraps from the last page to the first. With 3 pages, page 2 goes to 0.
				setCurrentItem((getCurrentItem() + 1) % pages.size());
			}
			// Reposts even with one page or none, so the loop runs until it is removed.
			handler.postDelayed(this, scrollTime);
		}
	};

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param pages 每页的图片控件，依次显示 ads 中的图片
	 * @param scrollTime 自动翻页的间隔（毫秒）
	 * @param dotLayout 圆点所在布局，加入 ovalLayout，其中 dotViewId 为圆点
	 * @param focusedRes 当前页圆点的图片
	 * @param normalRes 其他页圆点的图片
	 */
	public void start(Activity activity, List<View> pages, int scrollTime, LinearLayout ovalLayout, int dotLayout,
			int dotViewId, int focusedRes, int normalRes, ArrayList<AdverImage> ads) {
		this.pages = pages;
		this.scrollTime = scrollTime;
		this.focusedRes = focusedRes;
		this.normalRes = normalRes;
		// Pages beyond ads.size() keep their current image. Every page must be an ImageView, or
		// the cast fails.
		for (int i = 0; i < pages.size() && i < ads.size(); i++) {
			ImageLoader.getInstance().displayImage(ads.get(i).getImg(), (ImageView) pages.get(i));
		}
		dots = new ArrayList<View>();
		ovalLayout.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			View dotItem = activity.getLayoutInflater().inflate(dotLayout, ovalLayout, false);
			ovalLayout.addView(dotItem);
			// The dot view is looked up inside each inflated item, so dotViewId must exist in
			// dotLayout for showDot to work.
			dots.add(dotItem.findViewById(dotViewId));
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return MyImgScroll.this.pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view instances are reused. A page is added to the container here and
				// removed in destroyItem before it can be added again.
				View page = MyImgScroll.this.pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		showDot(0);
		// Removing the callback before posting stops repeated start calls from running several
		// timers at once.
		handler.removeCallbacks(next);
		handler.postDelayed(next, scrollTime);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? focusedRes : normalRes);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
