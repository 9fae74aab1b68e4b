package com.welvotec.yzhd.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具: AES/ECB/PKCS5Padding with a 16-character key; the cipher text is Base64 (no line breaks).
 */
public class EncodeUtil
{
	public static String Encrypt(String src, String key) throws Exception
	{
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String Decrypt(String src, String key) throws Exception
	{
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(src, Base64.DEFAULT)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
