/*
 * Shows a list of address records in an AlertDialog and reports the tapped record through
 * SelectDzxxCallback. The iFlag mode chooses which fields each row shows, and any other value
 * leaves the list empty. The dialog field is assigned after the click listener is registered,
 * which works because the listener reads it only when a row is tapped.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.bean.JddzxxbDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class SelectDzxxDialog {
	private Context mContext = null;
	private SelectDzxxCallback mSelectDzxxCallback = null;
	private List<JddzxxbDb> mJdxxList = null;
	/**
	 * Mode 1 shows a street-and-address line plus a unit line, mode 2 only the street, mode 3 the
	 * address then the street.
	 */
	private int iFlag=0;  //1为单位， 2为街道， 3为地址
	
	public SelectDzxxDialog(Context mContext, SelectDzxxCallback mSelectDzxxCallback,List<JddzxxbDb> jdxxl,int iFlag) {
		this.mContext = mContext;
		this.mSelectDzxxCallback = mSelectDzxxCallback;
		this.mJdxxList = jdxxl;
		this.iFlag = iFlag;
	}
	
	/**
	 * Always returns 0; the selection arrives later through the callback.
	 */
	public int showDialog(){
		View view = View.inflate(mContext, R.layout.layout_dialog_dzxz,null);
		EnlargeList ddfkcx_listview = (EnlargeList) view.findViewById(R.id.ddfkcx_listview);
        ddfkcx_listview.setFont(1,true,20);
        ddfkcx_listview.setDesc();
        ddfkcx_listview.setShowExtend(false);
        if(iFlag==1)
        {
        	for(int i=0;i<mJdxxList.size();i++)
	        {
	            BaseListItem base1 = new BaseListItem();
	            base1.addStringToList("街道:"+mJdxxList.get(i).getJdmc()+" 地址:"+mJdxxList.get(i).getDzmp());
	            base1.addStringToList("单位:"+mJdxxList.get(i).getDwmc());
	            ddfkcx_listview.append(base1);
	        }
        }
        if(iFlag==2)
        {
        	for(int i=0;i<mJdxxList.size();i++)
	        {
	            BaseListItem base1 = new BaseListItem();
	            base1.addStringToList("街道:"+mJdxxList.get(i).getJdmc());
	            ddfkcx_listview.append(base1);
	        }
        }
        if(iFlag==3)
        {
        	for(int i=0;i<mJdxxList.size();i++)
	        {
	            BaseListItem base1 = new BaseListItem();
	            base1.addStringToList("地址:"+mJdxxList.get(i).getDzmp());
	            base1.addStringToList("街道:"+mJdxxList.get(i).getJdmc());
	            ddfkcx_listview.append(base1);
	        }
        }
        // Refresh runs once, after every row has been appended.
        ddfkcx_listview.refresh();

		ddfkcx_listview.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dialog.dismiss();
				if(mSelectDzxxCallback!=null){
					// The tapped position is reduced by one before indexing mJdxxList, so position
					// 1 selects the first record; the dialog is dismissed before the callback
					// runs.
					mSelectDzxxCallback.selectEndDialog(mJdxxList.get(position-1));
				}
			}
		});
        dialog = new AlertDialog.Builder(mContext)
        .setTitle("地址信息").setView(view)
        .setPositiveButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}).create();
        dialog.show();
		return 0;
	}
	
	private Dialog dialog = null;
	
	/**
	 * dialog回调事件
	 *
	 */
	public interface SelectDzxxCallback{
		void selectEndDialog(JddzxxbDb dzxxDb);
	}
	
}
