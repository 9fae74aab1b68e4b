/*
 * Builds a grid menu of up to nine mail-collection functions and opens the matching screen when
 * one is tapped. onCreate walks slots 0 to 8 and adds an item only when FuncDb.isExistsFunc
 * returns true for that slot's code. It tags each item with its slot index, and the click handler
 * switches on that tag. Three entries stay blocked until V_DATAUPDATE equals today's yyyyMMdd
 * date. A background thread started in onCreate refreshes base tables and then writes that date.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzyhcxActivity;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzhd.yjls.FfjjActivity;
import com.welvotec.yzhd.yjls.JkdxxckActivity;
import com.welvotec.yzhd.yjls.KhdzglActivity;
import com.welvotec.yzhd.yjls.YjcgActivity;
import com.welvotec.yzhd.yjls.YjgzcxActivity;
import com.welvotec.yzhd.yjls.YjzfcxActivity;
import com.welvotec.yzhd.yjls.YzbmcxActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * 邮件揽收
 */
public class YjlsFlwdActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/**
	 * Bounds the slot loop in onCreate; each index from 0 to mItemCount-1 needs its own switch
	 * case, or that slot yields null and is skipped.
	 */
	private int mItemCount = 9;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Grid positions match indexes in this list because the adapter is built from it, so the click
	 * handler can read the tapped item with alist.get(position).
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;//过滤后的功能列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);

		mTopTitle.setText("邮件揽收");

		// 过滤功能
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();

		// Example: if only codes 501 and 509 exist, alist holds two items tagged 0 and 7. Tapping
		// grid position 1 reads tag 7 and opens the tracking query screen.
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch (i) {
			case 0: // 邮件揽收
				if (FuncDb.isExistsFunc(501))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "1.邮件揽收";
					gvi.imgid = R.drawable.yjls01;
					gvi.nums = 0;
				}
				break;
			case 1: // 邮件查改
				if (FuncDb.isExistsFunc(502))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "2.邮件查改";
					gvi.imgid = R.drawable.yjls02;
					gvi.nums = 0;
				}
				break;
			case 2: // 查看缴款单
				if (FuncDb.isExistsFunc(503))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "3.查看缴款\n单";
					gvi.imgid = R.drawable.yjls03;
					gvi.nums = 0;
				}
				break;
			case 3: //分发交接
				if (FuncDb.isExistsFunc(516))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "4.分发交接";
					gvi.imgid = R.drawable.yjls14;
					gvi.nums = 0;
				}
				break;
			case 4: // 邮政编码查询
				// Slots 3 and 4 are both gated by code 516, so they appear or disappear together.
				if (FuncDb.isExistsFunc(516))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "5.邮政编码\n查询";
					gvi.imgid = R.drawable.yjls04;
					gvi.nums = 0;
				}
				break;
			case 5: // 大宗用户查询
				if (FuncDb.isExistsFunc(515))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "6.大宗用户\n查询";
					gvi.imgid = R.drawable.yjls05;
					gvi.nums = 0;
				}
				break;
			case 6: //邮件资费试算
				if (FuncDb.isExistsFunc(508))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "7.邮件资费\n试算";
					gvi.imgid = R.drawable.yjls11;
					gvi.nums = 0;
				}
				break;
			case 7://邮件跟踪查询
				if (FuncDb.isExistsFunc(509))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "8.邮件跟踪\n查询";
					gvi.imgid = R.drawable.yjls12;
					gvi.nums = 0;
				}
				break;
				
			case 8: //客户对账管理
				if (FuncDb.isExistsFunc(510))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "9.客户对账\n管理";
					gvi.imgid = R.drawable.yjls13;
					gvi.nums = 0;
				}
				break;
			}
			
			if (gvi != null) {
				// Stores the slot index rather than the list position; once items are filtered
				// out, positions shift but slot indexes do not.
				gvi.id = i;//定义ID
				alist.add(gvi);
			}
		}

		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuGridAdapter.GridViewItem gvi = alist.get(position);

				// Cases use slot indexes, so each case must match the slot numbering of the build
				// loop above.
				switch (gvi.id) {
				case 0: // 邮件揽收
				{
					// Until the refresh thread writes today's date, this shows the downloading
					// message and returns before any Intent is built. The user stays on the menu
					// and can retry later.
					if (!Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						MessageDialog msg = new MessageDialog(YjlsFlwdActivity.this);
						msg.ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, DzyhlsNewActivity.class);
					startActivity(intent);
				}
					break;
				case 1:// 邮件查改
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjcgActivity.class);
					startActivity(intent);
				}
					break;
				case 2:// 查看缴款单
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, JkdxxckActivity.class);
					startActivity(intent);
				}
					break;
				case 3: // 分发交接
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, FfjjActivity.class);
					startActivity(intent);
				}
					break;
				case 4: // 邮政编码查询
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YzbmcxActivity.class);
					startActivity(intent);
				}
					break;
				case 5: {
					// 大宗用户查询
					if (!Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						MessageDialog msg = new MessageDialog(YjlsFlwdActivity.this);
						msg.ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, DzyhcxActivity.class);
					startActivity(intent);
				}
					break;
				case 6: // 邮件资费试算
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjzfcxActivity.class);
					startActivity(intent);
				}
					break;
				case 7: // 邮件跟踪查询
				{
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjgzcxActivity.class);
					startActivity(intent);
				}
					break;
				case 8: //客户对账管理
				{
					// Same date gate again, applied to customer reconciliation.
					if (!Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
						MessageDialog msg = new MessageDialog(YjlsFlwdActivity.this);
						msg.ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, KhdzglActivity.class);
					startActivity(intent);
				}
					break;
				}
			}
		});

		// 更新基础表
		if (!Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
			// Both table updates run off the UI thread, in order. The date is written only after
			// both return, so the three gated entries stay blocked until the refresh finishes. If
			// onCreate runs again before that write, another thread starts, because the date still
			// differs.
			new Thread() {
				@Override
				public void run() {
					// Passes the V_JGID and V_SFDM values from the shared property store as
					// arguments to the DzyhDb refresh.
					DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
					LsYwcpbDb.updateYjzlxx();
					Constant.mPubProperty.setYyxt("V_DATAUPDATE", StaticFuncs.getDateTime("yyyyMMdd"));
				}
			}.start();
		}
	}

	@Override
	protected boolean callbackScan(String msg) {
		// Ignores the scanned text and returns true.
		return true;
	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no extras on the launching intent, returns false without finishing or calling
			// super, so the event is left unconsumed.
			if (getIntent().getExtras() == null) {
				return false;
			}
			// Sends the launching intent back with RESULT_CANCELED before finishing, so a caller
			// that started this screen for a result receives a cancel.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}

		// Keys other than back fall through to the base class.
		return super.onKeyDown(keyCode, event);
	}
}
