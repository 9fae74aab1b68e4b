/*
 * Looks up bulk users by the text typed in the search field and, when opened with V_MODE LS,
 * returns the tapped one to the caller. A query runs once in onCreate and again on each tap of the
 * field's right side. doTimeMethod fills mDzyhList from DzyhDb.selectDzyhByAll, using V_JGID from
 * Constant.mPubProperty and the typed text, and doReturnMethod shows the result through MyAdapter.
 * The click handler indexes mDzyhList by position, which lines up with the rows because the
 * adapter is built on that same list.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * @Description: 大宗用户查询
 */
public class DzyhcxActivity extends BaseActivity{
	@ViewInject(click = "btnExitClick",id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgKhmc;
	@ViewInject(id = R.id.list_dzyhxx)
	ListView mListView;
	private MyAdapter adapter = null;
	/**
	 * Read from the starting Intent in onCreate and may be null; only the value LS lets a row tap
	 * return a result.
	 */
	String V_MODE = "";//查询方式
	private List<DzyhDb> mDzyhList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_dzyhcx);
		mTopTitle.setText("大宗用户查询");
		this.addActivity(DzyhcxActivity.this);
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		//查询事件
		mImgKhmc.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String text) {
				// Re-runs the query with the current field text; the text passed to click is not
				// used because doTimeMethod reads the field itself.
				showDialog("", "正在查询大宗用户信息");
			}
		});
		//获取上一页面传参
		V_MODE = getIntent().getStringExtra("V_MODE");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The null check comes first, so a missing V_MODE does nothing instead of failing;
				// in any other mode a tap has no effect.
				if (V_MODE != null && V_MODE.equals("LS")) {
					DzyhDb mDzyhDb = mDzyhList.get(position);
					//将所选择的大宗用户信息传到上一界面
					Bundle bundle = new Bundle();
					// Four fields of the picked user are added to the starting Intent and sent
					// back with RESULT_OK.
					bundle.putString("V_DZYHID", mDzyhDb.getDzyhid());
					bundle.putString("V_DZYHBH", mDzyhDb.getDzyhbh());
					bundle.putString("V_DZYHMC", mDzyhDb.getDzyhmc());
					bundle.putString("V_FFDM", mDzyhDb.getFfdm());
					getIntent().putExtras(bundle);
					setResult(RESULT_OK, getIntent());
					finish();
				}
				
			}
		});
		//查询大宗用户信息
		showDialog("", "正在查询大宗用户信息");
	}
	@Override
	protected void doTimeMethod() {
		String sJgid = Constant.mPubProperty.getYyxt("V_JGID");
		// The field text is passed to selectDzyhByAll as it is, without trimming.
		String scha = mImgKhmc.getText();
		mDzyhList = DzyhDb.selectDzyhByAll(sJgid, scha);
	}

	@Override
	protected void doReturnMethod() {
		// 判断是否查询到数据
		if(mDzyhList == null || mDzyhList.size() == 0){
			Constant.mMsgDialog.Show("没有查询到大宗用户信息");
			// If an earlier query had filled the list, it is replaced by an adapter over the new
			// null or empty result, which counts as zero rows, so stale users disappear. On a
			// first query with no result, no adapter is set.
			if (adapter != null) {
				adapter = new MyAdapter(this, mDzyhList);
				mListView.setAdapter(adapter);
			}
			return;
		}
		//适配显示适配器
		adapter = new MyAdapter(this, mDzyhList);
		mListView.setAdapter(adapter);
	}
	
	
	/**
	 *  结束当前页面
	 */
	private void exitClick()	{
		// Ends with RESULT_CANCELED and the starting Intent; both the header button and the back
		// key come here.
		setResult(RESULT_CANCELED, getIntent());
		finish();                 //结束本Activity    
	}

	
	/**
	 *  退回按钮响应事件
	 */
	public void btnExitClick(View v)	{
		exitClick();
	}
	
	//监听返回键,编写exitClick()方法
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// The back key is consumed here, so only exitClick handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			exitClick();  
			return true;  
		} else {  
			return super.onKeyDown(keyCode, event); 
		}  
	}  
	
	class MyAdapter extends BaseAdapter{
		private Context context = null;
		private List<DzyhDb> mList = null;
		public MyAdapter(Context context,List<DzyhDb> list ){
			this.context = context;
			this.mList = list;
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows, which lets doReturnMethod set an adapter over a
			// null result.
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_dzyhcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_dzyhbh = (TextView) convertView.findViewById(R.id.tv_dzyhbh);
				holder.tv_dzyhjm = (TextView) convertView.findViewById(R.id.tv_dzyhjm);
				holder.tv_dzyhmc = (TextView) convertView.findViewById(R.id.tv_dzyhmc);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			DzyhDb mDzyhDb = (DzyhDb) getItem(position);
			// 1-based serial number, so the first row shows 1.
			holder.tv_count.setText("" + (position+1));
			holder.tv_dzyhbh.setText(mDzyhDb.getDzyhbh());
			holder.tv_dzyhjm.setText(mDzyhDb.getDzyhjm());
			holder.tv_dzyhmc.setText(mDzyhDb.getDzyhmc());
			return convertView;
		}
		
		
		class ViewHolder {
			TextView tv_count;//序号 
			TextView tv_dzyhbh;//大宗用户编号
			TextView tv_dzyhjm;//大宗用户简码
			TextView tv_dzyhmc;//大宗用户名称 
		}
	}
	/*获取条码方法*/
	@Override
	protected boolean callbackScan(String strTemp){
		// Overrides the scan hook, returning false without using strTemp.
		return false;
	}
	
}
