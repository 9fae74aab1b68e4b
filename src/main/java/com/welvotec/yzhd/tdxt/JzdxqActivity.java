/*
 * Shows one record passed in through the intent extras, with its name, agreement flag and delivery
 * section read-only. It collects a check date, a service rating, several counts and a collector
 * name, then submits them all under code "600119". The date field is validated each time it loses
 * focus, and mStrQrq holds the last accepted date in yyyy.MM.dd form. btnTjClick goes on only when
 * the field text equals mStrQrq without its dots. doTimeMethod builds the "#|"-separated body and
 * sends it. doReturnMethod reports the outcome and closes the screen with RESULT_OK only on
 * success.
 */
package com.welvotec.yzhd.tdxt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JzdxqActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.img_jzdmc)
	EditText mEditJzdmc;
	@ViewInject(id = R.id.edit_xyqdbz)
	EditText mEditXyqdbz;
	@ViewInject(id = R.id.edit_tdd)
	EditText mEditTdd;
	@ViewInject(id = R.id.edit_jcrq)
	EditText mEditJcrq;
	@ViewInject(id = R.id.spinner_fwqk)
	Spinner mSpnFwqk;
	@ViewInject(id = R.id.img_sfyxm)
	EditText mEditSfyxm;
	@ViewInject(id = R.id.edit_rjjsl)
	EditText mEditrjjsl;
	@ViewInject(id = R.id.edit_7twjs)
	EditText mEdit7twjs;
	@ViewInject(id = R.id.edit_7_60twjs)
	EditText mEdit7_60wjs;
	@ViewInject(id = R.id.edit_60tyswjs)
	EditText mEdit60tyswjs;
	@ViewInject(id = R.id.edit_qt)
	EditText mEditQt;
	@ViewInject(id = R.id.btn_tjxx, click = "btnTjClick")
	Button mBtnTj;

	// 服务情况选项
	private String[] fwqkmcStr = { "1. 好", "2. 一般", "3. 差" };
	/**
	 * Parallel to fwqkmcStr by position. For example, choosing "2. 一般" at position 1 stores "2" in
	 * fwqk.
	 */
	private String[] fwqkStr = { "1", "2", "3" };
	/**
	 * Stays empty until the spinner reports a selection, and is sent as an empty field if none
	 * arrives.
	 */
	private String fwqk = "";
	private Bundle bundle = null;

	private String yearString = "";
	private String monthString = "";
	private String dayString = "";

	/**
	 * 存储检查日期
	 */
	private String mStrQrq = "";
	/**
	 * Holds the field text from when it gained focus, so a refused entry can be put back.
	 */
	private String mOldStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jzdxq);
		mTopTitle.setText("接转点详情");

		// The extras must carry C_XYQDBZ. If it is absent, getString returns null and the equals
		// call below throws.
		bundle = this.getIntent().getExtras();
		this.addActivity(this);

		mEditJzdmc.setEnabled(false);
		mEditJzdmc.setText(bundle.getString("V_ZJDMC"));
		mEditXyqdbz.setEnabled(false);
		if (bundle.getString("C_XYQDBZ").equals("0"))
			mEditXyqdbz.setText("否");
		else
			mEditXyqdbz.setText("是");
		mEditTdd.setEnabled(false);
		mEditTdd.setText(bundle.getString("N_TDD"));

		yearString = StaticFuncs.getDateTime("yyyy");
		monthString = StaticFuncs.getDateTime("MM");
		dayString = StaticFuncs.getDateTime("dd");
		// Today's date is set in two forms: dotted in mStrQrq for sending, and as eight digits in
		// the field. The two match once the dots are removed.
		mStrQrq = yearString + "." + monthString + "." + dayString;

		String str = yearString + monthString + dayString;
		mEditJcrq.setText(str);
		mEditJcrq.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = mEditJcrq.getText().toString();
					// Checks run in this order: exactly 8 characters, digits only, a strict
					// yyyyMMdd parse, not after today, and no more than 30 days back. Each failure
					// restores mOldStr and stops, leaving mStrQrq unchanged.
					if (str.length() != 8) {
						Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
						mEditJcrq.setText(mOldStr);
						return;
					} else {
						/** 第一个过滤判断 */
						if (!TextUtils.isDigitsOnly(str)) {
							Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
							mEditJcrq.setText(mOldStr);
							return;
						} else {

							/** 第二个过滤判断 */
							SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
							formatter.setLenient(false);
							Date endDate = new Date();

							try {
								// Leniency is turned off, so out-of-range month or day digits
								// throw instead of rolling over.
								endDate = formatter.parse(str);
							} catch (ParseException e) {
								e.printStackTrace();
								Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
								mEditJcrq.setText(mOldStr);
								return;
							}

							Date startDate = new Date();
							try {
								// Today goes through the same formatter, so both dates sit at the
								// start of their day before they are compared.
								startDate = formatter.parse(StaticFuncs.getDateTime("yyyyMMdd"));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							/** 第三个过滤判断 */
							if (startDate.getTime() - endDate.getTime() < 0) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = "检查日期不能大于当前日期";
								handler.sendMessage(msg);
								mEditJcrq.setText(mOldStr);
								return;
							} else {
								/** 第四个过滤判断 */
								long timeLong = startDate.getTime()- endDate.getTime();
								Log.d("KKKK", "timeLong=" + timeLong);
								Log.d("KKKK", "timeLong111=" + 1000 * 60 * 60 * 24);
								// Only a gap above 86,400,000 ms, one day, is converted, using
								// truncating division. For example, 31 days back gives 31 and is
								// refused, while 30 days back gives 30 and passes.
								if (timeLong > 1000 * 60 * 60 * 24) {
									timeLong = timeLong / 1000 / 60 / 60 / 24;
									if (timeLong > 30) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = "请输入30天内的检查日期";
										handler.sendMessage(msg);
										mEditJcrq.setText(mOldStr);
										return;
									}
								}
								// The accepted digits are stored with dots inserted after the year
								// and month, which is the form doTimeMethod sends.
								mStrQrq = str.substring(0, 4) + "." + str.substring(4, 6) + "."
										+ str.substring(6, 8);
							}
						}
					}
				} else {
					// Gaining focus records the current text as the fallback for a refused edit.
					mOldStr = mEditJcrq.getText().toString();
				}
			}
		});

		ArrayAdapter<String> fwqkArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fwqkmcStr);
		fwqkArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFwqk.setAdapter(fwqkArrayAdapter);
		mSpnFwqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id) {
				adapterView.setVisibility(View.VISIBLE);
				fwqk = fwqkStr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Shows whatever string arrives in msg.obj as an error dialog. The no-argument Handler is
	 * bound to the looper of the thread that creates the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String mdata = (String) msg.obj;
			Constant.mMsgDialog.ShowErrDialog(mdata);
		}
	};

	public void btnTjClick(View v) {
		// The date is checked as the field loses focus; a refused date is not submitted.
		String jcrq = mEditJcrq.getText().toString();
		// jcrq is read before clearFocus runs the focus listener. If the listener refuses the
		// date, mStrQrq keeps the earlier accepted value, the comparison fails, and the method
		// returns with only the listener's message.
		mEditJcrq.clearFocus();
		if (!jcrq.equals(mStrQrq.replace(".", "")))
			return;
		// Only the collector name is required here. The count fields and the "other" field may be
		// sent empty.
		if (mEditSfyxm.getText().toString().length() == 0) {
			Constant.mMsgDialog.ShowErrDialog("请输入收发员姓名");
			return;
		} else {
			showDialog("提示", "正在提交数据,请稍等...");
		}
	}

	PubData rest = null;

	@Override
	protected void doTimeMethod() {

		String fgf = "#|";
		// Positions are fixed: a leading "#|", V_SFDM, V_TDJH twice, mStrQrq, V_YGBH, V_YGXM,
		// three extras, the name, fwqk, five text fields, V_ZJDMC, and today's dotted date.
		// Inserting or removing a field shifts every later one.
		String sendstr = fgf + Constant.mPubProperty.getTdxt("V_SFDM") + fgf+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf
				+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf + mStrQrq + fgf
				+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf+ Constant.mPubProperty.getTdxt("V_YGXM") + fgf
				+ bundle.getString("V_ZJDID") + fgf + bundle.getString("C_XYQDBZ") + fgf
				+ bundle.getString("N_TDD") + fgf + mEditSfyxm.getText().toString() + fgf
				+ fwqk + fgf + mEditrjjsl.getText().toString() + fgf
				+ mEdit7twjs.getText().toString() + fgf + mEdit7_60wjs.getText().toString()
				+ fgf + mEdit60tyswjs.getText().toString() + fgf + mEditQt.getText().toString()
				+ fgf + bundle.getString("V_ZJDMC") + fgf+ StaticFuncs.getDateTime("yyyy.MM.dd");
		rest = Constant.mUipsysClient.sendData("600119", sendstr);
	}

	@Override
	protected void doReturnMethod() {

		// A null reply shows a format error and keeps the screen open so the user can try again.
		if (rest == null) {
			Constant.mMsgDialog.ShowErrDialog("格式错误");
			return;
		} else {
			String ydm = rest.GetValue("HV_YDM");
			if (!ydm.equals("0000")) {
				Constant.mMsgDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			} else {
				Constant.mMsgDialog.Show("提交数据成功");
			}
		}
		// Reached only after a "0000" reply. Both failure branches return before this point.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_CANCELED with the launching intent, as JzdjcActivity does.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
