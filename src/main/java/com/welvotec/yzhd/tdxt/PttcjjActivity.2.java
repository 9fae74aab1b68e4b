/*
 * Runs a bag handover screen. Bag barcodes come in from a soft scan or a typed dialog. Each is
 * checked against local cancel/readdress types and then against the server, kept in listdata,
 * shown through ListAdapter, and finally uploaded in batches of fifty. Every network or database
 * step is chosen by setting Mod and then calling showDialog, after which doTimeMethod does the
 * work for that Mod and doReturnMethod updates the screen, so Mod must be set before each
 * showDialog call. Start-up chains Mod 10 into Mod 11 through handler. A query matching several
 * bags chains to Mod 3 through mUpdateHandler and then to TctmActivity, whose result returns in
 * onActivityResult.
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

/* 趟车交接| */
public class PttcjjActivity extends BaseActivity  {
	
	/** 返回参数 */
	private PubData rest;
	/**
	 * Selects the branch taken by doTimeMethod and doReturnMethod: 1 looks up one bag, 2 uploads
	 * the list, 3 pages through every row of a bag query, and 10 and 11 run the two start-up
	 * downloads.
	 */
	private int Mod = 0;
	/** 总包条码 */
	private String zbtm = "";
	/**
	 * Upload cursor: LINE is the next listdata index to send, PAGE counts the batches already
	 * accepted and MAX is the batch size. The Mod 2 branch zeroes LINE and PAGE when the upload
	 * ends or fails.
	 */
	private int LINE = 0;
	private int PAGE = 0;
	private int MAX = 50;
	/** 请求条数 */
	private int C_LINE = 50;
	/** 页码 */
	private int C_PAGE = 1;
	/** 返回消息 */
	private String MSG = "";
	/** 查询类型 */
	private String checklx = "0";
	/** Mod 1: rows read from 600182 in doTimeMethod, three strings per row. */
	private ArrayList<String> ztmx = new ArrayList<String>();
	/** 返回结果 */
	private int zs = 0;
	/**
	 * Running totals summed from N_SJS, N_YJS, N_WJLS, N_JS and N_BLS of each accepted 600173
	 * batch (zs takes N_ZS). Mod 2 builds its summary from them and then zeroes them.
	 */
	private int sjs = 0;
	private int yjs = 0;
	private int wjs = 0;
	private int js = 0;
	private int bls = 0;
	/** 退出提示框 */
	private Dialog mExitdialog = null;
	
	/** 输入框 */
	private YjhmDelSearchEdit edit_zbtm = null; // 输入框组件   邮件号码
	
	/** 标题 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/** 软件扫描 */
	@ViewInject(id = R.id.tcjj_sm , click = "ScanClick")
	Button mScanbtn;
	/** 手工录入 */
	@ViewInject(id = R.id.tcjj_sglr , click = "SglrClick")
	Button mSglrbtn;
	/** 上传数据 */
	@ViewInject(id = R.id.tcjj_sc , click = "UploadClick")
	Button mBbtn;
	/** 选则查询类型 */
	@ViewInject(id = R.id.tcjj_check , checked = "IsChecked")
	CheckBox mCheckBox;
	@ViewInject(id = R.id.tcjj_xj)
	TextView mText;
	@ViewInject(id = R.id.tcjj_listview)
	ListView mlist;
	
