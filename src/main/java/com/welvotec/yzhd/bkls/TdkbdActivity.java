/*
 * Shows a paged list of delivery-card comparison rows fetched from the server with request code
 * 304601. The filter values come from the launching intent's extras. doTimeMethod fetches page 1
 * after showDialog, and doReturnMethod renders it and advances PAGE. The list's next-page listener
 * then fetches each later page itself. Both paths build the same "#|"-joined request and read the
 * same six COLL columns, so any column change must be made in both.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.PaginList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

public class TdkbdActivity extends BaseActivity{

	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.ptmxxz_listview)
	PaginList mBlist;
	
	String v_jksj = "";
	String V_CXNF = "";
	String V_BKDH = "";
	String V_XM = "";
	String V_DZDH = "";
	String V_DWMC = "";
	/**
	 * The next page to request, starting at 1 and incremented after each page is shown.
	 */
	int PAGE =1;
	/**
	 * This page size is both sent to the server and given to the list, so the two agree on 50 rows
	 * per page.
	 */
	int LINE = 50; //默认一页50条
	PubData rest=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_tdkbdmx);
		addActivity(this);
		mTopTitle.setText("投递卡比对情况表");
		mBlist.setShowExtend(false);
		mBlist.setCountPerPage(LINE);
		
		mBlist.setOnGetNextListener(new PaginList.OnGetNextListener() {
			
			@Override
			public int getContent(PaginList list) {
				// While PAGE is still 1 no request is made here, because doTimeMethod loads the
				// first page.
				if(PAGE > 1){
    				Log.d("翻页提示", "进入翻页。");
    				// The fields in order are year, C_TDJJGBH, C_TDD, V_JKSJ, V_BKDH, V_XM,
    				// V_DZDH, V_DWMC, page and size, e.g. the second page ends in "2#|50".
    				rest =Constant.mUipsysClient.sendData("304601", 
    						V_CXNF+"#|"+Constant.mPubProperty.getBkls("C_TDJJGBH")+"#|"+Constant.mPubProperty.getSystem("C_TDD")+"#|"+v_jksj+"#|"+V_BKDH+"#|"+V_XM+"#|"+V_DZDH+"#|"+V_DWMC+"#|"+PAGE+"#|"+LINE);
    				if(rest == null){
    					Constant.mMsgDialog.Show("格式错误");
    					return 0;
    				}
    				String ydm=rest.GetValue("HV_YDM");
    				Log.d("PtmxxzActivity", "ydm=["+ydm+"]" +"fhm="+rest.GetValue("V_FHM"));
    				if(!ydm.equals("0000")){
    					Log.d("KKKK", "111");
    					// The "无数据" error text marks the end of the data: the list's maximum is
    					// fixed at the rows already loaded, 1 is returned and PAGE is not
    					// advanced.
    					if(rest.GetValue("HV_ERR").equals("无数据")){
    						Log.d("KKKK", "333");
    						mBlist.setMaxCount(mBlist.getItemCount());
    						return 1;
    					}else{
    						Log.d("KKKK", "222");
    						Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"));
    						return 0;
    					}
    				}else{
    					for(int i =0; i<rest.GetCollectRow("COLL");i++){
    						BaseListItem item1=new BaseListItem();
    						item1.addStringToList("公司名称："+rest.GetValue("COLL", i, 0));
    						item1.addStringToList("客户姓名："+rest.GetValue("COLL", i, 1));
    						item1.addStringToList("地址详情："+rest.GetValue("COLL", i, 2));
    						item1.addStringToList("联系电话："+rest.GetValue("COLL", i, 3));
    						item1.addStringToList("报刊代号："+rest.GetValue("COLL", i, 4));
    						item1.addStringToList("份数："+rest.GetValue("COLL", i, 5));
    						mBlist.append(item1);
    					}
    				}
    			}
    			// Reached after a successful page, and also while PAGE is 1, when no request was
    			// sent.
    			PAGE++;
    			mBlist.refresh();
				return 0;
			}
		});
		
		Bundle extras=getIntent().getExtras();
		// A key missing from the extras yields null, which string concatenation puts into the
		// request as "null".
		v_jksj = extras.getString("V_JKSJ");
		V_CXNF = extras.getString("V_CXNF");
		V_BKDH = extras.getString("V_BKDH");
		V_XM = extras.getString("V_XM");
		V_DZDH = extras.getString("V_DZDH");
		V_DWMC = extras.getString("V_DWMC");
		
		showDialog("","正在查询数据，请稍等...");
	}
	
	@Override
	protected void doTimeMethod() {
		rest = Constant.mUipsysClient.sendData("304601", 
				V_CXNF+"#|"+Constant.mPubProperty.getBkls("C_TDJJGBH")+"#|"+Constant.mPubProperty.getSystem("C_TDD")+"#|"+v_jksj+"#|"+V_BKDH+"#|"+V_XM+"#|"+V_DZDH+"#|"+V_DWMC+"#|"+PAGE+"#|"+LINE);
	}

	@Override
	protected void doReturnMethod() {
		// The list is cleared before the reply is checked, so a failed first page leaves it empty.
		mBlist.clear();
		if(rest == null){
			new	MessageDialog(this).ShowErrDialog("格式错误");
			return;
		}
		if(!rest.GetValue("HV_YDM").equals("0000")){
			new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}else{
			for(int i =0; i<rest.GetCollectRow("COLL");i++){
				BaseListItem item1=new BaseListItem();
				item1.addStringToList("公司名称："+rest.GetValue("COLL", i, 0));
				item1.addStringToList("客户姓名："+rest.GetValue("COLL", i, 1));
				item1.addStringToList("地址详情："+rest.GetValue("COLL", i, 2));
				item1.addStringToList("联系电话："+rest.GetValue("COLL", i, 3));
				item1.addStringToList("报刊代号："+rest.GetValue("COLL", i, 4));
				item1.addStringToList("份数："+rest.GetValue("COLL", i, 5));
				mBlist.append(item1);
			}
		}
		mBlist.refresh();
		// PAGE moves to 2 only after a successful first page, which lets the listener start
		// fetching.
		PAGE++;
	}
	
	/** 格式化金额 */
	private String replace(String string) {
		// "0" becomes "0.00", and any other input is parsed as a double and printed with two
		// decimals, e.g. "12.5" becomes "12.50".
		if(string.equals("0"))
			return "0.00";
		else
			return String.format("%.2f", Double.valueOf(string));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED,getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
