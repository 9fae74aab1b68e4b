/*
 * Screen for recording mail pickups in two modes: a bulk-user mode, where the sender is a chosen
 * bulk customer, and a scattered mode, where the sender's name and phone are typed in. The mail
 * number is entered or scanned, and a lookup fills in the recipient. getZfxx then matches the
 * recipient address and queries the fee. btnTjClick validates the form and sends a "#|"-delimited
 * record, which is also saved locally. showFlag is set before each showDialog call and selects the
 * branch that runs in doTimeMethod and doReturnMethod. The fields rest and mZfxxPubData carry
 * server replies between those steps.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.ImgDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * 大宗用户揽收
 * @ClassName: DzyhlsActivity
 */
public class DzyhlsActivity extends BaseActivity{

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;                          //标题栏
	/**
	 * The click attribute binds this header button to btnLslxqhClick, which toggles between the
	 * two pickup modes.
	 */
	@ViewInject(click = "btnLslxqhClick",id = R.id.head_right_btn)
	TextView mRightLxls;                         //右侧揽收类型选择
	
	@ViewInject(id = R.id.img_xcls_yjhm)
	ImgDelSearchEdit mImgYjhm;                   //邮件号码
	@ViewInject(id = R.id.img_xcls_jjrxm)
	ImgDelEdit mImgJjrxm;                        //寄件人姓名
	@ViewInject(id = R.id.img_xcls_jjrdh)
	ImgDelEdit mImgJjrdh;                        //寄件人电话
	@ViewInject(id = R.id.img_xcls_sjrxm)
	ImgDelEdit mImgSjrxm;                        //收件人姓名
	@ViewInject(id = R.id.img_xcls_sjrdh)
	ImgDelEdit mImgSjrdh;                        //收件人电话
	@ViewInject(id = R.id.edit_xcls_sjrdz)
	EditText mEditSjrdz;                         //收件人地址
	@ViewInject(id = R.id.edit_xcls_yjzl)
	EditText mEditYjjs;                         //邮件件数 
	@ViewInject(id = R.id.edit_xcls_yjc)
	EditText mEditYjc;							//邮件长
	@ViewInject(id = R.id.edit_xcls_yjk)
	EditText mEditYjk;							 //邮件宽
	@ViewInject(id = R.id.edit_xcls_yjg)
	EditText mEditYjg;							 //邮件高
	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;							 //材料费
	/**
	 * Tapping the weight field opens the weight picker through btnYjzlClick, not the keyboard.
	 */
	@ViewInject(click = "btnYjzlClick",id = R.id.edit_xcls_yjzl)
	EditText mEditYjzl;                         //邮件重量
	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;                       //大宗用户
	@ViewInject(id = R.id.edit_xcls_zfxx)
	EditText mEditZfxx;                         //资费信息
	@ViewInject(id = R.id.scrollView1)
	ScrollView mScrView;                        //滚动视图
	@ViewInject(id = R.id.tableRow_ywcp)
	TableRow mTabRowYwcp;                       //类型产品行
	@ViewInject(id = R.id.tableRow_bzxx)
	TableRow mTabRowBzxx;                       //保值信息行
	@ViewInject(id = R.id.tableRow_yjc)
	TableRow mTabRowYjc;                        //邮件长行
	@ViewInject(id = R.id.tableRow_yjg)
	TableRow mTabRowYjg;                        //邮件高行
	@ViewInject(id = R.id.tableRow_yjk)
	TableRow mTabRowYjk;                        //邮件宽行
	@ViewInject(id = R.id.tableRow_zl)
	TableRow mTabRowZl;							//邮件重量行
	@ViewInject(id = R.id.tableRow_js)
	TableRow mTabRowJs;							//邮件件数行
	@ViewInject(id = R.id.tableRow_clf)
 	TableRow mTabRowClf;						//材料费

	
	@ViewInject(id = R.id.lin_dzyhxx)
	LinearLayout mLinDzyhxx;                    //大宗用户信息    
	@ViewInject(id = R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;                     //寄件人信息
	
	@ViewInject(id = R.id.spinner_lxls_ywcp)
	Spinner mSpnYwcp;                           //邮政产品选择Spinner
	@ViewInject(id = R.id.spinner_lxls_bzxx)
	Spinner mSpnBzxx;                           //保值信息Spinner
	@ViewInject(click = "btnTjClick",id = R.id.btn_xcls_tjxx)
	Button mBtnTj;                              //提交揽收信息
	@ViewInject(click = "btnSmClick",id = R.id.btn_xcls_sm)
	Button mBtnSm;                              //扫码
	@ViewInject(id = R.id.img_xcls_call)
	ImageView view_call;
	
	/**
	 * Holds either "大宗揽收" or "零星揽收", set only by btnDzlsClick and btnLxlsClick; every mode check
	 * compares against these exact strings.
	 */
	private String V_FLAG = "";                 //揽收类型标志   
	/**
	 * The guards in btnDzlsClick and btnLxlsClick read this flag, so switching to the current mode
	 * does nothing. Because it starts false, the first btnDzlsClick call in onCreate always runs.
	 */
	private boolean bLslx = false;              //揽收类型    ture 大宗揽收
	private String V_DZYHID = "";               //大宗用户ID 
	private String V_DZYHMC = "";				//大宗用户名称
	private String V_YJHM = "";                 //邮件号码
	private String V_YZBM = "";                 //邮政编码
	private int    iYbFlag = 0;                 //邮包标志 0-非邮包 1-邮包 
	private String V_YWCPDM = "";				//业务产品
	/**
	 * Set to "XJ" for scattered pickups, or to the code chosen in SelectFfdmDialog for bulk
	 * pickups. It is cleared whenever a new bulk user is picked.
	 */
	private String mStrFfdm = "";               //发放代码(信件，包裹，汇兑等)
	private String V_SJRDZ = "";				//收件人地址
	/**
	 * Default passed to SelectFfdmDialog. It is filled from the bulk-user picker result, or from
	 * DzyhDb in showFlag case 10.
	 */
	private String V_MRFFDM = "";				//默认发放代码
	/**
	 * True when the screen was opened with extras. After a successful submission it causes the
	 * task and batch status updates and the submitPlxx call. submitPlxx resets it, and so does
	 * either mode switch.
	 */
	private boolean bPlxx = false;				//从待办批量 进入时的扫码信息
	
	final private int dzyhxxRequestCode = 0x0001;
	final private int dzxqRequestCode = 0x0002;
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 1 is the mail-number lookup, 2 is a
	 * short pause followed by a fee query, 3 is submission, and 10 refreshes the default
	 * distribution code for a bulk user passed in the intent.
	 */
	private int showFlag = 0;
	/**
	 * Product rows from LsYwcpbDb. getLsYwcpxx copies them into mYwcpmc and mYwcpdm, so both array
	 * indices match spinner positions.
	 */
	private List<LsYwcpbDb> mYwcpList = null;
	private String[] mYwcpmc = null;
	private String[] mYwcpdm = null;
	/**
	 * The code picked in the product spinner. Only scattered mode uses it, and getZfxx reads its
	 * third character.
	 */
	private String mLxYwcpdm = ""; //业务产品代码
	/**
	 * Parallel to mBzxxCode. Position 1 ("物", code "P") is the choice that reveals the dimension
	 * and material-fee rows.
	 */
	private final String[] mBzxxName = {"文","物"};
	private final String[] mBzxxCode = {"W","P"};
	private String mBzmc = "";  //文，物
	private String mBzdm = "";  //W,P
	private String V_DZYHBH = "";				//大宗用户编号
	private String N_YJC="";					//邮件长
	private String N_YJK="";					//邮件宽
	private String N_YJG="";					//邮件高
	private String F_CLF="";				 //材料费
	/**
	 * Holds the latest reply from whichever query wrote to it last. getZfxx leaves the 610050
	 * address match here, and submission reads the destination province, district, office names
	 * and postcode from it.
	 */
	private PubData rest = null;
	private PubData restsend = null;
	/**
	 * Fee-query reply. btnTjClick refuses to submit unless it is non-null with HV_YDM "0000".
	 * clearYjxx and clearView null it, which forces a new fee query before the next submission.
	 */
	private PubData mZfxxPubData = null;        //资费信息类
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_xcls);
		addActivity(this);
		//设置右侧文字颜色
		mRightLxls.setTextColor(Color.BLACK);
		// The right button always shows the mode it would switch to; the screen starts in bulk
		// mode, so it offers scattered pickup.
		mRightLxls.setText("零星\n揽收");
		mTopTitle.setText("大宗用户揽收");
		
