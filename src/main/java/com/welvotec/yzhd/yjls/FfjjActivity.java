/*
 * Shows a list of records fetched from a remote service for a chosen date and submits them in a
 * multi-step handover. Each step sets showFlag and then calls showDialog. doTimeMethod and
 * doReturnMethod both switch on that flag: flag 1 queries every page, 3 loads organisations, 4
 * verifies a person and 2 sends the records. The flow runs btnTjClick (3), then an organisation
 * picker. If the chosen organisation is the user's own, it goes on to a shift picker and a person
 * check (4) before sending (2); otherwise it sends (2) at once. Shared fields carry the choices
 * between steps: V_BG*, mFfbcStr and mJjbz.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FfjjActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.enlargeList1)
	ListView mListView;
	@ViewInject(click = "btnTjClick", id = R.id.button1)
	Button mBtnTj;

	/**
	 * Selects the step that doTimeMethod and doReturnMethod run: 1 query, 2 submit, 3 organisation
	 * list, 4 person check.
	 */
	private int showFlag = 0;
	private boolean downloadable = true;

	/**
	 * Query date as yyyyMMdd, sent as one field of the list request; it starts as today and is
	 * replaced when the date view changes.
	 */
	private String sDate = "";

	// 数据适配器
	private MyAdapter adapter = null;
	/**
	 * The same list instance is handed to MyAdapter, so clearing or filling it and calling
	 * notifyDataSetChanged updates the rows shown.
	 */
	private List<Ffjj> mList = new ArrayList<Ffjj>();

	private PubData pd = null;
	PubData restData = null;
	ArrayList<String> rest = null;
	/**
	 * Starts as the page to request, but case 1 overwrites it with the total page count, so it
	 * must be reset to 1 before each new query.
	 */
	private int V_PAGE = 1;// 第几页
	private int V_LINE = 10;// 每页显示记录数
	/**
	 * Total record count from the first page's reply; it keeps its previous value when that
	 * reply's field is empty.
	 */
	private int count;
	/**
	 * Sent in every submitted row together with mJjbz; btnTjClick resets both, and only the shift
	 * picker changes them.
	 */
	private String mFfbcStr = "00";
	private String mJjbz = "0";

	private List<FfbcDb> mFfbcList = null;

	// 确认交接信息
	Handler handler = new Handler() {
		// msg.what is ignored; any message starts the submit step. Posting through the handler
		// lets dialog callbacks start it from a message.
		public void handleMessage(Message msg) {
			showFlag = 2;
			showDialog("", "正在保存交接信息...");
		};
	};

	public void btnExitClick(View v) {
		this.setResult(RESULT_CANCELED, this.getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ffjj);
		this.addActivity(this);

		mTopTitle.setText("散件交接");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));

		sDate = StaticFuncs.getDateTime("yyyyMMdd");

		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// The year, month and day strings are joined directly, so they must already be
				// zero-padded for a yyyyMMdd value.
				sDate = year + month + day;
				// 日期改变时，重新加载数据
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				// Needed because the previous query left V_PAGE holding a page count rather than
				// 1.
				V_PAGE = 1;
				showFlag = 1;
				showDialog("", "正在查询数据。。。");
			}

		});
		// Loads today's records as soon as the screen opens.
		showFlag = 1;
		showDialog("", "正在查询数据。。。");

	}
	// 交接 按钮

	public void btnTjClick(View v) {
		// Submitting needs at least one loaded row; otherwise the handover steps never start.
		if(mList == null || mList.size() == 0){
			new MessageDialog(FfjjActivity.this).ShowErrDialog("请先查询封发邮件信息");
			return;
		}
		// Clears any shift chosen in an earlier attempt, so a submit to another organisation sends
		// these defaults.
		mFfbcStr = "00";
		mJjbz = "0";
		showFlag = 3;
		showDialog("", "正在获取交接机构信息...");
	}

	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			// Fields are joined with "#|"; the page number and page size (V_LINE) come last.
			pd = Constant.mUipsysClient.sendData("610530",
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ "00" + "#|" + "" + "#|" + "" + "#|" + sDate + "#|" + "1" + "#|" + "" + "#|" + V_PAGE
							+ "#|" + V_LINE);
			// With no reply nothing is added, and doReturnMethod then reports that no records were
			// found.
			if (pd == null) {
				break;
			}
			if (!TextUtils.isEmpty(pd.GetValue("COLL", 0, 15))) {
				count = Integer.parseInt(pd.GetValue("COLL", 0, 15));
			}
			// Converts the total to a page count by rounding up. For example, count 23 with V_LINE
			// 10 gives 3, and count 20 gives 2.
			if (count % V_LINE != 0) {
				V_PAGE = (count / V_LINE) + 1;
			} else {
				V_PAGE = count / V_LINE;
			}
			setList();
			if (V_PAGE > 1) {
				// Page 1 is already in mList, so the loop fetches pages 2 through V_PAGE. For
				// example, with 3 pages it requests i+1 = 2 and then 3.
				for (int i = 1; i < V_PAGE; i++) {
					pd = Constant.mUipsysClient.sendData("610530",
							Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID")
									+ "#|" + "00" + "#|" + "" + "#|" + "" + "#|" + sDate + "#|" + "1" + "#|" + "" + "#|"
									+ (i + 1) + "#|" + V_LINE);
					// Stops at the first page whose reply is missing or not "0000"; rows from the
					// pages read before it stay in the list.
					if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
						setList();
					} else {
						break;
					}
				}
			}
			break;
		case 2:
			int redus_big = 1;
			String request = "";
			for (int i = 0; i < mList.size(); i++) {
				Ffjj item = mList.get(i);
				// Removes every '.' from the date text before sending. For example, "12.34" splits
				// into "12" and "34" and joins as "1234".
				String[] sjrqList = item.getSjrq().replace(".", "@").split("@");
				String format_sjrq = "";
				for (int j = 0; j < sjrqList.length; j++) {
					format_sjrq += sjrqList[j];
				}
				// Every row starts with "#|", so the joined batch is a "#|"-separated run of
				// fixed-width records.
				request += "#|" + item.getXh() + "#|" + item.getRowid() + "#|" + item.getYjid() + "#|"
						+ item.getYjhm() + "#|" + item.getYwcpdm() + "#|" + item.getYwcpmc() + "#|"
						+ item.getJdjxs() + "#|" + item.getSjrxm() + "#|"
						+ item.getTxdm() + "#|" + item.getJs() + "#|" + format_sjrq + "#|"
						+ item.getBzdm() + "#|" + item.getBzmc() + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGID")
						+ "#|" + Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + Constant.mPubProperty.getYyxt("V_YGXM")
						+ "#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + StaticFuncs.getDateTime("yyyyMMdd HHmmss")
						+ "#|" + mFfbcStr + "#|" + mJjbz + "#|"
						+ "1" + "#|"// 发送接收标志
						+ V_BGJGID + "#|" + V_BGJGBH + "#|" + V_BGYGID + "#|" + V_BGYGGH + "#|" + V_BGYGXM + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_JGBH")
						+ "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGGH")
						+ "#|" + Constant.mPubProperty.getYyxt("V_YGXM");

				// redus_big counts the rows in the current batch, starting at 1. When the tenth
				// row has been appended, the batch is sent as "#*10" + rows + "#*", and the
				// counter and buffer are reset.
				if (redus_big % 10 == 0) {
					request = "#*" + redus_big + request + "#*";
					restData = Constant.mUipsysClient.sendData("610061", request);
					// A failed batch ends the step and leaves its reply in restData for
					// doReturnMethod to report; batches sent before it have already gone out.
					if (restData == null || !restData.GetValue("HV_YDM").equals("0000")) {
						return;
					}
					redus_big = 1;
					request = "";
				} else {
					redus_big++;
				}
			}
			if (request.length() > 0) {
				// redus_big has already been advanced past the last item, so it is one more than
				// the leftover count. For example, 23 items send two full batches, then end with
				// redus_big 4 and send "#*3...#*". A failed batch stops the sending and its reply
				// stays in restData; otherwise the last batch's reply does, and doReturnMethod checks it.
				redus_big = redus_big - 1;
				request = "#*" + redus_big + request + "#*";
				restData = Constant.mUipsysClient.sendData("610061", request);
			}
			break;
		case 3:// 交接机构信息
			// Only the organisation id is sent; the reply rows fill the organisation picker in
			// doReturnMethod.
			restData = Constant.mUipsysClient.sendData("610422", Constant.mPubProperty.getYyxt("V_JGID") + "#|");
			break;
		case 4:// 验证交接人员信息
			// Reads the fields of the person dialog, so it depends on showJjygxxDialog having
			// created mEditYgh and mEditMm first.
			restData = Constant.mUipsysClient.sendData("610407",
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" + mEditYgh.getText().toString() + "#|" + mEditMm.getText().toString());
			break;
		}
	}
	/**
	 * The V_BG* fields are filled by the organisation picker (id and number) and the person check
	 * (id, number, name), and are read when building each submitted row.
	 */
	String V_BGYGID = "";//保管人员id
	String V_BGYGGH = "";//保管人员工号
	String V_BGYGXM = "";//保管人员姓名
	String V_BGJGID = "";//保管机构id
	String V_BGJGBH = "";//保管机构编号

	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			// The empty-list case covers a reply that arrived with zero rows.
			if (pd == null || mList.size() == 0) {
				new MessageDialog(this).ShowErrDialog("没有查询到相关的记录");
				// Keeps submit disabled until a query returns rows.
				mBtnTj.setEnabled(false);
				return;
			} else {
				if (adapter == null) {
					adapter = new MyAdapter(this, mList);
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				mBtnTj.setEnabled(true);
			}
			break;
		case 2:
			// restData is null only if the last send got no reply.
			if (restData == null) {
				new MessageDialog(FfjjActivity.this).ShowErrDialog("格式错误");
				return;
			}
			if (!restData.GetValue("HV_YDM").equals("0000")) {
				// 确认封发信息失败
				new MessageDialog(FfjjActivity.this).ShowErrDialog(restData.GetValue("HV_ERR"));
			} else {
				// On success the rows that were sent are removed, so they cannot be submitted
				// twice.
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				new MessageDialog(FfjjActivity.this).ShowErrDialog("提交成功");
				mBtnTj.setEnabled(false);
			}
			break; 
		case 3:
			if (restData == null) {
				new MessageDialog(FfjjActivity.this).ShowErrDialog("格式错误");
				return;
			}
			if (!restData.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(FfjjActivity.this).ShowErrDialog(restData.GetValue("HV_ERR"));
			} else {
				View view = View.inflate(this, R.layout.layout_dialog_ffjjjg, null);
				final Spinner spinner = (Spinner) view.findViewById(R.id.dialog_ffjjjg_spn);

				// The array is sized to the reply's row count so that spinner position i matches
				// reply row i.
				final String[] jgmcList = new String[restData.GetCollectRow("COLL")];
				for (int i = 0; i < restData.GetCollectRow("COLL"); i++) {
					jgmcList[i] = restData.GetValue("COLL", i, 1); // 将机构名称加入到列表
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(FfjjActivity.this,
						android.R.layout.simple_spinner_item, jgmcList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Columns 0 and 2 of the chosen row give the organisation id and number.
						// The person fields are cleared so that a person verified for another
						// organisation is not sent.
						V_BGJGID = restData.GetValue("COLL", position, 0);
						V_BGJGBH = restData.GetValue("COLL", position, 2);
						V_BGYGID = "";
						V_BGYGGH = "";
						V_BGYGXM = "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
				new AlertDialog.Builder(FfjjActivity.this).setTitle("请选择保管机构").setView(view)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only a handover within the user's own organisation goes through
								// the shift and person dialogs; any other organisation submits
								// straight away.
								if (V_BGJGID.equals(Constant.mPubProperty.getYyxt("V_JGID"))) {
									showFfbcDialog();
								} else {
									handler.sendEmptyMessage(1);
								}
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
			break;
		case 4:
			if (restData == null) {
				new MessageDialog(FfjjActivity.this).ShowErrDialog("格式错误");
				return;
			}
			if (!restData.GetValue("HV_YDM").equals("0000")) {
				new MessageDialog(FfjjActivity.this).ShowErrDialog(restData.GetValue("HV_ERR"));
			} else {
				// Row 0 of the verification reply supplies the person's id, number and name.
				V_BGYGID = restData.GetBigValue("COLL", 0, 0);
				V_BGYGGH = restData.GetBigValue("COLL", 0, 1);
				V_BGYGXM = restData.GetBigValue("COLL", 0, 2);
				// mShowing must be true again before dismiss, because the OK handler set it to
				// false to keep the dialog open.
				setDialogDismiss(true);
				mDialog.dismiss();
				// With the person verified, moves on to the submit step.
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds each Ffjj to an item_ffjj row, reusing recycled views through ViewHolder.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Ffjj> mList = null;

		public MyAdapter(Context context, List<Ffjj> mList) {
			this.context = context;
			// Keeps the caller's list reference, not a copy, so changes the activity makes to its
			// list appear here.
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Ffjj getItem(int position) {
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
				convertView = View.inflate(context, R.layout.item_ffjj, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.tv_zlmc = (TextView) convertView.findViewById(R.id.tv_zlmc);
				holder.tv_jdjxs = (TextView) convertView.findViewById(R.id.tv_jdjxs);
				holder.tv_sjrq = (TextView) convertView.findViewById(R.id.tv_sjrq);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_bzmc = (TextView) convertView.findViewById(R.id.tv_bzmc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Ffjj item = getItem(position);
			// Shows a 1-based running number, not the row's own value.
			holder.tv_count.setText(position + 1 + "");
			holder.tv_yjhm.setText(item.getYjhm());
			holder.tv_zlmc.setText(item.getYwcpmc());
			// Falls back to the jdjdm value when jdjxs is empty.
			holder.tv_jdjxs.setText(item.getJdjxs().length() == 0 ? item.getJdjdm() : item.getJdjxs());
			holder.tv_sjrq.setText(item.getSjrq());
			holder.tv_js.setText(item.getJs());
			holder.tv_bzmc.setText(item.getBzmc());
			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_zlmc;
			TextView tv_jdjxs;
			TextView tv_sjrq;
			TextView tv_js;
			TextView tv_bzmc;
		}
	}

	/**
	 * One record: setList fills it from fixed reply columns, MyAdapter displays it, and case 2 of
	 * doTimeMethod sends it back.
	 */
	class Ffjj {
		String xh;// 序号
		String rowid;
		String yjid;
		String yjhm;
		String jdjxs;// 寄达局
		String jdjdm;
		String ywcpdm;
		String ywcpmc;
		String sjrxm;// 收件人姓名
		String txdm;// 投递段道代码
		String js;
		String sjrq;
		String bzdm;
		String bzmc;

		public String getJdjdm() {
			return jdjdm;
		}

		public void setJdjdm(String jdjdm) {
			this.jdjdm = jdjdm;
		}

		public String getSjrxm() {
			return sjrxm;
		}

		public void setSjrxm(String sjrxm) {
			this.sjrxm = sjrxm;
		}

		public String getTxdm() {
			return txdm;
		}

		public void setTxdm(String txdm) {
			this.txdm = txdm;
		}

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}

		public String getBzdm() {
			return bzdm;
		}

		public void setBzdm(String bzdm) {
			this.bzdm = bzdm;
		}

		public String getBzmc() {
			return bzmc;
		}

		public void setBzmc(String bzmc) {
			this.bzmc = bzmc;
		}

		public String getSjrq() {
			return sjrq;
		}

		public void setSjrq(String sjrq) {
			this.sjrq = sjrq;
		}

		public String getYjid() {
			return yjid;
		}

		public void setYjid(String yjid) {
			this.yjid = yjid;
		}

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

		public String getYwcpdm() {
			return ywcpdm;
		}

		public void setYwcpdm(String ywcpdm) {
			this.ywcpdm = ywcpdm;
		}

		public String getYwcpmc() {
			return ywcpmc;
		}

		public void setYwcpmc(String ywcpmc) {
			this.ywcpmc = ywcpmc;
		}

		public String getJs() {
			return js;
		}

		public void setJs(String js) {
			this.js = js;
		}

	}

	/**
	 * Appends one Ffjj per COLL row of pd, without clearing the list, so successive pages of one
	 * query accumulate in mList.
	 */
	private void setList() {
		for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
			Ffjj mFfjj = new Ffjj();
			mFfjj.setXh(pd.GetValue("COLL", i, 0));// 序号
			mFfjj.setRowid(pd.GetValue("COLL", i, 1));
			mFfjj.setJdjxs(pd.GetValue("COLL", i, 7));
			mFfjj.setYjid(pd.GetValue("COLL", i, 2));
			mFfjj.setYjhm(pd.GetValue("COLL", i, 3));
			mFfjj.setYwcpdm(pd.GetValue("COLL", i, 4));
			mFfjj.setYwcpmc(pd.GetValue("COLL", i, 5));
			mFfjj.setJs(pd.GetValue("COLL", i, 11));
			mFfjj.setSjrq(pd.GetValue("COLL", i, 12));
			mFfjj.setBzdm(pd.GetValue("COLL", i, 13));
			mFfjj.setBzmc(pd.GetValue("COLL", i, 14));
			mFfjj.setSjrxm(pd.GetValue("COLL", i, 9));
			mFfjj.setTxdm(pd.GetValue("COLL", i, 10));
			mFfjj.setJdjdm(pd.GetValue("COLL", i, 6));

			mList.add(mFfjj);
		}

	}

	protected void showFfbcDialog() {
		// Shifts come from local storage for the user's organisation; with none stored the
		// handover stops here.
		mFfbcList = FfbcDb.selectFfbcByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
		if (mFfbcList == null || mFfbcList.size() == 0) {
			new MessageDialog(FfjjActivity.this).ShowErrDialog("没有封发班次信息，请重新下载");
			return;
		}

		final List<String> ffbcList = new ArrayList<String>();
		for (int i = 0; i < mFfbcList.size(); i++) {
			ffbcList.add(mFfbcList.get(i).getFfbc());
		}
		View view = View.inflate(FfjjActivity.this, R.layout.layout_dialog_ffdm, null);
		final Spinner spinner = (Spinner) view.findViewById(R.id.spn_select_ffdm);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FfjjActivity.this, android.R.layout.simple_spinner_item, ffbcList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Choosing a shift stores its value and sets mJjbz to "1" for the rows about to be
				// sent.
				mFfbcStr = mFfbcList.get(position).getFfbc();
				mJjbz = "1";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		new AlertDialog.Builder(FfjjActivity.this).setTitle("请选择封发班次").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The shift dialog leads straight into the person dialog, which starts step 4.
				showJjygxxDialog();
			}

		}).show();

	}

	private EditText mEditYgh;
	private EditText mEditMm;
	private AlertDialog mDialog;

	private void showJjygxxDialog() {
		View view = View.inflate(this, R.layout.view_jjygxx, null);
		mEditYgh = (EditText) view.findViewById(R.id.et_ygh);
		mEditMm = (EditText) view.findViewById(R.id.et_mm);
		// Kept in a field so that setDialogDismiss and doReturnMethod case 4 can act on the same
		// dialog.
		mDialog = new AlertDialog.Builder(this).setTitle("请输入交接人员信息").setView(view)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before validating, so the dialog stays open for corrections
						// whichever branch follows.
						setDialogDismiss(false);
						if (mEditYgh.getText().toString().length() == 0 || mEditMm.getText().toString().length() == 0) {
							new MessageDialog(FfjjActivity.this).ShowErrDialog("请输入人员号或密码");
							return;
						} else if (mEditYgh.getText().toString().equals(Constant.mPubProperty.getYyxt("V_YGBH"))) {
							new MessageDialog(FfjjActivity.this).ShowErrDialog("交接人员不能是本人");
							return;
						} else {
							showFlag = 4;
							showDialog("", "正在验证交接人员信息...");
						}

					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restores mShowing so that this dismiss takes effect.
						setDialogDismiss(true);
						dialog.dismiss();
					}
				}).show();
	}

	// 通过反射修改对话框的 mShowing 状态，控制点击按钮后是否关闭对话框
	private void setDialogDismiss(boolean showing) {

		Field field;
		try {
			// mShowing is declared on the superclass of the dialog's class, so it is looked up
			// there.
			field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mDialog, showing);
		} catch (SecurityException e) {
			// Any reflection failure is only printed, and mShowing keeps whatever value it had.
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves the same as the exit button and returns RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
