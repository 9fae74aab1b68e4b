/*
 * Lets the user pick a bulk customer and returns its ID, name and code to the caller as RESULT_OK
 * extras, or RESULT_CANCELED on Back. The showFlag field selects which query doTimeMethod runs and
 * which list doReturnMethod fills. A value of 1 loads the temporary plans for the current
 * organization, and 2 loads bulk customers filtered by the search box. On start, plans are loaded
 * first when the organization has any, and a successful plan load then sets the flag to 2 and
 * starts the customer query. Otherwise the plan panel is hidden and only customers are queried.
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.util.Log;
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
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.LsjhbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.ImgDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class DzyhxxActivity extends BaseActivity {
	@ViewInject(id = R.id.img_yjls_dzyhxx)
	ImgDelSearchEdit mImgDzyhxx;
	@ViewInject(id = R.id.jhrw_listview)
	EnlargeList mJhrwListView;
	@ViewInject(id = R.id.dzxx_listview)
	EnlargeList mDzyhxxListView;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.lin_jhrwxx)
	LinearLayout mLinJhrw;
	
	/**
	 * Stays 0 only until onCreate sets it; with 0, both doTimeMethod and doReturnMethod do
	 * nothing.
	 */
	private int showFlag = 0;
	/**
	 * Rows from the plan query; it stays null until case 1 has run, and a null after that query is
	 * reported as no plans found.
	 */
	private java.util.List<DbModel> mLsjhList = null;
	/**
	 * Rows from the customer query; null after a query is reported as no customers found.
	 */
	private java.util.List<DzyhDb> mDzyhList = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_dzyhxx);
		// 填充顶部
		mTopTitle.setText("大宗用户信息");
		mJhrwListView.setFont(1, true, 17);
		mDzyhxxListView.setFont(1, true, 17);
		mJhrwListView.setShowExtend(false);
		mDzyhxxListView.setShowExtend(false);

		this.addActivity(this);
		// Each search replaces mDzyhList with a fresh query on the box text as it reads when
		// doTimeMethod runs.
		mImgDzyhxx.setOnSearchListener(new BaseImgEdit.OnSearchListener() {
			public void search(String edittext) {
				showFlag = 2;
				showDialog("", "正在查询大宗用户信息");
			}
		});
		mJhrwListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The click position is one more than the list index, so position 1 selects
				// element 0.
				DbModel model = mLsjhList.get(position - 1);
				Bundle bd = new Bundle();
				// 返回单位全称和客户编号
				bd.putString("V_DZYHID", model.getString("V_DZYHID"));
				bd.putString("V_DZYHMC", model.getString("V_DZYHMC"));
				bd.putString("V_FFDM", model.getString("V_FFDM"));

				// Extras go on the Intent that started this activity and are sent back through
				// setResult; plan rows carry no V_DZYHBH, unlike customer rows.
				getIntent().putExtras(bd);
				setResult(RESULT_OK, getIntent());

				finish();
					
				
			}
		});
		mDzyhxxListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				DzyhDb dzyh = mDzyhList.get(position - 1);
				Bundle bd = new Bundle();
				bd.putString("V_DZYHID", dzyh.getDzyhid());
				bd.putString("V_DZYHBH", dzyh.getDzyhbh());
				bd.putString("V_DZYHMC", dzyh.getDzyhmc());
				bd.putString("V_FFDM", dzyh.getFfdm());
				
				getIntent().putExtras(bd);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		// The plan count for the current organization decides whether the plan panel is shown and
		// which query runs first.
		int lsjhCount = LsjhbDb.getLsjhCount(Constant.mPubProperty.getYyxt("V_JGID"));
		if(lsjhCount == 0){
			mLinJhrw.setVisibility(View.GONE);
			showFlag = 2;
			showDialog("", "正在查询信息");
		}else{
			showFlag = 1;  // showFlag = 2为查询大宗用户信息，flag = 1查询临时计划单（2：在doTimeMethod中，根据输入框中的内容查询大宗用户信息；1：在doTimeMethod中，根据机构ID查询临时计划单；
			showDialog("", "正在查询信息");
		}

	}

	@Override
	protected void doTimeMethod() {
		switch(showFlag){
		case 1:
			mLsjhList = LsjhbDb.selectLsjhByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
			break;
		case 2:
			mDzyhList = DzyhDb.selectDzyh(Constant.mPubProperty.getYyxt("V_JGID"), mImgDzyhxx.getText());
			break;
		
		}
		
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag){
		case 1:
			//提供临时计划单
			mJhrwListView.clear();
			if(mLsjhList == null){
				MyLog.e("DzyhxxActivity", "mLsjhList is null");
				Constant.mMsgDialog.Show("没有查询到揽收计划任务");
				mLinJhrw.setVisibility(View.GONE);
				// Returning here also skips the customer query chained below, so the customer list
				// stays empty until the user searches.
				return;
			}
			
			for(int i = 0; i< mLsjhList.size(); i++){
				BaseListItem baseitem = new BaseListItem();
				baseitem.addStringToList(mLsjhList.get(i).getString("V_DZYHMC"));
				mJhrwListView.append(baseitem);
			}
			mJhrwListView.refresh();
			// Chains the second query: with the flag now 2, the next run loads customers, so both
			// lists fill one after the other.
			showFlag = 2;
			showDialog("", "正在查询信息");
			break;
		case 2:
			//提供大宗用户信息
			mDzyhxxListView.clear();
			if(mDzyhList == null){
				MyLog.e("DzyhxxActivity", "mDzyhList is null");
				Constant.mMsgDialog.Show("没有查询到大宗用户信息");
				// The customer list was already cleared above, so a failed query leaves it empty.
				return;
			}
			Log.d("KKKK","mDzyhList.size()="+mDzyhList.size());
			for(int i=0; i < mDzyhList.size(); i++){
				BaseListItem baseitem = new BaseListItem();
				baseitem.addStringToList(mDzyhList.get(i).getDzyhmc());
				mDzyhxxListView.append(baseitem);
			}
			mDzyhxxListView.refresh();
			
			break;		
		}
		
		
	}

	@Override
	protected boolean callbackScan(String strScanJson) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back always reports RESULT_CANCELED and finishes here instead of passing the key to
			// the base class.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
