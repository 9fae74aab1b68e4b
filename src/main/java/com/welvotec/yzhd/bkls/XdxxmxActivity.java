/*
 * Shows the renewal records that match the filter bundle from XdxxlrActivity and hands a picked
 * record on to DdluActivity. doTimeMethod runs XdxxDb.selectXdxx with the nine bundle values into
 * the list field, and doReturnMethod turns each row into a list item. A click copies that row's
 * fields into the shared Constant.mPubProperty entries and opens DdluActivity with V_FLAG set to
 * Constant.BKLS_DYXX. An OK result from that screen is passed back up and this screen closes.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.XdxxDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class XdxxmxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.enlargeList1)
	EnlargeList mListView;
	
	@ViewInject(id = R.id.edit_bkls_ddcx_zff)
	EditText mZjls;

	private Bundle bundle = null;
	/**
	 * Written by doTimeMethod and read by doReturnMethod and the click handler; the click index
	 * assumes the list was rendered from this same list.
	 */
	private List<DbModel> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_xdmx);
		addActivity(XdxxmxActivity.this);

		mTopTitle.setText("续订明细");

		GtApplication.openXdxxDb();
		bundle = this.getIntent().getExtras();
		mListView.setShowExtend(false);
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of list indexes: position 1 reads list entry 0.
				DbModel model = list.get(position - 1);

				// Some keys are renamed on the way: V_DHHM is stored as V_DH, N_DZDH as V_DZDH,
				// N_DWBH as V_DWDH, V_FJXX as V_FJDZ and V_CXH as V_XDDH.
				Constant.mPubProperty.setBkls("V_DH", model.getString("V_DHHM"));
				Constant.mPubProperty.setBkls("V_XM", model.getString("V_GRXM"));
				Constant.mPubProperty.setBkls("V_JDDH", model.getString("V_JDDH"));
				Constant.mPubProperty.setBkls("V_JDMC", model.getString("V_JDMC"));
				Constant.mPubProperty.setBkls("V_DZDH", model.getString("N_DZDH"));
				Constant.mPubProperty.setBkls("V_DZMP", model.getString("V_DZMP"));
				Constant.mPubProperty.setBkls("V_DWDH", model.getString("N_DWBH"));
				Constant.mPubProperty.setBkls("V_DWMC", model.getString("V_DWMC"));
				Log.d("KKKK","V_YB = " + model.getString("V_YB"));
				// An empty postcode stops the hand-off, but the entries above have already been
				// written to mPubProperty, while V_YZBM and the later ones keep their old values.
				if(model.getString("V_YB").equals("")) {
					MessageDialog dialog = new MessageDialog(XdxxmxActivity.this);
					dialog.ShowErrDialog("邮编不能为空");
					return;
				} else {
					Constant.mPubProperty.setBkls("V_YZBM", model.getString("V_YB"));
				}
				Constant.mPubProperty.setBkls("C_DZXZQH", model.getString("C_DZXZQH"));
				Constant.mPubProperty.setBkls("V_FJDZ", model.getString("V_FJXX"));
				Constant.mPubProperty.setBkls("C_DZBZ", model.getString("C_DZBZ"));
				Constant.mPubProperty.setBkls("V_KHBH", model.getString("V_KHBH"));
				Constant.mPubProperty.setBkls("C_GSBZ", model.getString("C_GSBZ"));
				Constant.mPubProperty.setBkls("V_XDDH", model.getString("V_CXH"));
				Constant.mPubProperty.setBkls("N_LSH", model.getString("N_LSH"));

				Intent intent = new Intent();
				intent.setClass(XdxxmxActivity.this, DdluActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("V_FLAG", Constant.BKLS_DYXX);
				intent.putExtras(mBundle);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(intent, 0);
			}
		});
		// 开启线程查询返回报刊续订信息
		showDialog("", "正在查询数据,请稍等...");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result from the request-0 screen is passed up; then this screen closes, so
		// the chain back to the caller unwinds.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void doTimeMethod() {
		list = XdxxDb.selectXdxx(bundle.getString("C_XDBZ"), bundle.getString("C_DZBZ"), bundle.getString("C_BKBZ"),
				bundle.getString("V_JDDH"), bundle.getString("V_DZXX"), bundle.getString("V_SJHM"),
				bundle.getString("V_YBKDH"), bundle.getString("V_CXNF"), bundle.getString("V_XDLX"));
	}

	@Override
	protected void doReturnMethod() {
		// A null or empty result shows "无数据." and leaves the list and the count box untouched.
		if (list == null || list.size() == 0) {
			MessageDialog dialog = new MessageDialog(this);
			dialog.ShowErrDialog("无数据.");
			return;
		}
		Log.d("KKKK", "size = " + list.size());
		for (int i = 0; i < list.size(); i++) {
			BaseListItem bItem = new BaseListItem();
			DbModel model = list.get(i);
			bItem.addStringToList("姓名: " + model.getString("V_GRXM"));
			String dwdz = "";
			// With C_DZBZ "1" the line also shows the unit name, giving two lines (单位, then 地址);
			// otherwise it shows the address alone.
			if (model.getString("C_DZBZ").equals("1")) {
				dwdz = "单位: " + model.getString("V_DWMC") + "\n" 
				+ "地址: " + model.getString("V_JDMC") + model.getString("V_DZMP");
			} else {
				dwdz = "地址: " + model.getString("V_JDMC") + model.getString("V_DZMP");
			}
			bItem.addStringToList("电话: " + model.getString("V_DHHM"));
			bItem.addStringToList(dwdz);
			// The label comes from the query's C_XDBZ, not from the row, so every row in one
			// result gets the same label.
			bItem.addStringToList("标志: " + (bundle.getString("C_XDBZ").equals("0") ? "未续订" : "已续订"));
			mListView.append(bItem);
		}
		// List更新
		mListView.refresh();
		// Shows the number of matched records.
		mZjls.setText(String.valueOf(list.size()));
	}
}
