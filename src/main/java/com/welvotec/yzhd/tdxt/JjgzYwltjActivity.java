/*
 * Shows a paged statistics query as a list. onCreate reads the query parameters from the launching
 * Intent and then calls showDialog. doTimeMethod requests pages from service "600188" and collects
 * every returned field into one flat list, count, or records an error in err. doReturnMethod reads
 * count and err, so it depends on doTimeMethod having run first. It groups each 12 fields into an
 * OrderList row, and ListAdapter binds those rows to the ListView.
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

	@ViewInject(id = R.id.csttl_listview)
	ListView mList;
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;

	@ViewInject(id = R.id.csttl_titlebar_button_left)
	ImageButton back_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jjgz_ywltj);
		back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getStringExtra returns null for a missing extra, and string concatenation then sends the
		// text "null" in that slot of the request.
		V_YGH = this.getIntent().getStringExtra("V_YGH");// 员工号
		V_YJZLDM = this.getIntent().getStringExtra("V_YJZLDM");// 邮件种类
		D_TJRQQZ = this.getIntent().getStringExtra("D_TJRQQZ");
		D_TJRQZZ = this.getIntent().getStringExtra("D_TJRQZZ");
		// The query type is read from the extra "N_CXLX", not "C_LX".
		C_LX = this.getIntent().getStringExtra("N_CXLX");

		// This is called last, so every query field is set before the request uses them.
		showDialog("", "正在查询信息，请稍后...");
	}

	/**
	 * rest holds only the latest page's response. count holds all fields received so far and
	 * starts as the first page's own list.
	 */
	ArrayList<String> rest = null;
	ArrayList<String> count = null;

	/**
	 * The page number starts at 1 and goes up after each page that has data. N_LINE is the number
	 * of rows asked for per page.
	 */
	int page = 1;
	String N_LINE = "50";
	private String D_TJRQQZ = "";// 填充日期起止
	private String D_TJRQZZ = "";// 填充日期终止
	private String C_LX = "";// 查询类别
	private String V_YGH = "";
	private String V_YJZLDM = "";
	/**
	 * An empty err means success. Any other text is shown as the error by doReturnMethod.
	 */
	String err = "";
	private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");// 省份代码

	@Override
	protected void doTimeMethod() {
		err = "";
		// The fields are joined in a fixed order, for example
		// C_LX#|V_YGH#|V_YJZLDM#|D_TJRQQZ#|D_TJRQZZ#|50#|1 for the first page.
		String fgf = "#|";
		rest = Constant.mUipsysClient.sendData0("600188",
				C_LX// 查询类别
						+ fgf + V_YGH// 员工号
						+ fgf + V_YJZLDM// 邮件种类
						+ fgf + D_TJRQQZ// 填充日期起止
						+ fgf + D_TJRQZZ// 填充日期终止
						+ fgf + N_LINE// 本页明细条数
						+ fgf + page);// 请求页号
		// 判断网络链接状态
		if (rest == null) {
			err = "当前网络连接状态不正常，请重新连接网络";
			return;
		}
		// 判断是否获取到数据
		if (rest.get(0).equals("无数据")) {
			return;
		}
		// 服务处理成功
		count = rest;
		page++;
		// The loop runs until a page returns "无数据" or null. After a null, the pages already added
		// stay in count, but err is set.
		while (true) {
			// 获取下一页数据
			rest = Constant.mUipsysClient.sendData0("600188",
					C_LX// 查询类别
							+ fgf + V_YGH// 员工号
							+ fgf + V_YJZLDM// 邮件种类
							+ fgf + D_TJRQQZ// 填充日期起止
							+ fgf + D_TJRQZZ// 填充日期终止
							+ fgf + N_LINE// 本页明细条数
							+ fgf + page);// 请求页号
			// 判断网络链接状态
			if (rest == null) {
				err = "当前网络连接状态不正常，请重新连接网络";
				return;
			}
			// 判断是否获取到数据
			if (rest.get(0).equals("无数据")) {
				return;
			}
			for (int i2 = 0; i2 < rest.size(); i2++) {
				count.add(rest.get(i2));
			}
			page++;
		}
	}

	@Override
	protected void doReturnMethod() {
		// 处理异常
		if (err.length() != 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog(err);
			return;
		}
		if (count == null || count.size() == 0) {
			MessageDialog msg = new MessageDialog(JjgzYwltjActivity.this);
			msg.ShowErrDialog("没查到数据");
			return;
		}

		listdata = new ArrayList<OrderList>();
		OrderList newDb = null;
		String v_sfdm = "";

		// 每条记录占12个字段
		for (int i = 0; i < count.size(); i += 12) {
			newDb = new OrderList();

			newDb.setXh(String.valueOf((i / 12) + 1));// 序号
			newDb.setYjzl(count.get(i + 2));// 邮件种类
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

		// listdata => list
		mListAdapter = new ListAdapter(this, listdata);
		mList.setAdapter(mListAdapter);
	}

	/**
	 * Parses the text as a double and keeps two decimals, so "3.456" becomes "3.46". Text that is
	 * not a number throws NumberFormatException.
	 */
	String format(String str) {
		double lon = Double.valueOf(str);
		return String.format("%.02f", lon);
	}

	
	/**
	 * Only an empty string becomes "0". Any other text, including whitespace, is returned as
	 * given.
	 */
	private String ReplaceString(String str) {
		if (str.length() == 0)
			return "0";
		return str;
	}

	/**
	 * Serves the rows of listdata to the ListView. Each position maps straight to an OrderList.
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private LayoutInflater inflater; // 视图容器
		private ArrayList<OrderList> list; // 数据源

		// 初始化适配器
		public ListAdapter(Context context, ArrayList<OrderList> list) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.list = list;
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
		public long getItemId(int position) {
			// The position is used as the id, because rows have no key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderList db = (OrderList) getItem(position);
			// A new row view is inflated on every call and convertView is not reused. No parent is
			// passed, so layout params from the item root are not applied.
			convertView = inflater.inflate(
					R.layout.layout_jjgz_ywltj_bodylistitem, null);
			((TextView) convertView.findViewById(R.id.csttl_xh)).setText(db
					.getXh());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_yjzl))
					.setText(db.getYjzl());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_tjrq))
					.setText(db.getTjrq());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_jkjs))
					.setText(db.getJkjs());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_ttjs))
					.setText(db.getTtjs());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_zjs))
					.setText(db.getZjs());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_ztcs))
					.setText(db.getZtcs());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_zzts))
					.setText(db.getZzts());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_tjs))
					.setText(db.getTjs());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_zts))
					.setText(db.getZts());
			((TextView) convertView.findViewById(R.id.jjgz_ywltj_cjs))
					.setText(db.getCjs());
			return convertView;
		}
	}

	/**
	 * Holds one displayed row: a sequence number and ten fields, all kept as strings exactly as
	 * received.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key closes the screen, the same as the title bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returning false leaves the key event unconsumed for every key, including Back.
		return false;
	}
}
