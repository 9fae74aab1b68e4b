/*
 * Collects query conditions for subscription records (year, date, code, name and an address picked
 * on DwxxActivity) and forwards them as extras to TdkbdActivity. onCreate fills the date with
 * today's date and builds the year spinner. The spinner listener keeps V_CXNF current, the date
 * callback keeps v_jksj current, and onActivityResult stores the address code and unit name
 * returned by the address screen. btnCxClick reads all of these at tap time, so whatever was
 * chosen last is sent.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class TdkbdcxActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview)TextView mTopTitle;
	@ViewInject(id=R.id.spinner_cxnf)Spinner mSpnCxnf;//订阅年份
	@ViewInject(id=R.id.img_ddcx_rq)RightEditView mImgDate;//日期
	@ViewInject(id=R.id.editText1)EditText mEditBkdh;//代号
	@ViewInject(id=R.id.edit_xm)EditText mEditXm;//姓名
	@ViewInject(click="DzxxClick",id=R.id.edit_dzxx)EditText mEditDzxx;//地址信息
	@ViewInject(click="btnCxClick",id=R.id.ptmxxz_xz)Button mBtnCx;//查询
	/**
	 * Date shown on screen and sent as V_JKSJ, always in yyyy.MM.dd form; the picker callback
	 * rebuilds it in the same form.
	 */
	String v_jksj = StaticFuncs.getDateTime("yyyy.MM.dd");
	private String yearString = "";
	private String monthString = "";
	private String dayString = "";
	String V_CXNF="";
	String[] mCxnf=null;
	String V_DZDH="";
	String V_DWMC="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_tdkbdcx);
		addActivity(this);
		mTopTitle.setText("查询条件");
		yearString = StaticFuncs.getDateTime("yyyy");
		monthString = StaticFuncs.getDateTime("MM");
		dayString = StaticFuncs.getDateTime("dd");
		mImgDate.setText(v_jksj);
		mImgDate.setFocusable(false);
		mImgDate.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String text) {
				yearString = String.valueOf(mImgDate.getYear());
				// Month and day are zero-padded, so a picked month of 3 becomes "03" and the text
				// matches the yyyy.MM.dd default.
				monthString = String.format("%02d", mImgDate.getMonth());
				dayString = String.format("%02d", mImgDate.getDay());
				v_jksj = yearString + "." + monthString + "." + dayString;
				mImgDate.setText(v_jksj);
			}
		});
		initCxnf();
	}
	//初始化查询年份
		private void initCxnf(){
			// Offers exactly three years around the current one: for current year Y the items are
			// Y-1, Y and Y+1.
			mCxnf=new String[3];
			mCxnf[0]=String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy"))-1);
			mCxnf[1]=StaticFuncs.getDateTime("yyyy");
			mCxnf[2]=String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy"))+1);
			int position=0;
			for(int i=0;i<mCxnf.length;i++){//默认选中订阅年份，未匹配时选第一项
				// The match is a string comparison, so C_DYNF must be a plain four-digit year to
				// select anything but the first item.
				if( Constant.mPubProperty.getBkls("C_DYNF").equals(mCxnf[i])){
					position=i;
					break;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>
			 (this, android.R.layout.simple_spinner_item, mCxnf);
			//设置下拉列表的风格
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			//将adapter 添加到spinner中
			mSpnCxnf.setAdapter(adapter);
	        mSpnCxnf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// V_CXNF stays empty until the spinner reports a selection; the setSelection
					// call below is what normally fills it with the default year.
					V_CXNF=mCxnf[position];
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
	        mSpnCxnf.setSelection(position);
	    }
	public void btnCxClick(View view){
		Intent intent = new Intent(this, TdkbdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("V_CXNF",V_CXNF );//订阅年份
		bundle.putString("V_JKSJ",v_jksj );//日期
		bundle.putString("V_BKDH",mEditBkdh.getText().toString() );//代号
		bundle.putString("V_XM", mEditXm.getText().toString());//姓名
		bundle.putString("V_DZDH", V_DZDH);//地址代号
		bundle.putString("V_DWMC", V_DWMC);//单位名称
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public void DzxxClick(View view){
		Intent intent = new Intent(this,DwxxActivity.class);
		startActivityForResult(intent,0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches DzxxClick; a cancelled address screen leaves the previous V_DZDH,
		// V_DWMC and text unchanged.
		if(requestCode==0&&resultCode==RESULT_OK){
			String str = "";
			Bundle bundle = data.getExtras();
			V_DZDH=bundle.getString("V_DZDH");
			V_DWMC=bundle.getString("V_DWMC");
			// The unit line and its newline are added only when a unit name came back, so an
			// address without a unit shows just the street and door lines.
			if(!bundle.getString("V_DWMC").equals("")){
				str = str+"单位:"+bundle.getString("V_DWMC");
			}
			if(str.length()>0){
				str = str+"\n";
			}
			str = str+"街道:"+bundle.getString("V_JDMC");
			str = str+"\n门牌:"+bundle.getString("V_DZMP");
			mEditDzxx.setText(str);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{	
		if(keyCode == KeyEvent.KEYCODE_BACK)//点击了返回键
		{
			// Back returns RESULT_CANCELED with the original intent, so a caller waiting for a
			// result gets no new data.
			setResult(RESULT_CANCELED,this.getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
