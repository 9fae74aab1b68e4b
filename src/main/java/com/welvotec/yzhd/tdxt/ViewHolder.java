/*
 * A reusable list-row holder: the constructor inflates the row layout and attaches itself to the
 * row as its tag, and the static get() either builds a new holder or pulls the existing one back
 * out of a recycled row. Child views are found by id once and kept in a SparseArray cache, so
 * later lookups skip findViewById. The setter helpers return the holder itself so calls can be
 * chained, for example get(...).setText(a, s).setVisible(b, false).
 */
package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 
 * 通用的列表项ViewHolder，缓存控件并与convertView绑定
 */
public class ViewHolder { 
	
	private Context ctx = null;
	private SparseArray<View> views;
	private View convertView;
	private int position;
	private int mLayoutId;
	
	public ViewHolder(Context ctx, ViewGroup parent, int layoutId, int position){
		this.ctx = ctx;
		// Passing the parent with attachToRoot false lets the parent's layout parameters apply,
		// while leaving it to the list to add the row.
		this.convertView = LayoutInflater.from(ctx).inflate(layoutId,parent,false);
		this.mLayoutId = layoutId;
		this.views = new SparseArray<View>();
		this.position = position;
		// get() relies on this tag to recover the holder when a row is recycled.
		convertView.setTag(this);
	}
	
	/**
	 * 将每个holder与其对应的convertView绑定
	 * @param ctx
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context ctx, View convertView, ViewGroup parent, int layoutId, int position){
		if( convertView == null ){
			return new ViewHolder(ctx, parent, layoutId, position);
		}
		
		// A recycled convertView is expected to carry the holder set by the constructor, otherwise
		// the cast fails. The position is updated so the reused holder reports the row it is now
		// showing.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.position = position;
		return holder;
	}
	
	/**
	 * 获取position
	 * @return
	 */
	public int getPosition(){
		return position;
	}
	
	/**
	 * 获取layoutid
	 * @return
	 */
	public int getLayoutId(){
		return mLayoutId;
	}
	
	/**
	 * 通过控件的ID获取对应的控件，
	 * 如果没有则加入views
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByViewId(int viewId){
		View view = views.get(viewId);
		if(view == null){
			// If the id is not in this row, null is cached, and the next call will search again
			// because a null entry reads as a miss.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}	
		// The unchecked cast means a wrong target type fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}
	
	/**
	 * 获取convertView 
	 * @return
	 */
	public View getConvertView(){
		return convertView;
	}
	

	/**
	 * 设置TextView的文本
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text){
		TextView tv = getViewByViewId(viewId);	

		tv.setText(text);	
		return this;
	}
	
	/**
	 * 设置控件的可视性
	 * @param viewId
	 * @param visible
	 * @return
	 */
	public ViewHolder setVisible(int viewId, boolean visible){
		View view = getViewByViewId(viewId);
		// GONE is used instead of INVISIBLE, so a hidden view takes up no space in the row.
		view.setVisibility(visible? View.VISIBLE : View.GONE);
		return this;
	}
	
	/**
	 * 设置控件的点击响应事件
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener){
		View view = getViewByViewId(viewId);
		view.setOnClickListener(listener);
		return this;		
	}
	
	/**
	 * 设置控件的触摸相应事件
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener){
		View view = getViewByViewId(viewId);
		view.setOnTouchListener(listener);
		return this;	
	}
	
	/**
	 * 设置控件的长按事件
	 * @param viewId
	 * @param listener
	 * @return
	 */
	public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener){
		View view = getViewByViewId(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}

}
