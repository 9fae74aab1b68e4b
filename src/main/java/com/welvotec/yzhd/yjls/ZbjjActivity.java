/*
 * Android screen that queries one day's package handover records from a remote service, lists
 * them, and submits them all to a custody organization the user picks. Each action stores a step
 * code in showFlag and then calls showDialog; doTimeMethod sends the request for that code and
 * stores the reply in rest, and doReturnMethod reads rest under the same code to update the
 * screen, so the flag must not change between the two. Submitting takes two round trips:
 * btnTjClick loads the organization list (step 3), the confirm button of the picker dialog posts
 * to handler, and handler starts the submit (step 2) using V_BGJGID.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 * 总包交接
 */
public class ZbjjActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(click = "btnTjClick", id = R.id.button1)
	Button mBtnTj;

	@ViewInject(id = R.id.enlargeList1)
	ListView mListView;

	private AlertDialog mDialog;// 接收方选择

	private EditText mEditYgh;// 员工号

	private EditText mEditMm;// 密码

	/**
	 * Step code read by both doTimeMethod and doReturnMethod: 1 queries records, 2 submits the
	 * handover, 3 loads custody organizations; 0 matches no case, so neither method does anything.
	 */
	private int showFlag = 0;
	/**
	 * Cleared when a date change starts a query and set again only after a query reply is handled,
	 * so further date changes during a query start no second query.
	 */
	private boolean downloadable = true;

	/**
	 * Query date as yyyyMMdd, sent as both the start and the end of the range, so each query
	 * covers a single day.
	 */
	private String sDate = "";

	public void btnExitClick(View view) {
		this.setResult(RESULT_CANCELED, getIntent());
		this.finish();
	}

	private MyAdapter adapter = null;
	private List<Zbjj> mList = null;
	/**
	 * Reply of the last request; the spinner listener also reads it later by row position, so it
	 * must still hold the organization reply while the picker is open.
	 */
	PubData rest = null;// 返回数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_zbjj);
		this.addActivity(this);

		mTopTitle.setText("总包交接");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));

		sDate = StaticFuncs.getDateTime("yyyyMMdd");

		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {

			@Override
			public void date(String year, String month, String day) {
				// sDate is updated even when a query is already running, so the next query uses
				// the latest date, but no new query is started here.
				sDate = year + month + day;
				if (!downloadable) {
					return;
				}
				downloadable = false;
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				showFlag = 1;
				showDialog("", "正在查询数据。。。");
			}
		});

		showFlag = 1;
		showDialog("", "正在查询数据。。。");
	}

	public void btnTjClick(View view) {
		// mList stays null until the first successful query, and it is emptied after a failed
		// query or a submit, so both cases block submission.
		if (mList == null || mList.size() == 0) {
			new MessageDialog(this).ShowErrDialog("请先查询总包信息");
			return;
		}
		showFlag = 3;
		showDialog("", "正在获取交接机构信息...");
	}

	/**
	 * Posted to by the picker's confirm button after the dialog is dismissed; the message content
	 * is ignored and only starts the submit step.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showFlag = 2;
			showDialog("", "正在保存交接信息...");
		}

	};

	@Override
	protected void doTimeMethod() {
		String sCS = "";
		switch (showFlag) {
		case 1: // 查询
			// Fields are joined with "#|": two configured values, four empty fields, sDate twice,
			// then the fixed values 0, 1 and 50.
			sCS = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|#|#|#|"
					+ sDate + "#|" + sDate + "#|0#|1#|50";
			rest = Constant.mUipsysClient.sendData("610430", sCS);
			break;
		case 2: // 提交
			sCS = "";
			for (int i = 0; i < mList.size(); i++) {
				Zbjj zbjj = mList.get(i);
				// The record prefix joins the index and "1" as text, so index 0 gives "01" and
				// index 12 gives "121"; V_BGJGID is the organization chosen in the picker.
				sCS += "#|" + i + "1" + "#|" + zbjj.getRowid()
						+ "#|" + zbjj.getFfzldm()
						+ "#|" + zbjj.getFfzlmc()
						+ "#|" + zbjj.getQdh()
						+ "#|" + zbjj.getZfbz()
						+ "#|" + zbjj.getYjjm()
						+ "#|" + zbjj.getJsjm()
						+ "#|" + V_BGJGID// 保管机构ID
						+ "#|0"
						+ "#|" + Constant.mPubProperty.getYyxt("V_JGID")// 机构ID
						+ "#|" + Constant.mPubProperty.getYyxt("V_JGBH")// 机构编号
						+ "#|" + zbjj.getYgid();// 员工ID
			}
			// Record count and records are framed by "#*"; two records give "#*2#|01#|…#|11#|…#*".
			sCS = "#*" + mList.size() + sCS + "#*";
			rest = Constant.mUipsysClient.sendData("610431", sCS);
			break;
		case 3: // 获取机构
			sCS = Constant.mPubProperty.getYyxt("V_JGID") + "#|";
			rest = Constant.mUipsysClient.sendData("610422", sCS);
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		View view = null;
		switch (showFlag) {
		case 1:
			// Old rows are cleared before the reply is checked, so a failed query leaves an empty
			// list rather than the previous day's rows.
			if (mList != null && mList.size() > 0) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			// A missing reply and any HV_YDM other than "0000" are both reported as no records;
			// submit is disabled and downloadable restored so a new date can query again.
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(this).ShowErrDialog("没有查询到相关的记录");
				mBtnTj.setEnabled(false);
				downloadable = true;
				return;
			}

			mList = new ArrayList<Zbjj>();
			// Reply columns 0 to 10 map to the Zbjj fields in declaration order.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Zbjj zbjj = new Zbjj();
				zbjj.setRowid(rest.GetValue("COLL", i, 0));
				zbjj.setFfzldm(rest.GetValue("COLL", i, 1));
				zbjj.setFfzlmc(rest.GetValue("COLL", i, 2));
				zbjj.setQdh(rest.GetValue("COLL", i, 3));
				zbjj.setZfbz(rest.GetValue("COLL", i, 4));
				zbjj.setYjjdm(rest.GetValue("COLL", i, 5));
				zbjj.setYjjm(rest.GetValue("COLL", i, 6));
				zbjj.setJsjdm(rest.GetValue("COLL", i, 7));
				zbjj.setJsjm(rest.GetValue("COLL", i, 8));
				zbjj.setLdid(rest.GetValue("COLL", i, 9));
				zbjj.setYgid(rest.GetValue("COLL", i, 10));
				mList.add(zbjj);
			}

			// The adapter shares mList itself, so later clear() calls followed by
			// notifyDataSetChanged empty the visible list too.
			adapter = new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
			mBtnTj.setEnabled(true);
			downloadable = true;

			break;
		case 2:
			if (rest == null) {
				new MessageDialog(this).ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// After a successful submit the list is emptied and submit disabled, so another submit
			// needs a new query first.
			if (mList != null && mList.size() > 0) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			new MessageDialog(this).ShowErrDialog("提交成功");
			mBtnTj.setEnabled(false);
			break;
		case 3:
			if (rest == null) {
				new MessageDialog(this).ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// Picker dialog: the spinner shows column 1 of each organization row, and the listener
			// takes column 0 of the same row as the ID.
			view = View.inflate(this, R.layout.layout_dialog_ffjjjg, null);

			Spinner spn = (Spinner) view.findViewById(R.id.dialog_ffjjjg_spn);
			String[] spnVal = new String[rest.GetCollectRow("COLL")];
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				spnVal[i] = rest.GetValue("COLL", i, 1);
			}
			// 建立一个适配器 array格式
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, spnVal);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spn.setAdapter(adapter);

			spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View itemView,
						int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// Position indexes rest directly, so this relies on rest still holding the
					// step 3 reply.
					V_BGJGID = rest.GetValue("COLL", position, 0);
					V_BGJGMC = rest.GetValue("COLL", position, 1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			mDialog = new AlertDialog.Builder(this).setTitle("请选择保管机构")
					.setView(view)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// mShowing is set to false before validation so that the return on a
							// rejected choice keeps the dialog open; it is set back to true only
							// when the choice passes.
							setDialogDismiss(false);

							// The custody organization may not be the device's own V_JGID; an
							// empty V_BGJGID passes this check.
							if (V_BGJGID.equals(Constant.mPubProperty
									.getYyxt("V_JGID"))) {
								new MessageDialog(ZbjjActivity.this)
										.ShowErrDialog("保管机构不能是本机构");
								return;
							}
							setDialogDismiss(true);
							dialog.dismiss();
							handler.sendEmptyMessage(1);
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Writes the mShowing field declared on the superclass of the dialog's class via reflection;
	 * any failure is only printed, leaving the field unchanged.
	 */
	private void setDialogDismiss(boolean isDismiss) {
		try {

			Field field = mDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");

			field.setAccessible(true);

			// 设置mShowing变量，为false时对话框点击按钮后不会关闭

			field.set(mDialog, isDismiss);

		} catch (SecurityException e) {

			e.printStackTrace();

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}
	}

	// 按键动作监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key leaves the same way as the exit button, with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击返回键
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * List adapter showing a 1-based row number plus qdh, ffzlmc, yjjm and jsjm for each record.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Zbjj> mList = null;// 存放数据集合

		public MyAdapter(Context context, List<Zbjj> list) {
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows instead of failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Zbjj getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_zbjj, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_qdh = (TextView) convertView.findViewById(R.id.tv_qdh);
				holder.tv_ffzlmc = (TextView) convertView
						.findViewById(R.id.tv_ffzlmc);
				holder.tv_yjjm = (TextView) convertView
						.findViewById(R.id.tv_yjjm);
				holder.tv_jsjm = (TextView) convertView
						.findViewById(R.id.tv_jsjm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Zbjj info = getItem(position);
			holder.tv_count.setText((position+1) + "");
			holder.tv_qdh.setText(info.getQdh());
			holder.tv_ffzlmc.setText(info.getFfzlmc());
			holder.tv_yjjm.setText(info.getYjjm());
			holder.tv_jsjm.setText(info.getJsjm());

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
	 * Set by the spinner listener and read by the confirm check and the submit request; an empty
	 * string until a row is selected.
	 */
	String V_BGJGID = "";// 保管机构ID
	String V_BGJGMC = "";// 保管机构名称

	/**
	 * 
	 * 包交接
	 * 
	 */
	class Zbjj {
		/**
		 * All fields start as empty strings, so getters return "" for any field never set.
		 */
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
