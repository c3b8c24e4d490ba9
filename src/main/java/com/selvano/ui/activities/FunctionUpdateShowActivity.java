/*
 * Inflates four guide layouts once into a list and shows them in a ViewPager whose adapter adds
 * and removes those same views. The start button on the last page opens HomeActivity and finishes
 * this screen.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nortarex.selvano.HomeActivity;
import com.selvano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版功能介绍：左右滑动的引导页，最后一页进入首页
 */
public class FunctionUpdateShowActivity extends Activity {
	private final List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_update_show);
		int[] layouts = { R.layout.function_update_show0, R.layout.function_update_show1,
				R.layout.function_update_show2, R.layout.function_update_show3 };
		for (int layout : layouts) {
			// Inflating with a null parent leaves each view detached, so the pager can attach it
			// later.
			pages.add(getLayoutInflater().inflate(layout, null));
		}
		// btnStart is looked up only on the last page, so the earlier layouts do not need to
		// contain it.
		pages.get(pages.size() - 1).findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FunctionUpdateShowActivity.this, HomeActivity.class));
				finish();
			}
		});
		ViewPager guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page views are their own keys, because instantiateItem returns the view it
				// just added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The same View object is added again when its page comes back, so it must be
				// removed here; adding a view that still has a parent throws.
				container.removeView((View) object);
			}
		});
	}
}
