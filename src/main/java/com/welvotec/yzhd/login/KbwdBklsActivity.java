/*
 * Builds the periodical-collection menu grid and opens the matching screen when a cell is tapped.
 * onCreate fills alist with five fixed entries, plus a sixth only when FuncDb.isExistsFunc(301)
 * holds, and tags each entry with an id. The same list backs the MenuGridAdapter and is read again
 * in the click listener, which picks the target activity from the tapped entry's id. The key
 * handlers return false without reaching the superclass.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.kbwdbkls.BkddcxActivity;
import com.welvotec.yzhd.kbwdbkls.BkdhActivity;
import com.welvotec.yzhd.kbwdbkls.DbrxxActivity;
import com.welvotec.yzhd.kbwdbkls.GztdActivity;
import com.welvotec.yzhd.kbwdbkls.KbwdJkdcxActivity;
import com.welvotec.yzhd.kbwdbkls.XdxxActivity;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * 报刊揽收菜单
 */
public class KbwdBklsActivity extends BaseActivity {

	/** 菜单项 */
	@ViewInject(id = R.id.gridview)
	GridView gridview;

	/** 标题 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	/** 网格适配器 */
	private MenuGridAdapter mMenuGridAdapter = null;
	
	/** 主界面菜单显示个数 */
	private int mItemCount = 12;
	
	private int	showFlag=0;
	
	/** 菜单项 */
	private ArrayList<GridViewItem> alist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_gridview);
		mTopTitle.setText("报刊揽收");
		// 将该Activity 添加到Activity集合中
		addActivity(this);
		
		alist = new ArrayList<GridViewItem>();
		
		// Slots 6 to 11 reach default and stay null, so at most six entries are built even though
		// mItemCount is 12.
		for (int i = 0; i < mItemCount; i++) {
			GridViewItem item = null;
			//菜单项
			switch (i) {
			case 0:
				item = new GridViewItem();
				// The click handler switches on this id, so each entry's id must match its case
				// there.
				item.id=0;
				item.text = "订单录入";
				item.imgid=R.drawable.bk_1;
				item.nums = 0;
				break;
			case 1:
				item = new GridViewItem();
				item.text = "续订单录入";
				item.imgid=R.drawable.bk_2;
				item.nums = 0;
				item.id=1;
				break;

			case 2:
				item = new GridViewItem();
				item.text = "订单查询";
				item.id=2;
				item.imgid=R.drawable.bk_4;
				item.nums = 0;
				break;
			case 3:
				item = new GridViewItem();
				item.id=3;
				item.text = "缴款单查询";
				item.imgid=R.drawable.bk_9;
				item.nums = 0;
				break;
			case 4:
				item = new GridViewItem();
				item.id=4;
				item.text = "报刊目录查询";
				item.imgid=R.drawable.bk_10;
				item.nums = 0;
				break;
			case 5:
				// 仅在具备该功能权限时显示
				if(FuncDb.isExistsFunc(301)) {
					item = new GridViewItem();
					item.id=5;
					item.text = "改址退订";
					item.imgid=R.drawable.bk_11;
					item.nums = 0;
				}
				break;
			default:
				break;
			}
			
			// Null slots are dropped, so the list's order follows the slot order with any gaps
			// closed.
			if(item != null) {
				alist.add(item);
			}
		}
		
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent ;
				// The handler looks the entry up in alist and dispatches on its id, not on
				// position, so each cell still opens the right screen when an earlier entry is
				// filtered out.
				MenuGridAdapter.GridViewItem viewItem = alist.get(position);
				switch(viewItem.id){
				case 0://订单录入
					intent=new Intent();					
					intent.setClass(KbwdBklsActivity.this, DbrxxActivity.class);
					Bundle bundle = new Bundle();
					// Order entry puts V_FLAG as an int constant, while the catalogue query below
					// puts V_FLAG as the String "1". A reader using the other Bundle getter gets
					// the default value instead.
					bundle.putInt("V_FLAG", Constant.BKLS_DYXX);
					intent.putExtras(bundle);
					startActivity(intent);	
					break;
				case 1://续订录入
					intent=new Intent();
					intent.setClass(KbwdBklsActivity.this, XdxxActivity.class);
					startActivity(intent);
					break;
				case 2://订单查询
					intent=new Intent();
					intent.setClass(KbwdBklsActivity.this, BkddcxActivity.class);
					startActivity(intent);
					break;
				case 3://缴款单查询
					intent=new Intent();
					intent.setClass(KbwdBklsActivity.this, KbwdJkdcxActivity.class);
					startActivity(intent);
					break;
				case 4://报刊目录查询
					intent=new Intent();
					
					Bundle bunlde =new Bundle();
					bunlde.putString("V_FLAG", "1");
					intent.putExtras(bunlde);
					
					intent.setClass(KbwdBklsActivity.this, BkdhActivity.class);
					startActivity(intent);
					break;
				case 5://改址退订
					intent=new Intent();
					intent.setClass(KbwdBklsActivity.this, GztdActivity.class);
					startActivity(intent);
					break;
				}

			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Returns false without calling the superclass, so the Activity's own key-down handling is
	 * skipped and the event counts as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Key-up is handled the same way: the superclass handling never runs and false is returned.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
