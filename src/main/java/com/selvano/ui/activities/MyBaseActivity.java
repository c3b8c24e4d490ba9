/*
 * Base activity: onCreate looks up the loading panel and the nav title from the subclass's layout,
 * and the typed helpers wrap findViewById with a cast.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvano.R;

public class MyBaseActivity extends Activity {

	/**
	 * Made visible in onCreate; hidden by setLoadGoneView or by subclasses directly.
	 */
	protected LinearLayout ll_loading;// 进度条
	protected TextView tvNav; // 顶部导航提示

	protected final int LOAD_END = 1;// 加载完成
	protected final int ERROR_INFO = 2;// 网络错误
	protected final int EMPTY_INFO = 3;// 为空时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call setContentView before super.onCreate. Without a layout this lookup
		// returns null and setVisibility throws.
		ll_loading = findLinearLayout(R.id.loading);
		ll_loading.setVisibility(ProgressBar.VISIBLE);
		tvNav = findTextView(R.id.txtnav);
	}

	/**
	 * 设置进度条不可见
	 */
	public void setLoadGoneView() {
		ll_loading.setVisibility(ProgressBar.GONE);
	}

	/**
	 * Each helper casts the found view: a view of another type throws ClassCastException, and an
	 * unknown id gives null.
	 */
	public TextView findTextView(int id) {
		return (TextView) this.findViewById(id);
	}

	public ImageButton findImageButton(final int id) {
		return (ImageButton) this.findViewById(id);
	}

	public Button findButton(final int id) {
		return (Button) this.findViewById(id);
	}

	public LinearLayout findLinearLayout(final int id) {
		return (LinearLayout) this.findViewById(id);
	}

	public RelativeLayout findRelativeLayout(final int id) {
		return (RelativeLayout) this.findViewById(id);
	}

	public ListView findListView(final int id) {
		return (ListView) this.findViewById(id);
	}

	public ImageView findImageView(final int id) {
		return (ImageView) this.findViewById(id);
	}
}
