/*
 * Lists renewal records for the current session and lets the user tick some. For each ticked
 * record it fetches catalogue and price data from the server and saves a local order header and
 * detail row. Work is split by showFlag: onCreate sets 1 and btnQuerenClick sets 2 before
 * showDialog. doTimeMethod then queries or saves for that value, and doReturnMethod updates the
 * screen or returns. Session values come from Constant.mPubProperty, and the order number V_CXH
 * and sequence V_SXH are read from the starting intent and handed back with RESULT_OK so the
 * caller can continue numbering.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CheckList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.bean.XdxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class XdxxActivity extends BaseActivity {

	@ViewInject(id=R.id.head_title_textview)TextView mTopTitle;
	@ViewInject(click="btnXzqbClick",id=R.id.button_xdxx_xzqb)Button mBtnXzqb;
	@ViewInject(id=R.id.edit_xdxx_qqb)EditText mEditQqb;
	@ViewInject(id=R.id.edit_xdxx_zqb)EditText mEditZqb;
	@ViewInject(id=R.id.checkbox_xdxx_qx)CheckBox mChkQx;
	@ViewInject(id=R.id.xdxx_listview)CheckList mListView;
	@ViewInject(click="btnQuerenClick",id=R.id.button_xdxx_queren)Button mBtnQueren;
	@ViewInject(id=R.id.xdxx_dq)LinearLayout mLinDq;
	/**
	 * V_FLAG picks renewal (BKLS_XDXX) or history (BKLS_DYXX) mode; V_CXH is the order number, and
	 * when it is empty a new one is requested before saving; V_SXH is the last detail sequence
	 * number used.
	 */
	private int V_FLAG = -1;
	private String V_CXH="";
	private int V_SXH=-1;
	/**
	 * Selects the branch of doTimeMethod and doReturnMethod: 1 loads the list, 2 saves the ticked
	 * rows.
	 */
	private int showFlag=0;
	private PubData bkdhPubData=null;
	private PubData ddmxPubData=null;
	private ArrayList<Integer> arrayListviewItem=null;
	/**
	 * Set to -1 by any failed request during saving and to 1 when the whole loop completes;
	 * doReturnMethod reads it.
	 */
	private int errorCode=0;
	private List<XdxxDb> list = null;
	/**
	 * Zero-based list positions already saved under this order; a repeated confirm after a partial
	 * failure skips them so they are not saved twice.
	 */
	private ArrayList<Integer> savedListviewItem=new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_xdxx);
		addActivity(this);
		Bundle bundle = getIntent().getExtras();
		V_FLAG = bundle.getInt("V_FLAG");
		V_CXH  = bundle.getString("V_CXH");
		V_SXH  = bundle.getInt("V_SXH");
		mListView.setDesc();
		mListView.setFont(1, true,20);
		mListView.setShowExtend(false);
		Log.d("KKKK", "V_YB1111 = " + Constant.mPubProperty.getBkls("V_YZBM"));
		mChkQx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Checking selects every row; unchecking clears every row.
					mListView.allChecked(isChecked);
				}else{
					mListView.allChecked(false);
				}
			}
		});
		showFlag=1;
		if(V_FLAG == Constant.BKLS_DYXX)
		{
			mTopTitle.setText("历史记录信息");
			// History mode defaults the period from today's month and day (MMdd) to 1231.
			mEditQqb.setText(StaticFuncs.getDateTime("MMdd"));
			mEditZqb.setText("1231");
			this.showDialog("", "正在查询历史记录");
		}else if(V_FLAG == Constant.BKLS_XDXX)
		{
			mTopTitle.setText("续订记录信息");
			// Renewal mode uses each record's own start and end dates, so the period row is
			// hidden.
			mLinDq.setVisibility(View.GONE);
			this.showDialog("", "正在查询续订记录");
		}
	}
	//选择起始日期
	public void btnXzqbClick(View view){
		SelectXzdqDialog selectDialog = new SelectXzdqDialog(this,new SelectXzdqDialog.SelectXzqbCallback() {
			@Override
			public void selectEndDialog(String qrq, String zrq) {
				mEditQqb.setText(qrq);
				mEditZqb.setText(zrq);
			}
		});
		selectDialog.setQrq(mEditQqb.getText().toString());
		selectDialog.setZrq(mEditZqb.getText().toString());
		selectDialog.showDialog();
	}
	//确认
	public void btnQuerenClick(View view){
		arrayListviewItem=new ArrayList<Integer>();
		// CheckList positions are one-based here, so each is stored minus one to index list
		// directly.
		for (int i = 1; i <= this.mListView.getItemCount(); i++) {
			if (this.mListView.getChecked(i)){
				arrayListviewItem.add(i-1);
			}
		}
		if(arrayListviewItem.size()==0){
			if(V_FLAG == Constant.BKLS_DYXX){
				Constant.mMsgDialog.Show("没有勾选记录，请选择历史记录");
			}else if(V_FLAG == Constant.BKLS_XDXX){
				Constant.mMsgDialog.Show("没有勾选记录，请选择续订记录");
			}
			return;
		}
		MessageDialog msgDialog=new MessageDialog(this);
		// All six session values are written into the order header later, so a missing one stops
		// the save before any request is sent.
		if(Constant.mPubProperty.getBkls("V_YGBH").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取收订人员号，请退出重新登录!");
			return;
		}
		if(Constant.mPubProperty.getBkls("V_YGXM").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取收订人员姓名，请退出重新登录!");
			return;
		}
		if(Constant.mPubProperty.getBkls("V_DZDH").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取地址代号，请退出重新登录!");
			return;
		}
		if(Constant.mPubProperty.getBkls("V_YZBM").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取邮政编码，请退出重新登录!");
			return;
		}
		if(Constant.mPubProperty.getBkls("V_XM").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取订报人姓名，请退出重新登录!");
			return;
		}
		if(Constant.mPubProperty.getBkls("V_DH").length() == 0)
		{
			msgDialog.ShowErrDialog("无法获取订报人电话，请退出重新登录!");
			return;
		}	
		showFlag=2;
		this.showDialog("", "正在保存数据");
	}
	@Override
	protected void doTimeMethod() {
		switch (this.showFlag) {
		case 0:
			break;
		case 1:
			if(V_FLAG == Constant.BKLS_XDXX){
				// Records are looked up locally by the session's N_LSH.
				list=XdxxDb.selectXdxxmx(Constant.mPubProperty.getBkls("N_LSH"));
			}else if(V_FLAG == Constant.BKLS_DYXX){
			}
			break;
		case 2:
			// Without an order number, 300500 is sent with year, branch and staff number joined by
			// #|, and the returned V_CXH is used for every row of this save.
			if(StaticFuncs.isStrNotEmpty(V_CXH)==false){//无订单信息
				PubData pubData = Constant.mUipsysClient.sendData("300500", Constant.mPubProperty.getBkls("C_DYNF")+"#|"+Constant.mPubProperty.getBkls("V_JGBH") + "#|"+Constant.mPubProperty.getBkls("V_YGBH"));
				if(pubData == null)
				{
					errorCode=-1;
					return;
				}
				else if(!pubData.GetValue("HV_YDM").equals("0000"))
				{
					errorCode=-1;
					return;
				}
				V_CXH=pubData.GetValue("V_CXH");
			}
			for(int i=0;i<arrayListviewItem.size();i++){
				if(savedListviewItem.contains(arrayListviewItem.get(i))){
					continue;
				}
				XdxxDb xdBean=list.get(arrayListviewItem.get(i));
				// getBkml must run first: it fills bkdhPubData, whose columns 3 and 4 getDdmx
				// sends.
				if(getBkml(arrayListviewItem.get(i))<0){
					errorCode=-1;
					return;
				}
				if(getDdmx(arrayListviewItem.get(i))<0){
					errorCode=-1;
					return;
				}
				// Each amount is unit price times copies: prices 12.5 and 1.2 with 3 copies give
				// 37.50 and 3.60 and a total of 41.10, each rounded half-up to two places.
				BigDecimal   dvJzkje=BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(xdBean.getFs())));
				BigDecimal   dvJpkje=BigDecimal.valueOf(Double.valueOf(ddmxPubData.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(xdBean.getFs())));
				String Zxje=dvJzkje.add(dvJpkje).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				String Jzkje=dvJzkje.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				String Jpkje=dvJpkje.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

				// The header is written once per order number; later rows under the same V_CXH
				// reuse it.
				if(DhzlbDb.isCxhExist(V_CXH)==false){//判断调入数据库是否存在
					DhzlbDb.saveDhzlb(Constant.mPubProperty.getBkls("C_DYNF"), Constant.mPubProperty.getBkls("V_JGBH"), 
							Constant.mPubProperty.getBkls("V_XZQH"), Constant.mPubProperty.getBkls("V_JGMC"), Constant.mPubProperty.getBkls("V_YGBH"), 
							Constant.mPubProperty.getBkls("V_YGXM"), V_CXH, Constant.mPubProperty.getBkls("V_XM"), 
							Constant.mPubProperty.getBkls("V_DH"), Constant.mPubProperty.getBkls("V_DWMC"), 
							Constant.mPubProperty.getBkls("V_DWDH"), Constant.mPubProperty.getBkls("V_DZMP"), 
							Constant.mPubProperty.getBkls("V_DZDH"), Constant.mPubProperty.getBkls("V_JDMC"), 
							Constant.mPubProperty.getBkls("V_JDDH"), Constant.mPubProperty.getBkls("V_TDJXZQH"), 
							Constant.mPubProperty.getBkls("V_FJDZ"), StaticFuncs.getDateTime("yyyyMMdd"),
							Constant.mPubProperty.getBkls("C_DYXP"), Constant.mPubProperty.getBkls("C_SGFP"),
							Constant.mPubProperty.getBkls("V_YZBM"), Constant.mPubProperty.getBkls("C_DZXZQH"));
				}

				// Each row takes the next sequence number, so starting from 4, two rows get 5 and
				// 6.
				V_SXH=V_SXH+1;
				// 300600 returns the serial number V_LSH used as the key of this detail row.
				PubData pubData = Constant.mUipsysClient.sendData("300600", Constant.mPubProperty.getBkls("V_JGBH") + "#|"+Constant.mPubProperty.getBkls("C_DYNF") );
				if(pubData == null)
				{
					errorCode=-1;
					return;
				}
				else if(!pubData.GetValue("HV_YDM").equals("0000"))
				{
					errorCode=-1;
					return;
				}
				String LSH=pubData.GetValue("V_LSH");
				// Catalogue values come from row 0 of the 300200 RESULT table, by column.
				String strKBDH=bkdhPubData.GetValue("RESULT", 0, 0);
				String strKBDM=bkdhPubData.GetValue("RESULT", 0, 1);
				bkdhPubData.GetValue("RESULT", 0, 2);
				String strHZQSBH=bkdhPubData.GetValue("RESULT", 0, 3);
				String strHZQSMC=bkdhPubData.GetValue("RESULT", 0, 4);
				String strKBJC  =bkdhPubData.GetValue("RESULT", 0, 5);
				SdzlbDb.saveXdxxSdzlb(LSH, Constant.mPubProperty.getBkls("C_TDJJGBH"),
							Constant.mPubProperty.getSystem("C_TDD"), strHZQSBH,strKBDM, strKBJC, xdBean.getFs(), 
							ddmxPubData.GetValue("C_QDQ"), ddmxPubData.GetValue("C_ZDQ"), ddmxPubData.GetValue("C_QBQ"),
							ddmxPubData.GetValue("C_QBZ"), ddmxPubData.GetValue("C_QYR"), ddmxPubData.GetValue("C_ZYR"), 
							V_CXH, String.valueOf(V_SXH), Jpkje, Jzkje, strHZQSMC, Zxje,
							strKBDH, xdBean.getLsh(), Constant.mPubProperty.getBkls("V_XDDH"));
				savedListviewItem.add(arrayListviewItem.get(i));
			}	
			// Reached only when no row failed; an early return leaves errorCode at -1 and keeps
			// the rows saved so far in savedListviewItem.
			errorCode=1;
			break;
		default:
			break;
		}
		
	}
	/**
	 * Requests price and period data (300300) for list entry sn into ddmxPubData; returns -2 with
	 * no reply, -1 when HV_YDM is not 0000, else 1.
	 */
	private int getDdmx(int sn){
		if(V_FLAG == Constant.BKLS_XDXX){//续订
			ddmxPubData=Constant.mUipsysClient.sendData("300300",
					Constant.mPubProperty.getBkls("C_DYNF")+"#|"+bkdhPubData.GetValue("RESULT", 0, 3)+"#|"+bkdhPubData.GetValue("RESULT", 0, 4)+"#|"
								+list.get(sn).getQyr()+"#|"+list.get(sn).getZyr()+"#|1#|1");
		}else if(V_FLAG == Constant.BKLS_DYXX){//历史
			// History mode sends the period typed in the two edit fields instead of the record's
			// own dates.
			ddmxPubData=Constant.mUipsysClient.sendData("300300",
					Constant.mPubProperty.getBkls("C_DYNF")+"#|"+bkdhPubData.GetValue("RESULT", 0, 3)+"#|"+bkdhPubData.GetValue("RESULT", 0, 4)+"#|"
								+mEditQqb.getText().toString()+"#|"+mEditZqb.getText().toString()+"#|1#|1");
		}
		if(ddmxPubData==null) {
			return -2;
		}else if(!ddmxPubData.GetValue("HV_YDM").equals("0000")){
			return -1;
		}else{
			return 1;
		}
	}
	/**
	 * Looks up catalogue data (300200) by year, region and the record's code into bkdhPubData,
	 * with the same -2, -1 and 1 results as getDdmx.
	 */
	private int getBkml(int sn){
		bkdhPubData=Constant.mUipsysClient.sendData("300200",
					Constant.mPubProperty.getBkls("C_DYNF")+"#|"+Constant.mPubProperty.getBkls("V_XZQH")+"#|"+list.get(sn).getYbkdh());
		if(bkdhPubData==null) {
			return -2;
		}else if(!bkdhPubData.GetValue("HV_YDM").equals("0000")){
			return -1;
		}else{
			return 1;
		}
	}
	@Override
	protected void doReturnMethod() {
		switch (this.showFlag) {
		case 1:
			if(list==null||list.size()==0){
				new MessageDialog(this).ShowErrDialog("无数据.");
				return;
			}
			if(V_FLAG == Constant.BKLS_XDXX){//续订
				for(int i=0;i<list.size();i++){
					XdxxDb xdxxBean=list.get(i);
					BaseListItem mBaseListItem = new BaseListItem();
					mBaseListItem.addStringToList("代号:"+xdxxBean.getYbkdh()+"  份数:"+xdxxBean.getFs()+"份");
					// The stored amount is shown rounded half-up to two places, so 8.5 is shown as
					// 8.50.
					BigDecimal   dvZje=new BigDecimal(xdxxBean.getZje());
					mBaseListItem.addStringToList("起止月日:"+xdxxBean.getQyr()+"-"+xdxxBean.getZyr()+"  金额:"+dvZje.setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元");
					mListView.append(mBaseListItem);
				}
			}else if(V_FLAG == Constant.BKLS_DYXX){  //历史

			}					
			mListView.refresh();
			break;
		case 2:
			// Any failed request shows the not-found message and keeps the screen open, so confirm
			// can be retried.
			if(errorCode<0){
				Constant.mMsgDialog.Show("没查到记录");
				return;
			}
			// getExtras returns a copy, so the updated order number and sequence are written back
			// into the intent before it is returned.
			Bundle bundle = this.getIntent().getExtras();
			bundle.putString("V_CXH", V_CXH);
			bundle.putInt("V_SXH", V_SXH);
			this.getIntent().putExtras(bundle);
			setResult(RESULT_OK,this.getIntent());
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)//点击了返回键
		{	
			setResult(RESULT_CANCELED,this.getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//扫描功能
	@Override
	protected boolean callbackScan(String strCode){
		// Scanned codes are not used on this screen.
		return true;
	}
}
