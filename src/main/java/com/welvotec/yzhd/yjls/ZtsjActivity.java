package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;
import java.util.List;

public class ZtsjActivity extends BaseActivity {

    @ViewInject(click = "btnLslxqhClick", id = R.id.btn_right)
    Button mRightLxls;
    //标题
    @ViewInject(id = R.id.tv_xcls_title)
    TextView mTopTitle;


    //寄件人
    @ViewInject(id = R.id.lin_jjrxx)
    LinearLayout mLinJjrxx;
    //寄件人电话
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;
    //寄件人姓名
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;
    //寄件人地址
    @ViewInject(id = R.id.edit_xcls_jjrdz)
    EditText mEditJjrdz;
    //证件号码
    @ViewInject(id = R.id.edit_xcls_zjhm)
    RightEditView mEditZjhm;
    @ViewInject(id = R.id.lin_zjxx)
    LinearLayout mLinZjxx;
    //证件类型
    @ViewInject(id = R.id.spinner_lxls_zjlx)
    Spinner mSpnZjlx;
    //资费信息
    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;
    @ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
    Button mBtnZfjs;
    @ViewInject(id = R.id.lin_dzyhxx)
    LinearLayout mLinDzyhxx;
    @ViewInject(id = R.id.edit_xcls_dzyhmc)
    EditText mEditDzyhmc;


    //企业信息
    @ViewInject(id = R.id.lin_qyxx)
    LinearLayout mLinQyxx;
    @ViewInject(id = R.id.spinner_lxls_qyxx)
    Spinner mSpnQyxx;
    //备注信息
    @ViewInject(id = R.id.lin_bzxx)
    LinearLayout mTabRowBzxx;
    @ViewInject(id = R.id.spinner_lxls_bzxx)
    Spinner mSpnBzxx;
    @ViewInject(id = R.id.lin_bjje)
    LinearLayout mLinBjje;
    @ViewInject(id = R.id.edit_bjje)
    EditText mEditBjje;
    //业务产品
    @ViewInject(id = R.id.lin_ywcp)
    LinearLayout mTabRowYwcp;
    @ViewInject(id = R.id.spinner_lxls_ywcp)
    Spinner mSpnYwcp;
    //邮件
    @ViewInject(id = R.id.lin_yjjs)
    LinearLayout mLinYjjs;
    @ViewInject(id = R.id.edit_xcls_yjjs)
    RightEditView mEditYjjs;
    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl;
    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx;
    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;
    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;
    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;
    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;
    @ViewInject(id = R.id.lin_clf )
    LinearLayout mLinClf;
    @ViewInject(id = R.id.edit_xcls_clf)
    EditText mEditClf;
    //邮件号码
    @ViewInject(id = R.id.lin_yjhm)
    LinearLayout mTabRowYjhm;
    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;

    @ViewInject(id = R.id.lin_yjckg)
    LinearLayout mLinYjckg;

    //收件人
    @ViewInject(id = R.id.lin_sjrxx)
    LinearLayout mLinSjrxx;
    //收件人电话
    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;
    //收件人姓名
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;
    //收件人地址
    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;
    //收件人单位
    @ViewInject(id = R.id.edit_xcls_sjrdw)
    EditText mEditSjrdw;

    //寄件人单位
    @ViewInject(id = R.id.edit_xcls_jjrdw)
    EditText mEditJjrdw;

    @ViewInject(id = R.id.lin_xb)
    LinearLayout mLinXb;
    @ViewInject(id = R.id.spinner_lxls_xb)
    Spinner mSpnXb;

    //寄件人地址
    @ViewInject(id = R.id.lin_jjrdz)
    LinearLayout mLinJjrdz;
    //寄件人单位
    @ViewInject(id = R.id.lin_jjrdw)
    LinearLayout mLinJjrdw;
    //收件人单位
    @ViewInject(id = R.id.lin_sjrdw)
    LinearLayout mLinSjrDw;
    //收件人地址
    @ViewInject(id = R.id.lin_sjrdz)
    LinearLayout mLinSjrDz;

    @ViewInject(click = "btnTjClick", id = R.id.btn_xcls_tjxx)
    Button mBtnTj;
    @ViewInject(click = "btnYsClick", id = R.id.btn_xcls_ys)
    Button mBtnYs;

    @ViewInject(id = R.id.scrollView1)
    ScrollView mScrView;
    @ViewInject(id = R.id.img_xcls_jdj)
    RightEditView mImgJdj;
    @ViewInject(id = R.id.lin_jdj)
    LinearLayout mLinJdj;

