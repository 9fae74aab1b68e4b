/*
 * Runs the check-in screen for incoming mail: it downloads the point's pending mail into
 * PDA_T_PTYJJSB, collects scanned or typed numbers in mBlist, and uploads them in batches of MAX.
 * onCreate clears NqsclsDb and JkjsDb and may start YjjsThread, which keeps input disabled until
 * the tip is dismissed. Numbers are resolved through PtyjjsDb or by setting Mod and calling
 * showDialog; doTimeMethod then sends that Mod's request and doReturnMethod handles the reply.
 * Worker threads report through mUpdateHandler, and a successful upload opens XxckActivity, whose
 * result either re-uploads the JkjsDb rows or clears that table.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkjsDb;
import com.welvotec.yzhd.bean.NqsclsDb;
import com.welvotec.yzhd.bean.PtyjjsDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 进口邮件过戳上传
 */
public class NqyjgtscActivity extends BaseActivity{
	
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle; //标题

    @ViewInject(id = R.id.nqyjsc_sc, click = "UploadClick")
    Button mBbtn; //上传按钮
    
    @ViewInject(id = R.id.nqyjsc_sm, click = "ScanClick")
    Button mScanbtn; //扫描按钮
    
    @ViewInject(id = R.id.nqyjsc_sglr, click = "SglrClick")
    Button mSglrbtn; //手工录入按钮
    
    @ViewInject(id = R.id.nqyjsc_listview)
    EnlargeList mBlist; //邮件信息列表
    
    @ViewInject(id = R.id.nqyjsc_xj)
    TextView mText; //小结
    
    @ViewInject(id = R.id.nqyjsc_tip)
    LinearLayout mTip; //提示层
    
    @ViewInject(id = R.id.nqyjsc_tiptext)
    TextView mTipText; //提示文本框
    
    @ViewInject(id = R.id.nqyjsc_tipbutton, click = "TipClick")
    Button mTipbtn; //提示按钮
    
    @ViewInject(id = R.id.nqyjsc_tipbar)
    ProgressBar mTipbar; //提示进度条

    /**
     * Selects the branch run by doTimeMethod and doReturnMethod. Every caller sets it just before
     * showDialog, so it must match the request whose reply is awaited: 3 is the package lookup, 4
     * the received-state check and 6 the amount and recipient query.
     */
    private int Mod = 0;

    /**
     * Holds the reply of the last request. doTimeMethod fills it and doReturnMethod reads it for
     * the same Mod, and the upload thread also overwrites it for each batch.
     */
    private PubData rest;
    // 600101's reply for a mail not yet received (Mod 4), sent by doTimeMethod
    private PubData dsrest;
    
    /**
     * Flat reply of code 600044. Even indexes hold mail numbers and the following odd index holds
     * the amount, so a size of 600 means 300 mails. A null reply means the page is empty and ends
     * paging.
     */
    private ArrayList<String> djsyjlist;
    
    /**
     * Filled by the Mod 1 branch of doTimeMethod and appended to the list by doReturnMethod.
     */
    private List<PtyjjsDb> mYjxxDb;
	
    /**
     * A 30-character scanned or typed code, sent as the first field of the 600072 package query.
     */
    private String zbtm = "";
	/**
	 * Package rows keyed 0, 1, 2… in arrival order, because each put uses the current size as key,
	 * so loops can walk it with get(i). It is replaced by the map that comes back in
	 * onActivityResult.
	 */
	private HashMap<Integer, String[]> ZbMap;
    
    /**
     * Kept as a field so the entry dialog's click handler can read the typed number after yjhm_set
     * has returned.
     */
    private YjhmDelSearchEdit edit_yjhm=null; //邮件号码编辑框
  	private Dialog mExitdialog=null;  //退出对话框
 	
    /**
     * Last scanned or typed number. The Mod 4 and Mod 6 requests and every add path read it, so a
     * new scan before a reply arrives replaces the number that reply is handled for.
     */
    private String yjhm="";         //邮件号码
    /**
     * Amount from the local table or from the 600101 reply. The text "null" is turned into an
     * empty string before the add paths test it.
     */
    private String dshk="";         //代收货款
    /**
     * Amount typed in a dialog; Mod 6 compares it with dshk as a string.
     */
    private String qrhk="";         //确认货款
    private String sjxm="";         //收件姓名
    private String sjdz="";         //收件地址
    /**
     * 1-based index of the next list row to pack during upload. A value of 0 marks that no batch
     * has been built yet, and every upload ends by setting it back to 0.
     */
    private int LINE=0;            
    private int MAX=20;             //组邮件上传最大单数
    private int PAGE=0;             //组邮件上传页数
    private int page=0;             //总包明细查询页数
    private int line=50;            //总包明细查询每页查询单数
    /**
     * Running totals of the Mod 2 upload, kept as decimal strings and summed with Integer.parseInt
     * once per batch.
     */
    private String zs="0";             //总数
    private String bcz="0";            //不存在
    private String yjs="0";            //已接收
    private String cgjs="0";           //接收成功
    /**
     * Text shown by the handler after a background step. Worker threads set it before sending
     * message 2 or 3, so the handler always reads the new text.
     */
    private String MSG="";          //信息
    private int mLine = 300;         //每页查询邮件单数
    private int mPage=1;			     //查询页数
    private int DjsCount=0;			 //已下载待接收单数
    private boolean doable=false;    //查询完毕，判断登录是否可用
    private boolean upable=false;    //上传完毕，判断登录是否可用
    
