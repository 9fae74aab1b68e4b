package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class DzyhlsNewActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_xcls_title)
	TextView mTopTitle;//工具栏标题
	private String V_MRFFDM;      //默认计费模式
	private String V_DZYHID;      //大客户ID
	private String V_DZYHMC;      //大客户名称
	private String V_DZYHBH;      //大客户编号
	private PubData rest;

	private String V_JJRDZ;      //寄件人地址
	private String V_JJRYB;      //寄件人邮编
	private String V_CXLSH;      //7位查询流水号
	private String V_DDBH;
	private String V_SJRDZ; //收件人地址
	private PubData mZfxxPubData;
	private boolean bIsDzyhls;  //是否选择大客户揽收
	private String mLsYwcpdm;   //当前缓存业务产品代码
	private String mStrFfdm;    //保存计费方式
	private String N_YJC;       //邮件长
	private String N_YJK;       //邮件宽
	private String N_YJG;       //邮件高
	private String F_CLF;
	private String V_NJXX;
	private String V_YJHM;
	private String V_YWCPDM;
	private String mBzdm;
	
	private Handler handler;
	@ViewInject(id = R.id.lin_dzyhxx)
	LinearLayout mLinDzyhxx;
	@ViewInject(id = R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;
	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;
	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;
	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;
	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;

	@ViewInject(id = R.id.edit_xcls_yjc)//邮件长
	RightEditView mEditYjc;
	@ViewInject(id = R.id.edit_xcls_yjk)//邮件宽
	RightEditView mEditYjk;
	@ViewInject(id = R.id.edit_xcls_yjg)//邮件高
	RightEditView mEditYjg;
	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id = R.id.edit_xcls_njxx)//内件详情
	EditText mEditNjxx;
	@ViewInject(id = R.id.edit_xcls_njsl)//内件数量
	EditText mEditNjsl;
	@ViewInject(id =R.id.edit_xcls_dzyhmc)    //大客户名称编辑框
	EditText mEditDzyhmc;
	@ViewInject(id =R.id.edit_xcls_zjhm)    //证件号码编辑框
	RightEditView mEditZjhm;

	@ViewInject(id = R.id.edit_xcls_yjzl)    //邮件重量
	RightEditView mEditYjzl;
	@ViewInject(id = R.id.edit_xcls_zfxx)    //支付信息
	EditText mEditZfxx;
	@ViewInject(id = R.id.edit_xcls_sjrdz)    //收件人地址
	EditText mEditSjrdz;
	@ViewInject(id = R.id.edit_xcls_jjrdz)    //寄件人地址
	EditText mEditJjrdz;
	@ViewInject(id = R.id.edit_xcls_yjjs)    //邮件件数
	RightEditView mEditYjjs;
	@ViewInject(id = R.id.img_xcls_jdj)    //寄达局
	RightEditView mImgJdj;
	@ViewInject(click = "btnLslxqhClick", id = R.id.btn_right)
	Button mRightLxls;
	@ViewInject(id = R.id.edit_yjhm)    //邮件号码
	RightEditView mImgYjhm;

	String[] strCount=null;

	/**
	 * <li>功能描述：scan扫描回调方法</li>
	 */
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKKK", "`11");
		Log.d("KKKK", "code = " + code);
		if (StaticFuncs.isStrNotEmpty(code)) {
			if (code.indexOf("|") != -1) {
				Log.d("KKKK", "555555555");
				strCount=code.split("\\|");
				Log.d("KKKK", "strCount"+strCount.length+"");
				// A face-to-face order code must split into exactly 12 fields, and field 1 becomes
				// the mail number. For example, "a|b|c|d|e|f|g|h|i|j|k|l" yields "b". String.split
				// drops trailing empty fields, so a code ending in empty fields gives fewer than
				// 12 and is rejected.
				if (strCount.length!=12) {
					new MessageDialog(DzyhlsNewActivity.this)
							.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
					return false;
				} else {
					mImgYjhm.setText(strCount[1]+"");
					isXsyj();
				}
				} else {
					// A code without "|" is used whole as the mail number.
					mImgYjhm.setText(code+"");
					isXsyj();
				}
		}
		// The method returns false whether the scan was accepted or rejected.
		return false;
	}

	/**
	 * <li>功能描述：重写键盘按键返回方法</li>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back is always consumed and goes to the exit confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * <li>功能描述：业务类型切换</li>
	 */
	private void selectLslxqh(boolean dzyh_flag){
		// Both modes clear the bulk customer ID, name, number and billing mode, so a customer
		// never carries across modes. Bulk mode also clears the sender fields, and the other mode
		// clears the recipient fields.
		if(dzyh_flag){
			mRightLxls.setText("零星\n揽收");
			mLinDzyhxx.setVisibility(View.VISIBLE);
			mLinJjrxx.setVisibility(View.GONE);
			mTopTitle.setText("大宗用户揽收");

			mImgJjrxm.setText("");
			mImgJjrdh.setText("");
			mEditZfxx.setText("");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mEditDzyhmc.setText("");
			mEditZjhm.setText("");

		}else {
			mRightLxls.setText("大宗\n揽收");
			mLinDzyhxx.setVisibility(View.GONE);
			mLinJjrxx.setVisibility(View.VISIBLE);
			mTopTitle.setText("零星用户揽收");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";

			mImgSjrdh.setText("");
			mImgSjrxm.setText("");
			mEditDzyhmc.setText("");
			mEditZjhm.setText("");
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK) {
				return;
			}

			// A newly chosen bulk customer resets the saved billing mode and the fetched payment
			// info, so payment must be fetched again.
			V_DZYHID = data.getExtras().getString("V_DZYHID");
			V_DZYHMC = data.getExtras().getString("V_DZYHMC");
			V_DZYHBH = data.getExtras().getString("V_DZYHBH");
			V_MRFFDM = data.getExtras().getString("V_FFDM");
			mStrFfdm = "";
			mEditDzyhmc.setText(V_DZYHMC);
			
			mZfxxPubData=null;
			mEditZfxx.setText("");
			break;
			
		case 2:
			if (resultCode != RESULT_OK) {
				return;
			}

			// The stored address joins both parts with no separator, while the field shows them
			// joined by a space.
			V_SJRDZ=data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
			mEditSjrdz.setText(data.getExtras().getString("V_LXDZ")+" "+data.getExtras().getString("V_FJDZ"));
			mEditZfxx.setText("");
			mZfxxPubData=null;		//重新获取支付信息
			break;
			
		case 3:
			if (resultCode != RESULT_OK) {
				return;
			}
			V_JJRDZ=data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
			V_JJRYB=data.getExtras().getString("V_YZBM");
			handler.sendEmptyMessage(2);
			break;
			
		case 4:
			if (resultCode != RESULT_OK) {
				return;
			}
			V_NJXX = data.getStringExtra("V_NJXX");
			mEditNjxx.setText(data.getStringExtra("V_XS"));
			break;

		case 111:
			if (resultCode != RESULT_OK)
				return;
			// Only products 300, 310 and 308 offer printing, and only when property YYDYSZ_ plus
			// the code is not "None".
			if(mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") ||  mLsYwcpdm.equals("308"))
			{
				if (!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None")) {
					new AlertDialog.Builder(DzyhlsNewActivity.this).setTitle("提示").setMessage("提交成功,是否打印面单?").setNegativeButton("确定", 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.sendEmptyMessage(100);
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearAllView();
						}
					}).show();
				}
				else
				{
					clearAllView();
				}
			}
			else
			{
				clearAllView();
			}

		default:
			break;
		}
	}
	/**
	 * <li>功能描述：清除所有信息</li>
	 */
	private void clearAllView() {
		MessageDialog mDialog = new MessageDialog(DzyhlsNewActivity.this);
		clearView();
		YjlsbDb.updateYjlsByYjhm(V_YJHM);
		mImgYjhm.setFocus();
		// A non-empty V_DDBH returns RESULT_OK to the caller and finishes the screen.
		if (V_DDBH.length()>0) {
			setResult(RESULT_OK);
			finish();
		}

		//提交成功后同时提示开具电子发票
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("提交成功，是否开具电子发票?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DzyhlsNewActivity.this, DzfpActivity.class);
						// The invoice screen receives the 7-digit query serial as V_YWID.
						intent.putExtra("V_YWID", V_CXLSH);
						startActivity(intent);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * <li>功能描述：清空数据</li>
	 */
	private void clearView() {
		// Sender fields, bulk customer and the weight field are kept, so the next mail reuses
		// them.
		mImgYjhm.setText("");
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mEditZfxx.setText("");

		mEditYjc.setText("");
		mEditYjk.setText("");
		mEditYjg.setText("");
		mEditClf.setText("");
		mEditNjsl.setText("");
		mEditNjxx.setText("");
		N_YJC="";
		N_YJK="";
		N_YJG="";
		F_CLF="";
		V_YJHM="";
		V_YWCPDM="";
		V_SJRDZ="";
	}
	/**
	 * <li>功能描述：获取支付信息</li>
	 */
	private int getZfxx(){
		mZfxxPubData=null;
		MessageDialog mDialog= new MessageDialog(DzyhlsNewActivity.this);
		// Bulk mode needs a chosen customer, except for products 100, 110 and 118.
		if (bIsDzyhls && !mLsYwcpdm.equals("100")  && !mLsYwcpdm.equals("110")  && !mLsYwcpdm.equals("118")  && !StaticFuncs.isStrNotEmpty(V_DZYHID)) {
			mDialog.ShowErrDialog("请选择大宗用户信息");
			return -1;
		}

		// mLsYwcpdm must be non-null here, and an empty value means there is no product.
		if(mLsYwcpdm.length()==0){
			mDialog.ShowErrDialog("没有相关业务产品信息");
			return -3;
		}

		N_YJC = mEditYjc.getText().toString();
		N_YJK = mEditYjk.getText().toString();
		N_YJG = mEditYjg.getText().toString();
		F_CLF = mEditClf.getText().toString();
		
		// Product 400 with mBzdm P or P/DX needs all three dimensions, each nonzero.
		if(mLsYwcpdm.equals("400") && (mBzdm.equals("P") || mBzdm.equals("P/DX"))){
			if(!(N_YJC.length()>0 && N_YJK.length()>0 && N_YJG.length()>0)){
				mDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			// Integer.decode throws NumberFormatException on text it cannot parse.
			if(Integer.decode(N_YJC)==0 || Integer.decode(N_YJK)==0 || Integer.decode(N_YJG)==0){
				mDialog.ShowErrDialog("邮件长宽高不允许为0");
				return -4;
			}
		}

		if(mLsYwcpdm.equals("310") || mLsYwcpdm.equals("300")){
			if(!(N_YJC.length()>0 && N_YJK.length()>0 && N_YJG.length()>0)){
				mDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			if(Integer.decode(N_YJC)==0 || Integer.decode(N_YJK)==0 || Integer.decode(N_YJG)==0){
				mDialog.ShowErrDialog("邮件长宽高不允许为0");
				return -4;
			}
			// Product 310 also caps each side at 100.
			if(mLsYwcpdm.equals("310") && (Integer.valueOf(N_YJC)>100 || Integer.valueOf(N_YJK)>100 || Integer.valueOf(N_YJG)>100))
			{
				mDialog.ShowErrDialog("长宽高单边不能超过100");
				return -4;
			}
		}

		if(!(mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")))
		{
			if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || (Integer.valueOf(mEditYjzl.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			if(mLsYwcpdm.equals("308")){
				// Weight is in grams, as the message shows: 50000 is 50 KG.
				if(Integer.valueOf(mEditYjzl.getText().toString()) > 50000){
					mDialog.ShowErrDialog("最大收寄重量只能50KG");
					return -4;
				}
			}
			if(mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")){
				if(Integer.valueOf(mEditYjzl.getText().toString()) > 60000){
					mDialog.ShowErrDialog("最大收寄重量只能60000");
					return -4;
				}
			}

			// Three-character product codes need a recipient address, except 102, which needs the
			// sender address. Codes of any other length need a destination office.
			if(mLsYwcpdm.length() == 3){
				if(mLsYwcpdm.equals("102")){
					//信息采集时，不需收件方信息
					if (!StaticFuncs.isStrNotEmpty(mEditJjrdz.getText().toString())) {
						mDialog.ShowErrDialog("请输入寄件人信息");
						return -2;
					}
				}else{
					if (!StaticFuncs.isStrNotEmpty(V_SJRDZ)) {
						mDialog.ShowErrDialog("请输入收件人信息");
						return -2;
					}
				}
			}else {
				if (mImgJdj.getText().length() == 0) {
					mDialog.ShowErrDialog("请输入寄达局信息");
					return -2;
				}
			}
		}
		else
		{
			if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || (Integer.valueOf(mEditYjzl.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}

			if(!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString()) || (Integer.valueOf(mEditYjjs.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
		}
		
		handler.sendEmptyMessage(1);
		return 0;
	}

	private boolean isNewYwcp(String strYwcp){
		if(strYwcp.equals("I") || strYwcp.equals("J") || strYwcp.equals("K") || strYwcp.equals("L") || strYwcp.equals("M")){
			return true;
		}
		if(strYwcp.equals("N") || strYwcp.equals("O") || strYwcp.equals("P") || strYwcp.equals("Q") || strYwcp.equals("R")){
			return true;
		}
		if(strYwcp.equals("S") || strYwcp.equals("T") || strYwcp.equals("U") || strYwcp.equals("V") || strYwcp.equals("W")){
			return true;
		}
		if(strYwcp.equals("X") || strYwcp.equals("Y") || strYwcp.equals("Z")){
			return true;
		}
		return false;
	}

	/**
	 * <li>功能描述：提交批量信息</li>
	 */
	private int submitPlxx(){
		// Task type "1" sends N_RWID with "#|5" as 610121, and any other type sends N_CBID with
		// "#|1" as 610123. Success needs HV_YDM "0000"; the method returns 1 then and -1
		// otherwise.
		if(getIntent().getExtras().getString("C_RWLX").equals("1")){
			rest = Constant.mUipsysClient.sendData("610121", getIntent().getExtras().getString("N_RWID")+"#|5");
		}else{
			rest = Constant.mUipsysClient.sendData("610123", getIntent().getExtras().getString("N_CBID")+"#|1");
		}

		if(rest==null){
			Constant.mMsgDialog.Show("提交派揽信息格式错误");
			MyLog.e("DzyhlsActivity","派揽任务提交错误，rest is null,C_RWLX = "+getIntent().getExtras().getString("C_RWLX"));
			return -1;
		}else{
			if(!rest.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("提交信息出错");
				MyLog.e("DzyhlsActivity","派揽任务提交错误， rest err="+rest.GetValue("HV_ERR")+" ,C_RWLX = "+getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
		}
		
		Bundle mBundle = new Bundle();
		getIntent().putExtras(mBundle);
		return 1;
	}
	/**
	 * <li>功能描述：清除支付信息</li>
	 */
	private void clearYjxx(){
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mImgYjhm.setText("");
		if(mZfxxPubData!=null){
			mZfxxPubData=null;
		}
		mEditZfxx.setText("");
	}
	
}
