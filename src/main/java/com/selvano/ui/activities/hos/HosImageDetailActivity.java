/*
 * Shows a full-screen, swipeable gallery of the images in Global.imagelist, opened at the position
 * passed as the "index" extra. onCreate adds one web image view per list entry to a ViewFlipper,
 * steps it to the starting index and writes an "n/total name" label. Touch events go to a
 * GestureDetector, whose onFling moves the flipper and the index together and wraps at both ends.
 * Global.imagelist and Global.imagetype must be filled before this activity starts.
 */
package com.selvano.ui.activities.hos;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvano.R;
import com.selvano.app.AppManager;
import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.data.DataCacheManager;
import com.selvano.core.model.ImageModel;
import com.selvano.ui.activities.BaseActivity;
import com.selvano.ui.activities.MainTopLeftDialogActivity;
import com.selvano.ui.components.myimageview.WebImageView;
import com.selvano.utils.Global;

public class HosImageDetailActivity extends BaseActivity  implements
GestureDetector.OnGestureListener,View.OnClickListener{

	private GestureDetector detector=null; 
	private ViewFlipper flipper;
	private TextView tvName;
	/**
	 * Zero-based position of the shown image, kept in step with the flipper's displayed child.
	 */
	private int index;//当前索引
	private int cnt;//数量
	private ImageButton btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hos_detail_image_detail);
		super.onCreate(savedInstanceState);	
		AppManager.getAppManager().addActivity(this);//加入到堆栈管理
		detector=new GestureDetector(this); 
		flipper=(ViewFlipper)this.findViewById(R.id.vfImg);
		for (ImageModel m : Global.imagelist) {
			// 相对路径替换为完整图片地址
			flipper.addView(addTextView(m.getSPhoto().replace("/images", "http://img.medportal.example")));    
		}  
		tvName = (TextView) findViewById(R.id.tvName);
		cnt =  Global.imagelist.size();
		// The extra must be present and within 0..size-1, or get(index) throws; with an empty list
		// this line fails.
		index = this.getIntent().getExtras().getInt("index");
		ImageModel model = Global.imagelist.get(index);
		tvName.setText(index+1 + "/" + cnt + "\t" +  model.getName());
		// The flipper starts on child 0, so it is stepped forward index times: for index 2 of 5 it
		// calls showNext twice, and the label reads 3/5.
		for (int i = 0; i < index; i++) {
			flipper.showNext(); 
		}
		btnBack = (ImageButton)findViewById(R.id.btnback);//返回操作
		btnBack.setOnClickListener(this);
		// Global.imagetype is 1-based here, so type 1 reads cache entry 0.
		tvNav.setText((CharSequence) DataCacheManager.getCacheHosImage().get(Global.imagetype-1));
	} 
	protected View addTextView(String url) { 
		WebImageView iv = new WebImageView(this);
		iv.setImageWithURL(BMapApiDemoApp.context, url); 
		return iv; 
	} 
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		return detector.onTouchEvent(event); 
	} 

	public boolean onDown(MotionEvent e) { 
		return false; 
	} 

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, 
			float velocityY) { 
		boolean back = false; 
		// A drag of more than 120 pixels to the left shows the next image; velocity is not
		// checked.
		if(e1.getX() - e2.getX() > 120){ 

			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in)); 
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out)); 

			flipper.showNext(); 
			index++;
			// Wraps the same way the flipper does: from the last of 5 images, index becomes 5,
			// then 0, and the label reads 1/5.
			if(index >= Global.imagelist.size())
				index=0;
			ImageModel im = Global.imagelist.get(index);
			tvName.setText(index+1 + "/" + cnt + "\t" +  im.getName()); 
			return true; 

		}else if(e1.getX() - e2.getX() < -120){ 

			// A drag of more than 120 pixels to the right goes back; below 0 the index wraps to
			// the last image.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in)); 
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out)); 
			flipper.showPrevious(); 

			index--;
			if(index < 0)
				index=Global.imagelist.size()-1;
			ImageModel im = Global.imagelist.get(index);
			tvName.setText(index+1 + "/" + cnt + "\t" +  im.getName()); 

			return true; 

		} 

		return back; 
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	} 
	@Override
	public void onShowPress(MotionEvent e) {
	} 
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) { 
		case R.id.btnback: 
		Intent intent = new Intent(HosImageDetailActivity.this,
				MainTopLeftDialogActivity.class);
		// Opens the menu activity with hosIndex 1; this activity is not finished.
		intent.putExtra("hosIndex", 1);
		this.startActivity(intent);
		break;
		}
	} 
	
}
