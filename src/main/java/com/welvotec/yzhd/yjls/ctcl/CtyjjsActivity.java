/*
 * Screen that lists mail items to be received, lets the user tick rows and sends the ticked ones
 * in one request. Each action sets flag and calls showDialog. doTimeMethod sends the request that
 * flag selects: 2 on start, 0 for the paged query and 1 for the submit. doReturnMethod hands a
 * reply whose HV_YDM is "0000" to setData, which updates the screen for the same flag. list is
 * shared by the query, the adapter and the click listeners, and each row's Jszt ("1" ticked, "0"
 * not) is what btClickJs reads when it builds the upload.
 */
package com.welvotec.yzhd.yjls.ctcl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdCtslDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CtyjjsActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;
    
	@ViewInject(id = R.id.lv_ctyjjs)
	ListView lv;
	
	@ViewInject(id = R.id.et_ctyjjs_zbtm)
	RightEditView et_zbtm;
	@ViewInject(id = R.id.et_ctyjjs_zqzh)
	RightEditView et_zqzh;
	@ViewInject(click = "btClickCx",id =  R.id.btn_ctyjjs_cx)
	Button btn_cx;
	@ViewInject(click = "btClickJs",id =  R.id.btn_ctyjjs_js)
	Button btn_js;
	@ViewInject(click = "btClickRelay",id =  R.id.btn_ctyjjs_relay)
	Button btn_relay;
	@ViewInject(click = "btClickAll",id =  R.id.btn_ctyjjs_all)
	Button btn_all;
	
	@ViewInject(click = "btClickScan", id = R.id.iv_ctyjjs_scan)
	ImageView iv_scan;
	//返回按钮
	@ViewInject(click = "btClickBack",id =  R.id.head_left_btn)
	Button btn_left;
	
	private Context context;
	private MyAdapter adapter;
	
	/**
	 * Rows from every fetched page, in page order; the adapter wraps this same instance, so
	 * clear() and add() here show on screen after notifyDataSetChanged.
	 */
	private List<KbwdCtslDb> list;
	private List<String> list_zbtm;
	
	private PubData pd;
	//0,查询，1，提交，2，初始化
	private int flag = 0;
	
	private String str_zqzs = "";
	/**
	 * Total row count taken from the first page's reply; set back to 10 after a successful submit.
	 */
	private int count = 10;
	/**
	 * Page size sent with every query and the divisor used to work out pageCount.
	 */
	private int itemCount = 10;
	private int loadinCount = 0;
	private int pageCount = 1;
	private int pageSize = 1;
	/**
	 * Upload payload built by btClickJs and sent unchanged when flag is 1; emptied again after a
	 * successful submit.
	 */
	private String upDateStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ctyjjs);
		init();
	}
	
	private void init() {
	    tv_title.setText("窗投邮件接收");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		context = this;
		list = new ArrayList<KbwdCtslDb>();
		list_zbtm = new ArrayList<String>();
		// Starting with flag 2 makes the first request the one whose reply fills et_zqzh in
		// setData.
		flag = 2;
		showDialog("", "");
	}
	
	private void setData() {
		switch (flag) {
		case 0:
		     // The adapter is created on the first successful query only; later queries refill the
		     // same list and just refresh it.
		     if(adapter==null)
             {
                 adapter = new MyAdapter(context, list);
                 lv.setAdapter(adapter);

             }else{
                 adapter.notifyDataSetChanged();
             }
			break;
		case 1:
			// After a successful submit the sent rows are cleared from list and the payload is
			// reset before the view refreshes.
			new MessageDialog(context).ShowErrDialog("提交成功");
			list.clear();
			count = 10;
			loadinCount = 0;
			upDateStr = "";
			adapter.notifyDataSetChanged();
			break;
		case 2:
			// Fills the account field from the V_JSZH value in the reply to the start-up request.
			et_zqzh.setText(pd.GetValue("V_JSZH"));
			break;
		default:
			break;
		}
	}
	
	private void setList() {
		// Appends one bean per COLL row, mapping reply columns 0 to 13 by position, so the column
		// order must match the server reply; every new row starts unticked with Jszt "0".
		for(int i=0;i<pd.GetCollectRow("COLL");i++){
			KbwdCtslDb bean = new KbwdCtslDb();
			bean.setXh(pd.GetValue("COLL", i, 0));
			bean.setRowid_temp(pd.GetValue("COLL", i, 1));
			bean.setZbtm(pd.GetValue("COLL", i, 2));
			bean.setYwcpdm(pd.GetValue("COLL", i, 3));
			bean.setYwcpmc(pd.GetValue("COLL", i, 4));
			bean.setYjhm(pd.GetValue("COLL", i, 5));
			bean.setSjjbh(pd.GetValue("COLL", i, 6));
			bean.setSjjmc(pd.GetValue("COLL", i, 7));
			bean.setJdjbh(pd.GetValue("COLL", i, 8));
			bean.setJdjmc(pd.GetValue("COLL", i, 9));
			bean.setZh(pd.GetValue("COLL", i, 10));
			bean.setFfsj(pd.GetValue("COLL", i, 11));
			bean.setCount(pd.GetValue("COLL", i, 12));
			bean.setSjrsj(pd.GetValue("COLL", i, 13));
			bean.setJszt("0");
			list.add(bean);
		}
	}
	
	@Override
	protected void doReturnMethod() {
		// pd holds the reply to whichever request doTimeMethod last sent, and a null pd stops
		// here. In a multi-page query it is the last page's reply, so that page's code decides
		// whether the list is shown.
		if(pd==null)
        {
            new MessageDialog(context).ShowErrDialog("数据错误");
            return;
        }
		if(pd.GetValue("HV_YDM").equals("0000")){
		    setData();
		}else{
		    new MessageDialog(context).ShowErrDialog("窗投邮件接收失败");
		}
	}
	
	@Override
	protected void doTimeMethod() {
		switch (flag) {
			case 0:
				//分页查询邮件
				pd = Constant.mUipsysClient.sendData("610445", Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
			    		+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + et_zbtm.getText().toString()
			    		+ "#|" + "1#|" + Constant.mPubProperty.getYyxt("V_BDSFDM") + "#|"
			    		+ Constant.mPubProperty.getYyxt("V_BDYZBM") + "#|" + "1" + "#|" + itemCount);
				// A null reply, an error code or an empty first page stops the query here, leaving
				// list as btClickCx emptied it and pageCount unchanged.
				if(pd==null || !pd.GetValue("HV_YDM").equals("0000") || pd.GetCollectRow("COLL")==0)
				{
					break;
				}
				// The total comes from column 12 of the first row, and pageCount rounds up. For
				// example, 23 rows with itemCount 10 give 23/10+1 = 3 pages, while 20 rows give
				// exactly 2.
				count = Integer.parseInt(pd.GetValue("COLL", 0, 12));
				if(count%itemCount!=0)
				{
					pageCount = (count/itemCount)+1;
				}else{
					pageCount = count/itemCount;
				}
				setList();
				if( pageCount > 1)
				{
					// Page 1 is already in list, so the loop asks for pages 2 to pageCount by
					// sending i+1 as the page number. If a page fails, a message is shown and the
					// rows loaded so far stay in list.
					for(int i=1;i<pageCount;i++)
					{
						pd = Constant.mUipsysClient.sendData("610445", Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					    		+ Constant.mPubProperty.getYyxt("V_JGID") + "#|" + et_zbtm.getText().toString()
					    		+ "#|" + "1#|" + Constant.mPubProperty.getYyxt("V_BDSFDM") + "#|"
					    		+ Constant.mPubProperty.getYyxt("V_BDYZBM") + "#|" + (i+1) + "#|" + itemCount);
						if(pd==null)
				        {
				            new MessageDialog(context).ShowErrDialog("数据错误");
				            return;
				        }
						if(pd.GetValue("HV_YDM").equals("0000")){
							setList();
						}else{
							 new MessageDialog(context).ShowErrDialog("窗投邮件接收失败");
							return;
						}
					}
				}
				break;
				
			case 1:
				//提交接收邮件
				pd = Constant.mUipsysClient.sendData("610446", upDateStr);
				break;
				
			case 2:
				pd = Constant.mUipsysClient.sendData("610444", 
						Constant.mPubProperty.getYyxt("V_SFDM")+ "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
				        + "300100");
				break;
	
			default:
				break;
		}
	}

	public void btClickBack(View v){
		finish();
	}
	
	/**
	 * 查询
	 */
	public void btClickCx(View v) {
		// list is emptied before querying so that pages from an earlier search are not appended
		// to.
		flag = 0;
		loadinCount = 0;
		list.clear();
		showDialog("", "");
	}

	public void btClickJs(View v) {
		flag = 1;
		upDateStr = "";
		int j = 0;
		// Each ticked row adds one record that starts with "#|" and joins its fields with "#|".
		// The time and date are read while the record is built, and the account number is taken
		// from et_zqzh.
		if(list.size()!=0)
		{
			for(int i=0;i<list.size();i++)
			{
				if(list.get(i).getJszt().equals("1"))
				{
					upDateStr+="#|"
							 + list.get(i).getRowid_temp()+ "#|"//RowId
							 + list.get(i).getYwcpdm()+ "#|"//ywcpdm
							 + list.get(i).getYwcpdm() + "#|"//lxdm
							 + list.get(i).getYjhm()+ "#|"//youjianhm
							 + "1#|"
							 + new SimpleDateFormat("yyyyMMdd HHmmss").format(Calendar.getInstance().getTime())+ "#|" //jssj
							 + Constant.mPubProperty.getYyxt("V_YGID")+ "#|"//jsygcode
							 + Constant.mPubProperty.getYyxt("V_YGGH")+ "#|"//jsygzh
							 + Constant.mPubProperty.getYyxt("V_YGXM")+ "#|"//jsygxm
							 + Constant.mPubProperty.getYyxt("V_SFDM") + "#|"//sfdm
							 + Constant.mPubProperty.getYyxt("V_JGID") + "#|"//jgid
							 + Constant.mPubProperty.getYyxt("V_JGBH") + "#|"//jgbh
							 + Constant.mPubProperty.getYyxt("V_JGMC") + "#|"//jgmc
							 + new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + "#|"//jsrq
							 + et_zqzh.getText().toString()+ "#|"//JSZH
							 + list.get(i).getJdjbh()+ "#|"//JDJBH
							 + Constant.mPubProperty.getYyxt("V_BDYZBM");//邮编
					j++;
				}
			}
		}
		// With nothing ticked only a toast is shown and no request starts.
		if(j==0)
		{
			Toast.makeText(context, "没有可以上传的数据", Toast.LENGTH_SHORT).show();
		}else{
			// Wraps the records as "#*" + j + records + "#*". With two ticked rows the result
			// reads "#*2#|<row1>#|<row2>#*".
			upDateStr = "#*"+j+upDateStr+"#*";
			showDialog("", "");
		}
	}
	/**
	 * Unticks every row. This does nothing until a first query has created the adapter.
	 */
	public void btClickRelay(View v) {
		if(list.size()!=0 && adapter!=null)
		{
			for(int i=0;i<list.size();i++)
			{
				list.get(i).setJszt("0");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void btClickScan(View v)
	{
		getSoftScan();
	}
	
	@Override
	protected boolean callbackScan(String code) {
		et_zbtm.setText(code);
		return false;
	}
	/**
	 * 全选
	 */
	public void btClickAll(View v) {
		// Sets Jszt to "1" on every row. Like btClickRelay, it needs the adapter that a first
		// query creates.
		if(list.size()!=0 && adapter!=null)
		{
			for(int i=0;i<list.size();i++)
			{
				list.get(i).setJszt("1");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles the tick on one row. value starts from the row's Jszt when getView binds the row and
	 * flips on each click, which keeps the icon and list.get(position) in step.
	 */
	class myClickListener implements View.OnClickListener {
		private ImageView iv ;
		private int position;
		private Context context;
		private int value ;
		public myClickListener(Context context,int value,int position,ImageView iv) {
			this.context = context;
			this.value = value;
			this.position = position;
			this.iv = iv;
		}

		@Override
		public void onClick(View arg0) {
			if(value == 0)
			{
				value = 1;
				list.get(position).setJszt("1");
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_pressed));
			}else{
				value = 0;
				list.get(position).setJszt("0");
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
			}
		}
	}
	
	/**
	 * Shares the activity's list instance, so changes from setList, clear and the tick buttons
	 * need only notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private List<KbwdCtslDb> mList;
		private Context context = null;

		public MyAdapter(Context context, List<KbwdCtslDb> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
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
			ViewHolder viewHolder;
			// Row views are inflated once and then reused; the ViewHolder keeps their child views
			// so that a recycled row only runs the binding below.
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.item_ctyjjs, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count=(TextView)convertView.findViewById(R.id.tv_ctyjjs_count);
				viewHolder.tv_cpmc=(TextView)convertView.findViewById(R.id.tv_ctyjjs_cpmc);
				viewHolder.tv_yjhm=(TextView)convertView.findViewById(R.id.tv_ctyjjs_yjhm);
				viewHolder.tv_sjj=(TextView)convertView.findViewById(R.id.tv_ctyjjs_sjj);
				viewHolder.tv_jdj=(TextView)convertView.findViewById(R.id.tv_ctyjjs_jdj);
				viewHolder.tv_zh=(TextView)convertView.findViewById(R.id.tv_ctyjjs_zh);
				viewHolder.tv_ffsj=(TextView)convertView.findViewById(R.id.tv_ctyjjs_date);
				viewHolder.tv_sjrsj=(TextView)convertView.findViewById(R.id.tv_ctyjjs_sjrsj);
				
				viewHolder.iv=(ImageView)convertView.findViewById(R.id.iv_ctyjjs);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int value = 0;
			KbwdCtslDb bean = (KbwdCtslDb) getItem(position);
			// Shows a 1-based row number, so position 0 reads "1".
			viewHolder.tv_count.setText(""+(position+1));
			viewHolder.tv_cpmc.setText(bean.getYwcpmc());
			viewHolder.tv_yjhm.setText(bean.getYjhm());
			viewHolder.tv_zh.setText(bean.getZh());
			viewHolder.tv_ffsj.setText(bean.getFfsj());
			viewHolder.tv_jdj.setText(bean.getJdjmc());
			viewHolder.tv_sjj.setText(bean.getSjjmc());
			viewHolder.tv_sjrsj.setText(bean.getSjrsj());
			
			// Any Jszt other than "0" draws the ticked box.
			if(bean.getJszt().equals("0"))
			{
				value = 0;
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
			}else{
				value = 1;
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_pressed));
			}
			// A new listener is attached on every bind because a recycled view may now show
			// another position with a different tick state.
			convertView.setOnClickListener(new myClickListener(context,value,position,viewHolder.iv));
			return convertView;
		}
		class ViewHolder {
			TextView tv_yjhm;
			TextView tv_count;
			TextView tv_cpmc;
			TextView tv_jdj;
			TextView tv_sjj;
			TextView tv_ffsj;
			TextView tv_zh;
			TextView tv_sjrsj;
			ImageView iv;
		}
	}
	
}