    private String tddh="";		     //投递段号
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_nqyjgtsc1);
        
        // Starts each visit with an empty NqsclsDb table, so the working list and that table begin
        // in step.
        NqsclsDb.deleteAll();
        
        // 添加Activity到堆栈
		this.addActivity(this);
		
		mTopTitle.setText("进口接收");
		
		// Sets list display options; the row action registered below is labelled 删除 (delete).
		mBlist.setDesc();
		mBlist.setShowExtend(false);
		// Delete action: after confirmation it removes the selected row from NqsclsDb, keyed by
		// the row's first data string, and from mBlist. It then moves the selection and refreshes
		// the checked count.
		mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener(){
			public void click(BaseListItem item) {
				AlertDialog dlg = new AlertDialog.Builder(NqyjgtscActivity.this)
				.setTitle("提示")
				.setMessage("确认删除该条记录？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						NqsclsDb.deleteYjxxByYjhm(mBlist.getDataItem(mBlist.getSelectRow()).getDataList().get(0));
						mBlist.removeItem(mBlist.getSelectRow());
						// After removal the item count is the last valid 1-based row, so the
						// selection lands on the final row; on an empty list it becomes 0.
						mBlist.setSelectRow(mBlist.getItemCount());
						mBlist.refresh();
						mText.setText("已勾核数："+mBlist.getItemCount());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				dlg.show();
			}
		});
		
		//表结构初始化
	    JkjsDb.deleteTable();
	    
		//判断接收水号是否维护以及登录网点投递段号是否更改
	    mBbtn.setEnabled(false);
	    mScanbtn.setEnabled(false);
	    mSglrbtn.setEnabled(false);
	    // Download rules apply only when Yjjsksbl is "False". An empty TDJSJH, or one that differs
	    // from V_TDJH, stores V_TDJH and downloads. A matching TDJSJH downloads when TDJSSJ is
	    // empty or more than 600 seconds old. Any other Yjjsksbl value skips the download.
	    if(Constant.mPubProperty.getSystem("TDJSJH").equals("") && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))	//判断是水号是否维护
	    {
	    	Constant.mPubProperty.setSystem("TDJSJH",Constant.mPubProperty.getTdxt("V_TDJH"));	//说明是第一次维护，或者是在子系统中投递段号有修改
			YjjsThread();
	    }
	    else if(Constant.mPubProperty.getSystem("TDJSJH").equals(Constant.mPubProperty.getTdxt("V_TDJH")) && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
	    {
	    	if(Constant.mPubProperty.getSystem("TDJSSJ").equals(""))
			{
	    		YjjsThread();
			}
	    	else
	    	{
	    		// Seconds from the stored TDJSSJ to now. A download at 10:00:00 checked at
	    		// 10:09:59 gives 599 and reuses the table; checked at 10:10:01 it gives 601 and
	    		// downloads again.
	    		long second = StaticFuncs.getDayGapCountBySecond(Constant.DATE_TIME_FORMAT, 
						Constant.mPubProperty.getSystem("TDJSSJ"), 
						StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
				
				if (second > 600)  //超过10分钟
				{
					YjjsThread();
				}
				else
				{
					// TDJSJH is unchanged and the last download is recent, so the stored table is
					// reused and input is enabled at once.
					doable=true;
					mBbtn.setEnabled(true);
					mScanbtn.setEnabled(true);
				    mSglrbtn.setEnabled(true);
				    mTip.setVisibility(View.GONE);
				}
	    	}
	    }
	    else if(Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
	    {
	    	Constant.mPubProperty.setSystem("TDJSJH",Constant.mPubProperty.getTdxt("V_TDJH"));	//说明是第一次维护，或者是在子系统中投递段号有修改
			YjjsThread();
	    }
	    else
	    {
	    	doable=true;
	    	mBbtn.setEnabled(true);
	    	mScanbtn.setEnabled(true);
		    mSglrbtn.setEnabled(true);
		    mTip.setVisibility(View.GONE);
	    }
	 
	}
	
	/**
	 * Downloads every pending mail for V_TDJH in pages of mLine on a worker thread, replacing that
	 * point's rows in PDA_T_PTYJJSB, and reports progress and the final text through
	 * mUpdateHandler.
	 */
	private void YjjsThread() //下载待接收邮件信息
	{
		new Thread(){
            public void run(){
            	
            	//先查询下待接收邮件信息
    			mPage=1;
    			
    			// Field separator of the request string, so the first page is sent as
    			// point#|300#|1.
    			String fgf="#|";
    			
    			//投递机构号#|分页大小#|页码
    			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
    			               mLine+fgf+
    				           mPage;
    			
 		        djsyjlist=Constant.mUipsysClient.sendData0("600044", sendstr);
 		        
 		        // Old rows for this point are deleted only after the first page comes back
 		        // non-null. A failed or empty first reply therefore leaves the previous download
 		        // in place.
 		        if (null!=djsyjlist)
 		        {
 		        	//表结构初始化
 	 		        PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
 	 		        
 		        	//循环保存所有待接收邮件信息
 	 		        //1.时间处理
 	 		        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd"); 
 	 		        SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
                    Date date = new Date();
                    Log.d("NqyjgtscActivity", timeformat.format(date)+"开始执行数据库操作");
 	 		        
                    //2.sqlite事务执行
 	 		        String SQL="INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
 	 		        String tdjh=Constant.mPubProperty.getTdxt("V_TDJH");
 	 		        // Every row of this download gets today's date in yyyy.MM.dd form.
 	 		        String jsrq=dateformat.format(date);
 	 		        
 	 		        Constant.mGtffaDb.beginTransaction();
 	 		        SQLiteStatement stmt = Constant.mGtffaDb.compileStatement(SQL);
                    int count=djsyjlist.size();
                    int m=0;
                    try {
                    Log.d("NqyjgtscActivity", "list大小："+count);
                    // Walks the list two entries at a time, binding entry i as the mail number and
                    // entry i+1 as the amount. m counts inserted rows across all pages for the
                    // log.
                    for(int i=0;i<count;i=i+2,m++)
 	 		        { 
 		 	   		    stmt.bindString(1, tdjh);
 		 	   		    stmt.bindString(2, djsyjlist.get(i));
 		 	   		    stmt.bindString(3, djsyjlist.get(i+1));
 		 	   		    stmt.bindString(4, jsrq);
 		 	   		    stmt.execute();
 		 	   		    stmt.clearBindings();
 	 		        }
                    Log.d("NqyjgtscActivity", "循环次数："+m);
                    // Commit comes before endTransaction. If an insert throws, the finally block
                    // ends the transaction uncommitted, so the page is rolled back and the
                    // statement is still closed.
                    Constant.mGtffaDb.commitTransaction();
                    } finally {
                    stmt.close();
	 		        Constant.mGtffaDb.endTransaction();
                    }
	 		        
	 		        date = new Date();
                    Log.d("NqyjgtscActivity", timeformat.format(date)+"数据库操作结束");
 	 		        
 	 		        // Progress is counted in mails: a page of 600 entries adds 300. The running
 	 		        // total is sent as message 0 for the tip text.
 	 		        DjsCount+=count/2;
 	 		        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
 	 		        
 	 		        // Later pages repeat the same insert with a fresh statement and transaction
 	 		        // until 600044 returns null.
 	 		        mPage++;
 	 		        while (true) //下载邮件信息
 	 		        {
 	 		        	sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
		    		            mLine+fgf+
		    		            mPage;
 	 			
 		            	djsyjlist=Constant.mUipsysClient.sendData0("600044", sendstr);
 		            	
 		            	if (null!=djsyjlist)
 	 		            {
 		            		 //循环保存所有待接收邮件信息
 	 		     	        //1.时间处理
 	 		     	        date = new Date();
 	 		                Log.d("NqyjgtscActivity", timeformat.format(date)+"开始执行数据库操作");
 	 		     	
 	 		                //2.sqlite事务执行	 		        
 	 	 		            Constant.mGtffaDb.beginTransaction();
 	 	 		            stmt = Constant.mGtffaDb.compileStatement(SQL);
 	 	 		            try {
 	 	                    count=djsyjlist.size();
 	 	                    Log.d("NqyjgtscActivity", "list大小："+count);
 	 	                    for(int k=0;k<count;k=k+2,m++)
 	 		     	        { 
 	 			 	   		    stmt.bindString(1, tdjh);
 	 			 	   		    stmt.bindString(2, djsyjlist.get(k));
 	 			 	   		    stmt.bindString(3, djsyjlist.get(k+1));
 	 			 	   		    stmt.bindString(4, jsrq);
 	 			 	   		    stmt.execute();
 	 			 	   		    stmt.clearBindings();
 	 		     	        }
 	 	                    Log.d("NqyjgtscActivity", "循环次数："+m);
 	 	                    Constant.mGtffaDb.commitTransaction();
 	 	 		            } finally {
 	 	 		            stmt.close();
 	 		     	        Constant.mGtffaDb.endTransaction();
 	 	 		            }
 	 		     	        
 	 		     	        date = new Date();
 	 	                    Log.d("NqyjgtscActivity", timeformat.format(date)+"数据库操作结束");
 	 		     	       
 	 		     	        DjsCount+=count/2;
 	 		     	        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
 		            	}
 		            	else
 		            	{
 		            		break;
 		            	}
 		            	mPage++;
 	 		        }
 		            // Both outcomes mark the download done and store the finish time in TDJSSJ,
 		            // which onCreate compares against to skip a repeat download within 600
 		            // seconds. Message 2 then shows MSG with a 确定 button.
 		            MSG="待接收邮件下载完成。";
                    doable=true;
                    Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
 		            Log.d("NqyjgtscActivity", MSG);
 		            mUpdateHandler.sendEmptyMessage(2);
 		        }
 		        else
 		        {
 		        	MSG="没有待接收邮件信息。";
 		        	doable=true;
 		        	Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
 		        	Log.d("NqyjgtscActivity", MSG);
 		        	mUpdateHandler.sendEmptyMessage(2);
 		        }
            }
        }.start();
	}
	
	/**
	 * Requires at least one row. When V_YGQX is "1", tddh_set asks for the delivery segment number
	 * and then calls UploadData; otherwise V_TDDH is used directly.
	 */
	public void UploadClick(View view) 
	{  
		if (mBlist.getItemCount()==0)
		{
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("邮件总数不能为空。");
			return;
		}
		
		//判断无波段登录是否有波段修改
	    if (Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
	    {
	    	tddh="";
	    	//投递段号设置
			tddh_set();
	    }
	    else
	    {
	    	tddh=Constant.mPubProperty.getTdxt("V_TDDH");
	    	
	    	//上传进口邮件信息
	    	UploadData();
	    }
    }
	
	public void ScanClick(View view) 
	{   
		getSoftScan();
	}
	
	public void SglrClick(View view) 
	{   
		yjhm_set();
	}
	
	/**
	 * While neither doable nor upable is set, the tip button retries the pending-mail download
	 * with the same paging and inserts as YjjsThread, but this copy leaves TDJSSJ unchanged. Once
	 * either flag is set, it only enables input and hides the tip.
	 */
	public void TipClick(View view)
	{
		if (!doable && !upable)
		{
			mTipbar.setVisibility(View.VISIBLE);
            mTipText.setText("请稍候，正在下载待接收邮件信息...");
			
            new Thread(){
	            public void run(){
	            	
	            	//先查询下待接收邮件信息
	    			mPage=1;
	    			
	    			String fgf="#|";
	    			
	    			//投递机构号#|分页大小#|页码
	    			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
	    			               mLine+fgf+
	    				           mPage;
	    			
	 		        djsyjlist=Constant.mUipsysClient.sendData0("600044", sendstr);
	 		        
	 		        if (null!=djsyjlist)
	 		        {
	 		        	//表结构初始化
	 	 		        PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
	 	 		        
	 		        	//循环保存所有待接收邮件信息
	 	 		        //1.时间处理
	 	 		        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd"); 
	 	 		        SimpleDateFormat timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
	                    Date date = new Date();
	                    Log.d("NqyjgtscActivity", timeformat.format(date)+"开始执行数据库操作");
	 	 		        
	                    //2.sqlite事务执行
	 	 		        String SQL="INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
	 	 		        String tdjh=Constant.mPubProperty.getTdxt("V_TDJH");
	 	 		        String jsrq=dateformat.format(date);
	 	 		        
	 	 		        Constant.mGtffaDb.beginTransaction();
	 	 		        SQLiteStatement stmt = Constant.mGtffaDb.compileStatement(SQL);
	                    int count=djsyjlist.size();
	                    int m=0;
	 	 		        try {
	                    Log.d("NqyjgtscActivity", "list大小："+count);
	                    for(int i=0;i<count;i=i+2,m++)
	 	 		        { 
	 		 	   		    stmt.bindString(1, tdjh);
	 		 	   		    stmt.bindString(2, djsyjlist.get(i));
	 		 	   		    stmt.bindString(3, djsyjlist.get(i+1));
	 		 	   		    stmt.bindString(4, jsrq);
	 		 	   		    stmt.execute();
	 		 	   		    stmt.clearBindings();
	 	 		        }
	                    Log.d("NqyjgtscActivity", "循环次数："+m);
	                    Constant.mGtffaDb.commitTransaction();
	 	 		        } finally {
	 	 		        stmt.close();
		 		        Constant.mGtffaDb.endTransaction();
	 	 		        }
		 		        
		 		        date = new Date();
	                    Log.d("NqyjgtscActivity", timeformat.format(date)+"数据库操作结束");
	 	 		        
	 	 		        DjsCount+=count/2;
	 	 		        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
	 	 		        
	 	 		        // DjsCount is not reset here, so the progress text continues from any
	 	 		        // count reached by an earlier attempt.
	 	 		        mPage++;
	 	 		        while (true) //下载邮件信息
	 	 		        {
	 	 		        	sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
			    		            mLine+fgf+
			    		            mPage;
	 	 			
	 		            	djsyjlist=Constant.mUipsysClient.sendData0("600044", sendstr);
	 		            	
	 		            	if (null!=djsyjlist)
	 	 		            {
	 		            		 //循环保存所有待接收邮件信息
	 	 		     	        //1.时间处理
	 	 		     	        date = new Date();
	 	 		                Log.d("NqyjgtscActivity", timeformat.format(date)+"开始执行数据库操作");
	 	 		     	
	 	 		                //2.sqlite事务执行	 		        
	 	 	 		            Constant.mGtffaDb.beginTransaction();
	 	 	 		            stmt = Constant.mGtffaDb.compileStatement(SQL);
	 	 	 		            try {
	 	 	                    count=djsyjlist.size();
	 	 	                    Log.d("NqyjgtscActivity", "list大小："+count);
	 	 	                    for(int k=0;k<count;k=k+2,m++)
	 	 		     	        { 
	 	 			 	   		    stmt.bindString(1, tdjh);
	 	 			 	   		    stmt.bindString(2, djsyjlist.get(k));
	 	 			 	   		    stmt.bindString(3, djsyjlist.get(k+1));
	 	 			 	   		    stmt.bindString(4, jsrq);
	 	 			 	   		    stmt.execute();
	 	 			 	   		    stmt.clearBindings();
	 	 		     	        }
	 	 	                    Log.d("NqyjgtscActivity", "循环次数："+m);
	 	 	                    Constant.mGtffaDb.commitTransaction();
	 	 	 		            } finally {
	 	 	 		            stmt.close();
	 	 		     	        Constant.mGtffaDb.endTransaction();
	 	 	 		            }
	 	 		     	        
	 	 		     	        date = new Date();
	 	 	                    Log.d("NqyjgtscActivity", timeformat.format(date)+"数据库操作结束");
	 	 		     	       
	 	 		     	        DjsCount+=count/2;
	 	 		     	        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
	 		            	}
	 		            	else
	 		            	{
	 		            		break;
	 		            	}
	 		            	mPage++;
	 	 		        }
	 		            MSG="待接收邮件下载完成。";
	                    doable=true;
	 		            Log.d("NqyjgtscActivity", MSG);
	 		            mUpdateHandler.sendEmptyMessage(2);
	 		        }
	 		        else
	 		        {
	 		        	MSG="没有待接收邮件信息。";
	 		        	doable=true;
	 		        	Log.d("NqyjgtscActivity", MSG);
	 		        	mUpdateHandler.sendEmptyMessage(2);
	 		        }
	            }
	        }.start();
		}
		else
		{
			mBbtn.setEnabled(true);
			mScanbtn.setEnabled(true);
		    mSglrbtn.setEnabled(true);
		    mTip.setVisibility(View.GONE);
		}
	}
	
    /**
     * Set true when the upload loop runs to its end and false when a batch error returns early.
     * Message 3 reads it to choose between the error tip and opening XxckActivity.
     */
    Boolean isCgjs=false;
	/**
	 * Hides the tip button, disables input and sends the list to code 600171 in batches of MAX
	 * rows on a worker thread. The COLL rows of each successful reply are written through
	 * JkjsDb.updateTable, and message 3 reports the result.
	 */
	private void UploadData() //上传进口邮件信息
	{
		mTip.setVisibility(View.VISIBLE);
		mTipbtn.setVisibility(View.GONE);
        mTipText.setText("请稍候，正在接收邮件信息...");
        mBbtn.setEnabled(false);
        mScanbtn.setEnabled(false);
        mSglrbtn.setEnabled(false);
        
        new Thread(){
            public void run(){
            	upable=false;
            	isCgjs=false;
            	// Trace for 45 rows: the first pass sends header #*20 with rows 1-20, the second
            	// #*20 with rows 21-40 and the third #*5 with rows 41-45. LINE then reaches 46 and
            	// the loop ends.
            	while(LINE<=mBlist.getItemCount())
				{
					//分包处理
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd"); 
		            Date date = new Date();

	            	String fgf="#|";
		    		String sendstr="";
		    		if (mBlist.getItemCount()-LINE<MAX)
		    		{
		    			if (LINE==0)
		                {
		                	sendstr="#*"+String.valueOf(mBlist.getItemCount());
		                }
		                else
		                {
		                	sendstr="#*"+String.valueOf(mBlist.getItemCount()-LINE+1);
		                }
		    		}
		    		else
		    		{
		    			sendstr="#*"+String.valueOf(MAX);
		    		}
	              		
		    		// Batch p covers the 1-based rows MAX*p+1 through MAX*(p+1).
		    		LINE=MAX*PAGE+1;
	              		
		    		while (LINE<=mBlist.getItemCount())
		    		{
		    			if (LINE>MAX*(PAGE+1)) //判断当前是否为课处理数据的最后一条数据
		    			{
		    				Log.d("NqyjgtscActivity", "1:LINE=["+LINE+"]PAGE="+PAGE);
		    				break;
		    			}
		    			
		    			// Each row adds point, mail number, today's date, C_TDBC, V_YGBH, tddh,
		    			// amount and confirmed amount, each preceded by #|. substring(5) drops the
		    			// five-character label, such as 邮件号码：, that the list rows carry.
		    			sendstr+=fgf+
		    					 Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
		    					 mBlist.getDataItem(LINE).getDataList().get(0).substring(5)+fgf+
		    					 dateformat.format(date)+fgf+
		    					 Constant.mPubProperty.getTdxt("C_TDBC")+fgf+
		    					 Constant.mPubProperty.getTdxt("V_YGBH")+fgf+
		    					 tddh+fgf+
		    					 mBlist.getDataItem(LINE).getDataList().get(1).substring(5)+fgf+
		    				     mBlist.getDataItem(LINE).getDataList().get(2).substring(5);
		    			
		    			LINE++;
		    		}
		    		
		    		// #* closes the batch in the same way it was opened.
		    		sendstr+="#*";
			
					//发送请求数据
		            rest = Constant.mUipsysClient.sendData("600171", sendstr);
    		
		            // HV_YDM 0000 is the only success code tested; V_FHM is only logged.
		            String ydm = rest.GetValue("HV_YDM");
		            String fhm = rest.GetValue("V_FHM");
	                
            		Log.d("NqyjgtscActivity", "ydm=["+ydm+"]fhm="+fhm);

			    	if (ydm.equals("0000"))
			    	{
			    		for (int i = 0; i < rest.GetCollectRow("COLL"); i++) 
			    		{
                            // Each returned COLL row gives eight values, passed in column order to
                            // JkjsDb.updateTable.
                            JkjsDb.updateTable(rest.GetValue("COLL",i,0), 
      		    				           rest.GetValue("COLL", i, 1),
      		    				           rest.GetValue("COLL", i, 2),
      		    				           rest.GetValue("COLL", i, 3),
      		    				           rest.GetValue("COLL", i, 4),
      		    				           rest.GetValue("COLL", i, 5),
      		    				           rest.GetValue("COLL", i, 6),
      		    				           rest.GetValue("COLL", i, 7));
			    		}
			    	}
			    	else
			    	{
			    		// HV_ERR becomes the tip text that message 3 shows.
			    		MSG=rest.GetValue("HV_ERR");
			    		MyLog.e("邮件接收", MSG);
			    		// Any error text other than the network-failure message stops the upload,
			    		// resets the counters and reports failure. On that exact network message
			    		// the loop does not stop; it moves on to the next page.
			    		if(!MSG.equals("当前网络连接状态不正常，请重新连接网络"))
                        {
			    			Log.d("QQQQ", "11111");
			    			PAGE=0;
			    			LINE=0;
			    			zs="0";
			    			bcz="0";
			    			yjs="0";
			    			cgjs="0";
			    			upable=true;
			    			isCgjs=false;
			    			mUpdateHandler.sendEmptyMessage(3);
			    			return;
	                	}
			    	}
			    	
			    	PAGE++;
				}
	              
				// Reaching this point counts as success. The counters reset for the next upload,
				// and message 3 clears the list and opens XxckActivity.
				PAGE=0;
				LINE=0;
				zs="0";
				bcz="0";
				yjs="0";
				cgjs="0";
	    		upable=true;
	    		isCgjs=true;
				mUpdateHandler.sendEmptyMessage(3);
			}
		}.start();
	}
	
	/**
	 * Sends the request for the current Mod and stores the reply in rest, and also in dsrest for
	 * Mod 4, for doReturnMethod to use. Apart from reading mBlist rows, it changes no views.
	 */
	@Override
	protected void doTimeMethod()
	{
		super.doTimeMethod();
		
		if (Mod==1)	//取直邮待接收邮件信息
		{
			
			mYjxxDb = PtyjjsDb.SelectYjxxByGhbz(Constant.mPubProperty.getTdxt("V_TDJH"));
		}
		else if (Mod==2)  //进口邮件信息上传
		{
            // Uses the same batching as UploadData, but with code 600045 and the stricter
            // LINE<itemCount test. The rows of each successful batch are flagged "1" in NqsclsDb.
            while(LINE<mBlist.getItemCount())
			{
				//分包处理
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd"); 
	            Date date = new Date();

            	String fgf="#|";
	    		String sendstr="";
	    		if (mBlist.getItemCount()-LINE<MAX)
	    		{
	    			if (LINE==0)
	                {
	                	sendstr="#*"+String.valueOf(mBlist.getItemCount());
	                }
	                else
	                {
	                	sendstr="#*"+String.valueOf(mBlist.getItemCount()-LINE+1);
	                }
	    		}
	    		else
	    		{
	    			sendstr="#*"+String.valueOf(MAX);
	    		}
              		
	    		LINE=MAX*PAGE+1;
              		
	    		while (LINE<=mBlist.getItemCount())
	    		{
	    			if (LINE>MAX*(PAGE+1)) //判断当前是否为课处理数据的最后一条数据
	    			{
	    				Log.d("NqyjgtscActivity", "1:LINE=["+LINE+"]PAGE="+PAGE);
	    				break;
	    			}
	    			
	    			sendstr+=fgf+
	    					 Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
	    					 mBlist.getDataItem(LINE).getDataList().get(0).substring(5)+fgf+
	    					 dateformat.format(date)+fgf+
	    					 Constant.mPubProperty.getTdxt("C_TDBC")+fgf+
	    					 Constant.mPubProperty.getTdxt("V_YGBH")+fgf+
	    					 tddh+fgf+
	    					 mBlist.getDataItem(LINE).getDataList().get(1).substring(5)+fgf+
	    				     mBlist.getDataItem(LINE).getDataList().get(2).substring(5);
	    			
	    			LINE++;
	    		}
	    		
	    		sendstr+="#*";
		
				//发送请求数据
	            rest = Constant.mUipsysClient.sendData("600045", sendstr);
    		
	            String ydm = rest.GetValue("HV_YDM");
	            String fhm = rest.GetValue("V_FHM");
                
        		Log.d("NqyjgtscActivity", "ydm=["+ydm+"]fhm="+fhm);

		    	if (ydm.equals("0000"))
		    	{
					// The first COLL row of each reply carries four counts in columns 0-3, added
					// to the totals. Two batches returning 20,1,2,17 and 5,0,0,5 give zs 25, bcz
					// 1, yjs 2 and cgjs 22.
					zs=String.valueOf(Integer.parseInt(zs)+Integer.parseInt(rest.GetValue("COLL",0,0)));
					bcz=String.valueOf(Integer.parseInt(bcz)+Integer.parseInt(rest.GetValue("COLL", 0, 1)));
					yjs=String.valueOf(Integer.parseInt(yjs)+Integer.parseInt(rest.GetValue("COLL", 0, 2)));
					cgjs=String.valueOf(Integer.parseInt(cgjs)+Integer.parseInt(rest.GetValue("COLL", 0, 3)));
				
		    		// Walks the batch's rows again to flag them. When this loop reaches row
		    		// MAX*(PAGE+1)+1 it advances PAGE; for the final batch it ends at itemCount
		    		// without advancing.
		    		for (int i=MAX*PAGE+1;i<=mBlist.getItemCount();i++)
		    		{
		    			if (i>MAX*(PAGE+1)) //判断当前是否为课处理数据的最后一条数据
		    			{
		    				PAGE++;
		    				Log.d("NqyjgtscActivity", "3:i=["+i+"]PAGE="+PAGE);
		    				break;
		    			}
		    			NqsclsDb.updateYjxxByYjhm(mBlist.getDataItem(i).getDataList().get(0).substring(5),mBlist.getDataItem(i).getDataList().get(1).substring(5),"1");
		    		}
		    		
		    		if(LINE<mBlist.getItemCount())
		    		{
		    			Log.d("NqyjgtscActivity", "2:LINE=["+LINE+"]PAGE="+PAGE);
		    		}
		    	}
		    	else
		    	{
		    		MSG=rest.GetValue("HV_ERR");
		    		
		    		// On error the totals reset and the loop stops, so the summary reports zero
		    		// processed and every row as untreated.
		    		PAGE=0;
		    		LINE=0;
		    		zs="0";
		    		bcz="0";
		    		yjs="0";
		    		cgjs="0"; 
		    		break;
		    	}
			}
			// The untreated count is itemCount minus zs, so 45 rows with zs 40 report 5. The
			// counters reset right after, so the next run starts from zero.
			MSG="共处理邮件"+zs+"封，其中不存在"+bcz+"封，已接收"+yjs+"封，成功接收"+cgjs+"封，未处理"+String.valueOf(mBlist.getItemCount()-Integer.parseInt(zs))+"封！";
			PAGE=0;
			LINE=0;
			zs="0";
			bcz="0";
			yjs="0";
			cgjs="0";
		}
		else if (Mod==3)  //解析总包
		{
			// Pages the package query as zbtm#|page#|50 from page 1 until any non-0000 reply. The
			// last reply is therefore the one that ended paging, and its HV_ERR is logged.
			page=1;
			
			ZbMap=new HashMap<Integer, String[]>();
			
			while (true)
			{
				String sendstr=zbtm+"#|"+page+"#|"+line;
            	rest = Constant.mUipsysClient.sendData("600072", sendstr);
            	String ydm = rest.GetValue("HV_YDM");
            	
            	if (ydm.equals("0000"))
			    {
            		for (int i=0;i<rest.GetCollectRow("COOL");i++)
            		{
            			String[] dshk = new String[2];
            			dshk[0]=rest.GetValue("COOL",i,0);
            			dshk[1]=rest.GetValue("COOL",i,1);
            			// Each package row stores columns 0 and 1 of COOL, keyed by the current
            			// size so keys run 0..n-1 across pages.
            			ZbMap.put(ZbMap.size(),dshk);
            		}
            		page++;
			    }
            	else 
            		break;
			}
            String Err = rest.GetValue("HV_ERR");
            Log.d("NqyjgtscActivity",Err);
		}
		else if (Mod==4)  //判断邮件是否已被接收
		{
			String fgf="#|";
			
			// The request is point#|mail number.
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")+fgf+
			               yjhm;
					
            rest = Constant.mUipsysClient.sendData("600091", sendstr);
            // For a mail not yet received (V_BZ "0") the amount query (600101, mail number#|1#|1)
            // is sent here too, off the UI thread; doReturnMethod reads its reply.
            if (rest.GetValue("HV_YDM").equals("0000") && rest.GetValue("V_BZ").equals("0"))
            	dsrest = Constant.mUipsysClient.sendData("600101", yjhm+fgf+"1"+fgf+"1");
		}
		else if (Mod==5)
		{
			
		}
		else if (Mod==6) //取代收货款接口
		{
			// The request is mail number#|point; the reply is only stored here.
			String sendstr=yjhm+"#|"+Constant.mPubProperty.getTdxt("V_TDJH");
			
     	    rest = Constant.mUipsysClient.sendData("600111", sendstr);
		}
	}
	
	/**
	 * Runs after doTimeMethod for the same Mod and turns the reply into list rows, dialogs or
	 * spoken errors.
	 */
	@Override
	protected void doReturnMethod() 
	{
		MessageDialog Msg ;
		if (Mod==1) //取直邮待接收邮件信息
		{
			// Appends each mail number at the selected row as a single unlabelled string.
			if (mYjxxDb!=null)
			{
				for(int i=0;i<mYjxxDb.size();i++)
				{
					BaseListItem al = new BaseListItem();
					al.addStringToList(mYjxxDb.get(i).getYjhm());
					mBlist.appendItem(mBlist.getSelectRow(), al);
				}
				mBlist.refresh();
				mText.setText("已勾核数："+mBlist.getItemCount());
			}
		}
		else if (Mod==2) //进口邮件信息上传
		{
			Msg = new MessageDialog(this);
        	Msg.ShowErrDialog(MSG);
        	
        	// Rebuilds the list from the NqsclsDb rows with flag "0", starting at dbmList index 1,
        	// each shown as the bare mail number.
        	mBlist.clear();
        	List<DbModel> dbmList = NqsclsDb.SelectYjxxByCgbz("0");
    		if (dbmList!=null)
    		{
    			for(int i=1; i<dbmList.size(); i++) 
    			{
    				BaseListItem al = new BaseListItem();
    				al.addStringToList(dbmList.get(i).getString("V_YJHM"));
    				mBlist.append(al);
    			}
    		}
        	mBlist.refresh();
        	mText.setText("已勾核数："+mBlist.getItemCount());
		}
		else if (Mod==3) //解析总包
		{
			// An empty ZbMap means the first package page already failed. Otherwise ZbtmActivity
			// receives the map as ZBMX, and onActivityResult reads a map back under the same key
			// when the result code is 20.
			if (ZbMap.size()==0)
			{
				String Err = "未查询到总包信息。";
				Msg = new MessageDialog(this);
	   	    	Msg.ShowErrDialog(Err);
			
				speak(Err);
				return;
			}
			
			Intent intent = new Intent();
			intent.setClass(this, ZbtmActivity.class);
			intent.putExtra("ZBMX", ZbMap);
			startActivityForResult(intent, 0);
		}
		else if(Mod==4)
		{
			// V_BZ decides the path. "0" continues with the 600101 amount reply, "1" rejects the
			// mail as already received, and "2" treats it as having no amount. A non-0000 ydm
			// shows and speaks HV_ERR.
			String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("NqyjgtscActivity", "ydm=["+ydm+"]fhm="+fhm);
            
            if (ydm.equals("0000"))
            {
            	 //判断标志
            	 if (rest.GetValue("V_BZ").equals("0"))
            	 {
	       			 // The amount query (600101) was sent by doTimeMethod.
	       			 rest = dsrest;
	       			    
	       			 ydm = rest.GetValue("HV_YDM");
	       	         fhm = rest.GetValue("V_FHM");
	                 Log.d("NqyjgtscActivity", "ydm=["+ydm+"]fhm="+fhm);
	                    
	       	         if (ydm.equals("0000"))
	       	    	 {
	                        // The amount is column 1 of the first COLL row; the text "null" counts
	                        // as empty.
	                        dshk = rest.GetValue("COLL",0,1);
	                        if (dshk.equals("null"))
	                        {
	                        	dshk="";
	                        }
	                        // With no amount, IsDshkYj decides whether the user must type one in
	                        // dshk_input. Otherwise the mail is added with empty amounts to the
	                        // list, to NqsclsDb with flag "0" and to JkjsDb. A non-empty amount
	                        // goes through message 1, which starts the Mod 6 query.
	                        if (dshk.equals(""))
	                        {
	                        	if (StaticFuncs.IsDshkYj(yjhm))
	                    		{
	                        		dshk_input();
	                    		}
	                    		else
	                    		{
		                    		BaseListItem al = new BaseListItem();
		                         	al.addStringToList("邮件号码："+yjhm);
		                         	al.addStringToList("代收货款："+dshk);
		                        	al.addStringToList("确认货款："+dshk);
		                         
		                        	mBlist.appendItem(mBlist.getSelectRow(), al);
		                        	mBlist.refresh();
		                        	
		                        	NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
		                        	
		                        	JkjsDb.insertTable(yjhm, dshk);
		                        	
		                        	mText.setText("已勾核数："+mBlist.getItemCount());
	                    		}
	                        }
	                        else
	                        {
	                        	mUpdateHandler.sendEmptyMessage(1);
	                        }
	       	    	 }
		       	     else
		       		 {
		       			 String Err = rest.GetValue("HV_ERR");
		       	    
		       			 // The server's 无数据. reply is replaced with a "cannot find this mail" text
		       			 // before it is shown and spoken.
		       			 if(Err.equals("无数据."))
		       			 {
		       				 Err = "查询不到该邮件信息。";
		       			 }
		       			 
		       			 Msg = new MessageDialog(this);
		       	    	 Msg.ShowErrDialog(Err);
		       			
		       			 speak(Err);
		       		 }
            	 }
            	 else if (rest.GetValue("V_BZ").equals("1"))
            	 {
       				 String Err = "该邮件已接收。";
	       			 
	       			 Msg = new MessageDialog(this);
	       	    	 Msg.ShowErrDialog(Err);
	       			
	       			 speak(Err);
            	 }
            	 else if (rest.GetValue("V_BZ").equals("2"))
            	 {
            		 // For V_BZ "2" the amount is forced empty, so only the IsDshkYj check decides
            		 // between dshk_input and adding the mail directly.
            		 dshk="";
            		 if (dshk==null || dshk.equals("null"))
                     {
                     	dshk="";
                     }
            		 
            		 if (dshk.equals(""))
                     {
                     	if (StaticFuncs.IsDshkYj(yjhm))
                 		{
                     		dshk_input();
                 		}
                 		else
                 		{
		                    		BaseListItem al = new BaseListItem();
		                         	al.addStringToList("邮件号码："+yjhm);
		                         	al.addStringToList("代收货款："+dshk);
		                        	al.addStringToList("确认货款："+dshk);
		                         
		                        	mBlist.appendItem(mBlist.getSelectRow(), al);
		                        	mBlist.refresh();
		                        	
		                        	NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
		                        	
		                        	JkjsDb.insertTable(yjhm, dshk);
		                        	
		                        	mText.setText("已勾核数："+mBlist.getItemCount());
                 		}
                   }
            	 }
       		 }
       		 else
       		 { 
      			 String Err = rest.GetValue("HV_ERR");
      			 
      			 Msg = new MessageDialog(this);
      	    	 Msg.ShowErrDialog(Err);
      			
      			 speak(Err);
       		}
		}
		else if (Mod==5)
		{
			
		}
		else if (Mod==6) //取代收货款接口
		{
			// On 0000 the recipient name and address come from the 600111 reply. The dialog then
			// shows them, with dshk, as read-only fields.
			String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("NqyjgtscActivity", "ydm=["+ydm+"]fhm="+fhm);
            if (ydm.equals("0000"))
            {
            	sjxm=rest.GetValue("V_SJRXM");
            	sjdz=rest.GetValue("V_SJRDZ");
            }
            else
            {
            	sjxm=rest.GetValue("");
            	sjdz=rest.GetValue("");
            }
            
            //设置dshk_edit变量
		    LayoutInflater factory = LayoutInflater.from(this);
		    View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);
		    
		    EditText edit_dshk=(EditText)DialogView.findViewById(R.id.dshk_dshk);
		    EditText edit_qrhk=(EditText)DialogView.findViewById(R.id.dshk_qrhk);
		    EditText edit_sjxm=(EditText)DialogView.findViewById(R.id.dshk_sjxm);
		    EditText edit_sjdz=(EditText)DialogView.findViewById(R.id.dshk_sjdz);
    	   	
		    // Uses the same layout as dshk_input, but pre-filled with the system amount, name and
		    // address; only the confirmed amount field can be edited.
		    edit_dshk.setText(dshk);
    	   	edit_sjxm.setText(sjxm);
    	   	edit_sjdz.setText(sjdz);
    	   	edit_dshk.setEnabled(false);
    	   	edit_sjxm.setEnabled(false);
    	   	edit_sjdz.setEnabled(false);
    	   
	       	AlertDialog dlg = new AlertDialog.Builder(this)
		    .setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
		    .setView(DialogView)
		    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						// Looks up the private mShowing field of the platform Dialog class, the
						// superclass of AlertDialog. If the lookup fails, the catch only prints
						// the trace and nothing below runs.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						
						qrhk=edit_qrhk.getText().toString();
		        	
					    // The typed amount must equal dshk as a string, so 12.5 and 12.50 count as
					    // different.
					    if (!qrhk.equals(dshk))	//判断是否一致
					    {
					    	AlertDialog ptdlg = new AlertDialog.Builder(NqyjgtscActivity.this)
						    .setTitle("您输入的金额和系统中的金额不一致，请重新输入。")
						    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Retry runs the Mod 6 query again, which opens a fresh amount
									// dialog.
									Mod=6;
									showDialog(Constant.mResources.getString(R.string.sys_process_title),
								            Constant.mResources.getString(R.string.sys_loginning));
								}
					       	}
						    )
						    .setNegativeButton("批退", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									BaseListItem al = new BaseListItem();
					                al.addStringToList("邮件号码："+yjhm);
					                al.addStringToList("代收货款："+dshk);
					                al.addStringToList("确认货款："+qrhk);
					                
					                mBlist.appendItem(mBlist.getSelectRow(), al);
					                mBlist.refresh();
					                
					                NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
					                
					                JkjsDb.insertTable(yjhm, dshk);
					                
					                mText.setText("已勾核数："+mBlist.getItemCount());
								}
					       	}
						    )
						    .create();
					       	ptdlg.show();
					    }
					    else
					    {
					    	BaseListItem al = new BaseListItem();
				            al.addStringToList("邮件号码："+yjhm);
				            al.addStringToList("代收货款："+dshk);
				            al.addStringToList("确认货款："+qrhk);
				                
				            mBlist.appendItem(mBlist.getSelectRow(), al);
				            mBlist.refresh();
				                
				            NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
				            
				            // On a match JkjsDb receives the typed amount, which equals dshk here.
				            JkjsDb.insertTable(yjhm, qrhk);
				                
				            mText.setText("已勾核数："+mBlist.getItemCount());
					        
					        // Marking the dialog as showing before dismiss makes the dismiss take
					        // effect and close it.
					        field.setAccessible(true);
							field.set(dialog,true);
							dialog.dismiss();
					    }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	       	}
		    )
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try
					{
						// Cancel closes the dialog the same way and adds nothing.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						
						field.setAccessible(true);
						field.set(dialog,true);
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
	}
	
	/**
	 * Manual entry dialog. The typed number goes through a special-character check and then the
	 * same steps as callbackScan: 30-character package code, duplicate test, then local or remote
	 * lookup.
	 */
	private void yjhm_set()
	{
		//设置yjhm变量
   	    LayoutInflater factory = LayoutInflater.from(this);
   	    View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);

   	    edit_yjhm=(YjhmDelSearchEdit)DialogView.findViewById(R.id.yjhm_dialog_yjhm);
   	    
	   	AlertDialog dlg = new AlertDialog.Builder(this)
	    .setTitle("录入邮件号码")
	    .setView(DialogView)
	    .setPositiveButton("录入", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				yjhm=edit_yjhm.getEditView().getText().toString();
			    
			    if (yjhm.length()>0)
			    {
			    	boolean flag = StaticFuncs.isYjhmStr(yjhm);
			    	if (!flag) //判断编辑框内容是否包含特殊字符，true为不包含，false为包含
			    	{
			    		//邮件号码不能包含特殊字符，如含有，进行弹窗提示
			    		String Err = "邮件号码不能包含特殊字符";
			    		
						MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
						Msg.ShowErrDialog(Err);
						
						return;
			    	}
			    	
			    	// A 30-character entry is treated as a package code and looked up with Mod 3
			    	// instead of being added as a mail.
			    	if (yjhm.length()==30)
			    	{
			    		zbtm=yjhm;
   	                    Mod=3;
   	                    showDialog(Constant.mResources.getString(R.string.sys_process_title),
                                Constant.mResources.getString(R.string.sys_loginning));
                    	return;
			    	}
			    	
			    	// List rows are 1-based. A number already in the list only moves the selection
			    	// to its row.
			    	for (int i=1;i<=mBlist.getItemCount();i++) //判断是否已勾核
			    	{
			    		if (mBlist.getDataItem(i).getDataList().get(0).substring(5).equals(yjhm))
			    		{
			    			//邮件号码已勾核，选中该行
			    			mBlist.setSelectRow(i);
			    			return;
			    		}
			    	}

			    	// With Yjjsksbl "False" the downloaded table decides. A null from YjhmIsExist
			    	// means the mail was not downloaded, so Mod 4 asks the server. An empty or
			    	// "null" amount adds the mail directly, unless IsDshkYj requires dshk_input.
			    	// Any other amount starts Mod 6.
			    	if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
					{
						dshk=PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
						
						if (dshk!=null)
						{
							if (dshk.equals("null"))
					        {
					        	dshk="";
					        }
							
							if (dshk.equals(""))
		                    {
								if (StaticFuncs.IsDshkYj(yjhm))
		                		{
									dshk_input();
		                		}
		                		else
		                		{
				                    BaseListItem al = new BaseListItem();
				                    al.addStringToList("邮件号码："+yjhm);
				                    al.addStringToList("代收货款："+dshk);
				                    al.addStringToList("确认货款："+dshk);
				                    
				                    mBlist.appendItem(mBlist.getSelectRow(), al);
				                    mBlist.refresh();
				                    
				                    NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
				                    
				                    JkjsDb.insertTable(yjhm, dshk);
				                    
				                    mText.setText("已勾核数："+mBlist.getItemCount());
				                    
		                		}
							}
							else
							{
								Mod=6;
		                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
		                                Constant.mResources.getString(R.string.sys_loginning));
							}
						}
						else
					    {
					    	Mod=4;
	                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
	                                Constant.mResources.getString(R.string.sys_loginning));
					    }
					}
			    	else
			    	{
			    		// Without the local table, only 13-character numbers are added at once
			    		// with empty amounts; any other length is checked through Mod 4.
			    		if (yjhm.length()!=13)
	                    {
	                    	Mod=4;
	                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
	                                Constant.mResources.getString(R.string.sys_loginning));
			    		}
	                    else
	                    {
	                    	BaseListItem al = new BaseListItem();
	                    	al.addStringToList("邮件号码："+yjhm);
	                    	al.addStringToList("代收货款：");
	                    	al.addStringToList("确认货款：");
	                    
	                    	mBlist.appendItem(mBlist.getSelectRow(), al);
	                    	mBlist.refresh();
	                    	
	                    	NqsclsDb.saveYjxxByYjhm(yjhm, "","0");
	                    	
	                    	JkjsDb.insertTable(yjhm, "");
	                    	
	                    	mText.setText("已勾核数："+mBlist.getItemCount());
	                    }
			    	}
			    }
			    else
			    {
			    	//邮件号码不能为空，弹窗提示
			    	String Err = "邮件号码不能为空。";
		    		
					MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
	    })
	    
	    .setOnCancelListener(new DialogInterface.OnCancelListener()
	    {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
			}
		})
	    .create();
    
	    dlg.show();
	}
	
	/**
	 * Asks for the amount of a mail that has no stored amount. The typed value is used as both
	 * amount and confirmed amount in the list, NqsclsDb and JkjsDb.
	 */
	private void dshk_input()
	{
		//设置dshk_edit变量
	    LayoutInflater factory = LayoutInflater.from(this);
	    View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);
	    
	    EditText edit_dshk=(EditText)DialogView.findViewById(R.id.dshk_dshk);
	    EditText edit_qrhk=(EditText)DialogView.findViewById(R.id.dshk_qrhk);
	    EditText edit_sjxm=(EditText)DialogView.findViewById(R.id.dshk_sjxm);
	    EditText edit_sjdz=(EditText)DialogView.findViewById(R.id.dshk_sjdz);
	   	
	    edit_dshk.setText("");
	   	edit_sjxm.setText("");
	   	edit_sjdz.setText("");
	   	edit_dshk.setEnabled(false);
	   	edit_sjxm.setEnabled(false);
	   	edit_sjdz.setEnabled(false);
	   
	   	AlertDialog dlg = new AlertDialog.Builder(this)
	    .setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
	    .setView(DialogView)
	    .setPositiveButton("确认", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);

				try
				{
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
				     	
					qrhk=edit_qrhk.getText().toString();
			     	
				    // Empty input shows an error and clears mShowing. The automatic dismiss after
				    // the click then does nothing, so the dialog stays open for another try.
				    if (qrhk.equals(""))
				    {
				    	Msg.ShowErrDialog("代收货款不能为空。");
				    	
				    	field.setAccessible(true);
						field.set(dialog,false);
						return;
				    }
				    
				    BaseListItem al = new BaseListItem();
			        al.addStringToList("邮件号码："+yjhm);
			        al.addStringToList("代收货款："+qrhk);
			        al.addStringToList("确认货款："+qrhk);
			                
			        mBlist.appendItem(mBlist.getSelectRow(), al);
			        mBlist.refresh();
			                
			        NqsclsDb.saveYjxxByYjhm(yjhm, qrhk,"0");
			        
			        JkjsDb.insertTable(yjhm, qrhk);
			            
			        mText.setText("已勾核数："+mBlist.getItemCount());
				        
				    field.setAccessible(true);
					field.set(dialog,true);
					dialog.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
	    })
	    .setNegativeButton("取消", new DialogInterface.OnClickListener()
	    {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					
					field.setAccessible(true);
					field.set(dialog,true);
					dialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
	    }
	    )
	    .create();
	    
	    dlg.show();
	}
	
	/**
	 * Rows and field of the segment dialog, assigned again each time tddh_set inflates it.
	 */
	private TableRow tab_xzdh=null;    //小总段号TableRow
	
	private TableRow tab_tdbc=null;    //投递波次TableRow
	
	private ImgDelEdit edit_ptdh = null; //投递段号编辑框
	
	/**
	 * Asks for the delivery segment number before uploading; the 投递波次 and 小总段号 rows of the shared
	 * layout are hidden.
	 */
	private void tddh_set()
	{
		
		//设置tdbc_edit变量
	    LayoutInflater factory = LayoutInflater.from(NqyjgtscActivity.this);
	    View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);

	    tab_tdbc=(TableRow)DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh=(TableRow)DialogView.findViewById(R.id.tdset_tab_xzdh);
	    edit_ptdh=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
	    
	    tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
	    
	   	AlertDialog dlg = new AlertDialog.Builder(NqyjgtscActivity.this)
	    .setTitle("投递段号设置")
	    .setView(DialogView)
	    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
			    // 0 and 00 are rejected. Other input is parsed and printed again, so leading zeros
			    // drop and 05 becomes 5. Empty input uploads with an empty tddh.
			    if (edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00"))
			    {
				    Msg.ShowErrDialog("投递段号不能为0。");
			    	return;
			    }
			        
			    if (!edit_ptdh.getText().toString().equals(""))
		        {
			    	tddh=String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
		        }
			    else
			    {
		        	tddh="";
			    }
			    
			    // The dialog is dismissed before UploadData shows its own tip and starts its
			    // thread.
			    dialog.dismiss();
				UploadData();
			}
	    })
	    .setOnCancelListener(new DialogInterface.OnCancelListener()
	    {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
			}
		})
	    .create();
    
	    dlg.show();
	 
	}
	
	/**
	 * Built when the activity object is created, so it handles messages on that thread. It carries
	 * worker results to the views: 0 is the progress count, 1 starts Mod 6, 2 ends the download
	 * and 3 ends the upload.
	 */
	Handler mUpdateHandler = new Handler() {  
    	@Override  
    	public void handleMessage(Message msg) { 
    		switch (msg.what)
			{
    			case 0:
    		    	// msg.obj is the DjsCount value boxed by obtainMessage.
    		    	mTipText.setText("已下载"+msg.obj.toString()+"封待接收邮件信息。");
    		    	break;
    			case 1:
    				Mod=6;
		    		showDialog(Constant.mResources.getString(R.string.sys_process_title),
	                            Constant.mResources.getString(R.string.sys_loginning));
    				break;
    			// The tip button reads 重试 only while doable is false. Both download paths set
    			// doable before sending 2, so after either one it shows 确定.
    			case 2:
    				mTipText.setText(MSG);
    				
    				mTipbtn.setVisibility(View.VISIBLE);
    				mTipbar.setVisibility(View.GONE);
    				if (!doable)
    				{
    					mTipbtn.setText("重试");
    				}
    				else
    				{
    					mTipbtn.setText("确定");
    				}
    				break;
    			// The list is cleared whether or not the upload succeeded. On failure JkjsDb is
    			// emptied too; on success XxckActivity opens with request code 10000, handled in
    			// onActivityResult.
    			case 3:
    				mBlist.clear();
    		    	mBlist.refresh();
    		    	mText.setText("已勾核数："+mBlist.getItemCount());
    		    	
    		    	if (!isCgjs)
    		    	{
    		    		mTipText.setText(MSG);
    		    		mTipbtn.setVisibility(View.VISIBLE);
    	    			mTipbar.setVisibility(View.GONE);
    	    			mTipbtn.setText("确定");
    	    			
    	    			//失败清空表结构
    	    			JkjsDb.deleteTable();
    		    	}
    		    	else
    		    	{
    		    		mTip.setVisibility(View.GONE);
					    //启动后续扫描流程
					    Intent intent = new Intent(NqyjgtscActivity.this, XxckActivity.class);
						startActivityForResult(intent, 10000);
    		    	}
    		    	
    		    	mBbtn.setEnabled(true);
    	    		mScanbtn.setEnabled(true);
    			    mSglrbtn.setEnabled(true);
    				break;
    			default:
    				break;
			}
    	}  
    };  
	
	/**
	 * Returns true only when a Mod 4 or Mod 6 query was started. It returns false when the code
	 * was ignored, added locally, selected as a duplicate or sent as a package lookup.
	 */
	@Override
	protected boolean callbackScan(String code) 
    {
    	super.callbackScan(code);
    	
    	// Codes that start with JK or XT and are longer than 6 characters are ignored.
    	if ((code.startsWith("JK") || code.startsWith("XT")) && code.length()>6 )
		{
    		//JK、XT开头的条码不作为邮件号码处理
    	}
	    else
	    {
    	
	    	Log.d("Key", "code=["+code+"]");
	    	yjhm = code;
	    	if (yjhm.length()>0)
	    	{
	    		if (yjhm.length()==30)
			    {
			    	zbtm=yjhm;
			    	Mod=3;
	    			showDialog(Constant.mResources.getString(R.string.sys_process_title),
		                        Constant.mResources.getString(R.string.sys_loginning));
			    	return false;
			    }
	    		
	    		for (int i=1;i<=mBlist.getItemCount();i++) //判断是否已勾核
		    	{
		    		if (mBlist.getDataItem(i).getDataList().get(0).substring(5).equals(yjhm))
		    		{
		    			mBlist.setSelectRow(i);
		    			return false;
		    		}
		    	} 
	    		
	    		if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
				{
					dshk=PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
					if (dshk!=null)
					{
						if (dshk.equals("null"))
				        {
				        	dshk="";
				        }
						
						if (dshk.equals(""))
	                    {
							if (StaticFuncs.IsDshkYj(yjhm))
							{
								dshk_input();
							}
							else
							{
			                    BaseListItem al = new BaseListItem();
			                    al.addStringToList("邮件号码："+yjhm);
			                    al.addStringToList("代收货款："+dshk);
			                    al.addStringToList("确认货款："+dshk);
			                    
			                    mBlist.appendItem(mBlist.getSelectRow(), al);
			                    mBlist.refresh();
			                    
			                    NqsclsDb.saveYjxxByYjhm(yjhm, dshk,"0");
			                    
			                    // dshk is empty on this path, so inserting "" matches the other
			                    // entry paths.
			                    JkjsDb.insertTable(yjhm, "");
			                    
			                    mText.setText("已勾核数："+mBlist.getItemCount());
							}
						}
						else
						{
							Mod=6;
	                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
	                    	        Constant.mResources.getString(R.string.sys_loginning));
	                    	
	                    	return true;
						}
					}
					else
				    {
				    	Mod=4;
                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
                    	        Constant.mResources.getString(R.string.sys_loginning));
                    	return true;
				    }
				}
	    		else
		    	{
		    		// As in yjhm_set, only 13-character numbers skip the server check when
		    		// Yjjsksbl is not "False".
		    		if (yjhm.length()!=13)
                    {
                    	Mod=4;
                    	showDialog(Constant.mResources.getString(R.string.sys_process_title),
                    	        Constant.mResources.getString(R.string.sys_loginning));
                    	return true;
                    }
                    else
                    {
                    	BaseListItem al = new BaseListItem();
                    	al.addStringToList("邮件号码："+yjhm);
                    	al.addStringToList("代收货款：");
                    	al.addStringToList("确认货款：");
                    	
                    	mBlist.appendItem(mBlist.getSelectRow(), al);
                    	mBlist.refresh();
                    	
                    	NqsclsDb.saveYjxxByYjhm(yjhm, "","0");
                    	
                    	JkjsDb.insertTable(yjhm, "");
                    	
                    	mText.setText("已勾核数："+mBlist.getItemCount());
                    }
		    	}
	    	}
	    }
		return false;
    }
    
    /**
     * Result code 20 is checked before the request code, so any returning activity with that code
     * is handled as a package map. Request 10000 then covers XxckActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
    	if (20 == resultCode)
    	{
			// Replaces the ZbMap built by the Mod 3 query with the map sent back.
			ZbMap = (HashMap<Integer, String[]>)intent.getSerializableExtra("ZBMX");
		
			boolean stats=false;
			// Each returned entry holds mail number, amount and confirmed amount at indexes 0 to
			// 2. Numbers already listed are only selected. Others are appended and saved to JkjsDb
			// with the confirmed amount and to NqsclsDb with the amount and flag "0".
			for (int i=0;i<ZbMap.size();i++)
			{
				for (int j=1;j<=mBlist.getItemCount();j++)
		    	{
		    		if (mBlist.getDataItem(j).getDataList().get(0).substring(5).equals(ZbMap.get(i)[0]))
		    		{
		    			mBlist.setSelectRow(j);
		    			stats=true;
		    			break;
		    		}
		    	}
				
				if (stats)
				{
					// Reset so the next entry starts unmatched.
					stats=false;
					continue;
				}
				
				BaseListItem al = new BaseListItem();
                al.addStringToList("邮件号码："+ZbMap.get(i)[0]);
                al.addStringToList("代收货款："+ZbMap.get(i)[1]);
                al.addStringToList("确认货款："+ZbMap.get(i)[2]);
            
                mBlist.appendItem(mBlist.getSelectRow(), al);
            
                JkjsDb.insertTable(ZbMap.get(i)[0], ZbMap.get(i)[2]);
                
                NqsclsDb.saveYjxxByYjhm(ZbMap.get(i)[0], ZbMap.get(i)[1],"0");
			}
        
			mBlist.refresh();
        
			mText.setText("已勾核数："+mBlist.getItemCount());
        }
    	else if (10000 == requestCode) {
    		// Any result other than cancel refills the list from JkjsDb.selectWscxx, with the
    		// stored amount in both amount columns, and uploads again. A cancel drops the JkjsDb
    		// table.
    		if (resultCode !=RESULT_CANCELED ) {
    			List<DbModel> list = JkjsDb.selectWscxx();
    			for (int i = 0; i < list.size(); i++) 
    			{
    				DbModel model = list.get(i);
    				BaseListItem al = new BaseListItem();
        			al.addStringToList("邮件号码："+model.getString("V_YJHM"));
        			al.addStringToList("代收货款："+model.getString("V_DSHK"));
        			al.addStringToList("确认货款："+model.getString("V_DSHK")); 
    				mBlist.appendItem(mBlist.getSelectRow(), al);
    				
    			}
    			mBlist.refresh();
    			UploadData();
    		} else {
				JkjsDb.deleteTable();
			}
    		
    	}
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    /**
     * Back first closes the list's popup. With an empty list after the download it leaves at once;
     * otherwise it asks for confirmation. Both exits return RESULT_CANCELED.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {  
        	if (keyCode == KeyEvent.KEYCODE_BACK)
            {  
        		// getSelectPopWin reports whether the list's popup is open; in that case back only
        		// closes the popup.
        		if (mBlist.getSelectPopWin())
    			{
    				mBlist.hideSelectPopWin();
    				return false;
    			}
        		
        		//判断邮件列表有没有邮件，执行不同的动作
        		if (mBlist.getItemCount()==0 && doable)
        		{
        			setResult(RESULT_CANCELED, getIntent());
                    finish();
        		}
        		else
        		{
        			// The dialog is rebuilt on every back press, so its text follows the current
        			// doable and mentions the running download while doable is false.
        			mExitdialog = null;
	            	if (mExitdialog == null)
	     	    	{
	     	    		String ExitText = "确认要退出接收界面吗？";
	     	    		if(!doable)
	     	    		{
	     	    			ExitText="待接收邮件正在下载，确认要退出接收界面吗？";
	     	    		}
	            		mExitdialog = new CustomDialog.Builder(this)
			            .setTitle("注意")
			            .setMessage(ExitText)
			            .setNegativeButton("退出", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
										//返回上一界面
										setResult(RESULT_CANCELED, getIntent());
										finish();
									}
			            		}
			            )
			            .setPositiveButton("取消", new DialogInterface.OnClickListener(){
				            		@Override
				            		public void onClick(DialogInterface dialog, int which)
				            		{
				            			dialog.dismiss();
				            		}
			            		}
			            )
			            .create();
	     	    	}
	            	mExitdialog.show();
	            	return true;
        		}
            }            
        } 
        return super.onKeyDown(keyCode, event); 
    }
}
