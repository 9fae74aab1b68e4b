/*
 * Shows one 接转点, passed in the intent extras, as read-only fields and collects an inspection
 * report for it. The check date starts as today in yyyyMMdd form. A focus listener checks each
 * edit and keeps the last accepted date in mStrQrq in yyyy.MM.dd form, and restores the earlier
 * text when it refuses one. btnTjClick submits only when the field still matches mStrQrq and a
 * 收发员姓名 is entered. doTimeMethod sends request 600119 with all fields joined by "#|".
 * doReturnMethod finishes with RESULT_OK on HV_YDM "0000" and shows HV_ERR otherwise.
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

	@ViewInject(click = "btnTjClick", id = R.id.btn_tjxx)
	Button mBtnTj; //提交信息按钮

	@ViewInject(id = R.id.img_jzdmc)
	EditText mEditJzdmc; //接转点名称
	@ViewInject(id = R.id.edit_xyqdbz)
	EditText mEditXyqdbz; //协议签定标志
	@ViewInject(id = R.id.edit_tdd)
	EditText mEditTdd; //投递段
	@ViewInject(id = R.id.img_sfyxm)
	EditText mEditSfyxm; //收发员姓名
	@ViewInject(id = R.id.spinner_fwqk)
	Spinner mSpnFwqk;   //服务情况
	@ViewInject(id = R.id.edit_7twjs)
	EditText mEdit7twjs;
	@ViewInject(id = R.id.edit_7_60twjs)
	EditText mEdit7_60wjs;
	@ViewInject(id = R.id.edit_60tyswjs)
	EditText mEdit60tyswjs;
	@ViewInject(id = R.id.edit_qt)
	EditText mEditQt;    // 其他
	@ViewInject(id = R.id.edit_rjjsl)
	EditText mEditrjjsl;

	@ViewInject(id = R.id.edit_jcrq)
	EditText mEditJcrq; //检查日期



	/**
	 * This array runs parallel to fwqkStr: the spinner position indexes both, so position 1 (一般)
	 * sends "2".
	 */
	private String[] fwqkmcStr = {"1. 好", "2. 一般", "3. 差"};
	private String[] fwqkStr = {"1", "2", "3"};
	/**
	 * fwqk is sent as is by doTimeMethod and stays empty until onItemSelected sets it.
	 */
	private String fwqk = "";
	private Bundle bundle = null;
	private String yearString = "";
	private String monthString = "";
	private String dayString = "";
	/**
	 * mStrQrq is the dotted form of the last accepted check date. doTimeMethod sends it, and
	 * btnTjClick compares the field against it with the dots removed.
	 */
	private String mStrQrq = "";
	/**
	 * mOldStr is the field text saved when the field gains focus, and put back when the new text
	 * is refused.
	 */
	private String mOldStr = "";

	/**
	 * The handler shows msg.obj as an error dialog. It is used for the two date-range refusals.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Constant.mMsgDialog.ShowErrDialog((String)msg.obj);
		}
	};


	PubData rest = null;
	/**
	 * 功能描述：界面初始化
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jzdxq);
		mTopTitle.setText("接转点详情");

		bundle = this.getIntent().getExtras();
		addActivity(this);

		mEditJzdmc.setEnabled(false);
		mEditJzdmc.setText(bundle.getString("V_ZJDMC"));

		mEditXyqdbz.setEnabled(false);
		// Only "0" shows 否; any other flag value shows 是. The raw flag is still sent unchanged on
		// submit.
		if(bundle.getString("C_XYQDBZ").equals("0")){
			mEditXyqdbz.setText("否");
		}else{
			mEditXyqdbz.setText("是");
		}

		mEditTdd.setEnabled(false);
		mEditTdd.setText(bundle.getString("N_TDD"));

		yearString = StaticFuncs.getDateTime("yyyy");
		monthString = StaticFuncs.getDateTime("MM");
		dayString = StaticFuncs.getDateTime("dd");
		// The shown field and mStrQrq start as the same day in two forms, yyyyMMdd and yyyy.MM.dd,
		// so an untouched field passes the check in btnTjClick.
		mStrQrq = yearString + "." + monthString + "." + dayString;
		String str = yearString + monthString + dayString;
		mEditJcrq.setText(str);

		mEditJcrq.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = mEditJcrq.getText().toString();

					// The text is checked in three steps: it must be exactly 8 characters, all
					// digits, and accepted by a strict yyyyMMdd parse. With lenient off, a month
					// of 13 or a day of 32 throws ParseException instead of rolling over.
					if(str.length()!=8){
						Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
						mEditJcrq.setText(mOldStr);
					}else if(!TextUtils.isDigitsOnly(str)){
						Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
						mEditJcrq.setText(mOldStr);
					}else{
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
						formatter.setLenient(false);
						new Date();

						Date Date_Stopdate;
						try {
							Date_Stopdate = formatter.parse(str);
						} catch (ParseException e1) {
							e1.printStackTrace();
							Constant.mMsgDialog.ShowErrDialog("您输入的日期不正确");
							mEditJcrq.setText(mOldStr);
							return;
						}
						// Today is reformatted and parsed through the same formatter, so both
						// dates fall at midnight and their difference counts whole days.
						Date Date_TodayStopdate = new Date();
						try {
							Date_TodayStopdate = formatter.parse(StaticFuncs.getDateTime("yyyyMMdd"));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						//判断检查日期是否大于系统当前日期
						long diff2 = Date_TodayStopdate.getTime() - Date_Stopdate.getTime();
						// A negative difference means the entered date is after today.
						if(diff2 < 0 ){
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "检查日期不能大于当前日期";
							handler.sendMessage(msg);
							mEditJcrq.setText(mOldStr);

						}else{
							long timeLong = Date_TodayStopdate.getTime() - Date_Stopdate.getTime();
							Log.d("KKKK", "timeLong=" + timeLong);
							Log.d("KKKK", "timeLong111=86400000");
							// 86400000 ms is one day. Up to one day's difference is accepted
							// directly. Beyond that, the milliseconds are divided down to days: 31
							// days back gives 2678400000 / 86400000 = 31 and is refused, while 30
							// days back gives 30 and is accepted.
							if(timeLong > 86400000 ){
								long timetemp =  timeLong /1000 /60 /60 /24;
								if(timetemp > 30){
									Message msg = new Message();
									msg.what = 1;
									msg.obj = "请输入30天内的检查日期";
									handler.sendMessage(msg);
									mEditJcrq.setText(mOldStr);
								}else{
									// An accepted date is reformatted by splitting at positions 4
									// and 6 and inserting dots.
									mStrQrq = str.substring(0, 4) + "." + str.substring(4, 6) + "." + str.substring(6, 8);
								}
							}else{
								mStrQrq = str.substring(0, 4) + "." + str.substring(4, 6) + "." + str.substring(6, 8);
							}
						}
					}

				} else {
					// On gaining focus, the current text is saved so that a refused edit can be
					// undone.
					mOldStr = mEditJcrq.getText().toString();
				}
			}
		});


		ArrayAdapter<String> fwqkArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, fwqkmcStr);
		fwqkArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFwqk.setAdapter(fwqkArrayAdapter);
		mSpnFwqk.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// arg2 is the spinner position, valid 0 to 2 for the three entries in fwqkStr.
				fwqk = fwqkStr[arg2];
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * 功能描述：提交信息按钮
	 *
	 * @param view
	 */
	public void btnTjClick(final View view) {
		// The date is checked as the field loses focus; a refused date is not submitted.
		String jcrq = mEditJcrq.getText().toString();
		// jcrq is read before focus is cleared, because losing focus runs the date listener, which
		// may put back mOldStr or update mStrQrq. Only text that matches mStrQrq without dots goes
		// on; otherwise the method returns without a message, since the listener has already shown
		// one.
		mEditJcrq.clearFocus();
		if(!jcrq.equals(mStrQrq.replace(".", "")))
			return;
		// Only the staff name is required here; the count fields are sent even when empty.
		if(mEditSfyxm.getText().toString().length() == 0){
			Constant.mMsgDialog.ShowErrDialog("请输入收发员姓名");
		}else{
			showDialog("提示", "正在提交数据,请稍等...");
		}
	}

	/**
	 * The payload starts with an empty first field. It then sends V_SFDM, V_TDJH twice, the dotted
	 * check date, staff number and name, and the extras ID, flag and 投递段. After those come the
	 * typed name, the fwqk code, the five count fields, the 接转点 name and the current date as
	 * yyyy.MM.dd.
	 */
	@Override
	protected void doTimeMethod() {
		// 通讯线程中耗时操作
		rest = Constant.mUipsysClient.sendData("600119",
				"#|" +
						Constant.mPubProperty.getTdxt("V_SFDM") +
						"#|" +
						Constant.mPubProperty.getTdxt("V_TDJH") +
						"#|" +
						Constant.mPubProperty.getTdxt("V_TDJH") +
						"#|" +
						mStrQrq +
						"#|" +
						Constant.mPubProperty.getTdxt("V_YGBH") +
						"#|" +
						Constant.mPubProperty.getTdxt("V_YGXM") +
						"#|" +
						bundle.getString("V_ZJDID") +
						"#|" +
						bundle.getString("C_XYQDBZ") +
						"#|" +
						bundle.getString("N_TDD") +
						"#|" +
						mEditSfyxm.getText().toString() +
						"#|" +
						fwqk +
						"#|" +
						mEditrjjsl.getText().toString() +
						"#|" +
						mEdit7twjs.getText().toString() +
						"#|" +
						mEdit7_60wjs.getText().toString() +
						"#|" +
						mEdit60tyswjs.getText().toString() +
						"#|" +
						mEditQt.getText().toString() +
						"#|" +
						bundle.getString("V_ZJDMC") +
						"#|" +
						StaticFuncs.getDateTime("yyyy.MM.dd")
		);
	}

	@Override
	protected void doReturnMethod() {
		// 通讯线程结束后界面显示
		if (rest == null) {
			Constant.mMsgDialog.ShowErrDialog("格式错误");
		} else {
			String ydm = rest.GetValue("HV_YDM");
			// RESULT_OK is set only on success, before finish, so the activity that started this
			// one can tell a submission from the back key's result 0.
			if (ydm.equals("0000")) {
				Constant.mMsgDialog.Show("提交数据成功");
				JzdxqActivity.this.setResult(RESULT_OK);
				finish();
			} else {
				Constant.mMsgDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports result code 0 with the original intent.
			JzdxqActivity.this.setResult(0, getIntent());
			finish();
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
