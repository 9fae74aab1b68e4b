/*
 * Runs a three-step cancellation screen. On open it fetches the list of reasons with request
 * 305201. It then queries the amount for the chosen start period with 305001. On confirm it
 * submits the record with 305101 and follows up with 305501, passing the returned N_LSH. Each
 * showDialog call is preceded by setting showFlag; doTimeMethod and doReturnMethod both switch on
 * that value and share the reply through rest. bTdFlag records whether the shown amount matches
 * the current inputs, and it gates both recalculation and submission.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;

public class TdclActivity extends BaseActivity {
	/**
	 * Copied from a successful 305001 reply in doReturnMethod and sent unchanged in the 305101
	 * submission; null until that query first succeeds.
	 */
	private String C_QBQ;
	private String C_QDQ;
	private String C_QYR;
	private String C_ZBQ;
	private String C_ZDQ;
	private String C_ZYR;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.spn_bkls_dynf)
	Spinner mSpnTdyy;

	@ViewInject(id = R.id.edit_bkls_fs, click = "btnFsClick")
	EditText mEdTdfs;

	@ViewInject(id = R.id.img_bkls_tdqq)
	RightEditView mTdqq;
	
	@ViewInject(id = R.id.img_bkls_je)
	TextView mTextTdje;
	
	/**
	 * Filled from intent extras in onCreate; N_FS is both the initial cancelled count and its
	 * upper bound.
	 */
	String N_ID = "";
	String N_FS = "";
	String C_CZNF = "";
	String V_BKDH = "";

	

	@ViewInject(id = R.id.btn_bkls_dbrxx_queren, click = "btnQueRenClick")
	Button mBtnQueRen;
	
	

	/**
	 * Picks the request branch: 1 loads reasons, 2 queries the amount, 3 submits.
	 */
	int showFlag = 0;

	MessageDialog msg = null;

	/**
	 * Parallel to mTddm by index: names from column 1 of each COLL row for the spinner, codes from
	 * column 0.
	 */
	String[] mTdmc = null;

	String[] mTddm = null;

	String mTddmStr = "";

	/**
	 * Per-unit amounts kept as strings from F_SDJZDK and F_SDJPDK; parsed with Double.valueOf, so
	 * they must hold numbers before any amount is computed.
	 */
	String F_ZDK = "";

	String F_PDK = "";

	/**
	 * The two halves of V_DQ; C_QQ is the earliest start accepted, C_ZQ the end sent with every
	 * amount query.
	 */
	String C_QQ = "";

	String C_ZQ = "";

	String V_CXH = "";

	String N_SXH = "";
	
	/**
	 * Message 1 switches to branch 2 and starts the amount query; it is sent after the reasons
	 * load and after a start period is confirmed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showFlag = 2;
				showDialog("", "正在查询退订金额...");
			}
		}

	};

	/**
	 * Reply of the last request, written in doTimeMethod and read in the matching doReturnMethod
	 * branch.
	 */
	PubData rest = null;

	/**
	 * Outcome of branch 3: bFlag is true only when both 305101 and 305501 return 0000, otherwise
	 * error holds the message to show.
	 */
	String error = "";

	boolean bFlag = false;
	
	
	/**
	 * True only after a successful amount query with no later manual edit of the start period.
	 */
	private boolean bTdFlag = false;
	
	/**
	 * Set while doReturnMethod writes mTdqq so the text listener leaves bTdFlag alone.
	 */
	private boolean bXgFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_kbwdbkls_tdcl);
		this.addActivity(this);
		mTopTitle.setText("退订处理");
		msg = new MessageDialog(this);

		V_CXH = getIntent().getStringExtra("V_CXH");
		N_SXH = getIntent().getStringExtra("N_SXH");
		N_ID = getIntent().getStringExtra("N_ID");
		N_FS = getIntent().getStringExtra("N_FS");
		C_CZNF = getIntent().getStringExtra("C_CZNF");
		V_BKDH = getIntent().getStringExtra("V_BKDH");
		String V_DQ = getIntent().getStringExtra("V_DQ");
		// V_DQ must contain "-": "A-B" gives C_QQ "A" and C_ZQ "B"; without it dh is -1 and
		// substring throws.
		int dh = V_DQ.indexOf("-");
		C_QQ = V_DQ.substring(0, dh);
		C_ZQ = V_DQ.substring(dh + 1, V_DQ.length());
		mEdTdfs.setText(N_FS);
		mTdqq.setText(C_QQ);
		mTdqq.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String text) {
				// Four-digit input only; a non-numeric four-character text makes Integer.valueOf
				// throw.
				if (text.length() != 4) {
					msg.ShowErrDialog("退订起期输入不正确，请重新输入...");
					return;
				}
				// A start below C_QQ is raised to C_QQ, e.g. 1150 with C_QQ 1203 becomes 1203, and
				// the query then uses the raised value.
				if(Integer.valueOf(text).intValue()<Integer.valueOf(C_QQ)){
					mTdqq.setText(C_QQ);
				}
				handler.sendEmptyMessage(1);
			}
		});
		mTdqq.setOnTextChangListener(onTextChangListener);
		showFlag = 1;
		showDialog("", "正在查询退订原因...");
	}

	public void btnQueRenClick(View view) {
		// Submission needs a current amount, since branch 3 parses F_PDK and F_ZDK.
		if (!bTdFlag) {
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.ShowErrDialog("请查询订期");
			return;
		}
		showFlag = 3;
		showDialog("", "正在提交退订记录...");
	}

	public void btnFsClick(View view) {
		final DigitInputDialog dialog = new DigitInputDialog(this);
		dialog.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {
			@Override
			public void srueDigit(DigitInputDialog dialog) {
				// Accepts 1 to N_FS; 0 or more than N_FS shows an error and keeps the old count.
				if (dialog.getValue() > 0
						&& dialog.getValue() <= Integer.valueOf(N_FS)) {
					mEdTdfs.setText(dialog.getValue() + "");

					if (bTdFlag) {
						// Recalculates only when the unit amounts are current: F_PDK 1.5, F_ZDK
						// 0.25, count 3 gives 1.75 × 3 = 5.25.
						BigDecimal bpjdk = BigDecimal.valueOf(Double.valueOf(F_PDK))
								.add(BigDecimal.valueOf(Double.valueOf(F_ZDK)))
								.multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
						mTextTdje.setText(bpjdk.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
					}
				} else {
					msg.ShowErrDialog("输入的退订份数不正确，请重新输入");
				}
			}
		});

		// Opens the dialog at the count already shown.
		dialog.setValue(Integer.valueOf(mEdTdfs.getText().toString()));
		dialog.show();
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
			case 1:
				rest = Constant.mUipsysClient.sendData("305201", "TDYY");
				break;
	
			case 2:
				// Cleared before the request so a failed query leaves submission blocked.
				bTdFlag = false;
				bXgFlag = false;
				rest = Constant.mUipsysClient.sendData(
					"305001",
					C_CZNF + "#|" + V_BKDH + "#|"
							+ mTdqq.getText() + "#|" + C_ZQ);
				break;
	
			case 3:
				this.error = "";
				this.bFlag = false;
				// The two amounts are sent separately, each rounded to two places: F_ZDK 0.25 and
				// count 3 give 0.75.
				BigDecimal bpjdk = BigDecimal.valueOf(Double.valueOf(F_PDK))
						.multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
				BigDecimal bzdk = BigDecimal.valueOf(Double.valueOf(F_ZDK))
						.multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
				// Fields are joined with "#|" in a fixed order; the code 77 is constant and the
				// reason code and N_ID close the record.
				rest = Constant.mUipsysClient.sendData(
						"305101",
						C_CZNF
								+ "#|"
								+ V_CXH
								+ "#|"
								+ N_SXH
								+ "#|"
								+ Constant.mPubProperty.getBkls("V_JGBH")
								+ "#|"
								+ Constant.mPubProperty.getBkls("V_YGBH")
								+ "#|"
								+ Constant.mPubProperty.getBkls("V_YGXM")
								+ "#|"
								+ "77#|"
								+ mEdTdfs.getText().toString()
								+ "#|"
								+ C_QYR
								+ "#|"
								+ C_ZYR
								+ "#|"
								+ C_QDQ
								+ "#|"
								+ C_ZDQ
								+ "#|"
								+ C_QBQ
								+ "#|"
								+ C_ZBQ
								+ "#|"
								+ bzdk.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
								+ "#|"
								+ bpjdk.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
								+ "#|" + mTddmStr + "#|" + N_ID);
				// A null reply is reported as a format error, not as a server message.
				if (rest == null) {
					this.error = "格式错误";
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					this.error = rest.GetValue("HV_ERR");
					return;
				}
				// The second request uses the serial number from the first reply, so it runs only
				// after 305101 succeeded.
				String N_LSH = rest.GetValue("N_LSH");
				rest = Constant.mUipsysClient.sendData("305501", N_LSH);
				if (rest == null) {
					this.error = "格式错误";
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					this.error = rest.GetValue("HV_ERR");
					return;
				}
				this.bFlag = true;
				this.error = "";
				break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
			case 1:
				// Without the reason list the screen cannot work, so any failure here closes it
				// with RESULT_CANCELED.
				if (rest == null) {
					msg.ShowErrDialog("格式错误",
							new MessageDialog.ShowDialogCallback() {
								@Override
								public void showDialog(Dialog dialog) {
									setResult(RESULT_CANCELED, getIntent());
									finish();
								}
							});
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"),
							new MessageDialog.ShowDialogCallback() {
								@Override
								public void showDialog(Dialog dialog) {
									setResult(RESULT_CANCELED, getIntent());
									finish();
								}
							});
					return;
				}
				// Sizes both arrays from the row count of COLL; an empty COLL gives an empty
				// spinner.
				mTdmc = new String[rest.GetCollectRow("COLL")];
				mTddm = new String[rest.GetCollectRow("COLL")];
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					mTdmc[i] = rest.GetValue("COLL", i, 1);
					mTddm[i] = rest.GetValue("COLL", i, 0);
	
				}
				ArrayAdapter<String> spn = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, mTdmc);
				spn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpnTdyy.setAdapter(spn);
				mSpnTdyy.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
	
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
												int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Keeps mTddmStr in step with the selection; the submission reads this
						// code.
						mTddmStr = mTddm[position];
					}
	
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	
				// Loading the reasons leads straight into the first amount query for the initial
				// start C_QQ.
				handler.sendEmptyMessage(1);
				break;
	
			case 2:
				// Fields are cleared first, so a failed query leaves them empty.
				bXgFlag = true;
				mTdqq.setText("");
				mTextTdje.setText("");
				if (rest == null) {
					msg.ShowErrDialog("格式错误");
					return;
				}
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
				// On success, the start field shows the server's C_QYR in place of the typed
				// value.
				bTdFlag = true;
				mTdqq.setText(rest.GetValue("C_QYR"));
				C_QYR = rest.GetValue("C_QYR");
				C_ZYR = rest.GetValue("C_ZYR");
				C_QDQ = rest.GetValue("C_QDQ");
				C_ZDQ = rest.GetValue("C_ZDQ");
				C_QBQ = rest.GetValue("C_QBQ");
				C_ZBQ = rest.GetValue("C_ZBQ");
				F_ZDK = rest.GetValue("F_SDJZDK");
				F_PDK = rest.GetValue("F_SDJPDK");
				// Total is (F_PDK + F_ZDK) × count, rounded half-up to two places.
				BigDecimal bpjdk = BigDecimal.valueOf(Double.valueOf(F_PDK))
						.add(BigDecimal.valueOf(Double.valueOf(F_ZDK)))
						.multiply(BigDecimal.valueOf(Integer.valueOf(mEdTdfs.getText().toString())));
				mTextTdje.setText(bpjdk.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				bXgFlag = false;
				break;
	
			case 3:
				// Failure keeps the screen open for another try; success returns RESULT_OK once
				// the dialog is dismissed.
				if (!this.bFlag) {
					msg.ShowErrDialog(this.error);
					return;
				} else {
					msg.ShowErrDialog("提交成功",
							new MessageDialog.ShowDialogCallback() {
								@Override
								public void showDialog(Dialog dialog) {
									setResult(RESULT_OK, getIntent());
									finish();
								}
							});
				}
	
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always cancels, whichever request is in progress.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TdclActivity.this.setResult(RESULT_CANCELED,
					TdclActivity.this.getIntent());
			TdclActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Attached to mTdqq in onCreate.
	 */
	private RightEditView.OnTextChangListener onTextChangListener = new RightEditView.OnTextChangListener() {
		@Override
		public void textChange(EditText edit, String text) {
			// Editing the start period by hand invalidates the last queried amount
			if(!bXgFlag)
			{
				mTextTdje.setText("");
				bTdFlag = false;
			}
		}
	};
}
