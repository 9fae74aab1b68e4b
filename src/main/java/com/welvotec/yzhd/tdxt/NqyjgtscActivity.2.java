/*
 * Runs a receipt screen for mail numbers: each number is scanned or typed in, checked locally or
 * against the server, staged in the EnlargeList and in the NqsclsDb and JkjsDb tables, and finally
 * uploaded in pages. On start it may first download, on a background thread, the pending mails for
 * the current V_TDJH through paged 600044 requests into PDA_T_PTYJJSB, reporting progress through
 * mUpdateHandler. Lookups that need the server are chosen by setting Mod and then calling
 * showDialog; doTimeMethod sends the request and doReturnMethod applies the reply, so both must
 * agree on every Mod value. UploadData sends the list with 600171, and XxckActivity's result then
 * decides whether the JkjsDb rows are resent or discarded.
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NqyjgtscActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.nqyjsc_listview)
    EnlargeList mBlist;
    /**
     * Shows the row count of mBlist; every path that adds or removes rows rewrites this text, so
     * any new add or delete path must do the same.
     */
    @ViewInject(id = R.id.nqyjsc_xj)
    TextView mText;

    /**
     * Progress panel shared by the pending-mail download and by UploadData; the text, bar and
     * button inside it are switched by mUpdateHandler from the background threads.
     */
    @ViewInject(id = R.id.nqyjsc_tip)
    LinearLayout mTip;
    @ViewInject(id = R.id.nqyjsc_tiptext)
    TextView mTipText;
    @ViewInject(id = R.id.nqyjsc_tipbar)
    ProgressBar mTipbar;
    /**
     * The click attribute refers to a handler method by name, so TipClick, UploadClick, ScanClick
     * and SglrClick must keep these exact names.
     */
    @ViewInject(id = R.id.nqyjsc_tipbutton, click = "TipClick")
    Button mTipbtn;

    /**
     * The upload, scan and manual-entry buttons start disabled in onCreate and are enabled only
     * once the download has finished or been skipped, and again at the end of each upload.
     */
    @ViewInject(id = R.id.nqyjsc_sc, click = "UploadClick")
    Button mBbtn;
    @ViewInject(id = R.id.nqyjsc_sm, click = "ScanClick")
    Button mScanbtn;
    @ViewInject(id = R.id.nqyjsc_sglr, click = "SglrClick")
    Button mSglrbtn;

    /**
     * Selects the branch of doTimeMethod and doReturnMethod: 3 collects a bundle's mails with
     * 600072, 4 checks one mail with 600091 and 600101, 6 fetches recipient name and address with
     * 600111. It must be set before showDialog is called.
     */
    private int Mod = 0;
    /**
     * Latest server reply; written by UploadData's thread and by doTimeMethod, and read back in
     * doReturnMethod for Mods 4 and 6, so only one request may be in flight at a time.
     */
    private PubData rest;
    // 600101's reply for a mail not yet received (Mod 4), sent by doTimeMethod
    private PubData dsrest;
    /**
     * A 30-character entry taken as a bundle code; it is the first field of every 600072 request.
     */
    private String zbtm = "";
    /**
     * Mails of a bundle keyed by insertion order 0, 1, 2 …; built by doTimeMethod Mod 3 and
     * replaced by the map returned in onActivityResult.
     */
    private HashMap<Integer, String[]> ZbMap;

    private YjhmDelSearchEdit edit_yjhm = null;

    /**
     * Filled by doTimeMethod Mod 1 and turned into list rows by doReturnMethod Mod 1.
     */
    private List<PtyjjsDb> mYjxxDb;
    private Dialog mExitdialog = null;

    /**
     * Working values for the mail being entered: yjhm is its number, dshk the amount from a
     * lookup, qrhk the amount typed by the user, sjxm and sjdz come from the 600111 reply.
     */
    private String yjhm = "";
    private String dshk = "";
    private String qrhk = "";
    private String sjxm = "";
    private String sjdz = "";

    //向战点上传数据相关参数定义
    private int LINE = 0;
    /**
     * MAX rows go into one upload request; PAGE is the zero-based page and LINE the one-based row
     * cursor, both kept in fields and reset to 0 whenever an upload ends.
     */
    private int MAX = 20;
    private int PAGE = 0;

    /**
     * Page number and page size for 600072 bundle queries; page restarts at 1 on each query.
     */
    private int page = 0;
    private int line = 50;
    /**
     * Running totals summed from 600045 replies in doTimeMethod Mod 2; kept as strings and parsed
     * again on each addition.
     */
    private String zs = "0";
    private String bcz = "0";
    private String yjs = "0";
    private String cgjs = "0";
    /**
     * Status text written by background threads and shown by mUpdateHandler cases 2 and 3, or by
     * doReturnMethod Mod 2.
     */
    private String MSG = "";

    // 导入待收邮件数据相关定义
    private int mLine = 300;
    private int mPage = 1;
    /**
     * Total pending mails downloaded; it is never reset, so a download started again from TipClick
     * adds to the earlier count.
     */
    private int DjsCount = 0;
    /**
     * Becomes true once the pending-mail download has ended or was skipped; TipClick and the back
     * key read it to choose between restarting the download, closing the panel, or warning before
     * exit.
     */
    private boolean doable = false;
    /**
     * Becomes true when UploadData ends by either path, which lets TipClick close the panel
     * instead of starting a download.
     */
    private boolean upable = false;
    /**
     * Sent in every upload row: the number entered in tddh_set, an empty string, or V_TDDH from
     * the settings.
     */
    private String tddh = "";
    /**
     * True only when UploadData got through every page; mUpdateHandler case 3 then opens
     * XxckActivity instead of showing MSG.
     */
    Boolean isCgjs = false;

    /**
     * Flat 600044 reply list: number, amount, number, amount, …; replaced by each page request.
     */
    private ArrayList<String> djsyjlist;
    private TableRow tab_xzdh = null;
    private TableRow tab_tdbc = null;
    private ImgDelEdit edit_ptdh = null;

    /**
     * Both staging tables are emptied, the list gets its delete action, and then the stored system
     * settings decide whether pending mails must be downloaded before the buttons become usable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nqyjgtsc1);
        NqsclsDb.deleteAll();
        addActivity(this);
        mTopTitle.setText("进口接收");
        mBlist.setDesc();
        mBlist.setShowExtend(false);
        // Delete action on a row: after confirmation the row is removed from NqsclsDb and from
        // mBlist, and the count text is refreshed.
        mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener() {
            @Override
            public void click(BaseListItem item) {
                AlertDialog dlg = new AlertDialog.Builder(NqyjgtscActivity.this).setTitle("提示")
                        .setMessage("确认删除该条记录？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NqsclsDb.deleteYjxxByYjhm(mBlist.getDataItem(mBlist.getSelectRow()).getDataList().get(0));
                                mBlist.removeItem(mBlist.getSelectRow());
                                // Selection moves to the row count, which is the last row, since
                                // rows are read from index 1 up to the count elsewhere in this
                                // class.
                                mBlist.setSelectRow(mBlist.getItemCount());
                                mBlist.refresh();
                                mText.setText("已勾核数：" + mBlist.getItemCount());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dlg.show();
            }
        });
        // JkjsDb is cleared along with NqsclsDb, so rows from an earlier visit are not reloaded by
        // onActivityResult.
        JkjsDb.deleteTable();
        mBbtn.setEnabled(false);
        mScanbtn.setEnabled(false);
        mSglrbtn.setEnabled(false);
        // Download when no TDJSJH is stored yet and Yjjsksbl is "False"; the current V_TDJH is
        // saved first so the next visit can compare against it.
        if (Constant.mPubProperty.getSystem("TDJSJH").equals("") && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
            Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
            YjjsThread();
        } else {
            // Same V_TDJH as the last download: download again only when TDJSSJ is empty or lies
            // more than 600 from now by getDayGapCountBySecond; otherwise the stored rows are
            // reused.
            if (Constant.mPubProperty.getSystem("TDJSJH").equals(Constant.mPubProperty.getTdxt("V_TDJH"))
                    && Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
                if (Constant.mPubProperty.getSystem("TDJSSJ").equals("")) {
                    YjjsThread();
                } else {
                    long gap = StaticFuncs.getDayGapCountBySecond(Constant.DATE_TIME_FORMAT, Constant.mPubProperty.getSystem("TDJSSJ"),
                            StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
                    if (gap > 600) {
                        YjjsThread();
                    } else {
                        // A recent download exists, so it is skipped: doable is set, the buttons
                        // open and the panel is hidden.
                        doable = true;
                        mBbtn.setEnabled(true);
                        mScanbtn.setEnabled(true);
                        mSglrbtn.setEnabled(true);
                        mTip.setVisibility(View.GONE);
                    }
                }
            } else {
                // A different V_TDJH with Yjjsksbl "False" also downloads after saving the new
                // value; any Yjjsksbl other than "False" never downloads here, and entered numbers
                // are then not looked up in PDA_T_PTYJJSB.
                if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
                    Constant.mPubProperty.setSystem("TDJSJH", Constant.mPubProperty.getTdxt("V_TDJH"));
                    YjjsThread();
                } else {
                    doable = true;
                    mBbtn.setEnabled(true);
                    mScanbtn.setEnabled(true);
                    mSglrbtn.setEnabled(true);
                    mTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Downloads pending mails page by page on a new thread. Page 1 decides: a null reply means
     * nothing to download; otherwise the old rows for V_TDJH are deleted, the page is inserted,
     * and later pages follow until a request returns null. Progress goes to mUpdateHandler as
     * message 0, the end as message 2, and TDJSSJ is set to the finish time.
     */
    private void YjjsThread() {
        new Thread() {
            public void run() {
                Date date;
                SimpleDateFormat dateformat;
                SimpleDateFormat timeformat;
                SQLiteStatement stmt = null;
                int i, m, count;
                String fgf = "#|";
                String sendstr;
                String SQL;
                String tdjh;
                String jsrq;
                mPage = 1;
                // Request format is V_TDJH#|page size#|page, e.g. a V_TDJH of "T01" gives
                // "T01#|300#|1".
                sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mLine + fgf + mPage;
                djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
                if (null != djsyjlist) {
                    // Old rows are deleted only after page 1 has arrived, so a first request that
                    // returns null leaves the previous download in place.
                    PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
                    dateformat = new SimpleDateFormat("yyyy.MM.dd");
                    timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
                    date = new Date();
                    Log.d("NqyjgtscActivity", timeformat.format(date) + "开始执行数据库操作");
                    // One prepared insert is reused for every row; all rows share the download
                    // date formatted as yyyy.MM.dd.
                    SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
                    tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
                    jsrq = dateformat.format(date);
                    // Each page is inserted inside one transaction; the finally block closes the
                    // statement and ends the transaction even when an insert throws.
                    Constant.mGtffaDb.beginTransaction();
                    stmt = Constant.mGtffaDb.compileStatement(SQL);
                    try {
                    m = 0;
                    count = djsyjlist.size();
                    Log.d("NqyjgtscActivity", "list大小：" + count);
                    // The reply holds number and amount pairs, so each pass reads i and i+1 and
                    // then adds one more to i; a list of 6 strings gives 3 rows and adds 3 to
                    // DjsCount.
                    for (i = 0; i < count; i++) {
                        stmt.bindString(1, tdjh);
                        stmt.bindString(2, djsyjlist.get(i));
                        stmt.bindString(3, djsyjlist.get(i+1));
                        stmt.bindString(4, jsrq);
                        stmt.execute();
                        stmt.clearBindings();
                        i=i+1;
                        m+=1;
                    }
                    Log.d("NqyjgtscActivity", "循环次数：" + m);
                    Constant.mGtffaDb.commitTransaction();
                    } finally {
                        stmt.close();
                        Constant.mGtffaDb.endTransaction();
                    }
                    date = new Date();
                    Log.d("NqyjgtscActivity", timeformat.format(date) + "数据库操作结束");
                    // count/2 is the number of rows in this page; message 0 carries the running
                    // total for the progress text.
                    DjsCount += count/2;
                    mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
                    mPage++;
                } else {
                    // With no pending mails the time is still stored in TDJSSJ, so onCreate skips
                    // downloading on a later visit within the gap.
                    MSG = "没有待接收邮件信息。";
                    doable = true;
                    Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
                    Log.d("NqyjgtscActivity", MSG);
                    mUpdateHandler.sendEmptyMessage(2);
                    return;
                }

                // Later pages reuse SQL, tdjh, jsrq and the formats from page 1; m keeps counting
                // rows across pages for the log.
                while (true) {
                    sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mLine + fgf + mPage;
                    djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
                    if (null != djsyjlist) {
                        date = new Date();
                        Log.d("NqyjgtscActivity", timeformat.format(date) + "开始执行数据库操作");
                        Constant.mGtffaDb.beginTransaction();
                        stmt = Constant.mGtffaDb.compileStatement(SQL);
                        try {
                        i = 0;
                        count = djsyjlist.size();
                        Log.d("NqyjgtscActivity", "list大小：" + count);
                        for (i = 0; i < count; i++) {
                            stmt.bindString(1, tdjh);
                            stmt.bindString(2, djsyjlist.get(i));
                            stmt.bindString(3, djsyjlist.get(i+1));
                            stmt.bindString(4, jsrq);
                            stmt.execute();
                            stmt.clearBindings();
                            i=i+1;
                            m+=1;
                        }
                        Log.d("NqyjgtscActivity", "循环次数：" + m);
                        Constant.mGtffaDb.commitTransaction();
                        } finally {
                            stmt.close();
                            Constant.mGtffaDb.endTransaction();
                        }
                        date = new Date();
                        Log.d("NqyjgtscActivity", timeformat.format(date) + "数据库操作结束");
                        DjsCount += count/2;
                        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
                        mPage++;
                    } else {
                        break;
                    }
                }
                MSG = "待接收邮件下载完成。";
                doable = true;
                // TDJSSJ records when this download ended; onCreate compares it with the current
                // time.
                Constant.mPubProperty.setSystem("TDJSSJ", StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
                Log.d("NqyjgtscActivity", MSG);
                mUpdateHandler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Refuses an empty list. When V_YGQX is "1" the user first enters tddh in tddh_set, which then
     * calls UploadData; otherwise the stored V_TDDH is used.
     */
    public void UploadClick(View view) {
        if (mBlist.getItemCount() == 0) {
            MessageDialog Msg = new MessageDialog(this);
            Msg.ShowErrDialog("邮件总数不能为空。");
        } else {
            if (Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) {
                tddh = "";
                tddh_set();
            } else {
                tddh = Constant.mPubProperty.getTdxt("V_TDDH");
                UploadData();
            }
        }
    }

    public void ScanClick(View view) {
        getSoftScan();
    }

    public void SglrClick(View view) {
        yjhm_set();
    }

    /**
     * Tip button: while neither a download nor an upload has completed it reruns the pending-mail
     * download; otherwise it closes the panel and re-enables the buttons.
     */
    public void TipClick(View view) {
        if (!doable && !upable) {
            mTipbar.setVisibility(View.VISIBLE);
            mTipText.setText("请稍候，正在下载待接收邮件信息...");
            new Thread() {
                public void run() {
                    Date date;
                    SimpleDateFormat dateformat;
                    SimpleDateFormat timeformat;
                    SQLiteStatement stmt = null;
                    int i, m, count;
                    String fgf = "#|";
                    String sendstr;
                    String SQL;
                    String tdjh;
                    String jsrq;
                    // Same paged download as YjjsThread, but neither of its end paths writes
                    // TDJSSJ.
                    mPage = 1;
                    sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mLine + fgf + mPage;
                    djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
                    if (null != djsyjlist) {
                        PtyjjsDb.deleteByTdjh(Constant.mPubProperty.getTdxt("V_TDJH"));
                        dateformat = new SimpleDateFormat("yyyy.MM.dd");
                        timeformat = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
                        date = new Date();
                        Log.d("NqyjgtscActivity", timeformat.format(date) + "开始执行数据库操作");
                        SQL = "INSERT INTO PDA_T_PTYJJSB (V_TDJH,V_YJHM,F_DSHK,D_JSRQ) VALUES(?,?,?,?)";
                        tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
                        jsrq = dateformat.format(date);
                        Constant.mGtffaDb.beginTransaction();
                        stmt = Constant.mGtffaDb.compileStatement(SQL);
                        try {
                        m = 0;
                        count = djsyjlist.size();
                        Log.d("NqyjgtscActivity", "list大小：" + count);
                        for (i = 0; i < count; i++) {
                            stmt.bindString(1, tdjh);
                            stmt.bindString(2, djsyjlist.get(i));
                            stmt.bindString(3, djsyjlist.get(i+1));
                            stmt.bindString(4, jsrq);
                            stmt.execute();
                            stmt.clearBindings();
                            i=i+1;
                            m+=1;
                        }
                        Log.d("NqyjgtscActivity", "循环次数：" + m);
                        Constant.mGtffaDb.commitTransaction();
                        } finally {
                            stmt.close();
                            Constant.mGtffaDb.endTransaction();
                        }
                        date = new Date();
                        Log.d("NqyjgtscActivity", timeformat.format(date) + "数据库操作结束");
                        DjsCount += count/2;
                        mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
                        mPage++;
                    } else {
                        MSG = "没有待接收邮件信息。";
                        doable = true;
                        Log.d("NqyjgtscActivity", MSG);
                        mUpdateHandler.sendEmptyMessage(2);
                        return;
                    }

                    while (true) {
                        sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mLine + fgf + mPage;
                        djsyjlist = Constant.mUipsysClient.sendData0("600044", sendstr);
                        if (null != djsyjlist) {
                            date = new Date();
                            Log.d("NqyjgtscActivity", timeformat.format(date) + "开始执行数据库操作");
                            Constant.mGtffaDb.beginTransaction();
                            stmt = Constant.mGtffaDb.compileStatement(SQL);
                            try {
                            i = 0;
                            count = djsyjlist.size();
                            Log.d("NqyjgtscActivity", "list大小：" + count);
                            for (i = 0; i < count; i++) {
                                stmt.bindString(1, tdjh);
                                stmt.bindString(2, djsyjlist.get(i));
                                stmt.bindString(3, djsyjlist.get(i+1));
                                stmt.bindString(4, jsrq);
                                stmt.execute();
                                stmt.clearBindings();
                                i=i+1;
                                m+=1;
                            }
                            Log.d("NqyjgtscActivity", "循环次数：" + m);
                            Constant.mGtffaDb.commitTransaction();
                            } finally {
                                stmt.close();
                                Constant.mGtffaDb.endTransaction();
                            }
                            date = new Date();
                            Log.d("NqyjgtscActivity", timeformat.format(date) + "数据库操作结束");
                            DjsCount += count/2;
                            mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(0, DjsCount));
                            mPage++;
                        } else {
                            break;
                        }
                    }
                    MSG = "待接收邮件下载完成。";
                    doable = true;
                    Log.d("NqyjgtscActivity", MSG);
                    mUpdateHandler.sendEmptyMessage(2);
                }
            }.start();
        } else {
            // After a finished download or upload the button only closes the panel.
            mBbtn.setEnabled(true);
            mScanbtn.setEnabled(true);
            mSglrbtn.setEnabled(true);
            mTip.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the activity on its thread, so background threads use it to touch views: 0
     * shows download progress, 1 starts the Mod 6 lookup, 2 ends a download, 3 ends an upload.
     */
    Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mTipText.setText("已下载" + msg.obj.toString() + "封待接收邮件信息。");
                    break;
                // Sent when a 600101 reply carries an amount; opens the Mod 6 recipient lookup
                // followed by the amount check dialog.
                case 1:
                    Mod = 6;
                    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                    break;
                // Download ended: MSG replaces the progress text and the tip button takes the
                // place of the progress bar.
                case 2:
                    mTipText.setText(MSG);
                    mTipbtn.setVisibility(View.VISIBLE);
                    mTipbar.setVisibility(View.GONE);
                    if (!doable) {
                        mTipbtn.setText("重试");
                    } else {
                        mTipbtn.setText("确定");
                    }
                    break;
                // Upload finished: the list and its count are cleared whichever way it ended.
                case 3:
                    mBlist.clear();
                    mBlist.refresh();
                    mText.setText("已勾核数：" + mBlist.getItemCount());
                    // An upload stopped by a server error shows MSG and empties JkjsDb. A complete
                    // upload opens XxckActivity with request code 10000, handled in
                    // onActivityResult.
                    if (!isCgjs) {
                        mTipText.setText(MSG);
                        mTipbtn.setVisibility(View.VISIBLE);
                        mTipbar.setVisibility(View.GONE);
                        mTipbtn.setText("确定");
                        JkjsDb.deleteTable();
                    } else {
                        mTip.setVisibility(View.GONE);
                        Intent intent = new Intent(NqyjgtscActivity.this, XxckActivity.class);
                        NqyjgtscActivity.this.startActivityForResult(intent, 10000);
                    }
                    mBbtn.setEnabled(true);
                    mScanbtn.setEnabled(true);
                    mSglrbtn.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Uploads every list row with 600171 on a background thread, MAX rows per request, and stores
     * each reply row in JkjsDb. A reply code other than "0000" ends the upload at once unless
     * HV_ERR is the network error text. Both ends reset the cursor and totals, set upable and send
     * message 3.
     */
    private void UploadData() {
        mTip.setVisibility(View.VISIBLE);
        mTipbtn.setVisibility(View.GONE);
        mTipText.setText("请稍候，正在接收邮件信息...");
        mBbtn.setEnabled(false);
        mScanbtn.setEnabled(false);
        mSglrbtn.setEnabled(false);
        new Thread() {
            public void run() {
                String fgf = "#|";
                String sendstr = "";
                // isCgjs starts false and becomes true only after the loop, so an early return
                // leaves it false.
                upable = false;
                isCgjs = false;
                // Paging trace with MAX 20 and 45 rows: page 0 sends rows 1–20 with header #*20,
                // page 1 rows 21–40 with #*20, page 2 rows 41–45 with #*5; LINE is then 46 and the
                // loop ends.
                while (LINE <= mBlist.getItemCount()) {
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
                    Date date = new Date();
                    // The count header is the number of rows left; on the first pass LINE is still
                    // 0 rather than the first row index 1, so the whole count is used instead of
                    // count-LINE+1.
                    if (mBlist.getItemCount() - LINE < MAX) {
                        if (LINE == 0)
                            sendstr = "#*" + String.valueOf(mBlist.getItemCount());
                        else
                            sendstr = "#*" + String.valueOf(mBlist.getItemCount() - LINE + 1);
                    } else {
                        sendstr = "#*" + String.valueOf(MAX);
                    }
                    // LINE restarts at MAX*PAGE+1 and stops after MAX rows or past the last row;
                    // its final value is the next page's first row, which the outer condition
                    // reads.
                    for (LINE = MAX * PAGE + 1; LINE <= mBlist.getItemCount(); LINE++) {
                        if (LINE > (MAX * (PAGE + 1))) {
                            Log.d("NqyjgtscActivity", "1:LINE=[" + LINE + "]PAGE=" + PAGE);
                            break;
                        }
                        // Each row adds #|-separated fields: V_TDJH, number, date, C_TDBC, V_YGBH,
                        // tddh, first amount, second amount.
                        sendstr += fgf;
                        sendstr += Constant.mPubProperty.getTdxt("V_TDJH");
                        sendstr += fgf;
                        // substring(5) strips the five-character label each row string starts
                        // with, e.g. "邮件号码：1234" gives "1234"; the two amount labels are five
                        // characters too.
                        sendstr += mBlist.getDataItem(LINE).getDataList().get(0).substring(5);
                        sendstr += fgf;
                        sendstr += dateformat.format(date);
                        sendstr += fgf;
                        sendstr += Constant.mPubProperty.getTdxt("C_TDBC");
                        sendstr += fgf;
                        sendstr += Constant.mPubProperty.getTdxt("V_YGBH");
                        sendstr += fgf;
                        sendstr += tddh;
                        sendstr += fgf;
                        sendstr += mBlist.getDataItem(LINE).getDataList().get(1).substring(5);
                        sendstr += fgf;
                        sendstr += mBlist.getDataItem(LINE).getDataList().get(2).substring(5);
                    }
                    // A full request thus reads #*count, the row fields, then #*.
                    sendstr += "#*";

                    rest = Constant.mUipsysClient.sendData("600171", sendstr);
                    String ydm = rest.GetValue("HV_YDM");
                    String fhm = rest.GetValue("V_FHM");
                    Log.d("NqyjgtscActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                    if (ydm.equals("0000")) {
                        // Each COLL row of the reply has eight columns, stored as one JkjsDb row.
                        for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
                            JkjsDb.updateTable(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1),
                                    rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3),
                                    rest.GetValue("COLL", i, 4), rest.GetValue("COLL", i, 5),
                                    rest.GetValue("COLL", i, 6), rest.GetValue("COLL", i, 7));
                        }
                    } else {
                        // HV_ERR becomes MSG, which mUpdateHandler case 3 shows when the upload
                        // stops.
                        MSG = rest.GetValue("HV_ERR");
                        MyLog.e("邮件接收", MSG);
                        // 网络异常时继续发送下一页，其他错误则结束上传
                        if (!(MSG.equals("当前网络连接状态不正常，请重新连接网络"))) {
                            Log.d("QQQQ", "11111");
                            PAGE = 0;
                            LINE = 0;
                            zs = "0";
                            bcz = "0";
                            yjs = "0";
                            cgjs = "0";
                            upable = true;
                            isCgjs = false;
                            mUpdateHandler.sendEmptyMessage(3);
                            return;
                        }
                    }
                    // PAGE advances after every request, including one that failed with the
                    // network error, so that page is not sent again.
                    PAGE++;
                }

                // Cursor and totals are reset so the next upload starts again at row 1.
                PAGE = 0;
                LINE = 0;
                zs = "0";
                bcz = "0";
                yjs = "0";
                cgjs = "0";
                upable = true;
                isCgjs = true;
                mUpdateHandler.sendEmptyMessage(3);
            }
        }.start();
    }

    /**
     * Sends the server request or local query for the current Mod; doReturnMethod then uses what
     * is stored in the fields here.
     */
    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        // Loads the local pending rows for V_TDJH that doReturnMethod Mod 1 turns into list rows.
        if (Mod == 1) { //加载待收寄件信息
            mYjxxDb = PtyjjsDb.SelectYjxxByGhbz(Constant.mPubProperty.getTdxt("V_TDJH"));
        } else if (Mod == 2) {  //接收邮件确认
            String fgf = "#|";
            String sendstr = "";
            Date date;
            SimpleDateFormat dateformat;
            // Same paging as UploadData but with request 600045, and it runs only while LINE is
            // below the row count.
            while (LINE < mBlist.getItemCount()) {
                dateformat = new SimpleDateFormat("yyyy.MM.dd");
                date = new Date();
                if (mBlist.getItemCount() - LINE < MAX) {
                    if (LINE == 0)
                        sendstr = "#*" + String.valueOf(mBlist.getItemCount());
                    else
                        sendstr = "#*" + String.valueOf(mBlist.getItemCount() - LINE + 1);
                } else {
                    sendstr = "#*" + String.valueOf(MAX);
                }
                for (LINE = MAX * PAGE + 1; LINE <= mBlist.getItemCount(); LINE++) {
                    if (LINE > (MAX * (PAGE + 1))) {
                        Log.d("NqyjgtscActivity", "1:LINE=[" + LINE + "]PAGE=" + PAGE);
                        break;
                    }

                    sendstr += fgf;
                    sendstr += Constant.mPubProperty.getTdxt("V_TDJH");
                    sendstr += fgf;
                    sendstr += mBlist.getDataItem(LINE).getDataList().get(0).substring(5);
                    sendstr += fgf;
                    sendstr += dateformat.format(date);
                    sendstr += fgf;
                    sendstr += Constant.mPubProperty.getTdxt("C_TDBC");
                    sendstr += fgf;
                    sendstr += Constant.mPubProperty.getTdxt("V_YGBH");
                    sendstr += fgf;
                    sendstr += tddh;
                    sendstr += fgf;
                    sendstr += mBlist.getDataItem(LINE).getDataList().get(1).substring(5);
                    sendstr += fgf;
                    sendstr += mBlist.getDataItem(LINE).getDataList().get(2).substring(5);
                }

                sendstr += "#*";
                rest = Constant.mUipsysClient.sendData("600045", sendstr);
                String ydm = rest.GetValue("HV_YDM");
                String fhm = rest.GetValue("V_FHM");
                Log.d("NqyjgtscActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                if (ydm.equals("0000")) {
                    // Totals add columns 0 to 3 of the first COLL row, e.g. zs "20" plus a reply
                    // value of 15 gives "35".
                    zs = String.valueOf(Integer.parseInt(zs) + Integer.parseInt(rest.GetValue("COLL", 0, 0)));
                    bcz = String.valueOf(Integer.parseInt(bcz) + Integer.parseInt(rest.GetValue("COLL", 0, 1)));
                    yjs = String.valueOf(Integer.parseInt(yjs) + Integer.parseInt(rest.GetValue("COLL", 0, 2)));
                    cgjs = String.valueOf(Integer.parseInt(cgjs) + Integer.parseInt(rest.GetValue("COLL", 0, 3)));
                    // Rows of the page just sent are marked "1" in NqsclsDb by number and first
                    // amount; PAGE moves on only when i passes the page end.
                    for (int i = MAX * PAGE + 1; i <= mBlist.getItemCount(); i++) {
                        if (i > (MAX * (PAGE + 1))) {
                            PAGE++;
                            Log.d("NqyjgtscActivity", "3:i=[" + i + "]PAGE=" + PAGE);
                            break;
                        }
                        NqsclsDb.updateYjxxByYjhm(mBlist.getDataItem(i).getDataList().get(0).substring(5),
                                mBlist.getDataItem(i).getDataList().get(1).substring(5), "1");
                    }
                    if (LINE < mBlist.getItemCount()) {
                        Log.d("NqyjgtscActivity", "2:LINE=[" + LINE + "]PAGE=" + PAGE);
                    }
                } else {
                    // On an error reply the cursor and totals are reset and the loop stops.
                    MSG = rest.GetValue("HV_ERR");
                    PAGE = 0;
                    LINE = 0;
                    zs = "0";
                    bcz = "0";
                    yjs = "0";
                    cgjs = "0";
                    break;
                }
            }
            // Summary of the totals; the unprocessed figure is the row count minus zs, e.g. 25
            // rows with zs 20 gives 5.
            MSG = "共处理邮件" + zs + "封，其中不存在" + bcz + "封，已接收" + yjs +
                    "封，成功接收" + cgjs + "封，未处理" + (mBlist.getItemCount() - Integer.parseInt(zs)) + "封！";
            PAGE = 0;
            LINE = 0;
            zs = "0";
            bcz = "0";
            yjs = "0";
            cgjs = "0";
        } else if (Mod == 3) {  //查询总包邮件信息
            String Err;
            page = 1;
            String sendstr = "";
            ZbMap = new HashMap<Integer, String[]>();
            while (true) {
                sendstr = zbtm + "#|" + page + "#|" + line;
                rest = Constant.mUipsysClient.sendData("600072", sendstr);
                if (rest.GetValue("HV_YDM").equals("0000")) {
                    for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
                        String dshk[] = { rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1) };
                        // The key is the current map size, so keys run 0, 1, 2 … without gaps,
                        // which lets onActivityResult loop over them by index.
                        ZbMap.put(ZbMap.size(), dshk);
                    }
                    page++;
                } else {
                    break;
                }
            }
            // HV_ERR is taken from the reply that ended the loop and is only logged.
            Err = rest.GetValue("HV_ERR");
            Log.d("NqyjgtscActivity", Err);
        } else if (Mod == 4) {  //扫描邮件编码
            String fgf = "#|";
            // Request is V_TDJH#|yjhm.
            String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + yjhm;
            rest = Constant.mUipsysClient.sendData("600091", sendstr);
            // For a mail not yet received (V_BZ "0") the amount query (600101) is sent here too,
            // off the UI thread; doReturnMethod reads its reply.
            if (rest.GetValue("HV_YDM").equals("0000") && rest.GetValue("V_BZ").equals("0"))
                dsrest = Constant.mUipsysClient.sendData("600101", yjhm + fgf + "1" + fgf + "1");
        } else if (Mod == 6){//查询收件人姓名和地址
            // Request is yjhm#|V_TDJH, the reverse field order of Mod 4.
            String sendstr = yjhm + "#|" + Constant.mPubProperty.getTdxt("V_TDJH");
            rest = Constant.mUipsysClient.sendData("600111", sendstr);
        }
    }

    /**
     * Applies the result of doTimeMethod for the current Mod on screen: fills the list, opens the
     * bundle screen, adds or rejects a mail, or shows the amount check dialog.
     */
    @Override
    protected void doReturnMethod() {
        String Err = "";
        if (Mod == 1) {
            if (null != mYjxxDb) {
                for (int i = 0; i < mYjxxDb.size(); i++) {
                    BaseListItem al = new BaseListItem();
                    al.addStringToList(mYjxxDb.get(i).getYjhm());
                    mBlist.appendItem(mBlist.getSelectRow(), al);
                }
                mBlist.refresh();
                mText.setText("已勾核数：" + mBlist.getItemCount());
            }
        } else if (Mod == 2) {
            // Shows the summary, then rebuilds the list from the rows SelectYjxxByCgbz returns for
            // "0".
            MessageDialog Msg = new MessageDialog(this);
            Msg.ShowErrDialog(MSG);
            mBlist.clear();
            List<DbModel> dbmList = NqsclsDb.SelectYjxxByCgbz("0");
            //添加勾核信息
            if (dbmList != null) {
                for (int i = 1; i < dbmList.size(); i++) {
                    BaseListItem al = new BaseListItem();
                    al.addStringToList(dbmList.get(i).getString("V_YJHM"));
                    mBlist.append(al);
                }
            }
            mBlist.refresh();
            mText.setText("已勾核数：" + mBlist.getItemCount());
        } else if (Mod == 3) {
            // An empty map, including one whose first reply already failed, shows an error;
            // otherwise ZbtmActivity gets the map as ZBMX under request code 0, and
            // onActivityResult handles a result code of 20 carrying ZBMX.
            if (ZbMap.size() == 0) {
                Err = "未查询到总包信息。";
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
                speak(Err);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ZbtmActivity.class);
                intent.putExtra("ZBMX", ZbMap);
                startActivityForResult(intent, 0);
            }
        } else if (Mod == 4) {
            String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("NqyjgtscActivity", "ydm=[" + ydm + "]fhm=" + fhm);
            if (ydm.equals("0000")) {
                // V_BZ "0" reads the mail's 600101 reply (sent by doTimeMethod) to get its
                // collection amount. "1" rejects the mail as already received. "2" uses the amount
                // already held in dshk. Any other value does nothing.
                if (rest.GetValue("V_BZ").equals("0")) {//判断邮件接收标志
                    // From here rest holds the 600101 reply; its COLL row 0, column 1 is the
                    // amount.
                    rest = dsrest;
                    ydm = rest.GetValue("HV_YDM");
                    fhm = rest.GetValue("V_FHM");
                    Log.d("NqyjgtscActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                    if (ydm.equals("0000")) {
                        dshk = rest.GetValue("COLL", 0, 1);
                        // The text "null" from the server counts as no amount.
                        if (dshk.equals("null"))
                            dshk = "";
                        if (dshk.equals("")) {
                            // With no amount IsDshkYj decides: true asks the user for one in
                            // dshk_input, false adds the mail with blank amounts.
                            if (StaticFuncs.IsDshkYj(yjhm)) {
                                dshk_input();
                            } else {
                                BaseListItem al = new BaseListItem();
                                al.addStringToList("邮件号码：" + yjhm);
                                al.addStringToList("代收货款：" + dshk);
                                al.addStringToList("确认货款：" + dshk);
                                mBlist.appendItem(mBlist.getSelectRow(), al);
                                mBlist.refresh();
                                NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
                                JkjsDb.insertTable(yjhm, dshk);
                                mText.setText("已勾核数：" + mBlist.getItemCount());
                            }
                        } else {
                            // A known amount is checked through the Mod 6 dialog via handler
                            // message 1.
                            mUpdateHandler.sendEmptyMessage(1);
                        }
                    } else {
                        Err = rest.GetValue("HV_ERR");
                        // The server text "无数据." is swapped for a message saying the mail could
                        // not be found.
                        if (Err.equals("无数据."))
                            Err = "查询不到该邮件信息。";
                        MessageDialog Msg = new MessageDialog(this);
                        Msg.ShowErrDialog(Err);
                        speak(Err);
                    }
                } else if (rest.GetValue("V_BZ").equals("1")) {
                    Err = "该邮件已接收。";
                    MessageDialog Msg = new MessageDialog(this);
                    Msg.ShowErrDialog(Err);
                    speak(Err);
                } else if (rest.GetValue("V_BZ").equals("2")) {
                    // dshk is cleared first, so this branch always takes the no-amount path below.
                    dshk = "";
                    if (null == dshk || dshk.equals("null"))
                        dshk = "";
                    if (dshk.equals("")) {
                        if (StaticFuncs.IsDshkYj(yjhm)) {
                            dshk_input();
                        } else {
                            BaseListItem al = new BaseListItem();
                            al.addStringToList("邮件号码：" + yjhm);
                            al.addStringToList("代收货款：" + dshk);
                            al.addStringToList("确认货款：" + dshk);
                            mBlist.appendItem(mBlist.getSelectRow(), al);
                            mBlist.refresh();
                            NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
                            JkjsDb.insertTable(yjhm, dshk);
                            mText.setText("已勾核数：" + mBlist.getItemCount());
                        }
                    }
                }
            } else {
                Err = rest.GetValue("HV_ERR");
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
                speak(Err);
            }
        } else if (Mod == 6){
            String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("NqyjgtscActivity", "ydm=[" + ydm + "]fhm=" + fhm);
            // Name and address are taken from the reply only when it succeeded.
            if (ydm.equals("0000")){
                sjxm = rest.GetValue("V_SJRXM");
                sjdz = rest.GetValue("V_SJRDZ");
            }else{
                sjxm = rest.GetValue("");
                sjdz = rest.GetValue("");
            }
            LayoutInflater factory = LayoutInflater.from(this);
            final View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);
            final EditText edit_dshk = (EditText) DialogView.findViewById(R.id.dshk_dshk);
            final EditText edit_qrhk = (EditText) DialogView.findViewById(R.id.dshk_qrhk);
            final  EditText edit_sjxm = (EditText) DialogView.findViewById(R.id.dshk_sjxm);
            final  EditText edit_sjdz = (EditText) DialogView.findViewById(R.id.dshk_sjdz);
            edit_dshk.setText(dshk);
            edit_sjxm.setText(sjxm);
            edit_sjdz.setText(sjdz);
            edit_dshk.setEnabled(false);
            edit_sjxm.setEnabled(false);
            edit_sjdz.setEnabled(false);
            new AlertDialog.Builder(this)
                    .setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
                    .setView(DialogView)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // mShowing is the private showing flag of the Dialog superclass;
                                // setting it to true before dismiss() lets the dialog close. Any
                                // reflection failure is only printed.
                                java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                qrhk = edit_qrhk.getText().toString();
                                // A typed amount that differs from dshk opens a second dialog: 确认
                                // repeats the Mod 6 lookup so the user can retype, 批退 adds the
                                // mail with both amounts as they stand.
                                if (!(qrhk.equals(dshk))){
                                    AlertDialog ptdlg = new AlertDialog.Builder(NqyjgtscActivity.this)
                                            .setTitle("您输入的金额和系统中的金额不一致，请重新输入。")
                                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Mod = 6;
                                                    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                                }
                                            })
                                            .setNegativeButton("批退", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    BaseListItem al = new BaseListItem();
                                                    al.addStringToList("邮件号码：" + yjhm);
                                                    al.addStringToList("代收货款：" + dshk);
                                                    al.addStringToList("确认货款：" + qrhk);
                                                    mBlist.appendItem(mBlist.getSelectRow(), al);
                                                    mBlist.refresh();
                                                    // Both tables get dshk here, while the list row
                                                    // shows the typed qrhk.
                                                    NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
                                                    JkjsDb.insertTable(yjhm, dshk);
                                                    mText.setText("已勾核数：" + mBlist.getItemCount());
                                                }
                                            })
                                            .create();
                                    ptdlg.show();
                                }else {
                                    BaseListItem al = new BaseListItem();
                                    al.addStringToList("邮件号码：" + yjhm);
                                    al.addStringToList("代收货款：" + dshk);
                                    al.addStringToList("确认货款：" + qrhk);
                                    mBlist.appendItem(mBlist.getSelectRow(), al);
                                    mBlist.refresh();
                                    NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
                                    // JkjsDb stores the typed qrhk, which equals dshk on this
                                    // path.
                                    JkjsDb.insertTable(yjhm, qrhk);
                                    mText.setText("已勾核数：" + mBlist.getItemCount());
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create()
                    .show();
        }

    }

    /**
     * Manual entry of one number. After the isYjhmStr check, a 30-character value is a bundle (Mod
     * 3), a number already listed is only selected, and the rest follow the same rules as
     * callbackScan.
     */
    private void yjhm_set() {
        View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_yjhm, null);
        edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("录入邮件号码")
                .setView(DialogView)
                .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        yjhm = edit_yjhm.getEditView().getText().toString();

                        if (yjhm.length() > 0) {
                            boolean flag = StaticFuncs.isYjhmStr(yjhm);
                            if (!flag){
                                String Err = "邮件号码不能包含特殊字符";
                                MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
                                Msg.ShowErrDialog(Err);
                            }else {
                                if (yjhm.length() == 30) {
                                    zbtm = yjhm;
                                    //查询总包邮件数据
                                    Mod = 3;
                                    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                    return;
                                }
                                // Rows are read from index 1 to the item count; a duplicate just
                                // becomes the selected row and nothing is added.
                                for (int i = 1; i <= mBlist.getItemCount(); i++) {
                                    if (mBlist.getDataItem(i).getDataList().get(0).substring(5).equals(yjhm)) {
                                        mBlist.setSelectRow(i);
                                        return;
                                    }
                                }

                                // With Yjjsksbl "False" the number is looked up in the downloaded
                                // PDA_T_PTYJJSB rows: null means not found and starts the Mod 4
                                // server check, a non-empty amount starts the Mod 6 check, an
                                // empty amount follows IsDshkYj.
                                if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
                                    dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
                                    if (dshk == null) {
                                        Mod = 4;
                                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                        return;
                                    } else if (dshk.equals("null")) {
                                        dshk = "";
                                    }

                                    if (!dshk.equals("")) {
                                        Mod = 6;
                                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                        return;
                                    } else {
                                        if (StaticFuncs.IsDshkYj(yjhm)) {
                                            dshk_input();
                                        } else {
                                            BaseListItem al = new BaseListItem();
                                            al.addStringToList("邮件号码：" + yjhm);
                                            al.addStringToList("代收货款：" + dshk);
                                            al.addStringToList("确认货款：" + dshk);
                                            mBlist.appendItem(mBlist.getSelectRow(), al);
                                            mBlist.refresh();
                                            NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");
                                            JkjsDb.insertTable(yjhm, dshk);
                                            mText.setText("已勾核数：" + mBlist.getItemCount());
                                        }
                                    }
                                } else {
                                    // Otherwise only 13-character numbers are added directly, with
                                    // empty amounts in both tables; any other length is checked on
                                    // the server.
                                    if (yjhm.length() != 13) {
                                        Mod = 4;
                                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                        return;
                                    }
                                    BaseListItem al = new BaseListItem();
                                    al.addStringToList("邮件号码：" + yjhm);
                                    al.addStringToList("代收货款：");
                                    al.addStringToList("确认货款：");
                                    mBlist.appendItem(mBlist.getSelectRow(), al);
                                    mBlist.refresh();
                                    NqsclsDb.saveYjxxByYjhm(yjhm, "", "0");
                                    JkjsDb.insertTable(yjhm, "");
                                    mText.setText("已勾核数：" + mBlist.getItemCount());
                                }
                            }
                        } else {
                            String Err = "邮件号码不能为空。";
                            MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
                            Msg.ShowErrDialog(Err);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * Asks for the amount of a mail that IsDshkYj flags but has no known amount. An empty entry
     * keeps the dialog open with an error; a value is stored as both amounts in the list, NqsclsDb
     * and JkjsDb.
     */
    private void dshk_input() {
        View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_tdxt_dshk, null);
        final EditText edit_dshk = (EditText) DialogView.findViewById(R.id.dshk_dshk);
        final EditText edit_qrhk = (EditText) DialogView.findViewById(R.id.dshk_qrhk);
        final EditText edit_sjxm = (EditText) DialogView.findViewById(R.id.dshk_sjxm);
        final EditText edit_sjdz = (EditText) DialogView.findViewById(R.id.dshk_sjdz);
        edit_dshk.setText("");
        edit_sjxm.setText("");
        edit_sjdz.setText("");
        edit_dshk.setEnabled(false);
        edit_sjxm.setEnabled(false);
        edit_sjdz.setEnabled(false);
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
                .setView(DialogView)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
                        try {
                            java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            qrhk = edit_qrhk.getText().toString();
                            if (qrhk.equals("")) {
                                Msg.ShowErrDialog("代收货款不能为空。");
                                // Setting mShowing to false makes the Dialog treat itself as
                                // already hidden, so the automatic dismiss after the button click
                                // leaves it on screen for another try.
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } else {
                                BaseListItem al = new BaseListItem();
                                al.addStringToList("邮件号码：" + yjhm);
                                al.addStringToList("代收货款：" + qrhk);
                                al.addStringToList("确认货款：" + qrhk);
                                mBlist.appendItem(mBlist.getSelectRow(), al);
                                mBlist.refresh();
                                NqsclsDb.saveYjxxByYjhm(yjhm, qrhk, "0");
                                JkjsDb.insertTable(yjhm, qrhk);
                                mText.setText("已勾核数：" + mBlist.getItemCount());
                                // Restoring mShowing to true lets dismiss() close the dialog.
                                field.setAccessible(true);
                                field.set(dialog, true);
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // The same reset is done for 取消, so cancelling closes the dialog even
                            // after an earlier empty 确认.
                            field.set(dialog, true);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * Asks for tddh before an upload when V_YGQX is "1"; the tdbc and xzdh rows of the shared
     * layout are hidden.
     */
    private void tddh_set() {
        View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_tdbc, null);
        tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
        tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
        edit_ptdh = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);
        tab_tdbc.setVisibility(View.GONE);
        tab_xzdh.setVisibility(View.GONE);

        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("投递段号设置")
                .setView(DialogView)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MessageDialog Msg = new MessageDialog(NqyjgtscActivity.this);
                        // Zero written as "0" or "00" is refused and the upload does not start.
                        if (edit_ptdh.getText().toString().equals("0") ||
                                edit_ptdh.getText().toString().equals("00")) {
                            Msg.ShowErrDialog("投递段号不能为0。");
                        } else {
                            if (!edit_ptdh.getText().toString().equals("")) {
                                // The value is parsed as an int and written back, dropping leading
                                // zeros, e.g. "07" becomes "7"; an empty field gives an empty
                                // tddh.
                                tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
                            } else {
                                tddh = "";
                            }
                            dialog.dismiss();
                            // The upload starts only after the dialog is dismissed.
                            UploadData();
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
     * Handles a scanned code with the same rules as yjhm_set but without the isYjhmStr check. It
     * returns true only when a Mod 4 or Mod 6 server lookup was started; every other path returns
     * false.
     */
    @Override
    protected boolean callbackScan(String code) {
        super.callbackScan(code);
        // Codes starting with "JK" or "XT" and longer than 6 characters are ignored here.
        if ((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6) {

        } else {
            Log.d("Key", "code=[" + code + "]");
            yjhm = code;
            if (yjhm.length() > 0) {
                if (yjhm.length() == 30) {
                    zbtm = yjhm;
                    //查询总包邮件数据
                    Mod = 3;
                    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                    return false;
                }
                for (int i = 1; i <= mBlist.getItemCount(); i++) {
                    if (mBlist.getDataItem(i).getDataList().get(0).substring(5).equals(yjhm)) {
                        mBlist.setSelectRow(i);
                        return false;
                    }
                }
                if (Constant.mPubProperty.getSystem("Yjjsksbl").equals("False")) {
                    dshk = PtyjjsDb.YjhmIsExist(Constant.mPubProperty.getTdxt("V_TDJH"), yjhm);
                    if (dshk == null) {
                        Mod = 4;
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                        return true;
                    } else if (dshk.equals("null")) {
                        dshk = "";
                    }

                    if (!dshk.equals("")) {
                        Mod = 6;
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                        return true;
                    } else {
                        if (StaticFuncs.IsDshkYj(yjhm)) {
                            dshk_input();
                        } else {
                            BaseListItem al = new BaseListItem();
                            al.addStringToList("邮件号码：" + yjhm);
                            al.addStringToList("代收货款：" + dshk);
                            al.addStringToList("确认货款：" + dshk);
                            mBlist.appendItem(mBlist.getSelectRow(), al);
                            mBlist.refresh();
                            NqsclsDb.saveYjxxByYjhm(yjhm, dshk, "0");

                            JkjsDb.insertTable(yjhm, "");
                            mText.setText("已勾核数：" + mBlist.getItemCount());
                        }
                    }
                } else {
                    if (yjhm.length() != 13) {
                        Mod = 4;
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                        return true;
                    }
                    BaseListItem al = new BaseListItem();
                    al.addStringToList("邮件号码：" + yjhm);
                    al.addStringToList("代收货款：");
                    al.addStringToList("确认货款：");
                    mBlist.appendItem(mBlist.getSelectRow(), al);
                    mBlist.refresh();
                    NqsclsDb.saveYjxxByYjhm(yjhm, "", "0");
                    JkjsDb.insertTable(yjhm, "");
                    mText.setText("已勾核数：" + mBlist.getItemCount());
                }
            }
        }
        return false;
    }

    /**
     * Two results arrive here: result code 20 carries the bundle map from ZbtmActivity, and
     * request code 10000 is the return from XxckActivity after an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (20 == resultCode) {
            Serializable date = (Serializable) intent.getSerializableExtra("ZBMX");
            ZbMap = (HashMap<Integer, String[]>) date;
            boolean stats = false;
            // Each entry already in the list only moves the selection there; stats marks the hit
            // and is reset before the next entry.
            for (int i = 0; i < ZbMap.size(); i++) {
                for (int j = 1; j <= mBlist.getItemCount(); j++) {
                    if (mBlist.getDataItem(j).getDataList().get(0).substring(5).equals(ZbMap.get(i)[0])) {
                        mBlist.setSelectRow(j);
                        stats = true;
                        break;
                    }
                }
                if (stats) {
                    stats = false;
                    continue;
                }
                // New entries use index 0 as the number, 1 as the first amount and 2 as the
                // confirmed amount; JkjsDb gets index 2 and NqsclsDb index 1.
                BaseListItem al = new BaseListItem();
                al.addStringToList("邮件号码：" + ZbMap.get(i)[0]);
                al.addStringToList("代收货款：" + ZbMap.get(i)[1]);
                al.addStringToList("确认货款：" + ZbMap.get(i)[2]);
                mBlist.appendItem(mBlist.getSelectRow(), al);

                JkjsDb.insertTable(ZbMap.get(i)[0], ZbMap.get(i)[2]);
                NqsclsDb.saveYjxxByYjhm(ZbMap.get(i)[0], ZbMap.get(i)[1], "0");
            }
            mBlist.refresh();
            mText.setText("已勾核数：" + mBlist.getItemCount());
        } else if (10000 == requestCode) {
            if (0 != resultCode) {
                List<DbModel> list = JkjsDb.selectWscxx();
                for (int i = 0; i < list.size(); i++) {
                    DbModel model = list.get(i);
                    BaseListItem al = new BaseListItem();
                    al.addStringToList("邮件号码：" + model.getString("V_YJHM"));
                    al.addStringToList("代收货款：" + model.getString("V_DSHK"));
                    al.addStringToList("确认货款：" + model.getString("V_DSHK"));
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
     * Back key: first closes the list's popup if one is shown; with an empty list and the download
     * finished it leaves at once, otherwise it asks before leaving and warns when the download is
     * still running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//执行软件退出或返回操作
                if (mBlist.getSelectPopWin()) {
                    mBlist.hideSelectPopWin();
                    return false;
                } else {
                    if (mBlist.getItemCount() == 0 && doable) {
                        // Both exits return RESULT_CANCELED with the Intent that started the
                        // activity.
                        setResult(RESULT_CANCELED, getIntent());
                        finish();
                    } else {
                        mExitdialog = null;
                        if (null == mExitdialog) {
                            String ExitText = "确认要退出接收界面吗？";
                            if (!doable)
                                ExitText = "待接收邮件正在下载，确认要退出接收界面吗？";
                            mExitdialog = new CustomDialog.Builder(this)
                                    .setTitle("注意")
                                    .setMessage(ExitText)
                                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            setResult(RESULT_CANCELED, getIntent());
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                        }
                        mExitdialog.show();
                        // Returning true consumes the key, so the activity stays open until 退出 is
                        // chosen.
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
