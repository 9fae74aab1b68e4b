/*
 * An Android screen that fetches a paged list of statistics rows from the back end and shows them
 * in a ListView. onCreate reads the query conditions from the Intent extras and opens a waiting
 * dialog. doTimeMethod then requests service "600189" page after page and appends every page into
 * one flat list. doReturnMethod reads the err and count fields left by doTimeMethod, so it must
 * run after it. It shows an error dialog, or cuts the list into 15-field records that ListAdapter
 * draws with one row per record.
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
public class JjgzMxActivity extends BaseActivity {

	@ViewInject(id = R.id.csttl_titlebar_button_left)
	ImageButton back_view;// 返回

	@ViewInject(id = R.id.csttl_listview)
	ListView mList;// 数据列表

	// 展示的信息
	private ArrayList<OrderList> listdata = null;

	// 列表显示的适配器
	private ListAdapter mListAdapter = null;

	/**
	 * rest holds the latest page returned by the service. count collects the values of every page
	 * in order as one flat list of strings, and stays null until a page with data arrives.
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
		setContentView(R.layout.layout_jjgz);
		// 返回
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra gives null here, and string concatenation in doTimeMethod then sends it
		// as the text "null".
		V_YGH = getIntent().getStringExtra("V_YGH");// 员工号
		V_YJZLDM = getIntent().getStringExtra("V_YJZLDM");// 邮件种类
		D_TJRQQZ = getIntent().getStringExtra("D_TJRQQZ");// 统计日期开始
		D_TJRQZZ = getIntent().getStringExtra("D_TJRQZZ");// 统计日结束
		// C_LX is read from the extra named "N_CXLX", not "C_LX".
		C_LX = getIntent().getStringExtra("N_CXLX");// 查询类型
		// 刚打开界面时，就先调用后台，拿到列表信息
		showDialog("", "正在查询信息，请稍后...");
	}

	@Override
	protected void doTimeMethod() {
		// 获取数据列表，逐页查询直到无数据
		err = "";
		// The request is the seven values joined by "#|" in a fixed order: C_LX, V_YGH, V_YJZLDM,
		// D_TJRQQZ, D_TJRQZZ, N_LINE, page. For example, the first page ends in "#|50#|1".
		String fgf = "#|";
		rest = Constant.mUipsysClient.sendData0("600189",
				C_LX + fgf + V_YGH + fgf + V_YJZLDM + fgf + D_TJRQQZ
						+ fgf + D_TJRQZZ + fgf + N_LINE + fgf + page);
		// A null result means the call itself failed, so only err is set and count keeps its
		// earlier value.
		if (rest == null) {
			err = "当前网络连接状态不正常，请重新连接网络";
		} else if (!rest.get(0).equals("无数据")) {
			// count becomes the first response list itself, and later pages are appended to that
			// same list.
			count = rest;
			page++;
			// The loop ends only on a failed call or an empty page. If a later page fails, err is
			// set while count still holds the earlier pages.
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
				newDb.setZzts(count.get(a + 8));
				newDb.setTjs(count.get(a + 9));
				newDb.setZts(count.get(a + 10));
				newDb.setCjs(count.get(a + 11));
				newDb.setMrttj(count.get(a + 12));
				newDb.setTtzj(count.get(a + 13));
				newDb.setZj(count.get(a + 14));
				listdata.add(newDb);
			}
			// The adapter keeps a reference to listdata and reads rows from it on demand.
			mListAdapter = new ListAdapter(this, listdata);
			mList.setAdapter(mListAdapter);
		}
	}

	// 格式化
	String format(String s) {
		Double count = Double.valueOf(s);
		return String.format("%.02f", count);
	}

	/**
	 * Turns an empty string into "0" and returns any other string unchanged: "" gives "0", and
	 * "12" gives "12".
	 */
	private String ReplaceString(String orle) {
		String s = "0";
		if (orle.length() != 0) {
			s = orle;
		}
		return s;
	}

	/**
	 * The back key closes the screen. The method returns false for every key, the back key
	 * included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Serves the OrderList records to the ListView, using each row's position as its item id.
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
			View viewRest = inflater.inflate(R.layout.layout_jjgz_bodylistitem,
					null);
			// 序号
			TextView csttl_xh = (TextView) viewRest
					.findViewById(R.id.csttl_xh);
			csttl_xh.setText(db.getXh());
			// 邮件种类
			TextView jjgz_yjzl = (TextView) viewRest
					.findViewById(R.id.jjgz_yjzl);
			jjgz_yjzl.setText(db.getYjzl());
			// 投交日期
			TextView jjgz_tjrq = (TextView) viewRest
					.findViewById(R.id.jjgz_tjrq);
			jjgz_tjrq.setText(db.getTjrq());
			TextView jjgz_zzqs = (TextView) viewRest
					.findViewById(R.id.jjgz_zzqs);
			jjgz_zzqs.setText(db.getJkjs());
			TextView jjgz_zzqj = (TextView) viewRest
					.findViewById(R.id.jjgz_zzqj);
			jjgz_zzqj.setText(db.getTtjs());
			TextView jjgz_tts = (TextView) viewRest.findViewById(R.id.jjgz_tts);
			jjgz_tts.setText(db.getZjs());
			TextView jjgz_ttj = (TextView) viewRest.findViewById(R.id.jjgz_ttj);
			jjgz_ttj.setText(db.getZtcs());
			TextView jjgz_cjs1 = (TextView) viewRest
					.findViewById(R.id.jjgz_cjs1);
			jjgz_cjs1.setText(db.getZzts());
			TextView jjgz_cjj1 = (TextView) viewRest
					.findViewById(R.id.jjgz_cjj1);
			jjgz_cjj1.setText(db.getTjs());
			TextView jjgz_cjs2 = (TextView) viewRest
					.findViewById(R.id.jjgz_cjs2);
			jjgz_cjs2.setText(db.getZts());
			TextView jjgz_cjj2 = (TextView) viewRest
					.findViewById(R.id.jjgz_cjj2);
			jjgz_cjj2.setText(db.getCjs());
			TextView jjgz_rjgz = (TextView) viewRest
					.findViewById(R.id.jjgz_mrttj);
			jjgz_rjgz.setText(db.getMrttj());
			TextView jjgz_ttzj = (TextView) viewRest
					.findViewById(R.id.jjgz_ttzj);
			jjgz_ttzj.setText(db.getTtzj());
			// 总计
			TextView jjgz_zj = (TextView) viewRest.findViewById(R.id.jjgz_zj);
			jjgz_zj.setText(db.getZj());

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
		private String mrttj;
		private String ttzj;
		// 总计
		private String zj;

		public String getMrttj() {
			return mrttj;
		}

		public void setMrttj(String mrttj) {
			this.mrttj = mrttj;
		}

		public String getTtzj() {
			return ttzj;
		}

		public void setTtzj(String ttzj) {
			this.ttzj = ttzj;
		}

		public String getZj() {
			return zj;
		}

		public void setZj(String zj) {
			this.zj = zj;
		}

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
