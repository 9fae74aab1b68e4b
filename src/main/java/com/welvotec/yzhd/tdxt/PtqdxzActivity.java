/*
 * Shows, for a chosen delivery date, how many items of each mail category are waiting, and
 * downloads the full delivery list for that date into the local database. Every server action
 * first sets Mod (1 = category summary via request 600036, 2 = paged list download via request
 * 600155) and then calls showDialog; doTimeMethod does the request and storage for that Mod, and
 * doReturnMethod updates the screen for the same Mod. The summary reply is kept in rest and copied
 * into mList, and the item click handler reads rest again by row index. In Mode 1 the user types
 * the segment number (tddh) in a dialog before any query; otherwise the session value is used.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 投递清单下载
 */
public class PtqdxzActivity extends BaseActivity {

	/**
	 * Title bar text, set once in onCreate.
	 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.ptqdxz_listview)
	ListView mListView;
	/**
	 * Delivery date picker; its text is sent to the server, written to D_TDRQ/V_UTIME and used as
	 * a delete/exists key, so its "yyyy.MM.dd" format must match existing rows.
	 */
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mTdrq;// 投递日期
	/**
	 * The click attribute binds the button to DownloadClick by method name, so renaming that
	 * method breaks the button.
	 */
	@ViewInject(id = R.id.ptqdxz_xz, click = "DownloadClick")
	Button mBbtn;

