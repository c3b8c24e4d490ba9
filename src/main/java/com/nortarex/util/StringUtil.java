/*
 * Builds random alphanumeric strings from one shared SecureRandom.
 */
package com.nortarex.util;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class StringUtil {
	private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** 由字母与数字组成的随机串 */
	public static String RandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 symbols. A length of 0 gives an empty
			// string, and a negative length throws in the StringBuilder constructor.
			sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
		}
		return sb.toString();
	}
}
