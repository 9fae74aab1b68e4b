/*
 * Lists bulk-customer records (DzyhDb) in a CustomDialog and reports the one tapped. The
 * constructor only stores the context, list and callback. showDialog adds one "客户名称:" row per
 * entry to an EnlargeList and attaches a click listener that dismisses the dialog and calls the
 * callback. It then builds and shows the dialog with a button that only closes it.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * 大宗用户选择对话框
 */
public class SelectDzyhxxDialog {

	private Context mContext = null;
	private List<DzyhDb> mList = null;
	private SelectDzyhxxCallback mSelectDzyhxxCallback = null;
	/**
	 * Assigned in showDialog after the click listener is attached; the listener reads it only when
	 * a row is clicked, by which time it has been set.
	 */
	private Dialog dialog = null;

	public SelectDzyhxxDialog(Context mContext, List<DzyhDb> mList, SelectDzyhxxCallback mSelectDzyhxxCallback) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mSelectDzyhxxCallback = mSelectDzyhxxCallback;
	}

	public void showDialog() {
		// A null list shows nothing; an empty list still opens a dialog with no rows.
		if (mList == null) {
			return;
		}
		View view = View.inflate(mContext, R.layout.layout_dialog_dzxz, null);
		EnlargeList mListView = (EnlargeList) view.findViewById(R.id.ddfkcx_listview);
		mListView.setFont(1, true, 20);
		mListView.setDesc();
		mListView.setShowExtend(false);
		for (int i = 0; i < mList.size(); i++) {
			BaseListItem listtem = new BaseListItem();
			listtem.addStringToList("客户名称:" + mList.get(i).getDzyhmc());
			mListView.append(listtem);
		}
		mListView.refresh();
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (mSelectDzyhxxCallback != null) {
					// The click position is decremented before indexing, so clicked position 1
					// maps to mList.get(0).
					mSelectDzyhxxCallback.selectEndDialog(mList.get(position - 1));
				}
			}
		});
		// The positive button labelled "取消" only dismisses; it never calls the callback.
		dialog = new CustomDialog.Builder(mContext).setTitle("大宗用户信息").setContentView(view).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}

	public interface SelectDzyhxxCallback {
		public void selectEndDialog(DzyhDb db);
	}

}
