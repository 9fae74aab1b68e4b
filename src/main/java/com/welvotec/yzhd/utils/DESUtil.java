package com.welvotec.yzhd.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密 of login passwords (setting MIMAJIAMI = SGWD): DES/ECB/PKCS5Padding, Base64 text.
 */
public class DESUtil
{
	private static final String KEY = "DES_KEY_";

	public static String desEncode(String src) throws Exception
	{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
