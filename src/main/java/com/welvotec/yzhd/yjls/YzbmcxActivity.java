/*
 * Looks up addresses by postal code or postal codes by address. btnSelectClick checks the input
 * and sets showFlag to 1 for an all-digit entry or 2 for anything else, then calls showDialog.
 * doTimeMethod reads that flag to send request 610124 or 610050 through Constant.mUipsysClient
 * into rest. doReturnMethod reads the same flag to turn rest into a list of V_YZBM/V_XXDZ maps
 * shown by MyAdapter. Tapping a row only moves the highlight.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

/**
 * 邮政编码查询
 */
public class YzbmcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 头部标题
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;// 返回
	@ViewInject(id = R.id.edit_cxxx)
	RightEditView mCxtj;// 查询条件
	@ViewInject(click = "btnSelectClick", id = R.id.btn_yzbmcx_select)
	Button mBtnSelect;// 查询
	@ViewInject(id = R.id.list_yzbmcx)
	ListView mListView;// 查询结果列表
	
	/**
	 * 0 means no query, 1 a postcode lookup and 2 an address lookup; doTimeMethod and
	 * doReturnMethod both branch on it, so it must be set before showDialog.
	 */
	private int showFlag = 0;// 进度条显示
	private PubData rest = null;//返回对象
	private ArrayList<HashMap<String, String>> mList = null;//数据集
	private MyAdapter adapter = null;//适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_yzbmcx);
		addActivity(this);
		mTopTitle.setText("邮政编码查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		//listview的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the tapped index; the redraw then paints that row in item_select and
				// every other row white.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/*
	 * 查询
	 */
	public void btnSelectClick(View v) {
		if (!StaticFuncs.isStrNotEmpty(mCxtj.getText())) {
			Constant.mMsgDialog.Show("请输入邮政编码或寄达地址");
			return;
		}
		//通过是否全是数字判断是按邮编查地址还是按地址查邮编
		if(TextUtils.isDigitsOnly(mCxtj.getText()))//邮编
		{
			// A single digit such as "5" is stopped here; any longer digit string goes on and is
			// cut to 6 digits later.
			if(mCxtj.getText().length()<2)
			{
				Constant.mMsgDialog.Show("请输入2位，4位，6位邮政编码");
				return;
			}
			showFlag = 1;
			showDialog("", "正在查询数据");
		}
		else//地址
		{
			showFlag = 2;
			showDialog("", "正在查询数据");
		}
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			String parameter = "";
			// Fields are joined with "#|" and a postcode fills the first field with the second
			// left empty: "1234567" is cut to "123456" and sent as "123456#|", while non-digit
			// text would fill the second field instead.
			if(TextUtils.isDigitsOnly(mCxtj.getText()))//邮编
			{
				//截取前6位
				String param	= mCxtj.getText();
				if(mCxtj.getText().length()>6)
				{
					param	= mCxtj.getText().substring(0, 6);
				}
				parameter		= param+"#|";

			}
			else//地址
			{
				parameter		= "#|"+mCxtj.getText();
			}
			rest = Constant.mUipsysClient.sendData("610124", parameter);
			break;
		case 2:
			// Sends three fields: the V_SFDM and V_BDDMDM values from mPubProperty, then the typed
			// address, with a trailing "#|".
			parameter = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|"+mCxtj.getText()+"#|";
			rest = Constant.mUipsysClient.sendData("610050", parameter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msgDialog = new MessageDialog(this);
		switch (showFlag) {
		case 1:
			// A reply counts as success only when HV_YDM is "0000"; a null rest is reported as a
			// format error.
			if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
				mList = new ArrayList<HashMap<String,String>>();
				// Each row of the COOL collection gives the postcode in column 0 and the address
				// in column 1; a new list and adapter replace the previous results, and row 0 is
				// highlighted.
				for(int i =0;i<rest.GetCollectRow("COOL");i++)
				{
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("V_YZBM", rest.GetValue("COOL", i, 0));
					map.put("V_XXDZ", rest.GetValue("COOL", i, 1));
					mList.add(map);
				}
				adapter = new MyAdapter(this,mList);
				mListView.setAdapter(adapter);
				adapter.setSelectItem(0);
				adapter.notifyDataSetChanged();
			} else {
				if(rest==null)
				{
					msgDialog.ShowErrDialog("格式错误");
				}
				else
				{
					msgDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
				// On failure the old results are cleared so the list doesn't keep showing rows
				// from an earlier query.
				if (mList != null) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 2:
			if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
				mList = new ArrayList<HashMap<String,String>>();
				HashMap<String,String> map = new HashMap<String,String>();
				// An address lookup yields one postcode, so a single row pairs the returned V_YZBM
				// with the address the user typed.
				map.put("V_YZBM", rest.GetValue("V_YZBM"));
				map.put("V_XXDZ", mCxtj.getText());
				mList.add(map);
				adapter = new MyAdapter(this,mList);
				mListView.setAdapter(adapter);
				adapter.setSelectItem(0);
				adapter.notifyDataSetChanged();
			} else {
				if(rest==null)
				{
					msgDialog.ShowErrDialog("格式错误");
				}
				else
				{
					msgDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
				if (mList != null) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * selectItem starts at -1, so no row is highlighted until setSelectItem is called.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
		private int selectItem = -1;

		public MyAdapter(Context context, ArrayList<HashMap<String, String>> mList) {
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_yzbmcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_xxdz = (TextView) convertView.findViewById(R.id.tv_xxdz);
				holder.tv_yzbm = (TextView) convertView.findViewById(R.id.tv_yzbm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> map = (HashMap<String, String>) getItem(position);
			// The row number is 1-based, so position 0 shows "1".
			holder.tv_count.setText(""+(position+1));
			holder.tv_xxdz.setText(map.get("V_XXDZ"));
			holder.tv_yzbm.setText(map.get("V_YZBM"));

			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_count,tv_yzbm,tv_xxdz;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}
	
	/*
	 * 返回
	 */
	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		// Back, from the header button or the hardware key, closes the screen with RESULT_CANCELED
		// and hands back the starting intent.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String result) {
		return true;
	}
}
