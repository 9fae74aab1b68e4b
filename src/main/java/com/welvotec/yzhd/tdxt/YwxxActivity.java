/*
 * Shows a list of business messages for the current office and opens one of them on tap. onCreate
 * sets Mod to 1 and calls showDialog, and both BaseActivity hooks act only when Mod is 1.
 * doTimeMethod fills ywxxlist by querying YwxxDb with the V_TDJH value from
 * Constant.mPubProperty.getTdxt. doReturnMethod turns ywxxlist into rows of mBlist, and the click
 * listener indexes that same list to pass one message's fields to YwxxxzActivity.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YwxxDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YwxxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.ywxx_listview)
	EnlargeList mBlist; 
	/**
	 * Stays null until doTimeMethod runs, and holds whatever the query returned; its order matches
	 * the order of the rows in mBlist.
	 */
	private List<YwxxDb> ywxxlist = null;
	/**
	 * Selects which branch doTimeMethod and doReturnMethod take; 1 means the message-list load.
	 */
	private int Mod = 0;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ywxx);
		mTopTitle.setText("业务信息查看");
		addActivity(this); 
		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) { 
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The list position is shifted down by one, so position 1 reads ywxxlist entry 0;
				// ywxxlist must already be loaded when a row is tapped.
				bundle.putString("V_XXBT", ywxxlist.get(arg2-1).getXxbt());
				bundle.putString("V_XXNR", ywxxlist.get(arg2-1).getXxnr());
				bundle.putString("V_TPMC", ywxxlist.get(arg2-1).getTpmc());
				bundle.putString("V_TPSIZE", ywxxlist.get(arg2-1).getTpsize());
				bundle.putString("V_FJMC", ywxxlist.get(arg2-1).getFjmc());
				bundle.putString("V_FJSIZE", ywxxlist.get(arg2-1).getFjsize());
				bundle.putString("V_FJPATH", ywxxlist.get(arg2-1).getFjpath());
				// The eight keys put here are exactly the keys YwxxxzActivity reads in its
				// onCreate, so any key added or renamed must be changed on both sides.
				bundle.putString("C_JGBH", ywxxlist.get(arg2-1).getJgbh());
				intent.setClass(YwxxActivity.this, YwxxxzActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		Mod = 1; 
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
		
	}

	@Override
	protected void doTimeMethod() {
		if(Mod == 1){
			ywxxlist = YwxxDb.getYwxxByJgbh(Constant.mPubProperty
					.getTdxt("V_TDJH"));
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			// A null result shows the error dialog, while an empty but non-null list adds no rows
			// and shows no message.
			if (ywxxlist != null) {
				for(int i = 0; i < ywxxlist.size(); i++){
					BaseListItem al = new BaseListItem();
					al.addStringToList("信息标题：" + ywxxlist.get(i).getXxbt());
					mBlist.append(al);
				}
				// refresh is called once, after every row has been appended, rather than once per
				// row.
				mBlist.refresh();
			}else{
				String Err = "没有查询到业务信息。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
	}
	
	/** 
	 *  按键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_CANCELED with the original intent and closes the screen, then
			// still passes the key on to super.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	} 
}
