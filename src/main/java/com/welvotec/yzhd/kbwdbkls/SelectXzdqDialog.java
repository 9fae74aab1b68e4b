/*
 * Shows a fixed three-choice dialog for the ordering period (earliest start, next month, second
 * half of the year) and reports the choice through SelectXzqbCallback when the confirm button is
 * pressed. The callback can be passed to the constructor or set later with setSelectCallback, and
 * it is skipped while null. Back key presses are consumed, so Back does not close the dialog.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzsgwd.R;

public class SelectXzdqDialog 
{
	private Context 					mContext = null;
	private SelectXzqbCallback  mSelectXzqbCallback = null;
	
	private Dialog 	dialog = null;
	private EnlargeList mListView    = null;
	
	/**
	 * No callback is set here; one can be added with setSelectCallback before the confirm button
	 * is used.
	 */
	public SelectXzdqDialog(Context context){
		initView(context, null);
	}
	
	public SelectXzdqDialog(Context context,SelectXzqbCallback er) 
	{
		initView(context, er);
	}
	
	public void setSelectCallback(SelectXzqbCallback er){
		mSelectXzqbCallback = er;
	}
	
	private void initView(Context context,SelectXzqbCallback er){
		mContext = context;
		mSelectXzqbCallback = er;
	}
	
	public int showDialog()
	{
		//加载布局
		View v = View.inflate(mContext,R.layout.layout_dialog_kbwdxzdq, null);
		mListView = (EnlargeList)v.findViewById(R.id.xzqb_listview);
		mListView.setFont(1,true, 20);
		mListView.setShowExtend(false);
		
		BaseListItem listItem0 = new BaseListItem();
		listItem0.addStringToList("最早起订");
		mListView.append(listItem0);
		
		BaseListItem listItem1 = new BaseListItem();
		listItem1.addStringToList("下月起订");
		mListView.append(listItem1);
		
		BaseListItem listItem2 = new BaseListItem();
		listItem2.addStringToList("订下半年");
		mListView.append(listItem2);
		
		mListView.refresh();
		// Row 1 is preselected, so confirming without touching the list reports 0.
		mListView.setSelectRow(1);
		
		dialog  = new AlertDialog.Builder(mContext)
		.setTitle("选择订期")
		.setView(v) 
		.setNegativeButton("确定", new DialogInterface.OnClickListener() 
	    {
	        public void onClick(DialogInterface dialog, int whichButton)
	        {
	        	dialog.dismiss();
		        if(mSelectXzqbCallback != null)
		        {
		        	// The selected row minus one is reported: row 3 reports 2.
		        	mSelectXzqbCallback.selectEndDialog(mListView.getSelectRow() - 1);
		        }
	        }
	    })
        .setPositiveButton("取消", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	dialog.dismiss();
            }
        })
        .create();
		/**拦截返回键***/
		dialog.setOnKeyListener(new OnKeyListener(){  
	          @Override    
	          public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event){  
	              // Back is logged and consumed by returning true. Other keys fall through to the
	              // default handling.
	              if(keyCode == KeyEvent.KEYCODE_BACK){   
	            	  Log.d("KKK","key="+keyCode);
	            	  return true;//不执行父类点击事件  
	              }  
	            return false;//继续执行父类其他点击事件   
	        }   
	    });  
		dialog.show();
		
		return 0;
	}
	
	public  interface SelectXzqbCallback 
	{
		public void selectEndDialog(int position);
	}
}
