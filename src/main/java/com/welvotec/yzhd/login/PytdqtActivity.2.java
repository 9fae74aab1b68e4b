/*
 * Shows a grid menu of auxiliary delivery functions, built from permission and province checks,
 * and opens the chosen screen on a tap or a keypad digit. onCreate fills alist with one item per
 * slot that passes its check and tags each item with its slot number, so the tap listener routes
 * by slot and not by grid position. Two slots open date-range dialogs instead of screens. One
 * opens a result screen directly; the other adds a mail-type choice, sends a server query through
 * doTimeMethod, and picks one of five result screens in doReturnMethod from the returned type
 * code. The dialogs, the date picker and those two methods share state through fields such as
 * ksrq, jsrq, v_ywcpdm, date_flag, err and count.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.SfConfDb;
import com.welvotec.yzhd.sdpx.SdpxMenuActivity;
import com.welvotec.yzhd.tdxt.HelpActivity;
import com.welvotec.yzhd.tdxt.JjgzActivity;
import com.welvotec.yzhd.tdxt.JkdcjActivity;
import com.welvotec.yzhd.tdxt.KhxxcxActivity;
import com.welvotec.yzhd.tdxt.NmJjgz1Activity;
import com.welvotec.yzhd.tdxt.NmJjgz2Activity;
import com.welvotec.yzhd.tdxt.NmJjgz3Activity;
import com.welvotec.yzhd.tdxt.NmJjgz4Activity;
import com.welvotec.yzhd.tdxt.NmJjgz5Activity;
import com.welvotec.yzhd.tdxt.NqyjjscxActivity;
import com.welvotec.yzhd.tdxt.PaizhaoMenuActivity;
import com.welvotec.yzhd.tdxt.PtdataupActivity;
import com.welvotec.yzhd.tdxt.PtdxqfActivity;
import com.welvotec.yzhd.tdxt.PtgdjcActivity;
import com.welvotec.yzhd.tdxt.PtjkdjwdcjActivity;
import com.welvotec.yzhd.tdxt.PtkslsActivity;
import com.welvotec.yzhd.tdxt.PtplfkActivity;
import com.welvotec.yzhd.tdxt.PtszyzActivity;
import com.welvotec.yzhd.tdxt.PtxqdActivity;
import com.welvotec.yzhd.tdxt.PtyjztcxActivity;
import com.welvotec.yzhd.tdxt.YjdjcxActivity;
import com.welvotec.yzhd.tdxt.YwxxActivity;
import com.welvotec.yzhd.utils.AppManagement;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.view.ShowDataDialog;
import com.welvotec.yzhd.yjls.GjyjgzcxActivity;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PytdqtActivity extends BaseActivity {

	/**
	 * Parallel arrays: the spinner shows mBzxxName, and the selected index picks the code at the
	 * same index in mBzxxCode. Both must keep the same length and order.
	 */
	private String[] mBzxxName = { "快递包裹", "约投挂号" };
	private String[] mBzxxCode = { "325", "21Y" };
	/** 年的最小值 */
	private static int START_YEAR = 1990;
	/** 年的最大值 */
	private static int END_YEAR = 2100;

	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(click="doTopLeft",id = R.id.head_left_btn)
	TextView mTopLeft;

	@ViewInject(id = R.id.gridview)
	GridView gridview;
	/**
	 * Adapter over alist, created once in onCreate after every item has been added.
	 */
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Holds only the menu items whose slot passed its check, in slot order. Tap positions index
	 * this list.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	/**
	 * Number of slots tried by the build loop. Slots 0 to 19 each have a case, so raising this
	 * adds nothing unless a matching case is added too.
	 */
	private int mItemCount = 20;

	private AppManagement appManagement = new AppManagement(this);
	
	/**
	 * Mail-type code sent as the first field of the server request. It stays empty until the
	 * spinner reports a selection.
	 */
	String v_ywcpdm = "";
	/**
	 * These values are read by field initializers, so they are fixed when the activity object is
	 * constructed, before onCreate runs.
	 */
	private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");
	private String v_ygh = Constant.mPubProperty.getTdxt("V_YGBH");
	private String c_tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
	
	
	
	/**
	 * rest receives the raw server reply. count is set to it only when the reply holds data, and
	 * doReturnMethod reads count and err.
	 */
	ArrayList<String> rest = null;
	ArrayList<String> count = null;
	String err = "";
	/**
	 * First element of the reply, kept as a string so it can be passed on unchanged as N_CXLX.
	 */
	private String c_lx = "";
	private TextView text_ksrq = null;
	private TextView text_jsrq = null;
	private RightEditView mKsrq = null;
	private RightEditView mJsrq = null;
	/**
	 * Tells the shared date picker which field to fill: 1 means the start date, 2 means the end
	 * date, and 0 means no field has been chosen yet.
	 */
	private int date_flag = 0; 
	private Dialog dialog2;
	/**
	 * Dates entered in the dialogs. The confirm handlers store them with the dots removed, and
	 * doReturnMethod later passes them on as extras.
	 */
	private String jsrq, ksrq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_gridview);
		
		
		
		// Registers this activity through BaseActivity's addActivity before the menu is built.
		addActivity(this);

		mTopTitle.setText(this.getResources().getString(R.string.pytd_fzgn));
		mTopLeft.setBackgroundResource(R.drawable.menu_select_all);
		
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		
		// Read once before the loop and used only by slot 17.
		String jjgz_sfdm=DefconfDb.getValue("JJGZ_SFDM");

		// Each pass builds at most one item. When a slot's condition fails, gvi stays null and the
		// slot is skipped without leaving a gap in alist.
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch (i) {
			case 0:
				if(FuncDb.isExistsFunc(604))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "1."
							+ this.getResources().getString(R.string.pytd_yjjsclqk);
					gvi.imgid = R.drawable.qt_1;
					gvi.nums = 0;
				}
				break;

			case 1:
				if(FuncDb.isExistsFunc(208))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "2."
							+ this.getResources().getString(R.string.pytd_lxsjsc);
					gvi.imgid = R.drawable.qt_2;
					gvi.nums = 0;
				}
				break;

			case 2:
				if(FuncDb.isExistsFunc(209))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "3."
							+ this.getResources().getString(R.string.pytd_yjcx);
					gvi.imgid = R.drawable.qt_3;
					gvi.nums = 0;
				}
				break;

			case 3:
				if(FuncDb.isExistsFunc(207))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "4."
							+ this.getResources().getString(
									R.string.pytd_tdzljcqkdj);
					gvi.imgid = R.drawable.qt_4;
					gvi.nums = 0;
				}
				break;

			case 4:
				if(FuncDb.isExistsFunc(206))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "5."
							+ this.getResources().getString(R.string.pytd_jkdcj);
					gvi.imgid = R.drawable.qt_5;
					gvi.nums = 0;
				}
				break;
			// Slot 6 has two rules. If SfConfDb holds "1" for the current province code, the item
			// needs both function 210 and an employee permission of "1". Otherwise function 210
			// alone is enough.
			case 5:
				
				if(SfConfDb.getValue(Constant.mPubProperty.getTdxt("V_SFDM")).equals("1"))
				{
					if(FuncDb.isExistsFunc(210)&&Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
					{
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "6."
								+ this.getResources().getString(R.string.pytd_jkdjwdcj);
						gvi.imgid = R.drawable.qt_6;
						gvi.nums = 0;
					}
				}
				else
				{
					if(FuncDb.isExistsFunc(210))
					{
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "6."
								+ this.getResources().getString(R.string.pytd_jkdjwdcj);
						gvi.imgid = R.drawable.qt_6;
						gvi.nums = 0;
					}
				}
				break;
			case 6:
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "7."
							+ this.getResources().getString(R.string.pytd_gjyjczcx);
					gvi.imgid = R.drawable.qt_7;
					gvi.nums = 0;
				break;
			
			// Slots 7, 8, 10 and 11 appear only when the province code equals Constant.V_XZGLSFDM.
			case 7: 	   //拍照上传
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "8."+"拍照上传"; 
					gvi.imgid = R.drawable.camera;
					gvi.nums = 0;
				}
				break;
				
			case 8: // 客户信息查询
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "9."+"客户信息查询"; 
					gvi.imgid = R.drawable.khxxcx;
					gvi.nums = 0;
				}
				break;
			// The help item is labelled "0." to match the 0 key, which onKeyDown also maps to
			// help.
			case 9: // 帮助
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "0."
							+ this.getResources().getString(R.string.pytd_bz);
					gvi.imgid = R.drawable.qt_8;
					gvi.nums = 0;
				break;
			
			case 10: // 业务交流
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "11."+"业务交流";
					gvi.imgid = R.drawable.ywxx;
					gvi.nums = 0;
				}
				break;
				
			case 11: // 山东平信
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "12."+"山东平信";
					gvi.imgid = R.drawable.sd004;
					gvi.nums = 0;
				}
					
				break;
				
			case 12:
			    gvi = new MenuGridAdapter.GridViewItem();
			    gvi.text = "13."+this.getResources().getString(R.string.pytd_yjdjcx);
			    gvi.imgid = R.drawable.qt_9;
			    gvi.nums = 0;
			    break;
			case 13: // 邮件预收寄
			    gvi = new MenuGridAdapter.GridViewItem();
			    gvi.text = "14."+"邮件预收寄";
			    gvi.imgid = R.drawable.qt_10;
			    gvi.nums = 0;
			    break;
			    
			case 14: // 邮资稽核
				gvi = new MenuGridAdapter.GridViewItem();
			    gvi.text = "15."+"邮资稽核";
			    gvi.imgid = R.drawable.qt_11;
			    gvi.nums = 0;
			    break;
			    
			case 15: // 详情单反馈
			    gvi = new MenuGridAdapter.GridViewItem();
			    gvi.text = "16."+"详情单反馈";
			    gvi.imgid = R.drawable.qt_12;
			    gvi.nums = 0;
			    break;
			    
			case 16: // 批量反馈
			    gvi = new MenuGridAdapter.GridViewItem();
			    gvi.text = "17."+this.getResources().getString(R.string.pytd_plfk);
			    gvi.imgid = R.drawable.qt_13;
			    gvi.nums = 0;
			    break;
			    
			    
			// Shown only when StaticFuncs.IsJjgzSfdm accepts the current province code against the
			// configured JJGZ_SFDM value.
			case 17: // 计件工资
				if(StaticFuncs.IsJjgzSfdm(jjgz_sfdm,Constant.mPubProperty.getTdxt("V_SFDM")))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "18."+"计件工资";
					gvi.imgid = R.drawable.sd004;
					gvi.nums = 0;
				}
					
				break;
			// Shown only for province code "15". Tapping it opens the type-and-date query dialog
			// instead of a screen.
			case 18: // 内蒙计件工资
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals("15"))
				{
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "19."+"内蒙计件工资";
					gvi.imgid = R.drawable.sd004;
					gvi.nums = 0;
				}
					
				break;
			case 19: // 短信群发
			
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "20."+"短信群发";
				gvi.imgid = R.drawable.dxqf;
				gvi.nums = 0;
					
				break;
				
			default:
				break;
			}

			// Storing the slot number keeps routing stable while positions shift. For example, if
			// slots 1 to 5 are all absent, grid position 1 holds the item with id 6.
			if (gvi != null) {
				gvi.id = i;
				alist.add(gvi);
			}
		}

		mMenuGridAdapter = new MenuGridAdapter(PytdqtActivity.this, alist);
		gridview.setAdapter(mMenuGridAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int selectId, long arg3) {
				// selectId is a position in alist, which can differ from the slot number. The
				// switch therefore uses gvi.id.
				MenuGridAdapter.GridViewItem gvi = alist.get(selectId);
				switch (gvi.id) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(PytdqtActivity.this, NqyjjscxActivity.class);									
					PytdqtActivity.this.startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(PytdqtActivity.this, PtdataupActivity.class);									
					PytdqtActivity.this.startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(PytdqtActivity.this, PtyjztcxActivity.class);									
					PytdqtActivity.this.startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(PytdqtActivity.this, PtgdjcActivity.class);									
					PytdqtActivity.this.startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent();
					intent4.setClass(PytdqtActivity.this, JkdcjActivity.class);									
					PytdqtActivity.this.startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent();
					intent5.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);									
					PytdqtActivity.this.startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent();
					intent6.setClass(PytdqtActivity.this, GjyjgzcxActivity.class);									
					PytdqtActivity.this.startActivity(intent6);
					break;
					
				case 7:
					Intent intent7 = new Intent();
					intent7.setClass(PytdqtActivity.this, PaizhaoMenuActivity.class);									
					PytdqtActivity.this.startActivity(intent7);
					break;
					
				case 8:
					Intent intent8 = new Intent();
					intent8.setClass(PytdqtActivity.this, KhxxcxActivity.class);									
					PytdqtActivity.this.startActivity(intent8);
					break;
					
				case 9:
					Intent intent9 = new Intent();
					intent9.setClass(PytdqtActivity.this, HelpActivity.class);
					startActivity(intent9);
					break;
					
				case 10:
					Intent intent10 = new Intent();
					intent10.setClass(PytdqtActivity.this, YwxxActivity.class);									
					PytdqtActivity.this.startActivity(intent10);
					break;
				case 11:
					Intent intent11 = new Intent();
					intent11.setClass(PytdqtActivity.this, SdpxMenuActivity.class);									
					PytdqtActivity.this.startActivity(intent11);
					break;
				// Slot 12 opens the date-range dialog for the mail registration query instead of
				// starting a screen directly.
				case 12:
					ShowQueryDialog();
					break;
				case 13:   //邮件预收寄
					Intent intent13 = new Intent();
					intent13.setClass(PytdqtActivity.this, PtkslsActivity.class);									
					PytdqtActivity.this.startActivity(intent13);
					break;
				case 14:   //邮资稽核
					Intent intent14 = new Intent();
					intent14.setClass(PytdqtActivity.this, PtszyzActivity.class);									
					PytdqtActivity.this.startActivity(intent14);
					break;
				case 15:  //详情单反馈
					Intent intent15 = new Intent();
					intent15.setClass(PytdqtActivity.this, PtxqdActivity.class);									
					PytdqtActivity.this.startActivity(intent15);
					break;
				case 16:  //批量反馈
					Intent intent16 = new Intent();
					intent16.setClass(PytdqtActivity.this, PtplfkActivity.class);									
					PytdqtActivity.this.startActivity(intent16);
					break;
				case 17:  //计件工资
					Intent intent17 = new Intent();
					intent17.setClass(PytdqtActivity.this, JjgzActivity.class);									
					PytdqtActivity.this.startActivity(intent17);
					break;
					
				case 18:   //内蒙计件工资
					
					ShowJjgzQueryDialog();
					
					break;
				case 19:
					
					Intent intent19 = new Intent();
					intent19.setClass(PytdqtActivity.this, PtdxqfActivity.class);									
					PytdqtActivity.this.startActivity(intent19);
					break;
					
					
				default:
					break;
				}

			}
		});

	}
	
	
	/**
	 * Launches the given package's main activity in a new task with FLAG_ACTIVITY_CLEAR_TASK, so
	 * the target's existing task is cleared first, and passes fixed phone, flag and employee
	 * extras.
	 */
	private void openSdyApk(String packageName)
	{
		Intent i = this.getPackageManager().getLaunchIntentForPackage(packageName);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("phone", "13800000000");
        i.putExtra("flag","china_post");
        i.putExtra("empno", "111111");
        startActivity(i); 
	}
	

	/**
	 * Returns 1 if the given package name appears in AppManagement.getAppInfo's list, and 0
	 * otherwise. It logs each entry's package and app name while it searches.
	 */
	private int startSdyApk(String packageName)
	{
		int appStatus=0;
		
		
		// 获取已安装应用信息
		ArrayList<AppManagement.AppInfo> appMap = appManagement.getAppInfo();
		int iSize = appMap.size();
		for (int i = 0; i < iSize; i++) {
			AppManagement.AppInfo p = appMap.get(i);
			Log.d("KKKK", "p.packageName=" + p.packageName);
			Log.d("KKKK", "p.appName=" + p.appName);
			if(p.packageName.equals(packageName))
			{
				 appStatus=1;
				 break;
			}
			
		}
		return appStatus;
	}
	
	
	//查询框
	private void ShowJjgzQueryDialog() {

		// Reuses the query layout but hides the lin_lx and lin_mx rows, leaving the mail-type
		// spinner and the two date fields.
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tdglquery, null);
		final Spinner spinner_yjzl = (Spinner) DialogView
				.findViewById(R.id.yjzl_spinner);
		
		LinearLayout lin = (LinearLayout) DialogView.findViewById(R.id.lin_lx);
	    LinearLayout lin_mx = (LinearLayout) DialogView.findViewById(R.id.lin_mx);
		lin.setVisibility(View.GONE);
		lin_mx.setVisibility(View.GONE);
		// 适配器
		ArrayAdapter<String> bzxxArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mBzxxName);
		// 设置样式
		bzxxArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		spinner_yjzl.setAdapter(bzxxArrayAdapter);

		spinner_yjzl
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						arg0.setVisibility(View.VISIBLE);
						// arg2 is the selected index, so choosing the second entry sets v_ywcpdm
						// to mBzxxCode[1].
						v_ywcpdm = mBzxxCode[arg2];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		text_ksrq = (TextView) DialogView.findViewById(R.id.tdglquery_ksrq);
		text_jsrq = (TextView) DialogView.findViewById(R.id.tdglquery_jsrq);
		
		// Both fields start filled in, using StaticFuncs.getNoToday with day offsets of -14 and -1
		// in "yyyy.MM.dd" form. Tapping a field reopens the picker for that field only.
		text_ksrq.setText(StaticFuncs.getNoToday("yyyy.MM.dd", -14L));
		text_jsrq.setText(StaticFuncs.getNoToday("yyyy.MM.dd", -1L));

		text_ksrq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// date_flag must be set before the picker opens, because the picker's title and
				// its result handler both read it.
				date_flag=1;
				showDateTimePicker();
				
			}
		});

		text_jsrq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date_flag=2;
				showDateTimePicker();
			}
		});

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("查询内容选择").setView(DialogView)
				.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						
						MessageDialog Msg = new MessageDialog(PytdqtActivity.this);
						try {
							// Dialog's private mShowing flag is set to false when a check fails,
							// so the automatic dismiss that follows a button click leaves the
							// dialog open for correction. It is set back to true right before a
							// deliberate dismiss.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							
							// Removing the dots turns "yyyy.MM.dd" into "yyyyMMdd", the format
							// passed to getDayGapCount. A field that still shows its placeholder
							// has no dots, so the comparisons below still match it.
							ksrq = text_ksrq.getText().toString().replace(".", "");
							jsrq = text_jsrq.getText().toString().replace(".", "");
							if (ksrq.equals("请选择起始日期")) {
								Msg.ShowErrDialog("起始日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							} else if (jsrq.equals("请选择截止日期")) {
								Msg.ShowErrDialog("截止日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							} else if (StaticFuncs.getDayGapCount("yyyyMMdd",
									jsrq, ksrq) > 0) {
								Msg.ShowErrDialog("开始日期不能超过截止日期。");
								field.setAccessible(true);
								field.set(dialog, false);
							}else if (StaticFuncs.getDayGapCount("yyyyMMdd",
									ksrq, jsrq) > 13) {
								Msg.ShowErrDialog("查询范围不能超过两周。");
								field.setAccessible(true);
								field.set(dialog, false);
							}else if (StaticFuncs.getDayGapCount("yyyyMMdd", StaticFuncs.getDateTime("yyyyMMdd"),
										jsrq) >= 0) {
									// Per the message, the end date may only be yesterday at the
									// latest. A gap of 0 or more from today to jsrq is rejected.
									Msg.ShowErrDialog("截止日期只能到昨天。");
									field.setAccessible(true);
									field.set(dialog, false);
							}else {
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
								// Only a fully valid range reaches here. ksrq, jsrq and v_ywcpdm
								// now hold the values that doTimeMethod and doReturnMethod use.
								showDialog("提示", "正在查询数据...");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Resets mShowing to true first, so a dialog left marked as not
							// showing by a failed check still closes on cancel.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).create();
		dlg.show();

	}
	
	
	
	
	
	@Override
	protected void doTimeMethod() {
		// 请求服务器并处理返回数据
		err = "";
		count = null;
		String fgf = "#|";
		// Request fields are joined with "#|". For example, the first mail type produces "325#|" +
		// c_tdjh + "#|" + v_ygh.
		rest = Constant.mUipsysClient.sendData0("600193",v_ywcpdm+fgf+c_tdjh+fgf+v_ygh);
		// A null reply means the request failed, and the client's error text becomes err.
		if (rest == null) {
			err = Constant.mUipsysClient.error;
		} else {

			// A first element of "无数据." means the server has no rows. count stays null, and
			// doReturnMethod reports that nothing was found.
			if (!rest.get(0).equals("无数据.")) {
				// 数据处理
				count = rest;
			}

		}
	}

	@Override
	protected void doReturnMethod() {
		if (err.length() != 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog(err);

		} else {

			if (count == null || count.size() == 0) {
				MessageDialog msg = new MessageDialog(this);
				msg.ShowErrDialog("没查到数据");
			} else {

				c_lx = count.get(0);
				// The type code must contain only digits before it is parsed. Any other text is
				// reported as a data error.
				boolean ok = TextUtils.isDigitsOnly(c_lx) ;
				if(!ok)
				{
					new MessageDialog(this).ShowErrDialog("数据错误");
				}else
				{
					int lx = Integer.parseInt(c_lx);
					// Type codes map to screens as follows: 1 to NmJjgz1, 2, 5 or 6 to NmJjgz2, 3
					// to NmJjgz3, 4 to NmJjgz4, and 7 or 8 to NmJjgz5. Any other number opens
					// nothing and shows no message.
					if(lx==1)
					{
						Intent intent = new Intent();
						// Each screen receives the same extras: dates in yyyyMMdd form, the type
						// code as a string, and the delivery and employee numbers.
						intent.putExtra("D_TJRQQZ",ksrq);
						intent.putExtra("D_TJRQZZ",jsrq);
						intent.putExtra("N_CXLX",c_lx);
						intent.putExtra("C_TDJH",c_tdjh);
						intent.putExtra("C_YGH",v_ygh);
						intent.setClass(PytdqtActivity.this, NmJjgz1Activity.class);									
						PytdqtActivity.this.startActivity(intent);
						
					}else if(lx == 5 || lx == 2 || lx == 6)
					{
						Intent intent = new Intent();
						intent.putExtra("D_TJRQQZ",ksrq);
						intent.putExtra("D_TJRQZZ",jsrq);
						intent.putExtra("N_CXLX",c_lx);
						intent.putExtra("C_TDJH",c_tdjh);
						intent.putExtra("C_YGH",v_ygh);
						intent.setClass(PytdqtActivity.this, NmJjgz2Activity.class);									
						PytdqtActivity.this.startActivity(intent);
					}else if(lx==3)
					{
						Intent intent = new Intent();
						intent.putExtra("D_TJRQQZ",ksrq);
						intent.putExtra("D_TJRQZZ",jsrq);
						intent.putExtra("N_CXLX",c_lx);
						intent.putExtra("C_TDJH",c_tdjh);
						intent.putExtra("C_YGH",v_ygh);
						intent.setClass(PytdqtActivity.this, NmJjgz3Activity.class);									
						PytdqtActivity.this.startActivity(intent);
					}else if(lx==4)
					{
						Intent intent = new Intent();
						intent.putExtra("D_TJRQQZ",ksrq);
						intent.putExtra("D_TJRQZZ",jsrq);
						intent.putExtra("N_CXLX",c_lx);
						intent.putExtra("C_TDJH",c_tdjh);
						intent.putExtra("C_YGH",v_ygh);
						intent.setClass(PytdqtActivity.this, NmJjgz4Activity.class);									
						PytdqtActivity.this.startActivity(intent);
					}else if(lx==7 || lx==8)
					{
						Intent intent = new Intent();
						intent.putExtra("D_TJRQQZ",ksrq);
						intent.putExtra("D_TJRQZZ",jsrq);
						intent.putExtra("N_CXLX",c_lx);
						intent.putExtra("C_TDJH",c_tdjh);
						intent.putExtra("C_YGH",v_ygh);
						intent.setClass(PytdqtActivity.this, NmJjgz5Activity.class);									
						PytdqtActivity.this.startActivity(intent);
					}

				}
			}
		}
	}
	
	
	
	
	
	
	
	
	// 查询框
	private void ShowQueryDialog() {

		// Mail registration query. It uses the same layout as ShowJjgzQueryDialog, with the type row
		// and spinner hidden and RightEditView date fields.
		View DialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tdglquery, null);
		// This spinner and its lin_cxlx row are hidden, so no mail type is chosen in this dialog.
		Spinner spinner_cxlx = (Spinner) DialogView
				.findViewById(R.id.tdglquery_spinner);
		LinearLayout lin = (LinearLayout) DialogView
				.findViewById(R.id.lin_cxlx);
		lin.setVisibility(View.GONE);
		spinner_cxlx.setVisibility(View.GONE);

		mKsrq = (RightEditView) DialogView.findViewById(R.id.tdglquery_ksrq);
		mJsrq = (RightEditView) DialogView.findViewById(R.id.tdglquery_jsrq);
		// Both fields display and return dates as "yyyy.MM.dd", which the confirm handler strips
		// to yyyyMMdd.
		mKsrq
				.setDateFormat("yyyy.MM.dd");
		mJsrq
				.setDateFormat("yyyy.MM.dd");
		
		mKsrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				date_flag=1;
				ksrq = mKsrq.getYear() + "-" + mKsrq.getMonth() + "-"
						+ mKsrq.getDay();
			}
		});
		
		mJsrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				date_flag=2;
				ksrq = mKsrq.getYear() + "-" + mKsrq.getMonth() + "-"
						+ mKsrq.getDay();
			}
		});

		
		
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("查询内容选择").setView(DialogView)
				.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						
						MessageDialog Msg = new MessageDialog(PytdqtActivity.this);
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							
							ksrq = mKsrq.getText().toString().replace(".", "");
							jsrq = mJsrq.getText().toString().replace(".", "");
							// Only three checks apply here: the two placeholders and start after
							// end. This dialog has no two-week or end-before-today limit.
							if (ksrq.equals("请选择起始日期")) {
								Msg.ShowErrDialog("起始日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							} else if (jsrq.equals("请选择截止日期")) {
								Msg.ShowErrDialog("截止日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
							} else if (StaticFuncs.getDayGapCount("yyyyMMdd",
									jsrq, ksrq) > 0) {
								Msg.ShowErrDialog("开始日期不能超过截止日期。");
								field.setAccessible(true);
								field.set(dialog, false);
							}else {
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
								
								// No server request is made here. The stripped dates go to
								// YjdjcxActivity as D_QRQ and D_ZRQ.
								Intent intent = new Intent();
								intent.putExtra("D_QRQ", ksrq);
								intent.putExtra("D_ZRQ", jsrq);
								intent.setClass(PytdqtActivity.this, YjdjcxActivity.class);									
								PytdqtActivity.this.startActivity(intent);
								
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Same reset as the other dialog's cancel button, so a dialog kept
							// open by a failed check can still close.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).create();
		dlg.show();

	}
	
	
	/**
	 * 日期选择器
	 */
	private void showDateTimePicker() {

		ShowDataDialog dialog = new ShowDataDialog(this);
		
		if(date_flag==1)
		{
			dialog.setTitle("请选择起始日期");
		}else if(date_flag==2)
		{
			dialog.setTitle("请选择截止日期");
		}
		
		dialog.setOnDataOkClickListener(new ShowDataDialog.OnDataOkClick() {
			
			@Override
			public void data(String year, String month, String day) {
				// Writes the picked date back as year.month.day and copies the field's text into
				// ksrq or jsrq. The confirm handler rereads the text fields in any case.
				if(date_flag==1)
				{
					text_ksrq.setText(year + "." + month + "." + day);
					ksrq = text_ksrq.getText().toString();
				}else if(date_flag==2)
				{
					text_jsrq.setText(year + "." + month + "." + day);
					jsrq = text_jsrq.getText().toString();
				}
			}
		});
		
		dialog.showDialog();
		
	}
	
	
	
	
	

	
	/**
	 * Referenced by name from the click attribute of mTopLeft's ViewInject, so renaming it means
	 * updating that annotation too.
	 */
	public void doTopLeft(View view) {	
		finish();
		
	}
	
	
	
	/**
	 * Maps keypad digits to the same screens as the grid slots: key 0 opens help and keys 1 to 9
	 * open slots 0 to 8. Every key, handled or not, still falls through to super.onKeyDown.
	 */
	@Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        //使用switch语句来判断哪个按键被按下    
        switch (keyCode) {    
        	
        // 返回键关闭
        case KeyEvent.KEYCODE_BACK: 
			// The back key returns RESULT_CANCELED, with the launching intent as the result data,
			// before finishing.
			PytdqtActivity.this.setResult(RESULT_CANCELED, PytdqtActivity.this.getIntent());
    		finish();
       		break;
       	case KeyEvent.KEYCODE_0: // 帮助
			Intent intent9 = new Intent();
			intent9.setClass(PytdqtActivity.this,  HelpActivity.class);
			startActivity(intent9);
			break;
		case KeyEvent.KEYCODE_1:
			// Keys 1 to 6 repeat the grid's permission checks, so a key does nothing when its item
			// would be hidden.
			if(FuncDb.isExistsFunc(604))
			{
				Intent intent1 = new Intent();
				intent1.setClass(PytdqtActivity.this, NqyjjscxActivity.class);
				startActivity(intent1);
			}
			break;
			
		case KeyEvent.KEYCODE_2:
			if(FuncDb.isExistsFunc(208))
			{
				Intent intent12 = new Intent();
				intent12.setClass(PytdqtActivity.this, PtdataupActivity.class);
				startActivity(intent12);
			}
			break;
		case KeyEvent.KEYCODE_3:
			if(FuncDb.isExistsFunc(209))
			{
				Intent intent1 = new Intent();
				intent1.setClass(PytdqtActivity.this, PtyjztcxActivity.class);
				startActivity(intent1);
			}
			break;
		case KeyEvent.KEYCODE_4:
			if(FuncDb.isExistsFunc(207))
			{
				Intent intent1 = new Intent();
				intent1.setClass(PytdqtActivity.this, PtgdjcActivity.class);
				startActivity(intent1);
			}
			break;
		case KeyEvent.KEYCODE_5:
			if(FuncDb.isExistsFunc(206))
			{
				Intent intent1 = new Intent();
				intent1.setClass(PytdqtActivity.this, JkdcjActivity.class);
				startActivity(intent1);
			}
			break;
		case KeyEvent.KEYCODE_6:
			if(SfConfDb.getValue(Constant.mPubProperty.getTdxt("V_SFDM")).equals("1"))
			{
				if(FuncDb.isExistsFunc(210)&&Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
				{
					Intent intent1 = new Intent();
					intent1.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);
					startActivity(intent1);
				}
					
			}else{
				if(FuncDb.isExistsFunc(210))
				{
					Intent intent1 = new Intent();
					intent1.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);
					startActivity(intent1);
				}
			}
			break;

		// Keys 7, 8 and 9 start their screens without the province check that the grid applies to
		// slots 7 and 8.
		case KeyEvent.KEYCODE_7: // 国际邮件跟踪查询
					Intent intent3 = new Intent();
					intent3.setClass(PytdqtActivity.this, GjyjgzcxActivity.class);
					startActivity(intent3);
				break;
				
		case KeyEvent.KEYCODE_8: // 拍照上传
			Intent intent4 = new Intent();
			intent4.setClass(PytdqtActivity.this, PaizhaoMenuActivity.class);
			startActivity(intent4);
			break;
			
		case KeyEvent.KEYCODE_9: // 客户信息查询
			Intent intent5 = new Intent();
			intent5.setClass(PytdqtActivity.this, KhxxcxActivity.class);
			startActivity(intent5);
			break;
        }    
        return super.onKeyDown(keyCode, event);    
        
    }

}