		//设置扫码搜索点击监听事件
		mImgYjhm.setOnSearchListener(new BaseImgEdit.OnSearchListener() {
			@Override
			public void search(String value) {
				// Typed search works in either mode, whereas a scanned code triggers the lookup
				// only in bulk mode (see callbackScan).
				if(mImgYjhm.getText().length() == 0)
				{
					Constant.mMsgDialog.Show("请输入邮件号码");
					return;
				}
				V_YJHM = mImgYjhm.getText();
				showFlag = 1;
				showDialog("", "正在查询数据");
			}
		});
		//大宗用户选择
		mEditDzyhmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DzyhlsActivity.this,DzyhxxActivity.class);
				// The result comes back in onActivityResult under dzyhxxRequestCode and triggers a
				// fee refresh.
				startActivityForResult(intent, dzyhxxRequestCode);
			}
		});
		//收件人信息
		mEditSjrdz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DzyhlsActivity.this,DzxqActivity.class);
				// The picked address comes back under dzxqRequestCode. Only its V_LXDZ part
				// becomes V_SJRDZ, the value used for address matching.
				startActivityForResult(intent, dzxqRequestCode);
				
			}
		});
		
		//邮件重量
		mEditYjzl.setText(Constant.mPubProperty.getSystem("YJZL"));
		
		//业务产品查询
		mYwcpList = LsYwcpbDb.selectYjzlxx();
		// If the product list is null, the spinner gets no adapter and mYwcpmc and mYwcpdm stay
		// null.
		if(mYwcpList != null)
		{
			getLsYwcpxx();
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(DzyhlsActivity.this,
					android.R.layout.simple_spinner_item,mYwcpmc);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnYwcp.setAdapter(adapter);
			mSpnYwcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			    @Override
			    public void onItemSelected(AdapterView<?> arg0, View arg1,
			            int arg2, long arg3) {
			        arg0.setVisibility(View.VISIBLE);
			        mLxYwcpdm = mYwcpdm[arg2]; //业务产品代码
			        // Only product "400" offers the 文/物 value type. Every other product hides that
			        // row and the dimension rows, and clears mBzdm, mBzmc and any entered
			        // dimensions, so stale values never reach the fee query.
			        if(mLxYwcpdm.equals("400"))    //国内特快
			        {
			        	mTabRowBzxx.setVisibility(View.VISIBLE);
			        	ArrayAdapter<String> adapter=new ArrayAdapter<String>(DzyhlsActivity.this,
			        			android.R.layout.simple_spinner_item,mBzxxName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpnBzxx.setAdapter(adapter);
						mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
							   arg0.setVisibility(View.VISIBLE);
							   mBzmc = mBzxxName[arg2];
							   mBzdm = mBzxxCode[arg2];
							   // Choosing 物 (code "P") on product "400" makes getZfxx require
							   // length, width, height and material fee. Both branches clear those
							   // fields, so they must be entered again after each change.
							   if(arg2 == 1) //物品
							   {
								   mTabRowYjc.setVisibility(View.VISIBLE);
									mTabRowYjk.setVisibility(View.VISIBLE);
									mTabRowYjg.setVisibility(View.VISIBLE);
									mTabRowClf.setVisibility(View.VISIBLE);	
									
									mEditYjc.setText("");
									mEditYjk.setText("");
									mEditYjg.setText("");
									mEditClf.setText("");	
							   }else{
									mTabRowYjc.setVisibility(View.GONE);
									mTabRowYjk.setVisibility(View.GONE);
									mTabRowYjg.setVisibility(View.GONE);
									mTabRowClf.setVisibility(View.GONE);
									
									mEditYjc.setText("");
									mEditYjk.setText("");
									mEditYjg.setText("");
									mEditClf.setText("");
							   }
								
							   // With 物 selected and the dimensions still empty, getZfxx returns
							   // -4 before sending anything. The fee therefore only arrives after
							   // the fields are filled and a later trigger, such as a weight or
							   // address change, runs getZfxx again.
							   getZfxx();
							}
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
			        }else{
			        	mTabRowBzxx.setVisibility(View.GONE);
			        	mBzmc = "";
			        	mBzdm = "";
			        	mTabRowYjc.setVisibility(View.GONE);
						mTabRowYjk.setVisibility(View.GONE);
						mTabRowYjg.setVisibility(View.GONE);
						mTabRowClf.setVisibility(View.GONE);
						
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
			        }
			        
			        getZfxx();
			    }
			   @Override
			    public void onNothingSelected(AdapterView<?> arg0) {
			   }  
			});
		}
		
		//大宗揽收默认
		btnDzlsClick(null);
		
		view_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StaticFuncs.callTelphone(DzyhlsActivity.this, mImgJjrdh.getText().toString());
			}
		});
		
		//判断是否进入方式
		if(this.getIntent().getExtras()!= null)
		{
			Log.d("kkkk", "dddd = " + this.getIntent().getExtras().getString("N_DZYHID"));
			if(StaticFuncs.isStrNotEmpty(		//如果带有大宗用户ID
					this.getIntent().getExtras().getString("N_DZYHID")))
			{
				// The screen is already in bulk mode, so this call returns at once.
				btnDzlsClick(null);
				mEditDzyhmc.setText(this.getIntent().getExtras().getString("V_JJRXM"));
				V_DZYHID =this.getIntent().getExtras().getString("N_DZYHID");
				V_DZYHMC =this.getIntent().getExtras().getString("V_JJRXM");
				bPlxx = true;
				
				// Case 10 loads the default distribution code for this bulk user, once
				// doReturnMethod runs.
				showFlag = 10;
				showDialog("", "正在查询数据");
				
			}else{
				// bLslx is true at this point, so this switches to scattered mode and shows the
				// sender rows.
				btnLxlsClick(null);
				mImgJjrxm.getEditView().setText(this.getIntent().getExtras().getString("V_JJRXM"));
				mImgJjrdh.getEditView().setText(this.getIntent().getExtras().getString("V_JJRDH"));
				bPlxx = true;
			}
		}
	}
	
	/**getLsYwcpxx(得到零星类型)
	 */
	private void getLsYwcpxx()
	{
		if(mYwcpList==null)
			return;
		
		// Both arrays are sized from the list, so index i in each describes the same product; the
		// spinner listeners depend on this alignment.
		mYwcpmc = new String[mYwcpList.size()];
		mYwcpdm = new String[mYwcpList.size()];
		
		for(int i=0;i<mYwcpList.size();i++)
		{
			mYwcpmc[i] = mYwcpList.get(i).getYwcpmc();
			mYwcpdm[i] = mYwcpList.get(i).getYwcpdm();
		}
	}
	
	/**btnLslxqhClick(揽收类型切换)
	 */
	public void btnLslxqhClick(View v)
	{
		// When in bulk mode this switches to scattered, and the label then offers bulk again; the
		// other branch is the mirror case.
		if(bLslx)//大宗揽收
		{
			btnLxlsClick(null);
			mRightLxls.setText("大宗\n揽收");
		}else{
			btnDzlsClick(null);
			mRightLxls.setText("零星\n揽收");
		}
	}
	//扫描
	public void btnSmClick(View view){
		getSoftScan();
	}
	
	/**btnYjzlClick(注册邮件重量的选择事件)
	 */
	public void btnYjzlClick(View v)
	{
		// After a weight is picked, case 2 pauses for 500 ms, and then doReturnMethod re-runs
		// getZfxx with the new weight.
		SetYouJianZlDialog mSetYjzlDialog = new SetYouJianZlDialog(DzyhlsActivity.this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
			@Override
			public void setYjzlValue(String value) {
				mEditYjzl.setText(value);
				showFlag = 2;
				showDialog("", "正在查询数据");
			}
		});
		// An empty field opens the picker at 0; otherwise the current text is parsed as an integer
		// start value.
		if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
		{
			mSetYjzlDialog.setValue(0);
		}else{
			mSetYjzlDialog.setValue(Integer.valueOf(mEditYjzl.getText().toString()));
		}	
		mSetYjzlDialog.showDialog();
	}
	
	/**btnTjClick(提交揽收信息)
	 */
	public void btnTjClick(View v)
	{
		//判断
		if(!StaticFuncs.isStrNotEmpty(mImgYjhm.getText()))
		{
			Constant.mMsgDialog.Show("请扫描邮件号码");
			mImgYjhm.getEditView().requestFocus();
			return;
		}
		
		if(!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText()))
		{
			Constant.mMsgDialog.Show("请输入收件人姓名");
			mImgSjrxm.getEditView().requestFocus();
			return;
		}
		
		if(!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText()))
		{
			Constant.mMsgDialog.Show("请输入收件人电话");
			mImgSjrdh.getEditView().requestFocus();
			return;
		}
		
		if(!StaticFuncs.isStrNotEmpty(mEditSjrdz.getText().toString()))
		{
			Constant.mMsgDialog.Show("请输入邮政编码或联系地址");
			mEditSjrdz.requestFocus();
			return;
		}
		if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
		{
			Constant.mMsgDialog.Show("请输入邮件重量");
			mEditYjzl.requestFocus();
			return;
		}
		
		// Weight must be digits only, matching the integer the weight picker works with.
		if(!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString()))
		{
			Constant.mMsgDialog.Show("邮件重量输入不正确");
			mEditYjzl.requestFocus();
			return;
		}
		
		// Bulk pickups need a chosen bulk user. Scattered pickups instead need both a sender name
		// and a phone, and the phone must pass isPhoneNumberValid.
		if(V_FLAG.equals("大宗揽收"))
		{
		 if(!StaticFuncs.isStrNotEmpty(V_DZYHID))
		 {
			Constant.mMsgDialog.Show("请选择大宗用户信息");
			mEditDzyhmc.requestFocus();
			return;
		 }
		}else{  //零星的话 要校验手机
			 if(!StaticFuncs.isStrNotEmpty(mImgJjrdh.getText())
						|| !StaticFuncs.isStrNotEmpty(mImgJjrxm.getText()))
				{
					Constant.mMsgDialog.Show("请输入寄件人姓名或寄件人电话");
					mImgJjrdh.getEditView().requestFocus();
					return;
				}else{
					if(!StaticFuncs.isPhoneNumberValid(mImgJjrdh.getText()))
					{
						Constant.mMsgDialog.Show("寄件人号码输入不正确");
						mImgJjrdh.getEditView().requestFocus();
						return;
					}
				}
		}
		// A successful fee query is required because the submission copies F_YHL, F_ZZF, F_YSZZF
		// and the COLL rows from mZfxxPubData.
		if(mZfxxPubData ==null ||!mZfxxPubData.GetValue("HV_YDM").equals("0000"))
		{
			Constant.mMsgDialog.Show("请查询资费信息");
			return;
		}
		
		if(V_FLAG.equals("零星揽收"))
		{
			//直接发提交 不采用发放代码的选择
			 mStrFfdm = "XJ";
	   		 showFlag = 3;
	         showDialog("", "正在提交数据");
		}else{ //大宗用户
			//发放代码选择
			SelectFfdmDialog ffdmDialog = new SelectFfdmDialog(DzyhlsActivity.this, new SelectFfdmDialog.SelectFfdmCallback() {
				@Override
				public void selectEndDialog(String ffdm,String ffname) {
					mStrFfdm = ffdm;
					setDialog();
			   		showFlag = 3;
			        showDialog("", "正在提交数据");
				}
			},V_MRFFDM);
			ffdmDialog.showDialog();
		}
	}
	
	@Override
	protected void doTimeMethod() {
		
		switch(showFlag)
		{
			case 1://根据信件号码查询邮件信息回显到界面
				// Mail-number lookup: the payload is the mail number and V_JGBH, joined by "#|".
				rest = Constant.mUipsysClient.sendData("610020",V_YJHM+"#|"+Constant.mPubProperty.getYyxt("V_JGBH"));
				break;
			// Only a pause; the fee query for this flag runs afterwards in doReturnMethod.
			case 2:
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				String mStrName = "";
				// The delivery office name falls back from V_XSMC to V_DSMC to V_SFMC; an empty
				// value or the literal "NULL" counts as missing. For example, V_XSMC "NULL" with
				// V_DSMC "X区" gives "X区".
				if(rest.GetValue("V_XSMC").length() != 0 && !rest.GetValue("V_XSMC").equals("NULL")){ 
					mStrName = rest.GetValue("V_XSMC");
				}else{
		  		  if(rest.GetValue("V_DSMC").length() != 0 && !rest.GetValue("V_DSMC").equals("NULL"))
		  			  mStrName = rest.GetValue("V_DSMC");
		  		  else mStrName = rest.GetValue("V_SFMC");
				}
				String mStrDz = V_SJRDZ;
				// Positional record where every field, empty ones included, is followed by "#|".
				// Field 19 is always "1", and fields 20, 21 and 24–26 are empty, so the receiver
				// can split the record by position.
				String mHeadStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"//1，所在省份代码
                        + StaticFuncs.getDeviceId(DzyhlsActivity.this) + "#|"//2, 设备编号
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|"//3, 营业部id
                        + Constant.mPubProperty.getYyxt("V_YGID") + "#|"//4, 操作员id
                        + mImgYjhm.getText() + "#|"//5, 邮件号码
                        + V_DZYHID + "#|"//6, 大宗用户ID
                        + V_YWCPDM + "#|"//7, 产品编码
                        + mStrFfdm + "#|"//8    发放代码
                        + mBzdm + "#|"//9		保值类型（P保值，W保密，N不保值，M重要邮件，D迟寄邮件，E改寄邮件）
                        + mImgSjrxm.getText() + "#|"//10, 收件人姓名
                        + mStrDz + "#|"//11, 收件人地址
                        + mImgSjrdh.getText() + "#|"//12, 收件人电话
                        + rest.GetValue("V_SFDM") + "#|"//13, 目的地省份代码
                        + rest.GetValue("V_SFMC") + "#|"//14, 目的地省份名称
                        + rest.GetValue("C_XZQH") + "#|"//15, 投递行政区划
                        + mStrName + "#|"//16, 投递局所名称
                        + rest.GetValue("V_YZBM") + "#|"//17, 收件人邮政编码
                        + rest.GetValue("N_STATE") + "#|"//18, 邮区中心状态
                        + "1#|"//19, 始发分拨中心
                        + "#|"//20, 寄件地址
                        + "#|"//21, 寄件地址邮政编码
                        + mImgJjrdh.getText() + "#|"//22, 寄件人电话
                        + mImgJjrxm.getText() + "#|"//23, 寄件人姓名
                        + "#|"//24, 始发固定分拨中心
                        + "#|" //25, 货物名称
                        + "#|" //26
                        +mEditYjzl.getText().toString() + "#|"//27, 重量
                        +mZfxxPubData.GetValue("F_YHL") + "#|"//邮寄费
                        +mZfxxPubData.GetValue("F_ZZF") + "#|"//资费
                        +mZfxxPubData.GetValue("F_YSZZF")+ "#|"; //总资费
                 // Number of rows in the fee reply's COLL collection; each row contributes three
                 // columns.
                 int iTotal = mZfxxPubData.GetCollectRow("COLL");
                 String mStrTotalZf = "";
                 // Columns within a row and the rows themselves are both joined by "#|". For
                 // example, rows (a,b,c) and (d,e,f) give "a#|b#|c#|d#|e#|f".
                 for(int i=0;i<iTotal;i++)
                 {
                	 if(i>0)
                		 mStrTotalZf += "#|";
                	 mStrTotalZf += mZfxxPubData.GetValue("COLL",i,0)+"#|"+mZfxxPubData.GetValue("COLL",i,1)+"#|"+mZfxxPubData.GetValue("COLL",i,2);
                 }
                 
                 // Wraps the rows as "#*" count "#|" rows "#*#|". Two rows give
                 // "#*2#|a#|b#|c#|d#|e#|f#*#|", and zero rows give "#*0#|#*#|".
                 String mStrZfmx = "#*"+iTotal+"#|"+ mStrTotalZf+"#*#|";
                 mHeadStr += mStrZfmx;
                 // The local record is written before the 610022 send, so it exists whatever the
                 // server reply is.
                 YjlsbDb.saveYjlsb(
                	Constant.mPubProperty.getYyxt("V_SFDM"),
                 	StaticFuncs.getDeviceId(DzyhlsActivity.this) ,
                 	Constant.mPubProperty.getYyxt("V_JGID") ,
                 	Constant.mPubProperty.getYyxt("V_YGID") ,
                 	mImgYjhm.getText() ,
                 	V_DZYHID ,
                 	V_YWCPDM ,
                 	mStrFfdm ,
                 	"" ,  //V_LJMC
                 	mImgSjrxm.getText() ,
                 	mStrDz ,
                 	mImgSjrdh.getText() ,
                 	rest.GetValue("V_YZBM") ,
                 	rest.GetValue("V_SFDM") ,
                 	rest.GetValue("V_SFMC") ,
                 	rest.GetValue("C_XZQH") ,
                 	mStrName ,  //V_TBJSMC
                 	rest.GetValue("N_STATE"), 
                 	"1" ,   //N_STARTFBZX
                 	"" ,   //V_JJDZ
                 	"" ,   // V_JJDZYBBM
                 	mImgJjrdh.getText() ,
                 	mImgJjrxm.getText() ,
                 	mEditYjzl.getText().toString(),// V_ZL
                 	mZfxxPubData.GetValue("F_YHL"), 
                 	mZfxxPubData.GetValue("F_ZZF"),
                 	mZfxxPubData.GetValue("F_YSZZF") ,
                 	mStrZfmx
                );
                //向服务端发送
               restsend = Constant.mUipsysClient.sendData("610022",mHeadStr);
				break;
			// Only a short pause; the default distribution code is read in doReturnMethod.
			case 10: //验证带扫描标志
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag)
		{
			case 1:
				// A missing reply clears the recipient and the fee, so nothing stale can be
				// submitted.
				if(rest==null)
				{
					MyLog.e("DzyhlsActivity", "淘宝订单数据 is null");
					Constant.mMsgDialog.Show("格式错误");
					//清空界面上显示
					clearYjxx();
					return;
				}
				if(rest.GetValue("HV_YDM").equals("0000"))
				{
					// The bulk user is taken from the reply only in bulk mode, only when no user
					// is chosen yet, and only when the reply's V_DZYHID is neither "NULL" nor
					// "null".
					if(V_FLAG.equals("大宗揽收")
	        				&& !StaticFuncs.isStrNotEmpty(mEditDzyhmc.getText().toString())
	        				&& !rest.GetValue("V_DZYHID").equals("NULL")
	        				&& !rest.GetValue("V_DZYHID").equals("null")) //大宗揽收时候
	        		{
	        			mEditDzyhmc.setText(rest.GetValue("V_DZYHMC"));
	        			V_DZYHID = rest.GetValue("V_DZYHID");
	        			V_DZYHMC = rest.GetValue("V_DZYHMC");
	        		}
					
					
					//查询部分回显数据到界面
					mImgSjrdh.getEditView().setText(rest.GetValue("V_SJRSJ")); //收件人手机
					Log.d("kkkk", "111" +rest.GetValue("V_SJRXM"));
					mImgSjrxm.getEditView().setText(rest.GetValue("V_SJRXM"));  //收件人姓名
					// The display shows the postcode joined to the address, but V_SJRDZ keeps the
					// bare address that the address-match query uses.
					mEditSjrdz.setText(rest.GetValue("V_SJRYB")+rest.GetValue("V_SJRDZ"));//邮编加地址
					V_SJRDZ = rest.GetValue("V_SJRDZ");
					V_YZBM = rest.GetValue("V_SJRYB");
					
					// If the weight field was emptied, it falls back to the dictionary value
					// "YJZL".
					if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
					{
						mEditYjzl.setText(DictionDb.getValue("YJZL"));
					}
					
					iYbFlag = 0;
					//如果邮编不为空，就查资费信息
					if(StaticFuncs.isStrNotEmpty(V_YZBM))
					{
						getZfxx();
					}
				}else{
					MyLog.e("DzyhlsActivity", "淘宝订单数据错误,err=" + rest.GetValue("HV_ERR"));
					// HV_ERR "0" means the mail number was already received; any other error is
					// reported as no order found. Both cases clear the form.
					if(rest.GetValue("HV_ERR").equals("0")){
						Constant.mMsgDialog.Show("该邮件号码已收寄");
						//清空界面上显示
						clearYjxx();
					}else
					{
						Constant.mMsgDialog.Show("没有找到淘宝订单数据");
						//清空界面上显示
						clearYjxx();
					}
				}
				break;
			case 2: //选择大宗用户，资费获取
				getZfxx();
				break;
			case 3: //成功提交揽收
				// Any failure here returns before clearView, so the form keeps its values for a
				// retry.
				if(restsend == null) 
				{
					Constant.mMsgDialog.Show("格式错误，请重试！");
					MyLog.e("DzyhlsActivity","提交数据错误，restsend is null");
					return;
				}
				
				if(!restsend.GetValue("HV_YDM").equals("0000"))
				{
					Constant.mMsgDialog.Show("提交错误");
					MyLog.e("DzyhlsActivity","提交数据错误，restsend err = " 
							+restsend.GetValue("HV_ERR"));
					return;
				}else{
					// For a task (C_RWLX "1") only the task N_RWID is marked with "5","1".
					// Otherwise the batch N_CBID is also marked with "1","2". These local updates
					// happen before submitPlxx contacts the server.
					if(bPlxx) //如果是批量之前进的揽收
					{
						if(this.getIntent().getExtras().getString("C_RWLX").equals("1")) //如果是任务
						{
							//更新下任务信息为揽收中
							YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), 
									"5","1");
						}else{
							//更新下派插批次信息
							YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_CBID"), 
									"1","2");
							//更新下任务信息
							YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), 
									"5","1");
						}
						//提交派插信息
						if(submitPlxx()<0)
							return; 
					}
					
					Constant.mMsgDialog.Show("提交成功");
					//更新邮件揽收状态
					YjlsbDb.updateYjlsByYjhm(V_YJHM);
					clearView();
					mImgYjhm.getEditView().requestFocus();
				}				
				break;
				
			case 10: //验证带扫描标志
				//更新默认发放代码
				if(DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), 
				Constant.mPubProperty.getYyxt("V_SFDM")) > 0)
				 V_MRFFDM = DzyhDb.getFfdmByDzyhid(this.getIntent().getExtras().getString("N_DZYHID"));
				break;
		}
	}
	
	/**clearYjxx(无法带出，清空界面)
	 */
	private void clearYjxx()
	{
		mImgSjrxm.getEditView().setText("");
		mImgSjrdh.getEditView().setText(""); 
		mEditSjrdz.setText("");
		V_YZBM ="";
		// Nulling the fee reply blocks btnTjClick until a new fee query succeeds.
		if(mZfxxPubData!=null)mZfxxPubData= null;
		mEditZfxx.setText("");
	}
	
	/**submitPlxx(批量提交时调用)
	 */
	private int submitPlxx()
	{
		// A task (C_RWLX "1") is reported with 610121 and its N_RWID plus status 5; anything else
		// is reported with 610123 and its N_CBID plus status 1.
		if(this.getIntent().getExtras().getString("C_RWLX").equals("1")) //如果是任务
		{ 
			//派揽任务提交（揽收信息），揽收中状态
			rest = Constant.mUipsysClient.sendData("610121",
					this.getIntent().getExtras().getString("N_RWID")+"#|5");
		}
		else {
			rest = Constant.mUipsysClient.sendData("610123",
					this.getIntent().getExtras().getString("N_CBID")+"#|1");
		}
		
		if(rest == null)
		{
			Constant.mMsgDialog.Show("提交派揽信息格式错误");
			MyLog.e("DzyhlsActivity","派揽任务提交错误，rest is null,C_RWLX = " 
					+this.getIntent().getExtras().getString("C_RWLX"));
			return -1;
		}
		
		if(!rest.GetValue("HV_YDM").equals("0000"))
		{
			Constant.mMsgDialog.Show("提交信息出错");
			MyLog.e("DzyhlsActivity","派揽任务提交错误， rest err=" + rest.GetValue("HV_ERR")+" ,C_RWLX = " 
					+this.getIntent().getExtras().getString("C_RWLX"));
			return -1;
		}
		
		// The user update 610125 is sent only if the bulk user id or name differs from the one the
		// intent supplied. When it is not sent, rest still holds the reply that already passed the
		// checks above, so the checks that follow pass. Its payload is id#|name#|#|#|task id.
		if(StaticFuncs.isStrNotEmpty(this.getIntent().getExtras().getString("N_DZYHID"))) //如果是大宗用户
		{
			//更新大宗用户信息
			if(!V_DZYHID.equals(this.getIntent().getExtras().getString("N_DZYHID")) ||
					!V_DZYHMC.equals(this.getIntent().getExtras().getString("V_JJRXM")))
			 rest = Constant.mUipsysClient.sendData("610125",
					V_DZYHID+"#|"+V_DZYHMC+"#|#|#|"+this.getIntent().getExtras().getString("N_RWID"));
			
			if(rest == null)
			{
				Constant.mMsgDialog.Show("提交格式错误");
				MyLog.e("DzyhlsActivity","更新派揽大宗用户信息出错，"
						+ "rest is null,C_RWLX = " 
						+this.getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
			
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{
				Constant.mMsgDialog.Show("提交信息出错");
				MyLog.e("DzyhlsActivity","更新派揽大宗用户信息出错， rest err=" 
				+ rest.GetValue("HV_ERR")+" ,C_RWLX = " 
				+this.getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
		}else{
				//提交零星用户信息
			    if(!mImgJjrxm.getText().equals(this.getIntent().getExtras().getString("V_JJRXM")) ||
			    	!mImgJjrdh.getText().equals(this.getIntent().getExtras().getString("V_JJRDH")))
			      rest = Constant.mUipsysClient.sendData("610125",
					"#|#|"+
					 mImgJjrdh.getText()+
					"#|"+
			        mImgJjrxm.getText()+
					"#|"+
			        this.getIntent().getExtras().getString("N_RWID"));
			    
			    if(rest == null)
				{
					Constant.mMsgDialog.Show("提交格式错误");
					MyLog.e("DzyhlsActivity","更新零星用户信息出错，"
							+ "rest is null,C_RWLX = " 
							+this.getIntent().getExtras().getString("C_RWLX"));
					return -1;
				}
				
				if(!rest.GetValue("HV_YDM").equals("0000"))
				{
					Constant.mMsgDialog.Show("提交信息出错");
					MyLog.e("DzyhlsActivity","更新零星用户信息出错， rest err=" 
					+ rest.GetValue("HV_ERR")+" ,C_RWLX = " 
					+this.getIntent().getExtras().getString("C_RWLX"));
					return -1;
				}
		}
		
		Bundle bundle = new Bundle();
		this.getIntent().putExtras(bundle);
		// Cleared so that a later submission on this screen skips the batch and task updates. The
		// method returns 1 on success and -1 on any failure.
		bPlxx = false;
		return 1;
	}
	
	/**clearView(清空界面)
	 */
	private void clearView() {
		// Clears the mail number, recipient and fee reply after a successful submission. Weight,
		// sender, bulk user and product selection keep their values.
		mImgYjhm.getEditView().setText("");
		mImgSjrxm.getEditView().setText("");
		mImgSjrdh.getEditView().setText("");
		mEditSjrdz.setText("");
		mEditZfxx.setText("");
		V_YJHM = "";
		V_YZBM = "";
		// Cleared so the next getZfxx rebuilds the product code from a fresh address match.
		V_YWCPDM = "";
		V_SJRDZ = ""; //收件人地址
		mZfxxPubData = null;
	}
	
	/**getZfxx(获取资费信息)
	 */
	private int getZfxx()
	{
		// Return codes: -1 means no bulk user or a failed address match, -2 no address or weight,
		// -3 no product in scattered mode, -4 product "400" with "P" but missing dimensions or
		// material fee, -5 a failed fee query, and 0 success. The callers shown ignore the result.
		if(V_FLAG.equals("大宗揽收"))
		{
			//判断大宗用户信息
			if(!StaticFuncs.isStrNotEmpty(V_DZYHID))
				return -1;
		}
		//判断收件地址&邮寄重量
		if(!StaticFuncs.isStrNotEmpty(V_SJRDZ) || !StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
		{
			return -2;
		}
		
		if(V_FLAG.equals("零星揽收"))
		{
			if(mLxYwcpdm.length()==0) 
				return -3;
			else 
			{
				N_YJC = mEditYjc.getText().toString();//邮件长
				N_YJK = mEditYjk.getText().toString();//邮件宽
				N_YJG = mEditYjg.getText().toString();//邮件高
				F_CLF = mEditClf.getText().toString();//材料费
				if(mLxYwcpdm.equals("400")&& mBzdm.equals("P"))
				{
					if(N_YJC.length()==0 || N_YJK.length()==0 || N_YJG.length()==0|| F_CLF.length()==0 )
					{
						return -4;
					}
				}
			}
		}
		//发送获取名址简码信息
		rest = Constant.mUipsysClient.sendData("610050",
				Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+Constant.mPubProperty.getYyxt("V_BDDMDM")+"#|"+V_SJRDZ+"#|");
		
    	// The old fee text is removed before the reply is checked, so a failed query leaves the
    	// field empty.
    	mEditZfxx.setText("");
    	if(rest !=null && rest.GetValue("HV_YDM").equals("0000"))
    	{
    		if(V_FLAG.equals("大宗揽收")){
    		   // Bulk pickups use a fixed product chosen by the reply's N_QY: "0" gives 252000,
    		   // and any other value gives 252100.
    		   if(rest.GetValue("N_QY").equals("0")) //如果是县际基本，默认产品为县内
    		     V_YWCPDM = "252000";
    		   else
    			 V_YWCPDM = "252100";  //否则市内
    		}else{
    			// The check needs mLxYwcpdm to have at least three characters. If its third
    			// character is I–Z, the code becomes product + N_QY + province code; otherwise it
    			// becomes product + N_QY + "00". For example, "400" with N_QY "1" gives "400100".
    			if(isNewYwcp(mLxYwcpdm.substring(2, 3)))//新编码的业务产品代码带省份代码
    			V_YWCPDM = mLxYwcpdm+rest.GetValue("N_QY")+Constant.mPubProperty.getYyxt("V_SFDM");
    			else
    			V_YWCPDM = mLxYwcpdm + rest.GetValue("N_QY") + "00";   
    		}
    		Log.d("KKKK","V_YWCPDM=" + V_YWCPDM);
    		// The postcode from the address match replaces the one from the lookup or the address
    		// picker.
    		V_YZBM = rest.GetValue("V_YZBM");
    		
    		N_YJC = mEditYjc.getText().toString();//邮件长
			N_YJK = mEditYjk.getText().toString();//邮件宽
			N_YJG = mEditYjg.getText().toString();//邮件高
			F_CLF = mEditClf.getText().toString();//材料费
			Log.d("KKKK","N_YJC=" + N_YJC);
			Log.d("KKKK","N_YJK=" + N_YJK);
			Log.d("KKKK","N_YJG=" + N_YJG);
    		//查询资费
    		mZfxxPubData = Constant.mUipsysClient.sendData("610045", 
   			 Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+V_YWCPDM+"#|"+mBzdm+"#|"+mBzmc+"#|"
			+rest.GetValue("C_XZQH")+"#|"+ rest.GetValue("V_SFDM").substring(0, 2)+"#|"
			+mEditYjzl.getText().toString()+"#|1#|#|#|#|"+F_CLF+"#|"
			+Constant.mPubProperty.getYyxt("V_JGBH")
			+"#|"+V_DZYHID+"#|"
			+mImgYjhm.getText()+"#|"
   		    +V_DZYHBH + "#|"//8,大宗编号
   		    +N_YJC + "#|"//9, 长
   		    +N_YJK + "#|"//10,宽
   		    +N_YJG + "#|"//11,高
   		    +"1");     //12    0-全量查询，1-简化 查询
    		if(mZfxxPubData==null)
    		{
    			MyLog.e("DzyhlsActivity","取资费信息出错，236行，mZfxxPubData is null");
    			Constant.mMsgDialog.Show("资费信息格式错误");
    	    	return -5;
    		}else{
	    		if(!mZfxxPubData.GetValue("HV_YDM").equals("0000"))
	    		{
	    			MyLog.e("DzyhlsActivity","取资费信息出错，236行,mZfxxPubData err = " 
	    					+ mZfxxPubData.GetValue("HV_ERR"));
	    			Constant.mMsgDialog.Show("没取到资费信息");
	    	    	return -5;
	    		}else{
	    			// Shows the address and the total fee, then scrolls down so the result is
	    			// visible.
	    			String mZfxxStr ="";
	    			mZfxxStr = V_SJRDZ +"\n";
	    			mZfxxStr += "总资费:"+mZfxxPubData.GetValue("F_ZZF");
	    			mEditZfxx.setText(mZfxxStr);
	    			mScrView.fullScroll(ScrollView.FOCUS_DOWN);
	    		}
    		}
    	}else{
    		if(rest == null)
    		{
    			MyLog.e("DzyhlsActivity","取名址匹配信息出错,229行,rest is null");
    			Constant.mMsgDialog.Show("名址格式错误");
    		}else{
    		    MyLog.e("DzyhlsActivity","取名址匹配信息出错,229行,rest err = " 
    		    +rest.GetValue("HV_ERR"));
    		    Constant.mMsgDialog.Show("没取到名址匹配信息");
    		}
    		return -1;
    	}
    	return 0;
	}
	
	private boolean isNewYwcp(String s){
		return s.equals("I") ||s.equals("J") ||s.equals("K") ||s.equals("L") ||s.equals("M") ||s.equals("N") ||
				s.equals("O") ||s.equals("P") ||s.equals("Q") ||s.equals("R") ||s.equals("S") ||s.equals("T") ||
				s.equals("U") ||s.equals("V") ||s.equals("W") ||s.equals("X") ||s.equals("Y") ||s.equals("Z");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		// A picked bulk user replaces the id, name, number and default distribution code, and
		// clears any earlier distribution choice. Case 2 then refreshes the fee.
		case dzyhxxRequestCode:  //大宗用户选择
			if(resultCode == RESULT_OK )
			{
				V_DZYHID = data.getExtras().getString("V_DZYHID");
				V_DZYHMC = data.getExtras().getString("V_DZYHMC");
				V_DZYHBH = data.getExtras().getString("V_DZYHBH");
				V_MRFFDM = data.getExtras().getString("V_FFDM");
				mStrFfdm = "";
				mEditDzyhmc.setText(V_DZYHMC);
				showFlag = 2;
				showDialog("", "正在查询数据");
			}
			break;
		case dzxqRequestCode: //打开收件人信息页面
			if(resultCode == RESULT_OK)
			{
				// V_SJRDZ takes only V_LXDZ, while the display adds the postcode and V_FJDZ
				// separated by spaces.
				V_YZBM = data.getExtras().getString("V_YZBM");
				V_SJRDZ = data.getExtras().getString("V_LXDZ");
				mEditSjrdz.setText(
						V_YZBM + " "+
						data.getExtras().getString("V_LXDZ")+" "+
						data.getExtras().getString("V_FJDZ"));
				showFlag = 2;
				showDialog("", "正在查询资费信息");
			}
			break;
		}
	}
	
	/**btnDzlsClick(大宗揽收)
	 */
	public void btnDzlsClick(View view)
	{
		// Guarded by bLslx, so the clearing below runs only on a real switch from scattered to
		// bulk mode.
		if(bLslx) return;
		V_FLAG = "大宗揽收";
		bLslx = true;                                //大宗揽收标识
		mLinDzyhxx.setVisibility(View.VISIBLE);      //大宗用户信息可见
		mLinJjrxx.setVisibility(View.GONE);          //寄件人信息不可见
		mTopTitle.setText("大宗用户揽收");
		// The sender rows are hidden in bulk mode, so their text is cleared; this keeps
		// btnTjClick's scattered-only checks from seeing old values after a later switch back.
		mImgJjrxm.getEditView().setText("");         //清空寄件人姓名
		mImgJjrdh.getEditView().setText("");         //清空寄件人电话
		bPlxx = false;
		//清空资费以下信息
		mEditZfxx.setText("");
		mEditSjrdz.setText("");
		mImgSjrdh.getEditView().setText("");
		mImgSjrxm.getEditView().setText("");
		V_SJRDZ = "";

		// Bulk mode derives its product from the address match in getZfxx, so the spinner's
		// selection and the value-type state are dropped.
		V_YWCPDM = ""; //业务产品隐藏
		mTabRowYwcp.setVisibility(View.GONE);  
		mLxYwcpdm = "";
		mTabRowBzxx.setVisibility(View.GONE);
		
		mTabRowYjc.setVisibility(View.GONE);
		mTabRowYjk.setVisibility(View.GONE);
		mTabRowYjg.setVisibility(View.GONE);
		mTabRowClf.setVisibility(View.GONE);
		
		mEditYjc.setText("");
		mEditYjk.setText("");
		mEditYjg.setText("");
		mEditClf.setText("");
		
		mBzdm = ""; //文，物的标识清空
		mBzmc = "";
		V_DZYHBH = ""; //大宗编号
		N_YJC = "";
		N_YJK = "";
		N_YJG = "";
	}
	
	/**btnLxlsClick(零星揽收)
	 */
	public void btnLxlsClick(View view)
	{
		// Guarded by bLslx, so this clearing runs only on a real switch from bulk to scattered
		// mode.
		if(!bLslx) return;
		V_FLAG = "零星揽收";
		bLslx = false;                               //零星揽收标识
		mLinDzyhxx.setVisibility(View.GONE);         //大宗用户信息不可见
		mLinJjrxx.setVisibility(View.VISIBLE);       //寄件人信息可见
		mTopTitle.setText("零星用户揽收");
		// Scattered pickups carry no bulk user, so the id, name and default distribution code are
		// cleared. The fee query and submission then send an empty user id.
		V_DZYHID="";                                 //清空大宗用户信息
		V_DZYHMC="";
		V_MRFFDM = "";
		mImgSjrdh.getEditView().setText("");
		mImgSjrxm.getEditView().setText("");
		bPlxx = false;
		V_SJRDZ = "";
		mEditDzyhmc.setText("");
		mBzdm = ""; //文，物的标识清空
		
		V_YWCPDM = ""; //业务产品隐藏
		
		V_DZYHBH = "";    //大宗用户编码 
		N_YJC = "";       //长
		N_YJK = "";       //宽
		N_YJG = "";       //高
		mEditZfxx.setText("");
		mEditSjrdz.setText("");
		
		// Shows the product and value-type rows that scattered mode uses for its fee query.
		mTabRowYwcp.setVisibility(View.VISIBLE);  
		mTabRowBzxx.setVisibility(View.VISIBLE);
	}
	
	/**callbackScan(扫码之后)
	 * @return    false 未找到揽收信息 or true  成功找到并查询揽收信息
	 */
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKKK","`11");
		Log.d("KKKK","code = " + code );
		// An empty code returns false without changing anything. A non-empty code fills the mail
		// number, but the lookup runs only in bulk mode, and only that path returns true.
		if(StaticFuncs.isStrNotEmpty(code))
		{
			V_YJHM = code;
			mImgYjhm.getEditView().setText(code);
			if(V_FLAG.equals("大宗揽收"))
			{
				showFlag = 1;
				showDialog("", "正在查询邮件信息");
				return true;
			}
		}
		return false;
	}

	/**onKeyDown(手机返回按钮事件)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_CANCELED with the launching intent as data, then closes the
			// screen.
			setResult(RESULT_CANCELED, this.getIntent());
	    	finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
