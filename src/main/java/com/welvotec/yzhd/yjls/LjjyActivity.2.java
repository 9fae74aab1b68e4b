/*
 * Builds a list of scanned item codes, starting with codes stored locally for the current V_JGID.
 * On upload it marks each listed code through YjlsbDb.UpScbzByYjhm and then clears the list. Mod
 * tells doTimeMethod and doReturnMethod which step to handle: 1 loads and shows the stored codes,
 * 2 marks the listed ones. Scans add codes without duplicates, and a row action deletes the
 * selected row once the user confirms.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class LjjyActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.nqyjsc_xj)
	TextView mText;
	@ViewInject(id = R.id.nqyjsc_listview)
	EnlargeList mBlist;
	@ViewInject(id = R.id.nqyjsc_sc,click = "UploadClick")
	Button mBbtn;
	/**
	 * 0 until onCreate, then 1 for the initial load and 2 after an upload request. It keeps its
	 * last value after a step finishes.
	 */
	private int Mod = 0;
	private List<DbModel> dblist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nqyjgtsc);
		mTopTitle.setText("");
		addActivity(this);
		mBbtn.setText("");
		
		mBlist.setDesc();
		mBlist.setShowExtend(false);
		mBlist.setViewClickListener("", new EnlargeList.ViewClickListener() {
			@Override
			public void click(BaseListItem item) {	
				final AlertDialog dlg = new AlertDialog.Builder(LjjyActivity.this )
					.setTitle("" )
					.setMessage( "" )
					.setPositiveButton("", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes the row numbered by getSelectRow instead of using the item
							// argument. Afterwards the last row is selected, since rows are
							// numbered 1 to getItemCount.
							mBlist.removeItem(mBlist.getSelectRow());
							mBlist.setSelectRow(mBlist.getItemCount());
							mBlist.refresh();
							mText.setText("" +mBlist.getItemCount());
						}
					})
				.setNegativeButton( "", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
						}
					})
				.create();
					dlg.show();				
			}		
		});
		
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title) ,
				Constant.mResources.getString(R.string.sys_loginning) );
	}

	public void UploadClick(final View view){	
		// An empty list shows a message and leaves Mod unchanged, so no upload step starts.
		if (mBlist.getItemCount() == 0){
			new MessageDialog(this).Show("\u90ae\u4ef6\u603b\u6570\u4e0d\u80fd\u4e3a\u7a7a\u3002", 3);
			return;
		}
		
		Mod = 2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title) ,
				Constant.mResources.getString(R.string.sys_loginning) );
		
	}

	@Override
	protected void doTimeMethod() {
		// Only the load step has work here. For Mod 2, all marking happens in doReturnMethod.
		if (Mod == 1) {
			dblist = YjlsbDb.GetUpDataInfo(Constant.mPubProperty.getYyxt("V_JGID"));
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// A null load result leaves the list and the count label untouched.
			if (dblist == null)
				return;
			for (int i = 0; i < dblist.size(); i++) {
				BaseListItem al = new BaseListItem();
				al.addStringToList(dblist.get(i).getString(""));
				mBlist.append(al);
			}
			mBlist.refresh();
			mText.setText("" +mBlist.getItemCount());
		} else if (Mod == 2) {
			// Rows are numbered from 1, and each row's first string is its code. With rows A and
			// B, UpScbzByYjhm runs for A and then B under the current V_JGID, then the list is
			// cleared and the label shows 0.
			for (int i=1; i<= mBlist.getItemCount(); i++){
				YjlsbDb.UpScbzByYjhm((String) mBlist.getDataItem(i).getDataList().get(0),
						Constant.mPubProperty.getYyxt("V_JGID"));
			}
			
			String Err = "" ;
			
			new MessageDialog(this).Show(Err, 5);
			mBlist.clear();
			mText.setText("" +mBlist.getItemCount());
		}
	}

	@Override
	protected boolean callbackScan(String msg) {
		Log.d("Key", "code=["+msg + "]");
		String code = msg ;
		// Empty scans are ignored. A code already listed only selects its row, so scanning A twice
		// still leaves one A row. A new code goes to appendItem along with the selected row
		// number.
		if( code.length() > 0 ){
			for (int i=1; i<= mBlist.getItemCount(); i++){
				if (mBlist.getDataItem(i).getDataList().get(0).equals(code)){
					mBlist.setSelectRow(i);
					return false;
				}
			}	
			BaseListItem al = new BaseListItem();
			al.addStringToList(code);			
			mBlist.appendItem(mBlist.getSelectRow(), al);
			mBlist.refresh();
			mText.setText("" +mBlist.getItemCount());
		}
		// Returns false on every path.
		return false;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_OK with the launching intent and finishes, but the key event is
			// still passed to the superclass.
			setResult(RESULT_OK,getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
