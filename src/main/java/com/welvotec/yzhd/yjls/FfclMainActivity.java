/*
 * Shows a grid menu of nine numbered entries and opens a different activity for each entry that is
 * tapped. onCreate builds the item list, stores each item's loop index as its id, hands the list
 * to MenuGridAdapter and installs a click listener that switches on that id to pick the target
 * activity. The header's left button and the back key both finish with RESULT_CANCELED and the
 * intent that started this activity. Scan codes passed to callbackScan are accepted without being
 * read.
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

public class FfclMainActivity extends BaseActivity {

	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/**
	 * The loop in onCreate runs ten indices, but only 0 to 8 build an item. Index 9 falls to
	 * default, stays null and is skipped, so the grid holds nine entries.
	 */
	private int mItemCount = 10;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Shared with the click listener, which looks up the tapped position in this list to find the
	 * item's id.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	public void btnExitClick(View view) {
		// RESULT_CANCELED is the same result the back key returns.
		this.setResult(RESULT_CANCELED, getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);

		mTopTitle.setText("封发处理");
		// The header button is shown as a back arrow; the ViewInject binding above sends its
		// clicks to btnExitClick.
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));

		alist = new ArrayList<MenuGridAdapter.GridViewItem>();

		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem obj = null;
			switch (i) {
			case 0:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "1.分拣封发";
				obj.imgid = R.drawable.yjls_fzfjff;
				obj.nums = 0;
				break;

			case 1:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "2.总包撤封";
				obj.imgid = R.drawable.icon_jkjs;
				obj.nums = 0;
				break;

			case 2:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "3.趟车出口";
				obj.imgid = R.drawable.icon_tcjj;
				obj.nums = 0;
				break;

			case 3:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "4.散件交接";
				obj.imgid = R.drawable.yjls_xcls;
				obj.nums = 0;
				break;

			case 4:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "5.总包交接";
				obj.imgid = R.drawable.zbjj;
				obj.nums = 0;
				break;

			case 5:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "6.已封发邮件查询";
				obj.imgid = R.drawable.yjls_yjcx;
				obj.nums = 0;
				break;

			case 6:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "7.已交接邮件查询";
				obj.imgid = R.drawable.yjls_yjgxcx;
				obj.nums = 0;
				break;

			case 7:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "8.已交接总包查询";
				obj.imgid = R.drawable.zbjjcx;
				obj.nums = 0;
				break;
			case 8:
				obj = new MenuGridAdapter.GridViewItem();
				obj.text = "9.已出口总包查询";
				obj.imgid = R.drawable.bk_4;
				obj.nums = 0;
				break;

			default:
				break;
			}

			// Null items are dropped. The id keeps the loop index, so routing still works if a
			// skipped index makes list positions and ids differ; today positions 0 to 8 carry ids
			// 0 to 8.
			if (obj != null) {
				obj.id = i;
				alist.add(obj);
			}
		}

		// The adapter receives the same list the listener reads, so grid positions match alist
		// indices.
		mMenuGridAdapter = new MenuGridAdapter(FfclMainActivity.this, alist);
		// set grid view adapter
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Routes by the stored id rather than the raw position. Ids 0 to 8 map one-to-one
				// to the labels set above, and any other id starts nothing.
				switch (alist.get(position).id) {
				case 0: // 分拣封发
				{
					Intent intent = new Intent();
					intent.setClass(FfclMainActivity.this, GkffActivity.class);
					FfclMainActivity.this.startActivity(intent);
				}
					break;

				case 1: // 总包撤封
				{
					Intent intent = new Intent();
					intent.setClass(FfclMainActivity.this, ZbcfActivity.class);
					FfclMainActivity.this.startActivity(intent);
				}
					break;

				case 2: // 趟车出口
				{
					Intent intent = new Intent();
					intent.setClass(FfclMainActivity.this, TcckActivity.class);
					FfclMainActivity.this.startActivity(intent);
				}
					break;

				case 3: // 散件交接
					Intent intent3 = new Intent(FfclMainActivity.this,FfjjActivity.class);
					FfclMainActivity.this.startActivity(intent3);
					break;

				case 4:  // 总包交接
					Intent intent5= new Intent(FfclMainActivity.this,ZbjjActivity.class);
					FfclMainActivity.this.startActivity(intent5);
					break;
				case 5: // 已封发邮件查询
					Intent intent6= new Intent(FfclMainActivity.this,YffyjcxActivity.class);
					FfclMainActivity.this.startActivity(intent6);
					break;
				case 6: // 已交接邮件查询
					Intent intent7= new Intent(FfclMainActivity.this,YjjyjcxActivity.class);
					FfclMainActivity.this.startActivity(intent7);
					break;

				case 7: // 已交接总包查询
					Intent intent8= new Intent(FfclMainActivity.this,YjjzbcxActivity.class);
					FfclMainActivity.this.startActivity(intent8);
					break;
				case 8: // 已出口总包查询
					Intent intent9= new Intent(FfclMainActivity.this,YffldcxActivity.class);
					FfclMainActivity.this.startActivity(intent9);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the activity ends with the same cancelled result as the header
		// button. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, getIntent());

			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String retcode) {
		// Returns true for every scan without reading retcode, so a scan on this menu screen
		// triggers nothing.
		return true;
	}
}
