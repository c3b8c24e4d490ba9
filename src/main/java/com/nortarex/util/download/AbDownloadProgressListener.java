package com.nortarex.util.download;

/**
 * 下载进度
 */
public interface AbDownloadProgressListener {
	/** 已下载的字节数 */
	void onDownloadSize(long size);
}
