/* Stand-in backend (see StandInServer): reads the "param" field as the app's DesUtil writes it. */
package com.selvano.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class Des {
	/** The key that the app is built with (com.nortarex.util.Global.key). */
	static String key() {
		return com.nortarex.util.Global.key;
	}

	static String decode(String param) {
		if (param == null) throw new IllegalArgumentException("no param");
		try {
			byte[] key = key().getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key, 0, 8));
			return new String(cipher.doFinal(Base64.getDecoder().decode(param.trim())), StandardCharsets.UTF_8);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException("bad param", e);
		}
	}
}
