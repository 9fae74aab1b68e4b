/*
 * Lists the locally stored orders that are marked paid but not yet uploaded, then uploads them one
 * at a time and reports the tally. The showFlag value set before each showDialog call picks the
 * branch that doTimeMethod and doReturnMethod run. Flag 1 reads the pending rows into mList and
 * then renders them, and flag 2 sends every row in mList and then shows a result dialog. Because
 * mList is shared by both phases, an upload sends the rows of the last query.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 数据上传
 */
public class SjscActivity extends BaseActivity{

	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.sjsc_listview)
	EnlargeList mListView;
	@ViewInject(click="btnSjscClick",id=R.id.btn_bkls_sjsc)
	Button mBtnSjsc;
	
	
	private int showFlag = 0;  //0空闲 1查询未上传数据 2上传数据
	/**
	 * Holds the rows of the last pending query; both the rendering branch and the upload branch
	 * read it.
	 */
	private List<DbModel> mList = null;
	private int mOk = 0;
	private int mNo = 0;
	String str = "";
	String error = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_sjsc);
		addActivity(this);
		
		mTopTitle.setText("归班数据上传");
	
		mListView.setDesc();
		mListView.setFont(1, true, 20);
		mListView.setShowExtend(false);
		
		
		// The query joins both tables, so if either is missing there is nothing to list and the
		// screen closes at once.
		if(Constant.mGtffaDb.tableIsExist(DhzlbDb.class) && Constant.mGtffaDb.tableIsExist(SdzlbDb.class)){
			showFlag = 1; //查询未上传数据
			showDialog("","正在查询数据");
		}else{
			Constant.mMsgDialog.Show("没有未上传的数据");
			finish();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//扫描二维码回调函数   true：继续扫描  false：不再扫描
	@Override
	protected boolean callbackScan(String result) {
		return true;
	}
	
	public void btnSjscClick(View v){
		// The check is on the rendered list, so an empty query result stops the upload here.
		if(mListView.getItemCount() == 0){
			Constant.mMsgDialog.Show("没有未上传的数据");
			return;
		}
		showFlag = 2;
		showDialog("","正在上传数据");
	}
	
	
	@Override
	protected void doTimeMethod() {
		switch(showFlag){
		case 1:  //未上传数据查询
			if(mList != null) mList.clear();
			// Returns one row per query number for orders with C_FKBZ '1' and C_SCBZ '0'. N_FS of
			// the matching detail rows is summed into V_ZFS, and the three address parts are
			// joined by spaces into V_DZXQ.
			mList =Constant.mGtffaDb.findDbModelListBySQL("SELECT A.V_CXH,A.V_GRXM,A.V_FKJE,SUM(B.N_FS) V_ZFS,A.V_JDMC||' '||A.V_DZMC||' '||A.V_DYH V_DZXQ " +
					"FROM PDA_T_DHZLB A,PDA_T_SDZLB B WHERE A.C_FKBZ = '1' AND A.C_SCBZ = '0' AND A.V_CXH = B.V_CXH " +
					"GROUP BY A.V_CXH,A.V_GRXM,A.V_FKJE");
			break;
		case 2: //批量上传
			mOk = 0;
			mNo = 0;
			error = "";
			for(int i=0;i < mList.size() ; i++){	
				String cxh = mList.get(i).getString("V_CXH");
				str = StaticFuncs.getBkcxxString(cxh);
				Constant.mPubProperty.setSolid("CWXX",str);
				Constant.mPubProperty.setSolid("V_CXH",cxh);
				
				PubData pubdata = Constant.mUipsysClient.sendData("303901",str);
				// Only a non-null reply whose HV_YDM is "0000" counts as success. The order's
				// upload flag is then updated and its pending-task entry, titled "查询号:" plus the
				// number, is removed.
				if(pubdata != null && pubdata.GetValue("HV_YDM").equals("0000")){
					mOk++;
					DhzlbDb.updateScbzByCxh(cxh);
					DbsyDb.deleteDbsyByTitle("查询号:"+cxh,"该订单已付款未上传");
				}else{
					mNo++;
					// error is overwritten on each failure, so the dialog shows only the message
					// of the last failed row.
					if(pubdata == null)
						error = "格式错误";
					else
						error = pubdata.GetValue("HV_ERR");
				}
			}
			break;
		}
	}
	
	@Override
	protected void doReturnMethod() {
		switch(showFlag){
		case 1:
			mListView.clear();
			for(int i=0;i < mList.size() ; i++){
				DbModel dbm = mList.get(i);
				// The amount is rounded half-up to two places, e.g. "12.5" shows as 12.50 and
				// "3.456" as 3.46.
				BigDecimal rmb = new BigDecimal(dbm.getString("V_FKJE"));
				BaseListItem item1 = new BaseListItem();
				item1.addStringToList("查询号:"+dbm.getString("V_CXH"));
				item1.addStringToList("姓名:"+dbm.getString("V_GRXM")+"  款额:"+rmb.setScale(2,BigDecimal.ROUND_HALF_UP).toString()+"元  份数:"+dbm.getString("V_ZFS")+"份");
				item1.addStringToList("地址详情:"+dbm.getString("V_DZXQ"));
				mListView.append(item1);
			}
			mListView.refresh();
			break;
		case 2:
			Dialog dialog = new AlertDialog.Builder(this)
	        .setTitle("数据上传")
	        .setMessage("上传成功:"+mOk+"条\n上传失败:"+mNo+"条\n"+"错误信息:"+error)
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface djks, int arg1) {
					djks.dismiss();
					// With no failures the screen closes with RESULT_OK. Otherwise the query
					// reruns, e.g. 3 rows with 1 failure show 上传成功:2条 and then a fresh list.
					if(mNo == 0){
						setResult(RESULT_OK);
						finish();
					}else{
						showFlag = 1; 
						showDialog("","正在查询数据");
					}
				}
			}).create();
			
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
	            @Override
	            public boolean onKey(DialogInterface dialog,
	                    int keyCode, KeyEvent event) {
	                // The back key is consumed, so the dialog closes only through its button,
	                // which drives the next step.
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                     Log.d("KKK", "key="+keyCode);
	                     return true;
	                }
	                return false;
	            }
			});
	        dialog.show();
			break;
		}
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
