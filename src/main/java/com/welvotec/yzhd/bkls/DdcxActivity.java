/*
 * Lists the orders entered on one chosen day, one text item per order plus the day's total rounded
 * to two decimals, and opens a detail screen for a tapped order. The day is held in mStrDate as
 * yyyyMMdd. A reload sets showFlag and then calls showDialog, and showFlag picks the branch that
 * both doTimeMethod and doReturnMethod take: doTimeMethod fills mList from DhzlbDb, and
 * doReturnMethod rebuilds the list view and the total field from mList. Coming back from the
 * detail screen with an unpaid row selected starts a reload, and the flag field stops a date
 * change from starting a second query until the running one has been shown.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.List;

//订单查询界面
public class DdcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id = R.id.img_ddcx_rq)RightEditView mImgDate;
	@ViewInject(id = R.id.edit_bkls_ddcx_zje)EditText mEditZje;
	@ViewInject(id = R.id.ddcx_listview)EnlargeList mListView;
	// 订单查询的Request
	private final int mxrequestCode = 0;
	/**
	 * Selected day as yyyyMMdd. It is both the query key for DhzlbDb and the key for the day's
	 * total.
	 */
	private String mStrDate = "";
	/**
	 * Branch selector read by doTimeMethod and doReturnMethod: 1 reloads the whole day, 2
	 * refreshes only the selected row, and any other value does nothing.
	 */
	private int showFlag = 0;
	private String yearString = "",monthString = "",dayString = "";
	/**
	 * Rows for the current day. Index i matches list position i + 1, which is why the click and
	 * result handlers subtract one.
	 */
	private List<DbModel> mList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_ddcx);
		addActivity(this);
		mTopTitle.setText("订单查询");
		mListView.setDesc();
		mListView.setFont(1, true, 18);
		// Both order tables must exist before any query runs. If either is missing, the user is
		// told no data was found and the screen closes without setting up listeners or loading.
		if (!Constant.mGtffaDb.tableIsExist(DhzlbDb.class)|| !Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
			Constant.mMsgDialog.Show("没有查询到数据");
			finish();
		} else {
			mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The list position is one higher than the mList index, so position 1 maps to
					// mList.get(0).
					DbModel db = mList.get(position - 1);
					Bundle bundle = new Bundle();
					// Any payment value other than the exact paid text is passed on as unpaid.
					if (db.getString("C_FKBZ").equals("已付款")) {
						bundle.putString("C_FKBZ", "已付款");
					} else {
						bundle.putString("C_FKBZ", "未付款");
					}
					Intent intent = new Intent();
					intent.setClass(DdcxActivity.this, DdluActivity.class);
					bundle.putString("V_CXH",db.getString("V_CXH"));
					bundle.putInt("V_FLAG", Constant.BKLS_DDMX);
					intent.putExtras(bundle);
					startActivityForResult(intent, mxrequestCode);
				}
			});
			yearString = StaticFuncs.getDateTime("yyyy");
			monthString = StaticFuncs.getDateTime("MM");
			dayString = StaticFuncs.getDateTime("dd");
			mImgDate.setFocusable(false);
			mImgDate.setText(StaticFuncs.getDateTime("yyyy.MM.dd"));
			// Today in yyyyMMdd form, so the first load matches the yyyy.MM.dd text shown above
			// it.
			mStrDate = StaticFuncs.getDateTime("yyyyMMdd");
			mImgDate.setOnDateChangListener(new RightEditView.OnDateChangListener() {
				public void date(String year, String month, String day) {
					// Ignores picks while a reload is pending. flag goes back to true only at the
					// end of doReturnMethod branch 1.
					if(!flag)return;
					flag = false;
					// Builds the key by joining year, month and day, so it matches the stored
					// yyyyMMdd only if the picker supplies zero-padded month and day.
					mStrDate = year + month + day;
					mImgDate.setText(year + "." + month + "." + day);
					showFlag = 1;
					showDialog("", "正在查询数据，请稍等...");
				}
			});
			// Initial load for today, run through the same showFlag 1 path as a date change.
			showFlag = 1;
			showDialog("", "正在查询数据，请稍等");
		}
	}
	/**
	 * Query gate for the date listener. It starts true so the first pick is accepted.
	 */
	boolean flag = true;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code. The decision rests only on the row that was selected before
		// the detail screen opened.
		if (requestCode == mxrequestCode) {
			int row = mListView.getSelectRow();
			DbModel model = mList.get(row - 1);
			// Only a row that was unpaid before the detail screen is reloaded. The whole day is
			// re-queried, so the total is refreshed too.
			if (model.getString("C_FKBZ").equals("未付款")) {
				showFlag = 1;
				showDialog("", "正在更新数据");
			}
		}
	}
	@Override
	protected boolean callbackScan(String str) {
		return true;
	}
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			if (mList != null)
				mList.clear();
			// Replaces mList with a new list for mStrDate. The old list is cleared first, so any
			// code still holding it sees it empty.
			mList = DhzlbDb.selectDhxxByLrrq(mStrDate);
			break;
		case 2:
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			flag = true;
			mListView.clear();
			for (int i = 0; i < mList.size(); i++) {
				DbModel db = mList.get(i);
				String strJe = db.getString("V_ZJE");
				// V_ZJE must be a numeric string. new BigDecimal throws on null or on text that is
				// not a number, and setScale(2, HALF_UP) turns 12.345 into 12.35.
				BigDecimal bgJe = new BigDecimal(strJe);
				BaseListItem item = new BaseListItem();
				item.addStringToList("查询号:" + db.getString("V_CXH") + "  姓名:"+ db.getString("V_GRXM"));
				item.addStringToList(db.getString("V_FS")+ "份  "+bgJe.setScale(2, BigDecimal.ROUND_HALF_UP).toString()+ "元  "+db.getString("C_FKBZ")+ "  "+db.getString("C_SCBZ"));
				item.addStringToList("地址详情:"+ db.getString("V_DZXQ"));
				item.addStringToList("订阅年份:"+ db.getString("C_DYNF") + " 手工发票号码:"+ db.getString("V_SGFP"));
				mListView.append(item);
			}
			mListView.refresh();
			// The day's total comes from a separate query, not from adding up the rows, and is
			// rounded the same way.
			String zje = DhzlbDb.getZjeByLrrq(mStrDate);
			BigDecimal big = new BigDecimal(zje);
			mEditZje.setText(big.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			break;
		case 2:
			int row = mListView.getSelectRow();
			DbModel model = mList.get(row - 1);
			String cxh = model.getString("V_CXH");
			// Branch 2 re-reads just the selected order by day and query number and takes the
			// first match. An empty result would make get(0) throw.
			List<DbModel> list = DhzlbDb.selectDhxxByLrrqAndCxh(mStrDate, cxh);
			DbModel dbModel = list.get(0);
			String V_ZJE = dbModel.getString("V_ZJE");
			BigDecimal bigdecimal = new BigDecimal(V_ZJE);
			BaseListItem baseListItem = new BaseListItem();
			baseListItem.addStringToList("查询号:" + dbModel.getString("V_CXH")+ "  姓名:" + dbModel.getString("V_GRXM"));
			baseListItem.addStringToList(dbModel.getString("V_FS")+ "份  "+ bigdecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+ "元  "+ dbModel.getString("C_FKBZ")+ "  "+ dbModel.getString("C_SCBZ"));
			baseListItem.addStringToList("地址详情:"+ dbModel.getString("V_DZXQ"));
			baseListItem.addStringToList("订阅年份:"+ dbModel.getString("C_DYNF") + " 手工发票号码:"+ dbModel.getString("V_SGFP"));
			// Replaces the item in place at the selected row, so list order and scroll position
			// stay the same.
			mListView.updateItem(mListView.getSelectRow(), baseListItem);
			mListView.refresh();
			String zjeStr = DhzlbDb.getZjeByLrrq(mStrDate);
			BigDecimal bd = new BigDecimal(zjeStr);
			mEditZje.setText(bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back hands the launching intent back as cancelled and closes the screen without
			// running the default handler.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
