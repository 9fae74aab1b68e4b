/*
 * Query screen titled 通达查询: product names and codes are read from the local database into one
 * spinner, and picking a product rebuilds the second spinner's options and codes. The query button
 * shows a progress message. doTimeMethod sends transaction 610414 built from the current product
 * and sub-type codes and keeps the reply in pd. doReturnMethod turns the reply rows into
 * KbwdTdcxBean objects in list. The list instance is shared with MyAdapter, which draws each bean
 * as a numbered row.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdTdcxBean;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MessageDialog.ShowDialogCallback;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class KbwdTdcxActivity extends BaseActivity 
{
	
	@ViewInject(id = R.id.head_title_textview)
	TextView 	tv_title;
	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button 		btn_left;
	@ViewInject(id = R.id.lv_tdcx)  
	ListView 		lv;
	@ViewInject(click = "btClicknCX", id = R.id.btn_tdcx) 
	Button 		btn_cx;
	@ViewInject(id = R.id.spinner_bzdm)
	Spinner mSpnBzxx;
	@ViewInject(id = R.id.spinner_cpdm)
	Spinner mSpnYwcp;
	
	private final int YWCPDMCX = 1;//业务产品代码查询状态
	private final int BZCX = 2;//币种查询状态;
	private String    strYwcpdm = "";//业务产品代码;
	private String    strBzdm   = "";//币种代码;

	/**
	 * Reply of the last query. It is null until doTimeMethod has assigned it, which doReturnMethod
	 * checks.
	 */
	private PubData pd;
	private Context context = null;
	/**
	 * Names and codes of the current second-spinner options, index-aligned. Both are replaced
	 * whenever a product is chosen.
	 */
	protected String[] mBzxxName;
	protected String[] mBzxxCode;
	/**
	 * Product rows from the local database. getLsYwcpxx copies them into the two parallel arrays
	 * below.
	 */
	private List<LsYwcpbDb> mYwcpList = null;
	
	private String[] mYwcpmc = null;
	private String[] mYwcpdm = null;
	
	/**
	 * Rows shown by the list view. The same instance is handed to MyAdapter, so it is cleared and
	 * refilled rather than replaced.
	 */
	private List<KbwdTdcxBean> list;
	private MyAdapter adapter;
	private MessageDialog msg;
	/**
	 * Code of the selected product row. It is null until the first selection event and is sent as
	 * the first request field.
	 */
	protected String mLsYwcpdm = null;//业务产品代码;
	/**
	 * Code of the selected second-spinner option, sent as the second request field. An empty
	 * string means no sub-type.
	 */
	private String mBzdm;//币种代码;
	private String mBzmc;//币种名称;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdcx);
		init();//初始化方法;
	}

	@SuppressLint("NewApi") private void init()
	{
		tv_title.setText("通达查询");
		// setBackground needs API level 16, which the NewApi suppression on this method covers.
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		context = this;
		msg = new MessageDialog(context);		
		// 从数据库中取出业务产品代码;
 		mYwcpList = LsYwcpbDb.selectYjzlxx();
 		
 		// Without product rows the screen cannot query, so an error dialog is shown instead and
 		// its callback finishes the activity.
 		if(mYwcpList!=null && mYwcpList.size()!=0)
 		{
     		// Fill mYwcpmc and mYwcpdm first: the spinner shows the names, and the listener below
     		// maps the selected position back to the code at the same index.
     		getLsYwcpxx();
     		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
     				this, android.R.layout.simple_spinner_item, mYwcpmc);
     		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     		this.mSpnYwcp.setAdapter(adapter);
     		this.mSpnYwcp.setOnItemSelectedListener(new OnItemSelectedListener() 
     		{
     			//选中了Spinner中的一个;
     			public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3)
     			{
     				arg0.setVisibility(View.VISIBLE);
     				// Each product code sets up its own second-spinner options. A code not matched
     				// below leaves the previous options, mBzxxCode and mBzdm unchanged.
     				mLsYwcpdm = mYwcpdm[arg2];
     				if(mLsYwcpdm.equals("400"))
     				{
	    					// Code 400 offers two options with codes W and P. mBzmc and mBzdm are
	    					// set only when the second spinner reports a selection.
	    					mBzxxName = new String[]{"文","物"};
	    					mBzxxCode = new String[]{"W","P"};
	    					
	    					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
	    							KbwdTdcxActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
	    					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    					mSpnBzxx.setAdapter(adapter);
	    					mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() 
	    					{
	    			    		//选中了Spinner中的一个;
	    			    		public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3)
	    			    		{
	    			    			arg0.setVisibility(View.VISIBLE);
	    			    			mBzmc = mBzxxName[arg2];
	    			    			mBzdm = mBzxxCode[arg2];
	    			    		}
	    			    		@Override
	    			    		public void onNothingSelected(AdapterView<?> arg0) 
	    			    		{
	    			    		}
	    			        });
     				}else if(mLsYwcpdm.equals("100"))
     				{
     					// Code 100 has a single option with an empty code, so mBzdm stays empty.
     					mBzxxName = new String[]{"无"};
     					mBzmc = "";
     					mBzdm = "";
     					mBzxxCode = new String[]{""};
     					
     					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
     							KbwdTdcxActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
     			    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     			    	mSpnBzxx.setAdapter(adapter);
     			    	mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() 
     			    	{
     			    		//选中了Spinner中的一个;
     			    		public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
     			    		{
     			    			arg0.setVisibility(View.VISIBLE);
     			    			mBzdm = mBzxxCode[arg2];
     			    		}
     			    		@Override
     			    		public void onNothingSelected(AdapterView<?> arg0)
     			    		{
     			    		}
     			        });
     		    		}
     				else if(mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310"))
     				{
     					// Codes 300 and 310: index 0 is a placeholder that clears both values. For
     					// example, picking index 2 sets mBzmc to 军营 and mBzdm to JY.
     					mBzmc = "";
     					mBzdm = "";
     					mBzxxName = new String[]{"无","校园","军营"};
     					mBzxxCode = new String[]{"","XY","JY"};
     					
     					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
     							KbwdTdcxActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
     			    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     			    	mSpnBzxx.setAdapter(adapter);
     			    	mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() 
     			    	{
     			    		//选中了Spinner中的一个;
     			    		public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
     			    		{
     			    			arg0.setVisibility(View.VISIBLE);
     			    			if(arg2 == 0)
     			    			{
     			    				mBzmc = "";
     			    				mBzdm = "";
     			    			}else
     			    			{
     			    				mBzmc = mBzxxName[arg2];
     			    				mBzdm = mBzxxCode[arg2];
     			    			}
     			    		}
     			    		@Override
     			    		public void onNothingSelected(AdapterView<?> arg0)
     			    		{
     			    		}
     			        });
     				}else if(mLsYwcpdm.equals("200"))
     				{
     					// Code 200 follows the same scheme with one real option, so index 1 yields
     					// GK.
     					mBzmc = "";
     					mBzdm = "";
     					mBzxxName = new String[]{"无","高考"};
     					mBzxxCode = new String[]{"","GK"};
     					
     					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
     							KbwdTdcxActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
     			    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     			    	mSpnBzxx.setAdapter(adapter);
     			    	mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() 
     			    	{
     			    		//选中了Spinner中的一个;
     			    		public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
     			    		{
     			    			arg0.setVisibility(View.VISIBLE);
     			    			if(arg2 == 0)
     			    			{
     			    				mBzmc = "";
     			    				mBzdm = "";
     			    			}else
     			    			{
     			    				mBzmc = mBzxxName[arg2];
     			    				mBzdm = mBzxxCode[arg2];
     			    			}
     			    		}
     			    		@Override
     			    		public void onNothingSelected(AdapterView<?> arg0)
     			    		{
     			    		}
     			        });
     				}

     			}
     			//没有选中Spinner中的某个项目;
     			public void onNothingSelected(AdapterView<?> arg0) 
     			{
     			}
     	    });
 		}else 
 		{
 			new MessageDialog(this).ShowErrDialog("没有获取到业务产品信息",
					new ShowDialogCallback() {

						@Override
						public void showDialog(Dialog dialog) {
							finish();
						}
					});
		}
		 // Created after the spinner setup, even when the product lookup failed, so doReturnMethod
		 // has a list to clear.
		 list = new ArrayList<KbwdTdcxBean>();
	}
	private void getLsYwcpxx()
	{
		// Arrays are sized to the row count so that index i in both matches row i of mYwcpList and
		// position i in the product spinner.
		if(mYwcpList!=null)
		{
			this.mYwcpmc = new String[mYwcpList.size()];
			this.mYwcpdm = new String[mYwcpList.size()];
			for(int i=0;i<mYwcpList.size();i++)
			{
				mYwcpmc[i] = mYwcpList.get(i).getYwcpmc();
				mYwcpdm[i] = mYwcpList.get(i).getYwcpdm();
			}
		}
		
	}
	
	public void btClicknCX(View v)
	{
		// Only shows a progress message. The request itself is built in doTimeMethod and its reply
		// read in doReturnMethod.
		this.showDialog("","正在读取通达信息。。。");
	}
	
	@Override
	protected void doReturnMethod() {
		// Old rows are dropped first, so a failed query leaves the list empty behind the error
		// dialog.
		list.clear();
		// A reply counts as success only when pd exists and HV_YDM equals 0000. Any other code, or
		// no reply, shows the error message.
		if(pd!= null && pd.GetValue("HV_YDM").equals("0000"))
		{
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				// For products 100 and 200, a row is kept only when the fourth character of column
				// 1 is 0 or 1. For example, 2001 is kept and 2005 is skipped.
				if(mLsYwcpdm.equals("100")||mLsYwcpdm.equals("200"))
				{
					
					String dm = pd.GetValue("COLL", i, 1).substring(3, 4);
					
					//只保留第四位为0或1的记录;
					if(dm.equals("0")||dm.equals("1"))
					{
						
					}else {
						continue;
					}
				}
				// Columns 0 to 14 of each reply row map one-to-one, in this order, onto the bean
				// fields.
				KbwdTdcxBean bean = new KbwdTdcxBean();
				bean.setId(pd.GetValue("COLL", i, 0));
				bean.setYwcpdm(pd.GetValue("COLL", i, 1));
				bean.setSfdm(pd.GetValue("COLL", i, 2));
				bean.setBzdm(pd.GetValue("COLL", i, 3));
				bean.setJdqybz(pd.GetValue("COLL", i, 4));
				bean.setDmdm(pd.GetValue("COLL", i, 5));
				bean.setYwcpmc(pd.GetValue("COLL", i, 6));
				bean.setBzmc(pd.GetValue("COLL", i, 7));
				bean.setDmcs(pd.GetValue("COLL", i, 8));
				bean.setZlxz(pd.GetValue("COLL", i, 9));
				bean.setZdbjje(pd.GetValue("COLL", i, 10));
				bean.setTdbzxx(pd.GetValue("COLL", i, 11));
				bean.setWhjgid(pd.GetValue("COLL", i, 12));
				bean.setWhygid(pd.GetValue("COLL", i, 13));
				bean.setWhrq(pd.GetValue("COLL", i, 14));
				list.add(bean);
			}
		}else {
			msg.ShowErrDialog("未查询到通达信息");
		}
		// The adapter is made on the first reply and reused afterwards. Because it holds this same
		// list, notifyDataSetChanged is enough to show the new contents.
		if (adapter == null) {
			adapter = new MyAdapter(context, list);
			lv.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	/**
	 * 发送通达查询请求
	 */
	protected void doTimeMethod() 
	{
		// Fields are joined with #| and each is followed by it, including the last. For example,
		// product 100 with an empty sub-type starts 100#|#| and ends with 0#|. The four middle
		// fields come from Constant.mPubProperty.
		pd = Constant.mUipsysClient.sendData(
				"610414",
				mLsYwcpdm + "#|" + mBzdm + "#|"
						+ Constant.mPubProperty.getYyxt("V_GJJID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_SJID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_DSJID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_XSJID") + "#|"
						+ 0 + "#|");
	}
	
	public void btnClickBack(View view)
	{
		this.finish();
	}
	
	/**
	 * Adapter over the activity's list. It keeps the reference rather than a copy, so changes show
	 * after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter
	{
		private Context context = null;
		private List<KbwdTdcxBean> mList;
		
		public MyAdapter(Context context,List<KbwdTdcxBean> list)
		{
			this.context = context;
			mList = list;
		}
		@Override
		public int getCount() 
		{
			// A null list is shown as empty.
			return mList==null? 0:mList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh = null;
			// Row views are inflated once and their TextViews cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if(convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_kbwdtdcx, null);
				vh = new ViewHolder();
				vh.tv_count = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_count);
				vh.tv_bzmc = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_bzmc);
				vh.tv_cpdm = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_cpdm);
				vh.tv_cpmc = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_cpmc);
				vh.tv_zdbjje = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_zdbjje);
				vh.tv_zlxz = (TextView)convertView.findViewById(R.id.tv_item_kbwdtdcx_zlxz);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			KbwdTdcxBean bean = (KbwdTdcxBean)getItem(position);
			// The first column is a 1-based row number: position 0 shows 1.
			vh.tv_count.setText(""+(position+1));
			vh.tv_bzmc.setText(bean.getBzmc());
			vh.tv_cpdm.setText(bean.getYwcpdm());
			vh.tv_cpmc.setText(bean.getYwcpmc());
			vh.tv_zdbjje.setText(bean.getZdbjje());
			vh.tv_zlxz.setText(bean.getZlxz());
			return convertView;
		}
		class ViewHolder
		{
			TextView tv_count;
			TextView tv_bzmc;
			TextView tv_cpdm;
			TextView tv_cpmc;
			TextView tv_zdbjje;
			TextView tv_zlxz;
		}
	}
}
