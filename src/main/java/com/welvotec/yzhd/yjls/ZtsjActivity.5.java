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

/**
 * Activity holding the entered mail item fields. doTimeMethod runs the server requests for
 * whichever step showFlag names.
 */
public class ZtsjActivity extends BaseActivity {
	// 布局
	@ViewInject(id = R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;
	@ViewInject(id = R.id.edit_bjje)
	EditText mEditBjje;
	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id = R.id.edit_xcls_jjrdw)
	EditText mEditJjrdw;
	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;
	@ViewInject(id = R.id.edit_xcls_yjk)
	RightEditView mEditYjk;
	@ViewInject(id = R.id.edit_xcls_yjc)
	RightEditView mEditYjc;
	@ViewInject(id = R.id.edit_xcls_yjg)
	RightEditView mEditYjg;
	@ViewInject(id = R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;
	@ViewInject(id = R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;
	@ViewInject(id = R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;
	@ViewInject(id = R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;
	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;
	@ViewInject(id = R.id.edit_xcls_njxx)
	EditText mEditNjxx;
	@ViewInject(id = R.id.edit_xcls_njsl)
	EditText mEditNjsl;
	@ViewInject(id = R.id.img_xcls_jdj)
	RightEditView mImgJdj;
	@ViewInject(id = R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;
	private Jdjxx jdjxx;
	private String mBzdm;// 币种
	private String mBzmc;// 币种描述
	private PubData restsend;
	private PubData mZfxxPubData;
	private String V_CLTXDM;
	private String V_SJRDZ;// 收件人地址
	private String V_JJRDZ;// 寄件人地址
	private String V_JJRYB;// 寄件人邮编
	private String V_YWCPDM;// 业务产品代码
	private PubData rest;// 查询返回json数据
	private PubData mzppRest;// 名址匹配返回json数据
	private PubData mJjrmzpp;// 寄件人名址匹配返回json数据
	private String v_sjrdh;// 收件人电话
	private String v_sjrxm;// 收件人姓名
	private String ffdm;// 发放代码
	private String mQy;// 同城代码
	private String N_YJC;
	private String N_YJK;
	private String N_YJG;
	private String F_CLF;// 处理费
	private String mStrFfdm;// 发放代码
	private String V_DDH;// 订单号
	private String V_CJ;// 层级
	private String N_BZ;// 状态
	private String V_ROWID;// 订单ID
	private String V_DDBH;// 订单编号
	private String V_YJID;// 邮件ID
	private String F_YYBXJE;// 适用保险金额
	private String F_YYZZF;// 适用增值服务费
	private String F_YYZF;// 适用资费
	private String F_YYGHF;
	private String F_YYBXF;// 适用保险费
	private String F_YYBJF;// 适用保价费
	private String V_DZYHID;// 电子用户ID
	private String V_DZYHBH;// 电子用户编码
	private String V_ZJLX;// 证件类型
	private String D_SJRQ;// 时间日期
	String V_JDJXS;// 接待局描述
	private String V_YZBM;// 邮政编码
	private String xbStr;// 性别
	private int showFlag;// 显示
	private String mLsYwcpdm;// 流水业务产品代码
	String error;
	String jdjmc;
	String jkzxjmc;
	private String err;// 记录错误
	PubData sjexxPub;// 接收人信息数据PUB
	PubData jjexxPub;// 寄件人信息数据PUB
	private String V_JJRXM;// 寄件人姓名
	private String V_JJRDH;// 寄件人电话
	PubData test;
	private PubData yjxxPub;// 邮件信息数据PUB
	boolean bFlag;// 记录正确

	/**
	 * Runs the step selected by showFlag. Each case sends one or more "#|"-delimited requests
	 * through Constant.mUipsysClient and leaves the reply in a field. Failures set err or error
	 * and return early, so the caller must check those after the call.
	 */
	@Override
	protected void doTimeMethod() {
		// Every request string is positional. Adding or dropping a "#|" shifts every later field
		// on the receiving side.
		switch (showFlag) {
		case 1:
			// 610511-查询邮件信息
			yjxxPub = Constant.mUipsysClient.sendData("610511",
					mImgYjhm.getText());
			break;
		case 10:
			try {

				// Step 10 sends nothing and only waits 10 ms.
				Thread.sleep(10);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 订单模板
			err = "";// 清空错误
			if (mLsYwcpdm.length() == 3) {// 订单

				if (!mLsYwcpdm.equals("100")
						&& !mLsYwcpdm.equals("110")
						&& !mLsYwcpdm.equals("118")) {
					// 收件人名址匹配
					rest = Constant.mUipsysClient.sendData("610050",
							Constant.mPubProperty.getYyxt("V_SFDM")
									+ "#|"
									+ Constant.mPubProperty.getYyxt("V_BDDMDM")
									+ "#|" + V_SJRDZ + "#|");
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						// 得到业务产品代码
						V_YWCPDM = mLsYwcpdm + rest.GetValue("N_QY") + "00";
						Log.d("KKKK", "V_YWCPDM=" + V_YWCPDM);
						N_YJC = mEditYjc.getText().toString();
						N_YJK = mEditYjk.getText().toString();
						N_YJG = mEditYjg.getText().toString();
						F_CLF = mEditClf.getText().toString();
						Log.d("KKKK", "N_YJC=" + N_YJC);
						Log.d("KKKK", "N_YJK=" + N_YJK);
						Log.d("KKKK", "N_YJG=" + N_YJG);
						// 得到资费信息
						mZfxxPubData = Constant.mUipsysClient.sendData("610045",
															Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
																	+ V_YWCPDM + "#|"
																	+ mBzdm + "#|"
																	+ mBzmc + "#|"
																	+ rest.GetValue("C_XZQH") + "#|"
																	+ rest.GetValue("V_SFDM") + "#|"
																	+ mEditYjzl.getText().toString() + "#|"
																	+ mEditYjjs.getText() + "#|"
																	+ mEditBjje.getText() + "#|#|#|"
																	+ F_CLF + "#|"
																	+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
																	+ V_DZYHID + "#|"
																	+ mImgYjhm.getText() + "#|" + V_DZYHBH + "#|"
																	+ N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");
						if (mZfxxPubData == null) {
							err = "资费信息格式错误";
							return;
						}
						if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
							err = mZfxxPubData.GetValue("HV_ERR");
							return;
						}
						// This break leaves the whole switch, so after a successful address match
						// the mLsYwcpdm + mQy request below is skipped. Only 100, 110 and 118
						// reach that request.
						break;
					} else if (rest == null) {
						err = "名址格式错误";
						return;
					} else {
						err = rest.GetValue("HV_ERR");
						return;
					}
				}
				// Reached only for 100, 110 and 118. The code is the three digits followed by mQy,
				// e.g. "100" and "000" give "100000".
				V_YWCPDM = mLsYwcpdm + mQy;// 业务产品代码组拼
				mZfxxPubData = Constant.mUipsysClient
						.sendData(
								"610045",
								Constant.mPubProperty.getYyxt("V_SFDM")
										+ "#|" + V_YWCPDM + "#|" + mBzdm
										+ "#|" + mBzmc + "#|#|#|"
										+ mEditYjzl.getText().toString()
										+ "#|" + mEditYjjs.getText()
										+ "#|#|#|#|" + F_CLF + "#|"
										+ Constant.mPubProperty
												.getYyxt("V_JGBH") + "#|"
										+ V_DZYHID + "#|" + mImgYjhm.getText()
										+ "#|" + V_DZYHBH + "#|" + N_YJC
										+ "#|" + N_YJK + "#|" + N_YJG + "#|1");
				if (mZfxxPubData == null) {
					err = "资费信息格式错误";
					return;
				}
				if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
					err = "没取到资费信息";
					return;
				}
				break;
			}

			// Codes that are not three characters long are sent unchanged. The receiving office
			// data then comes from jdjxx instead of an address match.
			V_YWCPDM = mLsYwcpdm;//组拼业务产品代码
			mZfxxPubData = Constant.mUipsysClient.sendData("610045",
															Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
															+ V_YWCPDM + "#|"
															+ mBzdm + "#|"
															+ mBzmc + "#|"
															+ jdjxx.getDmdm() + "#|"
															+ jdjxx.getGbdm() + "#|"
															+ mEditYjzl.getText().toString() + "#|"
															+ mEditYjjs.getText() + "#|"
															+ mEditBjje.getText() + "#|#|#|"
															+ F_CLF + "#|"
															+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
															+ V_DZYHID + "#|"
															+ mImgYjhm.getText() + "#|" + V_DZYHBH + "#|"
															+ N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");
			if (mZfxxPubData == null) {
				err = "资费信息格式错误";
				return;
			}
			
			if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
				err = "没取到资费信息";
				return;
			}

			break;
		case 3:
			// 全部数据组拼后提交
			Log.d("KKKK", "111111111111");
			// For 100, 110 and 118, V_JDJXS keeps whatever value it already had.
			if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118")) {
			} else if (mLsYwcpdm.length() == 3) {// 订单预分拣接口接收地址选取
				// Takes the most specific place name available: county, then city, then province.
				// An empty value or the literal "NULL" counts as missing. mzppRest is read here
				// without a null check.
				if (mzppRest.GetValue("V_XSMC").length() == 0
						|| mzppRest.GetValue("V_XSMC").equals("NULL")) {
					if (mzppRest.GetValue("V_DSMC").length() == 0
							|| mzppRest.GetValue("V_DSMC").equals("NULL")) {
						V_JDJXS = mzppRest.GetValue("V_SFMC");
					} else {
						V_JDJXS = mzppRest.GetValue("V_DSMC");
					}
				} else {
					V_JDJXS = mzppRest.GetValue("V_XSMC");
				}
			} else {
				V_JDJXS = jdjxx.getGm();// 当其他模板时使用接单局局名
			}
			String mSendStr = "";// 组拼传送字符串

			String mSendStryj = "";// 组拼传送字符串
			String mSendStrtd = "";// 组拼传送字符串
			String mSendStrsjr = "";// 组拼传送字符串
			String mSendStrjjr = "";// 组拼传送字符串
			String mSjrdw = "";// 收件人单位
			Log.d("KKKK", "222222");
			if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118")) {
				String mLy = "1";
				// mLy is "0" only when mQy is "000".
				if (mQy.equals("000")) {
					mLy = "0";
				} else {
					mLy = "1";
				}
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ "#|#|"// 操作员信息
						+ V_YWCPDM + "#|" + mStrFfdm + "#|#|#|#|#|#|#|#|#|#|"
						+ mLy + "#|1#|#|#|"+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ "#|" + V_JJRYB
						+ "#|" + mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			} else if (mLsYwcpdm.length() == 3) {
				V_YZBM = mzppRest.GetValue("V_YZBM");
				// Codes starting with "4" keep the full matched postcode.
				if (!mLsYwcpdm.substring(0, 1).equals("4")) {
					// 邮编截取到匹配级别,不足6位以X补齐
					V_YZBM = V_YZBM.substring(0,
							Integer.valueOf(mzppRest.GetValue("N_STATE")));
					if (V_YZBM.length() < 6) {
						int yus = 6 - V_YZBM.length();
						for (int j = 0; j < yus; j++) {
							V_YZBM = V_YZBM + "X";
						}
					}

				}
				// 获取收件人的单位
				mSjrdw = mEditSjrdw.getText().toString();
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|"
						+ V_YWCPDM + "#|" + mStrFfdm + "#|" + mBzdm + "#|"
						+ mImgSjrxm.getText() + "#|" + V_SJRDZ + "#|"
						+ mImgSjrdh.getText() + "#|"
						+ mzppRest.GetValue("V_SFDM") + "#|"
						+ mzppRest.GetValue("V_SFMC") + "#|"
						+ mzppRest.GetValue("C_XZQH") + "#|" + V_JDJXS + "#|"
						+ V_YZBM + "#|" + mzppRest.GetValue("N_STATE") + "#|"
						+ "1" + "#|#|#|" 
						+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ mEditJjrdw.getText().toString() + "#|"
						+ V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			} else {
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|"
						+ V_YWCPDM + "#|" + mStrFfdm + "#|" + mBzdm + "#|"
						+ mImgSjrxm.getText() + "#|" + jdjxx.getGm() + "#|"
						+ mImgSjrdh.getText() + "#|" + jdjxx.getGbdm() + "#|"
						+ jdjxx.getGm() + "#|" + jdjxx.getDmdm() + "#|"
						+ V_JDJXS + "#|#|#|" + "1" + "#|#|#|"
						+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ mEditJjrdw.getText().toString() + "#|"
						+ V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			}
			// Both branches add exactly two fields, so the fields after the ID number stay in
			// place whether or not one was entered.
			if (mEditZjhm.getText().toString().length() > 0) {
				mSendStr = mSendStr + "#|" + V_ZJLX + "#|"
						+ mEditZjhm.getText().toString();
			} else {
				mSendStr = mSendStr + "#|#|";
			}
			mSendStr = mSendStr + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG
					+ "#|";
			Log.d("KKKK", "mSendStr=" + mSendStr);
			// Step 3 reuses the tariff reply from step 2, so step 2 must have succeeded first.
			int rows = mZfxxPubData.GetCollectRow("COLL");
			String mDsxx = "";
			for (int i = 0; i < rows; i++) {
				if (i > 0) {
					mDsxx = mDsxx + "#|";
				}
				mDsxx = mDsxx + mZfxxPubData.GetValue("COLL", i, 0) + "#|"
						+ mZfxxPubData.GetValue("COLL", i, 1) + "#|"
						+ mZfxxPubData.GetValue("COLL", i, 2);
			}
			// Sub-list framing is "#*", the row count, then three fields per row. Two rows give
			// "#*2#|a#|b#|c#|d#|e#|f#*", and no rows give "#*0#|#*".
			mDsxx = "#*" + rows + "#|" + mDsxx + "#*";
			// An empty V_TDJH selects the staff fields from getYyxt. Otherwise all four come from
			// getTdxt.
			if (Constant.mPubProperty.getTdxt("V_TDJH").length() == 0) {
				mSendStryj = mSendStr + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGXM");

			} else {
				mSendStryj = mSendStr + "#|"
						+ Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGXM");
			}
			// 发送保价数据
			mSendStrtd = mSendStryj + "#|" + mEditBjje.getText() + "#|" + D_SJRQ
					+ "#|" + mEditNjxx.getText().toString() + ":"
					+ mEditNjsl.getText().toString();
			// 获取性别
			String xb = "";
			String zjhm = mEditZjhm.getText().toString();// 获取证件号
			if (V_ZJLX.equals("居民身份证")) {// 居民身份证

				if (zjhm.length() > 0) {// 当证件号不为空时
					// Gender comes from the parity of one ID character, even meaning female: index
					// 14 of a 15-character number, index 16 of an 18-character one. A non-digit
					// there throws. Any other length leaves xb empty.
					if (zjhm.length() == 15) {// 15位时

						int flag = Integer.valueOf(zjhm.substring(14, 15));// 取第14位
						if (flag % 2 == 0) {// 双为女
							xb = "女";
						} else {
							xb = "男";
						}

					} else if (zjhm.length() == 18) {// 18位时
						int flag = Integer.valueOf(zjhm.substring(16, 17));// 取第16位
						Log.d("KKKK", "flag = " + flag);
						if (flag % 2 == 0) {// 双为女

							xb = "女";
						} else {
							xb = "男";
						}

					}
				}

			} else {// 不等于居民身份证
				xb = xbStr;
			}
			mSendStrsjr = mSendStrtd + "#|" + xb + "#|" + mSjrdw;

			// 获取名址匹配信息
			if (mJjrmzpp != null && mJjrmzpp.GetValue("HV_YDM").equals("0000")) {
				// The province code keeps the first two digits and the city code the first four,
				// each padded with zeros, e.g. region "110105" gives city "110100". Both
				// substrings throw if the values are shorter.
				String sfdm = mJjrmzpp.GetValue("V_SFDM").substring(0, 2)
						+ "0000";// 省份代码
				String xzqh = mJjrmzpp.GetValue("C_XZQH");// 行政区划
				String dsdm = xzqh.substring(0, 4) + "00";// 地市代码
				mSendStrjjr = mSendStrsjr + "#|" + sfdm + "#|" + dsdm + "#|"
						+ xzqh;
			} else {// 若名值未匹配成功
				mSendStrjjr = mSendStrsjr + "#|#|#|";
			}
			mSendStrjjr = mSendStrjjr + "#|" + V_DDBH;
			// Print flag: under "4CZ", "None" gives 0, "Yzmd" 1 and anything else 2. Under "3CZ"
			// the values are 0, 3 and 4. 400 and 408 only get a non-zero flag under "3CZ". Every
			// other case sends 0.
			if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
				if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					mSendStrjjr = mSendStrjjr + "#|0";
				}
				else {
					if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")) {
						mSendStrjjr = mSendStrjjr + "#|1";
					}
					else {
						mSendStrjjr = mSendStrjjr + "#|2";
					}
				}
			}
			else if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") 
					 || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
				if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					mSendStrjjr = mSendStrjjr + "#|0";
				}
				else {
					if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")) {
						mSendStrjjr = mSendStrjjr + "#|3";
					}
					else {
						mSendStrjjr = mSendStrjjr + "#|4";
					}
				}
			}
			else{
				mSendStrjjr = mSendStrjjr + "#|0";
			}
			mSendStrjjr = mSendStrjjr + "#|" + mDsxx;
			
			// "YDZF" orders go to 610464 with an extra leading "YDZF" field. All others go to
			// 610065.
			if (ffdm.equals("YDZF")) {
				mSendStrjjr = "YDZF#|" + mSendStrjjr;
				restsend = Constant.mUipsysClient.sendData("610464", mSendStrjjr);
			} else {
				restsend = Constant.mUipsysClient.sendData("610065", mSendStrjjr);
			}
			break;
		case 500://发送电子面单接口
			test = Constant.mUipsysClient.sendData("610491", V_YWCPDM);
			break;
		case 12://发送电子面单接口
			// An empty insured amount is sent as "0.00".
			String mBjje = "0.00";// 保价金额
			if (mEditBjje.getText().toString().length() != 0) {
				mBjje = mEditBjje.getText().toString();
			}
			rest = Constant.mUipsysClient.sendData("610512", V_ROWID
					+ "#|" + V_YJID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
					+ V_CLTXDM + "#|" + mImgYjhm.getText().toString() + "#|"
					+ N_BZ + "#|" + mBjje + "#|" + F_YYBXJE + "#|" + F_YYZZF
					+ "#|" + F_YYZF + "#|" + F_YYGHF + "#|" + F_YYBXF + "#|"
					+ F_YYBJF + "#|" + V_DDH + "#|0" + "#|" + V_CJ);
			break;
		case 101:// 查询接单局信息
			rest = Constant.mUipsysClient.sendData("610433", mImgJdj
					.getText()
					+ "#|1#|1");
			break;
		case 20:// 寄件人名址匹配
			rest = Constant.mUipsysClient.sendData("610050",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|"
							+ V_JJRDZ + "#|");
			break;
		case 13:// 发送电子面单接口
			String mBjje0 = "0.00";// 保价金额
			if (mEditBjje.getText().toString().length() != 0) {
				mBjje0 = mEditBjje.getText().toString();
			}
			// Unlike step 12, this step forces status "3" and keeps it in N_BZ for later steps.
			N_BZ = "3";
			rest = Constant.mUipsysClient.sendData("610512", V_ROWID
					+ "#|" + V_YJID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
					+ V_CLTXDM + "#|" + mImgYjhm.getText().toString() + "#|"
					+ N_BZ + "#|" + mBjje0 + "#|" + F_YYBXJE + "#|" + F_YYZZF
					+ "#|" + F_YYZF + "#|" + F_YYGHF + "#|" + F_YYBXF + "#|"
					+ F_YYBJF + "#|" + V_DDH + "#|0" + "#|" + V_CJ);
			break;
		case 200:// 发送电子面单接口
			sjexxPub = Constant.mUipsysClient.sendData("610064",
					V_DZYHID + "#|" + v_sjrdh + "#|" + v_sjrxm + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|");
			break;
		case 100:// 发送电子面单接口
			jjexxPub = Constant.mUipsysClient.sendData("610063",
					V_JJRDH + "#|" + V_JJRXM + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM"));
			break;
		case 50:
			// 分拣码
			bFlag = false;// 未开启
			error = "";
			rest = Constant.mUipsysClient.sendData("610423",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|"
							+ mImgYjhm.getText());
			if(rest != null && rest.GetValue("HV_YDM").equals("0000")){
				String kqbz = rest.GetValue("V_KQBZ");
				
				String sm = rest.GetValue("V_SM");
				String ds = rest.GetValue("V_DS");
				String xs = rest.GetValue("V_XS");
				String JKZXJMC = rest.GetValue("V_JKZXJMC");
				// A sort code is requested only when V_KQBZ is "1". Otherwise the office names
				// come from the first reply alone.
				if (kqbz.equals("1")) {
					// If any of the three place names is empty, all three are replaced by the
					// matched province name, V_JDJXS and "*".
					if (sm.length() <= 0 || ds.length() <= 0 || xs.length() <= 0) {
						sm = mzppRest.GetValue("V_SFMC");
						ds = V_JDJXS;
						xs = "*";
					}
					rest = Constant.mUipsysClient.sendData("610425",
														   mImgYjhm.getText() + "#|"
															+ "2" + "#|"
															+ V_SJRDZ + "#|"
															+ "*" + "#|"
															+ sm + "#|"
															+ ds + "#|"
															+ xs + "#|"
															+ "2" + "#|"
															+ StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						String FJMJDSJC = rest.GetValue("V_FJMJDSJC");// 分拣局省简称
						String FJMJDDSJC = rest.GetValue("V_FJMJDDSJC");// 分拣局地市简称
						String FJMJDQXJC = rest.GetValue("V_FJMJDQXJC");// 分拣局地县简称
						String FJMTDJJC = rest.GetValue("V_FJMTDJJC");// 分拣投递局简称
						// All four abbreviations being "*" means no sort code was found. They are
						// saved as empty and the office names fall back.
						if (FJMJDSJC.equals("*") && FJMJDDSJC.equals("*") && FJMJDQXJC.equals("*") && FJMTDJJC.equals("*")) {
							FJMJDSJC = "";
							FJMJDDSJC = "";
							FJMJDQXJC = "";
							FJMTDJJC = "";
							jdjmc = V_JDJXS;
							jkzxjmc = JKZXJMC;
						} else {
							// Under "4CZ", province, city and county are spaced out on one line,
							// with the delivery office kept apart. Other layouts join them in
							// pairs with "#".
							if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
								jdjmc = FJMJDSJC + "    " + FJMJDDSJC + "    " + FJMJDQXJC;
								jkzxjmc = FJMTDJJC;
							} else {
								jdjmc = FJMJDQXJC + "#" + FJMTDJJC;
								jkzxjmc = FJMJDSJC + "#" + FJMJDDSJC;
							}
						}
						rest = Constant.mUipsysClient
								.sendData("610424",
											mImgYjhm.getText() + "#|" + 
											FJMJDSJC + "#|" + FJMJDDSJC + "#|"
											+ FJMJDQXJC + "#|" + FJMTDJJC
											+ "#|" + rest.GetValue("V_FJMTDJDM")
											+ "#|" + rest.GetValue("V_FJMTDDDM")
											+ "#|" + rest.GetValue("V_FJMPPLX")
											+ "#|" + rest.GetValue("V_FJMPPGZ")
											+ "#|" + rest.GetValue("V_FJMPPMX"));
						if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
							
						} else {
							error = "保存分拣码错误";
							return;
						}
					} else {
						// When 610425 fails, the step still succeeds, with the two office names
						// ordered according to the layout.
						if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
							jdjmc = V_JDJXS;
							jkzxjmc = JKZXJMC;
						} else {
							jdjmc = JKZXJMC;
							jkzxjmc = V_JDJXS;
						}
						
					}
				} else {
					if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
						jdjmc = V_JDJXS;
						jkzxjmc = JKZXJMC;
					} else {
						jdjmc = JKZXJMC;
						jkzxjmc = V_JDJXS;
					}
				}
				bFlag = true;
			}else{
				error = "获取分拣码错误";
				return;
			}
			break;
		}
	}



}
