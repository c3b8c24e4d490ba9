/*
 * Gathers image-load callbacks per URL, so that one finished download notifies every waiter. put
 * and callback share the map under this object's lock.
 */
package com.selvano.cache.ImageCache;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 等待图片下载的回调：按图片地址登记，图片到达时逐个调用并移除
 */
public class CallbackManager {
	private final Map<String, List<ImageLoaderCallback>> callbacks = new HashMap<String, List<ImageLoaderCallback>>();

	public synchronized void put(String url, ImageLoaderCallback callback) {
		List<ImageLoaderCallback> list = callbacks.get(url);
		if (list == null) {
			list = new ArrayList<ImageLoaderCallback>();
			callbacks.put(url, list);
		}
		list.add(callback);
	}

	public void callback(String url, Bitmap bitmap) {
		List<ImageLoaderCallback> list;
		synchronized (this) {
			// The list is taken out under the lock and run outside it. A callback registered
			// during delivery therefore starts a new list and waits for the next delivery, and
			// refresh never runs while the lock is held.
			list = callbacks.remove(url);
		}
		if (list != null) {
			for (ImageLoaderCallback callback : list) {
				callback.refresh(url, bitmap);
			}
		}
	}
}
