/*
 * Shows the supplementary-entry menu as a grid of two items: one opens YwblActivity to add an
 * entry and the other opens YwblcxActivity to query entries. The item list is built once in
 * onCreate, and the grid click handler reads the clicked item's stored id to choose which screen
 * to start.
 */
package com.welvotec.yzhd.yjls;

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

public class YwblMainActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/**
	 * Upper bound of the menu-building loop; only indexes 0 and 1 create items, so the other
	 * indexes add nothing.
	 */
	private int mItemCount =10;
	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	
	protected String[] mTjbbid;
	protected String[] mTjbbmc;
	private String V_TJBBID = "";
	private String V_TJBBMC = "";

	public void btnExitClick(View v) {
		setResult(RESULT_CANCELED, getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		this.addActivity(this);
		
		mTopTitle.setText("业务补录");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));

		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem item = null;
			switch (i) {
			case 0:
				item = new MenuGridAdapter.GridViewItem();
				item.text = "1.新增";
				item.imgid = R.drawable.yjls_ksls;
				item.nums = 0;
				break;

			case 1:
				item = new MenuGridAdapter.GridViewItem();
				item.text = "2.查询";
				item.imgid = R.drawable.yjls_yjgxcx;
				item.nums = 0;
				break;
			}
			// item.id keeps the loop index, which ties the click handler's switch to the case that
			// built the item.
			if (item != null) {
				item.id = i;
				alist.add(item);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> teView, View view,
					int position, long id) {
				// Looks the item up by grid position, then switches on its stored id rather than
				// on the position.
				MenuGridAdapter.GridViewItem item = alist.get(position);
				switch (item.id) {
				
				case 0:
					//新增
					Intent intent = new Intent(YwblMainActivity.this,YwblActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(YwblMainActivity.this,YwblcxActivity.class);
					startActivity(intent1);
					break;
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Returns RESULT_CANCELED and closes, as the exit button does.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	protected boolean callbackScan(String barcode) {
		return true;
	}
}
