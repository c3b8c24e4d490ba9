/*
 * Downloads a DownFile's URL into its save directory over one HTTP connection. The constructor
 * fixes the target file up front. download then copies the response body into that file in 8 KB
 * chunks and passes the running byte total to the listener after each chunk.
 */
package com.nortarex.util.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：把 DownFile 的地址下载到其保存目录，文件名取地址的最后一段（没有扩展名时加上 suffix），边下载边报告进度
 */
public class AbFileDownloader {
	private final DownFile downFile;
	private final File saveFile;

	/** threadNum：下载线程数，这里只用一个线程顺序下载 */
	public AbFileDownloader(Context context, DownFile downFile, int threadNum) {
		this.downFile = downFile;
		String url = downFile.getDownUrl();
		// For a URL ending in "/app.apk?v=2" the name is cut to "app.apk". With suffix ".apk",
		// nothing more is added.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (downFile.getSuffix() != null && !name.endsWith(downFile.getSuffix())) {
			name += downFile.getSuffix();
		}
		File dir = new File(downFile.getDownPath());
		dir.mkdirs();
		saveFile = new File(dir, name);
	}

	public File getSaveFile() {
		return saveFile;
	}

	public void download(AbDownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downFile.getDownUrl()).openConnection();
		try {
			// A non-200 status throws before saveFile is opened, so no file is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(saveFile)) {
				byte[] buf = new byte[8192];
				long size = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					size += n;
					listener.onDownloadSize(size);
				}
			}
		} finally {
			conn.disconnect();
		}
	}
}
