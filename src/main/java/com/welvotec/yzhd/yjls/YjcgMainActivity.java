/*
 * Shows a grid menu of four query entries and opens the matching screen when one is tapped.
 * onCreate builds the menu items by index, stores each index as the item's id and hands the list
 * to MenuGridAdapter. The click listener switches on that stored id, so a menu cell and its target
 * screen are linked only through it. The header back button and the hardware Back key both close
 * the screen with RESULT_CANCELED.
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
import com.welvotec.yzhd.ydzf.DsfzfcxActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class YjcgMainActivity  extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	private int mItemCount = 10;
	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	protected String[]   mTjbbid;
	protected String[]   mTjbbmc;  
	private String V_TJBBID = "";
	private String V_TJBBMC = "";

	public void btnExitClick(View v) {
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("邮件信息查改");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
      
		
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		MenuGridAdapter.GridViewItem item = null;
		// The loop runs mItemCount (10) times, but only indexes 0 to 3 build an item. The rest
		// leave item null and are skipped below, so the grid holds four cells.
		for (int i = 0; i < mItemCount; i++) {
            item =null;
			switch (i) {
			case 0:
				item = new MenuGridAdapter.GridViewItem();
				item.text = "1.邮件查改";
				item.imgid = R.drawable.yjls_yjcx;
				item.nums = 0;
				break;
			case 1:  
				item = new MenuGridAdapter.GridViewItem();
				item.text = "2.未结算邮件查询";
				item.imgid = R.drawable.yjls_yjgxcx;
				item.nums = 0;
				break;
			case 2:
				item = new MenuGridAdapter.GridViewItem();
				item.text = "3.第三方支付信息查询";
				item.imgid = R.drawable.zbjjcx;
				item.nums = 0;
				
				break;
			case 3:
				item = new MenuGridAdapter.GridViewItem();
				item.text = "4.电子发票信息查询";
				item.imgid = R.drawable.bk_4;
				item.nums = 0;
				
				break;
			default:
				break;
			}
			if (item != null) {
				// The loop index becomes the item id that the click listener switches on, so a new
				// case here needs a matching case there.
				item.id = i;
				alist.add(item);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position in alist, but the item's stored id, not the
				// position, picks which screen to start.
				switch (alist.get(arg2).id) {
				case 0:
					Intent intent = new Intent(YjcgMainActivity.this,YjcgActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(YjcgMainActivity.this,WjsddcxActivity.class);
					startActivity(intent);
					break;
			    case 2:
					intent = new Intent(YjcgMainActivity.this,DsfzfcxActivity.class);
					startActivity(intent);
					break;
			    case 3:
					intent = new Intent(YjcgMainActivity.this,DzfpcxActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				
			}

		});
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the superclass never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		} else
		return super.onKeyDown(keyCode, event);

	}
	@Override
	protected boolean callbackScan(String result) {
		return true;
	}

	
	
}
