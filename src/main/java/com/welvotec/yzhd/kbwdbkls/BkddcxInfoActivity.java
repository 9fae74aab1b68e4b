/*
 * Shows the detail lines of one order, identified by the CXH passed in the starting intent. init
 * must run before showDialog in onCreate, because doTimeMethod sends request "304403" using the
 * cxh that init reads. doReturnMethod then checks the reply held in pd, converts each COLL row
 * into a bean and binds the rows to a fresh MyAdapter, or shows an error dialog. Each list row
 * shows a one-based number and eight fields.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdBkddcxBean;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class BkddcxInfoActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id=R.id.tv_bkddcx_info_bkdh)
	TextView tv_bkdh;
	@ViewInject(id=R.id.tv_bkddcx_info_bkmc)
	TextView tv_bkmc;
	@ViewInject(id=R.id.tv_bkddcx_info_dhhm)
	TextView tv_dhhm;
	@ViewInject(id=R.id.tv_bkddcx_info_dq)
	TextView tv_dq;
	@ViewInject(id=R.id.tv_bkddcx_info_dzxq)
	TextView tv_dzxq;
	@ViewInject(id=R.id.tv_bkddcx_info_fs)
	TextView tv_fs;
	@ViewInject(id=R.id.tv_bkddcx_info_grxm)
	TextView tv_grxm;
	@ViewInject(id=R.id.tv_bkddcx_info_je)
	TextView tv_je;
	@ViewInject(id=R.id.lv_bkddcx_info)
	ListView lv;
	@ViewInject(id=R.id.head_left_btn,click="btnClickBack")
	Button btn_left;
	/**
	 * Filled only by doReturnMethod; it is never cleared, so each successful reply appends to any
	 * rows already present.
	 */
	private List<KbwdBkddcxBean> list;
	private MyAdapter adapter;
	/**
	 * Reply from the most recent doTimeMethod call, or null before the first call completes;
	 * doReturnMethod reads it.
	 */
	private PubData pd;
	private String cxh;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkddcx_info);
		init();
		showDialog("", "读取数据中。。。");
	}
	@SuppressLint("NewApi")
	private void init(){
		context=this;
		tv_title.setText("报刊订单详情");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		// Requires the intent to carry extras that include "CXH", as BkddcxActivity's row click
		// supplies; getExtras() returning null would throw here.
		cxh=getIntent().getExtras().getString("CXH");
		list=new ArrayList<KbwdBkddcxBean>();
	}
	@Override
	protected void doReturnMethod() {
		MessageDialog dialog=new MessageDialog(BkddcxInfoActivity.this);
		// A null reply and a non-"0000" result code are both reported with the same read-error
		// message.
		if(pd==null||!pd.GetValue("HV_YDM").equals("0000")){
			dialog.ShowErrDialog("读取数据错误");
		}else{
			// Detail columns 0 to 7 are phone, name, address, newspaper code, title, copies,
			// period and amount. This column order differs from the query list's order, so the two
			// mappings are not interchangeable.
			for(int i=0;i<pd.GetCollectRow("COLL");i++){
				KbwdBkddcxBean mBean=new KbwdBkddcxBean();
				mBean.setDhhm(pd.GetValue("COLL", i, 0));
				mBean.setGrxm(pd.GetValue("COLL", i, 1));
				mBean.setDzxq(pd.GetValue("COLL", i, 2));
				mBean.setBkdh(pd.GetValue("COLL", i, 3));
				mBean.setBkmc(pd.GetValue("COLL", i, 4));
				mBean.setFs(pd.GetValue("COLL", i, 5));
				mBean.setDq(pd.GetValue("COLL", i, 6));
				mBean.setJe(pd.GetValue("COLL", i, 7));
				list.add(mBean);
			}
			System.out.println("获取数据记录数："+list.size());
			// A new adapter is set on each successful return, so the ListView always points at the
			// current list.
			adapter=new MyAdapter(context,list);
			lv.setAdapter(adapter);
		}
		
	}

	@Override
	protected void doTimeMethod() {
		// Sends the order number alone as the request body; the result is only stored here and is
		// interpreted later in doReturnMethod.
		pd = Constant.mUipsysClient.sendData("304403",cxh);
	}

	public void btnClickBack(View view){
		finish();
	}
	//内部类，listitem的适配器
	class MyAdapter extends BaseAdapter {

		private Context context = null;

		private List<KbwdBkddcxBean> mList;

		/**
		 * Keeps the activity's list by reference, not a copy.
		 */
		public MyAdapter(Context context,List<KbwdBkddcxBean> list) {
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}

		//list的item项
		class ViewHolder {
			TextView tv_count;
			TextView tv_bkdh;
			TextView tv_bkmc;
			TextView tv_dhhm;
			TextView tv_dq;
			TextView tv_dzxq;
			TextView tv_fs;
			TextView tv_grxm;
			TextView tv_je;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder viewHolder;
			// Inflates and caches the row's views only when the ListView supplies no recycled
			// view; otherwise it reuses the holder stored in the view's tag.
			if (view == null) {
				view = View.inflate(context, R.layout.item_bkddcx_info, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count=(TextView)view.findViewById(R.id.tv_bkddcx_info_count);
				viewHolder.tv_bkdh=(TextView)view.findViewById(R.id.tv_bkddcx_info_bkdh);
				viewHolder.tv_bkmc=(TextView)view.findViewById(R.id.tv_bkddcx_info_bkmc);
				viewHolder.tv_dhhm=(TextView)view.findViewById(R.id.tv_bkddcx_info_dhhm);
				viewHolder.tv_dq=(TextView)view.findViewById(R.id.tv_bkddcx_info_dq);
				viewHolder.tv_dzxq=(TextView)view.findViewById(R.id.tv_bkddcx_info_dzxq);
				viewHolder.tv_fs=(TextView)view.findViewById(R.id.tv_bkddcx_info_fs);
				viewHolder.tv_grxm=(TextView)view.findViewById(R.id.tv_bkddcx_info_grxm);
				viewHolder.tv_je=(TextView)view.findViewById(R.id.tv_bkddcx_info_je);
				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			KbwdBkddcxBean mBean=(KbwdBkddcxBean) getItem(i);
			// Row numbers are one-based for display.
			viewHolder.tv_count.setText((i+1)+"");
			viewHolder.tv_bkdh.setText(mBean.getBkdh());
			viewHolder.tv_bkmc.setText(mBean.getBkmc());
			viewHolder.tv_dhhm.setText(mBean.getDhhm());
			viewHolder.tv_dq.setText(mBean.getDq());
			viewHolder.tv_dzxq.setText(mBean.getDzxq());
			viewHolder.tv_fs.setText(mBean.getFs());
			viewHolder.tv_grxm.setText(mBean.getGrxm());
			viewHolder.tv_je.setText(mBean.getJe());
			return view;
		}
	}
}
