/*
 * Runs a phone delivery-appointment screen. A mail number that is passed in, typed, scanned or
 * picked from a partial-match list is looked up, and the recipient's name, address and phone are
 * shown. The Mod field is set just before each showDialog call, and it selects which branch
 * doTimeMethod (trim the input and query) and doReturnMethod (fill the views or offer a choice
 * list) take. Tapping the phone number dials it and registers MyPhoneStateListener. Its off-hook
 * and idle events record start and end times, which the handler turns into a duration that is
 * shown and sent with code 600196.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtdhyyActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mYjhm;
	
	/**
	 * Views for the loaded mail, filled by doReturnMethod from the first exact match. text_bhsj
	 * later gets the off-hook time and text_thsc the call length.
	 */
	@ViewInject(id = R.id.dhyy_listyjhm)
	TextView text_yjhm;
	@ViewInject(id = R.id.dhyy_khxm)
	TextView text_khxm;
	@ViewInject(id = R.id.dhyy_lxdz)
	TextView text_lxdz;
	@ViewInject(id = R.id.dhyy_lxdh)
	TextView text_lxdh;
	@ViewInject(id = R.id.dhyy_smsj)
	TextView text_smsj;
	@ViewInject(id = R.id.dhyy_bhsj)
	TextView text_bhsj;
	@ViewInject(id = R.id.dhyy_thsc)
	TextView text_thsc;
	
	@ViewInject(id = R.id.tdyy_qtcl,click="BtnQtclClick")
	Button mQtclBtn;
	@ViewInject(id = R.id.tdyy_xxxg,click="BtnXxxgClick")
	Button mXxxgBtn;
	@ViewInject(id = R.id.tdyy_sm,click="BtnSmClick")
	Button mSmBtn;
	
	private TextView dialog_yysj;//投递时间
	private Spinner spinner_hour;//spinner 小时
	private Spinner spinner_minute; //spinner 分钟
	
	/**
	 * Both times are held as yyyy-MM-dd HH:mm:ss text. kssj starts null and is emptied before each
	 * dial and after each report, which is how the IDLE branch knows no call is pending.
	 */
	private String kssj;//开始时间
	private String jssj;//结束时间
	
	private SimpleAdapter adapter;
	private AlertDialog dlg;
	/**
	 * Rows from the exact lookup (Mod 1); only the first row is shown.
	 */
	private List<PtyjxqDb> mPtyjxqDb;
	/**
	 * Matches from the partial lookup (Mod 2), read by their V_YJHM column. Positions in the
	 * choice dialog index straight into this list.
	 */
	private List<DbModel> mhcx;
	private boolean editable = true;
	/**
	 * Stays 0 until a lookup is requested; 1 selects the exact lookup and 2 the partial one.
	 */
	private int Mod = 0;
	
	MyPhoneStateListener myPhoneStateListener = new MyPhoneStateListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptdhyy);
		addActivity(this);
		
		mTopTitle.setText("投递预约");
		Bundle bundle = this.getIntent().getExtras();
		// The starting intent must carry a V_YJHM extra, since a missing one makes getString
		// return null and equals then throws. An empty value opens the screen blank; any other
		// value is looked up at once.
		if (!bundle.getString("V_YJHM").equals(""))
		{
			Mod = 1;
			mYjhm.setText(bundle.getString("V_YJHM"));
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
		
		mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String text) {
				StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				
				if (mYjhm.getText().toString().equals(""))
					return;
				//4位或6位时按号码模糊查询
				if (mYjhm.getText().toString().length() == 4 || mYjhm.getText().toString().length() == 6)
				{
					Mod = 2;	
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
							Constant.mResources.getString(R.string.sys_loginning));
				}
				//邮件号码
				else
				{
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
							Constant.mResources.getString(R.string.sys_loginning));
				}
				
			}
		});
		
		text_lxdh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an 11-character number is dialed; anything else does nothing.
				if (text_lxdh.getText().toString().length() != 11)
					return;
				
				// Clearing the times and the flag first means an idle event that comes before the
				// call goes off hook finds kssj empty and sends nothing.
				kssj = "";
				jssj = "";
				bThsc = false;
				
				//启动电话
				StaticFuncs.callTelphone(PtdhyyActivity.this, text_lxdh.getText().toString());
				
				//启动电话监听
				TelephonyManager telMag = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				// The listener is registered only here, per dial, and is removed again in the IDLE
				// branch or in onDestroy.
				telMag.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		});
	}

	/**
	 * Set once a call has been reported, so later IDLE events do not send it again. The handler
	 * clears it before the report is sent.
	 */
	boolean bThsc = false;
	class MyPhoneStateListener extends PhoneStateListener {
        @Override

        public void onCallStateChanged(int state, String incomingNumber) {
        	
            switch (state) {
            //电话挂断
            case TelephonyManager.CALL_STATE_IDLE:
            	
            	// Idle marks the end of the call. It is also called directly from onResume, so the
            	// end time is stamped when the user comes back to this screen.
            	MyLog.e("挂断电话", StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
            	jssj = StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss");
            	// Nothing is reported unless an off-hook time exists. For example, at first launch
            	// kssj is null, and right after a dial it is "" until the call goes off hook.
            	if (kssj==null||jssj==null||jssj.equals("")||kssj.equals(""))
            		return;
            	if (bThsc)
            		return;
            		
            	bThsc = true;
            	handler.sendEmptyMessage(1);
            	// The dialed call is over: later calls on the device are not this mail's, so the
            	// listener stops until the next dial registers it again.
            	TelephonyManager telMag = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            	telMag.listen(this, PhoneStateListener.LISTEN_NONE);
            	break;
            
            //电话摘机
            case TelephonyManager.CALL_STATE_OFFHOOK:
            {
            	MyLog.e("接起电话", StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
            	// For an outgoing call, off hook is reported as soon as dialing starts, so the
            	// measured time also covers ringing.
            	kssj = StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss");
            	text_bhsj.setText(kssj);
            	break;
            }
            default:
            	break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
	
    @Override
    protected void onResume() {
    	
        super.onResume();
        // Feeding a synthetic IDLE event reports a finished call even if the real idle event was
        // missed while the screen was away. When no call was started, kssj is null or empty and
        // the call returns early.
        myPhoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
    }

    @Override
    public void onDestroy() {
        TelephonyManager telMag = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Stops listening so the listener no longer receives call states once the screen is gone.
        telMag.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
    
	/**
	 * Handles message 1 from the IDLE branch; the message's content is not used.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MyLog.e("查看时间","kssj="+kssj+",jssj="+jssj);
			
			//时间流逝
			final String thsc = String.valueOf(StaticFuncs.GetTimeLag(kssj, jssj, "yyyy-MM-dd HH:mm:ss")/1000);
			text_thsc.setText(thsc+"秒");
			// The start time is copied into a local because kssj is emptied below, before the
			// sending thread reads it.
			final String ks = kssj;
			// Clearing the times before sending readies the state for the next call.
			kssj = "";
			jssj = "";
			bThsc = false;
			
			// The send runs on its own thread, so handleMessage returns without waiting for it.
			new Thread()
			{
				public void run()
				{
					// Fields are sent in this order, separated by "#|": V_TDJH, mail number,
					// V_YGBH, seconds, start time.
					Constant.mUipsysClient.sendData("600196", Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+text_yjhm.getText().toString()
							+"#|"+Constant.mPubProperty.getTdxt("V_YGBH")+"#|"+thsc+"#|"+ks);
				}
			}.start();
		};
	};
	
	public void BtnSmClick(View v)
	{
		getSoftScan();
	}
	
	/**
	 * Opens PtyjfkActivity for the loaded mail, and refuses while no mail has been loaded into
	 * text_yjhm.
	 */
	public void BtnQtclClick(View v)
	{
		if (text_yjhm.getText().toString().equals(""))
		{
			new MessageDialog(PtdhyyActivity.this)
					.ShowErrDialog("邮件信息不能为空。");			
					return;
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("V_YJHM", text_yjhm.getText().toString());
		intent.setClass(PtdhyyActivity.this, PtyjfkActivity.class);
		intent.putExtras(bundle);
		// Request code 1. onActivityResult only logs, so nothing on this screen changes when the
		// other activity returns.
		PtdhyyActivity.this.startActivityForResult(intent, 1);
	}
	
	/**
	 * Opens an edit dialog prefilled with the shown name, address and phone. It needs a loaded
	 * mail, like BtnQtclClick.
	 */
	public void BtnXxxgClick(View v)
	{
		if (text_yjhm.getText().toString().equals(""))
		{
			new MessageDialog(PtdhyyActivity.this)
					.ShowErrDialog("邮件信息不能为空。");			
					return;
		}
		
		LayoutInflater factory = LayoutInflater
				.from(PtdhyyActivity.this);
		final View DialogView = factory.inflate(
				R.layout.layout_dialog_dhyy, null);
		final ImgDelEdit dialog_khxm = (ImgDelEdit) DialogView
				.findViewById(R.id.dhyy_dialog_khxm);
		final ImgDelEdit dialog_lxdz = (ImgDelEdit) DialogView
				.findViewById(R.id.dhyy_dialog_lxdz);
		final ImgDelEdit dialog_lxdh = (ImgDelEdit) DialogView
				.findViewById(R.id.dhyy_dialog_lxdh);
		dialog_khxm.setText(text_khxm.getText().toString());
		dialog_lxdz.setText(text_lxdz.getText().toString());
		dialog_lxdh.setText(text_lxdh.getText().toString());
		AlertDialog dlg = new AlertDialog.Builder(
				PtdhyyActivity.this)
				.setTitle("信息修改")
				.setView(DialogView)
				.setPositiveButton("修改",
						new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Checks run in the order name, phone, address; the first empty
								// field shows its error and stops the update.
								if (dialog_khxm.getText()
										.toString().equals("")) {
		
									new MessageDialog(
											PtdhyyActivity.this)
											.ShowErrDialog("客户姓名不能为空。");
									return;
								}
								
								if (dialog_lxdh.getText()
										.toString().equals("")) {
		
									new MessageDialog(
											PtdhyyActivity.this)
											.ShowErrDialog("联系电话不能为空。");
									return;
								}
								
								if (dialog_lxdz.getText()
										.toString().equals("")) {
		
									new MessageDialog(
											PtdhyyActivity.this)
											.ShowErrDialog("联系地址不能为空。");
									return;
								}
								
								//修改数据库
								
								PtyjxqDb.UpdataKhxx(text_yjhm.getText().toString(), 
										Constant.mPubProperty.getTdxt("V_TDJH"), 
										dialog_lxdz.getText().toString(),
										dialog_khxm.getText().toString(),
										dialog_lxdh.getText().toString());
								
								
								text_khxm.setText(dialog_khxm.getText().toString());
								text_lxdz.setText(dialog_lxdz.getText().toString());
								text_lxdh.setText(dialog_lxdh.getText().toString());
								
							}
						}).create();
		dlg.show();
	}
	
	/**时钟变化时间开始**/
	private AdapterView.OnItemSelectedListener hour_on_listen = new AdapterView.OnItemSelectedListener()
    {
		@Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3)
        {
           arg0.setVisibility(View.VISIBLE);
           switch(index)
           {
		   case 0 :
		   case 1:
		   case 2:
		   case 3:
		   case 4:
		   case 5:
		     dialog_yysj.setText("上午  " + spinner_hour.getSelectedItem().toString()+"时"
		     +spinner_minute.getSelectedItem().toString()+"分");
		    break;
		   default:
		    dialog_yysj.setText("下午  " + spinner_hour.getSelectedItem().toString()+"时"
			     +spinner_minute.getSelectedItem().toString()+"分");
		      break;
   }
  }
  @Override
  public void onNothingSelected(AdapterView<?> arg0) {
 }
};
/**
 * Builds the same label from the hour item's value. "09" gives 9-12 = -3, so it is labeled
 * morning; "14" is labeled afternoon. parseInt throws if the item is not a number.
 */
private AdapterView.OnItemSelectedListener minute_on_listen = new AdapterView.OnItemSelectedListener()
{
 @Override
 public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) 
 {
  arg0.setVisibility(View.VISIBLE);
  int date=Integer.parseInt(spinner_hour.getSelectedItem().toString());
  if (date-12<0) {
   dialog_yysj.setText("上午  " + spinner_hour.getSelectedItem().toString()+"时"
    +spinner_minute.getSelectedItem().toString()+"分");
  } else {
   dialog_yysj.setText("下午  " + spinner_hour.getSelectedItem().toString()+"时"
    +spinner_minute.getSelectedItem().toString()+"分");
  }
 }

 @Override
 public void onNothingSelected(AdapterView<?> arg0)
 {
 }
};
/**时钟变化结束**/
	
	@Override
	protected void doTimeMethod() {
		
		// Both branches trim the input the same way and differ only in the query they run.
		if (Mod == 1)
		{
			editable = false;
			String temp = mYjhm.getText().toString();
			// Cuts at the first "\r\n", or failing that at the first "\n". For example,
			// "ABC123\r\nX" becomes "ABC123". The text box is rewritten through mViewHandler,
			// which runs on the thread that created it.
			int i = temp.indexOf("\r\n");  
	        if(i == -1)  
	        {  
	            i = temp.indexOf("\n");		
	            //如果只进行查询没有扫描条形码
	            if(i == -1)  
		        {  
		            mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
		        }
		        else
		        {
		        	temp = temp.substring(0,i);
		        	mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
		        }
	        }
	        else
	        {
	        	 temp = temp.substring(0,i);
	        	 mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
	        }
	        
			// Exact lookup by delivery id (V_TDJH) and the trimmed mail number.
			mPtyjxqDb = PtyjxqDb.SelectYjxxByYjhm(Constant.mPubProperty.getTdxt("V_TDJH"), temp);
		}
		else if (Mod == 2)
		{
			editable = false;
			String temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");  
	        if(i == -1)  
	        {  
	            i = temp.indexOf("\n");		
	            //如果只进行查询没有扫描条形码
	            if(i == -1)  
		        {  
		            mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
		        }
		        else
		        {
		        	temp = temp.substring(0,i);
		        	mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
		        }
	        }
	        else
	        {
	        	 temp = temp.substring(0,i);
	        	 mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));  
	        }
	        
	        // Partial lookup; note the argument order here is number first, then V_TDJH.
	        mhcx = PtyjxqDb.GetYjhmbyNumber(temp,Constant.mPubProperty.getTdxt("V_TDJH"));
		}
		
	}

	@Override
	protected void doReturnMethod() {
		
		// Mod 1 fills the views from the first row; Mod 2 either picks the single match or shows a
		// list to choose from.
		if (Mod == 1)
		{	
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			if (mPtyjxqDb == null || mPtyjxqDb.size() == 0)
			{
				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this))
		        	StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				String Err = "清单中无该邮件记录。";
				MessageDialog Msg = new MessageDialog(PtdhyyActivity.this);
				Msg.ShowErrDialog(Err);
				return;
			}
			
			text_yjhm.setText(mPtyjxqDb.get(0).getYjhm());
			text_lxdz.setText(mPtyjxqDb.get(0).getSjrdz());
			text_khxm.setText(mPtyjxqDb.get(0).getSjrxm());
			String dhhm = mPtyjxqDb.get(0).getSjrdh();
			text_lxdh.setText(dhhm);
			// The scan time shown is the current device time, not a stored value.
			text_smsj.setText(timeformat.format(date));
			
			// Warns when the cash-on-delivery amount (Dshk) or the collect-fee amount (Dfzf) is
			// non-empty and above zero. A non-numeric value makes Float.valueOf throw
			// NumberFormatException. For example, Dshk "12.5" with Dfzf "" shows only the first
			// notice.
			if ( 
					(!mPtyjxqDb.get(0).getDshk().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDshk())>0)
					||(!mPtyjxqDb.get(0).getDfzf().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDfzf())>0)
				)
			{
				String Err = "";
				// When both amounts apply, one combined message replaces the two separate notices.
				if (
				(!mPtyjxqDb.get(0).getDshk().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDshk())>0)
				&&(!mPtyjxqDb.get(0).getDfzf().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDfzf())>0)
				)
					Err = "该邮件为代收货款/到付资费邮件"
							+"\r\n应收货款："+mPtyjxqDb.get(0).getDshk()+"\r\n应收资费："+mPtyjxqDb.get(0).getDfzf();
				else
				{
					if ((!mPtyjxqDb.get(0).getDshk().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDshk())>0))
						Err += "该邮件为代收货款邮件"+"\r\n应收货款："+mPtyjxqDb.get(0).getDshk()+"\r\n";
					if ((!mPtyjxqDb.get(0).getDfzf().equals("")&&Float.valueOf(mPtyjxqDb.get(0).getDfzf())>0))
						Err += "该邮件为到付资费邮件"+"\r\n应收资费："+mPtyjxqDb.get(0).getDfzf();
				}
				
				MessageDialog Msg = new MessageDialog(PtdhyyActivity.this);
				Msg.ShowErrDialog(Err);
			}
			
			editable = true;
			if (StaticFuncs.IsInputShow(PtdhyyActivity.this))
	        	StaticFuncs.hideSoftInput(PtdhyyActivity.this);
			
			
		}
		else if (Mod == 2)
		{
			if (mhcx == null || mhcx.size()<=0)
			{
				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this))
		        	StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				String Err = "查询不到邮件号码。";
				MessageDialog Msg = new MessageDialog(PtdhyyActivity.this);
				Msg.ShowErrDialog(Err);
				return;
			}
			
			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();
			for (int i=0; i<mhcx.size(); i++)
			{
				HashMap<String, String> cxitem = new HashMap<String,String>();
				// Labels are numbered from 1 in list order, for example "1.<number>",
				// "2.<number>".
				cxitem.put("yjhm", String.valueOf(i+1)+"."+mhcx.get(i).getString("V_YJHM"));
				cxdata.add(cxitem);
			}
			// A single match skips the list: message 1 to mViewHandler sets Mod to 1 and runs the
			// exact lookup on that number.
			if (cxdata.size()==1)
			{
				mYjhm.setText(mhcx.get(0).getString("V_YJHM"));
				mViewHandler.sendEmptyMessage(1);
				return;
			}
			else
			{
				LayoutInflater factory = LayoutInflater
						.from(PtdhyyActivity.this);
				final View DialogView = factory.inflate(
						R.layout.layout_dialog_yjmhcx, null);
				
				final ListView listview = (ListView)DialogView
						.findViewById(R.id.yjmhcx_listView);
				
				adapter = new SimpleAdapter(PtdhyyActivity.this, cxdata,
						R.layout.layout_yjmhcxlistitem,
						new String[]{"yjhm"},
						new int[]{R.id.yjmhcx_listitem_yjhm});
				
				listview.setAdapter(adapter);
				ListAdapter listAdapter = listview.getAdapter();
				 
		        if (listAdapter == null) {
		             // pre-condition
		                return ;
		        }
		
		       // Sums the item heights so the list shows every row without scrolling. For example,
		       // 3 rows of 40 px with 1 px dividers give 120 + 1*2 = 122.
		       int totalHeight = 0;
		       for (int i = 0; i < listAdapter.getCount(); i++) {
		             View listItem = listAdapter.getView(i, null, listview);
		             listItem.measure(0, 0);
		             totalHeight += listItem.getMeasuredHeight();
		       }
		
		      ViewGroup.LayoutParams params = listview.getLayoutParams();
		       params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
		      // This cast needs the list's layout params to be margin params, otherwise it throws
		      // ClassCastException.
		      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		       mlp.setMargins(10, 10, 10, 10);   
		       listview.setLayoutParams(params);   
				
				// Kept in the field rather than a local so the item-click listener below can
				// dismiss it.
				dlg = new AlertDialog.Builder(PtdhyyActivity.this)
						.setTitle("邮件号码查询").setView(DialogView)
						.create();
				dlg.show();
				
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The clicked position indexes mhcx directly because cxdata was built from
						// mhcx in the same order. The chosen number then gets the exact lookup.
						mYjhm.setText(mhcx.get(arg2).getString("V_YJHM"));
						dlg.dismiss();
						Mod = 1;
						showDialog(Constant.mResources.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					}
				});
				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this))
		        	StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				
				return;
			}
		}
	}
	
	Handler mViewHandler = new Handler(){
	
		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 writes the trimmed number into the text box; message 1 starts an exact
			// lookup on whatever the text box holds.
			if (msg.what==0)
			{
				mYjhm.setText(msg.obj.toString());
			}
			else if (msg.what == 1)
			{
				Mod = 1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
				
			}
		}
	};
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
          super.onActivityResult(requestCode, resultCode, intent);
          
          MyLog.e("注意啦", "哥哥回来了！！！");
    }
	
	/**
	 * Takes a scan result and looks it up. Returns false on every path.
	 */
	@Override
	protected boolean callbackScan(String result)
	{	
		super.callbackScan(result);
		// Scans that start with "JK" or "XT" and are longer than 6 characters are ignored.
		if ((result.startsWith("JK") || result.startsWith("XT"))
		&& result.length() > 6)
			return false;
		String text = null;
		MyLog.e("KKK", "code=[" + result + "]");
		text = result;
		//扫描后直接查询
		if (text.length() > 0)
		{	
			// Unlike the right-click search, a scan always runs the exact lookup (Mod 1), even
			// when the code has 4 or 6 characters. An empty result is ignored.
			mYjhm.setText(text);
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == (KeyEvent.KEYCODE_BACK))
		{
			// Back returns RESULT_CANCELED with the original intent and closes the screen.
			this.setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
