/*
 * Shows a full image taken from the image cache under the key passed as the "imgsrc" extra.
 * Tapping the image goes back as the system back key would. The back button instead starts the
 * top-left menu activity.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.cache.ImageCache.ImageCacheManager;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.activities.MyBaseActivity;

public class HosShowImgActivity extends MyBaseActivity implements
		View.OnClickListener {
	private ImageView ivShowImg;
	private ImageButton btnback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_show_img);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		tvNav.setText("查看图片");
		
		ivShowImg = findImageView(R.id.img_show);
		Bundle extras = getIntent().getExtras();
		String imgSrc = extras.getString("imgsrc");
		ImageCacheManager imgCahceMgr = ImageCacheManager.getInstance();
		Drawable cachedDrawable = imgCahceMgr.getImage(imgSrc);
		ivShowImg.setImageDrawable(cachedDrawable);
		ivShowImg.setOnClickListener(this);
		btnback = findImageButton(R.id.btnback);
		btnback.setOnClickListener(this);
		setLoadGoneView();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_show:
			onBackPressed();
			break;
			
		case R.id.btnback:
			// Unlike the back button on the reserve-refer screen, this passes no hosIndex or
			// HOSID, and the current activity is not finished, so it stays on the back stack.
			startActivity(new Intent(HosShowImgActivity.this, MainTopLeftDialogActivity.class));
			break;
		}
	}
}
