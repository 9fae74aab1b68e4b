/*
 * Lists electronic invoices for one chosen day and opens the detail screen for a tapped row.
 * onCreate and each date change set showFlag to 1 and call showDialog. doTimeMethod then builds a
 * #|-separated request from two values in Constant.mPubProperty and the picked date, and keeps the
 * reply in rest. doReturnMethod checks that reply and turns each COLL row into a map for
 * MyAdapter, so it relies on doTimeMethod having filled rest first for the same showFlag. Tapping
 * a row passes that row's V_YWID and V_SJLY to DzfpActivity.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 按日期查询电子发票列表
 *
 */
public class DzfpcxActivity extends BaseActivity{
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	/**
	 * Both doTimeMethod and doReturnMethod skip all work unless this is 1; every showDialog call
	 * in this class sets it to 1 first.
	 */
	private int showFlag = 0;//1:按日期查询数据
	/**
	 * Holds the reply of the last query: doTimeMethod writes it and doReturnMethod reads it. A
	 * null reply from sendData is reported as a format error.
	 */
	private PubData rest = null;
	ArrayList<HashMap<String, String>> listItem = null;
	private MyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dzfpcx);
		this.addActivity(DzfpcxActivity.this);
		mTopTitle.setText("电子发票查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		// This only sets the dotted display format; doTimeMethod builds the request from getYear,
		// getMonth and getDay, not from the shown text.
		mCxrq.setDateFormat("yyyy.MM.dd");
		//绑定对话框响应事件
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// Re-runs the query for the newly picked date; the flag is set first because both
				// hooks do nothing unless it is 1.
				showFlag = 1;
				showDialog("", "正在查询数据。。。");
			}  
		});
		// Queries once on open, so the list is filled for whatever date the field starts with.
		showFlag = 1;
		showDialog("", "正在查询数据。。。");
	}
	@Override
	protected void doTimeMethod() {
		if (showFlag ==1) {
			//查询日期
			String sDate = mCxrq.getYear() + mCxrq.getMonth() + mCxrq.getDay();
			// Each field ends with #|, giving six fields: the two values from
			// Constant.mPubProperty, sDate twice, then two empty ones.
			String sRestMsg = Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + sDate
					+ "#|" + sDate + "#|#|#|";
			rest = Constant.mUipsysClient.sendData("610510", sRestMsg);
		}
	}
	@Override
	protected void doReturnMethod() {
		MessageDialog alert = new MessageDialog(this);
		if (showFlag == 1) {
			// 判断是否连接成功
			if(rest == null){
				alert.ShowErrDialog("格式错误");
				return;
			}
			// Any result code other than 0000 shows the reply's HV_ERR text and likewise keeps the
			// old list.
			if (! rest.GetValue("HV_YDM").equals("0000")){
				alert.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// A new list is built for each reply so rows from an earlier date are not mixed in; a
			// reply with zero COLL rows gives an empty list.
			listItem = new ArrayList<HashMap<String, String>>();
			Log.d("KKKK", "rest.size()="+rest.GetCollectRow("COLL"));
			// 将查询结果存入列表
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_ID", rest.GetValue("COLL", i, 0));
				map.put("V_JGBH", rest.GetValue("COLL", i, 1));
				map.put("V_YGGH", rest.GetValue("COLL", i, 2));
				map.put("V_TXDM", rest.GetValue("COLL", i, 3));
				map.put("D_KPRQ", rest.GetValue("COLL", i, 4));
				map.put("V_KPFXM", rest.GetValue("COLL", i, 5));
				map.put("V_GMFMC", rest.GetValue("COLL", i, 6));
				map.put("V_GMFSBH", rest.GetValue("COLL", i, 7));
				map.put("F_HJJE", rest.GetValue("COLL", i, 8));
				map.put("F_HJSE", rest.GetValue("COLL", i, 9));
				map.put("V_KPZTHX", rest.GetValue("COLL", i, 10));
				map.put("V_KPZTXYD", rest.GetValue("COLL", i, 11));
				map.put("V_YWID", rest.GetValue("COLL", i, 12));
				map.put("V_SJLY", rest.GetValue("COLL", i, 13));
				listItem.add(map);
			}
			adapter = new MyAdapter(DzfpcxActivity.this, listItem);
			mListView.setAdapter(adapter);
		} 
	}

	/**
	 * Adapter over the row maps; getCount treats a null list as empty.
	 */
	class MyAdapter extends BaseAdapter{
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
		public MyAdapter(Context context,ArrayList<HashMap<String, String>> list){
			this.context = context;
			this.mList = list;
		}
		@Override
		public int getCount() {
			return (mList == null) ? 0:mList.size();
		}
		@Override
		public HashMap<String, String> getItem(int arg0) {
			return mList.get(arg0);
		}
		
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled, with their TextViews cached in a
			// ViewHolder tag, so findViewById runs only for new rows.
			if(convertView == null){
				convertView  = View.inflate(context, R.layout.item_fpcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_gfmc = (TextView) convertView.findViewById(R.id.tv_gfmc);
				holder.tv_gfsbh = (TextView) convertView.findViewById(R.id.tv_gfsbh);
				holder.tv_kpzt = (TextView) convertView.findViewById(R.id.tv_kpzt);
				holder.tv_kprq = (TextView) convertView.findViewById(R.id.tv_kprq);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, String> item = getItem(position);
			// Shows a 1-based serial number: position 0 is shown as 1.
			holder.tv_count.setText(""+(position+1));
			holder.tv_gfmc.setText(item.get("V_GMFMC"));
			holder.tv_gfsbh.setText(item.get("V_GMFSBH"));
			// Only the value 1 gives the issued label; any other value gives the not-issued label.
			if (item.get("V_KPZTHX").equals("1")) {
				holder.tv_kpzt.setText("已开票");
			}else {
				holder.tv_kpzt.setText("未开票");
			}
			holder.tv_kprq.setText(item.get("D_KPRQ"));
			// The listener is set on every bind, so a recycled row opens the invoice at its
			// current position, not the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String sSjly = item.get("V_SJLY");
					String sYWID = item.get("V_YWID");
					Bundle bundle = new Bundle();
					bundle.putString("V_YWID", sYWID);
					bundle.putString("V_SJLY", sSjly);
					Intent intent = new Intent(DzfpcxActivity.this, DzfpActivity.class);
					intent.putExtras(bundle);  
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView tv_count;//序号 
			TextView tv_gfmc;//购方名称
			TextView tv_gfsbh;//购方识别号
			TextView tv_kpzt;//开票状态
			TextView tv_kprq;//开票日期
		}
	}

	/**
	 * @Description: 退回按钮响应事件
	 *
	 */
	public void btnExitClick(View v) {
		exitClick();
	}

	// 结束当前页面
	private void exitClick() {
		// Returns RESULT_CANCELED together with the Intent this screen was started with.
		setResult(RESULT_CANCELED, getIntent());// 数据是使用Intent返回
		finish();// 结束本Activity
	}

	//监听返回键,编写exitClick()方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through exitClick and returns true, so the default back handling does
		// not also run; other keys go to BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event); 
		}
	}

}
