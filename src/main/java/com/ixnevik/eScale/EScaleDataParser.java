package com.ixnevik.eScale;

/**
 * 电子秤数据解析接口: turns the first size bytes a scale sent into its weight text.
 */
public interface EScaleDataParser {
	String parseData(byte[] data, int size);
}
