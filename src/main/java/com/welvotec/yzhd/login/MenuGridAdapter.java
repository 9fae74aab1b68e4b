/*
 * Adapts a caller-owned list of GridViewItem entries to a grid. Each cell shows the entry's image
 * and label, plus a count badge that appears only when the count is positive. setShowNums changes
 * one count and redraws the grid.
 */
package com.welvotec.yzhd.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter {

	// 填充数据的列表
	private ArrayList<GridViewItem> list = null;

	private LayoutInflater layoutInflater;
	private Context context;

	/**
	 * The caller fills the public data fields. getView rebinds the view fields on every call, so
	 * they point at the last view that showed the entry.
	 */
	public static class GridViewItem {
		public int imgid;
		public String text;
		public int nums;
		public int id;
		ImageView imageview;
		TextView textview;
		TextView badgeview;
	}

	public MenuGridAdapter(Context context, ArrayList<GridViewItem> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.list = list;
	}

	/**
	 * id is a list index, not GridViewItem.id; an index outside the list throws. The whole grid is
	 * invalidated after the change.
	 */
	public void setShowNums(int id, int num) {
		list.get(id).nums = num;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridViewItem item;
		// Both branches bind the same way; only a new view is inflated, with no parent.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.grid_item, null);
			item = list.get(position);
			// The tag holds the Integer position currently bound to the view.
			convertView.setTag(position);
		} else {
			item = list.get(position);
			convertView.setTag(position);
		}

		item.imageview = (ImageView) convertView.findViewById(R.id.iv_item);
		item.textview = (TextView) convertView.findViewById(R.id.tv_item);
		item.badgeview = (TextView) convertView.findViewById(R.id.nv_item);

		item.imageview.setBackgroundResource(item.imgid);
		item.textview.setText(item.text);
		// A zero or negative count hides the badge.
		if (item.nums > 0) {
			item.badgeview.setText(String.valueOf(item.nums));
			item.badgeview.setVisibility(View.VISIBLE);
		} else {
			item.badgeview.setVisibility(View.GONE);
		}

		return convertView;
	}

}
