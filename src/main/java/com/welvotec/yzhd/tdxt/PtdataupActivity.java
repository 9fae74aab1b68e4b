/*
 * Shows how many offline records await upload in five categories for the current plan key from the
 * shared property store, one row per category, and opens a detail screen for a tapped row. A
 * tapped row with a zero count shows an error dialog instead. The detail screen uses request code
 * 1, and on RESULT_OK the counts are re-queried and the same list is refilled, so the row order
 * must match in both builders and in the click mapping.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkdxxDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class PtdataupActivity extends BaseActivity {


	@ViewInject(id = R.id.tdqk_listView)
	ListView mlist;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	private int gjcount = 0;
	private int tdcount = 0;
	private int hzcount = 0;
	private int gpscount = 0;
	private int jkdcount = 0;
	private int yxxtcount = 0;
	/**
	 * Row texts in fixed order; the adapter holds this same list, so it is cleared and refilled
	 * rather than replaced when counts change.
	 */
	ArrayList<String> listItem = null;

	/** 适配器 */
	ListViewAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdqk);
		mTopTitle.setText("离线数据上传");
		addActivity(this);
		listItem = new ArrayList<String>();
		// All five counts use the same plan key, and rows are added below in the order that the
		// click handler's position checks expect.
		gjcount = PtyjxqDb.GetGjscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
		tdcount = PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
		hzcount = PtyjxqDb.GetHzscCount(Constant.mPubProperty.getTdxt("V_TDJH"));

		jkdcount = JkdxxDb.GetJkdxxCount(Constant.mPubProperty.getTdxt("V_TDJH"));
		yxxtcount = YxxtDb.GetYxxtCount(Constant.mPubProperty.getTdxt("V_TDJH"));
		String m = new String();
		m = "跟段检查:" + gjcount + "条";
		listItem.add(m);
		m = new String();
		m = "邮件反馈:" + tdcount + "条";
		listItem.add(m);

		m = new String();
		m = "回执登记:" + hzcount + "条";
		listItem.add(m);

		m = new String();
		m = "监控点数据:" + jkdcount + "条";
		listItem.add(m);

		m = new String();
		m = "影像系统:" + yxxtcount + "条";
		listItem.add(m);

		adapter = new ListViewAdapter<String>(this, listItem, R.layout.item_dzxq) {

			@Override
			public void convert(ViewHolder holder, String t) {

				view_set(holder, t);

			}
		};
		mlist.setAdapter(adapter);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// arg2 is the 0-based row position, and a row whose count is zero stops here. For
				// the first three rows C_MOD is position plus one, so the second row sends 2.
				if ((arg2 + 1) == 1) {
					if (gjcount == 0) {
						String Err;
						Err = "没有数据明细。";
						MessageDialog Msg = new MessageDialog(PtdataupActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
				} else if (arg2 + 1 == 2) {
					if (tdcount == 0) {
						String Err;
						Err = "没有数据明细。";
						MessageDialog Msg = new MessageDialog(PtdataupActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
				}
				else if (arg2 + 1 == 3) {
					if (hzcount == 0) {
						String Err;
						Err = "没有数据明细。";
						MessageDialog Msg = new MessageDialog(PtdataupActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
				}
					else if (arg2 + 1 == 4) {
					if (jkdcount == 0) {
						String Err;
						Err = "没有数据明细。";
						MessageDialog Msg = new MessageDialog(PtdataupActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
					// Bumping the position shifts the mode by one: the fourth row (position 3)
					// sends C_MOD 5, and the fifth row below sends 6, so no row sends 4.
					arg2++;
				}
					else if (arg2 + 1 == 5) {
					if (yxxtcount == 0) {
						String Err;
						Err = "没有数据明细。";
						MessageDialog Msg = new MessageDialog(PtdataupActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
					arg2++;
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("C_MOD", arg2 + 1);
				intent.setClass(PtdataupActivity.this, PtdatainfoActivity.class);
				intent.putExtras(bundle);
				// Request code 1 is the one onActivityResult checks before refreshing.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 接收到数据结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel, leaves the old counts shown.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			listItem.clear();
			gjcount = PtyjxqDb.GetGjscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
			tdcount = PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
			hzcount = PtyjxqDb.GetHzscCount(Constant.mPubProperty.getTdxt("V_TDJH"));

			jkdcount = JkdxxDb.GetJkdxxCount(Constant.mPubProperty.getTdxt("V_TDJH"));
			yxxtcount = YxxtDb.GetYxxtCount(Constant.mPubProperty.getTdxt("V_TDJH"));
			String m = new String();
			m = "跟段检查:" + gjcount + "条";
			listItem.add(m);
			m = new String();
			m = "邮件反馈:" + tdcount + "条";
			listItem.add(m);
			m = new String();
			m = "回执登记:" + hzcount + "条";
			listItem.add(m);
			m = new String();
			m = "监控点数据:" + jkdcount + "条";
			listItem.add(m);

			m = new String();
			m = "影像系统:" + yxxtcount + "条";
			listItem.add(m);

			// The adapter already references listItem, so notifying it redraws the rows with the
			// new counts.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
				// Back hands the launching intent back with RESULT_CANCELED and finishes, and the
				// key event is still passed to the superclass afterwards.
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void view_set(ViewHolder holder, String t) {
		// Numbers rows from 1 using the holder's position, so the first row shows 1.
		holder.setText(R.id.count, String.valueOf(holder.getPosition() + 1));
		holder.setText(R.id.tv_dzxx, t);
	}

}
