/*
 * Main menu for mail posting: it builds a grid of menu entries and opens the screen matching the
 * tapped one. Each entry carries its loop index as id, and the click handler switches on that id
 * rather than on the grid position.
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

public class YjsjMainActivity extends BaseActivity {
	
	@ViewInject(id=R.id.gridview)
	GridView gridview;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click="btnExitClick",id = R.id.head_left_btn)
	Button mExit;
	protected String[] mTjbbid,mTjbbmc;
	/**
	 * The loop runs this many times, but only indices 0 and 1 create entries; the rest leave gvi
	 * null and are skipped, so the grid holds two entries.
	 */
	private int mItemCount = 10;

	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	private String V_TJBBID = "";
	private String V_TJBBMC = "";
	public void btnExitClick(View view){
    	setResult(RESULT_CANCELED,this.getIntent());
    	finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		this.addActivity(this);

		mTopTitle.setText("邮件收寄");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));

		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch (i) {
			case 0:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "1.零星收寄";
				gvi.imgid = R.drawable.yjls_yjcx;
				gvi.nums = 0;
				break;
			case 1:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "2.自提收寄";
				gvi.imgid = R.drawable.yjls_yjgxcx;
				gvi.nums = 0;
				break;
			default:
				break;
			};

			if (null != gvi) {
				// The index is stored as the id so the click switch maps each entry to its screen
				// even when other indices are skipped.
				gvi.id = i;
				alist.add(gvi);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);

		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Reads the id from alist at the tapped position; positions match list indices
				// because the adapter was built from alist.
				int tabid = alist.get(position).id;

				Intent intent = null;

				switch (tabid) {
				case 0:
					intent = new Intent(YjsjMainActivity.this,DzyhlsNewActivity.class);
					startActivity(intent);
					break;
				case 1:
	                 intent = new Intent(YjsjMainActivity.this,ZtsjActivity.class);
	                 startActivity(intent);
	                 break;
				}
			}

		});

	}

	@Override
	protected boolean callbackScan(String barcode) {
		// Returns true for every scanned barcode without acting on it.
		return true;
	}

	
	public boolean onKeyDown(int keyCode,KeyEvent event){//点击返回按钮时，关闭当前界面
		// Back is consumed and finishes with RESULT_CANCELED, the same result as the header
		// button.
		if (keyCode==KeyEvent.KEYCODE_BACK){  
			setResult(RESULT_CANCELED,this.getIntent());
			finish();  
			return true;  
		}else{  
			return super.onKeyDown(keyCode,event);  
		}  
	}
}
