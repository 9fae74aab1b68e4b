/*
 * Takes a scanned payment code for an order, creates or queries the order through SmzfUtil,
 * records the outcome through Constant.mUipsysClient, and returns the payment kind to the caller.
 * Each step sets showFlag and then calls showDialog. doTimeMethod does the server work for that
 * flag and leaves its outcome in code, smzfResult and rest, and doReturnMethod branches on the
 * same flag and code. The handler chains the steps: pre-scan query (100), scanner, ERP lookup
 * (104), then order creation (101). A pending payment leads to a re-query (102), and the cash
 * button runs 103.
 */
package com.welvotec.yzhd.ydzf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.ydzf.been.SmzfResult;
import com.welvotec.yzhd.ydzf.utils.SmzfUtil;
import com.welvotec.yzsgwd.R;

public class SmzfActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.tv_smzf_zfdh)
	TextView mZfdh;// 缴费单号
	@ViewInject(id = R.id.tv_smzf_zfje)
	TextView mZfje;// 缴费金额
	@ViewInject(id = R.id.tv_smzf_zfsj)
	TextView mZfsj;// 缴费时间
	@ViewInject(click = "btnSmzfClick", id = R.id.btn_smzf_smzf)
	Button mBtnSmzf;
	@ViewInject(click = "btnXjzfClick", id = R.id.btn_smzf_xjzf)
	Button mBtnXjzf;
	
	

	/**
	 * Selects the step for both doTimeMethod and doReturnMethod: 100 pre-scan query, 101 create
	 * order, 102 re-query, 103 cash, 104 ERP lookup after a scan. It must be set before each
	 * showDialog call.
	 */
	private int showFlag = 0;
	/**
	 * Raw scanned code from callbackScan, passed to createPaymentOrder; it stays empty until a
	 * scan is accepted.
	 */
	private String V_SMXX = "";
	/**
	 * Payment-method code. It is set from the intent in WJSSJ mode, from the scan prefix in
	 * callbackScan, or from the query result. It is mapped to a display code and name when success
	 * is recorded, and returned to the caller.
	 */
	private String V_ZFFS = "";
	private String V_YJID = "";
	private String F_ZFJE = "";
	private String V_CXLSH = "";
	/**
	 * Any value other than YJLS, YWBL, WJSSJ or BKLS leaves every configuration field empty, and
	 * case 100 then sends the user straight to the scanner.
	 */
	private String V_MODE = "";
	
	private SmzfUtil smzfUtil = null;
	private String V_SFDM = "";
	// 机构号
	private String V_JGBH = "";
	// 柜员号
	private String V_YGBH = "";
	// 商户号
	private String V_SHBM = "";
	// 支付平台
	private String V_ZFPT = "";
	private String V_DBSH = "";
	private String V_SDSHH = "";
	// ERP机构编号
	private String V_ERPJGBH = "";
	// 扫码支付返回数据
	private SmzfResult smzfResult = null;
	// 请求服务端返回数据
	private PubData rest = null;
	// 支付状态
	private String C_ZFZT = "";
	// 流水号
	private String V_LSH = "";
	// 第三方流水号
	private String V_PTLSH = "";
	// 业务回单流水
	private String V_ID = "";
	// 处理结果编号
	private int code = 0;
	// 创建支付订单错误
	private int CODE_CREATE_ZFDD_ERROE = -1;
	// 预约系统保存数据错误
	private int CODE_YYXT_SAVETYZDXX_ERROE = -2;
	// 统一支付订单支付中错误
	private int CODE_TYZFDD_ZFZ_ERROE = -3;
	// 统一支付订单支付失败错误
	private int CODE_TYZFDD_ZFSB_ERROE = -4;
	// 统一支付订单支付成功
	private int CODE_TYZFDD_ZFCG = 1;
	// 统一支付订单扫码支付
	private int CODE_TYZFDD_SMZF = 2;
	// 统一支付订单支付中
	private int CODE_TYZFDD_ZFZ = 3;
	// BKLS支付成功
	private int CODE_TYZFDD_ZFCG_BKLS = 4;

	/**
	 * Created with the activity on its main thread, so messages run there. Message 1 shows the
	 * pending-payment dialog, 2 starts the scanner, and 3 sets step 101 and starts order creation.
	 */
	Handler handler = new Handler(){
		
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if(msg.what==1){
				showZfzDialog();
			}else if(msg.what==2){
				getSoftScan();
			}else if(msg.what==3){
				showFlag = 101;
				showDialog("请稍候","系统正在交易...");
			}
		}
		
	};
	/**
	 * Pending-payment dialog, built once in showZfzDialog and reused on every later show.
	 */
	private Dialog dialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_smzf);
		addActivity(this);
		mTopTitle.setText("扫码支付");

		// The amount is displayed with 元 appended and sent unchanged in every request that carries
		// it.
		V_YJID = getIntent().getStringExtra("V_YJID");
		F_ZFJE = getIntent().getStringExtra("F_ZFJE");
		V_CXLSH = getIntent().getStringExtra("V_CXLSH");
		V_MODE = getIntent().getStringExtra("V_MODE");
		if(V_MODE==null||V_MODE.length()==0){
			V_MODE = "YJLS";
		}
		// 预缴流缴费
		if (V_MODE.equals("YJLS")||V_MODE.equals("YWBL")) {
			V_SFDM = Constant.mPubProperty.getYyxt("V_SFDM");
			V_JGBH = Constant.mPubProperty.getYyxt("V_JGID");
			V_YGBH = Constant.mPubProperty.getYyxt("V_YGID");
			V_SHBM = Constant.mPubProperty.getYyxt("V_SHBM");
			V_ZFPT = Constant.mPubProperty.getYyxt("V_ZFPT");
			V_DBSH = Constant.mPubProperty.getYyxt("V_DBSH");
			V_SDSHH = Constant.mPubProperty.getYyxt("V_SDSHH");
		}
		// 未结算缴费
		if (V_MODE.equals("WJSSJ")) {
			V_SFDM = Constant.mPubProperty.getYyxt("V_SFDM");
			V_JGBH = Constant.mPubProperty.getYyxt("V_JGID");
			V_YGBH = Constant.mPubProperty.getYyxt("V_YGID");
			V_SHBM = Constant.mPubProperty.getYyxt("V_SHBM");
			V_ZFPT = Constant.mPubProperty.getYyxt("V_ZFPT");
			V_DBSH = Constant.mPubProperty.getYyxt("V_DBSH");
			V_SDSHH = Constant.mPubProperty.getYyxt("V_SDSHH");
			// 流水号用于查询支付平台支付状态
			V_LSH = getIntent().getStringExtra("V_LSH");
			// 业务回单流水
			V_ID = getIntent().getStringExtra("V_ID");
			// The prior status decides case 100 when the query reports 01. A status of 00 updates
			// the existing receipt, an empty status creates one, and any other value, including
			// null, forces a rescan.
			C_ZFZT = getIntent().getStringExtra("C_ZFZT");
			V_ZFFS = getIntent().getStringExtra("V_ZFFS");
		}
		// BKLS缴费
		if (V_MODE.equals("BKLS")) {
			// BKLS reads SFDM from system properties rather than yyxt, and always uses TYZF with
			// no extra merchant numbers.
			V_SFDM = Constant.mPubProperty.getSystem("SFDM");
			V_JGBH = Constant.mPubProperty.getBkls("V_JGBH");
			V_YGBH = Constant.mPubProperty.getBkls("V_YGBH");
			V_SHBM = Constant.mPubProperty.getBkls("V_SHBM");
			V_ZFPT = "TYZF";
			V_DBSH = "";
			V_SDSHH = "";
		}
		mZfdh.setText(V_CXLSH);
		mZfje.setText(F_ZFJE + "元");
		// The shown time is when the screen opened, not when payment happened.
		mZfsj.setText(StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
		smzfUtil = new SmzfUtil();
	}

	// 扫码支付按钮
	public void btnSmzfClick(View v) {

		// Querying first means an order already paid (01) is recorded, and one in progress (00)
		// opens the pending dialog instead of a new scan. Only a failed query or status 02 leads
		// to the scanner.
		showFlag = 100;

		showDialog("提示", "正在查询，请稍等...");
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {

		// 扫码前查询订单/100
		case 100:
			// Reset so an earlier outcome cannot carry into this step. A successful query with a
			// status other than 00, 01 or 02 leaves it at 0, and doReturnMethod then shows
			// nothing.
			code = 0;
			if (V_MODE.equals("YJLS")||V_MODE.equals("WJSSJ")||V_MODE.equals("YWBL")) {
				// 查询订单
				smzfResult = smzfUtil.queryPaymentOrder(V_SFDM, V_LSH,
						V_CXLSH);
				// 查询失败或支付失败时重新扫码
				if (!smzfResult.getCode().equals("F0")
						|| smzfResult.getZfzt().equals("02")) {
					code = CODE_TYZFDD_SMZF;
					return;
				}
				if (smzfResult.getZfzt().equals("00")) {
					code = CODE_TYZFDD_ZFZ;
					return;
				}
				if (smzfResult.getZfzt().equals("01")) {
					// 预缴流程保存支付信息
					if (V_MODE.equals("YJLS")) {
						// YJLS can only record a paid order against an existing receipt id. V_ID
						// is empty on entry in this mode and set only by createTyzfxx, so without
						// it the user scans again.
						if(V_ID.length()==0){
							code = CODE_TYZFDD_SMZF;
							return;
						}
						C_ZFZT = smzfResult.getZfzt();
						V_LSH = smzfResult.getLsh();
						V_PTLSH = smzfResult.getPtlsh();
						updateTyzfxx();
						return;
					}
					// 未结算缴费保存统一支付信息
					if (V_MODE.equals("WJSSJ")) {
						// 原来是支付中
						if(C_ZFZT!=null&&C_ZFZT.equals("00")){
							// A receipt saved while pending already has its V_ID from the intent,
							// so only the new status is sent.
							C_ZFZT = smzfResult.getZfzt();
							updateTyzfxx();
							return;
						}
						if (C_ZFZT != null && C_ZFZT.length() == 0) {
							// With no prior status there is no receipt yet, so one is created from
							// the queried serials and method.
							C_ZFZT = smzfResult.getZfzt();
							V_LSH = smzfResult.getLsh();
							V_PTLSH = smzfResult.getPtlsh();
							V_ZFFS = smzfResult.getZffs();
							createTyzfxx();
							return;
						}
						code = CODE_TYZFDD_SMZF;
						return;
					}
					// YWBL with status 01 is not recorded here and goes to the scanner.
					code = CODE_TYZFDD_SMZF;
					return;
				}
			} else {
				// BKLS never queries before scanning.
				code = CODE_TYZFDD_SMZF;
				return;
			}
			break;
		// 创建支付订单请求服务端获取流水信息/101
		case 101:
			// 创建支付订单
			smzfResult = smzfUtil.createPaymentOrder(V_SFDM, V_JGBH, V_YGBH, V_CXLSH,
					V_ZFFS, F_ZFJE, V_SMXX, V_SHBM, V_ZFPT, V_DBSH, V_SDSHH,
					V_ERPJGBH);
			// 处理异常
			if (!smzfResult.getCode().equals("F0")&&!smzfResult.getRemark().equals("通讯超时")) {
				// Any result other than F0 stops here unless its remark is the timeout text.
				code = CODE_CREATE_ZFDD_ERROE;
				return;
			}
			// A timeout reported with code EZ is followed by a query on the same numbers. Only an
			// F0 query lets the flow continue, using the queried status and serials.
			if(smzfResult.getCode().equals("EZ")&&smzfResult.getRemark().equals("通讯超时")){
				smzfResult = smzfUtil.queryPaymentOrder(V_SFDM, V_LSH,
						V_CXLSH);
				if (!smzfResult.getCode().equals("F0")) {
					code = CODE_CREATE_ZFDD_ERROE;
					return;
				}
			}
			// 获取支付状态
			C_ZFZT = smzfResult.getZfzt();
			// 获取流水号
			V_LSH = smzfResult.getLsh();
			// 获取第三方流水号
			V_PTLSH = smzfResult.getPtlsh();
			// 预约流程调用保存统一支付信息方法
			if (V_MODE.equals("YJLS")||V_MODE.equals("WJSSJ")||V_MODE.equals("YWBL")) {
				// Creation always adds a new receipt in these modes. The V_LSH kept above is what
				// the step-102 re-query later uses.
				createTyzfxx();
				return;
			}
			// BKLS缴费调用保存BKLS支付信息方法
			if (V_MODE.equals("BKLS")) {
				createBklsZfxx();
			}
			break;
		// 查询订单请求服务端获取流水信息/102
		case 102:
			// 查询支付订单
			smzfResult = smzfUtil.queryPaymentOrder(V_SFDM, V_LSH,
					V_CXLSH);
			// 查询失败时保留原有状态并提示
			if (!smzfResult.getCode().equals("F0")) {
				// Reuses the create-error code so doReturnMethod shows the query remark. The
				// earlier status and serials stay as they were.
				code = CODE_CREATE_ZFDD_ERROE;
				return;
			}
			// 获取支付状态
			C_ZFZT = smzfResult.getZfzt();
			// 获取流水号
			V_LSH = smzfResult.getLsh();
			// 获取第三方流水号
			V_PTLSH = smzfResult.getPtlsh();
			// 预约流程调用保存统一支付信息方法
			if (V_MODE.equals("YJLS")||V_MODE.equals("WJSSJ")||V_MODE.equals("YWBL")) {
				updateTyzfxx();
				return;
			}
			// BKLS缴费调用保存BKLS支付信息方法
			if (V_MODE.equals("BKLS")) {
				createBklsZfxx();
			}
			break;
		// 现金支付/103
		case 103:
			// BKLS支付
			if (V_MODE.equals("BKLS")) {
				String param = "";
				param = V_CXLSH;
				rest = Constant.mUipsysClient.sendData("307001", param);
			}
			// 网点业务办理无需请求
			else if(V_MODE.equals("YWBL")){
				
			}
			// 预约系统业务
			else {
				// Sends the order number and amount, e.g. order A1 with 50.00 gives A1#|50.00.
				// YWBL makes no request, and doReturnMethod reports success directly.
				String param = "";
				param = V_CXLSH + "#|" + F_ZFJE;
				rest = Constant.mUipsysClient.sendData("610462", param);
			}
			break;
		// 二维码扫描回调/104
		case 104:
			// Uses the yyxt V_JGBH property in every mode. doReturnMethod turns the response into
			// V_ERPJGBH, which createPaymentOrder then receives.
			rest = Constant.mUipsysClient.sendData("610542",
					Constant.mPubProperty.getYyxt("V_JGBH"));
			break;

		default:
			break;
		}
	}

	// 创建BKLS支付流水信息
	private void createBklsZfxx() {
		// 支付中
		if (C_ZFZT.equals("00")) {
			code = CODE_TYZFDD_ZFZ_ERROE;
		}
		// 支付失败
		if (C_ZFZT.equals("02")) {
			code = CODE_TYZFDD_ZFSB_ERROE;
		}
		// 支付成功
		if (C_ZFZT.equals("01")) {
			// Only a paid order is saved, as V_LSH#|V_CXLSH#|V_ZFFS. A null response or any HV_YDM
			// other than 0000 becomes the save error that doReturnMethod reports from rest.
			// Statuses 00 and 02 only set code.
			String param = "";
			param = V_LSH + "#|" + V_CXLSH + "#|" + V_ZFFS;
			rest = Constant.mUipsysClient.sendData("306901", param);

			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
				code = CODE_YYXT_SAVETYZDXX_ERROE;;
				return;
			}
			code = CODE_TYZFDD_ZFCG_BKLS;
		}
	}

	// 统一支付回单保存
	private void createTyzfxx() {

		// Saves a receipt whatever the status, then maps the status to code. Only a paid order
		// also gets its payment method recorded, and YWBL skips that call.
		String V_JBRXM = "";
		// 支付类型：网点业务办理为PDABL，其他为PDASJ
		if(V_MODE.equals("YWBL")){
			V_JBRXM = "PDABL";
		}else{
			V_JBRXM = "PDASJ";
		}
		
		String param = "";
		String F1 = "", F2 = "";
		String V_HDMX = "";

		// Fields are joined by #| in fixed positions: branch, clerk and two empty fields, then the
		// payment fields. These are followed by a detail block wrapped in #* markers holding 1,
		// the prepayment id, the amount, 01 and the merchant code. Inserting a field shifts every
		// later one.
		F1 = Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
				+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|" + "#|" + "#|";

		F2 = V_LSH + "#|" + V_ZFFS + "#|" + F_ZFJE + "#|" + C_ZFZT + "#|#|"
				+ StaticFuncs.getDateTime("yyyyMMdd") + "#|"
				+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + V_CXLSH
				+ "#|#|" + Constant.mPubProperty.getYyxt("V_DSFZFMS") + "#|"
				+ V_JBRXM + "#|" + Constant.mPubProperty.getYyxt("V_KBFS")
				+ "#|" + V_PTLSH;

		// 回单明细：回单类型、预缴id、支付金额、支付状态、商户编码
		String CELL2 = "#*1" + "#|" + V_YJID + "#|" + F_ZFJE + "#|01#|"
				+ Constant.mPubProperty.getYyxt("V_SHBM") + "#*";
		V_HDMX = CELL2;
		F1 = F1 + F2 + "#|" + V_HDMX;
		param = F1;
		rest = Constant.mUipsysClient.sendData("610465", param);
		// On success the returned V_ID is kept before the status check. This lets a later
		// updateTyzfxx change even a pending or failed receipt.
		if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
			code = CODE_YYXT_SAVETYZDXX_ERROE;
			return;
		}
		// 记录回单流水
		V_ID = rest.GetValue("V_ID");

		// 支付中
		if (C_ZFZT.equals("00")) {
			code = CODE_TYZFDD_ZFZ_ERROE;
			return;
		}
		// 支付失败
		if (C_ZFZT.equals("02")) {
			code = CODE_TYZFDD_ZFSB_ERROE;
			return;
		}
		// 支付成功
		if (C_ZFZT.equals("01")) {
			if(!V_MODE.equals("YWBL")){
				// Codes 1, 9 and 3 map to their own display pairs, and any other code falls back
				// to WX.
				String ZFFSCODE;
				String ZFFSNAME;
				// 显示支付方式
				if (V_ZFFS.equals("1")) {
					ZFFSCODE = "ZFB";
					ZFFSNAME = "支付宝";
				} else if (V_ZFFS.equals("9")) {
					ZFFSCODE = "YLEW";
					ZFFSNAME = "银联二维码";
				} else if (V_ZFFS.equals("3")) {
					ZFFSCODE = "SZHB";
					ZFFSNAME = "数字人民币支付";
				} else {
					ZFFSCODE = "WX";
					ZFFSNAME = "微信";
				}

				// Sends order, method code and name, e.g. order A1 paid with code 1 sends
				// A1#|ZFB#|支付宝.
				param = V_CXLSH + "#|" + ZFFSCODE + "#|" + ZFFSNAME;

				rest = Constant.mUipsysClient.sendData("610463", param);

				if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
					code = CODE_YYXT_SAVETYZDXX_ERROE;
					return;
				}
			}
			code = CODE_TYZFDD_ZFCG;
		}
	}

	// 更新统一支付表状态
	private void updateTyzfxx() {

		String F0 = "", F1 = "", F2 = "";
		String F3 = "", F4 = "", F5 = "", F6 = "", F7 = "", F8 = "", F9 = "", F10 = "", F12 = "", F13 = "";

		// Only the status (seventh field) and receipt id (twelfth) are filled. With status 01 and
		// V_ID 88, the request is #|#|#|#|#|#|01#|#|#|#|#|88.
		F12 = C_ZFZT;
		F13 = V_ID;

		F0 = F1 + "#|" + F2 + "#|" + F3 + "#|" + F4 + "#|" + F5 + "#|" + F6
				+ "#|" + F12 + "#|" + F7 + "#|" + F8 + "#|" + F9 + "#|" + F10
				+ "#|" + F13;

		String param = F0;
		rest = Constant.mUipsysClient.sendData("610466", param);
		if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
			code = CODE_YYXT_SAVETYZDXX_ERROE;
			return;
		}

		// 更新支付类型
		// 支付中
		if (C_ZFZT.equals("00")) {
			code = CODE_TYZFDD_ZFZ_ERROE;
			return;
		}
		// 支付失败
		if (C_ZFZT.equals("02")) {
			code = CODE_TYZFDD_ZFSB_ERROE;
			return;
		}
		// 支付成功
		if (C_ZFZT.equals("01")) {
			if(!V_MODE.equals("YWBL")){
				// Unlike createTyzfxx, code 2 is matched explicitly, and any unlisted code sends
				// both method fields empty.
				String ZFFSCODE = "";
				String ZFFSNAME = "";
				// 显示支付方式
				if (V_ZFFS.equals("1")) {
					ZFFSCODE = "ZFB";
					ZFFSNAME = "支付宝";
				} else if (V_ZFFS.equals("9")) {
					ZFFSCODE = "YLEW";
					ZFFSNAME = "银联二维码";
				} else if (V_ZFFS.equals("2")) {
					ZFFSCODE = "WX";
					ZFFSNAME = "微信";
				} else if (V_ZFFS.equals("3")) {
					ZFFSCODE = "SZHB";
					ZFFSNAME = "数字人民币支付";
				}
	
				param = V_CXLSH + "#|" + ZFFSCODE + "#|" + ZFFSNAME;
	
				rest = Constant.mUipsysClient.sendData("610463", param);
	
				if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
					code = CODE_YYXT_SAVETYZDXX_ERROE;;
					return;
				}
			}
			code = CODE_TYZFDD_ZFCG;
		}
	}

	// 请求完成后处理结果
	@Override
	protected void doReturnMethod() {

		// Turns code, smzfResult and rest into an error dialog, a handler message, or a result for
		// the caller, following the same showFlag step as doTimeMethod.
		MessageDialog itd = new MessageDialog(this);

		switch (showFlag) {
		// 扫码前查询订单返回/100
		case 100:
			if (CODE_TYZFDD_SMZF == code) {
				handler.sendEmptyMessage(2);
				return;
			}
			// 支付中
			if (CODE_TYZFDD_ZFZ == code) {

				handler.sendEmptyMessage(1);
				return;
			}
			// 支付错误
			if (code == CODE_CREATE_ZFDD_ERROE) {
				itd.ShowErrDialog(smzfResult.getRemark());

				return;
			}
			// 支付信息保存错误
			if (code == CODE_YYXT_SAVETYZDXX_ERROE) {
				// A null rest means no parseable response and is shown as a format error.
				// Otherwise the server's HV_ERR text is shown.
				if (rest == null) {
					itd.ShowErrDialog("格式错误");
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					itd.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}
			// 正在支付
			if (CODE_TYZFDD_ZFZ_ERROE == code) {
				handler.sendEmptyMessage(1);
				return;
			}
			// 支付失败
			if (CODE_TYZFDD_ZFSB_ERROE == code) {
				itd.ShowErrDialog("支付失败");
			}
			// 支付成功/1
			if (CODE_TYZFDD_ZFCG == code) {
				itd.ShowErrDialog("移动支付成功", new MessageDialog.ShowDialogCallback() {

					@Override
					public void showDialog(Dialog dialog) {
						dialog.dismiss();
						// Success from the pre-scan query returns only V_ZFFS, while steps 101 and
						// 102 also add V_ZFMS set to YDZF.
						getIntent().putExtra("V_ZFFS", V_ZFFS);
						setResult(RESULT_OK, getIntent());
						finish();
					}
				});
			}
			break;

		case 101:
		case 102:
			// 创建或查询支付订单返回/101、102
			Log.d("KKKK", smzfResult.toString());
			// 支付错误
			if (code == CODE_CREATE_ZFDD_ERROE) {
				itd.ShowErrDialog(smzfResult.getRemark());
				return;
			}
			// 支付信息保存错误
			if (code == CODE_YYXT_SAVETYZDXX_ERROE) {
				if (rest == null) {
					itd.ShowErrDialog("格式错误");
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					itd.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}
			// 正在支付
			if (CODE_TYZFDD_ZFZ_ERROE == code) {
				handler.sendEmptyMessage(1);
				return;
			}
			// 支付失败
			if (CODE_TYZFDD_ZFSB_ERROE == code) {
				itd.ShowErrDialog("支付失败");
				return;
			}
			// 支付成功/1
			if (CODE_TYZFDD_ZFCG == code || CODE_TYZFDD_ZFCG_BKLS == code) {
				// The BKLS success code is only produced by createBklsZfxx in steps 101 and 102,
				// so it is checked here and not in case 100.
				itd.ShowErrDialog("移动支付成功", new MessageDialog.ShowDialogCallback() {

					@Override
					public void showDialog(Dialog dialog) {
						dialog.dismiss();
						getIntent().putExtra("V_ZFFS", V_ZFFS);
						getIntent().putExtra("V_ZFMS", "YDZF");

						setResult(RESULT_OK, getIntent());
						finish();
					}
				});
			}
			break;
		case 103:
			// 现金支付调用平台返回/103
			// 网点业务
			if(V_MODE.equals("YWBL")){
				// YWBL made no request in step 103, so success is shown without looking at rest.
				itd.ShowErrDialog("现金支付成功",new MessageDialog.ShowDialogCallback() {
					
					@Override
					public void showDialog(Dialog dialog) {
						dialog.dismiss();
						getIntent().putExtra("V_ZFMS", "XJZF");
						setResult(RESULT_OK, getIntent());
						finish();
					}
				});
				
				return;
			}
			// 调用服务异常
			if (rest == null) {
				itd.ShowErrDialog("格式错误");
				return;
			}

			// 调用成功更新界面
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				itd.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			} else {
				itd.ShowErrDialog("现金支付成功", new MessageDialog.ShowDialogCallback() {

					@Override
					public void showDialog(Dialog dialog) {
						dialog.dismiss();
						getIntent().putExtra("V_ZFMS", "XJZF");
						setResult(RESULT_OK, getIntent());
						finish();
					}
				});
			}
			break;

		case 104:
			// 二维码触发预约系统查询商户信息/104
			// 调用服务异常
			if (rest == null) {
				itd.ShowErrDialog("格式错误");
				return;
			}

			if (!rest.GetValue("HV_YDM").equals("0000")) {
				// A failed lookup still proceeds to order creation with Other. Only a non-empty
				// V_ERPJGBH in a successful response selects ERP.
				V_ERPJGBH = "Other";
				handler.sendEmptyMessage(3);
				return;
			} else {
				if (TextUtils.isEmpty(rest.GetValue("V_ERPJGBH"))) {
					V_ERPJGBH = "Other";
				} else {
					V_ERPJGBH = "ERP";
				}
				handler.sendEmptyMessage(3);
			}

		default:
			break;

		}
	}

	public void btnXjzfClick(View view) {
		// The negative button, labelled 确定, starts cash payment; the positive one, labelled 取消,
		// only closes the dialog.
		new AlertDialog.Builder(SmzfActivity.this).setTitle("提示")
        .setMessage("是否转现金支付?")
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
    			showFlag = 103;
    			showDialog("", "正在进行现金支付...");
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        }).show();
	}
	
	private void showZfzDialog(){
		// Outside touches and the back key are ignored, so the user must pick either query or
		// cancel.
		if(dialog == null) { 
			 dialog = new AlertDialog.Builder(this) 
	                .setTitle("提示") 
	                .setMessage("订单正在支付中，请在支付完成后点击查询按钮查询支付信息") 
	                .setNegativeButton("查询订单",new DialogInterface.OnClickListener() {
	                	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							SmzfActivity.this.dialog.dismiss();
							showFlag = 102;
							showDialog("提示","正在查询订单信息");
							
						}
					})
	                .setPositiveButton("取消订单",new DialogInterface.OnClickListener() {
	                	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Cancelling only asks for confirmation and makes no server request.
							SmzfActivity.this.dialog.dismiss();	
							showQxDialog();
						}
					})
	                .create(); 
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
		dialog.show();
	}

	private void showQxDialog() {
		new AlertDialog.Builder(SmzfActivity.this).setTitle("提示")
        .setMessage("是否确认取消支付")
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Confirming just closes the dialog and leaves the screen open.
            	dialog.dismiss();
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                // Declining the cancel reopens the pending-payment dialog through message 1.
                handler.sendEmptyMessage(1);
            }
        }).show();
	}
	/**
	 * 扫描二维码回调
	 */
	@Override
	protected boolean callbackScan(String content) {
		// Only codes whose first two characters are 28, 62, 01 or 10 to 15 are accepted; anything
		// else shows an error and returns false.
		if(!content.substring(0,2).equals("28")
				&&!content.substring(0,2).equals("62")
				&&!content.substring(0,2).equals("10")
				&&!content.substring(0,2).equals("11")
				&&!content.substring(0,2).equals("12")
				&&!content.substring(0,2).equals("13")
				&&!content.substring(0,2).equals("14")
				&&!content.substring(0,2).equals("15")
				&&!content.substring(0,2).equals("01")){
			MessageDialog md = new MessageDialog(this);
			md.ShowErrDialog("付款码非法，请确认后扫描。");
			return false;
		}
		
		V_SMXX = content;
		// 若扫描二维码是支付宝二维码，支付方式设置为1，否则设置为2微信
		// 若扫描二维码是银联二维码，支付方式设置为9
		// 若扫描二维码是数字人民币支付，支付方式设置为3，数字人民币支付
		if (content.substring(0, 2).equals("28")) {
			V_ZFFS = "1";
		} else if(content.substring(0, 2).equals("62")){
			V_ZFFS = "9";
		}else if(content.substring(0,2).equals("01")){
			V_ZFFS = "3";
		}else{
			V_ZFFS = "2";
		}
		// For example, a code starting 13 is accepted and gets method 2. The lookup result then
		// posts message 3, which starts step 101 with the V_SMXX and V_ZFFS set here.
		showFlag = 104;
		showDialog("请稍候", "数据查询中...");
		return true;
	}
	/**
	 * 回到上个页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the default back handling from running, so exitClick decides the
        // result.
        if(keyCode == KeyEvent.KEYCODE_BACK){ 
        	exitClick();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	private void exitClick(){
		// Back key and exit button both return RESULT_CANCELED with the intent unchanged.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
	public void btnExitClick(View view) {
		exitClick();
	}
	
}
