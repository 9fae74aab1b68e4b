/*
 * Runs a screen where the user looks up a mail number and, when no record turns up, enters a
 * third-party parcel; entered parcels then appear in a list where each can be edited, returned or
 * cancelled. Each server step is a numbered Mod branch. A button, a scan result or a Handler
 * message sets Mod and calls showDialog. doTimeMethod sends the request and keeps the reply in pd
 * or a list, and doReturnMethod reads that reply and may post the next Handler message. A failed
 * lookup chains Mod 1 to 7 to 8 and ends in the entry dialog, and confirming that dialog chains
 * Mod 2 to 3. All spinners share the logisticsName/logisticsId arrays that showLogistics loads,
 * and entered parcels live in mailParamBeanArrayList, which MyAdapter shows.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.EnterMailParamBean;
import com.welvotec.yzhd.yjls.bean.MailQueryUpdateParamBean;
import com.welvotec.yzhd.yjls.bean.MailReceiveParamBean;
import com.welvotec.yzsgwd.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件接收
 */
public class RecvEMailActivity  extends BaseActivity{

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;
    /**
     * The click attribute names btnClickBack of this class as a string, so renaming that method
     * means changing this string as well.
     */
    @ViewInject(click = "btnClickBack",id = R.id.head_left_btn)
    Button btn_left;

    /**
     * The mail number that Mod 1, 7 and 8 send and that showEnterMail copies into its dialog;
     * callbackScan writes scanned codes here.
     */
    @ViewInject(id = R.id.et_mail_number)
    RightEditView etMailNumber;
    @ViewInject(id = R.id.et_start_date)
    RightEditView etStartDate;
    @ViewInject(id = R.id.et_end_date)
    RightEditView etEndDate;
    @ViewInject(id = R.id.et_telephone)
    RightEditView etTelephone;
    /**
     * Has no adapter, and so no items, until showLogistics gets a successful reply; its selection
     * sets N_WLID and N_WLGS.
     */
    @ViewInject(id = R.id.sp_logistics)
    Spinner spLogistics;
    /**
     * Gets its adapter only when a Mod 3 entry succeeds, so it stays empty until the first parcel
     * is entered.
     */
    @ViewInject(id = R.id.lv_mail)
    ListView lvMail;
    @ViewInject(click = "btnReceived", id = R.id.btn_received)
    Button btnReceived;
    /**
     * The click attribute names btnSearch as a string, so renaming that method means changing this
     * string too.
     */
    @ViewInject(click = "btnSearch", id = R.id.btn_search)
    Button btnSearch;
    /**
     * The click attribute names the scan method as a string; keep the two in step.
     */
    @ViewInject(click = "scan",id = R.id.iv_scan)
    ImageView ivScan;

    /**
     * Reply of the last sendData call made in doTimeMethod, read by the matching branch of
     * doReturnMethod, so it only has meaning for the Mod that set it; errText turns a null reply
     * into a network-failure message.
     */
    private PubData pd = null;
    private Context context;
    private MyAdapter adapter;

    /**
     * Filled by Mod 1, which only appends, so btnSearch and onActivityResult clear it first;
     * doReturnMethod looks only at its first row.
     */
    private ArrayList<MailQueryUpdateParamBean> list;
    /**
     * Rebuilt by Mod 7, which clears it before querying; only its first entry prefills the entry
     * dialog.
     */
    private ArrayList<MailReceiveParamBean> preList;//预揽收的邮件集合
    /**
     * The same list object is handed to MyAdapter, so adding, removing or replacing an element and
     * then calling notifyDataSetChanged is enough to refresh lvMail.
     */
    private ArrayList<EnterMailParamBean> mailParamBeanArrayList;//已录入邮件集合

    /**
     * Parallel arrays: logisticsName[i] is shown in a spinner and logisticsId[i] is its id. Index
     * 0 is the placeholder with an empty id, which the confirm checks treat as no company chosen.
     * Until showLogistics succeeds they hold only that placeholder.
     */
    private String[] logisticsName = new String[]{"请选择"};
    private String[] logisticsId = new String[]{""};

    /**
     * Set from the main screen spinner; N_WLID goes into the Mod 1 query and is empty while the
     * placeholder is selected.
     */
    private String N_WLID = "";//物流ID
    private String N_WLGS = "";//物流公司
    /**
     * Picks the branch of doTimeMethod and doReturnMethod; 1 to 8 are used, and 0 falls to default
     * in both.
     */
    private int Mod = 0;

