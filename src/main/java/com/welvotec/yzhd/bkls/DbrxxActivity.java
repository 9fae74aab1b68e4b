/*
 * Collects the subscriber's phone, name, address, optional renewal number and subscription year,
 * and writes them as bkls values into Constant.mPubProperty before opening ZydlrActivity or
 * DdluActivity according to the V_FLAG extra. The nine address keys live in mRest, which is filled
 * from one of three places: the DwxxActivity result, values saved in DictionDb when C_GDDZ is "1",
 * or a server reply. A server lookup sets showFlag and calls showDialog. doTimeMethod then sends
 * the request into rest, and doReturnMethod copies the reply into mRest and the fields. Confirming
 * validates the inputs and copies mRest into the bkls properties.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class DbrxxActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;

	/**
	 * The annotation wires clicks to btnQuerenClick by name, so renaming that method breaks the
	 * button.
	 */
	@ViewInject(click="btnQuerenClick",id=R.id.btn_bkls_dbrxx_queren)
	Button mBtnQueren;
	
	@ViewInject(id=R.id.check_bkls_gddz)
	CheckBox mCheckGddz;
	
	@ViewInject(id=R.id.check_bkls_wzdz)
	CheckBox mCheckWzdz;
	
	@ViewInject(id=R.id.img_bkls_dhhm)
	RightEditView mImgLxdh;
	
	@ViewInject(id=R.id.img_bkls_xm)
	EditText mImgXm;

    /**
     * Shows only a summary of the address; the values actually submitted come from mRest, and
     * clicks open the address picker through editLxdzClick.
     */
    @ViewInject(click = "editLxdzClick", id = R.id.edit_bkls_lxdz)
    EditText mEditLxdz;
	
	@ViewInject(id=R.id.img_bkls_fjdz)
	RightEditView mImgFjdz;
	
	/**
	 * Its right-hand button starts the renewal lookup; the row holding it is hidden unless V_FLAG
	 * asks for renewal.
	 */
	@ViewInject(id=R.id.img_bkls_xddh)
	RightEditView mImgXddh;

    @ViewInject(id = R.id.spn_bkls_dynf)
    Spinner mSpnDynf;

	@ViewInject(id=R.id.row_dbrxx_xddh)
	LinearLayout mRowXddh;
	
	@ViewInject(id=R.id.tableRow_nf)
	LinearLayout mRowNf;
	
	/**
	 * Holds the nine address keys behind the summary text, and confirm copies them out as they
	 * are.
	 */
	private PubData mRest = null;
	/**
	 * doTimeMethod and doReturnMethod both switch on this value, so it must be set before
	 * showDialog is called.
	 */
	private int showFlag =0;	//0-无查询 1-查电话联系人    2-查询续订信息   
	/**
	 * Becomes true only after a successful renewal lookup, and confirm requires it when V_FLAG is
	 * BKLS_XDXX.
	 */
	private boolean b_xddh =false;
	private String[] mDynf = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_dbrxx); 
		addActivity(this);
		
		mTopTitle.setText("订报人信息");
		// Clears any renewal number left from an earlier pass; it is set again only by a
		// successful lookup.
		Constant.mPubProperty.setBkls("V_XDDH", "");
		// 初始化订阅年份下拉框
		initDynf();
		Constant.mPubProperty.setBkls("V_DH", "");
		
		mRest = new PubData();
		// Registers the same nine keys that GetValue and SetValue use throughout this class.
		mRest.AddHead("V_JDDH#|V_JDMC#|V_DZDH#|V_DZMP#|V_DWDH#|V_DWMC#|V_FJDZ#|V_YZBM#|C_DZXZQH");
		mRest.AddValue("V_JDDH#|V_JDMC#|V_DZDH#|V_DZMP#|V_DWDH#|V_DWMC#|V_FJDZ#|V_YZBM#|C_DZXZQH");
		mRest.ParseValue();
		
		// Checking the fixed-address box needs a chosen address. It saves mRest and the attached
		// address into DictionDb so that initGddz can restore them when the screen next opens.
		mCheckGddz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) { // 勾选时保存当前地址
				if (isChecked){
					if (mEditLxdz.getText().toString().length()==0){
						Constant.mMsgDialog.Show("请选择地址信息");
						// Unchecking here fires this listener again with isChecked false, which
						// writes C_GDDZ "0" once more.
						mCheckGddz.setChecked(false);
						Constant.mPubProperty.setBkls("C_GDDZ", "0");
						return;
					}
					Constant.mPubProperty.setBkls("C_GDDZ", "1");
					DictionDb.saveDiction("V_JDDH", mRest.GetValue("V_JDDH"));
					DictionDb.saveDiction("V_JDMC", mRest.GetValue("V_JDMC"));
					DictionDb.saveDiction("V_DZDH", mRest.GetValue("V_DZDH"));
					DictionDb.saveDiction("V_DZMP", mRest.GetValue("V_DZMP"));
					DictionDb.saveDiction("V_DWDH", mRest.GetValue("V_DWDH"));
					DictionDb.saveDiction("V_DWMC", mRest.GetValue("V_DWMC"));
					DictionDb.saveDiction("V_YZBM", mRest.GetValue("V_YZBM"));
					DictionDb.saveDiction("C_DZXZQH", mRest.GetValue("C_DZXZQH"));
					DictionDb.saveDiction("V_FJDZ", mImgFjdz.getText());
					
					// Keeps the fixed-address and no-address boxes mutually exclusive.
					mCheckWzdz.setChecked(false);
				}else{
					Constant.mPubProperty.setBkls("C_GDDZ", "0");
				}
				
			}
		});
		
		// Only checking the box acts: it empties both address fields, and unchecking leaves them
		// empty until an address is picked again.
		mCheckWzdz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {  //无地址
				if (isChecked){
					mEditLxdz.setText("");
					mImgFjdz.setText("");
					// Unchecking the fixed box runs its listener, which sets C_GDDZ to "0".
					mCheckGddz.setChecked(false);
				}
			}
		});
		
		// An empty renewal number is rejected before any request; otherwise showFlag 2 routes
		// doTimeMethod to the renewal query.
		mImgXddh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String strText) {
				if (mImgXddh.getText().length()==0){
					Constant.mMsgDialog.Show("请输入续订单号");
					return;
				}
				showFlag =2;
				showDialog("", "正在查询续订单号信息");
			}
		});
		
		// Restores the saved fixed address only when C_GDDZ is "1".
		if(Constant.mPubProperty.getBkls("C_GDDZ")!=""&&Constant.mPubProperty.getBkls("C_GDDZ").equals("1")){
			initGddz();
		}
		
		// Every V_FLAG read assumes the launching intent carries extras; without them getExtras
		// returns null.
		Log.d("kkkk", "flag = "+this.getIntent().getExtras().getInt("V_FLAG"));
		// 续订
		if(this.getIntent().getExtras().getInt("V_FLAG") == Constant.BKLS_XDXX ){
			mImgXddh.setText("");
		}
		else
		// 当月
		if(this.getIntent().getExtras().getInt("V_FLAG") == Constant.BKLS_DYXX){
			mRowXddh.setVisibility(View.GONE);
		}
		else
		// 直邮单
		if(this.getIntent().getExtras().getInt("V_FLAG") == Constant.BKLS_ZYD){
			mRowXddh.setVisibility(View.GONE);
			mRowNf.setVisibility(View.GONE);
		}
		
		Log.d("kkkk", "V_YGBH = "+Constant.mPubProperty.getBkls("V_YGBH"));
	}
	
	/**
	 * Offers the current year and the next one, and preselects whichever equals the stored C_DYNF;
	 * with no match, index 0 (the current year) is used.
	 */
	private void initDynf(){
		
		mDynf = new String[2];
		mDynf[0] = StaticFuncs.getDateTime("yyyy");
		mDynf[1] = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("yyyy")) + 1);
		int idx = 0 ;
		for(int i = 0 ; i < mDynf.length ; i++){
			if(Constant.mPubProperty.getBkls("C_DYNF").equals(mDynf[i])){
				idx = i ;
				break;
			}
		}
		ArrayAdapter<String> mAdapter_dynf = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDynf);
    	mAdapter_dynf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	mSpnDynf.setAdapter(mAdapter_dynf);
    	mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				parent.setVisibility(View.VISIBLE);  
				// Stores the chosen year, which the renewal query later reads.
				Constant.mPubProperty.setBkls("C_DYNF", mDynf[position]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        // The selection is set after the listener is attached, so the chosen year is also written
        // back to C_DYNF.
        mSpnDynf.setSelection(idx);
	}
	
	/**
	 * Loads the nine saved values into mRest and builds the summary. The unit line appears only
	 * when V_DWMC is non-empty, followed by street and house-number lines, so an empty unit name
	 * gives two lines.
	 */
	private void initGddz(){
		mRest.SetValue("V_JDDH", DictionDb.getValue("V_JDDH"));
		mRest.SetValue("V_JDMC", DictionDb.getValue("V_JDMC"));
		mRest.SetValue("V_DZDH", DictionDb.getValue("V_DZDH"));
		mRest.SetValue("V_DZMP", DictionDb.getValue("V_DZMP"));
		mRest.SetValue("V_DWDH", DictionDb.getValue("V_DWDH"));
		mRest.SetValue("V_DWMC", DictionDb.getValue("V_DWMC"));
		mRest.SetValue("V_YZBM", DictionDb.getValue("V_YZBM"));
		mRest.SetValue("C_DZXZQH", DictionDb.getValue("C_DZXZQH"));
		mRest.SetValue("V_FJDZ", DictionDb.getValue("V_FJDZ"));
		
		String strDiston ="";
		if (!mRest.GetValue("V_DWMC").equals("")){
			strDiston = strDiston +"单位:" + mRest.GetValue("V_DWMC")+"\n";
		}
		strDiston = strDiston +"街道:"+mRest.GetValue("V_JDMC");
		strDiston = strDiston+"\n门牌:"+mRest.GetValue("V_DZMP");
		
		mEditLxdz.setText(strDiston);
		mImgFjdz.setText(mRest.GetValue("V_FJDZ"));
		// Must follow setting the summary, because the checkbox listener rejects an empty address
		// and unchecks the box.
		mCheckGddz.setChecked(true);
	}

    /**
     * Does nothing while the no-address box is checked. Current values are passed only when a
     * summary exists, so the first pick opens DwxxActivity without extras.
     */
    public void editLxdzClick(View view) {
        if (mCheckWzdz.isChecked())
            return;
        Intent intent = new Intent(this, DwxxActivity.class);
        if(StaticFuncs.isStrNotEmpty(mEditLxdz.getText().toString())){
        	Bundle bundle = new Bundle();
            bundle.putString("V_JDDH", mRest.GetValue("V_JDDH")); 
            bundle.putString("V_JDMC", mRest.GetValue("V_JDMC")); 
            bundle.putString("V_DZDH", mRest.GetValue("V_DZDH")); 
            bundle.putString("V_DZMP", mRest.GetValue("V_DZMP")); 
            bundle.putString("V_DWMC", mRest.GetValue("V_DWMC")); 
            bundle.putString("V_DWDH", mRest.GetValue("V_DWDH")); 
            bundle.putString("V_YZBM", mRest.GetValue("V_YZBM")); 
            bundle.putString("C_DZXZQH", mRest.GetValue("C_DZXZQH"));
            bundle.putString("V_FJDZ", mImgFjdz.getText());
            intent.putExtras(bundle);
        }
        
        // Request code 0 is what onActivityResult matches on.
        this.startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and other request codes leave mRest and the fields unchanged. A result
        // is expected to carry all nine keys, with V_DWMC at least empty.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            mRest.SetValue("V_JDDH", bundle.getString("V_JDDH"));
            mRest.SetValue("V_JDMC", bundle.getString("V_JDMC"));
            mRest.SetValue("V_DZDH", bundle.getString("V_DZDH"));
            mRest.SetValue("V_DZMP", bundle.getString("V_DZMP"));
            mRest.SetValue("V_DWDH", bundle.getString("V_DWDH"));
            mRest.SetValue("V_DWMC", bundle.getString("V_DWMC"));
            mRest.SetValue("V_YZBM", bundle.getString("V_YZBM"));
            mRest.SetValue("C_DZXZQH", bundle.getString("C_DZXZQH"));
            mRest.SetValue("V_FJDZ", bundle.getString("V_FJDZ"));
            String strDiston ="";
            if (!bundle.getString("V_DWMC").equals("")){
        		strDiston = strDiston +"单位:" + bundle.getString("V_DWMC");
        	}
            // Adds the newline only when a unit line was written, so the street line comes first
            // otherwise.
            if (strDiston.length()>0){
            	strDiston = strDiston +"\n";
            }
            strDiston = strDiston +"街道:"+bundle.getString("V_JDMC");
            strDiston = strDiston+"\n门牌:"+bundle.getString("V_DZMP");
            mEditLxdz.setText(strDiston);
            mImgFjdz.setText(bundle.getString("V_FJDZ"));
        }
    }
    
    /**
     * Last server reply; doTimeMethod writes it and doReturnMethod reads it for the same showFlag.
     */
    private PubData rest = null;
    @Override
	protected void doTimeMethod() {
		switch(showFlag){
		case 1 :
			// Single quotes in the phone text are doubled so the value stays inside the quoted
			// condition string.
			rest =Constant.mUipsysClient.sendData("300402", "V_LXDH = '"+mImgLxdh.getText().replace("'", "''")+"'");
			break;
		case 2 :
		    // Sends the chosen year minus one, joined to the renewal number by "#|". Choosing the
		    // later option, current year plus one, therefore sends the current year.
		    int dynf = (Integer.valueOf(Constant.mPubProperty.getBkls("C_DYNF")) - 1 );
			rest =Constant.mUipsysClient.sendData("302900", mImgXddh.getText()+"#|"+dynf );
			break;
		}
		
	}

	@Override
	protected void doReturnMethod() {
	
		switch(showFlag){
		case 1 :
			// Both cases treat a null reply as a format error and any HV_YDM other than "0000" as
			// not found, logging HV_ERR.
			if (rest ==null){
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "DbrxxActivity rest is null" );
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show("没查到记录");
				MyLog.e("kkkk", "DbrxxActivity rest is error" +rest.GetValue("HV_ERR"));
				return;
			}
			String strTdjh= rest.GetValue("C_TDJH");
			String strTddb= rest.GetValue("N_TDDB");
			Log.d("KKKK","str222="+strTdjh);
			Log.d("KKKK","str11="+strTddb);
			
			// The reply counts only when its C_TDJH matches the bkls C_TDJJGBH and its N_TDDB
			// matches the system C_TDD.
			if (!rest.GetValue("C_TDJH").equals(Constant.mPubProperty.getBkls("C_TDJJGBH"))||!rest.GetValue("N_TDDB").equals(Constant.mPubProperty.getSystem("C_TDD"))){
				Constant.mMsgDialog.Show("没查到相关的记录");
				return;
			}else{
			
				mImgXm.setText("");
			mEditLxdz.setText("");
			if (mCheckWzdz.isChecked()){
				mCheckWzdz.setChecked(false);
			}
			// Unchecking the fixed box resets C_GDDZ, so the looked-up address is not taken as the
			// saved one.
			if (mCheckGddz.isChecked()){
				mCheckGddz.setChecked(false);
			}
			// V_DZXQ is split on single spaces. The first part becomes the street name, the second
			// the house number, and any further parts are dropped.
			String [] str = rest.GetValue("V_DZXQ").split(" ");
			mRest.SetValue("V_JDDH", rest.GetValue("V_JDDH"));
			mRest.SetValue("V_JDMC", str[0]);
			mRest.SetValue("V_DZDH", rest.GetValue("N_DZDH"));
			mRest.SetValue("V_DZMP", str[1]);
			mRest.SetValue("V_DWDH", rest.GetValue("V_DWDH"));
			mRest.SetValue("V_DWMC", rest.GetValue("V_DWMC"));
			mRest.SetValue("V_FJDZ", rest.GetValue("V_FJXX"));
			mRest.SetValue("V_YZBM", rest.GetValue("V_YB"));
			mRest.SetValue("C_DZXZQH", rest.GetValue("C_DZXZQH"));
			
			mImgXm.setText(rest.GetValue("V_GRXM"));
			
			String strDiston ="";
			if (!rest.GetValue("V_DWMC").equals("")){
				strDiston = strDiston +"单位:" + rest.GetValue("V_DWMC");
			}
            if (strDiston.length()>0){
            	strDiston = strDiston +"\n";
            }
			strDiston = strDiston +"街道:"+str[0];
			strDiston = strDiston+"\n门牌:"+str[1];
			
			mEditLxdz.setText(strDiston);
			mImgFjdz.setText(rest.GetValue("V_FJXX"));
			
			// Records the reply's V_KHBH as the renewal number for later screens.
			Constant.mPubProperty.setBkls("V_XDDH", rest.GetValue("V_KHBH"));
			}
			break;
		case 2 :
			if (rest ==null){
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "DbrxxActivity rest is null" );
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show("没查到记录");
				MyLog.e("kkkk", "DbrxxActivity rest is error" +rest.GetValue("HV_ERR"));
				return;
			}
			// Clears phone, name and address before filling them, so fields missing from the reply
			// do not keep old values.
			mImgLxdh.setText("");
			mImgXm.setText("");
			mEditLxdz.setText("");
			if (mCheckWzdz.isChecked()){
				mCheckWzdz.setChecked(false);
			}
			if (mCheckGddz.isChecked()){
				mCheckGddz.setChecked(false);
			}
			
			mRest.SetValue("V_JDDH", rest.GetValue("V_JDDH"));
			mRest.SetValue("V_JDMC", rest.GetValue("V_JDMC"));
			mRest.SetValue("V_DZDH", rest.GetValue("V_DZDH"));
			mRest.SetValue("V_DZMP", rest.GetValue("V_DZMP"));
			mRest.SetValue("V_DWDH", rest.GetValue("V_DWDH"));
			mRest.SetValue("V_DWMC", rest.GetValue("V_DWMC"));
			mRest.SetValue("V_YZBM", rest.GetValue("V_YZBM"));
			mRest.SetValue("C_DZXZQH", rest.GetValue("C_DZXZQH"));
			// The reply's V_FJXX, V_DHHM and V_KHXM feed the attached address, phone and name.
			mRest.SetValue("V_FJDZ", rest.GetValue("V_FJXX"));
			mImgLxdh.setText(rest.GetValue("V_DHHM"));
			mImgXm.setText(rest.GetValue("V_KHXM"));
			mImgFjdz.setText(rest.GetValue("V_FJXX"));
			
            String strDiston ="";
            if (!rest.GetValue("V_DWMC").equals("")){
        		strDiston = strDiston +"单位:" + rest.GetValue("V_DWMC")+"\n";
        	}
			strDiston = strDiston +"街道:"+rest.GetValue("V_JDMC");
			strDiston = strDiston+"\n门牌:"+rest.GetValue("V_DZMP");
			
			mEditLxdz.setText(strDiston);
			
			// Stores the typed number, not a value from the reply, as V_XDDH.
			Constant.mPubProperty.setBkls("V_XDDH", mImgXddh.getText());
			
			b_xddh =true;
			break;
		}
		
	}
	
	//确认按钮点击事件
	public void btnQuerenClick(View v){
		// Checks run in order: renewal lookup when required, phone present, name present, phone
		// format. The first failure shows a message and returns before any property is written.
		Log.d("kkkk", "1111111111"+"+++++++++++++");
		
		if ((this.getIntent().getExtras().getInt("V_FLAG") == Constant.BKLS_XDXX)&& !b_xddh){
			Constant.mMsgDialog.Show("请输入续订单号");
			return;
		}
		
		if (!StaticFuncs.isStrNotEmpty(mImgLxdh.getText())){
			Constant.mMsgDialog.Show("请输入联系电话");
			return;
		}
		if (!StaticFuncs.isStrNotEmpty(mImgXm.getText().toString())){
			Constant.mMsgDialog.Show("请输入订报人姓名");
			return;
		}

		if(!StaticFuncs.isPhoneNumberValid(mImgLxdh.getText())){
			Constant.mMsgDialog.Show("电话号码输入不合法");
			return;
		}
		
		Constant.mPubProperty.setBkls("V_DH", mImgLxdh.getText());
		Constant.mPubProperty.setBkls("V_XM", mImgXm.getText().toString());
		// With no address, all nine keys are blanked so that values from an earlier pass do not
		// reach the next screen.
		if (mCheckWzdz.isChecked()){//无地址
			Log.d("kkkk", "222222222");
			Constant.mPubProperty.setBkls("V_JDDH", "");
			Constant.mPubProperty.setBkls("V_JDMC", "");
			Constant.mPubProperty.setBkls("V_DZDH", "");
			Constant.mPubProperty.setBkls("V_DZMP", "");
			Constant.mPubProperty.setBkls("V_DWDH", "");
			Constant.mPubProperty.setBkls("V_DWMC", "");
			Constant.mPubProperty.setBkls("V_FJDZ", "");
			Constant.mPubProperty.setBkls("V_YZBM", "");
			Constant.mPubProperty.setBkls("C_DZXZQH", "");
		}
		else{//联系地址
			Log.d("kkkk", "1111111111");
			// Otherwise a non-empty summary is required. Values come from mRest, except the
			// attached address, which is read from its field.
			if (!StaticFuncs.isStrNotEmpty(mEditLxdz.getText().toString())){
				Constant.mMsgDialog.Show("请录入地址信息");
				return;
			}
			Constant.mPubProperty.setBkls("V_JDDH", mRest.GetValue("V_JDDH"));
			Constant.mPubProperty.setBkls("V_JDMC", mRest.GetValue("V_JDMC"));
			Constant.mPubProperty.setBkls("V_DZDH", mRest.GetValue("V_DZDH"));
			Constant.mPubProperty.setBkls("V_DZMP", mRest.GetValue("V_DZMP"));
			Constant.mPubProperty.setBkls("V_DWDH", mRest.GetValue("V_DWDH"));
			Constant.mPubProperty.setBkls("V_DWMC", mRest.GetValue("V_DWMC"));
			Constant.mPubProperty.setBkls("V_YZBM", mRest.GetValue("V_YZBM"));
			Constant.mPubProperty.setBkls("C_DZXZQH", mRest.GetValue("C_DZXZQH"));
			Constant.mPubProperty.setBkls("V_FJDZ", mImgFjdz.getText());
		}
		Log.d("kkkk", "V_YGBH = "+Constant.mPubProperty.getBkls("V_YGBH"));
		
		Intent intent = new Intent();
		// 直邮单
		if(this.getIntent().getExtras().getInt("V_FLAG") == Constant.BKLS_ZYD){
			intent.setClass(this, ZydlrActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("V_FLAG", this.getIntent().getExtras().getInt("V_FLAG"));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else{
		    intent.setClass(this, DdluActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("V_FLAG", this.getIntent().getExtras().getInt("V_FLAG"));
			intent.putExtras(mBundle);
			startActivity(intent);
		
		}
		// Finishing removes this screen, so going back from the next one does not return here.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED with the launching intent and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String str) {
		// Scanned input is ignored on this screen; the method returns true without using str.
		return true;
	}
}
