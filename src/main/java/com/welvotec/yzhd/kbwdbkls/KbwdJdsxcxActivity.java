/*
 * Looks up delivery time limits by product and category. init loads the product list from
 * LsYwcpbDb into the first spinner. Choosing a product rebuilds the second spinner with the
 * category options for that product code, and the listeners keep the product code in mLsYwcpdm and
 * the category code in mBzdm. The query button only shows a progress dialog. doTimeMethod joins
 * the two codes with values from Constant.mPubProperty into a request and stores the reply in pd;
 * doReturnMethod must run after it to turn the reply rows into beans in list, which MyAdapter
 * shows in lv.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdJdsxcxBean;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄达时限查询
 */
public class KbwdJdsxcxActivity extends BaseActivity{

	@ViewInject(id=R.id.head_title_textview)
	TextView tv_title;
	
	@ViewInject(click="btnClickBack",id=R.id.head_left_btn)
	Button btn_left;
	
	@ViewInject(click="btClicknCX", id=R.id.btn_jdsxcx)
	Button btn_cx;
	
	@ViewInject(id=R.id.spinner_cpdm)
	Spinner mSpnYwcp;
	@ViewInject(id=R.id.spinner_bzdm)
	Spinner mSpnBzxx;
	@ViewInject(id=R.id.lv_jdsxcx)
	ListView lv;
	
	private final int YWCPDMCX=0X1;							// 业务产品代码查询
	private final int BZCX=0X2;								// 币种查询
	
	/**
	 * Result rows for the list view, created in init and handed to MyAdapter by reference, so
	 * doReturnMethod refills this same object instead of replacing it.
	 */
	private List<KbwdJdsxcxBean> list;
	private Context context;
	/**
	 * Reply from the last request: written by doTimeMethod, read by doReturnMethod, and null until
	 * the first query.
	 */
	private PubData pd;
	private MyAdapter adapter;
	private MessageDialog msg;
	
