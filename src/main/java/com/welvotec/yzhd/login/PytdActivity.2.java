/*
 * Builds the main delivery menu as a grid of tiles and routes tile taps and number keys to the
 * delivery screens. Each tile is shown only if its function permission exists, and most tiles
 * first need a shift (C_TDBC) and a delivery segment (V_TDDH) in the shared property store. If
 * either is missing, pbcheck sets Mod, and the overridden doTimeMethod and doReturnMethod load the
 * schedule and show a selection dialog whose confirm button saves the choice and opens the tapped
 * screen. When ONLY_POST is TRUE, onCreate starts a thread that downloads paged base and schedule
 * data, and the PTSJ_START and PTSJ_SING flags hold the menu back until that succeeds. The Back
 * key handles logout, first uploading unsent delivery records when PtOff-None is set.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.Tdgbthread;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.tdxt.DzyjszActivity;
import com.welvotec.yzhd.tdxt.NqyjgtscActivity;
import com.welvotec.yzhd.tdxt.PtdhyyActivity;
import com.welvotec.yzhd.tdxt.PthzclActivity;
import com.welvotec.yzhd.tdxt.PtjkjsActivity;
import com.welvotec.yzhd.tdxt.PtqdxzActivity;
import com.welvotec.yzhd.tdxt.PttcjjActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzhd.tdxt.PtyjghActivity;
import com.welvotec.yzhd.utils.AppManagement;
import com.welvotec.yzhd.utils.AppManagement.AppInfo;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps its state in plain fields shared between the UI thread, the dialog listeners and the
 * background threads started below. The shared property store Constant.mPubProperty carries values
 * between screens.
 */
public class PytdActivity extends BaseActivity {

	// 按钮定义
	@ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
	Button mTopLeft;
	/**
	 * The click attribute names doTopRight, which reopens the shift dialog in switch mode rather
	 * than launch mode.
	 */
	@ViewInject(id = R.id.head_right_btn, click = "doTopRight")
	Button mTopRight;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	// 网格控件
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	/**
	 * Adapter over alist. The list is built once in onCreate and never changes afterwards.
	 */
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Holds only the tiles whose permission check passed, so a grid position is not the tile
	 * number; each item's id keeps the switch case it came from.
	 */
	ArrayList<GridViewItem> alist = null;

	// 表格内容的数量
	private int mItemCount = 12;

	// 对话框控件
	private Spinner spinner_tdbc;
	/**
	 * Filled again each time a shift is picked in the shift spinner, because the segment choices
	 * depend on the chosen shift.
	 */
	private Spinner spinner_tddh;
	private TableRow table_jgmc;
	private TableRow table_ygxm;
	private TextView text_jgmc;
	private TextView text_ygxm;
	private TextView tdgbtext;

	// 投递段号相关
	private String tdbc = "";
	/**
	 * The shift and segment picked in the dialog. The spinner listeners set them, and the confirm
	 * button copies them into C_TDBC and V_TDDH. tddh stays empty until a segment is selected, and
	 * the confirm button rejects an empty value.
	 */
	private String tddh = "";
	/**
	 * True when the dialog was opened to switch the current shift, from the title bar. The dialog
	 * then shows the org and employee name rows, preselects the stored values, and the confirm
	 * button only saves without opening a screen. Taps and keys reset it to false.
	 */
	private boolean qhbc = false;
	// 后台处理模式标志
	private int Mod = 0;
	// 点击按钮保存
	private int mod_id = -1;
	// 班次计数及具体内容
	private int tdbccount = 0;
	/**
	 * Shift names in spinner order, so a spinner position indexes straight into this array and
	 * into mPbxxDb.
	 */
	private String[] string_tdbc;
	/**
	 * Shift rows read from the local schedule table when Mod is 1. A null list gets a different
	 * error message from an empty one.
	 */
	private List<TdpblsbDb> mPbxxDb;
	// 投递段号计数及具体内容
	private int tddhcount = 0;
	/**
	 * Segment names for the current shift, in spinner order, read by tddh_on_listen by position.
	 */
	private String[] string_tddh;
	/**
	 * Segment rows for the selected shift. They are used again to preselect the stored segment in
	 * switch mode.
	 */
	private List<TdpblsbDb> mDhxxDb;

	// 普投待办事宜及后台返回数据
	private List<DbModel> ptdb;
	/**
	 * Last reply of a sendData call. The startup thread, Mod 2, handler message 10001 and
	 * MailInfoUpdata all overwrite it, so each reads it right after its own request.
	 */
	private PubData rest;
	/**
	 * Separate holder for the Mod 3 schedule refresh, so that reply does not replace rest while
	 * another thread may be using it.
	 */
	private PubData pbrest;
	/**
	 * Flat reply of the sendData0 call in the startup thread. Each record takes 11 consecutive
	 * entries, and the list is null when the request fails.
	 */
	private ArrayList<String> restlist;
	/**
	 * Batch cursor for MailInfoUpdata. PT_PAGE counts batches of PT_MAX rows, and PT_LINE walks
	 * the rows of the current batch. As fields, both keep their values between calls.
	 */
	private int PT_LINE = 0;
	private int PT_MAX = 30;
	private int PT_PAGE = 0;

	/**
	 * Page size and page number sent in the paged requests. The startup thread sets LINE to 100
	 * for base data and to 60 for schedule data, and handler message 10001 reuses whatever value
	 * is left.
	 */
	private int LINE = 100;
	private int PAGE = 1;
	/**
	 * Records still waiting for upload when Back was pressed, and how many the exit upload loop
	 * has processed, shown in the exit dialog's progress text.
	 */
	private int tdgbcount = 0;
	private int exitcount = 0;

	/**
	 * Counts of reply outcomes in the exit upload: already reported, no data, other failure and
	 * success. The upload thread resets them and message 10005 shows them.
	 */
	private int yc_yfk_count = 0;
	private int yc_wsj_count = 0;
	private int yc_sb_count = 0;
	private int yc_cg_count = 0;

	/**
	 * Set by the background thread just before it posts 10003, so the handler can show the message
	 * on the UI thread.
	 */
	private String ErrMsg = "";

	// 程序结束对话框
	private AlertDialog exitdlg;

