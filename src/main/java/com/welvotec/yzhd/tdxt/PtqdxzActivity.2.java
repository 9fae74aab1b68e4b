/*
 * Fetches a day's delivery list from the server, first as a summary per mail type and then as full
 * detail rows stored in the local database. Mod picks the step. onCreate, a date change or the
 * section dialog set it to 1 for the summary query, and DownloadClick sets it to 2 for the paged
 * detail download. doTimeMethod sends the requests and writes the rows, and doReturnMethod shows
 * the result. Mode, read from the launching intent, decides whether the section number comes from
 * the user (1) or from session properties. Tapping a summary row opens PtmxxzActivity for that
 * row.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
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

public class PtqdxzActivity extends BaseActivity{

	/**
	 * Reply of the last 600036 summary query. doReturnMethod reads its status and YJSM rows, and
	 * the item click reads the tapped row's count from it, so list positions must match reply
	 * rows.
	 */
	private PubData rest = null;
	/**
	 * Filled only through the dialog in nqdh_set; while it is empty in Mode 1, qddh() yields an
	 * empty section.
	 */
	private String tddh = "";	//投递段号
	private int Mode = 0;   //不同的功能模式 0所有清单 ，1根据段号查询
	/**
	 * Both doTimeMethod and doReturnMethod branch on this value, so it must be assigned before
	 * each showDialog call. With 0, neither does any work of its own.
	 */
	private int Mod = 0;   // 0 初始化 1检索 2下载        
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    
    /**
     * The annotation names DownloadClick as this button's click handler; renaming that method
     * means changing this string too.
     */
    @ViewInject(click="DownloadClick", id= R.id.ptqdxz_xz)
    Button mBbtn;
    
    @ViewInject(id= R.id.ptqdxz_listview)
    ListView mListView;

	@ViewInject(id=R.id.edit_cxrq)
	RightEditView mTdrq;
	

	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_nqdh = null;
	/**
	 * Sent in every 600155 request as the records-per-page field; the paging loop does not read it
	 * and simply asks for PAGE+1 until the reply is null.
	 */
	private int LINE = 50;
	private int PAGE = 1; 		// 当前页数
	/**
	 * Outcome text for the download, set at the end of doTimeMethod's Mod 2 branch and shown and
	 * spoken by doReturnMethod.
	 */
	private String Err="";
	/**
	 * Guards the date listener. It is cleared when a summary query starts and set again in both
	 * outcomes of doReturnMethod's Mod 1 branch, so date changes made while a query is running are
	 * ignored.
	 */
	private boolean downloadable = true;
	/**
	 * Summary rows shown in the list. MyAdapter holds this same object, so clearing and refilling
	 * it changes what the adapter shows. It is non-null only after doReturnMethod has also created
	 * adapter.
	 */
	ArrayList<HashMap<String, String>> mList = null;
	MyAdapter adapter = null;
	/**
	 * Strings of the latest 600155 page, 14 per record, or null once the server returns no more
	 * pages or the request fails.
	 */
	private ArrayList<String> qdmxlist;		//list对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptqdxz);
		
        mTopTitle.setText("投递清单下载");
		addActivity(this);
		// 接收MODE
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras, or this line throws on a null bundle; a missing MODE key
		// reads as 0.
		Mode = bundle.getInt("MODE");
		mTdrq.setDateFormat("yyyy.MM.dd");
		// A new date discards the shown summary and queries again, unless a query is already
		// running.
		mTdrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				if (downloadable) {
					downloadable = false;
					if (mList != null) {
						mList.clear();
						adapter.notifyDataSetChanged();
					}
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
				}
			}
		}) ;
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//选中item高亮
                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                // 传送
                String NUM = PtqdxzActivity.this.rest.GetValue("YJSM", position, 1);
                if (!NUM.equals("0")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("D_TDRQ", mTdrq.getText());
                    bundle.putString("V_YJZL", String.valueOf(position));
                    bundle.putString("V_TDDH", tddh);
                    bundle.putString("MODE", String.valueOf(Mode));
                    intent.setClass(PtqdxzActivity.this, PtmxxzActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
				}
			}
		}) ;

		// 首次调用需要查询投递段号信息窗口
		if (Mode == 1) { // 模式1需要查指定段号
			nqdh_set();
		} else {
			Mod = 1;

			showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
		}

	}

	/** 下载段号：内勤模式为设置的段号，其他模式为会话的段号 */
	private String qddh() {
		return Mode == 1 ? tddh : Constant.mPubProperty.getTdxt("V_TDDH");
	}

	//下载按钮执行的操作
	public void DownloadClick(View view) {
		// A download needs a summary first; an empty or never-filled list shows and speaks an
		// error instead.
		if(mList == null || mList.size() == 0) {
    		String Err = "没有可下载的数据。";
    		MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
    		Msg.ShowErrDialog(Err);
    		speak(Err);
    	} else {
    		// A result of 1 means rows for this date, section and shift are already stored, so the
    		// user is asked before they are replaced. Any other result starts the download at
    		// once.
    		if (PtyjxqDb.QdxxIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), mTdrq.getText(), qddh(), Constant.mPubProperty.getTdxt("C_TDBC")) == 1) {
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("消息提醒").setMessage("该天邮件清单已经下载,是否覆盖更新？")
				.setNegativeButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// 如果要删除的话则需要一块删除
						PtyjxqDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"), mTdrq.getText(), qddh(), Constant.mPubProperty.getTdxt("C_TDBC"));
						DbsyDb.deletePtxx(mTdrq.getText(), Constant.mPubProperty.getTdxt("V_TDJH"), qddh(), Constant.mPubProperty.getTdxt("C_TDBC"));
						Mod = 2;
				        showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
				dlg.show();
			}else{
				Mod = 2;
		        showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
			}
    	}
	}
	
    /*******************************************************
     函数名：doTimeMethod
     功能描述：Mod为1时检索清单汇总，Mod为2时分页下载清单明细并写入数据库
     参数描述：无 	IN
     返回值：无
     *********************************************************/
    protected void doTimeMethod() {
    	super.doTimeMethod();
        // Fields are joined with "#|" in the order V_TDJH, date, C_TDBC, section. The section is
        // tddh in Mode 1 and the session value otherwise, the same choice qddh() makes.
        if (Mod == 1) {
        	String fgf = "#|";
			String sendstr = "";	//报文
			if(Mode == 1){
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mTdrq.getText().toString() + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + tddh;
			}else{
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mTdrq.getText().toString() + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + Constant.mPubProperty.getTdxt("V_TDDH");
			}

			// 发送获取报文
			rest = Constant.mUipsysClient.sendData("600036", sendstr);
        } else if (Mod == 2) {
        	// PAGE restarts at 1 for each download. The request extends the summary query's four
        	// fields with LINE and PAGE.
        	PAGE = 1;
        	String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mTdrq.getText() + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + qddh() + fgf + LINE + fgf + PAGE;
			// 发送获取报文
			qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr);

			// A null first page means nothing was written, and the download is reported as failed.
			// A non-null first page is stored before any later page is requested.
			if(qdmxlist!=null){
        		int count = qdmxlist.size();
    			int m = 0;
    			Log.d("PtmxxzActivity", "list大小：" + count);
				// 结果放入
	            SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
	            Date d1 = new Date();   			// 当前时间
    			Date causetime = d1;   				// 执行存储时间
    			causetime = new Date();
    			Log.d("PtmxxzActivity", timeformat.format(causetime) + "开始执行数据库操作");
    			// Both inserts are compiled once per page and reused for every record, with
    			// clearBindings between rows.
    			String PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    			String DbsyDbSQL = "INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
    			String tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
    			String tdbc = Constant.mPubProperty.getTdxt("C_TDBC");

				// 循环插入数据库
    			Constant.mGtffaDb.beginTransaction();
    			SQLiteStatement PtyjxqDbstmt = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL);
                SQLiteStatement DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
    			// Each record takes 14 consecutive strings from the reply, so with 28 strings the
    			// loop runs at i=0 and i=14 for two records. Slot i+6 is not read; V_TDDH is bound
    			// from the download's section, qddh(), instead.
    			for(int i=0;i<count;i=i+14){
    				// 开始数据库操作
    				// 清单信息表 PDA_T_PTYJXQB
    				PtyjxqDbstmt.bindString(1, tdjh);
    				PtyjxqDbstmt.bindString(2, tdbc);
    				PtyjxqDbstmt.bindString(3, mTdrq.getText());
    				PtyjxqDbstmt.bindString(4, qdmxlist.get(i));
    				PtyjxqDbstmt.bindString(5, qdmxlist.get(i+1));
    				PtyjxqDbstmt.bindString(6, qdmxlist.get(i+2));
    				PtyjxqDbstmt.bindString(7, qdmxlist.get(i+3));
    				PtyjxqDbstmt.bindString(8, qdmxlist.get(i+4));
    				PtyjxqDbstmt.bindString(9, qdmxlist.get(i+5));
    				PtyjxqDbstmt.bindString(10, qddh());
    				PtyjxqDbstmt.bindString(11, qdmxlist.get(i+7));
    				PtyjxqDbstmt.bindString(12, qdmxlist.get(i+8));
    				PtyjxqDbstmt.bindString(13, qdmxlist.get(i+9));
    				PtyjxqDbstmt.bindString(14, qdmxlist.get(i+10));
    				PtyjxqDbstmt.bindString(15, qdmxlist.get(i+11));
    				PtyjxqDbstmt.bindString(16, qdmxlist.get(i+12));
    				// The highest slot read is i+13, so the reply must hold whole 14-string
    				// records; a partial last record makes this get read past the end of the list.
    				PtyjxqDbstmt.bindString(17, qdmxlist.get(i+13));
    				PtyjxqDbstmt.execute();
    				PtyjxqDbstmt.clearBindings();
    				
					// Each stored mail also gets a to-do row: title 待投递邮件, content the mail number
					// from slot i, the list date as V_UTIME, N_DONE "0", and N_MODE and N_STATUS
					// both 2.
					DbsyDbstmt.bindString(1,"待投递邮件");
                    DbsyDbstmt.bindString(2, qdmxlist.get(i));
                    DbsyDbstmt.bindString(3, tdbc);
                    DbsyDbstmt.bindString(4, mTdrq.getText());
                    DbsyDbstmt.bindString(5, tdjh);
                    DbsyDbstmt.bindString(6, qddh());
                    DbsyDbstmt.bindString(7, "0");
                    DbsyDbstmt.bindLong(8, 2);
                    DbsyDbstmt.bindLong(9, 2);
                    DbsyDbstmt.execute();
                    DbsyDbstmt.clearBindings();
    				// m counts records across all pages and is never reset, so the later logs show
    				// a running total.
    				m++;
    			}
    			Log.d("PtmxxzActivity", "循环次数：" + m);

    			Constant.mGtffaDb.commitTransaction();
    			Constant.mGtffaDb.endTransaction();

    			Date d2 = new Date(); //当前时间
                Log.d("PtmxxzActivity", timeformat.format(d2) + "数据库操作结束");
    			
    			// 判断list循环
    			PAGE++;
    			// Pages 2, 3 and onward are fetched until a reply is null. Example: page 1 brings
    			// 700 strings (50 records), page 2 brings 280 (20 records) and page 3 returns null
    			// with error 无数据. m ends at 70, and the success text is set.
    			while(qdmxlist!=null){
    				// 获取报文
    				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mTdrq.getText() + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + qddh() + fgf + LINE + fgf + PAGE;
        			// 发送获取报文
         			qdmxlist = Constant.mUipsysClient.sendData0("600155", sendstr);
         			
        			if(qdmxlist!=null){
	        			count = qdmxlist.size();
	        			Log.d("PtmxxzActivity", "list大小：" + count);
	
	        			// 结果放入
	                    Date d3 = new Date();
		    			Log.d("PtmxxzActivity", timeformat.format(d3) + "开始执行数据库操作");
		    			PtyjxqDbSQL = "INSERT INTO PDA_T_PTYJXQB (V_TDJH,C_TDBC,D_TDRQ,V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,V_TDDH,C_HZBZ,F_DSHK,F_DFZF,C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	    		      	DbsyDbSQL = "INSERT INTO PDA_T_DBSYB (V_TITLE, V_CONT, C_TDBC, V_UTIME,V_TDJH,V_TDDH,N_DONE,N_MODE,N_STATUS) VALUES(?,?,?,?,?,?,?,?,?)";
	
	    	    		// 循环插入数据库
	    	            Constant.mGtffaDb.beginTransaction();
	                    PtyjxqDbstmt.close();
	                    DbsyDbstmt.close();
	                    PtyjxqDbstmt = Constant.mGtffaDb.compileStatement(PtyjxqDbSQL);
	                    DbsyDbstmt = Constant.mGtffaDb.compileStatement(DbsyDbSQL);
	                    for(int i=0;i<count;i=i+14){
	                        // 开始数据库操作
	                        // 清单信息表 PDA_T_PTYJXQB
	                        PtyjxqDbstmt.bindString(1, tdjh);
	                        PtyjxqDbstmt.bindString(2, tdbc);
	                        PtyjxqDbstmt.bindString(3, mTdrq.getText());
	                        PtyjxqDbstmt.bindString(4, qdmxlist.get(i));
	                        PtyjxqDbstmt.bindString(5, qdmxlist.get(i+1));
	                        PtyjxqDbstmt.bindString(6, qdmxlist.get(i+2));
	                        PtyjxqDbstmt.bindString(7, qdmxlist.get(i+3));
	                        PtyjxqDbstmt.bindString(8, qdmxlist.get(i+4));
	                        PtyjxqDbstmt.bindString(9, qdmxlist.get(i+5));
	                        PtyjxqDbstmt.bindString(10, qddh());
	                        PtyjxqDbstmt.bindString(11, qdmxlist.get(i+7));
	                        PtyjxqDbstmt.bindString(12, qdmxlist.get(i+8));
	                        PtyjxqDbstmt.bindString(13, qdmxlist.get(i+9));
	                        PtyjxqDbstmt.bindString(14, qdmxlist.get(i+10));
	                        PtyjxqDbstmt.bindString(15, qdmxlist.get(i+11));
	                        PtyjxqDbstmt.bindString(16, qdmxlist.get(i+12));
	                        PtyjxqDbstmt.bindString(17, qdmxlist.get(i+13));
	                        PtyjxqDbstmt.execute();
	                        PtyjxqDbstmt.clearBindings();

        					// 代办事宜表 PDA_T_DBSYB
        					DbsyDbstmt.bindString(1,"待投递邮件");
                            DbsyDbstmt.bindString(2, qdmxlist.get(i));
                            DbsyDbstmt.bindString(3, tdbc);
                            DbsyDbstmt.bindString(4, mTdrq.getText());
                            DbsyDbstmt.bindString(5, tdjh);
                            DbsyDbstmt.bindString(6, qddh());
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

	        			Date d4 = new Date(); //当前时间
	        			Log.d("PtmxxzActivity", timeformat.format(d4) + "数据库操作结束");
	    			
		    			PAGE++;
        			}
    			}
    			// The last page's statements are closed here, once a null reply has ended the
    			// loop.
    			PtyjxqDbstmt.close();
    			DbsyDbstmt.close();
    			// Later pages end the loop by returning null: 无数据 is the end of the list, any other
    			// error (a failed request) stops the download with that error.
    			if(Constant.mUipsysClient.error.equals("无数据")){
    				Err="清单信息下载成功。";
    			}else{
    				Err=Constant.mUipsysClient.error;
    			}
			}else{
				Err="清单信息下载失败。";
			}
			
        }
    }
	//重写方法
	protected void doReturnMethod() {
		if (Mod == 1) {
			// HV_YDM "0000" means success. Any other code shows and speaks HV_ERR from the same
			// reply.
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtqdxzActivity", "ydm=[" + ydm + "]fhm="+fhm);
			if (ydm.equals("0000")) {
				// The list is refilled rather than replaced because MyAdapter holds the same
				// reference.
				if(mList == null) {
					mList = new ArrayList<HashMap<String,String>>();
				} else {
					mList.clear();
				}
				// 将信息填充到总条数里
				for (int i = 0; i < rest.GetCollectRow("YJSM"); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					//V_YJLX V_YJSL
					map.put("V_YJLX", rest.GetValue("YJSM",i,0));
					map.put("V_YJSL", rest.GetValue("YJSM",i,1));
					mList.add(map);
				}

				// The adapter is created only on the first successful query. Later queries just
				// move the highlight back to row 0 and notify.
				if (adapter == null) {
					adapter = new MyAdapter(this, mList);
					//默认选中第一项
					adapter.setSelectItem(0);
					mListView.setAdapter(adapter);
				}else {
					//默认选中第一项
					adapter.setSelectItem(0);
				}
				
				adapter.notifyDataSetChanged();

				// Both outcomes re-enable date-triggered queries.
				downloadable = true;
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
				Msg.ShowErrDialog(Err);
				speak(Err);
				downloadable = true;
			}
		}else if(Mod == 2){
			// Err holds whatever the Mod 2 branch left: the success text, the client's error, or
			// the failure text for a null first page.
			MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
			Msg.ShowErrDialog(Err);
			speak(Err);
		}
	}
    /*******************************************************
     函数名：nqdh_set
     功能描述：段号设置，按投递段号查询
     参数描述：无 	IN
     返回值：无
     *********************************************************/
	private void nqdh_set() {
		// Does nothing once tddh holds a value.
		if (tddh.equals("")) {
			View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_tdbc, null);
			tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
			edit_nqdh = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);
			// 隐藏一些没用的控件，尤其是段序选择框
			tab_tdbc.setVisibility(View.GONE);
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("内勤段号设置").setView(DialogView)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					//tips 生成提示框 
					MessageDialog Msg = new MessageDialog(PtqdxzActivity.this);
					// mShowing is looked up on the dialog's superclass. If that lookup throws,
					// neither branch runs, the trace is printed and tddh stays as it was.
					try {
						//如果设置失败的话就让对话框不消失用到了反射
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						if (edit_nqdh.getText().toString().equals("")) {
							Msg.ShowErrDialog("投递段号不能为空。");
							speak("投递段号不能为空。");
							// 通过反射修改Dialog的mShowing属性，false时对话框不会自动关闭
							field.setAccessible(true);
							// 阻止自动关闭
							field.set(dialog, false);
						} else {
							// The accepted text becomes the section for both the query and qddh(),
							// and the summary query starts only after this.
							tddh = edit_nqdh.getText().toString();
							Msg.Show("设置成功。", 3);
							field.setAccessible(true);
							// 允许自动关闭
							field.set(dialog, true);
							dialog.dismiss();
							
							Log.d("KKK", getClass().getName()+"**********************");
							// 执行操作
							Mod = 1;
					        showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				//按返回键的时候 
				@Override
				public void onCancel(DialogInterface dialog) {
					tddh.equals("");
				}
			}).create();
			dlg.show();
		}
	}
	
    /*
	 * 重写按键事件 (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tt;
		// Back returns RESULT_CANCELED with the launching intent and finishes, then still passes
		// the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			tt = super.onKeyDown(keyCode, event);
		} else {
			tt = super.onKeyDown(keyCode, event);
		}
		return tt;
	}
	
	// 内部类
	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		/**
		 * Row to highlight; -1 from the constructor means no row is highlighted until
		 * setSelectItem is called.
		 */
		private int selectItem;
		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			mList = list;
			selectItem = -1;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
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
			ViewHolder holder = null;
			// New rows inflate item_tdqdxz and keep their views in a ViewHolder tag, while
			// recycled rows reuse it. That is why the background is set in both branches below, so
			// a reused row never keeps an old highlight.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tdqdxz, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_dzxx = (TextView) convertView.findViewById(R.id.tv_dzxx);
				holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);

			// Adding 1 to position makes the numbers start at 1.
			holder.tv_count.setText(position + 1 + "");
			holder.tv_dzxx.setText("邮件种类:"+db.get("V_YJLX")+"\n邮件数量:"+db.get("V_YJSL"));

			if(position == selectItem){
                convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
            }else{
                convertView.setBackgroundColor(Color.WHITE);
            }

			return convertView;
		}
		
		public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
		
		class ViewHolder {
			TextView tv_count;
			TextView tv_dzxx;
			ImageView img_right;
		}
	}
}
