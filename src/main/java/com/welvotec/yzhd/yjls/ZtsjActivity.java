/*
 * Runs the counter workflow for one mail item as a chain of steps that share this activity's
 * fields. A lookup fills yjxxPub, the fee step fills mZfxxPubData and mzppRest, the submit step
 * fills restsend, N_TJZL and V_YJID, and the sort-code step fills jdjmc, jkzxjmc and bFlag. Each
 * step reads what an earlier step stored, so they must run in that order. The Handler's message
 * codes map dialogs, lookups and activity results onto these steps, so a step can be started from
 * any callback. The product spinner's listener rebuilds the remark and region spinners and row
 * visibility on every product change, and isSetDate lets it refill the form from the looked-up
 * item once.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.BzxxDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.IDCardUtil;
import com.welvotec.yzhd.utils.MdinfoAdapter;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.ZtsjJjrInfoAdapter;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MessageDialog.ShowDialogCallback;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.view.RightEditView.OnRightClickListener;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the entered mail item fields. doTimeMethod runs the server requests for
 * whichever step showFlag names.
 *
 * Screen for receiving a mail item: look up the item by its number, recalculate the fee, submit it
 * and print a label or receipt. Server replies are stored in PubData fields and handled in
 * doReturnMethod.
 */
public class ZtsjActivity extends BaseActivity {

    /**
     * Switches between bulk-customer and retail entry through btnLslxqhClick; onCreate disables it
     * when the activity is started with extras and hides it when V_BZ is KBWD.
     */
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
    /**
     * Row holding the ID type and number; the product listener hides it for products 100, 110,
     * 118, 106 and 108, while btnTjClick's ID rules still read the same fields.
     */
    @ViewInject(id = R.id.lin_zjxx)
    LinearLayout mLinZjxx;
    //证件类型
    @ViewInject(id = R.id.spinner_lxls_zjlx)
    Spinner mSpnZjlx;
    //资费信息
    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;
    /**
     * Its click handler is btnSmClick, which does nothing but call getSoftScan.
     */
    @ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
    Button mBtnZfjs;
    /**
     * Bulk-customer row, made visible by selectLslxqh(true) and hidden by selectLslxqh(false).
     */
    @ViewInject(id = R.id.lin_dzyhxx)
    LinearLayout mLinDzyhxx;

	/**
	 * Tapping it opens DzyhcxActivity with V_MODE set to LS; the chosen customer's id, name,
	 * number and payment code come back in onActivityResult under dzyhxxRequestCode.
	 */
	@ViewInject(id = R.id.edit_xcls_dzyhmc)
	EditText mEditDzyhmc;// 大宗用户名称
	
	//企业信息
	@ViewInject(id=R.id.lin_qyxx)
	LinearLayout mLinQyxx;//国内国际信息
	/**
	 * Region spinner, made visible only in the 200/208 and 210/218 branches of the product
	 * listener; its choice appends a region suffix to mLsYwcpdm, which later picks between the
	 * address-based and the destination-office-based fee and submit paths.
	 */
	@ViewInject(id=R.id.spinner_lxls_qyxx)
	Spinner mSpnQyxx;//国内国际信息
    //备注信息
    @ViewInject(id = R.id.lin_bzxx)
    LinearLayout mTabRowBzxx;
    /**
     * Its adapter and listener are replaced on each product or region change; the selected
     * position indexes mBzxxName and mBzxxCode, so both arrays must be rebuilt together before the
     * new adapter is set.
     */
    @ViewInject(id = R.id.spinner_lxls_bzxx)
    Spinner mSpnBzxx;
    /**
     * Insured-amount row; the product listener hides and clears it for 100, 110, 118, 106, 108 and
     * 308.
     */
    @ViewInject(id = R.id.lin_bjje)
    LinearLayout mLinBjje;
    /**
     * Its text goes into the fee request and, with 0.00 when empty, into the 610512 updates;
     * setDate fills it from the lookup and the print step formats it with two decimals.
     */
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

	/**
	 * The product listener shows this piece count only for 100, 110 and 118; for other products it
	 * hides it and writes 1, which is still sent in the fee and submit strings.
	 */
	@ViewInject(id = R.id.edit_xcls_yjjs)
	RightEditView mEditYjjs;// 邮件件数
	/**
	 * Contents count; the submit string joins it to mEditNjxx as description:count, and btnTjClick
	 * rejects it when isZero holds.
	 */
	@ViewInject(id=R.id.edit_xcls_njsl)
	EditText mEditNjsl;//内物数量
	
	/**
	 * Contents description; pressing Done or Enter in it moves focus to mEditNjsl.
	 */
	@ViewInject(id=R.id.edit_xcls_njxx)
	EditText mEditNjxx;//内物信息

	/**
	 * Weight as whole-number text, defaulting to 20; btnTjClick checks it is digits only, and
	 * getZfxx and btnYjzlClick parse it with Integer.valueOf.
	 */
	@ViewInject(id = R.id.edit_xcls_yjzl)
	RightEditView mEditYjzl;// 邮件重量
    /**
     * Length, width and height; getZfxx requires all three for 310 and for 400 with remark P or
     * P/DX, and caps each side at 100 for 310.
     */
    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;
    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;
    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;
    /**
     * Handling-fee row, shown for 400, 408, 300 and 310 and hidden for the others; its text is
     * sent as F_CLF.
     */
    @ViewInject(id = R.id.lin_clf )
    LinearLayout mLinClf;
    /**
     * Handling fee as typed; its TextWatcher keeps at most two decimals and drops the fee reply on
     * every edit.
     */
    @ViewInject(id = R.id.edit_xcls_clf)
    EditText mEditClf;
    //邮件号码
    @ViewInject(id = R.id.lin_yjhm)
    LinearLayout mTabRowYjhm;

	/**
	 * Item number; a 13-character value starts the 610511 lookup through isXsyj, and btnTjClick
	 * requires exactly 13 characters for products other than 100, 110 and 118.
	 */
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mImgYjhm;// 邮件号码

    /**
     * Row for the three size fields, hidden and cleared for products whose fee does not use size.
     */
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
    // 布局
    @ViewInject(id = R.id.edit_xcls_sjrdw)
    EditText mEditSjrdw;

    //寄件人单位
    @ViewInject(id = R.id.edit_xcls_jjrdw)
    EditText mEditJjrdw;

    /**
     * Gender row; the ID-type listener shows it for any ID type after position 0 and hides it for
     * position 0.
     */
    @ViewInject(id = R.id.lin_xb)
    LinearLayout mLinXb;
    /**
     * Gender spinner; its choice is sent as xbStr only when the ID type is not 居民身份证, because that
     * type derives gender from the number.
     */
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

    /**
     * Submit button; btnTjClick validates the form and then starts the fee step through getZfxx.
     */
    @ViewInject(click = "btnTjClick", id = R.id.btn_xcls_tjxx)
    Button mBtnTj;
    /**
     * Inspection-failure button; btnYsClick needs a completed item lookup before it does anything.
     */
    @ViewInject(click = "btnYsClick", id = R.id.btn_xcls_ys)
    Button mBtnYs;

    @ViewInject(id = R.id.scrollView1)
    ScrollView mScrView;
	/**
	 * Destination office input; its right button runs the 610433 query, and doReturnMethod's case
	 * 101 stores the chosen office in jdjxx.
	 */
	@ViewInject(id=R.id.img_xcls_jdj)
	RightEditView mImgJdj;//寄达局
	@ViewInject(id=R.id.lin_jdj)
	LinearLayout mLinJdj;//寄达局

    /**
     * Left exit button; asks for confirmation before finishing with RESULT_CANCELED.
     */
    @ViewInject(click = "btnDzlsClick", id = R.id.btn_exit)
    Button mLeftExit;

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other and from
     * 111, which carries the SmzfActivity payment result.
     */
    private final int dzyhxxRequestCode = 1;
    private final int dzxqRequestCode = 2;
    private final int njxxRequestCode = 4;

    protected static final int jjrdzxqRequestCode = 3;
    /**
     * Selects the branch taken by both doTimeMethod and doReturnMethod; every code path writes it
     * just before calling showDialog, so a new step needs matching cases in both switches.
     */
    private int showFlag = 0;
	/**
	 * Reply of the 610511 item lookup; the fee branch of doReturnMethod parses its F_ZZF and
	 * F_TZZF, so the fee step depends on a prior lookup. The product listener reloads the form
	 * from it while isSetDate is set.
	 */
	private PubData yjxxPub;// 邮件信息数据PUB

    /**
     * Gender choices; the position picked in mSpnXb indexes this array, and setDate matches
     * V_JJKHXB against it.
     */
    private String[] xbName = {"男", "女"};
    private String xbStr = "";

    /**
     * Remark names shown in mSpnBzxx, paired by position with mBzxxCode; the product and region
     * listeners replace both, and mBzmc and mBzdm take the selected pair.
     */
    private String[] mBzxxName = {"文", "物"};
    private String[] mBzxxCode = {"W", "P"};
    /**
     * Area code chosen in the 100/110/118 remark spinner, 000 or 100; the fee step appends it to
     * the product code to form V_YWCPDM, and 000 makes the submit string carry 0 instead of 1.
     */
    private String mQy = "";
    /**
     * Selected remark name and code; the fee request sends both, the submit string sends mBzdm,
     * and the 3-part label prints mBzmc.
     */
    private String mBzmc = "";
    private String mBzdm = "";
    /**
     * Bulk customer number, id and name from DzyhcxActivity or the launch extras; btnTjClick
     * requires the id in bulk mode, and the id is sent in the fee, submit and recipient lookup
     * requests. selectLslxqh resets all of them.
     */
    private String V_DZYHBH = "";
    //单证一户id和名称
    private String V_DZYHID = "";
    private String V_DZYHMC = "";
    /**
     * Count returned as N_COUNT by the submit reply; the print step drops any fraction, so 3.0
     * prints as 3.
     */
    private String N_TJZL;
    /**
     * Size and handling-fee text captured from the edit fields by getZfxx and again in the fee
     * step; sent in the fee and submit strings and reset by clearView.
     */
    private String N_YJC = "";
    private String N_YJK = "";
    private String N_YJG = "";
    private String F_CLF = "";
    private String V_YJHM = "";


    //业务产品
    //业务产品信息
    private List<LsYwcpbDb> mYwcpList = null;
    /**
     * Product names and codes built by getLsYwcpxx from mYwcpList in the same order, so one
     * spinner position indexes both.
     */
    private String[] mYwcpmc = null;
    private String[] mYwcpdm = null;
    /**
     * Name and code of the chosen product. The region listener rewrites the code, e.g. 200 becomes
     * 200200, so a 3-character code marks a domestic item and a longer one carries a region
     * suffix.
     */
    private String mLsYwcpmc = "";
    private String mLsYwcpdm = "";

    /**
     * True in bulk-customer mode; it decides whether submit checks the customer id or the sender
     * details, and whether the lookup overwrites the sender fields.
     */
    private boolean bIsDzyhls = false;

    /**
     * Payment code sent in the submit string; bcj sets it and replaces YDZF by XJ while ffdm keeps
     * YDZF.
     */
    private String mStrFfdm = "";


    /**
     * Recipient address as sent to the server, set from lookups, reservations and the address
     * screen; it can differ in spacing from the text shown in mEditSjrdz.
     */
    private String V_SJRDZ = "";//收件人地址
    private String V_MRFFDM = "";


    /**
     * Full product code used by the fee request and submission, e.g. 100 with area 000 gives
     * 100000; also the argument of the 610491 number request.
     */
    private String V_YWCPDM = "";

    /**
     * ID type value taken from mZjlx_1; reset to empty on each product change, and compared by
     * submit validation and gender derivation with fixed type names.
     */
    private String V_ZJLX = "";//证件类型

    /**
     * Launch extras, or null; the submit branch of doReturnMethod and exitDialog read V_BZ from
     * it.
     */
    private Bundle bundle = null;
    /**
     * Receive date sent in the submit string; empty unless the extras carry V_BLBZ set to BL.
     */
    private String D_SJRQ = "";


    private String V_NJXX = "";//内件信息

    /**
     * Labels (item plus value) and bare values for the ID-type spinner, filled in parallel in
     * onCreate.
     */
    private String[] mZjlx = null;
    private String[] mZjlx_1 = null;
    /**
     * Destination office chosen through the 610433 query; codes longer than three characters need
     * it, and their fee and submit strings read its area, country, office name and region.
     */
    private Jdjxx jdjxx = null;
    private boolean canSubmit = false;
    /**
     * Set by a scan or the item-number button; while it is true and yjxxPub succeeded, the product
     * listener refills the form from yjxxPub and then clears it, so the refill happens once per
     * lookup.
     */
    private boolean isSetDate = false;
    /**
     * Sent as a fixed field in both 610512 update requests.
     */
    private String V_CLTXDM = "01";

    /**
     * Item id from the submit reply; sent in the 610512 updates and passed to SmzfActivity.
     */
    private String V_YJID = "";

    /**
     * Row id from the lookup reply, taken by setDate; it is the first field of the 610512 updates.
     */
    private String V_ROWID = "";

    /**
     * Status sent in 610512: the fee branch sets 1 when the new fee equals the stored one, 2 when
     * it is higher and 4 when lower, and the inspection-failure path sets 3.
     */
    private String N_BZ = "1";


    /**
     * Stored fee parts copied from the lookup by setDate; F_YYBJJE fills the insured amount, and
     * the others go back in the 610512 updates, with F_YYZZF and F_YYZF replaced by the recomputed
     * fee in the fee branch.
     */
    private String F_YYBJJE = "";
    private String F_YYBXJE = "";
    private String F_YYZZF = "";
    private String F_YYZF = "";
    private String F_YYGHF = "";
    private String F_YYBXF = "";
    private String F_YYBJF = "";

    /**
     * Order number from the lookup reply, sent in the 610512 updates.
     */
    private String V_DDH = "";
    private String V_FLAG = "0";

    /**
     * Fee difference sent last in 610512: it starts as 0, becomes positive when the recomputed fee
     * is higher and carries a leading minus sign when it is lower.
     */
    private String V_CJ = "0";

    /**
     * Pickup code from the lookup reply, printed on the inspection-failure receipt.
     */
    private String V_LSYQJM = "";


    /**
     * Set after a successful lookup; btnYsClick refuses to start the inspection-failure update
     * until it is true, and the receipt print resets it.
     */
    private boolean canYs = false;
    /**
     * Reservation passed under V_INFO when V_BLBZ is ZXYY; handler message 3 copies it into the
     * form.
     */
    private ZxyyxxInfo info = null;

    /**
     * Order number from the reservation; sent at the end of the submit string, and when non-empty
     * clearAllView finishes with RESULT_OK instead of offering an invoice.
     */
    private String V_DDBH = "";
    /**
     * Sender name and phone used as keys for the 610063 lookup; each right-button handler sets one
     * and empties the other, so a query searches by one key.
     */
    private String V_JJRXM = "";//寄件人姓名
    private String V_JJRDH = "";//寄件人电话
    private String V_JJRDZ = "";//寄件人地址
    /**
     * Recipient name and phone used the same way for the 610064 lookup.
     */
    private String v_sjrxm = "";//收件人姓名
    private String v_sjrdh = "";//收件人电话
    /**
     * Payment code as chosen in bcj; YDZF sends the submission to 610464 and the result on to
     * SmzfActivity.
     */
    private String ffdm = "";
    /**
     * Sender postcode, set from lookups, the address screen and the address match; submit requires
     * it with V_JJRDZ for products outside its exempt list.
     */
    private String V_JJRYB = "";//寄件人邮编
    /**
     * Reply shared by the address match, update, office, sort-code and task requests; each
     * doReturnMethod branch reads it right after its own doTimeMethod branch has written it.
     */
    private PubData rest = null;

