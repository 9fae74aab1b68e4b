/*
 * Manages a container's list of operation records of type T. Subclasses supply the storage,
 * insertion and removal by position, counts, lookup and removal by waybill number, and container
 * switching. This class only holds the listener set and lets callers add, remove and clear
 * listeners. It never fires the two callbacks itself, so any firing is up to subclasses.
 */
package com.ixnevik.collection.express;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 箱操作抽象管理类，所有箱操作都在这里实现，抽象方法为:
 * 		getOpList,insertOpToEnd,insertOpToFirst,insertOp,removeOp,removeOpAt,clearOpList,
 * 		getTotalOpCount,setTotalOpCount,getCurrentOpCount,contained,removeByWaybllNo,switchContainer
 * 
 */
public abstract class ContainerOperationManager<T> {

	/**
	 * Stays null until the first add. Being a HashSet, adding the same listener twice keeps one
	 * entry, and iteration order is not defined. Subclasses reach it directly.
	 */
	protected Set<ContainerOperateListener> mContainerOperateListener;//箱操作监听器，提供两个回调

	/**
	 * @return 返回当前箱内操作业务数据列表
	 */
	public abstract List<T> getOpList();
	
	/**
	 * 向队尾添加一条业务操作数据
	 */
	public abstract void insertOpToEnd(T opData);
	
	/**
	 * 向队首添加一条操作数据
	 */
	public abstract void insertOpToFirst(T opData);
	
	/**
	 * 在指定位置插入一条 操作数据
	 * @param index 插入位置
	 * @param opData 操作数据
	 */
	public abstract void insertOp(int index,T opData);

	/**
	 * 移除一条操作数据
	 */
	public abstract void removeOp(T opData);
	
	/**
	 * 移除指定位置的操作数据
	 * @param index 要移除数据的坐标
	 */
	public abstract T removeOpAt(int index);

	/**
	 * 清空操作单
	 */
	public abstract void clearOpList();
	
	/**
	 * 获取当前总共的扫描数
	 */
	public abstract int getTotalOpCount();
	
	/**
	 * 设置总扫描数
	 */
	public abstract void setTotalOpCount(int totalOpCount);
	
	/**
	 * 操作单中操作条目数量
	 */
	public abstract int getCurrentOpCount();
	
	/**
	 * 是否已经存在此运单号的数据
	 */
	public abstract boolean contained(T waybillNo);

	/**
	 * 根据运单号删除一条数据
	 */
	public abstract T removeByWaybllNo(String waybillNo);
	
	/**
	 * 切换箱号
	 */
	public abstract void switchContainer(String newContainerNo);
	
	/**
	 * 添加箱操作监听
	 */
	public void addContainerOperateListener(ContainerOperateListener conOperateListener){
		// Created lazily here. The null checks in clear and remove mean those calls do nothing
		// before any listener has been added.
		if(mContainerOperateListener == null){
			mContainerOperateListener = new HashSet<ContainerOperateListener>();
		}
		mContainerOperateListener.add(conOperateListener);
	}
	
	/**
	 * 清楚箱操作监听
	 */
	public void clearContainerOperateListener(){
		if(mContainerOperateListener != null){
			mContainerOperateListener.clear();
		}
	}
	
	/**
	 * 移除箱操作监听
	 */
	public void removeContainerOperateListener(ContainerOperateListener conOperateListener){
		if(mContainerOperateListener != null){
			mContainerOperateListener.remove(conOperateListener);
		}
	}
	
	/**
	 * Callback contract. The count callback passes the items in the current container together
	 * with the overall total, and the switch callback passes the new container number.
	 */
	public interface ContainerOperateListener{
		
		/**
		 * 箱数改变的回调
		 * @param currentOpCount 当前箱内操作条目数
		 * @param totalOpCount  当前总共的操作条目数
		 */
		void onOpCountInContainerChanged(int currentOpCount , int totalOpCount);
		
		/**
		 * 切换箱号之后的回调
		 * @param newContanierNo 新箱号
		 */
		void onContainerSwitched(String newContanierNo);
	}
}
