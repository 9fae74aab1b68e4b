/*
 * Builds and shows an address-picking AlertDialog from the COLL rows of a query reply. The text of
 * each row depends on the flag passed in: 1 shows street, door number and unit; 2 shows street
 * only; 3 shows door number only; any other value gives an empty list. A row click closes the
 * dialog and reports the row to the callback, shifted down by one. The single button only closes
 * the dialog.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

/**
 * 选择地址对话框;
 */
public class SelectDzxxDialog 
{
	private Context 					mContext = null;
	private SelectDzxxCallback  mSelectDzxxCallback = null;
	private PubData                                   mJdxxList = null;
	/**
	 * Chooses which columns the rows show; it is read only in showDialog.
	 */
	private int                                             iFlag  =       0;//传入的list标示;
	
	private Dialog 	dialog = null;
	
	public SelectDzxxDialog(Context context,SelectDzxxCallback er,PubData jdxxList,int flag) 
	{
		mContext = context;
		mSelectDzxxCallback = er;
		mJdxxList = jdxxList;
		this.iFlag = flag;
		
	}
	public int showDialog()
	{
		//加载布局
		View v = View.inflate(mContext,R.layout.layout_dialog_dzxz, null);
		EnlargeList mListView = (EnlargeList)v.findViewById(R.id.ddfkcx_listview);
		mListView.setFont(1,true, 20);
		mListView.setDesc();
		mListView.setShowExtend(false);
		//1:街道地址
		if(iFlag == 1)
		{
			for(int i=0;i<mJdxxList.GetCollectRow("COLL");i++)
	        {
	            BaseListItem bl = new BaseListItem();
	            // Column 1 gives the street, 4 the door number and 7 the unit. Street and door
	            // number share one string split by a newline.
	            String str = "街道:"+mJdxxList.GetValue("COLL", i, 1)+"\n"+"门牌:"+mJdxxList.GetValue("COLL", i, 4);
	            bl.addStringToList(str);
	            String str1 = "单位:"+mJdxxList.GetValue("COLL", i, 7);
	            bl.addStringToList(str1);
	            mListView.append(bl);
	        }
		}
		//2:街道
		if(iFlag == 2)
		{
			for(int i=0;i<mJdxxList.GetCollectRow("COLL");i++)
	        {
	            BaseListItem bl = new BaseListItem();
	            String str = "街道:"+mJdxxList.GetValue("COLL", i, 1);
	            bl.addStringToList(str);
	            mListView.append(bl);      
	        }
		}	
		//3:门牌
		if(iFlag == 3)
		{
			for(int i=0;i<mJdxxList.GetCollectRow("COLL");i++)
	        {
	            BaseListItem bl = new BaseListItem();
	            String str = "门牌:"+mJdxxList.GetValue("COLL", i, 4);
	            bl.addStringToList(str);
	            mListView.append(bl);      
	        }
		}
		mListView.refresh();
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// dialog is assigned further down, before show(), so it is set by the time a row
				// can be clicked.
				dialog.dismiss();
		        if(mSelectDzxxCallback != null)
		        {
		        	// The list position is reduced by one: a click at position 1 reports 0.
		        	mSelectDzxxCallback.selectEndDialog(position - 1);
		        }
			}
		});
		
		dialog  = new AlertDialog.Builder(mContext)
		.setTitle("地址信息")
		.setView(v) 
        .setPositiveButton("取消", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	dialog.dismiss();
            }
        })
        .create();
		dialog.show();
		
		return 0;
	}
	
	public  interface SelectDzxxCallback 
	{
	     public void selectEndDialog(int position);
	}
}
