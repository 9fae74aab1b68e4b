/*
 * Lists visit registrations that match a name, a category and a registration date, and opens a
 * detail screen for a tapped row. doTimeMethod sends command "610513" with the fields joined by
 * "#|" and keeps the reply in rest. doReturnMethod turns the reply's COLL rows into Lfdjxx objects
 * in mList. mList is shared by reference with MyAdapter, so a refresh needs only
 * notifyDataSetChanged. onCreate, the query button and a RESULT_OK from the detail screen all make
 * the same showDialog call.
 */
package com.welvotec.yzhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 来访登记列表
 */
public class LfdjListActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.btn_query_lfdj_list)
	Button btn_query;
	@ViewInject(id = R.id.lv_lfdj_list)
	ListView lv_lfdj;
	@ViewInject(id = R.id.et_date_lfdj_list)
	RightEditView et_date;// 登记日期
	@ViewInject(id = R.id.et_username_lfdj_list)
	EditText et_username;// 姓名
	@ViewInject(id = R.id.sp_lflb_lfdj_list)
	Spinner sp_lflb;// 来访类别
	/**
	 * Reply of the last request: written by doTimeMethod, read by doReturnMethod, and checked for
	 * null before any value is taken from it.
	 */
	private PubData rest = null;
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	// 来访类别 0:来电 1:来信 2:来访 3:走访 4:表扬 5:批评
	private String[] array_lflb = { "来电", "来信", "来访", "走访", "表扬", "批评" };
	private MessageDialog msg = null;
	/**
	 * Backing list shared by reference with MyAdapter; it is cleared and refilled but never
	 * reassigned after onCreate, so the adapter always sees the current rows.
	 */
	List<Lfdjxx> mList = null;
	MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lfdj_list);
		addActivity(this);
		msg = new MessageDialog(this);
		mTopTitle.setText("来访登记查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		mExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LfdjListActivity.this.finish();
			}
		});
		// This local adapter feeds the category spinner and hides the field of the same name,
		// which stays null until the first result is handled.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array_lflb);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_lflb.setAdapter(adapter);
		// Preselects index 2; with the +1 in doTimeMethod, the default query sends category 3.
		sp_lflb.setSelection(2);
		mList = new ArrayList<LfdjListActivity.Lfdjxx>();
		showDialog("", "请稍等");
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("", "请稍等");
			}
		});

	}

	@Override
	protected void doTimeMethod() {
		// Fields are joined with "#|" in this order: name, spinner position plus one (positions 0
		// to 5 become 1 to 6), the date with every dash removed, and the V_JGID value from the
		// shared properties.
		rest = Constant.mUipsysClient
				.sendData(
						"610513",
						et_username.getText().toString() + "#|"
								+ (sp_lflb.getSelectedItemPosition() + 1) + "#|"
								+ et_date.getText().toString().replace("-", "")
								+ "#|"
								+ Constant.mPubProperty.getYyxt("V_JGID"));
	}

	@Override
	protected void doReturnMethod() {
		// Clearing first means that a null or failed reply leaves the list empty rather than
		// showing the rows of the previous query.
		mList.clear();
		if (rest == null) {
			msg.ShowErrDialog("格式错误");
		} else if (!rest.GetValue("HV_YDM").equals("0000")) {
			msg.ShowErrDialog(rest.GetValue("HV_ERR"));
		} else {
			// Each COLL row is read by column index: 1 date, 2 name, 3 category number, 4 category
			// name, 5 description, 14 row id.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Lfdjxx lfdjxx = new Lfdjxx();
				lfdjxx.setUsername(rest.GetValue("COLL", i, 2));// 姓名
				lfdjxx.setContent(rest.GetValue("COLL", i, 5));// 事情描述
				lfdjxx.setDate(rest.GetValue("COLL", i, 1));// 日期
				lfdjxx.setLflb(rest.GetValue("COLL", i, 4));// 来访类别
				lfdjxx.setLflbxh(rest.GetValue("COLL", i, 3));// 类别序号
				lfdjxx.setRowid(rest.GetValue("COLL", i, 14));// 行号
				mList.add(lfdjxx);
			}
		}
		// The ListView adapter is created only on the first result; later results reuse it because
		// it holds the same mList.
		if (adapter == null) {
			adapter = new MyAdapter(this, mList);
			lv_lfdj.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * One registration row as read from the reply, with every value kept as the raw string.
	 */
	class Lfdjxx {
		String rowid;// 行号
		String lflbxh;// 来访序号
		String lflb;// 来访类别
		String username;// 姓名
		String content;// 事情描述
		String date;// 日期

		public String getRowid() {
			return rowid;
		}

		public String getLflbxh() {
			return lflbxh;
		}

		public String getLflb() {
			return lflb;
		}

		public String getUsername() {
			return username;
		}

		public String getContent() {
			return content;
		}

		public String getDate() {
			return date;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}

		public void setLflbxh(String lflbxh) {
			this.lflbxh = lflbxh;
		}

		public void setLflb(String lflb) {
			this.lflb = lflb;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDate(String date) {
			this.date = date;
		}

	}

	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Lfdjxx> mList = null;

		public MyAdapter(Context context, List<Lfdjxx> mList) {
			super();
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Lfdjxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_lfdj_list, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) view
						.findViewById(R.id.tv_count_lfdj_list);// 序号
				holder.tv_username = (TextView) view
						.findViewById(R.id.tv_username_item_lfdj_list);// 姓名
				holder.tv_lflb = (TextView) view
						.findViewById(R.id.tv_lflb_item_lfdj_list);// 来访类别
				holder.tv_date = (TextView) view
						.findViewById(R.id.tv_date_item_lfdj_list);// 登记时间
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			Lfdjxx item = getItem(position);
			// Shows a 1-based row number, so position 0 reads "1".
			holder.tv_count.setText(""+(position+1));
			holder.tv_username.setText(item.getUsername());
			holder.tv_lflb.setText(item.getLflb());
			// The date needs at least 12 characters or substring throws; its first 12 are read as
			// year, month, day, hour and minute, so "yyyyMMddHHmm" is shown as "yyyy-MM-dd HH:mm".
			String datetemp = item.getDate().substring(0, 12);
			StringBuffer sb = new StringBuffer();
			sb.append(datetemp.substring(0, 4)).append("-")
					.append(datetemp.substring(4, 6)).append("-")
					.append(datetemp.substring(6, 8)).append(" ")
					.append(datetemp.substring(8, 10)).append(":")
					.append(datetemp.substring(10));
			// The click listener built next receives this formatted text, not the raw date, as its
			// date value.
			holder.tv_date.setText(sb.toString());
			// 注册点击事件
			view.setOnClickListener(new myOnclicklistener(context, item
					.getLflbxh(), item.getLflb(), item.getUsername(),
					holder.tv_date.getText().toString(), item.getRowid(), item
							.getContent()));
			return view;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_username;
			TextView tv_lflb;
			TextView tv_date;
		}
	}

	/**
	 * Holds one row's values, captured when the row is bound, and passes them as extras to
	 * LfdjInfoActivity.
	 */
	private class myOnclicklistener implements View.OnClickListener {

		private Context context;
		private String lflbxh;// 来访序号
		private String lflb;// 来访类别
		private String username;// 姓名
		private String date;// 日期
		private String content;// 事情描述
		private String rowid;// 行号

		public myOnclicklistener(Context context, String lflbxh, String lflb,
				String username, String date, String rowid, String content) {
			this.context = context;
			this.lflbxh = lflbxh;
			this.lflb = lflb;
			this.username = username;
			this.date = date;
			this.content = content;
			this.rowid = rowid;
		}

		@Override
		public void onClick(View v) {
			// context must be an Activity, because the result is requested through that cast;
			// request code 0 is not checked when the answer comes back.
			Intent intent = new Intent(context, LfdjInfoActivity.class);
			intent.putExtra("lflbxh", lflbxh);
			intent.putExtra("lflb", lflb);
			intent.putExtra("username", username);
			intent.putExtra("date", date);
			intent.putExtra("content", content);
			intent.putExtra("rowid", rowid);
			// 打开详细信息界面
			((Activity) context).startActivityForResult(intent, 0);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer repeats the showDialog call made by onCreate and the query
		// button; the request code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			showDialog("", "请稍候");
		}
	}

}
