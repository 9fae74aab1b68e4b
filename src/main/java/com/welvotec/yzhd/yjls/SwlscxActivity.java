/*
 * Queries business mail pickup records for a date range and an optional mail number, and shows
 * them in a list paged at 30 rows. Each request to service 600058 joins these values with "#|":
 * the start and end date text, the mail number, the V_YGBH employee value, the page size and the
 * page number. The first page is fetched by doTimeMethod into the shared rest field, and
 * doReturnMethod reads it and then advances PAGE. Later pages are fetched synchronously inside the
 * list's next-page listener. The two date listeners keep the start date no later than the end
 * date.
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.PaginList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwlscxActivity extends BaseActivity{

	@ViewInject(id=R.id.sjcx_listview)
	PaginList mBlist;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "CxClick", id = R.id.sjcx_cx)
	Button Button_Cx;
	@ViewInject(click = "ScanClick", id = R.id.sjcx_sm)
	Button Button_Sm;
	/**
	 * Holds the last response. doTimeMethod writes it and doReturnMethod reads it, so
	 * doReturnMethod depends on doTimeMethod having run first.
	 */
	private PubData rest;
	private ImgDateEdit edit_qsrq = null;
	private ImgDateEdit edit_zzrq = null;
	private ImgDelEdit edit_yjhm = null;
	/**
	 * Start and end dates as yyyyMMdd strings, used only to compare the two dates; requests send
	 * the dotted text shown in the edit fields instead.
	 */
	private String qsrq="";
	private String zzrq="";
	private int LINE = 30;
	/**
	 * Next page number to request; CxClick resets it to 1 and each successful page load raises it
	 * by one.
	 */
	private int PAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_swlscx);
		addActivity(this);
		mTopTitle.setText("商务邮件揽收查询");
		Button_Cx.setText("查询");
		mBlist.setShowExtend(false);
		mBlist.setCountPerPage(LINE);//每页显示条数
		mBlist.setOnGetNextListener(new PaginList.OnGetNextListener() {
			@Override
			public int getContent(PaginList paginList) {
				// Only pages after the first are fetched here. Page 1 comes from doTimeMethod, so
				// while PAGE is still 1 this call just advances it.
				if(PAGE>1)
				{
                      Log.d("XXXXXXXXXX", "进入翻页。");
					String sendStr = edit_qsrq.getText().toString()+"#|"+
									edit_zzrq.getText().toString()+"#|"+
									edit_yjhm.getText()+"#|"+
									Constant.mPubProperty.getSwtd("V_YGBH")+"#|"+
	                                LINE+"#|"+
									PAGE;
				    rest = Constant.mUipsysClient.sendData("600058", sendStr);
				    String ydm = rest.GetValue("HV_YDM");
				    Log.d("SwlscxActivity", "ydm=["+ydm+"]" + "fhm=" + rest.GetValue("V_FHM"));
					if(ydm.equals("0000")){
						// An empty page marks the end of the data: fixing the total at the current
						// count and returning 1 stops further paging.
						if(rest.GetCollectRow("SJXX") == 0) {
							mBlist.setMaxCount(mBlist.getItemCount()); //总条数设为当前列表的条数
							return 1;
						}		
						for (int i = 0; i < rest.GetCollectRow("SJXX"); i++) {
							BaseListItem item = new BaseListItem();
							item.addStringToList(rest.GetValue("SJXX", i, 0)); 
							// Columns are shown in the order 0 (mail number), 2 (name), 1
							// (address), 3 (phone), so the screen order differs from the column
							// order.
							item.addStringToList("收件姓名："+rest.GetValue("SJXX", i, 2));
							item.addStringToList("收件地址："+rest.GetValue("SJXX", i, 1));
							item.addStringToList("联系电话："+rest.GetValue("SJXX", i, 3));

							mBlist.append(item);
						}				
					} else {
						mBlist.setMaxCount(mBlist.getItemCount()); //总条数设为当前列表的条数
						return 1;
					}
				}
				// Incremented only after the request, because the request above must carry the
				// page being fetched; returning 0 lets the list ask again.
				PAGE++;  //必须放在后面
				return 0;
			}

		});
		edit_qsrq = (ImgDateEdit) findViewById(R.id.sjcx_qsrq);
		edit_zzrq = (ImgDateEdit) findViewById(R.id.sjcx_zzrq);
		edit_yjhm = (ImgDelEdit) findViewById(R.id.sjcx_yjhm);
		edit_qsrq.getEditView().setFocusable(false);
		edit_zzrq.getEditView().setFocusable(false);
		// Both fields start at today's date, shown as yyyy.MM.dd, while qsrq and zzrq hold the
		// same day as yyyyMMdd.
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy.MM.dd");
		Date curDate1 = new Date();
		edit_qsrq.getEditView().setText(formatter1.format(curDate1));
		edit_zzrq.getEditView().setText(formatter1.format(curDate1));
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMdd");
		qsrq = formatter2.format(curDate1);
		zzrq = formatter2.format(curDate1);
		edit_qsrq.setOnSureDateTimeListener(dialog_qsrq_on_listen);
		edit_zzrq.setOnSureDateTimeListener(dialog_zzrq_on_listen);
	}

	private DateTimeDialog.OnSureDateTimeListener dialog_qsrq_on_listen = new DateTimeDialog.OnSureDateTimeListener() {
		@Override
		public void srueDateTime(DateTimeDialog dialog) {
			// Zero padding keeps the string at eight digits (month 3 and day 7 give "0307" after
			// the year), so comparing the strings as integers follows date order.
			String date = dialog.getYear()
					+ String.format("%02d", dialog.getMonth())
					+ String.format("%02d", dialog.getDay());
			if(edit_qsrq.getEditView().getText().toString().equals("")){
				new MessageDialog(SwlscxActivity.this).Show("起始日期不能为空。", 3);
				return;
			}
			// A start date later than the current end date is rejected, and qsrq and the field
			// keep their old values.
			if (Integer.parseInt(zzrq) < Integer.parseInt(date)){
				new MessageDialog(SwlscxActivity.this).Show("起始日期不能大于终止日期。", 3);
				return;
			}
			qsrq = date;
			edit_qsrq.setText(dialog.getYear()+"."
							+ String.format("%02d", dialog.getMonth())+"."
							+ String.format("%02d", dialog.getDay()));
		}
	};
	private DateTimeDialog.OnSureDateTimeListener dialog_zzrq_on_listen = new DateTimeDialog.OnSureDateTimeListener() {
		@Override
		public void srueDateTime(DateTimeDialog dialog) {
			String date = dialog.getYear()
					+ String.format("%02d", dialog.getMonth())
					+ String.format("%02d", dialog.getDay());
			if(edit_zzrq.getEditView().getText().toString().equals("")){
				new MessageDialog(SwlscxActivity.this).Show("终止日期不能为空。", 3);
				return;
			}
			// Mirrors the start-date check: an end date before qsrq is rejected and zzrq keeps its
			// old value.
			if (Integer.parseInt(date) < Integer.parseInt(qsrq)){
				new MessageDialog(SwlscxActivity.this).Show("终止日期不能小于起始日期。", 3);
				return;
			}
			zzrq = date;
			edit_zzrq.setText(dialog.getYear()+"."
							+ String.format("%02d", dialog.getMonth())+"."
							+ String.format("%02d", dialog.getDay()));
		}
	};

	public void CxClick(View v) {
		mBlist.clear(); //先清空列表
		// Resetting PAGE to 1 makes doReturnMethod treat the next response as the first page.
		PAGE = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}
	public void ScanClick(View v) {
		getSoftScan();
	}
	@Override
	protected void doTimeMethod()
	{
		String sendStr = edit_qsrq.getText().toString()+"#|"+
						edit_zzrq.getText().toString()+"#|"+
						edit_yjhm.getText()+"#|"+
						Constant.mPubProperty.getSwtd("V_YGBH")+"#|"+
                        LINE+"#|"+
						PAGE;
		rest = Constant.mUipsysClient.sendData("600058", sendStr);
	}
	@Override
	protected void doReturnMethod()
	{
		String ydm = rest.GetValue("HV_YDM");
	    Log.d("SwlscxActivity", "ydm=["+ydm+"]" + "fhm=" + rest.GetValue("V_FHM"));
		if(ydm.equals("0000")){
			// Only the first page is handled here; the next-page listener appends the later pages.
			if(PAGE == 1){
				if(rest.GetCollectRow("SJXX") == 0) {
					mBlist.setMaxCount(mBlist.getItemCount()); //总条数设为当前列表的条数
					return;
				}		
				for (int i = 0; i < rest.GetCollectRow("SJXX"); i++) {
					BaseListItem item = new BaseListItem();
					item.addStringToList(rest.GetValue("SJXX", i, 0)); 
					item.addStringToList("收件姓名："+rest.GetValue("SJXX", i, 2));
					item.addStringToList("收件地址："+rest.GetValue("SJXX", i, 1));
					item.addStringToList("联系电话："+rest.GetValue("SJXX", i, 3));

					mBlist.append(item);
				}
				mBlist.refresh();
				// Moves PAGE to 2 so the next-page listener starts fetching from the second page.
				PAGE++;
			}   
		} else {
			// On failure the server's HV_ERR text is shown, and the total is fixed at the current
			// count so paging stops.
			String cwxx = rest.GetValue("HV_ERR");
			new MessageDialog(this).Show(cwxx, 3); 
			mBlist.setMaxCount(mBlist.getItemCount()); //总条数设为当前列表的条数
		}
	}
	 @Override
	    protected boolean callbackScan(String code){
	    	Log.d("Key", "code=["+code+"]");
	    	// An empty scan leaves the mail number field unchanged.
	    	if(code.length() > 0){
	    		edit_yjhm.setText(code);
				}
	        return false;
	    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
