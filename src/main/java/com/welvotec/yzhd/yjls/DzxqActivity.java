/*
 * Lets the user pick an address by drilling down three levels of lists, then returns it with a
 * postal code and a typed detail address. showFlag holds the current level: level 1 sends 610002
 * with an empty body, while levels 2 and 3 send 610003 and 610004 with the id of the row tapped
 * one level above. doTimeMethod stores the reply in mRestData and doReturnMethod redraws the list
 * from it. The item click handler reads the tapped row from that same mRestData. A tap at level 3
 * only records the choice; btnQuerenClick checks it and returns RESULT_OK with the address.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 地址详情
 *
 */
public class DzxqActivity extends BaseActivity{

	@ViewInject(id = R.id.dzxq_listview)
	ListView mListView;
	@ViewInject(id = R.id.img_yjls_fjdz)
	RightEditView mImgFjdz;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id = R.id.btn_yzbmcx_select, click = "btnQuerenClick")
	Button mBtnQueren;
	/**
	 * Set to 1 in onCreate and advanced only by taps at levels 1 and 2; taps at level 3 leave it
	 * at 3.
	 */
	private int showFlag = 0;//1:所有省信息 2:所有市信息  3:所有区县信息
	/**
	 * Built up across levels: a level 1 tap replaces it with column 2 of that row and a level 2
	 * tap appends column 1. For example, province P then city C gives PC.
	 */
	private String mSelectAddress = "";//所选择的地址,用来查询下一级信息
	private String mSelectId = "";//所选择的id,用来查询下一级信息
	/**
	 * Becomes true only on a level 3 tap, and is checked together with mSelectItem before the
	 * address can be returned.
	 */
	private boolean bflag = false;//选择了下一级的区县地址信息
	private int mSelectItem = -1;//所选择的那一项的位置
	private String mStrDzxx = "";//选择的地址信息
	private String mStrYzbm = "";//选择的邮政编码
	private PubData mRestData = null;

	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_dzxq);
		this.addActivity(DzxqActivity.this);
		mTopTitle.setText("地址详情");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
				// The highlight applies to the list now on screen. At levels 1 and 2,
				// showDialogListView soon replaces the adapter with a new one whose selection
				// starts at -1.
				adapter.setSelectItem(arg2);
				adapter.notifyDataSetChanged();
				switch (showFlag) {
				case 1:
					// Column 0 of the tapped row is the id sent with the next request. Level 1
					// takes the name from column 2, while the lower levels use column 1.
					mSelectId = mRestData.GetValue("COOL",arg2,0);
					mSelectAddress = mRestData.GetValue("COOL",arg2,2);
					showFlag = 2;
					showDialog("", "正在查询数据...");
					break;
				case 2:
					mSelectId = mRestData.GetValue("COOL",arg2,0);
					mSelectAddress += mRestData.GetValue("COOL",arg2,1);
					showFlag = 3;
					showDialog("", "正在查询数据...");
					mStrDzxx = mSelectAddress;
					break;
				case 3:
					// No new query here: the county name is appended to the saved part, so P and C
					// plus county K give PCK. Column 2 of the same row is taken as the postal
					// code.
					mStrDzxx = mSelectAddress + mRestData.GetValue("COOL",arg2,1);
					mStrYzbm = mRestData.GetValue("COOL", arg2, 2);
					bflag = true;
					mSelectItem = arg2;
					break;
				default:
					break;
				}
			}  
		});
		showFlag = 1;
		showDialog("", "正在查询数据");
	}
	public void btnQuerenClick(View v) {
		// The typed detail address is checked first, so when both are missing the user is asked
		// for it before being asked for a county.
		if (mImgFjdz.getText().trim().length() == 0) {
			Constant.mMsgDialog.Show("请输入详细地址信息");
			return;
		}
		// A county must have been tapped; mSelectItem stays -1 until then, which also guards the
		// row index used below.
		if (!bflag || mSelectItem < 0) {
			Constant.mMsgDialog.Show("请选择区县");
			return;
		}
		String sDzxx = mStrDzxx;
		// Reads column 2 of the remembered level 3 row from the reply still held in mRestData, the
		// same column a level 3 tap stores.
		String yzbm = mRestData.GetValue("COOL", mSelectItem, 2);
		// 传值到上一界面
		Bundle bundle = new Bundle();
		bundle.putString("V_YZBM", yzbm);
		bundle.putString("V_LXDZ", sDzxx);
		bundle.putString("V_FJDZ", mImgFjdz.getText());
		// The values are added to the Intent this screen was started with and sent back with
		// RESULT_OK.
		getIntent().putExtras(bundle);
		setResult(RESULT_OK, getIntent());
		finish();
		
	}
	//将地址信息显示在列表中
	private void showDialogListView() {
		// An empty adapter is set first, so a null reply, an error code or zero rows leaves no
		// rows on screen rather than the previous level's list.
		adapter = new MyAdapter(DzxqActivity.this, new ArrayList<HashMap<String,String>>());
		mListView.setAdapter(adapter);
		// 判断是否连接成功
		if(mRestData == null){
			Constant.mMsgDialog.Show("格式错误");
			MyLog.e("DzxqActivity", "地址详情格式错误");
			return;
		}
		if (! mRestData.GetValue("HV_YDM").equals("0000")){
			Constant.mMsgDialog.Show("没有查询到数据");
			MyLog.e("DzxqActivity", "地址详情错误,err = " + mRestData.GetValue("HV_ERR"));
			return;
		}
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String,String>>();
		int status = 0;
		switch (showFlag) {
		case 1:
			status = mRestData.GetCollectRow("COOL");
			// An empty reply returns before rows are added, so the list stays empty.
			if (status <= 0) {
				return;// 没有数据
			}
			for (int i = 0; i < status; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Level 1 rows show column 2, the same column the click handler takes as the name,
				// and they carry an arrow.
				map.put("V_DZXX", mRestData.GetValue("COOL", i, 2));
				map.put("V_RIGHT", "1");
				listItem.add(map);
			}
			adapter = new MyAdapter(DzxqActivity.this, listItem);
			mListView.setAdapter(adapter);
			break;
		case 2:
		case 3:
			status = mRestData.GetCollectRow("COOL");
			if (status <= 0) {
				return;// 没有数据
			}
			for (int i = 0; i < status; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_DZXX", mRestData.GetValue("COOL", i, 1));
				// Level 3 rows hide the arrow because a tap there opens no further list; level 2
				// rows show it.
				if (this.showFlag ==3) {
					map.put("V_RIGHT", "0");
				}else {
					map.put("V_RIGHT", "1");
				}
				listItem.add(map);
			}
			adapter = new MyAdapter(DzxqActivity.this, listItem);
			mListView.setAdapter(adapter);
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			//查询所有省信息
			mRestData = Constant.mUipsysClient.sendData("610002", "");
			break;
		case 2:	
			//查询所有市信息
			mRestData = Constant.mUipsysClient.sendData("610003", mSelectId);
			break;
		case 3: //查询所有区县信息
			mRestData = Constant.mUipsysClient.sendData("610004", mSelectId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		// Every level redraws the list the same way; showDialogListView branches on showFlag
		// itself.
		switch (showFlag) {
		case 1:
		case 2:	
		case 3:
			showDialogListView();
			break;
		default:
			break;
		}
	}
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			this.selectItem = -1;
		}

		@Override
		public int getCount() {
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);

		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_dzxq, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_dzxx = (TextView) convertView.findViewById(R.id.tv_dzxx);
				holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, String> item = (HashMap<String, String>) getItem(position);
			holder.tv_count.setText("" + (position + 1));
			holder.tv_dzxx.setText(item.get("V_DZXX"));
			// Rows built with V_RIGHT 0 (level 3) hide the arrow; any other value shows it.
			if (item.get("V_RIGHT").equals("0")) {
				holder.img_right.setVisibility(View.GONE);
			}else {
				holder.img_right.setVisibility(View.VISIBLE);
			}
			// Both branches set the colour because rows are recycled; without the white branch, a
			// reused view would keep another position's highlight.
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		class ViewHolder {
			TextView tv_count;// 序号  
			TextView tv_dzxx;// 地址信息 
			ImageView img_right;// 向右的箭头标识
		}
	}
	/**
	 *  退回按钮响应事件
	 */
	public void btnExitClick(View v) {
		exitClick();
	}
	/**
	 *  结束当前页面
	 */
	private void exitClick() {
		setResult(RESULT_CANCELED, getIntent());// 数据是使用Intent返回
		finish();// 结束本Activity
	}

	/**
	 *  监听返回键,编写exitClick()方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event); 
		}
	}
	/*获取条码方法*/
	@Override
	protected boolean callbackScan(String strTemp){
		// Overrides the scan hook, returning true without using strTemp.
		return true;
	}
	
}