    /**
     * Views of the entry dialog, replaced each time showEnterMail inflates it and null before
     * that; Mod 3 and its return read them, so Mod 3 can only run after the dialog has been shown.
     */
    private TextView etMailInfo = null;
    private RightEditView etTelephoneNumber = null;//手机号
    private RightEditView etName = null;//姓名

    /**
     * Message what n sets Mod to n + 2 before calling showDialog; for example message 5 gives Mod
     * 7 and message 0 gives Mod 2. List buttons and doReturnMethod start the next step by posting
     * a message rather than switching Mod directly. Mod 1 is never set here; btnSearch and
     * onActivityResult set it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                    Mod = 2;
                    showDialog("", "查询数据中...");
                    break;
                case 1:
                    Mod = 3;
                    showDialog("", "录入数据中...");
                    break;
                case 2:
                    Mod = 4;
                    showDialog("", "处理数据中...");
                    break;
                case 3:
                    Mod = 5;
                    showDialog("", "处理数据中...");
                    break;
                case 4:
                    Mod = 6;
                    showDialog("", "处理数据中...");
                    break;
                case 5:
                    Mod = 7;
                    showDialog("", "查询数据中...");
                    break;
                case 6:
                    Mod = 8;
                    showDialog("", "查询数据中...");
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * The list row last acted on, set by the row buttons in MyAdapter and read by Mod 5 and Mod 6
     * and by the return branches 4 to 6.
     */
    private EnterMailParamBean mailBean;
    /**
     * Row id sent by Mod 4, set by the cancel button; the local rowId in doReturnMethod case 3 is
     * a different variable.
     */
    private String rowId;
    /**
     * Comes from the Mod 2 reply; Mod 3 sends it and stores it in the new bean, so Mod 2 must
     * succeed first.
     */
    private String v_hjh;//货架号
    /**
     * V_WLID and V_WLGS are set by the entry dialog spinner and sent by Mod 3; an empty V_WLID
     * blocks confirmation.
     */
    private String V_WLID;
    private String V_WLGS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recv_email);
        // Runs after setContentView, so the layout exists before the views are used.
        init();
    }
    private void init() {
    	// Kept so that adapters and dialogs built inside listeners have an Activity context.
    	context = this;
    	tv_title.setText("邮件接收");
    	btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        // All three lists start empty. The company spinner on the screen has no items until the
        // reply started by showLogistics arrives.
        list = new ArrayList<>();
        preList = new ArrayList<>();
        mailParamBeanArrayList = new ArrayList<>();
        // Starts the company list load on its own thread, so onCreate returns before the spinner
        // is filled.
        showLogistics();
    }


    /**
     * Builds a positional record whose fields are joined by "#|" and sends it through
     * Constant.mUipsysClient.sendData under the service code for the current Mod, leaving the
     * reply in pd. Mod 1 and Mod 7 also unpack the COLL rows of the reply into beans, and Mod 8
     * makes an HTTP request instead. Fields are found by position, so adding or dropping a "#|"
     * shifts every later field.
     */
    @Override
    protected void doTimeMethod()
    {
        String sP = null;
        switch (Mod)
        {
            case 1:
            {
                // The record starts with an empty field, then SFDM, JGID and the typed mail
                // number, three empty fields, "1", an empty field, N_WLID, two empty fields, "1"
                // and a final "1" with no trailing separator: 14 fields in all.
                sP = "#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|";
                sP += Constant.mPubProperty.getYyxt("V_JGID") + "#|";
                sP += etMailNumber.getText().toString() + "#|";
                sP += "#|";
                sP += "#|";
                sP += "#|";
                sP += "1" + "#|";
                sP += "#|";
                sP += N_WLID+ "#|";
                sP += "#|";
                sP += "#|";
                sP += "1" + "#|";
                sP += "1";

                pd = Constant.mUipsysClient.sendData("610521", sP);
                // "0000" in HV_YDM is treated as success here and everywhere else in this class;
                // on any other reply, list stays as the caller left it, which is empty.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000"))
                {
                    // Columns 0 to 33 of each COLL row map in order to the bean setters, and
                    // columns 32 and 33 are read with GetBigValue. If the reply columns move,
                    // these indexes must move with them.
                    for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
                        MailQueryUpdateParamBean mailQueryParamBean = new MailQueryUpdateParamBean();
                        mailQueryParamBean.setN_XH(pd.GetValue("COLL", i, 0));
                        mailQueryParamBean.setV_YJID(pd.GetValue("COLL", i, 1));
                        mailQueryParamBean.setV_YWCPDM(pd.GetValue("COLL", i, 2));
                        mailQueryParamBean.setV_YWCPMC(pd.GetValue("COLL", i, 3));
                        mailQueryParamBean.setV_YJHM(pd.GetValue("COLL", i, 4));
                        mailQueryParamBean.setD_SJRQ(pd.GetValue("COLL", i, 5));
                        mailQueryParamBean.setV_SJJS(pd.GetValue("COLL", i, 6));
                        mailQueryParamBean.setV_SJJXS(pd.GetValue("COLL", i, 7));
                        mailQueryParamBean.setN_FZHBZ(pd.GetValue("COLL", i, 8));
                        mailQueryParamBean.setV_JSZH(pd.GetValue("COLL", i, 9));
                        mailQueryParamBean.setD_TDRQ(pd.GetValue("COLL", i, 10));
                        mailQueryParamBean.setD_XHRQ(pd.GetValue("COLL", i, 11));
                        mailQueryParamBean.setV_CLQK(pd.GetValue("COLL", i, 12));
                        mailQueryParamBean.setD_CLRQ(pd.GetValue("COLL", i, 13));
                        mailQueryParamBean.setN_JS(pd.GetValue("COLL", i, 14));
                        mailQueryParamBean.setN_JSBZ(pd.GetValue("COLL", i, 15));
                        mailQueryParamBean.setN_ZTBZ(pd.GetValue("COLL", i, 16));
                        mailQueryParamBean.setN_JSLX(pd.GetValue("COLL", i, 17));
                        mailQueryParamBean.setN_RQBZ(pd.GetValue("COLL", i, 18));
                        mailQueryParamBean.setROWID(pd.GetValue("COLL", i, 19));
                        mailQueryParamBean.setN_ZQBZ(pd.GetValue("COLL", i, 20));
                        mailQueryParamBean.setV_XHYGID(pd.GetValue("COLL", i, 21));
                        mailQueryParamBean.setV_XHTX(pd.GetValue("COLL", i, 22));
                        mailQueryParamBean.setN_SPBZ(pd.GetValue("COLL", i, 23));
                        mailQueryParamBean.setV_SPJGID(pd.GetValue("COLL", i, 24));
                        mailQueryParamBean.setV_SJLY(pd.GetValue("COLL", i, 25));
                        mailQueryParamBean.setV_WLGS(pd.GetValue("COLL", i, 26));
                        mailQueryParamBean.setN_WLID(pd.GetValue("COLL", i, 27));
                        mailQueryParamBean.setV_SJRXM(pd.GetValue("COLL", i, 28));
                        mailQueryParamBean.setV_SJRDZ(pd.GetValue("COLL", i, 29));
                        mailQueryParamBean.setV_SJRSJ(pd.GetValue("COLL", i, 30));
                        mailQueryParamBean.setV_SJRDH(pd.GetValue("COLL", i, 31));
                        mailQueryParamBean.setV_HJH(pd.GetBigValue("COLL", i, 32));
                        mailQueryParamBean.setN_COUNT(pd.GetBigValue("COLL", i, 33));
                        list.add(mailQueryParamBean);
                    }
                }
            }

            break;

            case 2:
                // Sends JGID, JGBH, SFDM and "1", each followed by a separator; doReturnMethod
                // reads V_HJH from the reply.
                sP = Constant.mPubProperty.getYyxt("V_JGID") + "#|";
                sP += Constant.mPubProperty.getYyxt("V_JGBH") + "#|";
                sP += Constant.mPubProperty.getYyxt("V_SFDM") + "#|";
                sP += "1" + "#|";
                pd = Constant.mUipsysClient.sendData("610533",
                        sP);
                break;
            case 3:
                // A long positional record: the runs of empty "#|" fields keep later values at
                // their positions. It takes the mail number, name and mobile from the entry
                // dialog, the company from that dialog's spinner, staff and office values from
                // Constant.mPubProperty, today's date as yyyyMMdd in several fields, and ends with
                // v_hjh from Mod 2.
                sP = Constant.mPubProperty.getYyxt("V_SFDM")+"#|";
                sP+="DSFYJ"+"#|";
                sP+="第三方邮件"+"#|";
                sP+=etMailInfo.getText().toString()+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGID")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGBH")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGMC")+"#|";
                //寄件人机构名称
                sP+="#|";
                //寄件人地址
                sP+="#|";
                //寄件人邮编
                sP+="#|";
                //寄件人姓名
                sP+="#|";
                // The name typed in the entry dialog, which was checked non-empty before Mod 2
                // started.
                sP+=etName.getText().toString()+"#|";
                //寄件人电话
                sP+="#|";
                //寄件日期
                sP+= StaticFuncs.getDateTime("yyyyMMdd")+"#|";
                //收件人机构名称 收件人地址 收件人邮编 收件人姓名 收件人邮编 收件人电话 收件人手机
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                // Staff id, staff number and staff name, all taken from Constant.mPubProperty.
                sP+=Constant.mPubProperty.getYyxt("V_YGID")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGGH")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGXM")+"#|";
                sP+="#|";
                //投递日期
                sP+=StaticFuncs.getDateTime("yyyyMMdd")+"#|";
                //收件日期
                sP+=StaticFuncs.getDateTime("yyyyMMdd")+"#|";
                sP+="#|";
                //通知方式
                sP+="1"+"#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                //收件人手机
                sP+=etTelephoneNumber.getText().toString()+"#|";
                sP+="1"+"#|";
                sP+="#|";
                sP+="#|";
                
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+="#|";
                sP+=StaticFuncs.getDateTime("yyyyMMdd")+"#|";
                //物流公司
                sP+=V_WLGS+"#|";
                //物流ID
                sP+=V_WLID+"#|";
                sP+="1"+"#|";
                sP+="1"+"#|";
                sP+="LR"+"#|";
                sP+="#|";
                sP+="#|";
                //目的局所
                sP+="#|";
                // The last field is v_hjh from the Mod 2 reply, with a trailing separator.
                sP+=v_hjh+"#|";
                pd = Constant.mUipsysClient.sendData("610520", sP);
                break;
            case 4:
                // Three fields: the row id the cancel button captured, then YGGH and JGBH, with no
                // trailing separator.
                sP = rowId+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGGH")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGBH");
                pd = Constant.mUipsysClient.sendData("610536", sP);
                break;
            case 5:
                // Identifies the row by the ROWID and V_YJID that Mod 3 stored in the bean, plus
                // its mail number, the staff fields and the "DSFYJ" type.
                sP = mailBean.getRowId()+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGID")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGGH")+"#|";
                sP+=Constant.mPubProperty.getYyxt("V_YGXM")+"#|";
                sP+="DSFYJ"+"#|";
                sP+="#|";
                sP+=mailBean.getMailNo()+"#|";
                sP+=mailBean.getYjid();
                pd = Constant.mUipsysClient.sendData("610527", sP);
                break;
            case 6:
                // Sends the values edited in the update dialog and the company read from its
                // spinner at confirm time; the row bean itself is only changed after a successful
                // reply.
                sP = mailBean.getRowId() + "#|";
                sP += updateMailNo.getText().toString() + "#|";
                sP += updateName.getText().toString() + "#|";
                sP += "#|";
                sP += updatePhone.getText().toString() + "#|";
                sP += updateWLID + "#|";
                sP += updateWLGS + "#|";
                sP += StaticFuncs.getDateTime("yyyyMMdd") + "#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGBH")+"#|";
                sP+="#|";
                pd = Constant.mUipsysClient.sendData("610538", sP);
                break;
            case 7:
                // Ten fields: the trimmed mail number, JGID, five empty fields, "1", "1" and
                // "all".
                sP = etMailNumber.getText().toString().trim() + "#|";
                sP+=Constant.mPubProperty.getYyxt("V_JGID")+"#|";
                sP+="#|"+"#|"+"#|"+"#|"+"#|"+"1#|"+"1#|"+"all";
                pd = Constant.mUipsysClient.sendData("610517",sP);
                // Cleared before the check so that a failed query leaves preList empty rather than
                // holding an earlier search's rows.
                preList.clear();
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
                        MailReceiveParamBean mailReceiveParamBean = new MailReceiveParamBean();
                        mailReceiveParamBean.setYjhm(pd.GetValue("COLL", i, 0));
                        mailReceiveParamBean.setSjrxm(pd.GetValue("COLL", i, 1));
                        mailReceiveParamBean.setSjrsj(pd.GetValue("COLL", i, 2));
                        mailReceiveParamBean.setSjrdz(pd.GetValue("COLL", i, 3));
                        mailReceiveParamBean.setWlgs(pd.GetValue("COLL", i, 4));
                        mailReceiveParamBean.setWlid(pd.GetValue("COLL", i, 5));
                        mailReceiveParamBean.setYwcpdm(pd.GetValue("COLL", i, 6));
                        mailReceiveParamBean.setYwcpmc(pd.GetValue("COLL", i, 7));
                        mailReceiveParamBean.setYjid(pd.GetValue("COLL", i, 8));
                        mailReceiveParamBean.setRowid(pd.GetValue("COLL", i, 9));
                        mailReceiveParamBean.setCbz(pd.GetValue("COLL", i, 10));
                        mailReceiveParamBean.setD_RQ(pd.GetValue("COLL", i, 11));
                        preList.add(mailReceiveParamBean);
                    }
                }
                break;
            case 8:
                jsonString = "";
                // A GET to Constant.MAIL_URL with yjhm, URI-encoded, and sfdm; jsonString is reset
                // first so an earlier reply is never reused.
                String url = Constant.MAIL_URL + "?&yjhm=" + Uri.encode(etMailNumber.getText().toString()) + "&sfdm=" + Constant.mPubProperty.getYyxt("V_SFDM");
                HttpGet get = new HttpGet(url);
                HttpResponse response = null;

                try {
                    BasicHttpParams params = new BasicHttpParams();
                    // Connect and read timeouts are 60 * 1000 = 60000 ms each.
                    HttpConnectionParams.setConnectionTimeout(params, 60*1000);
                    HttpConnectionParams.setSoTimeout(params, 60*1000);
                    HttpClient client = new DefaultHttpClient(params);
                    response = client.execute(get);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    MessageDialog message = new MessageDialog(this);
                    message.ShowErrDialog("网络请求超时");
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If execute threw, response is still null, the exception from
                // response.getEntity() lands in the Exception clause, jsonString stays empty, and
                // case 8 of doReturnMethod then opens a blank entry dialog.
                try {
                    InputStream inputStream = response.getEntity().getContent();
                    jsonString = readString(inputStream);
                    Log.i("淘宝新一代接口", jsonString);
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes as
     * UTF-8 in one go, so a multibyte character split across two chunks is still decoded whole.
     * Read errors go to the caller, whose catch clauses handle them.
     */
    private String readString(InputStream inputStream) throws Exception{
        byte[] bytes = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = 0;
        while((len = inputStream.read(bytes)) != -1){
            baos.write(bytes, 0, len);
        }

        return new String(baos.toByteArray(),"UTF-8");
    }

    private String errText(PubData p) {
        // A null reply means the request never got an answer; otherwise the server's HV_ERR text
        // is shown.
        return p == null ? "网络请求失败" : p.GetValue("HV_ERR").toString();
    }

    @Override
    protected void doReturnMethod() {
        switch (Mod){
            case 1:
                // Only the first row is checked: a non-empty V_CLQK is shown as is, otherwise a
                // non-empty D_XHRQ shows "用户已取", otherwise "用户未取". With no rows it posts message
                // 5, which runs Mod 7.
                MessageDialog mesgDialog = new MessageDialog(this);
                if (list.size() > 0) {
                    if (!TextUtils.isEmpty(list.get(0).getV_CLQK())) {
                        mesgDialog.ShowErrDialog(list.get(0).getV_CLQK());
                    } else if (!TextUtils.isEmpty(list.get(0).getD_XHRQ())) {
                        mesgDialog.ShowErrDialog("用户已取");
                    } else {
                        mesgDialog.ShowErrDialog("用户未取");
                    }
                } else {
                    mHandler.sendEmptyMessage(5);
                }
                break;
            case 2:
                // On success it stores V_HJH and posts message 1, which runs Mod 3; on failure
                // only a toast appears and nothing is entered.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    v_hjh = pd.GetValue("V_HJH");
                    mHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(getApplicationContext(), errText(pd), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // On success a bean is built from the reply's ROWID and V_YJID plus the dialog's
                // values. The dialog is closed only on success so the user can retry after a
                // failure. A new adapter is attached after each entry, which is also how lvMail
                // gets its first adapter.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    String rowId = pd.GetValue("ROWID");
                    String yjid = pd.GetValue("V_YJID");
                    //成功后更新邮件集合
                    EnterMailParamBean param = new EnterMailParamBean();
                    param.setRowId(rowId);
                    param.setYjid(yjid);
                    param.setHjh(v_hjh);
                    param.setName(etName.getText().toString());
                    param.setMailNo(etMailInfo.getText().toString());
                    param.setPhone(etTelephoneNumber.getText().toString());
                    param.setWlgs(V_WLGS);
                    param.setWlid(V_WLID);
                    mailParamBeanArrayList.add(param);
                    Toast.makeText(getApplicationContext(), "录入成功", Toast.LENGTH_SHORT).show();
                    if (enterDialog != null && enterDialog.isShowing()) {
                        enterDialog.dismiss();
                    }
                    //适配器
                    if (adapter != null) {
                        adapter = null;
                    }
                    adapter = new MyAdapter(context, mailParamBeanArrayList);
                    lvMail.setAdapter(adapter);

                } else {
                    Toast.makeText(getApplicationContext(), errText(pd), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000"))
                {
                    // The row is removed only when the user taps the button of this dialog, which
                    // cannot be cancelled, so mailBean must still point at that row then.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("撤销成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mailParamBeanArrayList.remove(mailBean);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Toast.makeText(context, errText(pd), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    // Same pattern as case 4: the row leaves the list once the user acknowledges
                    // the success dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("处理成功")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mailParamBeanArrayList.remove(mailBean);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Toast.makeText(context, errText(pd), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // Updates the fields of mailBean, which is the list element the update button was
                // tapped on, and stores it at index, the adapter position captured with it.
                if (pd != null && pd.GetValue("HV_YDM").equals("0000")) {
                    mailBean.setWlid(updateWLID);
                    mailBean.setWlgs(updateWLGS);
                    mailBean.setPhone(updatePhone.getText().toString());
                    mailBean.setName(updateName.getText().toString());
                    mailBean.setMailNo(updateMailNo.getText().toString());
                    mailParamBeanArrayList.set(index, mailBean);
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, errText(pd), Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                // With no pre-collection rows it posts message 6, which runs Mod 8; otherwise the
                // first row's company id, name and mobile prefill the entry dialog.
                if (preList.size() == 0) {
                    mHandler.sendEmptyMessage(6);
                    return;
                }
                showEnterMail(preList.get(0).getWlgs(), preList.get(0).getWlid(), preList.get(0).getSjrxm(), preList.get(0).getSjrsj());
                break;
            case 8:
                // JSONObject.get throws JSONException when V_WLID, V_SJRXM or V_SJRSJ is missing,
                // so a reply lacking any of them opens the dialog blank, as an empty reply does.
                if (!TextUtils.isEmpty(jsonString)) {
                    try{
                        JSONObject jsonObject = new JSONObject(jsonString);
                        showEnterMail("", jsonObject.get("V_WLID").toString(), jsonObject.get("V_SJRXM").toString(), jsonObject.get("V_SJRSJ").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showEnterMail("", "", "", "");
                    }
                } else {
                    showEnterMail("", "", "", "");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Body of the Mod 8 HTTP reply, written by doTimeMethod and read by doReturnMethod.
     */
    private String jsonString = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                Mod = 1;
                showDialog("", "读取数据中...");
                break;
        }
    }

    /**
     * 显示物流公司
     */
    private void showLogistics() {
        // Sends code 610528 with an empty payload on a separate thread and rebuilds both arrays
        // with one extra slot for the placeholder. For example, 3 reply rows give logisticsName
        // {"请选择", name0, name1, name2}, with names from column 1 and ids from column 0. Nothing
        // changes on a failed reply.
        new Thread(){
            @Override
            public void run() {
                PubData pubData = Constant.mUipsysClient.sendData("610528", "");
                if (pubData != null && pubData.GetValue("HV_YDM").equals("0000")) {
                    logisticsName = new String[pubData.GetCollectRow("COLL")+1];
                    logisticsId = new String[pubData.GetCollectRow("COLL")+1];
                    for (int i=0;i<pubData.GetCollectRow("COLL")+1;i++) {
                        if (i == 0) {
                            logisticsName[0] = "请选择";
                            logisticsId[0] = "";
                        } else {
                            logisticsName[i] = pubData.GetValue("COLL", i-1, 1);
                            logisticsId[i] = pubData.GetValue("COLL", i-1, 0);
                        }
                    }
                    // Spinner changes are posted to the UI thread because views may only be
                    // touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter<String> adapter0 = new ArrayAdapter<>(RecvEMailActivity.this, android.R.layout.simple_spinner_item, logisticsName);
                            adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spLogistics.setAdapter(adapter0);
                            spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The placeholder keeps its empty id and clears N_WLGS instead
                                    // of sending the placeholder text.
                                    N_WLID = logisticsId[position];
                                    if (logisticsName[position].equals("请选择")) {
                                        N_WLGS = "";
                                    } else {
                                        N_WLGS = logisticsName[position];
                                    }
                                    Log.i("物流ID", N_WLID);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    });
                }
            }
        }.start();

    }


    /**
     * The open entry dialog, dismissed by case 3 of doReturnMethod after a successful entry.
     */
    private AlertDialog enterDialog;
    /**
     * Inflates a new dialog each time and points etMailInfo, etTelephoneNumber and etName at its
     * views, so Mod 3 reads the latest dialog. The mail number is copied from the main screen, and
     * the name and mobile come from the arguments. The local spLogistics hides the screen field of
     * the same name.
     */
    private void showEnterMail(String wlgs, String wlid, String sjrxm, String sjrsj) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_enter_mail, null);
        etMailInfo = (TextView) view.findViewById(R.id.et_mail_info);
        etTelephoneNumber = (RightEditView) view.findViewById(R.id.et_telephone_number);
        etName = (RightEditView) view.findViewById(R.id.et_name);
        Spinner spLogistics = (Spinner) view.findViewById(R.id.sp_logistics);
        etMailInfo.setText(etMailNumber.getText().toString());
        etTelephoneNumber.setText(sjrsj);
        etName.setText(sjrxm);

        ArrayAdapter<String> adapter0 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, logisticsName);
        adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLogistics.setAdapter(adapter0);
        // The confirm check reads V_WLID as set here, so it reflects whatever the dialog spinner
        // last selected; the placeholder gives an empty id and confirmation is refused.
        spLogistics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                V_WLID = logisticsId[position];
                V_WLGS = logisticsName[position];
                Log.i("弹窗物流ID", V_WLID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Selects the position whose id equals wlid; there is no break, so the last match wins,
        // and with no match the spinner stays at position 0.
        for (int i=0;i<logisticsId.length;i++) {
            if (wlid.equals(logisticsId[i])) {
                spLogistics.setSelection(i);
            }
        }

        // "确认录入" is built with a null listener and gets its own handler only after show(), since
        // AlertDialog buttons exist only then. Setting the View.OnClickListener directly keeps the
        // dialog open when a check fails.
        enterDialog = new AlertDialog.Builder(this).setTitle("邮件信息不存在(若需补录,请补全运单信息)").setView(view)
                .setNegativeButton("确认录入", null)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        enterDialog.dismiss();
                    }
                }).create();
        enterDialog.show();
        // Checks run in order: company, mail number, mobile, name, mobile length of at least 11,
        // then isPhoneNumberValid1. The first failure shows a toast and stops. On success it posts
        // message 0, which runs Mod 2 and, if that succeeds, Mod 3.
        enterDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(V_WLID)) {
                    Toast.makeText(getApplicationContext(), "请选择物流公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etMailInfo.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入运单", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etTelephoneNumber.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etTelephoneNumber.getText().toString().length() < 11) {
                    Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StaticFuncs.isPhoneNumberValid1(etTelephoneNumber.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * State of the update dialog: updateWLGS and updateWLID are set at confirm time, and index is
     * the adapter position of the row being edited; Mod 6 and its return read them all.
     */
    private AlertDialog updateDialog;
    private String updateWLGS = "";
    private String updateWLID = "";
    private TextView updateMailNo = null;
    private RightEditView updatePhone = null;
    private RightEditView updateName = null;
    private int index = 0;

    /**
     * Prefills the update dialog from the row and selects the spinner position whose id equals
     * wlid, with no selection listener. Confirming runs the same checks as the entry dialog and
     * posts message 4, which runs Mod 6.
     */
    private void showUpdateMail(String mailNo, String wlid, String name, String phone) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_enter_mail, null);
        updateMailNo = (TextView) view.findViewById(R.id.et_mail_info);
        updateMailNo.setText(mailNo);
        updatePhone = (RightEditView) view.findViewById(R.id.et_telephone_number);
        updatePhone.setText(phone);
        updateName = (RightEditView) view.findViewById(R.id.et_name);
        updateName.setText(name);
        final Spinner spLogistics = (Spinner) view.findViewById(R.id.sp_logistics);

        ArrayAdapter<String> adapter0 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, logisticsName);
        adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLogistics.setAdapter(adapter0);
        for (int i=0;i<logisticsId.length;i++) {
            if (logisticsId[i].equals(wlid)) {
                spLogistics.setSelection(i);
            }
        }

        updateDialog = new AlertDialog.Builder(this).setTitle("邮件信息修改").setView(view)
                .setNegativeButton("确认修改", null)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                    }
                }).create();
        updateDialog.show();
        updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means the placeholder at position 0 is selected.
                if (TextUtils.isEmpty(logisticsId[spLogistics.getSelectedItemPosition()])) {
                    Toast.makeText(getApplicationContext(), "请选择物流公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(updateMailNo.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入运单", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(updatePhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(updateName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (updatePhone.getText().toString().length() < 11) {
                    Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StaticFuncs.isPhoneNumberValid1(updatePhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The company is read from the spinner position at confirm time rather than from a
                // listener.
                updateWLGS = logisticsName[spLogistics.getSelectedItemPosition()];
                updateWLID = logisticsId[spLogistics.getSelectedItemPosition()];
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    public void btnSearch(View view) {
        // An empty mail number stops the search here; a number made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(etMailNumber.getText().toString())) {
            Toast.makeText(context, "请输入邮件号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.size() > 0) {
            list.clear();
        }
        // Sets Mod 1 directly, not through the Handler, and starts the lookup chain.
        Mod = 1;
        showDialog("", "读取数据中...");
    }

    public void scan(View view){
        //调用父类的扫描二维码功能
        getSoftScan();
    }

    public void btnClickBack(View view){
        finish();
    }
    /**
     * Fields of the last scanned code that contained "|".
     */
    String[] strCount = null;
    @Override
    protected boolean callbackScan(String code) {
        Log.d("KKKK", "code = "+code);
        if (StaticFuncs.isStrNotEmpty(code))
        {
            if (code.indexOf("|") != -1) {
                strCount = code.split("\\|");
                Log.d("KKKK", "strCount"+strCount.length);
                if (strCount.length != 12){
                    MessageDialog message = new MessageDialog(this);
                    message.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
                } else {
                    etMailNumber.setText(strCount[1]);
                }
            } else {
                etMailNumber.setText(code);
            }
        }
        return false;
    }

    /**
     * Shows mList without copying it; that list is mailParamBeanArrayList, so changes made in
     * doReturnMethod show up after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter{
        private Context context = null;
        private List<EnterMailParamBean> mList;
        public MyAdapter(Context context,List<EnterMailParamBean> mList){
            this.context = context;
            this.mList = mList;
        }
        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return mList == null ? 0:mList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(context,R.layout.item_enter_mail,null);
                holder = new ViewHolder();
                holder.tv_mail_info = (TextView) convertView.findViewById(R.id.tv_mail_info);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_shelf_no = (TextView) convertView.findViewById(R.id.tv_shelf_no);
                holder.tv_mail_no = (TextView) convertView.findViewById(R.id.tv_mail_no);
                holder.btn_return = (TextView) convertView.findViewById(R.id.btn_return);
                holder.btn_update = (TextView) convertView.findViewById(R.id.btn_update);
                holder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final EnterMailParamBean enterMailParamBean = (EnterMailParamBean) getItem(position);
            // Shows the company name stored with the entry, followed by a space.
            holder.tv_mail_info.setText(enterMailParamBean.getWlgs()+" ");
            holder.tv_mail_no.setText(enterMailParamBean.getMailNo());
            holder.tv_user_name.setText(enterMailParamBean.getName());
            holder.tv_phone.setText(enterMailParamBean.getPhone());
            holder.tv_shelf_no.setText(enterMailParamBean.getHjh());
            holder.btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mailBean and index are set before the dialog opens because Mod 6 and its
                    // return read both.
                    mailBean = enterMailParamBean;
                    index = position;
                    showUpdateMail(enterMailParamBean.getMailNo(), enterMailParamBean.getWlid(), enterMailParamBean.getName(), enterMailParamBean.getPhone());
                }
            });

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts message 2, which runs Mod 4 at once with this row's id and no
                    // confirmation step.
                    mailBean = enterMailParamBean;
                    rowId = enterMailParamBean.getRowId();
                    mHandler.sendEmptyMessage(2);
                }
            });
            holder.btn_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts message 3, which runs Mod 5 with this row's ROWID, mail number and
                    // V_YJID.
                    mailBean = enterMailParamBean;
                    mHandler.sendEmptyMessage(3);
                }
            });
            return convertView;
        }

        /**
         * The three controls used as buttons are TextViews in the row layout.
         */
        class ViewHolder{
            TextView tv_mail_info;
            TextView tv_user_name;
            TextView tv_phone;
            TextView tv_shelf_no;
            TextView tv_mail_no;
            TextView btn_return,btn_update,btn_cancel;
        }
    }

}
