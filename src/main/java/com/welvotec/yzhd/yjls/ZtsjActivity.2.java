package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.BzxxDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MessageDialog.ShowDialogCallback;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.view.RightEditView.OnRightClickListener;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class ZtsjActivity extends BaseActivity{
	@ViewInject(id=R.id.tv_xcls_title)
	TextView mTopTitle;
	@ViewInject(click="btnLslxqhClick", id=R.id.btn_right)
	Button mRightLxls;
	@ViewInject(id=R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;
	@ViewInject(id=R.id.spinner_lxls_xb)
	Spinner mSpnXb;
	@ViewInject(id=R.id.lin_xb)
	LinearLayout mLinXb;
	@ViewInject(id=R.id.img_xcls_jjrxm)
	RightEditView mImgJjrxm;
	@ViewInject(id=R.id.img_xcls_jjrdh)
	RightEditView mImgJjrdh;
	@ViewInject(id=R.id.lin_jjrdz)
	LinearLayout mLinJjrdz;
	@ViewInject(id=R.id.edit_xcls_jjrdz)
	EditText mEditJjrdz;
	@ViewInject(id=R.id.lin_jjrdw)
	LinearLayout mLinJjrdw;
	@ViewInject(id=R.id.edit_xcls_jjrdw)
	EditText mEditJjrdw;
	@ViewInject(id=R.id.lin_zjxx)
	LinearLayout mLinZjxx;
	@ViewInject(id=R.id.spinner_lxls_zjlx)
	Spinner mSpnZjlx;
	@ViewInject(id=R.id.edit_xcls_zjhm)
	RightEditView mEditZjhm;
	@ViewInject(id=R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;
	@ViewInject(id=R.id.lin_bjje)
	LinearLayout mLinBjje;
	@ViewInject(id=R.id.edit_bjje)
	EditText mEditBjje;
	@ViewInject(id=R.id.lin_yjjs)
	LinearLayout mLinYjjs;
	@ViewInject(id=R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;
	@ViewInject(id=R.id.lin_yjckg)
	LinearLayout mLinYjckg;
	@ViewInject(id=R.id.edit_xcls_yjc)
	RightEditView mEditYjc;
	@ViewInject(id=R.id.edit_xcls_yjk)
	RightEditView mEditYjk;
	@ViewInject(id=R.id.edit_xcls_yjg)
	RightEditView mEditYjg;
	@ViewInject(id=R.id.lin_clf)
	LinearLayout mLinClf;
	@ViewInject(id=R.id.edit_xcls_clf)
	EditText mEditClf;
	@ViewInject(id=R.id.edit_xcls_zfxx)
	EditText mEditZfxx;
	@ViewInject(id=R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;
	
	@ViewInject(id=R.id.lin_yjhm)
	LinearLayout mTabRowYjhm;
	@ViewInject(id=R.id.edit_yjhm)
	RightEditView mImgYjhm;
	
	@ViewInject(id=R.id.spinner_lxls_ywcp)
	Spinner mSpnYwcp;
	
	@ViewInject(id=R.id.lin_sjrxx)
	LinearLayout mLinSjrxx;
	@ViewInject(id=R.id.img_xcls_sjrdh)
	RightEditView mImgSjrdh;
	@ViewInject(id=R.id.img_xcls_sjrxm)
	RightEditView mImgSjrxm;
	@ViewInject(id=R.id.edit_xcls_sjrdz)
	EditText mEditSjrdz;//收件人地址
	@ViewInject(id=R.id.lin_sjrdw)
	LinearLayout mLinSjrDw;
	@ViewInject(id=R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;
	@ViewInject(id=R.id.lin_bzxx)
	LinearLayout mTabRowBzxx;
	@ViewInject(id=R.id.spinner_lxls_bzxx)
	Spinner mSpnBzxx;
	
	@ViewInject(id=R.id.edit_xcls_njxx)
	EditText mEditNjxx;//内物信息
	@ViewInject(id=R.id.edit_xcls_njsl)
	EditText mEditNjsl;//内物数量
	
	@ViewInject(id=R.id.lin_qyxx)
	LinearLayout mLinQyxx;//国内国际信息
	@ViewInject(id=R.id.spinner_lxls_qyxx)
	Spinner mSpnQyxx;//国内国际信息
	
	@ViewInject(id=R.id.lin_sjrdz)
	LinearLayout mLinSjrDz;//收件人地址
	@ViewInject(id=R.id.img_xcls_jdj)
	RightEditView mImgJdj;//寄达局
	@ViewInject(id=R.id.lin_jdj)
	LinearLayout mLinJdj;//寄达局
	
	private String[] xbName;//性别
	private String xbStr;
	private String mQy;//本埠、外埠
	private String mBzmc;//备注名称
	private String mBzdm;//备注代码
	
	private PubData yjxxPub;

	private String[] mBzxxName;
	private String[] mBzxxCode;
	private int showFlag = 0; // 判断是何种操作

	//单证一户id和名称
	private String V_DZYHID;
	private String V_DZYHMC;
	
	//业务产品信息
	private List<LsYwcpbDb> mYwcpList;
	private String[] mYwcpmc;
	private String[] mYwcpdm;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_ztsj_new);
		addActivity(this);
		
		// Request code 1 with V_MODE "LS" tells this account-holder lookup apart from the address
		// pickers, which use 3 for the sender and 2 for the recipient.
		mEditDzyhmc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ZtsjActivity.this, DzyhcxActivity.class);
				mIntent.putExtra("V_MODE", "LS");
				startActivityForResult(mIntent, 1);
			}
		});
		
		mEditJjrdz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ZtsjActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, 3);
			}
		});
		
		mEditSjrdz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ZtsjActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, 2);
			}
		});
		mEditYjzl.setText("20");
		//性别
		ArrayAdapter<String> adapterXB = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xbName);
		adapterXB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
		// 绑定 Adapter到控件
		mSpnXb.setAdapter(adapterXB);
		mSpnXb.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				xbStr = xbName[arg2];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		//证件类型
		List<DefconfDb> zjlxList = DefconfDb.selectFfdmByZjlx();
		// Without id types the screen cannot be used. The dialog cancels and finishes the
		// activity, and return skips all later setup. An empty but non-null list goes on with an
		// empty spinner.
		if (zjlxList == null) {
			new MessageDialog(this).ShowErrDialog("没取到证件类型，请退出程序重新登录", new ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			return;
		}
		// The two arrays stay index-aligned. mZjlx holds item + value for display, and mZjlx_1
		// holds the value that is stored in V_ZJLX.
		mZjlx = new String[zjlxList.size()];
		mZjlx_1 = new String[zjlxList.size()];
		for (int i = 0; i < zjlxList.size(); i++) {
			mZjlx[i] = zjlxList.get(i).getItem() + zjlxList.get(i).getValue();
			mZjlx_1[i] = zjlxList.get(i).getValue();
		}
		ArrayAdapter<String> adapterZjlx = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mZjlx);
		adapterZjlx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
		// 绑定 Adapter到控件
		mSpnZjlx.setAdapter(adapterZjlx);
		mSpnZjlx.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				V_ZJLX = mZjlx_1[arg2];
				// Position 0 of the id types hides the gender row, and every other position shows
				// it.
				if (arg2 > 0) {
					mLinXb.setVisibility(View.VISIBLE);
				} else {
					mLinXb.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		//业务产品信息
		mYwcpList = LsYwcpbDb.selectYjzlxx();
		mYwcpList = new ArrayList<LsYwcpbDb>();
		// The product spinner offers only these two entries in this order, so "400" is the initial
		// selection.
		LsYwcpbDb ls = new LsYwcpbDb();
		ls.setYwcpdm("400");
		ls.setYwcpmc("特快（EMS）");
		
		LsYwcpbDb ls2 = new LsYwcpbDb();
		ls2.setYwcpdm("310");
		ls2.setYwcpmc("快递包裹");
		mYwcpList.add(ls);
		mYwcpList.add(ls2);
		if (mYwcpList != null && mYwcpList.size() != 0) {
			getLsYwcpxx();
			
			ArrayAdapter<String> adapterYwcp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mYwcpmc);
			adapterYwcp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
			// 绑定 Adapter到控件
			mSpnYwcp.setAdapter(adapterYwcp);
			mSpnYwcp.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					arg0.setVisibility(View.VISIBLE);
					mLinJjrxx.setVisibility(View.VISIBLE);
					mLinJjrdz.setVisibility(View.VISIBLE);
					mLinJjrdw.setVisibility(View.VISIBLE);
					mLinZjxx.setVisibility(View.VISIBLE);

					// Changing product clears sender data, id data and postage first, so nothing
					// from the previous product is carried over. The product branches below then
					// hide or reset what does not apply.
					mEditJjrdz.setText("");
					mImgJjrdh.setText("");
					mImgJjrxm.setText("");
					V_JJRDZ = "";
					V_JJRYB = "";
					mJjrmzpp = null;
					V_ZJLX = "";
					mEditZjhm.setText("");
					mLinZjxx.setVisibility(View.VISIBLE); // 证件信息显示

					mLinJjrdw.setVisibility(View.VISIBLE);
					mImgYjhm.setEnabled(true);

					mZfxxPubData = null;
					mEditZfxx.setText("");
					// mYwcpdm and mYwcpmc come from getLsYwcpxx and are aligned with the spinner
					// positions.
					mLsYwcpdm = mYwcpdm[arg2];
					mLsYwcpmc = mYwcpmc[arg2];
					mLinQyxx.setVisibility(View.GONE);
					mLinSjrDz.setVisibility(View.VISIBLE);
					mLinJdj.setVisibility(View.GONE);
					// Codes 100, 110 and 118 take no sender address and no insured amount, and
					// both are cleared so stale values are not kept.
					if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						mLinJjrdz.setVisibility(View.GONE);
						V_JJRDZ = "";
						V_JJRYB = "";
						mLinBjje.setVisibility(View.GONE);
						mEditBjje.setText("");
					} else {
						mLinJjrdz.setVisibility(View.VISIBLE);
						mLinBjje.setVisibility(View.VISIBLE);
					}
					
					// The same three codes show the piece count but hide the mail number, id and
					// recipient rows, and they clear those fields.
					if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						mLinYjjs.setVisibility(View.VISIBLE);
						mTabRowYjhm.setVisibility(View.GONE);
						mLinZjxx.setVisibility(View.GONE);
						mLinJjrdw.setVisibility(View.GONE);
						mImgYjhm.setText("");
						mLinSjrxx.setVisibility(View.GONE);
						mImgSjrdh.setText("");
						mImgSjrxm.setText("");
						mEditSjrdz.setText("");
					} else {
						mLinYjjs.setVisibility(View.GONE);
						// When the piece count is hidden it is forced to 1.
						mEditYjjs.setText("1");
						mTabRowYjhm.setVisibility(View.VISIBLE);
						mLinSjrxx.setVisibility(View.VISIBLE);
					}
					
					
					if (mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) {
						if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd")) {
							Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ");
						}
						
						mTabRowBzxx.setVisibility(View.VISIBLE);
						if (mLsYwcpdm.equals("400")) {
							// 400 and 408 have no "无" entry, so the first remark is picked by
							// default and mBzmc / mBzdm are never blank here.
							mBzxxName = new String[]{"文", "物", "转", "退","无着","全程陆运"};
							mBzxxCode = new String[]{"W", "P", "Z", "T","WZ","QCLY"};
						} else {
							mBzxxName = new String[]{"文"};
							mBzxxCode = new String[]{"W"};
						}

						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mBzmc = mBzxxName[arg2];
								mBzdm = mBzxxCode[arg2];
								mLinYjckg.setVisibility(View.VISIBLE);// 邮件长宽高
								mLinClf.setVisibility(View.VISIBLE);// 插入处理费框
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
					} else if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						// For 100, 110 and 118 this spinner picks 本埠 or 外埠. The selection only
						// sets mQy ("000" or "100"), and mBzmc / mBzdm stay blank.
						mBzxxName = new String[] { "本埠", "外埠" };
						mBzmc = "";
						mBzdm = "";
						mBzxxCode = new String[] { "000", "100" };
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mQy = mBzxxCode[arg2];
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
						
					} else if (mLsYwcpdm.equals("106") || mLsYwcpdm.equals("108")) {
						mLinJjrxx.setVisibility(View.GONE);
						mLinJjrdz.setVisibility(View.GONE);
						mLinJjrdw.setVisibility(View.GONE);
						mLinZjxx.setVisibility(View.GONE);

						V_JJRDZ = "";
						V_JJRYB = "";
						xbStr = "";
						mLinBjje.setVisibility(View.GONE);
						mEditBjje.setText("");
						
						mLinYjjs.setVisibility(View.GONE);
						mTabRowYjhm.setVisibility(View.VISIBLE);
						mLinZjxx.setVisibility(View.GONE);
						mImgYjhm.setText("");
						mImgSjrdh.setText("");
						mImgSjrxm.setText("");
						mEditSjrdz.setText("");
						mLinSjrDw.setVisibility(View.GONE);
						
						// 备注信息
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						// Both 106 and 108 load the remarks stored under "106" for this office's
						// V_JGID.
						List<BzxxDb> mBzxx_dbList = BzxxDb.selectByJgidAndYwcpdm(Constant.mPubProperty.getYyxt("V_JGID"), "106");  // 查询本地的备注信息
						mBzxxName = new String[mBzxx_dbList.size()];
						mBzxxCode = new String[mBzxx_dbList.size()];
						for (int i = 0; i < mBzxx_dbList.size(); i++) {
							BzxxDb mBzxx_db = mBzxx_dbList.get(i);
							mBzxxName[i] = mBzxx_db.getBzmc();
							mBzxxCode[i] = mBzxx_db.getBzdm();
						}
						mBzmc = "";
						mBzdm = "";
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mBzmc = mBzxxName[arg2];
								mBzdm = mBzxxCode[arg2];
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
						
					} else if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308")) {
						if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd")) {
							mLsYwcpdm.equals("308");
						}
						
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.VISIBLE);// 邮件长宽高
						mLinClf.setVisibility(View.VISIBLE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						mBzmc = "";
						mBzdm = "";
						// 308 offers only "无", hides insured amount and handling fee, and locks
						// length, width and height.
						if (mLsYwcpdm.equals("308")) {
							mBzxxName = new String[] { "无" };
							mBzxxCode = new String[] { "" };
							mLinBjje.setVisibility(View.GONE);
							mEditBjje.setText("");
							mLinClf.setVisibility(View.GONE);
							//给禁用掉
							mEditYjc.setEnabled(false);
							mEditYjk.setEnabled(false);
							mEditYjg.setEnabled(false);

						} else {
							if (mLsYwcpdm.equals("310")) {
								mBzxxName = new String[] { "无", "无着", "校园", "军营","转","退" };
								mBzxxCode = new String[] { "", "WZ", "XY", "JY","Z","T"};
							} else {
								mBzxxName = new String[] { "无", "校园", "军营" };
								mBzxxCode = new String[] { "", "XY", "JY" };
							}
							mLinBjje.setVisibility(View.VISIBLE);
							mEditBjje.setText("");
							mLinClf.setVisibility(View.VISIBLE);
							mLinYjckg.setVisibility(View.VISIBLE);
							//启用
							mEditYjc.setEnabled(true);
							mEditYjk.setEnabled(true);
							mEditYjg.setEnabled(true);
						}
						
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								// Position 0 is "无", so both name and code stay blank.
								if (arg2 == 0) {
									mBzmc = "";
									mBzdm = "";
								} else {
									mBzmc = mBzxxName[arg2];
									mBzdm = mBzxxCode[arg2];
								}
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
						
					}
					
					else if (mLsYwcpdm.equals("200") || mLsYwcpdm.equals("208")) {
						
						mTabRowBzxx.setVisibility(View.VISIBLE);
						// 区域信息
						mLinQyxx.setVisibility(View.VISIBLE);
						
						mBzmc = "";
						mBzdm = "";
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						
						final String[] qyxxName;
						if (mLsYwcpdm.equals("200")) {
							qyxxName = new String[] { "国内", "国际", "港澳", "台湾" };
						} else {
							qyxxName = new String[] { "国内" };
						}
						
						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, qyxxName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnQyxx.setAdapter(adapter);
						mSpnQyxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								// Any region change drops the computed postage and the destination
								// office. It also unlocks the office field, because only 台湾 locks
								// it.
								mZfxxPubData = null;
								mEditZfxx.setText("");
								mImgJdj.setText("");
								jdjxx = null;
								mImgJdj.setEnabled(true);
								final String qyxx = qyxxName[arg2];
								if (qyxx.equals("国内")) {
									// Picking 国内 puts back the base code chosen by product name,
									// "208" for 巡视挂信 and "200" otherwise. This undoes any suffix a
									// foreign region appended earlier.
									if (mLsYwcpmc.equals("巡视挂信")) {
										mLsYwcpdm = "208";
									} else {
										mLsYwcpdm = "200";
									}
									mBzxxName = new String[] { "无", "高考" };
									mBzxxCode = new String[] { "", "GK" };
									mLinSjrDz.setVisibility(View.VISIBLE);
									mLinJdj.setVisibility(View.GONE);
								} else {
									// For foreign regions the recipient address is cleared and
									// hidden, and the destination office row replaces it.
									V_SJRDZ = "";
									mEditSjrdz.setText("");
									mLinSjrDz.setVisibility(View.GONE);
									mLinJdj.setVisibility(View.VISIBLE);
									if (qyxx.equals("国际")) {
										// The region suffix is appended to the current code, so a
										// fresh "200" picking 国际 becomes "200200" and "210"
										// picking 港澳 becomes "210300". The 国内 branch sets the
										// plain base code again.
										mLsYwcpdm += "200";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("200");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size()];
											mBzxxCode = new String[bzxxList.size()];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i] = dc.getValue();
												String item = dc.getItem();
												// Each remark item must contain "_"; the code is the
												// part before the first one, so "AB_1" gives "AB".
												// An item without "_" makes substring throw.
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i] = bzmc;
											}
										}
									} else if (qyxx.equals("港澳")) {
										mLsYwcpdm += "300";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("300");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											// Slot 0 is kept for the "无" / "" placeholder, so list
											// entry i goes to i + 1. The 国际 list above has no
											// placeholder, so its position 0 is a real remark.
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
									} else {
										mLsYwcpdm += "400";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("400");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
										// For 台湾 the destination office is fixed to 中国台湾 and
										// locked. The office query then starts at once, with no
										// press of the right button.
										mImgJdj.setEnabled(false);
										mImgJdj.setText("中国台湾");
										showFlag = 101;
										showDialog("", "正在查询寄达局信息...");
									}
								}
								
								ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
								adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
								// 绑定 Adapter到控件
								mSpnBzxx.setAdapter(adapterBzxx);
								mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
									public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
										arg0.setVisibility(View.VISIBLE);
										if (qyxx.equals("国内")) {
											if (arg2 == 0) {
												mBzmc = "";
												mBzdm = "";
											} else {
												mBzmc = mBzxxName[arg2];
												mBzdm = mBzxxCode[arg2];
											}
										} else {
											// Outside 国内 every position, including 0, copies name
											// and code. A "无" name is blanked, and its code is
											// already "".
											mBzmc = mBzxxName[arg2];
											mBzdm = mBzxxCode[arg2];
											if (mBzmc.equals("无")) {
												mBzmc = "";
											}
										}
									}

									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
								
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
						
					} else if (mLsYwcpdm.equals("210") || mLsYwcpdm.equals("218")) {
						mTabRowBzxx.setVisibility(View.VISIBLE);
						// 区域信息
						mLinQyxx.setVisibility(View.VISIBLE);
						
						mBzmc = "";
						mBzdm = "";
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						
						final String[] qyxxName;
						if (mLsYwcpdm.equals("210")) {
							qyxxName = new String[] { "国内", "国际", "港澳", "台湾" };
						} else {
							qyxxName = new String[] { "国内" };
						}
						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, qyxxName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnQyxx.setAdapter(adapter);
						mSpnQyxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mZfxxPubData = null;
								mEditZfxx.setText("");
								mImgJdj.setText("");
								jdjxx = null;
								mImgJdj.setEnabled(true);
								final String qyxx = qyxxName[arg2];
								if (qyxx.equals("国内")) {
									if (mLsYwcpmc.equals("巡视挂刷")) {
										mLsYwcpdm = "218";
									} else {
										mLsYwcpdm = "210";
									}
									mBzxxName = new String[] { "无" };
									mBzxxCode = new String[] { "" };
									mLinSjrDz.setVisibility(View.VISIBLE);
									mLinJdj.setVisibility(View.GONE);
								} else {
									V_SJRDZ = "";
									mEditSjrdz.setText("");
									mLinSjrDz.setVisibility(View.GONE);
									mLinJdj.setVisibility(View.VISIBLE);
									if (qyxx.equals("国际")) {
										mLsYwcpdm += "200";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("200");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size()];
											mBzxxCode = new String[bzxxList.size()];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i] = bzmc;
											}
										}
									} else if (qyxx.equals("港澳")) {
										mLsYwcpdm += "300";
										
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("300");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
									} else {
										mLsYwcpdm += "400";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("400");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
										mImgJdj.setEnabled(false);
										mImgJdj.setText("中国台湾");
										showFlag = 101;
										showDialog("", "正在查询寄达局信息...");
									}
								}
								
								ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
								adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
								// 绑定 Adapter到控件
								mSpnBzxx.setAdapter(adapterBzxx);
								mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
									public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
										arg0.setVisibility(View.VISIBLE);
										if (qyxx.equals("国内")) {
											if (arg2 == 0) {
												mBzmc = "";
												mBzdm = "";
											} else {
												mBzmc = mBzxxName[arg2];
												mBzdm = mBzxxCode[arg2];
											}
										} else {
											mBzmc = mBzxxName[arg2];
											mBzdm = mBzxxCode[arg2];
											Log.d("KKKK", "mBzdm="+mBzdm);
											if (mBzmc.equals("无")) {
												mBzmc = "";
											}
										}
									}

									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
					} else {
						// 其他情况，不能选择备注
						mTabRowBzxx.setVisibility(View.GONE);
						mBzmc = "";
						mBzdm = "";
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
					}
					
					handler.sendEmptyMessage(3);
					if (isSetDate) {
						System.out.println( "装载数据：备注条数：" + mBzxxName.length);
						for (int i = 0; i < mBzxxName.length; i++) {
							System.out.println( "装载数据：备注条数第：" + i + "条----" + mBzxxName[i] + "---获取数据："+ yjxxPub.GetValue("V_YJBZ"));
							if (mBzxxName[i] != null) {
								if (mBzxxName[i].equals(yjxxPub.GetValue("V_YJBZ"))) {
									mSpnBzxx.setSelection(i);
								}
							}
						}
						for (int i = 0; i < mZjlx_1.length; i++) { // 证件类型
							if (yjxxPub.GetValue("V_JJRZJMC").equals(mZjlx_1[i])) {
								mSpnZjlx.setSelection(i);
							}
						}
						for (int i = 0; i < xbName.length; i++) {
							if (yjxxPub.GetValue("V_JJKHXB").equals(xbName[i])) {
								mSpnXb.setSelection(i);
							}
						}
						
						mImgJjrdh.setText(yjxxPub.GetValue("V_JJRDH"));
						mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
						mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));
						V_JJRDZ = yjxxPub.GetValue("V_JJRDZ");
						mEditJjrdw.setText("");
						mEditZjhm.setText(yjxxPub.GetValue("V_JJRZJHM"));
						mImgSjrdh.setText(yjxxPub.GetValue("V_SJRDH"));
						mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
						mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
						mEditSjrdw.setText("");
						mEditYjzl.setText(yjxxPub.GetValue("N_YJZL"));
						mEditYjc.setText(yjxxPub.GetValue("N_YJC"));
						mEditYjk.setText(yjxxPub.GetValue("N_YJK"));
						mEditYjg.setText(yjxxPub.GetValue("N_YJG"));
						mEditBjje.setText(yjxxPub.GetValue("F_BJJE"));
						mEditZfxx.setText(yjxxPub.GetValue("F_ZZF"));
						isSetDate = false;
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		}
		// This applies the default mode. When extras decide the mode, it is applied again below.
		selectLslxqh(bIsDzyhls);
		mImgJdj.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				// An empty office name shows an error and no query runs. jdjxx is cleared so an
				// earlier result is not reused.
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄达局信息");
					return;
				}
				jdjxx = null;
				// showFlag 101 goes with the destination-office query.
				showFlag = 101;
				showDialog("", "正在查询寄达局信息...");
			}
		});


		// 点击邮件号码时标记需装载数据
		mImgYjhm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				// The next product selection loads the stored mail data into the fields.
				isSetDate = true;
				isXsyj();
			}
		});

		// The weight falls back to 20 if it is still empty after setup.
		if (mEditYjzl.getText().toString().length() == 0) {
			mEditYjzl.setText("20");
		}
		mImgJjrxm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄件人姓名");
					return;
				}
				// A lookup by name clears the phone, and a lookup by phone clears the name, so
				// only one key is sent. showFlag 100 goes with the sender query.
				V_JJRXM = value;
				V_JJRDH = "";
				showFlag = 100;
				showDialog("", "正在查询寄件人信息");
			}
		});
		mImgJjrdh.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄件人电话");
					return;
				}
				V_JJRXM = "";
				V_JJRDH = value;
				showFlag = 100;
				showDialog("", "正在查询寄件人信息");
			}
		});
		// 按收件人电话查询收件人信息
		mImgSjrdh.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入收件人电话");
					return;
				}
				// Recipient lookups follow the same rule, with showFlag 200.
				v_sjrxm = "";
				v_sjrdh = value;
				showFlag = 200;
				showDialog("", "正在查询收件人信息");
			}
		});
		// 按收件人姓名查询收件人信息
		mImgSjrxm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入收件人姓名");
					return;
				}
				v_sjrxm = value;
				v_sjrdh = "";
				showFlag = 200;
				showDialog("", "正在查询收件人信息");
			}
		});
		//邮件重量、件数的输入监听
		mEditYjzl.setOnTextChangListener(onTextChangListener);
		mEditYjjs.setOnTextChangListener(onTextChangListener);
		//邮件长宽高的输入监听
		mEditYjc.setOnTextChangListener(onTextChangListener);
		mEditYjk.setOnTextChangListener(onTextChangListener);
		mEditYjg.setOnTextChangListener(onTextChangListener);
		//内件信息的输入监听
		mEditNjxx.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null for IME actions, so Enter is checked only when there is an event.
				// Returning false lets the default action still run after the focus moves.
				if( actionId == EditorInfo.IME_ACTION_DONE ||
					      ( event != null
					        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
					mEditNjsl.requestFocus();
				}
				return false;
			}
		});
		//处理费的监听
		mEditClf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any change to the handling fee makes the computed postage stale, so both its
				// text and data are dropped.
				mEditZfxx.setText("");
				mZfxxPubData = null;
				String contents = s.toString();
				//以0开头时只保留0；小数最多保留两位
				if(contents.startsWith("0")&&contents.trim().length()>1){
					mEditClf.setText(contents.subSequence(0, 1));
					mEditClf.setSelection(1);
				}else{
					int posDot=contents.indexOf(".");
					// More than two decimals are cut off. "12.345" becomes "12.34", with the
					// cursor at posDot + 3 = 5.
					if(posDot != -1&&contents.substring(posDot+1).length()>2){
						// setText calls onTextChanged again. The cut text has at most two
						// decimals, so the second pass changes nothing and the recursion stops.
						mEditClf.setText(contents.subSequence(0, posDot+3));
						mEditClf.setSelection((posDot+1)+2);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//保价金额的检查
		mEditBjje.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The insured amount invalidates postage in the same way and follows the same
				// leading-zero rule.
				mEditZfxx.setText("");
				mZfxxPubData = null;
				if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
					mEditBjje.setText(s.toString().subSequence(0, 1));
					mEditBjje.setSelection(1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//预约信息
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras are given, the mode toggle is disabled so the mode chosen below stays
			// fixed.
			mRightLxls.setEnabled(false);
			// A non-empty N_DZYHID opens the screen in account-holder mode. The holder name comes
			// from V_JJRXM and is locked. Otherwise sender and recipient fields are prefilled from
			// the extras.
			if(StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("N_DZYHID"))){
				selectLslxqh(true);
				bIsDzyhls = true;
				mEditDzyhmc.setText(getIntent().getExtras().getString("V_JJRXM"));
				V_DZYHID = getIntent().getExtras().getString("N_DZYHID");
				V_DZYHMC = getIntent().getExtras().getString("V_JJRXM");
				mEditDzyhmc.setEnabled(false);
			}else{
				bIsDzyhls = false;
				selectLslxqh(false);
				mImgJjrxm.setText(getIntent().getExtras().getString("V_JJRXM"));
				mImgJjrdh.setText(getIntent().getExtras().getString("V_JJRDH"));
				mImgSjrdh.setText(getIntent().getExtras().getString("V_SJRDH"));
				mImgSjrxm.setText(getIntent().getExtras().getString("V_SJRXM"));
				mEditSjrdz.setText(getIntent().getExtras().getString("V_SJRDZ"));
				V_SJRDZ = getIntent().getExtras().getString("V_SJRDZ");
			}
			String bz = bundle.getString("V_BZ");
			// KBWD hides the mode toggle and retitles the screen. BL sets D_SJRQ from getNoToday
			// with offset 1 at hour 06 with the current minutes and seconds. ZXYY reads the
			// ZxyyxxInfo stored under V_INFO.
			if (bz != null && bz.equals("KBWD")) {
				mRightLxls.setVisibility(View.GONE);
				mTopTitle.setText("自提邮件收寄");
				String Blbz = bundle.getString("V_BLBZ");
				if (Blbz != null && Blbz.equals("BL")) {
					D_SJRQ = StaticFuncs.getNoToday("yyyyMMdd", 1L) + " 06:" + StaticFuncs.getDateTime("mm:ss");
				}
				if (Blbz != null && Blbz.equals("ZXYY")) {
					info = (ZxyyxxInfo) bundle.getSerializable("V_INFO");
				}
			}
		}
	}
	}
