/*
 * Looks up the promised delivery time for standard express between a sender and a receiver address
 * at a chosen send time, and lists each answer. A search runs in two steps keyed by Mod. In step 1
 * the uipsys client is asked for the ERP organization number of the current branch. On success, a
 * handler message switches Mod to 2 and starts step 2, which posts the addresses, time and that
 * number over HTTP. Each successful step-2 reply adds one row to the shared list shown by
 * MyAdapter. Both addresses are picked in DzxqActivity and told apart by the request code on
 * return.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.datepicker.CustomDatePicker;
import com.welvotec.datepicker.DateFormatUtils;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.HttpClient;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.CustomDrawerLayout;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.bean.FastLimitParamBean;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准特快承诺时限查询
 */

public class FastLimitQueryActivity extends BaseActivity{
	/**
	 * Request code for picking the sender address; dzxqRequestCode below is for the receiver
	 * address, and onActivityResult switches on both.
	 */
	protected static final int jjrdzxqRequestCode = 3;
	private final int dzxqRequestCode=2;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id = R.id.tv_date)
	TextView tv_date;
	@ViewInject(id = R.id.lv_mail)
	ListView lv_mail;
	@ViewInject(click = "btnClickRight", id = R.id.head_right_btn)
	Button btn_right;
	@ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
	Button btn_left;
	@ViewInject(id = R.id.edit_sender_address)
	EditText edit_sender_address;
	@ViewInject(id = R.id.edit_address)
	EditText edit_address;
	@ViewInject(click = "btnDrawSearch", id = R.id.btn_draw_search)
	Button btnDrawSearch;
	@ViewInject(id = R.id.mDrawerLayout)
	CustomDrawerLayout mDrawerLayout;
	
	private MyAdapter adapter;

	private CustomDatePicker mTimerPicker;
	private Context context;
	/**
	 * Result rows; the adapter holds this same list instance, so clearing or adding here shows up
	 * after notifyDataSetChanged.
	 */
	private ArrayList<FastLimitParamBean> list=new ArrayList<>();
	/**
	 * Formats the initial send time in tv_date; that text is sent unchanged as sendTime unless the
	 * picker overwrites it.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private int Mod = 0; // 1为查询ERP机构编号，2为查询标准特快承诺时限
	/**
	 * Reply from step 1, read by doReturnMethod case 1.
	 */
	private PubData rest = null;
	/**
	 * Empty until step 1 succeeds; step 2 sends it as orgCode.
	 */
	private String v_erpjgbh = ""; // ERP机构编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fast_limit_query);
		init();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Mod = 2;
				showDialog("", "正在查询数据，请稍等...");
			}
		}
	};
	
	/**
	 * Reply map from step 2 with "code" and "data" keys; a null map is reported as a network
	 * error.
	 */
	private HashMap<String, Object> resultData = new HashMap<>();
	@Override
	protected void doTimeMethod() {
		switch (Mod) {
		case 1:
			// The payload joins the branch number and the V_SFDM value with "#|" as separator.
			rest = Constant.mUipsysClient.sendData("610508", Constant.mPubProperty.getYyxt("V_JGBH") + "#|"+ Constant.mPubProperty.getYyxt("V_SFDM"));
			break;
		case 2:
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("busiType","7");
			hashMap.put("sendTime",tv_date.getText().toString());
			// All spaces are removed, including the one onActivityResult inserts between the two
			// address parts.
			hashMap.put("senderAddress",edit_sender_address.getText().toString().trim().replace(" ", ""));
			hashMap.put("receiverAddress",edit_address.getText().toString().trim().replace(" ", ""));
			hashMap.put("orgCode",v_erpjgbh);//ERP机构编号
			resultData = HttpClient.httpPosteid("ywtj/querySxcnInfo",hashMap);
			break;
		}
		
	}
	
	@Override
	protected void doReturnMethod() {
		MessageDialog mDialog = new MessageDialog(this);
		switch (Mod) {
		case 1:
			if (rest == null) {
				mDialog.ShowErrDialog("格式错误");
				return;
			}
			// "0000" in HV_YDM is the only success code; any other code means no ERP organization
			// is bound, and the search stops.
			if (rest.GetValue("HV_YDM").equals("0000")) {
				v_erpjgbh = rest.GetValue("V_ERPJGBH");  
				mHandler.sendEmptyMessage(0);
			} else if (!rest.GetValue("HV_YDM").equals("0000")) {
				mDialog.ShowErrDialog("请先绑定对应ERP机构");
				return;
			}
			break;
		case 2:
			if(resultData==null){
				mDialog.ShowErrDialog("网络连接错误！！");
				return;
			}
			// Only code "200" goes on to read the business reply in "data"; there, resCode "0000"
			// marks success, and any other code shows resMsg.
			if(resultData.get("code").toString().equals("200")){
				JSONObject reqJson = (JSONObject) resultData.get("data");
				System.out.println("reqJson:"+reqJson);
				if(reqJson.opt("resCode").equals("0000")){
					String resData = reqJson.optString("resData");
					try {
						// resData is itself a JSON string; optString yields "" for missing keys,
						// so every bean field is non-null.
						JSONObject paramJson = new JSONObject(resData);
						System.out.println("paramJson:"+paramJson);
						FastLimitParamBean paramBean = new FastLimitParamBean();
						paramBean.setCostTime(paramJson.optString("costTime"));
						paramBean.setItemNo(paramJson.optString("itemNo"));
						paramBean.setLastSendTime(paramJson.optString("lastSendTime"));
						paramBean.setReceiverBranch(paramJson.optString("receiverBranch"));
						paramBean.setReceiveTime(paramJson.optString("receiveTime"));
						paramBean.setResult(paramJson.optString("result"));
						paramBean.setSenderBranch(paramJson.optString("senderBranch"));
						paramBean.setSystem(paramJson.optString("system"));
						list.add(paramBean);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					mDialog.ShowErrDialog(reqJson.optString("resMsg"));
					return;
				}
				
				if(list.size() == 0) {
					mDialog.ShowErrDialog("没查询到数据");
					return;
				}
				// The adapter is created on the first result and reused afterwards, since it
				// already points at list.
				if (adapter == null) {
					adapter = new MyAdapter(context, list);
					lv_mail.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}else{
				if(resultData==null){
					mDialog.ShowErrDialog("网络连接错误！！");
				}else{
					mDialog.ShowErrDialog("服务器异常");
				}
				return;
			}
			break;
		}
	}
	
	private void init() {
		tv_title.setText("标准特快承诺时限查询");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		btn_right.setBackground(getResources().getDrawable(R.drawable.ic_choose));
		// MyAdapter needs context to inflate rows; it is set before anything can create the
		// adapter.
		context = this;
		initDatePicker();
		Calendar calendar = Calendar.getInstance();
		tv_date.setText(simpleDateFormat.format(calendar.getTime()));
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the picker at the time currently shown, so the field text must stay in a
				// format the picker accepts.
				mTimerPicker.show(tv_date.getText().toString());
			}
		});
		//寄件地址
		edit_sender_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(FastLimitQueryActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, jjrdzxqRequestCode);
			}
		});
		//收件地址
		edit_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(FastLimitQueryActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, dzxqRequestCode);
			}
		});
		
	}
	
	/**
	 * Needs both addresses to be filled, and clears old rows before step 1, so each search shows
	 * only its new result.
	 */
	public void btnDrawSearch(View v) {
		if(TextUtils.isEmpty(edit_sender_address.getText().toString().trim())){
			Toast.makeText(this, "请选择寄件人地址信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(edit_address.getText().toString().trim())){
			Toast.makeText(this, "请选择收件人地址信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
		
		// A non-empty list implies the adapter exists, because rows are added only just before the
		// adapter is created or refreshed.
		if(list != null&&list.size()>0){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		
		Mod = 1;
		showDialog("", "查询数据中...");
	
	}
	
	public void btnClickBack(View v) {
		finish();
	}

	public void btnClickRight(View v) {
		if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
			mDrawerLayout.openDrawer(Gravity.RIGHT);
		else
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}
	private void initDatePicker() {
		mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
			@Override
			public void onTimeSelected(long timestamp) {
				tv_date.setText(DateFormatUtils.long2Str(timestamp, true));
			}
		}, "2000-01-01 00:00", "3000-01-01 00:00");
		mTimerPicker.setCancelable(true);
		// 显示时和分
		mTimerPicker.setCanShowPreciseTime(true);
		// 允许循环滚动
		mTimerPicker.setScrollLoop(true);
		// 允许滚动动画
		mTimerPicker.setCanShowAnim(true);
	}
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<FastLimitParamBean> list;

		public MyAdapter(Context context, List<FastLimitParamBean> list) {
			super();
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row view is inflated only when no recycled view is passed in; the ViewHolder kept
			// in its tag avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_fast_list_query, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_org = (TextView) convertView.findViewById(R.id.tv_org);
				viewHolder.tv_post_org = (TextView) convertView.findViewById(R.id.tv_post_org);
				viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
				viewHolder.tv_arrive_time = (TextView) convertView.findViewById(R.id.tv_arrive_time);
				viewHolder.tv_server = (TextView) convertView.findViewById(R.id.tv_server);
				viewHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_arrive_time.setText(list.get(position).getReceiveTime());
			viewHolder.tv_end_time.setText(list.get(position).getLastSendTime());
			viewHolder.tv_day.setText(list.get(position).getCostTime());
			viewHolder.tv_org.setText(list.get(position).getSenderBranch());
			viewHolder.tv_post_org.setText(list.get(position).getReceiverBranch());
			// The result string "true" shows 是; anything else, including "" for a missing key,
			// shows 否.
			if(list.get(position).getResult().equals("true")){
				viewHolder.tv_server.setText("是");	
			}else{
				viewHolder.tv_server.setText("否");	
			}
			

			return convertView;
		}

		class ViewHolder {
			TextView tv_org;
			TextView tv_post_org;
			TextView tv_end_time;
			TextView tv_arrive_time;
			TextView tv_server;
			TextView tv_day;
		
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case dzxqRequestCode: // 收件人地址
			if (resultCode == RESULT_OK) {
				// The address text is V_LXDZ and V_FJDZ joined by one space; a cancelled pick
				// leaves the field as it was.
				edit_address.setText(data.getExtras().getString("V_LXDZ")+" "+ data.getExtras().getString("V_FJDZ"));
			}
			break;
		case jjrdzxqRequestCode: // 寄件人地址
			if (resultCode == RESULT_OK) {
				edit_sender_address.setText(data.getExtras().getString("V_LXDZ")+" "+ data.getExtras().getString("V_FJDZ"));
			}
			break;
		}
	}
	

}
