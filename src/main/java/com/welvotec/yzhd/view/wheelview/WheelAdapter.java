package com.welvotec.yzhd.view.wheelview;

/**
 * 转轮适配器
 */
public interface WheelAdapter {
	/**
	 * 获得条目
	 * 
	 * @param index
	 *            条目索引
	 * @return 条目字符串
	 */
	String getItem(int index);

	/**
	 * 获得条目个数
	 * 
	 * @return 条目个数
	 */
	int getItemsCount();

	/**
	 * 获取条目最大长度
	 * 
	 * @return 条目最大长度
	 */
	int getMaximumLength();
}
