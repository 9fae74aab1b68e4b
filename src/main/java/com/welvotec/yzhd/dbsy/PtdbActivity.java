/*
 * Shows the carrier's pending ordinary-mail delivery items (普邮投递待办事宜) in a list, and opens an
 * appointment or delivery-feedback screen for the selected item. The field Mod selects what
 * doTimeMethod sends and how doReturnMethod reads the reply held in rest; each call to showDialog
 * is preceded by setting Mod. At start, Mode 4 first runs YjzlxxbDb.updateYjzlxx,
 * ZtwdxxDb.UpdataZtwdxx and the 600100 batch upload in MailInfoUpdata. doReturnMethod then
 * downloads barcode status pages with 600089, loads the shift schedule with 600090 into TdpblsbDb,
 * and fills the list from DbsyDb.getPtxx. The shift dialog (tdbc_set) starts Mode 2, whose 600090
 * reply feeds the segment spinner in xzdh_set. Requests join fields with "#|", and a reply
 * succeeds when HV_YDM is "0000".
 */
package com.welvotec.yzhd.dbsy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.login.PytdActivity;
import com.welvotec.yzhd.tdxt.PtdhyyActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 普邮投递待办事宜界面
 */
public class PtdbActivity extends BaseActivity
{
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.ggfoot)
    LinearLayout mGgLayout;
    /**
     * Rows are appended in infolist order, so the foot buttons can map a selected row back to its
     * record.
     */
    @ViewInject(id = R.id.gglistview)
    EnlargeList mBlist;

    /**
     * Replaced by DbsyDb.getPtxx each time the list is filled; row n of mBlist, counted from 1, is
     * infolist index n-1.
     */
    List<DbModel> infolist; // 列表数据
    /**
     * These dialog views come from layout_dialog_tdbc. They are reassigned on every inflation,
     * because both dialogs inflate the same layout and hide the rows they don't use.
     */
    private TableRow tab_tddh = null;
    private ImgDelEdit edit_nqbc = null;
    private TableRow tab_xzdh = null;
    private TableRow tab_tdbc = null;
    private Spinner spinner_xzdh = null;

    /**
     * Mode selector read by both doTimeMethod and doReturnMethod: 1 downloads barcode statuses, 2
     * queries the schedule for a chosen shift, 3 confirms it with 600096, and 4 runs the full
     * start-up sync.
     */
    private int Mod = 0;
    /**
     * The paging loops and MailInfoUpdata overwrite this, so it holds only the most recent
     * response; xzdh_set also reads it.
     */
    private PubData rest; // 获取服务器返回结果
    private int LINE = 20; // 每次获取的数据行数
    private int PAGE = 1; // 当前获取的数据页面编号

    /**
     * tdbc comes from the shift dialog and tddh from the segment spinner. Both start empty and go
     * into every 600090 and 600096 request.
     */
    private String tdbc = ""; // 投递班次
    private String tddh = ""; // 投递段号

    /**
     * Absolute index into ptdb of the next record to add to the current upload batch.
     */
    private int PT_LINE = 0; // 当前发送的待办事宜数据行号
    /**
     * Batch size for the 600100 uploads; a full batch announces this count after "#*".
     */
    private int PT_MAX = 30; // 获取的待办事宜数据每页最大行数
    /**
     * Read as the batch index: batch k covers ptdb rows PT_MAX*k up to PT_MAX*(k+1)-1. It advances
     * by one only for each batch the server acknowledges.
     */
    private int PT_PAGE = 0; // 当前获取的数据页面编号
    /**
     * Loaded from DbsyDb.getPtdb in MailInfoUpdata; null or empty means nothing is uploaded.
     */
    private List<DbModel> ptdb; // 待办事宜数据

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ggxx);
        addActivity(this);
        mTopTitle.setText("普邮投递待办事宜");

        // Labels and listeners are matched by position: 预约 runs mYyClick and 投递 runs mTdCLick.
        setFootLayout(mGgLayout);
        addFootButton(new String[] { "预约", "投递" }, new View.OnClickListener[] {
                mYyClick, mTdCLick });

        mBlist.setFont(1, true, 20);
        mBlist.setShowExtend(false);
        // The Mode 4 sync starts as soon as the layout is ready, so the list stays empty until
        // doReturnMethod fills it.
        tdxt_set();
    }

    private View.OnClickListener mYyClick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // An empty list has no selection to look up, so the click is ignored.
            if (mBlist.getItemCount() <= 0)
                return;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The selected row is taken as 1-based: selecting the first row gives 1 and reads
            // infolist index 0. That record's V_CONT is passed on under the key V_YJHM.
            bundle.putString("V_YJHM", infolist.get(mBlist.getSelectRow() - 1)
                    .getString("V_CONT"));
            intent.setClass(PtdbActivity.this, PtdhyyActivity.class);
            intent.putExtras(bundle);
            // Request code 1 is used by both foot buttons.
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener mTdCLick = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Same empty-list guard as the appointment button.
            if (mBlist.getItemCount() <= 0)
                return;

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Same row-to-record lookup as the appointment button; only the target screen differs.
            bundle.putString("V_YJHM", infolist.get(mBlist.getSelectRow() - 1)
                    .getString("V_CONT"));
            intent.setClass(PtdbActivity.this, PtyjfkActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * 同步服务器投递数据
     */
    private void tdxt_set()
    {
        // Mode 4 makes doTimeMethod run the three sync steps instead of sending a single request.
        Mod = 4;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    @Override
    protected void doTimeMethod()
    {
        // 条码同步状态
        if (Mod == 1)
        {
            // A 600089 body is type, page and page size joined by "#|". The first type-0 page is
            // sent as "0#|1#|20".
            PAGE = 1;
            String fgf = "#|";
            String sendstr = "0" + fgf + PAGE + fgf + LINE;
            rest = Constant.mUipsysClient.sendData("600089", sendstr);
        }
        // 重新排班
        else if (Mod == 2)
        {
            String fgf = "#|";
            // A 600090 body joins five fields with "#|": V_TDJH, today's date as yyyy.MM.dd,
            // shift, segment and V_YGBH. With shift "1" and no segment chosen yet, the segment
            // field is empty, giving "...#|1#|#|..." in the middle.
            String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
                    + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf
                    + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
            rest = Constant.mUipsysClient.sendData("600090", sendstr);
        }
        // 信息确认同步
        else if (Mod == 3)
        {
            String fgf = "#|";
            // Carries the same five fields as the Mode 2 request, sent as 600096 instead.
            String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
                    + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf
                    + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
            rest = Constant.mUipsysClient.sendData("600096", sendstr);
        }
        // 获取普投数据.
        else if (Mod == 4)
        {
            // Mode 4 sends no single request here. rest is set only by the 600100 uploads in
            // MailInfoUpdata, and doReturnMethod issues its own requests afterwards.
            YjzlxxbDb.updateYjzlxx(); // 查询服务器上的邮件信息，同步更新数据库.
            ZtwdxxDb.UpdataZtwdxx(); // 从服务器上获取卸载信息.
            MailInfoUpdata(); // 同步普投待办事宜信息.
        }
    }

    @Override
    protected void doReturnMethod()
    {
        // 条码同步状态
        if (Mod == 1)
        {
            // Any code other than "0000" shows the server text from HV_ERR and stops the branch.
            String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
            if (!ydm.equals("0000"))
            {
                String Err = rest.GetValue("HV_ERR");
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
                return;
            }

            // A first type-0 page with no rows moves straight on to type 1.
            {
                // Each COLL row stores its columns 0 and 1 in ZtyyDb with type "0".
                for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                {
                    ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                            rest.GetValue("COLL", i, 1), "0");
                }

                PAGE++;
                // Paging continues while the previous reply had rows. With 20 per page and 45
                // records, pages 1 to 3 return 20, 20 and 5 rows, and page 4 returns none and ends
                // the loop.
                while (rest.GetCollectRow("COLL") > 0)
                {
                    String fgf = "#|";
                    String sendstr = "0" + fgf + PAGE + fgf + LINE;
                    rest = Constant.mUipsysClient.sendData("600089", sendstr);

                    ydm = rest.GetValue("HV_YDM");
                    fhm = rest.GetValue("V_FHM");
                    Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                    // A page whose code isn't "0000" is not stored, yet PAGE still advances; the
                    // loop goes on as long as that reply reports rows.
                    if (ydm.equals("0000"))
                    {
                        for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                        {
                            ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                                    rest.GetValue("COLL", i, 1), "0");
                        }
                    }
                    PAGE++;
                }
                // Paging restarts at 1 for the type-1 statuses, which follow the same pattern but
                // are stored with type "1".
                PAGE = 1;

                String fgf = "#|";
                String sendstr = "1" + fgf + PAGE + fgf + LINE;
                rest = Constant.mUipsysClient.sendData("600089", sendstr);
                ydm = rest.GetValue("HV_YDM");
                fhm = rest.GetValue("V_FHM");
                Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                if (ydm.equals("0000"))
                {
                    // The shift dialog opens only when the first type-1 page has rows; with none,
                    // the branch ends without any dialog.
                    if (rest.GetCollectRow("COLL") > 0)
                    {
                        for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                        {
                            ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                                    rest.GetValue("COLL", i, 1), "1");
                        }

                        PAGE++;
                        while (rest.GetCollectRow("COLL") > 0)
                        {
                            sendstr = "1" + fgf + PAGE + fgf + LINE;
                            rest = Constant.mUipsysClient.sendData("600089",
                                    sendstr);
                            ydm = rest.GetValue("HV_YDM");
                            fhm = rest.GetValue("V_FHM");
                            Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm="
                                    + fhm);
                            if (ydm.equals("0000"))
                            {
                                for (int i = 0; i < rest.GetCollectRow("COLL");
                                        i++)
                                {
                                    ZtyyDb.UpdataZtyy(
                                            rest.GetValue("COLL", i, 0),
                                            rest.GetValue("COLL", i, 1), "1");
                                }
                            }
                            PAGE++;
                        }

                        // Opened after every type-1 page is stored; its confirm button starts Mode
                        // 2.
                        tdbc_set();
                    }
                }
                else
                {
                    // Only a failed first type-1 page leads to this dialog; later pages that fail
                    // are skipped inside the loop.
                    String Err = rest.GetValue("HV_ERR");
                    MessageDialog Msg = new MessageDialog(this);
                    Msg.ShowErrDialog(Err);
                    return;
                }
            }
        }
        // 重新限制班次
        else if (Mod == 2)
        {
            String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
            if (!ydm.equals("0000"))
            {
                String Err = rest.GetValue("HV_ERR");
                // The server text "无数据." is replaced by a hint that the login has no schedule for
                // this shift; any other error is shown as sent.
                if (Err.equals("无数据."))
                {
                    Err = "登录工号尚未维护该班次排班记录，请先维护排班记录。";
                    MessageDialog Msg = new MessageDialog(this);
                    Msg.ShowErrDialog(Err);
                    return;
                }

                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
                return;
            }

            // xzdh_set builds its spinner from rest, so it has to run while rest still holds this
            // 600090 reply.
            xzdh_set();
        }
        // 信息确认同步
        else if (Mod == 3)
        {
            String ydm = rest.GetValue("HV_YDM");
            String fhm = rest.GetValue("V_FHM");
            Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
            if (!ydm.equals("0000"))
            {
                String Err = rest.GetValue("HV_ERR");
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
                return;
            }

            String Err = "排班成功。";
            MessageDialog Msg = new MessageDialog(this);
            Msg.Show(Err, 3);
            // On success a message is shown and PytdActivity is started on top of this screen,
            // which is not finished.
            startActivity(new Intent(this, PytdActivity.class));
        }
        // 同步邮件状态.
        else if (Mod == 4)
        {
            // When ZtyyDb.IsUpdata is true, the status download is skipped and only the schedule
            // is fetched; otherwise the statuses are reloaded first.
            if (ZtyyDb.IsUpdata()) // 有条码状态没有反馈成功
            {
                // 获取投递排班信息
                TdpblsbDb.DeletePbxx();
                String fgf = "#|";
                String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
                        + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc
                        + fgf + tddh + fgf
                        + Constant.mPubProperty.getTdxt("V_YGBH");
                // TdpblsbDb was cleared just before, so a failed request leaves it empty. On the
                // path from onCreate, tdbc and tddh still hold their initial empty strings here.
                rest = Constant.mUipsysClient.sendData("600090", sendstr);
                String ydm = rest.GetValue("HV_YDM");
                String fhm = rest.GetValue("V_FHM");
                Log.d("PytdActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                if (ydm.equals("0000"))
                {
                    for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                    // 添加排班记录
                    {
                        // Each COLL row is saved as one schedule record from its columns 0 and 1.
                        TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0),
                                rest.GetValue("COLL", i, 1));
                    }

                    // Each record becomes one row showing V_TITLE and V_CONT, in infolist order,
                    // which keeps the row-to-index mapping the foot buttons depend on.
                    infolist = DbsyDb.getPtxx();
                    for (int i = 0; i < infolist.size(); i++)
                    {
                        BaseListItem al = new BaseListItem();
                        al.addStringToList(infolist.get(i).getString("V_TITLE"));
                        al.addStringToList(infolist.get(i).getString("V_CONT"));
                       
                        mBlist.append(al);
                    }
                    
                    mBlist.refresh();
                    return;
                }

                // 需要重新进行排班
                else
                {
                    String Err = rest.GetValue("HV_ERR");
                    // Same "无数据." substitution as in Mode 2, but the hint points to scheduling in
                    // the delivery system.
                    if (Err.equals("无数据."))
                    {
                        Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
                        MessageDialog Msg = new MessageDialog(this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                    MessageDialog Msg = new MessageDialog(this);
                    Msg.ShowErrDialog(Err);
                    return;
                }
            }
            else
            // 对已完成的投递信息进行反馈
            {
                // Local statuses are cleared before the full download, so ZtyyDb afterwards holds
                // only what the server returns in this pass.
                ZtyyDb.deleteztyy();

                PAGE = 1;
                String fgf = "#|";
                String sendstr = "0" + fgf + PAGE + fgf + LINE;
                rest = Constant.mUipsysClient.sendData("600089", sendstr);
                String ydm = rest.GetValue("HV_YDM");
                String fhm = rest.GetValue("V_FHM");
                Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                // A failed first type-0 page ends the whole sync: no statuses, schedule or list
                // are loaded.
                if (!ydm.equals("0000"))
                {
                    String Err = rest.GetValue("HV_ERR");
                    MessageDialog Msg = new MessageDialog(this);
                    Msg.ShowErrDialog(Err);
                    return;
                }

                // An empty first type-0 page skips only its paging loop.
                if (rest.GetCollectRow("COLL") > 0)
                {
                    for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                    {
                        ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                                rest.GetValue("COLL", i, 1), "0");
                    }

                    PAGE++;
                    // Same paging rule as in Mode 1: the loop stops at the first reply with no
                    // rows.
                    while (rest.GetCollectRow("COLL") > 0)
                    {
                        sendstr = "0" + fgf + PAGE + fgf + LINE;
                        rest = Constant.mUipsysClient.sendData("600089",
                                sendstr);
                        ydm = rest.GetValue("HV_YDM");
                        fhm = rest.GetValue("V_FHM");
                        Log.d("YjtdMidActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                        if (ydm.equals("0000"))
                        {
                            for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                            {
                                ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                                        rest.GetValue("COLL", i, 1), "0");
                            }
                        }
                        PAGE++;
                    }
                }
                    // The type-1 download runs whether or not the type-0 pages had rows.
                    PAGE = 1;

                    sendstr = "1" + fgf + PAGE + fgf + LINE;
                    rest = Constant.mUipsysClient.sendData("600089", sendstr);

                    ydm = rest.GetValue("HV_YDM");
                    fhm = rest.GetValue("V_FHM");
                    Log.d("PtdbActivity", "ydm=[" + ydm + "]fhm=" + fhm);
                    // Only a successful first type-1 page leads on to the schedule request; a
                    // failure goes to the else branch further down.
                    if (ydm.equals("0000"))
                    {
                        // An empty first type-1 page skips only its paging loop.
                        if (rest.GetCollectRow("COLL") > 0)
                        {
                            for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                            {
                                ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),
                                        rest.GetValue("COLL", i, 1), "1");
                            }

                            PAGE++;
                            while (rest.GetCollectRow("COLL") > 0)
                            {
                                sendstr = "1" + fgf + PAGE + fgf + LINE;
                                rest = Constant.mUipsysClient.sendData(
                                        "600089", sendstr);
                                ydm = rest.GetValue("HV_YDM");
                                fhm = rest.GetValue("V_FHM");
                                Log.d("YjtdMidActivity", "ydm=[" + ydm
                                        + "]fhm=" + fhm);
                                if (ydm.equals("0000"))
                                {
                                    for (int i = 0; i < rest
                                            .GetCollectRow("COLL"); i++)
                                    {
                                        ZtyyDb.UpdataZtyy(rest.GetValue("COLL",
                                                i, 0),
                                                rest.GetValue("COLL", i, 1), "1");
                                    }
                                }
                                PAGE++;
                            }
                        }

                            // 获取投递排班信息
                            TdpblsbDb.DeletePbxx();
                            // Same schedule request, storage and list fill as in the IsUpdata
                            // branch above.
                            sendstr = Constant.mPubProperty.getTdxt("V_TDJH")
                                    + fgf
                                    + StaticFuncs.getDateTime("yyyy.MM.dd")
                                    + fgf + tdbc + fgf + tddh + fgf
                                    + Constant.mPubProperty.getTdxt("V_YGBH");
                            rest = Constant.mUipsysClient.sendData("600090",
                                    sendstr);
                            ydm = rest.GetValue("HV_YDM");
                            fhm = rest.GetValue("V_FHM");
                            Log.d("PytdActivity", "ydm=[" + ydm + "]fhm="
                                    + fhm);
                            if (ydm.equals("0000"))
                            // 已排班
                            {
                                for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
                                {
                                    TdpblsbDb.SavePbxx(rest.GetValue("COLL", i,
                                            0), rest.GetValue("COLL", i, 1));
                                }

                                infolist = DbsyDb.getPtxx();
                                for (int i = 0; i < infolist.size(); i++)
                                {
                                    BaseListItem al = new BaseListItem();
                                    al.addStringToList(infolist.get(i).getString("V_TITLE"));
                                    al.addStringToList(infolist.get(i).getString("V_CONT"));
                                   
                                    mBlist.append(al);
                                }
                                
                                mBlist.refresh();
                                return;
                            }
                            else
                            {
                                String Err = rest.GetValue("HV_ERR");
                                if (Err.equals("无数据."))
                                {
                                    Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
                                    MessageDialog Msg = new MessageDialog(this);
                                    Msg.ShowErrDialog(Err);
                                    return;
                                }
                                MessageDialog Msg = new MessageDialog(this);
                                Msg.ShowErrDialog(Err);
                                return;
                            }

                    }
                    else
                    {
                        // Reached only when the first type-1 page fails.
                        String Err = rest.GetValue("HV_ERR");
                        MessageDialog Msg = new MessageDialog(this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }

            }
        }
    }

    /**
     * 普投待办事宜信息同步模块.
     */
    private void MailInfoUpdata()
    {
        // Records are removed from both local tables for this V_TDJH, using the yyyy.MM.dd date
        // that getNoToday returns for an offset of -3.
        PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
                StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
        DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
                StaticFuncs.getNoToday("yyyy.MM.dd", -3L));

        ptdb = DbsyDb.getPtdb();
        if (ptdb == null || ptdb.isEmpty())
            return;

        // Sends ptdb in batches of PT_MAX. The loop ends when every batch has been acknowledged
        // with "0000", or at the first failed batch, whose records stay pending for the next sync.
        while (PT_MAX * PT_PAGE < ptdb.size())
        {
            String fgf = "#|";
            String sendstr = "";
            // PT_LINE starts at the first index of the batch; with PT_MAX 30, batch 1 starts at
            // index 30.
            PT_LINE = PT_MAX * PT_PAGE;
            // The count after "#*" is the number of rows in this batch: 75 records give batches of
            // 30, 30 and 15. Both inner branches give the same value, since a PT_LINE of 0 makes
            // size minus PT_LINE equal the size.
            if (ptdb.size() - PT_LINE < PT_MAX)
            {
                if (PT_LINE == 0)
                {
                    sendstr = "#*" + String.valueOf(ptdb.size());
                }
                else
                {
                    sendstr = "#*" + String.valueOf(ptdb.size() - PT_LINE);
                }
            }
            else
            {
                sendstr = "#*" + String.valueOf(PT_MAX);
            }

            // 获取的数据必须在该页范围内，防止出现获取40条数据，实际上应该获取35条的情况出现
            while (PT_LINE < ptdb.size() && PT_LINE < PT_MAX * (PT_PAGE + 1))
            {
                // Each record adds four "#|"-led fields: V_TDJH, V_CONT, V_UTIME and C_TDBC. A
                // one-record batch therefore reads "#*1#|a#|b#|c#|d#*", with those four values in
                // order.
                sendstr = sendstr + fgf + ptdb.get(PT_LINE).getString("V_TDJH")
                        + fgf + ptdb.get(PT_LINE).getString("V_CONT") + fgf
                        + ptdb.get(PT_LINE).getString("V_UTIME") + fgf
                        + ptdb.get(PT_LINE).getString("C_TDBC");
                PT_LINE++;
            }

            Log.d("后台日志", "1:LINE=[" + PT_LINE + "]PAGE=" + PT_PAGE);
            // 将本页待办事宜数据发送至服务器
            sendstr += "#*";
            // The closing "#*" marks the end of the batch body before it is sent as 600100.
            rest = Constant.mUipsysClient.sendData("600100", sendstr);

            // 根据服务器返回数据进行标志更新
            String ydm = rest.GetValue("HV_YDM");
            // On failure PT_PAGE is not advanced and the loop ends.
            if (ydm.equals("0000"))
            {
                int count;
                // Column 1 of each reply row decides the local update. "-1" only marks the DbsyDb
                // record done. Any other value except "" and "0" also writes columns 1 and 2 into
                // PtyjxqDb with flag "1". "" and "0" leave the record pending.
                for (count = 0; count < rest.GetCollectRow("COLL"); count++)
                {
                    if (rest.GetValue("COLL", count, 1).equals("-1"))
                        DbsyDb.updatePtxxDone(
                                1,
                                rest.GetValue("COLL", count, 0),
                                rest.GetValue("COLL", count, 3),
                                rest.GetValue("COLL", count, 4));
                    else if (!rest.GetValue("COLL", count, 1).equals("")
                            && !rest.GetValue("COLL", count, 1).equals("0"))
                        // 更新本地数据中的信息内容
                    {
                        // Columns 0, 3 and 4 identify the record for updatePtxxDone, both here and
                        // in the "-1" case.
                        DbsyDb.updatePtxxDone(
                                1,
                                rest.GetValue("COLL", count, 0),
                                rest.GetValue("COLL", count, 3),
                                rest.GetValue("COLL", count, 4));
                        PtyjxqDb.UpdataTdbz(rest.GetValue("COLL", count, 0),
                                Constant.mPubProperty.getTdxt("V_TDJH"),
                                rest.GetValue("COLL", count, 1),
                                rest.GetValue("COLL", count, 2), "1");
                    }
                }

                // Moving to the next batch happens only here. With 75 records, PT_PAGE takes the
                // values 0, 1 and 2, and the loop stops when 30*3 = 90 is no longer below 75.
                PT_PAGE += 1;
                Log.d("后台日志", "2:LINE=[" + PT_LINE + "]PAGE=" + PT_PAGE);
            }
            else
            {
                Log.d("后台日志", "普投待办事宜信息同步失败。");
                break;
            }
        }
    }

    /**
     * 投递班次设置界面.
     */
    private void tdbc_set()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
        tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
        tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
        edit_nqbc = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tdbc);
        // Both segment rows are hidden, leaving only the shift input.
        tab_tddh.setVisibility(View.GONE);
        tab_xzdh.setVisibility(View.GONE);

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("投递班次设置")
                .setView(DialogView)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                MessageDialog Msg = new MessageDialog(
                                        PtdbActivity.this);
                                try
                                {
                                    // Dialog's mShowing flag is reached by reflection on the
                                    // dialog class's superclass. AlertDialog dismisses itself
                                    // after this handler returns, and Dialog.dismiss does nothing
                                    // while mShowing is false, so clearing the flag keeps the
                                    // dialog open for correction.
                                    Field field = dialog.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");
                                    // An empty shift shows an error and keeps the dialog open.
                                    if (edit_nqbc.getText().toString().equals(""))
                                    {
                                        Msg.ShowErrDialog("投递班次不能为空。");
                                        field.setAccessible(true);
                                        field.set(dialog, false);
                                        return;
                                    }

                                    tdbc = edit_nqbc.getText().toString();

                                    // 启动对服务器进行排班
                                    field.setAccessible(true);
                                    // mShowing is restored before dismiss so the dialog actually
                                    // closes.
                                    field.set(dialog, true);
                                    dialog.dismiss();
                                    // With Mode 2 and the new tdbc, the next request is the 600090
                                    // schedule query for that shift.
                                    Mod = 2;
                                    showDialog(
                                            Constant.mResources
                                                    .getString(R.string.sys_process_title),
                                            Constant.mResources
                                                    .getString(R.string.sys_loginning));
                                }
                                catch (Exception e)
                                {
                                    // If the field lookup throws, none of the block runs, so no
                                    // shift is stored and Mode 2 does not start.
                                    e.printStackTrace();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    // Cancelling leaves tdbc and Mod unchanged.
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                }).create();
        dlg.show();
    }

    /**
     * 选择段号界面.
     */
    private void xzdh_set()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
        tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
        tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
        spinner_xzdh = (Spinner) DialogView.findViewById(R.id.tdset_dialog_xzdh);
        // The segment-number row and the shift row are hidden, leaving only the spinner.
        tab_tddh.setVisibility(View.GONE);
        tab_tdbc.setVisibility(View.GONE);

        // Column 0 of each COLL row in the 600090 reply becomes one spinner entry. Zero rows give
        // an empty spinner, and the confirm then rejects the null or empty tddh.
        int count = rest.GetCollectRow("COLL");
        String[] string_xzdh = new String[count];
        for (int i = 0; i < count; i++)
        {
            string_xzdh[i] = rest.GetValue("COLL", i, 0);
        }
        @SuppressWarnings({ "rawtypes", "unchecked" })
        ArrayAdapter<String> adapter_xzdh = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, string_xzdh);
        adapter_xzdh
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_xzdh.setAdapter(adapter_xzdh);
        // Selecting an entry writes it into tddh, which the confirm button checks.
        spinner_xzdh.setOnItemSelectedListener(xzdh_on_listen);

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("投递段号选择")
                .setView(DialogView)
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                MessageDialog Msg = new MessageDialog(
                                        PtdbActivity.this);
                                try
                                {
                                    Field field = dialog.getClass()
                                            .getSuperclass()
                                            .getDeclaredField("mShowing");

                                    // A missing segment shows an error and keeps the dialog open,
                                    // using the same mShowing handling as the shift dialog.
                                    if (tddh == null || tddh.equals(""))
                                    {
                                        Msg.ShowErrDialog("投递段号不能为空。");
                                        field.setAccessible(true);
                                        field.set(dialog, false);
                                        return;
                                    }

                                    // The chosen shift and segment are stored in the shared
                                    // Constant.mPubProperty under C_TDBC and V_TDDH.
                                    PubProperty props = Constant.mPubProperty;
                                    props.setTdxt("C_TDBC", tdbc);
                                    props.setTdxt("V_TDDH", tddh);

                                    // Same list fill as after the Mode 4 sync.
                                    infolist = DbsyDb.getPtxx();
                                    for (int i = 0; i < infolist.size(); i++)
                                    {
                                        BaseListItem al = new BaseListItem();
                                        al.addStringToList(infolist.get(i).getString("V_TITLE"));
                                        al.addStringToList(infolist.get(i).getString("V_CONT"));
                                       
                                        mBlist.append(al);
                                    }
                                    
                                    mBlist.refresh();

                                    // mShowing is restored so the dismiss below closes the dialog.
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                    dialog.dismiss();

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                }).create();
        dlg.show();
    }

    private AdapterView.OnItemSelectedListener xzdh_on_listen = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3)
        {
            arg0.setVisibility(View.VISIBLE);
            // The text of the chosen entry becomes the segment number.
            tddh = (String) arg0.getSelectedItem();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0)
        {
            // With nothing selected, getSelectedItem returns null, which the confirm rejects.
            tddh = (String) arg0.getSelectedItem();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sets RESULT_CANCELED with the launching intent and finishes; the key event is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
