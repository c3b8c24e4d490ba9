/*
 * Receives the bitmap the lazy image loader obtained for a URL.
 */
package com.selvano.cache.ImageCache;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {

	public void refresh(String url, Bitmap bitmap);
	
}
