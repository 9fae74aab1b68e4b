/*
 * Builds a list of scanned business pickup mail numbers and either submits them for deletion or
 * shows the details of one tapped number. The Mod field chooses what doTimeMethod sends and how
 * doReturnMethod reads the shared rest response. Mod 1 sends every listed number to service
 * 600059, and Mod 2 queries service 600107 for the tapped number. DeleteClick and the item click
 * set Mod before opening the progress dialog, and Mod is never set back to 0 afterwards.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/**
 * 商务揽收邮件删除
 */
public class SwlsscActivity extends BaseActivity {

	@ViewInject(id = R.id.sjsc_listview)
	EnlargeList mBlist;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "DeleteClick", id = R.id.sjsc_sc)
	Button mBbtn;
	@ViewInject(click = "ScanClick", id = R.id.sjsc_sm)
	Button mScanbtn;

	private PubData rest;
	private int Mod = 0;       //0:初始状态     1：提交删除邮件   2：前端点击邮件号码信息
	/**
	 * Mail number of the tapped row, taken from its first column and sent by the Mod 2 request.
	 */
	private String yjhm = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_swlssc);
		mTopTitle.setText("商务揽收邮件删除");
		mBbtn.setText("提交");
		mBlist.setDesc();	
		mBlist.setShowExtend(false); 							
		addActivity(this);

		mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener() { 
			@Override
			public void click(BaseListItem paramBaseList) {
				// Removes the selected row and then selects the last row, so a following scan is
				// inserted at that position.
				mBlist.removeItem(mBlist.getSelectRow());
				mBlist.setSelectRow(mBlist.getItemCount());  
				mBlist.refresh();
			}
		});

		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				yjhm = mBlist.getDataItem(position).getDataList().get(0);
				Mod = 2;

				//联网取信息
				showDialog(Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		});
	}
	
	public void DeleteClick(View v) {
		// An empty list is refused before any request is built, so a 600059 request always names
		// at least one mail.
		if(mBlist.getItemCount() == 0){
			new MessageDialog(SwlsscActivity.this).Show("邮件总数不能为空。", 3);
			return;
		}
		Mod = 1;
		//联网上传服务端提交信息
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}
	public void ScanClick(View v) {
		getSoftScan();
	}
	 
	@Override
	protected void doTimeMethod()
	{
		if(Mod == 1){  //删除邮件
			// The request frame is "#*", the count, then "#|" mail number "#|" V_YGBH for each
			// row, closed by "#*". For example, rows A and B with employee E give
			// "#*2#|A#|E#|B#|E#*".
			String sendStr = "#*"+String.valueOf(mBlist.getItemCount());
			// Rows are read with indices 1 to getItemCount, the same range callbackScan uses.
			for (int i = 1; i <= mBlist.getItemCount(); i++) {
				sendStr = sendStr+"#|"+ mBlist.getDataItem(i).getDataList().get(0)+"#|" + Constant.mPubProperty.getSwtd("V_YGBH");
			}
			sendStr = sendStr+"#*";		
			rest = Constant.mUipsysClient.sendData("600059", sendStr);
		} else if(Mod == 2){   //取邮件详情信息
			// Detail query: the mail number followed by two fixed values of 1.
			String sendStr = yjhm+"#|1#|1";						
			rest = Constant.mUipsysClient.sendData("600107", sendStr);
		}
	}
	@Override
	protected void doReturnMethod()
	{
		if(Mod == 1){   //删除后的处理
			String ydm = rest.GetValue("HV_YDM");
			Log.d("SjscActivity", "ydm=["+ydm+"]"+"fhm=" + rest.GetValue("V_FHM"));
			if(ydm.equals("0000")){
				// After a successful delete the list is emptied so the same numbers are not
				// submitted again.
				mBlist.clear();
				new MessageDialog(SwlsscActivity.this).Show("删除成功。", 3);
			} else {
				String cwxx = rest.GetValue("HV_ERR");
				new MessageDialog(this).Show(cwxx, 3); 
			}
		} else if(Mod == 2) {   //邮件信息详情
			String ydm = rest.GetValue("HV_YDM");
			Log.d("SjscActivity", "ydm=["+ydm+"]"+"fhm=" + rest.GetValue("V_FHM"));
			if(ydm.equals("0000")){
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.layout_dialog_sjyjxq, null);	
				
				final EditText dialog_yjhm = (EditText)view.findViewById(R.id.sjyjxq_dialog_yjhm);
				final EditText dialog_cpmc = (EditText)view.findViewById(R.id.sjyjxq_dialog_cpmc);
				final EditText dialog_khmc = (EditText)view.findViewById(R.id.sjyjxq_dialog_khmc);
				final EditText dialog_sjdz = (EditText)view.findViewById(R.id.sjyjxq_dialog_sjdz);
				final EditText dialog_sjxm= (EditText)view.findViewById(R.id.sjyjxq_dialog_sjxm);
				final EditText dialog_sjdh = (EditText)view.findViewById(R.id.sjyjxq_dialog_sjdh);
		
				// Row 0 of COLL fills the six dialog fields, taking columns 0 to 5 in the order
				// the fields are declared.
				dialog_yjhm.setText(rest.GetValue("COLL",0,0));
				dialog_cpmc.setText(rest.GetValue("COLL",0,1));
				dialog_khmc.setText(rest.GetValue("COLL",0,2));
				dialog_sjdz.setText(rest.GetValue("COLL",0,3));
				dialog_sjxm.setText(rest.GetValue("COLL",0,4));
				dialog_sjdh.setText(rest.GetValue("COLL",0,5));

				new AlertDialog.Builder(this)
				.setTitle("邮件信息详情")
				.setView(view)
				.create()
				.show();
			} else {
				String cwxx = rest.GetValue("HV_ERR");
				new MessageDialog(this).Show(cwxx, 3); 
			}
		} 
	}
	
	@Override
	protected boolean callbackScan(String code) { 
		Log.d("Key", "code=[" + code + "]");
		if (code.length() > 0) {
			//重复扫描的条码只选中已有的行
			for (int i = 1; i <= this.mBlist.getItemCount(); i++) {
				if(this.mBlist.getDataItem(i).getDataList().get(0).equals(code)){
					this.mBlist.setSelectRow(i);
					return false;
				}
			}
			BaseListItem item = new BaseListItem();
			item.addStringToList(code);
			// New numbers are inserted at the selected row position rather than at the end.
			this.mBlist.appendItem(this.mBlist.getSelectRow(), item);
			this.mBlist.refresh();
		 }
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes with RESULT_OK, unlike the query screen, which returns
			// RESULT_CANCELED.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
