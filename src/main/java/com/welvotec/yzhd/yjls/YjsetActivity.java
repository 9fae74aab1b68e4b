/*
 * Lets the user pick a product from a spinner and set two per-product options in
 * Constant.mPubProperty: "YYDYSZ_" plus the product code (None, Yzmd or Kbmd) and "DYZSZ_" plus
 * the code (3CZ or 4CZ). Selecting a product reads both stored values and checks the matching
 * radio buttons, writing the defaults None and 3CZ back when the stored value is anything else.
 * onCreate runs the same check for the initially selected position. Each radio handler writes its
 * value for whichever product the spinner currently shows, and a separate button asks for
 * confirmation before clearing V_DATAUPDATE.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

/** 
 * 邮件收寄设置界面
 */
public class YjsetActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.spinner_type)
	Spinner spinnerType;
	@ViewInject(checked="Rd3czChecked",id = R.id.yyset_3cz)
	RadioButton mRbtn3cz;
	@ViewInject(checked="Rd4czChecked",id = R.id.yyset_4cz)
	RadioButton mRbtn4cz;
	@ViewInject(checked="KbmdChecked",id = R.id.yyset_kbmd)
	RadioButton mRbtnKbmd;
	@ViewInject(checked="NoneChecked",id = R.id.yyset_none)
	RadioButton mRbtnNone;
	@ViewInject(checked="YzmdChecked",id = R.id.yyset_yzmd)
	RadioButton mRbtnYzmd;
	@ViewInject(click="btnQksjClick",id = R.id.btn_xcls_qksj)
	Button mBtnQksj;
	

	/**
	 * Names shown in the spinner; index i pairs with productCode[i], so both arrays must keep the
	 * same length and order.
	 */
	private String[] productName = 
		{"特快EMS","普通包裹","快递包裹","巡视特快","捐赠包裹"};
	/**
	 * Codes used to build the stored keys, e.g. spinner position 0 gives keys YYDYSZ_400 and
	 * DYZSZ_400.
	 */
	private String[] productCode = 
		{"400","300","310","408","308"};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_setting);
		mTopTitle.setText("邮件收寄设置");
		ArrayAdapter adapter = 
			new ArrayAdapter(this, android.R.layout.simple_spinner_item, productName); 
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		spinnerType.setAdapter(adapter); 
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The stored value picks the radio button; any value other than the three known
				// ones is overwritten with None, so storage and the UI agree afterwards.
				if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[position]).equals("None")){
					mRbtnNone.setChecked(true);
				}else if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[position]).equals("Yzmd")){
					mRbtnYzmd.setChecked(true);
				}else if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[position]).equals("Kbmd")){
					mRbtnKbmd.setChecked(true);
				}else {
					Constant.mPubProperty.setSolid("YYDYSZ_"+productCode[position],"None");
					mRbtnNone.setChecked(true);
				} 
				// Same pattern for the second option, with 3CZ as the fallback written back for an
				// unknown value.
				if(Constant.mPubProperty.getSolid("DYZSZ_"+productCode[position]).equals("3CZ")){
					mRbtn3cz.setChecked(true);
				}else if(Constant.mPubProperty.getSolid("DYZSZ_"+productCode[position]).equals("4CZ")){
					mRbtn4cz.setChecked(true);
				}else {
					Constant.mPubProperty.setSolid("DYZSZ_"+productCode[position],"3CZ");
					mRbtn3cz.setChecked(true);
				} 
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		// Syncs the radio buttons for the spinner's current position at creation, so they reflect
		// storage from the start.
		if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()]).equals("None")){
			mRbtnNone.setChecked(true);
		}else if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()]).equals("Yzmd")){
			mRbtnYzmd.setChecked(true);
		}else if(Constant.mPubProperty.getSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()]).equals("Kbmd")){
			mRbtnKbmd.setChecked(true);
		}else {
			Constant.mPubProperty.setSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()],"None");
			mRbtnNone.setChecked(true);
		} 
		if(Constant.mPubProperty.getSolid("DYZSZ_"+productCode[spinnerType.getSelectedItemPosition()]).equals("3CZ")){
			mRbtn3cz.setChecked(true);
		}else if(Constant.mPubProperty.getSolid("DYZSZ_"+productCode[spinnerType.getSelectedItemPosition()]).equals("4CZ")){
			mRbtn4cz.setChecked(true);
		}else {
			Constant.mPubProperty.setSolid("DYZSZ_"+productCode[spinnerType.getSelectedItemPosition()],"3CZ");
			mRbtn3cz.setChecked(true);
		} 
	}
	
	/**
	 * The confirm label 确定 sits on the negative button and the cancel label on the positive one,
	 * so the negative handler is the one that clears data.
	 */
	public void btnQksjClick(View v){
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("是否清空基础数据")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				// Clears V_DATAUPDATE by setting it to an empty string through setSystem, a
				// different store call from the setSolid used for the options.
				Constant.mPubProperty.setSystem("V_DATAUPDATE", "");
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		}).show();
	}
	
	/**
	 * Writes only when this button becomes checked; the handler for the button being unchecked
	 * gets false and stores nothing, so one change writes one value.
	 */
	public void Rd3czChecked(CompoundButton arg0,boolean arg1){
		if(arg1)
		Constant.mPubProperty.setSolid("DYZSZ_"+productCode[spinnerType.getSelectedItemPosition()],"3CZ");
	}
	public void Rd4czChecked(CompoundButton arg0,boolean arg1){
		if(arg1)
		Constant.mPubProperty.setSolid("DYZSZ_"+productCode[spinnerType.getSelectedItemPosition()],"4CZ");
	}
	public void YzmdChecked(CompoundButton arg0,boolean arg1){
		if(arg1)
		Constant.mPubProperty.setSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()],"Yzmd");
	}
	public void KbmdChecked(CompoundButton arg0,boolean arg1){
		if(arg1)
		Constant.mPubProperty.setSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()],"Kbmd");
	}
	public void NoneChecked(CompoundButton arg0,boolean arg1){
		if(arg1)
		Constant.mPubProperty.setSolid("YYDYSZ_"+productCode[spinnerType.getSelectedItemPosition()],"None");
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
	    // Back finishes with RESULT_CANCELED; option changes were already stored when each button
	    // was checked, so nothing is saved here.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {  
	    	setResult(RESULT_CANCELED,this.getIntent());
        	finish();
	        return true;     
	    } else {   
	        return super.onKeyDown(keyCode, event);   
	    }  
	}
}
