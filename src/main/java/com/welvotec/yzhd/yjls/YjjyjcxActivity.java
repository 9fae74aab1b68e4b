/*
 * Queries the mail handed over on a chosen date and lists every page of the reply. Picking a date
 * or pressing the query button clears the visible rows, sets showFlag to 1 and calls showDialog.
 * The fetch in doTimeMethod fills mList, bFlag and error, and doReturnMethod reads those three to
 * show either an error dialog or a new MyAdapter over mList. Both hook methods act only when
 * showFlag is 1.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

/**
 * 已交接邮件查询
 * */
public class YjjyjcxActivity extends BaseActivity{
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;
	@ViewInject(click = "btnCxCilck", id = R.id.btn_xcls_jzgd)
	Button mBtnCx;
	/**
	 * 1 marks a pending query; both query triggers set it and both hook methods act only on it.
	 */
	private int showFlag = 0;
	private String V_CGYY = "";
	private boolean isDown = false;
	/**
	 * Query date sent as field 04. It starts from StaticFuncs.getDateTime with pattern yyyyMMdd
	 * and is replaced by each date pick.
	 */
	private String cxrqStr = StaticFuncs.getDateTime("yyyyMMdd");
	
	/**
	 * Rows requested per page, sent as field 07 and also used as the step when counting the
	 * remaining pages.
	 */
	private int LINE = 30;
	private int page = 1;
	PubData rest = null;
	String error = "";//错误信息
	/**
	 * True only after every page arrived with a success code; when false, doReturnMethod shows
	 * error instead of the list.
	 */
	boolean bFlag = false;
	private MyAdapter adapter;
	private List<Yjjyj> mList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjjyjcx);
		addActivity(this);
		mTopTitle.setText("已交接邮件查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		
		mCxrq.setDateFormat("yyyy.MM.dd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			
			@Override
			public void date(String year, String month, String day) {
				// mList is the same list object the current adapter holds, so clearing it and
				// notifying removes the old rows before the new query runs.
				if (mList != null && mList.size() > 0) {
					mList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				cxrqStr = year + month + day;
				showFlag = 1;
				showDialog("", "正在查询数据。。。");
				
				
			}
		});
		
	}

	public void btnCxCilck(View v) {
		if (mList != null && mList.size() > 0) {
			mList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		showFlag = 1;
		showDialog("", "正在查询数据。。。");
	}

	@Override
	protected void doTimeMethod() {
		if (showFlag == 1) {
			// Each query restarts from page 1 and clears bFlag so a previous success cannot carry
			// over.
			page = 1;

			bFlag = false;
			// 发送实时查询报文
			rest = Constant.mUipsysClient.sendData("610421",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" // 01省份代码
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" // 02机构
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" // 03营业员
					 		+ this.cxrqStr + "#|" // 04查询日期
					        + "#|" // 05交接局向字号
					        + "#|" // 06交接单号
					        + this.LINE + "#|" // 07每次查询的行数
							+ this.page// 08起始页
							);
			// A null reply ends the query with a fixed error text.
			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			}
			// 处理返回消息
			if (rest.GetValue("HV_YDM").equals("0000")) {
			} else {
				// Any code other than 0000 ends the query. HV_ERR supplies the message, and a
				// value of 0 is replaced by a no-data message.
				error = rest.GetValue("HV_ERR");
				// 错误信息为"0"时提示没查到数据
				if (error.equals("0")) {
					error = "没查到数据";
				}
				bFlag = false;
				return;
			}
			
			// Row 0, column 14 of COLL is used as the total row count across all pages. If it is
			// not a decimal integer, Integer.valueOf throws NumberFormatException.
			int intValue = Integer.valueOf(rest.GetValue("COLL", 0, 14)) ; 
			mList = new ArrayList<YjjyjcxActivity.Yjjyj>();
			// Columns 1, 3, 4, 6, 8 and 13 of each returned row fill the six Yjjyj fields; other
			// columns are not read.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Yjjyj yjjyj = new Yjjyj();
				yjjyj.setYjhm(rest.GetValue("COLL", i, 1));
				yjjyj.setJdjxs(rest.GetValue("COLL", i, 3));
				yjjyj.setJjygxm(rest.GetValue("COLL", i, 4));
				yjjyj.setJsygxm(rest.GetValue("COLL", i, 6));
				yjjyj.setBgjgmc(rest.GetValue("COLL", i, 8));
				yjjyj.setYwcpmc(rest.GetValue("COLL", i, 13));
				mList.add(yjjyj);
			}
			
			 if (intValue>LINE) {
				for (int i = intValue - LINE ; i > 0; i -= LINE) {
					page++ ; 
					
					rest = Constant.mUipsysClient.sendData("610421",
							Constant.mPubProperty.getYyxt("V_SFDM") + "#|" // 01省份代码
									+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" // 02机构
									+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" // 03营业员
							 		+ this.cxrqStr + "#|" // 04查询日期
							        + "#|" // 05交接局向字号
							        + "#|" // 06交接单号
							        + this.LINE + "#|" // 07每次查询的行数
									+ this.page// 08起始页
									);
					// A failure on a later page returns with bFlag false, so the rows already
					// collected in mList are not shown.
					if (rest == null) {
						error = "格式错误";
						bFlag = false;
						return;
					}
					// 处理返回消息
					if (rest.GetValue("HV_YDM").equals("0000")) {
					} else {
						error = rest.GetValue("HV_ERR");
						// 错误信息为"0"时提示没查到数据
						if (error.equals("0")) {
							error = "没查到数据";
						}
						bFlag = false;
						return;
					}
					
					for (int i1 = 0; i1 < rest.GetCollectRow("COLL"); i1++) {
						Yjjyj yjjyj = new Yjjyj();
						yjjyj.setYjhm(rest.GetValue("COLL", i1, 1));
						yjjyj.setJdjxs(rest.GetValue("COLL", i1, 3));
						yjjyj.setJjygxm(rest.GetValue("COLL", i1, 4));
						yjjyj.setJsygxm(rest.GetValue("COLL", i1, 6));
						yjjyj.setBgjgmc(rest.GetValue("COLL", i1, 8));
						yjjyj.setYwcpmc(rest.GetValue("COLL", i1, 13));
						mList.add(yjjyj);
					}
				}
			}
			bFlag = true;
		}

	}

	@Override
	protected void doReturnMethod() {
		if (showFlag == 1) {
			// On failure the error left by doTimeMethod is shown and the list view keeps its
			// current adapter.
			if (!bFlag) {
				new MessageDialog(this).ShowErrDialog(error);
				return;
			}
			// A fresh adapter wraps the list just built, because doTimeMethod replaced mList with
			// a new object.
			adapter = new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
		}
	}
	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and the header button both go through exitClick and close with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds a list of Yjjyj rows to item_yjjyjcx views. The list reference is shared with the
	 * activity, so clearing it there empties this adapter too.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Yjjyj> mList = null;

		public MyAdapter(Context context, List<Yjjyj> plist) {
			super();
			this.context = context;
			this.mList = plist;
		}
		
		 @Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Yjjyj getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New row views are inflated once and their TextViews cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_yjjyjcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.tv_jdjxs = (TextView) convertView.findViewById(R.id.tv_jdjxs);
				holder.tv_jjygxm = (TextView) convertView.findViewById(R.id.tv_jjygxm);
				holder.tv_jsygxm = (TextView) convertView.findViewById(R.id.tv_jsygxm);
				holder.tv_bgjgmc = (TextView) convertView.findViewById(R.id.tv_bgjgmc);
				holder.tv_ywcpmc = (TextView) convertView.findViewById(R.id.tv_ywcpmc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Yjjyj yjjyj = getItem(position);
			// The first column shows the 1-based row number, so position 0 shows 1.
			holder.tv_count.setText((position+1)+"");
			holder.tv_yjhm.setText(yjjyj.getYjhm());
			holder.tv_jdjxs.setText(yjjyj.getJdjxs());
			holder.tv_jjygxm.setText(yjjyj.getJjygxm());
			holder.tv_jsygxm.setText(yjjyj.getJsygxm());
			holder.tv_bgjgmc.setText(yjjyj.getBgjgmc());
			holder.tv_ywcpmc.setText(yjjyj.getYwcpmc());
			return convertView;
		}

		// 缓存列表项中的控件
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_jdjxs;
			TextView tv_jjygxm;
			TextView tv_jsygxm;
			TextView tv_bgjgmc;
			TextView tv_ywcpmc;

		}
	}

	/**
	 * Holds one returned row for MyAdapter, with plain getters and setters and no checks.
	 */
	class Yjjyj {
		String yjhm;
		String jdjxs;
		String jjygxm;
		String jsygxm;
		String bgjgmc;
		String ywcpmc;

		public String getYjhm() {
			return yjhm;
		}

		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}

		public String getJdjxs() {
			return jdjxs;
		}

		public void setJdjxs(String jdjxs) {
			this.jdjxs = jdjxs;
		}

		public String getJjygxm() {
			return jjygxm;
		}

		public void setJjygxm(String jjygxm) {
			this.jjygxm = jjygxm;
		}

		public String getJsygxm() {
			return jsygxm;
		}

		public void setJsygxm(String jsygxm) {
			this.jsygxm = jsygxm;
		}

		public String getBgjgmc() {
			return bgjgmc;
		}

		public void setBgjgmc(String bgjgmc) {
			this.bgjgmc = bgjgmc;
		}

		public String getYwcpmc() {
			return ywcpmc;
		}

		public void setYwcpmc(String ywcpmc) {
			this.ywcpmc = ywcpmc;
		}
	}
}
