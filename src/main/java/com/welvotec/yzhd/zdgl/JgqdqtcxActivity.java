/*
 * Shows sign-in and sign-out rows returned by request 610479 for the V_JGID in
 * Constant.mPubProperty, over a start and end date range. btnCxCilck checks the range, sets
 * showFlag and opens the dialog. doTimeMethod then sends the request into rest, and doReturnMethod
 * turns rest's COLL rows into Jgqdqt items and binds a new MyAdapter. Both dates are written as
 * the year, month and day parts of the RightEditView fields joined with dots, to match the
 * "yyyy.MM.dd" pattern. The back button and the back key both close the screen with
 * RESULT_CANCELED.
 */
package com.welvotec.yzhd.zdgl;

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
 * 模块名称：机构签到签退查询类
 */
public class JgqdqtcxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;

	@ViewInject(id = R.id.edit_kssj)
	RightEditView mKssj;

	@ViewInject(id = R.id.edit_jssj)
	RightEditView mJssj;

	@ViewInject(click = "btnCxCilck", id = R.id.btn_xcls_jzgd)
	Button mBtnCx;

	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	/**
	 * Set to 1 once a query passes its checks; doTimeMethod and doReturnMethod act only when it is
	 * 1.
	 */
	private int showFlag = 0;
	private MessageDialog msg = null;
	private PubData rest = null;
	private List<Jgqdqt> mList = null;
	private MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zdgl_ygqdqt);
		addActivity(this);

		mTopTitle.setText("机构签到签退查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		// Must match the "yyyy.MM.dd" pattern handed to getDayGapCount below.
		mKssj.setDateFormat("yyyy.MM.dd");
		mJssj.setDateFormat("yyyy.MM.dd");
		msg = new MessageDialog(this);
	}

	public void btnCxCilck(View v) {
		// mList is the adapter's own list, so clearing it and notifying empties the view before
		// the checks; if a check fails, the view stays empty.
		if (mList != null && mList.size() > 0) {
			mList.clear();
			adapter.notifyDataSetChanged();
		}

		// The end date is passed before the start date; a positive result is taken to mean the
		// start is after the end, and the query stops.
		int nDay = StaticFuncs.getDayGapCount("yyyy.MM.dd",
				mJssj.getYear() + "." + mJssj.getMonth() + "." + mJssj.getDay(),
				mKssj.getYear() + "." + mKssj.getMonth() + "." + mKssj.getDay());
		if (nDay > 0) {
			msg.ShowErrDialog("开始日期不能超过截止日期。");
			return;
		}

		// Called again with the start date first to measure the span of the range.
		nDay = StaticFuncs
				.getDayGapCount(
						"yyyy.MM.dd",
						mKssj.getYear() + "." + mKssj.getMonth() + "."
								+ mKssj.getDay(),
						mJssj.getYear() + "." + mJssj.getMonth() + "."
								+ mJssj.getDay());
		// Spans above 31 by this helper's count are refused.
		if (nDay > 31) {
			msg.ShowErrDialog("查询范围不能超过31天。");
			return;
		}

		showFlag = 1;
		showDialog("", "正在查询人员签到签退信息...");
	}

	@Override
	protected void doTimeMethod() {
		if (showFlag == 1) {
			// Fields are joined by "#|" as V_JGID, start date, end date and a fixed "1".
			rest = Constant.mUipsysClient.sendData("610479", Constant.mPubProperty.getYyxt("V_JGID")
					+ "#|" + mKssj.getYear() + "." + mKssj.getMonth() + "."
					+ mKssj.getDay() + "#|" + mJssj.getYear() + "."
					+ mJssj.getMonth() + "." + mJssj.getDay() + "#|1");
		}
	}

	@Override
	protected void doReturnMethod() {
		Jgqdqt sq = null;
		String qtsj, qtzt;

		if (showFlag == 1) {
			// A null rest is reported as a format error; a code other than "0000" shows the
			// reply's HV_ERR text.
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				} else {
					// A new list on each success; columns 0 and 2 give the sign-in time and state,
					// and columns 3 and 6 give the sign-out time and state.
					mList = new ArrayList<Jgqdqt>();
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
						sq = new Jgqdqt();
						sq.setQdsj(rest.GetValue("COLL", i, 0));
						sq.setQdzt(rest.GetValue("COLL", i, 2));

						qtsj = rest.GetValue("COLL", i, 3);
						qtzt = rest.GetValue("COLL", i, 6);
						// When column 5 holds any text, that row's sign-out time and state are
						// shown blank.
						if (rest.GetValue("COLL", i, 5).length() > 0) {
							qtsj = "";
							qtzt = "";
						}

						sq.setQtsj(qtsj);
						sq.setQtzt(qtzt);
						mList.add(sq);
					}

					// A new adapter over the new list; btnCxCilck clears this same list before the
					// next query.
					adapter = new MyAdapter(JgqdqtcxActivity.this, mList);
					mListView.setAdapter(adapter);
				}
			}
		}
	}

	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		// The back key takes this same path.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so default back handling does not also run;
		// all other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<Jgqdqt> mList = null;

		public MyAdapter(Context context, List<Jgqdqt> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Jgqdqt getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_ygqdqt, null);
				holder = new ViewHolder();
				holder.tv_count = ((TextView) convertView
						.findViewById(R.id.count));
				holder.tv_ygxm = ((TextView) convertView
						.findViewById(R.id.tv_ygxm));
				holder.tv_qdsj = ((TextView) convertView
						.findViewById(R.id.tv_qdsj));
				holder.tv_qdzt = ((TextView) convertView
						.findViewById(R.id.tv_qdzt));
				holder.tv_qtsj = ((TextView) convertView
						.findViewById(R.id.tv_qtsj));
				holder.tv_qtzt = ((TextView) convertView
						.findViewById(R.id.tv_qtzt));
				holder.tv_jgbh = ((TextView) convertView
						.findViewById(R.id.tv_jgbh));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Jgqdqt item = getItem(position);
			holder.tv_count.setText("" + (position + 1));
			// Every row shows the same label and the V_JGMC name from Constant.mPubProperty, not a
			// field of the item.
			holder.tv_jgbh.setText("机构名称:");
			holder.tv_ygxm.setText(Constant.mPubProperty.getYyxt("V_JGMC"));
			holder.tv_qdsj.setText(item.getQdsj());
			holder.tv_qdzt.setText(item.getQdzt());
			holder.tv_qtsj.setText(item.getQtsj());
			holder.tv_qtzt.setText(item.getQtzt());

			return convertView;

		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_ygxm;
			TextView tv_jgbh;
			TextView tv_qdsj;
			TextView tv_qdzt;
			TextView tv_qtsj;
			TextView tv_qtzt;
			TextView tv_zxzt;
		}
	}

	/**
	 * One result row; doReturnMethod fills qdsj, qdzt, qtsj and qtzt, and getView reads those
	 * four.
	 */
	class Jgqdqt {
		String ygxm;
		String qdsj;
		String qdzt;
		String qtsj;
		String qtzt;
		String zxzt;

		public String getZxzt() {
			return zxzt;
		}

		public void setZxzt(String zxzt) {
			this.zxzt = zxzt;
		}

		public String getYgxm() {
			return ygxm;
		}

		public void setYgxm(String ygxm) {
			this.ygxm = ygxm;
		}

		public String getQdsj() {
			return qdsj;
		}

		public void setQdsj(String qdsj) {
			this.qdsj = qdsj;
		}

		public String getQdzt() {
			return qdzt;
		}

		public void setQdzt(String qdzt) {
			this.qdzt = qdzt;
		}

		public String getQtsj() {
			return qtsj;
		}

		public void setQtsj(String qtsj) {
			this.qtsj = qtsj;
		}

		public String getQtzt() {
			return qtzt;
		}

		public void setQtzt(String qtzt) {
			this.qtzt = qtzt;
		}

	}

}
