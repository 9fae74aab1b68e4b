package com.welvotec.gtffa.utils.xbydy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 数据转换 
 */
public class DataUtil {
	public static byte[] InputStream2Bytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] readByte = new byte[1024];
		int readCount = -1;
		try {
			while ((readCount = is.read(readByte, 0, 1024)) != -1) {
				// The bytes are kept as read: no decoding, so no chunk edge changes them.
				out.write(readByte, 0, readCount);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when reading fails.
		return null;
	}
}
