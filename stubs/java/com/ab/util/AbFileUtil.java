/* Stand-in for andbase's AbFileUtil (andbase is served by no registry): the database folder and a URL's length. */
package com.ab.util;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbFileUtil {
	public static String getDbDownloadDir(Context context) {
		File dir = new File(context.getFilesDir(), "db");
		dir.mkdirs();
		return dir.getPath();
	}

	/** The Content-Length of a URL, or 0 when it can't be had. */
	public static int getContentLengthFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int length = conn.getContentLength();
			conn.disconnect();
			return Math.max(length, 0);
		} catch (Exception e) {
			return 0;
		}
	}
}
