/*
 * Shows the discount breakdown of one subscription package, lets the user change copies or a row's
 * subscription period, and saves the result as local order records. Each action sets showFlag and
 * calls showDialog; showFlag then picks the branch run in doTimeMethod (worker thread) and in
 * doReturnMethod (main thread). Flag 1 loads the package rows into rest and builds the list and
 * mBkjeList. Flag 3 re-queries one row after a period change and rewrites its amounts. Flag 2
 * saves every row and returns the new package id and vehicle number to the caller. rest, mBkjeList
 * and the list stay index-aligned: row i of "COOL" and map i belong to list position i+1.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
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
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.UipsysClient;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class YhmxActivity extends BaseActivity{
	
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;//页面抬头
	@ViewInject(id=R.id.text_yhmx_tcmc)
	TextView mTextTcmc;//套餐名称
	/**
	 * Holds the copies count as text. Every amount calculation parses it with Integer.valueOf, so
	 * it must stay integer text; it starts as "1".
	 */
	@ViewInject(click="btnFsClick",id=R.id.edit_bkls_qqb)
	EditText mEditFenshu;//份数键盘录入
	@ViewInject(id=R.id.yhmx_listview)
	EnlargeList mListView;//报刊列表
	@ViewInject(click="btnQuerenClick",id=R.id.btn_yhmx_queren)
	Button mBtnQueren;
	
	/**
	 * The fields below are filled from the intent extras in onCreate and keep "" or 0 when there
	 * are no extras; Bundle.getString returns null for a missing key.
	 */
	private String V_TCID = "";//套餐ID
	private String N_TCBDCS = "";//订阅版数
	private String C_DYNF = "";//订阅年份
	private String V_SDJXZQH = "";//收订局县级
	private String V_TDJXZQH = "";//投递局县级
	private String V_TCMC = "";//套餐名称
	private String C_YHLX = "";//优惠类型
	/**
	 * If this is empty when saving, flag 2 fetches it from the server; it is then sent back to the
	 * caller in the result.
	 */
	private String V_CXH = "";//车序号
	/**
	 * Fixed into tcidNewString before saving, then incremented once per saved row.
	 */
	private int V_SXH = 0;//顺序号
	/**
	 * 0 means the save could not get a vehicle number, 1 is the initial load, 2 is save, 3 is a
	 * period change for the selected row.
	 */
	private int showFlag = 0;//用在showDiaLog判断当前要提交的服务对象
	/**
	 * Written by the period dialog callback just before flag 3 runs and read only by the flag 3
	 * request.
	 */
	private String qqNew = "";//更改后的起订期
	private String zqNew = "";//更改后的止订期
	/**
	 * Server response for the package rows, in collection "COOL". Flag 3 also rewrites columns 4
	 * to 7 in place so the save uses the edited dates.
	 */
	private PubData rest = null;
	/**
	 * Response to the flag 3 query; it supplies new dates (C_QYR, C_ZYR, C_QDQ, C_ZDQ) and
	 * per-unit amounts.
	 */
	private PubData ddmxPubData = null;
	/**
	 * One map per row with keys F_SDJPDK, F_SDJZDK, F_YHJE and F_ZJE, holding the amounts that are
	 * saved. It stays null until a load succeeds.
	 */
	private ArrayList<HashMap<String,String>> mBkjeList = null;
	private String tcidNewString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_yhmx);
		addActivity(this);
		mTopTitle.setText("优惠明细");
		mEditFenshu.setText("1");
		mListView.setDesc();
		mListView.setFont(1,true,20);
		// arg2 is the list position, so arg2-1 is the row index in rest.
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//获得起止订期
				if((!rest.GetValue("COOL", arg2-1, 14).equals("") && !rest.GetValue("COOL", arg2-1, 14).equals("0 "))
						|| (!rest.GetValue("COOL", arg2-1, 15).equals("") && !rest.GetValue("COOL", arg2-1, 15).equals("0 "))){
					Constant.mMsgDialog.Show("该报刊不能修改订期");
					return;
				}
				// The callback only records the chosen start and end and starts flag 3; the row is
				// taken later from mListView.getSelectRow().
				SelectXzdqDialog mSelectXzdqDialog = new SelectXzdqDialog(YhmxActivity.this, new SelectXzdqDialog.SelectXzqbCallback() {
					
					@Override
					public void selectEndDialog(String qq, String zq) {
						qqNew = qq;
						zqNew = zq;
						showFlag = 3;
						showDialog("", "正在查询数据");
					}
				});
				// The dialog is seeded with the row's current start and end from columns 4 and 5.
				mSelectXzdqDialog.setQrq(rest.GetValue("COOL", arg2-1, 4));
				mSelectXzdqDialog.setZrq(rest.GetValue("COOL", arg2-1, 5));
				mSelectXzdqDialog.showDialog();
			}
		});
		if(this.getIntent().getExtras() != null){
			V_TCID = this.getIntent().getExtras().getString("V_TCID");
			// The count arrives under the extra key "N_BDCS", not "N_TCBDCS".
			N_TCBDCS = this.getIntent().getExtras().getString("N_BDCS");
			C_DYNF = this.getIntent().getExtras().getString("C_DYNF");
			V_SDJXZQH = this.getIntent().getExtras().getString("V_SDJXZQH");
			V_TDJXZQH = this.getIntent().getExtras().getString("V_TDJXZQH");
			V_TCMC = this.getIntent().getExtras().getString("V_TCMC");
			C_YHLX = this.getIntent().getExtras().getString("C_YHLX");
			V_CXH = this.getIntent().getExtras().getString("V_CXH");
			// getInt yields 0 when the key is absent.
			V_SXH = this.getIntent().getExtras().getInt("V_SXH");
		}
		mTextTcmc.setText(V_TCMC);
		// Triggers the initial load; the list stays empty until doReturnMethod case 1 succeeds.
		showFlag = 1;
		showDialog("", "正在查询优惠明细信息...");
	}
	
	public void btnQuerenClick(View v){//显示提示对话框
		showFlag = 2;
		showDialog("","正在保存优惠订单信息...");
	}
	
	public void btnFsClick(View v){//份数按钮单击
		DigitInputDialog mDigitInputDialog = new DigitInputDialog(YhmxActivity.this);
		mDigitInputDialog.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {//份数重新输入时计算套餐总金额
			
			@Override
			public void srueDigit(DigitInputDialog dialog) {
				// The new value is written first because the loop below reads the copies back from
				// this field.
				mEditFenshu.setText(String.valueOf(dialog.getValue()));
				// No rows are loaded yet, so only the displayed count changes.
				if(mBkjeList == null){
					return;
				}
				for(int i=0;i<mBkjeList.size();++i){
					HashMap<String,String> map = new HashMap<String,String>();
					//计算整订款，破订款，优惠款，包括套餐总金额
					BigDecimal mzDk = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL",i,8))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					BigDecimal pdDk = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL",i,9))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					BigDecimal yhDk = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL",i,10))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					BigDecimal allSum = mzDk.add(pdDk).subtract(yhDk);
					//更新界面
					BaseListItem newItem = new BaseListItem();
					newItem.addStringToList("代号:"+rest.GetValue("COOL", i, 16)+"  起止订期:"+rest.GetValue("COOL", i, 4)+"-"+rest.GetValue("COOL", i, 5));
					newItem.addStringToList("名称:"+rest.GetValue("COOL", i, 2));
					newItem.addStringToList("整订款:"+mzDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元   破订款:"+pdDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
					newItem.addStringToList("优惠款:-"+yhDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元"+"  总金额:"+allSum.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
					// List positions are row index + 1.
					mListView.updateItem(i+1, newItem);
					//更新mBkjeList
					map.put("F_SDJPDK", pdDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_SDJZDK", mzDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_YHJE", yhDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_ZJE", allSum.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					mBkjeList.set(i, map);
				}
				mListView.refresh();
			}
		});
		// Opens the dialog with the current copies value.
		mDigitInputDialog.setValue(Integer.valueOf(mEditFenshu.getText().toString()));
		mDigitInputDialog.show();
	}
	
	/***
	 * 在线程中请求，doTimeMethod方法运行结束，继续执行中断操作
	 */
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
			case 1:
				// Request fields are joined with "#|". The last field is today's date as yyyyMMdd.
				StringBuffer sb1 = new StringBuffer();
				sb1.append(V_TCID);
				sb1.append("#|");
				sb1.append(N_TCBDCS);
				sb1.append("#|");
				sb1.append(C_DYNF);
				sb1.append("#|");
				sb1.append(V_SDJXZQH);
				sb1.append("#|");
				sb1.append(V_TDJXZQH);
				sb1.append("#|");
				sb1.append(StaticFuncs.getDateTime("yyyyMMdd"));
				// rest may be null here; doReturnMethod case 1 checks for that.
				rest = Constant.mUipsysClient.sendData("303102", sb1.toString());
				break;
			case 2://保存优惠订单
				if(V_CXH == null || V_CXH.equals("")){//车序号为空重新获取
					PubData pubData = UipsysClient.getClient(this).sendData("300500",C_DYNF+"#|"+Constant.mPubProperty.getBkls("V_JGBH")+"#|"+Constant.mPubProperty.getBkls("V_YGBH")); 
					// Setting flag 0 makes doReturnMethod show an error instead of finishing. The
					// break skips all saving.
					if(pubData == null){
						showFlag = 0;
						break;
					}
					V_CXH = pubData.GetValue("V_CXH");
				}
				// The subscriber record is written only once per vehicle number; later packages on
				// the same number reuse it.
				if(!DhzlbDb.isCxhExist(V_CXH)){//车序号不存在保存订户资料
					DhzlbDb.saveDhzlb(C_DYNF, Constant.mPubProperty.getBkls("V_JGBH"), 
							Constant.mPubProperty.getBkls("V_XZQH"), Constant.mPubProperty.getBkls("V_JGMC"), 
							Constant.mPubProperty.getBkls("V_YGBH"), Constant.mPubProperty.getBkls("V_YGXM"), 
							V_CXH, Constant.mPubProperty.getBkls("V_XM"), Constant.mPubProperty.getBkls("V_DH"), 
							Constant.mPubProperty.getBkls("V_DWMC"), Constant.mPubProperty.getBkls("V_DWDH"), 
							Constant.mPubProperty.getBkls("V_DZMP"), Constant.mPubProperty.getBkls("V_DZDH"), 
							Constant.mPubProperty.getBkls("V_JDMC"), Constant.mPubProperty.getBkls("V_JDDH"), 
							Constant.mPubProperty.getBkls("V_TDJXZQH"), Constant.mPubProperty.getBkls("V_FJDZ"), 
							StaticFuncs.getDateTime("yyyyMMdd"), Constant.mPubProperty.getBkls("C_DYXP"), 
							Constant.mPubProperty.getBkls("C_SGFP"), Constant.mPubProperty.getBkls("V_YZBM"), 
							Constant.mPubProperty.getBkls("C_DZXZQH"));
				}
				
				// V_SXH is padded to two digits, e.g. V_TCID "T1" with V_SXH 3 gives "T1-03". It
				// is built before the loop, so every row shares it.
				tcidNewString = V_TCID+"-"+String.format("%02d", V_SXH);
				// One record per list item, read by index from both rest and mBkjeList, so all
				// three must have the same count.
				for(int i=0;i<mListView.getItemCount();++i){
					//保存订户征订表
					PubData pubData2 = UipsysClient.getClient(this).sendData("300600", Constant.mPubProperty.getBkls("V_JGBH")+"#|"+C_DYNF); 
					String C_YWLX = rest.GetValue("COOL",i,0);
					String strDdly = rest.GetValue("COOL",i,16);
					String C_BKFL = rest.GetValue("COOL",i,2);
					String V_BKDM = rest.GetValue("COOL",i,3);
					String C_BKQQ = rest.GetValue("COOL",i,6);
					String C_BKZQ = rest.GetValue("COOL",i,7);
					String C_QYR = rest.GetValue("COOL",i,4);
					String C_ZYR = rest.GetValue("COOL",i,5);
					String V_HHRDDH = pubData2.GetValue("V_LSH");
					String N_DJ = rest.GetValue("COOL",i,1);
					// Saved amounts come from mBkjeList, not from rest, so they reflect the copies
					// and period edits.
					HashMap<String, String> map = mBkjeList.get(i);
					// C_BKQQ and C_BKZQ are passed twice, and the copies are passed as the text in
					// mEditFenshu.
					SdzlbDb.saveYhddSdzlb(V_HHRDDH, Constant.mPubProperty.getBkls("C_TDJJGBH"), Constant.mPubProperty.getBkls("C_TDD"), 
							C_YWLX, C_BKFL, V_BKDM, mEditFenshu.getText().toString(), C_BKQQ, C_BKZQ,
							C_BKQQ, C_BKZQ, C_QYR, C_ZYR, V_CXH, String.valueOf(V_SXH), map.get("F_SDJPDK"), map.get("F_SDJZDK"), 
							N_DJ, map.get("F_ZJE"), strDdly, C_YHLX,tcidNewString,N_TCBDCS,map.get("F_YHJE"),rest.GetValue("COOL",i,18));
					// Starting at 3 with two rows, V_SXH ends at 5.
					++V_SXH;//序号自加
				}
				break;
			case 3:
				//获得相应标志位值，判断是否缺刊
				String strAllParam3 = C_DYNF+"#|"+rest.GetValue("COOL",mListView.getSelectRow()-1,0)+"#|"+rest.GetValue("COOL",mListView.getSelectRow()-1,1)
						+"#|"+qqNew+"#|"+zqNew+"#|1#|1";
				ddmxPubData = Constant.mUipsysClient.sendData("300300", strAllParam3);
				break;
		}
	}
	
	/**
	 * 返回方法，主线程调用
	 */
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
			case 0:
				// Reached only when the save could not get a vehicle number.
				Constant.mMsgDialog.Show("格式错误");
				break;
			case 1:
				if(rest == null){
					Constant.mMsgDialog.Show("格式错误");
					return;
				}
				// Any HV_YDM other than "0000" is treated as no records.
				if(!rest.GetValue("HV_YDM").equals("0000")){
					Constant.mMsgDialog.Show("没查到记录");
					return;
				}
				// The list and mBkjeList are rebuilt from scratch, so a repeated load does not
				// duplicate rows.
				mBkjeList = new ArrayList<HashMap<String,String>>();
				mListView.clear();
				for(int i=0;i<rest.GetCollectRow("COOL");++i){
					//设置真正订期
					if(rest.GetValue("COOL", i, 5).substring(2).equals("99")){
						//如果结束是99，要折算成年份该月份的最后一天
						int dateMonth = StaticFuncs.getLastDay(C_DYNF, rest.GetValue("COOL", i, 5).substring(0, 2));
						rest.SetValue("COOL", i, 5, rest.GetValue("COOL", i, 5).substring(0, 2)+String.format("%02d", dateMonth));
					}
					BaseListItem newItem = new BaseListItem();
					newItem.addStringToList("代号:"+rest.GetValue("COOL", i, 16)+"  起止订期:"+rest.GetValue("COOL", i, 4)+"-"+rest.GetValue("COOL", i, 5));
					newItem.addStringToList("名称:"+rest.GetValue("COOL", i, 2));
					// At load the amounts are not multiplied by copies; the field starts at "1".
					BigDecimal mzDk = new BigDecimal(rest.GetValue("COOL", i, 8));
					BigDecimal pdDk = new BigDecimal(rest.GetValue("COOL", i, 9));
					// The total is computed in double and rounded only for display, e.g. 12.5+3-2
					// gives "13.50".
					BigDecimal allSum = new BigDecimal(Double.valueOf(rest.GetValue("COOL", i, 8))+Double.valueOf(rest.GetValue("COOL", i, 9))-Double.valueOf(rest.GetValue("COOL", i, 10)));
					newItem.addStringToList("整订款:"+mzDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元   破订款:"+pdDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
					// The discount is shown as the raw text from column 10, unscaled.
					newItem.addStringToList("优惠款:-"+rest.GetValue("COOL", i, 10)+"元"+"  总金额:"+allSum.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
					mListView.append(newItem);
					//保存每条报刊整订款翻破订款
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("F_SDJPDK", pdDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_SDJZDK", mzDk.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					// F_YHJE is stored as the raw column 10 text, unlike the other keys.
					map.put("F_YHJE", rest.GetValue("COOL", i, 10));
					map.put("F_ZJE", allSum.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					mBkjeList.add(map);
				}
				mListView.refresh();
				break;
			case 2:
				// The incoming extras are reused, so V_TCID is overwritten with the suffixed
				// package id, and V_CXH and the "YH" marker are added.
				Bundle bundle = this.getIntent().getExtras();
				if(bundle == null){
					bundle = new Bundle();
				}
				bundle.putString("V_TCID", tcidNewString);
				bundle.putString("V_CXH", V_CXH);
				//返回标志YH
				bundle.putString("V_YH", "YH");
				this.getIntent().putExtras(bundle);
				setResult(RESULT_OK, this.getIntent());
				this.finish();
				break;
			case 3:
				if(ddmxPubData == null){
					Constant.mMsgDialog.Show("格式错误");
					return;
				}
				if(!ddmxPubData.GetValue("HV_YDM").equals("0000")){
					Constant.mMsgDialog.Show("没查到记录");
					return;
				}
				//显示订期信息
				String strQdq = ddmxPubData.GetValue("C_QYR");
				String strZdq = ddmxPubData.GetValue("C_ZYR");
				
				// Counts whole months. A start not on day "01" begins with the next month, e.g.
				// "0315" gives 4 and "0301" gives 3. An end day other than "99" drops that month,
				// e.g. "0699" gives 6 and "0620" gives 5. The number of months is then
				// iZdq-iQdq+1.
				int iQdq = strQdq.substring(2).equals("01")?Integer.valueOf(strQdq.substring(0, 2)):Integer.valueOf(strQdq.substring(0, 2))+1;
				int iZdq = strZdq.substring(2).equals("99")?Integer.valueOf(strZdq.substring(0, 2)):Integer.valueOf(strZdq.substring(0, 2))-1;
				BigDecimal mzDk2 = null;
				BigDecimal pdDk2 = null ;
				BigDecimal yhDk2 = null;
				BigDecimal allSum2 = null;
				// Branches are tried in this order: column 13 "1" sets the discount equal to full
				// plus partial, so the total is 0. Column 11 "0" gives a flat discount of column
				// 17 times the copies. Fewer months than column 11 rejects the change. Otherwise
				// column 12 decides whether the discount scales with the months.
				if(rest.GetValue("COOL", mListView.getSelectRow() - 1, 13).equals("1")){//缺刊提醒
					//更新整订款，破订款
					HashMap<String, String> map = new HashMap<String, String>();
					mzDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					pdDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					// The discount equals the two rounded amounts added together, so allSum2 comes
					// out 0.
					yhDk2 = new BigDecimal(Double.valueOf(mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())+Double.valueOf(pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()));
					allSum2 = new BigDecimal(Double.valueOf(pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
							+Double.valueOf(mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
							-Double.valueOf(yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()));
					map.put("F_SDJPDK", pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_SDJZDK", mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_YHJE", yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_ZJE", allSum2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					mBkjeList.set(mListView.getSelectRow() - 1, map);
				}else if(rest.GetValue("COOL", mListView.getSelectRow() - 1, 11).equals("0")){//巡回
						//更新整订款，破订款
						HashMap<String, String> map = new HashMap<String, String>();
						mzDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
						pdDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
						//显示更新订期之后的订户金额
						yhDk2 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL", mListView.getSelectRow() - 1, 17))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
						allSum2 = new BigDecimal(Double.valueOf(pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
								+Double.valueOf(mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
								-Double.valueOf(yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()));
						map.put("F_SDJPDK", pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
						map.put("F_SDJZDK", mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
						map.put("F_YHJE", yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
						map.put("F_ZJE", allSum2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
						mBkjeList.set(mListView.getSelectRow() - 1, map);
				}else if(iZdq-iQdq+1<Integer.valueOf(rest.GetValue("COOL", mListView.getSelectRow() - 1, 11))){
					Constant.mMsgDialog.Show("订期输入不合法，请重新输入...");
					return;
				}else{//更新主订款和破订款和优惠款
					//更新整订款，破订款
					HashMap<String, String> map = new HashMap<String, String>();
					mzDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					pdDk2 = BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					if(rest.GetValue("COOL", mListView.getSelectRow() - 1, 12).equals("1")){//重份订阅
						//算出有多少份，再乘以优惠款
						int count = (iZdq-iQdq+1)/Integer.valueOf(rest.GetValue("COOL", mListView.getSelectRow() - 1, 11));
						yhDk2 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL", mListView.getSelectRow() - 1, 17))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())*count));
					}else{//不是重份订阅
						//显示更新订期之后的订户金额
						yhDk2 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("COOL", mListView.getSelectRow() - 1, 17))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditFenshu.getText().toString())));
					}
					allSum2 = new BigDecimal(Double.valueOf(pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
							+Double.valueOf(mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString())
							-Double.valueOf(yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()));
					map.put("F_SDJPDK", pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_SDJZDK", mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_YHJE", yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					map.put("F_ZJE", allSum2.setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					mBkjeList.set(mListView.getSelectRow()-1, map);
				}
				//刷新页面
				rest.SetValue("COOL", mListView.getSelectRow() - 1, 4, ddmxPubData.GetValue("C_QYR"));
				rest.SetValue("COOL", mListView.getSelectRow() - 1, 5, ddmxPubData.GetValue("C_ZYR"));
				rest.SetValue("COOL", mListView.getSelectRow() - 1, 6, ddmxPubData.GetValue("C_QDQ"));
				rest.SetValue("COOL", mListView.getSelectRow() - 1, 7, ddmxPubData.GetValue("C_ZDQ"));
				// Same "99" end-day conversion as in the initial load.
				if(rest.GetValue("COOL", mListView.getSelectRow() - 1, 5).substring(2).equals("99")){
					//如果结束是99，要折算成年份该月份的最后一天
					int dateMonth = StaticFuncs.getLastDay(C_DYNF, rest.GetValue("COOL", mListView.getSelectRow() - 1, 5).substring(0, 2));
					rest.SetValue("COOL", mListView.getSelectRow() - 1, 5, rest.GetValue("COOL", mListView.getSelectRow() - 1, 5).substring(0, 2)+String.format("%02d", dateMonth));
				}
				BaseListItem newItem = new BaseListItem();
				newItem.addStringToList("代号:"+rest.GetValue("COOL", mListView.getSelectRow()-1, 16)+"  起止订期:"+rest.GetValue("COOL", mListView.getSelectRow() - 1, 4)+"-"+rest.GetValue("COOL", mListView.getSelectRow() - 1, 5));
				newItem.addStringToList("名称:"+rest.GetValue("COOL", mListView.getSelectRow() - 1, 2));
				newItem.addStringToList("整订款:"+mzDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元   破订款:"+pdDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
				newItem.addStringToList("优惠款:-"+yhDk2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元"+"  总金额:"+allSum2.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元");
				// getSelectRow is already a list position, so no +1 is needed here.
				mListView.updateItem(mListView.getSelectRow(), newItem);
				mListView.refresh();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_CANCELED and saves nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	protected boolean callbackScan(String str) {
		return true;
	}
}
