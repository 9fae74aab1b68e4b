/*
 * Collects domestic small-parcel mail for one bulk customer. The user picks the customer and scans
 * mail numbers, and each scan is looked up on the server or, in offline mode, saved locally. Each
 * mail is added both to mListYjhm and to the on-screen list, whose 1-based rows mirror that list's
 * 0-based entries. Every step sets showFlag before calling showDialog; doTimeMethod and
 * doReturnMethod switch on the same flag values, and the first leaves results in fields such as
 * rest, mOk and mNo for the second to read. Recipient details are entered or edited in
 * GnxbblActivity and come back through onActivityResult. Confirming uploads every pending row,
 * then either finishes or rebuilds the list from the rows that failed.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.LxdzsjmxbDb;
import com.welvotec.yzhd.bean.LxdzsjxxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国内小包信息列表采集
 * 
 * @ClassName: GnxblsActivity
 * 
 */
public class GnxblsActivity extends BaseActivity {
	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditKhmc;

	@ViewInject(id = R.id.edit_yjzl)
	EditText mEditYjzl;

	@ViewInject(click = "btnQuerenClick", id = R.id.xcls_queren)
	Button mBtnQueren;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
	Button mBtnSm;

	// 集合类型列表
	@ViewInject(id = R.id.xcls_listview)
	EnlargeList mListview;
	/**
	 * Selects the step for doTimeMethod and doReturnMethod: 1 looks up a scan online, 2 inserts a
	 * mail entered by hand, 3 uploads, 4 rebuilds the list after failures, 5 applies an edit, and
	 * 100 saves a scan offline.
	 */
	private int showFlag = 0;
	private String mStrYjhm = "";
	/**
	 * One map per mail, kept in screen order. DATA holds the recipient record, ZL the weight, YJHM
	 * the number, and ZT is "0" while pending and "1" once uploaded. SCBZ "1" rows are uploaded
	 * one by one with a fee calculation, while SCBZ "0" rows go in the 610046 batch. Offline rows
	 * hold only YJHM.
	 */
	private ArrayList<HashMap<String, Object>> mListYjhm = null;
	/**
	 * Holds the 610020 reply from case 1, then is reused for each 610022 reply during an upload.
	 */
	private PubData rest = null;
	private PubData restReturn = null;
	/**
	 * Request code of the recipient entry screen opened by setBlxxList. It is told apart from 100
	 * (edit a row) and 1000 (pick a customer) in onActivityResult.
	 */
	private final int yjsjRequestCode = 0;
	/**
	 * Success count of the last upload. Together with mNo it is shown in the summary, and mNo
	 * alone decides between finishing and refreshing.
	 */
	private int mOk = 0;

