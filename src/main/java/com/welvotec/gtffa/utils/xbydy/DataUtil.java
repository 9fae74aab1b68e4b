package com.welvotec.gtffa.utils.xbydy;

import java.io.InputStream;

/**
 * 数据转换 
 */
public class DataUtil {
	public static byte[] InputStream2Bytes(InputStream is) {
		String str = "";
		byte[] readByte = new byte[1024];
		int readCount = -1;
		try {
			while ((readCount = is.read(readByte, 0, 1024)) != -1) {
				// Each 1024-byte chunk is decoded and trimmed on its own, so whitespace at every
				// chunk edge is dropped.
				str += new String(readByte, 0, readCount).trim();
			}
			return str.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when reading fails.
		return null;
	}
}
