package com.selvano.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5Utils {
	/** 字符串的 MD5，32 位小写十六进制 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
