/* Stand-in for andbase's AbImageLoader (andbase is served by no registry): hands on to universal-image-loader. */
package com.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AbImageLoader {
	private AbImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static AbImageLoader getInstance(Context context) {
		return new AbImageLoader(context);
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
