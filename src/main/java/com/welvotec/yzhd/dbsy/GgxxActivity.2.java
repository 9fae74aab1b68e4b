/*
 * Shows notices from DbsyDb in two modes that the two footer buttons switch between. The pending
 * mode, from getGgxxList(0), has a per-row button that is enabled when receipt is 1. The full
 * mode, from getGgxxList(1), appends a status text per row. isLeft records the current mode, so
 * pressing the active button does not reload the list. Tapping a row marks the notice done
 * locally. The row button sends service 610112 and, on success, marks the notice done and rebuilds
 * the pending list.
 */
package com.welvotec.yzhd.dbsy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class GgxxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;

	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;

	/**
	 * Holds the rows in the same order they were appended to mBlist. List row numbers are 1-based,
	 * so handlers read index row - 1.
	 */
	List<DbsyDb> gglist;

	/**
	 * Serves both as the row button's label and as the key that links mDoneClick to that button.
	 */
	final String btnText = "\u7b7e\u6536";
	
	/**
	 * True while the pending list is shown and false while the full list is shown.
	 */
	boolean isLeft = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		addActivity(this);
		mTopTitle.setText("\u516c\u544a\u4fe1\u606f");
		
		setFootLayout(mGgLayout);
		
		addFootButton(new String[] { "\u516c\u544a\u63d0\u9192","\u8fd1\u4e00\u4e2a\u6708\u516c\u544a"},
				new View.OnClickListener[] { mLeftClick,mFootClick});
		// The notification is removed only when Constant.mNoticationFlag equals 1.
		if (Constant.mNoticationFlag == 1) {
			GtApplication.removeNotification();
		}
		getUndoneGgxxData();
	}

	/**
	 * 加载待签收数据
	 */
	private void getUndoneGgxxData() {
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		// The sign button handler is attached only in pending mode. getAllGgxxData never registers
		// it.
		mBlist.setViewClickListener(btnText, mDoneClick);
		mBlist.setOnBaseListItemClickListener(mItemClick);

		gglist = DbsyDb.getGgxxList(0);
		for (int i = 0; i < gglist.size(); i++) {
			DbsyDb tmpdb = gglist.get(i);
			BaseListItem al = new BaseListItem();
			al.addStringToList(tmpdb.getTitle());
			al.addStringToList(tmpdb.getContent());
			mBlist.append(al);
			
			// List rows start at 1, so item i sits in row i + 1 and its column-0 button is enabled
			// only for receipt == 1. For example, i = 0 affects row 1.
			mBlist.setViewClickEnable(i + 1, 0, tmpdb.getReceipt() == 1);
		}
		mBlist.refresh();
	}

	/**
	 * 加载全部数据
	 */
	private void getAllGgxxData() {
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		mBlist.setOnBaseListItemClickListener(mItemClick);

		gglist = DbsyDb.getGgxxList(1);
		for (int i = 0; i < gglist.size(); i++) {
			DbsyDb tmpdb = gglist.get(i);
			BaseListItem al = new BaseListItem();
			al.addStringToList(tmpdb.getTitle());
			al.addStringToList(tmpdb.getContent());
			// The label pair depends on receipt, and done == 1 chooses which label of the pair is
			// shown.
			if (tmpdb.getReceipt() == 1)
				al.addStringToList(tmpdb.getDone() == 1 ? "\u5df2\u7b7e\u6536" : "\u672a\u7b7e\u6536");
			else
				al.addStringToList(tmpdb.getDone() == 1 ? "\u5df2\u5904\u7406" : "\u672a\u5904\u7406");
			mBlist.append(al);
		}
		mBlist.refresh();
	}

	// 点击事件处理
	private BaseList.OnBaseListItemClickListener mItemClick = new BaseList.OnBaseListItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int row,
				long id) {
			// A tap on row 3 marks gglist.get(2) as done. The list view is not rebuilt here.
			DbsyDb.updateGgxxDone(1, gglist.get(row - 1).getGgid());
		}
	};
	
	// 签收处理
		private EnlargeList.ViewClickListener mDoneClick = new EnlargeList.ViewClickListener() {

			@Override
			public void click(BaseListItem row) {
				DbsyDb tmpdb = gglist.get(row.getRowNo() - 1);
				// Builds the body "ggid#|userid#|time", with the time in
				// Constant.DATE_TIME_FORMAT.
				String data = new StringBuilder().append(tmpdb.getGgid())
						.append("#|")
						.append(Constant.mPubProperty.getSystem("USERID"))
						.append("#|")
						.append(StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT))
						.toString();
				PubData pd = Constant.mUipsysClient.sendData("610112", data);

				// A null reply or any code other than "0000" only shows the failure message,
				// leaving the local state and the list unchanged.
				if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
					Constant.mMsgDialog.Show("\u7b7e\u6536\u6210\u529f.");
					DbsyDb.updateGgxxDone(1, tmpdb.getGgid());
					mBlist.setViewClickEnable(row.getRowNo(), 0, false);
					// Rebuilds the pending list from the database so that the row just signed
					// reflects its new done state.
					mBlist.clear();
					getUndoneGgxxData();
				} else {
					Constant.mMsgDialog.Show("\u7b7e\u6536\u5931\u8d25.");
				}
			}
		};

		private View.OnClickListener mLeftClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads only when switching from the full mode, so repeated presses do nothing.
				if (!isLeft) {
					mBlist.clearAll();
					getUndoneGgxxData();
					isLeft = true;
				}
			}
		};

		private View.OnClickListener mFootClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLeft) {
					mBlist.clearAll();
					getAllGgxxData();
					isLeft = false;
				}
			}
		};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes with RESULT_CANCELED and returns true, so the key is consumed here.
			// All other keys go to the superclass.
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			break;
		default:
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}
}
