/*
 * Looks up tracking records for one mail number on the server and lists them. The number can be
 * typed or scanned. btnSelectClick and callbackScan both require a non-empty number before calling
 * showDialog. doTimeMethod then sends request 321600 with the organisation code, the number and
 * the sub-query id chosen in the spinner. doReturnMethod rebuilds the list and adapter from the
 * response. Tapping a row highlights it through the adapter's selectItem.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GjyjgzcxActivity extends BaseActivity {
	
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	//子查询选择
	@ViewInject(id=R.id.spinner_dzsw_gjyjgzcx_fwm)
	Spinner mSpnFwm;
	//邮件号码
	@ViewInject(id=R.id.gjgzcx_yjhm)
	RightEditView mYjhm;
	//扫描
	@ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
	Button mBtnSm;
	//查询
	@ViewInject(click="btnSelectClick",id=R.id.button_dzsw_gjyjgzcx_select)
	Button mBtnSelect;
	//显示ListView
	@ViewInject(id=R.id.list_gjyjgzcx)
	ListView mListView;

	//子查询名称
	private String[] fwmString = new String[] { "邮件当前状态查询", "邮件全程跟踪查询", "邮件收寄信息查询", "邮件投递信息查询" };
	//子查询名称对应的ID
	private String[] fwidString = new String[] { "mailcs", "mailtt", "mailci", "maildd" };
	/**
	 * Holds the id from fwidString at the same index as the selected spinner entry; it is empty
	 * until the first selection.
	 */
	private String fwmStr = ""; //选择的子查询id 
	
	private String yjhString ="";//邮件号码输入接收
	private PubData rest = null;//服务器返回类
	private ArrayList<HashMap<String, String>> mList = null;//从rest类中转存数据到ArrayList<HashMap<String, String>>类中
	private MyAdapter adapter = null; //实例化适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gzcx_gjyj);
		mTopTitle.setText("给据跟踪邮件查询");
		addActivity(this); // 添加此Activity到Activity管理器
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		//子查询选择部分初始化
		ArrayAdapter<String> adapterfwm = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fwmString);
		// 设置下拉样式
		adapterfwm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		mSpnFwm.setAdapter(adapterfwm);
		mSpnFwm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// fwmString and fwidString are parallel arrays, so position 1 ("邮件全程跟踪查询") stores
				// "mailtt".
				fwmStr = fwidString[position];// 存放ID
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		

		//ListView点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only one row is highlighted at a time; the new index replaces the old one, and
				// notifyDataSetChanged makes getView repaint every background.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected boolean callbackScan(String strCode) {
		// An empty scan keeps whatever the field already holds, and that text is then validated.
		// The method returns true only when a query is started.
		if (strCode.length() > 0) {//取出条码号 不能为空
			mYjhm.setText(strCode);
		}
		yjhString = mYjhm.getText();
		//邮件号码非空校验
		if(!StaticFuncs.isStrNotEmpty(yjhString)){
			MessageDialog md = new MessageDialog(this);
			md.ShowErrDialog("请输入邮件号码");
			return false;
		}else{
			showDialog("","正在查询数据");
			return true;
		}
	}
	
	public void btnSmClick(View view){
		getSoftScan();
	}
	
	public void btnSelectClick(View view){
		yjhString = mYjhm.getText();
		//邮件号码非空校验
		if(!StaticFuncs.isStrNotEmpty(yjhString)){
			MessageDialog md = new MessageDialog(this);
			md.ShowErrDialog("请输入邮件号码");
			return;
		}else{
			showDialog("","正在查询数据");
		}
	}
	
	//将数据传到服务器中查询
	protected void doTimeMethod() {
		// The payload joins four fields with "#|": "1", V_JGBH, the mail number and the sub-query
		// id. For number EA123 and the first spinner entry it ends "…#|EA123#|mailcs".
		rest = Constant.mUipsysClient.sendData("321600", "1" +"#|"+ Constant.mPubProperty.getYyxt("V_JGBH") +"#|"+ yjhString +"#|"+ fwmStr);
	}
	
	//展示查询到的数据到listView中
	protected void doReturnMethod() {
		MessageDialog md = new MessageDialog(GjyjgzcxActivity.this);
		
		// A null response and a non-"0000" code are both failures, with different messages.
		if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
			if (rest == null) {
				md.ShowErrDialog("格式错误");
			}else{
				md.ShowErrDialog("没查询到数据");
			}
			//点击查询后，如果查询不到数据，则清空原有的列表
			if(mList != null){
			mList.clear();
			adapter.notifyDataSetChanged();
			}
			return;
		}
		
		//保存查询到的数据
		mList = new ArrayList<HashMap<String, String>>();
		// Rows come from collection "COOL", columns 1 to 4; column 0 is not read. Each row is
		// inserted at index 0, so server rows A, B, C are shown as C, B, A.
		for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("V_CLRQ" , rest.GetValue("COOL", i, 1));//处理日期、时间
			item.put("V_CLJ" , rest.GetValue("COOL", i, 2));//处理局
			item.put("V_CLDZ" , rest.GetValue("COOL", i, 3));//处理地址
			item.put("V_CLSM" , rest.GetValue("COOL", i, 4));//处理说明
			mList.add(0, item);
		}
		//保存到适配器 
		adapter = new MyAdapter(this, mList);
		mListView.setAdapter(adapter);
		
		adapter.setSelectItem(0);
		adapter.notifyDataSetChanged();
	}
	
	public void btnExitClick(View view) {
		exitClick();
	}
	
	private void exitClick() {
		this.setResult(RESULT_CANCELED, getIntent());
		finish();// 结束此activity
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//内部类实例化适配器
	class MyAdapter extends BaseAdapter {
		// 上下文
		private Context context = null;

		private ArrayList<HashMap<String, String>> mList = null;

		public MyAdapter(Context context,
				ArrayList<HashMap<String, String>> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_gjgzyjcx, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count = (TextView) convertView.findViewById(R.id.count);
				viewHolder.tv_clj = (TextView) convertView.findViewById(R.id.tv_clj);
				viewHolder.tv_cldz = (TextView) convertView.findViewById(R.id.tv_cldz);
				viewHolder.tv_clsm = (TextView) convertView.findViewById(R.id.tv_clsm);
				viewHolder.tv_clrq = (TextView) convertView.findViewById(R.id.tv_clrq);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> bean = getItem(position);
			viewHolder.tv_count.setText(position + 1 +"");
			viewHolder.tv_clj.setText(bean.get("V_CLJ"));
			viewHolder.tv_cldz.setText(bean.get("V_CLDZ"));
			viewHolder.tv_clsm.setText(bean.get("V_CLSM"));
			viewHolder.tv_clrq.setText(bean.get("V_CLRQ"));
			
			// Both branches set a background because recycled views keep their previous colour.
			// The initial selectItem of -1 means no row is highlighted until one is set.
			if(position==selectItem){
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
			
			return convertView;
		}
		
		//当前选中项编号
		private int selectItem = -1;
		/**
		 * Takes effect on the next redraw, so callers follow it with notifyDataSetChanged.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		
		class ViewHolder{
			//序号
			TextView tv_count;
			//处理地址
			TextView tv_cldz;
			//处理局
			TextView tv_clj;
			//处理说明
			TextView tv_clsm;
			//处理日期
			TextView tv_clrq;
			
		}
	}
}
