/*
 * Lists the third-party payment records of one chosen day for the V_JGBH held in the shared
 * properties, loads further pages on request, and lets the user refresh one record's payment
 * status or refund it. Each action sets showFlag and calls showDialog. doTimeMethod then sends the
 * request for that flag and leaves the reply in rest, plus a result in code for flags 2 and 3.
 * doReturnMethod switches on the same flag to update mList or show a message, so showFlag must not
 * change between the two. A refund goes through a password check and a same-day test in the
 * handler, then either an immediate refund or an approval-status query that can lead to a reason
 * dialog and an approval submission.
 */
package com.welvotec.yzhd.ydzf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.been.SmzfResult;
import com.welvotec.yzhd.ydzf.utils.SmzfUtil;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Request state travels through the fields rest, code, showFlag, mItemDsfzfcx and itemPosition
 * rather than through arguments, and each request overwrites them, so one request's flow must
 * finish before another starts.
 */
public class DsfzfcxActivity extends BaseActivity {
    @ViewInject(id = R.id.edit_kssj)
    RightEditView mKssj;
    @ViewInject(click = "btnCxCilck", id = R.id.btn_xcls_jzgd)
    Button mBtnCx;
    @ViewInject(id = R.id.yjcg_listview)
    ListView mListView;
    /**
     * Selects the request: 1 loads the first page, 2 refreshes a status, 3 refunds, 4 queries the
     * approval state, 5 submits an approval, 6 loads the next page, 10 checks the password. Any
     * other value makes both switch methods do nothing.
     */
    private int showFlag = 0;

    /**
     * Shared dialog for list-level errors. It is assigned in onCreate before the first query is
     * started.
     */
    private MessageDialog msg = null;
    /**
     * Holds the reply of the latest request. The flag-4 dialog listeners read it later, when a
     * button is pressed.
     */
    private PubData rest = null;
    /**
     * Null until the first successful page-1 query. The adapter holds this same list object, so
     * changes made here show after notifyDataSetChanged.
     */
    private List<Dsfzfcx> mList = null;

    /**
     * Set only by flags 2 and 3 of doTimeMethod. Every path in those cases assigns it before
     * returning, so doReturnMethod never sees a value left over from an earlier run of the same
     * flow.
     */
    int code = 0;
    /**
     * The negative values each mark the step that failed and map to their own message in
     * doReturnMethod. CODE_OK (1) falls through to the row replacement.
     */
    private int CODE_TYZFDD_CXERROR = -1;
    private int CODE_YYXT_SAVETYZDXX_ERROE = -2;
    private int CODE_YYXT_GETZFXX_ERROE = -3;
    private int CODE_OK = 1;
    private int CODE_TYZFDD_TKERROR = -4;

    @ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
    Button mExit;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    private MyAdapter adapter = null;
    /**
     * LINE is the rows-per-page count sent with every list query. page is the last page
     * successfully loaded.
     */
    private int LINE = 30;
    private int page = 1;
    /**
     * Set when a next-page request fails or returns no data, which blocks the next-page button.
     * Only a flag-1 query clears it again.
     */
    boolean isDown = false;

    /**
     * Approval fields copied from the flag-4 reply when the user confirms a dialog, then sent by
     * flag 5. V_LX is "I" for a first submission and "U" for a resend. V_SQYY comes from the
     * reason dialog.
     */
    String V_SPJGID = "";
    String V_SPJGBH = "";
    String V_SPJGMC = "";
    String N_SPJGJB = "";
    String V_LX = "";
    String V_SQYY = "";
    /**
     * Holds either the reason dialog or the password dialog, whichever was built last.
     * setDialogDismiss acts on that instance.
     */
    Dialog tkspDialog = null;

