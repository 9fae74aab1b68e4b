/*
 * Lists the mails for one entered number page by page, then submits them for batch receipt in
 * three server steps. The Mod field selects the branch that doTimeMethod and doReturnMethod run.
 * btnSearch sets Mod 1 and the handler sets 2 or 3, each just before calling showDialog. Step 1
 * fills list from pages of transaction 610517, and step 2 requests one shelf number per row
 * through 610533. When every row got a shelf number, doReturnMethod posts message 1 to start step
 * 3, which sends all rows with their shelf numbers to 610539. list is shared by these steps and by
 * MyAdapter, which shows it and lets rows be removed.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.MailReceiveParamBean;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchReceiveMailActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id = R.id.et_mail_number)
	RightEditView etMailNumber;
	@ViewInject(id = R.id.lv_mail)
	ListView lvMail;

	// 返回
	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button btn_left;

	//查询
	@ViewInject(id = R.id.btn_search
			, click = "btnSearch")
	Button btnSearch;


	//批量接收
	@ViewInject(id = R.id.btn_received
			, click = "btnReceived")
	Button btnReceived;

	private int Mod = 0;//1 - 查询 2 - 获取货架号 3 - 批量接收

	private PubData pd;

	private Context context;

	private MyAdapter adapter;

	private ArrayList<MailReceiveParamBean> list;//接口返回的单号数据集合

	/**
	 * Row ids copied from list at the start of step 2; its size is compared with shelvesNoList to
	 * decide whether every shelf lookup succeeded.
	 */
	private List<String> rowIdList = new ArrayList<String>();

	/**
	 * Shelf numbers in row order; step 3 reads entry i for list row i, so it must be filled from
	 * the same list just before submitting.
	 */
	private List<String> shelvesNoList = new ArrayList<>();


	List<Map<String, String>> yjplxx = new ArrayList<Map<String, String>>();

	List<Map<String, String>> yjplxx2 = new ArrayList<Map<String, String>>();



	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: //获取货架号
					Mod = 2;
					showDialog("", "处理数据中...");
					break;
				case 1:
					Mod = 3;
					showDialog("", "处理数据中心...");
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Page sent with the first query (1 from btnSearch), then overwritten with the total page
	 * count computed from the server's total.
	 */
	private int V_PAGE = 1;
	private int V_LINE = 10;
	/**
	 * Total number of matching rows as reported by the server; reset to 0 by each search.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_batch_recv_email);
		init();
	}
	private void init() {
		context = this;
		tv_title.setText("批量接收");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		list = new ArrayList<>();
	}

	@Override
	protected void doTimeMethod() {
		switch (Mod) {
			case 1:
				// Fetches the first page; a null reply leaves list empty, so doReturnMethod then
				// reports no data.
				pd = getPubDataOne();
				if (pd == null) {
					break;
				}
				// Column 12 of the first row carries the total row count; if it is empty, count
				// keeps the 0 set by btnSearch, V_PAGE becomes 0 and no further pages are fetched.
				if (!TextUtils.isEmpty(pd.GetValue("COLL", 0, 12))) {
					count = Integer.parseInt(pd.GetValue("COLL", 0, 12));
				}

				// Rounds up to whole pages: count 25 with V_LINE 10 gives 25 % 10 = 5, so V_PAGE =
				// 2 + 1 = 3; count 20 gives exactly 2.
				if (count%V_LINE != 0) {
					V_PAGE = count/V_LINE+1;
				} else {
					V_PAGE = count/V_LINE;
				}
				// The first page is appended before the extra pages so list keeps server order.
				setList();
				if (V_PAGE > 1) {
					// Requests pages 2 to V_PAGE (i + 1) with the same field layout as
					// getPubDataOne; the first reply without code 0000 stops paging and keeps the
					// rows already added.
					for(int i = 1; i < V_PAGE; i++) {
						pd = Constant.mUipsysClient.sendData(
								"610517",
								"#|"
										+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" //机构ID
										+ "#|"
										+ "#|"
										+ "#|"
										+ "#|"
										+ etMailNumber.getText()
										.toString().trim() + "#|"
										+ (i+1) + "#|" + V_LINE
										+ "#|"
										+ "all");
						if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
							setList();
						} else {
							break;
						}
					}
				}
				break;
			case 2:
				// Both lists are cleared so a repeated receive does not mix in results of an
				// earlier attempt.
				rowIdList.clear();
				shelvesNoList.clear();
				for (int i = 0; i < list.size(); i++) {
					rowIdList.add(list.get(i).getRowid());
				}

				// The same request is sent once per row and each reply's V_HJH is appended in row
				// order; the first failed reply ends the loop, leaving shelvesNoList shorter than
				// rowIdList.
				for (int i = 0; i < rowIdList.size(); i++) {
					//货架号获取接口
					pd = Constant.mUipsysClient.sendData(
							"610533",
							Constant.mPubProperty.getYyxt("V_JGID") + "#|" //机构ID
									+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|" //机构编号
									+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|" //省份代码
									+ "1#|"
									+ ""
					);

					if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
						String V_HJH = pd.GetValue("V_HJH");
						shelvesNoList.add(V_HJH);
					} else {
						break;
					}
				}

				break;
			case 3:
				// Header fields: employee number, id and name, device time as yyyyMMddHHmmss,
				// province and organization data, then four fixed 1 flags.
				String value = "";
				value += Constant.mPubProperty.getYyxt("V_YGGH")+"#|";//员工工号
				value += Constant.mPubProperty.getYyxt("V_YGID")+"#|"; //员工id
				value += Constant.mPubProperty.getYyxt("V_YGXM")+"#|"; //员工姓名
				value += StaticFuncs.getDateTime("yyyyMMddHHmmss")+"#|"; //设备时间
				value += Constant.mPubProperty.getYyxt("V_SFDM")+"#|"; //省份
				value += Constant.mPubProperty.getYyxt("V_JGID")+"#|"; //机构id
				value += Constant.mPubProperty.getYyxt("V_JGBH")+"#|"; //机构编号
				value += Constant.mPubProperty.getYyxt("V_JGMC")+"#|"; //机构名称
				value += "1#|";
				value += "1#|";
				value += "1#|";
				value += "1#|";
				int pageVol1 = list.size();
				// The row count follows #*, then each row adds seven #|-prefixed fields and a
				// closing #|; with two rows the block is #*2 followed by two such runs and a final
				// #*.
				String allValue1 = value + "#*" + String.valueOf(pageVol1);
				int count1 = 0;
				for (int i = 0; i < list.size(); i++) {
					allValue1 += "#|"
							+ list.get(i).getRowid();
					allValue1 += "#|"
							+ list.get(i).getCbz();
					allValue1 += "#|"
							+ shelvesNoList.get(i);//货架号
					allValue1 += "#|"
							+ list.get(i).getSjrsj(); //收件人手机
					allValue1 += "#|"
							+ list.get(i).getWlgs(); //物流公司
					allValue1 += "#|"
							+ list.get(i).getWlid(); //物流ID
					allValue1 += "#|"
							+ list.get(i).getYjid(); //邮件ID
					allValue1 += "#|";

					count1++;
				}
				// count1 ends equal to list.size() after the loop, so the block is always closed
				// with #*.
				if (count1 == list.size()) {
					allValue1 += "#*";
				}
				// The reply stays in pd, which doReturnMethod case 3 checks for code 0000.
				pd = Constant.mUipsysClient.sendData(
						"610539",
						allValue1);

				break;
		}
	}

	/**
	 * 分页设值
	 */
	private void setList() {
		// Reads every row of the COLL collection in the current pd into a bean, columns 0 to 11 in
		// order, and appends it to list; pd must be non-null, which the checks in case 1 ensure.
		for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
			MailReceiveParamBean bean = new MailReceiveParamBean();
			bean.setYjhm(pd.GetValue("COLL", i, 0));
			bean.setSjrxm(pd.GetValue("COLL", i, 1));
			bean.setSjrsj(pd.GetValue("COLL", i, 2));
			bean.setSjrdz(pd.GetValue("COLL", i, 3));
			bean.setWlgs(pd.GetValue("COLL", i, 4));
			bean.setWlid(pd.GetValue("COLL", i, 5));
			bean.setYwcpdm(pd.GetValue("COLL", i, 6));
			bean.setYwcpmc(pd.GetValue("COLL", i, 7));
			bean.setYjid(pd.GetValue("COLL", i, 8));
			bean.setRowid(pd.GetValue("COLL", i, 9));
			bean.setCbz(pd.GetValue("COLL", i, 10));
			bean.setD_RQ(pd.GetValue("COLL", i, 11));
			list.add(bean);
		}
	}

	/*
	 * 查询当前页数据
	 */
	private PubData getPubDataOne() {
		// Queries page V_PAGE of V_LINE rows: an empty first field, the organization id, four
		// empty fields, the trimmed mail number, page, page size and the literal all, joined by
		// #|.
		return Constant.mUipsysClient.sendData(
				"610517",
				"#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ "#|"
						+ "#|"
						+ "#|"
						+ "#|" + etMailNumber.getText().toString().trim()
						+ "#|" + V_PAGE + "#|" + V_LINE + "#|"
						+ "all");
	}

	@Override
	protected void doReturnMethod() {
		switch (Mod) {
			case 1:
				MessageDialog messageDialog = new MessageDialog(this);
				// An empty result shows an error and leaves the adapter untouched.
				if (list.size() == 0) {
					messageDialog.ShowErrDialog("没查询到数据");
					return;
				}
				// The adapter is built once around the same list object, so later searches only
				// need notifyDataSetChanged.
				if (adapter == null) {
					adapter = new MyAdapter(context, list);
					lvMail.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2: //货架号全部获取后提交接收
				// The submit step only starts when every row got a shelf number; otherwise an
				// error is shown.
				if (shelvesNoList.size() == rowIdList.size()) {
					mHandler.sendEmptyMessage(1);
				} else {
					new MessageDialog(this).ShowErrDialog("获取货架号失败");
				}
				break;
			case 3:
				// Only a "0000" reply counts as success; any other result leaves this screen open
				// with an error message.
				if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
					Toast.makeText(context,"批量接收成功", Toast.LENGTH_SHORT).show();
					// Closes this screen and opens RecvEMailActivity; FLAG_ACTIVITY_CLEAR_TOP
					// clears the activities above an existing instance of it in the task.
					finish();
					Intent intent = new Intent(context, RecvEMailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				} else {
					new MessageDialog(this).ShowErrDialog("批量接收失败");
				}
		}
	}


	public void btnReceived(View view) {
		// Receiving needs at least one listed mail; otherwise message 0 starts the shelf number
		// step.
		if (list.size() == 0) {
			Toast.makeText(context, "无数据可批量接收", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.sendEmptyMessage(0);
		}
	}

	public void btnSearch(View view) {
		// Earlier results are cleared and the list refreshed before the input is checked, so an
		// empty input also empties the list.
		if (list != null && list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		if (TextUtils.isEmpty(etMailNumber.getText().toString()))
		{
			Toast.makeText(context, "请输入清单号", Toast.LENGTH_SHORT).show();
			return;
		}
		// 每次查询从第一页开始
		V_PAGE = 1;
		// count is reset so that an empty total in the reply yields zero extra pages.
		count = 0;
		Mod = 1;
		showDialog("", "读取数据中...");
	}

	public void btnClickBack(View view) {
		finish();
	}

	/**
	 * Shows the activity's list, passed in as the same reference, with mail number, recipient name
	 * and phone; ViewHolder keeps the row views in the tag of recycled rows.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context = null;

		private List<com.welvotec.yzhd.yjls.bean.MailReceiveParamBean> mList;

		public MyAdapter(Context context, List<com.welvotec.yzhd.yjls.bean.MailReceiveParamBean> mList) {
			super();
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_batch_receive, null);
				holder = new ViewHolder();
				holder.tv_mail_no = (TextView) convertView
						.findViewById(R.id.tv_mail_no);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_telephone = (TextView) convertView
						.findViewById(R.id.tv_telephone);
				holder.btn_cancel = (TextView) convertView
						.findViewById(R.id.btn_cancel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			com.welvotec.yzhd.yjls.bean.MailReceiveParamBean p = (com.welvotec.yzhd.yjls.bean.MailReceiveParamBean) getItem(position);

			holder.tv_mail_no.setText(p.getYjhm());
			holder.tv_name.setText(p.getSjrxm());
			holder.tv_telephone.setText(p.getSjrsj());
			holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the row from the shared list, so it is neither shown nor sent in a
					// later batch receive.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_mail_no;
			TextView tv_name;
			TextView tv_telephone;
			TextView btn_cancel;
		}
	}
}
