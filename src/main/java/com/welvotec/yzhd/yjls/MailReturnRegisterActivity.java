/*
 * Lists mail items filtered by courier, status, mail number, phone and date range, then runs
 * follow-up actions on a chosen item through numbered requests sent with
 * Constant.mUipsysClient.sendData. Every action stores a code in Mod and then calls showDialog;
 * the overrides doTimeMethod and doReturnMethod both branch on that same Mod, the first building
 * and sending the request into the shared field pd, the second reading pd to update the list or
 * show the outcome. Mod 1 is the paged search that fills list, 2 a pickup submission, 3 an SMS
 * resend and 4 return handling, and each successful 2–4 reply starts search 1 again from page 1.
 * Courier choices are loaded on a background thread at startup, and a scan result can fill the
 * mail-number box.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.TimeUtil;
import com.welvotec.yzhd.view.CustomDrawerLayout;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MyDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.MailReturnRegisterParamBean;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MailReturnRegisterActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;

    @ViewInject(click = "btnClickBack", id = R.id.head_left_btn)
    Button btn_left;

    @ViewInject(click = "btnClickRight",id = R.id.head_right_btn)
    Button btn_right;

    @ViewInject(id = R.id.et_phone)
    RightEditView et_phone;

    private RightEditView et_identity_card;

    @ViewInject(id = R.id.et_mail_number)
    RightEditView etMailNumber;

    @ViewInject(click = "scan",id = R.id.iv_scan)
    ImageView ivScan;

    @ViewInject(id = R.id.sp_logistics)
    Spinner spLogistics;

    @ViewInject(id = R.id.sp_status)
    Spinner spStatus;

    @ViewInject(id = R.id.et_start_date)
    RightEditView etStartDate;

    @ViewInject(id = R.id.et_end_date)
    RightEditView etEndDate;

    @ViewInject(id = R.id.et_code)
    RightEditView et_code;

    @ViewInject(id=R.id.mDrawerLayout)
    CustomDrawerLayout mDrawerLayout;

    @ViewInject(click = "btnSearch",id = R.id.btn_search)
    Button btnSearch;

    @ViewInject(click = "btnDrawSearch",id = R.id.btn_draw_search)
    Button btnDrawSearch;

    @ViewInject(id = R.id.lv_mail)
    ListView lvMail;

    /**
     * Parallel arrays filled by showLogistics: index 0 is the placeholder entry with an empty ID
     * and index i holds reply row i-1, so one spinner position indexes both arrays.
     */
    private String[] logisticsName= null,logisticsId=null;
    /**
     * N_WLID and V_WLGS are the courier filter sent with each search and stay empty until a real
     * courier is picked; V_ZJLX and V_ZJMC hold the identity type value and label chosen in the
     * pickup dialog.
     */
    private String N_WLID = "",V_WLGS = "",V_ZJLX,V_ZJMC;
    /**
     * Action selector read by both doTimeMethod and doReturnMethod: 1 search, 2 pickup, 3 SMS
     * resend, 4 return handling. It must be set before showDialog is called.
     */
    private int Mod = 0;
    /**
     * Item the actions 2–4 work on; only the list row's return button assigns it, and cases 2–4 of
     * doTimeMethod dereference it.
     */
    private MailReturnRegisterParamBean logBean;
    /**
     * Parallel to the status spinner: position 0 sends "1" and position 1 sends "0"; MyAdapter
     * shows the return button only when the filter was "1".
     */
    private String[]  status = {"未退回邮件","已退回邮件"},statusValue = {"1","0"};
    /**
     * Starts as "1" to match the spinner's first entry before any selection event fires.
     */
    private String V_CXBZ="1";
    private Context context;
    /**
     * Resend dialog from showSend, kept so a successful reply in doReturnMethod case 3 can close
     * it.
     */
    private AlertDialog enterDialog;
    /**
     * Accumulates rows from every page of a search; the adapter wraps this same instance, so
     * clearing it and calling notifyDataSetChanged empties the list view.
     */
    private ArrayList<MailReturnRegisterParamBean> list;
    /**
     * Reply of the latest request, written in doTimeMethod and read afterwards in doReturnMethod;
     * null means no reply was obtained.
     */
    private PubData pd;
    private MyAdapter adapter;
    private MyDialog mMyDialog;
    /**
     * Parallel arrays for the identity-type spinner: mZjlx holds getItem() joined with getValue()
     * as the shown text, mZjlx_1 only the value.
     */
    private String[] mZjlx,mZjlx_1;
    /**
     * "Type1" for 领取人 and "Type2" for 代领人, chosen in the pickup dialog; it decides which pair of
     * slots receives the identity data in the pickup request.
     */
    private String pickUserType = "Type1";
    /**
     * V_PAGE is the page asked for before a search and is overwritten with the total page count
     * after the first reply, so every search path resets it to 1; V_LINE is rows per page and
     * count the total row count from the reply.
     */
    private int V_PAGE = 1,V_LINE = 10,count = 0;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_return);
        init();
    }

    private void init(){
        tv_title.setText("退回登记");
        btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        btn_right.setBackground(getResources().getDrawable(R.drawable.ic_choose));
        list = new ArrayList<>();
        context = this;
        // The start date defaults to fourteen days before now: 14*86400000 = 1,209,600,000 ms,
        // which still fits in an int, so the product does not overflow before it is subtracted
        // from the long timestamp. The end date is left as the view provides it.
        etStartDate.setDate(simpleDateFormat.format(System.currentTimeMillis()-14*86400000),"yyyy-MM-dd");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,status);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(spinnerAdapter);
        // A status pick only records the code; it takes effect on the next search.
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                V_CXBZ = statusValue[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the courier lookup; until it succeeds the courier spinner has no adapter and the
        // courier filter stays empty.
        showLogistics();
    }
    @Override
    protected void doTimeMethod() {
        switch (Mod){
            case 1:
                // The date boxes hold yyyy-MM-dd while the request carries yyyyMMdd, so both
                // bounds are converted first.
                String date_s = TimeUtil.dateToFormat(etStartDate.getText().toString().trim(),"yyyy-MM-dd","yyyyMMdd");
                String date_e = TimeUtil.dateToFormat(etEndDate.getText().toString().trim(),"yyyy-MM-dd","yyyyMMdd");
                // First-page request with fields joined by "#|" in a fixed order: V_SFDM, V_JGID,
                // mail number, courier name, courier ID, a literal 1, V_YGID, status code, an
                // empty field, start and end dates, phone, another empty field, page and page
                // size. Fields are positional, so adding or dropping a separator shifts every
                // later field.
                pd = Constant.mUipsysClient.sendData("610526", Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+
                        "#|"+etMailNumber.getText().toString()+"#|"+V_WLGS+"#|"+N_WLID+"#|1#|"+Constant.mPubProperty.getYyxt("V_YGID") +
                        "#|"+V_CXBZ+"#|#|"+date_s+"#|"+date_e+ "#|"+et_phone.getText().toString()+"#|#|"+V_PAGE +"#|"+V_LINE);
                // With no reply the list stays as the caller cleared it, so an empty list reaches
                // the no-data message in doReturnMethod.
                if (pd == null)
                    return;
                // Column 19 of the first row carries the total match count; count only changes
                // when that cell is non-empty.
                if (!TextUtils.isEmpty(pd.GetValue("COLL",0,19)))
                    count = Integer.parseInt(pd.GetValue("COLL",0,19));
                // Ceiling division: count 23 with V_LINE 10 gives 23/10+1 = 3 pages, count 20
                // gives exactly 2, and count 0 gives 0.
                if(count%V_LINE!=0)
                    V_PAGE = count/V_LINE+1;
                else
                    V_PAGE = count/V_LINE;
                // The first reply's rows are added whatever the page total, so a one-page result
                // needs no further request.
                setList();
                // 依次查询剩余的分页
                int page = 1;
                // page counts pages already fetched; with V_PAGE 3 the loop requests pages 2 and 3
                // with the same filters.
                while (page < V_PAGE) {
                    page++;
                    pd = Constant.mUipsysClient.sendData("610526", Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+
                            "#|"+etMailNumber.getText().toString()+"#|"+V_WLGS+"#|"+N_WLID+"#|1#|"+Constant.mPubProperty.getYyxt("V_YGID") +
                            "#|"+V_CXBZ+"#|#|"+date_s+"#|"+date_e+ "#|"+et_phone.getText().toString()+"#|#|"+page +"#|"+V_LINE);
                    // A missing or non-"0000" later page ends the search early; rows from earlier
                    // pages remain in list.
                    if (pd == null || !pd.GetValue("HV_YDM").equals("0000"))
                        return;
                    setList();
                }
                break;
            case 2:
                // Pickup request for logBean, fields separated by "#|" in fixed positions; the
                // comments beside the appends name the slots.
                StringBuffer sb = new StringBuffer();
                sb.append(logBean.getROWID()+"#|");
                sb.append(Constant.mPubProperty.getSystem("ORGID") + "#|"); //网点号
                sb.append(Constant.mPubProperty.getYyxt("V_YGID") + "#|");  //员工ID
                sb.append(Constant.mPubProperty.getYyxt("V_YGGH") + "#|");  //员工工号
                sb.append(Constant.mPubProperty.getYyxt("V_YGXM") + "#|");  //员工姓名
                sb.append("01#|");                                          //货物状态
                sb.append(StaticFuncs.getDateTime("yyyyMMddHHmmss") + "#|");//操作时间
                sb.append("0.00#|");
                sb.append("#|");
                // The next four blocks each write exactly one slot: with an identity number
                // entered, Type1 fills the first name/number pair and leaves the second empty,
                // Type2 does the reverse, and with no number every slot is empty. Each branch
                // appends one separator, so later fields keep their positions.
                if (!et_identity_card.getText().toString().equals("")) {
                    if (pickUserType.equals("Type1")) {
                        // substring(3) drops the first three characters of the spinner label,
                        // which showUserPick built as getItem() followed by getValue().
                        sb.append(V_ZJMC.substring(3,V_ZJMC.length()) + "#|");     //证件名称
                    } else {
                        sb.append("#|");
                    }
                } else {
                    sb.append("#|");
                }

                if (!et_identity_card.getText().toString().equals("")) {
                    if (pickUserType.equals("Type1")) {
                        sb.append(et_identity_card.getText().toString() + "#|");         //证件号码
                    } else {
                        sb.append("#|");
                    }
                } else {
                    sb.append("#|");
                }
                // Empty slot between the two identity pairs.
                sb.append("#|");
                if (!et_identity_card.getText().toString().equals("")) {
                    if (pickUserType.equals("Type1")) {
                        sb.append("#|");
                    } else {
                        sb.append(V_ZJMC.substring(3,V_ZJMC.length()) + "#|");     //证件名称
                    }
                } else {
                    sb.append("#|");
                }
                if (!et_identity_card.getText().toString().equals("")) {
                    if (pickUserType.equals("Type1")) {
                        sb.append("#|");
                    } else {
                        sb.append(et_identity_card.getText().toString() + "#|");         //证件号码
                    }
                } else {
                    sb.append("#|");
                }

                sb.append("#|");
                sb.append("#|");
                sb.append("TP#|");                                     //打印状态
                sb.append("贴票");                                      //工作描述
                // The reply is checked in doReturnMethod case 2.
                pd = Constant.mUipsysClient.sendData("610519",sb.toString());
                break;
            case 3:
                StringBuilder sb3 = new StringBuilder();
                // The request begins with an empty field, then the mail ID, SMS type "1" and
                // currency code; the last field has no trailing separator.
                sb3.append("#|"+logBean.getV_YJID()+"#|");//邮件ID
                sb3.append("1"+"#|");                     //短信类型
                sb3.append(logBean.getV_BZDM());          //币种代码
                pd = Constant.mUipsysClient.sendData("610535",sb3.toString());
                break;
            case 4:
                StringBuilder sb4 = new StringBuilder();
                // Return-handling request: ROWID, employee ID, number and name, then product code,
                // currency code, mail number and mail ID, in that order.
                sb4.append(logBean.getROWID()+ "#|");
                sb4.append(Constant.mPubProperty.getYyxt("V_YGID") + "#|");
                sb4.append(Constant.mPubProperty.getYyxt("V_YGGH") + "#|");
                sb4.append(Constant.mPubProperty.getYyxt("V_YGXM") + "#|");
                sb4.append(logBean.getV_YWCPDM() + "#|");
                sb4.append(logBean.getV_BZDM() + "#|");
                sb4.append(logBean.getV_YJHM() + "#|");
                sb4.append(logBean.getV_YJID());
                pd = Constant.mUipsysClient.sendData("610527",sb4.toString());
                break;
        }
    }

    /**
     * Turns each row of the "COLL" collection in pd into a bean, copying columns 0 to 18 by
     * position, and appends it to list. It never clears list, so calling it once per page gathers
     * all pages; column 19 is the total count read by doTimeMethod.
     */
    private void setList(){
        for (int i=0;i<pd.GetCollectRow("COLL");i++){
            MailReturnRegisterParamBean item = new MailReturnRegisterParamBean();
            item.setROWID(pd.GetValue("COLL", i, 0));                                                  //ROWID
            item.setV_YWCPMC(pd.GetValue("COLL", i, 1));                                               //业务产品名称
            item.setV_YJHM(pd.GetValue("COLL", i, 2));                                                 //邮件号码
            item.setV_SJRXM(pd.GetValue("COLL", i, 3));                                                //收件人姓名
            item.setV_SJJXS(pd.GetValue("COLL", i, 4));                                                //收件局向说
            item.setV_JSZH(pd.GetValue("COLL", i, 5));                                                 //结算账号
            item.setD_TDRQ(pd.GetValue("COLL", i, 6));                                                 //投递日期
            item.setV_CLQK(pd.GetValue("COLL", i, 7));                                                 //处理情况
            item.setD_CLRQ(pd.GetValue("COLL", i, 8));                                                 //处理日期
            item.setV_YWCPDM(pd.GetValue("COLL", i, 9));                                               //业务产品代码
            item.setV_YJID(pd.GetValue("COLL", i, 10));                                                //邮件ID
            item.setV_BZDM(pd.GetValue("COLL", i, 11));                                                //币种代码
            item.setV_SJRSJ(pd.GetValue("COLL", i, 12));                                               //收件人电话
            item.setN_ZQBZ(pd.GetValue("COLL", i, 13));                                                //邮件是否取回标志
            item.setV_WLGS(pd.GetValue("COLL", i, 14));                                                //物流公司
            item.setN_WLID(pd.GetValue("COLL", i, 15));                                                //物流ID
            item.setV_SJRDZ(pd.GetValue("COLL", i, 16));                                               //收件人地址
            item.setV_HJH(pd.GetValue("COLL", i, 17));                                                 //货架号
            item.setV_ZQMM(pd.GetValue("COLL", i, 18));
            list.add(item);
        }
    }

    @Override
    protected void doReturnMethod() {
        switch (Mod){
            case 1:
                MessageDialog messageDialog = new MessageDialog(this);
                // An empty result keeps the previous adapter, which wraps the already cleared
                // list, and only reports that nothing was found.
                if (list.size() == 0) {
                    messageDialog.ShowErrDialog("没查询到数据");
                    return;
                }
                // A new adapter wraps the shared list with the status filter current at this
                // point, which decides whether rows show the return button.
                adapter = new MyAdapter(context,list,V_CXBZ);
                lvMail.setAdapter(adapter);
                break;
            case 2:
                // Success needs reply code "0000"; the pickup dialog is closed only then, so a
                // rejected submission leaves it open and shows HV_ERR in a toast. A null reply
                // shows nothing.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    if (mMyDialog != null && mMyDialog.isShowing()){
                        mMyDialog.dismiss();
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("取件成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (list != null && list.size() > 0){
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    V_PAGE = 1;
                                    Mod = 1;
                                    showDialog("", "查询数据中...");
                                }
                            })
                            .create();
                    // The result dialog ignores back and outside touches, so 确定 is the only way
                    // out; it clears the list and searches again from page 1 so the handled item's
                    // new state appears.
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }else if (pd != null) {
                    Toast.makeText(context, pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // Same flow as pickup, closing the resend dialog on success.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    if (enterDialog != null && enterDialog.isShowing()){
                        enterDialog.dismiss();
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("发送成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (list != null && list.size() > 0){
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    V_PAGE = 1;
                                    Mod = 1;
                                    showDialog("", "查询数据中...");
                                }
                            })
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }else if (pd != null) {
                    Toast.makeText(context, pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // Return handling opens no dialog of its own, so success goes straight to the
                // alert that runs the search again.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("处理成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (list != null && list.size() > 0){
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    V_PAGE = 1;
                                    Mod = 1;
                                    showDialog("", "查询数据中...");
                                }
                            })
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }else if (pd != null) {
                    Toast.makeText(context, pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Search button of the main layout: closes the filter drawer if open, empties the shown list
     * and starts search 1 from page 1. V_PAGE must be reset because the previous search left it
     * holding a page total.
     */
    public void btnSearch(View view) {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
         // The size check guards the adapter call, since the adapter is only created once a search
         // has returned rows.
         if (list != null && list.size()>0){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        V_PAGE = 1;
        Mod = 1;
        showDialog("", "查询数据中...");
    }

    /**
     * Search button inside the drawer; same steps as btnSearch, so either starts an identical
     * query.
     */
    public void btnDrawSearch(View view) {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        if (list != null && list.size()>0){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        V_PAGE = 1;
        Mod = 1;
        showDialog("", "查询数据中...");
    }

    /**
     * Requests the courier list with code 610528 and empty parameters on a new thread, then builds
     * the spinner on the UI thread via runOnUiThread. With three reply rows both arrays get four
     * entries, position 0 being "请选择".
     */
    private void showLogistics(){
        //查询物流信息
        new Thread(){
            public void run() {
                PubData pd1 = Constant.mUipsysClient.sendData("610528", "");
                // On a null or non-"0000" reply nothing is built, leaving the spinner empty and
                // the courier filter blank.
                if (pd1 != null && pd1.GetValue("HV_YDM").equals("0000")) {
                    logisticsName = new String[pd1.GetCollectRow("COLL") + 1];
                    logisticsId = new String[pd1.GetCollectRow("COLL") + 1];

                    for (int i = 0; i < pd1.GetCollectRow("COLL") + 1; i++) {
                        if (i == 0) {
                            logisticsName[0] = "请选择";
                            logisticsId[0] = "";
                        } else {
                            logisticsName[i] = pd1.GetValue("COLL", i - 1, 1);
                            logisticsId[i] = pd1.GetValue("COLL", i - 1, 0);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MailReturnRegisterActivity.this, android.R.layout.simple_spinner_item, logisticsName);
                            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLogistics.setAdapter(spinnerAdapter);
                            spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 yields an empty ID and empty name, so searches
                                    // are then not filtered by courier.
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

    public void btnClickBack(View view) {
        finish();
    }

    //用户取件dialog
    private void showUserPick(String Name,String phone,String mailNum,final String code){
        // Builds the pickup dialog and wires two confirm paths, a pickup code that must equal the
        // code argument or an identity number. Both set Mod 2, and doTimeMethod case 2 then reads
        // et_identity_card, V_ZJMC and pickUserType from this dialog, so it must have been shown
        // before that request runs.
        View view1 = getLayoutInflater().inflate(R.layout.dialog_user_pick, null);
        mMyDialog = new MyDialog(context, 700, 0, view1, R.style.DialogTheme);
        mMyDialog.setCancelable(false);
        mMyDialog.show();

        final LinearLayout llCard = (LinearLayout) view1.findViewById(R.id.ll_card);
        Spinner spHuman = (Spinner) view1.findViewById(R.id.sp_human);
        Spinner spIdentity = (Spinner) view1.findViewById(R.id.sp_identity);
        // This local shadows the activity's et_code field; only the dialog's box is checked.
        final RightEditView et_code = (RightEditView)view1.findViewById(R.id.et_code) ;      //取件码
        TextView tvName = (TextView) view1.findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) view1.findViewById(R.id.tv_phone);
        TextView tvNumber = (TextView) view1.findViewById(R.id.tv_number);
        // Stored in the field rather than a local because doTimeMethod case 2 reads the entered
        // number.
        et_identity_card  = (RightEditView) view1.findViewById(R.id.et_identity_card);          //证件号
        final TextView tv_is_open = (TextView) view1.findViewById(R.id.tv_is_open);

        tvName.setText(Name);
        tvPhone.setText(phone);
        tvNumber.setText(mailNum);
        Button btnSure = (Button) view1.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_code.getText().toString())){
                    Toast.makeText(context, "取件码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exact string comparison with the code passed in, without trimming, so stray
                // spaces fail.
                if (!et_code.getText().toString().equals(code)){
                    Toast.makeText(context, "取件码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Mod = 2;
                showDialog("", "提交数据中...");
            }
        });
        Button btnSure1 = (Button) view1.findViewById(R.id.btn_sure1);
        btnSure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_identity_card.getText().toString())){
                    Toast.makeText(context, "证件号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the type name contains 居民身份证, numbers that are not 15 or 18 characters
                // long are rejected here.
                if (V_ZJMC.contains("居民身份证") && et_identity_card.getText().toString().length() != 15
                        && et_identity_card.getText().toString().length() != 18) {
                    Toast.makeText(context, "身份证号码必须为18位或15位。", Toast.LENGTH_SHORT).show();
                    return;
                }
                Mod = 2;
                showDialog("", "提交数据中...");
            }
        });

        LinearLayout ll_card_pick = (LinearLayout)view1. findViewById(R.id.ll_card_pick);
        ll_card_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Toggles the identity section and its hint text together.
               if (llCard.getVisibility() != View.VISIBLE){
                   llCard.setVisibility(View.VISIBLE);
                   tv_is_open.setText("（点击关闭）");
               }else {
                   llCard.setVisibility(View.GONE);
                   tv_is_open.setText("（点击展开）");
               }
            }
        });
        Button btn_close = (Button)view1.findViewById(R.id.tv_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing drops the dialog without sending anything; Mod is left as it was.
                mMyDialog.dismiss();
            }
        });

        // This local list shadows the search-result field; only identity types come from it.
        List<DefconfDb> list = DefconfDb.selectFfdmByZjlx();
        // Without identity types the pickup cannot proceed, so the error callback ends the
        // activity with RESULT_CANCELED.
        if (list == null) {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.ShowErrDialog("没取到证件类型，请退出程序重新登录", new MessageDialog.ShowDialogCallback() {
                @Override
                public void showDialog(Dialog dialog) {
                    dialog.dismiss();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            return;
        }
        mZjlx = new String[list.size()];
        mZjlx_1 = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mZjlx[i] = list.get(i).getItem()+list.get(i).getValue();
            mZjlx_1[i] = list.get(i).getValue();
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mZjlx);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spIdentity.setAdapter(spinnerAdapter);
        spIdentity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                parent.setVisibility(View.VISIBLE);
                // Records both value and full label; V_ZJMC feeds the 居民身份证 length check and the
                // name slots of the pickup request.
                V_ZJLX = mZjlx_1[position];// 证件类型
                V_ZJMC = mZjlx[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Parallel arrays: spinner position 0 is 领取人 giving "Type1", position 1 is 代领人 giving
        // "Type2".
        final String[] strArrays = {"领取人", "代领人"};
        final String[] typeABC = {"Type1", "Type2"};
        ArrayAdapter<String> humanRelation = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,strArrays);
        humanRelation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spHuman.setAdapter(humanRelation);
        spHuman.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pickUserType = typeABC[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    //短信重发
    private  void showSend(String Name,String phone,String mailNum){
        //创建View视图
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_send_info,null);

        TextView tvName = (TextView) dialogLayout.findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) dialogLayout.findViewById(R.id.tv_phone);
        TextView tvNumber = (TextView) dialogLayout.findViewById(R.id.tv_number);
        tvName.setText(Name);
        tvPhone.setText(phone);
        tvNumber.setText(mailNum);

        // The button roles are swapped: the negative button confirms and the positive one cancels.
        // The confirm button gets a null listener here and its real handler after show(), because
        // getButton only returns the button once the dialog is shown, and a handler set on the
        // button directly does not dismiss the dialog, which stays open until doReturnMethod case
        // 3 closes it on success.
        enterDialog = new AlertDialog.Builder(MailReturnRegisterActivity.this)
                .setTitle("重发短信)")
                .setView(dialogLayout)
                .setNegativeButton("确认重发", null)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enterDialog.dismiss();
                    }
                }).create();

        enterDialog.show();
        enterDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mod = 3;
                showDialog("", "提交数据中...");
            }
        });
    }

    public void btnClickRight(View view) {
        // Toggles the right-hand filter drawer.
        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }else {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    //扫码
    public void scan(View view) {
        // getSoftScan is inherited from BaseActivity; the scanned text comes back through
        // callbackScan.
        getSoftScan();
    }

    /**
     * Adapter over the shared result list; status is fixed at construction, so rows show the
     * return button only for a search made with filter "1".
     */
    class MyAdapter extends BaseAdapter{

        private Context context = null;
        private List<MailReturnRegisterParamBean> mList;
        private String status;

        public MyAdapter(Context context,List<MailReturnRegisterParamBean> list,String status){
            this.context = context;
            mList  = list;
            this.status = status;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: views are looked up once per inflated row and fetched from the
            // tag when a row view is recycled.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.item_mail_return, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_mail_info = (TextView) convertView.findViewById(R.id.tv_mail_info);
                viewHolder.tv_user_info = (TextView) convertView.findViewById(R.id.tv_user_info);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                viewHolder.btn_return = (TextView) convertView.findViewById(R.id.btn_return);
                viewHolder.tv_mail_no = (TextView) convertView.findViewById(R.id.tv_mail_no);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MailReturnRegisterParamBean registerParamBean =(MailReturnRegisterParamBean) getItem(position);
            viewHolder.tv_mail_info.setText(registerParamBean.getV_WLGS()+" ");
            viewHolder.tv_mail_no.setText(registerParamBean.getV_YJHM());
            viewHolder.tv_user_info.setText(registerParamBean.getV_SJRXM());
            viewHolder.tv_phone.setText(registerParamBean.getV_SJRSJ());
            viewHolder.tv_date.setText(registerParamBean.getD_TDRQ());

            if (status.equals("1")){
                viewHolder.btn_return.setVisibility(View.VISIBLE);
            }else {
                viewHolder.btn_return.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled row view acts on the bean now at
            // its position rather than the one it showed before.
            viewHolder.btn_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the item for doTimeMethod case 4 before starting it.
                    logBean = registerParamBean;
                    Mod = 4;
                    showDialog("", "数据处理中...");
                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView tv_mail_info,tv_user_info,tv_date,tv_phone,btn_return,tv_mail_no;
        }
    }

    @Override
    protected boolean callbackScan(String message) {
        // 处理扫描结果
        Log.d("KKKK","code = "+message);
        // A message containing "|" is treated as a code of twelve pipe-separated fields whose
        // second field is the mail number, so "A|B|C|D|E|F|G|H|I|J|K|L" fills in B; any other
        // message is used whole. The pipe is escaped because split takes a regex, and split drops
        // trailing empty fields, so a code ending in empty fields counts fewer than 12 and is
        // rejected.
        if (StaticFuncs.isStrNotEmpty(message)){
            if (message.indexOf("|") != -1){
                strCount = message.split("\\|");
                Log.d("KKKK","strCount"+strCount.length);
                if (strCount.length != 12){
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
                    return false;
                }
                etMailNumber.setText(strCount[1]);
            }else {
                etMailNumber.setText(message);
            }
        }
        return false;
    }
    /**
     * Last split of a scanned code, kept as a field.
     */
    String[] strCount = null;
}