    /**
     * Message 1 starts the refund after an approved request, message 2 submits the approval after
     * a reason is entered, and message 10 continues after a successful password check.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                scddListViewItem(mItemDsfzfcx, itemPosition);
            } else if (msg.what == 2) {
                showFlag = 5;
                showDialog("", "正在提交审批申请，请稍等...");
            } else if (msg.what == 10) {
                // Compares today as yyyyMMdd with the first eight characters of jyrq. If jyrq
                // starts with today's eight digits, the user is asked to refund straight away.
                // Otherwise the record goes to the approval check. jyrq needs at least eight
                // characters, or substring throws.
                String time = StaticFuncs.getDateTime("yyyyMMdd");// YYYYMMDD
                if (time.equals(mItemDsfzfcx.getJyrq().substring(0, 8))) {
                    // The button labelled confirm is the negative button and starts the refund.
                    // The one labelled cancel only closes the dialog.
                    new AlertDialog.Builder(DsfzfcxActivity.this).setTitle("提示").setMessage("是否进行退款操作?").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            scddListViewItem(mItemDsfzfcx, itemPosition);
                        }

                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).show();
                } else {
                    // Records from another day need approval, so their approval state is queried
                    // first with flag 4.
                    getSpzt(mItemDsfzfcx, itemPosition);
                }
            }
        }

        ;
    };

    /**
     * The record and list index that the current row action works on. refreshListViewItem,
     * getSpzt, scddListViewItem and showMmsrDialog set them. After a refresh or refund, the index
     * says which entry of mList gets replaced.
     */
    private Dsfzfcx mItemDsfzfcx = null;
    private int itemPosition = -1;
    /**
     * Password field of the most recent password dialog. The flag-10 request reads its text.
     */
    EditText mEditMmsr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjls_dsfzfcx);
        addActivity(this);
        mTopTitle.setText("第三方支付查询");
        mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
        mKssj.setDateFormat("yyyy.MM.dd");
        // A date change clears the visible rows before re-querying. This way the previous day's
        // rows are gone even if the new query fails.
        mKssj.setOnDateChangListener(new RightEditView.OnDateChangListener() {

            @Override
            public void date(String year, String month, String day) {
                if (mList != null && adapter != null) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                showFlag = 1;
                showDialog("", "正在查询第三方支付信息...");
            }
        });
        // msg must exist before the first showDialog, because flag 1 in doReturnMethod reports
        // errors through it.
        msg = new MessageDialog(DsfzfcxActivity.this);
        showFlag = 1;
        showDialog("", "正在查询第三方支付信息...");

    }

    /**
     * Next-page button. After a failed next-page load the last-page message takes precedence. With
     * no rows loaded it reports that nothing was found. Otherwise it starts flag 6.
     */
    public void btnCxCilck(View v) {
        if (isDown) {
            new MessageDialog(DsfzfcxActivity.this).ShowErrDialog("当前是最后一页");
        } else if (mList == null || mList.size() == 0) {
            new MessageDialog(DsfzfcxActivity.this).ShowErrDialog("没查到相关的支付记录");
        } else {
            showFlag = 6;
            showDialog("", "正在查询第三方支付信息...");
        }
    }

    @Override
    protected void doTimeMethod() {

        // Sends the network request for the current flag. Its results are left in rest and code
        // for doReturnMethod.
        switch (showFlag) {
            case 1: // 查询第三方支付块的接口
                isDown = false;
                page = 1;
                // Fields are joined with "#|" and empty fields stay as empty slots. V_JGBH comes
                // first, the selected day string is sent in two positions, and LINE and page come
                // last. For a fresh query that asks for page 1 with 30 rows.
                rest = Constant.mUipsysClient.sendData("610467", Constant.mPubProperty.getYyxt("V_JGBH") + "#|#|#|#|#|" + mKssj.getYear() + mKssj.getMonth()
                        + mKssj.getDay() + "#|" + mKssj.getYear() + mKssj.getMonth() + mKssj.getDay() + "#|#|#|#|#|" + LINE + "#|" + page);
                break;
            case 2:
                SmzfUtil su2 = new SmzfUtil();
                // Queries the payment order by sfdm, zflsh and cxlsh. Only reply code "F0"
                // continues; anything else sets CODE_TYZFDD_CXERROR.
                SmzfResult sr2 = su2.queryPaymentOrder(mItemDsfzfcx.getSfdm(), mItemDsfzfcx.getZflsh(), mItemDsfzfcx.getCxlsh());
                if (sr2.getCode().equals("F0")) {
                    String zfzt = sr2.getZfzt();
                    String err = "";
                    // When the returned zfzt is "03", the value "01" goes in the slot after it.
                    // For any other status that slot is empty.
                    if (zfzt.equals("03")) {
                        err = "01";
                    }
                    // The status update is keyed by zbid, which sits in the last slot.
                    String pram = "#|#|#|#|#|#|" + sr2.getZfzt() + "#|" + err + "#|#|#|#|" + mItemDsfzfcx.getZbid();
                    rest = Constant.mUipsysClient.sendData("610466", pram);
                    // The single record is re-read only after the status update is accepted
                    // (HV_YDM "0000"). The re-read is filtered by yjid, zflsh and cxlsh and asks
                    // for page 1. page is left alone: the list still holds every page loaded.
                    if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
                        rest = Constant.mUipsysClient.sendData("610467", Constant.mPubProperty.getYyxt("V_JGBH") + "#|#|#|" + mItemDsfzfcx.getYjid() + "#|" + mItemDsfzfcx.getZflsh() + "#|"
                                + mKssj.getYear() + mKssj.getMonth() + mKssj.getDay() + "#|" + mKssj.getYear()
                                + mKssj.getMonth() + mKssj.getDay() + "#|" + mItemDsfzfcx.getCxlsh() + "#|#|#|#|" + LINE + "#|1");
                        if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
                            code = CODE_YYXT_GETZFXX_ERROE;
                            return;
                        } else {
                            code = CODE_OK;
                        }
                    } else {
                        code = CODE_YYXT_SAVETYZDXX_ERROE;
                        return;
                    }
                } else {
                    code = CODE_TYZFDD_CXERROR;
                    return;
                }
                break;
            case 3: // 退款
                SmzfUtil su = new SmzfUtil();
                // The first refund call passes mode "1". Follow-up calls in the loop below pass
                // "2".
                SmzfResult sr = su.refund(mItemDsfzfcx.getSfdm(), mItemDsfzfcx.getZflsh(), "1");

                if (sr.getCode().equals("F0")) {
                    String tkzt = sr.getTkzt();
                    // The slot before tkzt gets "03" only when tkzt is "01", and is empty
                    // otherwise. The record is identified by zbid.
                    String pram = "#|#|#|#|#|#|" + (tkzt.equals("01") ? "03" : "") + "#|" + tkzt + "#|#|#|#|" + mItemDsfzfcx.getZbid();
                    rest = Constant.mUipsysClient.sendData("610466", pram);// 更新第三方订单信息
                    // 保存第三方订单信息接口
                    if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
                        // While tkzt stays "02", this asks again with mode "2" up to five times.
                        // It saves each answer and pauses two seconds after each attempt that is
                        // still "02". For example, answers "02","02","01" make three calls and two
                        // pauses. Five "02" answers make five calls and five pauses, about ten
                        // seconds.
                        if (tkzt.equals("02")) {
                            for (int i = 0; i < 5; ++i) {
                                sr = su.refund(mItemDsfzfcx.getSfdm(), mItemDsfzfcx.getZflsh(), "2");
                                if (sr.getCode().equals("F0")) {
                                    tkzt = sr.getTkzt();
                                    pram = "#|#|#|#|#|#|"
                                            + (tkzt.equals("01") ? "03" : "") + "#|" + tkzt
                                            + "#|#|#|#|" + mItemDsfzfcx.getZbid();
                                    rest = Constant.mUipsysClient.sendData("610466", pram);// 更新第三方订单信息
                                    // 保存第三方订单信息接口
                                    if (rest == null
                                            || !rest.GetValue("HV_YDM").equals(
                                            "0000")) {
                                        // A failed save during the follow-up calls stops the whole
                                        // refund flow without re-reading the record.
                                        code = CODE_YYXT_SAVETYZDXX_ERROE;
                                        return;
                                    }
                                    if (!tkzt.equals("02")) {
                                        break;
                                    }
                                } else {
                                    code = CODE_TYZFDD_TKERROR;
                                    return;
                                }
                                try {
                                    Thread.sleep(2000);// 休眠2秒
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The single record is re-read after the loop, whether tkzt changed or is
                        // still "02" after five tries, so the row shows the latest saved state.
                        rest = Constant.mUipsysClient.sendData("610467", Constant.mPubProperty.getYyxt("V_JGBH") + "#|#|#|" + mItemDsfzfcx.getYjid() + "#|" + mItemDsfzfcx.getZflsh() + "#|"
                                + mKssj.getYear() + mKssj.getMonth() + mKssj.getDay() + "#|" + mKssj.getYear()
                                + mKssj.getMonth() + mKssj.getDay() + "#|" + mItemDsfzfcx.getCxlsh()
                                + "#|#|#|#|" + LINE + "#|1");
                        if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
                            code = CODE_YYXT_GETZFXX_ERROE;
                            return;
                        } else {
                            code = CODE_OK;
                        }
                    } else {
                        code = CODE_YYXT_SAVETYZDXX_ERROE;
                        return;
                    }
                } else {
                    code = CODE_TYZFDD_TKERROR;
                    return;
                }

                break;
            case 4: // 查询审批状态
                // Approval-state query with zbid, the amount zfje and V_JGID.
                rest = Constant.mUipsysClient.sendData("610486", mItemDsfzfcx.getZbid() + "#|"
                        + mItemDsfzfcx.getZfje() + "#|" + Constant.mPubProperty.getYyxt("V_JGID"));
                break;
            case 5: // 提交审批
                // Approval submission: zbid, the reason, the literal "TK", the four approval
                // fields, V_LX, then V_JGID and V_YGGH.
                rest = Constant.mUipsysClient.sendData("610487", mItemDsfzfcx.getZbid() + "#|" + V_SQYY + "#|TK#|"
                        + V_SPJGID + "#|" + V_SPJGBH + "#|" + V_SPJGMC + "#|" + N_SPJGJB + "#|" + V_LX + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|" + Constant.mPubProperty.getYyxt("V_YGGH"));
                break;
            case 6: // 查询支付信息 向下查询
                // Asks for the page after the last loaded one. page itself advances only in
                // doReturnMethod on success, so a failure leaves it unchanged.
                int pa = page + 1;
                rest = Constant.mUipsysClient.sendData("610467", Constant.mPubProperty.getYyxt("V_JGBH") + "#|#|#|#|#|" + mKssj.getYear()
                        + mKssj.getMonth() + mKssj.getDay() + "#|" + mKssj.getYear() + mKssj.getMonth() + mKssj.getDay() + "#|#|#|#|#|"
                        + LINE + "#|" + pa);
                break;
            case 10:// 校验密码
                // Sends V_YGBH and the typed password for verification.
                rest = Constant.mUipsysClient.sendData("610033",
                        Constant.mPubProperty.getYyxt("V_YGBH") + "#|" + mEditMmsr.getText().toString());
                break;
            default:
                break;
        }

    }

    @Override
    protected void doReturnMethod() {
        switch (showFlag) {
            case 1:// 查询第三方支付块
                // On a missing or failed reply the method returns before touching mList or the
                // adapter.
                if (rest == null) {
                    msg.ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000")) {
                    msg.ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                } else {
                    // A new list and a new adapter replace the old ones, so rows from earlier
                    // pages are dropped. This matches page having been reset to 1 in doTimeMethod.
                    mList = new ArrayList<Dsfzfcx>();

                    // One record per COLL row, read by fixed column index. Column 0 feeds both
                    // yggh and zbid.
                    for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
                        Dsfzfcx item = new Dsfzfcx();
                        item.setYjhm(rest.GetValue("COLL", i, 1)); // 邮件号码
                        item.setYggh(rest.GetValue("COLL", i, 0)); // 员工工号
                        item.setZfje(rest.GetValue("COLL", i, 6)); // 付款金额
                        item.setFffs(rest.GetValue("COLL", i, 9)); // 支付方式
                        item.setZfzt(rest.GetValue("COLL", i, 7)); // 支付状态
                        item.setTkzt(rest.GetValue("COLL", i, 8)); // 退款状态
                        item.setZbid(rest.GetValue("COLL", i, 0)); // 支付表ID
                        item.setZflsh(rest.GetValue("COLL", i, 5)); // 支付流水号
                        item.setCxlsh(rest.GetValue("COLL", i, 13)); // 查询流水号
                        item.setYjid(rest.GetValue("COLL", i, 2)); // 邮件ID
                        item.setSfdm(rest.GetValue("COLL", i, 12)); // 省份代码
                        item.setCzfzt(rest.GetValue("COLL", i, 18)); // 操作支付状态
                        item.setCtkzt(rest.GetValue("COLL", i, 19)); // 操作退款状态
                        item.setJyrq(rest.GetValue("COLL", i, 11)); // 交易日期
                        // Maps the source code in column 17 to a display label. A code not in this
                        // chain leaves sjly null, so that row shows no source text.
                        if (rest.GetValue("COLL", i, 17).equals("DKHJK")) {
                            item.setSjly("大客户缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("PDABL")) {
                            item.setSjly("PDA补录");
                        } else if (rest.GetValue("COLL", i, 17).equals("PDASJ")) {
                            item.setSjly("PDA收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("QTSJ")) {
                            item.setSjly("前台收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("XSXJK")) {
                            item.setSjly("销售型缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("YWBL")) {
                            item.setSjly("前台业务补录");
                        } else if (rest.GetValue("COLL", i, 17).equals("DZXJK")) {
                            item.setSjly("定制型缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("PCSJ")) {
                            item.setSjly("PC收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("PCBL")) {
                            item.setSjly("PC补录");
                        }
                        mList.add(item);
                    }
                    adapter = new MyAdapter(DsfzfcxActivity.this, mList);
                    mListView.setAdapter(adapter);
                }

                break;
            case 2:
            case 3:
                // 支付订单查询错误
                if (CODE_TYZFDD_CXERROR == code) {
                    msg.ShowErrDialog("查询支付订单错误");
                    return;
                }

                // 退款失败
                if (CODE_TYZFDD_TKERROR == code) {
                    msg.ShowErrDialog("退款失败");
                    return;
                }
                // 更新第三方订单信息失败
                if (CODE_YYXT_SAVETYZDXX_ERROE == code) {
                    msg.ShowErrDialog("更新支付订单错误");
                    return;
                }
                //  请求第三方支付列表接口失败
                if (CODE_YYXT_GETZFXX_ERROE == code) {
                    msg.ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                }
                // Every row of the filtered reply is written into the same object, so the values
                // of the last row are what replace the entry.
                Dsfzfcx item1 =  new Dsfzfcx();
                for (int j = 0; j < rest.GetCollectRow("COLL"); j++) {
                    item1.setYjhm(rest.GetValue("COLL", j, 1)); // 邮件号码
                    item1.setYggh(rest.GetValue("COLL", j, 0)); // 员工工号
                    item1.setZfje(rest.GetValue("COLL", j, 6)); // 付款金额
                    item1.setFffs(rest.GetValue("COLL", j, 9)); // 支付方式
                    item1.setZfzt(rest.GetValue("COLL", j, 7)); // 支付状态
                    item1.setTkzt(rest.GetValue("COLL", j, 8)); // 退款状态
                    item1.setZbid(rest.GetValue("COLL", j, 0)); // 支付表ID
                    item1.setZflsh(rest.GetValue("COLL", j, 5)); // 支付流水号
                    item1.setCxlsh(rest.GetValue("COLL", j, 13)); // 查询流水号
                    item1.setYjid(rest.GetValue("COLL", j, 2)); // 邮件ID
                    item1.setSfdm(rest.GetValue("COLL", j, 12)); // 省份代码
                    item1.setCzfzt(rest.GetValue("COLL", j, 18)); // 操作支付状态
                    item1.setCtkzt(rest.GetValue("COLL", j, 19)); // 操作退款状态
                    item1.setJyrq(rest.GetValue("COLL", j, 11)); // 交易日期
                    if (rest.GetValue("COLL", j, 17).equals("DKHJK")) {
                        item1.setSjly("大客户缴款");
                    } else if (rest.GetValue("COLL", j, 17).equals("PDABL")) {
                        item1.setSjly("PDA补录");
                    } else if (rest.GetValue("COLL", j, 17).equals("PDASJ")) {
                        item1.setSjly("PDA收寄");
                    } else if (rest.GetValue("COLL", j, 17).equals("QTSJ")) {
                        item1.setSjly("前台收寄");
                    } else if (rest.GetValue("COLL", j, 17).equals("XSXJK")) {
                        item1.setSjly("销售型缴款");
                    } else if (rest.GetValue("COLL", j, 17).equals("YWBL")) {
                        item1.setSjly("前台业务补录");
                    } else if (rest.GetValue("COLL", j, 17).equals("DZXJK")) {
                        item1.setSjly("定制型缴款");
                    } else if (rest.GetValue("COLL", j, 17).equals("PCSJ")) {
                        item1.setSjly("PC收寄");
                    } else if (rest.GetValue("COLL", j, 17).equals("PCBL")) {
                        item1.setSjly("PC补录");
                    }
                }
                // Removing and then inserting at itemPosition replaces the record in place,
                // keeping the list's length and order.
                mList.remove(itemPosition);
                mList.add(itemPosition, item1);
                adapter.notifyDataSetChanged();
                break;
            case 4: // 查询审批状态返回
                MessageDialog md = new MessageDialog(this);
                // Flags 4, 5 and 10 report through a new MessageDialog rather than the shared msg.
                if (rest == null) {
                    md.ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000")) {
                    md.ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                } else {
                    // An empty V_SPBZ means not yet approved. "1" sends handler message 1 to
                    // refund. "2" offers a resend as "U" and "I" offers a first submission as "I".
                    // Any other value shows nothing.
                    String spbz = rest.GetValue("V_SPBZ");
                    if (spbz.length() == 0) {
                        md.ShowErrDialog("退款请求还未审批,请稍后查看");
                    } else if (spbz.equals("1")) {
                        handler.sendEmptyMessage(1);
                    } else if (spbz.equals("2")) {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("退款请求审批失败，是否重新发送审批？").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                V_LX = "U";
                                // These values are read from rest when the button is pressed, so
                                // they come from whatever reply rest holds at that moment.
                                V_SPJGID = rest.GetValue("V_SPJGID");
                                V_SPJGBH = rest.GetValue("V_SPJGBH");
                                V_SPJGMC = rest.GetValue("V_SPJGMC");
                                N_SPJGJB = rest.GetValue("N_SPJGJB");
                                showTkyy();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).show();
                    } else if (spbz.equals("I")) {
                        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否发送退款审批？").setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                V_LX = "I";
                                V_SPJGID = rest.GetValue("V_SPJGID");
                                V_SPJGBH = rest.GetValue("V_SPJGBH");
                                V_SPJGMC = rest.GetValue("V_SPJGMC");
                                N_SPJGJB = rest.GetValue("N_SPJGJB");
                                showTkyy();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
                break;
            case 5:
                MessageDialog md1 = new MessageDialog(this);
                if (rest == null) {
                    md1.ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000")) {
                    md1.ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                } else {
                    // Success is shown through the same dialog call used for errors.
                    md1.ShowErrDialog("退款审批已提交，请耐心等待上级人员审批");
                }

                break;
            case 6: // 查询第三方支付块
                // A failed or empty next-page reply marks the list as ended. isDown stays set
                // until the next flag-1 query.
                if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
                    msg.ShowErrDialog("没有查询到相关支付信息");
                    isDown = true;
                    return;
                } else {
                    // page advances before the rows are appended to the existing list. For
                    // example, 30 rows on page 1 plus 30 on page 2 give 60 rows, numbered 1 to 60.
                    page = page + 1;
                    for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
                        Dsfzfcx item = new Dsfzfcx();
                        item.setYjhm(rest.GetValue("COLL", i, 1)); // 邮件号码
                        item.setYggh(rest.GetValue("COLL", i, 0)); // 员工工号
                        item.setZfje(rest.GetValue("COLL", i, 6)); // 付款金额
                        item.setFffs(rest.GetValue("COLL", i, 9)); // 支付方式
                        item.setZfzt(rest.GetValue("COLL", i, 7)); // 支付状态
                        item.setTkzt(rest.GetValue("COLL", i, 8)); // 退款状态
                        item.setZbid(rest.GetValue("COLL", i, 0)); // 支付表ID
                        item.setZflsh(rest.GetValue("COLL", i, 5)); // 支付流水号
                        item.setCxlsh(rest.GetValue("COLL", i, 13)); // 查询流水号
                        item.setYjid(rest.GetValue("COLL", i, 2)); // 邮件ID
                        item.setSfdm(rest.GetValue("COLL", i, 12)); // 省份代码
                        item.setCzfzt(rest.GetValue("COLL", i, 18)); // 操作支付状态
                        item.setCtkzt(rest.GetValue("COLL", i, 19)); // 操作退款状态
                        item.setJyrq(rest.GetValue("COLL", i, 11)); // 交易日期
                        if (rest.GetValue("COLL", i, 17).equals("DKHJK")) {
                            item.setSjly("大客户缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("PDABL")) {
                            item.setSjly("PDA补录");
                        } else if (rest.GetValue("COLL", i, 17).equals("PDASJ")) {
                            item.setSjly("PDA收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("QTSJ")) {
                            item.setSjly("前台收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("XSXJK")) {
                            item.setSjly("销售型缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("YWBL")) {
                            item.setSjly("前台业务补录");
                        } else if (rest.GetValue("COLL", i, 17).equals("DZXJK")) {
                            item.setSjly("定制型缴款");
                        } else if (rest.GetValue("COLL", i, 17).equals("PCSJ")) {
                            item.setSjly("PC收寄");
                        } else if (rest.GetValue("COLL", i, 17).equals("PCBL")) {
                            item.setSjly("PC补录");
                        }
                        mList.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 10:
                MessageDialog md3 = new MessageDialog(this);
                if (rest == null) {
                    md3.ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000")) {
                    md3.ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                } else {
                    // A verified password continues in the handler, which runs the same-day test.
                    handler.sendEmptyMessage(10);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the reason dialog. Confirming with empty text keeps it open with an error. Otherwise
     * the text is stored in V_SQYY and handler message 2 starts the submission.
     */
    private void showTkyy() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_dialog_fjxx, null);
        final EditText mEdit = (EditText) view.findViewById(R.id.login_fjxx);
        // If the inserted text contains any listed punctuation, returning "" drops the whole
        // insertion, while returning null accepts it. Typing "a" passes, but pasting "a!b" inserts
        // nothing.
        mEdit.setFilters(
                new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start,
                                                       int end, Spanned dest, int dstart, int dend) {
                                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—"
                                        + "—+|{}【】‘；：”“'。，、？]";
                                Pattern pattern = Pattern.compile(speChat);
                                Matcher matcher = pattern.matcher(source.toString());
                                if (matcher.find()) return "";
                                else return null;
                            }
                        }
                });
        mEdit.setHint("请输入退款审批原因");

        // Each confirm click first sets mShowing to false so an early return keeps the dialog
        // open. It is set back to true before dismiss so the dialog can close. Cancel sets it to
        // true so it closes normally.
        tkspDialog = new AlertDialog.Builder(DsfzfcxActivity.this).setTitle("退款原因").setView(view).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogDismiss(true);
                dialog.dismiss();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogDismiss(false);
                V_SQYY = mEdit.getText().toString();
                if (V_SQYY.length() == 0) {
                    MessageDialog msg = new MessageDialog(DsfzfcxActivity.this);
                    msg.ShowErrDialog("请输入退款申请原因");
                    return;
                }
                setDialogDismiss(true);
                dialog.dismiss();
                handler.sendEmptyMessage(2);
            }
        }).show();
    }

    /**
     * 改变dialog状态为关闭或不关闭状态
     *
     * @param b
     */
    private void setDialogDismiss(boolean b) {
        try {
            // Looks up mShowing on the superclass of the dialog's runtime class. Any failure is
            // only printed and nothing else changes.
            Field field = tkspDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 修改mShowing变量，为false时对话框不会被关闭
            field.set(tkspDialog, b);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新一条记录
     *
     * @param itemDsfzfcx
     * @param position
     */
    private void refreshListViewItem(Dsfzfcx itemDsfzfcx, int position) {
        itemPosition = position;
        mItemDsfzfcx = itemDsfzfcx;
        showFlag = 2;
        showDialog("", "正在查询支付订单信息");
    }

    /**
     * 查询审批状态
     *
     * @param itemDsfzfcx
     * @param position
     */
    private void getSpzt(Dsfzfcx itemDsfzfcx, int position) {
        itemPosition = position;
        mItemDsfzfcx = itemDsfzfcx;
        showFlag = 4;
        showDialog("", "正在查询审批状态，请稍等...");
    }

    /**
     * 订单退款
     *
     * @param itemDsfzfcx
     * @param position
     */
    private void scddListViewItem(Dsfzfcx itemDsfzfcx, int position) {
        itemPosition = position;
        mItemDsfzfcx = itemDsfzfcx;
        showFlag = 3;
        showDialog("", "正在退款，请稍等...");
    }

	/*
     * 标题栏监听事件处理
	 */

    public void btnExitClick(View v) {
        // The header button and the back key both close the screen with RESULT_CANCELED and the
        // launching intent.
        exitClick();
    }

    private void exitClick() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            exitClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the activity's record list. Its mList refers to the same object the activity builds in
     * flag 1, so appends and in-place replacements show after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context = null;
        private List<Dsfzfcx> mList = null;

        public MyAdapter(Context context, List<Dsfzfcx> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Dsfzfcx getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored as the tag. Listeners are bound
         * again on every call, so a recycled view acts on its current bean and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // item 显示类
            ViewHolder holder;
            // 判断converview 是否为空
            if (convertView == null) {
                // 通过view 加载器 加载 布局文件
                convertView = View.inflate(context, R.layout.item_dsfzfcx, null);
                holder = new ViewHolder();
                // 赋值
                holder.tv_count = (TextView) convertView.findViewById(R.id.count);// 序号
                holder.tv_yggh = (TextView) convertView.findViewById(R.id.tv_yggh);// 员工工号
                holder.tv_zfje = (TextView) convertView.findViewById(R.id.tv_zfje);// 支付金额
                holder.tv_zffs = (TextView) convertView.findViewById(R.id.tv_zffs);// 支付方式
                holder.tv_zfzt = (TextView) convertView.findViewById(R.id.tv_zfzt);// 支付状态
                holder.tv_tkzt = (TextView) convertView.findViewById(R.id.tv_tkzt);// 退款状态
                holder.tv_sjly = (TextView) convertView.findViewById(R.id.tv_sjly);// 数据来源
                holder.btn_sx = (Button) convertView.findViewById(R.id.btn_sx);// 刷新
                holder.btn_tk = (Button) convertView.findViewById(R.id.btn_tk);// 退款
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Dsfzfcx bean = getItem(position);
            // Shows a one-based row number: position 0 displays "1".
            holder.tv_count.setText("" + (position + 1));
            holder.tv_yggh.setText(bean.getYggh());
            holder.tv_zfje.setText(bean.getZfje());
            holder.tv_zffs.setText(bean.getFffs());
            holder.tv_zfzt.setText(bean.getZfzt());
            holder.tv_tkzt.setText(bean.getTkzt());
            holder.tv_sjly.setText(bean.getSjly());
            holder.btn_sx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Refresh re-queries this record's payment status with flag 2.
                    refreshListViewItem(bean, position);
                }
            });
            holder.btn_tk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A refund is offered only when czfzt is "01" and ctkzt is not "01". Those
                    // cases then continue to the password dialog.
                    if (!bean.getCzfzt().equals("01")) {
                        MessageDialog msg = new MessageDialog(DsfzfcxActivity.this);
                        msg.ShowErrDialog("只有支付成功的订单才能进行退款");
                        return;
                    }
                    if (bean.getCtkzt().equals("01")) {
                        MessageDialog msg = new MessageDialog(DsfzfcxActivity.this);
                        msg.ShowErrDialog("退款成功的订单无法退款");
                        return;
                    }
                    showMmsrDialog(bean, position);
                }
            });
            return convertView;
        }

        /**
         * 一个item 条目显示类
         */
        class ViewHolder {
            TextView tv_count, tv_yggh, tv_zfje, tv_zffs, tv_zfzt, tv_tkzt, tv_sjly;// 序号、员工工号、支付金额、支付方式、支付状态、退款状态、数据来源
            Button btn_sx, btn_tk;// 刷新、退款
        }

    }

    /**
     * A string-only record filled from the COLL columns in doReturnMethod. Its values are shown as
     * received, without parsing.
     */
    class Dsfzfcx {
        String yjhm;// 邮件号码
        String yggh;// 员工工号
        String zfje;// 支付金额
        String fffs;// 付费方式
        String zfzt;// 支付状态
        String tkzt;// 退款状态
        String zbid;// 支付表ID
        String zflsh;// 支付流水号
        String cxlsh;// 查询流水号
        String yjid;// 邮件ID
        String sfdm;// 省份代码
        String czfzt;// 操作支付状态
        String ctkzt;// 操作退款状态
        String jyrq;// 交易日期
        String sjly;// 数据来源

        public String getSjly() {
            return sjly;
        }

        public void setSjly(String sjly) {
            this.sjly = sjly;
        }

        public String getJyrq() {
            return jyrq;
        }

        public void setJyrq(String jyrq) {
            this.jyrq = jyrq;
        }

        public String getCzfzt() {
            return czfzt;
        }

        public void setCzfzt(String czfzt) {
            this.czfzt = czfzt;
        }

        public String getCtkzt() {
            return ctkzt;
        }

        public void setCtkzt(String ctkzt) {
            this.ctkzt = ctkzt;
        }

        public String getSfdm() {
            return sfdm;
        }

        public void setSfdm(String sfdm) {
            this.sfdm = sfdm;
        }

        public String getZbid() {
            return zbid;
        }

        public void setZbid(String zbid) {
            this.zbid = zbid;
        }

        public String getZflsh() {
            return zflsh;
        }

        public void setZflsh(String zflsh) {
            this.zflsh = zflsh;
        }

        public String getCxlsh() {
            return cxlsh;
        }

        public void setCxlsh(String cxlsh) {
            this.cxlsh = cxlsh;
        }

        public String getYjid() {
            return yjid;
        }

        public void setYjid(String yjid) {
            this.yjid = yjid;
        }

        public String getYjhm() {
            return yjhm;
        }

        public void setYjhm(String yjhm) {
            this.yjhm = yjhm;
        }

        public String getYggh() {
            return yggh;
        }

        public void setYggh(String yggh) {
            this.yggh = yggh;
        }

        public String getZfje() {
            return zfje;
        }

        public void setZfje(String zfje) {
            this.zfje = zfje;
        }

        public String getFffs() {
            return fffs;
        }

        public void setFffs(String fffs) {
            this.fffs = fffs;
        }

        public String getZfzt() {
            return zfzt;
        }

        public void setZfzt(String zfzt) {
            this.zfzt = zfzt;
        }

        public String getTkzt() {
            return tkzt;
        }

        public void setTkzt(String tkzt) {
            this.tkzt = tkzt;
        }
    }

    /**
     * Records the target row and shows a password dialog titled with V_YGBH. Confirming with an
     * empty password keeps it open. Otherwise it starts the flag-10 check, whose success leads to
     * handler message 10.
     */
    private void showMmsrDialog(Dsfzfcx data, int pos) {

        itemPosition = pos;
        mItemDsfzfcx = data;

        View view = View.inflate(this, R.layout.layout_dialog_mmsr, null);
        // A new password field is created with each dialog, and the flag-10 request reads
        // whichever one is current.
        mEditMmsr = (EditText) view.findViewById(R.id.ed_mmsr);
        tkspDialog = new AlertDialog.Builder(DsfzfcxActivity.this).setTitle("请输入工号" + Constant.mPubProperty.getYyxt("V_YGBH") + "密码").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogDismiss(false);
                if (mEditMmsr.getText().toString().length() == 0) {
                    MessageDialog msg = new MessageDialog(DsfzfcxActivity.this);
                    msg.ShowErrDialog("请输入密码");
                    return;
                }
                setDialogDismiss(true);
                dialog.dismiss();
                showFlag = 10;
                showDialog("", "正在查询人员信息，请稍等...");

            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogDismiss(true);
                dialog.dismiss();
            }
        }).show();
    }


}
