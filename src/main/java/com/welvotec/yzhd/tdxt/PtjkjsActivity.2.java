/*
 * Collects codes into an on-screen list and uploads them in batches to a remote service, keeping a
 * copy of each row in the local NqsclsDb and JkjsDb tables. Scanned and typed codes go through
 * Yjxx_proc. Yjxx_proc first checks the list, then the locally downloaded PtyjjsDb rows, and only
 * then asks the server. The pending-record download threads and the upload thread update the
 * screen only by sending messages 0, 1 and 2 to mUpdateHandler. Mod is set just before each
 * showDialog call and chooses the branch that doTimeMethod and doReturnMethod take.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkjsDb;
import com.welvotec.yzhd.bean.NqsclsDb;
import com.welvotec.yzhd.bean.PtyjjsDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtjkjsActivity extends BaseActivity {

	// 模式 0:默认 1:查询邮件代收货款 2:下载邮件类型信息 3:总包条码查询

	private int Mod = 0;

	/**
	 * Reply of the last sendData call; doTimeMethod writes it and doReturnMethod reads it back,
	 * and the upload thread also writes it.
	 */
	private PubData rest;

	/**
	 * The 30-character code saved by Yjxx_proc for the Mod 3 page query.
	 */
	private String zbtm = "";

	/**
	 * The click value names the public method of this class, taking a View, that handles the tap
	 * on this button.
	 */
	@ViewInject(click = "ScanClick", id = R.id.nqyjsc_sm)
	Button mScanbtn;

	@ViewInject(click = "SglrClick", id = R.id.nqyjsc_sglr)
	Button mSglrbtn;

	@ViewInject(click = "UploadClick", id = R.id.nqyjsc_sc)
	Button mBbtn;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.nqyjsc_listview)
	ListView mListView;

	@ViewInject(id = R.id.nqyjsc_xj)
	TextView mText;

	@ViewInject(id = R.id.nqyjsc_tip)
	LinearLayout mTip;

	@ViewInject(id = R.id.nqyjsc_tiptext)
	TextView mTipText;

	/**
	 * TipClick either closes the tip bar or retries the download, depending on doable and upable.
	 */
	@ViewInject(click = "TipClick", id = R.id.nqyjsc_tipbutton)
	Button mTipbtn;

	@ViewInject(id = R.id.nqyjsc_tipbar)
	ProgressBar mTipbar;

	private YjhmDelSearchEdit edit_yjhm = null;

	private Dialog mExitdialog = null;

	private TableRow tab_xzdh = null;

	private TableRow tab_tdbc = null;

	private ImgDelEdit edit_ptdh = null;

	/**
	 * Code currently being handled; set by SglrClick, callbackScan and the dialog handlers before
	 * Yjxx_proc or dshk_input read it.
	 */
	private String yjhm = "";
	/**
	 * Amount found for yjhm, either from PtyjjsDb or from the Mod 1 server reply; dshk_input
	 * compares the typed qrhk against it as a string.
	 */
	private String dshk = "";
	private String qrhk = "";
	private String sjxm = "";
	private String sjdz = "";

	/**
	 * Index in mList of the next row to upload; the upload loop resets it to 0 on every exit.
	 */
	private int LINE = 0;

	/**
	 * Rows per 600171 upload request.
	 */
	private int MAX = 20;

	/**
	 * Upload page counter; each pass starts its rows at LINE = MAX * PAGE.
	 */
	private int PAGE = 0;

	/**
	 * Page number and page size sent in the Mod 3 600072 query; page restarts at 1 on every query.
	 */
	private int page = 0;

	private int line = 50;

	/**
	 * Text that handler cases 1 and 2 put in the tip bar.
	 */
	private String MSG = "";

	/**
	 * Page size and current page for the 600044 download; mPage restarts at 1 in each download
	 * thread.
	 */
	private int mLine = 300;

	private int mPage = 1;

	/**
	 * Running total of downloaded rows, increased by count / 2 after each page and shown by
	 * handler case 0.
	 */
	private int DjsCount = 0;

	/**
	 * Becomes true once the download finishes or is skipped in onCreate; TipClick and the back key
	 * read it.
	 */
	private boolean doable = false;

	/**
	 * True once an upload attempt has ended, whether it succeeded or failed.
	 */
	private boolean upable = false;

	/**
	 * False while a Mod 1 server lookup is in progress; callbackScan ignores scans until
	 * doReturnMethod sets it back to true.
	 */
	private boolean issandone = true;

	/**
	 * Rows from the Mod 3 query, keyed 0, 1, 2 and so on in arrival order, each holding the two
	 * returned columns.
	 */
	private HashMap<Integer, String[]> ZbMap;

	/**
	 * Flat reply of one 600044 page, with values in pairs: even index goes to V_YJHM, odd index to
	 * F_DSHK.
	 */
	private ArrayList<String> djsyjlist;

	/**
	 * Value placed in every upload row; it comes from the tddh_set dialog or from the V_TDDH
	 * property.
	 */
	private String tddh = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Deletes both local tables first, so no rows from an earlier session reach the list or
		// the upload.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nqyjgtsc);
		mTopTitle.setText("进口接收");
		// 删除表中所有进口接收数据
		NqsclsDb.deleteAll();
		JkjsDb.deleteTable();
			// Buttons stay disabled until the branch below enables them or the user taps the tip
			// button after the download ends.
			mBbtn.setEnabled(false);
			mScanbtn.setEnabled(false);
			mSglrbtn.setEnabled(false);
			// Downloads only while Yjjsksbl is "False". The stored TDJSJH is set to the current
			// V_TDJH first, so the next visit by the same value can take the timed branch below.
			if(Constant.mPubProperty.getSystem("TDJSJH").equals("")&&Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")){
				Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
				YjjsThread();
			}else if(Constant.mPubProperty.getSystem("TDJSJH").equals(Constant.mPubProperty.getTdxt("V_TDJH"))&&Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
			{   
				// Same value as last time: download again if no timestamp was stored, or if the
				// gap since TDJSSJ exceeds 10*60; for example a gap of 300 skips the download and
				// 601 starts it.
				if(Constant.mPubProperty.getSystem("TDJSSJ").equals("")){
					YjjsThread();
				}else{
					long time_gap=StaticFuncs.getDayGapCountBySecond(Constant.DATE_TIME_FORMAT, Constant.mPubProperty.getSystem("TDJSSJ"), StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
					if(time_gap>10*60){
						YjjsThread();
					}else{
						doable=true;
						mBbtn.setEnabled(true);
						mScanbtn.setEnabled(true);
						mSglrbtn.setEnabled(true);
						mTip.setVisibility(View.GONE);
					}
				}
			}else if(Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")){
					Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
					YjjsThread();
			}else{
				doable=true;
				mBbtn.setEnabled(true);
				mScanbtn.setEnabled(true);
				mSglrbtn.setEnabled(true);
				mTip.setVisibility(View.GONE);
			}
		// Tapping a row only moves the highlight; the adapter redraws with the new selection.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				adapter.setSelectItem(arg2);
				adapter.notifyDataSetChanged();
			}

		});

		// Mod 2 makes doTimeMethod call YjlxDb.downloadyjxx and doReturnMethod do nothing.
		Mod = 2;
		// 进入等待框
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	@SuppressLint("SimpleDateFormat")
	private void YjjsThread() {
		new Thread() {
			@Override
			public void run() {

				mPage = 1;
				String fgf = "#|";
				while (true) {
					String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")
							+ fgf + mLine + fgf + mPage;
					djsyjlist = Constant.mUipsysClient.sendData0("600044",
							sendstr);
					if (djsyjlist != null) {
						// Rows for this V_TDJH are cleared only before page 1, so later pages add
						// to them rather than replace them.
						if (mPage == 1)
							PtyjjsDb.deleteByTdjh(Constant.mPubProperty
									.getTdxt("V_TDJH"));
						SimpleDateFormat dateformat = new SimpleDateFormat(
								"yyyy.MM.dd");
						SimpleDateFormat timeformat = new SimpleDateFormat(
								"yyyy.MM.dd HH:mm:ss");
						// 开始时间
						java.util.Date date = new java.util.Date();
						Log.d("PtjkjsActivity",
								timeformat.format(date) + "开始执行数据库操作");

						// 数据库操作开始
						String SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
						String tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
						String jsrq = dateformat.format(date);
						// All inserts of one page share one transaction and one compiled
						// statement, with values rebound for each row.
						Constant.mGtffaDb.beginTransaction();
						SQLiteStatement stmt = Constant.mGtffaDb
								.compileStatement(SQL);
						int count = 0;
						count = djsyjlist.size();
						int m = 0;
						Log.d("PtjkjsActivity", "list大小：" + count);
						// Steps by two over the pairs: a list of size 6 gives rows from indexes
						// 0/1, 2/3 and 4/5, so m ends at 3.
						for (int i = 0; i < count; i += 2) {
							stmt.bindString(1, tdjh);
							stmt.bindString(2, djsyjlist.get(i));
							stmt.bindString(3, djsyjlist.get(i + 1));
							stmt.bindString(4, jsrq);
							stmt.execute(); // 执行插入操作
							// Clears the bound values before the next row binds its own.
							stmt.clearBindings();
							m++;
						}
						Log.d("PtjkjsActivity", "循环次数：" + m);
						Constant.mGtffaDb.commitTransaction();
						Constant.mGtffaDb.endTransaction();
						stmt.close();
						// 数据库操作结束
						java.util.Date date1 = new java.util.Date();
						Log.d("PtjkjsActivity",
								timeformat.format(date1) + "数据库操作结束");

						// Adds the page's row count, half the list size; pages of 600 and 200
						// entries give a total of 300 then 400.
						DjsCount += count / 2;

						mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(
								0, DjsCount));

					} else {
						break;
					}
					mPage += 1;
				}
				// mPage is still 1 only when the very first reply was null, meaning nothing was
				// downloaded.
				if (mPage == 1)
					MSG = "没有待接收邮件信息。";
				else
					MSG = "待接收邮件下载完成。";

				// Set even when nothing was downloaded; handler case 1 then labels the tip button
				// for closing.
				doable = true;
				// Stores the finish time that onCreate compares against the 10*60 limit on the
				// next visit.
				Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
				Log.d("NqyjgtscActivity", MSG);
				mUpdateHandler.sendEmptyMessage(1);
			}
		}.start();

		
	}
	
	@SuppressLint("SimpleDateFormat")
	public void TipClick(View v) {

		if (doable == true||upable==true) {
			mBbtn.setEnabled(true);
			mScanbtn.setEnabled(true);
			mSglrbtn.setEnabled(true);
			mTip.setVisibility(View.GONE);
		} else {
			mTipbar.setVisibility(View.VISIBLE);
			mTipText.setText("请稍候，正在下载待接收邮件信息...");
			new Thread() {
				@Override
				public void run() {

					// Same request format, first-page delete, paired inserts and messages as
					// YjjsThread.
					mPage = 1;
					String fgf = "#|";
					while (true) {
						String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")
								+ fgf + mLine + fgf + mPage;
						djsyjlist = Constant.mUipsysClient.sendData0("600044",
								sendstr);
						if (djsyjlist != null) {
							if (mPage == 1)
								PtyjjsDb.deleteByTdjh(Constant.mPubProperty
										.getTdxt("V_TDJH"));
							SimpleDateFormat dateformat = new SimpleDateFormat(
									"yyyy.MM.dd");
							SimpleDateFormat timeformat = new SimpleDateFormat(
									"yyyy.MM.dd HH:mm:ss");
							// 开始时间
							java.util.Date date = new java.util.Date();
							Log.d("PtjkjsActivity",
									timeformat.format(date) + "开始执行数据库操作");

							// 数据库操作开始
							String SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
							String tdjh = Constant.mPubProperty
									.getTdxt("V_TDJH");
							String jsrq = dateformat.format(date);
							Constant.mGtffaDb.beginTransaction();
							SQLiteStatement stmt = Constant.mGtffaDb
									.compileStatement(SQL);
							int count = 0;
							count = djsyjlist.size();
							int m = 0;
							Log.d("PtjkjsActivity", "list大小：" + count);
							for (int i = 0; i < count; i += 2) {
								stmt.bindString(1, tdjh);
								stmt.bindString(2, djsyjlist.get(i));
								stmt.bindString(3, djsyjlist.get(i + 1));
								stmt.bindString(4, jsrq);
								stmt.execute(); // 执行插入操作
								stmt.clearBindings();
								m++;
							}
							Log.d("PtjkjsActivity", "循环次数：" + m);
							Constant.mGtffaDb.commitTransaction();
							Constant.mGtffaDb.endTransaction();
							stmt.close();
							// 数据库操作结束
							java.util.Date date1 = new java.util.Date();
							Log.d("PtjkjsActivity",
									timeformat.format(date1) + "数据库操作结束");

							DjsCount += count / 2;

							mUpdateHandler.sendMessage(mUpdateHandler
									.obtainMessage(0, DjsCount));

						} else {
							break;
						}
						mPage += 1;
					}

					if (mPage == 1)
						MSG = "没有待接收邮件信息。";
					else
						MSG = "待接收邮件下载完成。";

					doable = true;
					Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
					Log.d("NqyjgtscActivity", MSG);
					mUpdateHandler.sendEmptyMessage(1);
				}
			}.start();
		}

	}

	/**
	 * Each row holds V_YJHM, V_DSHK and V_QRHK. The list is created lazily together with adapter,
	 * so code that finds mList non-null uses adapter without a check.
	 */
	ArrayList<HashMap<String, String>> mList = null;

	MyAdapter adapter = null;

	public void UploadClick(View v) {
		// An upload needs at least one row.
		if (mList == null || mList.size() == 0) {
			MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
			String Err = "邮件总数不能为空。";
			Msg.ShowErrDialog(Err);
			return;
		}

		// When V_YGQX is "1" the user enters tddh in a dialog; otherwise it comes from the V_TDDH
		// property.
		if (Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) {
			tddh = "";
			tddh_set();
		} else {
			tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			UploadData();
		}
	}

	/**
	 * Reuses the shared dialog layout with its two other rows hidden, so only the edit_ptdh entry
	 * is shown.
	 */
	private void tddh_set() {

		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc,
				null);

		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);

		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("投递段号设置")
				.setView(DialogView)
				.setPositiveButton("设置",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MessageDialog Msg = new MessageDialog(
										PtjkjsActivity.this);
								// Rejects only the literal texts "0" and "00".
								if (edit_ptdh.getText().toString().equals("0")
										|| edit_ptdh.getText().toString().equals("00")) {
									Msg.ShowErrDialog("投递段号不能为0。");
								} else {
									// parseInt drops leading zeros, so "07" is sent as "7"; an
									// empty field sends an empty tddh.
									if (!edit_ptdh.getText().toString()
											.equals(""))
										tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
									else
										tddh = "";
										// Runs for both the empty and the numeric case; the upload
										// follows.
										dialog.dismiss();
									// 转到上传数据
									UploadData();
							}
						}
					}
				)
				.setOnCancelListener(
				
							
								new DialogInterface.OnCancelListener() {
								// Cancelling the dialog starts no upload.
								public void onCancel(DialogInterface dialog) {
								}
							}
				).create();
		dlg.show();

	}
	

	@SuppressLint("SimpleDateFormat")
	private void UploadData() {
		// 将进口接收的底部处理设置定义为可见
		mTip.setVisibility(View.VISIBLE);
		mTipbtn.setVisibility(View.GONE);
		mTipText.setText("请稍候，正在接收邮件信息...");
		// 将底部工作按钮的处理状态定义为 false 不可处理。
		mBbtn.setEnabled(false);
		mScanbtn.setEnabled(false);
		mSglrbtn.setEnabled(false);
		// 创建线程内容
		new Thread() {
			@Override
			public void run() {
				// 如果LINE小于集合的长度，就会一直执行
				upable=false;
				isCgjs=false;
				while (LINE < mList.size()) {
					
					SimpleDateFormat dateformat = new SimpleDateFormat(
							"yyyy.MM.dd");// 设置日期格式
					// 开始时间
					java.util.Date date = new java.util.Date();

					String sendstr = "";
					// 分隔符
					String fgf = "#|";
					// 如果集合长度 - 行数小于每页显示记录数(MAX=20)
					if ((mList.size() - LINE) < MAX) {
						if (LINE == 0)
							sendstr = "#*" + String.valueOf(mList.size());
						else
							sendstr = "#*"
									+ String.valueOf((mList.size() - LINE));

					} else {
						sendstr = "#*" + String.valueOf(MAX);
					}
					// The inner loop runs from the first row of this page until the next page
					// boundary or the end of the list.
					LINE = MAX * PAGE;
					while (LINE < mList.size()) {
						if (LINE >= MAX * (PAGE + 1)) {
							Log.d("NqyjgtscActivity", "1:LINE=[" + LINE
									+ "]PAGE=" + PAGE);
							break;
						}
						String tmp_dshk = mList.get(LINE).get("V_DSHK");
						// An amount that parses to zero, such as "0.00", is sent as an empty
						// field.
						if (!tmp_dshk.equals(""))
								{
							if (Double.valueOf(tmp_dshk) == 0)
								tmp_dshk = "";
									}
						// Field order for each row: V_TDJH, V_YJHM, date as yyyy.MM.dd, C_TDBC,
						// V_YGBH, tddh, amount, V_QRHK, each preceded by "#|".
						sendstr += fgf
								+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
								+ mList.get(LINE).get("V_YJHM") + fgf
								+ dateformat.format(date) + fgf
								+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
								+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf
								+ tddh + fgf + tmp_dshk +fgf 
								+ mList.get(LINE).get("V_QRHK");
						LINE += 1;
					}
					// Closing "#*" ends the request body.
					sendstr += "#*";
					rest = Constant.mUipsysClient.sendData("600171", sendstr);
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("邮件接收", "ydm=[" + ydm + "]" + "fhm=" + fhm);

					// On "0000" each COLL row's eight columns update JkjsDb, and empty values in
					// the last two become "0".
					if (ydm.equals("0000")) {
					
						for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
							// 将返回的接收结果更新到数据库中
							JkjsDb.updateTable(	rest.GetValue("COLL", i, 0),rest.GetValue("COLL", i, 1), 
									rest.GetValue("COLL", i, 2),rest.GetValue("COLL", i, 3),rest.GetValue("COLL", i, 4),
									rest.GetValue("COLL", i, 5),	stringByEmpty(rest.GetValue("COLL", i, 6)) ,
									stringByEmpty(rest.GetValue("COLL", i, 7)));
						}
							
					} else {
					
						MSG = rest.GetValue("HV_ERR");
						MyLog.e("邮件接收", MSG);
						// Any error except this exact network message resets the counters, reports
						// failure through case 2 and ends the thread. The network message falls
						// through to PAGE += 1, so the next page is still sent.
						if (!MSG.equals("当前网络连接状态不正常，请重新连接网络")) {
							Log.d("QQQQ", "11111");
							PAGE = 0;
							LINE = 0;
							upable = true;
							isCgjs=false;
							mUpdateHandler.sendEmptyMessage(2);
							return;
						}
					}
					PAGE += 1;
				}
				// Every page was sent: counters are reset and isCgjs = true lets case 2 open
				// XxckActivity.
				PAGE = 0;
				LINE = 0;
				upable = true;
				isCgjs=true;
				mUpdateHandler.sendEmptyMessage(2);
			}
		}.start();
	}

	 /**
	  * Maps null or "" to "0"; any other text is returned unchanged.
	  */
	 private String stringByEmpty(String str) {
		 if(str == null || str.length() == 0)
	            return "0";
	        return str;
	    }

	@SuppressLint("UseSparseArrays")
	@Override
	protected void doTimeMethod() {
		if (Mod == 1) {
			issandone = false;
			sjxm = "";
			sjdz = "";

			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
					+ yjhm;
			rest = Constant.mUipsysClient.sendData("600184", sendstr);

		} else if (Mod == 2) {
			YjlxDb.downloadyjxx();
		} else if (Mod == 3) {
			int count = 0;
			page = 1;
			ZbMap = new HashMap<Integer, String[]>();

			while (true) {
				String sendstr = zbtm + "#|" + page + "#|" + line;
				rest = Constant.mUipsysClient.sendData("600072", sendstr);
				if (rest.GetValue("HV_YDM").equals("0000")) {
					for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
						String dshk[] = new String[2];
						dshk[0] = rest.GetValue("COOL", i, 0);
						dshk[1] = rest.GetValue("COOL", i, 1);
						ZbMap.put(count, dshk);
						count++;
					}
				} else {
					break;
				}
				page++;
			}
			// Logs HV_ERR of the reply that ended the loop.
			String Err = rest.GetValue("HV_ERR");
			Log.d("PtjkjsActivity", Err);
		}

	}

	@Override
	protected void doReturnMethod() {
		// Mod 1 after the lookup. If the reply succeeds and F_DSHK > 0, the amount must be
		// confirmed in dshk_input; any other success adds the row at once with V_QRHK equal to
		// dshk.
		if (Mod == 1) {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				if (Double.valueOf(rest.GetValue("F_DSHK")) > 0) {
					dshk = rest.GetValue("F_DSHK");
					sjxm = rest.GetValue("V_SJRXM");
					sjdz = rest.GetValue("V_SJRDZ");
					dshk_input();
				} else {
					dshk = rest.GetValue("F_DSHK");
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("V_YJHM", yjhm);
					map.put("V_DSHK", dshk);
					map.put("V_QRHK", dshk);

					if (mList == null) {

						mList = new ArrayList<HashMap<String, String>>();
						mList.add(map);
						adapter = new MyAdapter(PtjkjsActivity.this, mList);

						adapter.setSelectItem(0);
						mListView.setAdapter(adapter);
					} else {
						
						mList.add(map);
						adapter.setSelectItem(mList.size() - 1);
					}
					adapter.notifyDataSetChanged();
					// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
					NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
					JkjsDb.insertTable(yjhm, "");

					mText.setText("已勾核数：" + mList.size());

				}
			} else {
				// Lookup failed: when Yjjsksbl is "False" the code is rejected; otherwise it is
				// added with empty amounts.
				if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
					MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
					String Err = "查询不到该邮件信息。";
					Msg.ShowErrDialog(Err);
					issandone = true;
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("V_YJHM", yjhm);
				map.put("V_DSHK", "");
				map.put("V_QRHK", "");
				if (mList == null) {
	
					mList = new ArrayList<HashMap<String, String>>();
					mList.add(map);

					adapter = new MyAdapter(PtjkjsActivity.this, mList);
					adapter.setSelectItem(0);
					mListView.setAdapter(adapter);
				} else {
	
					mList.add(map);
					adapter.setSelectItem(mList.size() - 1);
				}
				adapter.notifyDataSetChanged();

				// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
				NqsclsDb.saveYjxxByYjhm(yjhm,"","0");
				JkjsDb.insertTable(yjhm, "");
				mText.setText("已勾核数：" + mList.size());

			}
			// Scanning is allowed again after any Mod 1 result except the rejected case, which
			// sets the flag before returning.
			issandone = true;
		} else if (Mod == 2) {

		} else if (Mod == 3) {

			// Mod 3: the bundle rows go to ZbtmActivity, whose reply onActivityResult handles
			// under resultCode 20.
			if (ZbMap.size() == 0) {
				MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
				String Err = "未查询到总包信息。";
				Msg.ShowErrDialog(Err);
				speak(Err);
			} else {

				Intent intent = new Intent();
				intent.setClass(PtjkjsActivity.this, ZbtmActivity.class);
				intent.putExtra("ZBMX", ZbMap);
				startActivityForResult(intent, 0);
			}
		}

	}

	public void ScanClick(View v) {
		getSoftScan();

	}

	public void SglrClick(View v) {

		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.layout_dialog_yjhm,
				null);
		edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("录入邮件号码")
				.setView(DialogView)
				.setPositiveButton("录入",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								yjhm = edit_yjhm.getEditView().getText().toString();
								if (yjhm.length() > 0) {
									Yjxx_proc(yjhm);
								} else {
									String Err = "邮件号码不能为空。";
									MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
									Msg.ShowErrDialog(Err);
								}
							}
						}
				)
				.create();
		dlg.show();

	}

	/**
	 * Asks the user to type the amount for yjhm. dshk, sjxm and sjdz are shown read-only, and the
	 * typed qrhk must equal dshk as text, so "12.50" against "12.5" counts as a mismatch. Writing
	 * false to the dialog's mShowing field keeps it open after a button tap, and true lets dismiss
	 * close it.
	 */
	private void dshk_input() {
		LayoutInflater factory = LayoutInflater.from(this);

		final View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);

		final EditText edit_dshk = (EditText) DialogView
				.findViewById(R.id.dshk_dshk);
		final EditText edit_qrhk = (EditText) DialogView
				.findViewById(R.id.dshk_qrhk);
		final EditText edit_sjxm = (EditText) DialogView
				.findViewById(R.id.dshk_sjxm);
		final EditText edit_sjdz = (EditText) DialogView
				.findViewById(R.id.dshk_sjdz);

		edit_dshk.setText(dshk);
		edit_sjxm.setText(sjxm);
		edit_sjdz.setText(sjdz);
		edit_dshk.setEnabled(false);
		edit_sjxm.setEnabled(false);
		edit_sjdz.setEnabled(false);

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
				.setView(DialogView)
				.setNegativeButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									int whichButton) {
								try {
									final Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									qrhk = edit_qrhk.getText().toString();
									// Empty entry: show an error and keep the dialog open for
									// another try.
									if (qrhk.equals("")) {
										new MessageDialog(PtjkjsActivity.this)
												.ShowErrDialog("代收货款不能为空。");
										// 获取系统字段
										field.setAccessible(true);
										// 设置系统的字段是否显示
										field.set(dialog, false);
									} else {
										// Mismatch opens a second dialog. "确认" keeps the first
										// dialog open to retype. "批退" adds the row with the typed
										// qrhk but stores dshk in JkjsDb, then closes the first
										// dialog.
										if (!qrhk.equals(dshk)) {
											AlertDialog ptdlg = new AlertDialog.Builder(
													PtjkjsActivity.this)
													.setTitle(
															"您输入的金额和系统中的金额不一致，请重新输入。")
													.setPositiveButton(
															"确认",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		final DialogInterface dlg,
																		int whichButton) {
																	field.setAccessible(true);
																	try {
																		field.set(
																				dialog,
																				false);
																	} catch (IllegalArgumentException e) {
																		e.printStackTrace();
																	} catch (IllegalAccessException e) {
																		e.printStackTrace();
																	}
																}
															}
													)
													.setNegativeButton(
															"批退",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		final DialogInterface dlg,
																		int whichButton) {
																	HashMap<String, String> map = new HashMap<String, String>();
																	map.put("V_YJHM", yjhm);
																	map.put("V_DSHK", dshk);
																	map.put("V_QRHK", qrhk);
																	if (mList == null) {
																		mList = new ArrayList<HashMap<String, String>>();
																		mList.add(map);
																		adapter = new MyAdapter(PtjkjsActivity.this, mList);
																		adapter.setSelectItem(0);
																		mListView.setAdapter(adapter);

																	} else {
																		mList.add(map);
																		adapter.setSelectItem(mList.size() - 1);
																	}

																	adapter.notifyDataSetChanged();
																	// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
																	NqsclsDb.saveYjxxByYjhm(yjhm,dshk,"0");
																	JkjsDb.insertTable(yjhm, dshk);
																	mText.setText("已勾核数：" + mList.size());
																	field.setAccessible(true);
																	try {
																		field.set(dialog,true);
																	} catch (IllegalArgumentException e) {
																		e.printStackTrace();
																	} catch (IllegalAccessException e) {
																		e.printStackTrace();
																	}
																	dialog.dismiss();
																}
															}
													).create();
											ptdlg.show();
										} else {
											
											// Match: add the row, store qrhk in JkjsDb and close
											// the dialog.
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("V_YJHM", yjhm);
											map.put("V_DSHK", dshk);
											map.put("V_QRHK", qrhk);
											if (mList == null) {
												mList = new ArrayList<HashMap<String, String>>();
												mList.add(map);
												adapter = new MyAdapter(PtjkjsActivity.this, mList);
												adapter.setSelectItem(0);
												mListView.setAdapter(adapter);
											} else {
												mList.add(map);
												adapter.setSelectItem(mList.size() - 1);
											}
											adapter.notifyDataSetChanged();
											// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
											NqsclsDb.saveYjxxByYjhm(yjhm,dshk,"0");
											JkjsDb.insertTable(yjhm, qrhk);
											mText.setText("已勾核数：" + mList.size());
											field.setAccessible(true);
											field.set(dialog, true);
											dialog.dismiss();
										}
										// 获取系统字段
										field.setAccessible(true);
										// 设置系统的字段是否显示
										field.set(dialog, false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
				)
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					// Sets mShowing back to true so the dismiss below closes the dialog without
					// adding a row.
					public void onClick(DialogInterface dialog,
							int whichButton) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							// 设置系统的字段，使对话框可以关闭
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
				)
				.create();
		dlg.show();
	}

	@SuppressLint("HandlerLeak")
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mTipText.setText("已下载" + msg.obj.toString() + "封待接收邮件信息。");
				break;
			case 1:
				mTipText.setText(MSG);
				mTipbtn.setVisibility(View.VISIBLE);
				mTipbar.setVisibility(View.GONE);
				if (!doable) {
					mTipbtn.setText("重试");
				} else {
					mTipbtn.setText("确定");
					
				}
				break;
			case 2:
				if (mList != null) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				mText.setText("已勾核数：" + (mList == null ? 0 : mList.size()));
				if (!isCgjs) {
					mTipText.setText(MSG);
					mTipbtn.setVisibility(View.VISIBLE);
					mTipbar.setVisibility(View.GONE);
					mTipbtn.setText("确定");
					// 如果失败，删除进口接收的数据
					JkjsDb.deleteTable();
				//如果成功	
				} else {
					mTip.setVisibility(View.GONE);
					Intent intent = new Intent(PtjkjsActivity.this, XxckActivity.class);
					startActivityForResult(intent, 10000);
				}
				mBbtn.setEnabled(true);
				mScanbtn.setEnabled(true);
				mSglrbtn.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * Written by the upload thread before it sends message 2, read by handler case 2 to choose
	 * success or failure.
	 */
	Boolean isCgjs = false;

	@Override
	protected boolean callbackScan(String cli) {
		super.callbackScan(cli);
		if (!((cli.startsWith("JK") || cli
				.startsWith("XT")) && cli.length() > 6) && issandone) {
			yjhm = cli;
			if (yjhm.length() > 0) {
				Yjxx_proc(yjhm);
			}
		}
		return false;
	}

	/**
	 * Handles one code. Codes that fail isYjhmStr are rejected. A 30-character code starts the Mod
	 * 3 query, and a code already in mList is only highlighted. Other codes are matched against
	 * PtyjjsDb for the current V_TDJH, with a notice first when YjlxDb gives type "1" or "2".
	 */
	private void Yjxx_proc(String yjhm) {

		boolean flag = StaticFuncs.isYjhmStr(yjhm);

		if (flag == false) {
			MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
			String Err = "邮件号码不能包含特殊字符";
			Msg.ShowErrDialog(Err);

		} else {
			// 30总包
			if (yjhm.length() == 30) {

				zbtm = yjhm;
				Mod = 3;
				// 进入等待框
				showDialog(
						Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));

			} else {
				if (mList != null) {
					for (int i = 0; i < mList.size(); i++)
						if (mList.get(i).get("V_YJHM").equals(yjhm)) {

							adapter.setSelectItem(i);
							adapter.notifyDataSetChanged();
							return;
						}

				}

				// Types "1" and "2" show a notice first, and the lookup below runs only after the
				// user confirms.
				String lx = YjlxDb.selectLxByYjhm(yjhm);
				if (lx.equals("1") || lx.equals("2")) {
					String msg="";
					if(lx.equals("1"))
						msg="该邮件为改址邮件。";
					else
						msg="该邮件为撤单邮件。";
					AlertDialog dlg = new AlertDialog.Builder(PtjkjsActivity.this)
					.setTitle("提示")
					.setMessage(msg)
					.setNegativeButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int index) {
							// A non-null result means the code was in the downloaded rows. A
							// nonzero amount on a code that passes IsDshkYj needs confirmation in
							// dshk_input; any other result is added at once.
							dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty
									.getTdxt("V_TDJH"), yjhm);
							if (dshk != null) {
								
								if(StaticFuncs.IsDshkYj(yjhm)&&!dshk.equals("0")){
									
									dshk_input();
								}else{
									
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("V_YJHM", yjhm);
									map.put("V_DSHK", dshk);
									map.put("V_QRHK", dshk);
									if (mList == null) {
										mList = new ArrayList<HashMap<String, String>>();
										mList.add(map);
										adapter = new MyAdapter(PtjkjsActivity.this, mList);
										adapter.setSelectItem(0);
										mListView.setAdapter(adapter);
									} else {
										mList.add(map);
										adapter.setSelectItem(mList.size() - 1);
									}
									adapter.notifyDataSetChanged();
									// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
									NqsclsDb.saveYjxxByYjhm(yjhm,dshk,"0");
									JkjsDb.insertTable(yjhm, "");
									mText.setText("已勾核数：" + mList.size());
								}	
							} else {

								// Not found locally, so ask the server through the Mod 1 branch.
								Mod = 1;
								// 进入等待框
								showDialog(
										Constant.mResources
												.getString(R.string.sys_process_title),
										Constant.mResources
												.getString(R.string.sys_loginning));
							}
						}
						
					}).create();
			dlg.show();
					
				} else {

					// Same local lookup as in the notice dialog above, without the notice.
					dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty
							.getTdxt("V_TDJH"), yjhm);
					if (dshk != null) {
					
						if(StaticFuncs.IsDshkYj(yjhm)&&!dshk.equals("0")){
							dshk_input();
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("V_YJHM", yjhm);
							map.put("V_DSHK", dshk);
							map.put("V_QRHK", dshk);
							if (mList == null) {
								mList = new ArrayList<HashMap<String, String>>();
								mList.add(map);
								adapter = new MyAdapter(PtjkjsActivity.this, mList);
								adapter.setSelectItem(0);
								mListView.setAdapter(adapter);
							} else {
								mList.add(map);
								adapter.setSelectItem(mList.size() - 1);
							}
							adapter.notifyDataSetChanged();
							// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
							NqsclsDb.saveYjxxByYjhm(yjhm,dshk,"0");
							JkjsDb.insertTable(yjhm, "");
							
							mText.setText("已勾核数：" + mList.size());
						}	
					} else {

						Mod = 1;
						// 进入等待框
						showDialog(
								Constant.mResources
										.getString(R.string.sys_process_title),
								Constant.mResources
										.getString(R.string.sys_loginning));
					}
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (20 == resultCode) {

			Serializable date = data.getSerializableExtra("ZBMX");
			ZbMap = (HashMap<Integer, String[]>) date;
			boolean stats = false;
			for (int i = 0; i < ZbMap.size(); i++) {

				if (mList != null) {
					for (int j = 0; j < mList.size(); j++)
						if (mList.get(j).get("V_YJHM")
								.equals(ZbMap.get(i)[0])) {

							adapter.setSelectItem(j);
							adapter.notifyDataSetChanged();
							stats = true;
							break;
						}

				}
				// stats is cleared again so the next bundle row starts its own search.
				if (stats) {
					stats = false;
					continue;
				} else {

					HashMap<String, String> map = new HashMap<String, String>();

					map.put("V_YJHM", ZbMap.get(i)[0]);
					map.put("V_DSHK", ZbMap.get(i)[1]);
					map.put("V_QRHK", ZbMap.get(i)[2]);

					if (mList == null) {

						mList = new ArrayList<HashMap<String, String>>();
						mList.add(map);

						adapter = new MyAdapter(PtjkjsActivity.this, mList);
						adapter.setSelectItem(0);
						mListView.setAdapter(adapter);

					} else {

						mList.add(map);
						adapter.setSelectItem(mList.size() - 1);
					}
					adapter.notifyDataSetChanged();
					// 添加到本地保存数据库中，后台扫描出来的数据，放到接收库中，直到最后接收
					JkjsDb.insertTable(ZbMap.get(i)[0], ZbMap.get(i)[2]);
					NqsclsDb.saveYjxxByYjhm(ZbMap.get(i)[0], ZbMap.get(i)[1],"0");

				}

			}

			mText.setText("已勾核数：" + mList.size());
		} else if (10000 == requestCode) {
			if (resultCode != RESULT_CANCELED) {
				// 查询已核对但未成功接收的邮件信息
				List<DbModel>  list = JkjsDb.selectWscxx();
				for (int i = 0; i < list.size(); i++) {
					DbModel db = list.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", db.getString("V_YJHM"));
					map.put("V_DSHK", db.getString("V_DSHK"));
					map.put("V_QRHK", db.getString("V_DSHK"));
					if (mList == null) {
						mList = new ArrayList<HashMap<String, String>>();
						mList.add(map);
	
						adapter = new MyAdapter(PtjkjsActivity.this, mList);
						adapter.setSelectItem(0);
						mListView.setAdapter(adapter);
					} else {
						mList.add(map);
						adapter.setSelectItem(mList.size() - 1);
					}
				}
				adapter.notifyDataSetChanged();
				UploadData();
			}else{
				//删除进口接收的数据
				JkjsDb.deleteTable();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves at once only when the list is empty and the download has finished.
		// Otherwise a confirmation dialog is built fresh each time, and returning true keeps the
		// key from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if ((mList == null ? 0 : mList.size()) == 0 && doable) {
					setResult(RESULT_CANCELED, getIntent());
					PtjkjsActivity.this.finish();
				} else {
					mExitdialog = null;
					if (mExitdialog == null) {
						String ExitText = "确认要退出接收界面吗？";
						if (!doable)
							ExitText = "待接收邮件正在下载，确认要退出接收界面吗？";

						mExitdialog = new AlertDialog.Builder(
								PtjkjsActivity.this)
								.setTitle("注意")
								.setMessage(ExitText)
								.setNegativeButton(
										"退出",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// 关闭邮件接收界面
												PtjkjsActivity.this
														.setResult(
																RESULT_CANCELED,
																getIntent());
												PtjkjsActivity.this.finish();

											}
										}
								)
								.setPositiveButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}
								).create();
					}
					mExitdialog.show();
					return true;
				}

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the rows with a highlighted selection. It keeps the list reference it is given, and
	 * every constructor call passes the activity's mList, so additions show up after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private int selectItem;
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;

		public MyAdapter(Context context,
				ArrayList<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return this.mList == null ? 0 : this.mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return this.mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView with its ViewHolder, so findViewById runs only for newly inflated
		 * rows; the row number shown is position + 1.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_jkjs, null);

				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView
						.findViewById(R.id.tv_yjhm);
				holder.tv_dshk = (TextView) convertView
						.findViewById(R.id.tv_dshk);
				holder.tv_qrhk = (TextView) convertView
						.findViewById(R.id.tv_qrhk);
				holder.btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HashMap<String, String> db = getItem(position);
			holder.tv_count.setText((position + 1) + "");
			holder.tv_yjhm.setText("邮件号码:" + db.get("V_YJHM"));
			holder.tv_dshk.setText(db.get("V_DSHK"));
			holder.tv_qrhk.setText(db.get("V_QRHK"));
			holder.btn_delete.setTag(Integer.valueOf(position));
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 弹出提示框
					AlertDialog dlg = new AlertDialog.Builder(
							PtjkjsActivity.this).setTitle("提示")
							.setMessage("确认删除该条记录？")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										// Removes the row from both local tables and from the
										// list. The selection moves to mList.size(), one past the
										// last index, so no row is highlighted afterwards; with 3
										// rows, deleting one gives selectItem 2 and only positions
										// 0 and 1 remain.
										public void onClick(
												DialogInterface dialog,
												int which) {

											Log.d("KKKK", db.get("V_YJHM"));
											NqsclsDb.deleteYjxxByYjhm(db.get("V_YJHM"));
											JkjsDb.deleteByYjhm(db.get("V_YJHM"));
											mList.remove(position);
											adapter.setSelectItem(mList.size());
											adapter.notifyDataSetChanged();
											mText.setText("已勾核数：" + mList.size());

										}
									}
							)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}
							).create();
					dlg.show();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 设置点击了哪一行
					adapter.setSelectItem(position);

					adapter.notifyDataSetChanged();
				}
			});

			// 对选中项进行UI渲染，其它项则是默认颜色
			if (position == selectItem) {

				convertView.setBackgroundColor(getResources().getColor(
						R.color.item_select));

			} else {

				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}

		// 为选中项设置选中的position
		public void setSelectItem(int position) {
			this.selectItem = position;
		}

		/**
		 * Caches the row's child views on the reused convertView through its tag.
		 */
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_dshk;
			TextView tv_qrhk;
			Button btn_delete;
		}
	}
}
