/*
 * Wraps one inflated list row and caches its child views by id, so that adapters can reuse rows.
 * get either inflates a fresh row, which stores the holder in that row's tag, or takes the holder
 * back out of a recycled row's tag and updates its position. getViewByViewId looks each child up
 * with findViewById once and answers later calls from the SparseArray. The chainable setters all
 * go through that lookup.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @remark 统一的ViewHolder封装类
 */
public class ViewHolder {
	/**
	 * Child views keyed by view id, filled lazily by getViewByViewId; a lookup that finds nothing
	 * stores null, so that id is searched again on the next call.
	 */
	private SparseArray<View> views;
	private View convertView;
	private Context ctx;
	private int mLayoutId;
	private int position;

	public ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.ctx = context;
		this.convertView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		mLayoutId = layoutId;
		this.views = new SparseArray<View>();
		this.position = position;
		// get recovers the holder from a recycled row through this tag and casts it back, so any
		// convertView passed to get must have been inflated by this constructor.
		convertView.setTag(this);
	}

	/**
	 * @remark 获取ViewHolder对象
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return ViewHolder
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// On reuse, context, parent and layoutId are ignored and only the position is
			// refreshed, so a recycled row keeps the layout it was inflated with.
			holder.position = position;
		}
		return holder;
	}

	public int getPosition() {
		return position;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public <T extends View> T getViewByViewId(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so the wrong type shows up at the caller: setText on an id that
		// is not a TextView throws ClassCastException.
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getViewByViewId(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getViewByViewId(viewId);
		// false maps to GONE rather than INVISIBLE, so a hidden view also gives up its space in
		// the row.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getViewByViewId(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener touchLis) {
		View view = getViewByViewId(viewId);
		view.setOnTouchListener(touchLis);
		return this;
	}

	public ViewHolder setOnLongClickListener(int viewId,
			View.OnLongClickListener longListener) {
		View view = getViewByViewId(viewId);
		view.setOnLongClickListener(longListener);
		return this;
	}

}
