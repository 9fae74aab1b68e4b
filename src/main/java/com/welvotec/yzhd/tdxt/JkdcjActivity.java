/*
 * Captures a checkpoint visit: a scanned barcode is cleaned and looked up, then Save records it
 * with a chosen frequency, an optional piece count and the current GPS position. The Mod field
 * links the entry points to the base-class hooks: callbackScan sets it to 1 for the lookup,
 * SaveClick's online path sets it to 2 for the upload, and doTimeMethod and doReturnMethod both
 * branch on it, passing results through list or rest. When the PtOff-Line system property is
 * "True", lookups read the local table and saves are written locally on a worker thread that
 * reports through mHandler; otherwise requests 600071 and 600114 go through mUipsysClient. Saves
 * at certain checkpoint types also switch the V_GPS flag and start or stop the GPS and route
 * timers.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.JkdxxDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class JkdcjActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    // Besides showing the barcode, this field has a right-side action whose code onCreate routes
    // into callbackScan.
    @ViewInject(id = R.id.tdlx_dztm)
    RightEditView edit_dztm; // 电子条码
    @ViewInject(id = R.id.tdlx_ddsj)
    TextView edit_ddsj; // 到点时间
    @ViewInject(id = R.id.tdlx_cjbc) // 采集班次
    TextView edit_cjbc;
    @ViewInject(id = R.id.tdlx_ygbh)
    TextView edit_ygbh; // 员工编号
    @ViewInject(id = R.id.tdlx_tmlx)
    TextView edit_tmlx; // 条码类型
    @ViewInject(id = R.id.tdlx_tmjc)
    TextView edit_tmjc; // 条码简称
    // 保存按钮
    @ViewInject(id = R.id.tdlx_clear, click = "SaveClick")
    Button button_save;
    @ViewInject(id = R.id.tdlx_sm, click = "ScanClick")
    Button button_scan;

    // Cleaned barcode from the last scan; SaveClick refuses to run while it is empty, and it is
    // cleared again after a failed lookup or a successful upload.
    private String dztm = ""; // 电子条码
    // Checkpoint type name from the last successful lookup; it is compared against fixed names to
    // decide which GPS and route timers to start or stop.
    private String jkdmc = ""; // 监控点名称
    // Piece count typed in the XT dialog; it is set to empty for other barcodes, so their records
    // carry a blank count.
    private String xtjs = ""; // 信投件数
    // Frequency from the radio buttons: "1" or "2" for XT barcodes, "1" to "3" otherwise.
    private String pc = ""; // 频次
    // Written by the offline save threads and read by mHandler on the UI thread, so it must be set
    // before the message is sent.
    private String Err = ""; // 错误信息

    // Response of the last sendData call; doTimeMethod fills it and doReturnMethod reads its
    // HV_YDM result code, which in save mode may instead be the local marker "1234" for a missing
    // GPS fix.
    private PubData rest = null;
    private int Mod = 0; // 0-空闲 1-扫描条码 2-保存数据

    // Offline lookup result for dztm; only its first entry is used.
    private List<JkdxxbDb> list; // 监控点信息
    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jkdcj);
        addActivity(this);
        mTopTitle.setText("监控点采集");

        // Read once here; callbackScan and doTimeMethod test it for null to choose between the
        // getYyxt and getTdxt property sources.
        bundle = getIntent().getExtras();

        // A code entered through the field's right-side action follows the same callbackScan path
        // as a scan.
        edit_dztm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String code) {
                callbackScan(code);
            }
        });
        edit_dztm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 隐藏键盘
                if (hasFocus)
                    StaticFuncs.hideSoftInput(JkdcjActivity.this);
            }
        });
    }

    /**
     * 保存按钮事件
     * 
     * @param view
     */
    public void SaveClick(final View view) {
        // An empty barcode means no scan yet, or the last lookup failed and cleared it.
        if (dztm.equals("")) {
            String Err = "条码信息不存在。";
            MessageDialog Msg = new MessageDialog(this);
            Msg.ShowErrDialog(Err);
            return;
        } else if (dztm.startsWith("XT")) { // 信投监控点
            // 建立互斥对话框
            LayoutInflater factory = LayoutInflater.from(this);
            // The XT dialog has a count field and a choice of two frequencies; only the first
            // radio is read, so any other state counts as frequency 2.
            View DialogView = factory.inflate(R.layout.layout_dialog_xtjs, null);
            final EditText edit_js = (EditText) DialogView.findViewById(R.id.xtjs_js);
            final RadioButton radio_pc1 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_1);
            // 对话框
            AlertDialog dlg = new AlertDialog.Builder(this).setTitle("请输入频次和件数。").setView(DialogView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The count is taken as typed, so an empty or non-numeric value is stored or
                    // sent unchanged.
                    xtjs = edit_js.getText().toString();
                    if (radio_pc1.isChecked())
                        pc = "1";
                    else
                        pc = "2";

                    // 是否离线模式
                    if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
                        // The offline save runs on a worker thread and reports back only through
                        // mHandler with code 10001, because dialogs must be shown on the UI
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 获取定位信息
                                BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
                                baiduLocal.getLocation();
                                BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
                                // A missing fix is detected by a null result or a latitude of
                                // exactly 0; in that case nothing is saved.
                                if ((info == null) || (info.latitude == 0)) {
                                    Err = "GPS未定位，请重试。";
                                    Message msg = new Message();
                                    msg.what = 10001;
                                    msg.obj = Err;
                                    mHandler.sendMessage(msg);
                                } else {
                                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
                                    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                    Date date = new Date();

                                    // 附加行政路程信息
                                    String xzlxxx = "";
                                    // The offline path never sets Mod to 2, so the timer handling
                                    // in doReturnMethod does not run for it; the route timer is
                                    // therefore started or stopped here when the local record is
                                    // saved.
                                    if (jkdmc.equals("出班监控点")) {
                                        // 启动行政路程定时器
                                        Constant.mXzlxTime.startXzlxTimer();
                                    } else if (jkdmc.equals("归班监控点")) {
                                        // 停止行政路程定时器
                                        Constant.mXzlxTime.stopXzlxTimer();
                                        // The route start time, stop time and V_XZLX value are
                                        // read after the timer stops and joined with "@@", giving
                                        // a shape like "A@@B@@C".
                                        xzlxxx = Constant.mPubProperty.getSystem("V_STARTTIME") + "@@" + Constant.mPubProperty.getSystem("V_STOPTIME") + "@@"
                                                + Constant.mPubProperty.getSystem("V_XZLX");
                                    }
                                    // The stored barcode is a copy of dztm that also carries the
                                    // route fields. For any checkpoint other than
                                    // the return one, xzlxxx stays empty and the value just gains a
                                    // trailing separator, e.g. "XT001" becomes "XT001@@".
                                    String jkdtm = dztm + "@@" + xzlxxx;

                                    // Coordinates are written with "%f", which gives six decimal
                                    // places, e.g. 113.25 becomes "113.250000".
                                    JkdxxDb.saveJkdxx(Constant.mPubProperty.getTdxt("V_XLH"), // 线路号
                                            jkdtm, // 监控点条码
                                            timeformat.format(date), // 到点时间
                                            Constant.mPubProperty.getTdxt("V_TDJH"), // 投递件号
                                            dateformat.format(date), // 投递日期
                                            Constant.mPubProperty.getTdxt("V_SFDM"), // 省份代码
                                            Constant.mPubProperty.getTdxt("V_YGBH"), // 员工编号
                                            pc, // 频次
                                            String.format("%f", info.longitude), // 经度
                                            String.format("%f", info.latitude), // 纬度
                                            xtjs // 件数
                                    );
                                    // Err is assigned before sendMessage because the handler reads
                                    // the field, not msg.obj.
                                    Err = "离线监控点数据保存成功。";
                                    Message msg = new Message();
                                    msg.what = 10001;
                                    msg.obj = Err;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {
                        // Online mode defers the upload: Mod 2 selects the branch of doTimeMethod
                        // that builds and sends request 600114 and the branch of doReturnMethod
                        // that interprets its reply.
                        Mod = 2;
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Cancel changes nothing; pc and xtjs keep their earlier values because they are
                // only assigned on confirm.
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).create();
            dlg.show();
        } else {
            // 建立互斥对话框
            LayoutInflater factory = LayoutInflater.from(this);
            // Other barcodes use a dialog with three frequency options and no count field.
            View DialogView = factory.inflate(R.layout.layout_dialog_jkjs, null);
            final RadioButton radio_pc1 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_1);
            final RadioButton radio_pc2 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_2);
            final RadioButton radio_pc3 = (RadioButton) DialogView.findViewById(R.id.xtjs_radiobutton_3);

            // 对话框
            AlertDialog dlg = new AlertDialog.Builder(this).setTitle("请选择频次").setView(DialogView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The count is cleared so that a value left from an earlier XT save is not
                    // reused.
                    xtjs = "";
                    // When neither of the first two radios is checked, frequency 3 is used.
                    if (radio_pc1.isChecked())
                        pc = "1";
                    else if (radio_pc2.isChecked())
                        pc = "2";
                    else
                        pc = "3";

                    // Same offline flow as the XT branch, except that the barcode is saved as
                    // scanned, with no "@@" suffix, and no route timer is touched.
                    if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 获取定位信息
                                BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
                                baiduLocal.getLocation();
                                BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
                                if ((info == null) || (info.latitude == 0)) {
                                    Err = "GPS未定位，请重试。";
                                    Message msg = new Message();
                                    msg.what = 10001;
                                    msg.obj = Err;
                                    mHandler.sendMessage(msg);
                                } else {
                                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
                                    SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                    Date date = new Date();

                                    JkdxxDb.saveJkdxx(Constant.mPubProperty.getTdxt("V_XLH"), // 线路号
                                            dztm, // 监控点条码
                                            timeformat.format(date), // 到点时间
                                            Constant.mPubProperty.getTdxt("V_TDJH"), // 投递件号
                                            dateformat.format(date), // 投递日期
                                            Constant.mPubProperty.getTdxt("V_SFDM"), // 省份代码
                                            Constant.mPubProperty.getTdxt("V_YGBH"), // 员工编号
                                            pc, // 频次
                                            String.format("%f", info.longitude), // 经度
                                            String.format("%f", info.latitude), // 纬度
                                            xtjs // 件数
                                    );
                                    Err = "离线监控点数据保存成功。";
                                    Message msg = new Message();
                                    msg.what = 10001;
                                    msg.obj = Err;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {
                        Mod = 2;
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).create();
            dlg.show();
        }
    }

    /*
     * 异步回调
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 10001 is handled; it shows the Err field in an error dialog, for the GPS
            // failure and for the offline success text alike.
            switch (msg.what) {
                case 10001: {
                    // 显示错误提示框
                    MessageDialog Msg = new MessageDialog(JkdcjActivity.this);
                    Msg.ShowErrDialog(Err);
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 扫描按钮事件
     */
    public void ScanClick(final View view) {
        getSoftScan();
    }

    /**
     * 扫描结果回调
     */
    @Override
    protected boolean callbackScan(String code) {
        Log.d("KKK", "code=[" + code + "]");
        // An empty code puts a failure text in the barcode field instead; a code made only of
        // spaces passes this check and becomes empty on the next line.
        if (code.length() > 0) {
            // All spaces are removed, e.g. " XT 001" becomes "XT001".
            code = code.replaceAll(" ", "");
            // Under login type SFDL, barcodes starting with "JK" are rejected before any state
            // changes, so dztm keeps its previous value.
            if (Constant.mPubProperty.getSystem("C_DLLX").equals("SFDL") && code.startsWith("JK")) {
                Constant.mMsgDialog.Show("省份登录只能扫描信筒箱监控点", 3);
                return false;
            }
            dztm = code;
            // The code is cut at its first line break, trying CRLF, then CR, then LF, e.g.
            // "XT001\r\n" becomes "XT001".
            int i = dztm.indexOf("\r\n");
            if (i == -1) {
                i = dztm.indexOf("\r");
                if (i == -1) {
                    i = dztm.indexOf("\n");
                    if (i != -1)
                        dztm = dztm.substring(0, i);
                } else
                    dztm = dztm.substring(0, i);
            } else
                dztm = dztm.substring(0, i);
            // 条码
            edit_dztm.setText(dztm);

            // 到点时间
            SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            Date date = new Date();
            edit_ddsj.setText(timeformat.format(date));

            // With extras present, the shift shows the fixed "1" and the employee number comes
            // from getYyxt; otherwise both come from getTdxt.
            if (bundle != null) {
                edit_cjbc.setText("1");
                edit_ygbh.setText(Constant.mPubProperty.getYyxt("V_YGBH"));
            } else {
                edit_cjbc.setText(Constant.mPubProperty.getTdxt("C_TDBC"));
                edit_ygbh.setText(Constant.mPubProperty.getTdxt("V_YGBH"));
            }
            // Mod 1 selects the lookup branch in doTimeMethod and doReturnMethod.
            Mod = 1;
            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
        } else {
            edit_dztm.setText(" 扫描失败!");
        }
        return false;
    }

    /**
     * 提交后台做什么事
     */
    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        // Does the database or network work for the step chosen by Mod; doReturnMethod then reads
        // the result from list or rest.
        if (Mod == 1) {
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
                // An offline lookup queries the local checkpoint table; an online lookup sends the
                // bare barcode as request 600071.
                list = JkdxxbDb.SelectByDztm(dztm);
            } else {
                String sendstr = dztm; // 电子条码
                rest = Constant.mUipsysClient.sendData("600071", sendstr);
            }
        } else if (Mod == 2) {
            // 获取定位信息
            BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
            baiduLocal.getLocation();
            BaiduLocal.LocationInfo info = baiduLocal.getLocationInfo();
            // Without a GPS fix nothing is sent; the object already in rest gets HV_YDM
            // overwritten with "1234", which doReturnMethod turns into the GPS error message.
            if ((info == null) || (info.latitude == 0)) {
                rest.SetValue("HV_YDM", "1234");
            } else {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
                SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                Date date = new Date();

                String fgf = "#|"; // 分隔符
                String sendstr = ""; // 发送串
                String V_TDJH = ""; // 投递件号
                String V_SFDM = ""; // 省代码
                String V_YGBH = ""; // 员工编号

                // As in callbackScan, extras switch the identity fields: the item number becomes
                // the fixed "88888888", and province and employee come from getYyxt.
                if (bundle != null) {
                    V_TDJH = "88888888";
                    V_SFDM = Constant.mPubProperty.getYyxt("V_SFDM");
                    V_YGBH = Constant.mPubProperty.getYyxt("V_YGBH");
                } else {
                    V_TDJH = Constant.mPubProperty.getTdxt("V_TDJH");
                    V_SFDM = Constant.mPubProperty.getTdxt("V_SFDM");
                    V_YGBH = Constant.mPubProperty.getTdxt("V_YGBH");
                }

                // The message is framed by "#*1#|" and "#*" with fields separated by "#|"; with pc
                // "2" and xtjs "5" it ends "...#|2#|<lon>#|<lat>#|5#*", and a non-XT save ends
                // "...#|#*". Unlike the offline XT save, the barcode is sent without route fields.
                sendstr = "#*1#|" + Constant.V_SBID + // 设备ID
                        fgf + dztm + // 监控点条码
                        fgf + timeformat.format(date) + // 到点时间
                        fgf + V_TDJH + // 投递件号
                        fgf + dateformat.format(date) + // 投递日期
                        fgf + V_SFDM + // 省份代码
                        fgf + V_YGBH + // 员工编号
                        fgf + pc + // 频次
                        fgf + String.format("%f", info.longitude) + // 经度
                        fgf + String.format("%f", info.latitude) + // 纬度
                        fgf + xtjs + // 件数
                        "#*";
                rest = Constant.mUipsysClient.sendData("600114", sendstr);
            }
        }
    }

    /**
     * 返回后台做什么事
     */
    @Override
    protected void doReturnMethod() {
        if (Mod == 1) {
            if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
                // 判断返回条码信息中是否包含当前条码
                if (list != null) {
                    // A non-null list counts as a match, and its first entry supplies the short
                    // name and the checkpoint type.
                    edit_tmjc.setText(list.get(0).getTmjm());
                    edit_tmlx.setText(list.get(0).getJkdmc());
                    jkdmc = list.get(0).getJkdmc();
                } else {
                    edit_tmjc.setText("未知");
                    edit_tmlx.setText("未知");
                    // Clearing dztm makes SaveClick refuse to save an unknown barcode.
                    dztm = "";
                }
            } else {
                String ydm = rest.GetValue("HV_YDM");
                String fhm = rest.GetValue("V_FHM");
                Log.d("JkdcjActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
                // 条码简称
                if (ydm.equals("0000")) {
                    edit_tmjc.setText(rest.GetValue("V_TMJM"));
                    edit_tmlx.setText(rest.GetValue("C_JKDLX"));
                    jkdmc = rest.GetValue("C_JKDLX");
                } else {
                    edit_tmjc.setText("未知");
                    edit_tmlx.setText("未知");
                    dztm = "";
                }
            }

        } else if (Mod == 2) {
            // Upload result: "0000" is success, "1234" is the local no-GPS marker set in
            // doTimeMethod, and any other code shows the server's HV_ERR text.
            String ydm = rest.GetValue("HV_YDM");
            if (ydm.equals("0000")) {
                // The checkpoint type decides tracking: "出班监控点" sets V_GPS to "TRUE" and starts
                // the GPS and route timers, while "下班监控点" and "归班监控点" set it to "0" and stop them.
                if (jkdmc.equals("出班监控点")) {
                    // 设置GPS跟踪标志
                    Constant.mPubProperty.setSystem("V_GPS", "TRUE");
                    // For SFDL logins only the flag changes; the timers are left alone.
                    if (Constant.mPubProperty.getSystem("C_DLLX").equals("SFDL")) {
                    } else {
                        // 启动GPS定位定时器
                        Constant.mYzhdTimer.startTimer();
                        // 启动行政路程定时器
                        Constant.mXzlxTime.startXzlxTimer();
                    }
                } else if (jkdmc.equals("下班监控点") || jkdmc.equals("归班监控点")) {
                    // 设置GPS跟踪标志
                    Constant.mPubProperty.setSystem("V_GPS", "0");
                    if (Constant.mPubProperty.getSystem("C_DLLX").equals("SFDL")) {
                    } else {
                        Constant.mYzhdTimer.stopTimer();

                        if (jkdmc.equals("归班监控点")) {
                            // 停止行政路程定时器
                            Constant.mXzlxTime.stopXzlxTimer();
                            String xzlx = "";
                            // An empty route value is sent as "0", so the 600132 report always has
                            // five "#|"-separated fields, e.g. "J#|E#|S#|T#|0"; its reply is not
                            // checked.
                            if (Constant.mPubProperty.getSystem("V_XZLX").length() == 0) {
                                xzlx = "0";
                            } else {
                                xzlx = Constant.mPubProperty.getSystem("V_XZLX");
                            }
                            Constant.mUipsysClient.sendData("600132", Constant.mPubProperty.getTdxt("V_TDJH") + "#|" // 投递件号
                                    + Constant.mPubProperty.getTdxt("V_YGBH") + // 员工编号
                                    "#|" + Constant.mPubProperty.getSystem("V_STARTTIME") + // 开始时间
                                    "#|" + Constant.mPubProperty.getSystem("V_STOPTIME") + // 结束时间
                                    "#|" + xzlx // 行政路程
                            );
                        }
                    }
                }

                // After a successful upload, every field and dztm are cleared, so the next save
                // needs a new scan.
                edit_dztm.setText("");
                edit_tmlx.setText("");
                edit_tmjc.setText("");
                edit_ddsj.setText("");
                edit_cjbc.setText("");
                edit_ygbh.setText("");
                dztm = "";
                String Err = "监控点数据上传成功。";
                MessageDialog Msg = new MessageDialog(this);
                Msg.Show(Err, 5);
            } else if (ydm.equals("1234")) {
                String Err = "GPS未定位，请重试。";
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
            } else {
                String Err = rest.GetValue("HV_ERR");
                MessageDialog Msg = new MessageDialog(this);
                Msg.ShowErrDialog(Err);
            }
        }

    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        // 捕获back按键
        {
            // Back returns RESULT_CANCELED with the launching intent and finishes; the event is
            // still passed on to super.onKeyDown afterwards.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }
}
