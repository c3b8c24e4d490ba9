/*
 * Plain holder for one download: source URL, target directory, file suffix and total length. It
 * has no logic beyond getters and setters.
 */
package com.nortarex.util.download;

/**
 * 待下载的文件：地址、保存目录、扩展名与总长度
 */
public class DownFile {
	private String downUrl;
	private String downPath;
	private String suffix;
	/**
	 * Stays 0 until setTotalLength stores a value.
	 */
	private long totalLength;

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}
}