    /**
     * Recipient address match copied from rest by the fee branch; the submit and sort-code steps
     * read its names, district and postcode.
     */
    private PubData mzppRest = null;
    /**
     * Reply of the submit request.
     */
    private PubData restsend = null;
    /**
     * Fee reply; dropped whenever an input that affects the fee changes, set by the fee step, and
     * read by submit and print. Its COLL rows are forwarded in the submit string.
     */
    private PubData mZfxxPubData = null;
    /**
     * Destination place name from the address match (county, else city, else province) or the
     * office name; sent in the submit string and used on labels.
     */
    String V_JDJXS = "";
    /**
     * Error text of the fee step; doReturnMethod shows it and stops when non-empty, so the step
     * empties it first.
     */
    private String err = "";
    /**
     * Recipient postcode from the address match, cut and padded in the submit step and printed on
     * the 4CZ label.
     */
    private String V_YZBM = "";

    /**
     * Two label lines filled by the sort-code step; their content and order depend on the DYZSZ
     * setting.
     */
    String jdjmc = "";
    String jkzxjmc = "";
    /**
     * True only when the sort-code step finished; doReturnMethod prints when it is true and
     * otherwise clears the form.
     */
    boolean bFlag = false;
    String error = "";

    /**
     * Replies of the sender lookup, the recipient lookup and the number request.
     */
    PubData jjexxPub = null;
    PubData sjexxPub = null;
    PubData yjhmPub = null;

    /**
     * Successful sender address match; the submit step derives province, city and district codes
     * from it and sends three empty fields when it is null. Each product change resets it.
     */
    private PubData mJjrmzpp = null;

    /**
     * Submission serial number from the submit reply, passed to SmzfActivity and to DzfpActivity
     * as V_YWID.
     */
    private String V_CXLSH = "";

    /**
     * Maps message codes to steps: 1 is the fee step, 2 the sender address match, 3 the
     * reservation fill, 4 and 5 set flags 11 and 12, 100 starts the sort-code and print step, and
     * 200 the number request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 100) {
                if (what != 200) {
                    switch (what) {
                        case 1:
                            {
                                // Fee step; getZfxx posts message 1 once its checks pass.
                                ZtsjActivity.this.setDialog();
                                ZtsjActivity.this.showFlag = 2;
                                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u67e5\u8be2\u8d44\u8d39\u4fe1\u606f");
                                break;
                            }
                        case 2:
                            {
                                // Sender address match; posted whenever V_JJRDZ gets a new value
                                // from a lookup, the address screen or setDate.
                                ZtsjActivity.this.showFlag = 20;
                                ZtsjActivity.this.showDialog("",
                                        "\u6b63\u5728\u8fdb\u884c\u5bc4\u4ef6\u4eba\u540d\u5740\u5339\u914d");
                                break;
                            }
                        // Posted by the product listener on every product change, so a
                        // reservation's details are written back into the form after each reset;
                        // without a reservation nothing happens.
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
                                // A null value or one without '.' is shown as it is. Otherwise
                                // only the part before the first dot is shown, so "500.00"
                                // becomes "500".
                                String bjje = ZtsjActivity.this.info.getBjje();
                                int indexOf = bjje == null ? -1 : bjje.indexOf(".");
                                ZtsjActivity.this.mEditBjje.setText(indexOf == -1 ? bjje : bjje.substring(0, indexOf));
                                ZtsjActivity.this.V_SJRDZ = ZtsjActivity.this.info.getSjrdz();
                                ZtsjActivity.this.V_JJRDZ = ZtsjActivity.this.info.getJjrdz();
                                // Starts the sender address match for the reservation address just
                                // stored.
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
                                // Update step 610512, posted after a submission whose product
                                // prints labels and after a successful online payment.
                                ZtsjActivity.this.showFlag = 12;
                                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u66f4\u65b0\u6570\u636e...");
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    // Item number request 610491 for the current V_YWCPDM.
                    ZtsjActivity.this.showFlag = 500;
                    ZtsjActivity.this.showDialog("", "\u6b63\u5728\u83b7\u53d6\u90ae\u4ef6\u53f7\u7801...");
                }
            } else {
                // Sort-code and print step, posted when the user accepts printing after an update.
                ZtsjActivity.this.showFlag = 50;
                ZtsjActivity.this.showDialog("", "\u6b63\u5728\u751f\u6210\u6253\u5370\u6570\u636e...");
            }
        }
    };

    //输入变化时清空资费信息；以0开头时只保留第一个字符
    private RightEditView.OnTextChangListener onTextChangListener = new RightEditView.OnTextChangListener() {
        @Override
        public void textChange(EditText text, String s) {
            // Any edit of weight, pieces or size drops the fee reply, so submission needs a fresh
            // fee step.
            ZtsjActivity.this.mEditZfxx.setText("");
            ZtsjActivity.this.mZfxxPubData = null;
            // A value that starts with 0 and is longer than one character is cut to the 0, e.g. 05
            // becomes 0 with the cursor after it.
            if (s.startsWith("0") && s.trim().length() > 1) {
                text.setText(s.subSequence(0, 1));
                text.setSelection(1);
            }
        }
    };

    /**
     * Parts of the last pipe-delimited scan; exactly 12 are accepted and index 1 is the item
     * number.
     */
    String[] strCount = null;
	