    @ViewInject(click = "btnDzlsClick", id = R.id.btn_exit)
    Button mLeftExit;

    /**
     * Request codes must stay distinct from each other and from jjrdzxqRequestCode, so that a
     * returned result can be matched to the screen that produced it.
     */
    private final int dzyhxxRequestCode = 1;
    private final int dzxqRequestCode = 2;
    private final int njxxRequestCode = 4;

    protected static final int jjrdzxqRequestCode = 3;
    /**
     * Holds which operation the current dialog belongs to. The handler sets it to a different
     * value for each message code, so each value should stay unique.
     */
    private int showFlag = 0;

    private PubData yjxxPub;

    private String[] xbName = {"男", "女"};
    private String xbStr = "";

    /**
     * Paired by position with mBzxxCode. Both arrays must keep the same length and order.
     */
    private String[] mBzxxName = {"文", "物"};
    private String[] mBzxxCode = {"W", "P"};
    private String mQy = "";
    private String mBzmc = "";
    private String mBzdm = "";
    private String V_DZYHBH = "";
    private String V_DZYHID = "";
    private String V_DZYHMC = "";
    private String N_TJZL;
    private String N_YJC = "";
    private String N_YJK = "";
    private String N_YJG = "";
    private String F_CLF = "";
    private String V_YJHM = "";


    //业务产品
    private List<LsYwcpbDb> mYwcpList = null;
    private String[] mYwcpmc = null;
    private String[] mYwcpdm = null;
    private String mLsYwcpmc = "";
    private String mLsYwcpdm = "";

    private boolean bIsDzyhls = false;

    private String mStrFfdm = "";


    private String V_SJRDZ = "";//收件人地址
    private String V_MRFFDM = "";


    private String V_YWCPDM = "";

    private String V_ZJLX = "";//证件类型

    private Bundle bundle = null;
    private String D_SJRQ = "";


    private String V_NJXX = "";//内件信息

    private String[] mZjlx = null;
    private String[] mZjlx_1 = null;
    private Jdjxx jdjxx = null;
    private boolean canSubmit = false;
    private boolean isSetDate = false;
    private String V_CLTXDM = "01";

    private String V_YJID = "";

    private String V_ROWID = "";

    private String N_BZ = "1";


    private String F_YYBJJE = "";
    private String F_YYBXJE = "";
    private String F_YYZZF = "";
    private String F_YYZF = "";
    private String F_YYGHF = "";
    private String F_YYBXF = "";
    private String F_YYBJF = "";

    private String V_DDH = "";
    private String V_FLAG = "0";

    private String V_CJ = "0";

    private String V_LSYQJM = "";


    private boolean canYs = false;
    private ZxyyxxInfo info = null;

    private String V_DDBH = "";
    private String V_JJRXM = "";//寄件人姓名
    private String V_JJRDH = "";//寄件人电话
    private String V_JJRDZ = "";//寄件人地址
    private String v_sjrxm = "";//收件人姓名
    private String v_sjrdh = "";//收件人电话
    private String ffdm = "";
    private String V_JJRYB = "";//寄件人邮编
    private PubData rest = null;

    private PubData mzppRest = null;
    private PubData restsend = null;
    private PubData mZfxxPubData = null;
    String V_JDJXS = "";
    private String err = "";
    private String V_YZBM = "";

    String jdjmc = "";
    String jkzxjmc = "";
    boolean bFlag = false;
    String error = "";

    PubData jjexxPub = null;
    PubData sjexxPub = null;
    PubData test = null;

    private PubData mJjrmzpp = null;

    private String V_CXLSH = "";

