package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;
import java.util.List;

public class ZtsjActivity extends BaseActivity {

	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id = R.id.edit_xcls_yjc)
	RightEditView mEditYjc;
	@ViewInject(id = R.id.edit_xcls_yjk)
	RightEditView mEditYjk;
	@ViewInject(id = R.id.edit_xcls_yjg)
	RightEditView mEditYjg;
	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;
	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;
	@ViewInject(id = R.id.edit_xcls_zfxx)
	EditText mEditZfxx;
	 
	@ViewInject(id = R.id.img_xcls_jdj)
	RightEditView mImgJdj;
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;

	private Bundle bundle;
	private PubData mZfxxPubData;

	private boolean  bIsDzyhls;
	private String N_YJC; //邮件长
	private String N_YJK; // 邮件宽
	private String N_YJG; //邮件高
	private String F_CLF; // 材料费
	private String V_SJRDZ; //收件人地址
	private String mBzdm;
	private List<LsYwcpbDb> mYwcpList;
	private String[] mYwcpmc;
	private String[] mYwcpdm;
	private String mLsYwcpdm;
	
	private int showFlag =0;
	private boolean canYs; //能否验视
	private Handler handler;

	private void isXsyj() {
		// Only a 13-character mail number starts the lookup; any other length does nothing.
		if (mImgYjhm.getText().length() ==13 ) {
			String strZ = mImgYjhm.getText();
  
			strZ.substring(0,2);
			strZ.substring(strZ.length() -2, strZ.length());
			showFlag =1 ;
			showDialog("", "正在查询邮件信息，请稍等...");
		}
	}

	private void getLsYwcpxx() {
		if (mYwcpList != null) {
			// The name and code arrays stay index-aligned with mYwcpList. A null list leaves the
			// earlier arrays unchanged.
			mYwcpmc = new String[mYwcpList.size()];
			mYwcpdm = new String[mYwcpList.size()];
			for (int x = 0; x < mYwcpList.size(); x++) {
				mYwcpmc[x] = mYwcpList.get(x).getYwcpmc();
				mYwcpdm[x] = mYwcpList.get(x).getYwcpdm();
			}
		}
	}
 
	private void exitDialog() {
		String sTitle = "是否退出揽收操作?";
		if (getIntent().getExtras() != null) {
			String V_BZ = bundle.getString("V_BZ");
			if (V_BZ != null && V_BZ.equals("KBWD")) {
				sTitle = "是否退出收寄操作?";
			}
		}
		// The exit action is on the negative button labelled 确定; it finishes with RESULT_CANCELED.
		// The positive button 取消 only closes the dialog.
		new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage(sTitle).setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		}).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
 
	public void btnDzlsClick(View v) { 
		exitDialog();
	};

	public void btnLslxqhClick(View v) {
		if(bIsDzyhls){
			bIsDzyhls =false ;
		}else{
			bIsDzyhls =true ;
		}
		selectLslxqh(bIsDzyhls); 
	}

	public void btnSmClick(View v) {
		getSoftScan();
	}

	public void btnYjzlClick(View v) {
		final SetYouJianZlDialog youJianZlDialog = new SetYouJianZlDialog(ZtsjActivity.this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
			@Override
			public void setYjzlValue(String value) {
				mEditYjzl.setText(value);
				// A new weight clears the stored fee data and its displayed text, because they no
				// longer match the weight.
				mZfxxPubData = null;
				mEditZfxx.setText("");
			}
		});
		if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
			// An empty weight opens the dialog at 0; an empty piece count opens it at 1.
			youJianZlDialog.setValue(0);
		} else {
			youJianZlDialog.setValue(Integer.valueOf(mEditYjzl.getText().toString()));
		}
		youJianZlDialog.showDialog();
	};

	public void btnYjjsClick(View v) {
		final SetYouJianZlDialog youJianJsDialog = new SetYouJianZlDialog(ZtsjActivity.this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
			@Override
			public void setYjzlValue(String value) {
				mEditYjjs.setText(value);
			}
		});
		if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString())) {
			youJianJsDialog.setValue(1);
		} else {
			youJianJsDialog.setValue(Integer.valueOf(mEditYjjs.getText().toString()));
		}
		youJianJsDialog.showDialog();
	}

	/**
	 * 返回 0 成功；-2 收件人/寄达局；-3 产品或重量、件数；-4 长宽高或重量超限
	 */
	private int getZfxx() { 
		// Cleared first so that a failed check never leaves an earlier result in place.
		mZfxxPubData = null;
		MessageDialog messageDialog = new MessageDialog(ZtsjActivity.this);
		// 判断业务产品代码不能为空
		if (mLsYwcpdm.length() == 0) {
			messageDialog.ShowErrDialog("没有相关业务产品信息");
			return -3;
		}

		N_YJC = mEditYjc.getText().toString();
		N_YJK = mEditYjk.getText().toString();
		N_YJG = mEditYjg.getText().toString();
		F_CLF = mEditClf.getText().toString();

		// Product 400 needs length, width and height only when mBzdm is P or P/DX. Product 310
		// always needs them.
		if(mLsYwcpdm.equals("400") && (mBzdm.equals("P") || mBzdm.equals("P/DX"))){
			if ((N_YJC.length() <= 0) || (N_YJK.length() <= 0)	|| (N_YJG.length() <= 0)) {
				messageDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
		}else if (mLsYwcpdm.equals("310")) {
			if ((N_YJC.length() <= 0) || (N_YJK.length() <= 0)	|| (N_YJG.length() <= 0)) {
				messageDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			// Each side is parsed as an integer and must be at most 100; for example 101 on any
			// side returns -4.
			if ((mLsYwcpdm.equals("310"))	&& (Integer.valueOf(N_YJC) > 100	|| Integer.valueOf(N_YJK) > 100 || Integer.valueOf(N_YJG) > 100)) {
				messageDialog.ShowErrDialog("长宽高单边不能超过100");
				return -4;
			}
		}

		// Products 100, 110 and 118 skip the recipient and destination checks but need a non-zero
		// weight and piece count.
		if(!mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110") && !mLsYwcpdm.equals("118")){
			if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || Integer.valueOf(mEditYjzl.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			// Weight is in grams, so 50000 is the 50KG limit for product 308, and 60000 is 60KG
			// for 400 and 408.
			if (mLsYwcpdm.equals("308") && (Integer.valueOf(mEditYjzl.getText()) > 50000)) {
				messageDialog.ShowErrDialog("最大收寄重量只能50KG");
				return -4;
			}

			if ((mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))&& (Integer.valueOf(mEditYjzl.getText()) > 60000)) {
				messageDialog.ShowErrDialog("最大收寄重量只能60000");
				return -4;
			}

			// A three-character product code needs the recipient address V_SJRDZ; any other length
			// needs the destination office instead.
			if (mLsYwcpdm.length() == 3) {
				if (!StaticFuncs.isStrNotEmpty(V_SJRDZ)) {
					messageDialog.ShowErrDialog("请输入收件人信息");
					return -2;
				}
			}else{
				if( mImgJdj.getText().length() == 0) {
					messageDialog.ShowErrDialog("请输入寄达局信息");
					return -2;
				}
			}
		}else{
			// 判断邮件重量不能为空
			if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || Integer.valueOf(mEditYjzl.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			// 判断邮件件数不能为空
			if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString()) || Integer.valueOf(mEditYjjs.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
		}
 
		// Message 1 is sent only after every check passes, and the method then returns 0.
		handler.sendEmptyMessage(1);
		return 0;
	}

	public void btnYsClick(View v) {
		MessageDialog messageDialog = new MessageDialog(ZtsjActivity.this);
		// Inspection can only be failed after canYs is set; otherwise an error is shown.
		if (canYs) {
			new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("该邮件是否验视不通过?").setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showFlag = 13;
					showDialog("", "请稍等...");
				}
			}).setPositiveButton("否", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else {
			messageDialog.ShowErrDialog("请先获取邮件信息");
		}
	}
}
