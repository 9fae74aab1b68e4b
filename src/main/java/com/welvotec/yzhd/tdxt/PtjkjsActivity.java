/*
 * Runs a receive screen with three phases. First, a background thread pulls pending entries page
 * by page from service 600044 into PDA_T_PTYJJSB. Next, the user adds numbers by scanning or
 * typing; each is checked against the list, the local table and, if needed, service 600184 or the
 * 600072 package lookup. Last, the checked rows are uploaded in batches of MAX through service
 * 600171. Worker threads report to the UI only through mUpdateHandler codes 0, 1 and 2, while the
 * flags doable, upable and issandone gate buttons, retries and scans. Checked rows are held in
 * mList, shown by MyAdapter, and mirrored into NqsclsDb and JkjsDb.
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

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PtjkjsActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.nqyjsc_sc,click="UploadClick")
	Button mBbtn;
	@ViewInject(id=R.id.nqyjsc_sm,click="ScanClick")
	Button mScanbtn;
	@ViewInject(id=R.id.nqyjsc_sglr,click="SglrClick")
	Button mSglrbtn;
	@ViewInject(id=R.id.nqyjsc_listview)
	ListView mListView;
	@ViewInject(id=R.id.nqyjsc_xj)
	TextView mText;
	@ViewInject(id=R.id.nqyjsc_tip)
	LinearLayout mTip;
	@ViewInject(id=R.id.nqyjsc_tiptext)
	TextView mTipText;
	@ViewInject(id=R.id.nqyjsc_tipbutton,click="TipClick")
	Button mTipbtn;
	@ViewInject(id=R.id.nqyjsc_tipbar)
    ProgressBar mTipbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// NqsclsDb and JkjsDb are emptied on every entry, so a session starts with no checked
    	// rows. The three action buttons stay disabled until a download finishes or is skipped.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nqyjgtsc);
    	mTopTitle.setText("进口接收");
    	NqsclsDb.deleteAll();
    	JkjsDb.deleteTable();
    	//不可操作
    	mBbtn.setEnabled(false);
		mScanbtn.setEnabled(false);
		mSglrbtn.setEnabled(false);
		// Four cases, all keyed on Yjjsksbl and on whether the stored TDJSJH matches the current
		// V_TDJH. With no stored TDJSJH and "False", it records V_TDJH and downloads. With a
		// matching TDJSJH and "False", it downloads only if the last download time is missing or
		// stale. With a different TDJSJH and "False", it records and downloads. When Yjjsksbl is
		// anything but "False", it never downloads and enables the buttons at once.
		if (Constant.mPubProperty.getSystem("TDJSJH").equals("") && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
		{
			Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
			YjjsThread();	
		}
		else if (Constant.mPubProperty.getSystem("TDJSJH").equals(Constant.mPubProperty.getTdxt("V_TDJH")) && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
		{
			if (Constant.mPubProperty.getSystem("TDJSSJ").equals(""))
			{
				YjjsThread();
			}
			else if (StaticFuncs.getDayGapCountBySecond(Constant.DATE_TIME_FORMAT, Constant.mPubProperty.getSystem("TDJSSJ"), StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT)) > 600)
			{
				YjjsThread();
			}
			else
			{
				// Skipping the download must set doable too; onKeyDown and TipClick read it to
				// tell whether the download is still pending.
				doable=true;
				mBbtn.setEnabled(true);
				mScanbtn.setEnabled(true);
				mSglrbtn.setEnabled(true);
				mTip.setVisibility(View.GONE);
			}
		}
		else if(Constant.mPubProperty.getSystem("Yjjsksbl").equals("False"))
		{
			Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
			YjjsThread();
		}else {
			doable=true;
			mBbtn.setEnabled(true);
			mScanbtn.setEnabled(true);
			mSglrbtn.setEnabled(true);
			mTip.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
            {
                // Tapping a row only moves the highlight; nothing is removed or edited.
                adapter.setSelectItem(arg2);
                adapter.notifyDataSetChanged();
            }
        });
		// Mod picks the branch that doTimeMethod and doReturnMethod take. Mod 2 runs
		// YjlxDb.downloadyjxx in doTimeMethod and does nothing in doReturnMethod.
		Mod = 2;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));	
    }
		
	//与平台进行数据同步
	@SuppressLint("SimpleDateFormat")
	private void YjjsThread()
	{
			//开启线程处理请求
			new Thread()
			{
				public void run()
				{
					// Pages are requested as "V_TDJH#|mLine#|page" starting at 1, until the
					// service returns null. For example, page 2 with mLine 300 sends
					// "<V_TDJH>#|300#|2".
					mPage = 1;
					String fgf = "#|";
					while (true)
					{
						String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+mLine+fgf+mPage;
						djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
						
						// A null reply ends the loop, and MSG records whether it came on page 1
						// (nothing pending) or later (download complete). The old rows for this
						// V_TDJH are deleted only when page 1 is non-null, so an empty first reply
						// leaves earlier rows in place.
						if (djsyjlist == null)
						{
							if (mPage == 1)
								MSG="没有待接收邮件信息。";
							else
								MSG="待接收邮件下载完成。";
							break;
						}
						else
						{
							//先删除原有表中的信息
							if (mPage == 1)
								PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
							
							SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");
							SimpleDateFormat timeformat=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"); 
							Date date =new Date();
							Log.d("PtjkjsActivity", timeformat.format(date)+"开始执行数据库操作");
							String SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
							String  tdjh= Constant.mPubProperty.getTdxt("V_TDJH");
							String jsrq = dateformat.format(date);
				        	// One transaction per page, with a single compiled statement reused
				        	// for every row, keeps a 300-row page to one commit instead of one per
				        	// insert.
				        	Constant.mGtffaDb.beginTransaction();
				        	SQLiteStatement stmt = Constant.mGtffaDb.compileStatement(SQL);
				        	int m = 0;
				        	int count = djsyjlist.size();
				        	Log.d("PtjkjsActivity", "list大小："+count);
				        	// The reply is a flat list of alternating number and amount entries,
				        	// so i advances by two per pass and m counts rows. For example, six
				        	// entries give rows (0,1), (2,3) and (4,5), and m ends at 3.
				        	for(int i=0; i<count; i++,m++,i++)
				        	{
				        		stmt.bindString(1, tdjh);
				        		stmt.bindString(2, djsyjlist.get(i));
				        		stmt.bindString(3, djsyjlist.get(i+1));
				        		stmt.bindString(4, jsrq);
				        		stmt.execute();
				        		stmt.clearBindings();
				        	}
				        	Log.d("PtjkjsActivity", "循环次数："+m);
				        	Constant.mGtffaDb.commitTransaction();
				        	Constant.mGtffaDb.endTransaction();
				        	stmt.close();
				        	
				        	date =new Date();
							Log.d("PtjkjsActivity", timeformat.format(date)+"数据库操作结束");
				        	// DjsCount is half the entry count, summed across pages, and message 0
				        	// shows it as the running total downloaded.
				        	DjsCount+=count/2;
							
							mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0,DjsCount));
							mPage += 1;
						}
					}
					
					// doable is set before message 1 is posted, so the handler sees the download
					// as finished; TDJSSJ stamps the time that onCreate's 600 gap check reads on
					// the next entry.
					doable=true;
					Constant.mPubProperty.setSystem("TDJSSJ",  StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
					Log.d("NqyjgtscActivity", MSG);
					mUpdateHandler.sendEmptyMessage(1);
				}
			}.start();
	}
    /**
     * The handler is created when the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views. Worker threads only post what codes: 0 for progress, 1 for
     * download end and 2 for upload end.
     */
    @SuppressLint("HandlerLeak")
    Handler mUpdateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            	case 0:
            		// msg.obj is the boxed DjsCount sent by the download loops.
            		mTipText.setText("已下载"+msg.obj.toString()+"封待接收邮件信息。");
            		break;
            		
                // Both download threads set doable to true before sending 1, so the button text
                // follows that value.
                case 1:
                	mTipText.setText(MSG);
                	mTipbtn.setVisibility(View.VISIBLE);
        			mTipbar.setVisibility(View.GONE);
        			if (!doable)
        				mTipbtn.setText("重试");
        			else
        				mTipbtn.setText("确定");
                    break;
                    
                case 2:
                	if(mList != null)
                	{
                	// The upload result clears the list, whether the upload succeeded or failed;
                	// on failure, JkjsDb is also emptied so that it matches the cleared list.
                	mList.clear();
                	adapter.notifyDataSetChanged();
                	}
					mText.setText("已勾核数："+((mList == null)?0:mList.size()));
					if (!isCgjs )
					{
						mTipText.setText(MSG);
						mTipbtn.setVisibility(View.VISIBLE);
						mTipbar.setVisibility(View.GONE);
						mTipbtn.setText("确定");
						JkjsDb.deleteTable();
					}
					else
					{
						mTip.setVisibility(View.GONE);
						Intent intent = new Intent(PtjkjsActivity.this,XxckActivity.class);
						startActivityForResult(intent,10000);
					}
					mBbtn.setEnabled(true);
					mScanbtn.setEnabled(true);
					mSglrbtn.setEnabled(true);
                	break;
            }
            
        }
    };
   
    /**
     * The tip button serves both as retry and as dismiss.
     */
    @SuppressLint("SimpleDateFormat")
	public void TipClick(View view)
    {
    	// A retry runs only while no download has completed (doable false) and no upload has
    	// completed (upable false). The thread body repeats YjjsThread's paging, delete-on-page-1
    	// and pairwise insert steps exactly.
    	if (!doable && !upable)
    	{
    		mTipbar.setVisibility(View.VISIBLE);
			mTipText.setText("请稍候，正在下载待接收邮件信息...");
			
			new Thread()
			{
				public void run()
				{
					mPage = 1;
					String fgf = "#|";
					while (true)
					{
						String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+mLine+fgf+mPage;
						djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
						
						if (djsyjlist == null)
						{
							if (mPage == 1)
								MSG="没有待接收邮件信息。";
							else
								MSG="待接收邮件下载完成。";
							break;
						}
						else
						{
							//先删除原有表中的信息
							if (mPage == 1)
								PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
							SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");
							SimpleDateFormat timeformat=new SimpleDateFormat("yyyy.MM.dd HH:mm:ss"); 
							Date date =new Date();
							Log.d("PtjkjsActivity", timeformat.format(date)+"开始执行数据库操作");
							String SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
							String  tdjh= Constant.mPubProperty.getTdxt("V_TDJH");
							String jsrq = dateformat.format(date);
				        	Constant.mGtffaDb.beginTransaction();
				        	SQLiteStatement stmt = Constant.mGtffaDb.compileStatement(SQL);
				        	int m = 0;
				        	int count = djsyjlist.size();
				        	Log.d("PtjkjsActivity", "list大小："+count);
				        	for(int i=0; i<count; i++,m++,i++)
				        	{
				        		stmt.bindString(1, tdjh);
				        		stmt.bindString(2, djsyjlist.get(i));
				        		stmt.bindString(3, djsyjlist.get(i+1));
				        		stmt.bindString(4, jsrq);
				        		stmt.execute();
				        		stmt.clearBindings();
				        	}
				        	Log.d("PtjkjsActivity", "循环次数："+m);
				        	Constant.mGtffaDb.commitTransaction();
				        	Constant.mGtffaDb.endTransaction();
				        	stmt.close();
				        	
				        	date =new Date();
							Log.d("PtjkjsActivity", timeformat.format(date)+"数据库操作结束");
				        	DjsCount+=count/2;
							mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0,DjsCount));
							mPage += 1;
						}
					}
					
					doable=true;
					Constant.mPubProperty.setSystem("TDJSSJ",  StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
					Log.d("NqyjgtscActivity", MSG);
					mUpdateHandler.sendEmptyMessage(1);
				}
			}.start();
    	}
    	else
    	{
    		// In every other state, the button just closes the tip panel and re-enables the
    		// actions.
    		mBbtn.setEnabled(true);
    		mScanbtn.setEnabled(true);
    		mSglrbtn.setEnabled(true);
    		mTip.setVisibility(View.GONE);
    	}
    }
    
    public void UploadClick(View view)
    {
		// Uploading needs at least one checked row.
		if (mList == null || mList.size() == 0)
		{
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("邮件总数不能为空。");
		}
		else
		{
			// When V_YGQX is "1", the user must choose tddh in a dialog before the upload starts;
			// otherwise tddh comes from the stored V_TDDH and the upload starts at once.
			if (Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
			{
				tddh = "";
				tddh_set();
			}
			else
			{
				tddh = Constant.mPubProperty.getTdxt("V_TDDH");
				UploadData();
			}
		}
    }
    
    /**
     * The dialog layout is shared, so two of its rows are hidden and only the tddh field is left
     * visible.
     */
    private void tddh_set()
    {
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		tab_tdbc = (TableRow)DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow)DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("投递段号设置").setView(DialogView)
		.setPositiveButton("设置", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
				// "0" and "00" are rejected by exact text match, and the dialog stays on screen
				// behind the error.
				if (edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00"))
				{
	        		Msg.ShowErrDialog("投递段号不能为0。");
				}        		
	        	else
	        	{
	        		if (!edit_ptdh.getText().toString().equals(""))
	        			tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
	        		else
	        			tddh = "";
	        		dialog.dismiss();
	        		UploadData();
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
			}
		}).create();
		dlg.show();
    }
    
    /**
     * isCgjs is set by UploadData's thread and read by handler case 2, to choose between showing
     * the error and opening XxckActivity.
     */
    Boolean isCgjs=false;
    
    @SuppressLint("SimpleDateFormat")
	private void UploadData()
    {
		// The tip panel is reused as the upload progress view, and all actions are disabled until
		// handler case 2 re-enables them.
		mTip.setVisibility(View.VISIBLE);
    	mTipbtn.setVisibility(View.GONE);
    	mTipText.setText("请稍候，正在接收邮件信息...");
    	mBbtn.setEnabled(false);
    	mScanbtn.setEnabled(false);
    	mSglrbtn.setEnabled(false);
		new Thread()
		{
			public void run()
			{
				upable=false;
				isCgjs=false;
				// LINE and PAGE persist between passes, and each pass sends one batch of up to MAX
				// rows. For example, with 45 rows and MAX 20, the batches hold rows 0 to 19, 20 to
				// 39 and 40 to 44, with headers #*20, #*20 and #*5; PAGE ends at 3.
				while (LINE < mList.size())
				{
        			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy.MM.dd");
        			Date date =new Date();
    				String fgf = "#|";
    				String sendstr="";
    				// The header gives the number of records in this batch: the remainder when
    				// fewer than MAX are left, otherwise MAX.
    				if (mList.size()-LINE < MAX)
    				{
    					if (LINE == 0)
    						sendstr += "#*" + String.valueOf(mList.size());
    					else
    						sendstr += "#*" + String.valueOf(mList.size()-LINE);
    				}
    				else
    					sendstr += "#*" + String.valueOf(MAX);
    				// LINE is recomputed from PAGE, so each batch starts at exactly MAX times
    				// PAGE, whatever LINE held before.
    				LINE = MAX*PAGE;
    				while (LINE < mList.size())
    				{
    					// This stops the batch once it reaches the start of the next page's range.
    					if (LINE >= (MAX*(PAGE+1)))
    					{
    						Log.d("NqyjgtscActivity", "1:LINE=["+LINE+"]PAGE="+PAGE);
    						break;
    					}
    					String tmp_dshk = mList.get(LINE).get("V_DSHK");
    					// An amount that parses to zero, such as "0.00", is sent as an empty field
    					// instead of a number.
    					if (!tmp_dshk.equals("") && Double.valueOf(tmp_dshk) == 0)
    						tmp_dshk = "";
    					// Each record is eight fields joined by "#|": V_TDJH, the number, today's
    					// date, C_TDBC, V_YGBH, tddh, the amount and V_QRHK.
    					sendstr += fgf + Constant.mPubProperty.getTdxt("V_TDJH")
    						+fgf+ mList.get(LINE).get("V_YJHM") 
    						+fgf+ dateformat.format(date)
    						+fgf+ Constant.mPubProperty.getTdxt("C_TDBC")
    						+fgf+ Constant.mPubProperty.getTdxt("V_YGBH")  
    						+fgf+ tddh
        					+fgf+ tmp_dshk
        					+fgf+ mList.get(LINE).get("V_QRHK");
        				LINE+=1;
    				}
    				sendstr += "#*";
    				// A trailing "#*" closes the batch. The reply's HV_YDM of "0000" means
    				// success; any other code carries its text in HV_ERR.
    				rest = Constant.mUipsysClient.sendData("600171", sendstr);
    				String ydm = rest.GetValue("HV_YDM");
    				String fhm = rest.GetValue("V_FHM");
    				Log.d("邮件接收", "ydm=["+ydm+"]fhm="+fhm);
    				if (ydm.equals("0000"))
    				{
                    	// Each COLL row has eight columns that update JkjsDb; columns 6 and 7 fall
                    	// back to "0" when they are empty or null.
                    	for(int i=0;i<rest.GetCollectRow("COLL");i++)
                    	{
			    			JkjsDb.updateTable(rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
			    				,rest.GetValue("COLL", i, 2),rest.GetValue("COLL", i, 3)
		    					,rest.GetValue("COLL", i, 4),rest.GetValue("COLL", i, 5)
		    					,stringByEmpty(rest.GetValue("COLL", i, 6))
		    					,stringByEmpty(rest.GetValue("COLL", i, 7)));
                    	}
    				}
    				else
    				{
    					MSG = rest.GetValue("HV_ERR");
    		        	MyLog.e("邮件接收", MSG);
    		        	// Any error other than the network-connection message stops the upload and
    		        	// resets the counters. For that message, the loop goes on: PAGE still
    		        	// advances, and the next batch is sent.
    		        	if (!MSG.equals("当前网络连接状态不正常，请重新连接网络"))
    		        	{
    		        		Log.d("QQQQ", "11111");
    		        		PAGE = 0;
    		        		LINE = 0;
    		        		upable=true;
    		        		isCgjs=false;
							mUpdateHandler.sendEmptyMessage(2);
    		        		return;
    		        	}
    				}
    				PAGE +=1;
				}
				// A full pass resets LINE and PAGE to zero, so the next upload starts from row 0.
				PAGE = 0;
				LINE = 0;
				upable=true;
				isCgjs=true;
				mUpdateHandler.sendEmptyMessage(2);
			}
		}.start();
    }
    
	/**
	 * This turns null or empty into "0" and returns any other value unchanged.
	 */
	private String stringByEmpty(String str) 
    {
    	String result = "0";
    	if (str == null || str.length() == 0)
		{
			return result;
		} else {
			return str;
		}
    }
    
    /**
     * doTimeMethod does the network or database work for the current Mod, and doReturnMethod then
     * acts on the stored rest or ZbMap.
     */
    @SuppressLint("UseSparseArrays")
	@Override
	protected void doTimeMethod() 
	{
		if (Mod == 1)
		{	
			// Clearing issandone makes callbackScan ignore further scans until doReturnMethod sets
			// it again.
			issandone = false;
			sjxm="";
			sjdz="";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+yjhm;
			rest = Constant.mUipsysClient.sendData("600184", sendstr);
		}
		else if (Mod == 2)
		{
			YjlxDb.downloadyjxx();
		}
		else if (Mod == 3)
		{
			// The package lookup pages through service 600072 with zbtm, page and line (50). It
			// stores each COOL row's first two columns in ZbMap under keys 0, 1, 2 and so on, and
			// stops at the first reply whose code is not "0000".
			int count = 0;
			page = 1;
			ZbMap = new HashMap<Integer, String[]>();
			while (true)
			{
				// For example, page 1 sends "<zbtm>#|1#|50"; if two full pages succeed and the
				// third fails, ZbMap holds keys 0 to 99.
				String sendstr = zbtm+"#|"+page+"#|"+line;
				rest = Constant.mUipsysClient.sendData("600072", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000"))
				{
					for(int i=0;i<rest.GetCollectRow("COOL");i++)
                	{
	   					String[] dshk = new String[2];
	   		    		dshk[0] = rest.GetValue("COOL", i, 0);
		    			dshk[1] = rest.GetValue("COOL", i, 1);
		    			ZbMap.put(count, dshk);
		    			count++;
                	}
					page++;
				}
				else
					break;
			}
			String Err = rest.GetValue("HV_ERR");
			Log.d("PtjkjsActivity", Err);
		}
	}
	
	/**
	 * doReturnMethod uses rest from doTimeMethod's Mod 1 query or ZbMap from its Mod 3 loop.
	 */
	@Override
	protected void doReturnMethod() 
	{
		if (Mod == 1)
		{
			String ydm = rest.GetValue("HV_YDM");
			if (!ydm.equals("0000"))
			{
				// An unknown number is still accepted, with empty amounts, when Yjjsksbl is not
				// "False"; otherwise an error is shown.
				if (!Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) 
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", yjhm);
					map.put("V_DSHK", "");
					map.put("V_QRHK", "");
					if (mList == null)
					{
						mList = new ArrayList<HashMap<String,String>>();
						mList.add(map);
						
						adapter = new MyAdapter(this,mList);
	  			        adapter.setSelectItem(0);
	  					mListView.setAdapter(adapter);
					}
					else
					{
						mList.add(map);
						adapter.setSelectItem(mList.size()-1);
					}
					adapter.notifyDataSetChanged();
					NqsclsDb.saveYjxxByYjhm(yjhm, "", "0");
					JkjsDb.insertTable(yjhm, "");
					mText.setText("已勾核数："+mList.size());
				}
				else {
					issandone = true;
					String Err = "查询不到该邮件信息。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					return;
				}
			}
			else
			{
				// A positive F_DSHK sends the user to dshk_input for amount confirmation, so the
				// row is added from there; a zero or negative amount adds the row at once, with
				// that value in both amount columns.
				if (Double.valueOf(rest.GetValue("F_DSHK")) > 0)
				{
					dshk = rest.GetValue("F_DSHK");
					sjxm = rest.GetValue("V_SJRXM");
					sjdz = rest.GetValue("V_SJRDZ");
					dshk_input();
				}
				else
				{
					dshk = rest.GetValue("F_DSHK");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", yjhm);
					map.put("V_DSHK", dshk);
					map.put("V_QRHK", dshk);
					if (mList == null)
					{
						mList = new ArrayList<HashMap<String,String>>();
						mList.add(map);
						
						adapter = new MyAdapter(this,mList);
	  			        adapter.setSelectItem(0);
	  					mListView.setAdapter(adapter);
					}
					else
					{
						mList.add(map);
						adapter.setSelectItem(mList.size()-1);
					}
					adapter.notifyDataSetChanged();
					NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
					JkjsDb.insertTable(yjhm, "");
					mText.setText("已勾核数："+mList.size());
				}
			}
			issandone = true;
		}
		else if (Mod == 2)
		{}
		else if (Mod == 3)
		{
			// An empty result ends with an error that is both shown and spoken; otherwise
			// ZbtmActivity receives ZbMap, and its result comes back through onActivityResult.
			if (ZbMap.size() == 0)
			{
				String Err = "未查询到总包信息。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				speak(Err);
				return ;
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, ZbtmActivity.class);
				intent.putExtra("ZBMX", ZbMap);
				startActivityForResult(intent, 0);
			}
		}
	}
    
    public void ScanClick(View view)
    {
    	// The scanned code arrives later through callbackScan.
    	getSoftScan();
    }
    
    public void SglrClick(View view)
    {
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);
		edit_yjhm = (YjhmDelSearchEdit)DialogView.findViewById(R.id.yjhm_dialog_yjhm);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("录入邮件号码").setView(DialogView)
		.setPositiveButton("录入", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The typed number goes through the same Yjxx_proc path as a scan.
				yjhm = edit_yjhm.getEditView().getText().toString();
				if (yjhm.length() > 0)
					Yjxx_proc(yjhm);
				else
				{
					String Err = "邮件号码不能为空。";
					MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
            		Msg.ShowErrDialog(Err);
				}
			}
		}).create();
		dlg.show();
    }
    /**
     * 代收货款录入函数
     */
    private void dshk_input()
    {
		// F_DSHK and the receiver's name and address are shown read-only; only the confirmation
		// field can be edited.
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);
		final EditText edit_dshk = (EditText)DialogView.findViewById(R.id.dshk_dshk);
		final EditText edit_qrhk = (EditText)DialogView.findViewById(R.id.dshk_qrhk);
		final EditText edit_sjxm = (EditText)DialogView.findViewById(R.id.dshk_sjxm);
		final EditText edit_sjdz = (EditText)DialogView.findViewById(R.id.dshk_sjdz);
		edit_dshk.setText(dshk);
		edit_sjxm.setText(sjxm);
		edit_sjdz.setText(sjdz);
		edit_dshk.setEnabled(false);
		edit_sjxm.setEnabled(false);
		edit_sjdz.setEnabled(false);
		// The negative button's handler runs the check and the positive button's handler only
		// closes. AlertDialog dismisses itself after a button click, so the check has to stop that
		// dismiss to keep the dialog open.
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("该邮件为代收货款邮件，请输入面单上的金额。").setView(DialogView)
		.setNegativeButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					// 利用反射技术获取Dialog类中的mShowing变量
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					qrhk = edit_qrhk.getText().toString();
					if (qrhk.equals(""))
					{
						MessageDialog Msg = new MessageDialog(PtjkjsActivity.this);
	            		Msg.ShowErrDialog("代收货款不能为空。");
	            		//开放此权限
	            		field.setAccessible(true);
	            		//将mShowing变量设为false，使对话框不被关闭
	            		field.set(dialog, false);
	            		return ;
					}
					else
					{
						// The amounts are compared as text, not numbers, so "10" against "10.00"
						// is treated as a mismatch.
						if (!qrhk.equals(dshk))
            			{
							AlertDialog ptdlg = new AlertDialog.Builder(PtjkjsActivity.this).setTitle("您输入的金额和系统中的金额不一致，请重新输入。")
							.setPositiveButton("确认", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dlg,int which)
								{
		                            // Choosing re-entry sets mShowing false again, so the amount
		                            // dialog stays up for another attempt.
		                            field.setAccessible(true);
		                            try
		                            {
		                            	field.set(dialog, false);
		                            } catch (IllegalArgumentException e) {
		                                e.printStackTrace();
		                            } catch (IllegalAccessException e) {
		                                e.printStackTrace();
		                            }
								}
							}).setNegativeButton("批退", new DialogInterface.OnClickListener()
	                        {
								public void onClick(DialogInterface dlg,int which)
								{
									// The forced add stores the typed qrhk in the list, but JkjsDb
									// receives the system dshk; it then restores mShowing and
									// closes the amount dialog.
									HashMap<String, String> map = new HashMap<String, String>();
	        						map.put("V_YJHM", yjhm);
	        						map.put("V_DSHK", dshk);
        							map.put("V_QRHK", qrhk);
									if (mList == null)
									{
										mList = new ArrayList<HashMap<String,String>>();
										mList.add(map);
										adapter = new MyAdapter(PtjkjsActivity.this,mList);
					  			        adapter.setSelectItem(0);
					  					mListView.setAdapter(adapter);
									}
									else
									{
										mList.add(map);
										adapter.setSelectItem(mList.size()-1);
									}
									adapter.notifyDataSetChanged();
									NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
	        						JkjsDb.insertTable(yjhm, dshk);
	        						mText.setText("已勾核数："+mList.size());
	        						field.setAccessible(true);
	        						try 
	                                {  
	        	        				field.set(dialog, true);
	                                } catch (IllegalArgumentException e) {
	                                    e.printStackTrace();
	                                } catch (IllegalAccessException e) {
	                                    e.printStackTrace();
	                                }
	        						//关闭窗口  
	        						dialog.dismiss();
								}
	                        }).create();
							ptdlg.show();           				
            			}
            			else
            			{
            				// On a match, the row is added and the dialog closed; the mShowing
            				// reset that follows runs only after that dismiss.
            				HashMap<String, String> map = new HashMap<String, String>();
    						map.put("V_YJHM", yjhm);
    						map.put("V_DSHK", dshk);
    						map.put("V_QRHK", qrhk);
    						if (mList == null)
    						{
    							mList = new ArrayList<HashMap<String,String>>();
    							mList.add(map);
    							adapter = new MyAdapter(PtjkjsActivity.this,mList);
    		  			        adapter.setSelectItem(0);
    		  					mListView.setAdapter(adapter);
    						}
    						else
    						{
    							mList.add(map);
    							adapter.setSelectItem(mList.size()-1);
    						}
    						adapter.notifyDataSetChanged();
    						NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
    						JkjsDb.insertTable(yjhm, qrhk);
    						mText.setText("已勾核数："+mList.size());
    						field.setAccessible(true);
    						field.set(dialog, true);
    						//关闭窗口  
    						dialog.dismiss(); 
            			}
            			field.setAccessible(true);  
        				field.set(dialog, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try{ 
					// Cancel restores mShowing to true first, because a previous failed check may
					// have left it false, and dismiss would then do nothing.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					//利用反射技术获取Dialog类中的mShowing变量  
					//开放此权限
					field.setAccessible(true);  
					//将mShowing变量设为true，使对话框可以关闭
					field.set(dialog, true);
					//关闭窗口  
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).create();
		dlg.show();
    }
    
    @Override
    protected boolean callbackScan(String code) 
    {
    	// The result is always false for this override.
    	super.callbackScan(code);
    	// Codes starting with JK or XT that are longer than 6 characters are ignored; for example,
    	// "JK1234567" is dropped, while "JK12" is processed.
    	if ((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)
    		return false;
    	else
    	{
    		// A scan is handled only when no Mod 1 query is in flight.
    		if (issandone)
    		{
		    	yjhm = code;
		    	if (yjhm.length() > 0)
		    		Yjxx_proc(yjhm);
    		}
    	}
		return false;
    }
    
    /**
     * 查询邮件信息身份
     * @param yjhm
     */
    private void Yjxx_proc(String yjhm)
    {
    	// Numbers rejected by StaticFuncs.isYjhmStr stop here with an error.
    	boolean flag = StaticFuncs.isYjhmStr(yjhm);
    	if (!flag)
    	{
    		String Err = "邮件号码不能包含特殊字符";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
    		return;
    	}
    	// A 30-character code is handled as zbtm and triggers the Mod 3 package lookup instead of
    	// a single-number check.
    	if (yjhm.length() == 30)
    	{
    		zbtm = yjhm;
    		Mod = 3;
    		showDialog(Constant.mResources.getString(R.string.sys_process_title),
    				Constant.mResources.getString(R.string.sys_loginning));
    	}
    	else
    	{
    		// A number already in mList is only highlighted, so duplicates never enter the list by
    		// this path.
    		if (mList != null)
    		{
    			for (int i = 0; i < mList.size(); i++)
    			{
    				if (mList.get(i).get("V_YJHM").equals(yjhm))
    				{
    					adapter.setSelectItem(i);
    					adapter.notifyDataSetChanged();
    					return ;
    				}
    			}
    		}
    		// Type "1" or "2" from YjlxDb first shows a notice. Only after confirmation does the
    		// same local lookup run as in the branch below.
    		String lx = YjlxDb.selectLxByYjhm(yjhm);
    		if (lx.equals("1") || lx.equals("2"))
    		{
    			String msg = "";
    			if (lx.equals("1"))
    				msg="该邮件为改址邮件。";
    			else
    				msg="该邮件为撤单邮件。";
    			final AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
		    	.setNegativeButton("确认", new DialogInterface.OnClickListener()
		    	{
		    		public void onClick(DialogInterface dialog, int which)
		    		{
		    			// YjhmIsExist returns the locally stored amount, or null when the number
		    			// was not downloaded for this V_TDJH.
		    			dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
		    			if (dshk != null)
						{
		    				// A number that IsDshkYj accepts and whose amount is not "0" needs
		    				// confirmation in dshk_input; otherwise the row is added with dshk in
		    				// both amount columns.
		    				if (StaticFuncs.IsDshkYj(yjhm) && !dshk.equals("0"))
		    					dshk_input();
		    				else
							{
		    					HashMap<String, String> map = new HashMap<String, String>();
	    						map.put("V_YJHM", yjhm);
	    						map.put("V_DSHK", dshk);
	    						map.put("V_QRHK", dshk);
	    						if (mList == null)
	    						{
	    							mList = new ArrayList<HashMap<String,String>>();
	    							mList.add(map);
	    							adapter = new MyAdapter(PtjkjsActivity.this,mList);
	    		  			        adapter.setSelectItem(0);
	    		  					mListView.setAdapter(adapter);
	    						}
	    						else
	    						{
	    							mList.add(map);
	    							adapter.setSelectItem(mList.size()-1);
	    						}
	    						adapter.notifyDataSetChanged();
	    						NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
	    						JkjsDb.insertTable(yjhm, "");
	    						mText.setText("已勾核数："+mList.size());
							}
						}
		    			else
						{
							// A number not found locally falls back to the online Mod 1 query.
							Mod = 1;
							showDialog(Constant.mResources.getString(R.string.sys_process_title),
									Constant.mResources.getString(R.string.sys_loginning));
						}
		    		}
		    	}).create();
			dlg.show();
    		}
    		else
    		{
    			dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
    			if (dshk != null)
				{
    				if (StaticFuncs.IsDshkYj(yjhm) && !dshk.equals("0"))
    					dshk_input();
    				else
					{
    					HashMap<String, String> map = new HashMap<String, String>();
						map.put("V_YJHM", yjhm);
						map.put("V_DSHK", dshk);
						map.put("V_QRHK", dshk);
						if (mList == null)
						{
							mList = new ArrayList<HashMap<String,String>>();
							mList.add(map);
							adapter = new MyAdapter(this,mList);
		  			        adapter.setSelectItem(0);
		  					mListView.setAdapter(adapter);
						}
						else
						{
							mList.add(map);
							adapter.setSelectItem(mList.size()-1);
						}
						adapter.notifyDataSetChanged();
						NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
						JkjsDb.insertTable(yjhm, "");
						mText.setText("已勾核数："+mList.size());
					}
				}
				else
				{
					Mod = 1;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),
							Constant.mResources.getString(R.string.sys_loginning));
				}
    		}
    	}
    }
    
    /**
     * Results arrive from two screens: ZbtmActivity sends resultCode 20, and XxckActivity uses
     * requestCode 10000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// resultCode 20 is checked before requestCode, so it takes precedence over any request
    	// code.
    	if (20 == resultCode)
    	{
    		ZbMap = (HashMap<Integer, String[]>) intent.getSerializableExtra("ZBMX");
    		boolean stats = false;
    		// Each returned entry is matched against mList by number. A match only moves the
    		// highlight; an entry with no match is appended, stored in JkjsDb with its third
    		// column, and stored in NqsclsDb with its second.
    		for (int i= 0;i<ZbMap.size();i++)
    		{
    			if (mList != null)
    			{
    				for (int j = 0; j < mList.size(); j++)
    				{
    					if (mList.get(j).get("V_YJHM").equals(ZbMap.get(i)[0]))
    					{
    						adapter.setSelectItem(j);
    						adapter.notifyDataSetChanged();
    						stats = true;
    						break;
    					}
    				}
    			}
    			// stats is reset per entry, so one match does not suppress the additions that
    			// follow.
    			if (stats)
    				stats = false;
    			else
    			{
    				HashMap<String, String> map = new HashMap<String, String>();
    				map.put("V_YJHM", ZbMap.get(i)[0]);
    				map.put("V_DSHK", ZbMap.get(i)[1]);
    				map.put("V_QRHK", ZbMap.get(i)[2]);
    				if (mList == null)
    				{
    					mList = new ArrayList<HashMap<String,String>>();
    					mList.add(map);
    					adapter = new MyAdapter(this,mList);
    		  			adapter.setSelectItem(0);
    		  			mListView.setAdapter(adapter);
    				}
    				else
    				{
    					mList.add(map);
    					adapter.setSelectItem(mList.size()-1);
    				}
    				adapter.notifyDataSetChanged();
    				JkjsDb.insertTable(ZbMap.get(i)[0], ZbMap.get(i)[2]);
    				NqsclsDb.saveYjxxByYjhm(ZbMap.get(i)[0], ZbMap.get(i)[1], "0");
    			}
    		}
			mText.setText("已勾核数："+mList.size());
    	}
    	else if (10000 == requestCode)
    	{
    		// Any result other than cancel reloads the rows JkjsDb.selectWscxx returns into the
    		// list that handler case 2 cleared, then uploads them again.
    		if (resultCode!=RESULT_CANCELED)
    		{
	    		List<DbModel> list = JkjsDb.selectWscxx();
				for(int i=0; i<list.size();i++)
				{
					DbModel model = list.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", model.getString("V_YJHM"));
					map.put("V_DSHK", model.getString("V_DSHK"));
					// Both amount columns take V_DSHK, since the table row holds just the one
					// amount.
					map.put("V_QRHK", model.getString("V_DSHK"));
					if (mList == null)
					{
						mList = new ArrayList<HashMap<String,String>>();
						mList.add(map);
						adapter = new MyAdapter(PtjkjsActivity.this,mList);
	  			        adapter.setSelectItem(0);
	  					mListView.setAdapter(adapter);
					}
					else
					{
						mList.add(map);
						adapter.setSelectItem(mList.size()-1);
					}
				}
				adapter.notifyDataSetChanged();
				UploadData();
    		}
    		else
    		{
    			// On cancel, JkjsDb is emptied, which leaves no rows pending for another upload.
    			JkjsDb.deleteTable();
    		}
    	}
    	super.onActivityResult(requestCode, resultCode, intent);
    }

	/**
	 * 1 is the single-number query, 2 the YjlxDb download and 3 the package lookup.
	 */
	private int Mod = 0;
	private PubData   rest   = null;
	private ArrayList<String> djsyjlist = null;
	private String zbtm = "";
	private HashMap<Integer, String[]> ZbMap;
	private YjhmDelSearchEdit edit_yjhm = null;
	private Dialog mExitdialog = null;
	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_ptdh = null;
	private String yjhm = "";
	private String dshk = "";
	private String qrhk = "";
	private String sjxm = "";
	private String sjdz = "";
	/**
	 * Upload cursor: LINE is the next row to send and PAGE the batch index; MAX is the batch size.
	 */
	private int LINE = 0;
	private int MAX = 20;
	private int PAGE = 0;
	/**
	 * The Mod 3 lookup's page counter and page size.
	 */
	private int page =0;
	private int line =50;
	private String MSG = "";
	/**
	 * The pending-download page size and counter, read by the download threads.
	 */
	private int mLine = 300;
	private int mPage = 1;
	/**
	 * Running count of downloaded rows, shown by handler case 0; it is added to on each page.
	 */
	private int DjsCount = 0;
	/**
	 * True once the download has finished or been skipped; it gates TipClick's retry and the exit
	 * prompt.
	 */
	private boolean doable = false;
	/**
	 * False while an upload thread runs and true after it ends.
	 */
	private boolean upable = false;
	/**
	 * False only while the Mod 1 query is pending; callbackScan drops scans meanwhile.
	 */
	private boolean issandone = true;
	/**
	 * Filled by UploadClick or tddh_set and sent as the sixth field of every upload record.
	 */
	private String tddh = "";
    //mListView数据  
	ArrayList<HashMap<String, String>> mList = null;  
    //新的继承BaseAdapter类自定义Adapter
    MyAdapter adapter = null; 
    
	/**
	 * Renders mList with a delete button per row and highlights the row at selectItem.
	 */
	class MyAdapter extends BaseAdapter
	{
		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
	    //选择项  
	    private int selectItem;
		public MyAdapter(Context context, ArrayList<HashMap<String, String>> mList)
		{
			this.context = context;
			// The same list object as the activity's mList is stored, so rows the activity adds or
			// removes are seen here after notifyDataSetChanged.
			this.mList = mList;
		}
		
		public int getCount()
		{
			// A null list counts as zero rows.
			return ((mList == null)?0:mList.size());
		}
		
		public HashMap<String, String> getItem(int position)
		{
			return mList.get(position);
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
	  //设置选择项  
	    public void setSelectItem(int selectItem){  
	        this.selectItem = selectItem;  
	    }  
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows reuse the ViewHolder saved in their tag, so findViewById runs only
			// when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_jkjs, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView)convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView)convertView.findViewById(R.id.tv_yjhm);
				holder.tv_dshk = (TextView)convertView.findViewById(R.id.tv_dshk);
				holder.tv_qrhk = (TextView)convertView.findViewById(R.id.tv_qrhk);
				holder.btn_delete = (Button)convertView.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, String> db = getItem(position);
			// The displayed index starts at 1, so position 0 shows as "1".
			holder.tv_count.setText(String.valueOf(position+1));
			holder.tv_yjhm.setText("邮件号码:"+db.get("V_YJHM"));
			holder.tv_dshk.setText(db.get("V_DSHK"));
			holder.tv_qrhk.setText(db.get("V_QRHK"));
			holder.btn_delete.setTag(position);
			//为button绑定监听器  
			holder.btn_delete.setOnClickListener(new View.OnClickListener()
	        {  
		        @Override  
		        public void onClick(View v)
		        {
		        	AlertDialog dlg = new AlertDialog.Builder(PtjkjsActivity.this).setTitle("提示").setMessage("确认删除该条记录？")
		        	.setPositiveButton("确认", new DialogInterface.OnClickListener()
		        	{
		        		public void onClick(DialogInterface dialog, int which)
		        		{
		        			Log.d("KKKK", db.get("V_YJHM"));
		        			NqsclsDb.deleteYjxxByYjhm(db.get("V_YJHM"));
		        			JkjsDb.deleteByYjhm(db.get("V_YJHM"));
		        			// Deleting removes the number from NqsclsDb, JkjsDb and the list, so
		        			// all three stay in step.
		        			mList.remove(position);
		        			// selectItem is set to the new size, one past the last index, so no
		        			// row is highlighted. For example, removing one of 3 rows leaves
		        			// indices 0 and 1, with selectItem 2.
		        			adapter.setSelectItem(mList.size());
		        			adapter.notifyDataSetChanged();
		        			mText.setText("已勾核数："+mList.size());
		        		}
		        	}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		        	{
		        		public void onClick(DialogInterface dialog, int which)
		        		{
		        		}
		        	}).create();
		        	dlg.show();
		        }
	        });
			convertView.setOnClickListener(new View.OnClickListener()
	        {  
		        @Override  
		        public void onClick(View v)
		        {
		            adapter.setSelectItem(position);  
		            adapter.notifyDataSetChanged();  
		        }  
	        });
			
			// Only the row whose position equals selectItem gets the highlight colour; every other
			// row is set back to white, because recycled views keep their old background.
			if(position == selectItem){  
			    //为了方便查看效果，这里把选定项改变颜色  
			    convertView.setBackgroundColor(getResources().getColor(R.color.item_select));  
			}else{  
			    convertView.setBackgroundColor(Color.WHITE);  
			} 
			return convertView;
		}
		
		class ViewHolder
		{
			TextView tv_count;
			TextView tv_yjhm;
			TextView tv_dshk;
			TextView tv_qrhk;
			Button btn_delete;
		}
	}	
	
    @Override  
    /*监听返回键  
     * 
     */ 
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	 // Back leaves at once only when the list is empty and no download is pending; in every
    	 // other case, it asks first and consumes the key.
    	 if(keyCode==KeyEvent.KEYCODE_BACK){
             if(keyCode == KeyEvent.KEYCODE_BACK){
             {
            	 if (((mList == null)?0:mList.size()) == 0 && doable)
            	 {
            		setResult(RESULT_CANCELED, getIntent());
       				finish();
            	 }
            	 else
            	 {
            		 // The exit dialog is rebuilt each time, so its message matches the current
            		 // doable state.
            		 mExitdialog = null;
     				if (mExitdialog == null)
     				{
     					String ExitText = "确认要退出接收界面吗？";
     					if (!doable)
     						ExitText = "待接收邮件正在下载，确认要退出接收界面吗？";
     		    		mExitdialog = new AlertDialog.Builder(this).setTitle("注意").setMessage(ExitText)
     					.setNegativeButton("退出", new DialogInterface.OnClickListener()
     					{
     						public void onClick(DialogInterface dialog, int which)
     						{
     							dialog.dismiss();
     							setResult(RESULT_CANCELED, getIntent());
     	        				finish();
     						}
     					}).setPositiveButton("取消", new DialogInterface.OnClickListener()
     					{
     						public void onClick(DialogInterface dialog, int which)
     						{
     			    			dialog.dismiss();
     			    		}
     					}).create();
     				}
     				mExitdialog.show();
     				// Returning true keeps the default back handling from finishing the activity
     				// before the user answers.
     				return true;
            	 }
             }
        }
    }   
       return super.onKeyDown(keyCode,event);
}
    
}
