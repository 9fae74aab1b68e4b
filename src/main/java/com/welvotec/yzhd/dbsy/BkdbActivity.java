/*
 * Shows the pending newspaper-subscription items as a two-line list and opens a follow-up screen
 * for a tapped item. doTimeMethod loads the items into mList and doReturnMethod rebuilds the list
 * from it, so the list shows whatever the last load stored. The query dialog is shown at start and
 * again after each return from a follow-up screen.
 */
package com.welvotec.yzhd.dbsy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bkls.DdfkcxActivity;
import com.welvotec.yzhd.bkls.SjscActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class BkdbActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.ddfkcx_listview)
	EnlargeList mListView;

	// 全部订单
	private List<DbsyDb> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dbsy_bkdb);
		addActivity(BkdbActivity.this);
		mTopTitle.setText("报刊揽收待办事宜");
		mListView.setDesc();
		mListView.setFont(1, true, 18);
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one higher than the mList index, so position 1 maps to
				// mList.get(0).
				DbsyDb busi = mList.get(position - 1);
				// Only these two content strings open a screen; tapping any other item does
				// nothing.
				if (busi.getContent().equals("该订单已录入未付款")) {
					String str = busi.getTitle();
					
					// 从标题中第一个数字开始截取查询号
					str = str.substring(StaticFuncs.findFirstDigit(str),busi.getTitle().length());
					Log.d("kkkk", "V_CXH = " + str);
					Intent intent = new Intent(BkdbActivity.this, DdfkcxActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("V_CXH", str);
					intent.putExtras(bundle);
					// Both branches start a screen for a result so that onActivityResult can run
					// the query again.
					startActivityForResult(intent, 1);
				} else if (busi.getContent().equals("该订单已付款未上传")) {
					Intent intent = new Intent(BkdbActivity.this, SjscActivity.class);
					startActivityForResult(intent, 0);
				}

			}
		});

		showDialog("", "正在查询待办事宜");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request and result code, including a cancelled return.
		showDialog("", "正在查询待办事宜");

	}

	protected void doTimeMethod() {
		// 全部订单
		mList = DbsyDb.getBkxx();
	}

	protected void doReturnMethod() {
		// Clears old rows first so a repeated query does not add duplicates; on empty data the
		// list stays empty.
		mListView.clear();
		if (mList == null || mList.size() == 0) {
			Constant.mMsgDialog.Show("没有查询到数据");
		} else {
			for (int i = 0; i < mList.size(); i++) {
				 
				BaseListItem baseItem = new BaseListItem();
				baseItem.addStringToList(mList.get(i).getTitle());
				//[2].设置内容列表信息
				baseItem.addStringToList(mList.get(i).getContent());
				
				//向控件挂接点
				mListView.append(baseItem);
			}
			
			// Called once, after all rows are appended.
			mListView.refresh();
		}
	}

	/**************************************************************************
	 * 函数介绍：重写此方法用于终止当前程序 *
	 **************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hands the launching intent back with a cancelled result; returning true stops the
			// default back handling.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
