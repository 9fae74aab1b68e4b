/*
 * Shows daily mail counts per logistics company for a date range, optionally filtered by a
 * logistics company and a mail status chosen in a right-side drawer. On creation the start date is
 * set 14 days back, the status spinner is filled from a fixed array, and a background thread loads
 * the logistics spinner from request 610528. The search buttons clear list and call showDialog.
 * doTimeMethod sends request 610531, built from the dates and the filter values N_WLID and
 * mailStatus, and appends the reply rows to list. doReturnMethod then shows list through MyAdapter
 * or reports no data.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.TimeUtil;
import com.welvotec.yzhd.view.CustomDrawerLayout;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.DayStatisticParamBean;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 此模块为日统计模块
 */
public class DayStatisticActivity extends BaseActivity {

	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button btn_left;
	@ViewInject(click = "btnClickRight", id = R.id.head_right_btn)
	Button btn_right;
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id = R.id.et_start_date)
	RightEditView etStartDate;	// 起始日期
	@ViewInject(id = R.id.et_end_date)
	RightEditView etEndDate;	// 截止日期
	@ViewInject(click = "btnSearch", id = R.id.btn_search)
	Button btnSearch;
	@ViewInject(id = R.id.lv_mail)
	ListView lvMail;	// 列表框
	@ViewInject(click = "btnDrawSearch", id=R.id.btn_draw_search)
	Button btnDrawSearch ;

	@ViewInject(id = R.id.sp_logistics)
	Spinner spLogistics;	// 物流列表
	@ViewInject(id = R.id.sp_status)
	Spinner spStatus;	// 邮件状态
	@ViewInject(id = R.id.mDrawerLayout)
	CustomDrawerLayout mDrawerLayout;

	private Context context;
	private PubData pd;
	private ArrayList<DayStatisticParamBean> list;
	private MyAdapter adapter;
	private String[] logisticsName = null;	// 物流名字
	private String[] logisticsId = null;	// 物流ID
	/**
	 * Sent as the first field of the query; it stays empty until a logistics entry is picked, and
	 * entry 0 also maps to empty.
	 */
	private String N_WLID = "";	// 物流ID
	private String[] statusName = {"请选择", "用户未取", "用户已取", "逾退"};	// 邮件状态
	/**
	 * Status text sent in the query; it is empty while "请选择" is chosen.
	 */
	private String mailStatus = "";	// 邮件状态
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_day_statistic);
		init();
	}

	/**
	 * 此方法用于初始化布局模块
	 */
	private void init() {
		context = this;
		tv_title.setText("日终统计");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		btn_right.setBackground(getResources().getDrawable(R.drawable.ic_choose));
		list = new ArrayList<>();
		// 起始日期默认为14天前
		etStartDate.setDate(simpleDateFormat.format(System.currentTimeMillis()-1000*60*60*24*14), "yyyy-MM-dd");

		ArrayAdapter<String> status = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,statusName);
		status.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spStatus.setAdapter(status);
		spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Index 0 "请选择" means no filter and sends an empty field; any other choice sends
				// the displayed status text itself.
				if (statusName[position].equals("请选择")) {
					mailStatus = "";
				}else {
					mailStatus = statusName[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		showLogistics();
	}

	@Override
	protected void doTimeMethod() {
		// Dates are converted from the yyyy-MM-dd shown in the fields to yyyyMMdd for the request.
		String N_KSRQ = TimeUtil.dateToFormat(etStartDate.getText().toString().trim(), "yyyy-MM-dd", "yyyyMMdd");
		String N_JSRQ = TimeUtil.dateToFormat(etEndDate.getText().toString().trim(), "yyyy-MM-dd", "yyyyMMdd");
		// Fields are joined by "#|" in this order: logistics id, start date, end date, mail
		// status, V_SFDM, V_JGID; an empty filter still keeps its place between separators.
		String mes = N_WLID+"#|";
		mes = mes+N_KSRQ+"#|";
		mes = mes+N_JSRQ+"#|";
		mes = mes+mailStatus+"#|";
		mes = mes+Constant.mPubProperty.getYyxt("V_SFDM")+"#|";
		mes = mes+Constant.mPubProperty.getYyxt("V_JGID");

		pd = Constant.mUipsysClient.sendData("610531", mes);
		// A null reply or an HV_YDM other than "0000" adds no rows, so doReturnMethod then reports
		// no data.
		if (pd == null || !pd.GetValue("HV_YDM").equals("0000")) {
			return;
		} else {
			// Rows are appended rather than replacing old ones, so list must be cleared before
			// each search, as both search buttons do.
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				DayStatisticParamBean bean = new DayStatisticParamBean();
				bean.setN_WLID(pd.GetValue("COLL", i, 0));
				bean.setV_WLGS(pd.GetValue("COLL",i,1));
				bean.setV_YJZT(pd.GetValue("COLL",i,2));
				bean.setN_JS(pd.GetValue("COLL",i,3));
				bean.setD_TDRQ(pd.GetValue("COLL",i,4));
				list.add(bean);
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog(this);
		// An empty list covers both a failed request and a reply with no rows.
		if (list.size()==0) {
			msg.ShowErrDialog("没查询到数据");
			return;
		}
		// The adapter is created on the first non-empty result and holds the same list object, so
		// later searches only need notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MyAdapter(context,list);
			lvMail.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 此方法用于显示物流信息
	 */
	private void showLogistics() {
		new Thread(){
			@Override
			public void run() {
				// Runs on its own thread so the request does not hold up the UI; until it
				// finishes, the logistics spinner has no entries and N_WLID stays empty.
				PubData pd = Constant.mUipsysClient.sendData("610528", "");
				if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
					// Each array gets one extra slot for the "请选择" entry at index 0, so 3 reply
					// rows give a length of 4; reply row i-1 goes to index i, with column 1 as the
					// name and column 0 as the id.
					logisticsName = new String[pd.GetCollectRow("COLL")+1];
					logisticsId = new String[pd.GetCollectRow("COLL")+1];
					for(int i = 0; i < pd.GetCollectRow("COLL")+1; i++){
						if (i==0) {
							logisticsName[0]="请选择";
							logisticsId[0]="";
						}else {
							logisticsName[i]=pd.GetValue("COLL", i-1, 1);
							logisticsId[i]=pd.GetValue("COLL", i-1, 0);
						}
					}

					// Android views may only be changed on the UI thread, so the spinner is filled
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ArrayAdapter<String> boxManAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, logisticsName);
							boxManAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spLogistics.setAdapter(boxManAdapter);
							spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
									// logisticsId uses the same indexes as logisticsName, so the
									// chosen name maps to its id; index 0 gives an empty id.
									N_WLID = logisticsId[arg2];
									Log.i("物流ID",N_WLID);
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {

								}
							});
						}
					});
				}
			}
		}.start();
	}
	/**
	 * 查询按钮的监听
	 */
	public void btnSearch(View view) {
		// Gravity 5 is Gravity.RIGHT, the drawer that btnClickRight opens; closing it brings the
		// result list into view.
		if (mDrawerLayout.isDrawerOpen(5)) {
			mDrawerLayout.closeDrawer(5);
		}
		// list only has rows after doReturnMethod has created adapter, so adapter is non-null
		// here.
		if (null != list && list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		showDialog("","读取数据中...");
	}

	/**
	 * 查询按钮的监听
	 */
	public void btnDrawSearch(View view) {
		// Takes the same steps as btnSearch; only the progress text differs.
		if (mDrawerLayout.isDrawerOpen(5)) {
			mDrawerLayout.closeDrawer(5);
		}
		if (null != list && list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		showDialog("","查询数据中...");
	}

	public void btnClickRight(View v) {// 右侧点击弹出筛选条件
		if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			// 打开右侧抽屉
			mDrawerLayout.openDrawer(Gravity.RIGHT);
		} else {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}

	public void btnClickBack(View v) {// 返回键
		finish();
	}

	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<DayStatisticParamBean> mList;

		public MyAdapter(Context context, List<DayStatisticParamBean> mList) {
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

		/**
		 * Inflated rows are reused through the ViewHolder kept in the view's tag; each call
		 * rebinds the four texts from the bean at position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_day_statistic, null);
				holder = new ViewHolder();
				holder.tv_logistic = (TextView) convertView.findViewById(R.id.tv_logistic);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_mail_status = (TextView) convertView.findViewById(R.id.tv_mail_status);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();	
			}

			final DayStatisticParamBean bean = (DayStatisticParamBean) getItem(position);
			holder.tv_logistic.setText(bean.getV_WLGS());
			holder.tv_date.setText(bean.getD_TDRQ());
			holder.tv_mail_status.setText(bean.getV_YJZT());
			holder.tv_number.setText(bean.getN_JS());

			return convertView;
		}

		class ViewHolder {
			TextView tv_logistic;	// 物流公司
			TextView tv_date;	// 投递日期
			TextView tv_mail_status;	//邮件状态
			TextView tv_number;		//数量
		}
	}

}
