/*
 * Looks up mail records by receiver phone or pickup code, optionally narrowed by mail number and
 * logistics company, and lets the clerk record a pickup or resend the notice SMS for one listed
 * row. On start a background thread loads the logistics companies into the spinner. Every later
 * action sets Mod and then calls showDialog, and both doTimeMethod and doReturnMethod switch on
 * Mod: 1 runs the paged 610532 query, 2 the 610519 pickup submission and 3 the 610535 resend. The
 * server reply is kept in pd between the two overrides, and query rows are appended to list, which
 * MyAdapter shares by reference. Row buttons store the chosen row in logBean before opening a
 * dialog, whose confirm button posts to mHandler to pick Mod 2 or 3, and a success alert reruns
 * the query.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MyDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.LoginOutMailNoParmBean;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 取件销号
 */
public class PickUpAndLoginOutMailActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;
    @ViewInject(id = R.id.et_telephone)
    RightEditView etTelephone;
    @ViewInject(id = R.id.et_code)
    RightEditView etCode;
    @ViewInject(id = R.id.sp_logistics)
    Spinner spLogistics;
    @ViewInject(id = R.id.et_mail_number)
    RightEditView etMailNumber;
    @ViewInject(id = R.id.lv_mail)
    ListView lvMail;
    @ViewInject(id = R.id.btn_search, click ="btnSearch")
    Button btnSearch;
    @ViewInject(id = R.id.head_left_btn, click = "btnClickBack")
    Button btn_left;// 返回按钮

    private Context context;
    private PubData pd;
    /**
     * Parallel arrays filled by showLogistics: index 0 is the 请选择 placeholder with an empty id,
     * and index i+1 holds row i of the 610528 reply, so one spinner position indexes both arrays.
     */
    private String[] logisticsName = null;
    private String[] logisticsId = null;
    /**
     * Company id and name picked in the spinner; both stay empty until a real company is chosen,
     * and are then sent as empty fields of the 610532 query.
     */
    private String N_WLID = "";
    private String V_WLGS = "";
    private MyAdapter adapter;
    /**
     * Selects the branch taken by both doTimeMethod and doReturnMethod: 1 query, 2 pickup
     * submission, 3 SMS resend. Every caller sets it just before calling showDialog.
     */
    private int Mod = 0;
    /**
     * Type1 stands for 领取人 and Type2 for 代领人, set by the person spinner in the pickup dialog; it
     * decides whether the ID goes into the applicant or the receiver fields of 610519.
     */
    private String pickUserType = "Type1";
    /**
     * Query results; the same list object is handed to MyAdapter, so clearing or appending here
     * and then calling notifyDataSetChanged is how the ListView is refreshed.
     */
    private ArrayList<LoginOutMailNoParmBean> list;
    /**
     * Holds the page to request before a search, reset to 1 by each caller, then is overwritten
     * with the total page count once the first page answers.
     */
    private int V_PAGE = 1;
    /**
     * Page size sent with every query and also the divisor for the page count.
     */
    private int V_LINE = 10;
    private String V_ZJLX;
    /**
     * Display label of the chosen ID type, item text followed by value; 610519 sends it without
     * its first three characters.
     */
    private String V_ZJMC;
    /**
     * Pickup dialog, closed by a successful pickup submission.
     */
    private MyDialog mMyDialog;
    /**
     * Resend dialog, closed by a successful resend.
     */
    private AlertDialog enterDialog;
    /**
     * mZjlx holds display labels and mZjlx_1 the bare values, at the same indexes.
     */
    private String[] mZjlx;
    private String[] mZjlx_1;
    /**
     * ID number field of the most recently opened pickup dialog; it is replaced each time
     * showUserPick runs and is read by the Mod 2 branch.
     */
    private RightEditView et_identity_card;
    /**
     * Row whose button was pressed last; both submissions read its ids, so it has to be set before
     * either dialog is confirmed.
     */
    private LoginOutMailNoParmBean logBean;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Mod = 2;
                    showDialog("", "数据提交中...");
                    break;
                case 1:
                    Mod = 3;
                    showDialog("", "数据提交中...");
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pick_up_and_loginout);
        init();
    }

    /**
     * list is created here because setList adds to it without a null check.
     */
    private void init(){
        context = PickUpAndLoginOutMailActivity.this;
        tv_title.setText("取件销号");
        btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        list = new ArrayList<>();
        showLogistics();
    }

    /**
     * Total row count from the last query reply; as a field it keeps its earlier value when a
     * reply has nothing in column 27.
     */
    private int count = 0;

    /**
     * Sends one page of the 610532 query. Fields are positional and joined by "#|": every page
     * sends the same 16 fields in the same order, with the typed mail number, the chosen
     * logistics company and id, the receiver's phone and pickup code.
     */
    private PubData queryPage(int page) {
        // The page number and V_LINE close the string; V_LINE must stay equal to the page size
        // doTimeMethod divides by when it turns the total count into a page count.
        return Constant.mUipsysClient.sendData("610532",
                "1#|"
                        + Constant.mPubProperty.getYyxt("V_SFDM")+"#|"
                        + Constant.mPubProperty.getYyxt("V_JGID")+"#|" //网点id
                        + "#|"//网点名称
                        + etMailNumber.getText().toString() + "#|"//邮件编号
                        + "#|"//寄件人姓名
                        + "#|"//寄件人手机
                        + "#|"//寄件电话
                        + "#|"//寄件快递编码
                        +"1#|"
                        + V_WLGS + "#|" //物流公司
                        + N_WLID + "#|"//物流id
                        + etTelephone.getText().toString() + "#|"//收件人手机
                        + etCode.getText().toString() + "#|"//收件人取件码
                        + page + "#|"
                        + V_LINE
                );
    }
    @Override
    protected void doTimeMethod() {
        switch (Mod) {
            case 1:
                // A failed first page leaves list empty, which doReturnMethod reports as 没查询到数据.
                pd = queryPage(V_PAGE);
                if (pd == null || !"0000".equals(pd.GetValue("HV_YDM"))){
                    break;
                }
                // Column 27 of row 0 carries the total number of matching rows rather than a field
                // of the mail itself.
                if (!TextUtils.isEmpty(pd.GetValue("COLL", 0, 27))){  //获取总条数
                    count = Integer.parseInt(pd.GetValue("COLL", 0, 27));
                }
                // Rounds up to whole pages: count 23 with V_LINE 10 gives 23 / 10 + 1 = 3, count
                // 20 gives exactly 2, and count 0 gives 0, so the loop below does not run.
                if (count % V_LINE != 0){
                    V_PAGE = count / V_LINE + 1;
                }else {
                    V_PAGE = count / V_LINE;
                }
                // Page 1 is already in pd, so its rows are added first.
                setList();
                if (V_PAGE > 1){
                    // i runs from 1 to V_PAGE - 1 and requests page i + 1, so for 3 pages it
                    // fetches pages 2 and 3; the first failed page stops the loop and keeps the
                    // rows gathered so far.
                    for (int i = 1; i < V_PAGE; i++) {
                        pd = queryPage(i + 1);
                        if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                            setList();
                        }else {
                            break;
                        }
                    }
                }
                break;
            case 2:
                // Pickup submission with product code 01, amount 0.00 and the current time as
                // yyyyMMddHHmmss; the clerk's id, number and name come from Constant.mPubProperty.
                String V_YWCPDM = "01";
                String N_JE_SJ = "0.00";
                String V_YGGH = Constant.mPubProperty.getYyxt("V_YGGH");
                String V_YGXM = Constant.mPubProperty.getYyxt("V_YGXM");
                // logBean supplies the row id, so the row picked in the list is the one submitted.
                // With no ID number typed, all four ID fields go out empty; otherwise Type1 fills
                // the applicant name and number and leaves the receiver pair empty, and Type2 does
                // the reverse. The name is V_ZJMC without its first three characters, so a label
                // abc居民身份证 would go out as 居民身份证.
                String V_YGZHMC = logBean.getROWID_CTYJ() + "#|"+
                        Constant.mPubProperty.getYyxt("V_JGID")+"#|"+
                        Constant.mPubProperty.getYyxt("V_YGID")+"#|"+
                        V_YGGH+"#|"+ //员工工号
                        V_YGXM+"#|"+ //员工姓名
                        V_YWCPDM+"#|"+ //业务产品代码
                        StaticFuncs.getDateTime("yyyyMMddHHmmss") + "#|"+
                        N_JE_SJ+"#|"+ //金额
                        "#|"+
                        (!et_identity_card.getText().toString().equals("")?
                                (pickUserType.equals("Type1")?V_ZJMC.substring(3, V_ZJMC.length())+"#|":"#|"): "#|")+ //申请人证件名称
                        (!et_identity_card.getText().toString().equals("")?
                                (pickUserType.equals("Type1")?et_identity_card.getText().toString()+"#|":"#|"): "#|")+ //申请人证件号码
                        "#|"+
                        (!et_identity_card.getText().toString().equals("")?
                                (pickUserType.equals("Type1")?"#|":V_ZJMC.substring(3, V_ZJMC.length())+"#|"): "#|")+ //收件人证件名称
                        (!et_identity_card.getText().toString().equals("")?
                                (pickUserType.equals("Type1")?"#|":et_identity_card.getText().toString()+"#|"): "#|")+ //收件人证件号码
                        "#|"+
                        "#|"+
                        "TP#|"+  //提交类型
                        "贴票"  //备注
                        ;
                // The reply stays in pd, and doReturnMethod checks its HV_YDM.
                pd = Constant.mUipsysClient.sendData("610519",V_YGZHMC);
                break;
            case 3:
                // Resend string: an empty first field, the mail id, the constant 1 and V_BZDM from
                // logBean, giving for example #|id#|1#|code.
                String strValue="#|";
                strValue+=logBean.getV_YJID() +"#|";
                strValue+="1#|";
                strValue+=logBean.getV_BZDM();
                pd = Constant.mUipsysClient.sendData("610535",strValue);
                break;
        }
    }

    private void  setList(){
        // Reads every row of the COLL collection in the current pd and appends it, so each page
        // adds to the earlier ones instead of replacing them; columns 23 to 26 are read with
        // GetBigValue, and column 27 is the count read in doTimeMethod.
        for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
            LoginOutMailNoParmBean bean = new LoginOutMailNoParmBean();
            bean.setN_XH(pd.GetValue("COLL", i, 0));
            bean.setROWID_CTYJ(pd.GetValue("COLL", i, 1));
            bean.setV_YWCPDM(pd.GetValue("COLL", i, 2));
            bean.setV_YWCPMC(pd.GetValue("COLL", i, 3));
            bean.setV_YJHM(pd.GetValue("COLL", i, 4));
            bean.setV_SJRXM(pd.GetValue("COLL", i, 5));
            bean.setV_SJJXS(pd.GetValue("COLL", i, 6));
            bean.setV_JDJXS(pd.GetValue("COLL", i, 7));
            bean.setN_NJS(pd.GetValue("COLL", i, 8));
            bean.setN_YJZL(pd.GetValue("COLL", i, 9));
            bean.setV_BZMC(pd.GetValue("COLL", i, 10));
            bean.setV_JSZH(pd.GetValue("COLL", i, 11));
            bean.setD_JSRQ(pd.GetValue("COLL", i, 12));
            bean.setD_TDRQ(pd.GetValue("COLL", i, 13));
            bean.setV_LQRXM(pd.GetValue("COLL", i, 14));
            bean.setV_DLR(pd.GetValue("COLL", i, 15));
            bean.setN_JS(pd.GetValue("COLL", i, 16));
            bean.setD_XHRQ(pd.GetValue("COLL", i, 17));
            bean.setN_ZTBZ(pd.GetValue("COLL", i, 18));
            bean.setN_ZQBZ(pd.GetValue("COLL", i, 19));
            bean.setV_WLGS(pd.GetValue("COLL", i, 20));
            bean.setN_WLID(pd.GetValue("COLL", i, 21));
            bean.setV_SJRSJ(pd.GetValue("COLL", i, 22));
            bean.setV_ZQMM(pd.GetBigValue("COLL", i, 23));
            bean.setV_HJH(pd.GetBigValue("COLL", i, 24));
            bean.setV_YJID(pd.GetBigValue("COLL", i, 25));
            bean.setV_BZDM(pd.GetBigValue("COLL", i, 26));
            list.add(bean);
        }
    }
    @Override
    protected void doReturnMethod() {
        // Does the UI side of the step chosen by Mod, using the pd left by doTimeMethod.
        switch (Mod) {
            case 1:
                MessageDialog dialog = new MessageDialog(this);
                // An empty list covers both a failed query and a reply with no rows.
                if (list.size() == 0){
                    dialog.ShowErrDialog("没查询到数据");
                    return;
                }
                // The adapter is created with the first result and reused after that, since it
                // already holds the same list object.
                if (adapter == null){
                    adapter = new MyAdapter(context, list);
                    lvMail.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                // On success the pickup dialog is closed and a non-cancelable alert must be
                // answered with 确定, which clears the list and reruns the query with the search
                // fields as they stand, rebuilding the list from the server.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    if (mMyDialog != null && mMyDialog.isShowing()){
                        mMyDialog.dismiss();
                    }
                    AlertDialog ad = new AlertDialog.Builder(context)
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
                            }).create();
                    ad.setCancelable(false);
                    ad.setCanceledOnTouchOutside(false);
                    ad.show();
                }else {
                    // HV_ERR carries the server's error text whenever a reply arrived.
                    Toast.makeText(context, pd == null ? "数据提交失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // Same flow as the pickup branch, but it closes the resend dialog instead.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    if (enterDialog != null && enterDialog.isShowing()){
                        enterDialog.dismiss();
                    }

                    AlertDialog ad = new AlertDialog.Builder(context)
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
                            }).create();
                    ad.setCancelable(false);
                    ad.setCanceledOnTouchOutside(false);
                    ad.show();
                }else {
                    Toast.makeText(context, pd == null ? "数据提交失败" : pd.GetValue("HV_ERR"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void btnSearch(View v){
        // At least one of phone and pickup code is required; mail number and company may be left
        // empty.
        if (TextUtils.isEmpty(etTelephone.getText().toString()) && TextUtils.isEmpty(etCode.getText().toString())){
            Toast.makeText(context, "请输入收件人电话或者取件码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first stops rows from an earlier search mixing with the new ones, since setList
        // only appends.
        if (list != null && list.size() > 0){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        V_PAGE = 1;
        Mod = 1;
        showDialog("", "查询数据中...");
    }

    public void btnClickBack(View v) {
        finish();
    }

    /**
     * Loads the logistics companies with 610528 on a new thread and fills the spinner on the UI
     * thread; if the reply is missing or not 0000, the spinner gets no adapter and the company
     * fields stay empty.
     */
    private void showLogistics(){
        new Thread(){
            @Override
            public void run() {
                PubData pd = Constant.mUipsysClient.sendData("610528", "");
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")){
                    logisticsName = new String[pd.GetCollectRow("COLL") + 1];
                    logisticsId = new String[pd.GetCollectRow("COLL") + 1];
                    // Runs rows + 1 times: with 3 rows, index 0 gets the placeholder and indexes 1
                    // to 3 get rows 0 to 2, column 1 as the name and column 0 as the id.
                    for (int i = 0; i < pd.GetCollectRow("COLL") + 1; i++) {
                        if (i == 0){
                            logisticsName[0] = "请选择";
                            logisticsId[0] = "";
                        }else {
                            logisticsName[i] = pd.GetValue("COLL", i - 1, 1);
                            logisticsId[i] = pd.GetValue("COLL", i - 1, 0);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, logisticsName);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLogistics.setAdapter(adapter);
                            spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The placeholder's id is already empty, and its name is
                                    // cleared as well so the query sends no company.
                                    N_WLID = logisticsId[position];
                                    if (logisticsName[position].equals("请选择")){
                                        V_WLGS = "";
                                    }else {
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
     * Builds the pickup dialog for one row, showing name, phone and count, with code as the
     * expected pickup code from the row's V_ZQMM. Both confirm paths post message 0, so both end
     * in the same 610519 submission.
     */
    private void showUserPick(String name, String phone, String number, final String code){
        final View view = getLayoutInflater().inflate(R.layout.dialog_user_pick, null);
        // Sized to 90% of the display width and not cancelable, so it closes only through tv_close
        // or a successful submission.
        mMyDialog = new MyDialog(context, (int)(((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.9), 0, view, R.style.DialogTheme);
        mMyDialog.setCancelable(false);
        mMyDialog.show();
        final LinearLayout llCard = (LinearLayout) view.findViewById(R.id.ll_card);
        Spinner spinner = (Spinner) view.findViewById(R.id.sp_human);
        final Spinner spinner_1 = (Spinner) view.findViewById(R.id.sp_identity);
        final RightEditView et_code = (RightEditView) view.findViewById(R.id.et_code);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(name);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number.setText(number);
        et_identity_card = (RightEditView) view.findViewById(R.id.et_identity_card);
        final TextView tv_is_open = (TextView) view.findViewById(R.id.tv_is_open);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_code.getText().toString())){
                    Toast.makeText(context, "取件码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code must match the row's code exactly; on a mismatch nothing is sent.
                if (!et_code.getText().toString().equals(code)){
                    Toast.makeText(context, "取件码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHandler.sendEmptyMessage(0);
            }
        });

        // Second confirm path, which checks the ID number instead of the pickup code.
        Button btnSure1 = (Button) view.findViewById(R.id.btn_sure1);
        btnSure1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_identity_card.getText().toString())){
                    Toast.makeText(context, "证件号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Applies only when the chosen type name contains 居民身份证, and rejects numbers
                // that are not 15 or 18 characters long.
                if (V_ZJMC.contains("居民身份证") && et_identity_card.getText().toString().length() != 15
                        && et_identity_card.getText().toString().length() != 18){
                    Toast.makeText(context, "身份证号码必须为18位或15位。", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHandler.sendEmptyMessage(0);
            }
        });

        LinearLayout llCardPick = (LinearLayout) view.findViewById(R.id.ll_card_pick);
        llCardPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the ID section and its hint between open and closed.
                if (llCard.getVisibility() != View.VISIBLE){
                    llCard.setVisibility(View.VISIBLE);
                    tv_is_open.setText("（点击关闭）");
                }else {
                    llCard.setVisibility(View.GONE);
                    tv_is_open.setText("（点击展开）");
                }
            }
        });

        Button tv_close = (Button) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });

        // ID types come from DefconfDb; a null result shows an error and finishes the activity
        // with RESULT_CANCELED, while the dialog above is already showing.
        List<DefconfDb> list = DefconfDb.selectFfdmByZjlx();
        if (list == null){
            MessageDialog message = new MessageDialog(this);
            message.ShowErrDialog("没取到证件类型，请退出程序重新登录", new MessageDialog.ShowDialogCallback() {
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
            // Each label is the item text followed by the value, and mZjlx_1 keeps the value
            // alone; both arrays share indexes with the spinner positions.
            mZjlx[i] = list.get(i).getItem() + list.get(i).getValue();
            mZjlx_1[i] = list.get(i).getValue();
        }

        ArrayAdapter<String> arrayAdapter_1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mZjlx);
        arrayAdapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_1.setAdapter(arrayAdapter_1);
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // V_ZJMC is what the ID-length check and the 610519 submission read.
                arg0.setVisibility(View.VISIBLE);
                V_ZJLX = mZjlx_1[arg2];
                V_ZJMC = mZjlx[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Index-aligned: position 0 领取人 maps to Type1, position 1 代领人 to Type2.
        String[] strings = {"领取人", "代领人"};
        final String[] pickUserTypes = {"Type1", "Type2"};

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pickUserType = pickUserTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds each row of the shared result list to item_login_out_mail, caching a ViewHolder in the
     * row's tag so recycled views skip findViewById.
     */
    class MyAdapter extends BaseAdapter{

        private Context context = null;
        private List<LoginOutMailNoParmBean> mList;

        public MyAdapter(Context context, List<LoginOutMailNoParmBean> mList) {
            super();
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 :mList.size();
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
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(context, R.layout.item_login_out_mail, null);
                holder = new ViewHolder();
                holder.tv_mail_info = (TextView) convertView.findViewById(R.id.tv_mail_info);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_telephone = (TextView) convertView.findViewById(R.id.tv_telephone);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.btn_pick = (TextView) convertView.findViewById(R.id.btn_pick);
                holder.btn_send = (TextView) convertView.findViewById(R.id.btn_send);
                holder.tv_mail_no = (TextView) convertView.findViewById(R.id.tv_mail_no);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are set on every bind, not only when a view is inflated, because a
            // recycled row must act on the bean at its current position.
            final LoginOutMailNoParmBean loginOutMailNoParmBean = (LoginOutMailNoParmBean) getItem(position);

            holder.tv_mail_info.setText(loginOutMailNoParmBean.getV_WLGS() + " ");
            holder.tv_mail_no.setText(loginOutMailNoParmBean.getV_YJHM());
            holder.tv_name.setText(loginOutMailNoParmBean.getV_SJRXM());
            holder.tv_telephone.setText(loginOutMailNoParmBean.getV_SJRSJ());
            holder.tv_date.setText(loginOutMailNoParmBean.getD_TDRQ());
            holder.btn_pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // logBean is set before the dialog opens, because the submission later reads
                    // logBean rather than the dialog's arguments.
                    logBean = loginOutMailNoParmBean;
                    showUserPick(loginOutMailNoParmBean.getV_SJRXM(), loginOutMailNoParmBean.getV_SJRSJ(), loginOutMailNoParmBean.getN_JS(), loginOutMailNoParmBean.getV_ZQMM());
                }
            });

            holder.btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logBean = loginOutMailNoParmBean;
                    showSend(loginOutMailNoParmBean.getV_SJRXM(), loginOutMailNoParmBean.getV_SJRSJ(), loginOutMailNoParmBean.getN_JS());
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView tv_mail_info;
            TextView tv_name;
            TextView tv_telephone;
            TextView tv_date;
            TextView btn_pick;
            TextView btn_send;
            TextView tv_mail_no;
        }
    }

    /**
     * Shows the resend dialog for one row with name, phone and count.
     */
    private void showSend(String name, String phone, String number){
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_send_info, null);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(name);
        TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
        tv_number.setText(number);
       // 确认重发 gets a null listener here and its real one after show(); AlertDialog's own button
       // handling would dismiss the dialog on click, while the replaced listener keeps it open
       // until doReturnMethod closes it on success.
       enterDialog = new AlertDialog.Builder(this)
                .setTitle("重发短信")
                .setView(v)
                .setNegativeButton("确认重发", null)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        enterDialog.dismiss();
                    }
                })
                .create();
        enterDialog.show();

        // getButton only returns the button once the dialog has been shown, so this has to follow
        // show().
        Button button = enterDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 1, which sets Mod 3 and starts the 610535 resend.
                mHandler.sendEmptyMessage(1);
            }
        });

    }
}
