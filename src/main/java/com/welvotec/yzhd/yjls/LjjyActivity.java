/*
 * Lets the user check mail items for the current organisation before marking them as handed over
 * in the local store. Mail numbers loaded from YjlsbDb and numbers from the scanner share one
 * list, and the count label is refreshed after every change. Mod records the requested step: 1
 * loads the list and 2 submits it. Both steps are started through showDialog, and doTimeMethod and
 * doReturnMethod branch on Mod. Submitting only updates local records by mail number and
 * organisation id; then the list is cleared.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class LjjyActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.nqyjsc_listview)
	EnlargeList mBlist;
	@ViewInject(id = R.id.nqyjsc_sc, click = "UploadClick")
	Button mBbtn;
	@ViewInject(id = R.id.nqyjsc_xj)
	TextView mText;

	/**
	 * 1 loads local records and 2 marks the listed items; any other value makes both handlers do
	 * nothing.
	 */
	private int Mod = 0;
	private List<DbModel> dblist;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nqyjgtsc1);

		mTopTitle.setText("揽件交运");
		addActivity(this);
		mBbtn.setText("揽件交运");
		mBlist.setDesc();
		mBlist.setShowExtend(false);
		// Deletes the row returned by getSelectRow, not the bli argument, and only after the user
		// confirms.
		mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener() {
			public void click(BaseListItem bli) {
				AlertDialog.Builder d = new AlertDialog.Builder(LjjyActivity.this)
						.setTitle("提示").setMessage("确认删除该条记录？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface di,
											int i) {
										mBlist.removeItem(mBlist
												.getSelectRow());
										// Rows are 1-based, so the selection moves to the new last
										// row. For example, deleting one of five rows selects row
										// 4.
										mBlist.setSelectRow(mBlist
												.getItemCount());
										mBlist.refresh();
										mText.setText("已勾核数：" + mBlist.getItemCount());
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface di,
											int i) {
									}
								});
				AlertDialog dlg = d.create();
				dlg.show();
			}
		});

		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	public void UploadClick(View v) {
		// An empty list is refused before any work starts, and Mod keeps its old value.
		if (mBlist.getItemCount() == 0) {
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show("邮件总数不能为空。", 3);
			return;
		}
		Mod = 2;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	protected void doTimeMethod() {
		// Only loading has work here; the submit step runs entirely in doReturnMethod.
		if (Mod == 1) {
			dblist = YjlsbDb.GetUpDataInfo(Constant.mPubProperty
					.getYyxt("V_JGID"));
		}
	}

	protected void doReturnMethod() {
		if (Mod == 1) {
			if (dblist != null) {
				// Appends each record's V_YJHM in query order. If the query gives null, the list
				// is left unchanged.
				for (int i = 0; i < dblist.size(); i++) {
					BaseListItem bli = new BaseListItem();
					bli.addStringToList(dblist.get(i)
							.getString("V_YJHM"));
					mBlist.append(bli);
				}
				mBlist.refresh();
				mText.setText("已勾核数：" + mBlist.getItemCount());
			}
		} else if (Mod == 2) {
			// Column 0 of each row holds the mail number, which is the key for UpScbzByYjhm
			// together with the organisation id.
			for (int i = 1; i <= mBlist.getItemCount(); i++) {
				YjlsbDb.UpScbzByYjhm(mBlist.getDataItem(i).getDataList()
						.get(0), Constant.mPubProperty
						.getYyxt("V_JGID"));
			}
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show("揽件数据提交成功。", 5);
			mBlist.clear();
			mText.setText("已勾核数：" + mBlist.getItemCount());
		}
	}

	@Override
	protected boolean callbackScan(String code) {
		Log.d("Key", "code=[" + code + "]");
		// An empty code is ignored. A code already in the list only selects its row. A new code is
		// inserted at the selected row and the count is refreshed. Every path returns false.
		if (code.length() > 0) {
			for (int i = 1; i <= mBlist.getItemCount(); i++) {
				if (mBlist.getDataItem(i).getDataList().get(0)
						.equals(code)) {
					mBlist.setSelectRow(i);
					return false;
				}
			}
			BaseListItem bli = new BaseListItem();
			bli.addStringToList(code);
			mBlist.appendItem(mBlist.getSelectRow(), bli);
			mBlist.refresh();
			mText.setText("已勾核数：" + mBlist.getItemCount());
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports RESULT_OK and finishes, but the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
