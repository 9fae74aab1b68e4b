/*
 * Downloads the list of mail numbers for the current V_TDJH value from service 600044 and stores
 * it locally. The screen list is filled page by page: doTimeMethod requests the first page,
 * doReturnMethod shows it, and the list's getContent callback fetches each later page itself. The
 * download button requests every page again, offers to overwrite if today's data already exists,
 * and then saves all rows through PtyjjsDb. Mod is set before each showDialog call and picks the
 * branch that doTimeMethod and doReturnMethod run, and rest carries the response between those two
 * methods.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.welvotec.yzhd.bean.PtyjjsDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// 待接收邮件下载
public class DjsyjxzActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.djsyjxz_listview)
	PaginList mBlist;
	@ViewInject(id=R.id.djsyjxz_xz,click="DownloadClick")
	Button mBbtn;
	/**
	 * Holds the latest response from service 600044; doTimeMethod and getContent write it, and
	 * doReturnMethod reads it.
	 */
	private PubData rest;
	// The download's later pages, fetched in doTimeMethod for doReturnMethod to store in turn
	private ArrayList<PubData> pages=new ArrayList<PubData>();
	private int Mod=0; 			//1:读取清单  2:下载并保存
	/**
	 * Number of rows asked for per page, which onCreate also sets as the list's page size.
	 */
	private int LINE=20;
	/**
	 * Next page to request while browsing; doReturnMethod raises it to 2 after showing page 1, and
	 * each getContent call raises it afterwards.
	 */
	private int PAGE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_djsyjxz);
		addActivity(this);
		
		mTopTitle.setText("待接收邮件下载");
		mBbtn.setText("下载");
		
		mBlist.setShowExtend(false);
		mBlist.setCountPerPage(LINE);
		//页面数据刷新回调函数
		mBlist.setOnGetNextListener(new PaginList.OnGetNextListener(){
			@Override
			public int getContent(PaginList plist) {
				// Page 1 is handled by doReturnMethod, so while PAGE is still 1 no request is sent
				// here and only the counter moves on.
				if(PAGE>1){
					Log.d("XXXXXXXXXX", "进入翻页。");
					String fgf="#|";
					// The request text is the V_TDJH value, the page size and the page number
					// joined by #|, so page 3 is that value followed by #|20#|3.
					String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+LINE+fgf+PAGE;
					rest=Constant.mUipsysClient.sendData("600044", sendstr);
					String ydm=rest.GetValue("HV_YDM");
					String fhm=rest.GetValue("V_FHM");
					Log.d("SwlscxActivity", "ydm=["+ydm+"]fhm="+fhm);
					// Returning 1 after fixing the maximum at the current item count stops further
					// paging; this happens both when a page comes back empty and when the reply
					// code is not 0000.
					if(ydm.equals("0000")==true){
						if(rest.GetCollectRow("YJHM")==0){
							mBlist.setMaxCount(mBlist.getItemCount());
							return 1;
						}
						for(int i=0;i<rest.GetCollectRow("YJHM");i++){
							BaseListItem al =new  BaseListItem();
							al.addStringToList(rest.GetValue("YJHM", i, 0));
							mBlist.append(al);
						}
					}
					else{
						mBlist.setMaxCount(mBlist.getItemCount());
						return 1;
					}
				}
				PAGE++;
				return 0;
			}
		});
		
		Mod=1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
	}
	
	//下载按钮的处理
	public void DownloadClick(View view){
		if(mBlist.getItemCount()==0){
			String Err="没有可下载的数据。";
			MessageDialog Msg=new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		}else{
			//判断是否已经下载该天数据
			SimpleDateFormat dateformat = new  SimpleDateFormat("yyyy.MM.dd");  
	        Date date=new Date();
			// Uses the same yyyy.MM.dd form as the date that doReturnMethod passes to saveYjxx, so
			// a result of 1 means rows for today are already stored.
			int Ret=PtyjjsDb.JssjIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), dateformat.format(date));
			if(Ret==1){
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("消息提醒").setMessage("该天邮件清单已经下载,是否覆盖更新？")
						.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton){
								// Clears the stored rows for this V_TDJH value before downloading
								// again; pressing cancel leaves both the data and Mod unchanged.
								PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
								Mod=2;
								showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
							}
						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton){
								
							}
						})
						.create();
				dlg.show();
			}else{
				Mod=2;
				showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
			}
				
		}
	}
	
	@Override
	protected void doTimeMethod(){
		super.doTimeMethod();
		if(Mod==1){
			String fgf="#|";
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+LINE+fgf+PAGE;
			rest=Constant.mUipsysClient.sendData("600044", sendstr);		
		}else if(Mod==2){
			// The download always starts from page 1 with its own counter and does not use PAGE,
			// which serves browsing.
			int page=1;
			String fgf="#|";
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+LINE+fgf+page;
			rest=Constant.mUipsysClient.sendData("600044", sendstr);		
			// The later pages are fetched here too, off the UI thread, up to the first with no rows.
			pages.clear();
			PubData next=rest;
			// Stops after the first page with no YJHM rows, and that empty page is still added to
			// pages; for example, 45 rows at 20 per page leave page 1 in rest and pages 2, 3 and 4
			// (empty) in pages.
			while(next.GetCollectRow("YJHM")>0){
				page++;
				sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+LINE+fgf+page;
				next=Constant.mUipsysClient.sendData("600044", sendstr);
				pages.add(next);
			}
		}
	}
	
	@Override
	protected void doReturnMethod(){
		if(Mod==1){
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("DjsyjxzActivity", "ydm=["+ydm+"]fhm="+fhm);
			if(ydm.equals("0000")==true){
				
				// Only the first page is handled here; getContent appends later pages directly.
				if(PAGE==1){
					//没有数据时设置最大条数，停止翻页
					if(rest.GetCollectRow("YJHM")==0){
						mBlist.setMaxCount(mBlist.getItemCount());
						return;
					}
					for(int i=0;i<rest.GetCollectRow("YJHM");i++){
						BaseListItem al =new  BaseListItem();
						al.addStringToList(rest.GetValue("YJHM", i, 0));
						mBlist.append(al);
					}
					mBlist.refresh();
					PAGE++;
				}	
			}
			else{
				// A failed first page shows the server's HV_ERR text and freezes the list at its
				// current size.
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				mBlist.setMaxCount(mBlist.getItemCount());
			}
		}
		else if(Mod==2){
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("DjsyjxzActivity", "ydm=["+ydm+"]fhm="+fhm);
			if(ydm.equals("0000")==true){
				// If page 1 succeeds but has no rows, nothing is saved and no message is shown.
				if(rest.GetCollectRow("YJHM")>0){
					SimpleDateFormat dateformat = new  SimpleDateFormat("yyyy.MM.dd");  
			        Date date=new Date();
			        
			        //先保存第一页
					for (int i=0;i<rest.GetCollectRow("YJHM");i++){
						PtyjjsDb.saveYjxx(Constant.mPubProperty.getTdxt("V_TDJH"), rest.GetValue("YJHM", i, 0),rest.GetValue("YJHM", i, 1),dateformat.format(date));				
					}
					//进行翻页保存 (the pages that doTimeMethod fetched)
					while(rest.GetCollectRow("YJHM")>0){
						rest=pages.remove(0);
						ydm=rest.GetValue("HV_YDM");
						fhm=rest.GetValue("V_FHM");
						Log.d("DjsyjxzActivity", "ydm=["+ydm+"]fhm="+fhm);
						if(ydm.equals("0000")==true){
							for(int i=0;i<rest.GetCollectRow("YJHM");i++){
								PtyjjsDb.saveYjxx(Constant.mPubProperty.getTdxt("V_TDJH"), rest.GetValue("YJHM", i, 0),rest.GetValue("YJHM", i, 1),dateformat.format(date));	
							}
						}
						else if(!rest.GetValue("HV_ERR").equals("无数据")){
							String Err=rest.GetValue("HV_ERR");
							MessageDialog Msg=new MessageDialog(this);
							Msg.ShowErrDialog(Err);
							return;
						}
					}
					
					String Err="清单下载成功。";
					MessageDialog Msg=new MessageDialog(this);
					Msg.Show(Err, 3);
				}
			}
			else{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent event){
		if(KeyCode==KeyEvent.KEYCODE_BACK){
			// Returns RESULT_CANCELED to the caller before closing.
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}
		return super.onKeyDown(KeyCode, event);
	}

}
