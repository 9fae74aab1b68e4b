/*
 * Menu for on-site mail collection: two grid entries, each with its loop index as id, open
 * DzyhlsActivity or SwyjlsActivity when tapped. Leaving with back finishes the screen with
 * RESULT_OK.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/** 
 * @ClassName: YjxclsActivity 
 * @Description: 邮件现场揽收菜单选择界面
 */
public class YjxclsActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * One grid entry is built for each index below this count, but only indices 0 and 1 have
	 * cases, so raising the count alone adds no entries.
	 */
	private int mItemCount = 2;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		mTopTitle.setText("邮件现场揽收");
		addActivity(this);
		
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		for (int i = 0; i < mItemCount; i++) 
		{
			MenuGridAdapter.GridViewItem gvi = null;
			switch (i) {
			case 0:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "营业邮件揽收";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			case 1:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "商务邮件揽收";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			default:
				break;
			};

			if (null != gvi) 
			{
				alist.add(gvi);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);

		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				// Chooses the target screen by the stored id, not the position; only ids 0 and 1
				// are handled, and any other id does nothing.
				int tabid = alist.get(position).id;

			    Intent intent;
				switch (tabid) {
				       case 0:
					         //营业邮件揽收
					          intent = new Intent();
					          intent.setClass(YjxclsActivity.this,DzyhlsActivity.class);
					          startActivity(intent);
					          
					      break;
				       case 1:
				    	      //商务邮件揽收
				    	       intent = new Intent();
				    	       intent.setClass(YjxclsActivity.this,SwyjlsActivity.class);
					           startActivity(intent);
				    	   break;	
				}
		    	   
			}

		});
	}
	
	/**
	 * Handles back on key release rather than key press, returns RESULT_OK where the other screens
	 * here return RESULT_CANCELED, and still passes the event on to the base class after
	 * finishing.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{  	    
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {  
	    	setResult(RESULT_OK, this.getIntent());  
	        finish();  
	    }  
	    return super.onKeyUp(keyCode, event);  
	}

}