	/**
	 * Wires the pickers, spinners, lookup buttons and input watchers, then applies the launch
	 * extras. The ID-type list is read before the product spinner is set up; if it is missing,
	 * setup stops there and the error dialog finishes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_ztsj_new);
		addActivity(this);
		
		mEditDzyhmc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The result comes back in onActivityResult under dzyhxxRequestCode.
				Intent mIntent = new Intent(ZtsjActivity.this, DzyhcxActivity.class);
				mIntent.putExtra("V_MODE", "LS");
				startActivityForResult(mIntent, dzyhxxRequestCode);
			}
		});
		
		mEditJjrdz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sender address screen returns under jjrdzxqRequestCode, which also starts
				// the sender address match.
				Intent mIntent = new Intent(ZtsjActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, jjrdzxqRequestCode);
			}
		});
		
		mEditSjrdz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(ZtsjActivity.this, DzxqActivity.class);
				startActivityForResult(mIntent, dzxqRequestCode);
			}
		});
		// Default weight before any product or lookup; it is set again further down if the field
		// ends up empty.
		mEditYjzl.setText("20");
		//性别
		ArrayAdapter<String> adapterXB = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xbName);
		adapterXB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
		// 绑定 Adapter到控件
		mSpnXb.setAdapter(adapterXB);
		mSpnXb.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// xbStr follows the spinner position and is sent only for ID types other than
				// 居民身份证.
				xbStr = xbName[arg2];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		//证件类型
		List<DefconfDb> zjlxList = DefconfDb.selectFfdmByZjlx();
		// Without ID types the screen cannot validate IDs, so setup returns here and the dialog
		// closes the activity with RESULT_CANCELED.
		if (zjlxList == null) {
			new MessageDialog(this).ShowErrDialog("没取到证件类型，请退出程序重新登录", new ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			return;
		}
		mZjlx = new String[zjlxList.size()];
		mZjlx_1 = new String[zjlxList.size()];
		for (int i = 0; i < zjlxList.size(); i++) {
			// The label joins item and value; mZjlx_1 keeps the value alone, which is what V_ZJLX,
			// submit validation and setDate compare.
			mZjlx[i] = zjlxList.get(i).getItem() + zjlxList.get(i).getValue();
			mZjlx_1[i] = zjlxList.get(i).getValue();
		}
		ArrayAdapter<String> adapterZjlx = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mZjlx);
		adapterZjlx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
		// 绑定 Adapter到控件
		mSpnZjlx.setAdapter(adapterZjlx);
		mSpnZjlx.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				V_ZJLX = mZjlx_1[arg2];
				// Position 0 hides the gender row and any other ID type shows it, since xbStr is
				// sent for those.
				if (arg2 > 0) {
					mLinXb.setVisibility(View.VISIBLE);
				} else {
					mLinXb.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		//业务产品信息
		mYwcpList = LsYwcpbDb.selectYjzlxx();
		// The spinner is fed this fixed list of two products, 400 and 310, in that order.
		mYwcpList = new ArrayList<LsYwcpbDb>();
		LsYwcpbDb ls = new LsYwcpbDb();
		ls.setYwcpdm("400");
		ls.setYwcpmc("特快（EMS）");
		
		LsYwcpbDb ls2 = new LsYwcpbDb();
		ls2.setYwcpdm("310");
		ls2.setYwcpmc("快递包裹");
		mYwcpList.add(ls);
		mYwcpList.add(ls2);
		if (mYwcpList != null && mYwcpList.size() != 0) {
			getLsYwcpxx();
			
			ArrayAdapter<String> adapterYwcp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mYwcpmc);
			adapterYwcp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
			// 绑定 Adapter到控件
			mSpnYwcp.setAdapter(adapterYwcp);
			// Runs on every product choice: it resets sender details, the fee and per-product
			// fields, shows or hides rows, and installs a remark spinner (and for 200 and 210
			// families a region spinner) with its own listener. It ends by posting message 3 and,
			// after a lookup, refilling the form from yjxxPub.
			mSpnYwcp.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					arg0.setVisibility(View.VISIBLE);
					mLinJjrxx.setVisibility(View.VISIBLE);
					mLinJjrdz.setVisibility(View.VISIBLE);
					mLinJjrdw.setVisibility(View.VISIBLE);
					mLinZjxx.setVisibility(View.VISIBLE);

					// Sender details and the sender address match are cleared because they may not
					// suit the new product.
					mEditJjrdz.setText("");
					mImgJjrdh.setText("");
					mImgJjrxm.setText("");
					V_JJRDZ = "";
					V_JJRYB = "";
					mJjrmzpp = null;
					V_ZJLX = "";
					mEditZjhm.setText("");
					mLinZjxx.setVisibility(View.VISIBLE); // 证件信息显示

					mLinJjrdw.setVisibility(View.VISIBLE);
					mImgYjhm.setEnabled(true);

					mZfxxPubData = null;
					mEditZfxx.setText("");
					// The position indexes the arrays built by getLsYwcpxx.
					mLsYwcpdm = mYwcpdm[arg2];
					mLsYwcpmc = mYwcpmc[arg2];
					mLinQyxx.setVisibility(View.GONE);
					mLinSjrDz.setVisibility(View.VISIBLE);
					mLinJdj.setVisibility(View.GONE);
					// Products 100, 110 and 118 have no sender address or insured amount.
					if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						mLinJjrdz.setVisibility(View.GONE);
						V_JJRDZ = "";
						V_JJRYB = "";
						mLinBjje.setVisibility(View.GONE);
						mEditBjje.setText("");
					} else {
						mLinJjrdz.setVisibility(View.VISIBLE);
						mLinBjje.setVisibility(View.VISIBLE);
					}
					
					// The same three products use a piece count instead of an item number and
					// carry no recipient details.
					if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						mLinYjjs.setVisibility(View.VISIBLE);
						mTabRowYjhm.setVisibility(View.GONE);
						mLinZjxx.setVisibility(View.GONE);
						mLinJjrdw.setVisibility(View.GONE);
						mImgYjhm.setText("");
						mLinSjrxx.setVisibility(View.GONE);
						mImgSjrdh.setText("");
						mImgSjrxm.setText("");
						mEditSjrdz.setText("");
					} else {
						// Other products send exactly one piece.
						mLinYjjs.setVisibility(View.GONE);
						mEditYjjs.setText("1");
						mTabRowYjhm.setVisibility(View.VISIBLE);
						mLinSjrxx.setVisibility(View.VISIBLE);
					}
					
					
					if (mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) {
						if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd")) {
							Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ");
						}
						
						// 400 offers six remarks and 408 only the first; picking any shows the
						// size and handling-fee rows.
						mTabRowBzxx.setVisibility(View.VISIBLE);
						if (mLsYwcpdm.equals("400")) {
							mBzxxName = new String[]{"文", "物", "转", "退","无着","全程陆运"};
							mBzxxCode = new String[]{"W", "P", "Z", "T","WZ","QCLY"};
						} else {
							mBzxxName = new String[]{"文"};
							mBzxxCode = new String[]{"W"};
						}

						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mBzmc = mBzxxName[arg2];
								mBzdm = mBzxxCode[arg2];
								mLinYjckg.setVisibility(View.VISIBLE);// 邮件长宽高
								mLinClf.setVisibility(View.VISIBLE);// 插入处理费框
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
					} else if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
						// Remarks here are areas: the choice sets mQy to 000 or 100 rather than
						// mBzdm, and size, handling fee and contents are cleared.
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						mBzxxName = new String[] { "本埠", "外埠" };
						mBzmc = "";
						mBzdm = "";
						mBzxxCode = new String[] { "000", "100" };
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								// mBzmc and mBzdm stay empty for these products.
								mQy = mBzxxCode[arg2];
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
						
					} else if (mLsYwcpdm.equals("106") || mLsYwcpdm.equals("108")) {
						// 106 and 108 hide the whole sender block and take remarks from the local
						// BzxxDb table for machine V_JGID, queried with 106 for both products.
						mLinJjrxx.setVisibility(View.GONE);
						mLinJjrdz.setVisibility(View.GONE);
						mLinJjrdw.setVisibility(View.GONE);
						mLinZjxx.setVisibility(View.GONE);

						V_JJRDZ = "";
						V_JJRYB = "";
						xbStr = "";
						mLinBjje.setVisibility(View.GONE);
						mEditBjje.setText("");
						
						mLinYjjs.setVisibility(View.GONE);
						mTabRowYjhm.setVisibility(View.VISIBLE);
						mLinZjxx.setVisibility(View.GONE);
						mImgYjhm.setText("");
						mImgSjrdh.setText("");
						mImgSjrxm.setText("");
						mEditSjrdz.setText("");
						mLinSjrDw.setVisibility(View.GONE);
						
						// 备注信息
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						// An empty result leaves the spinner empty and the remark blank.
						List<BzxxDb> mBzxx_dbList = BzxxDb.selectByJgidAndYwcpdm(Constant.mPubProperty.getYyxt("V_JGID"), "106");  // 查询本地的备注信息
						mBzxxName = new String[mBzxx_dbList.size()];
						mBzxxCode = new String[mBzxx_dbList.size()];
						for (int i = 0; i < mBzxx_dbList.size(); i++) {
							BzxxDb mBzxx_db = mBzxx_dbList.get(i);
							mBzxxName[i] = mBzxx_db.getBzmc();
							mBzxxCode[i] = mBzxx_db.getBzdm();
						}
						mBzmc = "";
						mBzdm = "";
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mBzmc = mBzxxName[arg2];
								mBzdm = mBzxxCode[arg2];
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
						
					} else if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308")) {
						// 300, 310 and 308 use size and remark; position 0 is the blank remark 无
						// with an empty code.
						if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd")) {
							mLsYwcpdm.equals("308");
						}
						
						mTabRowBzxx.setVisibility(View.VISIBLE);
						mLinYjckg.setVisibility(View.VISIBLE);// 邮件长宽高
						mLinClf.setVisibility(View.VISIBLE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						mBzmc = "";
						mBzdm = "";
						// 308 has a single blank remark, no insured amount or handling fee, and
						// disabled size fields.
						if (mLsYwcpdm.equals("308")) {
							mBzxxName = new String[] { "无" };
							mBzxxCode = new String[] { "" };
							mLinBjje.setVisibility(View.GONE);
							mEditBjje.setText("");
							mLinClf.setVisibility(View.GONE);
							//给禁用掉
							mEditYjc.setEnabled(false);
							mEditYjk.setEnabled(false);
							mEditYjg.setEnabled(false);

						} else {
							// 310 adds 无着, 转 and 退 to the choices 300 offers.
							if (mLsYwcpdm.equals("310")) {
								mBzxxName = new String[] { "无", "无着", "校园", "军营","转","退" };
								mBzxxCode = new String[] { "", "WZ", "XY", "JY","Z","T"};
							} else {
								mBzxxName = new String[] { "无", "校园", "军营" };
								mBzxxCode = new String[] { "", "XY", "JY" };
							}
							mLinBjje.setVisibility(View.VISIBLE);
							mEditBjje.setText("");
							mLinClf.setVisibility(View.VISIBLE);
							mLinYjckg.setVisibility(View.VISIBLE);
							//启用
							mEditYjc.setEnabled(true);
							mEditYjk.setEnabled(true);
							mEditYjg.setEnabled(true);
						}
						
						ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
						adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnBzxx.setAdapter(adapterBzxx);
						mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								// Position 0 stores an empty name and code instead of 无.
								if (arg2 == 0) {
									mBzmc = "";
									mBzdm = "";
								} else {
									mBzmc = mBzxxName[arg2];
									mBzdm = mBzxxCode[arg2];
								}
							}
							
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
						
					}
					
					else if (mLsYwcpdm.equals("200") || mLsYwcpdm.equals("208")) {
						
						// 200 and 208 add a region spinner; 208 offers only the domestic region.
						mTabRowBzxx.setVisibility(View.VISIBLE);
						// 区域信息
						mLinQyxx.setVisibility(View.VISIBLE);
						
						mBzmc = "";
						mBzdm = "";
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						
						// The region list is captured by the listener below, so its positions
						// match the spinner.
						final String[] qyxxName;
						if (mLsYwcpdm.equals("200")) {
							qyxxName = new String[] { "国内", "国际", "港澳", "台湾" };
						} else {
							qyxxName = new String[] { "国内" };
						}
						
						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, qyxxName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnQyxx.setAdapter(adapter);
						// Each region choice drops the fee and destination office and rebuilds the
						// remark spinner; domestic sets mLsYwcpdm back to a 3-character code and
						// uses the recipient address, the others append a region suffix and need a
						// destination office.
						mSpnQyxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mZfxxPubData = null;
								mEditZfxx.setText("");
								mImgJdj.setText("");
								jdjxx = null;
								mImgJdj.setEnabled(true);
								final String qyxx = qyxxName[arg2];
								// Domestic resets the code to 208 when the product name equals
								// 巡视挂信, else to 200.
								if (qyxx.equals("国内")) {
									if (mLsYwcpmc.equals("巡视挂信")) {
										mLsYwcpdm = "208";
									} else {
										mLsYwcpdm = "200";
									}
									mBzxxName = new String[] { "无", "高考" };
									mBzxxCode = new String[] { "", "GK" };
									mLinSjrDz.setVisibility(View.VISIBLE);
									mLinJdj.setVisibility(View.GONE);
								} else {
									V_SJRDZ = "";
									mEditSjrdz.setText("");
									mLinSjrDz.setVisibility(View.GONE);
									mLinJdj.setVisibility(View.VISIBLE);
									if (qyxx.equals("国际")) {
										// Appends 200, so 200 becomes 200200; case 101 of
										// doReturnMethod then accepts only offices whose area plus
										// 00 equals this suffix.
										mLsYwcpdm += "200";
										// International remarks come from DefconfDb with no blank
										// entry, so index 0 is the first configured remark.
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("200");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size()];
											mBzxxCode = new String[bzxxList.size()];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i] = dc.getValue();
												String item = dc.getItem();
												// The code is the item text before its first
												// underscore, e.g. AB_1 gives AB; an item without an
												// underscore makes substring throw.
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i] = bzmc;
											}
										}
									} else if (qyxx.equals("港澳")) {
										mLsYwcpdm += "300";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("300");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											// One extra slot lets index 0 hold the blank remark 无
											// with an empty code, written after the loop.
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
									} else {
										mLsYwcpdm += "400";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("400");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
										// The third foreign region fixes the office name and
										// starts the 610433 query at once, so nothing is typed.
										mImgJdj.setEnabled(false);
										mImgJdj.setText("中国台湾");
										showFlag = 101;
										showDialog("", "正在查询寄达局信息...");
									}
								}
								
								ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
								adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
								// 绑定 Adapter到控件
								mSpnBzxx.setAdapter(adapterBzxx);
								// Captures qyxx: domestic position 0 is blank, while for foreign
								// regions the code is kept even when the name 无 is blanked.
								mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
									public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
										arg0.setVisibility(View.VISIBLE);
										if (qyxx.equals("国内")) {
											if (arg2 == 0) {
												mBzmc = "";
												mBzdm = "";
											} else {
												mBzmc = mBzxxName[arg2];
												mBzdm = mBzxxCode[arg2];
											}
										} else {
											mBzmc = mBzxxName[arg2];
											mBzdm = mBzxxCode[arg2];
											if (mBzmc.equals("无")) {
												mBzmc = "";
											}
										}
									}

									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
								
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
						
					} else if (mLsYwcpdm.equals("210") || mLsYwcpdm.equals("218")) {
						// Same layout as the 200/208 branch, with 218 limited to the domestic
						// region and a single blank domestic remark.
						mTabRowBzxx.setVisibility(View.VISIBLE);
						// 区域信息
						mLinQyxx.setVisibility(View.VISIBLE);
						
						mBzmc = "";
						mBzdm = "";
						V_NJXX = "";
						mEditNjxx.setText("");
						mEditNjsl.setText("");
						
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
						
						final String[] qyxxName;
						if (mLsYwcpdm.equals("210")) {
							qyxxName = new String[] { "国内", "国际", "港澳", "台湾" };
						} else {
							qyxxName = new String[] { "国内" };
						}
						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, qyxxName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
						// 绑定 Adapter到控件
						mSpnQyxx.setAdapter(adapter);
						mSpnQyxx.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								arg0.setVisibility(View.VISIBLE);
								mZfxxPubData = null;
								mEditZfxx.setText("");
								mImgJdj.setText("");
								jdjxx = null;
								mImgJdj.setEnabled(true);
								final String qyxx = qyxxName[arg2];
								if (qyxx.equals("国内")) {
									// Domestic resets the code to 218 when the product name equals
									// 巡视挂刷, else to 210.
									if (mLsYwcpmc.equals("巡视挂刷")) {
										mLsYwcpdm = "218";
									} else {
										mLsYwcpdm = "210";
									}
									mBzxxName = new String[] { "无" };
									mBzxxCode = new String[] { "" };
									mLinSjrDz.setVisibility(View.VISIBLE);
									mLinJdj.setVisibility(View.GONE);
								} else {
									V_SJRDZ = "";
									mEditSjrdz.setText("");
									mLinSjrDz.setVisibility(View.GONE);
									mLinJdj.setVisibility(View.VISIBLE);
									if (qyxx.equals("国际")) {
										mLsYwcpdm += "200";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("200");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size()];
											mBzxxCode = new String[bzxxList.size()];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i] = bzmc;
											}
										}
									} else if (qyxx.equals("港澳")) {
										mLsYwcpdm += "300";
										
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("300");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
									} else {
										mLsYwcpdm += "400";
										List<DefconfDb> bzxxList = DefconfDb.selectBzxx("400");
										if (bzxxList == null) {
											mBzxxName = new String[] { "无" };
											mBzxxCode = new String[] { "" };
										} else {
											mBzxxName = new String[bzxxList.size() + 1];
											mBzxxCode = new String[bzxxList.size() + 1];
											for (int i = 0; i < bzxxList.size(); i++) {
												DefconfDb dc = bzxxList.get(i);
												mBzxxName[i + 1] = dc.getValue();
												String item = dc.getItem();
												String bzmc = item.substring(0, item.indexOf("_"));
												mBzxxCode[i + 1] = bzmc;
											}
											mBzxxName[0] = "无";
											mBzxxCode[0] = "";
										}
										
										mImgJdj.setEnabled(false);
										mImgJdj.setText("中国台湾");
										showFlag = 101;
										showDialog("", "正在查询寄达局信息...");
									}
								}
								
								ArrayAdapter<String> adapterBzxx = new ArrayAdapter<String>(ZtsjActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
								adapterBzxx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉框样式
								// 绑定 Adapter到控件
								mSpnBzxx.setAdapter(adapterBzxx);
								mSpnBzxx.setOnItemSelectedListener(new OnItemSelectedListener() {
									public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
										arg0.setVisibility(View.VISIBLE);
										if (qyxx.equals("国内")) {
											if (arg2 == 0) {
												mBzmc = "";
												mBzdm = "";
											} else {
												mBzmc = mBzxxName[arg2];
												mBzdm = mBzxxCode[arg2];
											}
										} else {
											mBzmc = mBzxxName[arg2];
											mBzdm = mBzxxCode[arg2];
											Log.d("KKKK", "mBzdm="+mBzdm);
											if (mBzmc.equals("无")) {
												mBzmc = "";
											}
										}
									}

									public void onNothingSelected(AdapterView<?> arg0) {
									}
								});
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
					} else {
						// 其他情况，不能选择备注
						mTabRowBzxx.setVisibility(View.GONE);
						// Any other product has no remark or size fields.
						mBzmc = "";
						mBzdm = "";
						mLinYjckg.setVisibility(View.GONE);// 邮件长宽高
						mLinClf.setVisibility(View.GONE);// 插入处理费框
						mEditYjc.setText("");
						mEditYjk.setText("");
						mEditYjg.setText("");
						mEditClf.setText("");
					}
					
					// Posting 3 reapplies a reservation after the resets above.
					handler.sendEmptyMessage(3);
					// After a lookup the resets above have cleared sender and recipient fields, so
					// they are refilled from yjxxPub; the remark, ID type and gender spinners are
					// matched by text.
					if (isSetDate && yjxxPub != null && "0000".equals(yjxxPub.GetValue("HV_YDM"))) {
						System.out.println( "装载数据：备注条数：" + mBzxxName.length);
						for (int i = 0; i < mBzxxName.length; i++) {
							System.out.println( "装载数据：备注条数第：" + i + "条----" + mBzxxName[i] + "---获取数据："+ yjxxPub.GetValue("V_YJBZ"));
							if (mBzxxName[i] != null) {
								if (mBzxxName[i].equals(yjxxPub.GetValue("V_YJBZ"))) {
									mSpnBzxx.setSelection(i);
								}
							}
						}
						for (int i = 0; i < mZjlx_1.length; i++) { // 证件类型
							if (yjxxPub.GetValue("V_JJRZJMC").equals(mZjlx_1[i])) {
								mSpnZjlx.setSelection(i);
							}
						}
						for (int i = 0; i < xbName.length; i++) {
							if (yjxxPub.GetValue("V_JJKHXB").equals(xbName[i])) {
								mSpnXb.setSelection(i);
							}
						}
						
						mImgJjrdh.setText(yjxxPub.GetValue("V_JJRDH"));
						mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
						mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));
						V_JJRDZ = yjxxPub.GetValue("V_JJRDZ");
						mEditJjrdw.setText("");
						mEditZjhm.setText(yjxxPub.GetValue("V_JJRZJHM"));
						mImgSjrdh.setText(yjxxPub.GetValue("V_SJRDH"));
						mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
						mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
						mEditSjrdw.setText("");
						mEditYjzl.setText(yjxxPub.GetValue("N_YJZL"));
						mEditYjc.setText(yjxxPub.GetValue("N_YJC"));
						mEditYjk.setText(yjxxPub.GetValue("N_YJK"));
						mEditYjg.setText(yjxxPub.GetValue("N_YJG"));
						mEditBjje.setText(yjxxPub.GetValue("F_BJJE"));
						mEditZfxx.setText(yjxxPub.GetValue("F_ZZF"));
						// Clearing the flag stops later product changes from reloading the old
						// item.
						isSetDate = false;
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		}
		// Applies the initial mode, retail unless the extras below switch it.
		selectLslxqh(bIsDzyhls);
		mImgJdj.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				// Empty input is rejected before any request is made.
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄达局信息");
					return;
				}
				jdjxx = null;
				showFlag = 101;
				showDialog("", "正在查询寄达局信息...");
			}
		});


		// 点击邮件号码时标记需装载数据
		mImgYjhm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				// Marks the next product selection for reloading, then looks up the number if it
				// has 13 characters.
				isSetDate = true;
				isXsyj();
			}
		});

		if (mEditYjzl.getText().toString().length() == 0) {
			mEditYjzl.setText("20");
		}
		mImgJjrxm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄件人姓名");
					return;
				}
				// Searching by name clears the phone key.
				V_JJRXM = value;
				V_JJRDH = "";
				showFlag = 100;
				showDialog("", "正在查询寄件人信息");
			}
		});
		mImgJjrdh.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入寄件人电话");
					return;
				}
				// Searching by phone clears the name key.
				V_JJRXM = "";
				V_JJRDH = value;
				showFlag = 100;
				showDialog("", "正在查询寄件人信息");
			}
		});
		// 按收件人电话查询收件人信息
		mImgSjrdh.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入收件人电话");
					return;
				}
				// Searching by phone clears the name key.
				v_sjrxm = "";
				v_sjrdh = value;
				showFlag = 200;
				showDialog("", "正在查询收件人信息");
			}
		});
		// 按收件人姓名查询收件人信息
		mImgSjrxm.setOnRightClickListener(new OnRightClickListener() {
			public void click(String value) {
				if (value.length() == 0) {
					new MessageDialog(ZtsjActivity.this).ShowErrDialog("请输入收件人姓名");
					return;
				}
				// Searching by name clears the phone key.
				v_sjrxm = value;
				v_sjrdh = "";
				showFlag = 200;
				showDialog("", "正在查询收件人信息");
			}
		});
		//邮件重量、件数的输入监听
		mEditYjzl.setOnTextChangListener(onTextChangListener);
		mEditYjjs.setOnTextChangListener(onTextChangListener);
		//邮件长宽高的输入监听
		mEditYjc.setOnTextChangListener(onTextChangListener);
		mEditYjk.setOnTextChangListener(onTextChangListener);
		mEditYjg.setOnTextChangListener(onTextChangListener);
		//内件信息的输入监听
		mEditNjxx.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if( actionId == EditorInfo.IME_ACTION_DONE ||
					      ( event != null
					        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
					mEditNjsl.requestFocus();
				}
				// Returning false reports the action as unhandled, so the editor's default
				// handling still runs after the focus move.
				return false;
			}
		});
		//处理费的监听
		mEditClf.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A new handling fee drops the fee reply.
				mEditZfxx.setText("");
				mZfxxPubData = null;
				String contents = s.toString();
				//以0开头时只保留0；小数最多保留两位
				if(contents.startsWith("0")&&contents.trim().length()>1){
					mEditClf.setText(contents.subSequence(0, 1));
					mEditClf.setSelection(1);
				}else{
					// More than two decimals are cut, e.g. 12.345 becomes 12.34 with the cursor at
					// position 5.
					int posDot=contents.indexOf(".");
					if(posDot != -1&&contents.substring(posDot+1).length()>2){
						mEditClf.setText(contents.subSequence(0, posDot+3));
						mEditClf.setSelection((posDot+1)+2);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//保价金额的检查
		mEditBjje.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same zero rule as the shared listener, e.g. 0500 becomes 0, and the fee reply is
				// dropped.
				mEditZfxx.setText("");
				mZfxxPubData = null;
				if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
					mEditBjje.setText(s.toString().subSequence(0, 1));
					mEditBjje.setSelection(1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//预约信息
		bundle = getIntent().getExtras();
		// Started with extras: the mode button is locked, and N_DZYHID decides between bulk mode
		// with a fixed customer and retail mode prefilled with sender and recipient.
		if (bundle != null) {
			mRightLxls.setEnabled(false);
			// A non-empty N_DZYHID locks the customer field to the passed id and name.
			if(StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("N_DZYHID"))){
				selectLslxqh(true);
				bIsDzyhls = true;
				mEditDzyhmc.setText(getIntent().getExtras().getString("V_JJRXM"));
				V_DZYHID = getIntent().getExtras().getString("N_DZYHID");
				V_DZYHMC = getIntent().getExtras().getString("V_JJRXM");
				mEditDzyhmc.setEnabled(false);
			}else{
				bIsDzyhls = false;
				selectLslxqh(false);
				mImgJjrxm.setText(getIntent().getExtras().getString("V_JJRXM"));
				mImgJjrdh.setText(getIntent().getExtras().getString("V_JJRDH"));
				mImgSjrdh.setText(getIntent().getExtras().getString("V_SJRDH"));
				mImgSjrxm.setText(getIntent().getExtras().getString("V_SJRXM"));
				mEditSjrdz.setText(getIntent().getExtras().getString("V_SJRDZ"));
				V_SJRDZ = getIntent().getExtras().getString("V_SJRDZ");
			}
			String bz = bundle.getString("V_BZ");
			// KBWD hides the mode button; V_BLBZ then picks either a preset receive date (BL) or a
			// reservation to prefill (ZXYY).
			if (bz != null && bz.equals("KBWD")) {
				mRightLxls.setVisibility(View.GONE);
				mTopTitle.setText("自提邮件收寄");
				String Blbz = bundle.getString("V_BLBZ");
				if (Blbz != null && Blbz.equals("BL")) {
					// The date is StaticFuncs.getNoToday in yyyyMMdd with offset 1, followed by
					// 06: and the current minutes and seconds.
					D_SJRQ = StaticFuncs.getNoToday("yyyyMMdd", 1L) + " 06:" + StaticFuncs.getDateTime("mm:ss");
				}
				if (Blbz != null && Blbz.equals("ZXYY")) {
					info = (ZxyyxxInfo) bundle.getSerializable("V_INFO");
				}
			}
		}
	}

	/**
	 * Starts the 610511 lookup only when the item number has exactly 13 characters; any other
	 * length does nothing.
	 */
	private void isXsyj() {
		if (mImgYjhm.getText().length() ==13 ) {
			String strZ = mImgYjhm.getText();
  
			strZ.substring(0,2);
			strZ.substring(strZ.length() -2, strZ.length());
			showFlag =1 ;
			showDialog("", "正在查询邮件信息，请稍等...");
		}
	}

