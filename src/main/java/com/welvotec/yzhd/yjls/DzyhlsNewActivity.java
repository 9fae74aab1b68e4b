/*
 * Collects one posting's product, sender, receiver, weight, size and content details, fetches a
 * tariff, submits the posting and can then print a label and offer an invoice. The product
 * spinner's listener sets which rows show and rebuilds the region and bzxx spinners; the code left
 * in mLsYwcpdm, three digits or six once a region suffix is added, steers every later check,
 * request and submit string. Each backend step sets showFlag and calls showDialog; doTimeMethod
 * fills a reply field for that flag and doReturnMethod reads it, often chaining the next step
 * through handler messages. Submitting needs a successful tariff in mZfxxPubData, which
 * fee-relevant edits clear.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen for one posting record. The product spinner drives everything else: each product
 * code decides which rows are visible, which fields are cleared and how the region and bzxx
 * spinners are rebuilt. Lookups run through showDialog, and showFlag picks the query: 100 for the
 * sender, 200 for the receiver, 101 for the destination office.
 *
 * This is the entry screen for one mail item. doReturnMethod applies each step's result to the
 * form according to showFlag.
 */
public class DzyhlsNewActivity extends BaseActivity {
	/**
	 * Request code for the sender address picker. Its result sets V_JJRDZ and V_JJRYB and then
	 * starts the sender address match through handler message 2. The value must stay distinct from
	 * the codes 1, 2, 4 and 111 that onActivityResult also switches on.
	 */
	protected static final int jjrdzxqRequestCode = 3;
	/**
	 * Filled only from the N_COUNT field of a successful submit reply. The print step in
	 * doReturnMethod cuts it at the first dot before handing it to the label adapter, so a reply
	 * of "3.0" prints as "3".
	 */
	private String N_TJZL;
	/**
	 * Opens the exit confirmation through btnDzlsClick, the same dialog the back key shows.
	 */
	@ViewInject(click = "btnDzlsClick", id = R.id.btn_exit)
	Button mLeftExit;
	/**
	 * Switches between bulk-customer and walk-in entry through btnLslxqhClick. onCreate disables
	 * it whenever the screen is started with extras, so the caller's mode cannot be changed.
	 */
	@ViewInject(click = "btnLslxqhClick", id = R.id.btn_right)
	Button mRightLxls;
    // 顶部标题栏
    @ViewInject(id = R.id.tv_xcls_title)
    TextView mTopTitle;
	/**
	 * Starts the soft scanner; a scanned code comes back through callbackScan and lands in the
	 * mail number field.
	 */
	@ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
	Button mBtnSm;
	/**
	 * Runs btnTjClick, which validates the whole form and, when a tariff is present, asks for the
	 * payment method before submitting.
	 */
	@ViewInject(click = "btnTjClick", id = R.id.btn_xcls_tjxx)
	Button mBtnTj;
	/**
	 * Runs getZfxx, which checks sizes and weight and then starts the tariff request.
	 */
	@ViewInject(click = "btnZfjsClick", id = R.id.btn_xcls_zfjs)
	Button mBtnZfjs;

	@ViewInject(id = R.id.edit_xcls_clf)
	EditText mEditClf;// 处理费
	/**
	 * Region spinner. Each product selection replaces its adapter and listener, so its items mean
	 * different things per product: "本埠"/"外埠" fill mQy with "000"/"100", while "国内"/"国际"/"港澳"/"台湾"
	 * rewrite mLsYwcpdm itself.
	 */
	@ViewInject(id = R.id.spinner_lxls_qyxx)
	Spinner mSpnQyxx;
	/**
	 * Its items always come from mBzxxName, and its listener copies the picked entry into mBzmc
	 * and mBzdm. The product listener or the region listener rebuilds it whenever either changes.
	 */
	@ViewInject(id = R.id.spinner_lxls_bzxx)
	Spinner mSpnBzxx;
    // 证件类型选择
    @ViewInject(id = R.id.spinner_lxls_zjlx)
    Spinner mSpnZjlx;
    // 性别选择
    @ViewInject(id = R.id.spinner_lxls_xb)
    Spinner mSpnXb;
    // 业务产品选择
    @ViewInject(id = R.id.spinner_lxls_ywcp)
    Spinner mSpnYwcp;
    // 寄件人电话
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;
    // 寄件人姓名
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;
    // 寄件人地址
    @ViewInject(id = R.id.edit_xcls_jjrdz)
    EditText mEditJjrdz;
	// 证件号码
	@ViewInject(id =R.id.edit_xcls_zjhm)    //证件号码编辑框
	RightEditView mEditZjhm;
    // 收件人电话
    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;
    // 收件人姓名
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;
    // 收件人地址
    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;
    // 内件信息
    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx;
    // 内件数量
    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl;

    // 保价金额
    @ViewInject(id = R.id.edit_bjje)
    RightEditView mEditBjje;
	@ViewInject(id = R.id.edit_xcls_zfxx)    //支付信息
	EditText mEditZfxx;
	@ViewInject(id = R.id.scrollView1)
	ScrollView mScrView;
	/**
	 * Tapping opens DzyhcxActivity in "LS" mode; the picked bulk customer returns under
	 * dzyhxxRequestCode and fills V_DZYHID, V_DZYHMC, V_DZYHBH and V_MRFFDM.
	 */
	@ViewInject(id =R.id.edit_xcls_dzyhmc)    //大客户名称编辑框
	EditText mEditDzyhmc;
    // 邮件重量
    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;
    // 邮件长
    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;
    // 邮件宽
    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;
    // 邮件高
    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;
    // 邮件件数
    @ViewInject(id = R.id.edit_xcls_yjjs)
    RightEditView mEditYjjs;

    // 寄件人单位和收件人单位
    @ViewInject(id = R.id.edit_xcls_jjrdw)
    EditText mEditJjrdw;
	/**
	 * Read into the submit string only on the three-digit, non-special path; the three-column
	 * print adapter also shows it.
	 */
	@ViewInject(id = R.id.edit_xcls_sjrdw)
	EditText mEditSjrdw;
	/**
	 * The LinearLayout rows below are shown or hidden by the product listener, the region
	 * listeners and selectLslxqh; their visibility is the only state that tells the user which
	 * fields a product uses.
	 */
	@ViewInject(id = R.id.lin_qyxx)
	LinearLayout mLinQyxx;
	@ViewInject(id = R.id.lin_xb)
	LinearLayout mLinXb;
	@ViewInject(id = R.id.lin_bzxx)
	LinearLayout mTabRowBzxx;
    // 邮件号码行
    @ViewInject(id = R.id.lin_yjhm)
    LinearLayout mTabRowYjhm;
	@ViewInject(id = R.id.lin_ywcp)
	LinearLayout mTabRowYwcp;
	@ViewInject(id = R.id.lin_jjrxx)
	LinearLayout mLinJjrxx;
	@ViewInject(id = R.id.lin_jjrdz)
	LinearLayout mLinJjrdz;
	@ViewInject(id = R.id.lin_jjrdw)
	LinearLayout mLinJjrdw;
	@ViewInject(id = R.id.lin_zjxx)
	LinearLayout mLinZjxx;
	@ViewInject(id = R.id.lin_dzyhxx)
	LinearLayout mLinDzyhxx;
    // 寄达局
    @ViewInject(id = R.id.img_xcls_jdj)
    RightEditView mImgJdj;
    /**
     * Visible only after an overseas region is chosen; for those six-digit codes the destination
     * office lookup replaces the receiver address.
     */
    @ViewInject(id =R.id.lin_jdj)
    LinearLayout mLinJdj;
    // 证件类型行
    @ViewInject(id = R.id.ll_card_type)
    LinearLayout llCardType;
    // 证件号码行
    @ViewInject(id = R.id.ll_card_no)
    LinearLayout llCardNo;

	@ViewInject(id =R.id.lin_sjrxx)
	LinearLayout mLinSjrxx;
	@ViewInject(id =R.id.lin_sjrdz)
	LinearLayout mLinSjrDz;
	@ViewInject(id =R.id.lin_sjrdw)
	LinearLayout mLinSjrDw;
	@ViewInject(id =R.id.lin_clf)
	LinearLayout mLinClf;
	@ViewInject(id =R.id.lin_bjje)
	LinearLayout mLinBjje;
	@ViewInject(id =R.id.lin_yjjs)
	LinearLayout mLinYjjs;
	/**
	 * Row holding the length, width and height fields, shown for the products whose tariff or
	 * label uses them.
	 */
	@ViewInject(id =R.id.lin_yjckg)
	LinearLayout mLinYjckg;
    // 邮件号码
    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;
	
