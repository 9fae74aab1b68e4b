/*
 * An Android screen that reads query conditions from the Intent, pages through service "600189"
 * and lists the results. doTimeMethod keeps requesting page after page until a page comes back
 * empty or a call fails, and collects every page into count. doReturnMethod must run afterwards,
 * since it reads err and count. It either shows an error dialog or builds one OrderList from each
 * 15 values and hands them to ListAdapter. Each row shows seven of the 15 values plus a computed
 * row number.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class JjgzQbActivity extends BaseActivity {

	@ViewInject(id = R.id.csttl_titlebar_button_left)
	ImageButton back_view;// 返回

	@ViewInject(id = R.id.csttl_listview)
	ListView mList;// 数据列表

	// 展示的信息
	private ArrayList<OrderList> listdata = null;

	// 列表显示的适配器
	private ListAdapter mListAdapter = null;

	/**
	 * rest is the most recent page response. count is the growing flat list of every page, null
	 * until data arrives.
	 */
	ArrayList<String> rest = null;
	ArrayList<String> count = null;
	// 查询相关条件
	int page = 1;// 记录初始页码
	String N_LINE = "50";// 查询行数

	private String D_TJRQQZ = "";// 统计日期开始
	private String D_TJRQZZ = "";

	private String C_LX = "";

	private String V_YGH = "";
	private String V_YJZLDM = "";

    // 异常信息
	String err = "";
	private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jjgz_qb);
		// 返回
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		V_YGH = getIntent().getStringExtra("V_YGH");// 员工号
		V_YJZLDM = getIntent().getStringExtra("V_YJZLDM");// 邮件种类
		// Extras that are absent are null and end up as the text "null" in the request string.
		D_TJRQQZ = getIntent().getStringExtra("D_TJRQQZ");// 统计日期开始
		D_TJRQZZ = getIntent().getStringExtra("D_TJRQZZ");// 统计日结束
		// The query type is read from the extra key "N_CXLX".
		C_LX = getIntent().getStringExtra("N_CXLX");// 查询类型
		// 刚打开界面时，就先调用后台，拿到列表信息
		showDialog("", "正在查询信息，请稍后...");
	}

	@Override
	protected void doTimeMethod() {
		// 获取数据列表，逐页查询直到无数据
		err = "";
		// The seven values are joined by "#|" in the order C_LX, V_YGH, V_YJZLDM, D_TJRQQZ,
		// D_TJRQZZ, N_LINE, page. For example, the second page ends in "#|50#|2".
		String fgf = "#|";
		rest = Constant.mUipsysClient.sendData0("600189",
				C_LX + fgf + V_YGH + fgf + V_YJZLDM + fgf + D_TJRQQZ
						+ fgf + D_TJRQZZ + fgf + N_LINE + fgf + page);
		// A null response means the service call failed, so the network message is stored for
		// doReturnMethod.
		if (rest == null) {
			err = "当前网络连接状态不正常，请重新连接网络";
		} else if (!rest.get(0).equals("无数据")) {
			// The first response list becomes count, and later pages are appended onto it.
			count = rest;
			page++;
			// Requests continue until an empty page or a failed call. After a failure, err is set
			// even though count holds earlier pages.
			while (true) {
				rest = Constant.mUipsysClient.sendData0("600189", C_LX
						+ fgf + V_YGH + fgf + V_YJZLDM + fgf + D_TJRQQZ
						+ fgf + D_TJRQZZ + fgf + N_LINE + fgf + page);
				if (rest == null) {
					err = "当前网络连接状态不正常，请重新连接网络";
					break;
				}
				if (rest.get(0).equals("无数据"))
					break;
				else {
					for (int i = 0; i < rest.size(); i++) {
						count.add(rest.get(i));
					}
					page++;
				}
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		// listView赋值，出错时提示
		if (err.length() != 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog(err);

		} else if (count == null || count.size() == 0) {
			new MessageDialog(this).ShowErrDialog("没查到数据");
		} else {
			listdata = new ArrayList<OrderList>();
			int i = 0;
			// 每条记录占15个字段
			for (int a = 0; a<count.size(); a+=15) {
				OrderList newDb = new OrderList();
				i = a / 15 + 1;
				newDb.setXh(String.valueOf(i));
				newDb.setYjzl(count.get(a + 2));
				newDb.setTjrq(count.get(a + 3));
				newDb.setJkjs(count.get(a + 4));
				newDb.setTtjs(count.get(a + 5));
				newDb.setZjs(count.get(a + 6));
				newDb.setZtcs(count.get(a + 7));
				// zzts takes the last value of the record, offset 14, not offset 8.
				newDb.setZzts(count.get(a + 14));
				listdata.add(newDb);
			}
			
			mListAdapter = new ListAdapter(this, listdata);
			mList.setAdapter(mListAdapter);
		}
	}

	// 格式化
	String format(String s) {
		// Formats a numeric string to two decimals, so "7.5" becomes "7.50". Non-numeric text
		// throws NumberFormatException.
		Double count = Double.valueOf(s);
		return String.format("%.02f", count);
	}

	/**
	 * Maps an empty string to "0" and returns any other value unchanged.
	 */
	private String ReplaceString(String orle) {
		String s = "0";
		if (orle.length() != 0) {
			s = orle;
		}
		return s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Supplies the OrderList records to the ListView, and each position doubles as the item id.
	 */
	public final class ListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;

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
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			OrderList db = (OrderList) getItem(index);
			View viewRest = inflater.inflate(
					R.layout.layout_jjgz_qb_bodylistitem, null);
			// 序号
			TextView csttl_xh = (TextView) viewRest
					.findViewById(R.id.csttl_xh);
			csttl_xh.setText(db.getXh());
			// 邮件种类
			TextView jjgz_qb_yjzl = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_yjzl);
			jjgz_qb_yjzl.setText(db.getYjzl());
			// 投交日期
			TextView jjgz_qb_tjrq = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_tjrq);
			jjgz_qb_tjrq.setText(db.getTjrq());
			TextView jjgz_qb_ttjs = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_ttjs);
			jjgz_qb_ttjs.setText(db.getJkjs());
			TextView jjgz_qb_ttje = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_ttje);
			jjgz_qb_ttje.setText(db.getTtjs());
			TextView jjgz_qb_zzqjs = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_zzqjs);
			jjgz_qb_zzqjs.setText(db.getZjs());
			TextView jjgz_qb_zzqje = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_zzqje);
			jjgz_qb_zzqje.setText(db.getZtcs());
			TextView jjgz_qb_zjje = (TextView) viewRest
					.findViewById(R.id.jjgz_qb_zjje);
			jjgz_qb_zjje.setText(db.getZzts());

			return viewRest;
		}
	}

	// 数据格式定义
	public final class OrderList {

		// 序号
		private String xh;
		// 邮件种类
		private String yjzl;
		// 投递日期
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
}