	/**
	 * Fills mYwcpmc and mYwcpdm in list order; a null list leaves them as they were.
	 */
	private void getLsYwcpxx() {
		if (mYwcpList != null) {
			mYwcpmc = new String[mYwcpList.size()];
			mYwcpdm = new String[mYwcpList.size()];
			for (int x = 0; x < mYwcpList.size(); x++) {
				mYwcpmc[x] = mYwcpList.get(x).getYwcpmc();
				mYwcpdm[x] = mYwcpList.get(x).getYwcpdm();
			}
		}
	}
 
	/**
	 * The title depends on V_BZ being KBWD. The negative slot carries the confirm label and
	 * finishes with RESULT_CANCELED; the positive slot only dismisses.
	 */
	private void exitDialog() {
		String sTitle = "是否退出揽收操作?";
		if (getIntent().getExtras() != null) {
			String V_BZ = bundle.getString("V_BZ");
			if (V_BZ != null && V_BZ.equals("KBWD")) {
				sTitle = "是否退出收寄操作?";
			}
		}
		new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage(sTitle).setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		}).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
 
	public void btnDzlsClick(View v) { 
		exitDialog();
	};

	/**
	 * Flips bIsDzyhls and reapplies the mode, which clears the customer fields and either the
	 * sender or the recipient names.
	 */
	public void btnLslxqhClick(View v) {
		if(bIsDzyhls){
			bIsDzyhls =false ;
		}else{
			bIsDzyhls =true ;
		}
		selectLslxqh(bIsDzyhls); 
	}

	public void btnSmClick(View v) {
		getSoftScan();
	}

	/**
	 * Opens SetYouJianZlDialog seeded with the current weight, or 0 when empty; the chosen value
	 * replaces the weight and drops the fee reply. The field must hold an integer, since
	 * Integer.valueOf throws on other text.
	 */
	public void btnYjzlClick(View v) {
		final SetYouJianZlDialog youJianZlDialog = new SetYouJianZlDialog(ZtsjActivity.this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
			@Override
			public void setYjzlValue(String value) {
				mEditYjzl.setText(value);
				mZfxxPubData = null;
				mEditZfxx.setText("");
			}
		});
		if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
			youJianZlDialog.setValue(0);
		} else {
			youJianZlDialog.setValue(Integer.valueOf(mEditYjzl.getText().toString()));
		}
		youJianZlDialog.showDialog();
	};

	/**
	 * Same dialog for the piece count, seeded with 1 when empty.
	 */
	public void btnYjjsClick(View v) {
		final SetYouJianZlDialog youJianJsDialog = new SetYouJianZlDialog(ZtsjActivity.this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
			@Override
			public void setYjzlValue(String value) {
				mEditYjjs.setText(value);
			}
		});
		if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString())) {
			youJianJsDialog.setValue(1);
		} else {
			youJianJsDialog.setValue(Integer.valueOf(mEditYjjs.getText().toString()));
		}
		youJianJsDialog.showDialog();
	}

	/**
	 * 返回 0 成功；-2 收件人/寄达局；-3 产品或重量、件数；-4 长宽高或重量超限
	 */
	private int getZfxx() { 
		// Checks the fee inputs and posts message 1 to start the fee step; the old fee reply is
		// dropped first, so a failed check leaves none.
		mZfxxPubData = null;
		MessageDialog messageDialog = new MessageDialog(ZtsjActivity.this);
		// 判断业务产品代码不能为空
		if (mLsYwcpdm.length() == 0) {
			messageDialog.ShowErrDialog("没有相关业务产品信息");
			return -3;
		}

		N_YJC = mEditYjc.getText().toString();
		N_YJK = mEditYjk.getText().toString();
		N_YJG = mEditYjg.getText().toString();
		F_CLF = mEditClf.getText().toString();

		// Sizes are required for 400 with remark P or P/DX and for 310.
		if(mLsYwcpdm.equals("400") && (mBzdm.equals("P") || mBzdm.equals("P/DX"))){
			if ((N_YJC.length() <= 0) || (N_YJK.length() <= 0)	|| (N_YJG.length() <= 0)) {
				messageDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
		}else if (mLsYwcpdm.equals("310")) {
			if ((N_YJC.length() <= 0) || (N_YJK.length() <= 0)	|| (N_YJG.length() <= 0)) {
				messageDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			// Each side of a 310 item may be at most 100, e.g. 120*30*30 is refused; non-numeric
			// text makes Integer.valueOf throw.
			if ((mLsYwcpdm.equals("310"))	&& (Integer.valueOf(N_YJC) > 100	|| Integer.valueOf(N_YJK) > 100 || Integer.valueOf(N_YJG) > 100)) {
				messageDialog.ShowErrDialog("长宽高单边不能超过100");
				return -4;
			}
		}

		// Products other than 100/110/118 need a positive weight, the per-product weight limit and
		// a destination; 100/110/118 need a positive weight and a positive piece count instead.
		if(!mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110") && !mLsYwcpdm.equals("118")){
			if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || Integer.valueOf(mEditYjzl.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			// 308 allows at most 50000 and 400/408 at most 60000, e.g. 55000 fails for 308 but
			// passes for 400.
			if (mLsYwcpdm.equals("308") && (Integer.valueOf(mEditYjzl.getText()) > 50000)) {
				messageDialog.ShowErrDialog("最大收寄重量只能50KG");
				return -4;
			}

			if ((mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))&& (Integer.valueOf(mEditYjzl.getText()) > 60000)) {
				messageDialog.ShowErrDialog("最大收寄重量只能60000");
				return -4;
			}

			// A 3-character code is domestic and needs the recipient address; a code with a region
			// suffix needs the destination office text.
			if (mLsYwcpdm.length() == 3) {
				if (!StaticFuncs.isStrNotEmpty(V_SJRDZ)) {
					messageDialog.ShowErrDialog("请输入收件人信息");
					return -2;
				}
			}else{
				if( mImgJdj.getText().length() == 0) {
					messageDialog.ShowErrDialog("请输入寄达局信息");
					return -2;
				}
			}
		}else{
			// 判断邮件重量不能为空
			if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || Integer.valueOf(mEditYjzl.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			// 判断邮件件数不能为空
			if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString()) || Integer.valueOf(mEditYjjs.getText().toString()) == 0) {
				messageDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
		}
 
		handler.sendEmptyMessage(1);
		return 0;
	}

	public void btnYsClick(View v) {
		MessageDialog messageDialog = new MessageDialog(ZtsjActivity.this);
		// The inspection-failure update needs the row id and fees from a successful lookup.
		if (canYs) {
			new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("该邮件是否验视不通过?").setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Choosing 是 runs the 610512 update with status 3.
					showFlag = 13;
					showDialog("", "请稍等...");
				}
			}).setPositiveButton("否", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else {
			messageDialog.ShowErrDialog("请先获取邮件信息");
		}
	}

	/**
	 * 提交：逐项校验输入，通过后调用 getZfxx()
	 */
	public void btnTjClick(View v) {
		// Validates in order: item number or piece count, destination, recipient phone, weight,
		// then sender and ID rules unless in bulk mode, then recipient details; each failure shows
		// one message and returns. When everything passes it calls getZfxx, except that partly
		// missing recipient details for 200/208/210/218 open a prompt that can submit directly.
		MessageDialog msgDialog = new MessageDialog(this);

		// Checks use the base code, so 200200 is treated as 200.
		String _strLsYwcpdm = mLsYwcpdm.substring(0, 3);

		if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
				&& !_strLsYwcpdm.equals("118")) {
			/***** 判断邮件号码 ****/
			if (!StaticFuncs.isStrNotEmpty(mImgYjhm.getText())) {
				msgDialog.ShowErrDialog("请扫描邮件号码");
				mImgYjhm.setFocus();
				return;
			}
			// Item numbers must be exactly 13 characters; 106 and 108 also need them to start with
			// 70 or 71.
			if (mImgYjhm.getText().length() != 13) {
				msgDialog.ShowErrDialog("邮件号码输入不正确");
				mImgYjhm.setFocus();
				return;
			}
			if (_strLsYwcpdm.equals("106") || _strLsYwcpdm.equals("108")) {
				String strYjhmTop = mImgYjhm.getText().substring(0, 2);
				if (!strYjhmTop.equals("70") && !strYjhmTop.equals("71")) {
					msgDialog.ShowErrDialog("邮件号码第1位到第2位不在区间70与71之间");
					mImgYjhm.setFocus();
					return;
				}
			}
			/***** 判断收件人地址或寄达局 ****/
			if (mLsYwcpdm.length() == 3) {
				// Domestic codes need recipient address text; suffixed codes need a chosen office
				// in jdjxx, not just typed text.
				if (!StaticFuncs.isStrNotEmpty(mEditSjrdz.getText().toString())) {
					msgDialog.ShowErrDialog("请输入邮政编码或联系地址");
					mEditSjrdz.requestFocus();
					return;
				}
			} else if (jdjxx == null) {
				msgDialog.ShowErrDialog("请输入寄达局信息");
				return;
			}
			/***** 判断收件人电话 ****/
			if (mImgSjrdh.getText().length() > 0) {
				// An 11-character value without a dash is checked as a mobile number, anything
				// else as a landline number.
				if (mImgSjrdh.getText().length() == 11
						&& mImgSjrdh.getText().indexOf("-") == -1) {
					if (!StaticFuncs.isPhoneNumberValid(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("收件人电话号码输入不正确");
						mImgSjrdh.setFocus();
						return;
					}
				} else {
					if (!StaticFuncs.isDhNumberValid(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("收件人电话号码输入不正确");
						mImgSjrdh.setFocus();
						return;
					}
				}
			}
		} else {
			/***** 判断邮件件数 ****/
			if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText())) {
				msgDialog.ShowErrDialog("请输入邮件件数");
				mEditYjjs.setFocus();
				return;
			}
			if (Integer.valueOf(mEditYjjs.getText()).intValue() > 100000) {
				msgDialog.ShowErrDialog("邮件件数输入不正确");
				mEditYjjs.setFocus();
				return;
			}
		}

		/***** 判断邮件重量 ****/
		if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
			msgDialog.ShowErrDialog("请输入邮件重量");
			mEditYjzl.requestFocus();
			return;
		}
		// Weight must be digits only, e.g. 20.5 is rejected.
		if (!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString())) {
			msgDialog.ShowErrDialog("邮件重量输入不正确");
			mEditYjzl.requestFocus();
			return;
		}
		// Bulk mode skips all sender and ID checks and only needs a chosen customer id.
		if (bIsDzyhls) {
			if (!StaticFuncs.isStrNotEmpty(V_DZYHID)) {
				msgDialog.ShowErrDialog("请选择大宗用户信息");
				mEditDzyhmc.requestFocus();
				return;
			}
		} else {
			// Products outside this list have sender name rules: 200 needs a name, 400 needs one
			// when the sender address contains 福建省, 102 accepts name or phone, and the others need
			// both phone and name.
			if (!_strLsYwcpdm.equals("208") && !_strLsYwcpdm.equals("218")
					&& !_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118") && !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108") && !_strLsYwcpdm.equals("408")) {
				if (_strLsYwcpdm.equals("200")) {
					if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
						msgDialog.ShowErrDialog("请输入寄件人姓名");
						mImgJjrxm.setFocus();
						return;
					}
				} else if (_strLsYwcpdm.equals("400")) {
					if (V_JJRDZ.contains("福建省")) {
						if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
							msgDialog.ShowErrDialog("请输入寄件人姓名");
							mImgJjrxm.setFocus();
							return;
						}
					}
				}

				// 102业务产品，寄件人姓名和电话输入其一即可
				else if (!mLsYwcpdm.equals("102")) {
					// 判断寄件人信息
					if (!StaticFuncs.isStrNotEmpty(mImgJjrdh.getText())
							|| !StaticFuncs
									.isStrNotEmpty(mImgJjrxm.getText().trim())) {
						msgDialog.ShowErrDialog("请输入寄件人姓名或寄件人电话");
						mImgJjrdh.setFocus();
						return;
					}
				} else {
					if ((TextUtils.isEmpty(mImgJjrdh.getText()))
							&& (TextUtils.isEmpty(mImgJjrxm.getText().trim()))) {
						msgDialog.ShowErrDialog("请输入寄件人姓名或寄件人电话");
						mImgJjrdh.setFocus();
						return;
					}
				}
			}
			// 判断电话号码是否正确
			if (mImgJjrdh.getText().length() > 0) {
				// A sender phone, when given, follows the mobile or landline rule, here without
				// the dash test used for the recipient.
				if (mImgJjrdh.getText().length() == 11) {
					if (!StaticFuncs.isPhoneNumberValid(mImgJjrdh.getText())) {
						msgDialog.ShowErrDialog("寄件人电话号码输入不正确");
						mImgJjrdh.setFocus();
						return;
					}
				} else {
					if (!StaticFuncs.isDhNumberValid(mImgJjrdh.getText())) {
						msgDialog.ShowErrDialog("寄件人电话号码输入不正确");
						mImgJjrdh.setFocus();
						return;
					}
				}
			}
			// Products outside this list need both sender address and postcode; V_JJRYB comes from
			// lookups, the address screen and the address match, not from typing.
			if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("408")
					&& !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118")
					&& !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108")
					&& !_strLsYwcpdm.equals("208")
					&& !_strLsYwcpdm.equals("218")) {
				// 判断寄件人地址是否为空,为空则不允许提交
				if (V_JJRDZ.length() == 0 || V_JJRYB.length() == 0) {
					msgDialog.ShowErrDialog("寄件人地址信息不能为空");
					return;
				}
			}
			// 判断证件号码
			if (_strLsYwcpdm.equals("110") || _strLsYwcpdm.equals("118")
					|| _strLsYwcpdm.equals("100") || _strLsYwcpdm.equals("208")
					|| _strLsYwcpdm.equals("218") || _strLsYwcpdm.equals("106")
					|| _strLsYwcpdm.equals("108") || _strLsYwcpdm.equals("408")
					|| _strLsYwcpdm.equals("102") || _strLsYwcpdm.equals("200")
					|| (_strLsYwcpdm.equals("400") && mBzdm.equals("W"))) {
				// For the listed products the ID number is optional except for 400 with remark W
				// under SFDM 35, 110 under SFDM 35, and 118 under any SFDM; all other products
				// require it.
				if (Constant.mPubProperty.getSystem("SFDM").equals("35")
						&& _strLsYwcpdm.equals("400") && mBzdm.equals("W")) {
					if (mEditZjhm.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("证件号码不能为空");
						mEditZjhm.requestFocus();
						return;
					}
				} else if ((Constant.mPubProperty.getSystem("SFDM").equals("35")
						&& _strLsYwcpdm.equals("110") || _strLsYwcpdm
						.equals("118"))) {
					// && binds tighter than ||, so this branch is taken for 118 whatever SFDM
					// holds and for 110 only when SFDM is 35.
					if (mEditZjhm.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("证件号码不能为空");
						mEditZjhm.requestFocus();
						return;
					}
				}
			} else {
				if (mEditZjhm.getText().toString().length() == 0) {
					msgDialog.ShowErrDialog("证件号码不能为空");
					mEditZjhm.requestFocus();
					return;
				}
			}

			if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
					&& !_strLsYwcpdm.equals("118")
					&& !_strLsYwcpdm.equals("106")
					&& !_strLsYwcpdm.equals("108")
					&& !_strLsYwcpdm.equals("200")
					&& !_strLsYwcpdm.equals("208")
					&& !_strLsYwcpdm.equals("210")
					&& !_strLsYwcpdm.equals("102")
					&& !_strLsYwcpdm.equals("218")
					&& !_strLsYwcpdm.equals("408")) {
				/***** 判断内件数量 ****/
				if (_strLsYwcpdm.equals("400")) {
					// 400 needs contents only with remark P; the other products that reach here
					// always need contents and a count that isZero does not reject.
					if (mBzdm.equals("P")) {
						if (mEditNjsl.getText().toString().length() == 0
								|| mEditNjxx.getText().toString().length() == 0) {
							msgDialog.ShowErrDialog("请输入内件信息");
							return;
						}
						if (isZero(mEditNjsl.getText().toString())) {
							msgDialog.ShowErrDialog("内件数量不能为0");
							return;
						}
					}
				} else {
					if (mEditNjsl.getText().toString().length() == 0
							|| mEditNjxx.getText().toString().length() == 0) {
						msgDialog.ShowErrDialog("请输入内件信息");
						return;
					}
					if (isZero(mEditNjsl.getText().toString())) {
						msgDialog.ShowErrDialog("内件数量不能为0");
						return;
					}
				}
			}

			/** 如果是身份证 **/
			if (mEditZjhm.getText().toString().length() > 0
					&& (V_ZJLX.equals("居民身份证") || V_ZJLX.equals("临时居民身份证"))) {
				// Resident ID types are checked by IDCardUtil, which returns YES on success and
				// otherwise the message to show.
				String strMsg = IDCardUtil.IDCardValidate(mEditZjhm.getText()
						.toString());
				if (!strMsg.equals("YES")) {
					msgDialog.ShowErrDialog(strMsg);
					mEditZjhm.requestFocus();
					return;
				}
			}

			// Residence permits need at least 2 characters starting with 81, 82 or 83 depending on
			// the type.
			if (V_ZJLX.equals("香港居民居住证") || V_ZJLX.equals("澳门居民居住证")
					|| V_ZJLX.equals("台湾居民居住证")) {
				if (mEditZjhm.getText().toString().length() == 0) {
					msgDialog.ShowErrDialog("证件号码不能为空");
					mEditZjhm.requestFocus();
					return;
				}
				if (mEditZjhm.getText().toString().length() < 2) {
					msgDialog.ShowErrDialog("证件号码长度输入不正确");
					mEditZjhm.requestFocus();
					return;
				}
				if (V_ZJLX.equals("香港居民居住证")) {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("81")) {
						msgDialog.ShowErrDialog("香港居民居住证号码必须81打头");
						mEditZjhm.requestFocus();
						return;
					}

				} else if (V_ZJLX.equals("澳门居民居住证")) {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("82")) {
						msgDialog.ShowErrDialog("澳门居民居住证号码必须82打头");
						mEditZjhm.requestFocus();
						return;
					}

				} else {
					if (!mEditZjhm.getText().toString().substring(0, 2)
							.equals("83")) {
						msgDialog.ShowErrDialog("台湾居民居住证号码必须83打头");
						mEditZjhm.requestFocus();
						return;
					}
				}
			}
		}
		// 收件人信息
		if (!_strLsYwcpdm.equals("100") && !_strLsYwcpdm.equals("110")
				&& !_strLsYwcpdm.equals("118")) {
			// For 200/208/210/218 either recipient name or phone is enough to pass, but a missing
			// one triggers a prompt.
			if (_strLsYwcpdm.equals("200") || _strLsYwcpdm.equals("208")
					|| _strLsYwcpdm.equals("210")
					|| _strLsYwcpdm.equals("218")) {
				if ((!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()))
						&& !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
					msgDialog.ShowErrDialog("请输入收件人姓名或电话");
					mImgSjrxm.setFocus();
					return;
				}
				if (_strLsYwcpdm.equals("400")) {
					if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("请输入收件人电话");
						mImgSjrxm.setFocus();
						return;
					}
				}
				// If one of them is empty, 是 opens the payment choice and submits with showFlag 3
				// directly, skipping getZfxx; the return stops the normal path.
				if ((!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()))
						|| !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage("收寄时需要采集收件人姓名或电话，是否用户拒绝提供?")
							.setNegativeButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// 获取单位信息
											SelectFfdmDialog sfdDialog = new SelectFfdmDialog(
													ZtsjActivity.this,
													new SelectFfdmDialog.SelectFfdmCallback() {

														@Override
														public void selectEndDialog(
																String selectfkdm,
																String selectfkmc) {
															mStrFfdm = selectfkdm;// 选中的ffdm
															showFlag = 3;
															ZtsjActivity.this.showDialog(
																	"",
																	"正在提交数据");
														}
													}, mLsYwcpdm);
											sfdDialog.showDialog();

										}
									})
							.setPositiveButton("否",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mImgSjrdh.setFocus();
										}
									}).show();
					return;
				}
			} else {
				// Other products need a recipient name, and a phone as well except for 106 and
				// 108.
				if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim())) {
					msgDialog.ShowErrDialog("请输入收件人姓名");
					mImgSjrxm.setFocus();
					return;
				}
				if (!_strLsYwcpdm.equals("106") && !_strLsYwcpdm.equals("108")) {
					// 判断收件人信息
					if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
						msgDialog.ShowErrDialog("请输入收件人电话");
						mImgSjrdh.setFocus();
						return;
					}
				}
			}

		}
		getZfxx();
	}

	/**
	 * Sends the server request for the current showFlag and stores the reply in fields; it reads
	 * views but does not change them, and leaves failures in err, error or a null reply for
	 * doReturnMethod.
	 */
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		// Lookup by item number.
		case 1:
			// 610511-查询邮件信息
			yjxxPub = Constant.mUipsysClient.sendData("610511",
					mImgYjhm.getText());
			break;
		case 10:
			try {

				Thread.sleep(10);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 订单模板
			err = "";// 清空错误
			// Three fee paths: domestic codes other than 100/110/118 match the recipient address
			// first, 100/110/118 use the area code, and suffixed codes use the destination office.
			if (mLsYwcpdm.length() == 3) {// 订单

				if (!mLsYwcpdm.equals("100")
						&& !mLsYwcpdm.equals("110")
						&& !mLsYwcpdm.equals("118")) {
					// 收件人名址匹配
					rest = Constant.mUipsysClient.sendData("610050",
							Constant.mPubProperty.getYyxt("V_SFDM")
									+ "#|"
									+ Constant.mPubProperty.getYyxt("V_BDDMDM")
									+ "#|" + V_SJRDZ + "#|");
					// On success the matched area N_QY and 00 are appended to the code, e.g. 310
					// with N_QY 1 gives 310100, and the matched district and province go into the
					// fee request.
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						// 得到业务产品代码
						V_YWCPDM = mLsYwcpdm + rest.GetValue("N_QY") + "00";
						Log.d("KKKK", "V_YWCPDM=" + V_YWCPDM);
						N_YJC = mEditYjc.getText().toString();
						N_YJK = mEditYjk.getText().toString();
						N_YJG = mEditYjg.getText().toString();
						F_CLF = mEditClf.getText().toString();
						Log.d("KKKK", "N_YJC=" + N_YJC);
						Log.d("KKKK", "N_YJK=" + N_YJK);
						Log.d("KKKK", "N_YJG=" + N_YJG);
						// 得到资费信息
						mZfxxPubData = Constant.mUipsysClient.sendData("610045",
															Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
																	+ V_YWCPDM + "#|"
																	+ mBzdm + "#|"
																	+ mBzmc + "#|"
																	+ rest.GetValue("C_XZQH") + "#|"
																	+ rest.GetValue("V_SFDM") + "#|"
																	+ mEditYjzl.getText().toString() + "#|"
																	+ mEditYjjs.getText() + "#|"
																	+ mEditBjje.getText() + "#|#|#|"
																	+ F_CLF + "#|"
																	+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
																	+ V_DZYHID + "#|"
																	+ mImgYjhm.getText() + "#|" + V_DZYHBH + "#|"
																	+ N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");
						// A null reply and a failure code both set err and return early; the break
						// below skips the other two paths.
						if (mZfxxPubData == null) {
							err = "资费信息格式错误";
							return;
						}
						if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
							err = mZfxxPubData.GetValue("HV_ERR");
							return;
						}
						break;
					} else if (rest == null) {
						err = "名址格式错误";
						return;
					} else {
						err = rest.GetValue("HV_ERR");
						return;
					}
				}
				// No address match here: e.g. 100 with mQy 000 gives 100000, and district,
				// province and insured amount are sent empty.
				V_YWCPDM = mLsYwcpdm + mQy;// 业务产品代码组拼
				mZfxxPubData = Constant.mUipsysClient
						.sendData(
								"610045",
								Constant.mPubProperty.getYyxt("V_SFDM")
										+ "#|" + V_YWCPDM + "#|" + mBzdm
										+ "#|" + mBzmc + "#|#|#|"
										+ mEditYjzl.getText().toString()
										+ "#|" + mEditYjjs.getText()
										+ "#|#|#|#|" + F_CLF + "#|"
										+ Constant.mPubProperty
												.getYyxt("V_JGBH") + "#|"
										+ V_DZYHID + "#|" + mImgYjhm.getText()
										+ "#|" + V_DZYHBH + "#|" + N_YJC
										+ "#|" + N_YJK + "#|" + N_YJG + "#|1");
				if (mZfxxPubData == null) {
					err = "资费信息格式错误";
					return;
				}
				if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
					err = "没取到资费信息";
					return;
				}
				break;
			}

			// Codes like 200200 already hold the region, and the office's area and country codes
			// take the place of the matched address.
			V_YWCPDM = mLsYwcpdm;//组拼业务产品代码
			mZfxxPubData = Constant.mUipsysClient.sendData("610045",
															Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
															+ V_YWCPDM + "#|"
															+ mBzdm + "#|"
															+ mBzmc + "#|"
															+ jdjxx.getDmdm() + "#|"
															+ jdjxx.getGbdm() + "#|"
															+ mEditYjzl.getText().toString() + "#|"
															+ mEditYjjs.getText() + "#|"
															+ mEditBjje.getText() + "#|#|#|"
															+ F_CLF + "#|"
															+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
															+ V_DZYHID + "#|"
															+ mImgYjhm.getText() + "#|" + V_DZYHBH + "#|"
															+ N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");
			if (mZfxxPubData == null) {
				err = "资费信息格式错误";
				return;
			}
			
			if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
				err = "没取到资费信息";
				return;
			}

			break;
		case 3:
			// 全部数据组拼后提交
			Log.d("KKKK", "111111111111");
			// 100/110/118 need no destination name, domestic codes take it from the address match
			// and suffixed codes from the office.
			if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118")) {
			} else if (mLsYwcpdm.length() == 3) {// 订单预分拣接口接收地址选取
				// County name unless empty or the text NULL, then city, then province.
				if (mzppRest.GetValue("V_XSMC").length() == 0
						|| mzppRest.GetValue("V_XSMC").equals("NULL")) {
					if (mzppRest.GetValue("V_DSMC").length() == 0
							|| mzppRest.GetValue("V_DSMC").equals("NULL")) {
						V_JDJXS = mzppRest.GetValue("V_SFMC");
					} else {
						V_JDJXS = mzppRest.GetValue("V_DSMC");
					}
				} else {
					V_JDJXS = mzppRest.GetValue("V_XSMC");
				}
			} else {
				V_JDJXS = jdjxx.getGm();// 当其他模板时使用接单局局名
			}
			String mSendStr = "";// 组拼传送字符串

			String mSendStryj = "";// 组拼传送字符串
			String mSendStrtd = "";// 组拼传送字符串
			String mSendStrsjr = "";// 组拼传送字符串
			String mSendStrjjr = "";// 组拼传送字符串
			String mSjrdw = "";// 收件人单位
			Log.d("KKKK", "222222");
			if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118")) {
				String mLy = "1";
				// Area 000 sends 0, anything else 1.
				if (mQy.equals("000")) {
					mLy = "0";
				} else {
					mLy = "1";
				}
				// The 100/110/118 string leaves item number, recipient and destination fields
				// empty.
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ "#|#|"// 操作员信息
						+ V_YWCPDM + "#|" + mStrFfdm + "#|#|#|#|#|#|#|#|#|#|"
						+ mLy + "#|1#|#|#|"+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ "#|" + V_JJRYB
						+ "#|" + mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			} else if (mLsYwcpdm.length() == 3) {
				V_YZBM = mzppRest.GetValue("V_YZBM");
				// Except for products starting with 4, the postcode is cut to the match level
				// N_STATE and padded with X to 6 characters, e.g. 350001 at level 4 becomes
				// 3500XX.
				if (!mLsYwcpdm.substring(0, 1).equals("4")) {
					// 邮编截取到匹配级别,不足6位以X补齐
					V_YZBM = V_YZBM.substring(0,
							Integer.valueOf(mzppRest.GetValue("N_STATE")));
					if (V_YZBM.length() < 6) {
						int yus = 6 - V_YZBM.length();
						for (int j = 0; j < yus; j++) {
							V_YZBM = V_YZBM + "X";
						}
					}

				}
				// 获取收件人的单位
				mSjrdw = mEditSjrdw.getText().toString();
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|"
						+ V_YWCPDM + "#|" + mStrFfdm + "#|" + mBzdm + "#|"
						+ mImgSjrxm.getText() + "#|" + V_SJRDZ + "#|"
						+ mImgSjrdh.getText() + "#|"
						+ mzppRest.GetValue("V_SFDM") + "#|"
						+ mzppRest.GetValue("V_SFMC") + "#|"
						+ mzppRest.GetValue("C_XZQH") + "#|" + V_JDJXS + "#|"
						+ V_YZBM + "#|" + mzppRest.GetValue("N_STATE") + "#|"
						+ "1" + "#|#|#|" 
						+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ mEditJjrdw.getText().toString() + "#|"
						+ V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			} else {
				// Suffixed codes send the office name in place of the recipient address, along
				// with its country and area codes.
				mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(ZtsjActivity.this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
						+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|"
						+ V_YWCPDM + "#|" + mStrFfdm + "#|" + mBzdm + "#|"
						+ mImgSjrxm.getText() + "#|" + jdjxx.getGm() + "#|"
						+ mImgSjrdh.getText() + "#|" + jdjxx.getGbdm() + "#|"
						+ jdjxx.getGm() + "#|" + jdjxx.getDmdm() + "#|"
						+ V_JDJXS + "#|#|#|" + "1" + "#|#|#|"
						+ mImgJjrdh.getText() + "#|"
						+ mImgJjrxm.getText() + "#|" + V_JJRDZ + "#|"
						+ mEditJjrdw.getText().toString() + "#|"
						+ V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			}
			// ID type and number, or two empty fields.
			if (mEditZjhm.getText().toString().length() > 0) {
				mSendStr = mSendStr + "#|" + V_ZJLX + "#|"
						+ mEditZjhm.getText().toString();
			} else {
				mSendStr = mSendStr + "#|#|";
			}
			mSendStr = mSendStr + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG
					+ "#|";
			Log.d("KKKK", "mSendStr=" + mSendStr);
			// The fee reply's COLL rows are sent as a count and three values per row, e.g. two
			// rows give #*2#|a#|b#|c#|d#|e#|f#*.
			int rows = mZfxxPubData.GetCollectRow("COLL");
			String mDsxx = "";
			for (int i = 0; i < rows; i++) {
				if (i > 0) {
					mDsxx = mDsxx + "#|";
				}
				mDsxx = mDsxx + mZfxxPubData.GetValue("COLL", i, 0) + "#|"
						+ mZfxxPubData.GetValue("COLL", i, 1) + "#|"
						+ mZfxxPubData.GetValue("COLL", i, 2);
			}
			mDsxx = "#*" + rows + "#|" + mDsxx + "#*";
			// Operator fields come from the Tdxt settings when V_TDJH is set, else from Yyxt;
			// insured amount, receive date and contents as description:count follow.
			if (Constant.mPubProperty.getTdxt("V_TDJH").length() == 0) {
				mSendStryj = mSendStr + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGXM");

			} else {
				mSendStryj = mSendStr + "#|"
						+ Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGXM");
			}
			// 发送保价数据
			mSendStrtd = mSendStryj + "#|" + mEditBjje.getText() + "#|" + D_SJRQ
					+ "#|" + mEditNjxx.getText().toString() + ":"
					+ mEditNjsl.getText().toString();
			// 获取性别
			String xb = "";
			String zjhm = mEditZjhm.getText().toString();// 获取证件号
			// For 居民身份证 gender comes from the number: the 15th character of a 15-character ID or
			// the 17th of an 18-character one, odd giving 男 and even 女; other lengths send an
			// empty gender.
			if (V_ZJLX.equals("居民身份证")) {// 居民身份证

				if (zjhm.length() > 0) {// 当证件号不为空时
					if (zjhm.length() == 15) {// 15位时

						int flag = Integer.valueOf(zjhm.substring(14, 15));// 取第14位
						if (flag % 2 == 0) {// 双为女
							xb = "女";
						} else {
							xb = "男";
						}

					} else if (zjhm.length() == 18) {// 18位时
						int flag = Integer.valueOf(zjhm.substring(16, 17));// 取第16位
						Log.d("KKKK", "flag = " + flag);
						if (flag % 2 == 0) {// 双为女

							xb = "女";
						} else {
							xb = "男";
						}

					}
				}

			} else {// 不等于居民身份证
				// Other ID types send the spinner's gender.
				xb = xbStr;
			}
			mSendStrsjr = mSendStrtd + "#|" + xb + "#|" + mSjrdw;

			// 获取名址匹配信息
			if (mJjrmzpp != null && mJjrmzpp.GetValue("HV_YDM").equals("0000")) {
				// Province code is the first two characters plus 0000, and the city code the first
				// four of the district plus 00, e.g. 350102 gives 350100.
				String sfdm = mJjrmzpp.GetValue("V_SFDM").substring(0, 2)
						+ "0000";// 省份代码
				String xzqh = mJjrmzpp.GetValue("C_XZQH");// 行政区划
				String dsdm = xzqh.substring(0, 4) + "00";// 地市代码
				mSendStrjjr = mSendStrsjr + "#|" + sfdm + "#|" + dsdm + "#|"
						+ xzqh;
			} else {// 若名值未匹配成功
				mSendStrjjr = mSendStrsjr + "#|#|#|";
			}
			// The reservation order number follows, empty if none.
			mSendStrjjr = mSendStrjjr + "#|" + V_DDBH;
			// Print mode digit: under DYZSZ 4CZ for 300/310/308 it is 0 for None, 1 for Yzmd, 2
			// otherwise; under 3CZ for these and 400/408 it is 0, 3 or 4; anything else sends 0.
			// E.g. 310 with 3CZ and Kbmd gives 4.
			if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
				if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					mSendStrjjr = mSendStrjjr + "#|0";
				}
				else {
					if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")) {
						mSendStrjjr = mSendStrjjr + "#|1";
					}
					else {
						mSendStrjjr = mSendStrjjr + "#|2";
					}
				}
			}
			else if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") 
					 || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
				if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					mSendStrjjr = mSendStrjjr + "#|0";
				}
				else {
					if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")) {
						mSendStrjjr = mSendStrjjr + "#|3";
					}
					else {
						mSendStrjjr = mSendStrjjr + "#|4";
					}
				}
			}
			else{
				mSendStrjjr = mSendStrjjr + "#|0";
			}
			mSendStrjjr = mSendStrjjr + "#|" + mDsxx;
			
			// Online payment prefixes YDZF and uses 610464; other payment codes use 610065.
			if (ffdm.equals("YDZF")) {
				mSendStrjjr = "YDZF#|" + mSendStrjjr;
				restsend = Constant.mUipsysClient.sendData("610464", mSendStrjjr);
			} else {
				restsend = Constant.mUipsysClient.sendData("610065", mSendStrjjr);
			}
			break;
		case 500://发送电子面单接口
			yjhmPub = Constant.mUipsysClient.sendData("610491", V_YWCPDM);
			break;
		case 12://发送电子面单接口
			// Update with the recomputed fees, status N_BZ and difference V_CJ; an empty insured
			// amount is sent as 0.00.
			String mBjje = "0.00";// 保价金额
			if (mEditBjje.getText().toString().length() != 0) {
				mBjje = mEditBjje.getText().toString();
			}
			rest = Constant.mUipsysClient.sendData("610512", V_ROWID
					+ "#|" + V_YJID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
					+ V_CLTXDM + "#|" + mImgYjhm.getText().toString() + "#|"
					+ N_BZ + "#|" + mBjje + "#|" + F_YYBXJE + "#|" + F_YYZZF
					+ "#|" + F_YYZF + "#|" + F_YYGHF + "#|" + F_YYBXF + "#|"
					+ F_YYBJF + "#|" + V_DDH + "#|0" + "#|" + V_CJ);
			break;
		case 101:// 查询接单局信息
			// Office query with the typed name followed by 1 and 1.
			rest = Constant.mUipsysClient.sendData("610433", mImgJdj
					.getText()
					+ "#|1#|1");
			break;
		case 20:// 寄件人名址匹配
			// Address match for the sender address; doReturnMethod's case 20 judges the reply.
			rest = Constant.mUipsysClient.sendData("610050",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|"
							+ V_JJRDZ + "#|");
			break;
		case 13:// 发送电子面单接口
			String mBjje0 = "0.00";// 保价金额
			if (mEditBjje.getText().toString().length() != 0) {
				mBjje0 = mEditBjje.getText().toString();
			}
			// Same update as case 12 with status 3; N_BZ keeps this value until the next fee step.
			N_BZ = "3";
			rest = Constant.mUipsysClient.sendData("610512", V_ROWID
					+ "#|" + V_YJID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
					+ V_CLTXDM + "#|" + mImgYjhm.getText().toString() + "#|"
					+ N_BZ + "#|" + mBjje0 + "#|" + F_YYBXJE + "#|" + F_YYZZF
					+ "#|" + F_YYZF + "#|" + F_YYGHF + "#|" + F_YYBXF + "#|"
					+ F_YYBJF + "#|" + V_DDH + "#|0" + "#|" + V_CJ);
			break;
		case 200:// 发送电子面单接口
			// Recipient lookup with the bulk customer id first, then phone or name.
			sjexxPub = Constant.mUipsysClient.sendData("610064",
					V_DZYHID + "#|" + v_sjrdh + "#|" + v_sjrxm + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|");
			break;
		case 100:// 发送电子面单接口
			jjexxPub = Constant.mUipsysClient.sendData("610063",
					V_JJRDH + "#|" + V_JJRXM + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM"));
			break;
		// bFlag becomes true only when the whole sort-code sequence succeeds; every failure
		// returns with it false.
		case 50:
			// 分拣码
			bFlag = false;// 未开启
			error = "";
			// The first call uses the matched district from mzppRest, so this step follows a
			// submission with an address match.
			rest = Constant.mUipsysClient.sendData("610423",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|"
							+ mImgYjhm.getText());
			if(rest != null && rest.GetValue("HV_YDM").equals("0000")){
				String kqbz = rest.GetValue("V_KQBZ");
				
				String sm = rest.GetValue("V_SM");
				String ds = rest.GetValue("V_DS");
				String xs = rest.GetValue("V_XS");
				String JKZXJMC = rest.GetValue("V_JKZXJMC");
				// V_KQBZ 1 enables sort codes: missing place names fall back to the matched
				// province, V_JDJXS and *, and 610425 computes the code.
				if (kqbz.equals("1")) {
					if (sm.length() <= 0 || ds.length() <= 0 || xs.length() <= 0) {
						sm = mzppRest.GetValue("V_SFMC");
						ds = V_JDJXS;
						xs = "*";
					}
					rest = Constant.mUipsysClient.sendData("610425",
														   mImgYjhm.getText() + "#|"
															+ "2" + "#|"
															+ V_SJRDZ + "#|"
															+ "*" + "#|"
															+ sm + "#|"
															+ ds + "#|"
															+ xs + "#|"
															+ "2" + "#|"
															+ StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						String FJMJDSJC = rest.GetValue("V_FJMJDSJC");// 分拣局省简称
						String FJMJDDSJC = rest.GetValue("V_FJMJDDSJC");// 分拣局地市简称
						String FJMJDQXJC = rest.GetValue("V_FJMJDQXJC");// 分拣局地县简称
						String FJMTDJJC = rest.GetValue("V_FJMTDJJC");// 分拣投递局简称
						// All four parts * means no code: they are blanked and the labels use
						// V_JDJXS and the center name.
						if (FJMJDSJC.equals("*") && FJMJDDSJC.equals("*") && FJMJDQXJC.equals("*") && FJMTDJJC.equals("*")) {
							FJMJDSJC = "";
							FJMJDDSJC = "";
							FJMJDQXJC = "";
							FJMTDJJC = "";
							jdjmc = V_JDJXS;
							jkzxjmc = JKZXJMC;
						} else {
							// 4CZ labels show province, city and county separated by four spaces
							// with the delivery office below; other layouts join pairs with #.
							if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
								jdjmc = FJMJDSJC + "    " + FJMJDDSJC + "    " + FJMJDQXJC;
								jkzxjmc = FJMTDJJC;
							} else {
								jdjmc = FJMJDQXJC + "#" + FJMTDJJC;
								jkzxjmc = FJMJDSJC + "#" + FJMJDDSJC;
							}
						}
						// The code parts are saved with 610424; a failure sets error and leaves
						// bFlag false.
						rest = Constant.mUipsysClient
								.sendData("610424",
											mImgYjhm.getText() + "#|" + 
											FJMJDSJC + "#|" + FJMJDDSJC + "#|"
											+ FJMJDQXJC + "#|" + FJMTDJJC
											+ "#|" + rest.GetValue("V_FJMTDJDM")
											+ "#|" + rest.GetValue("V_FJMTDDDM")
											+ "#|" + rest.GetValue("V_FJMPPLX")
											+ "#|" + rest.GetValue("V_FJMPPGZ")
											+ "#|" + rest.GetValue("V_FJMPPMX"));
						if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
							
						} else {
							error = "保存分拣码错误";
							return;
						}
					} else {
						// No code computed: labels fall back to V_JDJXS and the center name, in
						// swapped order between 4CZ and other layouts.
						if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
							jdjmc = V_JDJXS;
							jkzxjmc = JKZXJMC;
						} else {
							jdjmc = JKZXJMC;
							jkzxjmc = V_JDJXS;
						}
						
					}
				} else {
					if (Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
						jdjmc = V_JDJXS;
						jkzxjmc = JKZXJMC;
					} else {
						jdjmc = JKZXJMC;
						jkzxjmc = V_JDJXS;
					}
				}
				bFlag = true;
			}else{
				error = "获取分拣码错误";
				return;
			}
			break;
		}
	}

    /**
     * Applies the reply of the step in showFlag and chains the next one: lookup to address match,
     * fee to payment choice and submission, submission to update, update to print.
     */
    @Override
    protected void doReturnMethod()
    {
        switch (showFlag)
        {
            case 1:
                // A missing reply clears the item number, recipient and fee.
                if (yjxxPub == null)
                {
                    MyLog.e("DzyhlsActivity", "订单数据 is null");
                    Constant.mMsgDialog.Show("格式错误");

                    clearYjxx();
                    return;
                }
                if (!yjxxPub.GetValue("HV_YDM").equals("0000"))
                {
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("该邮件号未匹配到邮件信息").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            clearYjxx();
                        }
                    }).show();
                    return;
                }
                // A new lookup drops the old fee.
                mZfxxPubData = null;
                V_LSYQJM = yjxxPub.GetValue("V_LSYQJM");
                mEditZfxx.setText("");
                mImgSjrdh.setText(yjxxPub.GetValue("V_SJRSJ"));
                mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
                V_SJRDZ = yjxxPub.GetValue("V_SJRDZ");
                mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
                // Weight is cut at the dot, e.g. 250.0 shows 250; setDate below writes N_YJZL into
                // the same field again.
                String yjzl = yjxxPub.GetValue("N_YJZL");
                int idx = yjzl.indexOf(".");
                if (idx != -1)
                {
                    yjzl = yjzl.substring(0, idx);
                }

                mEditYjzl.setText(yjzl);

                // In bulk mode the sender fields are kept.
                if (!bIsDzyhls)
                {
                    mImgJjrdh.setText(yjxxPub.GetValue("V_JJRSJ"));
                    mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
                    mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));

                    V_JJRDZ = mEditJjrdz.getText().toString();
                    V_JJRYB = yjxxPub.GetValue("V_JJRYB");
                }

                canYs = true;
                // setDate posts message 2, so a sender address match follows each lookup.
                setDate();
                break;
            case 2:

                // err holds the fee step's failure; nothing below runs then.
                if (err.length() > 0)
                {
                    new MessageDialog(this).ShowErrDialog(err);

                    return;
                }
                // rest holds the recipient address match only on the domestic path; submit and
                // sort-code steps read mzppRest.
                mzppRest = rest;

                F_YYZZF = mZfxxPubData.GetValue("F_ZZF");

                F_YYZF = mZfxxPubData.GetValue("F_YSZZF");

                // Compares the recomputed F_ZZF with the stored F_ZZF; the difference also
                // subtracts the stored F_TZZF, e.g. new 25, stored 20 and 3 gives V_CJ 2.0 and
                // status 2.
                if (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) > Double.parseDouble(yjxxPub.GetValue("F_ZZF")))
                {

                    V_CJ = "" + (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) - (Double.parseDouble(yjxxPub.GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF"))));
                    N_BZ = "2";
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("原资费计算有误，无法收寄！需补差价" + V_CJ + "元，是否补缴差价并录入？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            bcj();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                else if (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) < Double.parseDouble(yjxxPub.GetValue("F_ZZF")))
                {
                    // Lower fee: status 4 and V_CJ as minus the refund, e.g. stored 20 and 1
                    // against new 18 gives -3.0; the message shows the same amount as a negative
                    // number.
                    N_BZ = "4";
                    V_CJ = "-" + (Double.parseDouble(yjxxPub.GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF")) - Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")));

                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("原资费计算有误，无法收寄！需退差价" + (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) - (Double.parseDouble(yjxxPub
                            .GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF")))) + "元，是否退还差价并录入？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            bcj();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                else
                {
                    // Equal fees go straight to the payment choice.
                    N_BZ = "1";
                    bcj();
                }

                // Shows the recomputed fee while the dialogs wait.
                mEditZfxx.setText(mZfxxPubData.GetValue("F_ZZF"));
                break;
            case 3:
                if (restsend == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }
                if (!restsend.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(restsend.GetValue("HV_ERR"));

                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = " + restsend.GetValue("HV_ERR"));

                    return;
                }

                // Kept for the print step, the payment screen and the invoice.
                N_TJZL = restsend.GetValue("N_COUNT");
                V_CXLSH = restsend.GetValue("V_CXLSH");
                V_YJID = restsend.GetValue("V_YJID");

                // Online payment continues in SmzfActivity; its result under 111 continues the
                // flow.
                if (ffdm.equals("YDZF"))
                {
                    Intent intent = new Intent(this, SmzfActivity.class);
                    intent.putExtra("V_CXLSH", restsend.GetValue("V_CXLSH"));
                    intent.putExtra("V_YJHM", mImgYjhm.getText());
                    intent.putExtra("V_YJID", restsend.GetValue("V_YJID"));
                    intent.putExtra("F_ZFJE", mZfxxPubData.GetValue("F_ZZF"));
                    startActivityForResult(intent, 111);
                    return;
                }

                // Extras whose V_BZ is not KBWD: mode KHDDXX reports the order and the whole fee
                // and finishes with RESULT_OK, and other modes update local task status and report
                // it through submitPlxx. KBWD launches and launches without extras go on to
                // printing.
                if (bundle != null)
                {
                    String V_MODE = bundle.getString("V_BZ");

                    if (V_MODE == null || !V_MODE.equals("KBWD"))
                    {
                        if (getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                        {
                            // 发数据
                            Constant.mUipsysClient.sendData("610306", getIntent().getExtras().getString("V_DDH"));

                            // 发数据
                            String zzfStr = mZfxxPubData.GetValue("F_ZZF");
                            // The fee is sent without its fraction, e.g. 12.50 becomes 12.
                            int indexZzf = zzfStr.indexOf(".");
                            if (indexZzf != -1)
                            {
                                zzfStr = zzfStr.substring(0, indexZzf);
                            }

                            Constant.mUipsysClient.sendData("610307", getIntent().getExtras().getString("V_DDH") + "#|" + zzfStr);

                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                        else
                        {
                            if (getIntent().getExtras().getString("C_RWLX").equals("1"))
                            {

                                // 更新状态
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_RWID"), "5", "1");
                            }
                            else
                            {
                                // 更新状态
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_CBID"), "1", "2");
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_RWID"), "5", "1");
                            }

                            if (submitPlxx() < 0)
                            {
                                return;
                            }
                            Constant.mMsgDialog.Show("提交成功");
                            return;
                        }
                    }
                }

                // Label products with DYZSZ 4CZ or 3CZ go on to the 610512 update; everything else
                // is finished here.
                if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("408") || mLsYwcpdm.equals("400")) && Constant.mPubProperty
                        .getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ"))
                {
                    handler.sendEmptyMessage(5);
                }
                else if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) && Constant.mPubProperty
                        .getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ"))
                {
                    handler.sendEmptyMessage(5);
                }
                else
                {
                    clearAllView();
                }

                break;

            case 10:

                // Refreshes the local bulk-customer table, then handles rest like case 12.
                int dzyh_i = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                if (dzyh_i > 0)
                {
                    V_MRFFDM = DzyhDb.getFfdmByDzyhid(getIntent().getExtras().getString("N_DZYHID"));
                }
                // fall through
            case 12:
                if (rest == null)
                {
                    new MessageDialog(this).ShowErrDialog("数据更新失败");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                }

                // When YYDYSZ is not None, 确定 starts the sort-code and print step via message 100
                // and 取消 clears the form.
                if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None"))
                {
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("提交成功,是否打印面单?").setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            handler.sendEmptyMessage(100);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            clearAllView();
                        }
                    }).show();
                }
                else
                {
                    clearAllView();
                }
                break;

            case 500:
                if (yjhmPub == null)
                {
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }
                if (!yjhmPub.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(yjhmPub.GetValue("HV_ERR"));

                    return;
                }
                mImgYjhm.setText(yjhmPub.GetValue("V_YJHM"));

                break;
            case 200:
                MessageDialog smsDialog = new MessageDialog(this);
                if (sjexxPub == null)
                {
                    smsDialog.ShowErrDialog("格式错误");
                    return;
                }
                if (!sjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    smsDialog.ShowErrDialog(sjexxPub.GetValue("HV_ERR"));
                    return;
                }

                // One match fills the form and several open ShowRyXxDialog; columns 2, 3 and 4
                // hold phone, name and address.
                if (sjexxPub.GetCollectRow("COLL") == 1)
                {
                    mImgSjrdh.setText(sjexxPub.GetValue("COLL", 0, 2));
                    mImgSjrxm.setText(sjexxPub.GetValue("COLL", 0, 3));
                    mEditSjrdz.setText(sjexxPub.GetValue("COLL", 0, 4));
                    V_SJRDZ = sjexxPub.GetValue("COLL", 0, 4);
                }
                else
                {
                    new ShowRyXxDialog(ZtsjActivity.this, sjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback()
                    {
                        @Override
                        public void showEndDialog(String name, String phone, String address, String code, String zoneCode)
                        {
                            mImgSjrdh.setText(phone);
                            mImgSjrxm.setText(name);
                            mEditSjrdz.setText(address);
                            V_SJRDZ = address;
                        }
                    }, "2").showDialog();
                }

                break;
            case 100:
                MessageDialog messageDialog = new MessageDialog(this);
                if (jjexxPub == null)
                {
                    messageDialog.ShowErrDialog("格式错误");
                    return;
                }
                if (!jjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    messageDialog.ShowErrDialog(jjexxPub.GetValue("HV_ERR"));
                    return;
                }

                // Sender columns 1, 2, 3 and 5 hold phone, name, address and postcode.
                if (jjexxPub.GetCollectRow("COLL") == 1)
                {
                    mImgJjrdh.setText(jjexxPub.GetValue("COLL", 0, 1));
                    mImgJjrxm.setText(jjexxPub.GetValue("COLL", 0, 2));
                    mEditJjrdz.setText(jjexxPub.GetValue("COLL", 0, 3));
                    V_JJRDZ = jjexxPub.GetValue("COLL", 0, 3);
                    V_JJRYB = jjexxPub.GetValue("COLL", 0, 5);

                    // A non-empty sender address starts the address match.
                    if (V_JJRDZ.length() > 0)
                    {
                        handler.sendEmptyMessage(2);
                    }
                }
                else
                {
                    new ShowRyXxDialog(ZtsjActivity.this, jjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback()
                    {
                        @Override
                        public void showEndDialog(String name, String phone, String address, String code, String zoneCode)
                        {
                            mImgJjrdh.setText(phone);
                            mImgJjrxm.setText(name);
                            mEditJjrdz.setText(address);
                            V_JJRDZ = address;
                            V_JJRYB = code;

                            if (V_JJRDZ.length() > 0)
                            {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }, "1").showDialog();
                }

                break;

            case 11:

                break;

            case 20:
                // A failed match still shows V_JJRDZ but leaves mJjrmzpp and V_JJRYB as they were.
                if (rest != null && rest.GetValue("HV_YDM").equals("0000"))
                {
                    V_JJRYB = rest.GetValue("V_YZBM");
                    mEditJjrdz.setText(V_JJRDZ);
                    mJjrmzpp = rest;
                }
                else
                {
                    mEditJjrdz.setText(V_JJRDZ);
                }
                break;

            case 50:

                // Without a finished sort-code step nothing is printed.
                if (!bFlag)
                {
                    clearAllView();
                    return;
                }

                // Non-4CZ prints the 3-part form with Dy3czinfoAdapter: type 0 for Kbmd, else 1;
                // form 1 for 310, 0 for 300, 3 for 308, 2 otherwise.
                if (!Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ"))
                {
                    Dy3czinfoAdapter dyType = new Dy3czinfoAdapter();

                    if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd"))
                    {
                        dyType.setDytype(0);
                    }
                    else
                    {
                        dyType.setDytype(1);
                    }

                    if (mLsYwcpdm.equals("310"))
                    {
                        dyType.setMdtype(1);
                    }
                    else if (mLsYwcpdm.equals("300"))
                    {
                        dyType.setMdtype(0);
                    }
                    else if (mLsYwcpdm.equals("308"))
                    {
                        dyType.setMdtype(3);
                    }
                    else
                    {
                        dyType.setMdtype(2);
                    }

                    dyType.setYjtm(mImgYjhm.getText());
                    dyType.setJdjxs(jdjmc);
                    dyType.setJdjsm(jkzxjmc);
                    dyType.setSjrxm(mImgSjrxm.getText());
                    dyType.setSjrdh(mImgSjrdh.getText());
                    dyType.setSjrdz(mEditSjrdz.getText().toString());
                    dyType.setJjrxm(mImgJjrxm.getText());
                    dyType.setJjrdh(mImgJjrdh.getText());
                    dyType.setJjrdz(V_JJRDZ);
                    int i = N_TJZL.indexOf(".");
                    if (i != -1)
                    {
                        N_TJZL = N_TJZL.substring(0, i);
                    }
                    dyType.setTjzl(N_TJZL);

                    dyType.setYjzl(mEditYjzl.getText());

                    // Empty sizes print as 0, e.g. 0*0*0.
                    String yjc = mEditYjc.getText().length() == 0 ? "0" : mEditYjc.getText();
                    String yjk = mEditYjk.getText().length() == 0 ? "0" : mEditYjk.getText();
                    String yjg = mEditYjg.getText().length() == 0 ? "0" : mEditYjg.getText();
                    dyType.setTj(yjc + "*" + yjk + "*" + yjg);

                    dyType.setZf(mZfxxPubData.GetValue("F_ZZF"));
                    // The insured amount is shown with two decimals, e.g. 500 prints 500.00.
                    String bjjes = mEditBjje.getText().toString();
                    if (bjjes.length() > 0)
                    {
                        double bjje = Double.valueOf(bjjes);
                        bjjes = String.format("%.2f", bjje);
                    }

                    dyType.setBjje(bjjes);
                    dyType.setSsje(mZfxxPubData.GetValue("F_ZZF"));
                    dyType.setNjxx(mEditNjxx.getText().toString() + "  " + mEditNjsl.getText().toString());
                    dyType.setBz(mBzmc);
                    dyType.setJgry(Constant.mPubProperty.getYyxt("V_YGXM"));
                    dyType.setJgjm(Constant.mPubProperty.getYyxt("V_JGJM"));

                    dyType.setDyrq(StaticFuncs.getDateTime("yyyy-MM-dd"));

                    dyType.setJjrdw(mEditJjrdw.getText().toString());
                    dyType.setSjrdw(mEditSjrdw.getText().toString());

                    StaticFuncs.Print3cdyj(ZtsjActivity.this, dyType);
                    clearAllView();

                }
                else
                {
                    // 4CZ prints with MdinfoAdapter: Kbmd picks form 1 for 310, 3 for 308 and 0
                    // otherwise; other settings use form 2.
                    MdinfoAdapter mdType = new MdinfoAdapter();

                    if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd"))
                    {
                        if (mLsYwcpdm.equals("310"))
                        {
                            mdType.setMdtype(1);
                        }
                        else if (mLsYwcpdm.equals("308"))
                        {
                            mdType.setMdtype(3);
                        }
                        else
                        {
                            mdType.setMdtype(0);
                        }
                    }
                    else
                    {
                        mdType.setMdtype(2);
                    }

                    mdType.setSjrtm(mImgYjhm.getText());
                    mdType.setJjrtm(mImgYjhm.getText());
                    mdType.setSjjmc(Constant.mPubProperty.getYyxt("V_JGJM"));
                    mdType.setJdjmc(jdjmc + "    " + jkzxjmc);
                    mdType.setSjrxm(mImgSjrxm.getText());
                    mdType.setSjrdh(mImgSjrdh.getText());
                    mdType.setSjryb(V_YZBM);
                    mdType.setSjrdz(mEditSjrdz.getText().toString());

                    int i = N_TJZL.indexOf(".");
                    if (i != -1)
                    {
                        N_TJZL = N_TJZL.substring(0, i);
                    }
                    mdType.setTjzl(N_TJZL);

                    mdType.setYjzl(mEditYjzl.getText());

                    mdType.setJjrxm(mImgJjrxm.getText());
                    mdType.setJjrdh(mImgJjrdh.getText());
                    mdType.setJjryb(V_JJRYB);
                    mdType.setJjrdz(V_JJRDZ);
                    StaticFuncs.PrintZkmd(ZtsjActivity.this, mdType);
                    clearAllView();
                }
                break;

            case 101:
                // The office text is cleared before the reply is checked, so a failed query leaves
                // it empty.
                mImgJdj.setText("");
                if (rest == null)
                {
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog("没查到数据");
                    return;
                }

                if (rest.GetCollectRow("COLL") > 1)
                {
                    new SelectjdjDialog(ZtsjActivity.this, new SelectjdjDialog.SelectJdjCallback()
                    {
                        @Override
                        public void selectJdjDialog(Jdjxx jx)
                        {
                            jdjxx = jx;

                            // The office must match the code's region suffix, e.g. code 200300
                            // accepts area 3 since 3 plus 00 is 300; a mismatch clears jdjxx.
                            if ((jdjxx.getQy() + "00").equals(mLsYwcpdm.substring(3, mLsYwcpdm.length())))
                            {
                                mImgJdj.setText(jdjxx.getGm());
                            }
                            else
                            {
                                new MessageDialog(ZtsjActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                                jdjxx = null;
                            }
                        }
                    }, rest).showDialog();
                }
                else
                {
                    jdjxx = Jdjxx.setJdjxx(rest, 0);

                    if ((jdjxx.getQy() + "00").equals(mLsYwcpdm.substring(3, mLsYwcpdm.length())))
                    {

                        mImgJdj.setText(jdjxx.getGm());
                    }
                    else
                    {
                        new MessageDialog(this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                        jdjxx = null;
                    }

                }

                break;

            case 13:

                // Inspection-failure update.
                if (rest == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));

                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = " + rest.GetValue("HV_ERR"));

                    return;
                }

                // 确定 prints the receipt, updates the local record and clears the form; 取消 closes
                // the activity.
                AlertDialog.Builder builder =

                        new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("数据更新成功，是否打印回执?").setNegativeButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                ZtsjJjrInfoAdapter printType = new ZtsjJjrInfoAdapter();

                                printType.setContent("验视不通过，无法收寄");
                                printType.setJjrdh(mImgSjrdh.getText().toString());
                                printType.setJjrdz(mEditSjrdz.getText().toString());
                                printType.setJjrxm("寄件人：" + mImgSjrxm.getText().toString());
                                printType.setQjm("取件码：" + V_LSYQJM);
                                printType.setYjhm("邮件号码：" + mImgYjhm.getText().toString());
                                printType.setJgmc(Constant.mPubProperty.getYyxt("V_JGMC"));
                                StaticFuncs.Print3CZtyjYs(ZtsjActivity.this, printType);
                                YjlsbDb.updateYjlsByYjhm(mImgYjhm.getText());
                                clearView();


                                mImgYjhm.setFocus();
                                canYs = false;

                                mEditJjrdz.setText("");
                                mEditBjje.setText("");
                                mEditYjzl.setText("");
                                mImgJjrxm.setText("");
                                mImgJjrdh.setText("");
                                mEditJjrdw.setText("");
                                mEditZjhm.setText("");
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                finish();
                            }
                        });

                builder.show();
                break;
        }
    }

	/**
	 * A pipe-delimited code must split into exactly 12 parts and gives the item number at index 1;
	 * any other non-empty text is the item number itself. It returns false in every case.
	 */
	@Override
	protected boolean callbackScan(String scanString) {
		Log.d("KKKK", "`11");
		Log.d("KKKK", "code = " + scanString);
		if (StaticFuncs.isStrNotEmpty(scanString)) {
			isSetDate = true;
			if (scanString.indexOf("|") != -1) {
				Log.d("KKKK", "555555555");
				strCount = scanString.split("\\|");
				Log.d("KKKK", "strCount" + strCount.length);
				if (strCount.length != 12) {
					new MessageDialog(this).ShowErrDialog("面对面下单二维码不正确，请重新扫描");
					return false;
				}
				mImgYjhm.setText(strCount[1]);
				isXsyj();
			} else {
				mImgYjhm.setText(scanString);
				isXsyj();
			}
		}
		return false;
	}

	/**
	 * The back key opens the exit confirmation instead of closing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择付费方式后提交数据
	 */
	private void bcj() {
		// Opens the payment choice for the current product; choosing one starts the submit step.
		new SelectFfdmDialog(ZtsjActivity.this,
				new SelectFfdmDialog.SelectFfdmCallback() {

					@Override
					public void selectEndDialog(String mFfdmCode,
							String mFfdmText) {

						// YDZF keeps ffdm for routing but sends XJ as the payment code.
						ffdm = mFfdmCode;
						mStrFfdm = mFfdmCode;
						if (ffdm.equals("YDZF")) {
							mStrFfdm = "XJ";
						}
						showFlag = 3;
						showDialog("", "正在提交数据");
					}
				}, this.mLsYwcpdm).showDialog();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case dzyhxxRequestCode:
			if (resultCode == RESULT_OK) {
				// A new bulk customer clears the payment code and the fee.
				V_DZYHID = data.getExtras().getString("V_DZYHID");
				V_DZYHMC = data.getExtras().getString("V_DZYHMC");
				V_DZYHBH = data.getExtras().getString("V_DZYHBH");
				V_MRFFDM = data.getExtras().getString("V_FFDM");
				mStrFfdm = "";
				mEditDzyhmc.setText(V_DZYHMC);

				/*--------- 缴费信息重置 (缴费信息取决于下单与地址) ------------*/
				mZfxxPubData = null;
				mEditZfxx.setText("");
			}
			break;
		case dzxqRequestCode:
			if (resultCode == RESULT_OK) {
				// The address is stored joined without a separator but shown with a space, e.g. A
				// and B give AB and A B.
				V_SJRDZ = data.getExtras().getString("V_LXDZ") + data.getExtras().getString("V_FJDZ");
				mEditSjrdz.setText(data.getExtras().getString("V_LXDZ") + " " + data.getExtras().getString("V_FJDZ"));

				/*--------- 缴费信息重置(缴费信息取决于下单与地址) -------------*/
				mEditZfxx.setText("");
				mZfxxPubData = null;
			}
			break;
		case jjrdzxqRequestCode:
			if (resultCode == RESULT_OK) {
				// The sender address is stored but not shown here; the address match posted below
				// writes it into the field.
				V_JJRDZ = data.getExtras().getString("V_LXDZ") + data.getExtras().getString("V_FJDZ");

				V_JJRYB = data.getExtras().getString("V_YZBM");
				handler.sendEmptyMessage(2);
			}
			break;
		case njxxRequestCode:
			if (resultCode == RESULT_OK) {
				// Stores the contents code and shows the V_XS text.
				V_NJXX = data.getStringExtra("V_NJXX");
				mEditNjxx.setText(data.getStringExtra("V_XS"));
			}
			break;
		case 111:
			// Payment success under 111: 300/310/308 go on to the 610512 update, the others
			// finish.
			if (resultCode == RESULT_OK) {
				if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310")|| mLsYwcpdm.equals("308")) {
					handler.sendEmptyMessage(5);
				} else {
					clearAllView();
				}
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 大客户、零散
	 */
	private void selectLslxqh(boolean bl) {
		// Bulk mode shows the customer row and clears sender name and phone; retail shows the
		// sender block and clears recipient name and phone. Both clear the customer id, name,
		// number and payment code.
		if (bl) {// 大客户
			mRightLxls.setText("零星\n揽收");
			mLinDzyhxx.setVisibility(View.VISIBLE);
			mLinJjrxx.setVisibility(View.GONE);
			this.mTopTitle.setText("大宗用户揽收");
			mImgJjrxm.setText("");
			mImgJjrdh.setText("");
			mEditZfxx.setText("");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mEditDzyhmc.setText("");

		} else {// 散户
			mRightLxls.setText("大宗\n揽收");
			mLinDzyhxx.setVisibility(View.GONE);
			mLinJjrxx.setVisibility(View.VISIBLE);
			this.mTopTitle.setText("自提邮件收寄");
			/*--------- 大宗用户重置 ------------*/
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mImgSjrdh.setText("");
			mImgSjrxm.setText("");
			mEditDzyhmc.setText("");
		}
	}

	private void setDate() {
	
		// Copies the lookup reply into fields and spinners and posts message 2. Selecting the
		// product position makes the product listener run afterwards, which resets fields and,
		// with isSetDate set, refills them from yjxxPub.
		V_ROWID = yjxxPub.GetValue("V_ROWID");
		V_DDH = yjxxPub.GetValue("V_DDH");

		F_YYBJJE = yjxxPub.GetValue("F_BJJE");
		mEditBjje.setText(F_YYBJJE);
		F_YYBXJE = yjxxPub.GetValue("F_BXF");
		F_YYZF = yjxxPub.GetValue("F_ZF");
		// A missing F_GHF is sent as 0.0.
		F_YYGHF = yjxxPub.GetValue("F_GHF") == null ? "0.0" : yjxxPub
				.GetValue("F_GHF");
		F_YYBXF = yjxxPub.GetValue("F_BXF");
		F_YYBJF = yjxxPub.GetValue("F_BJF");
		mEditNjxx.setText(yjxxPub.GetValue("V_NJLXMC"));
		// The product is matched on the first three characters of V_YWCPDM.
		for (int i = 0; i < mYwcpList.size(); i++) {
			if (mYwcpList.get(i).getYwcpdm().toString()
					.equals(yjxxPub.GetValue("V_YWCPDM").toString().substring(0, 3))) {
				mSpnYwcp.setSelection(i);
			}
		}
		/* 标志信息 */
		for (int i = 0; i < mBzxxName.length; i++) {
			if (mBzxxName[i].toString().equals(
					yjxxPub.GetValue("V_YJBZ").toString())) {
				mSpnBzxx.setSelection(i);
			}
		}
		/* 证件类型 */
		for (int i = 0; i < mZjlx_1.length; i++) {
			if (yjxxPub.GetValue("V_JJRZJMC").equals(mZjlx_1[i])) {
				mSpnZjlx.setSelection(i);
			}
		}
		/* 寄件客户性别 */
		for (int i = 0; i < xbName.length; i++) {
			if (yjxxPub.GetValue("V_JJKHXB").equals(xbName[i])) {
				mSpnXb.setSelection(i);
			}
		}

		mImgJjrdh.setText(yjxxPub.GetValue("V_JJRDH"));
		mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
		mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));
		V_JJRDZ = yjxxPub.GetValue("V_JJRDZ");
		mEditJjrdw.setText("");
		mEditZjhm.setText(yjxxPub.GetValue("V_JJRZJHM"));

		mImgSjrdh.setText(yjxxPub.GetValue("V_SJRDH"));
		mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
		mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
		mEditSjrdw.setText("");

		/* 邮寄品信息 */
		mEditYjzl.setText(yjxxPub.GetValue("N_YJZL"));
		mEditYjc.setText(yjxxPub.GetValue("N_YJC"));
		mEditYjk.setText(yjxxPub.GetValue("N_YJK"));
		mEditYjg.setText(yjxxPub.GetValue("N_YJG"));

		mEditBjje.setText(yjxxPub.GetValue("F_BJJE"));

		mEditZfxx.setText(yjxxPub.GetValue("F_ZZF"));
		handler.sendEmptyMessage(2);
	}

	private void clearAllView() {
		new MessageDialog(this);
		// The item is marked in the local table before clearView empties the number; then
		// reservation orders return to the caller and other items get an invoice offer for
		// V_CXLSH.
		YjlsbDb.updateYjlsByYjhm(mImgYjhm.getText());
		this.clearView();
		mImgYjhm.setFocus();
		if (V_DDBH.length() > 0) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		new AlertDialog.Builder(ZtsjActivity.this)
				.setTitle("提示")
				.setMessage("提交成功，是否开具电子发票?")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								Intent intent = new Intent();
								intent.setClass(ZtsjActivity.this,
										DzfpActivity.class);
								intent.putExtra("V_YWID", V_CXLSH);
								startActivity(intent);
							}
						})
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 清空邮件信息
	 */
	private void clearYjxx() {
		// Empties recipient, item number and fee, leaving sender and product as they are.
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mImgYjhm.setText("");

		/* 清空支付信息 */
		if (mZfxxPubData != null) {
			mZfxxPubData = null;
		}
		mEditZfxx.setText("");
	}

	private int submitPlxx() {
		// Reports a finished task: type 1 sends N_RWID with 5 to 610121, others send N_CBID with 1
		// to 610123. Returns 1 on success and -1 after showing a message otherwise.
		if (this.getIntent().getExtras().getString("C_RWLX").equals("1")) {
			rest = Constant.mUipsysClient.sendData(
					"610121",
					this.getIntent().getExtras().getString("N_RWID") + "#|5");
		} else {
			rest = Constant.mUipsysClient.sendData(
					"610123",
					this.getIntent().getExtras().getString("N_CBID") + "#|1");
		}
		if (rest == null) {
			Constant.mMsgDialog.Show("提交派揽信息格式错误");
			MyLog.e("DzyhlsActivity", "派揽任务提交错误，rest is null,C_RWLX = "
					+ this.getIntent().getExtras().getString("C_RWLX"));
			return -1;
		} else {
			// On success an empty Bundle is added to the launch intent.
			if (rest.GetValue("HV_YDM").equals("0000")) {
				Bundle bundle = new Bundle();
				this.getIntent().putExtras(bundle);
			} else {
				Constant.mMsgDialog.Show("提交信息出错");
				MyLog.e("DzyhlsActivity", "派揽任务提交错误， rest err="
						+ rest.GetValue("HV_ERR") + " ,C_RWLX = "
						+ this.getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
		}
		return 1;
	}

	/**
	 * Empties the per-item fields and their cached copies but keeps sender, weight, insured
	 * amount, product and remark.
	 */
	private void clearView() {
		mImgYjhm.setText("");
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mEditZfxx.setText("");
		mEditYjc.setText("");
		mEditYjk.setText("");
		mEditYjg.setText("");
		mEditClf.setText("");
		mEditNjsl.setText("");
		mEditNjxx.setText("");

		N_YJC = "";
		N_YJK = "";
		N_YJG = "";
		F_CLF = "";
		V_YJHM = "";
		V_YWCPDM = "";
		V_SJRDZ = "";
	}

	/**
	 * 返回业务产品是否为新产品
	 */
	private boolean isNewYwcp(String ywcpdm) {
		if (ywcpdm.equals("I")
				|| ywcpdm.equals("J")
				|| ywcpdm.equals("K")
				|| ywcpdm.equals("L")
				|| ywcpdm.equals("M")
				|| ywcpdm.equals("N")
				|| ywcpdm.equals("O")
				|| ywcpdm.equals("P")
				|| ywcpdm.equals("Q")
				|| ywcpdm.equals("R")
				|| ywcpdm.equals("S")
				|| ywcpdm.equals("T")
				|| ywcpdm.equals("U")
				|| ywcpdm.equals("V")
				|| ywcpdm.equals("W")
				|| ywcpdm.equals("X")
				|| ywcpdm.equals("Y")
				|| ywcpdm.equals("Z")) {
			return true;
		}
		return false;
	}

	/** A typed count or size is read as a decimal number; text that is none counts as 0. */
	private static boolean isZero(String s) {
		// Surrounding spaces are ignored, e.g. " 0 " counts as 0; text that fails to parse counts
		// as zero, so btnTjClick rejects it.
		try {
			return Integer.parseInt(s.trim()) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
