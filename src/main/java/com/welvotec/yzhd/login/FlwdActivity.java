/*
 * Shows a fixed five-tile menu and opens one screen per tile; the back key and digit keys give
 * shortcuts to the first three. doTimeMethod refreshes two local tables. When ZtyyDb reports it is
 * not up to date, doTimeMethod clears that table and reloads it page by page from service 600089,
 * first in mode "0" and then in mode "1". The paging state in Page and Line and the last response
 * in rest are fields shared across those requests. doReturnMethod sets the C_TDBC and V_TDDH
 * properties to "1".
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
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.tdxt.FltdActivity;
import com.welvotec.yzhd.tdxt.JkdcjActivity;
import com.welvotec.yzhd.tdxt.NqyjgtscActivity;
import com.welvotec.yzhd.tdxt.PtjkdjwdcjActivity;
import com.welvotec.yzhd.tdxt.PtyjztcxActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class FlwdActivity extends BaseActivity
{
	  	@ViewInject(id = R.id.head_title_textview)
	    TextView mTopTitle;
	  	@ViewInject (id=R.id.head_left_btn,click="doTopLeft")
	  	TextView  mTopLeft;
	  	@ViewInject (id=R.id.gridview)
	    GridView  gridview;
	    
	    private MenuGridAdapter mMenuGridAdapter   = null;
	    ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	  	
	    /**
	     * The build loop creates exactly this many tiles; an index without a matching case would
	     * add nothing.
	     */
	    private int    mItemCount=5;
	  	/**
	  	 * Holds the most recent 600089 response; each page overwrites it, and the paging loops
	  	 * test its row count.
	  	 */
	  	private PubData   rest;
	    /**
	     * Page size sent with every 600089 request.
	     */
	    private int Line=20;
	    /**
	     * Reset to 1 before each mode and advanced after each page request.
	     */
	    private int Page=1;
	    
	  	@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_gridview);
			addActivity(this);
			
			mTopTitle.setText("非联网点");
			mTopLeft.setBackgroundResource(R.drawable.menu_select_all);
		
			
			alist = new ArrayList<MenuGridAdapter.GridViewItem>();
			MenuGridAdapter.GridViewItem gvi;
			
			// Every index 0 to 4 has a case, so all five tiles are added and each tile's position
			// equals its id.
			for(int i=0;i<mItemCount;i++)
			{
				gvi=null;
				switch(i)
				{
					case 0: 
					{			          
				         gvi = new MenuGridAdapter.GridViewItem();
						 gvi.text="1.邮件接收";
						 gvi.nums=0;
						 gvi.imgid=R.drawable.xb001;
					}
					break;
					case 1: 
					{			          
				         gvi = new MenuGridAdapter.GridViewItem();
						 gvi.text="2.邮件归班登记";
						 gvi.nums=0;
						 gvi.imgid=R.drawable.s026;
					}
					break;
					case 2: 
					{			          
				         gvi = new MenuGridAdapter.GridViewItem();
						 gvi.text="3.邮件查询";
						 gvi.nums=0;
						 gvi.imgid=R.drawable.s016;
					}
					break;
					case 3: 
					{			          
				         gvi = new MenuGridAdapter.GridViewItem();
						 gvi.text="4."+getResources().getString(R.string.pytd_jkdcj);
						 gvi.nums=0;
						 gvi.imgid=R.drawable.s019;
					}
					break;
					case 4: 
					{			          
				         gvi = new MenuGridAdapter.GridViewItem();
						 gvi.text="5."+getResources().getString(R.string.pytd_jkdjwdcj);
						 gvi.nums=0;
						 gvi.imgid=R.drawable.s024;
					}
					break;
				}
				
				 if(gvi!=null)
				 {
					  gvi.id=i; 
				      alist.add(gvi);
				 }
			}
			mMenuGridAdapter=new MenuGridAdapter(this,alist);
			gridview.setAdapter(mMenuGridAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					 MenuGridAdapter.GridViewItem gvi=alist.get(position);
					 switch(gvi.id)
					 {	
					   case 0:  //邮件接收
				       {
				          Intent intent = new Intent();
				          intent.setClass(FlwdActivity.this, NqyjgtscActivity.class);  
				          startActivity(intent);
				          break;
				      }
					   case 1: //邮件归班登记
				    	{
				    		   Intent intent = new Intent();
					           intent.setClass(FlwdActivity.this, FltdActivity.class);
					           startActivity(intent);
					           break;
				    	}
					   
					  
					   case 2: 
					     {
					  
						      Intent intent = new Intent();
				              intent.setClass(FlwdActivity.this, PtyjztcxActivity.class);
				              startActivity(intent);
				              break;
					    }
					   
				        case 3:
				        {
							Intent intent = new Intent();
							intent.setClass(FlwdActivity.this, JkdcjActivity.class);
							startActivity(intent);
							break;
						}
				        
				        case 4:
				        {
							Intent intent = new Intent();
							intent.setClass(FlwdActivity.this, PtjkdjwdcjActivity.class);
							startActivity(intent);
							break;
						}
				        
					 }
		
				}
			});
			// With ONLY_POST set to "TRUE", a dialog with the process title and the logging-in
			// message is shown on creation.
			if(Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE"))
			{
				   showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
			}
		}
		
			public void doTopLeft(View view)
		  	{
		  		// Bound through the click attribute of the injected left button; it finishes
		  		// without setting a result.
		  		finish();
		  	}
			
			@Override
			protected void doTimeMethod()
			{
				 // These two updates run on every call, whether or not the ztyy reload below
				 // happens.
				 YjzlxxbDb.updateYjzlxx();
				 
				 ZtwdxxDb.UpdataZtwdxx();
				 
				 // The reload runs only when IsUpdata returns false, and it starts by clearing the
				 // stored rows.
				 if(!ZtyyDb.IsUpdata())
				 {
					 ZtyyDb.deleteztyy();
					 
					 Page=1;
					 // Each request joins mode, page and page size with "#|", so the first request
					 // is "0#|1#|20".
					 String fgf="#|";
					 String sendstr="0"+fgf+Page+fgf+Line; 
					 rest = Constant.mUipsysClient.sendData("600089",sendstr);
					 String ydm = rest.GetValue("HV_YDM");
					 if (!ydm.equals("0000"))
					 {
						 String sErr = rest.GetValue("HV_ERR");
						 Log.d("KKKK",sErr);
		                
		                 return;
				     }
					 // An error returns here; an empty first page of mode 0 moves straight on to
					 // mode 1.
					 if(rest.GetCollectRow("COLL")<=0)
					 {
						 Log.d("KKKK","600089 mode 0: no rows");
					 }
					 for(int i=0;i<rest.GetCollectRow("COLL");i++)
					 {
						 // Columns 0 and 1 of each row are stored, tagged with mode "0".
						 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i,0),rest.GetValue("COLL", i,1),"0");
					 }
					 Page++;
					 
					 // Paging continues while the previous response had rows: if the server
					 // returns 20, 20, 5 and then 0 rows, pages 2 to 4 are requested and the loop
					 // ends with Page at 5.
					 while (rest.GetCollectRow("COLL")>0)
					 {
						 sendstr="0"+fgf+Page+fgf+Line; 
						 rest = Constant.mUipsysClient.sendData("600089",sendstr);
						 ydm = rest.GetValue("HV_YDM");
						 // Inside the loop a reply other than "0000" stores nothing but still
						 // advances Page, and the loop test then reads that reply's row count.
						 if (ydm.equals("0000"))
						 {
							 for(int i=0;i<rest.GetCollectRow("COLL");i++)
							 {
								 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i,0),rest.GetValue("COLL", i,1),"0");
							 }
					     }
						 Page++;
					}
					 
					 // Mode "1" restarts from page 1 with the same page size.
					 Page=1;
					 sendstr="1"+fgf+Page+fgf+Line; 
					 rest = Constant.mUipsysClient.sendData("600089",sendstr);
					 ydm = rest.GetValue("HV_YDM");
					 
				     // An error on mode 1's first page returns while keeping the mode "0" rows
				     // already stored.
				     if (!ydm.equals("0000"))
				     {
				         String sErr = rest.GetValue("HV_ERR");
				         Log.d("KKKK",sErr);
		                
		                 return;
				     }
				     
				     // Mode "1" starts paging only when its first page has rows, so an empty first
				     // page skips the loop.
				     if(rest.GetCollectRow("COLL")>0)
					 {
						 for(int i=0;i<rest.GetCollectRow("COLL");i++)
						 {
							 // Rows of this mode are stored tagged with "1".
							 ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i,0),rest.GetValue("COLL", i,1),"1");
						 }
						 Page++;
						 
						 while (rest.GetCollectRow("COLL")>0)
						 {
							 sendstr="1"+fgf+Page+fgf+Line;
							 rest = Constant.mUipsysClient.sendData("600089",sendstr);
							 ydm = rest.GetValue("HV_YDM");
							 if (ydm.equals("0000"))
							 {
							 	for(int i=0;i<rest.GetCollectRow("COLL");i++)
							 	{
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i,0),rest.GetValue("COLL", i,1),"1");
								}
							 }
						Page++;
						 }
					 }
				 }
			}
			
			@Override
			protected void doReturnMethod() 
			{
				// Both flags go into the shared property store read through Constant.mPubProperty.
				PubProperty props=Constant.mPubProperty;
				props.setTdxt("C_TDBC", "1");
				props.setTdxt("V_TDDH", "1");
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				
				switch(keyCode)
				{
				// Back and the digit keys 1 to 3, matching the numbered menu labels.
				case KeyEvent.KEYCODE_BACK:
		    		// Back hands RESULT_CANCELED to the caller along with the intent that started
		    		// this screen, then closes it.
		    		setResult(RESULT_CANCELED,getIntent());
				    finish();
					break;
				
				case KeyEvent.KEYCODE_1://接收邮件
					{
		    			   Intent intent = new Intent();
				           intent.setClass(FlwdActivity.this, NqyjgtscActivity.class);
				           startActivity(intent);
					}
					break;
				case KeyEvent.KEYCODE_2://邮件归班登记
				{
		    		 Intent intent = new Intent();
			         intent.setClass(FlwdActivity.this, FltdActivity.class);
			         startActivity(intent);
				}
				break;
				
				case KeyEvent.KEYCODE_3://邮件查询
					{
		    		   Intent intent = new Intent();
			           intent.setClass(FlwdActivity.this, PtyjztcxActivity.class);
			           startActivity(intent);
					}
					break;
				}
				
				// Every key, handled above or not, is also passed to the superclass, so its
				// handling still runs after a digit key opens a screen.
				return super.onKeyDown(keyCode, event);
			}

}
