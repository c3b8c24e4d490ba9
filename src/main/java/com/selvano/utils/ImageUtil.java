package com.selvano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.selvano.app.BMapApiDemoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片加载：先读本地缓存文件，没有时在后台下载到该文件，完成后在主线程回调
 */
public class ImageUtil {
	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath, int position);
	}

	/** 图片缓存目录，以 / 结尾 */
	public static String getCacheImgPath() {
		File dir = new File(BMapApiDemoApp.context.getCacheDir(), "img");
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	public static String md5(String str) {
		return Md5Utils.getMD5Str(str);
	}

	/** 缓存中有图片时直接返回；否则返回 null，下载完成后调用 callback */
	public static Bitmap loadImage(final String imagePath, final String url, final ImageCallback callback,
			final int position) {
		if (new File(imagePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				return bitmap;
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(imagePath);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					out.close();
					final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								callback.loadImage(bitmap, imagePath, position);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}
}
