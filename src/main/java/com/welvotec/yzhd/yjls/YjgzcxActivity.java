/*
 * Shows a grid menu with a single tracking-query entry and opens GjyjgzcxActivity when it is
 * tapped. Number keys give a second route: key 1 opens the same screen and key 2 opens
 * SdyjgzcxActivity, which has no grid cell. The header button closes with RESULT_CANCELED, while
 * the Back key closes with RESULT_OK.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class YjgzcxActivity  extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	private MenuGridAdapter mMenuGridAdapter = null;
	private int mItemCount = 2;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	public void btnExitClick(View v) {
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		mTopTitle.setText("邮件跟踪查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		addActivity(this);
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		MenuGridAdapter.GridViewItem item = null;
		// mItemCount is 2, but only i == 0 builds an item. For i == 1 the item stays null and is
		// skipped, so the grid shows one cell.
		for (int i = 0; i < mItemCount; i++) {
			item =null;
   			if (i == 0) {
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "1.给据邮件跟踪查询";
				item.imgid = R.drawable.yjls_gjyjgzcx;
				item.nums = 0;
			}
			if (item != null) {
				alist.add(item);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
 					int position, long id) {
				// The listener reads the id stored on the tapped item, and only id 0 starts a
				// screen, so a cell with any other id does nothing.
				int flg = alist.get(position).id;
				if (flg == 0) {
					Intent intent = new Intent();
					intent.setClass(YjgzcxActivity.this, GjyjgzcxActivity.class);
					YjgzcxActivity.this.startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_OK to the caller, unlike the header button, and is consumed by
			// returning true.
			setResult(Activity.RESULT_OK, getIntent());
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_1) {
			Intent intent = new Intent();
			intent.setClass(YjgzcxActivity.this, GjyjgzcxActivity.class);
			YjgzcxActivity.this.startActivity(intent);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_2) {
			Intent intent = new Intent();
			intent.setClass(YjgzcxActivity.this, SdyjgzcxActivity.class);
			YjgzcxActivity.this.startActivity(intent);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected boolean callbackScan(String result) {
		return true;
	}
}
