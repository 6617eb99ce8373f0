/*
 * Encrypts text with DES in ECB mode with PKCS5 padding under a fixed key, and writes each
 * ciphertext byte as two uppercase hex digits.
 */
package com.valmetec.wuchat.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 接口访问人和访问密码的 DES 加密，结果为十六进制文本
 */
public class DesJsUtil {
	private static final String KEY = "wuchat20";

	public static String encode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
			StringBuilder sb = new StringBuilder();
			// Padding rounds the input up to whole 8-byte blocks. A 5-byte input gives 8 bytes of
			// ciphertext, which is 16 hex characters.
			for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
