/*
 * Encrypts a plain string with DES in CBC mode and returns the result as single-line Base64.
 */
package com.nortarex.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求参数加密：以 Global.key 的前 8 个字节为密钥与向量，对 "k=v&k=v" 明文做 DES/CBC/PKCS5Padding 加密，
 * 输出 Base64 文本，作为表单字段 param 提交
 */
public class DesUtil {
	public static String getParam(String plain) {
		try {
			// DESKeySpec reads only the first 8 bytes and throws if fewer are present; the same
			// first 8 bytes also serve as the IV.
			byte[] key = Global.key.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key, 0, 8));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any encoding or cipher failure, including a key shorter than 8 bytes, surfaces as an
			// unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
