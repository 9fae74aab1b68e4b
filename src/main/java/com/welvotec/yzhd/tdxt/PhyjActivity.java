/*
 * Pages through mail items fetched from a remote service for a chosen query date and the current
 * route values, and opens a detail screen for a tapped item. The first page is fetched in
 * doTimeMethod and shown by doReturnMethod, which builds the adapter. Later pages are fetched
 * inside the load-more click handler and appended to that adapter. Each shown row also has its raw
 * columns copied into rows in the same order, so a list position indexes its full record. Changing
 * the date resets paging and the collected rows before the query dialog is shown again.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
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

public class PhyjActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.phyj_listview)
	ListView mlist;
	
	@ViewInject(id = R.id.loadMoreButton)
	Button lmBtn;
	
	ArrayList<HashMap<String, String>> listItem = null;
	
	RightEditView edit_cxrq = null;
	/**
	 * Holds the query date as year.month.day from the date picker; it is sent as the first field
	 * of each request.
	 */
	private String cxrq_str = null;

	/**
	 * Holds the most recent response, whether from the first query or from load-more. Item clicks
	 * read rows from the copies kept in rows.
	 */
	private PubData rest = null;

	private ArrayList<String[]> rows = new ArrayList<String[]>();

	/**
	 * LINE is the page size sent to the service. PAGE is the next page to request and stays 1
	 * until a first page with rows has been shown.
	 */
	private int LINE = 30;
	private int PAGE = 1;

	ListViewAdapter<HashMap<String, String>> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phyj);
		mTopTitle.setText("平函邮件跟段检查");
		addActivity(this);
		listItem = new ArrayList<HashMap<String,String>>();
		edit_cxrq = (RightEditView) findViewById(R.id.phyj_qsrq);
		edit_cxrq.setDateFormat("yyyy.MM.dd");
		edit_cxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {

			public void date(String year, String month, String day) {
				// 查询日期变更后重新查询
				cxrq_str = edit_cxrq.getYear() + "." +edit_cxrq.getMonth()+ "."+ edit_cxrq.getDay();
				// Resetting PAGE to 1 makes doReturnMethod rebuild the adapter, and clearing rows
				// keeps click positions aligned with the new list.
				PAGE = 1;
				listItem = new ArrayList<HashMap<String,String>>();
				rows.clear();
				mlist.setAdapter(null);

				showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
			}
		});
		
		lmBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Load-more only works once the first page has set PAGE above 1; before that, a
				// click does nothing.
				if(PAGE>1){
					Log.d("翻页提示", "进入翻页。");
					String fgf = "#|";
					String sendstr = cxrq_str + fgf
							+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf
							+ LINE + fgf + PAGE;
					rest = Constant.mUipsysClient.sendData("600023", sendstr);
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("SwlscxActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
					// On an error code or an empty page, PAGE is not advanced, so the next click
					// asks for the same page again.
					if (!ydm.equals("0000")) {
						return;
					 }
					if (rest.GetCollectRow("PHYJ") == 0) {
						return;
					}
					for (int i = 0; i < rest.GetCollectRow("PHYJ"); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("YJHM", rest.GetValue("PHYJ", i, 1)); // 邮件号码
						map.put("KHXM", "客户姓名："+rest.GetValue("PHYJ", i, 3));
						map.put("SJDZ", "收件地址："+rest.GetValue("PHYJ", i, 2));
						keepRow(i);
						adapter.addNewsItem(map);
					}
					adapter.notifyDataSetChanged();
					PAGE++;
				}
				
			}
		});

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// rows grows in step with the adapter items, so the clicked position selects the
				// matching nine-column record.
				String[] row = rows.get(position);
				bundle.putString("V_ROWID", row[0]); // rowid
				bundle.putString("V_YJHM", row[1]); // 邮件号码
				bundle.putString("V_SJRDZ", row[2]); //收件人地址
				bundle.putString("V_SJRXM", row[3]); //收件人姓名
				bundle.putString("V_SJXSJ", row[4]);
				bundle.putString("N_TDD", row[5]);
				bundle.putString("V_JJRDZDW", row[6]);
				bundle.putString("V_DZDWID", row[7]);
				bundle.putString("D_SJRQ", row[8]);
				bundle.putString("C_GJYJJCBZ", "1");  //判断是不是挂起邮件
				intent.setClass(PhyjActivity.this, GjyjActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

		cxrq_str = edit_cxrq.getYear() + "." +edit_cxrq.getMonth()+ "." + edit_cxrq.getDay();
		
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
	}

	protected void doTimeMethod() {
		super.doTimeMethod();
		String fgf = "#|";
		String sendstr = cxrq_str + fgf
				+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
				+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf
				+ LINE + fgf + PAGE;
		rest = Constant.mUipsysClient.sendData("600023", sendstr);
	}

	protected void doReturnMethod() {
		String ydm = rest.GetValue("HV_YDM");
		String fhm = rest.GetValue("V_FHM");
		Log.d("PhyjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
		if (!ydm.equals("0000")) {
			// 返回码非0000：错误提示
			String Err = rest.GetValue("HV_ERR");
			MessageDialog Msg = new MessageDialog(PhyjActivity.this);
			Msg.ShowErrDialog(Err);
			return;
		}
		// Only the first page is handled here, because load-more handles later pages itself. A
		// first response with no rows leaves PAGE at 1 and sets no adapter.
		if(PAGE==1){
			if (rest.GetCollectRow("PHYJ") == 0) {
				return;
			}
			for (int i = 0; i < rest.GetCollectRow("PHYJ"); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("YJHM", rest.GetValue("PHYJ", i, 1)); // 邮件号码
				map.put("KHXM", "客户姓名："+rest.GetValue("PHYJ", i, 3));
				map.put("SJDZ", "收件地址："+rest.GetValue("PHYJ", i, 2));
				listItem.add(map);
				keepRow(i);
			}
			adapter = new ListViewAdapter<HashMap<String, String>>(this, listItem,R.layout.item_dzyhqfcx) {

				@Override
				public void convert(ViewHolder holder, HashMap<String, String> t) {
					view_set(holder, t);
				}
			};
			
			mlist.setAdapter(adapter);
			PAGE++;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void keepRow(int i) {
		// Copies columns 0 to 8 of row i from the current response, because rest is replaced by
		// the next request.
		String[] row = new String[9];
		for (int c = 0; c < row.length; c++) {
			row[c] = rest.GetValue("PHYJ", i, c);
		}
		rows.add(row);
	}

	private void view_set(ViewHolder holder, HashMap<String, String> t) {
		// Shows a 1-based counter. The name and address strings already carry their labels from
		// when the map was built.
		holder.setText(R.id.count, (holder.getPosition() + 1) + "");
		holder.setText(R.id.tv_czsm_c, t.get("KHXM"));
		holder.setText(R.id.tv_czsj, t.get("SJDZ"));
		holder.setText(R.id.tv_czsm, t.get("YJHM"));
	}
}
