/*
 * Builds the to-do menu grid. For each slot 0 to 5 it adds a tile only when that subsystem's login
 * flag is "TRUE"; the notices tile is added unconditionally. Each tile carries a pending-item
 * count read from the matching table. Every tile keeps its slot number as its id, and the click
 * listener switches on that id to open the matching screen. onCreate builds the list once and
 * onRestart rebuilds it with fresh counts. onStart then refreshes the adapter, which therefore
 * always exists by the time onStart runs.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.KhddxxDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.dbsy.BkdbActivity;
import com.welvotec.yzhd.dbsy.GgxxActivity;
import com.welvotec.yzhd.dbsy.KhddxxDbActivity;
import com.welvotec.yzhd.dbsy.PtdbActivity;
import com.welvotec.yzhd.dbsy.YjlsdbActivity;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事宜类
 *
 */
public class DbsyActivity extends BaseActivity {
	@ViewInject (id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject (id=R.id.gridview)
	GridView gridview;
	
	/**
	 * Both fields are replaced together by getAdapterData, and the click listener reads alist, so
	 * alist must stay the list the current adapter shows.
	 */
	private MenuGridAdapter mMenuGridAdapter                       =null;
    ArrayList<MenuGridAdapter.GridViewItem> alist                   =null;
	
	  @Override
	  protected void onRestart()
	  {
		  super.onRestart();
		  Log.d("KKK",this.getClass().getName()+"<<<<<<onRestart");
		  // Dropping and rebuilding the list picks up counts that changed while another screen was
		  // in front; onStart, which follows onRestart, then notifies the new adapter.
		  mMenuGridAdapter=null;
		  alist=null;
		  getAdapterData();
	  }
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
	    
		mTopTitle.setText(getResources().getString(R.string.main_dbsy_bt));
		    
		// The list and adapter must exist before the listener fires and before onStart calls
		// notifyDataSetChanged on the adapter created here.
		getAdapterData();
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Grid positions skip hidden slots, so the stored id, not the position, picks the
				// screen: with only slots 0 and 4 shown, position 1 has id 4 and opens
				// BkdbActivity.
				MenuGridAdapter.GridViewItem gvi=alist.get(position);
				 switch(gvi.id)
				 {
				 case 0:
				 {
				  Intent intent = new Intent();
				  intent.setClass(DbsyActivity.this, GgxxActivity.class);
				  startActivity(intent);
				  break;
				 }
				 case 1: 
					{
						// When both ONLY_POST and PTSJ_START are "TRUE", a message dialog is shown
						// instead and the click returns without opening PtdbActivity.
						if(Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE") && Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE"))
						{
				    		String Err="正在下载基础数据，请稍后。";
		            		MessageDialog Msg = new MessageDialog(DbsyActivity.this);
		            		Msg.ShowErrDialog(Err);
		            		return;
						}
						Intent intent = new Intent();
						intent.setClass(DbsyActivity.this, PtdbActivity.class);
						startActivity(intent);
						break;
					}
				 case 3:
				 {
					 Intent intent = new Intent();
			         intent.setClass(DbsyActivity.this, YjlsdbActivity.class);
			         startActivity(intent);
			         break;
				 }
				 case 4:
				 {
					 Intent intent = new Intent();
			         intent.setClass(DbsyActivity.this, BkdbActivity.class);
			         startActivity(intent);
			         break;
				 }
				 case 5:
				 {
					 Intent intent = new Intent();
			         intent.setClass(DbsyActivity.this, KhddxxDbActivity.class);
			         startActivity(intent);
			         break;
				 }
				 default:
					 break;
				 }
			}
		});
	}

	/*** 获取适配器信息***/
	private void getAdapterData()
	{
		// Slot 2 has no case, and a slot whose login flag is not "TRUE" leaves isyb false, so
		// neither adds a tile.
		boolean isyb=false;
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		MenuGridAdapter.GridViewItem gvi=null;
		for(int i=0;i<6;i++)
		{
			isyb=false;
			gvi=null;
			
			switch(i)
			{
				case 0:   //公告信息
				{
					gvi =new MenuGridAdapter.GridViewItem();
					gvi.text=getResources().getString(R.string.main_gggl);
					gvi.imgid=R.drawable.s028;
					gvi.nums=0;
					// A null notice list leaves the count at 0.
					List<DbsyDb> list = DbsyDb.getGgxxList(0);
					if(list!=null)
					{
						gvi.nums=list.size();
					}
					isyb=true;
				}
				break;
				case 1:   //邮政   
				{
				    if(Constant.mPubProperty.getTdxt("TDLOGIN_OK").equals("TRUE") || Constant.mPubProperty.getPtnq("NQLOGIN_OK").equals("TRUE"))
				    {
				    	gvi =new MenuGridAdapter.GridViewItem();
						gvi.text=getResources().getString(R.string.main_ptdb);
						gvi.imgid=R.drawable.s029;
						// The tile shows when either login flag is "TRUE", and its count sums
						// pending items of both modes.
						gvi.nums=DbsyDb.getDbsyNumsByMode(Constant.MODE_PYTD)+DbsyDb.getDbsyNumsByMode(Constant.MODE_PTNQ);
						isyb=true;
				    }
				
				}
				break;
				
		        case 3:  //营业
		        {
		        	
		        	if(Constant.mPubProperty.getYyxt("YYLOGIN_OK").equals("TRUE"))
				    {
		        		gvi =new MenuGridAdapter.GridViewItem();
				  	     gvi.text="营业待办";
						gvi.imgid=R.drawable.s031;
						gvi.nums=YjlsdbDb.getDbsyNumsByMode();
						isyb=true;
				    }
		        
		        }
		        break;
		        case 4:  //报刊
		        {
		        	if(Constant.mPubProperty.getBkls("BKLOGIN_OK").equals("TRUE"))
				    {
		        		gvi =new MenuGridAdapter.GridViewItem();
		        		gvi.text="报刊待办";
		        		gvi.imgid=R.drawable.s032;
		        		gvi.nums=DbsyDb.getDbsyNumsByMode(Constant.MODE_BKLS);
		        		isyb=true;
				    }
		        
		        }
		        break;
		        case 5:   //派揽订单信息
				{
		        	if(Constant.mPubProperty.getYyxt("YYLOGIN_OK").equals("TRUE"))
				    {
						gvi =new MenuGridAdapter.GridViewItem();
						gvi.text="派揽订单信息";
						gvi.imgid=R.drawable.s033;
						// This count is filtered by the logged-in USERID from the system
						// properties.
						gvi.nums=KhddxxDb.getDbsyNumsByUserId(Constant.mPubProperty.getSystem("USERID"));
					
						
						isyb=true;
				    }
				}
				break;
				
			}
			
		   if(isyb)
		   {
			   // The id records the slot number so the click listener can map a tapped tile back
			   // to its screen.
			   gvi.id=i; 
			  alist.add(gvi);
		   }
		}
		mMenuGridAdapter=new MenuGridAdapter(this,alist);
		gridview.setAdapter(mMenuGridAdapter);
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
			
		// mMenuGridAdapter is assigned in onCreate and onRestart, both of which run before
		// onStart.
		mMenuGridAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	
		// Returns false for every key without calling the superclass, so no key is handled here or
		// in BaseActivity.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		
		return false;
	}
	@Override
	protected boolean callbackScan(String strCode)
	{
		
		// Scanned codes are ignored, and the method reports them as handled.
		return true;
	}

}
