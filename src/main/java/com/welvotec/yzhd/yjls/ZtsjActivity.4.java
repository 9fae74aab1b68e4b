package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.IDCardUtil;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

public class ZtsjActivity extends BaseActivity {

	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;// 邮件件数

	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;// 邮件重量

	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;// 收件人姓名

	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;// 收件人电话

	@ViewInject(id = R.id.edit_xcls_sjrdz)
	EditText mEditSjrdz;// 收件人地址

	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;// 寄件人姓名

	@ViewInject(id = R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;// 证件号码

	@ViewInject(id = R.id.edit_xcls_njsl)
	EditText mEditNjsl;// 内件数量

	@ViewInject(id = R.id.edit_xcls_njxx)
	EditText mEditNjxx;// 内件信息

	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;// 寄件人电话

	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;// 大宗用户名称

	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;// 邮件号码

	private String mStrFfdm;
	private int showFlag;// 访问标记
	private Jdjxx jdjxx;// 寄达局信息
	private String mBzdm;
	private String V_DZYHID;
	private boolean bIsDzyhls;

	private String V_JJRDZ;// 寄件人地址
	private String V_JJRYB;
	private String mLsYwcpdm;// 业务产品代码
	private String V_ZJLX;// 证件类型

	/**
	 * 提交：逐项校验输入，通过后调用 getZfxx()
	 */
	public void btnTjClick(View v) {
		MessageDialog msgDialog = new MessageDialog(this);

		String _strLsYwcpdm = mLsYwcpdm.substring(0, 3);

		// Codes 100, 110 and 118 take a piece count in place of a scanned item number, recipient
		// address and recipient phone.
		if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
				&& !_strLsYwcpdm.equals("118")) {
			/***** 判断邮件号码 ****/
			if (!StaticFuncs.isStrNotEmpty(mImgYjhm.getText())) {
				msgDialog.ShowErrDialog("请扫描邮件号码");
				mImgYjhm.setFocus();
				return;
			}
			// The number must be exactly 13 characters, which also makes the substring(0, 2) below
			// in range.
			if (mImgYjhm.getText().length() != 13) {
				msgDialog.ShowErrDialog("邮件号码输入不正确");
				mImgYjhm.setFocus();
				return;
			}
			if (_strLsYwcpdm.equals("106") || _strLsYwcpdm.equals("108")) {
				String strYjhmTop = mImgYjhm.getText().substring(0, 2);
				if (!strYjhmTop.equals("70") && !strYjhmTop.equals("71")) {
					msgDialog.ShowErrDialog("邮件号码第1位到第2位不在区间70与71之间");
					mImgYjhm.setFocus();
					return;
				}
			}
			/***** 判断收件人地址或寄达局 ****/
			if (mLsYwcpdm.length() == 3) {
				if (!StaticFuncs.isStrNotEmpty(mEditSjrdz.getText().toString())) {
					msgDialog.ShowErrDialog("请输入邮政编码或联系地址");
					mEditSjrdz.requestFocus();
					return;
				}
			} else if (jdjxx == null) {
				msgDialog.ShowErrDialog("请输入寄达局信息");
				return;
			}
			/***** 判断收件人电话 ****/
			if (mImgSjrdh.getText().length() > 0) {
				// An 11-character value with no "-" is checked as a mobile number; anything else
				// goes to the landline check.
				if (mImgSjrdh.getText().length() == 11
						&& mImgSjrdh.getText().indexOf("-") == -1) {
					if (!StaticFuncs.isPhoneNumberValid(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("收件人电话号码输入不正确");
						mImgSjrdh.setFocus();
						return;
					}
				} else {
					if (!StaticFuncs.isDhNumberValid(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("收件人电话号码输入不正确");
						mImgSjrdh.setFocus();
						return;
					}
				}
			}
		} else {
			/***** 判断邮件件数 ****/
			if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText())) {
				msgDialog.ShowErrDialog("请输入邮件件数");
				mEditYjjs.setFocus();
				return;
			}
			// The count must parse as an int; 100000 passes and 100001 is rejected.
			if (Integer.valueOf(mEditYjjs.getText()).intValue() > 100000) {
				msgDialog.ShowErrDialog("邮件件数输入不正确");
				mEditYjjs.setFocus();
				return;
			}
		}

		/***** 判断邮件重量 ****/
		if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
			msgDialog.ShowErrDialog("请输入邮件重量");
			mEditYjzl.requestFocus();
			return;
		}
		if (!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString())) {
			msgDialog.ShowErrDialog("邮件重量输入不正确");
			mEditYjzl.requestFocus();
			return;
		}
		// For bulk-user entries only V_DZYHID is required; all sender, ID and contents checks in
		// the else branch are skipped.
		if (bIsDzyhls) {
			if (!StaticFuncs.isStrNotEmpty(V_DZYHID)) {
				msgDialog.ShowErrDialog("请选择大宗用户信息");
				mEditDzyhmc.requestFocus();
				return;
			}
		} else {
			if (!_strLsYwcpdm.equals("208") && !_strLsYwcpdm.equals("218")
					&& !_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118") && !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108") && !_strLsYwcpdm.equals("408")) {
				if (_strLsYwcpdm.equals("200")) {
					if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
						msgDialog.ShowErrDialog("请输入寄件人姓名");
						mImgJjrxm.setFocus();
						return;
					}
				} else if (_strLsYwcpdm.equals("400")) {
					// V_JJRDZ must be non-null here; for 400 the sender name is required only when
					// that address contains the province text.
					if (V_JJRDZ.contains("福建省")) {
						if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
							msgDialog.ShowErrDialog("请输入寄件人姓名");
							mImgJjrxm.setFocus();
							return;
						}
					}
				}

				// 102业务产品，寄件人姓名和电话输入其一即可
				else if (!mLsYwcpdm.equals("102")) {
					// 判断寄件人信息
					if (!StaticFuncs.isStrNotEmpty(mImgJjrdh.getText())
							|| !StaticFuncs
									.isStrNotEmpty(mImgJjrxm.getText().trim())) {
						msgDialog.ShowErrDialog("请输入寄件人姓名或寄件人电话");
						mImgJjrdh.setFocus();
						return;
					}
				} else {
					if ((TextUtils.isEmpty(mImgJjrdh.getText()))
							&& (TextUtils.isEmpty(mImgJjrxm.getText().trim()))) {
						msgDialog.ShowErrDialog("请输入寄件人姓名或寄件人电话");
						mImgJjrdh.setFocus();
						return;
					}
				}
			}
			// 判断电话号码是否正确
			if (mImgJjrdh.getText().length() > 0) {
				// An 11-character sender phone is always checked as a mobile number, whether or
				// not it holds a "-".
				if (mImgJjrdh.getText().length() == 11) {
					if (!StaticFuncs.isPhoneNumberValid(mImgJjrdh.getText())) {
						msgDialog.ShowErrDialog("寄件人电话号码输入不正确");
						mImgJjrdh.setFocus();
						return;
					}
				} else {
					if (!StaticFuncs.isDhNumberValid(mImgJjrdh.getText())) {
						msgDialog.ShowErrDialog("寄件人电话号码输入不正确");
						mImgJjrdh.setFocus();
						return;
					}
				}
			}
			if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("408")
					&& !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118")
					&& !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108")
					&& !_strLsYwcpdm.equals("208")
					&& !_strLsYwcpdm.equals("218")) {
				// 判断寄件人地址是否为空,为空则不允许提交
				if (V_JJRDZ.length() == 0 || V_JJRYB.length() == 0) {
					msgDialog.ShowErrDialog("寄件人地址信息不能为空");
					return;
				}
			}
			// 判断证件号码
			if (_strLsYwcpdm.equals("110") || _strLsYwcpdm.equals("118")
					|| _strLsYwcpdm.equals("100") || _strLsYwcpdm.equals("208")
					|| _strLsYwcpdm.equals("218") || _strLsYwcpdm.equals("106")
					|| _strLsYwcpdm.equals("108") || _strLsYwcpdm.equals("408")
					|| _strLsYwcpdm.equals("102") || _strLsYwcpdm.equals("200")
					|| (_strLsYwcpdm.equals("400") && mBzdm.equals("W"))) {
				// With SFDM "35", code 400 with mBzdm "W" must carry an ID number.
				if (Constant.mPubProperty.getSystem("SFDM").equals("35")
						&& _strLsYwcpdm.equals("400") && mBzdm.equals("W")) {
					if (mEditZjhm.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("证件号码不能为空");
						mEditZjhm.requestFocus();
						return;
					}
				} else if ((Constant.mPubProperty.getSystem("SFDM").equals("35")
						&& _strLsYwcpdm.equals("110") || _strLsYwcpdm
						.equals("118"))) {
					if (mEditZjhm.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("证件号码不能为空");
						mEditZjhm.requestFocus();
						return;
					}
				}
			} else {
				if (mEditZjhm.getText().toString().length() == 0) {
					msgDialog.ShowErrDialog("证件号码不能为空");
					mEditZjhm.requestFocus();
					return;
				}
			}

			// Codes 400, 210 and the others in this list skip the contents check; 400 applies it
			// only when mBzdm is "P".
			if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118")
					&& !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108")
					&& !_strLsYwcpdm.equals("200")
					&& !_strLsYwcpdm.equals("208")
					&& !_strLsYwcpdm.equals("210")
					&& !_strLsYwcpdm.equals("102")
					&& !_strLsYwcpdm.equals("218")
					&& !_strLsYwcpdm.equals("408")) {
				/***** 判断内件数量 ****/
				if (_strLsYwcpdm.equals("400")) {
					if (mBzdm.equals("P")) {
						if (mEditNjsl.getText().toString().length() == 0
								|| mEditNjxx.getText().toString().length() == 0) {
							msgDialog.ShowErrDialog("请输入内件信息");
							return;
						}
						// Integer.decode reads a leading 0 as octal and 0x as hex, so "010" counts
						// as 8; only a value that decodes to 0 is rejected.
						if (Integer.decode(mEditNjsl.getText().toString())
								.intValue() == 0) {
							msgDialog.ShowErrDialog("内件数量不能为0");
							return;
						}
					}
				} else {
					if (mEditNjsl.getText().toString().length() == 0
							|| mEditNjxx.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("请输入内件信息");
						return;
					}
					if (Integer.decode(mEditNjsl.getText().toString())
							.intValue() == 0) {
						msgDialog.ShowErrDialog("内件数量不能为0");
						return;
					}
				}
			}

			/** 如果是身份证 **/
			if (mEditZjhm.getText().toString().length() > 0
					&& (V_ZJLX.equals("居民身份证") || V_ZJLX.equals("临时居民身份证"))) {
				// IDCardValidate returns "YES" on success; any other string is shown as the error
				// message.
				String strMsg = IDCardUtil.IDCardValidate(mEditZjhm.getText()
						.toString());
				if (!strMsg.equals("YES")) {
					msgDialog.ShowErrDialog(strMsg);
					mEditZjhm.requestFocus();
					return;
				}
			}

			if (V_ZJLX.equals("香港居民居住证") || V_ZJLX.equals("澳门居民居住证")
					|| V_ZJLX.equals("台湾居民居住证")) {
				if (mEditZjhm.getText().toString().length() == 0) {
					msgDialog.ShowErrDialog("证件号码不能为空");
					mEditZjhm.requestFocus();
					return;
				}
				// The length check must come before substring(0, 2). Hong Kong, Macau and Taiwan
				// permits must start with 81, 82 and 83.
				if (mEditZjhm.getText().toString().length() < 2) {
					msgDialog.ShowErrDialog("证件号码长度输入不正确");
					mEditZjhm.requestFocus();
					return;
				}
				if (V_ZJLX.equals("香港居民居住证")) {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("81")) {
						msgDialog.ShowErrDialog("香港居民居住证号码必须81打头");
						mEditZjhm.requestFocus();
						return;
					}

				} else if (V_ZJLX.equals("澳门居民居住证")) {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("82")) {
						msgDialog.ShowErrDialog("澳门居民居住证号码必须82打头");
						mEditZjhm.requestFocus();
						return;
					}

				} else {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("83")) {
						msgDialog.ShowErrDialog("台湾居民居住证号码必须83打头");
						mEditZjhm.requestFocus();
						return;
					}
				}
			}
		}
		// 收件人信息
		if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
				&& !_strLsYwcpdm.equals("118")) {
			// These codes need the recipient name or phone; if either one is still empty, the user
			// is asked whether the customer refused to give it.
			if (_strLsYwcpdm.equals("200") || _strLsYwcpdm.equals("208")
					|| _strLsYwcpdm.equals("210")
					|| _strLsYwcpdm.equals("218")) {
				if ((!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()))
						&& !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
					msgDialog.ShowErrDialog("请输入收件人姓名或电话");
					mImgSjrxm.setFocus();
					return;
				}
				if (_strLsYwcpdm.equals("400")) {
					if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("请输入收件人电话");
						mImgSjrxm.setFocus();
						return;
					}
				}
				if ((!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()))
						|| !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
					// "是" sits on the negative button and "否" on the positive one, so the button
					// roles do not match their labels.
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("收寄时需要采集收件人姓名或电话，是否用户拒绝提供?")
							.setNegativeButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// 获取单位信息
											SelectFfdmDialog sfdDialogl = new SelectFfdmDialog(
													ZtsjActivity.this,
													new SelectFfdmDialog.SelectFfdmCallback() {

														@Override
														public void selectEndDialog(
																String selectfkdm,
																String selectfkmc) {
															// The refusal path ends in the submitting progress
															// dialog, with showFlag set first, instead of
															// reaching getZfxx().
															mStrFfdm = selectfkdm;// 选中的ffdm
															showFlag = 3;
															ZtsjActivity.this.showDialog(
																	"",
																	"正在提交数据");
														}
													}, mLsYwcpdm);
											sfdDialogl.showDialog();

										}
									})
							.setPositiveButton("否",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mImgSjrdh.setFocus();
										}
									}).show();
					// This return keeps getZfxx() from running while the question is open.
					return;
				}
			} else {
				// Other codes need the recipient name, and also the phone except for 106 and 108.
				if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim())) {
					msgDialog.ShowErrDialog("请输入收件人姓名");
					mImgSjrxm.setFocus();
					return;
				}
				if (!_strLsYwcpdm.equals("106") && !_strLsYwcpdm.equals("108")) {
					// 判断收件人信息
					if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("请输入收件人电话");
						mImgSjrdh.setFocus();
						return;
					}
				}
			}

		}
		// This is reached only after every check above has passed.
		getZfxx();
	}

}
