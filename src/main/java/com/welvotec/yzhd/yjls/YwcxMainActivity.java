/*
 * Shows a grid menu of query screens and opens the one tapped. onCreate builds the menu items from
 * a loop index, the grid adapter shows them, and the click listener maps each item's stored id
 * back to a screen. The back key and the header button both close the screen with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdJdsxcxActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdJxjwpcxActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdTdcxActivity;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class YwcxMainActivity extends BaseActivity {

	/** 标题名称 **/
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/** 退出 **/
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/** 菜单项数量 **/
	private int mItemCount = 10;
	/** 菜单对应的适配器 **/
	private MenuGridAdapter mMenuGridAdapter = null;

	/**
	 * Menu items in grid order; the click handler looks up the tapped position here to get the
	 * item's id.
	 */
	ArrayList<GridViewItem> alist = null;

	/**
	 * Header back button, named in the ViewInject click attribute; it ends the screen the same way
	 * as the back key.
	 */
	public void btnExitClick(View v) {
		this.setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("业务查询");
		Drawable left_drawable = getResources().getDrawable(
				R.drawable.arrow_left);
		/** 返回 **/
		mExit.setBackgroundDrawable(left_drawable);
		alist = new ArrayList<GridViewItem>();
		// Indices 4, 8 and 9 have no case and give no item, so the loop over ten indices yields
		// seven items.
		for (int i = 0; i < mItemCount; i++) {
			GridViewItem item = null;
			switch (i) {
			case 0:
				item = new GridViewItem();
				item.text = "1." + "通达情况查询";
				item.imgid = R.drawable.bk_4;
				item.nums = 0;
				break;
			case 1:
				item = new GridViewItem();
				item.text = "2." + "寄达时限查询";
				item.imgid = R.drawable.yjls_yjcx;
				item.nums = 0;
				break;
			case 2:
				item = new GridViewItem();
				item.text = "3." + "禁限寄查询";
				item.imgid = R.drawable.qt_3;
				item.nums = 0;
				break;
			case 3:
				item = new GridViewItem();
				item.text = "4." + "邮政编码\n查询";
				item.imgid = R.drawable.yjls_yzbmcx;
				item.nums = 0;
				break;
			case 5:
				item = new GridViewItem();
				item.text = "5." + "邮件资费\n试算";
				item.imgid = R.drawable.yjls_yjzfss;
				item.nums = 0;
				break;
			case 6:
				item = new GridViewItem();
				item.text = "6." + "邮件跟踪\n查询";
				item.imgid = R.drawable.yjls_yjgxcx;
				item.nums = 0;
				break;
			case 7:
				item = new GridViewItem();
				item.text =  "7."+ "标准特快承诺时限查询";
				item.imgid = R.drawable.ic_fast_limit;
				item.nums = 0;
				break;
			default:
				break;
			}
			// id keeps the loop index, not the grid position, and after the skipped index 4 the
			// two differ, e.g. the item at position 4 has id 5 and opens YjzfcxActivity.
			if (item != null) {
				item.id = i;
				alist.add(item);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches on the stored id, so each case number must match the case that built
				// the item in the loop above.
				switch (alist.get(position).id) {
				case 0:
					Intent intent0 = new Intent();
					intent0.setClass(YwcxMainActivity.this,
							KbwdTdcxActivity.class);
					startActivity(intent0);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(YwcxMainActivity.this,
							KbwdJdsxcxActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(YwcxMainActivity.this,
							KbwdJxjwpcxActivity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(YwcxMainActivity.this,
							YzbmcxActivity.class);
					startActivity(intent3);
					break;
				case 5:
					Intent intent5 = new Intent();
					intent5.setClass(YwcxMainActivity.this,
							YjzfcxActivity.class);
					startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(); 
					intent6.setClass(YwcxMainActivity.this,
							YjgzcxActivity.class);
					startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(); 
					intent7.setClass(YwcxMainActivity.this,FastLimitQueryActivity.class);
					startActivity(intent7);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Ignores the scanned command and returns true.
	 */
	@Override
	protected boolean  callbackScan(String cmd){
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按下后退键推出当前页面
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			// Consumes the back key after closing with RESULT_CANCELED, the same as btnExitClick.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
