/*
 * Builds a grid menu of up to nine mail-collection functions and opens the matching screen when a
 * cell is tapped. onCreate adds an item for a slot only if FuncDb reports that slot's function
 * code, and stores the slot index in the item's id so the click handler can map a grid position
 * back to a screen when some slots are missing. The first, sixth and ninth entries refuse to open,
 * showing an error dialog, until the shared V_DATAUPDATE property equals today's date in yyyyMMdd
 * form. If the stamp is stale when the screen is created, a background thread refreshes data
 * through DzyhDb and LsYwcpbDb and then writes today's date into V_DATAUPDATE.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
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

public class YjlsFlwdActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/**
	 * Number of slots the build loop visits; it must match the switch cases 0 to 8, since any slot
	 * without a case yields no item.
	 */
	private int mItemCount = 9;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Holds only the visible items, in slot order; the click handler indexes it by grid position.
	 */
	ArrayList<GridViewItem> alist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("邮件揽收");

		alist = new ArrayList<GridViewItem>();

		// Each slot is checked on its own, so skipped slots leave no gap in alist and later items
		// move up.
		for (int i = 0; i < mItemCount; ++i) {
			GridViewItem gvi = null;

			switch (i) {
			case 0:// 1.邮件揽收
				if (FuncDb.isExistsFunc(501)) {
					gvi = new GridViewItem();
					gvi.text = "1.邮件揽收";
					gvi.imgid = R.drawable.yjls01;
					gvi.nums = 0;
				}
				break;
			case 1:// 2.邮件查改
				if (FuncDb.isExistsFunc(502)) {
					gvi = new GridViewItem();
					gvi.text = "2.邮件查改";
					gvi.imgid = R.drawable.yjls02;
					gvi.nums = 0;
				}
				break;
			case 2:// 3.查看缴款单
				if (FuncDb.isExistsFunc(503)) {
					gvi = new GridViewItem();
					gvi.text = "3.查看缴款\n单";
					gvi.imgid = R.drawable.yjls03;
					gvi.nums = 0;
				}
				break;
			case 3:// 4.分发交接
				// Slots 3 and 4 are both gated by function code 516, so they appear or disappear
				// together.
				if (FuncDb.isExistsFunc(516)) {
					gvi = new GridViewItem();
					gvi.text = "4.分发交接";
					gvi.imgid = R.drawable.yjls14;
					gvi.nums = 0;
				}
				break;
			case 4:// 5.邮政编码查询
				if (FuncDb.isExistsFunc(516)) {
					gvi = new GridViewItem();
					gvi.text = "5.邮政编码\n查询";
					gvi.imgid = R.drawable.yjls04;
					gvi.nums = 0;
				}
				break;
			case 5:// 6.大宗用户查询
				if (FuncDb.isExistsFunc(515)) {
					gvi = new GridViewItem();
					gvi.text = "6.大宗用户\n查询";
					gvi.imgid = R.drawable.yjls05;
					gvi.nums = 0;
				}
				break;
			case 6:// 7.邮件资费试算
				if (FuncDb.isExistsFunc(508)) {
					gvi = new GridViewItem();
					gvi.text = "7.邮件资费\n试算";
					gvi.imgid = R.drawable.yjls11;
					gvi.nums = 0;
				}
				break;
			case 7:// 8.邮件跟踪查询
				if (FuncDb.isExistsFunc(509)) {
					gvi = new GridViewItem();
					gvi.text = "8.邮件跟踪\n查询";
					gvi.imgid = R.drawable.yjls12;
					gvi.nums = 0;
				}
				break;
			case 8:// 9.客户对账管理
				if (FuncDb.isExistsFunc(510)) {
					gvi = new GridViewItem();
					gvi.text = "9.客户对账\n管理";
					gvi.imgid = R.drawable.yjls13;
					gvi.nums = 0;
				}
				break;
			}

			// Storing the slot index rather than the list position keeps the click mapping right.
			// For example, if code 502 is absent, position 1 holds slot 2 with id 2, and a tap
			// there opens JkdxxckActivity.
			if (gvi != null) {
				gvi.id = i;
				alist.add(gvi);
			}
		}

		mMenuGridAdapter = new MenuGridAdapter(YjlsFlwdActivity.this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts visible cells, so it indexes alist, and the stored slot id picks
				// the screen.
				GridViewItem gvi = alist.get(position);
				Intent intent;
				switch (gvi.id) {
				case 0:// 1.邮件揽收
					// A stamp from an earlier day means the background refresh has not finished,
					// so the dialog is shown and break leaves without starting the screen.
					if (Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(
							StaticFuncs.getDateTime("yyyyMMdd")) == false) {
						new MessageDialog(YjlsFlwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						break;
					}

					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, DzyhlsNewActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 1:// 2.邮件查改
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjcgActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 2:// 3.查看缴款单
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, JkdxxckActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 3:// 4.分发交接
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, FfjjActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 4:// 5.邮政编码查询
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YzbmcxActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 5:// 6.大宗用户查询
					if (Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(
							StaticFuncs.getDateTime("yyyyMMdd")) == false) {
						new MessageDialog(YjlsFlwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						break;
					}

					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, DzyhcxActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 6:// 7.邮件资费试算
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjzfcxActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 7:// 8.邮件跟踪查询
					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, YjgzcxActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				case 8:// 9.客户对账管理
					if (Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(
							StaticFuncs.getDateTime("yyyyMMdd")) == false) {
						new MessageDialog(YjlsFlwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						break;
					}

					intent = new Intent();
					intent.setClass(YjlsFlwdActivity.this, KhdzglActivity.class);
					YjlsFlwdActivity.this.startActivity(intent);
					break;
				}
			}
		});

		// The refresh runs off the UI thread and onCreate does not wait for it; until it
		// completes, the gated entries keep showing the waiting dialog.
		if (Constant.mPubProperty.getYyxt("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd")) == false) {
			new Thread() {
				@Override
				public void run() {
					DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
					LsYwcpbDb.updateYjzlxx();
					// The date is written only after both updates return, so the gated entries
					// unlock only once both have run.
					Constant.mPubProperty.setYyxt("V_DATAUPDATE", StaticFuncs.getDateTime("yyyyMMdd"));
				}
			}.start();
		}
	}

	/**
	 * @说明 回调函数,由子类重写此函数
	 * 
	 * @param barcode
	 *            扫描条码
	 * @return true
	 */
	@Override
	protected boolean callbackScan(String barcode) {
		// Scanned barcodes are ignored on this menu, and true is returned for every barcode.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back with launch extras reports RESULT_CANCELED with the launching intent, finishes, and
		// returns true to consume the key. Back without extras returns false without calling
		// super, reporting the key as not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getIntent().getExtras() != null) {
				this.setResult(RESULT_CANCELED, getIntent());
				this.finish();
			} else {
				result = false;
			}
		} else {
			// Every key other than back gets the base class's handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
