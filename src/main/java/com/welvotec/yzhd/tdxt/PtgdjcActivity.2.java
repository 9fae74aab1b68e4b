/*
 * Shows a grid menu of mail-check screens and opens the one chosen. onCreate builds items for
 * indices 0 to 3 and gives each its index as id. Index 2 has no case, and index 3 is added only
 * when the V_SFDM property equals Constant.V_XZGLSFDM, so the grid holds two or three items.
 * Clicks look the item up by grid position and dispatch on its id, because positions stop matching
 * indices once an index is skipped.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class PtgdjcActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.gridview)
	GridView gridview;

	private MenuGridAdapter mMenuGridAdapter = null;

	/**
	 * Loop bound over menu indices, not the number of items shown.
	 */
	private int mItemCount = 4; // 列表中最多显示的数量

	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.layout_gridview);
		mTopTitle.setText("邮件跟段检查");
		addActivity(this);

		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		MenuGridAdapter.GridViewItem gvi;
		for (int i = 0; i < mItemCount; i++) {
			gvi = null;
			switch (i) {
			case 0:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "平函邮件跟段检查";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			case 1:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "给据邮件跟段检查";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			case 3:
				// Holds only when V_SFDM matches the constant; otherwise gvi stays null and
				// nothing is added.
				if (Constant.mPubProperty.getTdxt("V_SFDM").equals(
						Constant.V_XZGLSFDM)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.id = i;
					gvi.text = "接转点检查";
					gvi.imgid = R.drawable.bk007;
					gvi.nums = 0;
				}
				break;
			}
			if (gvi != null)
				alist.add(gvi);
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		// 设置GridView的点击监听
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the position in alist, while gvi.id carries the original index.
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				switch (gvi.id) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(PtgdjcActivity.this, PhyjActivity.class);
					startActivity(intent);
					break;
				case 1:
					// 给据邮件跟段检查 参数C_GJYJJCBZ=2
					Intent intent1 = new Intent();
					Bundle bundle = new Bundle();
					// The check flag is passed as a string extra, and this screen is started for a
					// result with request code 0.
					bundle.putString("C_GJYJJCBZ", "2");
					intent1.setClass(PtgdjcActivity.this, GjyjActivity.class);
					intent1.putExtras(bundle);
					startActivityForResult(intent1, 0);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(PtgdjcActivity.this, PhyjActivity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(PtgdjcActivity.this, JzdjcActivity.class);
					startActivity(intent3);
					break;
				}
			}
		});
	}

	/**
	 * 对于页面一般的返回操作方法处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets result -1 and finishes, and the event still goes on to the base class.
			this.setResult(-1, this.getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
