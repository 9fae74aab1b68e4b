/*
 * Lists the 派揽 or 催办 tasks for the date range passed in the launching intent's extras, with C_MODE
 * 1 or 2 choosing which. Each DbModel returned by YjlsdbDb.GetPlinfoByRq becomes one row holding
 * the contact, phone, address, goods and call time, plus a feedback label decoded from C_FKZT. The
 * two modes decode the same C_FKZT codes differently. Any other mode leaves the title and list
 * unset, and a null result shows no rows.
 */
package com.welvotec.yzhd.dbsy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YjlsdbxqActivity extends BaseActivity {
	/**
	 * Rows from the query, filled once in onCreate.
	 */
	List<DbModel> dblist;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gkmx_listView)
	EnlargeList mBlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_gkmx);
		addActivity(this);
		mBlist.setShowExtend(false);
		Bundle bundle = this.getIntent().getExtras();
		// getInt yields 0 when C_MODE is absent, and 0 matches neither branch.
		if (bundle.getInt("C_MODE") == 1) {
			mTopTitle.setText("派揽任务完成情况");
			dblist = YjlsdbDb.GetPlinfoByRq(1, bundle.getString("D_QSRQ"),
					bundle.getString("D_ZZRQ"));
			
			if (dblist != null) {
				for (int i = 0; i < dblist.size(); i++) {
					BaseListItem item = new BaseListItem();
					item.addStringToList("派揽任务");
					item.addStringToList("客户姓名："
							+ dblist.get(i).getString("V_LXR"));
					item.addStringToList("联系电话："
							+ dblist.get(i).getString("V_LXFS"));
					item.addStringToList("派揽地址："
							+ dblist.get(i).getString("V_PLDZ"));
					item.addStringToList("派揽物品："
							+ dblist.get(i).getString("V_PLWP"));
					item.addStringToList("来电时间："
							+ dblist.get(i).getString("D_LDSJ"));
					// 派揽 feedback: "3" received, "5" handled (the code the summary screen counts
					// as completed), "6" returned; any other value, including 1, 2 and 4, reads as
					// no feedback.
					if (dblist.get(i).getString("C_FKZT").equals("3")) {
						item.addStringToList("确认接收。");
						
					} else if (dblist.get(i).getString("C_FKZT").equals("5")) {
						item.addStringToList("完成处理。");
					}
					else if (dblist.get(i).getString("C_FKZT").equals("6")) {
						item.addStringToList("退回。");
					} 
					else {
						item.addStringToList("未反馈。");
					}
					
					mBlist.append(item);
				}
				// The list is refreshed once after the loop, and only when the query returned a
				// list.
				mBlist.refresh();
			}
		} else if (bundle.getInt("C_MODE") == 2) {
			mTopTitle.setText("催办任务完成情况");
			dblist = YjlsdbDb.GetPlinfoByRq(2, bundle.getString("D_QSRQ"),
					bundle.getString("D_ZZRQ"));
			if (dblist != null) {
				for (int i = 0; i < dblist.size(); i++) {
					BaseListItem item = new BaseListItem();
					item.addStringToList("催办任务");
					item.addStringToList("客户姓名："
							+ dblist.get(i).getString("V_LXR"));
					item.addStringToList("联系电话："
							+ dblist.get(i).getString("V_LXFS"));
					item.addStringToList("派揽地址："
							+ dblist.get(i).getString("V_PLDZ"));
					item.addStringToList("派揽物品："
							+ dblist.get(i).getString("V_PLWP"));
					item.addStringToList("来电时间："
							+ dblist.get(i).getString("D_LDSJ"));
					
					// 催办 feedback: "1" handled, "2" arrived, "3" on the way, "4" cannot go, so "3"
					// means something different here than in the 派揽 branch; any other value reads
					// as no feedback.
					if (dblist.get(i).getString("C_FKZT").equals("1")) {
						item.addStringToList("已经处理。");
					} else if (dblist.get(i).getString("C_FKZT").equals("2")) {
						item.addStringToList("已经到达。");
					} else if (dblist.get(i).getString("C_FKZT").equals("3")) {
						item.addStringToList("正前往。");
					} else if (dblist.get(i).getString("C_FKZT").equals("4")) {
						item.addStringToList("无法前往。");
					} else {
						item.addStringToList("未反馈。");
					}
					
					mBlist.append(item);
				}
				mBlist.refresh();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_CANCELED with the launching intent, so the summary screen's
			// request code 1 returns as cancelled.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
