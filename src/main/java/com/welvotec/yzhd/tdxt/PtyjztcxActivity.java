/*
 * Looks up the handling history of a mail number entered by hand or by scan. A full number sets
 * Mod to 1 and asks service 600034 for its history rows. Exactly four typed characters set Mod to
 * 2 and ask service 600030 for matching numbers; picking one copies it back into the input. Mod is
 * set just before showDialog. It tells doTimeMethod which request to send and doReturnMethod how
 * to read the shared rest reply. doReturnMethod reads rest, so it needs a doTimeMethod call for
 * the same Mod before it.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtyjztcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.yjcx_listview)
	ListView       mlist;
	@ViewInject(id = R.id.gjgzcx_yjhm)
	RightEditView mYjhm;
	@ViewInject(id = R.id.yjcx_sm,click = "ScanClick")
	Button mScanButton;
	/**
	 * 0 until the first query starts. 1 means a full-number history query and 2 a four-character
	 * match search. With 0, doTimeMethod and doReturnMethod do nothing.
	 */
	private int Mod =0;
	/**
	 * Reply from the last sendData call. doTimeMethod writes it; doReturnMethod and the match-list
	 * click listener read it.
	 */
	private PubData rest  = null;
	private SimpleAdapter cxadapter;
	private AlertDialog dlg;
	ListViewAdapter<HashMap<String,String>> adapter;
	ArrayList<HashMap<String,String>> listItem = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptyjztcx);
		mTopTitle.setText("邮件查询");
		addActivity(this);
		listItem = new ArrayList<HashMap<String,String>>();
		// The adapter wraps listItem, so changing that list and calling notifyDataSetChanged
		// redraws the rows, and view_set fills each row.
		adapter = new ListViewAdapter<HashMap<String,String>>(this, listItem, R.layout.item_yjcg_copy) {
			@Override
			public void convert(ViewHolder holder, HashMap<String, String> t) {
				view_set(holder,t);
			}
		};
		mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {

			@Override
			public void click(String text) {
				// Old results are cleared before the empty check, so an empty entry also leaves
				// the list empty.
				listItem.clear();
				adapter.notifyDataSetChanged();
				if(mYjhm.getText().toString().equals("")){
					MessageDialog Msg = new MessageDialog(PtyjztcxActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				// Length alone picks the mode: "1234" gives Mod 2, and any other non-empty length,
				// such as 13 characters, gives Mod 1.
				if(mYjhm.getText().toString().length()==4)
				{
					Mod=2;
					showDialog(
							Constant.mResources
							.getString(R.string.sys_process_title),
							Constant.mResources
							.getString(R.string.sys_loginning)
							);
				}else{
					Mod=1;
					showDialog(
							Constant.mResources
							.getString(R.string.sys_process_title),
							Constant.mResources
							.getString(R.string.sys_loginning)
							);}
			}
		});
	}
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod==1){
			String fgf="#|";
			// The two fields are joined by "#|", so V_TDJH "A" and number "B" give "A#|B".
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+mYjhm.getText().toString();
			rest = Constant.mUipsysClient.sendData("600034", sendstr);
		}else if(Mod==2)
		{
			String fgf="#|";
			SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			// Five "#|"-separated fields: V_TDJH, V_TDDH, today's date as yyyy.MM.dd, the four
			// typed characters and the literal "1".
			String sendstr =Constant.mPubProperty.getTdxt("V_TDJH")+fgf+Constant.mPubProperty.getTdxt("V_TDDH")+fgf+dateformat1.format(date)+fgf+mYjhm.getText().toString()+fgf+"1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);
		}
		
	}
	@Override
	protected void doReturnMethod() {
		if(Mod==1){
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjcxActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			Log.d("YjcxActivity", "yjhm=" + mYjhm.getText());
			// 处理
			if (ydm.equals("0000")) {
				for(int i=0;i<rest.GetCollectRow("LSCX");i++)
				{
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("TIME", rest.GetValue("LSCX", i, 1));
					// A column-3 value of the text "NULL" leaves the remark label with nothing
					// after it.
					if(rest.GetValue("LSCX", i, 3).equals("NULL"))
					{
						map.put("BZMC", "投递备注名称：");
					}else{map.put("BZMC", "投递备注名称："+rest.GetValue("LSCX", i, 3));}
					map.put("CLR","处理人："+rest.GetValue("LSCX", i, 0));
					map.put("CLBC", "处理班次："+rest.GetValue("LSCX", i, 2));
					map.put("CLSM", "处理说明："+rest.GetValue("LSCX", i, 4));
					listItem.add(map);
					mlist.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
	  }else if(Mod==2){
		    LayoutInflater factory = LayoutInflater.from( this);
		    final View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx,null);
		    ListView listview = (ListView)DialogView.findViewById(R.id.yjmhcx_listView);
			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();
		    String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			
			Log.d("YjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			// 处理
			if (ydm.equals("0000")) {		    
				for(int i=0; i < rest.GetCollectRow("MHCX"); i++)
				{
					HashMap<String, String> cxitem = new HashMap<String, String>();
					// Rows are numbered from one, so row 0 shows "1. " plus the number. The click
					// listener reads the bare number from rest, so the prefix never reaches mYjhm.
					cxitem.put("yjhm", (i+1) + ". " + rest.GetValue("MHCX", i, 0));
					cxdata.add(cxitem);
				}
					cxadapter = new SimpleAdapter(this,
							cxdata,
							R.layout.layout_yjmhcxlistitem,
							new String[] { "yjhm" }, 
							new int[] { R.id.yjmhcx_listitem_yjhm} );
				listview.setAdapter(cxadapter);
				ListAdapter listAdapter = listview.getAdapter();   
		        if (listAdapter == null) {   
		            return;   
		        }   
		           
		        // 按所有子项的高度之和设置listView的高度
		        int totalHeight = 0;   
		        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目   
		            View listItem = listAdapter.getView(i, null, listview);
		            listItem.measure(0, 0); // 计算子项View 的宽高   
		                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
		        }   
		         
		        ViewGroup.LayoutParams params = listview.getLayoutParams();   
		        // Height is the row heights plus one divider between each pair: three 40-pixel
		        // rows with 1-pixel dividers give 120 + 2 = 122.
		        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));   
		        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		        listview.setLayoutParams(params);
		        dlg=new AlertDialog.Builder(this).setTitle("邮件号码查询").setView(DialogView).create();
		        
		        dlg.show();
		        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// position matches the MHCX row index because cxdata was built from
							// those rows in order.
							mYjhm.setText(rest.GetValue("MHCX", position, 0));
							dlg.dismiss();
					   }
		        });
		        
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			}			
		} 
	}
	public void ScanClick(View  mv) {
		getSoftScan();
	}
	@Override
	protected boolean callbackScan(String code)
	{
		super.callbackScan(code);
		// Codes starting with "JK" or "XT" and longer than six characters are refused before any
		// query: "JK12345" returns false, while "XT123" goes on.
		if((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)
		{	
			return false;
		}
			Log.d("KKK", "code=[" + code + "]");
			String value = code;
			//处理
			if(value.length() > 0)
			{
				listItem.clear();
				adapter.notifyDataSetChanged();
				mYjhm.setText(value);
				// A scanned code always runs the full-number query, even when it is four
				// characters long.
				Mod=1;
				showDialog(
						Constant.mResources
								.getString(R.string.sys_process_title),
						Constant.mResources
								.getString(R.string.sys_loginning)
								);
			}
			else{
				return false;}
			return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets RESULT_CANCELED with the starting intent and finishes, then still passes
			// the key to the base handler.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void view_set(final ViewHolder holder, HashMap<String, String> t) {
		// The row number shown is the adapter position plus one.
		holder.setText(R.id.count, holder.getPosition() + 1 + "");// 序号
		holder.setText(R.id.tv_yjhm, t.get("TIME"));// 时间
		holder.setText(R.id.tv_cpmc, t.get("BZMC"));//备注名称
		holder.setText(R.id.tv_jdxs, t.get("CLR"));// 处理人
		holder.setText(R.id.tv_sjry, t.get("CLBC"));  //处理班次
		holder.setText(R.id.tv_zzf,t.get("CLSM"));//处理说明
	}
}
