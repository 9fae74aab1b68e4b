/*
 * Lists the results of the 610405 query for one YldmbDb entry and a chosen date. onCreate loads
 * the YldmbDb entries for the current V_JGID into the spinner, and each selection stores the entry
 * in mYldmbDb and shows its getPyjgmc. The query button only calls showDialog. The doTimeMethod
 * override sends the request built from mYldmbDb and mCxrqStr into rest, and doReturnMethod turns
 * the COLL rows of rest into Ldxx objects shown through MyAdapter. mList is shared by the activity
 * and the adapter, so it is cleared and the adapter notified before new results replace it.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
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
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**** 已发路单查询(610405) ***/
public class YffldcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.spn_ylmc)
	Spinner mSpmYlmc;
	@ViewInject(id = R.id.tv_pyjgmc)
	TextView mTvPyjgmc;
	@ViewInject(click = "btnCxCilck", id = R.id.btn_cx)
	Button mBtnCx;
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;
	private ArrayList<String> mYlmc;
	private YldmbDb mYldmbDb;
	private ArrayList<Ldxx> mList;
	private MessageDialog msg;
	private MyAdapter adapter = null;
	private int showFlag = 0;
	private List<YldmbDb> mYldmList = null;
	/**
	 * Date sent in the request; it starts as today in yyyyMMdd and is rebuilt from the editor's
	 * year, month and day parts on every change.
	 */
	private String mCxrqStr = "";
	/**
	 * Reply of the last sendData call, written by doTimeMethod and read by doReturnMethod, so
	 * doReturnMethod depends on doTimeMethod having run first.
	 */
	PubData rest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yffldcx);
		addActivity(this);
		mTopTitle.setText("已出口路单查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));

		// The editor displays dots, but the request uses mCxrqStr without separators, so the two
		// formats are kept apart.
		mCxrq.setDateFormat("yyyy.MM.dd");
		mCxrqStr = StaticFuncs.getDateTime("yyyyMMdd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String y, String m, String d) {
				mCxrqStr = y + m + d;
			}
		});

		msg = new MessageDialog(this);
		// 按机构ID查询邮路
		mYldmList = YldmbDb.selectYldmById(Constant.mPubProperty.getYyxt("V_JGID"));
		// With no entries there is nothing to query, so an error dialog ends the screen with
		// RESULT_CANCELED, and the return skips the spinner setup, leaving mYldmbDb null.
		if (mYldmList == null || mYldmList.size() == 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog("没有邮路信息", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					YffldcxActivity.this.finish();
				}
			});
			return;
		}
		// mYlmc is filled in the same order as mYldmList, so a spinner position indexes mYldmList
		// directly in onItemSelected.
		mYlmc = new ArrayList<String>();
		for (int i = 0; i < mYldmList.size(); i++) {
			mYlmc.add(mYldmList.get(i).getYlmc());
		}
		ArrayAdapter<String> Ylmcadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				mYlmc);
		Ylmcadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpmYlmc.setAdapter(Ylmcadapter);
		mSpmYlmc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Results belong to the previous selection, so they are cleared; adapter is
				// non-null here because mList only gets rows in doReturnMethod, which also sets
				// adapter.
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				mYldmbDb = mYldmList.get(arg2);
				mTvPyjgmc.setText(mYldmbDb.getPyjgmc());
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Starts the query with a progress message; the request itself is built in doTimeMethod.
	 */
	public void btnCxCilck(View v) {
		showDialog("", "正在查询数据...");
	}

	@Override
	protected void doTimeMethod() {
		// Fields are joined with "#|" in this order: V_SFDM, the selected getYldm, an empty field,
		// the date, V_JGID, V_YGID, the selected getPyjgid and "1". mYldmbDb must already be set
		// by a spinner selection.
		rest = Constant.mUipsysClient.sendData("610405",
				Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + mYldmbDb.getYldm() + "#|" + "#|" + mCxrqStr + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID")
						+ "#|" + mYldmbDb.getPyjgid() + "#|" + "1");
	}

	@Override
	protected void doReturnMethod() {
		// Old rows are cleared before the reply is checked, so a failed query leaves the list
		// empty, not stale.
		if (mList != null && mList.size() > 0) {
			mList.clear();
			adapter.notifyDataSetChanged();
		}

		if (rest == null) {
			msg.ShowErrDialog("格式错误");
			return;
		}
		// Only "0000" in HV_YDM counts as success; any other code shows the HV_ERR text and keeps
		// the list empty.
		if (!rest.GetValue("HV_YDM").equals("0000"))// 查询
		{
			msg.ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}
		mList = new ArrayList<Ldxx>();

		// Columns are read out of order. For example, column 1 becomes rowid, 2 yjj, 4 ldzl, 5
		// ldid, 6 ldh, 8 qdzl, 9 qdh, 13 js, 14 jsj, 15 cklxbz and 16 lx. Other columns are
		// ignored.
		for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
			Ldxx mLdxx = new Ldxx();
			mLdxx.setRowid(rest.GetValue("COLL", i, 1));
			mLdxx.setLdzl(rest.GetValue("COLL", i, 4));
			mLdxx.setYjj(rest.GetValue("COLL", i, 2));
			mLdxx.setJsj(rest.GetValue("COLL", i, 14));
			mLdxx.setLdh(rest.GetValue("COLL", i, 6));
			mLdxx.setJs(rest.GetValue("COLL", i, 13));
			mLdxx.setCklxbz(rest.GetValue("COLL", i, 15));
			mLdxx.setLdid(rest.GetValue("COLL", i, 5));
			mLdxx.setLx(rest.GetValue("COLL", i, 16));
			mLdxx.setQdh(rest.GetValue("COLL", i, 9));
			mLdxx.setQdzl(rest.GetValue("COLL", i, 8));
			mList.add(mLdxx);
		}

		// A new adapter is created for each reply, bound to the freshly built mList.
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
		// Back is consumed and routed through exitClick, so it returns the same RESULT_CANCELED as
		// the header button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*** 路单信息 ***/
	class Ldxx {
		String ldzl; // 路单种类
		String yjj; // 原寄局
		String jsj; // 接收局
		String ldh; // 路单号
		String js; // 件数
		String cklxbz; // 出口类型标志
		String rowid;
		String ldid; // 路单id
		String lx; // 类型
		String qdzl;
		String qdh;

		public String getQdh() {
			return qdh;
		}

		public void setQdh(String qdh) {
			this.qdh = qdh;
		}

		public String getQdzl() {
			return qdzl;
		}

		public void setQdzl(String qdzl) {
			this.qdzl = qdzl;
		}

		public String getLx() {
			return lx;
		}

		public void setLx(String lx) {
			this.lx = lx;
		}

		public String getLdid() {
			return ldid;
		}

		public void setLdid(String ldid) {
			this.ldid = ldid;
		}

		public String getCklxbz() {
			return cklxbz;
		}

		public void setCklxbz(String cklxbz) {
			this.cklxbz = cklxbz;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}

		public String getLdzl() {
			return ldzl;
		}

		public void setLdzl(String ldzl) {
			this.ldzl = ldzl;
		}

		public String getYjj() {
			return yjj;
		}

		public void setYjj(String yjj) {
			this.yjj = yjj;
		}

		public String getJsj() {
			return jsj;
		}

		public void setJsj(String jsj) {
			this.jsj = jsj;
		}

		public String getLdh() {
			return ldh;
		}

		public void setLdh(String ldh) {
			this.ldh = ldh;
		}

		public String getJs() {
			return js;
		}

		public void setJs(String js) {
			this.js = js;
		}
	}

	/**
	 * Holds a reference to the activity's list, not a copy, so clearing mList and calling
	 * notifyDataSetChanged empties the shown rows.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<Ldxx> mList = null;

		public MyAdapter(Context context, ArrayList<Ldxx> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list is shown as zero rows instead of failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Ldxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override

		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled. Lookups run only when a view is first inflated, and the
			// holder is kept in the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tcck, null);
				holder = new ViewHolder();

				// count tv_ldzl tv_yjj tv_jsj tv_ldh tv_js tv_qdzl tv_qdh
				// btn_del
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_ldzl = (TextView) convertView.findViewById(R.id.tv_ldzl);
				holder.tv_yjj = (TextView) convertView.findViewById(R.id.tv_yjj);
				holder.tv_jsj = (TextView) convertView.findViewById(R.id.tv_jsj);
				holder.tv_ldh = (TextView) convertView.findViewById(R.id.tv_ldh);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_qdzl = (TextView) convertView.findViewById(R.id.tv_qdzl);
				holder.tv_qdh = (TextView) convertView.findViewById(R.id.tv_qdh);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				// The row layout has a delete button, but this list is read-only, so the button is
				// always hidden.
				holder.btn_del.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Ldxx thisxx = getItem(position);
			// Row numbers are one-based: position 0 is shown as "1".
			holder.tv_count.setText("" + (position + 1));
			holder.tv_ldzl.setText(thisxx.getLdzl());
			holder.tv_yjj.setText(thisxx.getYjj());
			holder.tv_jsj.setText(thisxx.getJsj());
			holder.tv_ldh.setText(thisxx.getLdh());
			holder.tv_js.setText(thisxx.getJs());
			holder.tv_qdzl.setText(thisxx.getQdzl());
			holder.tv_qdh.setText(thisxx.getQdh());

			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_ldzl;
			TextView tv_yjj;
			TextView tv_jsj;
			TextView tv_ldh;
			TextView tv_js;
			TextView tv_qdzl;
			TextView tv_qdh;
			Button btn_del;
		}
	}
}
