/*
 * Shows a three-entry grid menu for customer reconciliation queries and opens a query screen for
 * the chosen entry, either by tapping a grid cell or by pressing the keys 1 to 3. Taps look up the
 * tapped item's id, while keys map straight to an entry, but both paths start the same activities
 * with the same extras. Entry 0 opens DzyhjfcxActivity with no extras, and entries 1 and 2 both
 * open DzyhqfcxActivity, differing only in the V_FLAG string ("QFXX" or "LSXX"). Back, from the
 * header button or the hardware key, finishes with RESULT_CANCELED and hands back the starting
 * intent.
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

public class KhdzglActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click="btnExitClick",id=R.id.head_left_btn)
	Button mExit;
	@ViewInject(id=R.id.gridview)
	GridView gridview;
	
	private MenuGridAdapter mMenuGridAdapter=null;
	/**
	 * Number of menu entries built in onCreate; only indexes 0 to 2 have a case, so raising this
	 * without adding a case adds no cell, because null items are skipped.
	 */
	private int mItemCount = 3;
	/**
	 * Backs the adapter and is read again in the click listener to turn a position into an item
	 * id, so its order must match the grid.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist=null;
	
	/**
	 * Ends the screen as cancelled and returns the same intent that started it.
	 */
	public void btnExitClick(View view) { 
		this.setResult(Activity.RESULT_CANCELED, getIntent());
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		mTopTitle.setText("客户对账管理");
		
		addActivity(this);

		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
		
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		// Builds one item per index; each item's id equals its index and its nums count is 0.
		for (int i = 0; i < mItemCount; i++) {
            MenuGridAdapter.GridViewItem item = null;
            switch (i) {
            case 0:
            	  item = new MenuGridAdapter.GridViewItem();
            	  item.id = i;
                  item.text = "1.缴款记录查询";
                  item.imgid = R.drawable.khdz_jkjlcx;
                  item.nums = 0;
                break;
            case 1:
 	              item = new MenuGridAdapter.GridViewItem();
	              item.id = i;
	              item.text = "2.欠费记录查询";
	              item.imgid = R.drawable.khdz_qfjlcx;
	              item.nums = 0;
                break;
            case 2:
	              item = new MenuGridAdapter.GridViewItem();
	              item.id = i;
	              item.text = "3.历史欠费记录查询";
	              item.imgid = R.drawable.khdz_lsqfjlcx;
	              item.nums = 0;
               break;
            }
            // Indexes without a matching case leave item null and are left out of the grid.
            if (item != null) {
                alist.add(item);
            }
        }
        mMenuGridAdapter = new MenuGridAdapter(KhdzglActivity.this, alist);
        gridview.setAdapter(mMenuGridAdapter);
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Switches on the stored id rather than the position; the two agree here because
                // ids equal insertion order.
                switch (alist.get(position).id) {
                case 0:{
                	//缴款记录查询
                	  Intent intent = new Intent();
                	  intent.setClass(KhdzglActivity.this, DzyhjfcxActivity.class);
	    			  startActivity(intent);
                }
                    break;
                case 1:{
                	 //欠费记录查询
                    Intent intent = new Intent();
                    // The V_FLAG extra is what lets the one target activity tell entry 1 apart
                    // from entry 2.
                    Bundle bundle = new Bundle();
    			    bundle.putString("V_FLAG", "QFXX");
    			    intent.putExtras(bundle);
                    intent.setClass(KhdzglActivity.this, DzyhqfcxActivity.class);
	    			startActivity(intent);
                }
                	
                    break;
                case 2:{
                	 //历史欠费记录查询
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
    			    bundle.putString("V_FLAG", "LSXX");
    			    intent.putExtras(bundle);
                  intent.setClass(KhdzglActivity.this, DzyhqfcxActivity.class);
	    			startActivity(intent);
                }
                	
                    break;
                  default:
                      break;
                  }
	    	
	    	}
        });
	}
	/**
	 * Keys 1 to 3 repeat the grid entries so the menu can be driven from a keypad, and returning
	 * true marks the key as consumed; any other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(Activity.RESULT_CANCELED, getIntent());
			this.finish();
			return true;
		}  
		// 缴款记录查询
		if (keyCode == KeyEvent.KEYCODE_1 ) {
			Intent intent = new Intent();
			intent.setClass(KhdzglActivity.this, DzyhjfcxActivity.class);
			startActivity(intent);
			return true;
		}
		// 欠费记录查询
		if (keyCode == KeyEvent.KEYCODE_2) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("V_FLAG", "QFXX");
			intent.putExtras(bundle);
			intent.setClass(KhdzglActivity.this, DzyhqfcxActivity.class);
			startActivity(intent);
			return true;
		}
		// 历史欠费记录查询
		if (keyCode == KeyEvent.KEYCODE_3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("V_FLAG", "LSXX");
			intent.putExtras(bundle);
			intent.setClass(KhdzglActivity.this, DzyhqfcxActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Scanned codes are not used on this menu; the method just returns true.
	 */
	@Override
	protected boolean callbackScan(String name) {
		return true;
	}
}
