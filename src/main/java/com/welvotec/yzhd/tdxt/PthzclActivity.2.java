/*
 * Registers a return receipt (回执) for a mail item, either stored locally when the device is
 * offline or sent to the server as service "600049". Each action sets Mod and then calls
 * showDialog; doTimeMethod does the lookup or send for that Mod and stores the result in a field,
 * and doReturnMethod reads that field back to update the screen. Scanned or typed numbers fill the
 * mail and receipt fields. A 4- or 6-character mail number starts a search whose matches are shown
 * in a pick list.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.Select;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PthzclActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click="DoCaptrue",id=R.id.head_right_btn)
	TextView mCaptrue;
	
	@ViewInject(id=R.id.edit_yjhm)
	RightEditView mYjhm;
	@ViewInject(id=R.id.edit_hzhm)
	RightEditView mHzhm;
	
	@ViewInject(id=R.id.hzcl_hzzl,select=@Select(selected="hzcl_select"))
	Spinner spinner_hzzl;
	
	@ViewInject(click="BtnHzysClick",id=R.id.hzdj_hzys)
	Button mQtclBtn;
	@ViewInject(click="BtnHzzsClick",id=R.id.hzdj_hzzs)
	Button mSmBtn;
	@ViewInject(click="BtnHzzmClick",id=R.id.hzdj_hzzm)
	Button mXxxgBtn;

	/**
	 * Chooses the branch that doTimeMethod and doReturnMethod run: 1 submits the receipt, 2 looks
	 * up one mail record, 3 searches mail numbers by a short number. It must be set before
	 * showDialog is called.
	 */
	private int Mod = 0;

	private String yjhm = "";
	/**
	 * Receipt type set by the button pressed: "1" from BtnHzysClick, "2" from BtnHzzmClick, "3"
	 * from BtnHzzsClick.
	 */
	private String hzlx = "";
	/**
	 * Spinner position plus one, as a string; stays empty until hzcl_select runs.
	 */
	private String hzzl = "";
	private boolean editable = true; // 标识是否可以编辑，当发生网络请求时，不能进行编辑操作

	/**
	 * Server reply written by doTimeMethod for Mod 1 online, and read by doReturnMethod.
	 */
	private PubData rest;
	private  List<PtyjxqDb> mPtyjxqDb;
	
	/**
	 * Mod 3 search results, filled in doTimeMethod and turned into the pick list in
	 * doReturnMethod.
	 */
	private List<DbModel> mhcx;//邮件号码查询
	private AlertDialog dlg;
	private SimpleAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pthzcl);
		// 设置标题
		mTopTitle.setText("回执登记");
		addActivity(this);
		
		mCaptrue.setBackgroundResource(R.drawable.icon_scan);
		
		// Requires the launching intent to carry extras with "V_YJHM"; the equals call below needs
		// a non-null value.
		yjhm = getIntent().getExtras().getString("V_YJHM");
		
		 String[] string_hzzl = new String[]{"1.邮件回执","2.内件回执","3.混合回执"};
		 ArrayAdapter<String> adapter_hzzl = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, string_hzzl);
			// 设置下拉列表的风格
			
			adapter_hzzl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_hzzl.setAdapter(adapter_hzzl);
		
		// With a mail number passed in, the receipt number starts as the same value and focus
		// moves to mHzhm, so the next scan lands in the receipt field.
		if (!yjhm.equals("")){
			mYjhm.setText(yjhm);
			mHzhm.setText(yjhm);
			mHzhm.setFocus();
		}else{
			mYjhm.setFocus();
		}
		
		mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String str) {
            	StaticFuncs.hideSoftInput(PthzclActivity.this);
        		if (!mYjhm.getText().toString().equals(""))
        		{
        			// Only entries of exactly 4 or 6 characters start a Mod 3 search. For example
        			// "1234" searches, while "12345" does nothing.
        			if (mYjhm.getText().toString().length()==4 || mYjhm.getText().toString().length()==6){
        				Mod = 3;
        				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
        						.getString(R.string.sys_loginning));
        			}
        		}
            	
            }

        });
		
		
	}

	public void DoCaptrue(View view){
		
		getSoftScan();
		
	}
	
	/**
	 * The three receipt buttons run the same checks (mail number, then receipt number, must be
	 * non-empty) and differ only in the hzlx value.
	 */
	public void BtnHzzsClick(View v)
	{
		//验证必要下送值是否为空
		if ( mYjhm.getText().toString().equals(""))
    	{		    			
			new MessageDialog(PthzclActivity.this).ShowErrDialog("邮件号码不能为空！");
    	}else if ( mHzhm.getText().toString().equals(""))
		{		    			
			new MessageDialog(PthzclActivity.this).ShowErrDialog("回执号码不能为空！");
		}else{
				hzlx = "3";
				Mod = 1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
						.getString(R.string.sys_loginning));
		}
	}
	public void BtnHzzmClick(View v)
	{
		//验证必要下送值是否为空
		if ( mYjhm.getText().toString().equals(""))
    	{		    			
			new MessageDialog(PthzclActivity.this).ShowErrDialog("邮件号码不能为空！");
    	}else if ( mHzhm.getText().toString().equals(""))
    	{		    			
			new MessageDialog(PthzclActivity.this).ShowErrDialog("回执号码不能为空！");
    	}else{
    		hzlx = "2";
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
					.getString(R.string.sys_loginning));
    	}
	}
	public void BtnHzysClick(View v)
	{
		//验证必要下送值是否为空
		if ( mYjhm.getText().toString().equals(""))
    	{		    			
			new MessageDialog(PthzclActivity.this).ShowErrDialog("邮件号码不能为空！");
    	}else if ( mHzhm.getText().toString().equals(""))
    	{		    			
    		new MessageDialog(PthzclActivity.this).ShowErrDialog("回执号码不能为空！");
    	}else{
    		hzlx = "1";
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
					.getString(R.string.sys_loginning));
    	}
	}
	
	public void hzcl_select(AdapterView<?> parent, View view, int position, long id)
	{
		parent.setVisibility(View.VISIBLE);
		
		// Example: position 2, "3.混合回执", gives hzzl "3".
		hzzl = String.valueOf(position +1);
	}
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1) 
		{
	        
	        SimpleDateFormat dateformat= new SimpleDateFormat("yyyy.MM.dd");
	        Date date = new Date();
			// Offline mode applies only when the system property is exactly "True". The local
			// update is then stored with the date as yyyy.MM.dd and a trailing "0".
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
			{
				//离线状态下处理
				PtyjxqDb.UpdataHzxq(mYjhm.getText().toString(), 
									mHzhm.getText().toString(),
									Constant.mPubProperty.getTdxt("V_YGBH"),
									Constant.mPubProperty.getTdxt("V_TDJH"),
									hzlx,
									hzzl,
									dateformat.format(date).toString(),
									"0"
									);
	
				
			}else{
				// Eight fields joined by "#|" in the order V_TDJH, mail number, hzzl, hzlx,
				// receipt number, date, C_TDBC, V_YGBH. The fields are positional, so their order
				// matters.
				String fgf = "#|";
				String sendstr = 
								Constant.mPubProperty.getTdxt("V_TDJH") + fgf
								+ mYjhm.getText().toString() + fgf
								+ hzzl + fgf
								+ hzlx + fgf
								+ mHzhm.getText().toString() + fgf
								+ dateformat.format(date).toString() + fgf
								+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
								+ Constant.mPubProperty.getTdxt("V_YGBH");
				
				rest = Constant.mUipsysClient.sendData("600049", sendstr);
			}
			
				
		} else if (Mod == 2){
			// Keeps only the part before the first line break, checking "\r\n" first and then
			// "\n". For example "AB123\r\nX" becomes "AB123". The result is posted to mViewHandler
			// as message 0 to write it back into mYjhm.
			editable = false;
			String temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i ==-1){
				i = temp.indexOf("\n");
				if (i ==-1){
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
				}
				else
				{
                	temp = temp.substring(0, i);
                	mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
                }
        	}
        	else
        	{
        		temp = temp.substring(0, i );
        		mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
        	}
			

			// The lookup uses the cut-down number, not the raw field text.
			mPtyjxqDb = PtyjxqDb.SelectYjxxByYjhm( Constant.mPubProperty.getTdxt("V_TDJH"),temp);
		} else if (Mod == 3)
		{
			editable = false;
			String temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i ==-1){
				i = temp.indexOf("\n");
				if (i ==-1){
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
				}
			else
			{
                	temp = temp.substring(0, i);
                	mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
                }
			}else{
				temp = temp.substring(0, i );
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));	
        	}
			
			// Same cut at the first line break as Mod 2, then searches mail numbers matching temp
			// for the current V_TDJH.
			mhcx = PtyjxqDb.GetYjhmbyNumber(temp,Constant.mPubProperty.getTdxt("V_TDJH"));
		}
	}

    /**
     * Message 0 replaces the mail number text with msg.obj. Message 1 switches to Mod 2 and starts
     * a single-record lookup.
     */
    Handler mViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
            	mYjhm.setText(msg.obj.toString());
            } else if (msg.what == 1) {
                Mod = 2;
                showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources
                        .getString(R.string.sys_loginning));
            }
        }
    };

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) 
		{
			// Offline success needs no reply, so the fields are simply cleared.
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))
			{
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.Show("离线回执处理成功！", 3);
				mHzhm.setText("");
				mYjhm.setText("");
			}else{
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("HzclActivity","ydm=["+ydm+"]fhm="+fhm);
				// "0000" in HV_YDM means success and clears both fields. Any other code shows the
				// server's HV_ERR text.
				if (ydm.equals("0000"))
				{
					MessageDialog Msg = new MessageDialog(PthzclActivity.this);
					Msg.Show("回执处理成功！", 3);
					mHzhm.setText("");
					mYjhm.setText("");
				}else{
					String  Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(PthzclActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
			
		}else if (Mod == 2){
			// When the lookup finds records, the first record's mail number replaces the entry.
			if (mPtyjxqDb != null && mPtyjxqDb.size() != 0) {
				mYjhm.setText(mPtyjxqDb.get(0).getYjhm());
				editable =true;
				if (StaticFuncs.IsInputShow(this)){
					StaticFuncs.hideSoftInput(this);
				}
			}else
			{
				editable =true;
				if (StaticFuncs.IsInputShow(this)){
					StaticFuncs.hideSoftInput(this);
				}
				String  Err = "清单中无该邮件记录。";
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}else if (Mod == 3){
			if (mhcx != null && mhcx.size()>0){
				List<HashMap<String,String>> cxdata = new ArrayList<HashMap<String, String>>();
				for(int i=0;i<mhcx.size();i++)
				{
					HashMap<String, String> cxitem = new HashMap<String, String>();
					// Each row is numbered from 1, e.g. "2.<V_YJHM>", to show the list position.
					cxitem.put("yjhm", String.valueOf(i+1) + "." + mhcx.get(i).getString("V_YJHM"));
					cxdata.add(cxitem);
				}
				
	            // A single match fills the field directly and returns, so no dialog is shown and
	            // the keyboard is not hidden.
	            if (cxdata.size() == 1){
	            	editable =true;
	            	mYjhm.setText(mhcx.get(0).getString("V_YJHM"));
                    return;
	            }
	            
	            final View DialogView = LayoutInflater.from(this).inflate(
	                    R.layout.layout_dialog_yjmhcx, null);
	            final ListView listview = (ListView) DialogView.findViewById(R.id.yjmhcx_listView);
	    		adapter = new SimpleAdapter(this, cxdata,R.layout.layout_yjmhcxlistitem,
	    	            new String[] {"yjhm"},
	    	            new int[] {R.id.yjmhcx_listitem_yjhm});
	    		listview.setAdapter(adapter);
	            ListAdapter listAdapter = listview.getAdapter();
	            if (listAdapter == null) {
	                return;
	            }
	            // The list is sized to fit every row: the sum of the measured row heights plus one
	            // divider between each pair of rows. For example, 3 rows of 40 px with 2 px
	            // dividers give 120 + 2×2 = 124.
	            int totalHeight = 0;
	            for (int i = 0; i < listAdapter.getCount(); i++) {
	                View listItem = listAdapter.getView(i, null, listview);
	                listItem.measure(0, 0);  // 计算子项View 的宽高
	                totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
	            }

	            ViewGroup.LayoutParams params=listview.getLayoutParams();
	            
	            params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1))  ;  // listView.getDividerHeight()获取子项间分隔符的高度
	            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
	            listview.setLayoutParams(params);
	            dlg = new AlertDialog.Builder(this)
				.setTitle("邮件号码查询")
				.setView(DialogView).create();
				dlg.show();	
				// The clicked position indexes mhcx directly, because cxdata was built in the same
				// order.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mYjhm.setText(mhcx.get(position).getString("V_YJHM"));
						dlg.dismiss();
					}

				});
				editable =true;
				if (StaticFuncs.IsInputShow(this)){
					StaticFuncs.hideSoftInput(this);
				}
	            
			}else
			{
				editable =true;
				if (StaticFuncs.IsInputShow(this)){
					StaticFuncs.hideSoftInput(this);
				}
				String  Err = "查询不到邮件号码。";
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
	}

	

	  /**
     * 扫码回调
     */
    @Override
    protected boolean callbackScan(String code) {
        super.callbackScan(code);
        // Codes starting with "JK" or "XT" and longer than 6 characters are ignored. For example
        // "JK1234567" is dropped, while "JK123" is used.
        if ((code.startsWith("JK") || code.startsWith("XT")) && code.length()>6)
        {
        	return false;
        }
        Log.d("KKK","code=["+code+"]");
        String str = code;
        // A scan into the mail field also copies the code into the receipt field and moves focus
        // there. A scan into the receipt field changes only that field.
        if ((mYjhm.isFocus())) {
            mYjhm.setText(str);
            mHzhm.setText(str);
    		mHzhm.setFocus();
    		
    		
        } else if (mHzhm.isFocus()) {
            mHzhm.setText(str);
        }
        return false;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns result 0 with the original intent and finishes the activity. The event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, this.getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
