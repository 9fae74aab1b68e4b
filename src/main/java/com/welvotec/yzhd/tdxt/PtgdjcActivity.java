/*
 * Builds a grid menu of mail tracking check screens and opens the matching screen when an entry is
 * tapped. Entries 0 and 1 are always added, entry 3 only when V_SFDM equals Constant.V_XZGLSFDM,
 * and index 2 yields no entry. Taps dispatch on each entry's id, not on its grid position.
 */
package com.welvotec.yzhd.tdxt;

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
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class PtgdjcActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject( id = R.id.gridview)
	GridView gridview;
	
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Candidate indexes 0 to 3 each become a menu id.
	 */
	private int mItemCount  = 4;

	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		
		mTopTitle.setText("邮件跟段检查");
	
		addActivity(this);
		
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		for ( int i = 0 ; i < mItemCount ; i++ )
		{
			MenuGridAdapter.GridViewItem gvi = null;
			// The switch has no case 2, so gvi stays null for that index and nothing is added.
			switch(i)
			{
			case 0 :
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "平函邮件跟段检查";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			case 1 :
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.id = i;
				gvi.text = "给据邮件跟段检查";
				gvi.imgid = R.drawable.bk007;
				gvi.nums = 0;
				break;
			case 3 :
				// The junction point check entry depends on the logged-in V_SFDM value.
				if ( Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM) )
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.id = i;
					gvi.text = "接转点检查";
					gvi.imgid = R.drawable.bk007;
					gvi.nums = 0;
				}
				break;
			}
			if ( gvi != null ) alist.add(gvi);
		}
		
		mMenuGridAdapter = new MenuGridAdapter( this , alist );
		gridview.setAdapter( mMenuGridAdapter );
		gridview.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1 , int arg2,
					long arg3) {
				
				// The position indexes alist, but dispatch uses gvi.id because positions shift
				// when entries are skipped: with entry 3 present it sits at position 2 yet keeps
				// id 3.
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				switch( gvi.id )
				{
				case 0 :
				{
					Intent intent = new Intent( );
					intent.setClass( PtgdjcActivity.this, PhyjActivity.class );
					startActivity( intent );
				}
					break;
				case 1 :
				{
					Intent intent = new Intent( );
					Bundle bundle = new Bundle();
					// The check screen receives C_GJYJJCBZ set to "2" and is started for a result
					// with request code 0.
					bundle.putString( "C_GJYJJCBZ" , "2" );
					intent.setClass( PtgdjcActivity.this, GjyjActivity.class );
					intent.putExtras( bundle );
					startActivityForResult(intent, 0);
				}
					break;
				case 2 :
				{
					Intent intent = new Intent( );
					intent.setClass( PtgdjcActivity.this, PhyjActivity.class );
					startActivity( intent );
				}
					break;
				case 3 :
				{
					Intent intent = new Intent( );
					intent.setClass( PtgdjcActivity.this, JzdjcActivity.class );
					startActivity(intent);
				}
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets RESULT_OK with the incoming intent before finishing.
			setResult(RESULT_OK, getIntent());
			finish();
		}
        return super.onKeyDown(keyCode, event);
	}
}
