/*
 * Runs a paged order query and shows the matching orders in a list. The query button reads the
 * filter fields, clears earlier results and resets the page to 1. doTimeMethod then sends request
 * "304402" page by page and appends each returned row to the shared list until the reported total
 * is covered. doReturnMethod reads that list, so it must run after doTimeMethod: it either shows
 * an error dialog or binds the list to MyAdapter. Tapping a row opens BkddcxInfoActivity with that
 * row's CXH.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welvotec.yzhd.bean.KbwdBkddcxBean;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BkddcxActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id=R.id.et_bkddcx_startdate)
	RightEditView et_startdate;
	@ViewInject(id=R.id.et_bkddcx_enddate)
	RightEditView et_enddate;
	@ViewInject(id=R.id.et_bkddcx_cxh)
	RightEditView et_cxh;
	@ViewInject(id=R.id.et_bkddcx_dhxm)
	RightEditView et_dhxm;
	@ViewInject(id=R.id.lv_bkddcx)
	ListView lv;
	@ViewInject(id=R.id.btn_bkddcx,click="btClicknCX")
	Button btn;
	@ViewInject(id=R.id.head_left_btn,click="btnClickBack")
	Button btn_left;
	private Context context;
	/**
	 * Holds every row fetched so far across all pages; MyAdapter keeps a reference to this same
	 * list, so clearing or appending here changes what the ListView shows once notified.
	 */
	private List<KbwdBkddcxBean> list;
	private PubData pd;
	private MyAdapter adapter;
	/**
	 * Rows requested per page; it is sent in each request and also used with pageNum to decide
	 * whether another page is needed.
	 */
	private int lineNum=50;//行数
	/**
	 * One-based page number sent in each request; doTimeMethod advances it, and btClicknCX resets
	 * it to 1 for each new query.
	 */
	private int pageNum=1;//页数
	/**
	 * Only one of these two is non-empty after btClicknCX splits the single phone/name field; both
	 * go into the request.
	 */
	private String userName="";
	private String userPhone="";
	private int Mod=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkddcx);
		init();
	}
	private void init(){
		context=this;
		list=new ArrayList<KbwdBkddcxBean>();
		tv_title.setText("订单查询");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
	}
	@Override
	protected void doReturnMethod() {
		MessageDialog dialog=new MessageDialog(BkddcxActivity.this);
		// An empty list means the first page failed or returned no rows.
		if(list.size()==0){
			dialog.ShowErrDialog("没查询到数据");
		}else{
			// The adapter is created only once; later queries reuse it and only refresh it,
			// because it already points at the same list object.
			if(adapter==null){
				adapter=new MyAdapter(context,list);
				lv.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			// The listener reads the list at click time, so the position always maps to the
			// current contents, even after a later query refills the list.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(context,BkddcxInfoActivity.class);
					intent.putExtra("CXH", list.get(position).getCxh());
					startActivity(intent);
				}
			});
		}
		
	}

	@Override
	protected void doTimeMethod() {
		pd=getPubData();
		// Any failed page ends fetching here, but rows already appended from earlier pages are
		// kept and still shown.
		if(pd==null||!pd.GetValue("HV_YDM").equals("0000")){
			return;
		}else{
			// Columns 0 to 5 of each COLL row map to CXH, phone, name, address, subtotal and
			// payment date, in that order.
			for(int i=0;i<pd.GetCollectRow("COLL");i++){
				KbwdBkddcxBean mBean=new KbwdBkddcxBean();
				mBean.setCxh(pd.GetValue("COLL", i, 0));
				mBean.setDhhm(pd.GetValue("COLL", i, 1));
				mBean.setGrxm(pd.GetValue("COLL", i, 2));
				mBean.setDzxq(pd.GetValue("COLL", i, 3));
				mBean.setXj(pd.GetValue("COLL", i, 4));
				mBean.setFkrq(pd.GetValue("COLL", i, 5));
				list.add(mBean);
			}
			// Column 6 of the first row is read as the total record count. With lineNum 50 and a
			// total of 120, pages 1 and 2 cover 50 and 100 rows, so paging goes on; page 3 covers
			// 150, so it stops after three requests.
			if(pageNum*lineNum>=Integer.parseInt(pd.GetValue("COLL", 0, 6))){
				return;
			}else{
				// The next call of getPubData reads the advanced pageNum, so the recursion below
				// asks for the following page. Each extra page adds one level of recursion.
				pageNum++;
			}
		}
		// 还有下一页，继续查询
		doTimeMethod();
	}
	private PubData getPubData(){
		// Builds a "#|"-separated request in a fixed field order: organisation and staff numbers,
		// start and end dates, CXH, phone, name, rows per page and page number. The receiver
		// depends on this order.
		return Constant.mUipsysClient.sendData("304402", Constant.mPubProperty.getBkls("V_JGBH")+"#|"
												+ Constant.mPubProperty.getBkls("V_YGBH")+"#|"
												+ et_startdate.getText().toString().trim()+"#|"
												+ et_enddate.getText().toString().trim()+"#|"
												+ et_cxh.getText().toString().trim()+"#|"
												+ userPhone+"#|"
												+ userName+"#|"
												+ lineNum+"#|"
												+ pageNum+"");
	}
	public void btClicknCX(View view){		
		userPhone="";
		userName="";
		// Input made only of digits is treated as a phone number, and anything else as a name. For
		// example, "13800001111" goes to userPhone, while "abc123" goes to userName.
		if(TextUtils.isDigitsOnly(et_dhxm.getText().toString().trim())){
			userPhone=et_dhxm.getText().toString().trim();
		}else{
			userName=et_dhxm.getText().toString().trim();
		}
		// doTimeMethod only appends, so old rows must be cleared first, or they would mix with the
		// new query's results.
		if(list!=null&&list.size()>0){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		// Without this reset, a new query would start from the last page reached by the previous
		// one.
		pageNum=1;
		showDialog("", "读取数据中...");
	}
	public void btnClickBack(View view){
		finish();
	}
	//内部类，listitem的适配器
	class MyAdapter extends BaseAdapter {

		private Context context = null;

		private List<KbwdBkddcxBean> mList;

		/**
		 * Stores the caller's list reference rather than a copy, so notifyDataSetChanged reflects
		 * changes made to the activity's list.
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
			TextView tv_cxh;
			TextView tv_dhhm;
			TextView tv_grxm;
			TextView tv_dzxq;
			TextView tv_xj;
			TextView tv_fkrq;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder viewHolder;
			// A new row view is inflated only when no recycled view is supplied; recycled views
			// reuse the ViewHolder kept in their tag, which avoids repeated findViewById calls.
			if (view == null) {
				view = View.inflate(context, R.layout.item_bkddcx, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count=(TextView)view.findViewById(R.id.tv_bkddcx_count);
				viewHolder.tv_cxh=(TextView)view.findViewById(R.id.tv_bkddcx_cxh);
				viewHolder.tv_dhhm=(TextView)view.findViewById(R.id.tv_bkddcx_dhhm);
				viewHolder.tv_dzxq=(TextView)view.findViewById(R.id.tv_bkddcx_dzxq);
				viewHolder.tv_fkrq=(TextView)view.findViewById(R.id.tv_bkddcx_fkrq);
				viewHolder.tv_grxm=(TextView)view.findViewById(R.id.tv_bkddcx_grxm);
				viewHolder.tv_xj=(TextView)view.findViewById(R.id.tv_bkddcx_xj);
				
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			KbwdBkddcxBean mBean=(KbwdBkddcxBean) getItem(i);
			// Shows a one-based sequence number, so position 0 is displayed as "1".
			viewHolder.tv_count.setText((i+1)+"");
			viewHolder.tv_cxh.setText(mBean.getCxh());
			viewHolder.tv_dhhm.setText(mBean.getDhhm());
			viewHolder.tv_dzxq.setText(mBean.getDzxq());
			viewHolder.tv_fkrq.setText(mBean.getFkrq());
			viewHolder.tv_grxm.setText(mBean.getGrxm());
			viewHolder.tv_xj.setText(mBean.getXj());
			return view;
		}
	}
	/**
	 * Opens the order detail screen for the CXH value given at construction.
	 */
	class myClickListener implements View.OnClickListener{
		private Context context;
		private String value="";
		public myClickListener(Context context,String value){
			this.context=context;
			this.value=value;
		}
		@Override
		public void onClick(View view) {
			Intent intent=new Intent(context,BkddcxInfoActivity.class);
			intent.putExtra("CXH", value);
			startActivity(intent);
		}
		
	}
}
