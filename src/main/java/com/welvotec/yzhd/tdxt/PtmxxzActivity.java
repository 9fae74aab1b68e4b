/*
 * Downloads the delivery list for the office, date, shift and list number read in onCreate, shows
 * it page by page, and checks mail numbers against the stored copy. Each action sets the shared
 * field Mod and calls showDialog; doTimeMethod then makes the 600155 request, and doReturnMethod
 * updates the screen from the reply in rest or from Err. The shared counter PAGE is the next page
 * to request for the on-screen list. The download button writes every page into PDA_T_PTYJXQB and
 * PDA_T_DBSYB. Typed or scanned mail numbers are looked up in that stored data.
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

/**
 * Screen for downloading a delivery list page by page. Mod picks the branch that doTimeMethod and
 * doReturnMethod take after showDialog: 1 fetches and shows the first page, 2 stores every page
 * locally, 3 fetches and adds the next page (GdClick).
 */
public class PtmxxzActivity extends BaseActivity{
    @ViewInject(id=R.id.head_title_textview)
    TextView  mTopTitle;
    @ViewInject(id=R.id.ptmxxz_xz,click="DownloadClick")
    Button mBbtn;
    @ViewInject(id=R.id.ptmxxz_sgcx,click="SgcxClick")
    Button mSgcxbtn;
    @ViewInject(id=R.id.ptmxxz_sm,click="SmClick")
    Button mSmbtn;
    @ViewInject(id=R.id.ptmxxz_listview)
    MyListView mListView;
    @ViewInject(id=R.id.ptqdmxxz_gd,click="GdClick")
    Button mGdbtn;
	
    /**
	 * 错误提示框
	 */
	private Dialog mTipdialog = null;
	
	/**
	 * Reply to the last sendData call in Mod 1 or 3, read by doReturnMethod and addQdmx.
	 */
	private PubData rest = null;
	/**
	 * One page from sendData0 in Mod 2: a flat list of strings with 14 elements per record, or
	 * null when there are no more pages.
	 */
	private ArrayList<String> qdmxlist;
	/**
	 * 投递日期
	 */
	private String tdrq = "";
	/**
	 * 邮件种类
	 */
	private String yjzl = "";
	/**
	 * 投递单号
	 */
	private String tddh = "";
	/**
	 * 投递班次
	 */
	private String tdbc = "";

	/**
	 * 邮件号码
	 */
	private String yjhm = "";
	
	private int LINE = 50; // 每次获取行数
	/**
	 * After the first page is shown this becomes 2, so a value above 1 means the list is on screen
	 * and more pages may follow.
	 */
	private int PAGE = 1; // 从第一页开始
	
	private  int Mod = 0;