	private int mNo = 0;
	private String mStrFfdm = "";
	/**
	 * Sum of the fees of the mails uploaded in the current run, reset at the start of case 3.
	 */
	private double mZfZje = 0;
	/**
	 * Built up in case 3 from the SCBZ "0" mail numbers and cleared again in case 4.
	 */
	private String mStrSend = "";
	/**
	 * Customer chosen in the picker. A scan is refused while this is null, and the upload reads
	 * its id, number and flags.
	 */
	private DzyhDb mSelectDzyh = null;
	private List<DzyhDb> mDzyhList = null;
	/**
	 * Offline batch serial. b_lx turns true once its header is saved, so later offline scans reuse
	 * the same serial and deletions also remove the saved detail row.
	 */
	private String v_xlh = "";
	private boolean b_lx = false;
	/**
	 * Extras returned by GnxbblActivity, read by doReturnMethod cases 2 and 5.
	 */
	private Bundle mBunBlxx = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjjs_gnxbls);
		addActivity(this);
		mTopTitle.setText("国内小包揽收");
		mListYjhm = new ArrayList<HashMap<String, Object>>();
		mEditYjzl.setText(DictionDb.getValue("YJZL"));
		mListview.setDesc();
		mListview.setFont(1, true, 20);
		mListview.setShowExtend(false);
		// Overwrites the value set from DictionDb just above, so the system setting is the weight
		// shown at start. DictionDb's value is still used to reset an invalid entry in
		// btnXgzlClick.
		mEditYjzl.setText(Constant.mPubProperty.getSystem("YJZL"));
		mListview.setViewClickListener("删除",
				new EnlargeList.ViewClickListener() {
					@Override
					public void click(BaseListItem listItem) {
						new AlertDialog.Builder(GnxblsActivity.this)
								.setTitle("提示")
								.setMessage("确认删除该条记录？")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// List rows are 1-based and mListYjhm is 0-based, so
												// the data index is the row minus one. The data
												// entry is removed while getSelectRow still points
												// at the deleted row. Selection then moves to the
												// last remaining row. A mail scanned offline was
												// saved under v_xlh, and its saved record goes too.
												if (b_lx) {
													LxdzsjmxbDb.deleteLxMxb(v_xlh, (String) mListYjhm
															.get(mListview.getSelectRow() - 1).get("YJHM"));
												}
												mListYjhm.remove(mListview
														.getSelectRow() - 1);
												mListview.removeItem(mListview
														.getSelectRow());
												mListview
														.setSelectRow(mListview
																.getItemCount());
												mListview.refresh();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				});
		// Tapping a row opens GnxbblActivity under request code 100 to edit that mail's recipient,
		// and the reply is applied as showFlag 5.
		mListview
				.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(GnxblsActivity.this,
								GnxbblActivity.class);
						Bundle bundle = new Bundle();
						PubData data = (PubData) mListYjhm.get(
								mListview.getSelectRow() - 1).get("DATA");
						// Offline rows carry only YJHM, so DATA is null for them and the tap does
						// nothing.
						if (data == null) {
							return;
						}
						String strYjhm = (String) mListYjhm.get(
								mListview.getSelectRow() - 1).get("YJHM");
						bundle.putString("DZYHMC", mSelectDzyh.getDzyhmc());
						bundle.putString("YWCPMC", data.GetValue("V_YWCPMC"));
						bundle.putString("SJRDH", data.GetValue("V_SJRDH"));
						bundle.putString("SJRXM", data.GetValue("V_SJRXM"));
						bundle.putString("SJRDZ", data.GetValue("V_SJRDZ"));
						bundle.putString("SJRYB", data.GetValue("V_SJRYB"));
						bundle.putString("YJZL", (String) mListYjhm.get(
								mListview.getSelectRow() - 1).get("ZL"));
						bundle.putString("V_FLAG", "BLXX");
						bundle.putString("YJHM", strYjhm);
						intent.putExtras(bundle);
						startActivityForResult(intent, 100);
					}
				});

		// Opens the customer picker under request code 1000. The reply fills mSelectDzyh and this
		// field.
		mEditKhmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GnxblsActivity.this,
						DzyhxxActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
	}

	/**
	 * 扫描事件
	 * 
	 * @param view
	 *            点击值
	 */
	public void btnSmClick(View view) {
		getSoftScan();
	}

	/**
	 * Case 1 leaves the lookup reply in rest, and case 3 performs the whole upload and sets mOk,
	 * mNo and mZfZje. Cases 2, 4, 5 and 100 only pause for 100 ms, because all their work happens
	 * in doReturnMethod.
	 */
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 7:
			mDzyhList = DzyhDb.selectDzyh(
					Constant.mPubProperty.getYyxt("V_JGID"), mEditKhmc
							.getText().toString());
			break;
		case 1:
			// The request is the scanned number and the office code V_JGBH joined by the "#|"
			// field separator; mail AB1 at office X sends "AB1#|X".
			rest = Constant.mUipsysClient
					.sendData(
							"610020",
							mStrYjhm + "#|"
									+ Constant.mPubProperty.getYyxt("V_JGBH"));
			break;
		case 3:
			String v_dzyhid = "";
			int mYjhmCount = 0;
			// The counters restart at zero, so the summary covers only this run. Rows already at
			// ZT "1" fail the checks below and are not sent again.
			mOk = 0;
			mNo = 0;
			mZfZje = 0;
			for (int i = 0; i < mListYjhm.size(); i++) {
				HashMap<String, Object> map = mListYjhm
						.get(i);
				// An SCBZ "1" row passes through the area lookup 610050, the fee request 610045
				// and the upload 610022. If any of the three fails, the row is counted in mNo and
				// stays at ZT "0".
				if (map.get("SCBZ").toString().equals("1")) {
					if (map.get("ZT").toString().equals("0")) {
						PubData data = (PubData) map.get("DATA");
						// 查询信息
						String strSjrdz = data.GetValue("V_SJRDZ");
						// The area is looked up from the province code, V_BDDMDM and the recipient
						// address.
						PubData restAreaData = Constant.mUipsysClient.sendData(
								"610050",
								Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
										+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|"
										+ strSjrdz + "#|");
						if (restAreaData != null
								&& restAreaData.GetValue("HV_YDM").equals("0000")) {
							String strBzdm = "";
							// N_QY "0" selects 252000, and any other value selects 252100. The
							// chosen code goes into both the fee request and the upload.
							if (restAreaData.GetValue("N_QY").equals("0")) {
								// 国内标准快件
								strBzdm = "252000";
							} else {
								// 国内文件
								strBzdm = "252100";
							}
							restAreaData.GetValue("V_YZBM");
							// The fee request carries, among other fields, the district code
							// C_XZQH, the first two characters of the area reply's V_SFDM, the row
							// weight ZL, the office code, the customer id and number, and the mail
							// number. substring(0, 2) throws when V_SFDM has fewer than two
							// characters.
							PubData restJsxx = Constant.mUipsysClient
									.sendData(
											"610045",
											Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
													+ strBzdm + "#|#|#|"
													+ restAreaData.GetValue("C_XZQH") + "#|"
													+ restAreaData.GetValue("V_SFDM").substring(
															0, 2) + "#|"
													+ map.get("ZL") + "#|" + "1"
													+ "#|#|#|#|#|"
													+ Constant.mPubProperty.getYyxt("V_JGBH") +
													"#|"
													+ mSelectDzyh.getDzyhid() + "#|"
													+ map.get(
															"YJHM") + "#|"
													+ mSelectDzyh.getDzyhbh() + "#|" + "#|" + "#|"
													+ "#|" + "1");
							if (restJsxx != null
									&& restJsxx.GetValue("HV_YDM").equals(
											"0000")) {
								String v_xsmc = "";
								// The place name falls back from V_XSMC to V_DSMC to V_SFMC,
								// skipping any value that is empty or the text "NULL". For
								// example, V_XSMC "NULL" with V_DSMC "" yields V_SFMC.
								if (restAreaData.GetValue("V_XSMC").length() == 0
										|| restAreaData.GetValue("V_XSMC")
												.equals("NULL")) {
									if (restAreaData.GetValue("V_DSMC")
											.length() == 0
											|| restAreaData.GetValue("V_DSMC")
													.equals("NULL")) {
										v_xsmc = restAreaData
												.GetValue("V_SFMC");
									} else {
										v_xsmc = restAreaData
												.GetValue("V_DSMC");
									}
								} else {
									v_xsmc = restAreaData.GetValue("V_XSMC");
								}
								String v_sjrdz = "";
								if (data.GetValue("V_SJRDZ").length() == 0) {
									v_sjrdz = "";
								} else {
									v_sjrdz = data.GetValue("V_SJRDZ");
								}
								String strYjhm = (String) map.get("YJHM");
								int jsxxrow = restJsxx.GetCollectRow("COLL");
								String mJsxx = "";
								// Each COLL row contributes its first three columns, each followed
								// by "#|".
								for (int j = 0; j < jsxxrow; j++) {
									String mStrJsxx = restJsxx.GetValue(
											"COLL", j, 0)
											+ "#|"
											+ restJsxx.GetValue("COLL", j, 1)
											+ "#|"
											+ restJsxx.GetValue("COLL", j, 2)
											+ "#|";
									mJsxx = mJsxx + mStrJsxx;
								}
								// The fee block is "#*", the row count, "#|", then three COLL
								// columns per row with the final "#|" cut off, closed by "#*#|".
								// Two rows a,b,c and d,e,f give "#*2#|a#|b#|c#|d#|e#|f#*#|". The
								// substring needs at least one row; with none it throws.
								mJsxx = "#*" + jsxxrow + "#|"
										+ mJsxx.substring(0, mJsxx.length() - 2)
										+ "#*#|";
								// Upload record for 610022. Fields are joined by "#|" in a fixed
								// order, and absent fields appear as back-to-back separators. BLBZ
								// is "1" for server-found mails and "9" for hand-entered ones. The
								// record ends with the weight, three fee values from 610045 and
								// the fee block.
								String mSendString = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
										+ StaticFuncs
												.getDeviceId(GnxblsActivity.this)
										+ "#|"
										+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
										+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
										+ strYjhm + "#|"
										+ mSelectDzyh.getDzyhid() + "#|" + strBzdm
										+ "#|" + mStrFfdm + "#|#|"
										+ data.GetValue("V_SJRXM") + "#|"
										+ v_sjrdz + "#|"
										+ data.GetValue("V_SJRSJ") + "#|"
										+ restAreaData.GetValue("V_SFDM").substring(0, 2) + "#|"
										+ restAreaData.GetValue("V_SFMC") + "#|"
										+ restAreaData.GetValue("C_XZQH") + "#|"
										+ v_xsmc + "#|"
										+ restAreaData.GetValue("V_YZBM") + "#|"
										+ restAreaData.GetValue("N_STATE")
										+ "#|"
										+ map.get("BLBZ") + "#|"
										+ mSelectDzyh.getTbddbz() + "#|"
										+ data.GetValue("N_TBBZ") + "#|#|#|#|#|#|"
										+ map.get("ZL") + "#|"
										+ restJsxx.GetValue("F_YHL") + "#|"
										+ restJsxx.GetValue("F_ZZF") + "#|"
										+ restJsxx.GetValue("F_YSZZF") + "#|" + mJsxx;
								rest = Constant.mUipsysClient.sendData("610022",
										mSendString);
								if (rest != null
										&& rest.GetValue("HV_YDM").equals(
												"0000")) {
									// Setting ZT "1" is what drops the row from the list rebuilt
									// in case 4 and keeps a later run from resending it.
									map.put("ZT", "1");
									mListYjhm.set(i, map);
									// Only column 2 of the first COLL row is added to the total,
									// and only for mails whose 610022 call succeeded.
									mZfZje += Double.valueOf(restJsxx
											.GetValue("COLL", 0, 2));
									mOk++;
								} else {
									mNo++;
								}
							} else {
								mNo++;
							}
						} else {
							mNo++;
						}
					}
				} else {
					// Rows with SCBZ "0" are only queued here; they are counted and marked once
					// 610046 answers. The customer id comes from the first queued row.
					if (map.get("ZT").toString().equals("0")) {
						if (!StaticFuncs.isStrNotEmpty(v_dzyhid)) {
							v_dzyhid = map.get("V_DZYHID").toString();
						}
						mYjhmCount++;
						mStrSend = mStrSend + "#|" + map.get("YJHM");
					}
				}
			}
			// Queued batch rows go out as one 610046 request. With two mails X and Y, mStrSend
			// "#|X#|Y" becomes "#*2#|X#|Y#*", and then the province, office, employee, customer
			// id, date and device id are placed in front.
			if (StaticFuncs.isStrNotEmpty(mStrSend)) {
				mStrSend = "#*" + mYjhmCount + mStrSend + "#*";
				mStrSend = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+
						Constant.mPubProperty.getYyxt("V_YGID")
						+ "#|" + v_dzyhid
						+ "#|" + StaticFuncs.getDateTime("yyyyMMdd")
						+ "#|" + StaticFuncs.getDeviceId(this) + "#|"
						+ mStrSend;
				Log.d("kkkk", "mStrSend = " + mStrSend);
				restReturn = Constant.mUipsysClient
						.sendData("610046", mStrSend);
				// The batch succeeds or fails as a whole. Either every queued row is set to ZT "1"
				// and counted as a success, or all of them are counted as failures.
				if (restReturn != null
						&& restReturn.GetValue("HV_YDM").equals("0000")) {
					for (HashMap<String, Object> m : mListYjhm) {
						if (m.get("SCBZ").toString().equals("0")
								&& m.get("ZT").toString().equals("0")) {
							m.put("ZT", "1");
						}
					}
					mOk += mYjhmCount;
				} else {
					mNo += mYjhmCount;
				}
			}
			break;
		case 2:
		case 4:
		case 5:
		case 100:
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Runs when 610020 finds nothing for a new mail. If BLSZ is "1", the recipient is entered in
	 * GnxbblActivity and the reply is added as showFlag 2. Otherwise a dialog offers to add the
	 * mail with blank recipient fields; in that dialog the confirm label sits on the negative
	 * button and the cancel label on the positive one.
	 */
	private void setBlxxList() {
		if (Constant.mPubProperty.getSystem("BLSZ").equals("1")) {
			Intent intent = new Intent(this, GnxbblActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("DZYHMC", mSelectDzyh.getDzyhmc());
			bundle.putString("V_FLAG", "DSSJ");
			bundle.putString("YJHM", mStrYjhm);
			bundle.putString("YJZL", mEditYjzl.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, yjsjRequestCode);
		} else {
			new CustomDialog.Builder(this)
					.setTitle("提示")
					.setMessage("未查到该邮件信息，是否进行无数据录入?")
					.setNegativeButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									HashMap<String, Object> map = new HashMap<String, Object>();
									// The DATA record is given the same field names as a server
									// reply, all left empty. Case 4 reads DATA from every pending
									// row, so a row without it would fail there.
									PubData data = new PubData();
									data.AddHead("V_LSH#|V_DZYHID#|V_DZYHBH#|V_DZYHMC#|V_YWCPDM#|V_YWCPMC#|V_YJHM#|V_SJRDH#|V_SJRXM#|V_SJRDZ#|V_SJRYB#|V_SJRSM#|V_SJRQX#|V_SJRSJ#|F_BJJE#|C_QFXZBZ#|N_YXJQBZ#|N_YXDFBZ#|N_YJZL#|V_BZDM#|V_DSBS#|V_ZQJGBH#|N_ZQBZ#|N_TBBZ");
									data.AddValue("#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|#|");
									data.ParseValue();
									map.put("DATA", data);
									map.put("ZL", mEditYjzl.getText().toString());
									map.put("YJHM", mStrYjhm);
									map.put("ZT", "0");
									// BLBZ "9" marks a hand-added mail, and SCBZ "0" sends it in
									// the 610046 batch rather than the per-mail upload. V_DZYHID
									// is kept because the batch takes its customer id from the
									// first queued row.
									map.put("BLBZ", "9");
									map.put("SCBZ", "0");
									map.put("V_DZYHID", mSelectDzyh.getDzyhid());
									mListYjhm.add(map);
									BaseListItem baseListItem = new BaseListItem();
									baseListItem.addStringToList(mStrYjhm
											+ "  重量:"
											+ mEditYjzl.getText().toString()
											+ "克");
									baseListItem.addStringToList("收件人姓名:"
											+ "  地址:");
									baseListItem.addStringToList("收件人电话:"
											+ "  邮编:");
									mListview.append(baseListItem);

									mListview.refresh();
								}
							})
					.setPositiveButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	}

	/**
	 * Applies the step chosen by showFlag to the screen and to mListYjhm. Every branch that adds a
	 * mail appends to both, which keeps row n on screen aligned with index n-1.
	 */
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 7:
			break;
		// When the lookup succeeds, the mail is added with the server reply as DATA, but only if a
		// weight is entered; otherwise the scan is dropped and must be repeated. HV_ERR "0" means
		// the mail was already collected, and any other error leads to setBlxxList.
		case 1:
			if (rest != null) {
				if (rest.GetValue("HV_YDM").equals("0000")) {
					if (mEditYjzl.getText().length() == 0) {
						Constant.mMsgDialog.Show("请输入邮件重量");
						return;
					}
					BaseListItem baseListItem = new BaseListItem();
					baseListItem.addStringToList(rest.GetValue("V_YJHM") + "  重量:"
							+ mEditYjzl.getText().toString() + "克");
					baseListItem.addStringToList("收件人姓名:" + rest.GetValue("V_SJRXM")
							+ "  地址:" + rest.GetValue("V_SJRDZ"));
					baseListItem.addStringToList("收件人电话:" + rest.GetValue("V_SJRSJ")
							+ "  邮编:" + rest.GetValue("V_SJRYB"));
					mListview.append(baseListItem);
					mListview.refresh();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("DATA", rest);
					map.put("ZL", mEditYjzl.getText().toString());
					map.put("YJHM", mStrYjhm);
					map.put("ZT", "0");
					map.put("BLBZ", "1");
					map.put("SCBZ", "1");
					mListYjhm.add(map);
				} else {
					if (mListYjhm.size() == 0) {
						if (rest.GetValue("HV_ERR").equals("0")) {
							Constant.mMsgDialog.Show("该邮件号码已收寄");
						} else {
							if (mSelectDzyh == null) {
								Constant.mMsgDialog.Show("请选择大宗用户信息");
								return;
							}
							setBlxxList();
						}
					} else {
						if (rest.GetValue("HV_ERR").equals("0")) {
							Constant.mMsgDialog.Show("该邮件号码已收寄");
						} else {
							setBlxxList();
						}
					}
				}
			} else {
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "GnxblsActivity rest is null");
			}
			break;
		// Adds a mail whose recipient came back in mBunBlxx. SCBZ "1" sends it through the
		// per-mail fee upload even though 610020 found nothing. The entered phone fills both
		// V_SJRDH and V_SJRSJ, and 610022 sends V_SJRSJ.
		case 2:
			BaseListItem baseListItem = new BaseListItem();
			baseListItem.addStringToList(mStrYjhm + "  重量:"
					+ mBunBlxx.getString("YJZL") + "克");
			baseListItem.addStringToList("收件人姓名:" + mBunBlxx.getString("V_SJRXM")
					+ "  地址:" + mBunBlxx.getString("V_SJRDZ"));
			baseListItem.addStringToList("收件人电话:" + mBunBlxx.getString("V_SJRDH")
					+ "  邮编:" + mBunBlxx.getString("V_SJRYB"));
			mListview.append(baseListItem);
			mListview.refresh();
			PubData dataAdd = new PubData();
			dataAdd.AddHead("V_LSH#|V_DZYHID#|V_DZYHBH#|V_DZYHMC#|V_YWCPDM#|V_YWCPMC#|V_YJHM#|V_SJRDH#|V_SJRXM#|V_SJRDZ#|V_SJRYB#|V_SJRSM#|V_SJRQX#|V_SJRSJ#|F_BJJE#|C_QFXZBZ#|N_YXJQBZ#|N_YXDFBZ#|N_YJZL#|V_BZDM#|V_DSBS#|V_ZQJGBH#|N_ZQBZ#|N_TBBZ");
			dataAdd.AddValue("V_LSH#|V_DZYHID#|V_DZYHBH#|V_DZYHMC#|V_YWCPDM#|V_YWCPMC#|V_YJHM#|V_SJRDH#|V_SJRXM#|V_SJRDZ#|V_SJRYB#|V_SJRSM#|V_SJRQX#|V_SJRSJ#|F_BJJE#|C_QFXZBZ#|N_YXJQBZ#|N_YXDFBZ#|N_YJZL#|V_BZDM#|V_DSBS#|V_ZQJGBH#|N_ZQBZ#|N_TBBZ");
			dataAdd.ParseValue();
			dataAdd.SetValue("V_DZYHID", mSelectDzyh.getDzyhid());
			dataAdd.SetValue("V_DZYHBH", mSelectDzyh.getDzyhbh());
			dataAdd.SetValue("V_DZYHMC", mSelectDzyh.getDzyhmc());
			dataAdd.SetValue("V_YWCPDM", "");
			dataAdd.SetValue("V_YWCPMC", "");
			dataAdd.SetValue("V_SJRDH", mBunBlxx.getString("V_SJRDH"));
			dataAdd.SetValue("V_SJRXM", mBunBlxx.getString("V_SJRXM"));
			dataAdd.SetValue("V_SJRDZ", mBunBlxx.getString("V_SJRDZ"));
			dataAdd.SetValue("V_SJRYB", mBunBlxx.getString("V_SJRYB"));
			dataAdd.SetValue("V_SJRSJ", mBunBlxx.getString("V_SJRDH"));
			dataAdd.SetValue("N_TBBZ", "");
			HashMap<String, Object> mMapAdd = new HashMap<String, Object>();
			mMapAdd.put("DATA", dataAdd);
			mMapAdd.put("ZL", mBunBlxx.getString("YJZL"));
			mMapAdd.put("YJHM", mStrYjhm);
			mMapAdd.put("ZT", "0");
			mMapAdd.put("BLBZ", "9");
			mMapAdd.put("SCBZ", "1");
			mListYjhm.add(mMapAdd);
			break;
		// Offline scan. The first one takes the next serial from getMaxXlh and saves a header with
		// the customer and date. b_lx then keeps later scans under the same v_xlh. Each scan saves
		// a detail row and adds a screen row showing only the weight.
		case 100:
			if (!b_lx) {
				v_xlh = LxdzsjxxDb.getMaxXlh(Constant.mPubProperty
						.getYyxt("V_JGID"));
				LxdzsjxxDb.saveYhxx(Constant.mPubProperty.getYyxt("V_SFDM"), Constant.mPubProperty.getYyxt("V_JGID"),
						Constant.mPubProperty.getYyxt("V_YGID"), mSelectDzyh
								.getDzyhid(), StaticFuncs
								.getDateTime("yyyyMMdd"), v_xlh);
				b_lx = true;
			}
			LxdzsjmxbDb.saveLxMxb(v_xlh, mStrYjhm);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("YJHM", mStrYjhm);
			mListYjhm.add(map);
			BaseListItem mBaseListItem = new BaseListItem();
			mBaseListItem.addStringToList(mStrYjhm + "  重量:"
					+ mEditYjzl.getText().toString() + "克");
			mBaseListItem.addStringToList("收件人姓名:" + "  地址:");
			mBaseListItem.addStringToList("收件人电话:" + "  邮编:");
			mListview.append(mBaseListItem);
			mListview.refresh();
			break;
		case 3:
			// setScale(2, 4) rounds half up (4 is BigDecimal.ROUND_HALF_UP) to two places, so a
			// total of 7.125 shows as 7.13. With no failures the screen closes with RESULT_OK;
			// otherwise showFlag 4 rebuilds the list from the failed rows.
			BigDecimal bigDecimal = new BigDecimal(mZfZje);
			new CustomDialog.Builder(this)
					.setTitle("上传数据")
					.setMessage(
							"上传成功条数:" + mOk + "条\n上传失败条数:" + mNo + "条\n总资费为:"
									+ bigDecimal.setScale(2, 4).toString() + "元")
					.setNegativeButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (mNo == 0) {
										setResult(RESULT_OK, getIntent());
										finish();
									} else {
										showFlag = 4;
										showDialog("", "正在刷新列表数据");
									}
								}
							}).create().show();
			break;
		// Copies the edited recipient onto the selected row. ZT "0", SCBZ "1" and BLBZ "1" make
		// the next upload send it per mail with a fee. Only that screen row is redrawn.
		case 5:
			HashMap<String, Object> mMap = mListYjhm
					.get(mListview.getSelectRow() - 1);
			PubData data = (PubData) mMap.get("DATA");
			data.SetValue("V_SJRDH", mBunBlxx.getString("V_SJRDH"));
			data.SetValue("V_SJRXM", mBunBlxx.getString("V_SJRXM"));
			data.SetValue("V_SJRDZ", mBunBlxx.getString("V_SJRDZ"));
			data.SetValue("V_SJRYB", mBunBlxx.getString("V_SJRYB"));
			data.SetValue("V_SJRSJ", mBunBlxx.getString("V_SJRDH"));
			mMap.put("ZT", "0");
			mMap.put("SCBZ", "1");
			mMap.put("BLBZ", "1");
			mMap.put("DATA", data);
			mMap.put("ZL", mBunBlxx.getString("YJZL"));
			mListYjhm.set(mListview.getSelectRow() - 1, mMap);
			BaseListItem mListItem = new BaseListItem();
			mListItem.addStringToList(mMap.get("YJHM") + "  重量:" + mMap.get("ZL")
					+ "克");
			mListItem.addStringToList("收件人姓名:" + data.GetValue("V_SJRXM")
					+ "  地址:" + data.GetValue("V_SJRDZ"));
			mListItem.addStringToList("收件人电话:" + data.GetValue("V_SJRDH")
					+ "  邮编:" + data.GetValue("V_SJRYB"));
			mListview.updateItem(mListview.getSelectRow(), mListItem);
			mListview.refresh();
			break;
		case 4:
			mListview.clear();
			// 移除已上传成功的行
			ArrayList<HashMap<String, Object>> mListYjhmTemp = new ArrayList<HashMap<String, Object>>();
			// Keeps only rows still at ZT "0". Uploaded rows and accepted batch rows were set to "1" in case 3,
			// so they drop out. The check in the next loop is then always true.
			for (int n = 0; n < mListYjhm.size(); n++) {
				HashMap<String, Object> mMapTemp = mListYjhm.get(n);
				if (mMapTemp.get("ZT").equals("0")) {
					mListYjhmTemp.add(mMapTemp);
				}
			}
			mListYjhm = mListYjhmTemp;
			for (int j = 0; j < mListYjhm.size(); j++) {
				HashMap<String, Object> mMapTemp = mListYjhm.get(j);
				if (mMapTemp.get("ZT").equals("0")) {
					PubData mDataTemp = (PubData) mMapTemp.get("DATA");
					BaseListItem mListItemTemp = new BaseListItem();
					mListItemTemp.addStringToList(mMapTemp.get("YJHM") + "  重量:"
							+ mMapTemp.get("ZL") + "克");
					mListItemTemp.addStringToList("收件人姓名:"
							+ mDataTemp.GetValue("V_SJRXM") + "  地址:"
							+ mDataTemp.GetValue("V_SJRDZ"));
					mListItemTemp.addStringToList("收件人电话:"
							+ mDataTemp.GetValue("V_SJRDH") + "  邮编:"
							+ mDataTemp.GetValue("V_SJRYB"));
					mListview.append(mListItemTemp);
					mListview.refresh();
				}
			}
			// Clearing the batch string keeps the next upload from sending the previous batch's
			// numbers and wrapper ahead of the new ones.
			mStrSend = "";
			break;
		}
	}

	/**
	 * Cancelled results are ignored. Request 0 adds a mail as showFlag 2, 100 updates the selected
	 * row as showFlag 5, and 1000 stores the chosen customer. mBunBlxx holds the extras until
	 * doReturnMethod reads them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case yjsjRequestCode:
			if (resultCode == RESULT_OK) {
				mBunBlxx = data.getExtras();
				showFlag = 2;
				showDialog("", "正在插入数据");
			}
			break;
		case 100:
			if (resultCode == RESULT_OK) {
				mBunBlxx = data.getExtras();
				showFlag = 5;
				showDialog("", "正在更新数据");
			}
			break;
		case 1000:
			if (resultCode == RESULT_OK) {
				// A DzyhDb is created only once. Later picks overwrite its id, name and dispatch
				// code in place.
				if (mSelectDzyh == null) {
					mSelectDzyh = new DzyhDb();
				}
				mSelectDzyh.setDzyhid(data.getExtras().getString("V_DZYHID"));
				mSelectDzyh.setDzyhmc(data.getExtras().getString("V_DZYHMC"));
				mSelectDzyh.setFfdm(data.getExtras().getString("V_FFDM"));
				mEditKhmc.setText(mSelectDzyh.getDzyhmc());
			}
			break;
		}
	}

	/**
	 * Returns true only when a lookup or offline save has started. An empty code, a number already
	 * in the list, or a missing customer each show a message and return false.
	 */
	@Override
	protected boolean callbackScan(String code) {
		if (code.length() > 0) {
			mStrYjhm = code;
			for (int i = 0; i < mListYjhm.size(); i++) {
				HashMap<String, Object> map = mListYjhm
						.get(i);
				if (map.get("YJHM").equals(code)) {
					Constant.mMsgDialog.Show("该邮件号码已经添加，无法重复添加");
					// Clears the rejected number so no later step picks it up.
					mStrYjhm = "";
					return false;
				}
			}
			if (mSelectDzyh == null) {
				Constant.mMsgDialog.Show("请选择大宗用户信息");
				return false;
			}
			// 判断是否离线扫描
			if (Constant.mPubProperty.getSystem("LXMS").equals("1")) {
				showFlag = 100;
			} else {
				showFlag = 1;
			}
			showDialog("", "正在查询数据");
			return true;
		}
		Constant.mMsgDialog.Show("扫描失败");
		return false;
	}

	public void btnXgzlClick(View v) {
		if (mListYjhm.size() == 0) {
			Constant.mMsgDialog.Show("请扫描邮件信息");
			return;
		}
		if (!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString())) {
			Constant.mMsgDialog.Show("邮件重量输入不合法");
			mEditYjzl.setText(DictionDb.getValue("YJZL"));
			return;
		}
		int mPos = mListview.getSelectRow();
		ArrayList<String> listData = mListview.getSelectItem().getDataList();
		BaseListItem baseListItem = new BaseListItem();
		baseListItem.addStringToList(mListYjhm.get(mPos - 1).get("YJHM") + "  重量:"
				+ mEditYjzl.getText().toString() + "克");
		baseListItem.addStringToList(listData.get(1));
		baseListItem.addStringToList(listData.get(2));
		mListview.updateItem(mPos, baseListItem);
		mListview.refresh();
		HashMap<String, Object> map = mListYjhm.get(mPos - 1);
		map.put("ZL", mEditYjzl.getText().toString());
		mListYjhm.set(mPos - 1, map);
	}

	/**
	 * In offline mode the mails were already saved during scanning, so the screen simply closes
	 * with RESULT_OK. Otherwise SelectFfdmDialog, seeded with the customer's dispatch code,
	 * supplies the code that the upload sends and that is stored as FFDM before showFlag 3 starts.
	 */
	public void btnQuerenClick(View v) {
		if (mListview.getItemCount() == 0) {
			Constant.mMsgDialog.Show("请先进行邮件揽收工作");
			return;
		}
		if (Constant.mPubProperty.getSystem("LXMS").equals("1")) {
			setResult(RESULT_OK);
			finish();
		} else {
			// 获取封发代码
			SelectFfdmDialog selectFfdmDialog = new SelectFfdmDialog(this,
					new SelectFfdmDialog.SelectFfdmCallback() {
						@Override
						public void selectEndDialog(String ffdm, String ffbz) {
							mStrFfdm = ffdm;
							Constant.mPubProperty.setYyxt("FFDM", mStrFfdm);
							showFlag = 3;
							showDialog("", "正在提交用户收寄信息...");
						}
					}, mSelectDzyh.getFfdm());
			selectFfdmDialog.showDialog();
		}
	}

	/**
	 * Once a customer is chosen, leaving asks for confirmation first. Either way the result is
	 * RESULT_CANCELED, and true is returned so the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSelectDzyh != null) {
				new CustomDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否退出国内小包揽收?")
						.setPositiveButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setNegativeButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										setResult(RESULT_CANCELED,
												getIntent());
										finish();
									}
								}).create().show();
				return true;
			} else {
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
