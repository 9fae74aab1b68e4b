/*
 * Lists the YJHM values returned for the current V_TDJH setting, a page at a time, and downloads
 * the whole list into local storage through PtyjjsDb. Every request goes to service "600044" with
 * the string V_TDJH#|LINE#|page. Mod is set before each showDialog call and picks the branch that
 * doTimeMethod and doReturnMethod take: 1 loads the first display page, and 2 fetches every page
 * for the download. The two methods hand results over through the shared fields rest and pages.
 * PAGE tracks the next display page for both the first load and the list's paging listener.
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

public class DjsyjxzActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.djsyjxz_xz,click = "DownloadClick")
	Button mBbtn;
	@ViewInject(id = R.id.djsyjxz_listview)
	PaginList mBlist;
	
	/**
	 * Chooses the branch of doTimeMethod and doReturnMethod: it stays 0 until onCreate sets it to
	 * 1 for the first page, and becomes 2 once a download is started.
	 */
	private int Mod = 0;
	/**
	 * Holds the latest response; in Mod 2, doReturnMethod moves it forward through pages one
	 * response at a time.
	 */
	private PubData rest;   //返回数据的对象
	// The download's later pages, fetched in doTimeMethod for doReturnMethod to store in turn
	private ArrayList<PubData> pages = new ArrayList<PubData>();

	private int LINE=20;   //每次分页的行数
	/**
	 * Starts at 1; the first-page load in doReturnMethod and each paging call raise it, so after
	 * the first load it names the next page to request.
	 */
	private int PAGE=1;    //当前需要显示的页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_djsyjxz);
		addActivity(this);
		
		mTopTitle.setText("待接收邮件下载");
		mBbtn.setText("下载");

		mBlist.setShowExtend(false);
		mBlist.setCountPerPage(LINE);
		mBlist.setOnGetNextListener(new PaginList.OnGetNextListener() {
			@Override
			public int getContent(PaginList plist) {
				// While PAGE is still 1, nothing is requested and only PAGE advances.
				if (PAGE > 1) {
					Log.d("XXXXXXXXXX", "进入翻页。");
					String fgf = "#|";
					String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")
							+ fgf + LINE + fgf + PAGE;
					rest = Constant.mUipsysClient.sendData("600044", sendstr);
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("SwlscxActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					// A non-"0000" code or an empty page sets the maximum to the current item
					// count and returns 1 without advancing PAGE.
					if (!ydm.equals("0000")) {
						mBlist.setMaxCount(mBlist.getItemCount());
						return 1;
					}
					if (rest.GetCollectRow("YJHM") == 0) {
						mBlist.setMaxCount(mBlist.getItemCount());
						return 1;
					}
					BaseListItem al;
					for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
						al = new BaseListItem();
						al.addStringToList(rest.GetValue("YJHM", i, 0));
						mBlist.append(al);
					}
				}
				PAGE++;
				return 0;
			}
		});
		
		// Mod 1 makes the timed work load page 1 for display.
		Mod=1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}
	//下载功能
	public void DownloadClick(View V){
		// An empty list means there is nothing to download, so no request is made.
		if (mBlist.getItemCount()==0) {
			String Err = "没有可下载的数据。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			return;
		}
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();// 获取当前时间
		//判断当天邮件是否下载
		if(PtyjjsDb.JssjIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), dateformat.format(date))==1){
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setTitle("消息提醒")
		.setMessage("该天邮件清单已经下载,是否覆盖更新？")
		.setPositiveButton("确认",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
		int which) {
			//删除旧数据后重新下载
			PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
			Mod=2;
			showDialog(
					Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
		}).setNegativeButton("取消",
		new DialogInterface.OnClickListener() {
		// Cancel leaves Mod and the stored data unchanged.
		public void onClick(DialogInterface dialog,
		int which) {
		}
		}).create();
		dlg.show();
		}else{
			Mod=2;
			showDialog(
					Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	}
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod==1){
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ LINE + fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600044", sendstr);
		}else if(Mod==2){
			// Mod 2 restarts from page 1 whatever page the display has reached. It then keeps
			// requesting the next page while the previous one had YJHM rows, and the first empty
			// response is also kept in pages. Example: rows on pages 1 and 2 give rest = page 1
			// and pages = [page 2, page 3].
			int page=1;
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ LINE + fgf + page;
			rest = Constant.mUipsysClient.sendData("600044", sendstr);
			// The later pages are fetched here too, off the UI thread, up to the first with no rows.
			pages.clear();
			PubData next = rest;
			while (next.GetCollectRow("YJHM") > 0) {
				page++;
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ LINE + fgf + page;
				next = Constant.mUipsysClient.sendData("600044", sendstr);
				pages.add(next);
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		String ydm, fhm;
		String Err;
		if(Mod==1){
		ydm = rest.GetValue("HV_YDM");
		fhm = rest.GetValue("V_FHM");
		Log.d("DjsyjxzActivity", "ydm=[" + ydm + "]fhm=" + fhm);
		// On an error code, the message is shown and the list's maximum is set to the items
		// already listed.
		if (!ydm.equals("0000")) {
			Err = rest.GetValue("HV_ERR");
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			mBlist.setMaxCount(mBlist.getItemCount());
			return;
		}
		
		// Only the first page is appended here; later pages come from the paging listener.
		if (PAGE == 1) {
			if (rest.GetCollectRow("YJHM") == 0) {
				mBlist.setMaxCount(mBlist.getItemCount());
				return;
			}
			BaseListItem al;
			for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
				al = new BaseListItem();
				al.addStringToList(rest.GetValue("YJHM", i, 0));
				mBlist.append(al);
			}
			// The list is refreshed once after all rows of the page are appended, and PAGE then
			// moves to 2 so the listener asks for page 2 next.
			mBlist.refresh();
			PAGE++;
		} 
		}else if(Mod==2){
			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("DjsyjxzActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			if (!ydm.equals("0000")) {
				Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			}
			// Each row is saved with its columns 0 and 1 and today's date; a first page with no
			// rows saves nothing and shows no message.
			if(rest.GetCollectRow("YJHM")>0){
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				Date date = new Date();// 获取当前时间
				for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
					PtyjjsDb.saveYjxx(Constant.mPubProperty.getTdxt("V_TDJH"),rest.GetValue("YJHM", i, 0),rest.GetValue("YJHM", i, 1), dateformat.format(date));
				}
				// Takes the pages that doTimeMethod fetched until one comes back with no rows. A page
				// with a non-"0000" code other than "无数据" (the end of the list) stops the download
				// with an error message.
				while(rest.GetCollectRow("YJHM")>0){
					// Takes responses in the order doTimeMethod fetched them. The last one held
					// has no rows, which stops the loop; a "0000" page saves its rows and a "无数据"
					// page is passed over.
					rest = pages.remove(0);
					ydm = rest.GetValue("HV_YDM");
					fhm = rest.GetValue("V_FHM");
					Log.d("DjsyjxzActivity", "ydm=[" + ydm + "]fhm=" + fhm);
					if (ydm.equals("0000")){
						for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
							PtyjjsDb.saveYjxx(Constant.mPubProperty.getTdxt("V_TDJH"),rest.GetValue("YJHM", i, 0),rest.GetValue("YJHM", i, 1), dateformat.format(date));
						}
					} else if (!rest.GetValue("HV_ERR").equals("无数据")) {
						Err = rest.GetValue("HV_ERR");
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
						return;
					}
				}
				// Shown once the loop ends with every page returning "0000".
				Err = "清单下载成功。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err,3);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED,this.getIntent());
			this.finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
