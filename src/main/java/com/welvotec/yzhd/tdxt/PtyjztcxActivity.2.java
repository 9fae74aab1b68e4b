/*
 * Looks up a mail item by number and shows its handling history, or, when exactly four characters
 * are entered, offers a pick list of matching full numbers. A search starts from the edit box's
 * right-hand button or from a scan. Either way the listener clears the list, stores the query kind
 * in Mod and calls showDialog. doTimeMethod builds and sends the request that matches Mod and
 * stores the reply in rest. doReturnMethod then reads rest under the same Mod, so Mod and rest
 * must not change between the two steps.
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

/**
 * 信件查询
 */
public class PtyjztcxActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
    @ViewInject(id=R.id.gjgzcx_yjhm)
	RightEditView mYjhm;
    @ViewInject(id=R.id.yjcx_listview)
    ListView mlist;
    @ViewInject(click="ScanClick",id=R.id.yjcx_sm)
    Button mScanButton;
    /**
     * Query kind: 1 means history lookup by full number (service 600034, table LSCX), 2 means
     * lookup by a four-character fragment (service 600030, table MHCX); 0 means no search has been
     * started yet.
     */
    private int Mod=0;
    private PubData rest=null;
    ArrayList<HashMap<String, String>> listItem  = null;
    private SimpleAdapter cxadapter;
	private AlertDialog	dlg;
	ListViewAdapter<HashMap<String, String>> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.layout_ptyjztcx);
    	mTopTitle.setText("邮件查询");
		this.addActivity(this);
		listItem = new ArrayList<HashMap<String, String>>();
		adapter = new ListViewAdapter<HashMap<String, String>>(this, listItem, R.layout.item_yjcg_copy) {
			@Override
			public void convert(ViewHolder holder, final HashMap<String, String> t) {
				view_set(holder, t);
			}
	    };
		this.mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String text) {
				// The old rows are cleared before the input is checked, so an empty input also
				// leaves an empty list behind the error message.
				listItem.clear();
				adapter.notifyDataSetChanged();
				if(mYjhm.getText().toString().equals("")){
					MessageDialog Msg=new MessageDialog(PtyjztcxActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
				}else if(mYjhm.getText().toString().length() == 4){
					Mod=2;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), 
							Constant.mResources.getString(R.string.sys_loginning));
				}else{
					Mod=1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), 
							Constant.mResources.getString(R.string.sys_loginning));
				}
			}
		});
    }
    @Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod==1){
			// Fields are joined with "#|", so for Mod 1 the request is the V_TDJH property, then
			// "#|", then the typed number.
			String fgf="#|";
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf
					+mYjhm.getText().toString();
			rest=Constant.mUipsysClient.sendData("600034",sendstr);
		}else if(Mod==2){
			String fgf="#|";
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");//设置日期格式
    		Date date=new Date();//获取当前日期
			// Five fields in this order: the V_TDJH property, the V_TDDH property, today's date as
			// yyyy.MM.dd, the typed fragment, and a literal "1".
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf
					+Constant.mPubProperty.getTdxt("V_TDDH") + fgf 
					+ dateformat.format(date) + fgf 
					+mYjhm.getText().toString() + fgf 
					+ "1" ;
			rest=Constant.mUipsysClient.sendData("600030",sendstr);
		}
    }

    @Override
	protected void doReturnMethod() {
		if(Mod==1){
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("YjcxActivity","ydm=["+ydm+"]fhm="+fhm);
			Log.d("YjcxActivity","yjhm="+mYjhm.getText());
			// The code "0000" marks success; any other code shows the HV_ERR text instead.
			if(ydm.equals("0000")){
				// LSCX columns as read here: 0 is the handler, 1 the time, 2 the shift, 3 the
				// remark and 4 the note.
				for(int i=0;i<rest.GetCollectRow("LSCX");i++)//循环
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("TIME", rest.GetValue("LSCX",i,1));//时间
					// A remark sent as the literal text "NULL" is shown as the bare label with
					// nothing after it.
					if( rest.GetValue("LSCX",i,3).equals("NULL")){
						map.put("BZMC","投递备注名称：");//投递备注
					}else{
					    map.put("BZMC","投递备注名称："+rest.GetValue("LSCX",i,3));//投递备注
					}
					map.put("CLR","处理人："+rest.GetValue("LSCX",i,0));//处理人
					map.put("CLBC","处理班次："+rest.GetValue("LSCX",i,2));//处理班次
					map.put("CLSM","处理说明："+rest.GetValue("LSCX",i,4));//处理说明
					this.listItem.add(map);
					// The adapter is attached again on each row, so the list is bound only when at
					// least one row comes back.
					mlist.setAdapter(this.adapter);
				}
				this.adapter.notifyDataSetChanged();
			}else{
				String Err=rest.GetValue("HV_ERR");
				 MessageDialog Msg=new MessageDialog(this);
				 Msg.ShowErrDialog(Err);
			}
		}else if(Mod==2){
			View DialogView=LayoutInflater.from(this).inflate(R.layout.layout_dialog_yjmhcx, null);
			ListView listview=(ListView)DialogView.findViewById(R.id.yjmhcx_listView);
			List<HashMap<String,String>> cxdata=new ArrayList<HashMap<String,String>>();
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("YjfkActivity","ydm=["+ydm+"]fhm="+fhm);
			if(ydm.equals("0000")){
				int i;
				for(i=0;i<rest.GetCollectRow("MHCX");i++){
					HashMap<String,String> cxitem=new HashMap<String,String>();
					// Each entry is numbered from 1 for display, for example "1. " followed by the
					// number, while a tap reads the raw number back from MHCX by position.
					cxitem.put("yjhm", String.valueOf(i+1)+". "+rest.GetValue("MHCX",i,0));
					cxdata.add(cxitem);
				}
				cxadapter=new SimpleAdapter(this, cxdata, R.layout.layout_yjmhcxlistitem,
						new String[]{"yjhm"}, new int[]{R.id.yjmhcx_listitem_yjhm});
				listview.setAdapter(cxadapter);
				//下面的代码是动态计算对话框高度
				ListAdapter listAdapter=listview.getAdapter();
				if(listAdapter==null){
					return;
				}
				int totalHeight=0;
				// Every row is measured unconstrained and the heights are added, so the list shows
				// all matches without scrolling, for example 3 rows of 40 px with a 2 px divider
				// give 120 + 2 × 2 = 124.
				for(i=0;i<listAdapter.getCount();i++){
					View listItem=listAdapter.getView(i, null, listview);
					listItem.measure(0, 0);
					totalHeight+=listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params=listview.getLayoutParams();
				params.height=totalHeight+(listview.getDividerHeight()*(listAdapter.getCount()-1));
				((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);
				listview.setLayoutParams(params);
				//以上的代码是动态计算对话框高度
				dlg=new AlertDialog.Builder(this).setTitle("邮件号码查询").setView(DialogView).create();
				dlg.show();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// The chosen full number is put into the edit box but not searched; a
						// later click or scan runs the Mod 1 lookup.
						mYjhm.setText(rest.GetValue("MHCX",arg2,0));
						dlg.dismiss();
					}
				});
			}else{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
	}

    public void ScanClick(View view) 
	{
    	super.getSoftScan();
	}
	@Override
	protected boolean callbackScan(String code)
	{
		super.callbackScan(code);
		boolean  handled = false;
		// Codes starting with "JK" or "XT" and longer than six characters are not taken as mail
		// numbers and go unhandled, so "XT1234", being six long, is still searched.
		if((code.startsWith("JK") || code.startsWith("XT")) && code.length()>6){
			//若扫描的不是条码，则不处理
			handled = false;
		}else{
			Log.d("KKK","code=["+code+"]");
			String text = code;
			if(text.length() > 0){
				listItem.clear();
				adapter.notifyDataSetChanged();
				mYjhm.setText(text);
				// A scan always runs a full-number history lookup, even for a four-character code.
				Mod=1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), 
					Constant.mResources.getString(R.string.sys_loginning));
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back sets result code 0 and finishes, and the key is still passed on to the base
			// class.
			setResult(0,getIntent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void view_set(ViewHolder holder, HashMap<String, String> t)
	{
		// The first column shows the row's position counted from 1.
		holder.setText(R.id.count, (holder.getPosition() + 1) + "");
		holder.setText(R.id.tv_yjhm, t.get("TIME"));
		holder.setText(R.id.tv_cpmc, t.get("BZMC"));
		holder.setText(R.id.tv_jdxs, t.get("CLR"));
		holder.setText(R.id.tv_sjry, t.get("CLBC"));
		holder.setText(R.id.tv_zzf, t.get("CLSM"));

	}
}