	/**
	 * 自定义adapter
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		/**
		 * -1 highlights no row; doReturnMethod sets 0 after every successful query.
		 */
		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			mList = list;
			selectItem = -1;
		}

		@Override
		public int getCount() {
			// Holds the caller's list by reference, so clearing or refilling mList only needs
			// notifyDataSetChanged.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for new rows; recycled rows reuse the
			// ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_tdqdxz, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_dzxx = (TextView) convertView
						.findViewById(R.id.tv_dzxx);
				holder.img_right = (ImageView) convertView
						.findViewById(R.id.img_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);

			holder.tv_count.setText(position + 1 + "");
			// V_YJLX and V_YJSL are the summary's column 0 (category) and column 1 (count), as
			// filled in doReturnMethod.
			holder.tv_dzxx.setText("邮件种类:" + db.get("V_YJLX") + "\n邮件数量:"
					+ db.get("V_YJSL"));
			// Recycled views keep their old background, so both branches must set it.
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_dzxx;
			ImageView img_right;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Reply of the last summary query (Mod 1); doReturnMethod and the item click handler both read
	 * its YJSM rows.
	 */
	private PubData rest = null;
	/**
	 * One page of downloaded list fields, 14 per record; null means the request returned no page.
	 */
	private ArrayList<String> qdmxlist;
	private String tddh = "";// 投递段号
	/**
	 * Mode comes from the starting intent: 1 means in-office mode with a typed segment number.
	 */
	private int Mode = 0;
	/**
	 * Chooses the work of doTimeMethod and doReturnMethod; must be set before each showDialog
	 * call.
	 */
	private int Mod = 0;

	// 以下是内勤段号设置对话框程序段
	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_nqdh = null;
	
	/**
	 * Records requested per page in the 600155 request.
	 */
	private int LINE = 50;
	private int PAGE = 1;
	/**
	 * Result message of a download, written in doTimeMethod and shown by doReturnMethod when Mod
	 * is 2.
	 */
	private String Err="";//错误信息
	/**
	 * Cleared when a date change starts a query and set again only by the Mod 1 branch of
	 * doReturnMethod.
	 */
	private boolean downloadable=true;//true可下载。false不可下载。/*针对加载慢时，防止多次点击事件。*/

	ArrayList<HashMap<String, String>> mList = null;
	MyAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptqdxz);
		mTopTitle.setText("投递清单下载");

		addActivity(this);
		
		
		Bundle data = this.getIntent().getExtras();
		// getExtras may be null if the intent carries no extras; callers must put "MODE" as an
		// int.
		Mode = data.getInt("MODE");
		
		mTdrq.setDateFormat("yyyy.MM.dd");
		mTdrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			
			@Override
			public void date(String year, String month, String day) {
				// Drops date changes while a summary query is still running, so only one query is
				// in flight.
				if (!downloadable)//加载过程中，不执行此事件。
					return;
				else 
					downloadable=false;
				
				//先清理list
				if(mList != null){
					// Empties the old categories at once so a failed query does not leave the
					// previous date's list on screen.
					mList.clear();
					adapter.notifyDataSetChanged();
				}

				Mod = 1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Highlights the tapped row even when no detail screen is opened.
				adapter.setSelectItem(arg2);
				adapter.notifyDataSetChanged();
				
				// Reads the count for the same row index from rest; this matches mList because
				// both come from the same YJSM rows in order.
				String STR = rest.GetValue("YJSM", arg2, 1);
				if (STR.equals("0")) {
					// 该邮件种类无邮件，不跳转
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("D_TDRQ", mTdrq.getText());
					// The row index, not the category text, is passed as V_YJZL to the detail
					// screen.
					bundle.putString("V_YJZL", String.valueOf(arg2));
					bundle.putString("V_TDDH", tddh);
					bundle.putString("MODE", String.valueOf(Mode));
					intent.setClass(PtqdxzActivity.this, PtmxxzActivity.class);
					intent.putExtras(bundle);
					PtqdxzActivity.this.startActivityForResult(intent, 0);
				}
			}
		});

		// In Mode 1 the first query waits until nqdh_set gets a segment number; other modes query
		// at once.
		if (Mode == 1) {
			nqdh_set();
		} else {
			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	}
	
	/** 下载段号：内勤模式为设置的段号，其他模式为会话的段号 */
	private String qddh() {
		// Used as the V_TDDH key for the exists check, the deletes, the download request and every
		// inserted row, so all of them agree.
		return Mode == 1 ? tddh : Constant.mPubProperty.getTdxt("V_TDDH");
	}

	public void DownloadClick(View view) {
		//判断list是否为空
		if (mList == null || mList.size() == 0) {
			// Local message, separate from the Err field used by doReturnMethod.
			String Err = "没有可下载的数据。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			speak(Err);
			return;
		}
		
		// 判断已下载
		int ret = PtyjxqDb.QdxxIsExist(
				Constant.mPubProperty.getTdxt("V_TDJH"),
				mTdrq.getText(),
				qddh(),
				Constant.mPubProperty.getTdxt("C_TDBC"));
		
		// ret 1 means rows for this carrier, date, segment and shift are already stored;
		// overwriting needs confirmation.
		if (ret == 1) {

			AlertDialog dlg;
			dlg = new AlertDialog.Builder(this)
					.setTitle("消息提醒")
					.setMessage("该天邮件清单已经下载,是否覆盖更新？")
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								// Deletes the stored rows from both tables before the new download
								// so the re-inserted records are not duplicated.
								public void onClick(DialogInterface dialog,
										int which) {
									
									// 确认覆盖,执行下载操作。
									PtyjxqDb.deleteByTdjh(
											Constant.mPubProperty.getTdxt("V_TDJH"), 
											mTdrq.getText(),
											qddh(),
											Constant.mPubProperty.getTdxt("C_TDBC")										
											);
									
									DbsyDb.deletePtxx(mTdrq.getText(),Constant.mPubProperty.getTdxt("V_TDJH"),qddh(),Constant.mPubProperty.getTdxt("C_TDBC"));
									
									Mod = 2;
									showDialog(Constant.mResources.getString(R.string.sys_process_title),
											Constant.mResources.getString(R.string.sys_loginning));
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 取消覆盖,直接返回。
								}
							}).create();
			dlg.show();
		} else {// 说明未下载过,直接下载过程。
			
			// Nothing stored yet, so download straight away.
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));			
		}
	}
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		
		// Mod 1 builds the summary request: carrier#|date#|shift#|segment, with the segment chosen
		// like qddh().
		if (Mod == 1) {
			String sendstr = "";
			String fgf = "#|";

			if (Mode == 1) {// 内勤模式，使用设置的段号
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ mTdrq.getText().toString() + fgf
						+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
						+ tddh;
			}
			else {
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ mTdrq.getText().toString() + fgf
						+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
						+ Constant.mPubProperty.getTdxt("V_TDDH");
			}

			// The reply replaces rest; doReturnMethod checks its HV_YDM code before reading rows.
			rest = Constant.mUipsysClient.sendData("600036",
					sendstr);// 发送数据包
		} else if (Mod == 2) {
			// Each download starts from page 1, even after an earlier download.
			PAGE = 1;
			
			String fgf = "#|";
			// Example for page 1: "J#|2024.01.05#|B#|D#|50#|1" with carrier J, shift B and segment
			// D.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ mTdrq.getText() + fgf
					+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
					+ qddh() + fgf
					+ LINE + fgf + PAGE;
			
			qdmxlist = Constant.mUipsysClient.sendData0("600155",
					sendstr);// 发送数据包
			//投递清单分页获取，每页LINE条记录，每页保存到本地后页码+1，直至返回为空。
			if(qdmxlist!=null){
				// count is the number of fields; each record takes 14, so 28 fields give two
				// records, at i = 0 and i = 14.
				int count=qdmxlist.size();
				// Number of records inserted, summed across all pages, used only in the log.
				int m=0;
				Log.d("PtmxxzActivity","list大小："+count);
				SimpleDateFormat timeformat=new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
				Date date=new Date();
				date=new Date();
				Log.d("PtmxxzActivity",timeformat.format(date)+"开始执行数据库操作");
				//******************************************************************************************
				//插入工作放在这里。
				//两张表，PDA_T_PTYJXQB和PDA_T_DBSYB.

				String PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB "
						+ "(V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,"
						+ "V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				String DbsyDbSQL="INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
				
				
				String tdjh=Constant.mPubProperty.getTdxt("V_TDJH");
				String tdbc=Constant.mPubProperty.getTdxt("C_TDBC");
				// All inserts of one page run in one transaction with the two statements compiled
				// once and rebound per record.
				Constant.mGtffaDb.beginTransaction();
				
				SQLiteStatement PtyjxqDbstmt = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL);
				SQLiteStatement DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
				for (int i = 0; i < count; i += 14) {
					PtyjxqDbstmt.bindString(1, tdjh);
					PtyjxqDbstmt.bindString(2, tdbc);
					PtyjxqDbstmt.bindString(3, mTdrq.getText());
					PtyjxqDbstmt.bindString(4, qdmxlist.get(i));
					PtyjxqDbstmt.bindString(5, qdmxlist.get(i + 1));
					PtyjxqDbstmt.bindString(6, qdmxlist.get(i + 2));
					PtyjxqDbstmt.bindString(7, qdmxlist.get(i + 3));
					PtyjxqDbstmt.bindString(8, qdmxlist.get(i + 4));
					PtyjxqDbstmt.bindString(9, qdmxlist.get(i + 5));
					// Field i+6 of each record is not stored; V_TDDH takes the local segment
					// number instead.
					PtyjxqDbstmt.bindString(10, qddh());
					PtyjxqDbstmt.bindString(11, qdmxlist.get(i + 7));
					PtyjxqDbstmt.bindString(12, qdmxlist.get(i + 8));
					PtyjxqDbstmt.bindString(13, qdmxlist.get(i + 9));
					PtyjxqDbstmt.bindString(14, qdmxlist.get(i + 10));
					PtyjxqDbstmt.bindString(15, qdmxlist.get(i + 11));
					PtyjxqDbstmt.bindString(16, qdmxlist.get(i + 12));
					PtyjxqDbstmt.bindString(17, qdmxlist.get(i + 13));
					PtyjxqDbstmt.execute();
					PtyjxqDbstmt.clearBindings();

					// Adds a matching to-do row for each mail number, with N_DONE "0" and N_MODE
					// and N_STATUS both 2.
					DbsyDbstmt.bindString(1, "待投递邮件");
					DbsyDbstmt.bindString(2,qdmxlist.get(i));
					DbsyDbstmt.bindString(3, tdbc);
					DbsyDbstmt.bindString(4,mTdrq.getText());
					DbsyDbstmt.bindString(5, tdjh);
					DbsyDbstmt.bindString(6, qddh());
					DbsyDbstmt.bindString(7,"0");
					DbsyDbstmt.bindLong(8,2);
					DbsyDbstmt.bindLong(9,2);
					DbsyDbstmt.execute();
					DbsyDbstmt.clearBindings();
					
					m++;//计数器
					
				}
				Log.d("PtmxxzActivity","循环次数："+m);
				Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
				//******************************************************************************************
				date=new Date();
				PtyjxqDbstmt.close();
				DbsyDbstmt.close();
				Log.d("PtmxxzActivity",timeformat.format(date)+"数据库操作结束");
				// Page 1 is stored; following pages are requested until one returns null.
				PAGE++;//页码+1,继续下一页的查询。
				
				// Repeats the page-1 request and insert steps with the page number raised each
				// time.
				while(qdmxlist!=null){
					sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							+ mTdrq.getText() + fgf
							+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
							+ qddh() + fgf
							+ LINE + fgf + PAGE;
					qdmxlist = Constant.mUipsysClient.sendData0("600155",
							sendstr);// 发送数据包
					// The null page that ends the loop is skipped here and then classified by the
					// error text below.
					if(qdmxlist!=null){
						count=qdmxlist.size();

						
						Log.d("PtmxxzActivity","list大小："+count);
						date=new Date();
						Log.d("PtmxxzActivity",timeformat.format(date)+"开始执行数据库操作");
						//******************************************************************************************
						//插入工作放在这里。
						//两张表，PDA_T_PTYJXQB和PDA_T_DBSYB.

						PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB "
								+ "(V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,"
								+ "V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						
						DbsyDbSQL="INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
						
						// Again one transaction per page, with statements compiled anew because
						// the previous ones were closed.
						Constant.mGtffaDb.beginTransaction();
						PtyjxqDbstmt = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL);
						DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
						for (int i = 0; i < count; i += 14) {
							PtyjxqDbstmt.bindString(1, tdjh);
							PtyjxqDbstmt.bindString(2, tdbc);
							PtyjxqDbstmt.bindString(3, mTdrq.getText());
							PtyjxqDbstmt.bindString(4, qdmxlist.get(i));
							PtyjxqDbstmt.bindString(5, qdmxlist.get(i + 1));
							PtyjxqDbstmt.bindString(6, qdmxlist.get(i + 2));
							PtyjxqDbstmt.bindString(7, qdmxlist.get(i + 3));
							PtyjxqDbstmt.bindString(8, qdmxlist.get(i + 4));
							PtyjxqDbstmt.bindString(9, qdmxlist.get(i + 5));
							PtyjxqDbstmt.bindString(10, qddh());
							PtyjxqDbstmt.bindString(11, qdmxlist.get(i + 7));
							PtyjxqDbstmt.bindString(12, qdmxlist.get(i + 8));
							PtyjxqDbstmt.bindString(13, qdmxlist.get(i + 9));
							PtyjxqDbstmt.bindString(14, qdmxlist.get(i + 10));
							PtyjxqDbstmt.bindString(15, qdmxlist.get(i + 11));
							PtyjxqDbstmt.bindString(16, qdmxlist.get(i + 12));
							PtyjxqDbstmt.bindString(17, qdmxlist.get(i + 13));
							PtyjxqDbstmt.execute();
							PtyjxqDbstmt.clearBindings();

							
							DbsyDbstmt.bindString(1, "待投递邮件");
							DbsyDbstmt.bindString(2,qdmxlist.get(i));
							DbsyDbstmt.bindString(3, tdbc);
							DbsyDbstmt.bindString(4,mTdrq.getText());
							DbsyDbstmt.bindString(5, tdjh);
							DbsyDbstmt.bindString(6, qddh());
							DbsyDbstmt.bindString(7,"0");
							DbsyDbstmt.bindLong(8,2);
							DbsyDbstmt.bindLong(9,2);
							DbsyDbstmt.execute();
							DbsyDbstmt.clearBindings();
							
							m++;//计数器
							
						}
						Log.d("PtmxxzActivity","循环次数："+m);
						Constant.mGtffaDb.commitTransaction();
						Constant.mGtffaDb.endTransaction();						
						date=new Date();
						PtyjxqDbstmt.close();
						DbsyDbstmt.close();
						Log.d("PtmxxzActivity",timeformat.format(date)+"数据库操作结束");
						PAGE++;//页码+1,继续下一页的查询。
					}	
				}				
				// Later pages end the loop by returning null: 无数据 is the end of the list, any other
				// error (a failed request) stops the download with that error.
				if(Constant.mUipsysClient.error.equals("无数据")){
					Err="清单信息下载成功。";
				}else{
					Err=Constant.mUipsysClient.error;
				}
			}else{
				// Page 1 itself returned nothing, so the whole download is reported as failed.
				Err="清单信息下载失败。";
			}
		}
	}
	
	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// "0000" is the only code taken as success; any other reply shows the server's HV_ERR
			// text.
			String ydm = rest.GetValue("HV_YDM");// 获取应答码
			String fhm = rest.GetValue("V_FHM");// 获取返回码
			Log.d("PtqdxzActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			// 正常返回
			if (ydm.equals("0000") ) {
				// 清理任务列表，重新填充
				if (mList == null) {
					// Created on the first success and reused after that, so the adapter keeps
					// pointing at the same list.
					mList = new ArrayList<HashMap<String, String>>();
				} else {
					mList.clear();
				}

				// Each YJSM row becomes one map, keeping the server row order that the click
				// handler depends on.
				for (int i = 0; i < rest.GetCollectRow("YJSM"); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("V_YJLX", rest.GetValue("YJSM", i, 0));
					map.put("V_YJSL", rest.GetValue("YJSM", i, 1));

					mList.add(map);
				}
				
				// The adapter is attached once; later queries only reset the highlight to the
				// first row.
				if (adapter == null) {
					adapter = new MyAdapter(PtqdxzActivity.this, mList);
					adapter.setSelectItem(0);
					mListView.setAdapter(adapter);
				}else {
					adapter.setSelectItem(0);
				}
				
				adapter.notifyDataSetChanged();
				
				//加载完毕后，可以再次发布查询任务。
				downloadable=true;

			} else {// 异常返回
				// Both branches set downloadable back to true so the next date change can query
				// again.
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
				Msg.ShowErrDialog(Err);
				speak(Err);
				
				//加载完毕后，可以再次发布查询任务。
				downloadable=true;
			}
		} else if (Mod == 2) {
			// Shows the success or error text left in Err by the Mod 2 branch of doTimeMethod.
			MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
			Msg.ShowErrDialog(Err);
			speak(Err);
		}
	}


	/**
	 * Asks for the in-office segment number only while tddh is empty; a successful entry starts
	 * the Mod 1 query.
	 */
	private void nqdh_set() {
		if (tddh.equals("")) {// 段号未设置时才出现对话框
			// 出现内勤段号设置窗口
			LayoutInflater factory = LayoutInflater.from(this);
			final View DialogView = factory.inflate(
					R.layout.layout_dialog_tdbc, null);
			tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
			edit_nqdh = (ImgDelEdit) DialogView
					.findViewById(R.id.tdset_dialog_tddh);

			// Only the segment number is asked for here; the shift row is hidden.
			tab_tdbc.setVisibility(View.GONE);// 隐藏投递班次

			AlertDialog dlg;
			dlg = new AlertDialog.Builder(this)
					.setTitle("内勤段号设置")
					.setView(DialogView)
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MessageDialog Msg = new MessageDialog(
											PtqdxzActivity.this);
									try {
										// Dialog.dismiss does nothing while mShowing is false, so
										// this field controls whether the button click closes the
										// dialog.
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing"); // 获得父类(Dialog)的字段
										// On empty input mShowing is set to false so the automatic
										// dismiss after the click keeps the dialog open.
										if (edit_nqdh.getText().toString()
												.equals("")) {
											Msg.ShowErrDialog("投递段号不能为空。");
											speak("投递段号不能为空。");

											field.setAccessible(true);
											// 将mShowing变量设为false，表示对话框已关闭
											field.set(dialog, false);// 控制是否关闭对话框
										} else {
											// The typed value becomes the segment used by qddh()
											// for all later requests and rows.
											tddh = edit_nqdh.getText()
													.toString();
											Msg.Show("设置成功。", 3);

											// mShowing must be true again before dismiss, or the
											// dialog would stay on screen.
											field.setAccessible(true);
											// 将mShowing变量设为true，表示对话框已打开
											field.set(dialog, true);
											dialog.dismiss();
											// 同时控制业务
											Log.d("KKK", getClass().getName()
													+ "**********************");
											Mod = 1;
											showDialog(
													Constant.mResources.getString(R.string.sys_process_title), 
													Constant.mResources.getString(R.string.sys_loginning));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								// 点击取消或者退出按钮
								@Override
								public void onCancel(DialogInterface dialog) {
									// Cancelling leaves tddh empty, so no query runs and the list
									// stays empty.
									if (tddh.equals("")) {// 未点击设置按钮
									}
								}
							}).create();
			dlg.show();
		}
	}

	/**
	 * Back returns RESULT_CANCELED with the incoming intent and finishes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回按钮，通过设置Result=0返回。
			// 回传过去的值在onActivityResult(int requestCode, int
			// resultCode,Intent data)中接受处理
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
