/*
 * Shows the main tab screen after login and handles logout on the Back key, including sending
 * unsent delivery records before leaving. onCreate opens the password-change screen until the
 * solid property N_XGBZ is "1". onStart rebuilds the tabs only when Constant.bYmsx is set. addTabs
 * builds each tab indicator through composeLayout, which appends the icon and label to imageList
 * and textList so that setTabWidget can recolour them by tab position. onKeyDown passes every key
 * to quitMenu, which on Back either shows a plain confirmation or, when PtOff-None is "True" and
 * records remain, stops the shared tdgbthread, shows a non-cancelable dialog and uploads the
 * records on a worker thread that reports to mHandler with message codes 10004 and 10005.
 */
package com.welvotec.yzhd.login;

import static com.welvotec.yzhd.Constant.V_SBID;
import static com.welvotec.yzhd.Constant.mPubProperty;
import static com.welvotec.yzhd.Constant.mUipsysClient;
import static com.welvotec.yzhd.Constant.mUserFuncIds;
import static com.welvotec.yzhd.Constant.tdgbthread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.Tdgbthread;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity {

	private TabHost tabhost_main = null;
	private TabWidget tabWidget = null;

	/**
	 * Filled by composeLayout in the order tabs are added, so index i holds the icon of tab i.
	 * setTabWidget relies on this, and onStart clears both lists together with the tabs to keep
	 * them aligned.
	 */
	public List<ImageView> imageList = new ArrayList<ImageView>();
	public List<TextView> textList = new ArrayList<TextView>();
	/**
	 * addTabs writes a code (5, 3 or 9) into the next free slot as each tab is added. Only slot 0
	 * is read, as the argument to setCurrentTab. Slots that are never written stay 0.
	 */
	int[] tabIndex = new int[10];

	private int tdgbcount = 0;// 获取投递归班表本地需要上报的次数
	private int exitcount = 0;// 获取投递归班表本地当前上传成功次数
	private int yc_yfk_count = 0;// 获取本次投递异常已反馈记录数
	private int yc_wsj_count = 0;// 获取本次投递异常无数据记录数
	private int yc_sb_count = 0;// 获取本次投递异常失败记录数
	private int yc_cg_count = 0;// 获取本次投递异常成功记录数

	/**
	 * Message view inside exitdlg. quitMenu assigns it, and mHandler rewrites it while the upload
	 * runs.
	 */
	private TextView tdgbtext;
	/**
	 * Non-null while the upload dialog is open. The force-exit button sets it to null, so later
	 * handler messages no longer touch the dialog.
	 */
	private AlertDialog exitdlg;

	/**
	 * Recolours the tabs on every switch. The tabId is passed along, but setTabWidget reads the
	 * current index from the TabHost instead.
	 */
	private OnTabChangeListener mOnTabChangeListener = new OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			setTabWidget(tabId);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10004:
				if (exitdlg != null)
					tdgbtext.setText("投递归班数据尚有" + tdgbcount + "条记录未上传，强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。" + "\r\n"
							+ "正在上传第" + exitcount + "条记录...");
				break;
			case 10005:
				if (exitdlg != null) {
					tdgbtext.setText("未上传的数据强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");
					new MessageDialog(MainActivity.this).ShowErrDialog(tdgbcount + "条邮件归班记录同步完毕。\r\n" + "成功"
							+ yc_cg_count + "条。\r\n" + "已反馈" + yc_yfk_count + "条。\r\n" + "无数据" + yc_wsj_count + "条。\r\n"
							+ "网络异常" + yc_sb_count + "条。");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_main);
		BaseActivity.addActivity(this);

		Log.d("KKKK", "ygxxRest.GetValue(V_SLRY)222=" + mPubProperty.getSystem("N_XGBZ"));
		// 登录密码未修改时进入修改页面
		if (!(mPubProperty.getSolid("N_XGBZ").equals("1"))) {
			// Request code 200 links this launch to onActivityResult, which reopens the screen for
			// as long as the flag is not "1".
			startActivityForResult(new Intent(MainActivity.this, DlmmxgActivity.class), 200);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored and only the stored N_XGBZ flag decides. For example, leaving the
		// change screen with Back reopens it until the flag reads "1".
		if (requestCode == 200) {// 登录密码未修改时重新进入修改页面
			if (!(mPubProperty.getSolid("N_XGBZ").equals("1"))) {
				Intent intent = new Intent(MainActivity.this, DlmmxgActivity.class);
				startActivityForResult(intent, 200);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tabs are built only when Constant.bYmsx is set, and the flag is cleared afterwards.
		// Returning to this activity rebuilds nothing unless other code sets the flag again.
		if (Constant.bYmsx) {
			// On a rebuild, the old tabs and their icon and label lists are dropped together, so
			// the lists restart at index 0 in step with the new tab positions.
			if (tabhost_main != null) {
				tabhost_main.clearAllTabs();
				imageList.clear();
				textList.clear();
			}
			tabhost_main = this.getTabHost();
			tabWidget = tabhost_main.getTabWidget();

			// 去掉TabWidget的分隔线
			tabWidget.setDividerDrawable(null);
			// 重新设定各个Tab的高度为屏幕高度的十分之一
			for (int i = 0; i < tabWidget.getChildCount(); i++) {
				tabWidget.getChildAt(i).getLayoutParams().height = StaticFuncs.getScreenHeight(getApplicationContext()) / 10;
			}
			addTabs();
			Constant.bYmsx = false;
		}
	}

	/**
	 * Walks imageList rather than the widget's children, so it only colours tabs built through
	 * composeLayout. The current tab gets view_tab_down on its icon, label and tab view, and every
	 * other tab gets view_tab_up.
	 */
	private void setTabWidget(String tabId) {
		for (int i = 0; i < imageList.size(); i++) {
			final int curTab = tabhost_main.getCurrentTab();
			if (curTab == i)// 当前Tab获得焦点
			{
				imageList.get(i).setBackgroundColor(getResources().getColor(R.color.view_tab_down));
				textList.get(i).setBackgroundColor(getResources().getColor(R.color.view_tab_down));
				tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.view_tab_down));
			} else// 其他Tab失去焦点
			{
				imageList.get(i).setBackgroundColor(getResources().getColor(R.color.view_tab_up));
				textList.get(i).setBackgroundColor(getResources().getColor(R.color.view_tab_up));
				tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.view_tab_up));
			}
		}
	}

	/**
	 * 添加标签
	 */
	private void addTabs() {
		// Counts the tabs added so far, so each block writes its code into the next free tabIndex
		// slot. For example, if only the second and third tabs are shown, tabIndex starts {3, 9,
		// 0, ...}.
		int tabindex = 0;
		// 在线登录后可以显示
		if (mPubProperty.getYyxt("YYLOGIN_OK").equals("TRUE")) {
			Log.d("KKK", "yy_ok");
			TabSpec yjls = tabhost_main.newTabSpec("yjls");
			yjls.setIndicator(composeLayout("收 寄", R.drawable.icon_yjls));
			Intent toNewActivity = new Intent(this, YjlsKbwdActivity.class);
			yjls.setContent(toNewActivity);
			tabhost_main.addTab(yjls);
			tabIndex[0] = 5;
			tabindex++;
		}

		if (mPubProperty.getBkls("BKLOGIN_OK").equals("TRUE")) {
			Log.d("KKK", "bk_ok");
			TabSpec bkls = tabhost_main.newTabSpec("bkls");
			bkls.setIndicator(composeLayout("报 刊", R.drawable.icon_bkls));
			// Function 100 decides which of two activities backs this same tab.
			if (FuncDb.isExistsFunc(100)) {
				Intent toNewActivity = new Intent(this, KbwdBklsActivity.class);
				bkls.setContent(toNewActivity);
			} else {
				Intent toNewActivity = new Intent(this, BklsActivity.class);
				bkls.setContent(toNewActivity);
			}
			tabhost_main.addTab(bkls);
			tabIndex[tabindex] = 3;
			tabindex++;
		}

		// Shown when the user has any one of functions 9, 30 or 20.
		if (FuncDb.isExistsFunc(9) || FuncDb.isExistsFunc(30) || FuncDb.isExistsFunc(20)) {
			Log.d("KKK", "zdgl_ok");
			TabSpec zdgl = tabhost_main.newTabSpec("zdgl");
			zdgl.setIndicator(composeLayout("设 置", R.drawable.icon_zdgl));
			Intent toNewActivity = new Intent(this, ZdglActivity.class);
			zdgl.setContent(toNewActivity);
			tabhost_main.addTab(zdgl);
			tabIndex[tabindex] = 9;
		}

		// Uses the code stored for the first tab that was added (0 when no tab is).
		tabhost_main.setCurrentTab(tabIndex[0]);
		// setTabWidget ignores its argument. This call applies the initial colours because
		// setCurrentTab above ran before the listener was attached.
		setTabWidget("dbsy");
		tabhost_main.setOnTabChangedListener(mOnTabChangeListener);
	}

	/**
	 * Tab内部布局
	 */
	public View composeLayout(String name, int iconID) {
		// Linearlayout for imageview and textview
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		// 图标
		ImageView image1 = new ImageView(this);
		// Adding to the lists before the tab itself is added keeps list index equal to tab index,
		// provided every indicator is built here.
		imageList.add(image1);

		image1.setImageResource(iconID);
		// The icon has a fixed height of 48 pixels with 5-pixel top and bottom margins.
		LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48);
		para1.setMargins(0, 5, 0, 5);
		layout.addView(image1, para1);

		TextView tv1 = new TextView(this);
		textList.add(tv1);
		tv1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv1.setSingleLine(true);
		tv1.setText(name);
		tv1.setTextColor(Color.WHITE);
		// Text size is screen width divided by 70, 40 or 25 with integer division, which
		// setTextSize reads as sp. A width of 1080 gives 15, 720 gives 18, and 320 gives 12.
		if (StaticFuncs.getScreenWidth(getApplicationContext()) >= 1080) {
			tv1.setTextSize(StaticFuncs.getScreenWidth(getApplicationContext()) / 70);
		} else {
			if (StaticFuncs.getScreenWidth(getApplicationContext()) <= 320) {
				tv1.setTextSize(StaticFuncs.getScreenWidth(getApplicationContext()) / 25);
			} else {
				tv1.setTextSize(StaticFuncs.getScreenWidth(getApplicationContext()) / 40);
			}
		}
		tv1.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(tv1, para2);

		return layout;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	// 按返回键时提示注销
	public boolean quitMenu(Activity context, int keyCode, KeyEvent event) {
		// Only Back does anything here. The method always returns false, and onKeyDown ignores the
		// value.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("1111", "quit");
			Log.d("1111", "PtOff-None=" + mPubProperty.getSystem("PtOff-None"));
			// There are three outcomes. PtOff-None "True" with pending records starts the upload
			// dialog. "True" with no pending records, or any other value, shows a plain logout
			// confirmation.
			if (mPubProperty.getSystem("PtOff-None").equals("True")) {
				// Counts the pending records for the current V_TDJH. exitcount restarts at 0 for
				// the progress text.
				tdgbcount = PtyjxqDb.GetTdscCount(mPubProperty.getTdxt("V_TDJH"));
				exitcount = 0;
				// 尚有未上传的投递归班记录
				if (tdgbcount > 0) {
					// 使线程停止
					if (tdgbthread != null) {
						tdgbthread.interrupt();
						tdgbthread = null;
					}

					View dialog_view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_dialog_exit,
							null);
					tdgbtext = (TextView) dialog_view.findViewById(R.id.exit_tdgbtext);
					tdgbtext.setText("投递归班数据尚有" + tdgbcount + "条记录未上传，强制退出后将保存到离线数据，" + "请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");

					exitdlg = new AlertDialog.Builder(MainActivity.this).setTitle("确认要注销吗？").setView(dialog_view)
							.setPositiveButton("继续等待", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Starts a new shared thread only if nothing has set the field
									// since it was stopped. The dialog closes, but the worker
									// keeps running.
									if (tdgbthread == null) {
										tdgbthread = new Tdgbthread();
										tdgbthread.start();
									}
								}
							}).setNegativeButton("强制退出", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Logs out by clearing the stored login flag, the user's
									// function ids and three system values, then the config, and
									// then finishes. Nulling exitdlg stops the handler from
									// updating this dialog.
									DefconfDb.setValues("V_DLBZ", "FALSE");
									mUserFuncIds = "";
									mPubProperty.setSystem("SWKHXXDL", "");
									mPubProperty.setSystem("LSDZYHXXDL", "");
									mPubProperty.setSystem("FFGXDL", "");
									mPubProperty.clearConfig();
									exitdlg = null;
									MainActivity.this.finish();
								}
							}).create();
					// Not cancelable, so only the two buttons close it.
					exitdlg.setCancelable(false);
					exitdlg.show();

					new Thread(new Runnable() {
						@Override
						public void run() {
							// isStop is true while the loop runs and is reset just before the
							// final message.
							Constant.isStop = true;
							yc_yfk_count = 0;
							yc_wsj_count = 0;
							yc_sb_count = 0;
							yc_cg_count = 0;
							// Reloads the records itself, on the worker thread. The four counters
							// are reset first so that each run reports only its own results.
							List<DbModel> models = PtyjxqDb.GetTdscInfo(mPubProperty.getTdxt("V_TDJH"));
							String manual = "0";
							// 系统参数Dzyjplfk为True时标志置1
							if (mPubProperty.getSystem("Dzyjplfk").equals("True")) {
								// Sent as a field of every request: "1" when Dzyjplfk is "True",
								// otherwise "0".
								manual = "1";
							}
							for (int m = 0; m < models.size(); m++) {
								// Builds one request of 27 fields, each preceded by "#|".
								// DecodeNull turns null, "null" or "NULL" into an empty field for
								// the later fields. For example, a null SSZF becomes nothing
								// between two separators.
								String timeKey = "#|";
								String RequestData = timeKey + models.get(m).getString("V_SFDM") + "#|"
										+ models.get(m).getString("V_YJHM") + "#|" + models.get(m).getString("V_TDJH")
										+ "#|" + models.get(m).getString("V_TDBZDM") + "#|"
										+ models.get(m).getString("V_TDBZMC") + "#|"
										+ models.get(m).getString("D_XHRQ") + "#|"
										+ models.get(m).getString("C_XHBC") + "#|"
										+ models.get(m).getString("C_QSBZ") + "#|"
										+ models.get(m).getString("V_ZJHM") + "#|"
										+ models.get(m).getString("V_QSRXM") + "#|"
										+ models.get(m).getString("D_QSSJ") + "#|"
										+ models.get(m).getString("C_ZTYYDM") + "#|"
										+ models.get(m).getString("C_WTTYYDM") + "#|"
										+ models.get(m).getString("D_YTRQ") + "#|"
										+ models.get(m).getString("C_YTBC") + "#|"
										+ models.get(m).getString("V_TDDH") + "#|"
										+ models.get(m).getString("V_SM") + "#|"
										+ models.get(m).getString("V_YGBH") + "#|"
										+ models.get(m).getString("V_QSGX") + "#|"
										+ DecodeNull(models.get(m).getString("F_SSHK")) + "#|"
										+ DecodeNull(models.get(m).getString("SSZF")) + "#|" + DecodeNull(V_SBID)
										+ "#|" + DecodeNull(mPubProperty.getSystem("V_SBLX")) + "#|"
										+ DecodeNull(models.get(m).getString("V_ZTJH")) + "#|" + manual + "#|"
										+ DecodeNull(models.get(m).getString("V_ZTWDBH")) + "#|"
										+ DecodeNull(models.get(m).getString("V_ZQWDBH"));
								// Sent synchronously on this worker thread with code 600178. The
								// reply's HV_YDM decides the outcome.
								PubData pubData = mUipsysClient.sendData("600178", RequestData);
								// On success, the record is counted and marked done unless its
								// V_TDBZDM is 5, 6 or 7. Its feedback details are stored with
								// status "1", and the mail status is set to "1".
								if (pubData.GetValue("HV_YDM").equals("0000")) {
									Log.d("KKKK", "反馈成功，更新标志。");
									yc_cg_count++;
									if (!models.get(m).getString("V_TDBZDM").equals("5")
											&& !models.get(m).getString("V_TDBZDM").equals("6")
											&& !models.get(m).getString("V_TDBZDM").equals("7")) {
										DbsyDb.updatePtxxDone(1, models.get(m).getString("V_YJHM"),
												models.get(m).getString("D_XHRQ"), models.get(m).getString("C_XHBC"));
									}
									PtyjxqDb.UpdataFkxq("", models.get(m).getString("V_SFDM"),
											models.get(m).getString("V_YJHM"), models.get(m).getString("V_TDJH"),
											models.get(m).getString("V_TDBZDM"), models.get(m).getString("V_TDBZMC"),
											models.get(m).getString("D_XHRQ"), models.get(m).getString("C_XHBC"),
											models.get(m).getString("C_QSBZ"), models.get(m).getString("V_ZJHM"),
											models.get(m).getString("V_QSRXM"), models.get(m).getString("D_QSSJ"),
											models.get(m).getString("C_ZTYYDM"), models.get(m).getString("C_WTTYYDM"),
											models.get(m).getString("D_YTRQ"), models.get(m).getString("C_YTBC"),
											models.get(m).getString("V_TDDH"), models.get(m).getString("V_SM"),
											models.get(m).getString("V_YGBH"), models.get(m).getString("V_QSGX"),
											DecodeNull(models.get(m).getString("F_SSHK")),
											DecodeNull(models.get(m).getString("SSZF")), DecodeNull(V_SBID),
											DecodeNull(mPubProperty.getSystem("V_SBLX")),
											DecodeNull(models.get(m).getString("V_ZTJH")),
											DecodeNull(models.get(m).getString("V_ZTWDBH")),
											DecodeNull(models.get(m).getString("V_ZQWDBH")), "1");
									// 更新邮件归班信息状态-已同步
									YjdjbDb.updateYjxx(models.get(m).getString("V_YJHM"), "1");
								} else {
									String S_ErrorMessage = pubData.GetValue("HV_ERR");
									// The "already fed back" error updates local state like a
									// success (marked done, details stored, mail status "2") but
									// is counted separately.
									if (S_ErrorMessage.equals("已做过投递反馈")) {
										Log.d("KKKK", "已反馈，更新标志，停止上传。");
										yc_yfk_count++;
										DbsyDb.updatePtxxDone(1, models.get(m).getString("V_YJHM"),
												models.get(m).getString("D_XHRQ"), models.get(m).getString("C_XHBC"));
										PtyjxqDb.UpdataFkxq("", models.get(m).getString("V_SFDM"),
												models.get(m).getString("V_YJHM"), models.get(m).getString("V_TDJH"),
												models.get(m).getString("V_TDBZDM"), models.get(m).getString("V_TDBZMC"),
												models.get(m).getString("D_XHRQ"), models.get(m).getString("C_XHBC"),
												models.get(m).getString("C_QSBZ"), models.get(m).getString("V_ZJHM"),
												models.get(m).getString("V_QSRXM"), models.get(m).getString("D_QSSJ"),
												models.get(m).getString("C_ZTYYDM"), models.get(m).getString("C_WTTYYDM"),
												models.get(m).getString("D_YTRQ"), models.get(m).getString("C_YTBC"),
												models.get(m).getString("V_TDDH"), models.get(m).getString("V_SM"),
												models.get(m).getString("V_YGBH"), models.get(m).getString("V_QSGX"),
												DecodeNull(models.get(m).getString("F_SSHK")),
												DecodeNull(models.get(m).getString("SSZF")), DecodeNull(V_SBID),
												DecodeNull(mPubProperty.getSystem("V_SBLX")),
												DecodeNull(models.get(m).getString("V_ZTJH")),
												DecodeNull(models.get(m).getString("V_ZTWDBH")),
												DecodeNull(models.get(m).getString("V_ZQWDBH")), "1");
										// 更新邮件归班信息状态-已反馈
										YjdjbDb.updateYjxx(models.get(m).getString("V_YJHM"), "2");
									} else if (S_ErrorMessage.equals("无数据")) {
										// "No data" and every other error leave the feedback
										// details alone and only set the mail status, to "3" or
										// "4" respectively.
										Log.d("KKKK", "无数据，继续上传。");
										yc_wsj_count++;
										// 更新邮件归班信息状态-无数据
										YjdjbDb.updateYjxx(models.get(m).getString("V_YJHM"), "3");
									} else {
										Log.d("KKKK", "反馈失败，更新等待次数。");
										yc_sb_count++;
										// 更新邮件归班信息状态-网络异常
										YjdjbDb.updateYjxx(models.get(m).getString("V_YJHM"), "4");
									}
								}
								// Progress is posted after every record whatever its outcome, so
								// exitcount ends equal to models.size().
								exitcount++;
								mHandler.sendEmptyMessage(10004);
							}
							Constant.isStop = false;
							// Posted once after the loop, even when models is empty, in which case
							// the summary shows all counters as 0.
							mHandler.sendEmptyMessage(10005);
						}
					}).start();
				} else {
					// With no pending records, a plain confirmation is shown. Its logout button
					// does the same clearing as force exit, including stopping tdgbthread.
					Dialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle("注意")
							.setMessage("确认要注销吗？").setNegativeButton("注销", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// 使线程停止
									if (tdgbthread != null) {
										tdgbthread.interrupt();
										tdgbthread = null;
									}
									DefconfDb.setValues("V_DLBZ", "FALSE");
									mUserFuncIds = "";
									mPubProperty.setSystem("SWKHXXDL", "");
									mPubProperty.setSystem("LSDZYHXXDL", "");
									mPubProperty.setSystem("FFGXDL", "");
									mPubProperty.clearConfig();
									MainActivity.this.finish();
									return;
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			} else {
				// When PtOff-None is not "True", the same confirmation is shown without any record
				// check.
				Dialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle("注意").setMessage("确认要注销吗？")
						.setNegativeButton("注销", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 使线程停止
								if (tdgbthread != null) {
									tdgbthread.interrupt();
									tdgbthread = null;
								}
								DefconfDb.setValues("V_DLBZ", "FALSE");
								mUserFuncIds = "";
								mPubProperty.setSystem("SWKHXXDL", "");
								mPubProperty.setSystem("LSDZYHXXDL", "");
								mPubProperty.setSystem("FFGXDL", "");
								mPubProperty.clearConfig();
								MainActivity.this.finish();
								return;
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("KKK", getClass().getName() + "::::onKeyDown");
		// Every key goes to quitMenu, and false is returned, so no key is reported as handled
		// here.
		quitMenu(this, keyCode, event);
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d("KKK", getClass().getName() + "::::onKeyUp");
		// Key-up is always reported as unhandled.
		return false;
	}

	/**
	 * Maps null and the literal texts "null" and "NULL" to an empty string so they are not sent as
	 * text. Any other value is returned unchanged.
	 */
	private String DecodeNull(String s) {
		if (s == null || s.equals("null") || s.equals("NULL")) {
			s = "";
		}
		return s;
	}

}