	/**
	 * Sets up the header, builds the permitted tiles and the click routing, and starts the base
	 * data download thread when ONLY_POST is TRUE.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText(getResources().getString(R.string.pytd_yjtd));
		mTopLeft.setBackgroundResource(R.drawable.icon_back);
		mTopRight.setBackgroundResource(R.drawable.icon_more);

		// 网格控件初始化
		alist = new ArrayList<GridViewItem>();
		GridViewItem gvi = null;
		// Walks the twelve case numbers. Each case builds a tile only if its function permission
		// exists, except cases 8, 10 and 11, which are always built.
		for (int i = 0; i < mItemCount; i++) {
			gvi = null;
			switch (i) {
			case 0:
				// FuncDb.isExistsFunc decides whether the logged-in user has this function. If it
				// does not, gvi stays null and the tile is skipped.
				if (FuncDb.isExistsFunc(601)) {
					gvi = new GridViewItem();
					gvi.text = "1." + getResources().getString(R.string.pytd_tcjj);
					gvi.imgid = R.drawable.icon_tcjj;
					gvi.nums = 0;
				}
				break;
			case 1:
				if (FuncDb.isExistsFunc(602)) {
					gvi = new GridViewItem();
					gvi.text = "2." + getResources().getString(R.string.pytd_yjjs);
					gvi.imgid = R.drawable.icon_jkjs;
					gvi.nums = 0;
				}
				break;
			case 2:
				if (FuncDb.isExistsFunc(201)) {
					gvi = new GridViewItem();
					gvi.text = "3." + getResources().getString(R.string.pytd_yjxd);
					gvi.imgid = R.drawable.icon_smxd;
					gvi.nums = 0;
				}
				break;
			case 3:
				if (FuncDb.isExistsFunc(211)) {
					gvi = new GridViewItem();
					gvi.text = "4." + getResources().getString(R.string.pytd_dzyjsz);
					gvi.imgid = R.drawable.icon_dzyjsz;
					gvi.nums = 0;
				}
				break;
			case 4:
				if (FuncDb.isExistsFunc(202)) {
					gvi = new GridViewItem();
					gvi.text = "5." + getResources().getString(R.string.pytd_tdqdxz);
					gvi.imgid = R.drawable.icon_tdqdxz;
					gvi.nums = 0;
				}
				break;
			case 5:
				if (FuncDb.isExistsFunc(203)) {
					gvi = new GridViewItem();
					gvi.text = "6." + getResources().getString(R.string.pytd_tdyy);
					gvi.imgid = R.drawable.icon_tdyy;
					gvi.nums = 0;
				}
				break;
			case 6:
				if (FuncDb.isExistsFunc(204)) {
					gvi = new GridViewItem();
					gvi.text = "7." + getResources().getString(R.string.pytd_yjgbdj);
					gvi.imgid = R.drawable.icon_tdxxfk;
					gvi.nums = 0;
				}
				break;
			case 7:
				if (FuncDb.isExistsFunc(205)) {
					gvi = new GridViewItem();
					gvi.text = "8." + getResources().getString(R.string.pytd_hzdj);
					gvi.imgid = R.drawable.icon_hzdj;
					gvi.nums = 0;
				}
				break;
			case 8:
				// The auxiliary functions tile has no permission check, so it is always present.
				gvi = new GridViewItem();
				gvi.text = "9." + getResources().getString(R.string.pytd_fzgn);
				gvi.imgid = R.drawable.icon_fzgn;
				gvi.nums = 0;
				break;
			case 9:
				if (FuncDb.isExistsFunc(999)) {
					gvi = new GridViewItem();
					gvi.text = "0." + getResources().getString(R.string.pytd_tctd);
					gvi.imgid = R.drawable.icon_tctd;
					gvi.nums = 0;
				}
				break;
			case 10:
				gvi = new GridViewItem();
				gvi.text = "10.中邮速递易";
				gvi.imgid = R.drawable.sdy;
				gvi.nums = 0;
				break;
			case 11:
				gvi = new GridViewItem();
				gvi.text = "11.包裹柜信息采集";
				gvi.imgid = R.drawable.sdybggxxcj;
				gvi.nums = 0;
				break;
			}
			// A skipped tile leaves no gap. For example, without the permission for case 1, alist
			// position 1 holds the tile with id 2, and the click handler still dispatches on id 2.
			if (gvi != null) {
				gvi.id = i;
				alist.add(gvi);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// With ONLY_POST TRUE, every tap is refused while the download is running
				// (PTSJ_START TRUE) or after it failed (PTSJ_SING not TRUE). The first message
				// asks the user to wait; the second points to a new login or the settings screen.
				if (Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")) {
					if (Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
						String Err = "正在下载基础数据，请稍后。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					} else if (!Constant.mPubProperty.getSystem("PTSJ_SING").equals("TRUE")) {
						String Err = "基础数据未成功下载，请重新登陆或到系统设置-普邮设置内重新下载。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
						return;
					}
				}
				// arg2 is the grid position. It indexes alist, and the switch uses the tile's id,
				// not the position.
				GridViewItem gvi = alist.get(arg2);
				// A tap always opens the dialog in launch mode, so confirming it opens the tapped
				// screen.
				qhbc = false;
				switch (gvi.id) {
				case 0:
					// If the shift or segment is blank, pbcheck opens the selection dialog and
					// mod_id remembers the tile, so the dialog's confirm button opens the same
					// screen once both are saved. Otherwise the screen opens directly.
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 0;
					} else {
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, PttcjjActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 1;
					} else {
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, PtjkjsActivity.class);
						startActivity(intent);
					}
					break;
				case 2:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 2;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						// MODE 2 is passed as an extra for the started screen to read. The same
						// value is sent from the dialog path and from key 3.
						date.putInt("MODE", 2);
						intent.setClass(PytdActivity.this, PtyjghActivity.class);
						intent.putExtras(date);
						startActivity(intent);
					}
					break;
				case 3:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 3;
					} else {
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, DzyjszActivity.class);
						startActivity(intent);
					}
					break;
				case 4:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 4;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						date.putInt("MODE", 2);
						intent.setClass(PytdActivity.this, PtqdxzActivity.class);
						intent.putExtras(date);
						startActivity(intent);
					}
					break;
				case 5:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 5;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						date.putString("V_YJHM", "");
						intent.setClass(PytdActivity.this, PtdhyyActivity.class);
						intent.putExtras(date);
						// Request code 1. The result, if any, is not handled in this class.
						startActivityForResult(intent, 1);
					}
					break;
				case 6:
					// The feedback tile skips the shift dialog. It only fills a blank shift with
					// "1" and leaves V_TDDH as it is.
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("")) {
						Constant.mPubProperty.setTdxt("C_TDBC", "1");
					}
					Intent intent = new Intent();
					Bundle date = new Bundle();
					date.putString("V_YJHM", "");
					intent.setClass(PytdActivity.this, PtyjfkActivity.class);
					intent.putExtras(date);
					startActivityForResult(intent, 1);
					break;
				case 7:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 7;
					} else {
						Intent intent7 = new Intent();
						Bundle date7 = new Bundle();
						date7.putString("V_YJHM", "");
						date7.putString("C_MOD", "2");
						intent7.setClass(PytdActivity.this, PthzclActivity.class);
						intent7.putExtras(date7);
						startActivityForResult(intent7, 1);
					}
					break;
				case 8:
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 8;
					} else {
						Intent intent8 = new Intent();
						intent8.setClass(PytdActivity.this, PytdqtActivity.class);
						startActivity(intent8);
					}
					break;
				case 9:
					// appManagement is created only when first needed, because startTctdApk and
					// startSdyApk read its list of installed apps.
					if (appManagement == null) {
						appManagement = new AppManagement(PytdActivity.this);
					}
					// startTctdApk returns 1 when the fixed package is installed and 0 otherwise.
					// On 0 an error dialog is shown instead of a launch.
					int TctdStatus = startTctdApk();
					if (TctdStatus == 1) {
						openApp("com.welvotec.njswtd");
					} else {
						String Err = "尚未安装同城投递APP。";
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(Err);
					}
					break;
				case 10:
					MessageDialog msg = new MessageDialog(PytdActivity.this);
					// This tile needs the phone number bound to the delivery login, because
					// openSdyApk passes V_SJHM to the other app. A blank number stops here with a
					// message.
					if (Constant.mPubProperty.getTdxt("V_SJHM").equals("")) {
						msg.ShowErrDialog("投递工号未绑定手机号码，请到投递系统中进行维护之后重新登陆进行操作");
					} else {
						if (appManagement == null) {
							appManagement = new AppManagement(PytdActivity.this);
						}
						// If the package is installed it is launched with the user's credentials.
						// Otherwise a dialog offers to open a download link with ACTION_VIEW. The
						// confirm label sits on the negative button and the cancel label on the
						// positive one.
						int apkStatus = startSdyApk("cn.sudiyi.app.courier");
						if (apkStatus == 1) {
							openSdyApk("cn.sudiyi.app.courier");
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(PytdActivity.this)
									.setTitle("提示")
									.setMessage("尚未安装速递易APK，是否跳转到下载页面")
									.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int which) {
													// 打开下载页面
													dialog.dismiss();
													String url = "http://cdnapp.sudiyi.cn/cnpost/sudiyi_couriers-stable.apk";
													Intent intent=new Intent(Intent.ACTION_VIEW);
													intent.setData(Uri.parse(url));
													startActivity(intent);
												}
											}).setPositiveButton("取消", new OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.show();
						}
					}
					break;
				case 11:
					if (appManagement == null) {
						appManagement = new AppManagement(PytdActivity.this);
					}

					// Same install check for the parcel locker collection app. On success,
					// openSdycjApk passes the credentials as a JSON extra.
					int apkStatusCj = startSdyApk("com.example.emprun");
					if (apkStatusCj == 1) {
						openSdycjApk("com.example.emprun");
					} else {
						new AlertDialog.Builder(PytdActivity.this)
								.setTitle("提示")
								.setMessage("尚未安装包裹柜信息采集APK，是否跳转到下载页面")
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// 打开配置的下载页面
										dialog.dismiss();
										// The download address comes from the local configuration
										// key SDYXXCJ, not from a fixed string.
										String url = DefconfDb.getValue("SDYXXCJ");
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse(url));
										startActivity(intent);
									}
								}).setPositiveButton("取消", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}
					break;
				}
			}
		});
		// 启动基础数据下载
		if (Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")) {
			new Thread()
			{
				public void run()
				{
					// PTSJ_START TRUE blocks the menu while this runs, and PTSJ_SING stays FALSE
					// until the end. If the thread stops early, taps get the "not downloaded"
					// message.
					Constant.mPubProperty.setSystem("PTSJ_START", "TRUE");
					Constant.mPubProperty.setSystem("PTSJ_SING", "FALSE");
					// Days between base data refreshes. The default is 1, and a non-empty TDGXTS
					// setting replaces it. With TDGXTS set to 3 and the last refresh two days ago,
					// the gap is 2, which is below 3, so the base data step is skipped.
					int confts = 1;
					if (!DefconfDb.getValue("TDGXTS").equals(""))
					{
						confts = Integer.parseInt(DefconfDb.getValue("TDGXTS"));
					}
					// The base data step runs when no refresh date is stored yet or when the day
					// gap reaches confts.
					if (Constant.mPubProperty.getSystem("TDJCXXGXRQ").equals("")
							|| StaticFuncs.getDayGapCount("yyyy.MM.dd", Constant.mPubProperty.getSystem("TDJCXXGXRQ"),
									StaticFuncs.getDateTime("yyyy.MM.dd")) >= confts)
					{
						// 生成系统时间信息
						SimpleDateFormat date_format = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
						Date date = new Date();
						Log.d("KKKK", date_format.format(date) + ":开始下载投递基础数据。");
						// 清空班箴
						YjzlxxbDb.DeleteBzxx();
						ZtyyDb.deleteztyy();
						String sendstr = "";
						String fgf = "#|";
						PAGE = 1;
						LINE = 100;
						// Request fields joined by "#|": office number, today, tdbc, tddh, an
						// empty field, employee number, 0, today, PAGE, LINE, then two empty
						// fields and a trailing separator. tdbc and tddh are this activity's
						// fields, still empty unless the dialog set them.
						sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf + fgf
								+ Constant.mPubProperty.getTdxt("V_YGBH") + fgf + (0) + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + PAGE + fgf + LINE + fgf + fgf
								+ fgf;
						// HV_YDM "0000" marks success. Any other code goes to the error branch
						// below and stores no refresh date.
						rest = Constant.mUipsysClient.sendData("600139", sendstr);
						String ydm = rest.GetValue("HV_YDM");
						if (ydm.equals("0000"))
						{
							// A first COLL cell holding the no-data marker means nothing to store.
							// Otherwise column 0 of each row picks the table: "2" and "3" become
							// reason codes of kind "0" and "1", and "4" rows are saved through
							// YjzlxxbDb with columns 1 to 3.
							if (!rest.GetValue("COLL", 0, 0).equals("无数据"))
							{
								for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
								{
									if (rest.GetValue("COLL", i, 0).equals("2"))
									{
										// 退件原因代码寄递类型
										ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "0");
									} else if (rest.GetValue("COLL", i, 0).equals("3"))
									{
										// 未妥投原因代码
										ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "1");
									}
									else if (rest.GetValue("COLL", i, 0).equals("4"))
									{
										// 班箴信息
										YjzlxxbDb.SaveBzxx(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3));
									}
								}
								PAGE++;
								while (!rest.GetValue("COLL", 0, 0).equals("无数据"))
								{
									sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf
											+ fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + (0) + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + PAGE
											+ fgf + LINE + fgf + fgf + fgf;
									rest = Constant.mUipsysClient.sendData("600139", sendstr);
									String ydm2 = rest.GetValue("HV_YDM");
									if (ydm2.equals("0000"))
									{
										for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
										{
											if (rest.GetValue("COLL", i, 0).equals("2"))
											{
												// 退件原因代码寄递类型
												ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "0");
											} else if (rest.GetValue("COLL", i, 0).equals("3"))
											{
												// 未妥投原因代码
												ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), "1");
											}
											else if (rest.GetValue("COLL", i, 0).equals("4"))
											{
												// 班箴信息
												YjzlxxbDb.SaveBzxx(rest.GetValue("COLL", i, 1), rest.GetValue("COLL", i, 2), rest.GetValue("COLL", i, 3));
											}
										}
									} else
									{
										// A failed page stops the download. ErrMsg is shown on the
										// UI thread through 10003, PTSJ_START is cleared so taps
										// are accepted again, and PTSJ_SING stays FALSE.
										ErrMsg = "基础数据下载失败，请重新登录。";
										mHandler.sendEmptyMessage(10003);
										Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
										return;
									}
									PAGE++;
								}
							}
							// 打印当前的时间
							Date date2 = new Date();
							Log.d("KKKK", date_format.format(date2) + ":结束下载投递基础数据。");
							// 更新下载标志
							Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
							Constant.mPubProperty.setSystem("TDJCXXGXRQ", StaticFuncs.getDateTime("yyyy.MM.dd"));
						} else
						{
							ErrMsg = "基础数据下载失败，请重新登录。";
							mHandler.sendEmptyMessage(10003);
							Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
							return;
						}
					}
					// 生成系统时间信息
					SimpleDateFormat date_format = new SimpleDateFormat(Constant.DATE_TIME_FORMAT);
					Date date = new Date();
					Log.d("KKKK", date_format.format(date) + ":开始下载排班信息数据。");
					// gxbz is "0" for a first schedule sync and "1" after one, and gxsj is the
					// last sync time or now. Both are sent so the server can tell a first sync
					// from a later one.
					String gxbz = "1";
					if (Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals(""))
					{
						gxbz = "0";
					}
					String gxsj = StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss");
					if (!Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals(""))
					{
						gxsj = Constant.mPubProperty.getSystem("TDJCXXGXSJ");
					}
					// The schedule step runs when no sync time is stored, when at least 7200
					// seconds have passed since it, or when the stored employee number PTLSGH
					// differs from the logged-in one. A sync at 08:00 checked at 09:59 gives 7140
					// seconds, so it is skipped unless the employee changed.
					if (Constant.mPubProperty.getSystem("TDJCXXGXSJ").equals("")
							|| StaticFuncs.getDayGapCountBySecond("yyyy.MM.dd HH:mm:ss", Constant.mPubProperty.getSystem("TDJCXXGXSJ"),
									StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss")) >= 60 * 60 * 2
							|| !Constant.mPubProperty.getSystem("PTLSGH").equals(Constant.mPubProperty.getTdxt("V_YGBH")))
					{
						// 实现数据库的更新
						PAGE = 1;
						LINE = 60;
						String sendstr = "";
						String fgf = "#|";
						// Every segment held locally is sent in the fifth field, before the local
						// schedule is cleared below.
						String alltddh = TdpblsbDb.SelectAllTddh();
						sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf
								+ alltddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + gxbz + fgf + gxsj + fgf + +PAGE + fgf + LINE
								+ fgf + fgf + fgf;
						// sendData0 returns a flat list instead of PubData, and null marks
						// failure.
						restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
						if (restlist == null)
						{
							ErrMsg = "排班及监控点数据下载失败，请重新登录。";
							mHandler.sendEmptyMessage(10003);
							Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
							return;
						} else
						{
							// 在获得数据后更新
							// 清空排班信息
							TdpblsbDb.DeletePbxx();
							String minfo_type = "";
							if (!restlist.get(0).equals("无数据"))
							{
								int count = restlist.size();
								// Records are read 11 entries at a time with the type at offset 0.
								// For example, a list of 22 entries holds records at indices 0 and
								// 11. Type "1" uses offsets 1 and 2, type "5" offsets 1 to 3, and
								// type "6" offsets 1 to 8.
								for (int i = 0; i < count; i += 11)
								{
									minfo_type = restlist.get(i);
									if (minfo_type.equals("1"))
									{
										// 存入排班信息数据库
										TdpblsbDb.SavePbxx(restlist.get(i + 1), restlist.get(i + 2));
									} else if (minfo_type.equals("5"))
									{
										// 存入在途网点信息数据库
										ZtwdxxDb.SaveZtwdxx(restlist.get(i + 1), restlist.get(i + 2), restlist.get(i + 3), Constant.mPubProperty.getTdxt("V_TDJH"));
									} else if (minfo_type.equals("6"))
									{
										// 存入监控点信息数据库
										JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"), restlist.get(i + 1),
												restlist.get(i + 2), restlist.get(i + 3), restlist.get(i + 4), restlist.get(i + 5), restlist.get(i + 6), restlist.get(i + 7),
												restlist.get(i + 8));
									}
								}
								PAGE++;
								// Same paging as above. count is recomputed for each page, and the
								// loop ends on a page whose first entry is the no-data marker.
								while (!restlist.get(0).equals("无数据"))
								{
									sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf
											+ alltddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH") + fgf + gxbz + fgf
											+ gxsj + fgf + PAGE + fgf + LINE + fgf + fgf + fgf;
									restlist = Constant.mUipsysClient.sendData0("600138", sendstr);
									if (restlist == null)
									{
										ErrMsg = "排班及监控点数据下载失败，请重新登录。";
										mHandler.sendEmptyMessage(10003);
										Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
										return;
									} else
									{
										// 在获得数据后更新
										count = restlist.size();
										for (int i = 0; i < count; i += 11)
										{
											minfo_type = restlist.get(i);
											if (minfo_type.equals("1"))
											{
												// 存入排班信息数据库
												TdpblsbDb.SavePbxx(restlist.get(i + 1), restlist.get(i + 2));
											} else if (minfo_type.equals("5"))
											{
												// 存入在途网点信息数据库
												ZtwdxxDb.SaveZtwdxx(restlist.get(i + 1), restlist.get(i + 2), restlist.get(i + 3), Constant.mPubProperty.getTdxt("V_TDJH"));
											} else if (minfo_type.equals("6"))
											{
												// 存入监控点信息数据库
												JkdxxbDb.SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"), restlist.get(i + 1),
														restlist.get(i + 2), restlist.get(i + 3), restlist.get(i + 4), restlist.get(i + 5), restlist.get(i + 6),
														restlist.get(i + 7), restlist.get(i + 8));
											}
										}
									}
									PAGE++;
								}
							}
							// 打印当前的时间
							Date date2 = new Date();
							Log.d("KKKK", date_format.format(date2) + ":结束下载排班信息数据。");
						}
						// Pending to-do items are synced before the sync time is stored.
						// MailInfoUpdata runs on this same background thread.
						MailInfoUpdata();
						Constant.mPubProperty.setSystem("TDJCXXGXSJ", StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
					}
					// Reached only when no failure path returned. It marks the download complete
					// and stores the employee number; each step that ran stored its date or time
					// above, which the checks compare on the next run.
					Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
					Constant.mPubProperty.setSystem("PTSJ_SING", "TRUE");
					Constant.mPubProperty.setSystem("PTLSGH", Constant.mPubProperty.getTdxt("V_YGBH"));
				};
			}.start();
		}
	}

	/**
	 * Starts another app through its launcher intent in a new, cleared task. empno joins the
	 * office number and the employee number with no separator, so office "A1" with employee "07"
	 * gives "A107".
	 */
	private void openSdyApk(String packageName) {
		Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mIntent.putExtra("phone", Constant.mPubProperty.getTdxt("V_SJHM"));
		mIntent.putExtra("flag", "china_post");
		mIntent.putExtra("empno", Constant.mPubProperty.getTdxt("V_TDJH") + Constant.mPubProperty.getTdxt("V_YGBH"));
		startActivity(mIntent);
	}