	/**
	 * Mod 3 result: every row of every 600153 page, keyed 0, 1, 2 and so on in arrival order, each
	 * value holding the row's first three columns. It is sent to TctmActivity and read back from
	 * that activity's result.
	 */
	private HashMap<Integer, String[]> ZbMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tdxt_tcjj);
		addActivity(this);
		// 设置标题栏
		mTopTitle.setText("趟车交接");
		
		// Tapping a row only moves the highlight. Rows exist only after an adapter has been set,
		// so mListAdapter is not null here.
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				mListAdapter.setSelectItem(arg2);  
				mListAdapter.notifyDataSetChanged();				
			}
		});	
		
		// First step of the start-up chain: Mod 10 runs YjlxDb.downloadyjxx, and its
		// doReturnMethod branch posts to handler, which switches to Mod 11 for the next download.
		Mod = 10;
		showDialog("", "正在下载撤单改址信息...");
	}
	
	/***
	 * 上传数据
	 */
	public void UploadClick(View view) {
		// An empty list stops the upload before any dialog or server call.
		if(mlist.getCount()==0){
			new MessageDialog(this).ShowErrDialog("总包总数不能为空。");
			speak("总包总数不能为空。");
		}else{
			// When V_YGQX is "1" the user types the section number in tddh_set, which starts the
			// upload itself. Otherwise the stored V_TDDH is used directly.
			if(Constant.mPubProperty.getTdxt("V_YGQX").equals("1")){  //管理权限   1或者0
				tddh="";
				tddh_set();
			}else{
				tddh=Constant.mPubProperty.getTdxt("V_TDDH");
				UploadData();  // 上传数据
			}
		}
	}
	/**
	 * Sends nothing itself; Mod 2 makes doTimeMethod do the batching.
	 */
	private void UploadData(){
		Mod=2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));			
	}
	
	/** 投递段号设置 */
	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_ptdh = null;
	
	private void tddh_set() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View DialogView = layoutInflater.inflate(R.layout.layout_dialog_tdbc, null);
		tab_tdbc=(TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh=(TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh=(ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);
		// Only the section number row of the dialog layout stays visible.
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setTitle("投递段号设置")
		.setView(DialogView)
		.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
				// "0" and "00" are refused. Other non-empty input goes through Integer.parseInt,
				// which drops leading zeros, so "07" becomes "7". Empty input leaves tddh empty
				// and still uploads.
				if (edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00")) {

					Msg.ShowErrDialog("投递段号不能为0。");
					speak("投递段号不能为0。");
				} else {
					if(!edit_ptdh.getText().toString().equals("")){
						tddh=String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
					}else{
						tddh="";
					}
					dialog.dismiss();
					UploadData();  // 上传数据
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	
	/***
	 * 软件扫描
	 */
	public void ScanClick(View view) {
		getSoftScan();
	}
	/***
	 * 手工录入
	 */
	public void SglrClick(View view) {
		yjhm_set();
	}
	
	/**
	 * checklx is sent as the third field of each 600153 request: "1" when the box is ticked, "0"
	 * otherwise.
	 */
	public void IsChecked(CompoundButton checkBox, boolean isChecked){
		if(isChecked){
			checklx = "1";
			
		}else{
			checklx = "0";
		}
	}
	@Override
	@SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
	protected void doTimeMethod() {
		super.doTimeMethod();
		// Mod 1 asks 600153 for page 1, 50 rows, of the bag in zbtm.
		if (Mod == 1) {
			String sendstr = "";
			String fgf = "#|";
			C_PAGE = 1;
			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ zbtm + fgf + checklx + fgf + C_PAGE+ fgf + C_LINE;
			rest = Constant.mUipsysClient.sendData("600153",sendstr);
			ztmx = new ArrayList<String>();
			// Only a successful query with rows goes further. The rowid in column 2 of the first
			// row is used to fetch 600182 pages of 50 until sendData0 returns null, and every page
			// is appended to ztmx. ztmx is reset first so rows from an earlier bag never carry
			// over.
			if(rest.GetValue("HV_YDM").equals("0000")&&rest.GetCollectRow("COLL")!=0){
				int page=1;
				ArrayList<String> list;
				while((list=Constant.mUipsysClient.sendData0("600182", rest.GetValue("COLL", 0, 2)+"#|"+Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+page+"#|"+50))!=null){
					ztmx.addAll(list);
					page++;
				}
			}

		} else if (Mod == 2) {
			// bFlag stays false until every batch is accepted, so a failure message is spoken in
			// doReturnMethod.
			bFlag = false;
			// The local table is rewritten with every listed bag and its list index. That index,
			// paired with the barcode, is what UpdataScbz later uses to mark rows as sent.
			TcjjlsDb.deleteGhxq();
			for (int i = 0; i < listdata.size(); i++) {
				TcjjlsDb.SaveGhxq(listdata.get(i).getTctm(),listdata.get(i).getRowid(),String.valueOf(i));
			}
			String fhm = "";
			
			while (LINE < listdata.size()) {
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date = new Date();
				String fgf = "#|";
				String sendstr = "";
				if ((listdata.size() - LINE) < MAX) {
					
					if (LINE == 0) {
						sendstr = "#*" + String.valueOf(listdata.size());
					} else {
						sendstr = "#*"+ String.valueOf(listdata.size() - LINE);
					}
				} else {
					sendstr = "#*" + String.valueOf(MAX);
				}
				// LINE is recomputed from PAGE, so a batch always starts at index MAX*PAGE.
				LINE = MAX * PAGE;
				
				while (LINE < listdata.size()) {
					// Stops at the batch end; the outer loop re-enters for the next PAGE.
					if (LINE >= MAX * (PAGE + 1)) {
						Log.d("PttcjjActivity","1:LINE=[" + LINE + "]PAGE="+ PAGE);
						break;
					}
					// Each row carries the rowid, V_YGBH, the date, C_TDBC, V_TDJH, the full
					// timestamp and tddh, all separated by "#|".
					sendstr = sendstr + fgf
							+ listdata.get(LINE).getRowid() + fgf
							+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf
							+ dateformat.format(date) + fgf
							+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
							+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							+ timeformat.format(date) + fgf + tddh;
					LINE++;
				}
				// The closing "#*" ends the batch message.
				sendstr = sendstr + "#*";
				rest = Constant.mUipsysClient.sendData("600173", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				fhm = rest.GetValue("V_FHM");
				Log.d("PttcjjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
				if (ydm.equals("0000")) {
					// Marks only the rows of the accepted batch, using the same index and barcode
					// pair saved before sending.
					for (int i = MAX * PAGE; i < listdata.size()
							&& i < MAX * (PAGE + 1); i++) {
						TcjjlsDb.UpdataScbz(String.valueOf(i), listdata.get(i).getTctm());
					}
					
					zs += Integer.parseInt(rest.GetValue("N_ZS"));
					sjs += Integer.parseInt(rest.GetValue("N_SJS"));
					yjs += Integer.parseInt(rest.GetValue("N_YJS"));
					wjs += Integer.parseInt(rest.GetValue("N_WJLS"));
					js += Integer.parseInt(rest.GetValue("N_JS"));
					bls += Integer.parseInt(rest.GetValue("N_BLS"));
					
					// PAGE advances only on success, which moves the next batch start to MAX*PAGE.
					PAGE++;
					
					if(LINE<mlist.getCount()){
						Log.d("PttcjjActivity", "2:LINE=[" + LINE + "]PAGE="+ PAGE);
					}	
				}else{
					// A refused batch ends the upload. MSG becomes the server's HV_ERR, and the
					// cursor and totals are zeroed. Batches accepted earlier stay marked through
					// UpdataScbz.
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
			}

			// Bags are reported as zs minus sjs. Each non-zero count after that is numbered one
			// past the non-zero counts before it. Example: yjs=0, wjs=3, js=5, bls=2 gives (1) to
			// wjs, (2) to js and (3) to bls.
			MSG = "本次趟车交接处理的总包信息\r\n1.总包"+(zs-sjs)+"袋\r\n";
			if(sjs>0){
				MSG=MSG + "2.散件" + sjs + "件（散件外走邮件）.共处理邮件" + (sjs) + "件,其中：\r\n";
			}
			if(yjs>0){
				MSG=MSG + "(1)系统已接收邮件" + yjs + "件\r\n";
			}
			if(wjs>0){
				if(yjs>0){
					MSG=MSG + "(2)系统无邮件信息" + wjs + "件\r\n";
				}else{
					MSG=MSG + "(1)系统无邮件信息" + wjs + "件\r\n";
				}
			}
			// js takes (1), (2) or (3) according to how many of yjs and wjs are above zero.
			if(js>0){
				if(yjs>0&&wjs>0){
					MSG=MSG + "(3)成功接收邮件" + js + "件\n";
				}else if((yjs>0&&wjs==0)||(yjs==0&&wjs>0)){
					MSG=MSG + "(2)成功接收邮件" + js+ "件\n";
				}else if(yjs==0&&wjs==0){
					MSG=MSG + "(1)成功接收邮件" + js+ "件\n";
				}
			}
			// The four groups cover all eight zero/non-zero combinations of yjs, wjs and js, so
			// bls always gets a number whenever it is above zero.
			if(bls>0){
				if(yjs>0&&wjs>0&&js>0){
					MSG=MSG + "(4)系统补录邮件信息" + bls + "件\n";
				}else if((yjs>0&&wjs>0&&js==0)||(yjs==0&&wjs>0&&js>0)||(yjs>0&&wjs==0&&js>0)){
					MSG=MSG + "(3)系统补录邮件信息" + bls + "件\n";
				}else if((yjs==0&&wjs>0&&js==0)||(wjs==0&&yjs>0&&js==0)||(yjs==0&&js>0&&wjs==0)){
					MSG=MSG + "(2)系统补录邮件信息" + bls + "件\n";
				}else if(yjs==0&&wjs==0&&js==0){
					MSG=MSG + "(1)系统补录邮件信息" + bls + "件\n";
				}
			}
			
			// Clears the cursor and totals so the next upload starts from the first row.
			PAGE = 0;
			LINE = 0;
			zs = 0;
			sjs = 0;
			yjs = 0;
			wjs = 0;
			js = 0;
			bls = 0;
			bFlag = true;
		} else if (Mod == 3) {
			// Mod 3 builds a fresh map from page 1 onward, adding every row under a running key.
			// The loop ends only when a page answers with a code other than 0000.
			ZbMap = new HashMap<Integer, String[]>();
			String sendstr = "";
			C_PAGE = 1;
			int count = 0;
			while (true) {
				String fgf = "#|";
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf+ zbtm + fgf + checklx + fgf + C_PAGE+fgf + C_LINE;
				rest = Constant.mUipsysClient.sendData("600153", sendstr);			
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000")) {
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {						
						String[] zbinfo = { rest.GetValue("COLL", i, 0),
											rest.GetValue("COLL", i, 1),
											rest.GetValue("COLL", i, 2) };
						ZbMap.put(count,zbinfo);
						count++;
					}
					C_PAGE += 1;
				} else {
					break;
				}
			}

		}else if(Mod == 10){
			// Mod 10 waits 1.5 seconds before YjlxDb.downloadyjxx; Mod 11 runs YjgzDb.update_yjxx.
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			YjlxDb.downloadyjxx();
		}else if(Mod == 11){
			YjgzDb.update_yjxx();
		}
	}
	
	/** 刷新列表项ADAPTER */
	public final class ListAdapter extends BaseAdapter {
		/**
		 * Wraps the list it is given, which here is always listdata itself, so appending or
		 * removing there shows after notifyDataSetChanged. selectItem is the highlighted position,
		 * -1 for none.
		 */
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		private int selectItem = -1;  
		public void setSelectItem(int selectItem) {  
	        this.selectItem = selectItem;  
	    }

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			this.context = c;
			this.inflater = LayoutInflater.from(this.context);
			this.list = l;
		}
		
		public void setXh(int index, String xh) {
			this.list.get(index).setXh(xh);
		}
		public String getXh(int index) {
			return  this.list.get(index).getXh();
		}
		
		public void setTctm(int index, String tctm) {
			this.list.get(index).setTctm(tctm);
		}
		public String getTctm(int index) {
			return  this.list.get(index).getTctm();
		}
		
		public String getRowid(int index) {
			return  this.list.get(index).getRowid();
		}
		public void setRowid(int index, String rowid) {
			this.list.get(index).setRowid(rowid);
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
			final int p = index;
			
			OrderList db = (OrderList) getItem(index);

			// Inflates a new row view on every call instead of reusing the recycled view argument.
			View restView = inflater.inflate(R.layout.layout_tdxt_tcjjlistitem, null);

			TextView mXH = (TextView) restView
					.findViewById(R.id.tcjj_listitem_xh);
			mXH.setText(db.getXh());

			TextView mTCTM = (TextView) restView
					.findViewById(R.id.tcjj_listitem_tm);
			mTCTM.setText(db.getTctm());
			Button btn_del=(Button)restView.findViewById(R.id.tcjj_listitem_bt);
			btn_del.setOnClickListener(new Button.OnClickListener() {   //创建监听  
				@Override  
				public void onClick(View v) {		
					AlertDialog dlg = new AlertDialog.Builder(PttcjjActivity.this)
					.setTitle("提示")
					.setMessage("确认删除该条总包记录？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Removes position p, then replaces every entry with a fresh OrderList
							// numbered from 1, so xh stays continuous. Deleting row 2 of 4
							// renumbers the old rows 3 and 4 as 2 and 3.
							listdata.remove(p);
							for (int i = 0; i < listdata.size(); i++) {
								PttcjjActivity.OrderList newDb = new PttcjjActivity.OrderList();
								newDb.setXh(String.valueOf(i + 1));
								newDb.setTctm(listdata.get(i).getTctm());
								newDb.setRowid(listdata.get(i).getRowid());
								listdata.set(i, newDb);
							}
							
							mListAdapter.notifyDataSetChanged();
							mText.setText("已勾核数：" + mlist.getCount());
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
					dlg.show();					

				}  					
			});
			
			restView.setOnClickListener(new Button.OnClickListener() {   //创建监听  
				@Override  
				public void onClick(View v) {		
					mListAdapter.setSelectItem(p);  
					mListAdapter.notifyDataSetChanged();
				}  					
			});
			
		    // Only the position last tapped is coloured; every other row is reset to white.
		    if(p ==selectItem)
		    {
		    	restView.setBackgroundColor(getResources().getColor(R.color.item_select));
		    } else {
		    	restView.setBackgroundColor(Color.WHITE);
		    }
			
			return restView;
		}
	}
	
	/**
	 * Last field of every upload row. It is set in UploadClick or tddh_set before Mod 2 starts.
	 */
	String tddh="";

	private String str_code = ""; // 扫描获得值
	
	/**
	 * True only after every batch of an upload was accepted; decides whether the Mod 2 message is
	 * spoken.
	 */
	boolean bFlag = false;
		
	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PttcjjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			if(ydm.equals("0000")){ // 成功
				// A successful query with no rows adds nothing and shows nothing.
				if(C_PAGE==1&&rest.GetCollectRow("COLL")!=0){
					int line=50;
					int page=1;
					ArrayList<String> ztlist = ztmx;
					ArrayList<String> list = new ArrayList<String>();
					// Extra rows were fetched from 600182 in doTimeMethod, 50 per page, until
					// sendData0 returned null. Each row arrives as three strings (mail number, declared value,
					// insured amount), which are read below in steps of three.
					while(true){
						list=null;
						if(list==null){
							// When 600182 returned rows, they are shown in a dialog first and the
							// bag is handled only when 确认 is pressed. With none, it is handled at
							// once.
							if(ztlist.size()>0){
								LayoutInflater inflater = LayoutInflater.from(this);
								View restView = inflater.inflate(R.layout.layout_tdxt_bxbj, null);
								EnlargeList mlistView = (EnlargeList) restView.findViewById(R.id.bxbj_listview);
								mlistView.setFont(1,  true, 18);  // 正常显示
								mlistView.setShowExtend(false); // 扩展按钮不显示

								for(int i=0;i<ztlist.size();i=i+3){
									BaseListItem al = new BaseListItem();
									al.addStringToList("邮件号码:" + ztlist.get(i));
									al.addStringToList("保价金额:" + ztlist.get(i+1));
									al.addStringToList("保险金额:" + ztlist.get(i+2));
									mlistView.append(al);
								}
								mlistView.refresh();			
								new AlertDialog.Builder(this)
								.setView(restView)
								.setNegativeButton("确认",
										new DialogInterface.OnClickListener() {					
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// More than one matching row hands over to Mod 3 through
										// mUpdateHandler. A single row is appended with column 0
										// as barcode and column 2 as rowid.
										if(rest.GetCollectRow("COLL")>1){
											mUpdateHandler.sendEmptyMessage(0);
										}else{
											OrderList newDb=new OrderList();
											newDb.setXh(String.valueOf(mlist.getCount()+1));
											newDb.setTctm(rest.GetValue("COLL", 0, 0));
											newDb.setRowid(rest.GetValue("COLL", 0, 2));
											listdata.add(newDb);
											// The adapter is built only while the ListView shows
											// no rows; afterwards listdata is shared, so notifying
											// is enough.
											if(mlist.getCount()>0){
												mListAdapter.notifyDataSetChanged();
											}else{
												mListAdapter =new ListAdapter(PttcjjActivity.this,listdata);// 构造适配器
												mlist.setAdapter(mListAdapter);
											}
											
											mText.setText("已勾核数："+mlist.getCount());			
										}									
								}
						    })
						    .show();
								return;
							}else{
								if(rest.GetCollectRow("COLL")>1){
									mUpdateHandler.sendEmptyMessage(0);
								}else{
									OrderList newDb=new OrderList();
									newDb.setXh(String.valueOf(mlist.getCount()+1));
									newDb.setTctm(rest.GetValue("COLL", 0, 0));
									newDb.setRowid(rest.GetValue("COLL", 0, 2));
									listdata.add(newDb);
									if(mlist.getCount()>0){
										mListAdapter.notifyDataSetChanged();
									}else{
										mListAdapter =new ListAdapter(PttcjjActivity.this,listdata);// 构造适配器
										mlist.setAdapter(mListAdapter);
									}
									mText.setText("已勾核数："+mlist.getCount());	
								}
								
								return;
							}												
						}else{
							for(int i=0;i<list.size();i++){
								ztlist.add(list.get(i));
							}							
						}						
						page++;
					}					
				}	
			}else{
				// A failed query still adds the bag locally, with itself as rowid and a notice, in
				// two cases: a 13-character barcode that YjgzDb.isKdbg accepts, or a 30-character
				// all-digit one. A 30-character barcode with other characters is rejected. Any
				// other barcode, including a 13-character one isKdbg rejects, falls through to
				// HV_ERR.
				if(zbtm.length()==13){
					if(YjgzDb.isKdbg(zbtm)){
						OrderList newDb=new OrderList();
						newDb.setXh(String.valueOf(mlist.getCount()+1));
						newDb.setTctm(zbtm);
						newDb.setRowid(zbtm);
						listdata.add(newDb);
						if(mlist.getCount()>0){
							mListAdapter.notifyDataSetChanged();
						}else{
							mListAdapter =new ListAdapter(this,listdata);// 构造适配器
							mlist.setAdapter(mListAdapter);
						}
						mText.setText("已勾核数："+mlist.getCount());
						MessageDialog Msg4 = new MessageDialog(this);
						Msg4.ShowErrDialog("无信息，系统将自动生成多件验单");
						speak("无信息，系统将自动生成多件验单");
						return;
					}
				}else if(zbtm.length()==30){
					if(!TextUtils.isDigitsOnly(zbtm)){
						String Err= "总包条码包含有无效字符，请重新输入";
						new MessageDialog(this).ShowErrDialog(Err);
						speak(Err);
						return;
					}else{				
						OrderList newDb=new OrderList();
						newDb.setXh(String.valueOf(mlist.getCount()+1));
						newDb.setTctm(zbtm);
						newDb.setRowid(zbtm);
						listdata.add(newDb);
						if(mlist.getCount()>0){
							mListAdapter.notifyDataSetChanged();
						}else{
							mListAdapter =new ListAdapter(this,listdata);// 构造适配器
							mlist.setAdapter(mListAdapter);
						}
						mText.setText("已勾核数："+mlist.getCount());
						MessageDialog Msg4 = new MessageDialog(this);
						Msg4.ShowErrDialog("无信息，系统将自动生成多件验单");
						speak("无信息，系统将自动生成多件验单");
						return;
					}
				}
				String Err= rest.GetValue("HV_ERR");
				new MessageDialog(this).ShowErrDialog(Err);
				speak(Err);	
			}
			
		} else if (Mod == 2) {         //上传数据
			// MSG holds either the summary or HV_ERR. It is spoken only when bFlag is false, which
			// is after a refused batch.
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(MSG);
			if(!bFlag){
				speak(MSG);
			}
			
        	// Rebuilds the list from the rows SelectGhxq returns, V_YJHM as barcode and V_ROWID as
        	// rowid, renumbered from 1. When none come back, the list ends empty.
        	listdata.clear();   
        	dblist=TcjjlsDb.SelectGhxq();
      		if(dblist!=null&&dblist.size()>0){
      			for(int i=0;i<dblist.size();i++){
      				OrderList newDb=new OrderList();
      				newDb.setXh(String.valueOf(i+1));
      				newDb.setTctm(dblist.get(i).getString("V_YJHM"));
      				newDb.setRowid(dblist.get(i).getString("V_ROWID"));
      				listdata.add(newDb);
      			}
              	mListAdapter = new ListAdapter(this, listdata);
              	mlist.setAdapter(mListAdapter);
      			mText.setText("已勾核数："+mlist.getCount());
      		} else {
      			mListAdapter.notifyDataSetChanged();
      			mText.setText("已勾核数："+mlist.getCount());
        	}	
		
		} else if (Mod == 3) {
			Intent intent = new Intent();
			// 设置要跳转的文件
			intent.setClass(this, TctmActivity.class);
			// ZbMap travels as a Serializable extra. onActivityResult reads it back only for
			// result code 20.
			intent.putExtra("ZBMX", ZbMap);
			
			// 根据Intent启动Activity
			startActivityForResult(intent, 0);			
		}else if(Mod == 10) {
			// Second start-up step; handler switches to Mod 11.
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Any message starts the Mod 11 download, whatever its what value.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Mod = 11;
			showDialog("", "正在下载邮件号码规则...");	
		}
	};
	
	/**
	 * Only what 0 is handled: it starts Mod 3 for the bag still held in zbtm.
	 */
	Handler mUpdateHandler = new Handler() {  
        public void handleMessage(Message msg) {  
             switch(msg.what) {  
                 case 0:
                	 Mod=3;
         			 showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));			
                     break;  
             }  
        }  
   };
   
   /** 手工录入 窗口 设置 */
	private void yjhm_set() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View DialogView = layoutInflater.inflate(
				R.layout.layout_dialog_yjhm, null);
		edit_zbtm = (YjhmDelSearchEdit) DialogView
				.findViewById(R.id.yjhm_dialog_yjhm);
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("录入总包条码")
				.setView(DialogView)
				
				.setPositiveButton("录入",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// The typed barcode is stored in zbtm before validation because
								// the Mod 1 query reads it from there.
								zbtm = edit_zbtm.getEditView().getText() .toString();
								if (zbtm.length() > 0) {
									boolean flag = StaticFuncs.isYjhmStr(zbtm);
	    							if(flag==false){
	    								
	    							    String Err = "邮件号码不能包含特殊字符";
	    								MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
	    								Msg.ShowErrDialog(Err);
	    							}else{
										// When isCdgz returns true, its own dialog continues the
										// flow. A barcode already listed is only scrolled to, and
										// no query is sent.
										if(!isCdgz(zbtm)){
											for(int i=0;i<mlist.getCount();i++){
												if(listdata.get(i).getTctm().equals(zbtm)){
													mlist.setSelection(i);		               
													mListAdapter.notifyDataSetChanged();
													
													return;
												}
											}								
											Mod = 1;																				
											showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));	
										}
	    							}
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

					}
				}).create();
		dlg.show();

	}
	
	/**
	 * 判断撤单改址
	 */
	private boolean isCdgz(String V_YJHM) {
		// Types "1" and "2" from YjlxDb show a warning. Confirming it repeats the duplicate check
		// and then starts Mod 1. Returns true whenever the warning was shown, telling callers not
		// to query themselves.
		boolean flag=false;
		String str=YjlxDb.selectLxByYjhm(V_YJHM);
		if(str.equals("1")||str.equals("2")){
			String msg="";
			if(str.equals("1")){
				msg="该邮件为改址邮件。";
			}else{
				msg="该邮件为撤单邮件。";
			}
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle("提示")	
			.setMessage(msg)		
			.setPositiveButton("确认",		
			new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog,			
						int which) {		
					for(int i=0;i<mlist.getCount();i++){
						if(listdata.get(i).getTctm().equals(V_YJHM)){
							mlist.setSelection(i);		               
							mListAdapter.notifyDataSetChanged();
							
							return;
						}
					}								
					zbtm = V_YJHM;					
					Mod = 1;																				
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));					
				}			
			})			
			.create();		
			dlg.show();
			flag=true;
		}
		return flag;
	}
	
	/** 扫描回调 */
	@Override
	protected boolean callbackScan(String code) {		
		super.callbackScan(code);
		// Codes starting with "JK" or "XT" and longer than 6 characters are dropped before any
		// check; shorter ones are treated as barcodes.
		if(code.startsWith("JK") || code.startsWith("XT")){
			if (code.length()>6){
				return false;
			}
		}
		Log.d("Key", "code=[" + code + "]");
		
		str_code = code;
		if(str_code.length()>0){
			boolean flag = StaticFuncs.isYjhmStr(str_code);
			if(flag==false){
			    String Err = "邮件号码不能包含特殊字符";
				MessageDialog Msg = new MessageDialog(PttcjjActivity.this);
				Msg.ShowErrDialog(Err);
			}else{
				if(!isCdgz(str_code)){
					for(int i=0;i<mlist.getCount();i++){
						if(listdata.get(i).getTctm().equals(str_code)){
							mlist.setSelection(i);		               
							mListAdapter.notifyDataSetChanged();
							
							return false;
						}
					}								
					zbtm = str_code;					
					Mod = 1;																				
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));					
				}
			}
		}
		// Every path returns false.
		return false;
	}
	/** 列表实体 */
	public final class OrderList {
		/**
		 * xh is the 1-based display number. tctm is the barcode, shown and used for duplicate
		 * checks. rowid is the value sent in each upload row.
		 */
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
	
	
	/**
	 * The single list behind mListAdapter. Entry, delete, Mod 2 and onActivityResult all change it
	 * in place.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();// 存放总包详细列表
	private ListAdapter mListAdapter = null;// 定义适配器 
	private List<DbModel> dblist = null;// 数据库返回值
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        // Only result code 20 carries ZBMX back.
        if(20 == resultCode){
        	ZbMap = (HashMap<Integer, String[]>) intent.getSerializableExtra("ZBMX");

			// Expects keys 0 to size-1, as Mod 3 builds them. Entries whose column 0 is already
			// listed are skipped; others are appended with the next number and column 2 as rowid.
			for(int i=0;i<ZbMap.size();i++){
				boolean isexit=false;
				for(int j=0;j<listdata.size();j++){
					if(listdata.get(j).getTctm().equals(ZbMap.get(i)[0])){
						isexit=true;
					}
				}
				if(isexit==false){
					OrderList newDb=new OrderList();
					newDb.setXh(String.valueOf(listdata.size()+1));
					newDb.setTctm(ZbMap.get(i)[0]);
					newDb.setRowid(ZbMap.get(i)[2]);
					listdata.add(newDb);
				}
			}
			if(mlist.getCount()>0){
				mListAdapter.notifyDataSetChanged();
			}else{
	         	mListAdapter = new ListAdapter(this, listdata); // 构造适配器
	         	mlist.setAdapter(mListAdapter);
			}

			mText.setText("已勾核数："+mlist.getCount());
        }
        super.onActivityResult(requestCode, resultCode, intent);  
    }  
	
	/** 返回键处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// An empty list leaves at once with RESULT_CANCELED. Otherwise a confirm dialog,
				// built once and reused, is shown, and returning true consumes the key so the
				// activity stays until 退出 is pressed.
				if (mlist.getCount() == 0) {
					setResult(RESULT_CANCELED, getIntent());
					finish();
				} else {
					if (mExitdialog == null) {
						mExitdialog = new AlertDialog.Builder(this).setTitle("注意").setMessage(
						"确认要退出交接界面吗？").setNegativeButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										setResult(RESULT_CANCELED, getIntent());
										finish();
									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
							}
						}).create();
					}
					mExitdialog.show();
					return true;
				}
				break;

			}
		}
		return super.onKeyDown(keyCode, event);
	} 
}
