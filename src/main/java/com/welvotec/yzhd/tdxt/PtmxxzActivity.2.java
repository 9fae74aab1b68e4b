/*
 * Shows a delivery list fetched page by page from server transaction "600155" and can store the
 * whole list in the local tables PDA_T_PTYJXQB and PDA_T_DBSYB. It can also check whether a typed
 * or scanned mail number is already stored. Each button handler sets Mod and calls showDialog.
 * doTimeMethod and doReturnMethod then branch on the same Mod and share rest, Err, PAGE and mList,
 * so Mod must be set before showDialog. The list filter yjzl and the delivery keys tdrq, tddh and
 * tdbc come from the starting intent or from stored properties.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MyListView;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtmxxzActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "DownloadClick",id = R.id.ptmxxz_xz)
	Button mBbtn;
	@ViewInject(click = "GdClick",id = R.id.ptqdmxxz_gd)
	Button mGdbtn;
	@ViewInject(id = R.id.ptmxxz_listview)
	MyListView mListView;
	@ViewInject(click = "SmClick",id = R.id.ptmxxz_sm)
	Button mSmbtn;
	@ViewInject(click = "SgcxClick",id = R.id.ptmxxz_sgcx)
	Button mSgcxbtn;
	/**
	 * Flat string list from sendData0 during a download, 14 strings per mail; null means the
	 * server returned no page.
	 */
	private ArrayList<String> qdmxlist;
	/**
	 * Built on first use and then reused by both yjhm_set and callbackScan, so the same dialog
	 * object is shown each time.
	 */
	private Dialog mTipdialog = null;
	
	/**
	 * Response to the last Mod 1 or Mod 3 request; doReturnMethod and addQdmx read it after
	 * doTimeMethod has filled it.
	 */
	private PubData rest=null;
	private String tdrq="";
	/**
	 * Chooses the filter in addQdmx; only "0", "1" and "2" add rows.
	 */
	private String yjzl="";
	private String tddh="";
	private String tdbc="";
	private String yjhm="";
	/**
	 * Sent as the fifth request field, just before PAGE, for both screen paging and full
	 * downloads.
	 */
	private int LINE=50;
	/**
	 * Next page to request for the screen: 1 at start, 2 once the first page is shown; a download
	 * saves and restores it.
	 */
	private int PAGE=1;
	private int Mod = 0;
	private String Mode="";
	/**
	 * Message that Mod 2 leaves for doReturnMethod to show.
	 */
	private String Err="";
	/**
	 * Shared by reference with MyAdapter, so rows added here appear after notifyDataSetChanged
	 * without a new adapter.
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	/**
	 * Stays null until the first page succeeds in doReturnMethod.
	 */
	MyAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptmxxz);
		addActivity(this);
		mTopTitle.setText("清单明细下载");
		
		// The intent must carry MODE, because Mode.equals is called on it directly.
		Bundle date = this.getIntent().getExtras();
		tdrq= date.getString("D_TDRQ");
		yjzl= date.getString("V_YJZL");
		Mode = date.getString("MODE");
		if ( Mode.equals("1")){
			tddh = date.getString("V_TDDH");
			// If the intent has no C_TDBC, the stored C_TDBC property is used instead.
			tdbc = date.getString("C_TDBC", Constant.mPubProperty.getTdxt("C_TDBC"));
		}else{
			// Any MODE other than "1" ignores the intent and takes both keys from stored
			// properties.
			tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			tdbc = Constant.mPubProperty.getTdxt("C_TDBC");
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//设置选中，并且更新列表
				adapter.setSelectItem(arg2);
				adapter.notifyDataSetChanged();
			}
		});     

		// Mod tells doTimeMethod and doReturnMethod which job to run: 1 fetches one page for the
		// screen, 2 downloads every page into the local database, 3 the next page for GdClick.
		Mod = 1;
		// Starts loading the first page (PAGE 1) as soon as the screen opens.
		showDialog(	Constant.mResources.getString(R.string.sys_process_title),
										Constant.mResources.getString(R.string.sys_loginning));

	}

	public void GdClick(View view){
		// PAGE is above 1 only after doReturnMethod has shown the first page and created the
		// adapter, so paging before that does nothing.
		if (PAGE>1){
			Log.d("翻页提示","进入翻页。");
			// The next page is fetched in doTimeMethod (Mod 3 sends the request of Mod 1), off the
			// UI thread behind the progress dialog, and added in doReturnMethod.
			Mod = 3;
			showDialog(	Constant.mResources.getString(R.string.sys_process_title),
										Constant.mResources.getString(R.string.sys_loginning));
		}
	}
		
	
	public void DownloadClick(View view) {
		// The same four keys (V_TDJH property, tdrq, tddh, tdbc) identify a stored list here, in
		// yjhm_set and in callbackScan.
		if(PtyjxqDb.QdxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) == 1){
			//如果清单已经下载则提示是否覆盖更新
			AlertDialog dlg = new AlertDialog.Builder(PtmxxzActivity.this)
			.setTitle("消息提醒")
			.setMessage("该天邮件清单已经下载,是否覆盖更新？")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//删除该投递日期下数据并重新下载
					PtyjxqDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc);
					DbsyDb.deletePtxx(tdrq, Constant.mPubProperty.getTdxt("V_TDJH"), tddh, tdbc);

					Mod = 2;
					showDialog( Constant.mResources.getString(R.string.sys_process_title),
                        Constant.mResources.getString(R.string.sys_loginning));
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create();
			dlg.show();
		}else{
			// No list is stored for these keys yet, so the download starts without asking.
			Mod = 2;
			showDialog( Constant.mResources.getString(R.string.sys_process_title),
                        Constant.mResources.getString(R.string.sys_loginning));
		}
		
	}
	
	public void SmClick(View view){
		this.getSoftScan();
	}
	
	public void SgcxClick(View view){
		yjhm_set();
	}
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod==1 || Mod==3){
			// The request joins V_TDJH, tdrq, tdbc, tddh, LINE and PAGE with "#|", for example
			// "…#|50#|2" when asking for page 2.
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tdrq + fgf + 
					  tdbc + fgf + tddh + fgf + 
					  LINE + fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600155", sendstr);
		}else if (Mod==2){
			// The download always restarts at page 1, so the screen's paging position is saved
			// here and restored at the end.
			int browsePage = PAGE;
			PAGE = 1;
			String fgf = "#|";
			// 分页下载清单明细并写入本地库
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tdrq + fgf + 
					  tdbc + fgf + tddh + fgf + 
					  LINE + fgf + PAGE;
			// A null result on this first page means nothing was stored, and the failure message
			// is set below.
			qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr);
			if (qdmxlist!=null){
				int count = qdmxlist.size();
				int m = 0;
				Log.d("PtmxxzActivity","list大小："+count);
				SimpleDateFormat   formatter   =   new   SimpleDateFormat   (Constant.DATE_TIME_FORMAT);     
	        		//获取当前时间   
	        		Date   curDate   =   new   Date(System.currentTimeMillis());   
				Date timeskip = new Date();
				Log.d("PtmxxzActivity",formatter.format(timeskip)+"开始执行数据库操作");
				
					// Of the 17 columns, V_TDJH, C_TDBC, D_TDRQ and V_TDDH come from this screen's
					// keys and the other 13 come from the record.
					String PtyjxqDbSQL= "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					String DbsyDbSQL="INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
					String tdjh=Constant.mPubProperty.getTdxt("V_TDJH");
					// This local tdbc copies the field, so stored rows and reminder rows take the
					// same shift as tddh and the existence check.
					String tdbc=this.tdbc;

					// Each page is written in its own transaction, so pages already committed stay
					// stored if a later request fails.
					Constant.mGtffaDb.beginTransaction();

					SQLiteStatement ptyjxqdb = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL);
					SQLiteStatement dbsydb = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
					// 每条邮件占 14 个字段
					for (int a = 0;a < count;a = a + 14){
						ptyjxqdb.bindString(1, tdjh);
						ptyjxqdb.bindString(2, tdbc);
						ptyjxqdb.bindString(3, tdrq);
						ptyjxqdb.bindString(4, qdmxlist.get(a));
						ptyjxqdb.bindString(5, qdmxlist.get(a+1));
						ptyjxqdb.bindString(6, qdmxlist.get(a+2));
						ptyjxqdb.bindString(7, qdmxlist.get(a+3));
						ptyjxqdb.bindString(8, qdmxlist.get(a+4));
						ptyjxqdb.bindString(9, qdmxlist.get(a+5));
						ptyjxqdb.bindString(10, tddh);
						ptyjxqdb.bindString(11, qdmxlist.get(a+7));
						ptyjxqdb.bindString(12, qdmxlist.get(a+8));
						ptyjxqdb.bindString(13, qdmxlist.get(a+9));
						ptyjxqdb.bindString(14, qdmxlist.get(a+10));
						ptyjxqdb.bindString(15, qdmxlist.get(a+11));
						ptyjxqdb.bindString(16, qdmxlist.get(a+12));
						ptyjxqdb.bindString(17, qdmxlist.get(a+13));
						
						ptyjxqdb.execute();
						// The compiled statement is reused for every record, so its bindings are
						// cleared before the next record is bound.
						ptyjxqdb.clearBindings();
						// Each stored mail also gets one PDA_T_DBSYB row: title "待投递邮件", the mail
						// number as content, N_DONE "0", and 2 for both N_MODE and N_STATUS.
						dbsydb.bindString(1, "待投递邮件");
						dbsydb.bindString(2, qdmxlist.get(a));
						dbsydb.bindString(3, tdbc);
						dbsydb.bindString(4, tdrq);
						dbsydb.bindString(5, tdjh);
						dbsydb.bindString(6, tddh);
						dbsydb.bindString(7, "0");
						dbsydb.bindLong(8, 2);
						dbsydb.bindLong(9, 2);
						dbsydb.execute();
						dbsydb.clearBindings();
						
						// m counts mails across all pages and is only logged.
						m = m + 1;
					}
					Log.d("PtmxxzActivity","循环次数："+m);
					Constant.mGtffaDb.commitTransaction();
					Constant.mGtffaDb.endTransaction();
					ptyjxqdb.close();
					dbsydb.close();
				
				Date time2 = new Date();
				Log.d("PtmxxzActivity",formatter.format(time2)+"数据库操作结束");
					
				// Page 1 is done, so the loop below starts at page 2.
				PAGE = PAGE + 1;
					// Requests the following pages one by one until sendData0 returns null, which
					// breaks the loop.
					while(true){
						if (qdmxlist!=null) {
							String sendstr1 = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tdrq + fgf + 
									  tdbc + fgf + tddh + fgf + 
									  LINE + fgf + PAGE;		
							qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr1);
							if (qdmxlist!=null){
								int count1 = qdmxlist.size();
								Log.d("PtmxxzActivity","list大小："+count1);
								Date time3 = new Date();
								Log.d("PtmxxzActivity",formatter.format(time3)+"开始执行数据库操作");
								
								String PtyjxqDbSQL1= "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
								String DbsyDbSQL1="INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
								Constant.mGtffaDb.beginTransaction();
								
								SQLiteStatement ptyjxqdb1 = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL1);
								SQLiteStatement dbsydb1 = Constant.mGtffaDb.compileStatement(DbsyDbSQL1);
								// Same 14-string layout and column mapping as the first page.
								for (int c = 0;c < count1;c = c + 14){
									ptyjxqdb1.bindString(1, tdjh);
									ptyjxqdb1.bindString(2, tdbc);
									ptyjxqdb1.bindString(3, tdrq);
									ptyjxqdb1.bindString(4, qdmxlist.get(c));
									ptyjxqdb1.bindString(5, qdmxlist.get(c+1));
									ptyjxqdb1.bindString(6, qdmxlist.get(c+2));
									ptyjxqdb1.bindString(7, qdmxlist.get(c+3));
									ptyjxqdb1.bindString(8, qdmxlist.get(c+4));
									ptyjxqdb1.bindString(9, qdmxlist.get(c+5));
									ptyjxqdb1.bindString(10, tddh);
									ptyjxqdb1.bindString(11, qdmxlist.get(c+7));
									ptyjxqdb1.bindString(12, qdmxlist.get(c+8));
									ptyjxqdb1.bindString(13, qdmxlist.get(c+9));
									ptyjxqdb1.bindString(14, qdmxlist.get(c+10));
									ptyjxqdb1.bindString(15, qdmxlist.get(c+11));
									ptyjxqdb1.bindString(16, qdmxlist.get(c+12));
									ptyjxqdb1.bindString(17, qdmxlist.get(c+13));
									
									ptyjxqdb1.execute();
									ptyjxqdb1.clearBindings();
									dbsydb1.bindString(1, "待投递邮件");
									dbsydb1.bindString(2, qdmxlist.get(c));
									dbsydb1.bindString(3, tdbc);
									dbsydb1.bindString(4, tdrq);
									dbsydb1.bindString(5, tdjh);
									dbsydb1.bindString(6, tddh);
									dbsydb1.bindString(7, "0");
									dbsydb1.bindLong(8, 2);
									dbsydb1.bindLong(9, 2);
									
									dbsydb1.execute();		
									dbsydb1.clearBindings();
									m++;
								}
								Log.d("PtmxxzActivity","循环次数："+m);
								Constant.mGtffaDb.commitTransaction();
								Constant.mGtffaDb.endTransaction();
								ptyjxqdb1.close();
								dbsydb1.close();
								
								Date time4 = new Date();
								Log.d("PtmxxzActivity",formatter.format(time4)+"数据库操作结束");
								// Moves on to the next page only after this page's transaction has
								// been committed.
								PAGE = PAGE + 1;
							}else {
									break;
							}
						}else {
							break;
						}
					}
				// A later page's null ends the list when its error is 无数据; any other error (a
				// failed request) stops the download with that error.
				if (Constant.mUipsysClient.error.equals("无数据")) {
					Err = "清单信息下载成功。";
				} else {
					Err = Constant.mUipsysClient.error;
				}
			}else{
				Err="清单信息下载失败。";
			}
			// Puts back the paging position saved in browsePage, so the next GdClick continues
			// where the screen left off.
			PAGE = browsePage;
		}
	}
	
	@Override
	protected void doReturnMethod() {
		if (Mod==1){
			// Only HV_YDM "0000" leads to rows being shown; any other code shows HV_ERR instead.
			String ydm = rest.GetValue("HV_YDM");
		    String fhm = rest.GetValue("V_FHM");
		    Log.d("PtmxxzActivity","ydm=["+ydm+"]fhm="+fhm);
		    if (ydm.equals("0000")){
		    	// Only the first page is handled here; later pages come through Mod 3. This
		    	// branch creates the adapter over the same mList, so Mod 3's additions show
		    	// after notifyDataSetChanged.
		    	if (PAGE==1){
		    		addQdmx();
		    		
		    		adapter = new MyAdapter(this, mList);
					mListView.setAdapter(adapter);
					//设置缺省焦点
					adapter.setSelectItem(0);
					//更新列表，让选中生效。
					adapter.notifyDataSetChanged();
					// Raising PAGE to 2 is what enables GdClick.
					PAGE = PAGE + 1;
		    	}
		    	
		    }else{
		    	String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
		    }
		}else if (Mod==3){
			// rest is the next page that doTimeMethod fetched for GdClick.
		    String ydm = rest.GetValue("HV_YDM");
		    String fhm = rest.GetValue("V_FHM");
		    Log.d("PtmxxzActivity","ydm=["+ydm+"]fhm="+fhm);
	
		    if (ydm.equals("0000"))
		    {
				// A page with no QDMX rows, or a non-"0000" reply, disables the more-rows button.
				// Nothing in this activity enables it again.
				if (rest.GetCollectRow("QDMX")==0){
					mGdbtn.setEnabled(false);
				}else {  
					addQdmx();
					adapter.notifyDataSetChanged();
					// PAGE advances for each page with rows, even if addQdmx kept none of them
					// under the yjzl filter.
					PAGE = PAGE + 1;
				}
		   }else{
				mGdbtn.setEnabled(false);
		   }
		}else if (Mod==2){
			// Both the success text and any error text are shown through ShowErrDialog.
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);				
		}
	}

	/**
	 * Adds to mList the rows of the 600155 page in rest that the mail type yjzl keeps.
	 */
	private void addQdmx() {
		// yjzl "0" keeps rows whose column 6 is "0" and column 4 is not "318", "1"
		// keeps column 6 "0" with column 4 "318", and "2" keeps rows whose column 6 is
		// a positive number. Any other value adds nothing.
		if (yjzl.equals("0")) { 
			// In every branch, each kept row maps column 0 to V_YJHM, 2 to V_KHXM, 1 to V_SJDZ, 3
			// to V_LXDH and 5 to V_YJZL.
			for (int i = 0;i < rest.GetCollectRow("QDMX");i++){
				if (rest.GetValue("QDMX", i, 6).equals("0") && !rest.GetValue("QDMX", i, 4).equals("318")){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("QDMX", i, 0));
					map.put("V_KHXM", rest.GetValue("QDMX", i, 2));
					map.put("V_SJDZ", rest.GetValue("QDMX", i, 1));
					map.put("V_LXDH", rest.GetValue("QDMX", i, 3));
					map.put("V_YJZL", rest.GetValue("QDMX", i, 5));
					mList.add(map);
				}
			}
		}else if(yjzl.equals("1")) {
			for (int i = 0;i < rest.GetCollectRow("QDMX");i++){
				if (rest.GetValue("QDMX", i, 6).equals("0") && rest.GetValue("QDMX", i, 4).equals("318")){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("QDMX", i, 0));
					map.put("V_KHXM", rest.GetValue("QDMX", i, 2));
					map.put("V_SJDZ", rest.GetValue("QDMX", i, 1));
					map.put("V_LXDH", rest.GetValue("QDMX", i, 3));
					map.put("V_YJZL", rest.GetValue("QDMX", i, 5));
					mList.add(map);
				}
			}
		}else if(yjzl.equals("2")) { 
			for (int i = 0;i < rest.GetCollectRow("QDMX");i++){
				// Column 6 must parse as an integer here, otherwise Integer.parseInt throws
				// NumberFormatException.
				if (Integer.parseInt(rest.GetValue("QDMX", i, 6))>0){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("QDMX", i, 0));
					map.put("V_KHXM", rest.GetValue("QDMX", i, 2));
					map.put("V_SJDZ", rest.GetValue("QDMX", i, 1));
					map.put("V_LXDH", rest.GetValue("QDMX", i, 3));
					map.put("V_YJZL", rest.GetValue("QDMX", i, 5));
					mList.add(map);
				}
			}
		}
	}
	
	private void yjhm_set(){
		// Checking a mail number requires a stored list for this screen's keys; otherwise only
		// "需先下载投递清单。" is shown.
		if(PtyjxqDb.QdxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) == 1){
			View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_yjhm, null);

			final YjhmDelSearchEdit edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle("录入邮件号码")
					.setView(DialogView)
					.setPositiveButton("查询", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read when 查询 is pressed, not when the dialog opens.
							yjhm = edit_yjhm.getEditView().getText().toString();
							if (yjhm.length() > 0) {
								// This lookup uses only V_TDJH and the mail number, not the date,
								// tddh or tdbc.
								if (PtyjxqDb.YjxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm) == 1){
									String Err = "邮件"+ yjhm +"信息已下载。";
									MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
									Msg.Show(Err, 3);
								}else{
									if (mTipdialog == null) {
										mTipdialog = new CustomDialog.Builder(PtmxxzActivity.this)
												.setTitle("提示")
												.setMessage("该邮件信息不在投递清单内。")
												.setNegativeButton("确定",new DialogInterface.OnClickListener(){
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
													}
												}).create();
									}
									mTipdialog.show();	
								}
							}else{
								// An empty number shows an error here, whereas an empty scanned
								// code in callbackScan is ignored.
								String Err = "邮件号码不能为空。";
								MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
								Msg.ShowErrDialog(Err);
							}
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() 
						{
							@Override
							public void onCancel(DialogInterface dialog) {	}
						})
					.create();
			dlg.show();
		}else{
				String Err = "需先下载投递清单。";
				MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
				Msg.ShowErrDialog(Err);
		}
	}
	
	
	
	/**
	 * Displays the rows of mList and highlights one position; selectItem is -1, meaning no row is
	 * highlighted, until setSelectItem is called.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			selectItem = -1;
		}
		/*返回记录条数：选中模式
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView asks for no rows.
			return mList == null ? 0 : mList.size();
		}

		/*返回记录对象：选中模式
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		/*返回记录Id：选中模式
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// The row id is just its position, because the maps carry no key of their own.
			return position;
		}

		/*按模板显示记录列表：选中模式(non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder; 
			// A new row view is inflated and its TextViews looked up once; recycled views reuse
			// the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tdqdmxxz, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.tv_khxm = (TextView) convertView.findViewById(R.id.tv_khxm);
				holder.tv_sjdz = (TextView) convertView.findViewById(R.id.tv_sjdz);
				holder.tv_lxdh = (TextView) convertView.findViewById(R.id.tv_lxdh);
				holder.tv_yjzl = (TextView) convertView.findViewById(R.id.tv_yjzl);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);
			// Rows are numbered from 1 within the filtered list, not by their position in the
			// server's page.
			holder.tv_count.setText((position + 1) + "");
			holder.tv_yjhm.setText(db.get("V_YJHM"));
			holder.tv_khxm.setText(db.get("V_KHXM"));
			holder.tv_sjdz.setText(db.get("V_SJDZ"));
			holder.tv_lxdh.setText(db.get("V_LXDH"));
			holder.tv_yjzl.setText(db.get("V_YJZL"));
			if(position ==selectItem)//判断哪一行被选中，改变其背景
			{
				// Every row's background is set on each call, because a recycled view would
				// otherwise keep the highlight of the row it last showed.
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			}
			else//将其它行的背景恢复为白色
            {
	               convertView.setBackgroundColor(Color.WHITE );
           	}
			return convertView;
		}
		
		/**
		 * Takes effect only after notifyDataSetChanged redraws the rows.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_khxm;
			TextView tv_sjdz;
			TextView tv_lxdh;
			TextView tv_yjzl;
		}
	}
	
	@Override
	protected boolean callbackScan(String code) {
		// Follows the same checks as yjhm_set, using the scanned code in place of the typed
		// number.
		super.callbackScan(code);

		// Codes beginning "JK" or "XT" and longer than 6 characters are ignored here.
		if ((code.startsWith("JK")||code.startsWith("XT"))&&code.length()>6){
		
		}else{
			// No stored list for these keys means the code is not looked up at all.
			if(PtyjxqDb.QdxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) == 1){
				Log.d("Key","code=["+code+"]");
				String str = code;
					// An empty code shows nothing.
					if (str.length() > 0) {
						if (PtyjxqDb.YjxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), str) == 1){
							String Err = "邮件"+ str +"信息已下载。";
							MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
							Msg.Show(Err, 3);
						}else{
							if (mTipdialog == null) {
								mTipdialog = new CustomDialog.Builder(PtmxxzActivity.this)
										.setTitle("提示")
										.setMessage("该邮件信息不在投递清单内。")
										.setNegativeButton("确定",new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												arg0.dismiss();
											}
										}).create();
							}
							mTipdialog.show();	
						}
					}
			}else{
				String Err = "需先下载投递清单。";
				MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
	
		// Returns false for every code, whichever branch ran.
		return false;
	}

	/**
	* 按键处理：返回键时关闭页面
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean rebool = false;
		 // Back returns RESULT_CANCELED with the starting intent and finishes the screen; other
		 // keys go to the superclass unchanged.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 setResult(RESULT_CANCELED, getIntent());
	 		 finish();
	 		 rebool = super.onKeyDown(keyCode, event);
		 }else{
			 rebool = super.onKeyDown(keyCode, event);
		 }
		return rebool;
	}
	
}
