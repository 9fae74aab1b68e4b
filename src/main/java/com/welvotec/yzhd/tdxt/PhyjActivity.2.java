/*
 * Shows a paged list of flat-mail items for a chosen date and opens a detail screen for the tapped
 * item. Each request to service 600023 joins the query date, the V_TDJH and V_TDDH properties, the
 * page size LINE and the page number PAGE with "#|", so page 2 ends in "#|30#|2". The first page
 * is fetched through showDialog, doTimeMethod and doReturnMethod, which also create the adapter.
 * Later pages are fetched directly in the load-more click handler. The rows list keeps the raw
 * server columns in the same order as the list items, and item taps rely on that order.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhyjActivity extends BaseActivity{

	@ViewInject(id=R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id=R.id.phyj_listview) ListView mlist;
	@ViewInject(id=R.id.loadMoreButton) Button lmBtn;
	ArrayList<HashMap<String, String>> listItem = null;//存放列表信息
	ListViewAdapter<HashMap<String, String>> adapter;
	RightEditView edit_cxrq = null;
	private String cxrq_str=null;
	private PubData rest=null;
	/**
	 * Nine raw columns per displayed item, indexed by list position; they must stay in step with
	 * listItem and the adapter contents.
	 */
	private ArrayList<String[]> rows = new ArrayList<String[]>();
	private int LINE=30;
	/**
	 * Next page to request; it becomes 2 once the first page has loaded, and load-more increments
	 * it after each successful page.
	 */
	private int	PAGE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phyj);
		mTopTitle.setText("平函邮件跟段检查");
		addActivity(this);
		listItem = new ArrayList<HashMap<String, String>>();
		edit_cxrq=(RightEditView) findViewById(R.id.phyj_qsrq);
		edit_cxrq.setDateFormat("yyyy.MM.dd");		
		edit_cxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				cxrq_str = edit_cxrq.getYear()+"."+edit_cxrq.getMonth()+"."+edit_cxrq.getDay();
				// 日期变更后从第一页重新查询
				PAGE=1;
				// Both lists are cleared together so that positions in rows keep matching the
				// visible items after the new first page loads.
				listItem.clear();
				rows.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
			}
		});	
		
		lmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PAGE is still 1 until a first page with rows has loaded and the adapter exists,
				// so load-more does nothing before that.
				if(PAGE <=1){
					return;
				}
				Log.d("翻页提示","进入翻页。");			
				String fgf = "#|";              
		        String sendstr =cxrq_str+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+Constant.mPubProperty.getTdxt("V_TDDH")+fgf+LINE+fgf+PAGE;                            
		        rest = Constant.mUipsysClient.sendData("600023",sendstr);
				String ydm = rest.GetValue("HV_YDM");					
				String fhm = rest.GetValue("V_FHM");		
				Log.d("SwlscxActivity", "ydm="+"["+ydm+"]"+"fhm="+fhm);	
				// A failed page request returns without any message, unlike a failed first page,
				// which shows an error dialog.
				if (ydm.equals("0000")) {				
					if(rest.GetCollectRow("PHYJ") == 0){
						return;
					}
					for(int i=0;i < rest.GetCollectRow("PHYJ") ;i ++)
					{						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("YJHM", rest.GetValue("PHYJ",i, 1));
						map.put("KHXM", "客户姓名："+rest.GetValue("PHYJ",i, 3));
						map.put("SJDZ", "收件地址："+rest.GetValue("PHYJ", i, 2));				
						keepRow(i);
						// New items go only through the adapter here, while keepRow records their
						// columns at the matching positions.
						adapter.addNewsItem(map);
					}
					adapter.notifyDataSetChanged();	
					PAGE = PAGE + 1;
				}else{				
				return;			
				}
			}
		});
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The tapped position selects the saved column array, and the bundle keys map its
				// columns 0–8 in order, with the check flag fixed to "1".
				String[] row = rows.get(position);
				bundle.putString("V_ROWID", row[0]);
				bundle.putString("V_YJHM", row[1]);
				bundle.putString("V_SJRDZ", row[2]);
				bundle.putString("V_SJRXM", row[3]);
				bundle.putString("V_SJXSJ", row[4]);
				bundle.putString("N_TDD", row[5]);
				bundle.putString("V_JJRDZDW", row[6]);
				bundle.putString("V_DZDWID", row[7]);
				bundle.putString("D_SJRQ", row[8]);
				bundle.putString("C_GJYJJCBZ", "1");
				intent.setClass(PhyjActivity.this,GjyjActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		
		cxrq_str = edit_cxrq.getYear()+"."+edit_cxrq.getMonth()+"."+edit_cxrq.getDay();
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}
	
	@Override	
	protected void doTimeMethod() {		
		super.doTimeMethod();		
		String fgf = "#|";              
        String sendstr =cxrq_str+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+Constant.mPubProperty.getTdxt("V_TDDH")+fgf+LINE+fgf+PAGE;                
        
        rest = Constant.mUipsysClient.sendData("600023",sendstr);	
	}

	@Override
	protected void doReturnMethod() {
		String ydm = rest.GetValue("HV_YDM");				
		String fhm = rest.GetValue("V_FHM");		
		Log.d("PhyjActivity", "ydm="+"["+ydm+"]"+"fhm="+fhm);			
		if (ydm.equals("0000")) {
			// Only the first page is handled here; it builds the adapter over listItem, and a date
			// change rebuilds it.
			if(PAGE == 1){
				// An empty first page returns before the adapter is created and PAGE stays 1,
				// which keeps load-more disabled.
				if(rest.GetCollectRow("PHYJ") == 0){
					return;
				}
				for(int i=0;i < rest.GetCollectRow("PHYJ") ;i ++)
				{						
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("YJHM", rest.GetValue("PHYJ",i, 1));
					map.put("KHXM", "客户姓名："+rest.GetValue("PHYJ",i, 3));
					map.put("SJDZ", "收件地址："+rest.GetValue("PHYJ", i, 2));				
					listItem.add(map);
					keepRow(i);
				}
				adapter = new ListViewAdapter<HashMap<String,String>>(this, listItem, R.layout.item_dzyhqfcx) {	
					@Override
						public void convert(ViewHolder holder, HashMap<String, String> t) {
							PhyjActivity.this.view_set(holder, t);
						}
				};
				mlist.setAdapter(adapter);		
				
				PAGE= PAGE+1;
			}
		}else{
			// A non-0000 code shows the server's HV_ERR text and leaves the list and PAGE
			// unchanged.
			String Err = rest.GetValue("HV_ERR");
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			return;					
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED,getIntent());
			finish();
			// After finishing with RESULT_CANCELED, the back key is still passed on to the default
			// handling.
			return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void keepRow(int i) {
		// Copies PHYJ columns 0 to 8 of row i from the latest reply; it must run before rest is
		// replaced by the next request.
		String[] row = new String[9];
		for(int c=0;c < row.length;c ++){
			row[c] = rest.GetValue("PHYJ",i, c);
		}
		rows.add(row);
	}
	
	private void view_set(ViewHolder holder, HashMap<String, String> t) {

		// The displayed index is the 1-based position in the list.
		holder.setText(R.id.count,(holder.getPosition()+1)+"");
		holder.setText(R.id.tv_czsm_c, t.get("KHXM"));
		holder.setText(R.id.tv_czsj, t.get("SJDZ"));
		holder.setText(R.id.tv_czsm, t.get("YJHM"));
	}

}
