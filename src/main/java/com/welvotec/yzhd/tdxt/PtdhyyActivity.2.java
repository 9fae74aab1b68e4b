/*
 * Runs the delivery-appointment screen for one mail item. The user enters, scans or picks a mail
 * number, and the matching recipient details are shown. Tapping the phone field dials the
 * recipient and times the call, and the duration is uploaded when the call ends. Each lookup sets
 * Mod and then calls showDialog; doTimeMethod runs the query that Mod selects, and doReturnMethod
 * shows the result. The call flow shares kssj, jssj and bThsc across the listener, handler,
 * onResume and the dial click.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one mail item at a time: the text_* fields show the record that the last exact lookup
 * found, and the buttons act on text_yjhm.
 */
public class PtdhyyActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mYjhm;

	@ViewInject(id = R.id.dhyy_khxm)
	TextView text_khxm;

	@ViewInject(id = R.id.dhyy_lxdh)
	TextView text_lxdh;

	@ViewInject(id = R.id.dhyy_smsj)
	TextView text_smsj;

	@ViewInject(id = R.id.dhyy_bhsj)
	TextView text_bhsj;

	@ViewInject(id = R.id.dhyy_lxdz)
	TextView text_lxdz;

	@ViewInject(id = R.id.dhyy_thsc)
	TextView text_thsc;

	@ViewInject(id = R.id.dhyy_listyjhm)
	TextView text_yjhm;

	private TextView dialog_yysj;
	private Spinner spinner_hour;
	private Spinner spinner_minute;

	private List<PtyjxqDb> mPtyjxqDb;
	private List<DbModel> mhcx;

	@ViewInject(click = "BtnSmClick", id = R.id.tdyy_sm)
	Button mSmBtn;
	@ViewInject(click = "BtnQtclClick", id = R.id.tdyy_qtcl)
	Button mQtclBtn;
	@ViewInject(click = "BtnXxxgClick", id = R.id.tdyy_xxxg)
	Button mXxxgBtn;

	private SimpleAdapter adapter;
	private AlertDialog dlg;

	/**
	 * A single instance is used for the whole screen. The dial click registers it, its own IDLE
	 * branch and onDestroy unregister it, and onResume calls it directly.
	 */
	MyPhoneStateListener myPhoneStateListener = new MyPhoneStateListener();
	/**
	 * True while an upload for the current call has been queued but the handler has not yet
	 * cleared the call times.
	 */
	boolean bThsc = false;

	/**
	 * Times a dialed call. OFFHOOK stores the start time and IDLE stores the end time; if a start
	 * time exists and no upload is pending, it posts message 1 to handler.
	 */
	class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			// Every OFFHOOK overwrites kssj, so the last pick-up before hang-up is the start that
			// counts.
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接起
				MyLog.e("接起电话", StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
				kssj = StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss");
				text_bhsj.setText(kssj);
				break;
			case TelephonyManager.CALL_STATE_IDLE:// 挂机
				MyLog.e("挂断电话", StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss"));
				jssj = StaticFuncs.getDateTime("yyyy-MM-dd HH:mm:ss");
				// An IDLE with no start time, such as the one onResume sends before any call,
				// falls through to the return and sends nothing.
				if (kssj != null && jssj != null && !jssj.equals("")
						&& !kssj.equals("")) {
					// bThsc stops a second upload when IDLE arrives again for the same call, for
					// example from onResume and the system listener. It is cleared as the send starts
					// and before each new dial.
					if (bThsc == false) {
						bThsc = true;
						handler.sendEmptyMessage(1);
						// The dialed call is over: later calls on the device are not this mail's,
						// so the listener stops until the next dial registers it again.
						TelephonyManager m_TeleMange = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						m_TeleMange.listen(this, PhoneStateListener.LISTEN_NONE);
						break;
					}
				}
				// IDLE returns without calling super unless an upload was queued. RINGING and
				// OFFHOOK break out and reach super.
				return;
			}
			super.onCallStateChanged(state, incomingNumber);
		}

	}

	/**
	 * Created as an activity field, so messages are handled on the main thread. This lets the
	 * duration text be set before the upload thread starts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyLog.e("查看时间", "kssj=" + kssj + ",jssj=" + jssj);
			// The duration is GetTimeLag's value for the two stored times divided by 1000, and it
			// is shown with the 秒 suffix.
			final String thsc = String.valueOf(StaticFuncs.GetTimeLag(kssj,
					jssj, "yyyy-MM-dd HH:mm:ss") / 1000);
			text_thsc.setText(thsc + "秒");
			// Copies the start time because kssj is cleared on the next lines, before the upload
			// thread reads it.
			final String ks = kssj;
			// Clearing the times and the flag before sending means a later IDLE finds no
			// start time and sends nothing.
			kssj = "";
			jssj = "";
			bThsc = false;
			// The upload runs on its own thread. Code 600196 carries five fields joined by "#|":
			// V_TDJH, the mail number, V_YGBH, the seconds and the start time; for example, a
			// 35-second call sends 35 as the fourth field.
			new Thread() {
				@Override
				public void run() {
					Constant.mUipsysClient.sendData(
							"600196",
							Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
									+ text_yjhm.getText().toString() + "#|"
									+ Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
									+ thsc + "#|" + ks);
				}
			}.start();
		}
	};

	private AdapterView.OnItemSelectedListener hour_on_listen = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				dialog_yysj.setText("上午  "
						+ spinner_hour.getSelectedItem().toString() + "时"
						+ spinner_minute.getSelectedItem().toString() + "分");
				break;
			default:
				dialog_yysj.setText("下午  "
						+ spinner_hour.getSelectedItem().toString() + "时"
						+ spinner_minute.getSelectedItem().toString() + "分");
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemSelectedListener minute_on_listen = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setVisibility(View.VISIBLE);
			int key = Integer.parseInt(spinner_hour.getSelectedItem().toString());
			if (key - 12 < 0) {
				dialog_yysj.setText("上午  "
						+ spinner_hour.getSelectedItem().toString() + "时"
						+ spinner_minute.getSelectedItem().toString() + "分");
			} else {
				dialog_yysj.setText("下午  "
						+ spinner_hour.getSelectedItem().toString() + "时"
						+ spinner_minute.getSelectedItem().toString() + "分");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Call start and end times in yyyy-MM-dd HH:mm:ss form. They are null before the first call
	 * and empty after each upload or dial.
	 */
	private String kssj;
	private String jssj;
	private boolean editable = true;
	/**
	 * Lookup mode: 1 is an exact lookup by full mail number, 2 is a partial-number search, and 0
	 * means no lookup has been started.
	 */
	private int Mod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_ptdhyy);
		this.addActivity(this);

		mTopTitle.setText("投递预约");

		// The caller passes V_YJHM in the extras. A non-empty value starts an exact lookup as soon
		// as the screen opens.
		Bundle bundle = this.getIntent().getExtras();
		if (!bundle.getString("V_YJHM").equals("")) {
			Mod = 1;
			mYjhm.setText(bundle.getString("V_YJHM"));
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}

		mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {

			@Override
			public void click(String text) {
				StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				if (!mYjhm.getText().toString().equals("")) {
					// Input of exactly 4 or 6 characters is treated as a partial number (Mod 2),
					// and any other non-empty length is looked up exactly. For example, "1234"
					// searches, while a 13-character number goes straight to lookup; empty input
					// does nothing.
					if (mYjhm.getText().toString().length() != 4
							&& mYjhm.getText().toString().length() != 6) {
						// 邮件号码
						Mod = 1;
						showDialog(
								Constant.mResources
										.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					} else {
						// 4位或6位号码：模糊查询邮件号码
						Mod = 2;
						showDialog(
								Constant.mResources
										.getString(R.string.sys_process_title),
								Constant.mResources.getString(R.string.sys_loginning));
					}
				}
			}
		});

		text_lxdh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an 11-character number is dialed. Clearing the times and the flag before
				// dialing means only the coming OFFHOOK/IDLE pair is counted, and the listener is
				// registered just after the dial starts.
				if (text_lxdh.getText().toString().length() == 11) {
					kssj = "";
					jssj = "";
					bThsc = false;
					StaticFuncs
							.callTelphone(PtdhyyActivity.this,
									text_lxdh.getText().toString());
					TelephonyManager m_TeleMange = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// 监听通话状态
					m_TeleMange
							.listen(myPhoneStateListener,
									PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Delivers a synthetic IDLE when the screen comes back, so a finished call is uploaded
		// even if the listener missed its IDLE. The kssj and bThsc checks keep this from sending
		// without a call or sending twice.
		myPhoneStateListener.onCallStateChanged(
				TelephonyManager.CALL_STATE_IDLE, "");
	}

	@Override
	public void onDestroy() {
		TelephonyManager m_TeleMange = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Unregisters the listener so no call state reaches the screen after it is gone.
		m_TeleMange.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	public void BtnSmClick(View v) {
		this.getSoftScan();
	}

	// 其他处理
	public void BtnQtclClick(View v) {
		// Needs a looked-up mail number. It is passed as V_YJHM to PtyjfkActivity under request
		// code 1.
		if (text_yjhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("邮件信息不能为空。");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("V_YJHM", text_yjhm.getText()
					.toString());
			intent.setClass(PtdhyyActivity.this, PtyjfkActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	public void BtnXxxgClick(View v) {
		if (text_yjhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("邮件信息不能为空。");
		} else {
			// Opens an edit dialog prefilled from the shown name, address and phone. This local
			// dlg is separate from the dlg field used by the partial-number list.
			LayoutInflater inflater = LayoutInflater.from(this);
			final View DialogView = inflater.inflate(
					R.layout.layout_dialog_dhyy, null);
			final ImgDelEdit dialog_khxm = (ImgDelEdit) DialogView
					.findViewById(R.id.dhyy_dialog_khxm);
			final ImgDelEdit dialog_lxdz = (ImgDelEdit) DialogView
					.findViewById(R.id.dhyy_dialog_lxdz);
			final ImgDelEdit dialog_lxdh = (ImgDelEdit) DialogView
					.findViewById(R.id.dhyy_dialog_lxdh);
			dialog_khxm.setText(text_khxm.getText().toString());
			dialog_lxdz.setText(text_lxdz.getText().toString());
			dialog_lxdh.setText(text_lxdh.getText().toString());

			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle("信息修改")
					.setView(DialogView)
					.setPositiveButton("修改",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Checks run in the order name, phone, address, and only the
									// first empty one is reported. The store and the screen change
									// only when all three are filled.
									if (dialog_khxm.getText().toString()
											.equals("")) {
										new MessageDialog(PtdhyyActivity.this)
												.ShowErrDialog("客户姓名不能为空。");
									} else if (dialog_lxdh.getText().toString()
											.equals("")) {
										new MessageDialog(PtdhyyActivity.this)
												.ShowErrDialog("联系电话不能为空。");
									} else if (dialog_lxdz.getText().toString()
											.equals("")) {
										new MessageDialog(PtdhyyActivity.this)
												.ShowErrDialog("联系地址不能为空。");
									} else {
										// The arguments go in this order: mail number, V_TDJH,
										// address, name, phone, which is not the order of the
										// dialog fields.
										PtyjxqDb.UpdataKhxx(text_yjhm.getText()
												.toString(), Constant.mPubProperty.getTdxt("V_TDJH"),
												dialog_lxdz.getText().toString(),
												dialog_khxm.getText()
														.toString(), dialog_lxdh
														.getText().toString());
										text_khxm.setText(dialog_khxm.getText()
												.toString());
										text_lxdz.setText(dialog_lxdz.getText()
												.toString());
										text_lxdh.setText(dialog_lxdh.getText()
												.toString());

									}
								}
							}).create();
			dlg.show();
		}
	}

	@Override
	protected void doTimeMethod() {
		String temp = "";
		if (Mod == 1) {
			editable = false;
			temp = mYjhm.getText().toString();
			// Cuts the input at its first line break, trying "\r\n" before "\n" so no stray "\r"
			// is kept. For example, "1234\r\nX" becomes "1234", and the trimmed text is written
			// back to the field through mViewHandler message 0.
			int i = temp.indexOf("\r\n");
			if (i == -1) {
				i = temp.indexOf("\n");
				if (i == -1) {
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				} else {
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			} else {
				temp = temp.substring(0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			// Exact lookup for this V_TDJH. Its result list is read by doReturnMethod in Mod 1.
			mPtyjxqDb = PtyjxqDb.SelectYjxxByYjhm(Constant.mPubProperty.getTdxt("V_TDJH"), temp);
		} else if (Mod == 2) {
			editable = false;
			temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i == -1) {
				i = temp.indexOf("\n");
				if (i == -1) {
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				} else {
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			} else {
				temp = temp.substring(0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			// Partial-number search. Note that the number comes first here and V_TDJH second, the
			// opposite of the exact lookup.
			mhcx = PtyjxqDb.GetYjhmbyNumber(temp, Constant.mPubProperty.getTdxt("V_TDJH"));
		}
	}

	@Override
	protected void doReturnMethod() {
		String Err = "";
		if (Mod == 1) {
			SimpleDateFormat timeformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			// A null or empty result is reported as no such mail in the list, and the shown
			// details are left unchanged.
			if (mPtyjxqDb == null || mPtyjxqDb.size() == 0) {
				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this)) {
					StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				}
				Err = "清单中无该邮件记录。";
				new MessageDialog(PtdhyyActivity.this).ShowErrDialog(Err);
			} else {
				// 返回有数据
				text_yjhm.setText(mPtyjxqDb.get(0).getYjhm());
				text_lxdz.setText(mPtyjxqDb.get(0).getSjrdz());
				text_khxm.setText(mPtyjxqDb.get(0).getSjrxm());
				String dhhm = mPtyjxqDb.get(0).getSjrdh();
				text_lxdh.setText(dhhm);
				text_smsj.setText(timeformat.format(date));
				// A charge counts when its text is non-empty and parses to more than 0. Both
				// charges give one combined notice, one charge gives only its own notice, and
				// neither gives no dialog; for example, Dshk "12.5" with Dfzf "" shows only the
				// cash-on-delivery lines.
				if ((!mPtyjxqDb.get(0).getDshk().equals("") && Float
						.valueOf(mPtyjxqDb.get(0).getDshk()) > 0)
						|| (!mPtyjxqDb.get(0).getDfzf().equals("") && Float
								.valueOf(mPtyjxqDb.get(0).getDfzf()) > 0)) {
					if ((!mPtyjxqDb.get(0).getDshk().equals("") && Float
							.valueOf(mPtyjxqDb.get(0).getDshk()) > 0)
							&& (!mPtyjxqDb.get(0).getDfzf().equals("") && Float
									.valueOf(mPtyjxqDb.get(0).getDfzf()) > 0)) {
						Err = "该邮件为代收货款/到付资费邮件\r\n应收货款："
								+ mPtyjxqDb.get(0).getDshk() + "\r\n应收资费："
								+ mPtyjxqDb.get(0).getDfzf();
					} else {
						if (!mPtyjxqDb.get(0).getDshk().equals("")
								&& Float.valueOf(mPtyjxqDb.get(0).getDshk()) > 0) {
							Err += "该邮件为代收货款邮件\r\n应收货款："
									+ mPtyjxqDb.get(0).getDshk() + "\r\n";
						}
						if (!mPtyjxqDb.get(0).getDfzf().equals("")
								&& Float.valueOf(mPtyjxqDb.get(0).getDfzf()) > 0) {
							Err += "该邮件为到付资费邮件\r\n应收资费："
									+ mPtyjxqDb.get(0).getDfzf();
						}
					}
					new MessageDialog(PtdhyyActivity.this).ShowErrDialog(Err);
				}

				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this)) {
					StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				}
			}
		} else if (Mod == 2) {
			if (mhcx == null || mhcx.size() <= 0) {
				editable = true;
				if (StaticFuncs.IsInputShow(PtdhyyActivity.this)) {
					StaticFuncs.hideSoftInput(PtdhyyActivity.this);
				}
				Err = "查询不到邮件号码。";
				new MessageDialog(PtdhyyActivity.this).ShowErrDialog(Err);
			} else {
				// Builds the list rows as a 1-based index plus the number, for example
				// "1.1234567890".
				List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < mhcx.size(); i++) {
					HashMap<String, String> cxitem = new HashMap<String, String>();
					cxitem.put("yjhm", i + 1 + "."
							+ mhcx.get(i).getString("V_YJHM"));
					cxdata.add(cxitem);
				}

				// A single match needs no choice. The field is set, and message 1 reruns it as an
				// exact lookup; the return skips the list dialog.
				if (cxdata.size() == 1) {
					mYjhm.setText(mhcx.get(0).getString("V_YJHM"));
					// 根据已经查询到的邮件号码模拟查询
					mViewHandler.sendEmptyMessage(1);
					return;
				} else {
					LayoutInflater inflater = LayoutInflater
							.from(PtdhyyActivity.this);
					View DialogView = inflater.inflate(
							R.layout.layout_dialog_yjmhcx, null);
					ListView listview = (ListView) DialogView
							.findViewById(R.id.yjmhcx_listView);
					adapter = new SimpleAdapter(PtdhyyActivity.this, cxdata,
							R.layout.layout_yjmhcxlistitem, new String[] { "yjhm" },
							new int[] { R.id.yjmhcx_listitem_yjhm });
					listview.setAdapter(adapter);
					ListAdapter listAdapter = listview.getAdapter();
					// Sizes the list to show every row: the sum of the measured row heights plus
					// one divider between each pair. For example, 3 rows of 40 px with a 1 px
					// divider give 122 px.
					if (listAdapter != null) {
						int totalHeight = 0;
						for (int i = 0; i < listAdapter.getCount(); i++) {
							View listItem = listAdapter.getView(i, null,
									listview);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}
						ViewGroup.LayoutParams params = listview
								.getLayoutParams();
						params.height = totalHeight
								+ (listview.getDividerHeight() * (listAdapter
										.getCount() - 1));
						((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
						listview.setLayoutParams(params);

						dlg = new AlertDialog.Builder(PtdhyyActivity.this).setTitle("邮件号码查询")
								.setView(DialogView).create();
						dlg.show();

						// Picking a row closes the list, puts that number in the field and starts
						// an exact lookup for it.
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								mYjhm.setText(mhcx.get(position).getString("V_YJHM"));
								dlg.dismiss();
								// 根据已经查询到的邮件号码模拟查询
								Mod = 1;
								showDialog(
										Constant.mResources
												.getString(R.string.sys_process_title),
										Constant.mResources.getString(R.string.sys_loginning));
							}
						});

						editable = true;
						if (StaticFuncs.IsInputShow(PtdhyyActivity.this)) {
							StaticFuncs.hideSoftInput(PtdhyyActivity.this);
						}
					}
				}
			}
		}
	}

	Handler mViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 writes the trimmed number into the input field, and message 1 starts an
			// exact lookup of whatever the field holds.
			if (msg.what == 0) {
				mYjhm.setText((String) msg.obj);
			} else if (msg.what == 1) {
				Mod = 1;
				showDialog(
						Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		MyLog.e("注意啦", "哥哥回来了！！！");
	}

	@Override
	protected boolean callbackScan(String vValue) {
		super.callbackScan(vValue);
		// Scans that start with JK or XT and are longer than 6 characters are ignored. Any other
		// non-empty scan is looked up exactly; for example, "JK1234567" is ignored, while "JK12"
		// is looked up. The method returns false in every case.
		if ((vValue.startsWith("JK") || vValue
				.startsWith("XT"))
				&& vValue.length() > 6) {
			// 不处理
		} else {
			MyLog.e("KKK", "code=[" + vValue + "]");
			if (vValue.length() > 0) {
				mYjhm.setText(vValue);

				Mod = 1;
				showDialog(
						Constant.mResources.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back sets result code 0 with the launching intent and finishes, then still passes the
		// key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0, this.getIntent());
			finish();
			bRet = super.onKeyDown(keyCode, event);
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
