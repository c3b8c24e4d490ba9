package com.selvano.ui.components.myimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvano.app.BMapApiDemoApp;
import com.selvano.cache.ImageCache.ImageLoaderCallback;

/**
 * 显示网络图片的图片控件，经 BMapApiDemoApp.lazyImageLoader 下载并缓存
 */
public class WebImageView extends ImageView {
	private String url;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 下载并显示该地址的图片；控件已改显别的地址时，先前地址的图片不再显示 */
	public void setImageWithURL(Context context, String url) {
		this.url = url;
		BMapApiDemoApp.lazyImageLoader.get(url, new ImageLoaderCallback() {
			@Override
			public void refresh(String url, Bitmap bitmap) {
				if (bitmap != null && url.equals(WebImageView.this.url)) {
					setImageBitmap(bitmap);
				}
			}
		});
	}
}
