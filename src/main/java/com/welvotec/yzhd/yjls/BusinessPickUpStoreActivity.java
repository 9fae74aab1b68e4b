/*
 * Shows the pickup menu as a seven-entry grid and opens the matching screen for a tapped entry.
 * onCreate builds one GridViewItem per index from 0 to mItemCount - 1, stores the index in its id
 * field and hands the list to MenuGridAdapter. The click listener switches on that id, not on the
 * grid position. Leaving through the header button or the back key sets RESULT_CANCELED with the
 * launching intent and finishes.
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

public class BusinessPickUpStoreActivity extends BaseActivity {

	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	/**
	 * Number of indices the build loop visits; an index without a case leaves m null and is
	 * skipped, so raising this alone adds no entries.
	 */
	private int mItemCount = 7;
	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	
	
	/**
	 * 功能说明：退出按钮回调函数
	 * @param v
	 */
	public void btnExitClick(View v) {
		// Hands the launching intent back to the caller with RESULT_CANCELED before closing.
		this.setResult(RESULT_CANCELED, getIntent());
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		this.addActivity(this);
		mTopTitle.setText("营业自提");
		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		for (int i=0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem m = null;
			switch (i) {
			case 0:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "1.邮件接收";
				m.imgid = R.drawable.ic_mail_receive;
				m.nums = 0;
				break;
				case 1:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "2.批量接收";
				m.imgid = R.drawable.ic_batch_receive;
				m.nums = 0;
				break;
			case 2:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "3.邮件预告";
				m.imgid = R.drawable.ic_mail_preview;
				m.nums = 0;
				break;
			case 3:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "4.取件销号";
				m.imgid = R.drawable.ic_pick_mail;
				m.nums = 0;
				break;
			case 4:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "5.邮件查改";
				m.imgid = R.drawable.ic_mail_update;
				m.nums = 0;
				break;
			case 5:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "6.退回登记";
				m.imgid = R.drawable.ic_return_mail;
				m.nums = 0;
				break;
			case 6:
				m = new MenuGridAdapter.GridViewItem();
				m.text = "7.日终统计";
				m.imgid = R.drawable.ic_day_statistic;
				m.nums = 0;
				break;
			default:
				break;
			}
			// Each item's id is its case index, which the click switch uses to choose the screen.
			if (m != null) {
				m.id = i;
				alist.add(m);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the tapped item's id, so the mapping holds even if entries were
				// skipped; an id without a case starts nothing.
				switch (alist.get(position).id) {
				/* 邮件接收 */
				case 0:
					startActivity(new Intent(BusinessPickUpStoreActivity.this, RecvEMailActivity.class));break;
				/* 批量接收 */
				case 1:
					 startActivity(new Intent(BusinessPickUpStoreActivity.this, BatchReceiveMailActivity.class)); break;
				/* 邮件预告 */
				case 2:
					 startActivity(new Intent(BusinessPickUpStoreActivity.this, MailNoticeActivity.class)); break;
				/* 取件销号 */
				case 3:
					 startActivity(new Intent(BusinessPickUpStoreActivity.this, PickUpAndLoginOutMailActivity.class)); break;
				/* 邮件查改 */
				case 4:
					  startActivity(new Intent(BusinessPickUpStoreActivity.this, MailQueryUpdateActivity.class));break;
				/* 退回登记 */
				case 5:
					 startActivity(new Intent(BusinessPickUpStoreActivity.this, MailReturnRegisterActivity.class)); break;
				/* 日终统计 */
				case 6:
					 startActivity(new Intent(BusinessPickUpStoreActivity.this, DayStatisticActivity.class));break;
				}
			}
		});
	}
	/**
	 * 功能描述：点击手机返回按钮回调函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as btnExitClick and reports the key as handled; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String value) {
		return true;
	}
}
