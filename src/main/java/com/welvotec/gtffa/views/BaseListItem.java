/*
 * Holds one list row's data: a caller's object, optional display strings, a row number and enabled
 * flags keyed by button id. BaseList passes an item to its listener for filling only when isToList
 * is true.
 */
package com.welvotec.gtffa.views;

import java.util.ArrayList;
import java.util.HashMap;

/**
 基础列表项数据
 */
public class BaseListItem
{
	/** 用户放进来的对象 */
	private Object object = null;
	/** 多个字符串数据 */
	private ArrayList<String> dataList = null;
	/** 行号 */
	private int rowNo;
	/** 按钮启用状态,键为按钮ID */
	private HashMap<Integer, Boolean> btnAbleMap = new HashMap<Integer, Boolean>();
	
	/** 构造 */
	public BaseListItem(){	
		rowNo = 1;
	}
	/**
	 * 构造
	 * @param object 对象
	 */
	public BaseListItem(Object object)
	{
		// These call Object's constructor rather than this(), so rowNo stays 0 until set.
		super();
		this.object = object;
	}
	/**
	 * 构造
	 * @param dataList 多个字符串显示
	 */
	public BaseListItem(ArrayList<String> dataList)
	{
		super();
		this.dataList = dataList;
	}
	
	/**
	 * 是否是需要加载到列表的数据
	 * @return
	 */
	public boolean isToList(){
		if(object != null)
			return true;
		return false;
	}
	
	/** 设置某个按钮的禁用启用状态 */
	public void setBtnAble(int resId, boolean enabled){
		btnAbleMap.put(resId, enabled);
	}
	
	/** 添加一个字符串项 */
	public void addStringToList(String string){
		// The list is created lazily, so getDataList returns null until a string is added or a
		// list is set.
		if(dataList == null)
			dataList = new ArrayList<String>();
		dataList.add(string);
	}
	
	/** 设置行号 */
	public void setRowNo(int rowNo){
		this.rowNo = rowNo;
	}
	/** 获取行号 */
	public int getRowNo(){
		return this.rowNo;
	}
	
	/** 获取按钮启用状态表 */
	public HashMap<Integer, Boolean> getBtnAbleMap()
	{
		return btnAbleMap;
	}
	
	/** 获取用户传进来的对象 */
	public Object getObject()
	{
		return object;
	}
	/** 设置用户传进来的对象 */
	public void setObject(Object object)
	{
		this.object = object;
	}
	/** 获取多个字符串显示 */
	public ArrayList<String> getDataList()
	{
		return dataList;
	}
	/** 设置多个字符串显示 */
	public void setDataList(ArrayList<String> dataList)
	{
		this.dataList = dataList;
	}
}
