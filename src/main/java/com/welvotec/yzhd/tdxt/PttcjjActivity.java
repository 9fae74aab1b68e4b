/*
 * Collects bag and item barcodes, entered by hand or by scanner, into a numbered list after
 * looking each one up on the server, then uploads that list in batches. Each action sets Mod and
 * then calls showDialog. doTimeMethod does the server and database work and doReturnMethod updates
 * the screen, and both branch on Mod: 10 and 11 run YjlxDb.downloadyjxx and YjgzDb.update_yjxx at
 * start-up, 1 looks up one barcode, 3 pages through a bag's contents for TctmActivity, and 2
 * uploads. The field rest carries the last server reply from doTimeMethod to doReturnMethod and to
 * its dialogs. listdata is the one list every ListAdapter wraps; rows enter it from lookups,
 * offline fallbacks and TctmActivity's result, and leave it through the row delete button or the
 * reload after an upload.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.TcjjlsDb;
import com.welvotec.yzhd.bean.YjgzDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 趟车交接
 * 
 */
public class PttcjjActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.tcjj_sc, click = "UploadClick")
	Button mBbtn;
	@ViewInject(id = R.id.tcjj_sm, click = "ScanClick")
	Button mScanbtn;
	@ViewInject(id = R.id.tcjj_sglr, click = "SglrClick")
	Button mSglrbtn;
	@ViewInject(id = R.id.tcjj_listview)
	ListView mlist;
	@ViewInject(id = R.id.tcjj_xj)
	TextView mText;
	@ViewInject(id = R.id.tcjj_check, checked = "IsChecked")
	CheckBox mCheckBox;

	/**
	 * Selects the branch taken by doTimeMethod and doReturnMethod; it is 0 until onCreate sets 10,
	 * and actions later set 11, 1, 2 or 3.
	 */
	private int Mod = 0;
	/**
	 * Most recent reply from sendData, written in doTimeMethod and read afterwards by
	 * doReturnMethod and by the lookup confirmation dialog.
	 */
	private PubData rest;
	/**
	 * Barcode being looked up, set by the entry dialog, the scanner callback or isCdgz, and sent
	 * as the second field of 600153 requests.
	 */
	private String zbtm = "";
	/**
	 * Upload cursor: LINE is the next listdata index to send and PAGE the number of batches
	 * already accepted; both return to 0 when an upload ends, whether it succeeds or fails.
	 */
	private int LINE = 0, PAGE = 0;
	/**
	 * MAX is the upload batch size, C_LINE the page size sent to 600153 and C_PAGE the page
	 * requested; Mod 1 always asks for page 1, while Mod 3 walks the pages upward.
	 */
	private int MAX = 50, C_LINE = 50, C_PAGE = 1;
	/**
	 * Holds either the server's HV_ERR text or the upload summary, and doReturnMethod shows it for
	 * Mod 2.
	 */
	private String MSG = "";
	/**
	 * "1" while mCheckBox is ticked, otherwise "0"; sent as the third field of every 600153
	 * request.
	 */
	private String checklx = "0";
	/** Mod 1: rows read from 600182 in doTimeMethod, three strings per row. */
	private ArrayList<String> ztmx = new ArrayList<String>();
	/**
	 * Totals summed over every accepted upload batch from the N_* fields of 600173 replies, used
	 * to build the summary and reset after each upload.
	 */
	private int zs = 0, sjs = 0, yjs = 0, wjs = 0, js = 0, bls = 0;
	/**
	 * Bag contents gathered by Mod 3, keyed 0, 1, 2 in arrival order, each value holding the three
	 * COLL columns of one row; passed to TctmActivity and replaced by what it returns.
	 */
	private HashMap<Integer, String[]> ZbMap;

	/**
	 * Built on the first back press with a non-empty list and reused on later presses.
	 */
	private Dialog mExitdialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_tcjj);
		addActivity(this);

		mTopTitle.setText("趟车交接");
		// Tapping a row only highlights it: the adapter stores the index and redraws.
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mListAdapter.setSelectItem(position);
				mListAdapter.notifyDataSetChanged();
			}
		});
		// Start-up chain: Mod 10 runs the YjlxDb download, and its doReturnMethod step posts to
		// handler, which starts Mod 11.
		Mod = 10;
		showDialog("", "正在下载撤单改址信息...");
	}

	public void UploadClick(View view) {
		// The check uses the list view's count, which stays 0 until the first adapter is attached.
		if (mlist.getCount() == 0) {
			MessageDialog Msg = new MessageDialog(PttcjjActivity.this);  
			Msg.ShowErrDialog("总包总数不能为空。");
			speak("总包总数不能为空。");
			return;
		}
		// When V_YGQX is "1", the section number is typed in tddh_set, which starts the upload
		// itself; otherwise it is taken from the stored V_TDDH property.
		if(Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
		{
			tddh = "";
			tddh_set();
		}else
		{
			tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			UploadData();
		}	
	}

	/**
	 * Starts the batch upload. Mod 2 reads listdata and tddh when it runs, so tddh must be set
	 * before this call.
	 */
	private void UploadData() {
		Mod = 2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources
						.getString(R.string.sys_loginning));
	}

	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_ptdh = null;
	String tddh="";

	/**
	 * Asks for the section number in a dialog that hides two table rows of the shared layout; only
	 * the positive button goes on to UploadData, and cancelling leaves the upload unstarted.
	 */
	private void tddh_set() {
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);

		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh = (ImgDelEdit) DialogView
				.findViewById(R.id.tdset_dialog_tddh);

		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);

		AlertDialog dlg = new AlertDialog.Builder(PttcjjActivity.this).setTitle("投递段号设置")
				.setView(DialogView)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						MessageDialog Msg = new MessageDialog(
								PttcjjActivity.this);
						// "0" and "00" are refused. Any other non-empty entry is passed through
						// Integer.parseInt, so "07" is sent as "7"; an empty entry sends an empty
						// section number.
						if (edit_ptdh.getText().toString().equals("0")
								|| edit_ptdh.getText().toString().equals("00")) {
							Msg.ShowErrDialog("投递段号不能为0。");
							speak("投递段号不能为0。");
						} else {
							if(!edit_ptdh.getText().toString().equals(""))
							{
								tddh = String.valueOf(Integer.parseInt(edit_ptdh
										.getText().toString()));
							}else
							{
								tddh = "";
							}
							dialog.dismiss();
							UploadData();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// we just dismiss the dialog when user want to cancel
						// it
					}
				}).create();
		dlg.show();
	}

	public void ScanClick(View view) { //扫描
		getSoftScan();
	}

	public void SglrClick(View view) {
		yjhm_set();
	}

	/**
	 * The stored flag is read only when the next 600153 request is built, so ticking the box does
	 * not affect a lookup already under way.
	 */
	public void IsChecked(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			checklx = "1";
		} else {
			checklx = "0";
		}
	}

	/**
	 * Runs the work for the current Mod and leaves the results in fields (rest, ztmx, MSG, ZbMap,
	 * bFlag) for doReturnMethod to read.
	 */
	@Override
	@SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
	protected void doTimeMethod() {
		super.doTimeMethod();
		// Single lookup: asks 600153 for page 1 of the barcode. If rows come back, it reads every
		// page of 600182 for column 2 of the first row, 50 per page, until sendData0 returns null.
		if (Mod == 1) {
			C_PAGE = 1;
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + zbtm + fgf + checklx + fgf
					+ C_PAGE + fgf + C_LINE;
			rest = Constant.mUipsysClient.sendData("600153", sendstr);
			// Reset before each lookup so that doReturnMethod never shows rows from an earlier
			// barcode.
			ztmx = new ArrayList<String>();
			if (rest.GetValue("HV_YDM").equals("0000") && rest.GetCollectRow("COLL") != 0) {
				int page = 1;
				ArrayList<String> restList;
				while ((restList = Constant.mUipsysClient.sendData0("600182", rest.GetValue("COLL", 0, 2)+"#|"+Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+page+"#|"+50)) != null) {
					ztmx.addAll(restList);
					page++;
				}
			}
		} else if (Mod == 2) {
			// doReturnMethod speaks MSG only while bFlag is false, so an error text is spoken and
			// the final summary is not.
			bFlag = false;
			// The local table is rebuilt from listdata, keyed by each row's index, before any
			// batch is sent; UpdataScbz later marks rows by that same index.
			TcjjlsDb.deleteGhxq();  //清空本地暂存记录
			for (int i = 0; i < listdata.size(); i++) { //将数据存入数据库
				TcjjlsDb.SaveGhxq(listdata.get(i).getTctm(), listdata.get(i).getRowid(),
						String.valueOf(i));
			}
			
			// Each pass sends one batch of at most MAX rows. With 120 rows, pass 1 sends count 50
			// and rows 0-49, pass 2 count 50 and rows 50-99, and pass 3 count 20 (120-100) and
			// rows 100-119, after which LINE is 120 and the loop ends.
			while (LINE < listdata.size()) {

				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat = new SimpleDateFormat(
						"yyyy.MM.dd HH:mm:ss");
				Date date = new Date();

				String fgf = "#|";
				String sendstr = "";
				// The batch header "#*n" gives the rows still to send when fewer than MAX remain,
				// otherwise MAX; when LINE is 0, size minus LINE is simply the size.
				if (listdata.size() - LINE < MAX) {
					if (LINE == 0) {
						sendstr = "#*" + String.valueOf(listdata.size());
					} else {
						sendstr = "#*" + String.valueOf(listdata.size() - LINE);
					}
				} else {
					sendstr = "#*" + String.valueOf(MAX);
				}

				// Moves to the first row of this batch; the inner loop stops at the next multiple
				// of MAX or at the end of the list.
				LINE = MAX * PAGE;
				while (LINE < listdata.size()) {
					if (LINE >= MAX * (PAGE + 1)) {
						Log.d("PttcjjActivity","1:LINE=[" + LINE + "]" + "PAGE="+ PAGE);
						break;
					}
					// Seven fields per row, each preceded by #|: rowid, V_YGBH, the date, C_TDBC,
					// V_TDJH, the full timestamp and tddh. One Date serves every row of a batch.
					sendstr = sendstr
							+ fgf
							+ listdata.get(LINE).getRowid()
							+ fgf
							+ Constant.mPubProperty.getTdxt("V_YGBH")
							+ fgf
							+ dateformat.format(date)
							+ fgf
							+ Constant.mPubProperty.getTdxt("C_TDBC")
							+ fgf
							+ Constant.mPubProperty.getTdxt("V_TDJH")                //投递局号
							+ fgf
							+ timeformat.format(date)
							+ fgf
							+ tddh;                    //投递段号
					LINE = LINE + 1;
				}
			
				// Trailer that closes the batch.
				sendstr = sendstr + "#*";
				rest = Constant.mUipsysClient.sendData("600173", sendstr);
				String ydm = rest.GetValue("HV_YDM"); //处理代码
				String fhm = rest.GetValue("V_FHM"); //返回供后续接口调用的代码
				Log.d("PttcjjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
				// A refused batch stops the upload: MSG takes the server error, the totals and
				// cursor reset, and bFlag stays false, while batches already accepted stay marked
				// in the local table.
				if (!ydm.equals("0000")) {
					MSG = rest.GetValue("HV_ERR");
					MyLog.e("趟车交接", MSG);
					PAGE = 0;
					LINE = 0;
					zs = 0;
					sjs = 0;
					yjs = 0;
					wjs = 0;
					js = 0;
					bls = 0;
					return;
				}

				// 提交成功，更新该批记录的上传标志
				for (int i = (MAX * PAGE); i < listdata.size()
						&& i < (MAX * (PAGE + 1)); i++) {
					// Uses the same keys SaveGhxq was given; PAGE has not advanced yet, so the
					// range covers exactly this batch's rows.
					TcjjlsDb.UpdataScbz(String.valueOf(i), listdata.get(i)
							.getTctm());
				}
				// Each count field is parsed and added, so the totals cover all batches of this
				// upload.
				zs = zs + Integer.parseInt(rest.GetValue("N_ZS")); //总数
				sjs = sjs + Integer.parseInt(rest.GetValue("N_SJS"));//散件数
				yjs = yjs + Integer.parseInt(rest.GetValue("N_YJS"));//邮件数
				wjs = wjs + Integer.parseInt(rest.GetValue("N_WJLS"));//无记录数
				js = js + Integer.parseInt(rest.GetValue("N_JS"));//接收数
				bls = bls + Integer.parseInt(rest.GetValue("N_BLS"));//补录数
				PAGE = PAGE + 1;
				if (LINE < mlist.getCount()) {
					Log.d("PttcjjActivity", "2:LINE=[" + LINE + "]" + "PAGE="
							+ PAGE);
				}
			}

			// Bags are the total minus loose items, e.g. zs 12 and sjs 4 gives 8 bags. Sub-items
			// are numbered by which counts are non-zero: with yjs 0, wjs 3, js 2 and bls 1 they
			// read (1) no record, (2) received, (3) back-filled.
			MSG = "本次趟车交接处理的总包信息\r\n1.总包" + (zs - sjs) + "袋\r\n";

			if (sjs > 0) {
				MSG = MSG + "2.散件" + sjs + "件（散件外走邮件）."
						+ "共处理邮件" + sjs + "件,其中：\r\n";
			}
			if(yjs>0)
			{
				MSG = MSG +"(1)系统已接收邮件"+yjs+"件\r\n";
			}
			if (wjs > 0) {
				if (yjs > 0){
					MSG = MSG +"(2)系统无邮件信息"+wjs+"件\r\n";
				}else{
					MSG = MSG +"(1)系统无邮件信息"+wjs+"件\r\n";
				}
			}
			if (js > 0) {
				if (yjs > 0 && wjs > 0){
					MSG = MSG +"(3)成功接收邮件"+js+"件\n";
				}else if(yjs ==0 && wjs>0 || wjs==0 && yjs>0){
					MSG = MSG +"(2)成功接收邮件"+js+"件\n";
				}else if(yjs==0 && wjs==0){
					MSG = MSG +"(1)成功接收邮件"+js+"件\n";
				}
			}
			if (bls > 0) {
				if(yjs>0 && wjs>0 && js>0){
					MSG = MSG +"(4)系统补录邮件信息"+bls+"件\n";
				}else if(yjs>0 && wjs>0 && js==0 || yjs==0 && wjs>0 && js>0 || yjs>0 && wjs==0 && js>0){
					MSG = MSG +"(3)系统补录邮件信息"+bls+"件\n";
				}else if(yjs==0 && wjs>0 && js==0 || wjs==0 && yjs>0 && js==0 || yjs==0 && js>0 && wjs==0){
					MSG = MSG +"(2)系统补录邮件信息"+bls+"件\n";
				}else if(yjs==0 && wjs==0 && js==0){
					MSG = MSG +"(1)系统补录邮件信息"+bls+"件\n";
				}
			}
			// Reset so that the next upload starts at row 0 with zero totals; bFlag true marks a
			// full success.
			PAGE = 0;
			LINE = 0;
			zs = 0;
			sjs = 0;
			yjs = 0;
			wjs = 0;
			js = 0;
			bls = 0;
			bFlag = true;
		}else if (Mod == 3) {
			// Gathers every row of each 600153 page into ZbMap with keys counting up from 0. The
			// loop ends only when a reply's HV_YDM is not "0000", and the rows gathered until then
			// stay in ZbMap.
			ZbMap = new HashMap<Integer, String[]>();
			int count = 0;
			C_PAGE = 1;

			while (true) {
				String fgf = "#|";
				String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + zbtm + fgf + checklx
						+ fgf + C_PAGE + fgf + C_LINE;

				rest = Constant.mUipsysClient.sendData("600153", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				ydm = rest.GetValue("HV_YDM");
				if (!ydm.equals("0000")) {
					return;
				}

				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					String[] zbinfo = new String[3];
					zbinfo[0] = rest.GetValue("COLL", i, 0);
					zbinfo[1] = rest.GetValue("COLL", i, 1);
					zbinfo[2] = rest.GetValue("COLL", i, 2);
					ZbMap.put(count, zbinfo);
					count++;
				}

				C_PAGE = C_PAGE + 1;
			}
		} else if(Mod == 10){  //下载撤单改址信息
			
			// Pauses 1.5 seconds, then runs the YjlxDb download announced by the progress text set
			// in onCreate.
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			YjlxDb.downloadyjxx();
			
		}else if(Mod == 11){
			// Second start-up step, reached through handler once Mod 10 has returned.
			YjgzDb.update_yjxx();
			
		}
	}

	/**
	 * Set true only at the end of an upload whose batches were all accepted; read by
	 * doReturnMethod for Mod 2.
	 */
	boolean bFlag = false;

	/**
	 * Applies to the screen the outcome of the doTimeMethod branch for the same Mod.
	 */
	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PttcjjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000")) {

				// The Mod 1 branch of doTimeMethod sets C_PAGE to 1, so this holds for every
				// lookup.
				if (C_PAGE == 1) {
					if (rest.GetCollectRow("COLL") == 0) { //没有信息则不处理
						return;
					}
					// The 600182 rows were read in doTimeMethod.
					ArrayList<String> list = ztmx;

					/** 大于0，则需要提示保价及保险金额 **/
					if (list.size() > 0) {
						
						// ztmx is read three entries per row (number, insured value, insurance
						// amount); the row is added, or the bag opened, only after the confirm
						// button.
						LayoutInflater inflater = LayoutInflater.from(this);
						View restView = inflater.inflate(
								R.layout.layout_tdxt_bxbj, null);

						EnlargeList mlistView = (EnlargeList) restView
								.findViewById(R.id.bxbj_listview);

						mlistView.setFont(1, true, 18);
						mlistView.setShowExtend(false);
						// Each step reads entries i, i+1 and i+2.
						for (int i = 0; i < list.size(); i = i + 3) {
							BaseListItem al = new BaseListItem();
							al.addStringToList("邮件号码:" + list.get(i));
							al.addStringToList("保价金额:" + list.get(i + 1));
							al.addStringToList("保险金额:" + list.get(i + 2));
							mlistView.append(al);
						}
						mlistView.refresh();
						
						new AlertDialog.Builder(PttcjjActivity.this)
						.setView(restView).setNegativeButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Same choice as the branch without the notice below, made
										// only once the notice is confirmed.
										if (rest.GetCollectRow("COLL") > 1) {  //查出来是总包,否则是邮件
											mUpdateHandler
													.sendEmptyMessage(0);  
										} else {
											OrderList newDb = new OrderList();
											newDb.setXh(String.valueOf(mlist
													.getCount() + 1));
											newDb.setTctm(rest
													.GetValue("COLL", 0, 0));
											newDb.setRowid(rest.GetValue("COLL",
													0, 2));
											listdata.add(newDb);

											// The adapter is created with the first row; later
											// rows need only a refresh, because it wraps listdata
											// itself.
											if (mlist.getCount() > 0) {
												mListAdapter
														.notifyDataSetChanged();
											} else {
												mListAdapter = new ListAdapter(
														PttcjjActivity.this,
														listdata);
												mlist.setAdapter(mListAdapter);
											}

											mText.setText("已勾核数："
													+ mlist.getCount());

										}

									}
								}).show();
					} else {
						// More than one COLL row means a bag, so mUpdateHandler switches to Mod 3
						// to read its contents; a single row is added with column 0 as barcode and
						// column 2 as rowid.
						if (rest.GetCollectRow("COLL") > 1) {
							mUpdateHandler
									.sendEmptyMessage(0);
						} else {
							OrderList newDb = new OrderList();
							newDb.setXh(String.valueOf(mlist.getCount() + 1));
							newDb.setTctm(rest.GetValue("COLL", 0, 0));
							newDb.setRowid(rest.GetValue("COLL", 0, 2));
							listdata.add(newDb);

							if (mlist.getCount() > 0) {
								mListAdapter.notifyDataSetChanged();
							} else {
								mListAdapter = new ListAdapter(
										PttcjjActivity.this, listdata);
								mlist.setAdapter(mListAdapter);
							}

							mText.setText("已勾核数：" + mlist.getCount());

						}
					}
				}
			} else {
		
				// Lookup failed: a 13-character code that YjgzDb.isKdbg accepts, or a 30-digit
				// code, is added anyway, with the barcode also used as rowid; any other code shows
				// the server's HV_ERR.
				if(zbtm.length()==13){
					if(YjgzDb.isKdbg(zbtm)){
						OrderList newDb = new OrderList();
						newDb.setXh(String.valueOf(mlist.getCount() + 1));
						newDb.setTctm(zbtm);
						newDb.setRowid(zbtm);
						listdata.add(newDb);

						if (mlist.getCount() > 0) {
							mListAdapter.notifyDataSetChanged();
						} else {
							mListAdapter = new ListAdapter(PttcjjActivity.this,
									listdata);
							mlist.setAdapter(mListAdapter);
						}

						mText.setText("已勾核数：" + mlist.getCount());
						
						MessageDialog msg = new MessageDialog(PttcjjActivity.this);
						msg.ShowErrDialog("无信息，系统将自动生成多件验单");
						speak("无信息，系统将自动生成多件验单");
						
						return;
					}
				}else if(zbtm.length()==30){
					
	            	// A 30-character code holding any non-digit is refused and not added.
	            	if(!TextUtils.isDigitsOnly(zbtm))
	            	{
	            		String Err = "总包条码包含有无效字符，请重新输入";
	            		MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
	            		Msg.ShowErrDialog(Err);
	            		speak(Err);
	            		return;
	            	}
	            	
					OrderList newDb = new OrderList();
					newDb.setXh(String.valueOf(mlist.getCount() + 1));
					newDb.setTctm(zbtm);
					newDb.setRowid(zbtm);
					listdata.add(newDb);

					if (mlist.getCount() > 0) {
						mListAdapter.notifyDataSetChanged();
					} else {
						mListAdapter = new ListAdapter(PttcjjActivity.this,
								listdata);
						mlist.setAdapter(mListAdapter);
					}

					mText.setText("已勾核数：" + mlist.getCount());
					
					MessageDialog msg = new MessageDialog(PttcjjActivity.this);
					msg.ShowErrDialog("无信息，系统将自动生成多件验单");
					speak("无信息，系统将自动生成多件验单");
					
					return;
				}
				String Error = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
				Msg.ShowErrDialog(Error);
				speak(Error);
			}
		} else if (Mod == 2) {
			// MSG is shown in either case, and spoken only when bFlag is false, which after an
			// upload means it holds an error.
			MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
			Msg.ShowErrDialog(MSG);
			if (bFlag == false)
				speak(MSG);

			// listdata is replaced by what TcjjlsDb.SelectGhxq returns, renumbered from 1, under a
			// new adapter.
			listdata.clear();

			dblist = TcjjlsDb.SelectGhxq();
			if (dblist != null && dblist.size() > 0) {
				for (int i = 0; i < dblist.size(); i++) {
					OrderList newDb = new OrderList();
					newDb.setXh(String.valueOf(i + 1));
					newDb.setTctm(dblist.get(i).getString("V_YJHM"));
					newDb.setRowid(dblist.get(i).getString("V_ROWID"));
					listdata.add(newDb);
				}

				mListAdapter = new ListAdapter(PttcjjActivity.this, listdata);
				mlist.setAdapter(mListAdapter);
				mText.setText("已勾核数：" + mlist.getCount());
			} else {
				// An empty result leaves the list empty; the adapter exists here because
				// UploadClick refuses an empty list.
				mListAdapter.notifyDataSetChanged();
				mText.setText("已勾核数：" + mlist.getCount());
			}
			
		} else if (Mod == 3) {
			
			// Hands ZbMap to TctmActivity; the rows chosen there come back through
			// onActivityResult with result code 20.
			Intent intent = new Intent();
			intent.setClass(this, TctmActivity.class);
			intent.putExtra("ZBMX", ZbMap);
			startActivityForResult(intent, 0);
			
		}else if(Mod == 10){
			
			// Continues the start-up chain on handler, which runs Mod 11.
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * handleMessage ignores the message's what, so any message starts Mod 11.
	 */
	private Handler handler = new Handler() {  //异步提示
		@Override
		public void handleMessage(Message msg) {
			Mod = 11;
			showDialog("","正在下载邮件号码规则...");
		}
	};

	private YjhmDelSearchEdit edit_zbtm = null;
	/**
	 * Rows shown in the list; the adapter holds this same object, so in-place changes need only
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	private ListAdapter mListAdapter = null;
	/**
	 * Rows read back from the local table after an upload.
	 */
	private List<DbModel> dblist = null;

	/**
	 * Manual entry dialog. The code it takes goes through the same steps as a scan: character
	 * check, isCdgz, duplicate check, then a Mod 1 lookup.
	 */
	private void yjhm_set() {

		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);
		edit_zbtm = (YjhmDelSearchEdit) DialogView
				.findViewById(R.id.yjhm_dialog_yjhm);
		AlertDialog dlg = new AlertDialog.Builder(PttcjjActivity.this).setTitle("录入总包条码")
				.setView(DialogView)
				.setPositiveButton("录入", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						PttcjjActivity.this.zbtm = edit_zbtm.getEditView().getText()
								.toString();
						if (PttcjjActivity.this.zbtm.length() > 0) {
							boolean flag = StaticFuncs.isYjhmStr(PttcjjActivity.this.zbtm);
							if(!flag){
								String Err = "邮件号码不能包含特殊字符";
								MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
								Msg.ShowErrDialog(Err);
								return;
							} 	
							
							// isCdgz shows its own notice and continues the lookup itself on
							// confirm, so this path just stops.
							if (isCdgz(PttcjjActivity.this.zbtm)) { //是改址或撤单邮件(提示)
								return;
							}

							// A barcode already listed is not looked up again; the list scrolls to
							// it instead. The view count indexes listdata because the adapter
							// wraps it.
							for (int i = 0; i < mlist.getCount(); i++) {
								if (listdata
										.get(i)
										.getTctm()
										.equals(PttcjjActivity.this.zbtm)) {
									mlist.setSelection(i);
									mListAdapter.notifyDataSetChanged();
									return;
								}
							}
							Mod = 1;
							showDialog(
									Constant.mResources
											.getString(R.string.sys_process_title),
									Constant.mResources
											.getString(R.string.sys_loginning));
						} else {
							String Err = "总包条码不能为空。";
							MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
							Msg.ShowErrDialog(Err);
							speak(Err);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// we just dismiss the dialog when user want to cancel
						// it
					}
				}).create();
		dlg.show();
	}

	/**
	 * Binds OrderList rows to the list: sequence number, barcode, a delete button, and a highlight
	 * for the row at selectItem.
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		private int selectItem = -1;

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		}

		public void setXh(int index, String xh) {
			list.get(index).setXh(xh);
		}

		public String getXh(int index) {
			return list.get(index).getXh();
		}

		public void setTctm(int index, String tctm) {
			list.get(index).setTctm(tctm);
		}

		public String getTctm(int index) {
			return list.get(index).getTctm();
		}

		public String getRowid(int index) {
			return list.get(index).getRowid();
		}

		public void setRowid(int index, String rowid) {
			list.get(index).setRowid(rowid);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {			
			
			final OrderList db = (OrderList) getItem(index);
			// A new row view is inflated on every call; the recycled view is not used.
			view = inflater.inflate(R.layout.layout_tdxt_tcjjlistitem, null);
			
			final int p = index;

			TextView mText1 = (TextView) view.findViewById(R.id.tcjj_listitem_xh);
			mText1.setText(db.getXh());

			TextView mText2 = (TextView) view.findViewById(R.id.tcjj_listitem_tm);
			mText2.setText(db.getTctm());

			Button scanbtlBT = (Button) view.findViewById(R.id.tcjj_listitem_bt);
			scanbtlBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog dlg = new AlertDialog.Builder(PttcjjActivity.this)
							.setTitle("提示").setMessage("确认删除该条总包记录？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

									// Removes the row, then replaces each remaining entry with a
									// copy renumbered from 1; deleting row 2 of 4 leaves rows
									// numbered 1, 2 and 3.
									listdata.remove(p);
									for (int i = 0; i < listdata.size(); i++) {
										OrderList newDb = new OrderList();
										newDb.setXh(String.valueOf(i + 1));
										newDb.setTctm(listdata.get(i).getTctm());
										newDb.setRowid(listdata.get(i).getRowid());
										listdata.set(i, newDb);
									}

									mListAdapter.notifyDataSetChanged();
									mText.setText("已勾核数：" + mlist.getCount());
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).create();
					dlg.show();
				}
			});

			view.setOnClickListener(new View.OnClickListener() { //list条目监听
				@Override
				public void onClick(View v) {
					mListAdapter.setSelectItem(p);
					mListAdapter.notifyDataSetChanged();
				}
			});
			// The initial selectItem of -1 matches no row.
			if (p == selectItem) {
				view.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				view.setBackgroundColor(Color.WHITE);
			}
			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

    /**
     * Looks up the code's type in YjlxDb. "1" (address change) or "2" (cancelled) shows a notice
     * and returns true; any other value returns false. Confirming the notice still runs the
     * duplicate check and the Mod 1 lookup, so such codes can be added after the warning.
     */
    private boolean isCdgz(String V_YJHM) {
    	String lx = YjlxDb.selectLxByYjhm(V_YJHM);
    	if(lx.equals("1") || lx.equals("2"))
    	{
    		String msg = "";
    		if(lx.equals("1"))
    		{
    			msg = "该邮件为改址邮件。";
    		}else{
    			msg = "该邮件为撤单邮件。";
    		}
    		AlertDialog dlg = new AlertDialog.Builder(PttcjjActivity.this)
    				.setTitle("提示").setMessage(msg)
    				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int whichButton) {
    		
    						for (int i = 0; i < mlist.getCount(); i++) {
    							if (listdata
    									.get(i)
    									.getTctm()
    									.equals(V_YJHM)) {
    								mlist.setSelection(i);
    								mListAdapter.notifyDataSetChanged();
    								return;
    							}
    						}
    						zbtm = V_YJHM;
    						Mod = 1;
    						showDialog(
    								Constant.mResources
    										.getString(R.string.sys_process_title),
    								Constant.mResources
    										.getString(R.string.sys_loginning));
    					}
    				}).create();
    		dlg.show();
    		return true;
    	}
    	return false;
	}

	private String str_code = "";
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);

		// Codes starting with JK or XT and longer than 6 characters are left alone.
		if (code.startsWith("JK")
				|| code.startsWith("XT")) {
			if (code.length() > 6) { // 不另外进行处理
				return false;
			}
		}

		Log.d("Key", "code=[" + code + "]");

		str_code = code;
		if (str_code.length() > 0) {
			boolean flag = StaticFuncs.isYjhmStr(str_code);
			if(!flag){
				String Err = "邮件号码不能包含特殊字符";
				MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
				Msg.ShowErrDialog(Err);
				return false;
			}
			if (isCdgz(str_code)) {
				return false;
			}
			for (int i = 0; i < mlist.getCount(); i++) {
				if (listdata
						.get(i)
						.getTctm()
						.equals(str_code)) {
					mlist.setSelection(i);
					mListAdapter.notifyDataSetChanged();
					return false;
				}
			}
			zbtm = str_code;
			Mod = 1;
			showDialog(Constant.mResources
					.getString(R.string.sys_process_title),
					Constant.mResources
							.getString(R.string.sys_loginning));
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 20 is handled. Rows whose barcode (index 0) is already in listdata are
		// skipped; new ones get the next sequence number and their rowid from index 2. Keys are
		// read from 0 to size-1, the way Mod 3 numbered them.
		if (20 == resultCode) {
			ZbMap = (HashMap<Integer, String[]>) intent.getSerializableExtra("ZBMX");

			for (int i = 0; i < ZbMap.size(); i++) {
				boolean isexit = false;
				for (int j = 0; j < listdata.size(); j++) {
					if (listdata.get(j).getTctm().equals(ZbMap.get(i)[0])) {
						isexit = true;
					}
				}
				if (isexit == false) {
					OrderList newDb = new OrderList();
					newDb.setXh(String.valueOf(listdata.size() + 1));
					newDb.setTctm(ZbMap.get(i)[0]);
					newDb.setRowid(ZbMap.get(i)[2]);
					listdata.add(newDb);
				}
			}

			// Creates the adapter if the list had no rows, as in the lookup path.
			if (mlist.getCount() > 0) {
				mListAdapter.notifyDataSetChanged();
			} else {
				mListAdapter = new ListAdapter(PttcjjActivity.this, listdata);
				mlist.setAdapter(mListAdapter);
			}
			mText.setText("已勾核数：" + mlist.getCount());
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 回退键事件

		// Back with an empty list leaves at once with RESULT_CANCELED; otherwise a confirmation
		// appears and the key is consumed.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mlist.getCount() == 0) {
					setResult(RESULT_CANCELED, getIntent());
					finish();
				} else {
					if (mExitdialog == null) {
						// "退出" is the negative button and "取消" the positive one; only "退出"
						// finishes the activity.
						mExitdialog = new AlertDialog.Builder(this)
								.setTitle("注意")
								.setMessage("确认要退出交接界面吗？")
								.setNegativeButton(
										"退出",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												setResult(RESULT_CANCELED, getIntent());
												finish();
											}
										})
								.setPositiveButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												// 关闭dialog
											}
										}).create();
					}
					mExitdialog.show();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Message 0 switches to Mod 3 to read the whole bag; it is posted from the lookup result when
	 * more than one row came back.
	 */
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Mod = 3;
				showDialog(
						Constant.mResources
								.getString(R.string.sys_process_title),
						Constant.mResources
								.getString(R.string.sys_loginning));

				break;

			}
		}
	};

	/**
	 * One list row: xh is the 1-based display number as text, tctm the barcode compared when
	 * checking for duplicates, and rowid the value sent first in each upload record.
	 */
	public final class OrderList {
		String xh;
		String tctm;
		String rowid;

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public String getTctm() {
			return tctm;
		}

		public void setTctm(String tctm) {
			this.tctm = tctm;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
	}
}
