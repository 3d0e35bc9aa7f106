/*
 * Static AES helpers that turn text into Base64 ciphertext and back; Decrypt reverses Encrypt only
 * when given the same key string.
 */
package net.sydavik.zd.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥取其UTF-8字节，密文为标准Base64文本。
 */
public class AESutils {

	// 加密
	public static String Encrypt(String sSrc, String sKey) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes must be 16, 24 or 32 long, otherwise init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sKey.getBytes("UTF-8"), "AES"));
		byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	// 解密，失败返回null
	public static String Decrypt(String sSrc, String sKey) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sKey.getBytes("UTF-8"), "AES"));
			// Bad Base64, a wrong key or broken padding all end in the catch below and give null.
			byte[] original = cipher.doFinal(Base64.getDecoder().decode(sSrc));
			return new String(original, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
