/*
 * Queries mail records through the client using the on-screen filters, lists them, and offers
 * restore, delete, cancel and modify actions on each row. Every request is chosen by the Mod
 * field: an action sets Mod and calls showDialog, and both doTimeMethod (builds and sends the
 * request) and doReturnMethod (handles the reply) switch on that same value. The reply passes
 * between them in the shared pd field. Restore, delete and modify first run a Mod 5 check; a
 * confirmed restore, delete or cancel then reaches its request through mHandler as Mod 2, 3 or 4.
 * After a successful change, or when the editor screen returns, the list is cleared, V_PAGE goes
 * back to 1 and the query runs again.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.TimeUtil;
import com.welvotec.yzhd.view.CustomDrawerLayout;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.MailQueryUpdateParamBean;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MailQueryUpdateActivity extends BaseActivity {

    /**
     * Set to this in init and used for dialogs, toasts and the adapter; the inner adapter keeps
     * its own field under the same name.
     */
    private Context context;

    /**
     * Filled by typing or by callbackScan, and sent as a query filter.
     */
    @ViewInject(id = R.id.et_mail_number)
    RightEditView etMailNumber;

    @ViewInject(id = R.id.et_phone)
    RightEditView et_phone;

    @ViewInject(id = R.id.et_code)
    RightEditView et_code;

    @ViewInject(id = R.id.sp_logistics)
    Spinner spLogistics;

    @ViewInject(id = R.id.et_start_date)
    RightEditView etStartDate;

    @ViewInject(id = R.id.et_end_date)
    RightEditView etEndDate;

    @ViewInject(id = R.id.btn_search, click = "btnSearch")
    Button btnSearch;

    @ViewInject(id = R.id.btn_draw_search, click = "btnDrawSearch")
    Button btnDrawSearch;


    @ViewInject(id = R.id.lv_mail)
    ListView lvMail;

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;

    @ViewInject(id = R.id.head_left_btn, click = "btnClickBack")
    Button btn_left;

    @ViewInject(id = R.id.head_right_btn, click = "btnClickRight")
    Button btn_right;

    @ViewInject(id = R.id.mDrawerLayout)
    CustomDrawerLayout mDrawerLayout;

    /**
     * Latest reply. Each doTimeMethod branch overwrites it, setList reads rows from it, and
     * doReturnMethod reads HV_YDM, HV_ERR and V_CODE from it, so it must not change between those
     * steps. The logistics thread uses a local variable of the same name and leaves this field
     * alone.
     */
    private PubData pd;
    /**
     * Created on the first query that returns rows and reused after that. It wraps the same list
     * object, so list.clear() followed by notifyDataSetChanged() empties the visible list.
     */
    private MyAdapter adapter;
    private ArrayList<MailQueryUpdateParamBean> list;

    /**
     * Parallel arrays indexed by spinner position: index 0 holds the placeholder with an empty id,
     * and server row r sits at index r + 1. Both stay null if the logistics request fails.
     */
    private String[] logisticsName = null;

    private String[] logisticsId = null;

    /**
     * Logistics id sent as a query filter. It stays empty until a real company is picked, and
     * picking the placeholder sets it back to empty.
     */
    private String N_WLID = "";

    @ViewInject(id = R.id.iv_scan, click = "scan")
    ImageView ivScan;

    /**
     * Selects the branch in doTimeMethod and doReturnMethod: 1 query, 2 restore, 3 delete, 4
     * cancel, 5 the check run before restore, delete or modify. V_PAGE below holds the requested
     * page before a query, but the total page count after one.
     */
    private int Mod = 0;
    //物流公司名称
    private String V_WLGS = "";
    //当前页
    private int V_PAGE = 1;
    //每页查询数量
    private int V_LINE = 10;

    /**
     * Same pattern as the text given to etStartDate.setDate and read back by TimeUtil.dateToFormat
     * in the query.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Kept in fields so the success branch of doReturnMethod can dismiss the confirmation dialog,
     * because its custom OK handler does not close it.
     */
    private AlertDialog enterDialog;
    private AlertDialog cancelDialog;
    /**
     * Row whose button was tapped last. The Mod 5 reply is judged against its fields, and the
     * modify path passes it to the editor.
     */
    private MailQueryUpdateParamBean mailBean;


    /**
     * Turns a confirmed action into its request: message 0 becomes Mod 2 restore, 1 becomes Mod 3
     * delete, and 2 becomes Mod 4 cancel, each started with showDialog. The no-argument Handler
     * binds to the looper of the thread that builds the activity, so these run on that thread in a
     * later message turn.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Mod = 2;
                    showDialog("", "处理数据中...");
                    break;
                case 1:
                    Mod = 3;
                    showDialog("", "处理数据中...");
                    break;
                case 2:
                    Mod = 4;
                    showDialog("", "处理数据中...");
                    break;
            }
        }
    };

    /**
     * ROWID (column 19) of the row being acted on. It is sent in the restore and cancel requests
     * and is the whole input of the delete request.
     */
    private String rowid = "";

    //1表示恢复，2表示删除,3表示修改
    private int type = 0;


    /**
     * Total record count read from column 33 of the first reply row; it decides how many more
     * pages the query fetches.
     */
    private int count = 0;
    /**
     * Parts of the last scanned code that contained a pipe.
     */
    String[] strCount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_query_update);
        init();
    }


    @Override
    protected void doTimeMethod() {
        // Builds and sends the request for the current Mod and leaves the reply in pd for
        // doReturnMethod. Mod 1 also walks every page and fills list through setList.
        switch (Mod) {
            case 1:
                // The date fields hold yyyy-MM-dd text, while the request carries yyyyMMdd, so
                // each date is converted first.
                String startTime = TimeUtil.dateToFormat(etStartDate.getText().toString().trim(), "yyyy-MM-dd", "yyyyMMdd");
                String endTime = TimeUtil.dateToFormat(etEndDate.getText().toString().trim(), "yyyy-MM-dd", "yyyyMMdd");
                // Fields are joined with "#|" in a fixed order: empty, V_SFDM, V_JGID, mail
                // number, empty, start date, end date, a constant 1, company name, company id,
                // phone, code, page number, page size. An empty filter still keeps its separator,
                // so later fields keep their positions.
                String N_INPUT = "#|"
                        + Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
                        + etMailNumber.getText().toString() + "#|"
                        + "#|"
                        + startTime + "#|"
                        + endTime + "#|"
                        + "1#|"
                        + V_WLGS + "#|"
                        + N_WLID + "#|"
                        + et_phone.getText().toString() + "#|"
                        + et_code.getText().toString() + "#|"
                        + V_PAGE + "#|"
                        + V_LINE;
                // This first request asks for page 1, because every caller resets V_PAGE to 1
                // before setting Mod 1.
                pd = Constant.mUipsysClient.sendData("610521", N_INPUT);
                if (pd == null) {
                    break;
                }
                // Column 33 of row 0 carries the total count. When it is empty, count keeps the
                // value it held before.
                if (!TextUtils.isEmpty(pd.GetValue("COLL", 0, 33))) {
                    count = Integer.parseInt(pd.GetValue("COLL", 0, 33));
                }

                // From here on, V_PAGE is the number of pages. A count of 25 with V_LINE 10 gives
                // 25 % 10 = 5, so V_PAGE = 25 / 10 + 1 = 3. A count of 20 gives exactly 2, and a
                // count of 0 gives 0.
                if (count % V_LINE != 0) {
                    V_PAGE = count / V_LINE + 1;
                } else {
                    V_PAGE = count / V_LINE;
                }
                // Rows of page 1 are appended without checking HV_YDM; setList takes whatever rows
                // pd holds.
                setList();

                // Fetches pages 2 to V_PAGE in turn with the same filters, changing only the page
                // number (i + 1), and appends each page to list. For V_PAGE 3, that means pages 2
                // and 3.
                if (V_PAGE > 1) {
                    for (int i = 1; i < V_PAGE; i++) {
                        N_INPUT = "#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
                                + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
                                + etMailNumber.getText().toString() + "#|"
                                + "#|"
                                + startTime + "#|"
                                + endTime + "#|"
                                + "1#|"
                                + V_WLGS + "#|"
                                + N_WLID + "#|"
                                + et_phone.getText().toString() + "#|"
                                + et_code.getText().toString() + "#|"
                                + (i + 1) + "#|"
                                + V_LINE;
                        pd = Constant.mUipsysClient.sendData("610521", N_INPUT);
                        // The first null or failed page ends the loop; rows from earlier pages
                        // stay in list.
                        if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {

                            setList();

                        } else {
                            break;
                        }
                    }
                }

                break;
            case 2:
                //恢复
                N_INPUT = new StringBuilder()
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("0.0#|")
                        .append(rowid + "#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .append("#|")
                        .toString();

                // The restore input built above has eleven empty fields, then 0.0, the ROWID and
                // five more empty fields, each ended by "#|".
                pd = Constant.mUipsysClient.sendData("610524", N_INPUT);
                break;
            case 3:
                //删除
                N_INPUT = rowid;
                // The delete input is the bare ROWID, with no separators.
                pd = Constant.mUipsysClient.sendData("610525", N_INPUT);
                break;
            case 4:
                //撤销
                N_INPUT = rowid.toString() + "#|"
                        + Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGBH");
                // Cancel sends ROWID, V_YGGH and V_JGBH joined by "#|".
                pd = Constant.mUipsysClient.sendData("610536", N_INPUT);
                break;
            case 5:
                // Only V_SFDM is sent. doReturnMethod reads V_CODE from the reply to decide
                // whether the pending action may go on.
                N_INPUT = Constant.mPubProperty.getYyxt("V_SFDM");
                pd = Constant.mUipsysClient.sendData("610537", N_INPUT);
                break;
        }
    }

    /**
     * Turns every COLL row of the current pd into a bean and appends it to list, so calls across
     * pages accumulate. Columns 0 to 33 map in order onto the setters. Column 19 becomes the ROWID
     * used by the actions, and column 33 is the same total that doTimeMethod reads.
     */
    private void setList() {
        for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
            MailQueryUpdateParamBean bean = new MailQueryUpdateParamBean();
            bean.setN_XH(pd.GetValue("COLL", i, 0));//序号

            bean.setV_YJID(pd.GetValue("COLL", i, 1));//邮件ID
            bean.setV_YWCPDM(pd.GetValue("COLL", i, 2));
            bean.setV_YWCPMC(pd.GetValue("COLL", i, 3));
            bean.setV_YJHM(pd.GetValue("COLL", i, 4));//邮递号码

            bean.setD_SJRQ(pd.GetValue("COLL", i, 5));
            bean.setV_SJJS(pd.GetValue("COLL", i, 6));
            bean.setV_SJJXS(pd.GetValue("COLL", i, 7));

            bean.setN_FZHBZ(pd.GetValue("COLL", i, 8));
            bean.setV_JSZH(pd.GetValue("COLL", i, 9));
            bean.setD_TDRQ(pd.GetValue("COLL", i, 10));
            bean.setD_XHRQ(pd.GetValue("COLL", i, 11)); //销号日期
            bean.setV_CLQK(pd.GetValue("COLL", i, 12)); //处理情况
            bean.setD_CLRQ(pd.GetValue("COLL", i, 13));//处理日期

            bean.setN_JS(pd.GetValue("COLL", i, 14));

            bean.setN_JSBZ(pd.GetValue("COLL", i, 15));

            bean.setN_ZTBZ(pd.GetValue("COLL", i, 16));
            bean.setN_JSLX(pd.GetValue("COLL", i, 17));
            bean.setN_RQBZ(pd.GetValue("COLL", i, 18));
            bean.setROWID(pd.GetValue("COLL", i, 19));
            bean.setN_ZQBZ(pd.GetValue("COLL", i, 20));
            bean.setV_XHYGID(pd.GetValue("COLL", i, 21)); //销号员工ID
            bean.setV_XHTX(pd.GetValue("COLL", i, 22));
            bean.setN_SPBZ(pd.GetValue("COLL", i, 23));//审批标志
            bean.setV_SPJGID(pd.GetValue("COLL", i, 24));

            bean.setV_SJLY(pd.GetValue("COLL", i, 25));

            bean.setV_WLGS(pd.GetValue("COLL", i, 26));//物流公司
            bean.setN_WLID(pd.GetValue("COLL", i, 27));//物流ID

            bean.setV_SJRXM(pd.GetValue("COLL", i, 28));//收件人姓名
            bean.setV_SJRDZ(pd.GetValue("COLL", i, 29));//收件人地址
            bean.setV_SJRSJ(pd.GetValue("COLL", i, 30));//收件人手机

            bean.setV_SJRDH(pd.GetValue("COLL", i, 31));//收件人电话


            list.add(bean);
            // Setting columns 32 and 33 after list.add still reaches the stored bean, because the
            // list holds a reference to this same object.
            bean.setV_HJH(pd.GetBigValue("COLL", i, 32));
            bean.setN_COUNT(pd.GetBigValue("COLL", i, 33));
        }
    }

    @Override
    protected void doReturnMethod() {
        // Handles the reply to the request doTimeMethod just sent for the same Mod. A reply
        // succeeds only when pd is non-null and HV_YDM equals "0000". Otherwise a toast shows
        // HV_ERR, or a fixed failure text when there was no reply at all.
        switch (Mod) {
            case 1:
                MessageDialog dialog = new MessageDialog(this);
                // A null first reply adds no rows, so that case also ends here.
                if (list.size() == 0) {
                    dialog.ShowErrDialog("没查询到数据");
                    return;
                }

                // The adapter is built once and after that only notified, since it keeps a
                // reference to list.
                if (adapter == null) {
                    adapter = new MyAdapter(context, list);
                    lvMail.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    AlertDialog dialog2 = new AlertDialog.Builder(context).setTitle("提示").setMessage("恢复成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //清空列表
                            if (list != null && list.size() > 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // V_PAGE still holds the page count from the last query, so it returns
                            // to 1 before Mod 1 reloads the list; the delete and cancel branches
                            // below do the same.
                            V_PAGE = 1;
                            Mod = 1;
                            showDialog("", "查询数据中...");
                        }
                    }).create();
                    dialog2.setCancelable(false);
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();

                } else {
                    // A non-null reply without "0000" shows its own HV_ERR text.
                    Toast.makeText(context, pd == null ? "请求失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // Closes the delete confirmation, which its custom OK handler left open,
                    // before showing the result.
                    if (enterDialog != null && enterDialog.isShowing()) {
                        enterDialog.dismiss();
                    }
                    AlertDialog dialog3 = new AlertDialog.Builder(context).setTitle("提示").setMessage("删除成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //清空列表
                            if (list != null && list.size() > 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            V_PAGE = 1;
                            Mod = 1;
                            showDialog("", "查询数据中...");
                        }
                    }).create();
                    dialog3.setCancelable(false);
                    dialog3.setCanceledOnTouchOutside(false);
                    dialog3.show();

                } else {
                    Toast.makeText(context, pd == null ? "请求失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // Closes the cancel confirmation, for the same reason as the delete branch.
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    }
                    AlertDialog dialog4 = new AlertDialog.Builder(context).setTitle("提示").setMessage("撤销成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //清空列表
                            if (list != null && list.size() > 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            V_PAGE = 1;
                            Mod = 1;
                            showDialog("", "查询数据中...");
                        }
                    }).create();
                    dialog4.setCancelable(false);
                    dialog4.setCanceledOnTouchOutside(false);
                    dialog4.show();

                } else {
                    Toast.makeText(context, pd == null ? "请求失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // A V_CODE of 2 or 3 blocks each action below with a message that today's
                    // day-end cut-off has passed.
                    String val = pd.GetValue("V_CODE");
                    // Within each type, the checks run in order; the first match shows its message
                    // and returns. For example, a row whose V_XHYGID is another employee and whose
                    // V_XHTX is not 01 gets the first restore message, even if its D_XHRQ is also
                    // not today's yyyyMMdd date.
                    switch (type) {
                        case 1:
                            if (val.equals("2") || val.equals("3")) {
                                Toast.makeText(context, "今日已经日切，无法进行恢复操作", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //销号员工ID不为空、不等于当前员工且销号条形不为01时，不能恢复
                            //销号日期不为空且不是当天时，不能恢复
                            //处理日期不为空且不是当天时，不能恢复
                            //未销号且处理情况不是逾退或转退时，不用恢复
                            if (!TextUtils.isEmpty(mailBean.getV_XHYGID()) && !mailBean.getV_XHYGID().equals(Constant.mPubProperty.getYyxt("V_YGID")) && !mailBean.getV_XHTX().equals("01")) {
                                Toast.makeText(context, "该邮件已销号,只能由销号人员在销号台席登录才能进行恢复", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!TextUtils.isEmpty(mailBean.getD_XHRQ()) && !mailBean.getD_XHRQ().equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                                Toast.makeText(context, "该邮件已销号且非当天销号邮件，无法进行恢复操作", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!TextUtils.isEmpty(mailBean.getD_CLRQ()) && !mailBean.getD_CLRQ().equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                                Toast.makeText(context, "该邮件已取件，无法进行恢复操作", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (TextUtils.isEmpty(mailBean.getD_XHRQ()) && !mailBean.getV_CLQK().equals("逾退") && !mailBean.getV_CLQK().equals("转退")) {
                                Toast.makeText(context, "该条邮件信息不是销号、转退或逾退邮件，不用恢复", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Passing every check goes on without a confirmation dialog: message 0
                            // makes mHandler start the Mod 2 restore with the rowid set on tap.
                            mHandler.sendEmptyMessage(0);
                            break;
                        case 2:
                            if (val.equals("2") || val.equals("3")) {
                                Toast.makeText(context, "今日已经日切，无法进行修改操作", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //V_SPJGID为1且数据来源为自取录入时，不能删除
                            //V_SPJGID不为空且审批标志为空或为0时，不能删除
                            //已销号或处理情况为逾退、转退时，不能删除
                            if (mailBean.getV_SPJGID().equals("1") && mailBean.getV_SJLY().equals("自取录入")) {
                                Toast.makeText(context, "该邮件是自取邮件，不能进行删除", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!TextUtils.isEmpty(mailBean.getV_SPJGID()) && (TextUtils.isEmpty(mailBean.getN_SPBZ()) || mailBean.getN_SPBZ().equals("0"))) {
                                Toast.makeText(context, "待审批的邮件信息，不能进行删除", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!TextUtils.isEmpty(mailBean.getD_XHRQ()) || mailBean.getV_CLQK().equals("逾退") || mailBean.getV_CLQK().equals("转退")) {
                                Toast.makeText(context, "该条邮件信息已销号、转退或逾退，不能作删除操作", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Confirmation layout whose tv_msg text is filled in after the dialog
                            // is shown.
                            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_mail, null);

                            // OK is registered with a null listener and replaced after show() with
                            // a plain View listener, so tapping it does not close the dialog. The
                            // dialog stays open until the delete succeeds and doReturnMethod
                            // dismisses it, or until the other button is tapped.
                            enterDialog = new AlertDialog.Builder(context).setTitle("邮件删除)").setView(view).setNegativeButton("确定", null).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enterDialog.dismiss();
                                }
                            }).create();
                            enterDialog.show();

                            ((TextView) view.findViewById(R.id.tv_msg)).setText("是否删除");
                            // getButton returns the button only once the dialog is shown, which is
                            // why this comes after show().
                            Button btn = enterDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                            btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Message 1 becomes the Mod 3 delete request; repeated taps
                                    // while the dialog is open send it again.
                                    mHandler.sendEmptyMessage(1);
                                }
                            });


                            break;
                        // Here the day-end gate is the first link of the same first-match chain as
                        // the row rules.
                        case 3:
                            //处理情况为逾退时，不能修改
                            //销号日期不为空且不是当天时，不能修改
                            //销号员工ID不为空、不等于当前员工且销号条形不为01时，不能修改
                            if (val.equals("2") || val.equals("3")) {
                                Toast.makeText(context, "今日已经日切，无法进行修改操作", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (mailBean.getV_CLQK().equals("逾退")) {
                                Toast.makeText(context, "逾退邮件，不能进行修改", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!mailBean.getD_XHRQ().equals("") && !mailBean.getD_XHRQ().equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                                Toast.makeText(context, "该邮件已取件，无法进行修改操作", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!mailBean.getV_XHYGID().equals("") && !mailBean.getV_XHYGID().equals(Constant.mPubProperty.getYyxt("V_YGID")) && !mailBean.getV_XHTX().equals("01")) {
                                Toast.makeText(context, "该邮件已销号,只能由销号人员在销号台席登录才能进行修改", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // All checks passed, so the row goes to UpdateMailActivity as an
                            // extra; putExtra accepts it only as a Serializable or Parcelable
                            // value.
                            Intent intent = new Intent(context, UpdateMailActivity.class);
                            intent.putExtra("mailQueryUpdateParamBean", mailBean);
                            // Request code 0; onActivityResult reloads the list when the editor
                            // returns.
                            startActivityForResult(intent, 0);
                            break;
                    }
                } else {
                    Toast.makeText(context, pd == null ? "请求失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows list rows in lvMail using item_mail_query_update. It wires each row's update, recover
     * and cancel buttons to the activity fields, so a tap sets mailBean, rowid, type and Mod
     * before a request starts.
     */
    class MyAdapter extends BaseAdapter {
        private Context context = null;
        private List<MailQueryUpdateParamBean> mList; // 数据列表

        public MyAdapter(Context context, List<MailQueryUpdateParamBean> mList) {
            super();
            this.context = context;
            this.mList = mList;

        }

        @Override
        public int getCount() {
            // Reports zero rows when no list was given.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.item_mail_query_update, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_mail_info = view.findViewById(R.id.tv_mail_info);
                viewHolder.tv_name = view.findViewById(R.id.tv_name);
                viewHolder.tv_telephone = view.findViewById(R.id.tv_telephone);
                viewHolder.tv_status = view.findViewById(R.id.tv_status);
                viewHolder.tv_date = view.findViewById(R.id.tv_date);

                viewHolder.tv_mail_no = view.findViewById(R.id.tv_mail_no);
                viewHolder.btn_update = view.findViewById(R.id.btn_update);
                viewHolder.btn_recover = view.findViewById(R.id.btn_recover);
                viewHolder.btn_cancel = view.findViewById(R.id.btn_cancel);

                viewHolder.ll_operation = view.findViewById(R.id.ll_operation);
                viewHolder.view = view.findViewById(R.id.view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Row data comes straight from the shared list at this position.
            final MailQueryUpdateParamBean mailQueryUpdateParamBean = (MailQueryUpdateParamBean) getItem(i);

            //设置数据、事件等
            //物流公司
            viewHolder.tv_mail_info.setText(mailQueryUpdateParamBean.getV_WLGS() + " ");
            //邮递号码
            viewHolder.tv_mail_no.setText(mailQueryUpdateParamBean.getV_YJHM());
            //收件人姓名
            viewHolder.tv_name.setText(mailQueryUpdateParamBean.getV_SJRXM());
            //收件人号码
            viewHolder.tv_telephone.setText(mailQueryUpdateParamBean.getV_SJRSJ());
            viewHolder.tv_date.setText(mailQueryUpdateParamBean.getD_SJRQ());
            //处理状态
            if (!TextUtils.isEmpty(mailQueryUpdateParamBean.getV_CLQK())) {
                // Status shows V_CLQK when present. Otherwise, a non-empty D_XHRQ shows "picked
                // up", and when both are empty it shows "not picked up".
                viewHolder.tv_status.setText(mailQueryUpdateParamBean.getV_CLQK());
            } else if (!TextUtils.isEmpty(mailQueryUpdateParamBean.getD_XHRQ())) {
                viewHolder.tv_status.setText("用户已取");
            } else {
                viewHolder.tv_status.setText("用户未取");
            }

            // Listeners are set on every bind, not only on inflation, so a recycled row acts on
            // the bean it now shows rather than the one it first held.
            viewHolder.btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modify leaves rowid alone and works from mailBean after the Mod 5 check.
                    type = 3;
                    mailBean = mailQueryUpdateParamBean;
                    Mod = 5;
                    showDialog("", "数据查询中...");
                }
            });
            viewHolder.btn_recover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The restore request needs rowid, so it is stored here before the Mod 5 check
                    // runs.
                    type = 1;
                    rowid = mailQueryUpdateParamBean.getROWID();
                    mailBean = mailQueryUpdateParamBean;
                    Mod = 5;
                    showDialog("", "数据查询中...");
                }
            });
            viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //若当前处理情况不等于空，则不能进行撤消操作
                    //                   提示信息 （处理情况不为空,无法撤销）
                    //                   exit
                    //若当前处理情况等于空且销号日期不等于空，则不能进行撤消操作
                    //                   提示信息 （处理情况为空且已销号,无法撤销）
                    //                   exit
                    if (!TextUtils.isEmpty(mailQueryUpdateParamBean.getV_CLQK())) {
                        Toast.makeText(context, "处理情况不为空,无法撤销", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(mailQueryUpdateParamBean.getV_CLQK()) && !TextUtils.isEmpty(mailQueryUpdateParamBean.getD_XHRQ())) {
                        Toast.makeText(context, "处理情况为空且已销号,无法撤销", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reached only when V_CLQK and D_XHRQ are both empty. Cancel skips the Mod 5
                    // check and asks for confirmation directly.
                    final View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_mail, null);

                    // Same OK-button pattern as the delete dialog: the dialog stays open until the
                    // cancel succeeds.
                    cancelDialog = new AlertDialog.Builder(context).setTitle("邮件撤销").setView(view).setNegativeButton("确定", null).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog.dismiss();
                        }
                    }).create();
                    cancelDialog.show();

                    ((TextView) view.findViewById(R.id.tv_msg)).setText("是否撤销");
                    Button btn = cancelDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // rowid is taken at confirm time, so the request carries the row whose
                            // dialog was confirmed, even if another row's button changed rowid in
                            // the meantime.
                            rowid = mailQueryUpdateParamBean.getROWID();
                            mHandler.sendEmptyMessage(2);
                        }
                    });
                }
            });

            return view;
        }

        /**
         * Views of one row, looked up once at inflation and kept as the row view's tag.
         */
        class ViewHolder {
            TextView tv_mail_info;
            TextView tv_name;
            TextView tv_telephone;
            TextView tv_status;
            TextView tv_date;

            TextView tv_mail_no;

            TextView btn_update;
            TextView btn_recover;
            TextView btn_cancel;

            LinearLayout ll_operation;

            View view;
        }

    }

    /**
     * 初始化视图控件
     */
    private void init() {
        //设置头部标题和按钮背景
        tv_title.setText("邮件查改");
        btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        btn_right.setBackground(getResources().getDrawable(R.drawable.ic_choose));
        //初始化变量
        list = new ArrayList<>();
        //context
        context = this;
        //获取物流信息
        showLogistics();

        // Defaults the start date to fourteen days back. 1000 * 60 * 60 * 24 * 14 is 1,209,600,000
        // ms, which still fits in an int (limit 2,147,483,647) before it is subtracted from the
        // long time. The end date is not set here.
        etStartDate.setDate(simpleDateFormat.format(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 14), "yyyy-MM-dd");
    }

    //查询按钮
    public void btnSearch(View v) {
        // Closes the side drawer if it is open. Rows from an earlier query are then cleared, so
        // setList starts from an empty list.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        //清空列表
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // doTimeMethod overwrites V_PAGE with the page count, so each new query starts again from
        // 1.
        V_PAGE = 1;
        Mod = 1;
        showDialog("", "查询数据中...");
    }

    /**
     * Same steps as btnSearch.
     */
    public void btnDrawSearch(View v) {

        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        //清空列表
        if (list != null && list.size() > 0) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        V_PAGE = 1;
        Mod = 1;
        showDialog("", "查询数据中...");

    }

    /**
     * 获取物流信息
     */
    private void showLogistics() {
        // Sends 610528 with empty input off the UI thread. The arrays and spinner are set up only
        // on success; on failure, the spinner gets no adapter and both company filters stay empty.
        new Thread() {
            public void run() {
                PubData pd = Constant.mUipsysClient.sendData("610528", "");
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // One extra slot holds the placeholder. Three server rows give arrays of
                    // length 4, with rows 0, 1 and 2 at indexes 1, 2 and 3 (name from column 1, id
                    // from column 0).
                    logisticsName = new String[pd.GetCollectRow("COLL") + 1];
                    logisticsId = new String[pd.GetCollectRow("COLL") + 1];
                    for (int i = 0; i < pd.GetCollectRow("COLL") + 1; i++) {
                        if (i == 0) {
                            logisticsName[0] = "请选择";
                            logisticsId[0] = "";
                        } else {
                            logisticsName[i] = pd.GetValue("COLL", i - 1, 1);
                            logisticsId[i] = pd.GetValue("COLL", i - 1, 0);
                        }
                    }
                    // The spinner is a view, so its adapter and listener are set on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(MailQueryUpdateActivity.this, android.R.layout.simple_spinner_item, logisticsName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLogistics.setAdapter(adapter);
                            spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Maps the chosen position back to id and name. The
                                    // placeholder yields an empty name together with its empty id.
                                    N_WLID = logisticsId[position];
                                    if (logisticsName[position].equals("请选择")) {
                                        V_WLGS = "";
                                    } else {
                                        V_WLGS = logisticsName[position];
                                    }
                                    Log.i("物流ID", N_WLID);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 后退
     */
    public void btnClickBack(View v) {
        this.finish();
    }

    public void btnClickRight(View v) {

        // Toggles the right-hand drawer open or closed.
        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        } else {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is the value of Activity.RESULT_CANCELED, which is also what an activity reports when
        // it finishes without setResult, so the list reloads in that case too.
        if (resultCode == 0) {
            //清空列表
            if (list != null && list.size() > 0) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
            V_PAGE = 1;
            Mod = 1;
            showDialog("", "查询数据中...");
        }
    }


    public void scan(View v) {
        getSoftScan();
    }

    @Override
    protected boolean callbackScan(String code) {
        Log.d("KKKK", "code = " + code);
        // Accepts either a plain mail number or a pipe-separated code; an empty scan changes
        // nothing.
        if (StaticFuncs.isStrNotEmpty(code)) {
            if (code.indexOf("|") != -1) {
                // split takes a regular expression, hence the escaped pipe. It also drops trailing
                // empty strings, so a code ending in empty fields yields fewer parts.
                strCount = code.split("\\|");
                Log.d("KKKK", "strCount" + strCount.length);
                // Anything other than exactly 12 parts is rejected with an error dialog.
                if (strCount.length != 12) {
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
                    return false;
                } else {
                    // Index 1 becomes the mail number: "a|b|c|d|e|f|g|h|i|j|k|l" sets b.
                    etMailNumber.setText(strCount[1]);
                }
            } else {
                // Without a pipe, the whole scanned text is the mail number.
                etMailNumber.setText(code);
            }
        }
        // Every path returns false.
        return false;
    }
}
