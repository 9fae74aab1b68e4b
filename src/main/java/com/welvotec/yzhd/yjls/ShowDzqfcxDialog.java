/*
 * Shows a read-only dialog with a bulk customer's (大宗) arrears. The header gives the account
 * balance (F_YHZHYE) and the amount owed (F_YHQFZE). Below it, one list entry is built for each
 * row of the "COOL" collection. Nothing is returned and no callback is made.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

/**
 * 大宗欠费查询框
 *
 */
public class ShowDzqfcxDialog {
	private Context mContext = null;
	private PubData mPubData = null;
	
	public ShowDzqfcxDialog(Context mCxt, PubData reset) {
		mContext = mCxt;
		mPubData = reset;
	}
	
	public void showDialog() {
		View view = View.inflate(mContext, R.layout.layout_dialog_showdzqf, null);
		EnlargeList mList = (EnlargeList) view.findViewById(R.id.ddfkcx_listview);
		TextView txtZx = (TextView) view.findViewById(R.id.text_zxx);
		mList.setFont(1, true, 20);
		mList.setFont(2, false, 17);
		mList.setDesc();
		mList.setShowExtend(false);
		txtZx.setText("账户余额:"+mPubData.GetValue("F_YHZHYE")+"元"+"\n"+"欠费金额:"+mPubData.GetValue("F_YHQFZE"));
		for (int i = 0; i < mPubData.GetCollectRow("COOL"); i++) {
			BaseListItem item = new BaseListItem();
			// Column 0 holds the time. When it is empty or the text "NULL"/"null", the entry shows
			// the business name from column 2 instead.
			if (mPubData.GetValue("COOL", i, 0).length() == 0 || 
					mPubData.GetValue("COOL", i, 0).equals("NULL") ||
					mPubData.GetValue("COOL", i, 0).equals("null")) {
				item.addStringToList("业务名称:"+mPubData.GetValue("COOL", i, 2));
			} else {
				item.addStringToList("时间:"+mPubData.GetValue("COOL", i, 0));
			}
			// Column 4 is the amount owed and column 3 the item count.
			item.addStringToList("欠费发生额:"+mPubData.GetValue("COOL", i,4)+"  件数:"+mPubData.GetValue("COOL", i,3));
			mList.append(item);
		}
		// Entries are added one by one and made visible by a single refresh after the loop.
		mList.refresh();
		new CustomDialog.Builder(mContext).setTitle("大宗用户欠费记录").setContentView(view).create().show();
	}
}
