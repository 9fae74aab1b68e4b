/*
 * Builds a grid menu of up to nine entries, each shown only when FuncDb.isExistsFunc reports its
 * function code, and attaches it to the injected GridView. onCreate walks the slots in fixed order
 * and collects the entries whose code is present into a list. It then hands that list to a
 * MenuGridAdapter. Key-down and key-up events go straight to the superclass handling.
 */
package com.welvotec.yzhd.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * 便民缴费菜单，按功能权限显示各项
 */
public class DzswActivity extends BaseActivity {

	/** 菜单项 */
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/** 标题 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	/** 网格适配器 */
	private MenuGridAdapter mMenuGridAdapter = null;
	
	/** 主界面菜单显示个数 */
	private int mItemCount = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_gridview);	
		// 将该Activity 添加到Activity集合中
		addActivity(this);	
		
		mTopTitle.setText("报刊揽收");
		ArrayList<GridViewItem> list = new ArrayList<GridViewItem>();		
		
		// Slot i checks function code 401 + i, so slot 0 checks 401 and slot 8 checks 409. A slot
		// number with no case falls to default and adds nothing, so raising mItemCount alone adds
		// no entries.
		for (int i = 0; i < mItemCount; i++) {
			GridViewItem item = null;
			//菜单项
			switch (i) {
			case 0:
				if(FuncDb.isExistsFunc(401)) {
					// Every entry shares the icon bk007 and starts with a count of 0; only the
					// label differs between slots.
					item = new GridViewItem();
					item.text = "用户押款";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 1:
				if(FuncDb.isExistsFunc(402)) {
					item = new GridViewItem();
					item.text = "便民手机充值";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 2:
				if(FuncDb.isExistsFunc(403)) {
					item = new GridViewItem();
					item.text = "便民电力充值";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 3:
				if(FuncDb.isExistsFunc(404)) {
					item = new GridViewItem();
					item.text = "交易列表查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 4:
				if(FuncDb.isExistsFunc(405)) {
					item = new GridViewItem();
					item.text = "末笔交易查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 5:
				if(FuncDb.isExistsFunc(406)) {
					item = new GridViewItem();
					item.text = "扣款明细查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 6:
				if(FuncDb.isExistsFunc(407)) {
					item = new GridViewItem();
					item.text = "每日扣款明细查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 7:
				if(FuncDb.isExistsFunc(408)) {
					item = new GridViewItem();
					item.text = "押款日志查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			case 8:
				if(FuncDb.isExistsFunc(409)) {
					item = new GridViewItem();
					item.text = "押款明细查询";
					item.imgid=R.drawable.bk007;
					item.nums = 0;
				}
				break;
			default:
				break;
			}
			
			// A slot whose code is missing leaves item null and is skipped, so later entries move
			// up. For example, with only 402 and 405 present the grid shows two cells, at
			// positions 0 and 1.
			if(item != null) {
				list.add(item);
			}
		}
		
		// The adapter gets the filtered list, so grid positions index into that list, not into
		// slot numbers.
		mMenuGridAdapter = new MenuGridAdapter(this, list);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Passes key-down to the superclass so the Activity's own handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Key-up likewise goes to the superclass handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