	// 性别
	private String[] xbName = new String[]{"男","女"} ;
	// 性别
	private String xbStr = "" ;
	/**
	 * mBzxxName and mBzxxCode are parallel: the bzxx spinner position indexes both, so any code
	 * that rebuilds one must rebuild the other with the same length.
	 */
	private String[] mBzxxName = new String[]{"文","物"};	//标准性质名称
	private String[] mBzxxCode = new String[]{"W","P"};	//标准性质代码
	/**
	 * Set from the "本埠"/"外埠" spinner to "000" or "100". The tariff step for 100, 110, 118 and 102
	 * appends it to the product code, and submit turns "000" into region flag "0" and anything
	 * else into "1".
	 */
	private String mQy = "" ;		//区域代码
	/**
	 * Both reset to "" on each product change, so a product without a bzxx row submits empty
	 * values.
	 */
	private String mBzmc = "" ;		//标准名称（名称-速度）
	private String mBzdm = "" ;		//标准代码
	/**
	 * The three bulk-customer values are filled by the DzyhcxActivity result or the launch extras
	 * and cleared by selectLslxqh. Bulk mode refuses to submit while V_DZYHID is empty; the tariff
	 * request sends V_DZYHID and V_DZYHBH.
	 */
	private String V_DZYHBH = "";	//电子邮截代码
	private String V_DZYHID = "";	//电子邮截ID
	private String V_DZYHMC = "";	//电子邮截名称
	/**
	 * Snapshots of the length, width, height and handling-fee fields, taken by getZfxx before the
	 * tariff request and sent again on submit; clearView empties them.
	 */
	private String N_YJC = "";
	private String N_YJK = "";
	private String N_YJG = "";
	private String F_CLF = "";
	/**
	 * Copy of the mail number taken by clearAllView so the local record can be updated before the
	 * field is wiped.
	 */
	private String V_YJHM = "";	//邮截号码
	/**
	 * Raw product list read from LsYwcpbDb; produceList holds the same entries in display order.
	 */
	private List<LsYwcpbDb> mYwcpList = null;
	/**
	 * Parallel arrays built by getLsYwcpxx from produceList; the product spinner position indexes
	 * both.
	 */
	private String[] mYwcpmc = null;
	private String[] mYwcpdm = null;
	/**
	 * Current product name and code. The code starts as one of mYwcpdm, but region listeners may
	 * replace it or append a three-digit suffix, such as "300" becoming "300200"; checks on length
	 * 3 versus 6 tell the two kinds apart.
	 */
	private String mLsYwcpmc = "";
	private String mLsYwcpdm = "";
	/**
	 * True for bulk-customer entry. In that mode btnTjClick only requires V_DZYHID and skips all
	 * sender, ID and content checks.
	 */
	private boolean bIsDzyhls = false;
	/**
	 * Payment code placed in the submit string. The dialog's "YDZF" is sent as "XJ", while ffdm
	 * keeps the raw code to choose the submit request; picking a bulk customer resets it to "".
	 */
	private String mStrFfdm ="";
	// 收件人地址
	private String V_SJRDZ="";
	private String V_MRFFDM = "";	
	/**
	 * Product code sent in the tariff and submit requests. The tariff step builds it: code plus
	 * N_QY plus "00" for most three-digit codes, code plus mQy for 100/110/118/102, and the
	 * six-digit code as it stands otherwise.
	 */
	private String V_YWCPDM="";
	// 证件名称
	private String V_ZJLX = "";
	/**
	 * Launch extras; null when the screen was started without any, in which case the mode stays
	 * walk-in and the post-submit task updates are skipped.
	 */
	private Bundle bundle = null;
	/**
	 * Set only when the extras carry V_BLBZ "BL": a date from StaticFuncs.getNoToday("yyyyMMdd",
	 * 1L), then " 06:" and the current minutes and seconds. It is sent in the submit string and is
	 * otherwise "".
	 */
	private String D_SJRQ ="";
	/**
	 * Set from the njxxRequestCode result and cleared on product changes.
	 */
	private String V_NJXX="";
	/**
	 * mZjlx holds each ID type's item plus value for display, mZjlx_1 the value alone. V_ZJLX is
	 * taken from mZjlx_1, so the validation's comparisons against names such as "居民身份证" match on
	 * the value part.
	 */
	private String[] mZjlx ;
	private String[] mZjlx_1 ;
	/**
	 * Destination office chosen through the 101 lookup; null means none. Six-digit codes cannot
	 * pass btnTjClick without it, and its getQy() plus "00" must equal the code's suffix or
	 * doReturnMethod discards it.
	 */
	private Jdjxx jdjxx = null ;
	private List<LsYwcpbDb> produceList = new ArrayList<LsYwcpbDb>();
	/**
	 * Prefill record taken from the extras when V_BLBZ is "ZXYY"; handler message 3 copies it into
	 * the form after each product selection.
	 */
	private ZxyyxxInfo info = null ;
	private  final int dzyhxxRequestCode = 1 ;
	private  final int dzxqRequestCode = 2 ;
	private  final int njxxRequestCode = 4;
	/**
	 * Order number from the prefill record. When non-empty, clearAllView finishes the screen with
	 * RESULT_OK instead of offering an invoice; it is also the last field of the base submit
	 * string.
	 */
	private String V_DDBH = "";
	/**
	 * Lookup keys: each sender or receiver lookup sets exactly one of the name or phone pair and
	 * blanks the other, so the request searches by that field alone.
	 */
	private String V_JJRXM = "";
	private String V_JJRDH = "" ;
	private String v_sjrxm = "" ;
	private String v_sjrdh = "" ;
	/**
	 * Raw payment code from the payment dialog. "YDZF" makes the submit use the 610464 request and
	 * opens SmzfActivity after success.
	 */
	private String ffdm="";
	/**
	 * Shared reply holder written by flags 1, 20, 101, 2 and 50 and by submitPlxx. Each step
	 * overwrites it, so its content always belongs to the last request that used it.
	 */
	private PubData rest = null ;
	/**
	 * Receiver address match reply, copied from rest after a successful tariff. Submit and print
	 * read V_SFDM, V_SFMC, C_XZQH, V_YZBM, N_STATE and the area names from it on the three-digit,
	 * non-special path.
	 */
	private PubData mzppRest = null ;
	/**
	 * Reply of the submit request; doReturnMethod case 3 reads N_COUNT, V_CXLSH and V_YJID from it
	 * on success.
	 */
	private PubData restsend = null ;
	/**
	 * 资费数据缓存
	 */
	// 资费返回的数据PD
	private PubData mZfxxPubData=null;
	/**
	 * Destination area name for submit and print. Three-digit codes take the first of V_XSMC,
	 * V_DSMC that is non-empty and not "NULL", else V_SFMC; six-digit codes take jdjxx.getGm().
	 */
	String V_JDJXS = "";
	/**
	 * Tariff error text; the tariff step clears it first, and an empty value after the request
	 * means doReturnMethod may show the fee.
	 */
	private String err = "";
	// 邮政编码
	private String V_YZBM = "";
	/**
	 * The two destination texts printed on labels, filled by the print step from the sorting-code
	 * replies or local fallbacks.
	 */
	String jdjmc = "";
	String jkzxjmc="";
	// 是否打印面单
	boolean bFlag = false;
	String error = "";
	/**
	 * Replies of the sender lookup (flag 100), receiver lookup (flag 200) and mail-number request
	 * (flag 500).
	 */
	PubData jjexxPub = null;
	PubData sjexxPub = null;
	PubData yjhmPub = null;
	/**
	 * Sender address match reply from flag 20, kept only when successful and cleared on each
	 * product change. When present, submit appends province, city and district codes derived from
	 * it.
	 */
	private PubData mJjrmzpp = null;
	/**
	 * Query serial number from a successful submit, passed as V_YWID to the invoice screen.
	 */
	private String V_CXLSH = "";	//查询流水号
	
	
	/**
	 * Maps message numbers to backend steps: 100 starts printing (flag 50), 3 applies the prefill
	 * record, 1 starts the tariff (flag 2), 2 the sender address match (flag 20) and 200 the
	 * mail-number request (flag 500). The message numbers are not the flag values.
	 */
	private   Handler handler = new Handler() {
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			case 100:
				showFlag = 50;
				showDialog("", "正在生成打印数据...");
				break;
			// Does nothing unless info was set from the launch extras. Because the product
			// listener sends this message on every selection, the prefill is reapplied each time
			// the product changes.
			case 3:
					if(info != null){
						V_DDBH = info.getDdbh();
						mImgJjrdh.setText(info.getJjrdh());
						mImgJjrxm.setText(info.getJjrxm());
						mEditJjrdz.setText(info.getJjrdz());
						mEditZjhm.setText(info.getJjrzjhm());
						mImgSjrdh.setText(info.getSjrdh());
						mImgSjrxm.setText(info.getSjrxm());
						mEditSjrdz.setText(info.getSjrdz());
						mEditYjzl.setText(info.getYjzl());
						mEditNjxx.setText(info.getNjmc());
						mEditNjsl.setText(info.getNjsl());
						String bjje = info.getBjje();
						int  indexOf= bjje.indexOf(".");
						// Keeps the text before the first dot of the insured value, so "500.00"
						// shows as "500".
						mEditBjje.setText(bjje.substring(0, indexOf));
						V_SJRDZ = info.getSjrdz();
						V_JJRDZ = info.getJjrdz();
						// The prefilled sender address still needs matching for its postcode and
						// area codes, so the sender address match follows.
						handler.sendEmptyMessage(2);
					}
				break;
			case 1:
				// setDialog runs before the tariff flag is set and shown.
				setDialog();
				showFlag = 2;
				showDialog("","正在查询资费信息" );
				break;
			case 2:
				showFlag = 20 ;
				showDialog("","正在进行寄件人名址匹配" );
			    break;
			case 200:
				showFlag = 500 ;
				showDialog("","正在获取邮件号码..." );
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Sender address and postcode. Most products need both at submit; they come from the address
	 * picker, the lookups or the online mail record and are cleared on product change.
	 */
	private String V_JJRDZ = "";
	private String V_JJRYB = "";

	/**
	 * Current backend step; doTimeMethod and doReturnMethod both switch on it. Values used here
	 * are 1 online mail, 2 tariff, 3 submit, 20 sender match, 50 print data, 100 sender lookup,
	 * 101 destination office, 200 receiver lookup, 500 mail number.
	 */
	private int  showFlag = 0 ;
	/**
	 * Shared by the weight, count, size and insured-value fields. Any change blanks the fee text
	 * and drops mZfxxPubData, so a new tariff must be fetched before submit will pass.
	 */
	private RightEditView.OnTextChangListener onTextChangListener = new RightEditView.OnTextChangListener() {

        @Override
        public void textChange(EditText editText,String str) {
            mEditZfxx.setText("");
            mZfxxPubData = null ;
            // keep only the leading "0" when more digits follow it
            if(str.startsWith("0")&&str.trim().length()>1){
                editText.setText(str.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    };
	/**
	 * Pipe-separated parts of the last scanned two-dimensional code; callbackScan accepts only
	 * twelve parts and takes the second as the mail number.
	 */
	String[] strCount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjls_xcls_new_1);
        addActivity(this);
        // Bulk customer search; the result is handled under dzyhxxRequestCode.
        mEditDzyhmc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzyhlsNewActivity.this, DzyhcxActivity.class);
                intent.putExtra("V_MODE", "LS");
                startActivityForResult(intent, dzyhxxRequestCode);
            }
        });
        // Both address fields open the same picker; only the request code tells onActivityResult
        // whether the answer is the sender's or the receiver's.
        mEditJjrdz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzyhlsNewActivity.this, DzxqActivity.class);
                startActivityForResult(intent, jjrdzxqRequestCode);
            }
        });
        mEditSjrdz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzyhlsNewActivity.this, DzxqActivity.class);
                startActivityForResult(intent, dzxqRequestCode);
            }
        });
        // 邮件重量默认值
        mEditYjzl.setText("20");
        // Gender spinner. xbStr follows the selection and is sent for every ID type except
        // "居民身份证", whose number decides the value instead.
        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                xbName);
        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnXb.setAdapter(qyxxAdapter);
        mSpnXb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                xbStr = xbName[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 证件类型加载
        List<DefconfDb> defconfs = DefconfDb.selectFfdmByZjlx();
        // Without ID types the screen cannot be filled, so it shows the error and finishes with
        // RESULT_CANCELED; the return also skips every later listener setup.
        if (defconfs == null) {
            new MessageDialog(this).ShowErrDialog("没取到证件类型，请退出程序重新登录", new MessageDialog.ShowDialogCallback() {
                @Override
                public void showDialog(Dialog dialog) {
                    dialog.dismiss();
                    DzyhlsNewActivity.this.setResult(RESULT_CANCELED);
                    DzyhlsNewActivity.this.finish();
                }
            });
            return;
        }
        mZjlx = new String[defconfs.size()];
        mZjlx_1 = new String[defconfs.size()];
        for (int i = 0; i < defconfs.size(); i++) {
            // Display text is item and value joined with no separator; only the value part is kept
            // for requests.
            mZjlx[i] = defconfs.get(i).getItem() + defconfs.get(i).getValue();
            mZjlx_1[i] = defconfs.get(i).getValue();
        }
        ArrayAdapter<String> fwcdAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                mZjlx);
        fwcdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnZjlx.setAdapter(fwcdAdapter);
        mSpnZjlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                arg0.setVisibility(View.VISIBLE);
                V_ZJLX = mZjlx_1[position];
                // Every type after the first shows the gender row; the first type hides it.
                if (position > 0) {
                    mLinXb.setVisibility(View.VISIBLE);
                } else {
                    mLinXb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // 查询历史业务产品List
        mYwcpList = LsYwcpbDb.selectYjzlxx();
        // Builds produceList in five passes: names equal to "快递包裹", equal to "普通包裹", containing
        // "特快", all others, then containing "巡视". Each pass keeps the source order. With a null or
        // empty list the product spinner gets no adapter and mLsYwcpdm stays "".
        if (null != mYwcpList && mYwcpList.size() != 0) {
            // 按快递包裹、普通包裹、特快、其他、巡视的顺序排列
            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().equals("快递包裹")) {
                    produceList.add(mYwcpList.get(i));
                }
            }
            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().equals("普通包裹")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().contains("特快")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (!mYwcpList.get(i).getYwcpmc().contains("巡视") && !mYwcpList.get(i).getYwcpmc().equals("快递包裹") && !mYwcpList.get(i).getYwcpmc().equals("普通包裹") && !mYwcpList.get(i).getYwcpmc().contains("特快")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().contains("巡视")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            // Must run after produceList is filled, since the name and code arrays for the adapter
            // are built from it.
            getLsYwcpxx();
            // 业务产品
            ArrayAdapter<String> ywcpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    mYwcpmc);
            ywcpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnYwcp.setAdapter(ywcpAdapter);
            // The product listener also runs for the spinner's initial item and after
            // setSelection, so every path through it starts by restoring sender rows and clearing
            // fee, mail number and sender match before applying the product's rules.
            mSpnYwcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    arg0.setVisibility(View.VISIBLE);
                    // 进行控件内容初始化
                    mLinJjrxx.setVisibility(View.VISIBLE);
                    mLinJjrdz.setVisibility(View.VISIBLE);
                    mLinJjrdw.setVisibility(View.VISIBLE);
                    mLinZjxx.setVisibility(View.VISIBLE);
                    mEditJjrdz.setText("");
                    mImgJjrdh.setText("");
                    mImgJjrxm.setText("");
                    V_JJRDZ = "";
                    V_JJRYB = "";
                    mJjrmzpp = null;
                    mEditZjhm.setText("");
                    mLinZjxx.setVisibility(View.VISIBLE);
                    mLinJjrdw.setVisibility(View.VISIBLE);
                    mImgYjhm.setEnabled(true);
                    mZfxxPubData = null;
                    mEditZfxx.setText("");
                    mImgYjhm.setText("");
                    // The arrays and spinner share indices, so position picks both the code and
                    // the name.
                    mLsYwcpdm = mYwcpdm[position];
                    mLsYwcpmc = mYwcpmc[position];
                    mLinQyxx.setVisibility(View.GONE);
                    mLinSjrDz.setVisibility(View.VISIBLE);
                    mLinJdj.setVisibility(View.GONE);
                    // For 100, 110 and 118 the sender address and insured value are not used, so
                    // both are hidden and cleared.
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
                    // These three products record a count of items instead of a mail number and
                    // have no receiver; 110 and 118 keep the ID row, 100 hides it.
                    if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                        mLinYjjs.setVisibility(View.VISIBLE);
                        mTabRowYjhm.setVisibility(View.GONE);
                        if (mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                            mLinZjxx.setVisibility(View.VISIBLE);
                        } else {
                            mLinZjxx.setVisibility(View.GONE);
                        }
                        mLinJjrdw.setVisibility(View.GONE);
                        mImgYjhm.setText("");
                        mLinSjrxx.setVisibility(View.GONE);
                        mImgSjrdh.setText("");
                        mImgSjrxm.setText("");
                        mEditSjrdz.setText("");
                    } else {
                        mLinYjjs.setVisibility(View.GONE);
                        // Products with a mail number always submit a count of 1.
                        mEditYjjs.setText("1");
                        mTabRowYjhm.setVisibility(View.VISIBLE);
                        mLinSjrxx.setVisibility(View.VISIBLE);
                    }
                    // Products choosing "本埠" or "外埠" in the region spinner. Since "200" matches
                    // here first, the later "208" branch never sees that code on entry.
                    if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118") || mLsYwcpdm.equals("218") || mLsYwcpdm.equals("200")) {
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        if (mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                            llCardType.setVisibility(View.VISIBLE);
                            llCardNo.setVisibility(View.VISIBLE);
                        }
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        // Region name and code arrays are parallel: "本埠" gives mQy "000", "外埠"
                        // gives "100".
                        final String qyxxs[] = new String[]{"本埠", "外埠"};
                        final String qyxxcode[] = new String[]{"000", "100"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyxxs);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mQy = qyxxcode[position];
                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                jdjxx = null;
                                String qyxx = qyxxs[position];
                                // Bzxx options per product: 218 and 118 only "无", 200 five entries
                                // with "公事", and 100 and 110 "无", "转", "退". Each "无" maps to the
                                // code "".
                                if (mLsYwcpdm.equals("218")) {
                                    mBzxxName = new String[]{"无"};
                                    mBzxxCode = new String[]{""};
                                } else if (mLsYwcpdm.equals("200")) {
                                    mBzxxName = new String[]{"无", "转", "退", "无着", "公事"};
                                    mBzxxCode = new String[]{"", "Z", "T", "WZ", "GS"};
                                } else if (mLsYwcpdm.equals("118")) {
                                    mBzxxName = new String[]{"无"};
                                    mBzxxCode = new String[]{""};
                                } else {
                                    mBzxxName = new String[]{"无", "转", "退"};
                                    mBzxxCode = new String[]{"", "Z", "T"};
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        // Unlike the 300 and 210 listeners, this one keeps the
                                        // name "无" in mBzmc when the first entry is chosen.
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });
                    }
                    // 国内快递、全球物流
                    else if (mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) {
                        // When both settings say "Kbmd" and "3CZ", the mail number cannot be
                        // typed; the tariff's return step requests one through message 200 while
                        // the field is empty.
                        if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd") && Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
                            mImgYjhm.setEnabled(false);
                        }

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        // 400 offers six entries starting with "文" and "物"; 408 only "文". The
                        // listener below shows size and fee rows on any choice.
                        if (mLsYwcpdm.equals("400")) {
                            mBzxxName = new String[]{"文", "物", "转", "退", "无着", "全程陆运"};
                            mBzxxCode = new String[]{"W", "P", "Z", "T", "WZ", "QCLY"};
                        } else {
                            mBzxxName = new String[]{"文"};
                            mBzxxCode = new String[]{"W"};
                        }
                        ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(bzxxAdapter);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mBzmc = mBzxxName[position];
                                mBzdm = mBzxxCode[position];
                                mLinYjckg.setVisibility(View.VISIBLE);
                                mLinClf.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("102")) {
                        // 102 uses a region choice but no receiver, count, ID, insured value or
                        // mail number, so those rows are hidden.
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mLinJjrdz.setVisibility(View.VISIBLE);
                        mLinJjrdw.setVisibility(View.VISIBLE);
                        mLinYjjs.setVisibility(View.GONE);
                        mLinZjxx.setVisibility(View.GONE);
                        mLinSjrxx.setVisibility(View.GONE);
                        mLinBjje.setVisibility(View.GONE);
                        mTabRowYjhm.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");

                        final String qyename[] = new String[]{"本埠", "外埠"};
                        final String qyecode[] = new String[]{"000", "100"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyename);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mQy = qyecode[position];

                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                jdjxx = null;
                                String qyxx = qyename[position];
                                // Every region choice gives a single "无" entry with code "",
                                // leaving mBzdm empty.
                                mBzxxName = new String[]{"无"};
                                mBzxxCode = new String[]{""};

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("106") || mLsYwcpdm.equals("108")) {
                        // 106 and 108 hide all sender rows and clear sender address, postcode and
                        // xbStr, since their submit does not use them.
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
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);

                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");

                        // Options are read for the logged-in organization with product code "106"
                        // for both 106 and 108; an empty result leaves the spinner empty and
                        // mBzmc/mBzdm at "".
                        List<BzxxDb> Bzxxs = BzxxDb.selectByJgidAndYwcpdm(Constant.mPubProperty.getYyxt("V_JGID"), "106");
                        mBzxxName = new String[Bzxxs.size()];
                        mBzxxCode = new String[Bzxxs.size()];
                        for (int i = 0; i < Bzxxs.size(); i++) {
                            BzxxDb curBzxx = Bzxxs.get(i);
                            mBzxxName[i] = curBzxx.getBzmc();
                            mBzxxCode[i] = curBzxx.getBzdm();
                        }
                        mBzmc = "";
                        mBzdm = "";
                        ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(bzxxAdapter);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mBzmc = mBzxxName[position];
                                mBzdm = mBzxxCode[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308")) {
                        // A "Kbmd" label setting disables typing the mail number for 300 and 310;
                        // 308 keeps it editable.
                        if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd") && !mLsYwcpdm.equals("308")) {
                            mImgYjhm.setEnabled(false);
                        }

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinYjckg.setVisibility(View.VISIBLE);
                        // Only 300 has a region row; 310 and 308 keep mLsYwcpdm at three digits.
                        if (mLsYwcpdm.equals("300")) {
                            mLinQyxx.setVisibility(View.VISIBLE);
                        } else {
                            mLinQyxx.setVisibility(View.GONE);
                        }

                        mLinClf.setVisibility(View.VISIBLE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                        mBzmc = "";
                        mBzdm = "";

                        if (mLsYwcpdm.equals("300")) {
                            final String qyxx1[] = new String[]{"国内", "国际", "港澳", "台湾"};
                            ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                    android.R.layout.simple_spinner_item, qyxx1);
                            qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSpnQyxx.setAdapter(qyxxAdapter);
                            mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    arg0.setVisibility(View.VISIBLE);
                                    mZfxxPubData = null;
                                    mEditZfxx.setText("");
                                    mImgJdj.setText("");
                                    jdjxx = null;
                                    mImgJdj.setEnabled(true);
                                    String qyxx = qyxx1[position];
                                    // Choosing "国内" restores "300", undoing any suffix left by an
                                    // earlier overseas choice.
                                    if (qyxx.equals("国内")) {
                                        mLsYwcpdm = "300";
                                        mBzxxName = new String[]{"无", "转", "退", "无着", "校园", "军营", "烈士遗物"};
                                        mBzxxCode = new String[]{"", "Z", "T", "WZ", "XY", "JY", "LSYW"};
                                        mLinSjrDz.setVisibility(View.VISIBLE);
                                        mLinJdj.setVisibility(View.GONE);
                                    } else {
                                        // Overseas choices hide the receiver address and show the
                                        // destination office, whose lookup then decides the
                                        // address fields sent.
                                        V_SJRDZ = "";
                                        mEditSjrdz.setText("");
                                        mLinSjrDz.setVisibility(View.GONE);
                                        mLinJdj.setVisibility(View.VISIBLE);
                                        if (qyxx.equals("国际")) {
                                            // The region suffix is appended to the plain product
                                            // code, so "300" becomes "300200".
                                            mLsYwcpdm = "300" + "200";
                                            // The configured list is extended with "无着", "转" and
                                            // "退". Each code is the item text before its first
                                            // underscore, so "WZ_200" yields "WZ"; a null list
                                            // falls back to a single "无".
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("无着");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                        } else if (qyxx.equals("港澳")) {
                                            // Same build as the "国际" branch with suffix and config
                                            // key "300".
                                            mLsYwcpdm = "300" + "300";
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("无着");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                        } else {// 台湾
                                            // Same build with suffix and config key "400"; after
                                            // it the office name is prefilled and looked up at
                                            // once.
                                            mLsYwcpdm = "300" + "400";
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("无着");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                            mImgJdj.setText("中国台湾");
                                            // Starts the 101 lookup straight away, so the office
                                            // is set without the user pressing the lookup button.
                                            showFlag = 101;
                                            showDialog("", "正在查询寄达局信息...");
                                        }
                                    }
                                    // Rebuilt after every region choice so the bzxx entries match
                                    // the region just picked.
                                    ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(
                                            DzyhlsNewActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
                                    bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mSpnBzxx.setAdapter(bzxxAdapter);
                                    mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                            arg0.setVisibility(View.VISIBLE);
                                            // For "国内" the first entry clears both values. For
                                            // overseas regions the code is kept as listed and only
                                            // a name of "无" is blanked.
                                            if (qyxx.equals("国内")) {
                                                if (position == 0) {
                                                    mBzmc = "";
                                                    mBzdm = "";
                                                } else {
                                                    mBzmc = mBzxxName[position];
                                                    mBzdm = mBzxxCode[position];
                                                }
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                                Log.d("KKKK", "mBzdm=" + mBzdm);
                                                if (mBzmc.equals("无")) {
                                                    mBzmc = "";
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }

                                    });
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }

                            });
                        } else {
                            // 308 accepts only "无", hides insured value and handling fee, and
                            // locks the size fields, which were emptied above.
                            if (mLsYwcpdm.equals("308")) {
                                mBzxxName = new String[]{"无"};
                                mBzxxCode = new String[]{""};
                                mLinBjje.setVisibility(View.GONE);
                                mEditBjje.setText("");

                                mLinClf.setVisibility(View.GONE);
                                mEditYjc.setEnabled(false);
                                mEditYjk.setEnabled(false);
                                mEditYjg.setEnabled(false);
                            } else {
                                // 310 gets its own six entries. Both 310 and 308 re-enable insured
                                // value and show size and fee rows here only for 310.
                                if (mLsYwcpdm.equals("310")) {
                                    mBzxxName = new String[]{"无", "无着", "校园", "军营", "转", "退"};
                                    mBzxxCode = new String[]{"", "WZ", "XY", "JY", "Z", "T"};
                                }
                                mLinBjje.setVisibility(View.VISIBLE);
                                mEditBjje.setText("");

                                mLinClf.setVisibility(View.VISIBLE);
                                mLinYjckg.setVisibility(View.VISIBLE);
                                mEditYjc.setEnabled(true);
                                mEditYjk.setEnabled(true);
                                mEditYjg.setEnabled(true);
                            }
                            ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                    android.R.layout.simple_spinner_item, mBzxxName);
                            bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSpnBzxx.setAdapter(bzxxAdapter);
                            mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    arg0.setVisibility(View.VISIBLE);
                                    // The first entry, "无", leaves both mBzmc and mBzdm empty.
                                    if (position == 0) {
                                        mBzmc = "";
                                        mBzdm = "";
                                    } else {
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        }

                    } else if (mLsYwcpdm.equals("208")) {

                        // Code 208 arrives here; since mLsYwcpdm is "208", the region list below
                        // has only "国内".
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mLinZjxx.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        final String qyxx1[];
                        if (mLsYwcpdm.equals("200")) {
                            qyxx1 = new String[]{"国内", "国际", "港澳", "台湾"};
                        } else {
                            qyxx1 = new String[]{"国内"};
                        }
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyxx1);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);

                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                mImgJdj.setText("");
                                jdjxx = null;
                                mImgJdj.setEnabled(true);
                                String qyxx = qyxx1[position];
                                if (qyxx.equals("国内")) {
                                    // A product named "巡视挂信" stays "208" with only "无"; any other
                                    // name is switched to "200" with five entries including "高考".
                                    if (mLsYwcpmc.equals("巡视挂信")) {
                                        mLsYwcpdm = "208";
                                        mBzxxName = new String[]{"无"};
                                        mBzxxCode = new String[]{""};
                                    } else {
                                        mLsYwcpdm = "200";
                                        mBzxxName = new String[]{"无", "高考", "转", "退", "邮政公事"};
                                        mBzxxCode = new String[]{"", "GK", "Z", "T", "GS"};
                                    }
                                    mLinSjrDz.setVisibility(View.VISIBLE);
                                    mLinJdj.setVisibility(View.GONE);
                                } else {
                                    V_SJRDZ = "";
                                    mEditSjrdz.setText("");
                                    mLinSjrDz.setVisibility(View.GONE);
                                    mLinJdj.setVisibility(View.VISIBLE);
                                    if (qyxx.equals("国际")) {
                                        // Overseas choices append the suffix to the current
                                        // mLsYwcpdm rather than a fixed base.
                                        mLsYwcpdm = mLsYwcpdm + "200";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            // Only for the product named "给据信函" are "转" and "退"
                                            // added to the configured list.
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else if (qyxx.equals("港澳")) {
                                        mLsYwcpdm = mLsYwcpdm + "300";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else {// 台湾
                                        mLsYwcpdm = mLsYwcpdm + "400";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                        mImgJdj.setText("中国台湾");
                                        showFlag = 101;
                                        showDialog("", "正在查询寄达局信息...");
                                    }
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        if (qyxx.equals("国内")) {
                                            if (position == 0) {
                                                mBzmc = "";
                                                mBzdm = "";
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                            }
                                        } else {
                                            mBzmc = mBzxxName[position];
                                            mBzdm = mBzxxCode[position];
                                            if (mBzmc.equals("无")) {
                                                mBzmc = "";
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                    } else if (mLsYwcpdm.equals("210")) {

                        // 210 always offers all four regions and resets sizes, fee and content
                        // first.
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        final String qyxxs[] = new String[]{"国内", "国际", "港澳", "台湾"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this, android.R.layout.simple_spinner_item, qyxxs);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                mImgJdj.setText("");
                                jdjxx = null;
                                mImgJdj.setEnabled(true);
                                String qyxx = qyxxs[position];
                                // "国内" restores "210" with four local entries; overseas choices
                                // append "200", "300" or "400" to the literal "210".
                                if (qyxx.equals("国内")) {
                                    mLsYwcpdm = "210";
                                    mBzxxName = new String[]{"无", "无着", "转", "退"};
                                    mBzxxCode = new String[]{"", "WZ", "Z", "T"};
                                    mLinSjrDz.setVisibility(View.VISIBLE);
                                    mLinJdj.setVisibility(View.GONE);
                                } else {
                                    V_SJRDZ = "";
                                    mEditSjrdz.setText("");
                                    mLinSjrDz.setVisibility(View.GONE);
                                    mLinJdj.setVisibility(View.VISIBLE);
                                    if (qyxx.equals("国际")) {
                                        // Unlike 208, all three extra entries are always appended
                                        // to the configured list.
                                        mLsYwcpdm = "210" + "200";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else if (qyxx.equals("港澳")) {
                                        mLsYwcpdm = "210" + "300";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else {// 台湾
                                        mLsYwcpdm = "210" + "400";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                        mImgJdj.setText("中国台湾");
                                        showFlag = 101;
                                        showDialog("", "正在查询寄达局信息...");
                                    }
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        if (qyxx.equals("国内")) {
                                            if (position == 0) {
                                                mBzmc = "";
                                                mBzdm = "";
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                            }
                                        } else {
                                            mBzmc = mBzxxName[position];
                                            mBzdm = mBzxxCode[position];
                                            Log.d("KKKK", "mBzdm=" + mBzdm);
                                            if (mBzmc.equals("无")) {
                                                mBzmc = "";
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                    } else {
                        // Any product not matched above uses no bzxx, sizes or handling fee, so
                        // those rows are hidden and their values emptied.
                        mTabRowBzxx.setVisibility(View.GONE);
                        mBzmc = "";
                        mBzdm = "";

                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                    }
                    // Asks the handler to apply the prefill record; the message only acts when
                    // info is set.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }

            });
        }
        // Starts in walk-in mode because bIsDzyhls is still false; the extras handling below may
        // switch it.
        selectLslxqh(bIsDzyhls);
        // 寄达局查询
        mImgJdj.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                // An empty office name is refused; otherwise jdjxx is dropped first so a failed
                // lookup cannot leave an earlier office in place.
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄达局信息");
                } else {
                    jdjxx = null;
                    showFlag = 101;
                    showDialog("", "正在查询寄达局信息...");
                }

            }
        });
        // 邮件号码
        mImgYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                // Only numbers of the online form trigger a lookup; others are left for the user.
                isXsyj();
            }
        });
        if (mEditYjzl.getText().toString().length() == 0) {
            mEditYjzl.setText("20");
        }
        // 寄件人姓名查询
        mImgJjrxm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                // Lookups by name blank the phone key and vice versa, so the request searches on
                // the single field given.
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄件人姓名");
                } else {
                    V_JJRXM = text;
                    V_JJRDH = "";
                    showFlag = 100;
                    showDialog("", "正在查询寄件人信息");
                }
            }
        });
        // 寄件人电话查询
        mImgJjrdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄件人电话");
                } else {
                    V_JJRXM = "";
                    V_JJRDH = text;
                    showFlag = 100;
                    showDialog("", "正在查询寄件人信息");
                }
            }
        });
        // 收件人电话查询
        mImgSjrdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入收件人电话");
                } else {
                    v_sjrxm = "";
                    v_sjrdh = text;
                    showFlag = 200;
                    showDialog("", "正在查询收件人信息");
                }
            }
        });
        // 收件人姓名查询
        mImgSjrxm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入收件人姓名");
                } else {
                    v_sjrxm = text;
                    v_sjrdh = "";
                    showFlag = 200;
                    showDialog("", "正在查询收件人信息");
                }
            }
        });
        // All five numeric fields share one listener, so editing any of them invalidates the
        // fetched tariff.
        mEditYjzl.setOnTextChangListener(onTextChangListener);
        mEditYjjs.setOnTextChangListener(onTextChangListener);
        mEditYjc.setOnTextChangListener(onTextChangListener);
        mEditYjk.setOnTextChangListener(onTextChangListener);
        mEditYjg.setOnTextChangListener(onTextChangListener);
        mEditNjxx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Enter in the content field moves focus to the count field; returning
                // false keeps the editor's own handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mEditNjsl.requestFocus();
                }
                return false;
            }
        });
        // Editing the handling fee also drops the tariff, since the fee is part of the tariff
        // request.
        mEditClf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditZfxx.setText("");
                mZfxxPubData = null;
                String inputStr = s.toString();
                // Any input longer than one character that starts with 0 but not "0." is cut back
                // to "0", so "05" becomes "0" with the cursor after it. Calling setText here runs
                // this watcher again, and the second pass changes nothing because the text already
                // meets the rule.
                if (inputStr.startsWith("0") && !inputStr.startsWith("0.") && inputStr.trim().length() > 1) {
                    mEditClf.setText(inputStr.subSequence(0, 1));
                    mEditClf.setSelection(1);
                } else {
                    // 最多保留两位小数
                    int location = inputStr.indexOf(".");
                    // Text with more than two digits after the dot is cut: "12.345" has the dot at
                    // 2, so the first 5 characters "12.34" remain.
                    if (location != -1) {
                        if (inputStr.substring(location + 1).length() > 2) {
                            mEditClf.setText(inputStr.subSequence(0, location + 3));
                            mEditClf.setSelection(location + 3);
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 保价金额
        mEditBjje.setOnTextChangListener(onTextChangListener);

        // Any extras disable the mode switch, whether they pick bulk or walk-in entry.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            mRightLxls.setEnabled(false);
            // selectLslxqh clears the bulk-customer values, so it must run before they are set
            // from the extras or it would wipe them.
            if (StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("N_DZYHID"))) {
                selectLslxqh(true);
                bIsDzyhls = true;
                mEditDzyhmc.setText(getIntent().getExtras().getString("V_JJRXM"));
                V_DZYHID = getIntent().getExtras().getString("N_DZYHID");
                V_DZYHMC = getIntent().getExtras().getString("V_JJRXM");
                mEditDzyhmc.setEnabled(false);
            } else {
                // selectLslxqh(false) blanks the receiver phone and name, so it runs before those
                // fields are filled from the extras.
                bIsDzyhls = false;
                selectLslxqh(false);
                mImgJjrxm.setText(getIntent().getExtras().getString("V_JJRXM"));
                mImgJjrdh.setText(getIntent().getExtras().getString("V_JJRDH"));
                mImgSjrdh.setText(getIntent().getExtras().getString("V_SJRDH"));
                mImgSjrxm.setText(getIntent().getExtras().getString("V_SJRXM"));
                mEditSjrdz.setText(getIntent().getExtras().getString("V_SJRDZ"));
                V_SJRDZ = getIntent().getExtras().getString("V_SJRDZ");
            }

            // 零星用户收寄
            String strFrom = bundle.getString("V_BZ");
            // Extras with V_BZ "KBWD" hide the mode switch; this flag also changes the exit prompt
            // and skips the task updates after submit.
            if (strFrom != null && strFrom.equals("KBWD")) {
                mRightLxls.setVisibility(View.GONE);

                mTopTitle.setText("零星用户收寄");

                String bljssjStrFrom = bundle.getString("V_BLBZ");
                // Only V_BLBZ "BL" fills D_SJRQ; other launches submit it empty.
                if (bljssjStrFrom != null && bljssjStrFrom.equals("BL")) {
                    String D_DELIVER_DATE = StaticFuncs.getNoToday("yyyyMMdd", 1L) + " 06:"
                            + StaticFuncs.getDateTime("mm:ss");
                    D_SJRQ = D_DELIVER_DATE;
                }

                if (bljssjStrFrom != null && bljssjStrFrom.equals("ZXYY")) {
                    info = (ZxyyxxInfo) bundle.getSerializable("V_INFO");
                    if (null != info) {
                        // The first three characters of the record's product code pick the spinner
                        // item; with repeated codes the last match wins. The selection reruns the
                        // product listener, which sends message 3 to copy the record into the
                        // form.
                        String ywcpms = info.getYwcpdm().substring(0, 3);
                        for (int i = 0; i < mYwcpdm.length; i++) {
                            if (mYwcpdm[i].equals(ywcpms)) {
                                mSpnYwcp.setSelection(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 13位、11开头且以 20 21 24 30 结尾的号码，查询线上邮件信息
     */
    private void isXsyj() {
        // Only 13-character numbers can qualify; shorter or longer ones return without any
        // request.
        if (mImgYjhm.getText().length() != 13) { // 非13位号码
            return;
        }
        String xsXh = mImgYjhm.getText();
        xsXh = xsXh.substring(0, 2);
        String yjdm = mImgYjhm.getText().substring(
                mImgYjhm.getText().length() - 2, mImgYjhm.getText().length());
        // Needs prefix "11" and suffix "20", "21", "24" or "30", so a 13-character number starting
        // "11" and ending "24" qualifies while one starting "12" does not.
        if (xsXh.equals("11")
                && (yjdm.equals("20") || yjdm.equals("21") || yjdm
                        .equals("24") || yjdm.equals("30"))) {
            // Flag 1 runs the online mail query in doTimeMethod; doReturnMethod case 1 fills the
            // receiver, weight and, in walk-in mode, the sender.
            showFlag = 1;
            showDialog("", "正在查询线上邮件信息，请稍等...");
        }
    }

    private void getLsYwcpxx() {
        // produceList is created with the field, so the arrays are always built, with length zero
        // when no products matched.
        if (produceList != null) {
            mYwcpmc = new String[produceList.size()];
            mYwcpdm = new String[produceList.size()];
            for (int i = 0; i < produceList.size(); i++) {
                mYwcpmc[i] = produceList.get(i).getYwcpmc();
                mYwcpdm[i] = produceList.get(i).getYwcpdm();
                System.out.println("产品名称：" + produceList.get(i).getYwcpmc()
                        + "------产品代码：" + produceList.get(i).getYwcpdm());
            }
        }
    }

    private void exitDialog() {
        String tips = "是否退出揽收操作?";
        // The extras and the bundle field come from the same intent, so either check sees the same
        // V_BZ.
        if (getIntent().getExtras() != null) {
            String V_BZ = bundle.getString("V_BZ");
            if (V_BZ != null && V_BZ.equals("KBWD"))
                tips = "是否退出收寄操作?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DzyhlsNewActivity.this);
        // "确定" is placed on the negative button; it finishes with RESULT_CANCELED and the launch
        // intent.
        builder.setTitle("提示").setMessage(tips)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED, getIntent());
                        finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void btnDzlsClick(View v) {
        exitDialog();
    }

    public void btnLslxqhClick(View v) {
        // Either direction calls selectLslxqh, which blanks the bulk-customer values, ID number
        // and one party's name and phone.
        if (bIsDzyhls == true)
            bIsDzyhls = false;
        else
            bIsDzyhls = true;

        selectLslxqh(bIsDzyhls);
    }

    /**
     * 扫描
     */
    public void btnSmClick(View v) {
        getSoftScan();
    }

    public void btnZfjsClick(View view) {
        getZfxx();

    }

    public void btnYjzlClick(View view) {
        SetYouJianZlDialog dialog = new SetYouJianZlDialog(this,
                new SetYouJianZlDialog.SetYouJianZlDialogCallback() {

                    @Override
                    public void setYjzlValue(String value) {
                        mEditYjzl.setText(value);
                        // The shared text listener already clears the tariff on change; this
                        // repeats it for values set from the dialog.
                        mZfxxPubData = null;
                        mEditZfxx.setText("");
                    }
                });

        // An empty weight opens the dialog at 0, otherwise at the current value parsed as an
        // integer.
        if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
            dialog.setValue(0);
        } else {
            dialog.setValue(Integer.valueOf(mEditYjzl.getText().toString()));
        }

        dialog.showDialog();
    }

    public void btnYjjsClick(View view) {
        SetYouJianZlDialog dialog = new SetYouJianZlDialog(this,
                new SetYouJianZlDialog.SetYouJianZlDialogCallback() {

                    @Override
                    public void setYjzlValue(String value) {
                        mEditYjjs.setText(value);
                    }
                });

        // An empty count opens the dialog at 1; unlike weight, changing the count here leaves the
        // tariff text alone except through the shared listener.
        if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString())) {
            dialog.setValue(1);
        } else {
            dialog.setValue(Integer.valueOf(mEditYjjs.getText().toString()));
        }

        dialog.showDialog();
    }

    public void btnTjClick(View view){
        MessageDialog tmsg = new MessageDialog(this);
        // Only the first three characters are compared, so a six-digit code such as "300200"
        // passes the same checks as "300".
        String prd = mLsYwcpdm.substring(0, 3);

        // 这些产品录入邮件件数，其余产品扫描邮件号码
        if (prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("102") )  {
            // 102 records neither count nor mail number; 100, 110 and 118 need a count of at most
            // 100000.
            if(!prd.equals("102")){
                if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText())) {
                    tmsg.ShowErrDialog("请输入邮件件数");
                    mEditYjjs.setFocus();
                    return;
                }
                if(Integer.valueOf(mEditYjjs.getText())>100000){
                    tmsg.ShowErrDialog("邮件件数输入不正确");
                    mEditYjjs.setFocus();
                    return;
                }
            }
        } else {
            // Every other product needs a mail number of exactly 13 characters.
            if(!StaticFuncs.isStrNotEmpty(mImgYjhm.getText())){
                tmsg.ShowErrDialog("请扫描邮件号码");
                mImgYjhm.setFocus();
                return;
            }
            if(mImgYjhm.getText().length()!=13){
                tmsg.ShowErrDialog("邮件号码输入不正确");
                mImgYjhm.setFocus();
                return;
            }

            //校验邮件号码前两位是否为70或71
            if(prd.equals("106") || prd.equals("108")){
                // For 106 and 108 the number must begin with "70" or "71".
                String email_front = mImgYjhm.getText().substring(0, 2);
                if(!email_front.equals("70") && !email_front.equals("71")){
                    tmsg.ShowErrDialog("邮件号码第1位到第2位不在区间70与71之间");
                    mImgYjhm.setFocus();
                    return;
                }
            }

            // Three-digit codes other than 102 need the receiver address text; six-digit codes
            // need a destination office in jdjxx instead.
            if(mLsYwcpdm.length()==3){
                if(!mLsYwcpdm.equals("102")){
                    if(!StaticFuncs.isStrNotEmpty(mEditSjrdz.getText().toString())){
                        tmsg.ShowErrDialog("请输入邮政编码或联系地址");
                        mEditSjrdz.requestFocus();
                        return;
                    }
                }
            }
            else if(jdjxx ==null){
                tmsg.ShowErrDialog("请输入寄达局信息");
                return;
            }

            //400产品收件人电话不为空时校验电话号码
            if(prd.equals("400") && mImgSjrdh.getText().length()>0){
                // An 11-character number without "-" is checked as a mobile number; anything else,
                // such as "0591-1234567", as a fixed line.
                if(mImgSjrdh.getText().length()==11 && mImgSjrdh.getText().indexOf("-")==-1){
                    if(!StaticFuncs.isPhoneNumberValid(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("收件人电话号码输入不正确");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }else {
                    if (!StaticFuncs.isDhNumberValid(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("收件人电话号码输入不正确");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }
            }
        }

        // Weight must be present and contain only digits; this runs for every product and both
        // modes.
        if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
            tmsg.ShowErrDialog("请输入邮件重量");
            mEditYjzl.requestFocus();
            return;
        }

        if (!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString())) {
            tmsg.ShowErrDialog("邮件重量输入不正确");
            mEditYjzl.requestFocus();
            return;
        }

        // Bulk mode needs only the chosen customer. The whole sender, ID, content and ID-format
        // block below runs only in walk-in mode.
        if (bIsDzyhls) {
            if (!StaticFuncs.isStrNotEmpty(V_DZYHID)) {
                tmsg.ShowErrDialog("请选择大宗用户信息");
                mEditDzyhmc.requestFocus();
                return;
            }
        } else {
            // 以下产品不校验寄件人姓名和电话
            if (prd.equals("208") || prd.equals("218") || prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("106") || prd.equals("108") || prd.equals("408")) {

            }else if (prd.equals("200")) {
                // 200 needs only the sender name; 400 needs it only when the sender address
                // contains "福建省".
                if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
                    tmsg.ShowErrDialog("请输入寄件人姓名");
                    mImgJjrxm.setFocus();
                    return;
                }
            }else if(prd.equals("400")){
                if(V_JJRDZ.contains("福建省")){
                    if(!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
                        tmsg.ShowErrDialog("请输入寄件人姓名");
                        mImgJjrxm.setFocus();
                        return;
                    }
                }
            } else if(!mLsYwcpdm.equals("102")){
                // Both fields must be filled here: the check fails when either the phone or the
                // trimmed name is empty.
                if (!StaticFuncs.isStrNotEmpty(mImgJjrdh.getText()) || !StaticFuncs.isStrNotEmpty(mImgJjrxm.getText().trim())) {
                    tmsg.ShowErrDialog("请输入寄件人姓名或寄件人电话");
                    mImgJjrdh.setFocus();
                    return;
                }
            } else if (TextUtils.isEmpty(mImgJjrdh.getText()) && TextUtils.isEmpty(mImgJjrxm.getText().trim()))  {
                // 102 accepts either the sender phone or the name, failing only when both are
                // empty.
                tmsg.ShowErrDialog("请输入寄件人姓名或寄件人电话");
                mImgJjrdh.setFocus();
                return;
            }

            // A typed sender phone must pass the mobile check at 11 characters and the fixed-line
            // check at any other length.
            if (mImgJjrdh.getText().length() > 0) {
                if (mImgJjrdh.getText().length() == 11) {
                    if (!StaticFuncs.isPhoneNumberValid(mImgJjrdh.getText())) {
                        tmsg.ShowErrDialog("寄件人电话号码输入不正确");
                        mImgJjrdh.setFocus();
                        return;
                    }
                } else {
                    if (!StaticFuncs.isDhNumberValid(mImgJjrdh.getText())) {
                        tmsg.ShowErrDialog("寄件人电话号码输入不正确");
                        mImgJjrdh.setFocus();
                        return;
                    }
                }
            }

            // 除以下产品外寄件人必须录入地址信息
            if(!prd.equals("100")  && !prd.equals("408") && !prd.equals("110") && !prd.equals("118") && !prd.equals("106")
                    && !prd.equals("108") && !prd.equals("208") && !prd.equals("218")){
                // Both the address text and its postcode are needed; the postcode comes from the
                // picker, the lookups or the sender match.
                if((V_JJRDZ.length()==0 || V_JJRYB.length()==0)){
                    tmsg.ShowErrDialog("寄件人地址信息不能为空");
                    return;
                }
            }

            if (prd.equals("110") || prd.equals("118") || prd.equals("100") || prd.equals("208") || prd.equals("218") || prd.equals("106") || prd.equals("108")
                    || prd.equals("408") || prd.equals("102") || prd.equals("200")) {
                // 这些产品仅在特定省份代码下必须录入证件号码
                if ((Constant.mPubProperty.getSystem("SFDM").equals("35") && (prd.equals("110") || prd.equals("118")))
                        && mEditZjhm.getText().toString().length() == 0) {
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            } else if(prd.equals("400") && mBzdm.equals("W")){
                // 400 with bzxx code "W" needs the ID number only under province code "35".
                if (Constant.mPubProperty.getSystem("SFDM").equals("35") && mEditZjhm.getText().toString().length() == 0) {
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            }
            else {
                // All remaining products, such as 300, 310, 308, 210 and 400 without "W", always
                // need an ID number.
                if(mEditZjhm.getText().toString().length()==0){
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            }

            // 以下产品不用录入内件信息
            if (prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("106") || prd.equals("108")
                    || prd.equals("200") || prd.equals("208") || prd.equals("210") || prd.equals("102") || prd.equals("218") || prd.equals("408")) {
            } else {

                // For 400 only bzxx code "P" needs content and a non-zero count; other codes skip
                // both.
                if (prd.equals("400")){
                    if(mBzdm.equals("P")){
                        if (mEditNjsl.getText().toString().length() == 0 || mEditNjxx.getText().toString().length() == 0) {
                            tmsg.ShowErrDialog("请输入内件信息");
                            return;
                        }
                        // isZero also treats a non-numeric count as zero, so such text is rejected
                        // here.
                        if(isZero(mEditNjsl.getText().toString())){
                            tmsg.ShowErrDialog("内件数量不能为0");
                            return;
                        }
                    }
                } else{
                    if (mEditNjsl.getText().toString().length() == 0 || mEditNjxx.getText().toString().length() == 0) {
                        tmsg.ShowErrDialog("请输入内件信息");
                        return;
                    }
                    if(isZero(mEditNjsl.getText().toString())){
                        tmsg.ShowErrDialog("内件数量不能为0");
                        return;
                    }
                }

            }

            // Only the two resident card types are checked by IDCardValidate, which returns "YES"
            // or the message to show.
            if (mEditZjhm.getText().toString().length() > 0 && (V_ZJLX.equals("居民身份证") || V_ZJLX.equals("临时居民身份证"))) {
                String validate_result = IDCardUtil.IDCardValidate(mEditZjhm.getText().toString());
                if (!validate_result.equals("YES")) {
                    tmsg.ShowErrDialog(validate_result);
                    mEditZjhm.requestFocus();
                    return;
                }
            }

            //港澳台居住证的校验
            if(V_ZJLX.equals("香港居民居住证") || V_ZJLX.equals("澳门居民居住证") || V_ZJLX.equals("台湾居民居住证")){
                if(mEditZjhm.getText().toString().length()==0){
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
                // The length check guards the two-character prefix read below; the three card
                // types need "81", "82" or "83" at the start.
                if(mEditZjhm.getText().toString().length()<2){
                    tmsg.ShowErrDialog("证件号码长度输入不正确");
                    mEditZjhm.requestFocus();
                    return;
                }
                if(V_ZJLX.equals("香港居民居住证")){
                    if(!mEditZjhm.getText().toString().substring(0,2).equals("81")){
                        tmsg.ShowErrDialog("香港居民居住证号码必须81打头");
                        mEditZjhm.requestFocus();
                        return;
                    }
                }else if(V_ZJLX.equals("澳门居民居住证")){
                    if(!mEditZjhm.getText().toString().substring(0,2).equals("82")){
                        tmsg.ShowErrDialog("澳门居民居住证号码必须82打头");
                        mEditZjhm.requestFocus();
                        return;
                    }
                }else if(!mEditZjhm.getText().toString().substring(0,2).equals("83")){
                    tmsg.ShowErrDialog("台湾居民居住证号码必须83打头");
                    mEditZjhm.requestFocus();
                    return;
                }
            }
        }
        // The tariff must have been fetched and succeeded; otherwise all earlier checks pass only
        // to end with the request to query the fee.
        if (mZfxxPubData != null && mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
            // 以下产品不用录入收件人信息
            if (prd.equals("100") || prd.equals("110")  || prd.equals("118") || prd.equals("102")) {
            } else if (prd.equals("200") || prd.equals("208") || prd.equals("210") || prd.equals("218")) {
                //录入收件人姓名或电话
                if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()) && !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                    // These four products need at least one of receiver name or phone.
                    tmsg.ShowErrDialog("请输入收件人姓名");
                    mImgSjrxm.setFocus();
                    return;
                }
                if (prd.equals("400") && !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                    tmsg.ShowErrDialog("请输入收件人电话");
                    mImgSjrxm.setFocus();
                    return;
                }

                //收件人姓名或电话缺失时询问用户是否拒绝提供
                if (StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()) && StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {

                } else {
                    // With only one of name or phone present, the user confirms the receiver
                    // refused; "是" goes on to the payment dialog, "否" returns focus. The return
                    // below keeps the main payment dialog from opening too.
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("收寄时需要采集收件人姓名或电话，是否用户拒绝提供?")
                            .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The payment dialog receives the full product code, so
                                    // six-digit codes reach it unchanged.
                                    dialog.dismiss();
                                    //选择付费方式
                                    SelectFfdmDialog selectFfdmDialog = new SelectFfdmDialog(DzyhlsNewActivity.this, new SelectFfdmDialog.SelectFfdmCallback() {
                                        @Override
                                        public void selectEndDialog(String ffdm, String ffdm_name) {
                                            // The payment code is stored and mapped as in the
                                            // main path.
                                            DzyhlsNewActivity.this.ffdm = ffdm;
                                            mStrFfdm =ffdm;
                                            if (ffdm.equals("YDZF")) {
                                                mStrFfdm = "XJ";
                                            }
                                            showFlag = 3;
                                            showDialog("", "正在提交数据");
                                        }
                                    }, mLsYwcpdm);
                                    selectFfdmDialog.showDialog();
                                }
                            }).setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            mImgSjrdh.setFocus();
                        }
                    }).show();
                    return;
                }
            } else {
                // All other products need a receiver name, and 400 also a receiver phone; 106 and
                // 108 need only the name.
                if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim())) {
                    tmsg.ShowErrDialog("请输入收件人姓名");
                    mImgSjrxm.setFocus();
                    return;
                }

                if(prd.equals("106") || prd.equals("108")){

                }else if(prd.equals("400")){
                    if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("请输入收件人电话");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }
            }

            // After a payment method is chosen, flag 3 builds and sends the submit string.
            new SelectFfdmDialog(DzyhlsNewActivity.this, new SelectFfdmDialog.SelectFfdmCallback() {
                @Override
                public void selectEndDialog(String ffdm_code, String ffdm_name) {
                    ffdm = ffdm_code;
                    mStrFfdm = ffdm;
                    if (ffdm.equals("YDZF")) {
                        mStrFfdm = "XJ";
                    }
                    showFlag = 3;
                    showDialog("","正在提交数据");
                }
            },mLsYwcpdm).showDialog();
        } else {
            tmsg.ShowErrDialog("请查询资费信息");
        }
    }

	// 按 showFlag 执行对应的后台交易
	@Override
	protected void doTimeMethod() 
	{
		// Every case writes its reply into a field instead of touching views, and doReturnMethod
		// reads that field for the same flag.
		switch (showFlag) 
		{
		// Print data: bFlag starts false, so any early break below means doReturnMethod only
		// clears the form.
		case 50:
			bFlag = false;
			error = "";
			// 查询分拣码信息
			rest = Constant.mUipsysClient.sendData("610423",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|"
							+ mImgYjhm.getText());
			// The first request sends province code, the receiver area code from mzppRest and the
			// mail number; its V_KQBZ "1" turns on the two further sorting requests.
			if (rest != null && rest.GetValue("HV_YDM").equals("0000")) 
			{
				String flag = rest.GetValue("V_KQBZ");
				String strSm = rest.GetValue("V_SM");
				String strDs = rest.GetValue("V_DS");
				String strXs = rest.GetValue("V_XS");
				String strJkzxjmc = rest.GetValue("V_JKZXJMC");
				if (flag.equals("1")) {
					// The reply's area names are used only when all three are non-empty; otherwise
					// province name, V_JDJXS and "*" stand in.
					if (strSm.length() > 0 && strDs.length() > 0
							&& strXs.length() > 0) {
					} else {
						strSm = mzppRest.GetValue("V_SFMC");
						strDs = V_JDJXS;
						strXs = "*";
					}
					// The second request sends mail number, receiver address, area names and the
					// current time in a fixed field order.
					rest = Constant.mUipsysClient.sendData("610425",
							mImgYjhm.getText() + "#|2#|" + V_SJRDZ + "#|*"
									+ "#|" + strSm + "#|" + strDs + "#|"
									+ strXs + "#|" + "2#|"
									+ StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
					if (rest != null
							&& rest.GetValue("HV_YDM").equals("0000")) {
						String mFjmDsjc = rest.GetValue("V_FJMJDSJC");
						String mFjmDdsjc = rest.GetValue("V_FJMJDDSJC");
						String mFjmQxjc = rest.GetValue("V_FJMJDQXJC");
						String mFjmTdjjc = rest.GetValue("V_FJMTDJJC");
						// If any of the four parts is not "*", "4CZ" joins three of them with four
						// spaces for jdjmc; other settings pair them as "qx#tdj" and "ds#dds". All
						// "*" falls back to local names.
						if (!mFjmDsjc.equals("*") || !mFjmDdsjc.equals("*")
								|| !mFjmQxjc.equals("*")
								|| !mFjmTdjjc.equals("*")) {
							if (Constant.mPubProperty.getSolid("DYZSZ_"
									+ mLsYwcpdm).equals("4CZ")) {
								jdjmc = mFjmDsjc + "    " + mFjmDdsjc
										+ "    " + mFjmQxjc;
								jkzxjmc = mFjmTdjjc;
							} else {
								jdjmc = mFjmQxjc + "#" + mFjmTdjjc;
								jkzxjmc = mFjmDsjc + "#" + mFjmDdsjc;
							}
						} else {
							mFjmDsjc = "";
							mFjmDdsjc = "";
							mFjmQxjc = "";
							mFjmTdjjc = "";
							jdjmc = V_JDJXS;
							jkzxjmc = strJkzxjmc;
						}
						// The code fields come from the second reply; Java evaluates the argument
						// before assigning rest, so those values are read before rest is replaced.
						rest = Constant.mUipsysClient.sendData(
								"610424",
								mImgYjhm.getText() + "#|"
										+ mFjmDsjc + "#|"
										+ mFjmDdsjc + "#|"
										+ mFjmQxjc + "#|"
										+ mFjmTdjjc + "#|"
										+ rest
												.GetValue("V_FJMTDJDM")
										+ "#|"
										+ rest
												.GetValue("V_FJMTDDDM")
										+ "#|"
										+
										rest
										.GetValue("V_FJMPPLX") + "#|"
										+
										rest
										.GetValue("V_FJMPPGZ") + "#|"
										+
										rest
										.GetValue("V_FJMPPMX"));
						if (rest != null
								&& rest.GetValue("HV_YDM").equals(
										"0000")) {
						} else {
							// A failed save leaves bFlag false, so the label is not printed.
							error = "保存分拣码错误";
							break;
						}

					} else {
						// 获取分拣码失败时按本地信息显示
						if (Constant.mPubProperty.getSolid("DYZSZ_"
								+ mLsYwcpdm).equals("4CZ")) {
							// When the second request fails, local names are used and printing
							// still goes ahead with bFlag true.
							jdjmc = V_JDJXS;
							jkzxjmc = strJkzxjmc;
						} else {
							jdjmc = strJkzxjmc;
							jkzxjmc = V_JDJXS;
						}
						bFlag = true;
						break;
					}

				} else {
					// Without V_KQBZ "1" the labels use V_JDJXS and V_JKZXJMC, in an order set by
					// the "4CZ" setting.
					if (Constant.mPubProperty.getSolid("DYZSZ_"
							+ mLsYwcpdm).equals("4CZ")) {
						jdjmc = V_JDJXS;
						jkzxjmc = strJkzxjmc;
					} else {
						jdjmc = strJkzxjmc;
						jkzxjmc = V_JDJXS;
					}
				}
				bFlag = true;
			} else {
				// A failed first request stops printing; doReturnMethod then only clears the form.
				error = "获取分拣码错误";
				break;
			}
			break;
		case 10:
			try 
			{
				Thread.sleep(10);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			break;
		case 1:// 根据邮件号码查询邮件信息

			// Queries the online record for the current mail number; the reply is read in
			// doReturnMethod case 1.
			rest = Constant.mUipsysClient.sendData("610085", mImgYjhm.getText());

			break;
		case 100:// 根据寄件人电话和姓名查询寄件人信息

			// Sends phone, name and province code in that order; one of phone or name is always
			// "".
			jjexxPub = Constant.mUipsysClient.sendData("610063",
					V_JJRDH + "#|" + V_JJRXM + "#|"
							+ Constant.mPubProperty.getYyxt("V_SFDM"));

			break;
		case 200:// 收件人信息

			// The receiver lookup also sends the bulk customer id and ends with an empty field.
			sjexxPub = Constant.mUipsysClient.sendData("610064", V_DZYHID + "#|"
					+ v_sjrdh + "#|" + v_sjrxm + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					+ "");
			break;
        case 500:
			
		    // Uses V_YWCPDM built by the tariff step, which is why the mail-number request is only
		    // chained from that step's return.
		    yjhmPub = Constant.mUipsysClient.sendData("610491",V_YWCPDM);
			
			break;
		case 20:// 查询录入的寄件人地址获取行政区划
			// Matches the sender address; doReturnMethod case 20 keeps the reply for its postcode
			// and area codes.
			rest = Constant.mUipsysClient.sendData("610050", Constant.mPubProperty
					.getYyxt("V_SFDM")
					+ "#|"
					+ Constant.mPubProperty.getYyxt("V_BDDMDM")
					+ "#|"
					+ V_JJRDZ + "#|");
			
			break;
		case 101:// 按寄达局查询
			
			// Sends the typed office name plus the fixed fields "1" and "1".
			rest = Constant.mUipsysClient.sendData("610433", mImgJdj.getText()
					+ "#|1#|1");
			
			break;
		case 2:// 查询资费
			// Cleared first so doReturnMethod can use an empty err as the success signal.
			err = "";
			if (mLsYwcpdm.length() == 3) {
				// Most three-digit products first match the receiver address; the reply's N_QY and
				// "00" complete the code, so "200" with N_QY "1" becomes "200100".
				if (!mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110")
						&& !mLsYwcpdm.equals("118") && !mLsYwcpdm.equals("102")) {
					// 解析收件人地址获取区域
					rest = Constant.mUipsysClient.sendData("610050",
							Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
									+ Constant.mPubProperty.getYyxt("V_BDDMDM")
									+ "#|" + V_SJRDZ + "#|");
					if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
						V_YWCPDM = mLsYwcpdm + rest.GetValue("N_QY") + "00";
						Log.d("KKKK", "V_YWCPDM=" + V_YWCPDM);
						N_YJC = mEditYjc.getText().toString();
						N_YJK = mEditYjk.getText().toString();
						N_YJG = mEditYjg.getText().toString();
						F_CLF = mEditClf.getText().toString();
						Log.d("KKKK", "N_YJC=" + N_YJC);
						Log.d("KKKK", "N_YJK=" + N_YJK);
						Log.d("KKKK", "N_YJG=" + N_YJG);
						// This path fills the area code and province slots from the address reply,
						// slots the other tariff paths leave empty.
						mZfxxPubData = Constant.mUipsysClient.sendData("610045",
								Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
										+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
										+ rest.GetValue("C_XZQH") + "#|"
										+ rest.GetValue("V_SFDM") + "#|"
										+ mEditYjzl.getText().toString() + "#|"
										+ mEditYjjs.getText().toString() + "#|"
										+ mEditBjje.getText() + "#|" + "#|" + "#|" + F_CLF + "#|"
										+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
										+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
										+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|"
										+ "1");
						if (mZfxxPubData == null) {
							err = "资费信息格式错误";
							break;
						}
						// A failed tariff here reports the server's HV_ERR, while the other paths
						// use fixed text.
						if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
							err = mZfxxPubData.GetValue("HV_ERR");
							break;
						}
						break;
					}
					// A null address reply gives a fixed message; otherwise its HV_ERR is shown
					// and V_YWCPDM keeps its earlier value.
					if (rest == null) {
						err = "名址格式错误";
						break;
					}
					err = rest.GetValue("HV_ERR");
					break;
				}
				// Products 100, 110, 118 and 102 take the region code from the spinner instead, so
				// "110" with "外埠" becomes "110100"; this path leaves the insured value slot empty.
				V_YWCPDM = mLsYwcpdm + mQy;
				mZfxxPubData = Constant.mUipsysClient.sendData("610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ "#|" + "#|" + mEditYjzl.getText().toString()
								+ "#|" + mEditYjjs.getText().toString() + "#|"
								+ "#|" + "#|" + "#|" + F_CLF + "#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|"
								+ "1");
				if (mZfxxPubData == null) {
					err = "资费信息格式错误";
					break;
				}
				if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
					err = "没取到资费信息";
					break;
				}
				break;
			}
			// Six-digit codes are sent unchanged; with an office chosen, its getDmdm() and
			// getGbdm() fill the two area slots.
			V_YWCPDM = mLsYwcpdm;

			if (jdjxx == null)
			{
				mZfxxPubData = Constant.mUipsysClient.sendData(
						"610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ "#|" + "#|" + mEditYjzl.getText().toString()
								+ "#|" + mEditYjjs.getText().toString() + "#|"
								+ mEditBjje.getText() + "#|" + "#|" + "#|"+ F_CLF+"#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|"+ N_YJG+"#|"
								+ "1");
			} else {
				mZfxxPubData = Constant.mUipsysClient.sendData("610045",
						Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
								+ V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
								+ jdjxx.getDmdm() + "#|" + jdjxx.getGbdm()
								+ "#|" + mEditYjzl.getText().toString() + "#|"
								+ mEditYjjs.getText().toString() + "#|"
								+ mEditBjje.getText() + "#|" + "#|" + "#|"+F_CLF+"#|"
								+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
								+ V_DZYHID + "#|" + mImgYjhm.getText() + "#|"
								+ V_DZYHBH + "#|" + N_YJC + "#|" + N_YJK + "#|"+N_YJG+"#|"
								+ "1");
			}
			
			if (mZfxxPubData ==null) {
				err = "资费信息格式错误";
				break;
			}

			if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
				err = "没取到资费信息";
				break;
			}

			break;
		case 3: {// 提交邮件信息
			Log.d("KKKK", "111111111111");
			// These four codes skip the receiver and address-match fields and use the short submit
			// layout below.
			boolean isSpecialYwcp = mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110")
					|| mLsYwcpdm.equals("118") || mLsYwcpdm.equals("102");
			if (!isSpecialYwcp) {
				if (mLsYwcpdm.length() == 3) {
					// Three-digit codes take the most specific non-empty area name from the
					// address reply; six-digit codes take the office name.
					if (mzppRest.GetValue("V_XSMC").length() != 0
							&& !mzppRest.GetValue("V_XSMC").equals("NULL")) {
						V_JDJXS = mzppRest.GetValue("V_XSMC");
					} else if (mzppRest.GetValue("V_DSMC").length() != 0
							&& !mzppRest.GetValue("V_DSMC").equals("NULL")) {
						V_JDJXS = mzppRest.GetValue("V_DSMC");
					} else {
						V_JDJXS = mzppRest.GetValue("V_SFMC");
					}
				} else {
					V_JDJXS = jdjxx.getGm();
				}
			}
			String sjrdz = V_SJRDZ;
			Log.d("KKKK", "222222");
			String sjrdw = "";
			String mSendStr;
			if (!isSpecialYwcp) {
				if (mLsYwcpdm.length() == 3) {
					V_YZBM = mzppRest.GetValue("V_YZBM");
					// Codes not starting with "4" keep N_STATE leading postcode characters and pad
					// with X to six, so "123456" with N_STATE "4" becomes "1234XX"; 400 and 408
					// keep the full code.
					if (!mLsYwcpdm.substring(0, 1).equals("4")) {
						// 按 N_STATE 截取邮政编码，不足 6 位补 X
						V_YZBM = V_YZBM.substring(0,
								Integer.valueOf(mzppRest.GetValue("N_STATE")).intValue());
						if (V_YZBM.length() < 6) {
							int padCount = 6 - V_YZBM.length();
							for (int index = 0; index < padCount; index++) {
								V_YZBM = V_YZBM + "X";
							}
						}
					}
					sjrdw = mEditSjrdw.getText().toString();
					// Three-digit layout: device and staff ids, mail number, customer, product,
					// payment, bzxx, receiver, area codes, postcode, N_STATE, then sender, weight,
					// count and the three fee totals.
					mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ StaticFuncs.getDeviceId(this) + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|" + V_YWCPDM + "#|"
							+ mStrFfdm + "#|" + mBzdm + "#|" + mImgSjrxm.getText() + "#|"
							+ sjrdz + "#|" + mImgSjrdh.getText() + "#|"
							+ mzppRest.GetValue("V_SFDM") + "#|"
							+ mzppRest.GetValue("V_SFMC") + "#|"
							+ mzppRest.GetValue("C_XZQH") + "#|" + V_JDJXS + "#|" + V_YZBM
							+ "#|" + mzppRest.GetValue("N_STATE") + "#|1#|#|#|"
							+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|"
							+ V_JJRDZ + "#|" + mEditJjrdw.getText().toString() + "#|"
							+ V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
							+ mEditYjjs.getText().toString() + "#|"
							+ mZfxxPubData.GetValue("F_YHL") + "#|"
							+ mZfxxPubData.GetValue("F_ZZF") + "#|"
							+ mZfxxPubData.GetValue("F_YSZZF");
				} else {
					// Six-digit layout: the office's name fills the receiver address and area
					// name, its codes fill the area slots, and the postcode and N_STATE slots stay
					// empty.
					mSendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
							+ StaticFuncs.getDeviceId(this) + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ mImgYjhm.getText() + "#|" + V_DZYHID + "#|" + V_YWCPDM + "#|"
							+ mStrFfdm + "#|" + mBzdm + "#|" + mImgSjrxm.getText() + "#|"
							+ jdjxx.getGm() + "#|" + mImgSjrdh.getText() + "#|"
							+ jdjxx.getGbdm() + "#|" + jdjxx.getGm() + "#|"
							+ jdjxx.getDmdm() + "#|" + V_JDJXS + "#|#|#|1#|#|#|"
							+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|"
							+ V_JJRDZ + "#|" + mEditJjrdw.getText().toString() + "#|"
							+ V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
							+ mEditYjjs.getText().toString() + "#|"
							+ mZfxxPubData.GetValue("F_YHL") + "#|"
							+ mZfxxPubData.GetValue("F_ZZF") + "#|"
							+ mZfxxPubData.GetValue("F_YSZZF");
				}
			} else {
				String qyFlag;
				// Region flag "0" only for "000"; "100" or a never-chosen "" both give "1".
				if (mQy.equals("000")) {
					qyFlag = "0";
				} else {
					qyFlag = "1";
				}
				// 118 and 102 leave the bzxx slot empty, while 100 and 110 send mBzdm; both forms
				// have the same number of fields.
				mSendStr = !mLsYwcpdm.equals("100") && !mLsYwcpdm.equals("110")
						? Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|#|#|" + V_YWCPDM
						+ "#|" + mStrFfdm + "#|#|#|#|#|#|#|#|#|#|" + qyFlag + "#|1#|#|#|"
						+ mImgJjrdh.getText() + "#|" + mImgJjrxm.getText() + "#|" + V_JJRDZ
						+ "#|#|" + V_JJRYB + "#|" + mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF")
						: Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
						+ StaticFuncs.getDeviceId(this) + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGID") + "#|#|#|" + V_YWCPDM
						+ "#|" + mStrFfdm + "#|" + mBzdm + "#|#|#|#|#|#|#|#|#|" + qyFlag
						+ "#|1#|#|#|" + mImgJjrdh.getText() + "#|" + mImgJjrxm.getText()
						+ "#|" + V_JJRDZ + "#|#|" + V_JJRYB + "#|"
						+ mEditYjzl.getText().toString() + "#|"
						+ mEditYjjs.getText().toString() + "#|"
						+ mZfxxPubData.GetValue("F_YHL") + "#|"
						+ mZfxxPubData.GetValue("F_ZZF") + "#|"
						+ mZfxxPubData.GetValue("F_YSZZF");
			}

			// Both branches add two fields: the ID type and number, or two empty ones.
			mSendStr += mEditZjhm.getText().toString().length() > 0 ? ("#|"
					+ V_ZJLX + "#|" + mEditZjhm.getText().toString())
					: "#|#|";
			// The trailing separator plus the next leading one leaves an empty field between the
			// sizes and the organization fields.
			mSendStr += "#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|";
			Log.d("KKKK", "mSendStr=" + mSendStr);

			// 资费明细
			int feeRows = mZfxxPubData.GetCollectRow("COLL");
			String feeItems = "";
			// Fee rows become "#*2#|a#|b#|c#|d#|e#|f#*" for two rows of three columns; zero rows
			// give "#*0#|#*".
			for (int row = 0; row < feeRows; row++) {
				if (row > 0) {
					feeItems = feeItems + "#|";
				}
				feeItems = feeItems + mZfxxPubData.GetValue("COLL", row, 0) + "#|"
						+ mZfxxPubData.GetValue("COLL", row, 1) + "#|"
						+ mZfxxPubData.GetValue("COLL", row, 2);
			}
			String feeStr = "#*" + feeRows + "#|" + feeItems + "#*";

			// When V_TDJH is set, the organization and staff fields come from getTdxt instead of
			// getYyxt.
			if (Constant.mPubProperty.getTdxt("V_TDJH").length() == 0) {
				mSendStr += "#|" + Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getYyxt("V_YGXM");
			} else {
				mSendStr += "#|" + Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_JGMC") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
						+ Constant.mPubProperty.getTdxt("V_YGXM");
			}
			// Content goes as name and count joined by ":", so "书" and "2" give "书:2".
			mSendStr += "#|" + mEditBjje.getText() + "#|" + D_SJRQ + "#|"
					+ mEditNjxx.getText().toString() + ":"
					+ mEditNjsl.getText().toString();

			// 居民身份证按号码取性别，其他证件使用所选性别
			String xb = "";
			String zjhm = mEditZjhm.getText().toString();
			if (V_ZJLX.equals("居民身份证")) {
				if (zjhm.length() > 0) {
					// 15-character numbers use the last digit and 18-character ones the 17th; odd
					// gives "男", even "女", and other lengths send "".
					if (zjhm.length() == 15) {
						xb = Integer.valueOf(zjhm.substring(14, 15)).intValue() % 2 == 0
								? "女" : "男";
					} else if (zjhm.length() == 18) {
						int sexDigit = Integer.valueOf(zjhm.substring(16, 17));
						Log.d("KKKK", "flag = " + sexDigit);
						xb = sexDigit % 2 == 0 ? "女" : "男";
					}
				}
			} else {
				xb = xbStr;
			}
			mSendStr += "#|" + xb;
			mSendStr += "#|" + sjrdw;

			// From a successful sender match: province is V_SFDM's first two characters plus
			// "0000", city the first four of C_XZQH plus "00", then C_XZQH; "123456" gives city
			// "123400".
			if (mJjrmzpp != null && mJjrmzpp.GetValue("HV_YDM").equals("0000")) {
				String jjrSfdm = mJjrmzpp.GetValue("V_SFDM").substring(0, 2) + "0000";
				String jjrXzqh = mJjrmzpp.GetValue("C_XZQH");
				String jjrDsdm = jjrXzqh.substring(0, 4) + "00";
				mSendStr += "#|" + jjrSfdm + "#|" + jjrDsdm + "#|" + jjrXzqh;
			} else {
				// Three empty fields keep the field count when no sender match is stored.
				mSendStr += "#|#|#|";
			}
			mSendStr += "#|" + V_DDBH;

			// 打印方式标志
			String printFlag;
			// Label flag: 300/310/308 with "4CZ" give "1" for "Yzmd", "2" for other settings, "0"
			// for "None"; these plus 400/408 with "3CZ" give "3", "4" or "0". Six-digit codes
			// always give "0".
			boolean isYwcp3 = mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310")
					|| mLsYwcpdm.equals("308");
			if (isYwcp3
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ")) {
				if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					printFlag = Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")
							? "1" : "2";
				} else {
					printFlag = "0";
				}
			} else if ((isYwcp3 || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
					&& Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
				if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None")) {
					printFlag = Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Yzmd")
							? "3" : "4";
				} else {
					printFlag = "0";
				}
			} else {
				printFlag = "0";
			}
			// The fee block is appended last and starts with "#*", so it follows the label flag.
			mSendStr += "#|" + printFlag + "#|" + feeStr;

			// Mobile payment sends the same string prefixed by "YDZF#|" to the 610464 request; all
			// other payments use 610065.
			if (ffdm.equals("YDZF")) {
				String ydzfSendStr = "YDZF#|" + mSendStr;
				Log.i("提交信息参数", ydzfSendStr);
				restsend = Constant.mUipsysClient.sendData("610464", ydzfSendStr);
				break;
			}
			Log.i("非第三方提交信息参数", mSendStr);
			restsend = Constant.mUipsysClient.sendData("610065", mSendStr);
			break;
		}
		default:
			break;
		}

	}

    @Override
    protected void doReturnMethod()
    {
        // Each case reads the reply its flag stored in doTimeMethod; a return inside a case leaves
        // the form unchanged after showing the error.
        switch (showFlag)
        {
            case 10:
                // Refreshes the local bulk customer table and, when rows were updated, reads the
                // customer's default payment code for the N_DZYHID extra.
                int count = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID") , Constant.mPubProperty.getYyxt("V_SFDM")
                        );
                if (count > 0) {
                    V_MRFFDM = DzyhDb.getFfdmByDzyhid(this.getIntent()
                    		    .getExtras().getString("N_DZYHID"));
                }

                break;
            case 20:
                // A successful match stores the postcode and keeps the reply for submit. Either
                // way the field shows V_JJRDZ, since the address picker sets that value without
                // updating the field.
                if(rest != null && rest.GetValue("HV_YDM").equals("0000")){
                    V_JJRYB=rest.GetValue("V_YZBM");
                    mEditJjrdz.setText(V_JJRDZ);

                    mJjrmzpp = rest;
                }else{
                    mEditJjrdz.setText(V_JJRDZ);
                }
                break;
            case 50:
                // Printing happens only when bFlag was set; both printer paths and the else branch
                // end in clearAllView.
                if (bFlag)
                {
                    if(Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ"))
                    {
                        MdinfoAdapter mdinfoAdapter =new MdinfoAdapter();                        
                        // "4CZ" labels: "Kbmd" gives type 1 for 310, 3 for 308 and 0 otherwise;
                        // any other setting gives type 2.
                        if(Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                        {
                            if(mLsYwcpdm.equals("310"))
                                mdinfoAdapter.setMdtype(1);
                            else if (mLsYwcpdm.equals("308"))
                            {
                                mdinfoAdapter.setMdtype(3);
                            }
                            else
                                mdinfoAdapter.setMdtype(0);
                        }else{
                            mdinfoAdapter.setMdtype(2);
                        }
                        mdinfoAdapter.setSjrtm(mImgYjhm.getText());                       
                        mdinfoAdapter.setJjrtm(mImgYjhm.getText());                    
                        mdinfoAdapter.setSjjmc(Constant.mPubProperty.getYyxt("V_JGJM"));
                        // jdjmc and jkzxjmc share one line, separated by four spaces.
                        mdinfoAdapter.setJdjmc(jdjmc+"    "+jkzxjmc);
                        mdinfoAdapter.setSjrxm(mImgSjrxm.getText());
                        mdinfoAdapter.setSjrdh(mImgSjrdh.getText());
                        mdinfoAdapter.setSjryb(V_YZBM);
                        mdinfoAdapter.setSjrdz(mEditSjrdz.getText().toString());
                        // Only the integer part of the submitted count is printed.
                        int idx = N_TJZL.indexOf(".");
                        if (idx != -1) {
                            N_TJZL = N_TJZL.substring(0, idx);
                        }
                        mdinfoAdapter.setTjzl(N_TJZL);
                        mdinfoAdapter.setYjzl(mEditYjzl.getText());
                        mdinfoAdapter.setJjrxm(mImgJjrxm.getText());
                        mdinfoAdapter.setJjrdh(mImgJjrdh.getText());
                        mdinfoAdapter.setJjryb(V_JJRYB);
                        mdinfoAdapter.setJjrdz(V_JJRDZ);
                        StaticFuncs.PrintZkmd(this, mdinfoAdapter);
                        clearAllView();
                    }else{
                        // Three-column labels: print type 0 for "Kbmd", 1 otherwise; label type 1
                        // for 310, 0 for 300, 3 for 308, 2 otherwise.
                        Dy3czinfoAdapter dy3czinfoAdapter =new Dy3czinfoAdapter();
                        if(Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                        {
                            dy3czinfoAdapter.setDytype(0);
                        }else{
                            dy3czinfoAdapter.setDytype(1);
                        }
                        if(mLsYwcpdm.equals("310"))
                            dy3czinfoAdapter.setMdtype(1);
                        else if (mLsYwcpdm.equals("300"))
                        {
                            dy3czinfoAdapter.setMdtype(0);
                        }else if (mLsYwcpdm.equals("308")) {
                            dy3czinfoAdapter.setMdtype(3);
                        } else
                        	dy3czinfoAdapter.setMdtype(2);
                        dy3czinfoAdapter.setYjtm(mImgYjhm.getText());
                        dy3czinfoAdapter.setJdjxs(jdjmc);
                        dy3czinfoAdapter.setJdjsm(jkzxjmc);
                        dy3czinfoAdapter.setSjrxm(mImgSjrxm.getText());
                        dy3czinfoAdapter.setSjrdh(mImgSjrdh.getText());
                        dy3czinfoAdapter.setSjrdz(mEditSjrdz.getText().toString());
                        dy3czinfoAdapter.setJjrxm(mImgJjrxm.getText());
                        dy3czinfoAdapter.setJjrdh(mImgJjrdh.getText());
                        dy3czinfoAdapter.setJjrdz(V_JJRDZ);
                        int idx = N_TJZL.indexOf(".");
                        if (idx != -1)
                        {
                            N_TJZL = N_TJZL.substring(0, idx);
                        }
                        dy3czinfoAdapter.setTjzl(N_TJZL);
                        dy3czinfoAdapter.setYjzl(mEditYjzl.getText());
                        
                        // 长*宽*高，空值记为0
                        String tj = "";
                        // Sizes print as length*width*height with blanks as 0, so "30", "" and
                        // "10" give "30*0*10".
                        if (mEditYjc.getText().length() == 0)
                            tj += "0*";
                        else
                        {
                            tj += mEditYjc.getText() + "*";
                        }

                        if (mEditYjk.getText().length() == 0)
                            tj += "0*";
                        else
                        {
                            tj += mEditYjk.getText() + "*";
                        }
                        
                        if (mEditYjg.getText().length() == 0)
                            tj += "0";
                        else
                        {
                            tj += mEditYjg.getText();
                        }
                        
                        dy3czinfoAdapter.setTj(tj);
                        dy3czinfoAdapter.setZf(mZfxxPubData.GetValue("F_ZZF"));
                        
                        // A non-empty insured value prints with two decimals, "500" becoming
                        // "500.00".
                        String bjje = mEditBjje.getText();
                        if (bjje.length() > 0)
                        {
                            Double dBaoJiaJe = Double.valueOf(bjje);
                            bjje = String.format("%.2f", dBaoJiaJe.doubleValue());
                        }
                        dy3czinfoAdapter.setBjje(bjje);
                        dy3czinfoAdapter.setSsje(mZfxxPubData.GetValue("F_ZZF"));
                        dy3czinfoAdapter.setNjxx(mEditNjxx.getText().toString()+"  "+mEditNjsl.getText().toString());
                        dy3czinfoAdapter.setBz(mBzmc);
                        dy3czinfoAdapter.setJgry(Constant.mPubProperty.getYyxt("V_YGXM"));
                        dy3czinfoAdapter.setJgjm(Constant.mPubProperty.getYyxt("V_JGJM"));
                        dy3czinfoAdapter.setDyrq(StaticFuncs.getDateTime("yyyy-MM-dd"));
                        dy3czinfoAdapter.setJjrdw(mEditJjrdw.getText().toString());
                        dy3czinfoAdapter.setSjrdw(mEditSjrdw.getText().toString());
                        
                        StaticFuncs.Print3cdyj(this, dy3czinfoAdapter);
                        clearAllView();
                    }                    
                }
                else
                {
                    clearAllView();
                }
                

                break;

            case 100:
                MessageDialog messageDialog=new MessageDialog(this);
                if (jjexxPub == null)
                {           
                    messageDialog.ShowErrDialog("格式错误");
                    return;
                }else if(!jjexxPub.GetValue("HV_YDM").equals("0000")){
                    messageDialog.ShowErrDialog(jjexxPub.GetValue("HV_ERR"));
                    return;
                }else{
                    // One row fills the sender directly from columns 1, 2, 3 and 5; any other
                    // count opens the chooser in mode "1".
                    if (jjexxPub.GetCollectRow("COLL") == 1)
                    {
                        mImgJjrdh.setText(jjexxPub.GetValue("COLL",0,1));
                        mImgJjrxm.setText(jjexxPub.GetValue("COLL",0,2));
                        
                        mEditJjrdz.setText(jjexxPub.GetValue("COLL",0,3));
                        V_JJRDZ =jjexxPub.GetValue("COLL",0,3);
                        V_JJRYB=jjexxPub.GetValue("COLL",0,5);
                        if (V_JJRDZ.length() > 0)
                        {
                            handler.sendEmptyMessage(2);
                        }
                    }else{
                        ShowRyXxDialog showRyXxDialog = new ShowRyXxDialog(this,
                                jjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback() {
                                    @Override
                                    public void showEndDialog(String name,
                                                              String phone,
                                                              String address, String yzbm, String wrjtm) {
                                        mImgJjrdh.setText(phone);
                                        mImgJjrxm.setText(name);
                                        mEditJjrdz.setText(address);
                                        V_JJRDZ = address;
                                        V_JJRYB = yzbm;
                                        // A non-empty address starts the sender match so the
                                        // postcode and area codes follow the new address.
                                        if (V_JJRDZ.length() > 0) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                },"1");
                        showRyXxDialog.showDialog();
                    }
                    
                }
                break;

            case 101:
                // The office text is cleared first, so any failure below leaves the field empty.
                mImgJdj.setText("");
                if(rest==null){
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }

                if(!rest.GetValue("HV_YDM").equals("0000")){
                    new MessageDialog(this).ShowErrDialog("没查到数据");
                    return;
                }

                // Several offices open a chooser; one row is taken directly.
                if(rest.GetCollectRow("COLL")>1){
                    new SelectjdjDialog(this, new SelectjdjDialog.SelectJdjCallback() {
                        @Override
                        public void selectJdjDialog(Jdjxx jdjxx) {
                            DzyhlsNewActivity.this.jdjxx=jdjxx;
                            // The office region plus "00" must equal the code suffix after three
                            // characters, so "300200" accepts only region "2"; a mismatch drops
                            // jdjxx again.
                            if(!(jdjxx.getQy()+"00").equals(mLsYwcpdm.substring(3,mLsYwcpdm.length()))){
                                new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                                DzyhlsNewActivity.this.jdjxx=null;
                                return;
                            }
                            mImgJdj.setText(jdjxx.getGm());
                        }
                    },rest).showDialog();
                }else{
                    jdjxx = Jdjxx.setJdjxx(rest, 0);
                    if(!(jdjxx.getQy()+"00").equals(mLsYwcpdm.substring(3,mLsYwcpdm.length()))){
                        new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                        jdjxx=null;
                        return;
                    }
                    mImgJdj.setText(jdjxx.getGm());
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

                // Fills the mail number from the reply; nothing else changes.
                mImgYjhm.setText(yjhmPub.GetValue("V_YJHM"));
                
                
                break;
            case 1:
                // A null reply clears receiver, number and fee.
                if (rest == null)
                {
                    MyLog.e("DzyhlsActivity", "淘宝订单数据 is null");
                    Constant.mMsgDialog.Show("格式错误");
                    clearYjxx();
                    return;
                }

                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    // With no online record, "确定" switches to bulk mode and keeps the scanned
                    // number, while "取消" clears it.
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("该邮件号未匹配到电子面单信息，是否手工输入")
                            .setNegativeButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            selectLslxqh(true);
                                            String memo = mImgYjhm.getText();
                                            clearYjxx();
                                            mEditDzyhmc.setFocusable(true);
                                            mImgYjhm.setText(memo);
                                        }
                                    })
                            .setPositiveButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            clearYjxx();
                                        }
                                    }).show();
                    return;
                }
                // A found record changes the receiver, so the fetched tariff is dropped.
                mZfxxPubData = null;
                mEditZfxx.setText("");
                mImgSjrdh.setText(rest.GetValue("V_SJRSJ"));
                mImgSjrxm.setText(rest.GetValue("V_SJRXM"));
                V_SJRDZ=rest.GetValue("V_SJRDZ");
                mEditSjrdz.setText(rest.GetValue("V_SJRDZ"));
                // The weight keeps only its integer part, "1500.0" becoming "1500".
                String wlzl = rest.GetValue("N_YJZL");
                int idx = wlzl.indexOf(".");
                if (idx != -1) {
                    wlzl = wlzl.substring(0, wlzl.indexOf("."));
                }
                mEditYjzl.setText(wlzl);
                
                // In walk-in mode the sender comes from the record too, and its address is matched
                // right away.
                if (!bIsDzyhls)
                {
                    mImgJjrdh.setText(rest.GetValue("V_JJRSJ"));
                    mImgJjrxm.setText(rest.GetValue("V_JJRXM"));
                    mEditJjrdz.setText(rest.GetValue("V_JJRDZ"));
                    V_JJRDZ=mEditJjrdz.getText().toString();
                    V_JJRYB=rest.GetValue("V_JJRYB");

                        handler.sendEmptyMessage(2);
                }

                break;
            case 2:
                mEditZfxx.setText("");
                // err carries the tariff failure; the fee text stays cleared and mzppRest is not
                // updated.
                if (err.length() > 0)
                {
                    new MessageDialog(this).ShowErrDialog(err);
                    return;
                }
                else
                {
                    // Shows the total and one "name:amount" line per fee row, then scrolls to the
                    // bottom so it is visible.
                    String zfxxstr = "总资费:" + mZfxxPubData.GetValue("F_ZZF")
                            + "\n\n" + "资费明细:\n";
                    for (int i = 0; i < mZfxxPubData.GetCollectRow("COLL"); i++)
                    {
                        zfxxstr += mZfxxPubData.GetValue("COLL", i, 1) + ":"
                                + mZfxxPubData.GetValue("COLL", i, 2) + "\n";
                    }
                    
                    mEditZfxx.setText(zfxxstr);
                    mScrView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                
                
                // rest holds the receiver address reply from the tariff step for three-digit,
                // non-special codes; submit and print read that reply from here.
                mzppRest = rest;
                String modelsb = V_YWCPDM.substring(0,3);
                // With no mail number yet and a "Kbmd" label setting under "4CZ" or "3CZ", a
                // number is requested through message 200.
                if (mImgYjhm.getText().length() == 0 )
                {
                    if( (modelsb.equals("300") || modelsb.equals("310") ||modelsb.equals("400"))
                            && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ") 
                            && Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                    {
                        handler.sendEmptyMessage(200);
                    }
                    if( (modelsb.equals("300") || modelsb.equals("310") || modelsb.equals("400") || mLsYwcpdm.equals("408") )
                            && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("3CZ") 
                            && Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                    {
                        handler.sendEmptyMessage(200);
                    }
                }
                break;
            case 200:
                MessageDialog sjrMessageDialog = new MessageDialog(this);
                if (sjexxPub == null)
                {
                    sjrMessageDialog.ShowErrDialog("格式错误");
                    return;
                }

                if (!sjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    sjrMessageDialog.ShowErrDialog(sjexxPub.GetValue("HV_ERR"));
                    return;
                }

                // One row fills the receiver from columns 2, 3 and 4; any other count opens the
                // chooser in mode "2".
                if (sjexxPub.GetCollectRow("COLL") == 1)
                {
                    mImgSjrdh.setText(sjexxPub.GetValue("COLL",0,2));
                    mImgSjrxm.setText(sjexxPub.GetValue("COLL",0,3));
                    mEditSjrdz.setText(sjexxPub.GetValue("COLL",0,4));
                    V_SJRDZ = sjexxPub.GetValue("COLL",0,4);
                }else{
                    new ShowRyXxDialog(this,
                            sjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback() {
                                @Override
                                public void showEndDialog(String name,
                                                          String phone,
                                                          String address, String yzbm, String wrjtm) {
                                    mImgSjrdh.setText(phone);
                                    mImgSjrxm.setText(name);
                                    mEditSjrdz.setText(address);
                                    V_SJRDZ = address;
                                }
                            },"2").showDialog();
                }
                break;
            case 3:
                if (restsend == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }

                // Success keeps the count and serial number; the form stays filled until the
                // printing or clearing below.
                if (restsend.GetValue("HV_YDM").equals("0000"))
                {
                    N_TJZL=restsend.GetValue("N_COUNT");
                    V_CXLSH=restsend.GetValue("V_CXLSH");
                    // Mobile payment opens SmzfActivity with the amount; printing is then decided
                    // in onActivityResult under request 111.
                    if(ffdm.equals("YDZF"))
                    {
                        Intent intent = new Intent(this, SmzfActivity.class);
                        intent.putExtra("V_CXLSH", restsend.GetValue("V_CXLSH"));
                        intent.putExtra("V_YJHM", mImgYjhm.getText());//邮件号码
                        intent.putExtra("V_YJID", restsend.GetValue("V_YJID"));//邮件ID
                        intent.putExtra("F_ZFJE", mZfxxPubData.GetValue("F_ZZF"));// 要支付的金额
                        startActivityForResult(intent, 111);
                    }
                    else
                    { if (bundle != null)
                        {
                            // Launches outside "KBWD" come from a task list and update it instead
                            // of printing.
                            String isKBWD = bundle.getString("V_BZ");
                            if (isKBWD == null || !isKBWD.equals("KBWD"))
                            {
                                // Tasks of type "1" only move the task to status "5"; others also
                                // update the N_CBID record first.
                                if(!this.getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                                {
                                    if(this.getIntent().getExtras().getString("C_RWLX").equals("1"))
                                    {
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), "5", "1");
                                    }else
                                    {
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_CBID"), "1", "2");
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), "5", "1");
                                    }
                                    // On failure submitPlxx has shown its message, so the screen
                                    // stays open.
                                    if(submitPlxx() < 0)
                                    {
                                     return;
                                    }
                                    Constant.mMsgDialog.Show("提交成功");
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                    return;
                                }
                                if(this.getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                                {
                                    // Order launches notify the backend with the order number and
                                    // then with order number and the fee's integer part, "12.50"
                                    // sending "12".
                                    Constant.mUipsysClient.sendData("610306", this.getIntent().getExtras().getString("V_DDH"));

                                    String zfje = mZfxxPubData.GetValue("F_ZZF");
                                    int idx1 = zfje.indexOf(".");
                                    if (idx1 != -1) {
                                        zfje = zfje.substring(0, zfje.indexOf("."));
                                    }

                                    String strJsonData =this.getIntent().getExtras().getString("V_DDH")+"#|"+zfje;
                                    Constant.mUipsysClient.sendData("610307", strJsonData);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            }
                        }
                        // Only full three-digit codes reach the print prompt; six-digit codes and
                        // other products go straight to clearAllView.
                        if ((mLsYwcpdm.equals("300")||mLsYwcpdm.equals("310")|| mLsYwcpdm.equals("308") || mLsYwcpdm.equals("408") || mLsYwcpdm.equals("400"))
                                && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ"))
                        {
                            // A "None" label setting skips the prompt; "确定" sends message 100 to
                            // build print data, "取消" clears the form.
                            if(!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None"))
                            {
                                new AlertDialog.Builder(this).setTitle("提示")
                                        .setMessage("提交成功,是否打印面单?")
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        handler.sendEmptyMessage(100);

                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        clearAllView();
                                                    }
                                                }).show();
                            }else{
                                clearAllView();
                            }
                        }
                        else if((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
                                && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("3CZ"))
                        { 
                            // Same prompt for the "3CZ" setting, which also covers 400 and 408.
                            if(!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None"))
                            {
                                new AlertDialog.Builder(this).setTitle("提示")
                                        .setMessage("提交成功,是否打印面单?")
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        handler.sendEmptyMessage(100);

                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        clearAllView();
                                                    }
                                                }).show();
                            }else{
                                clearAllView();
                            }
                        }
                        else
                        {
                            clearAllView();
                        }
                    }
                }
                else
                {
                    // A failed submit keeps the form as it is so the user can retry.
                    new MessageDialog(this).ShowErrDialog(restsend.GetValue("HV_ERR"));
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = "
                            + restsend.GetValue("HV_ERR"));
                }

                break;
        }
    }

	/**
	 * <li>功能描述：scan扫描回调方法</li>
	 */
	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKKK", "`11");
		Log.d("KKKK", "code = " + code);
		// Empty codes are ignored.
		if (StaticFuncs.isStrNotEmpty(code)) {
			if (code.indexOf("|") != -1) {
				Log.d("KKKK", "555555555");
				strCount=code.split("\\|");
				Log.d("KKKK", "strCount"+strCount.length+"");
				// Codes with "|" must split into exactly twelve parts; the second part becomes the
				// mail number.
				if (strCount.length!=12) {
					new MessageDialog(DzyhlsNewActivity.this)
							.ShowErrDialog("面对面下单二维码不正确，请重新扫描");
					return false;
				} else {
					mImgYjhm.setText(strCount[1]+"");
					isXsyj();
				}
				} else {
					// A code without "|" is used whole as the mail number.
					mImgYjhm.setText(code+"");
					isXsyj();
				}
		}
		// Always returns false, whether the code was accepted or rejected.
		return false;
	}

	/**
	 * <li>功能描述：重写键盘按键返回方法</li>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back asks for confirmation instead of closing at once; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * <li>功能描述：业务类型切换</li>
	 */
	private void selectLslxqh(boolean dzyh_flag){
		// Both modes blank the bulk-customer values and the ID number; the button text names the
		// other mode.
		if(dzyh_flag){
			mRightLxls.setText("零星\n揽收");
			// Bulk mode shows the customer row, hides the sender row and clears sender name and
			// phone.
			mLinDzyhxx.setVisibility(View.VISIBLE);
			mLinJjrxx.setVisibility(View.GONE);
			mTopTitle.setText("大宗用户揽收");

			mImgJjrxm.setText("");
			mImgJjrdh.setText("");
			mEditZfxx.setText("");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";
			mEditDzyhmc.setText("");
			mEditZjhm.setText("");

		}else {
			// Walk-in mode shows the sender row and clears the receiver name and phone instead.
			mRightLxls.setText("大宗\n揽收");
			mLinDzyhxx.setVisibility(View.GONE);
			mLinJjrxx.setVisibility(View.VISIBLE);
			mTopTitle.setText("零星用户揽收");
			V_DZYHID = "";
			V_DZYHMC = "";
			V_MRFFDM = "";
			V_DZYHBH = "";

			mImgSjrdh.setText("");
			mImgSjrxm.setText("");
			mEditDzyhmc.setText("");
			mEditZjhm.setText("");
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every case ignores results other than RESULT_OK.
		switch (requestCode) {
		case dzyhxxRequestCode:
			if (resultCode != RESULT_OK) {
				return;
			}

			V_DZYHID = data.getExtras().getString("V_DZYHID");
			V_DZYHMC = data.getExtras().getString("V_DZYHMC");
			V_DZYHBH = data.getExtras().getString("V_DZYHBH");
			V_MRFFDM = data.getExtras().getString("V_FFDM");
			// A new customer changes the tariff request's customer fields, so payment code and
			// tariff are cleared.
			mStrFfdm = "";
			mEditDzyhmc.setText(V_DZYHMC);
			
			mZfxxPubData=null;
			mEditZfxx.setText("");
			break;
			
		case dzxqRequestCode:
			if (resultCode != RESULT_OK) {
				return;
			}

			// The stored address joins both parts with no space, while the field shows them with a
			// space: "A路" and "3号" store "A路3号".
			V_SJRDZ=data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
			mEditSjrdz.setText(data.getExtras().getString("V_LXDZ")+" "+data.getExtras().getString("V_FJDZ"));
			mEditZfxx.setText("");
			mZfxxPubData=null;		//重新获取支付信息
			break;
			
		case jjrdzxqRequestCode:
			if (resultCode != RESULT_OK) {
				return;
			}
			// The sender address is stored the same way, but its field is only updated by the
			// sender match started below.
			V_JJRDZ=data.getExtras().getString("V_LXDZ")+data.getExtras().getString("V_FJDZ");
			V_JJRYB=data.getExtras().getString("V_YZBM");
			handler.sendEmptyMessage(2);
			break;
			
		case njxxRequestCode:
			if (resultCode != RESULT_OK) {
				return;
			}
			// The stored content value and the displayed text come from two different extras.
			V_NJXX = data.getStringExtra("V_NJXX");
			mEditNjxx.setText(data.getStringExtra("V_XS"));
			break;

		case 111:
			if (resultCode != RESULT_OK)
				return;
			// After mobile payment, only 300, 310 and 308 are offered a print, unless their label
			// setting is "None"; the case then continues into default, which only breaks.
			if(mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") ||  mLsYwcpdm.equals("308"))
			{
				if (!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None")) {
					new AlertDialog.Builder(DzyhlsNewActivity.this).setTitle("提示").setMessage("提交成功,是否打印面单?").setNegativeButton("确定", 
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.sendEmptyMessage(100);
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearAllView();
						}
					}).show();
				}
				else
				{
					clearAllView();
				}
			}
			else
			{
				clearAllView();
			}

		default:
			break;
		}
	}
	/**
	 * <li>功能描述：清除所有信息</li>
	 */
	private void clearAllView() {
		MessageDialog mDialog = new MessageDialog(DzyhlsNewActivity.this);
		// The number is copied before clearView wipes the field, so the local record is updated
		// with it.
		V_YJHM = mImgYjhm.getText();
		YjlsbDb.updateYjlsByYjhm(V_YJHM);
		clearView();
		mImgYjhm.setFocus();
		// Order launches finish with RESULT_OK here; other launches are offered an invoice for
		// V_CXLSH.
		if (V_DDBH.length()>0) {
			setResult(RESULT_OK);
			finish();
			return;
		}

		//提交成功后同时提示开具电子发票
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("提交成功，是否开具电子发票?")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DzyhlsNewActivity.this, DzfpActivity.class);
						intent.putExtra("V_YWID", V_CXLSH);
						startActivity(intent);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * <li>功能描述：清空数据</li>
	 */
	private void clearView() {
		// Only receiver, number, size, fee and content fields are cleared; sender, product and
		// mode stay for the next item.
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
		N_YJC="";
		N_YJK="";
		N_YJG="";
		F_CLF="";
		V_YJHM="";
		V_YWCPDM="";
		V_SJRDZ="";
	}
	/**
	 * <li>功能描述：获取支付信息</li>
	 */
	private int getZfxx(){
		// Cleared first so a failed check below leaves no tariff; return values are -1 missing
		// customer, -2 missing address or office, -3 missing product, weight or count, -4 size or
		// weight limits, 0 started.
		mZfxxPubData=null;
		MessageDialog mDialog= new MessageDialog(DzyhlsNewActivity.this);
		// Bulk mode needs a customer except for 100, 110 and 118.
		if (bIsDzyhls && !mLsYwcpdm.equals("100")  && !mLsYwcpdm.equals("110")  && !mLsYwcpdm.equals("118")  && !StaticFuncs.isStrNotEmpty(V_DZYHID)) {
			mDialog.ShowErrDialog("请选择大宗用户信息");
			return -1;
		}

		if(mLsYwcpdm.length()==0){
			mDialog.ShowErrDialog("没有相关业务产品信息");
			return -3;
		}

		// The size and fee snapshots sent by the tariff and submit requests are taken here.
		N_YJC = mEditYjc.getText().toString();
		N_YJK = mEditYjk.getText().toString();
		N_YJG = mEditYjg.getText().toString();
		F_CLF = mEditClf.getText().toString();
		
		// 400 with bzxx "P" or "P/DX" needs all three sizes, none of them zero.
		if(mLsYwcpdm.equals("400") && (mBzdm.equals("P") || mBzdm.equals("P/DX"))){
			if(!(N_YJC.length()>0 && N_YJK.length()>0 && N_YJG.length()>0)){
				mDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			if(isZero(N_YJC) || isZero(N_YJK) || isZero(N_YJG)){
				mDialog.ShowErrDialog("邮件长宽高不允许为0");
				return -4;
			}
		}

		if(mLsYwcpdm.equals("310") || mLsYwcpdm.equals("300")){
			if(!(N_YJC.length()>0 && N_YJK.length()>0 && N_YJG.length()>0)){
				mDialog.ShowErrDialog("请输入邮件长宽高信息");
				return -4;
			}
			if(isZero(N_YJC) || isZero(N_YJK) || isZero(N_YJG)){
				mDialog.ShowErrDialog("邮件长宽高不允许为0");
				return -4;
			}
			// 310 also caps each side at 100, so a length of 101 is refused.
			if(mLsYwcpdm.equals("310") && (Integer.valueOf(N_YJC)>100 || Integer.valueOf(N_YJK)>100 || Integer.valueOf(N_YJG)>100))
			{
				mDialog.ShowErrDialog("长宽高单边不能超过100");
				return -4;
			}
		}

		// Weight must be non-zero; 308 allows at most 50000, which the message gives as 50KG, and
		// 400/408 at most 60000.
		if(!(mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")))
		{
			if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || (Integer.valueOf(mEditYjzl.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
			if(mLsYwcpdm.equals("308")){
				if(Integer.valueOf(mEditYjzl.getText().toString()) > 50000){
					mDialog.ShowErrDialog("最大收寄重量只能50KG");
					return -4;
				}
			}
			if(mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")){
				if(Integer.valueOf(mEditYjzl.getText().toString()) > 60000){
					mDialog.ShowErrDialog("最大收寄重量只能60000");
					return -4;
				}
			}

			// 102 checks the sender address field, other three-digit codes the receiver address,
			// and six-digit codes only the office text.
			if(mLsYwcpdm.length() == 3){
				if(mLsYwcpdm.equals("102")){
					//信息采集时，不需收件方信息
					if (!StaticFuncs.isStrNotEmpty(mEditJjrdz.getText().toString())) {
						mDialog.ShowErrDialog("请输入寄件人信息");
						return -2;
					}
				}else{
					if (!StaticFuncs.isStrNotEmpty(V_SJRDZ)) {
						mDialog.ShowErrDialog("请输入收件人信息");
						return -2;
					}
				}
			}else {
				if (mImgJdj.getText().length() == 0) {
					mDialog.ShowErrDialog("请输入寄达局信息");
					return -2;
				}
			}
		}
		else
		{
			// 100, 110 and 118 need both a weight and a count, each non-zero.
			if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()) || (Integer.valueOf(mEditYjzl.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}

			if(!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString()) || (Integer.valueOf(mEditYjjs.getText().toString())==0)){
				mDialog.ShowErrDialog("请输入邮件重量");
				return -3;
			}
		}
		
		// Message 1 sets the tariff flag and starts the request.
		handler.sendEmptyMessage(1);
		return 0;
	}

	/**
	 * True only for the single uppercase letters "I" to "Z"; any other text, including "", gives
	 * false.
	 */
	private boolean isNewYwcp(String strYwcp){
		if(strYwcp.equals("I") || strYwcp.equals("J") || strYwcp.equals("K") || strYwcp.equals("L") || strYwcp.equals("M")){
			return true;
		}
		if(strYwcp.equals("N") || strYwcp.equals("O") || strYwcp.equals("P") || strYwcp.equals("Q") || strYwcp.equals("R")){
			return true;
		}
		if(strYwcp.equals("S") || strYwcp.equals("T") || strYwcp.equals("U") || strYwcp.equals("V") || strYwcp.equals("W")){
			return true;
		}
		if(strYwcp.equals("X") || strYwcp.equals("Y") || strYwcp.equals("Z")){
			return true;
		}
		return false;
	}

	/**
	 * <li>功能描述：提交批量信息</li>
	 */
	private int submitPlxx(){
		// Task type "1" sends N_RWID with status "5"; other types send N_CBID with "1".
		if(getIntent().getExtras().getString("C_RWLX").equals("1")){
			rest = Constant.mUipsysClient.sendData("610121", getIntent().getExtras().getString("N_RWID")+"#|5");
		}else{
			rest = Constant.mUipsysClient.sendData("610123", getIntent().getExtras().getString("N_CBID")+"#|1");
		}

		// Returns -1 after showing a message and logging; 1 means the task update succeeded.
		if(rest==null){
			Constant.mMsgDialog.Show("提交派揽信息格式错误");
			MyLog.e("DzyhlsActivity","派揽任务提交错误，rest is null,C_RWLX = "+getIntent().getExtras().getString("C_RWLX"));
			return -1;
		}else{
			if(!rest.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("提交信息出错");
				MyLog.e("DzyhlsActivity","派揽任务提交错误， rest err="+rest.GetValue("HV_ERR")+" ,C_RWLX = "+getIntent().getExtras().getString("C_RWLX"));
				return -1;
			}
		}
		
		Bundle mBundle = new Bundle();
		getIntent().putExtras(mBundle);
		return 1;
	}
	/**
	 * <li>功能描述：清除支付信息</li>
	 */
	private void clearYjxx(){
		// Clears the receiver, the number and the tariff after a failed or declined online lookup.
		mImgSjrxm.setText("");
		mImgSjrdh.setText("");
		mEditSjrdz.setText("");
		mImgYjhm.setText("");
		if(mZfxxPubData!=null){
			mZfxxPubData=null;
		}
		mEditZfxx.setText("");
	}

	/** A typed count or size is read as a decimal number; text that is none counts as 0. */
	private static boolean isZero(String s) {
		try {
			// Surrounding spaces are ignored, so " 0 " counts as zero; "" also counts as zero.
			return Integer.parseInt(s.trim()) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
