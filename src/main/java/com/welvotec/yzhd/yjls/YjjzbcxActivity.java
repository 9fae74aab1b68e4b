/*
 * Fetches a list of records for one date and one spinner-chosen value from a remote service, page
 * by page, and shows them in a ListView. At startup showFlag is 2 and showDialog is raised. The 2
 * branches then send request "610422" and fill the spinner: labels come from column 1 and values
 * from column 0 are kept in mZbjsjCount. The selected value becomes V_JSJID. The query button or a
 * date change clears the list, sets showFlag to 1 and raises showDialog again. doTimeMethod fills
 * rest, mList, bFlag and error, and doReturnMethod reads them, so for a given flag doTimeMethod
 * must run first.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class YjjzbcxActivity extends BaseActivity{

	@ViewInject(id = R.id.head_title_textview)
	TextView 	mTopTitle;	
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button		mExit;
	@ViewInject(id = R.id.yjcg_listview)
	ListView	mListView;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView		mCxrq;
	@ViewInject(id = R.id.spn_zbjsj)
	Spinner		mSpnZbjsj;
	@ViewInject(click = "btnCxCilck", id = R.id.btn_xcls_jzgd)
	Button		mBtnCx;

	/**
	 * Rebuilt after every successful query and bound to mListView, so it holds the list that the
	 * next clear acts on.
	 */
	private MyAdapter adapter;
	/**
	 * 1 selects the record query and 2 selects the spinner load in both hooks; any other value
	 * makes both hooks do nothing.
	 */
	private int showFlag = 0;
	private String V_CGYY = "";
	private boolean isDown = false;
	/**
	 * Sent as both the start and the end date, so a query covers exactly one day; it defaults to
	 * today as yyyyMMdd.
	 */
	private String cxrqStr = StaticFuncs.getDateTime("yyyyMMdd");
	/**
	 * Stays empty until the spinner reports a selection, and is sent as the third request field.
	 */
	private String V_JSJID = "";
	/**
	 * Page size, sent as the last request field and subtracted from the total to count the
	 * remaining pages.
	 */
	private int LINE = 30;
	private int page = 1;
	/**
	 * rest, error and bFlag carry results from doTimeMethod to doReturnMethod.
	 */
	PubData rest = null;
	String error = "";
	boolean bFlag = false;	
	private List<Yjjzb> mList = null;
	/**
	 * Parallel to the spinner labels, so a spinner position indexes the matching value here.
	 */
	private String[] mZbjsjCount = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjjzbcx);
		addActivity(this);
		
		mTopTitle.setText("已交接总包查询");
		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
		
		//设置日期格式
		mCxrq.setDateFormat("yyyy.MM.dd");
		//日期变更回调
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			public void date(String year, String month, String day) {
				// The old rows are cleared before the new query runs, so stale results are not
				// left on screen while the dialog is up; the adapter shares this list, so
				// notifyDataSetChanged shows it empty.
				if(mList!= null && mList.size() >0){
					mList.clear();
					if(adapter != null) adapter.notifyDataSetChanged();
				}
				cxrqStr = year+month+day;
				showFlag = 1;
				YjjzbcxActivity.this.showDialog("", "正在查询数据。。。");
			}
		});

		// The spinner is loaded first, because a record query needs V_JSJID.
		showFlag = 2;
		YjjzbcxActivity.this.showDialog("", "正在查询交接机构信息...");
		
	}

	public void btnCxCilck(View v) {
		if(mList!= null && mList.size() >0){
			mList.clear();
			if(adapter != null) adapter.notifyDataSetChanged();
		}
		showFlag = 1;
		YjjzbcxActivity.this.showDialog("", "正在查询数据。。。");
	}
	
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			int iCount;
			page = 1;
			bFlag = false;
			// The request has ten fields joined by "#|": V_SFDM, V_JGID, V_JSJID, two empty
			// fields, the date twice, 3, the page number and LINE.
			rest = Constant.mUipsysClient.sendData("610430", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					 + V_JSJID + "#|#|#|" + cxrqStr + "#|" + cxrqStr + "#|3#|" + 
					page +"#|" + LINE);
			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			} else {
				// Any code other than "0000" counts as failure; an HV_ERR of "0" is replaced by a
				// no-data message.
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					error = rest.GetValue("HV_ERR");
					if(error.equals("0")){
						error = "没查到数据";
					}
					bFlag = false;
					return;
				} else {
					iCount = Integer.valueOf(rest.GetValue("COLL", 0, 11));
					mList = new ArrayList<Yjjzb>();
					// Columns 0 to 10 of each row map in order onto the Yjjzb fields.
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
						Yjjzb mXm = new Yjjzb();
						mXm.setRowid(rest.GetValue("COLL", i, 0));
						mXm.setFfzldm(rest.GetValue("COLL", i, 1));
						mXm.setFfzlmc(rest.GetValue("COLL", i, 2));
						mXm.setQdh(rest.GetValue("COLL", i, 3));
						mXm.setZfbz(rest.GetValue("COLL", i, 4));
						mXm.setYjjdm(rest.GetValue("COLL", i, 5));
						mXm.setYjjm(rest.GetValue("COLL", i, 6));
						mXm.setJsjdm(rest.GetValue("COLL", i, 7));
						mXm.setJsjm(rest.GetValue("COLL", i, 8));
						mXm.setLdid(rest.GetValue("COLL", i, 9));
						mXm.setYgid(rest.GetValue("COLL", i, 10));
						mList.add(mXm);
					}
					//总数超过一页时逐页查询剩余数据
					if (iCount > LINE) {
						iCount -= LINE;
						// Each later page is requested the same way as page 1; a failure on any
						// page returns with bFlag false, so rows already gathered are not shown.
						while (iCount > 0) {
							page++;
							rest = Constant.mUipsysClient.sendData("610430", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
									+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
									 + V_JSJID + "#|#|#|" + cxrqStr + "#|" + cxrqStr + "#|3#|" + 
									page +"#|" + LINE);
							if (rest == null) {
								error = "格式错误";
								bFlag = false;
								return;
							} else {
								if (!rest.GetValue("HV_YDM").equals("0000")) {
									error = rest.GetValue("HV_ERR");
									if(error.equals("0")){
										error = "没查到数据";
									}
									bFlag = false;
									return;
								} else {
									for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
										Yjjzb mXm = new Yjjzb();
										mXm.setRowid(rest.GetValue("COLL", i, 0));
										mXm.setFfzldm(rest.GetValue("COLL", i, 1));
										mXm.setFfzlmc(rest.GetValue("COLL", i, 2));
										mXm.setQdh(rest.GetValue("COLL", i, 3));
										mXm.setZfbz(rest.GetValue("COLL", i, 4));
										mXm.setYjjdm(rest.GetValue("COLL", i, 5));
										mXm.setYjjm(rest.GetValue("COLL", i, 6));
										mXm.setJsjdm(rest.GetValue("COLL", i, 7));
										mXm.setJsjm(rest.GetValue("COLL", i, 8));
										mXm.setLdid(rest.GetValue("COLL", i, 9));
										mXm.setYgid(rest.GetValue("COLL", i, 10));
										mList.add(mXm);
									}
								}
							}
							iCount -= LINE;
						}
					}
				}
			}
			// Reached only when the first page and every later page returned "0000".
			bFlag = true;
			break;
		case 2://查询交接机构信息
			// This request carries only V_JGID; the rows are parsed on the return side into the
			// spinner.
			rest = Constant.mUipsysClient.sendData("610422", Constant.mPubProperty.getYyxt("V_JGID") + "#|");break;			
		default:
			break;
	}

	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			// The message shown here is the one set by whichever request failed in doTimeMethod.
			if(!bFlag){
				new MessageDialog(this).ShowErrDialog(error);
				return;
			}
			adapter = new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
			break;
		case 2://解析交接机构信息
			// A missing response or any code other than "0000" leaves the spinner empty, and
			// V_JSJID keeps its previous value.
			if(rest == null || !rest.GetValue("HV_YDM").equals("0000")){
				new MessageDialog(this).ShowErrDialog("没查到总包接收局信息");
				return;
			}
			
			// Both arrays are sized from the same row count, so a label and its value share an
			// index.
			String[] mZbjsj = new String[rest.GetCollectRow("COLL")];
			mZbjsjCount = new String[rest.GetCollectRow("COLL")];
			for(int i=0;i<rest.GetCollectRow("COLL");i++){
				mZbjsj[i] = rest.GetValue("COLL", i, 1);
				mZbjsjCount[i] = rest.GetValue("COLL", i, 0);
			}			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mZbjsj);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnZbjsj.setAdapter(adapter);
			mSpnZbjsj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// Selecting an entry only records the value for the next query; it does not
					// start a query by itself.
					V_JSJID = mZbjsjCount[position];
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});		
			break;			
		}

	}

	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		// Both the exit button and the back key end the screen with RESULT_CANCELED and the
		// launching intent.
		this.setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			exitClick();
			// Returning true consumes the back key, so the default finish without a result does
			// not also run.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}	
	
	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<Yjjzb> mList = null;

		public MyAdapter(Context context, List<Yjjzb> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty list rather than throwing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Yjjzb getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated once and their five TextViews are cached in a ViewHolder tag;
			// recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_zbjj, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				viewHolder.tv_qdh = (TextView) convertView
						.findViewById(R.id.tv_qdh);
				viewHolder.tv_ffzlmc = (TextView) convertView
						.findViewById(R.id.tv_ffzlmc);
				viewHolder.tv_yjjm = (TextView) convertView
						.findViewById(R.id.tv_yjjm);
				viewHolder.tv_jsjm = (TextView) convertView
						.findViewById(R.id.tv_jsjm);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Yjjzb mYjjzb = getItem(position);
			// Shows a 1-based row number, so position 0 displays "1".
			viewHolder.tv_count.setText(""+(position+1));
			viewHolder.tv_qdh.setText(mYjjzb.getQdh());
			viewHolder.tv_ffzlmc.setText(mYjjzb.getFfzlmc());
			viewHolder.tv_yjjm.setText(mYjjzb.getYjjm());
			viewHolder.tv_jsjm.setText(mYjjzb.getJsjm());

			return convertView;
		}

		class ViewHolder {

			TextView tv_count;
			TextView tv_qdh;
			TextView tv_ffzlmc;
			TextView tv_yjjm;
			TextView tv_jsjm;
		}
	}
	
	/**
	 * Holds one row of COLL. Fields start as "", so any field never set shows empty text.
	 */
	class Yjjzb{
		
		String rowid = "";
		String ffzldm = "";
		String ffzlmc = "";
		String qdh = "";
		String zfbz = "";
		String yjjdm = "";
		String yjjm = "";
		String jsjdm = "";
		String jsjm = "";
		String ldid = "";
		String ygid = "";
		
		public String getRowid() {
			return rowid;
		}
		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
		public String getFfzldm() {
			return ffzldm;
		}
		public void setFfzldm(String ffzldm) {
			this.ffzldm = ffzldm;
		}
		public String getFfzlmc() {
			return ffzlmc;
		}
		public void setFfzlmc(String ffzlmc) {
			this.ffzlmc = ffzlmc;
		}
		public String getQdh() {
			return qdh;
		}
		public void setQdh(String qdh) {
			this.qdh = qdh;
		}
		public String getZfbz() {
			return zfbz;
		}
		public void setZfbz(String zfbz) {
			this.zfbz = zfbz;
		}
		public String getYjjdm() {
			return yjjdm;
		}
		public void setYjjdm(String yjjdm) {
			this.yjjdm = yjjdm;
		}
		public String getYjjm() {
			return yjjm;
		}
		public void setYjjm(String yjjm) {
			this.yjjm = yjjm;
		}
		public String getJsjdm() {
			return jsjdm;
		}
		public void setJsjdm(String jsjdm) {
			this.jsjdm = jsjdm;
		}
		public String getJsjm() {
			return jsjm;
		}
		public void setJsjm(String jsjm) {
			this.jsjm = jsjm;
		}
		public String getLdid() {
			return ldid;
		}
		public void setLdid(String ldid) {
			this.ldid = ldid;
		}
		public String getYgid() {
			return ygid;
		}
		public void setYgid(String ygid) {
			this.ygid = ygid;
		}
		

	}
}
