/*
 * Reads query parameters from the launching intent, fetches every page of transaction 600188
 * through the shared client, and shows the results as rows in a list. doTimeMethod builds the
 * request, loops over pages and leaves either an error text in err or the combined field list in
 * count. doReturnMethod depends on those two fields having been set first: it shows an error
 * dialog or splits count into 12-field OrderList rows for ListAdapter. OrderList is a plain holder
 * of one row's display strings.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class JjgzYwltjActivity extends BaseActivity {

	@ViewInject(id = R.id.csttl_titlebar_button_left)
	ImageButton back_view;
	@ViewInject(id = R.id.csttl_listview)
	ListView mList;

	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;

	/**
	 * rest holds the latest page's fields; count collects the fields of every page fetched so far.
	 */
	ArrayList<String> rest = null, count = null;

	/**
	 * One-based page number sent as the last request field, advanced after each page that returned
	 * data.
	 */
	int page = 1;
	/**
	 * Sent unchanged in every request, just before the page number.
	 */
	String N_LINE = "50";

	private String D_TJRQQZ = "";
	private String D_TJRQZZ = "";
	private String C_LX = "";
	private String V_YGH = "";
	private String V_YJZLDM = "";

	String err = "";

	/**
	 * Read once from the system properties when the activity object is constructed.
	 */
	private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_jjgz_ywltj);

		back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		V_YGH =getIntent().getStringExtra("V_YGH");
		V_YJZLDM =getIntent().getStringExtra("V_YJZLDM");
		D_TJRQQZ =getIntent().getStringExtra("D_TJRQQZ"); 
		D_TJRQZZ =getIntent().getStringExtra("D_TJRQZZ"); 
		// The extra key is N_CXLX, although the field is C_LX.
		C_LX =getIntent().getStringExtra("N_CXLX");
		showDialog("", "正在查询信息，请稍后...");
	}

	@Override
	protected void doTimeMethod() {
		err = "";
		String fgf = "#|";
		// The request joins the fields with "#|", e.g.
		// C_LX#|V_YGH#|V_YJZLDM#|D_TJRQQZ#|D_TJRQZZ#|50#|1 for the first page.
		rest = Constant.mUipsysClient.sendData0("600188",C_LX + fgf	+ V_YGH+ fgf  + V_YJZLDM +fgf+D_TJRQQZ+fgf+D_TJRQZZ+fgf+N_LINE+fgf+page);
		if (rest == null) {
			err = "当前网络连接状态不正常，请重新连接网络";
		} else {
			// With no data on page 1, err stays empty and count stays null, so doReturnMethod
			// reports "没查到数据".
			if (rest.get(0).equals("无数据")) {
				return;
			}else {
				// count takes the first page's list itself, so later pages are appended to that
				// same list.
				count = rest;
				page++;
				// keep fetching pages until the server reports no more data
				while (true) {
					rest = Constant.mUipsysClient.sendData0("600188",C_LX + fgf	+ V_YGH+ fgf  + V_YJZLDM +fgf+D_TJRQQZ+fgf+D_TJRQZZ+fgf+N_LINE+fgf+page);
					if (rest == null) {
						// A network failure on a later page sets err, and doReturnMethod then
						// shows only the error, discarding the pages already collected.
						err = "当前网络连接状态不正常，请重新连接网络";
						break;
					}
					if (rest.get(0).equals("无数据")) {
						break;
					}
					for (int i = 0; i < rest.size(); i++) {
						count.add(rest.get(i));
					}
					page++;
				}
			}
		}
	}

	@Override
	protected void doReturnMethod() //完成写出方法语句
	{
		// A non-empty err takes priority over any collected data.
		if (err.length() != 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog(err);
		} else {
			if (count == null || count.size() == 0) {
				MessageDialog msg = new MessageDialog(this);
				msg.ShowErrDialog("没查到数据");
			} else {
				listdata = new ArrayList<OrderList>();
				// each record spans 12 fields
				for (int i = 0; i < count.size(); i += 12) {
					OrderList newDb = new OrderList();
					// The row number comes from the offset, e.g. i = 24 gives row 3.
					newDb.setXh(String.valueOf(i / 12 + 1));
					newDb.setYjzl(count.get(i + 2));
					newDb.setTjrq(count.get(i + 3));
					newDb.setJkjs(count.get(i + 4));
					newDb.setTtjs(count.get(i + 5));
					newDb.setZjs(count.get(i + 6));
					newDb.setZtcs(count.get(i + 7));
					newDb.setZzts(count.get(i + 8));
					newDb.setTjs(count.get(i + 9));
					newDb.setZts(count.get(i + 10));
					newDb.setCjs(count.get(i + 11));
					listdata.add(newDb);
				}
				mListAdapter = new ListAdapter(this, listdata);
				mList.setAdapter(mListAdapter);
			}
		}
	}

	/**
	 * Parses str as a double and gives two decimals, e.g. "3.456" becomes "3.46"; a non-numeric
	 * string throws NumberFormatException.
	 */
	String format(String str) {
		return String.format("%.02f", Double.valueOf(str));
	}

	/**
	 * Turns an empty string into "0" and returns any other string unchanged.
	 */
	private String ReplaceString(String str){
		String ret = str;
		if(str.length() == 0){
			ret = "0";
		}
		return ret;
	}

	/**
	 * Adapts the OrderList rows to the list view, one row per record in the order they were
	 * parsed.
	 */
	public final class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		private Context context;

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the item id.
			return id;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			OrderList db = (OrderList) getItem(index);
			// A new row is inflated on every call, and the passed-in view is not reused.
			View restView = inflater.inflate(R.layout.layout_jjgz_ywltj_bodylistitem, null);
			TextView csttl_xh = (TextView) restView.findViewById(R.id.csttl_xh);
			csttl_xh.setText(db.getXh());
			TextView jjgz_ywltj_yjzl = (TextView) restView.findViewById(R.id.jjgz_ywltj_yjzl);
			jjgz_ywltj_yjzl.setText(db.getYjzl());
			TextView jjgz_ywltj_tjrq = (TextView) restView.findViewById(R.id.jjgz_ywltj_tjrq);
			jjgz_ywltj_tjrq.setText(db.getTjrq());
			TextView jjgz_ywltj_jkjs = (TextView) restView.findViewById(R.id.jjgz_ywltj_jkjs);
			jjgz_ywltj_jkjs.setText(db.getJkjs());
			TextView jjgz_ywltj_ttjs = (TextView) restView.findViewById(R.id.jjgz_ywltj_ttjs);
			jjgz_ywltj_ttjs.setText(db.getTtjs());
			TextView jjgz_ywltj_zjs = (TextView) restView.findViewById(R.id.jjgz_ywltj_zjs);
			jjgz_ywltj_zjs.setText(db.getZjs());
			TextView jjgz_ywltj_ztcs = (TextView) restView.findViewById(R.id.jjgz_ywltj_ztcs);
			jjgz_ywltj_ztcs.setText(db.getZtcs());
			TextView jjgz_ywltj_zzts = (TextView) restView.findViewById(R.id.jjgz_ywltj_zzts);
			jjgz_ywltj_zzts.setText(db.getZzts());
			TextView jjgz_ywltj_tjs = (TextView) restView.findViewById(R.id.jjgz_ywltj_tjs);
			jjgz_ywltj_tjs.setText(db.getTjs());
			TextView jjgz_ywltj_zts = (TextView) restView.findViewById(R.id.jjgz_ywltj_zts);
			jjgz_ywltj_zts.setText(db.getZts());
			TextView jjgz_ywltj_cjs = (TextView) restView.findViewById(R.id.jjgz_ywltj_cjs);
			jjgz_ywltj_cjs.setText(db.getCjs());
			return restView;
		}
	}
	
	/**
	 * Holds one record's fields as display strings, filled by doReturnMethod and read by getView.
	 */
	public final class OrderList {
		private String xh;
		private String yjzl;
		private String tjrq;
		private String jkjs;
		private String ttjs;
		private String zjs;
		private String ztcs;
		private String zzts;
		private String tjs;
		private String zts;
		private String cjs;

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public String getYjzl() {
			return yjzl;
		}

		public void setYjzl(String yjzl) {
			this.yjzl = yjzl;
		}

		public String getTjrq() {
			return tjrq;
		}

		public void setTjrq(String tjrq) {
			this.tjrq = tjrq;
		}

		public String getJkjs() {
			return jkjs;
		}

		public void setJkjs(String jkjs) {
			this.jkjs = jkjs;
		}

		public String getTtjs() {
			return ttjs;
		}

		public void setTtjs(String ttjs) {
			this.ttjs = ttjs;
		}

		public String getZjs() {
			return zjs;
		}

		public void setZjs(String zjs) {
			this.zjs = zjs;
		}

		public String getZtcs() {
			return ztcs;
		}

		public void setZtcs(String ztcs) {
			this.ztcs = ztcs;
		}

		public String getZzts() {
			return zzts;
		}

		public void setZzts(String zzts) {
			this.zzts = zzts;
		}

		public String getTjs() {
			return tjs;
		}

		public void setTjs(String tjs) {
			this.tjs = tjs;
		}

		public String getZts() {
			return zts;
		}

		public void setZts(String zts) {
			this.zts = zts;
		}

		public String getCjs() {
			return cjs;
		}

		public void setCjs(String cjs) {
			this.cjs = cjs;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //传回键代码
		// Back finishes the activity, and the method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

}
