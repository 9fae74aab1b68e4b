/*
 * Shows a paged list of mail numbers and their processing status, fetched from the server with
 * transaction 600046. For the first page, doTimeMethod stores the reply in the shared field rest,
 * and doReturnMethod turns it into rows, builds the adapter and advances PAGE. The more button
 * repeats the request on its own thread and appends later pages to the same adapter. It acts only
 * once a successful first page has moved PAGE past 1.
 */
package com.welvotec.yzhd.tdxt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NqyjjscxActivity extends BaseActivity {

	//标题栏
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	//列表控件
	@ViewInject(id = R.id.nqyjjscx_listview)
	ListView mList;
	
	/*这里用来控制更多按钮的*/
	@ViewInject(id = R.id.loadMoreButton)
	Button lmBtn;
	
	//传出参数
	PubData rest;
 
	//初始化每页条数
	private int LINE=20;
	
	//初始化页码
	private int PAGE=1;
	
	//列表适配器
	ListViewAdapter<HashMap<String,String>> adapter;
	
   //listItem
    ArrayList<HashMap<String,String>> listItem=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_nqyjjscx);
		addActivity(NqyjjscxActivity.this);
		
        listItem=new ArrayList<HashMap<String, String>>();
		
		//设置标题
		mTopTitle.setText("邮件接收处理情况");
		
		/*设置更多按钮的监听事件*/
		lmBtn.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				
				// PAGE stays 1 until doReturnMethod has built the adapter from a non-empty first
				// page, so this guard also keeps adapter from being null when rows are appended
				// below.
				if(PAGE>1){	//获取后续页的数据
					
					Log.d("翻页提示","进入翻页。");
					// The request joins six fields with "#|": the V_TDJH value, today's date as
					// yyyy.MM.dd, the C_TDBC value, an empty field, the page size LINE and the
					// page number, so for page 2 it ends in "#|#|20#|2".
					String fgf="#|";
					
					//处理日期格式
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
					Date date = new Date();
					
						//送入参数
						String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + dateformat.format(date) + fgf
						         + Constant.mPubProperty.getTdxt("C_TDBC") + fgf
								 + fgf + LINE
								 + fgf + PAGE;		//页码
		
						// As for the first page, the request runs on a worker thread behind the progress dialog, and
						// the reply is handled back on the UI thread.
						final ProgressDialog mpDialog = ProgressDialog.show(NqyjjscxActivity.this, Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
						new Thread(new Runnable() { public void run() {
						rest = Constant.mUipsysClient.sendData("600046", sendstr);
						runOnUiThread(new Runnable() { public void run() {
						mpDialog.dismiss();
		
						String ydm = rest.GetValue("HV_YDM");  
						String fhm = rest.GetValue("V_FHM");
						Log.d("NqyjjscxActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
		
						// Only "0000" is handled here; any other reply code on a later page is
						// logged above and otherwise ignored, while the first page shows HV_ERR
						// instead.
						if (ydm.equals("0000")) 
						{				

							// An empty page returns before PAGE++, so the next tap requests the
							// same page again.
							if (rest.GetCollectRow("YJHM") == 0)
								
							return;
							
							for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) 
							{									
								HashMap<String,String> map=new HashMap<String, String>();
								map.put("YJHM", "邮件号码："+rest.GetValue("YJHM", i, 0));
								// Column 1 of each YJHM row is a status code; only 1, 2 and 3 get
								// a text, and any other code leaves CZZT unset, so view_set passes
								// null for that row.
								if(rest.GetValue("YJHM", i, 1).equals("1")){
									map.put("CZZT", "处理状态：邮件已接收");	
								}else if(rest.GetValue("YJHM", i, 1).equals("2")){
									map.put("CZZT", "处理状态：邮件接收成功");	
								}else if(rest.GetValue("YJHM", i, 1).equals("3")){
									map.put("CZZT", "处理状态：撤单改址");	
								}
								

								adapter.addNewsItem(map);	
							
							}

							adapter.notifyDataSetChanged();
							// PAGE moves on only after rows were appended, for example from 2 to 3
							// after the second page.
							PAGE++;
							
						}
						}});
						}}).start();
					
				}
				
			}  
		});
		
		//显示处理对话框，查询第一页数据
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
		
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		
		String fgf="#|";
		//处理日期格式
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		
		//送入参数
		String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + dateformat.format(date) + fgf
				         + Constant.mPubProperty.getTdxt("C_TDBC") + fgf
				         + fgf + LINE
						 + fgf + PAGE;
		

		rest = Constant.mUipsysClient.sendData("600046", sendstr);

	}

	@Override
	protected void doReturnMethod() {
		
		String ydm = rest.GetValue("HV_YDM");  
		String fhm = rest.GetValue("V_FHM");
		Log.d("NqyjjscxActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);

		if (ydm.equals("0000")) {
			
			// Only the first page is handled here; later pages come through the more button, which
			// appends to the adapter created below.
			if(PAGE==1){
			
			// With no rows the adapter is never created and PAGE stays 1, so the more button does
			// nothing.
			if (rest.GetCollectRow("YJHM") == 0)
				return;
				
			for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) 
			{	
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("YJHM", "邮件号码："+rest.GetValue("YJHM", i, 0));
				if(rest.GetValue("YJHM", i, 1).equals("1")){
					map.put("CZZT", "处理状态：邮件已接收");	
				}else if(rest.GetValue("YJHM", i, 1).equals("2")){
					map.put("CZZT", "处理状态：邮件接收成功");	
				}else if(rest.GetValue("YJHM", i, 1).equals("3")){
					map.put("CZZT", "处理状态：撤单改址");	
				}
				
				listItem.add(map);
			
			}
			
			/*配置适配器*/
			adapter=new ListViewAdapter<HashMap<String,String>>(this,listItem,R.layout.item_dzyhqfcx) {
				
				@Override
				public void convert(ViewHolder holder,HashMap<String, String> t) {
					view_set(holder, t);
					
				}
										
					};

			mList.setAdapter(adapter);
			PAGE++;
			
			}
			
		} 
		else{
			
			// On any other reply code the server's HV_ERR text is shown in an error dialog.
			String Err = rest.GetValue("HV_ERR");
			MessageDialog Msg = new MessageDialog(NqyjjscxActivity.this);
			Msg.ShowErrDialog(Err);
			
		}

	}
	
	/**
	 * 处理返回键的返回效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Back finishes with RESULT_OK and the original intent, and the key is still passed to
			// super.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*-----------公用方法------------*/
	private void view_set(ViewHolder holder, HashMap<String,String> t) {
		holder.setVisible(R.id.tv_czsm_c, false);	//操作说明标题，使不显示
		// The row number is the adapter position plus one, so it keeps counting across appended
		// pages; with 20 rows on page 1, the first row of page 2 shows 21.
		holder.setText(R.id.count, (holder.getPosition()+1)+"");	//设置统计项	
		holder.setText(R.id.tv_czsj, t.get("CZZT"));	//设置处理状态
		holder.setText(R.id.tv_czsm, t.get("YJHM"));	//设置邮件号码
		
		
	}
	
}