	/**
	 * Sends the same office, employee and phone values as openSdyApk, packed into one JSON string
	 * in the extra named "extra". JSONObject(Map) writes each map entry as a string member.
	 */
	private void openSdycjApk(String packageName) {
		Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);

		// 参数说明
		// deliveryOfficeNo：投递局局号
		// courierNo：快递员工号
		// courierPhone：快递员手机号码，投递系统内维护的手机号码
		// actionType：登录时默认用
		// action_login
		Map<String, String> params = new HashMap<String, String>();
		params.put("deliveryOfficeNo", Constant.mPubProperty.getTdxt("V_TDJH"));
		params.put("courierNo", Constant.mPubProperty.getTdxt("V_TDJH") + Constant.mPubProperty.getTdxt("V_YGBH"));
		params.put("courierPhone", Constant.mPubProperty.getTdxt("V_SJHM"));
		params.put("actionType", "action_login");
		JSONObject jsonObject = new JSONObject(params);

		Log.d("KKKK", "jsonObject=" + jsonObject.toString());

		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mIntent.putExtra("extra", jsonObject.toString());
		startActivity(mIntent);
	}

	/**
	 * Scans the installed app list and returns 1 on the first package name that matches and 0 if
	 * none does. Every package seen is logged.
	 */
	private int startSdyApk(String packageName) {
		int status = 0;     //未安装当前APP
		ArrayList<AppInfo> appMap = appManagement.getAppInfo();
		for (int index = 0; index < appMap.size(); index++) {
			AppInfo p = appMap.get(index);
			Log.d("KKKK", "p.packageName=" + p.packageName);
			Log.d("KKKK", "p.appName=" + p.appName);
			if (p.packageName.equals(packageName)) {
				status = 1;             //已安装当前APP
				break;
			}
		}
		return status;
	}

	/**
	 * 标题栏按钮doTopleft
	 */
	public void doTopLeft(View v) {
		finish();
	}

	/**
	 * 标题栏按钮doTopRight
	 */
	public void doTopRight(View v) {
		qhbc = true;
		Mod = 1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}

	/**
	 * Checks again that the shift or segment is blank. Only then does it set Mod 1 and call
	 * showDialog; otherwise it does nothing.
	 */
	public void pbcheck() {
		if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {

			Mod = 1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));

		}
	}

	@Override
	protected void doTimeMethod() {
		if (Mod == 1) // 从数据库查询
		{
			mPbxxDb = TdpblsbDb.SelectTdbc();
		} else if (Mod == 2) // 向后台请求排班数据
		{
			String sendstr = "";
			String fgf = "#|";
			// Mod 2 clears the local schedule before the 600090 request, so a failed request
			// leaves it empty until the next successful load.
			TdpblsbDb.DeletePbxx();
			// Schedule request fields: office number, today, tdbc, tddh and employee number,
			// joined by "#|".
			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf
					+ Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600090", sendstr);
		} else if (Mod == 3) // 向后台请求排班数据
		{
			// Mod 3 keeps its reply in pbrest and does not clear the local schedule here. The
			// clearing waits for a successful reply in doReturnMethod.
			String sendstr = "";
			String fgf = "#|";
			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf + tdbc + fgf + tddh + fgf
					+ Constant.mPubProperty.getTdxt("V_YGBH");
			pbrest = Constant.mUipsysClient.sendData("600090", sendstr);
		}
	}

	@Override
	protected void doReturnMethod() {
		// Mod 1 builds the shift and segment dialog from mPbxxDb. A null list and an empty list
		// each give their own error message instead.
		if (Mod == 1) {
			if (mPbxxDb != null) {

				LayoutInflater inflater = LayoutInflater.from(this);
				View DialogView = inflater.inflate(R.layout.layout_dialog_pbxz, null);

				spinner_tdbc = (Spinner) DialogView.findViewById(R.id.pbxz_dialog_xzbc);
				spinner_tddh = (Spinner) DialogView.findViewById(R.id.pbxz_dialog_xzdh);
				table_jgmc = (TableRow) DialogView.findViewById(R.id.pbxz_tab_jgmc);
				table_ygxm = (TableRow) DialogView.findViewById(R.id.pbxz_tab_ygxm);
				text_jgmc = (TextView) DialogView.findViewById(R.id.pbxz_dialog_jgmc);
				text_ygxm = (TextView) DialogView.findViewById(R.id.pbxz_dialog_ygxm);

				// 班次下拉列表
				tdbccount = mPbxxDb.size();
				if (tdbccount != 0) {
					// In switch mode the dialog also shows the org name and employee name from the
					// property store. In launch mode those rows are hidden.
					if (qhbc) {
						table_jgmc.setVisibility(View.VISIBLE);
						table_ygxm.setVisibility(View.VISIBLE);
						text_jgmc.setText(Constant.mPubProperty.getTdxt("V_JGMC"));
						text_ygxm.setText(Constant.mPubProperty.getTdxt("V_YGXM"));
					} else {
						table_jgmc.setVisibility(View.GONE);
						table_ygxm.setVisibility(View.GONE);
					}
					string_tdbc = new String[tdbccount];
					for (int i = 0; i < tdbccount; i++) {
						string_tdbc[i] = mPbxxDb.get(i).getTdbc();
					}
					ArrayAdapter<String> adapter_tdbc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, string_tdbc);
					adapter_tdbc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_tdbc.setAdapter(adapter_tdbc);
					// 设置默认值
					if (qhbc) {
						for (int i = 0; i < tdbccount; i++) {
							if (mPbxxDb.get(i).getTdbc().equals(Constant.mPubProperty.getTdxt("C_TDBC"))) {
								spinner_tdbc.setSelection(i);
							}
						}
					}

					// The listener is attached after the adapter. Android calls it for the
					// spinner's first selection once it is laid out, which fills the segment
					// spinner and sets tdbc without a touch.
					spinner_tdbc.setOnItemSelectedListener(tdbc_on_listen);

					AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.pytd_pbxz_title)).setView(DialogView)
							.setPositiveButton(getResources().getString(R.string.pytd_pbxz_sz), new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// Nothing is saved while no segment is chosen, so a blank
									// segment keeps the dialog's result from reaching the property
									// store.
									if (tddh.equals("")) {
										new MessageDialog(PytdActivity.this).ShowErrDialog("投递段号不能为空。");
									} else {
										// Saving both values makes the blank checks on later taps
										// and keys pass, so the dialog no longer opens.
										PubProperty tdpty = Constant.mPubProperty;
										tdpty.setTdxt("C_TDBC", tdbc);
										tdpty.setTdxt("V_TDDH", tddh);
										// 启动点击的功能
										if (!qhbc) {
											Intent intent = null;
											switch (mod_id) {
												case 0:
													intent = new Intent();
													intent.setClass(PytdActivity.this, PttcjjActivity.class);
													startActivity(intent);
													break;
												case 1:
													intent = new Intent();
													intent.setClass(PytdActivity.this, PtjkjsActivity.class);
													startActivity(intent);
													break;
												case 2:
													intent = new Intent();
													Bundle date = new Bundle();
													date.putInt("MODE", 2);
													intent.setClass(PytdActivity.this, PtyjghActivity.class);
													intent.putExtras(date);
													startActivity(intent);
													break;
												case 3:
													intent = new Intent();
													intent.setClass(PytdActivity.this, DzyjszActivity.class);
													startActivity(intent);
													break;
												case 4:
													intent = new Intent();
													Bundle date2 = new Bundle();
													date2.putInt("MODE", 2);
													intent.setClass(PytdActivity.this, PtqdxzActivity.class);
													intent.putExtras(date2);
													startActivity(intent);
													break;
												case 5:
													intent = new Intent();
													Bundle date3 = new Bundle();
													date3.putString("V_YJHM", "");
													intent.setClass(PytdActivity.this, PtdhyyActivity.class);
													intent.putExtras(date3);
													startActivityForResult(intent, 1);
													break;
												case 7:
													Intent intent7 = new Intent();
													Bundle date7 = new Bundle();
													date7.putString("V_YJHM", "");
													date7.putString("C_MOD", "2");
													intent7.setClass(PytdActivity.this, PthzclActivity.class);
													intent7.putExtras(date7);
													startActivityForResult(intent7, 1);
													break;
												case 8:
													intent = new Intent();
													intent.setClass(PytdActivity.this, PytdqtActivity.class);
													startActivity(intent);
													break;
												case 9:
													if (appManagement == null) {
														appManagement = new AppManagement(PytdActivity.this);
													}
													int TctdStatus = startTctdApk();
													if (TctdStatus == 1) {
														openApp("com.welvotec.njswtd");
													} else {
														String Err = "尚未安装同城投递APP。";
														MessageDialog Msg = new MessageDialog(PytdActivity.this);
														Msg.ShowErrDialog(Err);
													}
													break;
												default:

													break;
											}
										}
									}
								}
							}).setNegativeButton("更新排班", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// This button closes the dialog and starts a Mod 3 server
									// refresh. The user then opens the dialog again to see the new
									// shifts.
									Mod = 3;
									showDialog(Constant.mResources.getString(R.string.sys_process_title),
											Constant.mResources.getString(R.string.sys_loginning));
								}
							}).create();
					dlg.show();

				} else {
					String Err = "没有维护排班信息，请到投递生产系统进行维护。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
				}
			} else {
				String Err = "没有维护排班信息。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 2) {
			// Stores each returned row as shift (column 0) and segment (column 1). An HV_ERR equal
			// to the no-data text gets a message about missing schedule records, and any other
			// failure a network message.
			if (rest.GetValue("HV_YDM").equals("0000")) {
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
				}
			} else if (rest.GetValue("HV_ERR").equals("无数据.")) {
				String Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
			} else {
				String Err = "网络异常，未获取到排班信息，请退至登录界面重新登录。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
			}
			// After any result, PTSJ_START is set to TRUE and message 10002 refreshes the local
			// tables on a new thread.
			Constant.mPubProperty.setSystem("PTSJ_START", "TRUE");
			mHandler.sendEmptyMessage(10002);
		} else if (Mod == 3) {
			// The old schedule is replaced only after a successful reply, so a failed refresh
			// keeps it and shows a network message.
			if (pbrest.GetValue("HV_YDM").equals("0000")) {
				TdpblsbDb.DeletePbxx();
				for (int i = 0; i < pbrest.GetCollectRow("COLL"); i++) {
					TdpblsbDb.SavePbxx(pbrest.GetValue("COLL", i, 0), pbrest.GetValue("COLL", i, 1));
				}
				new MessageDialog(PytdActivity.this).ShowErrDialog("排班信息更新成功！");
			} else if (pbrest.GetValue("HV_ERR").equals("无数据.")) {
				String Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
			} else {
				String Err = "网络异常，未获取到排班信息，请检查网络后重试。";
				MessageDialog Msg = new MessageDialog(PytdActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
	}

	/******************************************************************
	 * 班次选择对话框Spinner响应事件
	 ******************************************************************/
	private AdapterView.OnItemSelectedListener tdbc_on_listen = new OnItemSelectedListener() {

		// arg2 is the spinner position, which indexes string_tdbc. The segment list is then read
		// from the local table for that shift and bound to the segment spinner.
		public void onItemSelected(AdapterView<?> adapter, View view, int arg2, long arg3) {
			adapter.setVisibility(View.VISIBLE);

			tdbc = string_tdbc[arg2];
			mDhxxDb = TdpblsbDb.SelectTddhByTdbc(tdbc);
			if (mDhxxDb != null) {
				tddhcount = mDhxxDb.size();
				string_tddh = new String[tddhcount];
				for (int i = 0; i < tddhcount; i++) {
					string_tddh[i] = mDhxxDb.get(i).getTddh();
				}
			}
			ArrayAdapter<String> adapter_tddh = new ArrayAdapter<String>(PytdActivity.this, android.R.layout.simple_spinner_item, string_tddh);
			adapter_tddh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_tddh.setAdapter(adapter_tddh);
			// 设置默认值
			if (qhbc) {
				for (int i = 0; i < tddhcount; i++) {
					if ((mDhxxDb.get(i).getTddh()).equals(Constant.mPubProperty.getTdxt("V_TDDH"))) {
						spinner_tddh.setSelection(i);
					}
				}
			}
			// Attached after the adapter, so the first segment is picked up into tddh when the
			// spinner lays out.
			spinner_tddh.setOnItemSelectedListener(tddh_on_listen);
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/******************************************************************
	 * 段号选择对话框Spinner响应事件
	 ******************************************************************/
	private AdapterView.OnItemSelectedListener tddh_on_listen = new OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> adapter, View arg1, int arg2, long arg3) {
			adapter.setVisibility(View.VISIBLE);
			// Keeps the chosen segment in tddh for the dialog's confirm button.
			tddh = string_tddh[arg2];
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Created on the UI thread, so each message posted by a background thread is handled there.
	 * Messages 10001 and 10002 start their own threads, and 10003 to 10005 update dialogs.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Reloads the reason codes only when ZtyyDb.IsUpdata reports false. Kind "0" is
				// fetched first and then kind "1", each paged until a reply has no COLL rows.
				case 10001: {
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (!ZtyyDb.IsUpdata()) {
								ZtyyDb.deleteztyy();
								PAGE = 1;
								String sendstr = "";
								String fgf = "#|";
								// Request fields: kind, page and page size. The size is whatever
								// LINE holds at this point.
								sendstr = 0 + fgf + PAGE + fgf + LINE;
								rest = Constant.mUipsysClient.sendData("600089", sendstr);
								String ydm = rest.GetValue("HV_YDM");
								if (ydm.equals("0000")) {
									if (rest.GetCollectRow("COLL") > 0) {
										for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
											ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
										}
										PAGE++;
										while (rest.GetCollectRow("COLL") > 0) {
											sendstr = 0 + fgf + PAGE + fgf + LINE;
											rest = Constant.mUipsysClient.sendData("600089", sendstr);
											String ydm2 = rest.GetValue("HV_YDM");
											if (ydm2.equals("0000")) {
												for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
													ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
												}
											}
											PAGE++;
										}
										// The second kind starts again from page 1. It runs only
										// after the first kind's first page returned rows.
										PAGE = 1;
										sendstr = 1 + fgf + PAGE + fgf + LINE;
										rest = Constant.mUipsysClient.sendData("600089", sendstr);
										String ydm3 = rest.GetValue("HV_YDM");
										if (ydm3.equals("0000")) {
											if (rest.GetCollectRow("COLL") > 0) {
												for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
													ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "1");
												}
												PAGE++;
												while (rest.GetCollectRow("COLL") > 0) {
													sendstr = 1 + fgf + PAGE + fgf + LINE;
													rest = Constant.mUipsysClient.sendData("600089", sendstr);
													String ydm4 = rest.GetValue("HV_YDM");
													if (ydm4.equals("0000")) {
														for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
															ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i,
																	0), rest.GetValue("COLL", i, 1), "1");
														}
													}
													PAGE++;
												}
											}
										} else {
											String Err = rest.GetValue("HV_ERR");
											Log.d("KKKK", Err);
											Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
											return;
										}
									} else {
										// 首页无数据时不做后续处理
										return;
									}
								} else {
									String Err = rest.GetValue("HV_ERR");
									Log.d("KKKK", Err);
									Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
									return;
								}
							}
							Constant.mPubProperty.setSystem("PTSJ_START", "FALSE");
							Log.d("KKKK", "投递基础数据下载完毕");
						}
					}).start();
					break;
				}
				// Refreshes three local tables and then syncs pending to-do items. All of it runs
				// off the UI thread because MailInfoUpdata sends network requests.
				case 10002: {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Log.d("KKKK", "开始下载投递基础数据。");
							YjzlxxbDb.updateYjzlxx();
							ZtwdxxDb.UpdataZtwdxx();
							JkdxxbDb.UpdataJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"));
							MailInfoUpdata();
						}
					}).start();
					break;
				}
				// Shows the message the background thread left in ErrMsg. The dialog is created
				// here because that thread cannot create it.
				case 10003: {
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(ErrMsg);
					break;
				}
				// Progress for the exit upload. exitdlg is null after a forced exit, which stops
				// further updates.
				case 10004: {
					if (exitdlg != null) {
						tdgbtext.setText("投递归班数据尚有" + tdgbcount + "条记录未上传，强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。\r\n正在上传第"
								+ exitcount + "条记录...");
					}
					break;
				}
				// Upload finished: the text changes to the offline-data notice, and the counts
				// show successful, already reported, no-data and failed records.
				case 10005: {
					if (exitdlg != null) {
						tdgbtext.setText("未上传的数据强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");
						MessageDialog Msg = new MessageDialog(PytdActivity.this);
						Msg.ShowErrDialog(tdgbcount + "条邮件归班记录同步完毕。" + "\r\n成功" + yc_cg_count + "条。" + "\r\n已反馈" + yc_yfk_count
								+ "条。" + "\r\n无数据" + yc_wsj_count + "条。" + "\r\n网络异常" + yc_sb_count + "条。");
					}
					break;
				}
			}
		}
	};

	// 信息同步
	private void MailInfoUpdata() {

		PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd", -3));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"), StaticFuncs.getNoToday("yyyy.MM.dd", -3));
		ptdb = DbsyDb.getPtdb();
		// With nothing pending the method returns before any request, and the cursor fields stay
		// as they are.
		if (ptdb == null || ptdb.isEmpty()) {
			return;
		}
		Log.d("KKKK", "普投待办事宜信息同步开始。");

		// The loop runs while the row cursor is below the list size. The cursor fields are not
		// reset on entry, so a call continues from the stored PT_PAGE.
		while (PT_LINE < ptdb.size()) {
			String fgf = "#|";
			String sendstr = "";
			// PT_LINE is reset here to the start of the current batch, so the header below is
			// computed from that position. With 70 rows and PT_MAX 30, the batches cover rows
			// 0-29, 30-59 and 60-69, with headers "#*30", "#*30" and "#*10".
			PT_LINE = PT_MAX * PT_PAGE;
			if (ptdb.size() - PT_LINE < PT_MAX) {
				if (PT_LINE == 0) {
					sendstr = "#*" + String.valueOf(ptdb.size());
				} else {
					sendstr = "#*" + String.valueOf(ptdb.size() - PT_LINE);
				}
			} else {
				sendstr = "#*" + String.valueOf(PT_MAX);
			}
			// Each row adds four fields: office number, content, update time and shift. The loop
			// stops at the end of the list or of the current batch.
			while (PT_LINE < ptdb.size() && PT_LINE < PT_MAX * (PT_PAGE + 1)) {
				sendstr = sendstr + fgf + ptdb.get(PT_LINE).getString("V_TDJH") + fgf + ptdb.get(PT_LINE).getString("V_CONT") + fgf + ptdb.get(PT_LINE).getString("V_UTIME")
						+ fgf + ptdb.get(PT_LINE).getString("C_TDBC");
				PT_LINE = PT_LINE + 1;
			}
			Log.d("后台日志", "1:LINE=[" + PT_LINE + "]PAGE=" + PT_PAGE);
			// A closing "#*" ends the batch, matching the "#*n" header at its start.
			sendstr = sendstr + "#*";

			rest = Constant.mUipsysClient.sendData("600100", sendstr);
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					// Column 1 of a reply row picks the action. "-1" only marks the item done; an
					// empty value or "0" is skipped; any other value marks it done and also
					// updates the mail record with columns 1 and 2. Columns 0, 3 and 4 identify
					// the item.
					if (rest.GetValue("COLL", i, 1).equals("-1")) {
						// 更新待办事宜
						DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 3), rest.GetValue("COLL", i, 4));
					} else if (rest.GetValue("COLL", i, 1).equals("") || rest.GetValue("COLL", i, 1).equals("0")) {
						// 未反馈成功，不做处理
					} else {
						// 更新待办事宜
						DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 3), rest.GetValue("COLL", i, 4));
						// 更新投揽邮件信息表
						PtyjxqDb.UpdataTdbz(rest.GetValue("COLL", i, 0), Constant.mPubProperty.getTdxt("V_TDJH"), rest.GetValue("COLL", i, 1),
								rest.GetValue("COLL", i, 2), "1");
					}
				}
				// PT_PAGE advances only on "0000". A failed reply ends this sync, and a later call
				// rebuilds and resends the same batch while rows remain after it.
				PT_PAGE = PT_PAGE + 1;
				Log.d("后台日志", "2:LINE=[" + PT_LINE + "]PAGE=" + PT_PAGE);
			} else {
				Log.d("后台日志", "普投待办事宜信息同步失败。");
				break;
			}
		}
		Log.d("KKKK", "普投待办事宜信息同步结束。");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Resets switch mode so a dialog opened from a number key behaves as in launch mode.
		qhbc = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {

				// With PtOff-None "True" and unsent records, logout waits on an upload. Otherwise
				// the plain confirmation below is shown.
				if (Constant.mPubProperty.getSystem("PtOff-None").equals("True")
						&& PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH")) > 0) {
					// The count is read again to fill the progress text. The same query already
					// decided which branch runs.
					tdgbcount = PtyjxqDb.GetTdscCount(Constant.mPubProperty.getTdxt("V_TDJH"));
					exitcount = 0;

					if (tdgbcount > 0) {
						// The shared upload thread is stopped, and isStop holds it until the loop
						// below ends, so it does not send the same records as the loop. "继续等待"
						// restarts it only while it is still null.
						if (Constant.tdgbthread != null) {
							Constant.tdgbthread.interrupt();
							Constant.tdgbthread = null;
						}
						Constant.isStop = true;

						LayoutInflater inflater = LayoutInflater.from(this);
						View DialogView = inflater.inflate(R.layout.layout_dialog_exit, null);
						tdgbtext = (TextView) DialogView.findViewById(R.id.exit_tdgbtext);
						tdgbtext.setText("投递归班数据尚有" + tdgbcount
								+ "条记录未上传，强制退出后将保存到离线数据，请在回局归班时至9.辅助功能-离线数据上传模块手工上传。");

						// "继续等待" restarts the shared upload thread only if it is null. "强制退出"
						// stops both timers, resets the login flag, clears three session values
						// and the config, and closes the screen.
						exitdlg = new AlertDialog.Builder(this).setTitle("确认要注销吗？").setView(DialogView)
								.setPositiveButton("继续等待", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										if (Constant.tdgbthread == null) {
											Constant.tdgbthread = new Tdgbthread();
											Constant.tdgbthread.start();
										}
									}
								}).setNegativeButton("强制退出", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										if (Constant.mYzhdTimer != null) {
											Constant.mYzhdTimer.stopTimer();
											Constant.mYzhdTimer.stopTimerXt();
										}
										// 添加登录标志重置
										DefconfDb.setValues("V_DLBZ", "FALSE");
										Constant.mPubProperty.setSystem("SWKHXXDL", "");
										Constant.mPubProperty.setSystem("LSDZYHXXDL", "");
										Constant.mPubProperty.setSystem("FFGXDL", "");
										// 注销
										Constant.mPubProperty.clearConfig();
										if (Constant.mYzhdTimer != null) {
											Constant.mYzhdTimer.stopTimer();
										}
										exitdlg = null;
										finish();
									}
								}).create();
						// Not cancellable, so the user has to pick one of the two buttons while
						// the upload runs.
						exitdlg.setCancelable(false);
						exitdlg.show();
						// 启动发送邮件归班函数
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Counters are reset at the start of each upload run, so the
								// summary covers only this run.
								yc_yfk_count = 0;
								yc_wsj_count = 0;
								yc_sb_count = 0;
								yc_cg_count = 0;

								List<DbModel> infolist = PtyjxqDb.GetTdscInfo(Constant.mPubProperty.getTdxt("V_TDJH"));
								// dzbz is "1" when Dzyjplfk is "True" and "0" otherwise, and fills
								// the self-return field of every record.
								String dzbz = "0";
								if (Constant.mPubProperty.getSystem("Dzyjplfk").equals("True")) {
									dzbz = "1";
								}

								for (int i = 0; i < infolist.size(); i++) {
									String fgf = "#|";
									String sendstr = "";
									// (1) 省份代码 ,(2)邮件号码,(3)局号,(4) 投递标志代码
									// (5) 投递标志名称,(6) 妥投日期
									// (7) 妥投班次,(8) 签收标志,(9) 证件号码
									// (10) 签收人姓名,(11) 签收时间,(12) 在途原因代码
									// (13) 未投原因代码,(14) 预投日期,(15) 预投班次
									// (16) 投递段号,(17) 说明,(18) 员工编号
									// (19) 签收录入方式：0 标准未扫描,1标准扫描,2标准语音,3非标准
									// 20)收寄局号,21)资费,22)设备编号
									// (23)设备类型,(24)专团代码,(25)自归班
									// (26)分组单号,(27)子袋单号

									sendstr = sendstr + fgf + infolist.get(i).getString("V_SFDM") + fgf + infolist.get(i).getString("V_YJHM") + fgf
											+ infolist.get(i).getString("V_TDJH") + fgf + infolist.get(i).getString("V_TDBZDM") + fgf
											+ infolist.get(i).getString("V_TDBZMC") + fgf + infolist.get(i).getString("D_XHRQ") + fgf
											+ infolist.get(i).getString("C_XHBC") + fgf + infolist.get(i).getString("C_QSBZ") + fgf
											+ infolist.get(i).getString("V_ZJHM") + fgf + infolist.get(i).getString("V_QSRXM") + fgf
											+ infolist.get(i).getString("D_QSSJ") + fgf

											+ infolist.get(i).getString("C_ZTYYDM") + fgf + infolist.get(i).getString("C_WTTYYDM") + fgf
											+ infolist.get(i).getString("D_YTRQ") + fgf + infolist.get(i).getString("C_YTBC") + fgf
											+ infolist.get(i).getString("V_TDDH") + fgf + infolist.get(i).getString("V_SM") + fgf
											+ infolist.get(i).getString("V_YGBH") + fgf + infolist.get(i).getString("V_QSGX") + fgf
											+ DecodeNull(infolist.get(i).getString("F_SSHK")) + fgf + DecodeNull(infolist.get(i).getString("SSZF")) + fgf
											+ DecodeNull(Constant.V_SBID) + fgf + DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")) + fgf
											+ DecodeNull(infolist.get(i).getString("V_ZTJH")) + fgf + dzbz + fgf
											+ DecodeNull(infolist.get(i).getString("V_ZTWDBH")) + fgf
											+ DecodeNull(infolist.get(i).getString("V_ZQWDBH"));

									// Request 600178 sends one record. The string starts with a
									// separator, and DecodeNull turns null-like values into empty
									// fields.
									PubData rest = Constant.mUipsysClient.sendData("600178", sendstr);
									String ydm = rest.GetValue("HV_YDM");
									if (ydm.equals("0000")) {
										Log.d("KKKK", "反馈成功，更新标志。");

										yc_cg_count++;

										// On success the to-do item is marked done unless the
										// delivery code is 5, 6 or 7. The record is then flagged
										// as uploaded (C_SCBZ "1"), and YjdjbDb gets status "1".
										if (!infolist.get(i).getString("V_TDBZDM").equals("5") && !infolist.get(i).getString("V_TDBZDM").equals("6")
												&& !infolist.get(i).getString("V_TDBZDM").equals("7")) {
											DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"), infolist.get(i).getString("C_XHBC"));
										}

										String C_SCBZ = "1";

										// 更新反馈标志
										PtyjxqDb.UpdataFkxq("", infolist.get(i).getString("V_SFDM"), infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("V_TDJH"),
												infolist.get(i).getString("V_TDBZDM"), infolist.get(i).getString("V_TDBZMC"), infolist.get(i).getString("D_XHRQ"),
												infolist.get(i).getString("C_XHBC"), infolist.get(i).getString("C_QSBZ"), infolist.get(i).getString("V_ZJHM"),
												infolist.get(i).getString("V_QSRXM"), infolist.get(i).getString("D_QSSJ"), infolist.get(i).getString("C_ZTYYDM"),
												infolist.get(i).getString("C_WTTYYDM"), infolist.get(i).getString("D_YTRQ"), infolist.get(i).getString("C_YTBC"),
												infolist.get(i).getString("V_TDDH"), infolist.get(i).getString("V_SM"), infolist.get(i).getString("V_YGBH"),
												infolist.get(i).getString("V_QSGX"),
												DecodeNull(infolist.get(i).getString("F_SSHK")), DecodeNull(infolist.get(i).getString("SSZF")), DecodeNull(Constant.V_SBID),
												DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),
												DecodeNull(infolist.get(i).getString("V_ZTJH")), DecodeNull(infolist.get(i).getString("V_ZTWDBH")),
												DecodeNull(infolist.get(i).getString("V_ZQWDBH")), C_SCBZ);
										YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "1");

									} else {
										String Err = rest.GetValue("HV_ERR");
										// An "already reported" error is handled like success with
										// status "2". A no-data reply only sets status "3", and
										// any other error sets status "4" and is counted as a
										// failure.
										if (Err.equals("已做过投递反馈")) {
											Log.d("KKKK", "已反馈，更新标志，停止上传。");
											yc_yfk_count++;

											DbsyDb.updatePtxxDone(1, infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("D_XHRQ"), infolist.get(i).getString("C_XHBC"));
											String C_SCBZ = "1";

											// 更新反馈标志
											PtyjxqDb.UpdataFkxq("", infolist.get(i).getString("V_SFDM"), infolist.get(i).getString("V_YJHM"), infolist.get(i).getString("V_TDJH"),
													infolist.get(i).getString("V_TDBZDM"), infolist.get(i).getString("V_TDBZMC"), infolist.get(i).getString("D_XHRQ"),
													infolist.get(i).getString("C_XHBC"), infolist.get(i).getString("C_QSBZ"), infolist.get(i).getString("V_ZJHM"),
													infolist.get(i).getString("V_QSRXM"), infolist.get(i).getString("D_QSSJ"), infolist.get(i).getString("C_ZTYYDM"),
													infolist.get(i).getString("C_WTTYYDM"), infolist.get(i).getString("D_YTRQ"), infolist.get(i).getString("C_YTBC"),
													infolist.get(i).getString("V_TDDH"), infolist.get(i).getString("V_SM"), infolist.get(i).getString("V_YGBH"),
													infolist.get(i).getString("V_QSGX"),
													DecodeNull(infolist.get(i).getString("F_SSHK")),
													DecodeNull(infolist.get(i).getString("SSZF")), DecodeNull(Constant.V_SBID), DecodeNull(Constant.mPubProperty.getSystem("V_SBLX")),
													DecodeNull(infolist.get(i).getString("V_ZTJH")), DecodeNull(infolist.get(i).getString("V_ZTWDBH")),
													DecodeNull(infolist.get(i).getString("V_ZQWDBH")), C_SCBZ);
											YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "2");
										} else if (Err.equals("无数据")) {
											Log.d("KKKK", "无数据，继续上传。");
											yc_wsj_count++;
											YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "3");
										} else {
											Log.d("KKKK", "反馈失败，更新等待次数。");
											yc_sb_count++;
											YjdjbDb.updateYjxx(infolist.get(i).getString("V_YJHM"), "4");
										}
									}
									// Progress is posted after every record, whatever its outcome,
									// so the dialog count reaches the list size.
									exitcount++;
									mHandler.sendEmptyMessage(10004);
								}
								// 发送完成消息
								Constant.isStop = false;
								mHandler.sendEmptyMessage(10005);
							}
						}).start();
					}
				} else {
					// Without pending records, a confirmation dialog handles logout with the same
					// reset steps as a forced exit, after stopping the shared upload thread.
					String ExitMsg = "确认要注销吗？";
					Dialog mQuitdialog = new AlertDialog.Builder(this).setTitle("注意").setMessage(ExitMsg)
							.setNegativeButton("注销", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (Constant.tdgbthread != null) {
										Constant.tdgbthread.interrupt();
										Constant.tdgbthread = null;
									}
									if (Constant.mYzhdTimer != null) {
										Constant.mYzhdTimer.stopTimer();
										Constant.mYzhdTimer.stopTimerXt();
									}
									// 添加登录标志重置
									DefconfDb.setValues("V_DLBZ", "FALSE");
									Constant.mPubProperty.setSystem("SWKHXXDL", "");
									Constant.mPubProperty.setSystem("LSDZYHXXDL", "");
									Constant.mPubProperty.setSystem("FFGXDL", "");

									Constant.mPubProperty.clearConfig();
									if (Constant.mYzhdTimer != null) {
										Constant.mYzhdTimer.stopTimer();
									}
									finish();
								}
							}).setPositiveButton("取消", new OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					// Touching outside does not close it, so the user has to choose one of the
					// buttons.
					mQuitdialog.setCanceledOnTouchOutside(false);
					mQuitdialog.show();
				}
				// Back is consumed here, so the screen closes only through the dialog buttons.
				return true;
			}

			// Key 0 opens the same app as tile 9, only when function 999 exists. A missing app
			// returns true after the message; a launch falls through to the default handling.
			case KeyEvent.KEYCODE_0: {
				// 启动同城投递
				if (!FuncDb.isExistsFunc(999)) break;
				if (appManagement == null) {
					appManagement = new AppManagement(PytdActivity.this);
				}
				int TctdStatus = startTctdApk();
				if (TctdStatus == 1) {
					openApp("com.welvotec.njswtd");
				} else {
					String Err = "尚未安装同城投递APP。";
					MessageDialog Msg = new MessageDialog(PytdActivity.this);
					Msg.ShowErrDialog(Err);
					return true;
				}
				break;
			}

			// Keys 1 to 8 match tiles 0 to 7. Each checks the same function permission as its
			// tile, and a blank shift or segment opens the dialog with the same mod_id as the
			// tile.
			case KeyEvent.KEYCODE_1: {
				// 1投递揽收

				if (FuncDb.isExistsFunc(601)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 0;
					} else {
						// 直接启动揽收
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, PttcjjActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_2: {
				// 2邮件接收

				if (FuncDb.isExistsFunc(602)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 1;
					} else {
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, PtjkjsActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_3: {
				// 3邮件归班
				if (FuncDb.isExistsFunc(201)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 2;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						date.putInt("MODE", 2);
						intent.setClass(PytdActivity.this, PtyjghActivity.class);
						intent.putExtras(date);
						startActivity(intent);
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_4: {
				// 4电子运单

				if (FuncDb.isExistsFunc(211)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 3;
					} else {
						Intent intent = new Intent();
						intent.setClass(PytdActivity.this, DzyjszActivity.class);
						startActivity(intent);
					}
				}
				break;
			}

			case KeyEvent.KEYCODE_5: {
				// 5投递签单

				if (FuncDb.isExistsFunc(202)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 4;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						date.putInt("MODE", 2);
						intent.setClass(PytdActivity.this, PtqdxzActivity.class);
						intent.putExtras(date);
						startActivity(intent);
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_6: {
				// 6投递应约

				if (FuncDb.isExistsFunc(203)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 5;
					} else {
						Intent intent = new Intent();
						Bundle date = new Bundle();
						date.putString("V_YJHM", "");
						intent.setClass(PytdActivity.this, PtdhyyActivity.class);
						intent.putExtras(date);
						startActivityForResult(intent, 1);
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_7: {
				// 7邮件反馈

				if (FuncDb.isExistsFunc(204)) {
					// 正在下载基础数据时不可操作
					if (Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")) {
						if (Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
							String Err = "正在下载基础数据，请稍后。";
							MessageDialog Msg = new MessageDialog(PytdActivity.this);
							Msg.ShowErrDialog(Err);
							return true;
						}
					}
					Intent intent = new Intent();
					Bundle date = new Bundle();
					date.putString("V_YJHM", "");
					intent.setClass(PytdActivity.this, PtyjfkActivity.class);
					intent.putExtras(date);
					startActivityForResult(intent, 1);
				}
				break;
			}

			case KeyEvent.KEYCODE_8: {
				// 8投递待办事宜

				if (FuncDb.isExistsFunc(205)) {
					if (Constant.mPubProperty.getTdxt("C_TDBC").equals("") || Constant.mPubProperty.getTdxt("V_TDDH").equals("")) {
						pbcheck();
						mod_id = 7;
					} else {
						Intent intent7 = new Intent();
						Bundle date7 = new Bundle();
						date7.putString("V_YJHM", "");
						date7.putString("C_MOD", "2");
						intent7.setClass(this, PthzclActivity.class);
						intent7.putExtras(date7);
						startActivityForResult(intent7, 1);
					}
				}
				break;
			}
			// Key 9 matches the auxiliary tile, which has no permission check.
			case KeyEvent.KEYCODE_9: {
				// 9辅助功能

				PubProperty tdpty = Constant.mPubProperty;
				if (tdpty.getTdxt("C_TDBC").equals("") || tdpty.getTdxt("V_TDDH").equals("")) {
					pbcheck();
					mod_id = 8;
				} else {
					Intent intent8 = new Intent();
					intent8.setClass(this, PytdqtActivity.class);
					startActivity(intent8);
				}
			}
		}
		// Every other handled key also goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps null and the literal strings "null" and "NULL" to an empty field. Any other casing,
	 * such as "Null", is returned as it is.
	 */
	private String DecodeNull(String code) {
		// code标签，如果是空值或者是null，则返回为""
		if (code == null || code.equals("null") || code.equals("NULL")) {
			return "";
		} else {
			return code;
		}
	}

	/**
	 * Finds the first launcher activity of the package through queryIntentActivities and starts it
	 * with a USERNAME read from the Ytls store, an empty password and MODE "0", using request code
	 * 10.
	 */
	private void openApp(String packageName) {
		Log.d("KKKK", "packageName=" + packageName);
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String className = ri.activityInfo.name;

			Log.d("KKKK", "className=" + className);

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName(packageName, className);

			Bundle bundle = new Bundle();
			bundle.putString("USERNAME", Constant.mPubProperty.getYtls("V_YTLSRY"));
			bundle.putString("USERPASSWORD", "");
			bundle.putString("MODE", "0");
			intent.putExtras(bundle);

			intent.setComponent(cn);
			startActivityForResult(intent, 10);
		}
	}

	/**
	 * Same scan as startSdyApk for the one package name fixed below. It returns 1 on a match and 0
	 * otherwise.
	 */
	private int startTctdApk() {
		int status = 0;     //未安装当前APP
		ArrayList<AppInfo> appMap = appManagement.getAppInfo();
		for (int index = 0; index < appMap.size(); index++) {
			AppInfo p = appMap.get(index);
			Log.d("KKKK", "p.packageName=" + p.packageName);
			if (p.packageName.equals("com.welvotec.njswtd")) {
				status = 1;             //已安装当前APP
				break;
			}
		}
		return status;
	}

	/**
	 * Created on first use by the tile and key handlers, because startTctdApk and startSdyApk call
	 * getAppInfo on it without a null check.
	 */
	private AppManagement appManagement = null;
}
