package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用layoutId布局，由convert填充
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mDatas;
	private int mLayoutId;

	public ListViewAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T t);

	/**
	 * 追加一行（调用方随后notifyDataSetChanged）
	 */
	public void addNewsItem(T item) {
		mDatas.add(item);
	}
}