	/**
	 * MODE extra from the intent; "1" takes the list number from the intent instead of the stored
	 * property.
	 */
	private String Mode = "";
	/**
	 * 错误提示
	 */
	private String Err = "";
	/**
	 * Rows on screen. The adapter holds this same list object, so rows that addQdmx appends show
	 * up after notifyDataSetChanged without building a new adapter.
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    /**
     * Stays null until the first page is read successfully in doReturnMethod.
     */
    MyAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptmxxz);
		addActivity(this);

		mTopTitle.setText("清单明细下载");
		
		// The intent must carry extras with MODE, because Mode.equals is called on that value
		// directly.
		Bundle bundle = getIntent().getExtras();
		tdrq = bundle.getString("D_TDRQ");
		yjzl = bundle.getString("V_YJZL");
		Mode = bundle.getString("MODE");

		// With MODE "1" the list number and shift come from the intent (the shift from the stored
		// property when the intent has none); otherwise they come from the stored property.
		if (Mode.equals("1")) {
			tddh = bundle.getString("V_TDDH");
			tdbc = bundle.getString("C_TDBC", Constant.mPubProperty.getTdxt("C_TDBC"));
		} else {
			tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			tdbc = Constant.mPubProperty.getTdxt("C_TDBC");
		}
		
		// A tap moves the highlight: setSelectItem stores the row and notifyDataSetChanged makes
		// getView repaint every row's background.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
		
		// Opening the screen loads page 1 straight away, because PAGE starts at 1.
		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	/*
	 * 滚动查询下一页
	 */
	public void GdClick(View view) {
		// Until doReturnMethod has shown page 1, PAGE is still 1 and the tap does nothing.
		if(PAGE > 1){
		Log.d("翻页提示", "进入翻页。");
		// The next page is fetched in doTimeMethod (Mod 3 sends the request of Mod 1), off the UI
		// thread behind the progress dialog, and added in doReturnMethod.
		Mod = 3;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	   }
	}
	/*
	 * 下载投递清单
	 */
	public void DownloadClick(View view) {
	
		// A result of 1 means rows for this office, date, list number and shift are already
		// stored. Overwriting first deletes them from both tables, so the Mod 2 download does not
		// store them twice.
		if (PtyjxqDb.QdxxIsExist(
				Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) == 1) {
			AlertDialog dlg = new AlertDialog.Builder(
					PtmxxzActivity.this)
					.setTitle("消息提醒")
					.setMessage(
							"该天邮件清单已经下载,是否覆盖更新？")
					.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									PtyjxqDb.deleteByTdjh(
											Constant.mPubProperty
													.getTdxt("V_TDJH"),
											tdrq, tddh,
											tdbc);
									DbsyDb.deletePtxx(
											tdrq,
											Constant.mPubProperty
													.getTdxt("V_TDJH"),
											tddh, tdbc);
									// Mod is set only after the deletes have run in this click
									// handler, so the download then fills empty tables.
									Mod = 2;
									showDialog(
											Constant.mResources
													.getString(R.string.sys_process_title),
											Constant.mResources
													.getString(R.string.sys_loginning));
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				// Cancel leaves the stored list unchanged and starts no download.
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			dlg.show();
			
			
		} else {
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));

		}

		

	}
	/*
	 * 扫描事件
	 */
	public void SmClick(View view) {
		getSoftScan();
	}

	/*
	 * 邮件号码输入事件
	 */
	public void SgcxClick(View view) {
		yjhm_set();
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		
		
		if(Mod == 1 || Mod == 3){
			String fgf = "#|";
			// 投递机构#|投递日期#|投递班次#|投递单号#|每页记录数#|页数
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					 + tdrq + fgf
					+ tdbc + fgf + tddh + fgf
					+ LINE + fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600155", sendstr);
		}else if(Mod == 2){
			// Mod 2 always starts its own paging at page 1. shownPage keeps the counter for the
			// on-screen list, and PAGE is set back to it at the end, so GdClick paging carries on
			// afterwards.
			int shownPage = PAGE;
			PAGE = 1;
			String fgf = "#|";
			// 投递机构#|投递日期#|投递班次#|投递单号#|每页记录数#|页数
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					 + tdrq + fgf
					+ tdbc + fgf + tddh + fgf
					+ LINE + fgf + PAGE;
			
			// sendData0 returns one flat list per page, and null ends the download. A null on page
			// 1 reports failure; a later null ends the paging loop.
			qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr);
			if(qdmxlist != null){
				int count = qdmxlist.size();
				// m counts stored records across all pages and is used only in the log lines.
				int m = 0;
				Log.d("PtmxxzActivity", "list大小：" + count);
				// The timestamps are used only for log messages around the database work.
				SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
				Date date = new Date();
				date = new Date();
				Log.d("PtmxxzActivity", timeformat.format(date)
						+ "开始执行数据库操作");
				String PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				String DbsyDbSQL = "INSERT INTO PDA_T_DBSYB"
						+ " (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
				// The local tdbc copies the field tdbc, so stored rows take the same shift that
				// the existence check and delete use.
				String tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
				String tdbc = this.tdbc;
				
				// Each page's inserts run inside one transaction. The two statements are compiled
				// once per page and reused for every record, with clearBindings after each
				// execute.
				Constant.mGtffaDb.beginTransaction();
				SQLiteStatement PtyjxqDbstmt = Constant.mGtffaDb
						.compileStatement(PtyjxqDbSQL);
				SQLiteStatement DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);

				// 每条记录占14个元素
				for (int i = 0; i < count; i = i + 14) {
					PtyjxqDbstmt.bindString(1, tdjh);
					PtyjxqDbstmt.bindString(2, tdbc);
					PtyjxqDbstmt.bindString(3, tdrq);
					PtyjxqDbstmt.bindString(4, qdmxlist.get(i)); //邮件号码
					PtyjxqDbstmt.bindString(5, qdmxlist.get(i+1)); //收件人地址
					PtyjxqDbstmt.bindString(6, qdmxlist.get(i+2)); 
					PtyjxqDbstmt.bindString(7, qdmxlist.get(i+3)); 
					PtyjxqDbstmt.bindString(8, qdmxlist.get(i+4)); 
					PtyjxqDbstmt.bindString(9,  qdmxlist.get(i+5));
					PtyjxqDbstmt.bindString(10,tddh);
					PtyjxqDbstmt.bindString(11, qdmxlist.get(i+7));
					PtyjxqDbstmt.bindString(12, qdmxlist.get(i+8));
					PtyjxqDbstmt.bindString(13, qdmxlist.get(i+9));
					PtyjxqDbstmt.bindString(14, qdmxlist.get(i+10));
					PtyjxqDbstmt.bindString(15, qdmxlist.get(i+11));
					PtyjxqDbstmt.bindString(16, qdmxlist.get(i+12));
					PtyjxqDbstmt.bindString(17, qdmxlist.get(i+13));
					PtyjxqDbstmt.execute();
					PtyjxqDbstmt.clearBindings();

					// Each mail also gets a row in PDA_T_DBSYB titled 待投递邮件, with the mail number
					// as its content, N_DONE "0", and 2 for both N_MODE and N_STATUS.
					DbsyDbstmt.bindString(1, "待投递邮件");
					DbsyDbstmt.bindString(2, qdmxlist.get(i));
					DbsyDbstmt.bindString(3, tdbc);
					DbsyDbstmt.bindString(4, tdrq);
					DbsyDbstmt.bindString(5, tdjh);
					DbsyDbstmt.bindString(6, tddh);
					DbsyDbstmt.bindString(7, "0");
					DbsyDbstmt.bindLong(8, 2);
					DbsyDbstmt.bindLong(9, 2);
					DbsyDbstmt.execute();
					DbsyDbstmt.clearBindings();
					m++;
				}
				Log.d("PtmxxzActivity", "循环次数：" + m);
				// Statements are closed only after the transaction has been committed and ended.
				Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
				PtyjxqDbstmt.close();
				DbsyDbstmt.close();
				date = new Date();
				Log.d("PtmxxzActivity", timeformat.format(date)
						+ "数据库操作结束");
				// Page 1 is stored, so the loop below starts at page 2.
				PAGE++;
				// Repeats the page-1 steps for each further page, increasing PAGE each time, until
				// sendData0 returns null. m keeps counting across pages.
				while (qdmxlist != null) {
					
					sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							 + tdrq + fgf
							+ tdbc + fgf + tddh + fgf
							+ LINE + fgf + PAGE;
					
					qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr);

					if(qdmxlist != null){
						 count = qdmxlist.size();
						Log.d("PtmxxzActivity", "list大小：" + count);
						date = new Date();
						Log.d("PtmxxzActivity", timeformat.format(date)
								+ "开始执行数据库操作");
						 PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						 DbsyDbSQL = "INSERT INTO PDA_T_DBSYB"
								+ " (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
						
						Constant.mGtffaDb.beginTransaction();
						 PtyjxqDbstmt = Constant.mGtffaDb
								.compileStatement(PtyjxqDbSQL);
						 DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
						
						for (int i = 0; i < count; i = i + 14) {
							PtyjxqDbstmt.bindString(1, tdjh);
							PtyjxqDbstmt.bindString(2, tdbc);
							PtyjxqDbstmt.bindString(3, tdrq);
							PtyjxqDbstmt.bindString(4, qdmxlist.get(i)); //邮件号码
							PtyjxqDbstmt.bindString(5, qdmxlist.get(i+1)); //收件人地址
							PtyjxqDbstmt.bindString(6, qdmxlist.get(i+2)); 
							PtyjxqDbstmt.bindString(7, qdmxlist.get(i+3)); 
							PtyjxqDbstmt.bindString(8, qdmxlist.get(i+4)); 
							PtyjxqDbstmt.bindString(9,  qdmxlist.get(i+5));
							PtyjxqDbstmt.bindString(10,tddh);
							PtyjxqDbstmt.bindString(11, qdmxlist.get(i+7));
							PtyjxqDbstmt.bindString(12, qdmxlist.get(i+8));
							PtyjxqDbstmt.bindString(13, qdmxlist.get(i+9));
							PtyjxqDbstmt.bindString(14, qdmxlist.get(i+10));
							PtyjxqDbstmt.bindString(15, qdmxlist.get(i+11));
							PtyjxqDbstmt.bindString(16, qdmxlist.get(i+12));
							PtyjxqDbstmt.bindString(17, qdmxlist.get(i+13));
							PtyjxqDbstmt.execute();
							PtyjxqDbstmt.clearBindings();

							DbsyDbstmt.bindString(1, "待投递邮件");
							DbsyDbstmt.bindString(2, qdmxlist.get(i));
							DbsyDbstmt.bindString(3, tdbc);
							DbsyDbstmt.bindString(4, tdrq);
							DbsyDbstmt.bindString(5, tdjh);
							DbsyDbstmt.bindString(6, tddh);
							DbsyDbstmt.bindString(7, "0");
							DbsyDbstmt.bindLong(8, 2);
							DbsyDbstmt.bindLong(9, 2);
							DbsyDbstmt.execute();
							DbsyDbstmt.clearBindings();
							m++;
						}
						Log.d("PtmxxzActivity", "循环次数：" + m);
						Constant.mGtffaDb.commitTransaction();
						Constant.mGtffaDb.endTransaction();
						PtyjxqDbstmt.close();
						DbsyDbstmt.close();
						date = new Date();
						Log.d("PtmxxzActivity", timeformat.format(date)
								+ "数据库操作结束");
						PAGE++;
					
					
					}
				}
				// 无数据 is the end of the list; any other error (a failed request) stops the
				// download with that error.
				if (Constant.mUipsysClient.error.equals("无数据")) {
					Err = "清单信息下载成功。";
				} else {
					Err = Constant.mUipsysClient.error;
				}
				
			}else{
				Err = "清单信息下载失败。";
			}
			// Restores the on-screen page counter saved at the start of the Mod 2 branch.
			PAGE = shownPage;
			
		}
	}

	protected void doReturnMethod() {
		// In the reply, HV_YDM "0000" means success; any other code shows HV_ERR, and the list and
		// PAGE stay unchanged.
		if(Mod == 1){
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtmxxzActivity","ydm=["+ydm+"]fhm="+fhm);
			// 查询失败时提示错误
			if (!ydm.equals("0000")) {
				// This local Err hides the field Err, which belongs to the Mod 2 download.
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			} else {
				//判断是否是第一次查询，如果是，则直接显示
				if(PAGE == 1){
					// 根据邮件种类进行筛选
					addQdmx();
					// The adapter is built only for the first page; later pages (GdClick) are
					// appended by the Mod 3 branch.
					adapter = new MyAdapter(this,mList);
					mListView.setAdapter(adapter);
					adapter.setSelectItem(0);
					adapter.notifyDataSetChanged();
					// Moving PAGE to 2 is what lets GdClick start asking for the following pages.
					PAGE++;
				}
			}
		}else if(Mod == 3){
			// rest is the next page that doTimeMethod fetched for GdClick.
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtmxxzActivity","ydm=["+ydm+"]fhm="+fhm);
			// 查询失败或无数据时禁用翻页
			if (!ydm.equals("0000")) {
				mGdbtn.setEnabled(false);
				return;
			} else {
				// A successful reply with no QDMX rows means the list has ended, so paging is
				// switched off as well.
				if (rest.GetCollectRow("QDMX") == 0) {
					mGdbtn.setEnabled(false);
					return;
				} else {
					addQdmx();
					adapter.notifyDataSetChanged();
					// PAGE moves on only after a page with rows, so the next GdClick asks for the
					// page after it.
					PAGE++;
				}
			}
		}else if(Mod == 2){
			// Err holds either the success text or the client's error, both set in the Mod 2
			// branch of doTimeMethod.
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(this.Err);
			return;
		}
	}

	/**
	 * Adds to mList the rows of the 600155 page in rest that the mail type yjzl keeps.
	 */
	private void addQdmx() {
		// QDMX columns used: 0 mail number, 1 address, 2 recipient name, 3 phone, 4 type code, 5
		// type shown, 6 filter flag. A row with flag "0" and code "318" goes only to yjzl "1". A
		// row with flag "3" goes only to yjzl "2". Any other yjzl adds nothing.
		if (yjzl.equals("0")) {// 平信
			for (int i = 0; i < rest.GetCollectRow("QDMX"); i++) {
				// 筛选标志为0(未领出),种类代码318的不显示
				if (rest.GetValue("QDMX", i, 6).equals("0")
						&& !rest.GetValue("QDMX", i, 4).equals("318")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("QDMX", i, 0));
					map.put("V_KHXM", rest.GetValue("QDMX", i, 2));
					map.put("V_SJDZ", rest.GetValue("QDMX", i, 1));
					map.put("V_LXDH", rest.GetValue("QDMX", i, 3));
					map.put("V_YJZL", rest.GetValue("QDMX", i, 5));
					mList.add(map);
				}

			}
		} else if (yjzl.equals("1")) {
			// 挂号信
			for (int i = 0; i < rest.GetCollectRow("QDMX"); i++) {
				if (rest.GetValue("QDMX", i, 6).equals("0")
						&& rest.GetValue("QDMX", i, 4).equals("318")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("QDMX", i, 0));
					map.put("V_KHXM", rest.GetValue("QDMX", i, 2));
					map.put("V_SJDZ", rest.GetValue("QDMX", i, 1));
					map.put("V_LXDH", rest.GetValue("QDMX", i, 3));
					map.put("V_YJZL", rest.GetValue("QDMX", i, 5));
					mList.add(map);
				}
			}
		} else if (yjzl.equals("2")) {
			// 包裹
			for (int i = 0; i < rest.GetCollectRow("QDMX"); i++) {
				// The flag is parsed as an integer here, so a non-numeric column 6 throws
				// NumberFormatException.
				if (Integer.parseInt(rest.GetValue("QDMX", i, 6)) > 0) {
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

	/**
	 * Draws the rows of the list it was built with, numbers them from 1, and highlights the row in
	 * selectItem.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		/**
		 * The same list object as the activity's mList, passed in when the adapter is built in
		 * doReturnMethod.
		 */
		private List<HashMap<String, String>> mList = null;
		//添加一个私有变量，表示本身选择的点
		private int selectItem;
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_khxm;
			TextView tv_sjdz;
			TextView tv_lxdh;
			TextView tv_yjzl;
		}
		  //修改选择的点
	    public void setSelectItem( int selectItem ) {
	        this.selectItem = selectItem;
	    }

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			// -1 highlights no row; doReturnMethod selects row 0 after loading page 1.
			selectItem = -1;
		}

		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		public HashMap<String, String> getItem(int position) {
			return this.mList.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// A new row view is inflated only when none is recycled. Its TextViews are found once
			// and kept in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = View.inflate(this.context,
						R.layout.item_tdqdmxxz, null);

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

			HashMap<String, String> db = this.getItem(position);

			// Row numbers are the position counted from 1, so the first row shows "1".
			holder.tv_count.setText((position + 1) + "");
			holder.tv_yjhm.setText(db.get("V_YJHM"));
			holder.tv_khxm.setText(db.get("V_KHXM"));
			holder.tv_sjdz.setText(db.get("V_SJDZ"));
			holder.tv_lxdh.setText(db.get("V_LXDH"));
			holder.tv_yjzl.setText(db.get("V_YJZL"));
			// The background is set in both branches because a recycled view keeps the color of
			// the row it showed before.
			if( position == selectItem ) {  
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));  
	        } else {  
	        	convertView.setBackgroundColor(Color.WHITE);  
	        }  

			return convertView;
		}
	}
	/**
	 * 设置邮件号码录入界面
	 */
	private void yjhm_set() {

		// Lookups only work once the list is stored, so entry is refused until a download has been
		// done.
		if (PtyjxqDb.QdxxIsExist(
				Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) != 1) {
			String Err = "需先下载投递清单。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			return;
		}

		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);
		final YjhmDelSearchEdit edit_yjhm = (YjhmDelSearchEdit) DialogView
				.findViewById(R.id.yjhm_dialog_yjhm);

		final AlertDialog dlg = new AlertDialog.Builder(PtmxxzActivity.this)
				.setTitle("录入邮件号码").setView(DialogView)
				.setPositiveButton("查询", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						yjhm = edit_yjhm.getEditView().getText().toString();

						if (yjhm.length() > 0) {
							// A result other than 1 means the number is not among the stored mails
							// for this office.
							if (PtyjxqDb.YjxxIsExist(
									Constant.mPubProperty.getTdxt("V_TDJH"),
									yjhm) != 1) {

								// The tip dialog is built on first use and then reused, both here
								// and in callbackScan.
								if (mTipdialog == null) {
									mTipdialog = new CustomDialog.Builder(
											PtmxxzActivity.this)
											.setTitle("提示")
											.setMessage("该邮件信息不在投递清单内。")
											.setNegativeButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													}).create();
								}
								mTipdialog.show();

							} else {
								String Err = "邮件" + yjhm + "信息已下载。";
								MessageDialog Msg = new MessageDialog(
										PtmxxzActivity.this);
								// Msg.Show is given the value 3, unlike the error dialogs used
								// elsewhere.
								Msg.Show(Err, 3);

							}

						} else {
							String Err = "邮件号码不能为空。";
							MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
							Msg.ShowErrDialog(Err);
						}

					}

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				}).create();
		dlg.show();

	}
	
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
			
		// Codes longer than 6 characters that start with "JK" or "XT" are ignored.
		if((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6){
			
		}else{
			if (PtyjxqDb.QdxxIsExist(
				Constant.mPubProperty.getTdxt("V_TDJH"), tdrq, tddh, tdbc) != 1) {
				String Err = "需先下载投递清单。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return false;
			}
			Log.d("Key", "code=["+code+"]");
			String str = code;
			
			// An empty code returns without any message.
			if (str.length() > 0) {
				if (PtyjxqDb.YjxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), str) != 1) {

					if (mTipdialog == null) {
						mTipdialog = new CustomDialog.Builder(
								PtmxxzActivity.this)
								.setTitle("提示")
								.setMessage("该邮件信息不在投递清单内。")
								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
					}
					mTipdialog.show();

				} else {
					String Err = "邮件"+str+"信息已下载。";
					MessageDialog Msg = new MessageDialog(PtmxxzActivity.this);
					Msg.Show(Err,3);
				}
			}else{
				return false;
			}
		}
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hands the original intent back with RESULT_CANCELED and finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
