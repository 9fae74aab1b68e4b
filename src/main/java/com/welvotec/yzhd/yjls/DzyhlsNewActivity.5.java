package com.welvotec.yzhd.yjls;

import android.util.Log;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

public class DzyhlsNewActivity extends BaseActivity 
{
	private int showFlag;
	// 性别
	private String xbStr;
	private String mQy;
	private String mLsYwcpdm;
	private String mStrFfdm;
	private String mBzmc;
	private String mBzdm;

	private String V_DZYHBH;
	private String V_DZYHID;
	private String V_DDBH;

	@ViewInject(id = R.id.edit_xcls_njxx)
	EditText mEditNjxx;

	@ViewInject(id = R.id.edit_bjje)
	RightEditView mEditBjje;

	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;

	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;

	@ViewInject(id = R.id.edit_xcls_jjrdw)
	EditText mEditJjrdw;

	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;

	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;

	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;

	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;

	@ViewInject(id = R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;

	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;

	@ViewInject(id = R.id.edit_xcls_yjc)
	RightEditView mEditYjc;

	@ViewInject(id = R.id.edit_xcls_yjk)
	RightEditView mEditYjk;

	@ViewInject(id = R.id.edit_xcls_yjg)
	RightEditView mEditYjg;

	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;// 处理费

	private String N_YJC;
	private String N_YJK;
	private String N_YJG;
	private String F_CLF;
	private String V_JJRDZ, V_JJRYB;
	private String D_SJRQ;

	@ViewInject(id = R.id.img_xcls_jdj)
	RightEditView mImgJdj;

	@ViewInject(id = R.id.edit_xcls_njsl)
	EditText mEditNjsl;

	// 邮政编码
	private String V_YZBM;
	private String v_sjrxm;
	private String v_sjrdh;
	private String V_JJRXM;
	private String V_JJRDH;

	// 证件名称
	private String V_ZJLX;

	@ViewInject(id = R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;

	private String V_YWCPDM;

	private Jdjxx jdjxx;
	private String ffdm;
	private String V_SJRDZ;

	String V_JDJXS;

	private PubData rest;
	private PubData mzppRest;

	private PubData mZfxxPubData;
	private PubData mJjrmzpp;

	private PubData restsend;

	PubData jjexxPub;
	PubData sjexxPub;
	PubData test;

	private String err;

	String jkzxjmc;
	String jdjmc;

	String error;

	boolean bFlag;

	// 按 showFlag 执行对应的后台交易
	@Override
	protected void doTimeMethod() 
	{
		// showFlag picks the single backend request run on this call; each case stores its reply
		// in a field and reads nothing back from the screen afterwards.
		switch (showFlag) 
		{
		case 50:
			// Reset first so a result from an earlier run is not mistaken for this one.
			bFlag = false;
			error = "";
			// 查询分拣码信息
			rest = Constant.mUipsysClient.sendData("610423",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|"
							+ mImgYjhm.getText());
			if (rest != null && rest.GetValue("HV_YDM").equals("0000")) 
			{
				// Only V_KQBZ "1" asks for the sorting code; otherwise the labels come from local
				// values.
				String flag = rest.GetValue("V_KQBZ");
				String strSm = rest.GetValue("V_SM");
				String strDs = rest.GetValue("V_DS");
				String strXs = rest.GetValue("V_XS");
				String strJkzxjmc = rest.GetValue("V_JKZXJMC");
				if (flag.equals("1")) {
					// If any of province, city or county is missing, all three are replaced:
					// province name from mzppRest, city from V_JDJXS, county "*".
					if (strSm.length() > 0 && strDs.length() > 0
							&& strXs.length() > 0) {
					} else {
						strSm = mzppRest.GetValue("V_SFMC");
						strDs = V_JDJXS;
						strXs = "*";
					}
					rest = Constant.mUipsysClient.sendData("610425",
							mImgYjhm.getText() + "#|2#|" + V_SJRDZ + "#|*"
									+ "#|" + strSm + "#|" + strDs + "#|"
									+ strXs + "#|" + "2#|"
									+ StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
					if (rest != null
							&& rest.GetValue("HV_YDM").equals("0000")) {
						String mFjmDsjc = rest.GetValue("V_FJMJDSJC");
						String mFjmDdsjc = rest.GetValue("V_FJMJDDSJC");
						String mFjmQxjc = rest.GetValue("V_FJMJDQXJC");
						String mFjmTdjjc = rest.GetValue("V_FJMTDJJC");
						// "*" in all four parts means no sorting code, so the parts are sent empty
						// and the labels fall back to local values.
						if (!mFjmDsjc.equals("*") || !mFjmDdsjc.equals("*")
								|| !mFjmQxjc.equals("*")
								|| !mFjmTdjjc.equals("*")) {
							// The 4CZ layout joins the three parts with spaces and puts the fourth
							// into jkzxjmc; other layouts join pairs with "#".
							if (Constant.mPubProperty.getSolid("DYZSZ_"
									+ mLsYwcpdm).equals("4CZ")) {
								jdjmc = mFjmDsjc + "    " + mFjmDdsjc
										+ "    " + mFjmQxjc;
								jkzxjmc = mFjmTdjjc;
							} else {
								jdjmc = mFjmQxjc + "#" + mFjmTdjjc;
								jkzxjmc = mFjmDsjc + "#" + mFjmDdsjc;
							}
						} else {
							mFjmDsjc = "";
							mFjmDdsjc = "";
							mFjmQxjc = "";
							mFjmTdjjc = "";
							jdjmc = V_JDJXS;
							jkzxjmc = strJkzxjmc;
						}
						// The arguments read the 610425 reply before rest is reassigned to the
						// 610424 reply, so the V_FJMTDJDM…V_FJMPPMX fields come from 610425.
						rest = Constant.mUipsysClient.sendData(
								"610424",
								mImgYjhm.getText() + "#|"
										+ mFjmDsjc + "#|"
										+ mFjmDdsjc + "#|"
										+ mFjmQxjc + "#|"
										+ mFjmTdjjc + "#|"
										+ rest
												.GetValue("V_FJMTDJDM")
										+ "#|"
										+ rest
												.GetValue("V_FJMTDDDM")
										+ "#|"
										+
										rest
										.GetValue("V_FJMPPLX") + "#|"
										+
										rest
										.GetValue("V_FJMPPGZ") + "#|"
										+
										rest
										.GetValue("V_FJMPPMX"));
						if (rest != null
								&& rest.GetValue("HV_YDM").equals(
										"0000")) {
						} else {
							// bFlag stays false here although jdjmc and jkzxjmc are already set.
							error = "保存分拣码错误";
							break;
						}

					} else {
						// 获取分拣码失败时按本地信息显示
						if (Constant.mPubProperty.getSolid("DYZSZ_"
								+ mLsYwcpdm).equals("4CZ")) {
							jdjmc = V_JDJXS;
							jkzxjmc = strJkzxjmc;
						} else {
							jdjmc = strJkzxjmc;
							jkzxjmc = V_JDJXS;
						}
						// Failure of 610425 still sets bFlag, with local labels; the two labels
						// swap places between 4CZ and other layouts.
						bFlag = true;
						break;
					}

				} else {
					if (Constant.mPubProperty.getSolid("DYZSZ_"
							+ mLsYwcpdm).equals("4CZ")) {
						jdjmc = V_JDJXS;
						jkzxjmc = strJkzxjmc;
					} else {
						jdjmc = strJkzxjmc;
						jkzxjmc = V_JDJXS;
					}
				}
				bFlag = true;
			} else {
				error = "获取分拣码错误";
				break;
			}
			break;
		case 10:
			try 
			{
				// Case 10 only waits 10 ms and sends nothing.
				Thread.sleep(10);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			break;
		case 1:// 根据邮件号码查询邮件信息

			rest = Constant.mUipsysClient.sendData("610085", mImgYjhm.getText());

			break;
		case 100:// 根据寄件人电话和姓名查询寄件人信息

			jjexxPub = Constant.mUipsysClient.sendData("610063",
					V_JJRDH + "#|" + V_JJRXM + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM"));

			break;
		case 200:// 收件人信息

			sjexxPub = Constant.mUipsysClient.sendData("610064", V_DZYHID + "#|"
					+ v_sjrdh + "#|" + v_sjrxm + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					+ "");
			break;
        case 500:
			
		    test = Constant.mUipsysClient.sendData("610491",V_YWCPDM);
			
			break;
		case 20:// 查询录入的寄件人地址获取行政区划
			rest = Constant.mUipsysClient.sendData("610050", Constant.mPubProperty
					.getYyxt("V_SFDM")
					+ "#|"
					+ Constant.mPubProperty.getYyxt("V_BDDMDM")
					+ "#|"
					+ V_JJRDZ + "#|");
			
			break;
		case 101:// 按寄达局查询
			
			rest = Constant.mUipsysClient.sendData("610433", mImgJdj.getText()
					+ "#|1#|1");
			
			break;
		case 2:// 查询资费
			err = "";
			// Three-character codes other than 100/110/118/102 get their region from the receiver
			// address, e.g. "300" + N_QY "1" + "00" = "300100". The four special codes append mQy,
			// and longer codes are sent unchanged.
			if (mLsYwcpdm.length() == 3) {
				if (!mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110")
						&& !mLsYwcpdm.equals("118") && !mLsYwcpdm.equals("102")) {
					// 解析收件人地址获取区域
					rest = Constant.mUipsysClient.sendData("610050",
							Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
									+ Constant.mPubProperty.getYyxt("V_BDDMDM")
									+ "#|" + V_SJRDZ + "#|");
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						V_YWCPDM = mLsYwcpdm + rest.GetValue("N_QY") + "00";
						Log.d("KKKK", "V_YWCPDM=" + V_YWCPDM);
						N_YJC = mEditYjc.getText().toString();
						N_YJK = mEditYjk.getText().toString();
						N_YJG = mEditYjg.getText().toString();
						F_CLF = mEditClf.getText().toString();
						Log.d("KKKK", "N_YJC=" + N_YJC);
						Log.d("KKKK", "N_YJK=" + N_YJK);
						Log.d("KKKK", "N_YJG=" + N_YJG);
						mZfxxPubData = Constant.mUipsysClient.sendData("610045",
								Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
										+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
										+ rest.GetValue("C_XZQH") + "#|"
										+ rest.GetValue("V_SFDM") + "#|"
										+ mEditYjzl.getText().toString() + "#|"
										+ mEditYjjs.getText().toString() + "#|"
										+ mEditBjje.getText() + "#|" + "#|" + "#|" + F_CLF + "#|"
										+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
										+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
										+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|"
										+ "1");
						if (mZfxxPubData == null) {
							err = "资费信息格式错误";
							break;
						}
						if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
							err = mZfxxPubData.GetValue("HV_ERR");
							break;
						}
						// err stays empty only when the fee query returned "0000".
						break;
					}
					if (rest == null) {
						err = "名址格式错误";
						break;
					}
					err = rest.GetValue("HV_ERR");
					break;
				}
				V_YWCPDM = mLsYwcpdm + mQy;
				mZfxxPubData = Constant.mUipsysClient.sendData("610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ "#|" + "#|" + mEditYjzl.getText().toString()
								+ "#|" + mEditYjjs.getText().toString() + "#|"
								+ "#|" + "#|" + "#|" + F_CLF + "#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|"
								+ "1");
				if (mZfxxPubData == null) {
					err = "资费信息格式错误";
					break;
				}
				if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
					err = "没取到资费信息";
					break;
				}
				break;
			}
			V_YWCPDM = mLsYwcpdm;

			// Without jdjxx the two destination code fields are sent empty.
			if (jdjxx == null)
			{
				mZfxxPubData = Constant.mUipsysClient.sendData(
						"610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ "#|" + "#|" + mEditYjzl.getText().toString()
								+ "#|" + mEditYjjs.getText().toString() + "#|"
								+ mEditBjje.getText() + "#|" + "#|" + "#|"+ F_CLF+"#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|"+ N_YJG+"#|"
								+ "1");
			} else {
				mZfxxPubData = Constant.mUipsysClient.sendData("610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ jdjxx.getDmdm() + "#|" + jdjxx.getGbdm()
								+ "#|" + mEditYjzl.getText().toString() + "#|"
								+ mEditYjjs.getText().toString() + "#|"
								+ mEditBjje.getText() + "#|" + "#|" + "#|"+F_CLF+"#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|"+N_YJG+"#|"
								+ "1");
			}
			
			if (mZfxxPubData ==null) {
				err = "资费信息格式错误";
				break;
			}

			if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
				err = "没取到资费信息";
				break;
			}

			break;
		case 3: {// 提交邮件信息
			Log.d("KKKK", "111111111111");
			boolean isSpecialYwcp = mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118") || mLsYwcpdm.equals("102");
			if (!isSpecialYwcp) {
				if (mLsYwcpdm.length() == 3) {
					if (mzppRest.GetValue("V_XSMC").length() != 0
							&& !mzppRest.GetValue("V_XSMC").equals("NULL")) {
						// Prefers county name, then city, then province; the literal "NULL" counts
						// as empty.
						V_JDJXS = mzppRest.GetValue("V_XSMC");
					} else if (mzppRest.GetValue("V_DSMC").length() != 0
							&& !mzppRest.GetValue("V_DSMC").equals("NULL")) {
						V_JDJXS = mzppRest.GetValue("V_DSMC");
					} else {
						V_JDJXS = mzppRest.GetValue("V_SFMC");
					}
				} else {
					// Codes not three characters long need jdjxx to be set.
					V_JDJXS = jdjxx.getGm();
				}
			}
			String sjrdz = V_SJRDZ;
			Log.d("KKKK", "222222");
			String sjrdw = "";
			String mSendStr;
			if (!isSpecialYwcp) {
				if (mLsYwcpdm.length() == 3) {
					V_YZBM = mzppRest.GetValue("V_YZBM");
					// Product codes starting with "4" keep the full postal code.
					if (!mLsYwcpdm.substring(0, 1).equals("4")) {
						// 按 N_STATE 截取邮政编码，不足 6 位补 X
						V_YZBM = V_YZBM.substring(0,
								Integer.valueOf(mzppRest.GetValue("N_STATE")).intValue());
						if (V_YZBM.length() < 6) {
							int padCount = 6 - V_YZBM.length();
							for (int index = 0; index < padCount; index++) {
								V_YZBM = V_YZBM + "X";
							}
						}
					}
					sjrdw = mEditSjrdw.getText().toString();
					mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ StaticFuncs.getDeviceId(this) + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|" + V_YWCPDM + "#|"
							+ mStrFfdm + "#|" + mBzdm + "#|" + mImgSjrxm.getText() + "#|"
							+ sjrdz + "#|" + mImgSjrdh.getText() + "#|"
							+ mzppRest.GetValue("V_SFDM") + "#|"
							+ mzppRest.GetValue("V_SFMC") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|" + V_JDJXS + "#|" + V_YZBM
							+ "#|" + mzppRest.GetValue("N_STATE") + "#|1#|#|#|"
							+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|"
							+ V_JJRDZ + "#|" + mEditJjrdw.getText().toString() + "#|"
							+ V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
							+ mEditYjjs.getText().toString() + "#|"
							+ mZfxxPubData.GetValue("F_YHL") + "#|"
							+ mZfxxPubData.GetValue("F_ZZF") + "#|"
							+ mZfxxPubData.GetValue("F_YSZZF");
				} else {
					mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ StaticFuncs.getDeviceId(this) + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|" + V_YWCPDM + "#|"
							+ mStrFfdm + "#|" + mBzdm + "#|" + mImgSjrxm.getText() + "#|"
							+ jdjxx.getGm() + "#|" + mImgSjrdh.getText() + "#|"
							+ jdjxx.getGbdm() + "#|" + jdjxx.getGm() + "#|"
							+ jdjxx.getDmdm() + "#|" + V_JDJXS + "#|#|#|1#|#|#|"
							+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|"
							+ V_JJRDZ + "#|" + mEditJjrdw.getText().toString() + "#|"
							+ V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
							+ mEditYjjs.getText().toString() + "#|"
							+ mZfxxPubData.GetValue("F_YHL") + "#|"
							+ mZfxxPubData.GetValue("F_ZZF") + "#|"
							+ mZfxxPubData.GetValue("F_YSZZF");
				}
			} else {
				String qyFlag;
				// qyFlag is "0" only for region "000" and takes the place that N_STATE has in the
				// other forms.
				if (mQy.equals("000")) {
					qyFlag = "0";
				} else {
					qyFlag = "1";
				}
				// Both forms have the same number of fields; 102 and 118 leave the mBzdm field
				// empty, 100 and 110 fill it.
				mSendStr = !mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110")
						? Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|#|#|" + V_YWCPDM
						+ "#|" + mStrFfdm + "#|#|#|#|#|#|#|#|#|#|" + qyFlag + "#|1#|#|#|"
						+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|" + V_JJRDZ
						+ "#|#|" + V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF")
						: Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|#|#|" + V_YWCPDM
						+ "#|" + mStrFfdm + "#|" + mBzdm + "#|#|#|#|#|#|#|#|#|" + qyFlag
						+ "#|1#|#|#|" + mImgJjrdh.getText() + "#|" + mImgJjrxm.getText()
						+ "#|" + V_JJRDZ + "#|#|" + V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			}

			// Two empty fields keep the field count the same as "#|type#|number" when no ID number
			// is entered.
			mSendStr += mEditZjhm.getText().toString().length() > 0 ? ("#|"
					+ V_ZJLX + "#|" + mEditZjhm.getText().toString())
					: "#|#|";
			mSendStr += "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|";
			Log.d("KKKK", "mSendStr=" + mSendStr);

			// 资费明细
			int feeRows = mZfxxPubData.GetCollectRow("COLL");
			String feeItems = "";
			for (int row = 0; row < feeRows; row++) {
				if (row > 0) {
					feeItems = feeItems + "#|";
				}
				feeItems = feeItems + mZfxxPubData.GetValue("COLL", row, 0) + "#|"
						+ mZfxxPubData.GetValue("COLL", row, 1) + "#|"
						+ mZfxxPubData.GetValue("COLL", row, 2);
			}
			// Fee block is "#*" + row count + "#|" + three fields per row + "#*". Two rows give
			// "#*2#|a#|b#|c#|d#|e#|f#*", and no rows give "#*0#|#*".
			String feeStr = "#*" + feeRows + "#|" + feeItems + "#*";

			// An empty V_TDJH means this device's own organisation and employee are used;
			// otherwise the Tdxt values are used.
			if (Constant.mPubProperty.getTdxt("V_TDJH").length() == 0) {
				mSendStr += "#|" + Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGXM");
			} else {
				mSendStr += "#|" + Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGXM");
			}
			// Content info and item count travel in one field joined by ":".
			mSendStr += "#|" + mEditBjje.getText() + "#|" + D_SJRQ + "#|"
					+ mEditNjxx.getText().toString() + ":"
					+ mEditNjsl.getText().toString();

			// 居民身份证按号码取性别，其他证件使用所选性别
			String xb = "";
			String zjhm = mEditZjhm.getText().toString();
			if (V_ZJLX.equals("居民身份证")) {
				if (zjhm.length() > 0) {
					if (zjhm.length() == 15) {
						// For 15-digit numbers the last digit (index 14) gives sex, for 18-digit
						// numbers the 17th digit (index 16); odd is 男, even is 女. Other lengths
						// leave xb empty, and a non-digit there throws NumberFormatException.
						xb = Integer.valueOf(zjhm.substring(14, 15)).intValue() % 2 == 0
								? "女" : "男";
					} else if (zjhm.length() == 18) {
						int sexDigit = Integer.valueOf(zjhm.substring(16, 17));
						Log.d("KKKK", "flag = " + sexDigit);
						xb = sexDigit % 2 == 0 ? "女" : "男";
					}
				}
			} else {
				xb = xbStr;
			}
			mSendStr += "#|" + xb;
			mSendStr += "#|" + sjrdw;

			if (mJjrmzpp != null && mJjrmzpp.GetValue("HV_YDM").equals("0000")) {
				// Province code is the first two digits of V_SFDM plus "0000", city code the first
				// four of C_XZQH plus "00", e.g. "320105" gives "320100". Both values need at
				// least that many characters.
				String jjrSfdm = mJjrmzpp.GetValue("V_SFDM").substring(0, 2) + "0000";
				String jjrXzqh = mJjrmzpp.GetValue("C_XZQH");
				String jjrDsdm = jjrXzqh.substring(0, 4) + "00";
				mSendStr += "#|" + jjrSfdm + "#|" + jjrDsdm + "#|" + jjrXzqh;
			} else {
				mSendStr += "#|#|#|";
			}
			mSendStr += "#|" + V_DDBH;

			// 打印方式标志
			String printFlag;
			boolean isYwcp3 = mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310")
					|| mLsYwcpdm.equals("308");
			// 300/310/308 with 4CZ give 1 (Yzmd) or 2; with 3CZ, also for 400/408, 3 (Yzmd) or 4;
			// "None" or any other case gives 0.
			if (isYwcp3
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
				if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					printFlag = Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")
							? "1" : "2";
				} else {
					printFlag = "0";
				}
			} else if ((isYwcp3 || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
				if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					printFlag = Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")
							? "3" : "4";
				} else {
					printFlag = "0";
				}
			} else {
				printFlag = "0";
			}
			mSendStr += "#|" + printFlag + "#|" + feeStr;

			// YDZF uses transaction 610464 with "YDZF#|" in front of the same fields; ffdm must
			// not be null.
			if (ffdm.equals("YDZF")) {
				String ydzfSendStr = "YDZF#|" + mSendStr;
				Log.i("提交信息参数", ydzfSendStr);
				restsend = Constant.mUipsysClient.sendData("610464", ydzfSendStr);
				break;
			}
			Log.i("非第三方提交信息参数", mSendStr);
			restsend = Constant.mUipsysClient.sendData("610065", mSendStr);
			break;
		}
		default:
			break;
		}

	}

}
