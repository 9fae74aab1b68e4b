/*
 * Lists the items returned by the 610419 query for one day, optionally narrowed by a number typed
 * or scanned into mYjhm. doTimeMethod requests page 1 with line rows per page, reads the total
 * count from column 16 of the first row, and then requests further pages until the total is
 * covered. All rows are collected into mList. The method reports its outcome only through error
 * and bFlag, which doReturnMethod reads to show either an error dialog or a new MyAdapter over
 * mList. The date editor keeps mCxrqStr in yyyyMMdd form, and both exit paths finish with
 * RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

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

/** 已发邮件查询(610419)***/
public class YffyjcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq; // 查询日期
	@ViewInject(click="btnSmClick",id = R.id.btn_xcls_sm)
	Button mSmBtn;
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mYjhm; // 邮件号码
	@ViewInject(click = "btnCxCilck", id = R.id.btn_cx)
	Button mBtnCx;
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;
	private MessageDialog msg;
	private MyAdapter adapter = null;
	private int showFlag = 0;
	private String mCxrqStr = "";
	PubData rest = null;

	/**
	 * page is the page currently being requested, and line is the page size sent with each request
	 * and used to count the remaining rows.
	 */
	int page = 1;
	int line = 50;
	/**
	 * Outcome passed from doTimeMethod to doReturnMethod: bFlag is true only after every page has
	 * been read, and otherwise error holds the message to show.
	 */
	String error = "";
	boolean bFlag = false;
	private List<Yffyjxx> mList = null; // 已发邮件集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yffyjcx);
		addActivity(this);
		mTopTitle.setText("已封发邮件查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		mCxrq.setDateFormat("yyyy.MM.dd");
		mCxrqStr = StaticFuncs.getDateTime("yyyyMMdd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String y, String m, String d) {
				mCxrqStr = y + m + d;
			}
		});
		msg = new MessageDialog(this);
	}

	public void btnSmClick(View view) {
		getSoftScan();
	}

	/**
	 * Fills the number field with the scanned value, so the next query is filtered by it.
	 */
	@Override
	protected boolean callbackScan(String val) {
		mYjhm.setText(val);
		return false;
	}

	public void btnCxCilck(View v) {
		// Old results are cleared before a new query so they are not shown while it runs; adapter
		// can still be null before the first successful reply.
		if (mList != null && mList.size() > 0) {
			mList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		showDialog("", "正在查询数据...");
	}

	@Override
	protected void doTimeMethod() {
		// Outcome and paging are reset on every run, so a previous failure or page number does not
		// carry over. The same date is sent as both start and end, which limits the query to one
		// day.
		error = "";
		bFlag = false;
		page = 1;
		/*
		 * 输入： 0-开始时间#|1-结束时间#|2-一级机构编号#|3-操作员工ID#|4-原寄局方#|5-接收局方#|6-目的局方#|7-邮件号码#|8-所属路单#|9-每页行数#|10-显示页面
		 */
		rest = Constant.mUipsysClient.sendData("610419", mCxrqStr + "#|" + mCxrqStr + "#|"
				+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|" + "#|"
				+ "#|" + "#|" + mYjhm.getText() + "#|" + "#|" + line + "#|" + page);
		// A null reply ends the run with a format error message.
		if (rest == null) {
			error = "格式错误";
			bFlag = false;
			return;
		}
		if (!rest.GetValue("HV_YDM").equals("0000"))// 查询
		{
			error = rest.GetValue("HV_ERR");
			bFlag = false;
			return;
		}
		// The total row count comes from column 16 of the first row and decides how many more
		// pages to request.
		int count = Integer.valueOf(rest.GetValue("COLL", 0, 16));
		mList = new ArrayList<Yffyjxx>();
		// Only columns 0, 2, 4, 5, 7, 10, 14 and 15 of each row are used.
		for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
			Yffyjxx mYffyjxx = new Yffyjxx();

			mYffyjxx.setZbtmjsjdm(rest.GetValue("COLL", i, 0));
			mYffyjxx.setJsjm(rest.GetValue("COLL", i, 2));
			mYffyjxx.setFfzlmc(rest.GetValue("COLL", i, 4));
			mYffyjxx.setYjzl(rest.GetValue("COLL", i, 5));
			// Only the exact value "0" maps to 非直封; every other value, including an empty one,
			// maps to 直封.
			if (rest.GetValue("COLL", i, 7).equals("0")) {
				mYffyjxx.setZfbz("非直封");
			} else {
				mYffyjxx.setZfbz("直封");
			}
			mYffyjxx.setYjhm(rest.GetValue("COLL", i, 10));
			mYffyjxx.setFfbc(rest.GetValue("COLL", i, 14));
			mYffyjxx.setZbtm(rest.GetValue("COLL", i, 15));
			mList.add(mYffyjxx);
		}

		/** ------------------------循环拉取数据 **/
		if (count > line) {
			for (int i = count - line; i > 0; i -= line) {
				page++;
				/*
				 * 输入： 0-开始时间#|1-结束时间#|2-一级机构编号#|3-操作员工ID#|4-原寄局方#|5-接收局方#|6-目的局方#|7-邮件号码#|8-所属路单#|9-每页行数#|10-显示页面
				 */
				rest = Constant.mUipsysClient.sendData("610419", mCxrqStr + "#|" + mCxrqStr + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ "#|" + "#|" + "#|" + mYjhm.getText() + "#|" + "#|" + line + "#|" + page);
				// A failure on any later page returns with bFlag false, so rows already collected
				// are not shown.
				if (rest == null) {
					error = "格式错误";
					bFlag = false;
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000"))// 查询
				{
					error = rest.GetValue("HV_ERR");
					bFlag = false;
					return;
				}
				// Rows are mapped exactly as on page 1 and appended, so mList keeps the server's
				// page order.
				for (int j = 0; j < rest.GetCollectRow("COLL"); j++) {
					Yffyjxx mYffyjxx = new Yffyjxx();
					mYffyjxx.setZbtmjsjdm(rest.GetValue("COLL", j, 0));
					mYffyjxx.setJsjm(rest.GetValue("COLL", j, 2));
					mYffyjxx.setFfzlmc(rest.GetValue("COLL", j, 4));
					mYffyjxx.setYjzl(rest.GetValue("COLL", j, 5));
					if (rest.GetValue("COLL", j, 7).equals("0")) {
						mYffyjxx.setZfbz("非直封");
					} else {
						mYffyjxx.setZfbz("直封");
					}
					mYffyjxx.setYjhm(rest.GetValue("COLL", j, 10));
					mYffyjxx.setFfbc(rest.GetValue("COLL", j, 14));
					mYffyjxx.setZbtm(rest.GetValue("COLL", j, 15));
					mList.add(mYffyjxx);
				}
			}
		}
		// Set only after every page succeeds; doReturnMethod shows the list only in this case.
		bFlag = true;
	}

	@Override
	protected void doReturnMethod() {
		// On failure the error text set by doTimeMethod is shown and the current list is left as
		// it is.
		if (!bFlag) {
			msg.ShowErrDialog(error);
			return;
		}
		// A new adapter is bound to the mList that doTimeMethod just built.
		adapter = new MyAdapter(this, mList);
		mListView.setAdapter(adapter);
	}

	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*** 已发邮件内容 ***/
	class Yffyjxx {
		String zbtm;
		String zbtmjsjdm;
		String jsjm; // 接收局码
		String ffzlmc; // 封发种类
		String yjzl; // 邮寄种类
		String zfbz; // 直封
		String yjhm; // 邮件号码
		String ffbc; // 封发班次

		public String getZbtm() {
			return zbtm;
		}
		public void setZbtm(String zbtm) {
			this.zbtm = zbtm;
		}
		public String getZbtmjsjdm() {
			return zbtmjsjdm;
		}

		public void setZbtmjsjdm(String zbtmjsjdm) {
			this.zbtmjsjdm = zbtmjsjdm;
		}

		public String getJsjm() {
			return jsjm;
		}

		public void setJsjm(String jsjm) {
			this.jsjm = jsjm;
		}

		public String getFfzlmc() {
			return ffzlmc;
		}

		public void setFfzlmc(String ffzlmc) {
			this.ffzlmc = ffzlmc;
		}

		public String getYjzl() {
			return yjzl;
		}

		public void setYjzl(String yjzl) {
			this.yjzl = yjzl;
		}

		public String getZfbz() {
			return zfbz;
		}

		public void setZfbz(String zfbz) {
			this.zfbz = zfbz;
		}

		public String getYjhm() {
			return yjhm;
		}

		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}

		public String getFfbc() {
			return ffbc;
		}

		public void setFfbc(String ffbc) {
			this.ffbc = ffbc;
		}

	}

	/**
	 * Holds a reference to the activity's list, so clearing it in btnCxCilck and notifying empties
	 * the view.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Yffyjxx> mList = null;

		public MyAdapter(Context context, List<Yffyjxx> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list is shown as zero rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Yffyjxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled through a holder stored in the view's tag, so lookups happen
			// only on first inflation.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_yffyjcx, null);
				holder = new ViewHolder();

				// count-序号 tv_yjhm-邮件号码 tv_zbjsjdm-总包局数据码 tv_jsjm-接收局名
				// tv_ffzlmc-封发种类名称 tv_yjzl-邮寄种类
				// tv_zfbz-直封标志 tv_ffbc-封发班次

				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.tv_zbjsjdm = (TextView) convertView.findViewById(R.id.tv_zbjsjdm);
				holder.tv_jsjm = (TextView) convertView.findViewById(R.id.tv_jsjm);
				holder.tv_ffzlmc = (TextView) convertView.findViewById(R.id.tv_ffzlmc);
				holder.tv_yjzl = (TextView) convertView.findViewById(R.id.tv_yjzl);
				holder.tv_zfbz = (TextView) convertView.findViewById(R.id.tv_zfbz);
				holder.tv_ffbc = (TextView) convertView.findViewById(R.id.tv_ffbc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Yffyjxx thisxx = getItem(position);
			// Row numbers are one-based, and tv_zbjsjdm shows the zbtm field.
			holder.tv_count.setText("" + (position + 1));
			holder.tv_yjhm.setText(thisxx.getYjhm());
			holder.tv_zbjsjdm.setText(thisxx.getZbtm());
			holder.tv_jsjm.setText(thisxx.getJsjm());
			holder.tv_ffzlmc.setText(thisxx.ffzlmc);
			holder.tv_yjzl.setText(thisxx.getYjzl());
			holder.tv_zfbz.setText(thisxx.getZfbz());
			holder.tv_ffbc.setText(thisxx.getFfbc());

			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_zbjsjdm;
			TextView tv_jsjm;
			TextView tv_ffzlmc;
			TextView tv_yjzl;
			TextView tv_zfbz;
			TextView tv_ffbc;
		}
	}
}
