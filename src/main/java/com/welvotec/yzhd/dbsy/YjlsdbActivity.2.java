/*
 * Shows pending pickup tasks in one list with two views: dispatch tasks loaded by
 * YjlsdbDb.GetPlinfo(1) and reminder tasks loaded by GetPlinfo(2), each row carrying labelled
 * action buttons. A button click stores the row index, the feedback status to send and a mode in
 * fields, then calls showDialog. The overrides doTimeMethod and doReturnMethod read those same
 * fields, so they must be set before either runs: one sends the row id and status to
 * Constant.mUipsysClient, the other, on reply code "0000", writes the status locally and changes
 * which of the row's buttons are enabled. The 完成 button instead opens DzyhlsNewActivity and
 * reloads the list when that screen returns RESULT_OK.
 */
package com.welvotec.yzhd.dbsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YjlsdbActivity extends  BaseActivity {

	@ViewInject (id = R.id.gglistview)
	EnlargeList mBlist;
	@ViewInject (id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject (id = R.id.ggfoot)
	LinearLayout mGgLayout;
	
	/**
	 * Indices 0–2 are the dispatch-view buttons and 3–6 the reminder-view buttons; each label is
	 * used both to bind a listener and to enable or disable that button on a row.
	 */
	String[] btnText = {"确认","完成","退回","已揽收","已到达","正前往","无法前往"};  
	/**
	 * Marks which footer view is active; the dispatch view is loaded in onCreate, so isPlrw starts
	 * true and a first press of 派揽任务 does nothing.
	 */
	boolean isPlrw = true;
	boolean isCbrw = false;
	boolean isWcqk = false;
	/**
	 * 1 sends a dispatch action keyed by N_RWID, 2 a reminder action keyed by N_CBID; with 0
	 * neither branch in doTimeMethod or doReturnMethod runs.
	 */
	private int Mod=0;
	/**
	 * A 0-based index into dblist; list rows are numbered from 1, hence getRowNo()-1 in the
	 * listeners and RowNo+1 when enabling buttons.
	 */
	private int RowNo=0;
	private String C_FKZT="0";
	/**
	 * Rows of whichever view was loaded last; the listeners index into it, so it must match the
	 * rows on screen.
	 */
	List<DbModel> dblist;
	/**
	 * Reply to the last send, read by doReturnMethod through GetValue.
	 */
	private PubData rest = null;

	/**
	 * 确认 on a dispatch row sends status 4 in mode 1; for example, clicking the second row gives
	 * getRowNo() 2, so RowNo becomes 1.
	 */
	private EnlargeList.ViewClickListener mOneClick = new EnlargeList.ViewClickListener(){

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "4";
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};

	/**
	 * Sends nothing itself; it copies the row's fields into a Bundle and starts DzyhlsNewActivity
	 * with request code 1, which onActivityResult checks.
	 */
	private EnlargeList.ViewClickListener mTwoClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item)
		{
			Intent intent = new Intent();
			Bundle date = new Bundle();
			date.putString("C_RWLX",dblist.get(item.getRowNo()-1).getString("C_RWLX"));
			date.putString("N_RWID",dblist.get(item.getRowNo()-1).getString("N_RWID"));
			date.putString("N_CBID",dblist.get(item.getRowNo()-1).getString("N_CBID"));

			// The contact name and phone number go out under the keys V_JJRXM and V_JJRDH, not the
			// column names they are read from.
			date.putString("V_JJRXM",dblist.get(item.getRowNo()-1).getString("V_LXR"));
			//电话
			date.putString("V_JJRDH",dblist.get(item.getRowNo()-1).getString("V_LXFS"));
			date.putString("N_DZYHID",dblist.get(item.getRowNo()-1).getString("N_DZYHID"));
			date.putString("V_PLWP",dblist.get(item.getRowNo()-1).getString("V_PLWP"));
			date.putString("V_FLAG","");
			date.putString("V_MODE","");
			intent.setClass(YjlsdbActivity.this, DzyhlsNewActivity.class);
			intent.putExtras(date);
			startActivityForResult(intent, 1);
		}
	};
	/**
	 * 退回 sends status 6 in mode 1.
	 */
	private EnlargeList.ViewClickListener mThreeClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "6";
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};
	/**
	 * All four reminder buttons use mode 2 and differ only in status: 1 for 已揽收, 2 for 已到达, 3 for
	 * 正前往 and 4 for 无法前往.
	 */
	private EnlargeList.ViewClickListener mFourClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "1";
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};
	private EnlargeList.ViewClickListener mFiveClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "2";
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};
	private EnlargeList.ViewClickListener mSixClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "3";
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};
	private EnlargeList.ViewClickListener mSevenClick = new EnlargeList.ViewClickListener() {

		@Override
		public void click(BaseListItem item) {
			RowNo = item.getRowNo()-1;
			C_FKZT = "4";
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}

	};
	/**
	 * Reloads only when another view was active; clearAll empties the list so the dispatch rows
	 * are not appended after the old ones.
	 */
	private View.OnClickListener mPlrwClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(!isPlrw){
				mBlist.clearAll();
				getUndoneTaskData();
				isPlrw = true;
				isCbrw = false;
				isWcqk = false;
			}
		}
	};
	/**
	 * Same switch for the reminder view, which rebinds buttons 3–6 and replaces dblist.
	 */
	private View.OnClickListener mCbrwClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(!isCbrw){
				mBlist.clearAll();
				getUndoneCbTaskData();
				isPlrw = false;
				isCbrw = true;
				isWcqk = false;
			}
		}
	};
	/**
	 * Opens YjlsdbcxActivity without clearing the list, so the shown rows and dblist stay; with
	 * both other flags now false, either other footer button reloads on its next press.
	 */
	private View.OnClickListener mWcqkClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isPlrw = false;
			isCbrw = false;
			isWcqk = true;
			Intent intent = new Intent();
			intent.setClass(YjlsdbActivity.this, YjlsdbcxActivity.class);
			YjlsdbActivity.this.startActivity(intent);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		addActivity(this);
		// On device models containing "GT" or "SM", the labels stay in the same order, so each
		// label still matches the listener bound to it.
		if(Constant.V_SBXH.indexOf("GT")!=-1 || Constant.V_SBXH.indexOf("SM")!=-1){
			btnText = new String[] {"确认","完成","退回","已揽收","已到达","正前往","无法前往"};
		}
		mTopTitle.setText("邮件揽收待办事宜");
		setFootLayout(mGgLayout);
		// Footer labels and listeners are paired by position.
		addFootButton(new String[]{"派揽任务","催办任务","完成情况"},
				new View.OnClickListener[]{mPlrwClick,mCbrwClick,mWcqkClick});

		if(Constant.mNoticationFlag == 2) {
			GtApplication.removeNotification();
		}
		getUndoneTaskData();
		// Tapping a row does nothing; actions come only from the per-row buttons.
		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	/**
	 * Binds the three dispatch listeners, loads the rows into dblist and appends one item per row:
	 * a heading, six labelled fields and a status line; a null result leaves the list untouched.
	 */
	private void getUndoneTaskData() {
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		mBlist.setViewClickListener(btnText[0], mOneClick);
		mBlist.setViewClickListener(btnText[1], mTwoClick);
		mBlist.setViewClickListener(btnText[2], mThreeClick);
		dblist = YjlsdbDb.GetPlinfo(1);
		if (dblist != null) {
			for (int i = 0; i < dblist.size(); i++) {

				BaseListItem al = new BaseListItem();
				al.addStringToList("派揽任务");
				al.addStringToList("流水号："
						+ dblist.get(i).getString("V_LSH"));
				al.addStringToList("客户姓名："
						+ dblist.get(i).getString("V_LXR"));
				al.addStringToList("联系电话："
						+ dblist.get(i).getString("V_LXFS"));
				al.addStringToList("派揽地址："
						+ dblist.get(i).getString("V_PLDZ"));
				al.addStringToList("派揽物品："
						+ dblist.get(i).getString("V_PLWP"));
				al.addStringToList("来电时间："
						+ dblist.get(i).getString("D_LDSJ"));
				// Status text: 4 received, 5 completed, 6 returned, anything else no feedback yet.
				if(dblist.get(i).getString("C_FKZT").equals("4")){
					al.addStringToList("确认接收。");
				}else if(dblist.get(i).getString("C_FKZT").equals("5")){
					al.addStringToList("完成处理。");
				}else if(dblist.get(i).getString("C_FKZT").equals("6")){
					al.addStringToList("退回。");
				}else{
					al.addStringToList("未反馈。");
				}
				mBlist.append(al);
					// Status 4 leaves only button 1 enabled, statuses 5 and 6 disable all three,
					// and any other status enables buttons 0 and 2.
					if(dblist.get(i).getString("C_FKZT").equals("4")){
						mBlist.setViewClickEnable(i+1, btnText[0], false);
						mBlist.setViewClickEnable(i+1, btnText[1], true);
						mBlist.setViewClickEnable(i+1, btnText[2], false);
					}else if(dblist.get(i).getString("C_FKZT").equals("5")){
						mBlist.setViewClickEnable(i+1, btnText[0], false);
						mBlist.setViewClickEnable(i+1, btnText[1], false);
						mBlist.setViewClickEnable(i+1, btnText[2], false);
					}else if(dblist.get(i).getString("C_FKZT").equals("6")){
						mBlist.setViewClickEnable(i+1, btnText[0], false);
						mBlist.setViewClickEnable(i+1, btnText[1], false);
						mBlist.setViewClickEnable(i+1, btnText[2], false);
					}else{
						mBlist.setViewClickEnable(i+1, btnText[0], true);
						mBlist.setViewClickEnable(i+1, btnText[1], false);
						mBlist.setViewClickEnable(i+1, btnText[2], true);
					}
				}
				// Called once, after all rows and their button states are set.
				mBlist.refresh();
			}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//调用之后清空原来的list,之后再取一次数据。
		if(requestCode==1&&resultCode== RESULT_OK)
		{
			mBlist.clear();
			// Rebuilds the dispatch view, the only view whose 完成 button starts this request.
			getUndoneTaskData();

		}
	}

	/**
	 * Same layout as getUndoneTaskData, but with buttons 3–6, GetPlinfo(2) and reminder statuses
	 * 1–4.
	 */
	private void getUndoneCbTaskData() {
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		mBlist.setViewClickListener(btnText[3], mFourClick);
		mBlist.setViewClickListener(btnText[4], mFiveClick);
		mBlist.setViewClickListener(btnText[5], mSixClick);
		mBlist.setViewClickListener(btnText[6], mSevenClick);
		dblist = YjlsdbDb.GetPlinfo(2);
		if (dblist != null) {
			for (int i = 0; i < dblist.size(); i++) {

				BaseListItem al = new BaseListItem();
				al.addStringToList("催办任务");
				al.addStringToList("流水号："
						+ dblist.get(i).getString("V_LSH"));
				al.addStringToList("客户姓名："
						+ dblist.get(i).getString("V_LXR"));
				al.addStringToList("联系电话："
						+ dblist.get(i).getString("V_LXFS"));
				al.addStringToList("派揽地址："
						+ dblist.get(i).getString("V_PLDZ"));
				al.addStringToList("派揽物品："
						+ dblist.get(i).getString("V_PLWP"));
				al.addStringToList("来电时间："
						+ dblist.get(i).getString("D_LDSJ"));
				if(dblist.get(i).getString("C_FKZT").equals("1")){
					al.addStringToList("已经处理。");
				}else if(dblist.get(i).getString("C_FKZT").equals("2")){
					al.addStringToList("已经到达。");
				}else if(dblist.get(i).getString("C_FKZT").equals("3")){
					al.addStringToList("正前往。");
				}else if(dblist.get(i).getString("C_FKZT").equals("4")){
					al.addStringToList("无法前往。");
				}else{
					al.addStringToList("未反馈。");
				}
				mBlist.append(al);
					// Statuses 1 and 4 disable all four buttons, 2 leaves only 已揽收 enabled, 3
					// disables 正前往 and 无法前往, and any other status changes nothing.
					if(dblist.get(i).getString("C_FKZT").equals("1")){
						mBlist.setViewClickEnable(i+1, btnText[3], false);
						mBlist.setViewClickEnable(i+1, btnText[4], false);
						mBlist.setViewClickEnable(i+1, btnText[5], false);
						mBlist.setViewClickEnable(i+1, btnText[6], false);
					}else if(dblist.get(i).getString("C_FKZT").equals("2")){
						mBlist.setViewClickEnable(i+1, btnText[4], false);
						mBlist.setViewClickEnable(i+1, btnText[5], false);
						mBlist.setViewClickEnable(i+1, btnText[6], false);
					}else if(dblist.get(i).getString("C_FKZT").equals("3")){
						mBlist.setViewClickEnable(i+1, btnText[5], false);
						mBlist.setViewClickEnable(i+1, btnText[6], false);
					}else if(dblist.get(i).getString("C_FKZT").equals("4")){
						mBlist.setViewClickEnable(i+1, btnText[3], false);
						mBlist.setViewClickEnable(i+1, btnText[4], false);
						mBlist.setViewClickEnable(i+1, btnText[5], false);
						mBlist.setViewClickEnable(i+1, btnText[6], false);
					}
				}
		mBlist.refresh();
		}
	}

	@Override
	protected void doTimeMethod() {
		if(Mod==1){
			String fgf="#|";
			// Payload is the id, "#|" and the status; for example N_RWID 1024 with status 4 gives
			// "1024#|4", sent under code 610121.
			String sendstr = dblist.get(RowNo).getString("N_RWID")+fgf+C_FKZT;
			rest = Constant.mUipsysClient.sendData("610121", sendstr);
		}else if(Mod==2){
			String fgf="#|";
			// Reminder rows are identified by N_CBID and sent under code 610123.
			String sendstr = dblist.get(RowNo).getString("N_CBID")+fgf+C_FKZT;
			rest = Constant.mUipsysClient.sendData("610123", sendstr);
		}
	}
	@Override
	protected void doReturnMethod() {
		// On "0000" the local record is updated and the row's buttons set to the states a full
		// reload would give; any other code shows HV_ERR in a MessageDialog and changes nothing.
		if(Mod==1){
			if (rest.GetValue("HV_YDM").equals("0000")) {
				// Writes the sent status with "1" as third argument, the value this branch pairs
				// with dispatch statuses.
				YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), C_FKZT, "1");
				if(C_FKZT.equals("4")){
					mBlist.setViewClickEnable(RowNo+1, btnText[0], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], true);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}else if(C_FKZT.equals("5")){
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "1", "2");
					mBlist.setViewClickEnable(RowNo+1, btnText[0], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}else if(C_FKZT.equals("6")){
					// A return also writes status 4 with "2", the value the reminder view shows as
					// 无法前往.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "2");
					mBlist.setViewClickEnable(RowNo+1, btnText[0], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}
				mBlist.refresh();
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(YjlsdbActivity.this);
				Msg.Show(Err, 3);
			}
		}else if(Mod==2){
			if (rest.GetValue("HV_YDM").equals("0000")) {
				// Still keys the update by N_RWID, although the send used N_CBID.
				YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), C_FKZT, "2");
				if(C_FKZT.equals("1")){
					// 已揽收 also marks the dispatch side as 5, shown there as 完成处理.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "5", "1");
					mBlist.setViewClickEnable(RowNo+1, btnText[3], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[4], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6], false);
				}else if(C_FKZT.equals("2")){
					// 已到达 and 正前往 also mark the dispatch side as 4, shown there as 确认接收.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "1");
					mBlist.setViewClickEnable(RowNo+1, btnText[4], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6], false);
				}else if(C_FKZT.equals("3")){
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "1");
					mBlist.setViewClickEnable(RowNo+1, btnText[5], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6], false);
				}else if(C_FKZT.equals("4")){
					// 无法前往 also marks the dispatch side as 6, shown there as 退回.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "6", "1");
					mBlist.setViewClickEnable(RowNo+1, btnText[3], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[4], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6], false);
				}
				mBlist.refresh();
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(YjlsdbActivity.this);
				Msg.Show(Err, 3);
			}
		}
	}
	/**
	 * Back sets RESULT_CANCELED with the launching intent and finishes, then still passes the key
	 * to the base class; other keys go straight to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
}
