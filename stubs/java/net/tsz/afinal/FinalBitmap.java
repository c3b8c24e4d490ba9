/*
 * Stand-in for afinal's FinalBitmap (afinal is served by no registry): hands image loading on to
 * universal-image-loader, with the configured loading and failure pictures.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
	private int loadingImage;
	private int failImage;

	private FinalBitmap(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Each call builds a new FinalBitmap with its own pictures, whereas afinal's create returns
	 * one shared instance; only the universal-image-loader singleton is shared here.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(failImage).showImageOnFail(failImage).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
