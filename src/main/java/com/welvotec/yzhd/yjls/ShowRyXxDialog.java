/*
 * Lists the sender or recipient contacts from the "COLL" collection of a PubData; V_FLAG "1"
 * selects senders and any other value selects recipients. The flag also picks which columns are
 * read, because the two row layouts differ by one column. Tapping an entry passes that row's name,
 * phone, address and postal code, plus the flag, to ShowRyXxDialogCallback, and then closes the
 * dialog. The back button in the layout also closes it.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

/**
 * 收件人或寄件人信息选择框
 * 
 */
public class ShowRyXxDialog {
	private Context mContext = null;
	private ShowRyXxDialogCallback mShowRyXxDialogCallback = null;
	String V_FLAG = "";
	PubData rest = null;
	/**
	 * Assigned only at the end of showDialog; the click listeners read it, and they can only run
	 * after the dialog is shown.
	 */
	Dialog mSettingdialog = null;

	public interface ShowRyXxDialogCallback {

		void showEndDialog(String Name, String Phone, String Addr, String ZpCode, String V_FLAG);

	}

	/**
	 * V_FLAG is compared with equals, so a null flag makes showDialog throw.
	 */
	public ShowRyXxDialog(Context mContext, PubData rest, ShowRyXxDialogCallback callback, String V_FLAG) {
		initView(mContext, rest, callback, V_FLAG);
	}

	private void initView(Context mContext, PubData rest, ShowRyXxDialogCallback callback, String V_FLAG) {
		this.mContext = mContext;
		this.mShowRyXxDialogCallback = callback;
		this.V_FLAG = V_FLAG;
		this.rest = rest;
		setXx();

	}

	/**
	 * 弹出选择人员信息dialog
	 */
	public void showDialog() {
		View view = View.inflate(mContext, R.layout.layout_ryxxdialog, null);
		EnlargeList mList = (EnlargeList) view.findViewById(R.id.dzyhcx_listview);
		Button zpcx = (Button) view.findViewById(R.id.btn_qx);
		// 查找返回按钮
		zpcx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks isShowing so that a repeated tap on an already closed dialog does
				// nothing.
				if (mSettingdialog.isShowing()) {
					mSettingdialog.dismiss();
				}
			}
		});
		for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
			BaseListItem _item = new BaseListItem();
			// Sender rows: name in column 2, phone in 1, address in 3. Recipient rows shift each
			// by one: 3, 2, 4.
			if (V_FLAG.equals("1")) {
				_item.addStringToList(new StringBuffer("姓名:").append(rest.GetValue("COLL", i, 2)).toString());
				_item.addStringToList(new StringBuffer("电话:").append(rest.GetValue("COLL", i, 1)).toString());
				_item.addStringToList(new StringBuffer("地址:").append(rest.GetValue("COLL", i, 3)).toString());
			} else {
				_item.addStringToList(new StringBuffer("姓名:").append(rest.GetValue("COLL", i, 3)).toString());
				_item.addStringToList(new StringBuffer("电话:").append(rest.GetValue("COLL", i, 2)).toString());
				_item.addStringToList(new StringBuffer("地址:").append(rest.GetValue("COLL", i, 4)).toString());
			}
			mList.append(_item);
		}
		mList.refresh();
		mList.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mShowRyXxDialogCallback != null) {
					if (V_FLAG.equals("1")) {
						// The list position is one more than the data row, so position 1 reads row
						// 0. Postal code comes from column 5 for senders and column 6 for
						// recipients.
						mShowRyXxDialogCallback.showEndDialog(rest.GetValue("COLL", position - 1, 2),
								rest.GetValue("COLL", position - 1, 1), rest.GetValue("COLL", position - 1, 3),
								rest.GetValue("COLL", position - 1, 5), V_FLAG);
					} else {
						mShowRyXxDialogCallback.showEndDialog(rest.GetValue("COLL", position - 1, 3),
								rest.GetValue("COLL", position - 1, 2), rest.GetValue("COLL", position - 1, 4),
								rest.GetValue("COLL", position - 1, 6), V_FLAG);
					}

				}
				// Runs even without a callback, so a tap always closes the dialog.
				mSettingdialog.dismiss();
			}
		});
		String str = "寄件人信息";
		// The title follows the same flag rule as the columns: "1" gives 寄件人信息 and anything else
		// gives 收件人信息.
		if (V_FLAG.equals("1")) {
			str = "寄件人信息";
		} else {
			str = "收件人信息";
		}
		mSettingdialog = new AlertDialog.Builder(mContext).setTitle(str).setView(view).create();
		mSettingdialog.show();
	}

	private void setXx() {

	}

}