    /**
     * Built without an explicit Looper, so it is bound to the thread that creates the activity,
     * which is the main thread. handleMessage therefore runs on the UI thread and may update views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Codes 100 and 200 are handled outside the switch. Codes 1 to 5 go through the
            // switch, and any other code does nothing.
            int what = message.what;
            if (what != 100) {
                if (what != 200) {
                    switch (what) {
                        case 1:
                            {
                                // Only this code calls setDialog before showing the dialog. The
                                // other codes show it without that step.
                                ZtsjActivity.this.setDialog();
                                ZtsjActivity.this.showFlag = 2;
                                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u67e5\u8be2\u8d44\u8d39\u4fe1\u606f");
                                break;
                            }
                        case 2:
                            {
                                ZtsjActivity.this.showFlag = 20;
                                ZtsjActivity.this.showDialog("",
                                        "\u6b63\u5728\u8fdb\u884c\u5bc4\u4ef6\u4eba\u540d\u5740\u5339\u914d");
                                break;
                            }
                        // If info is null, nothing is filled in and message 2 is not sent, so the
                        // chain stops here.
                        case 3:
                            //将查询到的预约信息填入界面
                            if (ZtsjActivity.this.info != null) {
                                ZtsjActivity.this.V_DDBH = ZtsjActivity.this.info.getDdbh();
                                ZtsjActivity.this.mImgJjrdh.setText(ZtsjActivity.this.info.getJjrdh());
                                ZtsjActivity.this.mImgJjrxm.setText(ZtsjActivity.this.info.getJjrxm());
                                ZtsjActivity.this.mEditJjrdz.setText(ZtsjActivity.this.info.getJjrdz());
                                ZtsjActivity.this.mEditZjhm.setText(ZtsjActivity.this.info.getJjrzjhm());
                                ZtsjActivity.this.mImgSjrdh.setText(ZtsjActivity.this.info.getSjrdh());
                                ZtsjActivity.this.mImgSjrxm.setText(ZtsjActivity.this.info.getSjrxm());
                                ZtsjActivity.this.mEditSjrdz.setText(ZtsjActivity.this.info.getSjrdz());
                                ZtsjActivity.this.mEditYjzl.setText(ZtsjActivity.this.info.getYjzl());
                                ZtsjActivity.this.mEditNjxx.setText(ZtsjActivity.this.info.getNjmc());
                                ZtsjActivity.this.mEditNjsl.setText(ZtsjActivity.this.info.getNjsl());
                                // getBjje must return a non-null value that contains '.', because
                                // indexOf gives -1 without one and substring(0, -1) throws. Only
                                // the part before the first dot is shown, so "500.00" becomes
                                // "500".
                                String bjje = ZtsjActivity.this.info.getBjje();
                                int indexOf = bjje.indexOf(".");
                                ZtsjActivity.this.mEditBjje.setText(bjje.substring(0, indexOf));
                                // Keeps these fields equal to the addresses just put on screen, so
                                // that later steps see the same values as the user.
                                ZtsjActivity.this.V_SJRDZ = ZtsjActivity.this.info.getSjrdz();
                                ZtsjActivity.this.V_JJRDZ = ZtsjActivity.this.info.getJjrdz();
                                // Starts the next step of the same chain. Message 2 sets showFlag
                                // to 20 and opens the next dialog, so this must stay after the
                                // fields are filled.
                                ZtsjActivity.this.handler.sendEmptyMessage(2);
                            }
                            break;
                        case 4:
                            {
                                ZtsjActivity.this.showFlag = 11;
                                ZtsjActivity.this.showDialog("",
                                        "\u6b63\u5728\u67e5\u8be2\u90ae\u4ef6\u6570\u636e...");
                                break;
                            }
                        case 5:
                            {
                                ZtsjActivity.this.showFlag = 12;
                                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u66f4\u65b0\u6570\u636e...");
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    // This flag value differs from those set in the switch and must stay that way.
                    ZtsjActivity.this.showFlag = 500;
                    ZtsjActivity.this.showDialog("", "\u6b63\u5728\u83b7\u53d6\u90ae\u4ef6\u53f7\u7801...");
                }
            } else {
                // This flag value differs from those set in the switch and must stay that way.
                ZtsjActivity.this.showFlag = 50;
                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u751f\u6210\u6253\u5370\u6570\u636e...");
            }
        }
    };

    //输入变化时清空资费信息；以0开头时只保留第一个字符
    private RightEditView.OnTextChangListener onTextChangListener = new RightEditView.OnTextChangListener() {
        @Override
        public void textChange(EditText text, String s) {
            // Any edit clears both the shown fee text and the cached fee data, so a fee worked out
            // for earlier input is never reused.
            ZtsjActivity.this.mEditZfxx.setText("");
            ZtsjActivity.this.mZfxxPubData = null;
            // Only the length check is trimmed, not the text itself. "05" is cut back to "0", but
            // "0 " trims to length 1 and is kept as entered. setSelection(1) keeps the cursor
            // inside the one remaining character.
            if (s.startsWith("0") && s.trim().length() > 1) {
                text.setText(s.subSequence(0, 1));
                text.setSelection(1);
            }
        }
    };

    String[] strCount = null;

}
