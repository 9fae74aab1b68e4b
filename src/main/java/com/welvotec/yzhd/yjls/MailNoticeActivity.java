/*
 * Shows mail pre-notices from a server query, lets the user filter by mail number, phone and
 * logistics company, and marks a chosen mail as received. Each action sets Mod and then calls
 * showDialog, and doTimeMethod and doReturnMethod both switch on Mod, so Mod picks both the
 * request that is sent and how its PubData result is handled. Mod 4 runs once at start, and Mod 1
 * runs the paged search into list. A row's receive button chains Mod 2, which fetches V_HJH, into
 * Mod 3, which submits the receipt and then re-runs Mod 1 on confirmation. The spinner of
 * logistics companies is filled on a separate thread and feeds N_WLID into every search.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.MailReceiveParamBean;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件预告
 */
public class MailNoticeActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview)		TextView tv_title;		//标题
	@ViewInject(id=R.id.et_mail_number)				RightEditView etMailNumber;	//邮件号码
	@ViewInject(id=R.id.sp_logistics)				Spinner spLogistics;		//物流
	@ViewInject(id=R.id.et_telephone)				RightEditView etTelephone;	//电话
	@ViewInject(id=R.id.et_start_date)				RightEditView etStartDate;	//开始日期
	@ViewInject(id=R.id.et_end_date)				RightEditView etEndDate;	//结束日期
	@ViewInject(click="btnSearch",id=R.id.btn_search)					Button btnSearch;			//查询
	@ViewInject(id=R.id.lv_mail)					ListView lvMail;			//邮件信息  
	@ViewInject(click="btnClickBack",id=R.id.head_left_btn)				Button btn_left;		//返回键
	@ViewInject(click="scan",id=R.id.iv_scan)	ImageView ivScan;			//扫描
	
	private String V_WLGS;
	private String V_WLID;
	/**
	 * Parallel arrays filled by showLogistics: the spinner shows logisticsName, and the same index
	 * in logisticsId gives the ID. Index 0 is a "请选择" placeholder whose ID is "".
	 */
	private String[] logisticsName =  null;
	private String[] logisticsId =  null;
	/**
	 * Set by the spinner listener and sent as the logistics filter in every 610517 request, so it
	 * stays "" (no filter) until a company is chosen.
	 */
	private String N_WLID = "";		//物流ID
	/**
	 * Chooses the branch of both doTimeMethod and doReturnMethod, so it must be set before each
	 * showDialog call.
	 */
	private int Mod = 0;
	private RightEditView etMailInfo = null;
	private RightEditView etMailWeight = null;
	private RightEditView etTelephoneNumber = null;
	private RightEditView etName = null;
	private RightEditView etAddress = null;
	/**
	 * Message 0 comes from a row's receive button and message 1 from a successful Mod 2 result, so
	 * the two steps always run in that order.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Mod = 2;
				showDialog("", "处理数据中...");
				break;
			case 1:				//生成订单
				Mod = 3;
				showDialog("", "数据处理中...");
				break;
			default:
				break;
			}
		}
	};
	private MyAdapter adapter;
	private ArrayList<MailReceiveParamBean> list;
	private PubData pd;

	
	private Context context;
	/**
	 * Set by the row button before message 0; Mod 3 reads its row ID, cbz, phone, company,
	 * logistics ID and mail ID.
	 */
	private MailReceiveParamBean mailInfo;			//选中的邮寄信息
	private String v_hjh;					//获取汇计号
	/**
	 * Page number and page size (10) sent in the query; V_PAGE is reset to 1 and then reused as
	 * the total page count.
	 */
	private int V_PAGE = 1;
	private int V_LINE = 10;
	/**
	 * Total row count reported by the server in column 12 of the first result row.
	 */
	private int count = 0;
	private AlertDialog enterDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_email_notice);
		init();
	}

	private void init() {
		context = this;
		tv_title.setText("邮件预告");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		list = new ArrayList<MailReceiveParamBean>();
		showLogistics();
		// Runs the 610541 request while the logistics list is still loading on its own thread.
		Mod = 4;
		showDialog("", "存储数据中...");

	}
	
    @Override
    protected void doTimeMethod() {
        switch(Mod)
        {
	        case 1:                                
	        	//每次查询都从第一页开始
	        	V_PAGE = 1;
	        	pd = getPubDataOne();
	        	if (pd == null || !pd.GetValue("HV_YDM").equals("0000")) {
	        		return;
	        	}
	        	// If column 12 is empty, count keeps its value from the previous search.
	        	if(!TextUtils.isEmpty(pd.GetValue("COLL", 0, 12))){
	        		count = Integer.parseInt(pd.GetValue("COLL", 0, 12));
	        	}
	        	// Pages are rounded up, e.g. count 23 gives 23%10=3, so V_PAGE=3. Count 20 gives
	        	// V_PAGE=2, and count 0 gives V_PAGE=0, which skips the loop.
	        	int value = count%V_LINE;
	        	if (value != 0) {
	        		V_PAGE = count/V_LINE+1;
				}else {
					V_PAGE = count/V_LINE;
				}
	        	//更新首页数据
        		setList();
	        	// Pages 2..V_PAGE are fetched one after another, e.g. with V_PAGE=3 the loop sends
	        	// page numbers 2 and 3, and each result is appended to list.
	        	if (V_PAGE>1) {                  //进行分页
					for (int x = 1; x < V_PAGE; x++) {
						pd = Constant.mUipsysClient.sendData("610517", etMailNumber.getText().toString().trim()+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|#|#|"+N_WLID+"#|"+etTelephone.getText().toString().trim()+"#|#|"+(x+1)+"#|"+V_LINE+"#|all");
						if (pd != null&&pd.GetValue("HV_YDM").equals("0000")) {
							setList();
						}else {
							// A failed page stops paging, and rows already appended stay in list.
							return;
						}
					}
				}
	        	break;
	        case 2:
			    // Sends the organisation fields; doReturnMethod reads V_HJH from the reply.
			    pd = Constant.mUipsysClient.sendData("610533", Constant.mPubProperty.getYyxt("V_JGID")+"#|"+
						  Constant.mPubProperty.getYyxt("V_JGBH")+"#|"+Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+
						  "1"+"#|");
			    break;
			// The message is a header of staff, time and organisation fields separated by "#|",
			// followed by a block between "#*" markers holding the selected mail's fields and
			// v_hjh.
			case 3:                         		 //提交数据
				String msg = "";
				msg += Constant.mPubProperty.getYyxt("V_YGGH")+"#|";
				msg += Constant.mPubProperty.getYyxt("V_YGID")+"#|";
				msg +=Constant.mPubProperty.getYyxt("V_YGXM")+"#|";
				msg +=StaticFuncs.getDateTime("yyyyMMddHHmmss")+"#|";
				msg +=Constant.mPubProperty.getYyxt("V_SFDM")+"#|";
				msg +=Constant.mPubProperty.getYyxt("V_JGID")+"#|";
				msg +=Constant.mPubProperty.getYyxt("V_JGBH")+"#|";
				msg +=Constant.mPubProperty.getYyxt("V_JGMC")+"#|";
				msg +="1"+"#|";
				msg +="1"+"#|";
				msg +="1"+"#|";
				msg +="#*"+"1";
				msg +="#|"+mailInfo.getRowid();
				msg +="#|"+mailInfo.getCbz();
				msg +="#|"+v_hjh;
				msg +="#|"+mailInfo.getSjrsj();
				msg +="#|"+mailInfo.getWlgs();
				msg +="#|"+mailInfo.getWlid();
				msg +="#|"+mailInfo.getYjid();
				msg +="#|"+"#*";
				pd = Constant.mUipsysClient.sendData("610539", msg);
			break;
			// Sends the province, organisation and staff fields with a trailing "2"; on success
			// doReturnMethod does nothing, and only a failure is shown.
			case 4:
				pd = Constant.mUipsysClient.sendData("610541", Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|"+Constant.mPubProperty.getYyxt("V_JGBH")+"#|"+Constant.mPubProperty.getYyxt("V_JGMC")+"#|"+
						  Constant.mPubProperty.getYyxt("V_YGID")+"#|"+Constant.mPubProperty.getYyxt("V_YGGH")+"#|"+Constant.mPubProperty.getYyxt("V_YGXM")+"#|"+"2");
			break;
			default:
			break;
        }
    }
    
    /**
     * Appends one bean per COLL row of the current pd, mapping columns 0–11. It never clears list,
     * so callers clear it before a new search.
     */
    private void setList() {
		for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
			MailReceiveParamBean bean = new MailReceiveParamBean();
			bean.setYjhm(pd.GetValue("COLL", i, 0));			//邮件号码
			bean.setSjrxm(pd.GetValue("COLL", i, 1));			//收件人姓名
			bean.setSjrsj(pd.GetValue("COLL", i, 2));			//收件人手机
			bean.setSjrdz(pd.GetValue("COLL", i, 3));			//收件人地址
			bean.setWlgs(pd.GetValue("COLL", i, 4));			//物流公司
			bean.setWlid(pd.GetValue("COLL", i, 5));			//物流ID
			bean.setYwcpdm(pd.GetValue("COLL", i, 6));		///业务产品代码
			bean.setYwcpmc(pd.GetValue("COLL", i, 7));			//业务产品名称
			bean.setYjid(pd.GetValue("COLL", i, 8));
			bean.setRowid(pd.GetValue("COLL", i, 9));  			//关键行
			bean.setCbz(pd.GetValue("COLL", i, 10));			//除半字
			bean.setD_RQ(pd.GetValue("COLL", i, 11));			//预告日期
			list.add(bean);
		}
	}
    
	@Override
	protected void doReturnMethod() {
	      // Runs the follow-up for the step chosen by Mod, using the pd left by doTimeMethod.
	      switch(Mod){
	      case 1:			
	    	  	MessageDialog msg = new MessageDialog(this);
				// An empty list after the search shows an error dialog and leaves the ListView
				// unchanged.
				if (list.size() == 0) {
					msg.ShowErrDialog("没查询到数据");
					return;
				}
				// The adapter is created once over list itself, so later searches only need
				// notifyDataSetChanged.
				if (adapter == null) {
					adapter = new MyAdapter(context, list);
					lvMail.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}                     
	    	  
	    	  break;
	      case 2:
		   	  // Success stores the V_HJH value and starts step 3 through the handler; otherwise
		   	  // the server's HV_ERR or a connection message is shown.
		   	  if(pd!=null &&pd.GetValue("HV_YDM").equals("0000")){	
		   		  v_hjh = pd.GetValue("V_HJH");			//获取汇计号
		   		  mHandler.sendEmptyMessage(1);				//生成接收订单：
		   	  }else{			   		  
		   		 Toast.makeText(getApplicationContext(), pd != null ? pd.GetValue("HV_ERR").toString() : "网络连接失败", Toast.LENGTH_SHORT).show();	
		   	  }	  
		   	  break;
	      case 3:
		   	  if(pd!=null &&pd.GetValue("HV_YDM").equals("0000")){						//生成接收订单成功：刷新数据  
		   		  		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("接收成功").setNegativeButton("确定",new DialogInterface.OnClickListener()  {  
		   			   		     @Override  
		                      public void onClick(DialogInterface dialog, int which) {  
		                      	dialog.dismiss();
		                      	//刷新当前界面			
		                      	if (list!=null&&list.size()>0) {
									list.clear();
									adapter.notifyDataSetChanged();
								}
		                      	Mod = 1;
		                      	showDialog("", "查询数据中...");
							}
						}).create();
		   		  		
		   		 // The dialog cannot be dismissed without pressing the button, so the refresh
		   		 // always follows a success.
		   		 dialog.setCancelable(false);
		   		 dialog.setCanceledOnTouchOutside(false);
		   		 dialog.show();
		   	  }else{
		   		  Toast.makeText(context, pd != null ? pd.GetValue("HV_ERR") : "网络连接失败", Toast.LENGTH_SHORT).show();
		   	  }
		   	  break;
	      case 4:                          //存储接口
	    	  if(pd!=null &&pd.GetValue("HV_YDM").equals("0000")){
	    		
	    	  }else{
	    		  Toast.makeText(context, pd != null ? pd.GetValue("HV_ERR") : "网络连接失败", Toast.LENGTH_SHORT).show();
	    	  }    	 
	    	  break;
	      default:
	    	  break;
	      }
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 clears the rows and re-runs the search.
		switch (requestCode) {
		case 1:												  //刷新当前界面
			if (list!=null&&list.size()>0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			Mod = 1;
			showDialog("", "读取数据中...");
			break;

		default:
			break;
		}
	}
	   

	/**
	 * Lists list entries and wires each row's receive button to start the Mod 2 → Mod 3 chain for
	 * that row.
	 */
	class MyAdapter extends BaseAdapter{

		private Context context = null;
		private List<MailReceiveParamBean> mList = null;

		public MyAdapter(Context context,List<MailReceiveParamBean> mList){
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null?0:mList.size();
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
			// A new row view is inflated only when none is recycled; the holder stored in the tag
			// avoids repeated findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_receive_mail, null);
				holder = new ViewHolder();
				holder.tv_mail_info = (TextView) convertView.findViewById(R.id.tv_mail_info);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_telephone = (TextView) convertView.findViewById(R.id.tv_telephone);
				holder.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);
				holder.tv_mail_no = (TextView) convertView.findViewById(R.id.tv_mail_no);
				holder.btn_received = (TextView) convertView.findViewById(R.id.btn_received);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MailReceiveParamBean mailReceiveParamBean = (MailReceiveParamBean) getItem(position);
			holder.tv_mail_info.setText(mailReceiveParamBean.getWlgs()+" ");
			holder.tv_mail_no.setText(mailReceiveParamBean.getYjhm());
			holder.tv_name.setText(mailReceiveParamBean.getSjrxm());
			holder.tv_telephone.setText(mailReceiveParamBean.getSjrsj());
			holder.tv_order_date.setText(mailReceiveParamBean.getD_RQ());

			// The listener is re-set on each bind and captures this position's bean, so a recycled
			// view never submits the mail of an earlier row.
			holder.btn_received.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					/** 点了接收按钮后赋值给全局变量
					 */
					mailInfo = mailReceiveParamBean;
					mHandler.sendEmptyMessage(0);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_mail_info;// 邮件信息
			TextView tv_name;// 姓名
			TextView tv_telephone;// 电话
			TextView tv_order_date;// 预告日期
			TextView tv_mail_no;// 邮件号
			TextView btn_received;// 接收
		}

	}
	
	/**分页查询邮件预告数据
	 */
	private PubData getPubDataOne(){
		// Builds the 610517 query as "#|"-separated fields: mail number, organisation ID, blanks,
		// logistics ID, phone, blank, page, page size and "all".
		return Constant.mUipsysClient.sendData("610517", etMailNumber.getText().toString().trim()+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|#|#|"+N_WLID+"#|"+etTelephone.getText().toString().trim()+"#|#|"+V_PAGE+"#|"+V_LINE+"#|all");
	}
	
	/**下拉单选框显示物流信息
	 */
	private void showLogistics(){
		
		// The request runs on a new thread; the arrays are filled there, and the spinner is bound
		// afterwards on the UI thread.
		new Thread(){
			public void run(){
				final PubData pd = Constant.mUipsysClient.sendData("610528", "");
				if(pd != null && pd.GetValue("HV_YDM").equals("0000")){
					// One extra slot holds the placeholder, e.g. 2 server rows give arrays of
					// length 3, with row 0 in index 1 and row 1 in index 2.
					logisticsName = new String[pd.GetCollectRow("COLL")+1];
					logisticsId = new String[pd.GetCollectRow("COLL")+1];
					for (int i = 0; i < pd.GetCollectRow("COLL")+1; i++) {
						if (i == 0) {
							logisticsName[0] = "请选择";
							logisticsId[0]="";
						}else{
							logisticsName[i] = pd.GetValue("COLL", i-1, 1);
							logisticsId[i] = pd.GetValue("COLL", i-1, 0);
						}
					}
						
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							
							ArrayAdapter<String> adapter = new ArrayAdapter<String>
							        (MailNoticeActivity.this, android.R.layout.simple_spinner_item, logisticsName);
							  //设置下拉列表的风格
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							  //将adapter 添加到spinner中
							spLogistics.setAdapter(adapter);
							  //添加事件spinner事件监听
							spLogistics.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
							{
								public void onItemSelected(AdapterView<?> parent,View view, int index, long id) 
								{
									// The spinner index maps straight into logisticsId, so picking
									// the placeholder resets the filter to "".
									N_WLID = logisticsId[index];
									Log.i("物流ID", N_WLID);
								}

								public void onNothingSelected(AdapterView<?> parent) 
								{								
								}
							});
						
						}
					});
				}
			}
		}.start();
		
	}
	
 /**查询接口
  */
	public void  btnSearch(View view) {
		// Clears old rows before Mod 1, because setList only appends.
		if (list!=null&&list.size()>0) {
			list.clear();
			adapter.notifyDataSetChanged();	
		}
		Mod = 1;
    	showDialog("", "读取数据中...");
    	
	}
	/**按键事件（返回键）
	 */
	public void btnClickBack(View view){
		this.finish();
	}
	
	/**按键事件（批量接收界面）跳转到下一个页面
	 */
	public void btnReceived(View view){
		// Opens BatchReceiveMailActivity without waiting for a result.
		context.startActivity(new Intent(context,BatchReceiveMailActivity.class));
	}
	/**按键事件（扫描）
	 */
	public void scan(View view){
		getSoftScan();

	}
	
	/**
	 * Holds the fields of the last scanned code that contained "|".
	 */
	String[] strCount = null;
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKKK", "code = " + code);
        if(StaticFuncs.isStrNotEmpty(code)){
			// A code with "|" must split into exactly 12 fields, and the mail number is field 1; a
			// code without "|" is used whole as the mail number.
			if (code.indexOf("|")!=-1) {
				strCount = code.split("\\|");
				Log.d("KKKK", "strCount" + strCount.length);
				if(strCount.length != 12){
					MessageDialog msg = new MessageDialog(this);
					msg.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
					return false;
				}else{
					etMailNumber.setText(strCount[1]);
				}
			}else {
				etMailNumber.setText(code);
			}
        } 
		// Returns false in every case; the scan only fills the mail number field and never starts
		// a search.
		return false;
	}
}