	private List<LsYwcpbDb> mYwcpList = null;
	/**
	 * mYwcpmc and mYwcpdm are parallel arrays built from mYwcpList: index i holds the name and the
	 * code of the same product, so a position in mSpnYwcp maps straight to its code.
	 */
	private String[] mYwcpmc = null;
	private String[] mYwcpdm = null;
	/**
	 * Product code of the current selection in mSpnYwcp; it stays null until the spinner reports a
	 * first selection.
	 */
	protected String mLsYwcpdm = null;
	private String mBzmc;
	/**
	 * Category code sent in the request; the option lists for codes 100, 200, 300 and 310 use an
	 * empty string to mean no category.
	 */
	private String mBzdm;
	protected String[] mBzxxName;
	protected String[] mBzxxCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdjdsxcx);
		init();
	}
	
	@SuppressLint("NewApi")
	private void init(){
		tv_title.setText("寄达时限查询");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		context = this;
		msg = new MessageDialog(context);
		
		// A null or empty product list skips building the spinners and ends the screen through the
		// error dialog below.
		mYwcpList = LsYwcpbDb.selectYjzlxx();
		if(mYwcpList!=null && 0!=mYwcpList.size()){
			getLsYwcpxx();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, mYwcpmc);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnYwcp.setAdapter(adapter);
			mSpnYwcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// position can index mYwcpdm because the spinner adapter was built from the
					// parallel mYwcpmc array.
					mLsYwcpdm = mYwcpdm[position];
					// Each product code gets its own category list, and the name and code arrays
					// stay parallel so that one spinner position picks both. Code 400 has no empty
					// option, so its listener always copies W or P into mBzdm.
					if (mLsYwcpdm.equals("400")) {
						mBzxxName = new String[]{"文","物"};
						mBzxxCode = new String[]{"W","P"};
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(KbwdJdsxcxActivity.this,android.R.layout.simple_spinner_item, mBzxxName);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpnBzxx.setAdapter(adapter2);
						mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								parent.setVisibility(View.VISIBLE);
								mBzmc = mBzxxName[position];
								mBzdm = mBzxxCode[position];
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					} else if(mLsYwcpdm.equals("100")){
						// Code 100 offers a single entry whose code is empty, so the request
						// carries an empty category field.
						mBzxxName = new String[]{ "无"};
						mBzmc = "";
						mBzdm = "";
						mBzxxCode = new String[]{""};
						ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(KbwdJdsxcxActivity.this,android.R.layout.simple_spinner_item, mBzxxName);
						adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpnBzxx.setAdapter(adapter3);
						mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								parent.setVisibility(View.VISIBLE);
								mBzdm = mBzxxCode[position];
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					} else if(mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310")){
						// Codes 300 and 310 share one list. Position 0 means no category and
						// clears both fields; other positions copy the name and code, so position
						// 2 gives mBzdm the value JY.
						mBzmc = "";
						mBzdm = "";
						mBzxxName = new String[]{"无","校园","军营"};
						mBzxxCode = new String[]{"","XY","JY"};
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(KbwdJdsxcxActivity.this,android.R.layout.simple_spinner_item, mBzxxName);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpnBzxx.setAdapter(adapter2);
						mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								parent.setVisibility(View.VISIBLE);
								if(position == 0){
									mBzmc = "";
									mBzdm = "";
								}else{
									mBzmc = mBzxxName[position];
									mBzdm = mBzxxCode[position];
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					}else if(mLsYwcpdm.equals("200")){
						mBzmc = "";
						mBzdm = "";
						mBzxxName = new String[]{"无","高考"};
						mBzxxCode = new String[]{"","GK"};
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(KbwdJdsxcxActivity.this,android.R.layout.simple_spinner_item, mBzxxName);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mSpnBzxx.setAdapter(adapter2);
						mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								parent.setVisibility(View.VISIBLE);
								if(position == 0){
									mBzmc = "";
									mBzdm = "";
								}else{
									mBzmc = mBzxxName[position];
									mBzdm = mBzxxCode[position];
								}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}else{
			// The callback finishes the activity, so the screen cannot be used without product
			// data.
			new MessageDialog(this).ShowErrDialog("没有获取到业务产品信息", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog) {
					KbwdJdsxcxActivity.this.finish();
				}
			});
		}
		// Created on the error path as well, so that doReturnMethod can call clear on it.
		list = new ArrayList<KbwdJdsxcxBean>();
	}
	
	/**
	 * Copies names and codes out of mYwcpList into two arrays of the same size. init calls it only
	 * after checking that the list is non-empty.
	 */
	private void getLsYwcpxx() {
		if(mYwcpList!=null){
			mYwcpmc = new String[mYwcpList.size()];
			mYwcpdm = new String[mYwcpList.size()];
			for (int i = 0; i < mYwcpList.size(); i++) {
				mYwcpmc[i] = mYwcpList.get(i).getYwcpmc();
				mYwcpdm[i] = mYwcpList.get(i).getYwcpdm();
			}
		}
	}
	
	/*
	 * 查询
	 */
	public void btClicknCX(View v){
		// The request itself is built in doTimeMethod; this call only supplies the progress
		// message.
		showDialog("","正在读取通达信息。。。");
	}
	
	@Override
	protected void doReturnMethod() {
		// Old rows are dropped first, so a failed query shows an empty list instead of the
		// previous result.
		list.clear();
		// A reply counts as success only when pd exists and HV_YDM equals 0000; anything else
		// shows the error dialog.
		if(pd!=null && pd.GetValue("HV_YDM").equals("0000")) {
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				// For products other than 100 and 200, every COLL row is kept. For 100 and 200, a
				// row is kept only when the fourth character of column 1 is 0 or 1; for example, a
				// column-1 value of ABC1D is kept and ABC2D is dropped.
				if(!mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("200")){
					KbwdJdsxcxBean bean = new KbwdJdsxcxBean();
					// Columns 0 to 16 of each COLL row map to the bean fields in this order;
					// MyAdapter displays only ywcpmc, ywcpdm, bzmc and jdsx.
					bean.setId(pd.GetValue("COLL",i,0));
					bean.setYwcpdm(pd.GetValue("COLL",i,1));
					bean.setSfdm(pd.GetValue("COLL",i,2));
					bean.setBzdm(pd.GetValue("COLL",i,3));
					bean.setJdqybz(pd.GetValue("COLL",i,4));
					bean.setDmdm(pd.GetValue("COLL",i,5));
					bean.setYwcpmc(pd.GetValue("COLL",i,6));
					bean.setBzmc(pd.GetValue("COLL",i,7));
					bean.setDmcs(pd.GetValue("COLL",i,8));
					bean.setJdsx(pd.GetValue("COLL",i,9));
					bean.setWhjgid(pd.GetValue("COLL",i,10));
					bean.setWhygid(pd.GetValue("COLL",i,11));
					bean.setWhrq(pd.GetValue("COLL",i,12));
					bean.setGxrq(pd.GetValue("COLL",i,13));
					bean.setJgid(pd.GetValue("COLL",i,14));
					bean.setJgbh(pd.GetValue("COLL",i,15));
					bean.setJgmc(pd.GetValue("COLL",i,16));
					list.add(bean);
				}else{
					// 取产品代码第4位，只保留 0 和 1
					String sfdm = pd.GetValue("COLL",i,1).substring(3, 4);
					if(sfdm.equals("0") || sfdm.equals("1") ){
						KbwdJdsxcxBean bean = new KbwdJdsxcxBean();
						bean.setId(pd.GetValue("COLL",i,0));
						bean.setYwcpdm(pd.GetValue("COLL",i,1));
						bean.setSfdm(pd.GetValue("COLL",i,2));
						bean.setBzdm(pd.GetValue("COLL",i,3));
						bean.setJdqybz(pd.GetValue("COLL",i,4));
						bean.setDmdm(pd.GetValue("COLL",i,5));
						bean.setYwcpmc(pd.GetValue("COLL",i,6));
						bean.setBzmc(pd.GetValue("COLL",i,7));
						bean.setDmcs(pd.GetValue("COLL",i,8));
						bean.setJdsx(pd.GetValue("COLL",i,9));
						bean.setWhjgid(pd.GetValue("COLL",i,10));
						bean.setWhygid(pd.GetValue("COLL",i,11));
						bean.setWhrq(pd.GetValue("COLL",i,12));
						bean.setGxrq(pd.GetValue("COLL",i,13));
						bean.setJgid(pd.GetValue("COLL",i,14));
						bean.setJgbh(pd.GetValue("COLL",i,15));
						bean.setJgmc(pd.GetValue("COLL",i,16));
						list.add(bean);
					}
				}
			}
		} else {
			msg.ShowErrDialog("未查询到通达信息");
		}
		// The adapter is created on the first result and bound to list; later calls only notify
		// it, because list is still the same object.
		if(adapter==null){
			adapter = new MyAdapter(context, list);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void doTimeMethod() {
		// Builds the 610415 request as fields that are each followed by #|: the product code, the
		// category code, four values from mPubProperty, and a literal 0. For product 300 with
		// category XY, the request starts 300#|XY#| and ends 0#|; with no category the second
		// field is empty, giving 300#|#|.
		pd = Constant.mUipsysClient.sendData("610415", mLsYwcpdm+"#|"+mBzdm+"#|"+Constant.mPubProperty.getYyxt("V_GJJID")+"#|"+Constant.mPubProperty.getYyxt("V_SJID")+"#|"+Constant.mPubProperty.getYyxt("V_DSJID")+"#|"+Constant.mPubProperty.getYyxt("V_XSJID")+"#|"+"0"+"#|");
	}
	
	public void btnClickBack(View v){
		finish();
	}
	
	/**
	 * Shows the rows of the list it was given. It holds the activity's own list object, so changes
	 * made there appear after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter{
		private Context context = null;
		private List<KbwdJdsxcxBean> mList ;
		
		public MyAdapter(Context context,List<KbwdJdsxcxBean> mList){
			this.context = context;
			this.mList = mList;
		}
		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(null==convertView){
				// A row view is inflated only when there is none to reuse; its TextViews are
				// looked up once and kept in a ViewHolder on the view's tag.
				convertView = View.inflate(context, R.layout.item_kbwd_jdsxcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_jdsxcx_count);
				holder.tv_bzmc = (TextView) convertView.findViewById(R.id.tv_item_jdsxcx_bzmc);
				holder.tv_cpdm = (TextView) convertView.findViewById(R.id.tv_item_jdsxcx_cpdm);
				holder.tv_cpmc = (TextView) convertView.findViewById(R.id.tv_item_jdsxcx_cpmc);
				holder.tv_jdsx = (TextView) convertView.findViewById(R.id.tv_item_jdsxcx_jdsx);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			KbwdJdsxcxBean bean = (KbwdJdsxcxBean) getItem(position);
			
			// Row numbers are 1-based, so position 0 shows 1.
			holder.tv_count.setText(position+1+"");
			holder.tv_bzmc.setText(bean.getBzmc());
			holder.tv_cpdm.setText(bean.getYwcpdm());
			holder.tv_cpmc.setText(bean.getYwcpmc());
			holder.tv_jdsx.setText(bean.getJdsx());
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_count,tv_cpdm,tv_cpmc,tv_bzmc,tv_jdsx;
		}
	}
}
