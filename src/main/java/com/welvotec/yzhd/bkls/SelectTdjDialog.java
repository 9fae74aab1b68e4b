/*
 * Lets the user pick a delivery office from a spinner inside a CustomDialog and returns its
 * number, name and region code through SelectTdjCallback. setList must be called before
 * showDialog, which returns -1 without showing anything when the list is null or empty, and 0
 * otherwise. The spinner shows each record's getTdjjgmc value, and the confirm button reads the
 * record at the last reported spinner position.
 */
package com.welvotec.yzhd.bkls;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.bean.TdjbDb;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class SelectTdjDialog {
	private SelectTdjCallback mSelectTdjCallback = null;
	private List<TdjbDb> mList = null;
	private Spinner spn_select_jgxx = null;
	/**
	 * Stays -1 until the spinner reports a selection; confirm indexes mList with this value.
	 */
	private int mSelectIndex = -1;
	private Context mContext = null;
	
	public SelectTdjDialog(Context context, SelectTdjCallback mSelectTdjCallback) {
		this.mContext = context;
		this.mSelectTdjCallback = mSelectTdjCallback;
	}
	
	public void setList(List<TdjbDb> list){
		this.mList = list;
	}
	
	private String[] getData(){
		// The labels keep mList's order, so a spinner position equals the index into mList.
		String[] tdjList = new String[mList.size()];
		
		for(int i=0;i<mList.size();i++){
			tdjList[i] = mList.get(i).getTdjjgmc();
		}
		return tdjList;
	}
	
	public int showDialog(){
		if(mList==null || mList.size()==0){
			return -1;
		}
		
		View view = View.inflate(mContext, R.layout.layout_login_selectyyxt, null);
		spn_select_jgxx = (Spinner) view.findViewById(R.id.spn_select_jgxx);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, getData());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_select_jgxx.setAdapter(adapter);
		spn_select_jgxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				arg0.setVisibility(View.VISIBLE);
				mSelectIndex = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// 显示对话框
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(mContext);
		// Confirm is the only button; it dismisses the dialog before calling back with the three
		// fields of the selected record.
		customBuilder.setTitle("选择投递局").setContentView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(mSelectTdjCallback!=null){
					mSelectTdjCallback.selectEndDialog(mList.get(mSelectIndex).getTdjjgbh(), 
							mList.get(mSelectIndex).getTdjjgmc(), 
							mList.get(mSelectIndex).getTdjxzqh());
				}
				
			}
		});
		
		customBuilder.create().show();
		return 0;
	}
	
	/**
	 * dialog回调事件
	 *
	 */
	public interface SelectTdjCallback{
		void selectEndDialog(String jgbh, String jgmc, String xzqh);
	}
	
}
