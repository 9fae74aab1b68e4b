/*
 * Builds a grid menu of delivery functions, where each entry is shown only when its function id or
 * configuration check passes, and opens the matching screen when an entry is tapped or a digit key
 * is pressed. onCreate fills alist in fixed id order 0 to 19, and the click handler dispatches on
 * the stored id, not the grid position. Two entries open date-range dialogs instead of starting a
 * screen directly. The dialogs share the date_flag, ksrq and jsrq fields with the date picker and
 * the query callbacks. The piece-rate dialog's confirm leads to doTimeMethod, which sends the
 * remote request, and doReturnMethod, which routes on the reply's first element.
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

public class PytdqtActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.head_left_btn,click="doTopLeft")
	TextView mTopLeft;
	
	@ViewInject(id=R.id.gridview)
	GridView gridview;
	private MenuGridAdapter mMenuGridAdapter=null;
	/**
	 * Holds only the entries that passed their checks, so an entry's index here can differ from
	 * its id whenever an earlier entry was skipped.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist=null;
	/**
	 * Upper bound of the build loop; it must cover the highest case in the switch (19), and any
	 * index without a case simply produces no entry.
	 */
	private int mItemCount =20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		this.addActivity(this);		
		mTopTitle.setText(getResources().getString(R.string.pytd_fzgn));
		mTopLeft.setBackgroundResource(R.drawable.menu_select_all);
		
		alist=new ArrayList<MenuGridAdapter.GridViewItem>();
		//计件工资
		String jjgz_sfdm = DefconfDb.getValue("JJGZ_SFDM");
		// Each index is tried once, so entries keep ascending id order and the label numbers stay
		// in that order even when some are missing.
		for (int i = 0; i < mItemCount; i++) {	
			MenuGridAdapter.GridViewItem gvi = null;
			// A case that leaves gvi null hides that entry; cases 6, 9, 12 to 16 and 19 are added
			// with no condition.
			switch (i) {
			case 0:
				if (FuncDb.isExistsFunc(604)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "1." + getResources().getString(R.string.pytd_yjjsclqk);
					gvi.imgid = R.drawable.qt_1;
					gvi.nums=0;
				}
				break;
			case 1:
				if (FuncDb.isExistsFunc(208)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "2." + getResources().getString(R.string.pytd_lxsjsc);
					gvi.imgid =R.drawable.qt_2;
					gvi.nums=0;
				}
				break;
			case 2:
				if (FuncDb.isExistsFunc(209)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "3." + getResources().getString(R.string.pytd_yjcx);
					gvi.imgid =R.drawable.qt_3;
					gvi.nums=0;
				}
				break;
			case 3:
				if (FuncDb.isExistsFunc(207)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "4." + getResources().getString(R.string.pytd_tdzljcqkdj);
					gvi.imgid =R.drawable.qt_4;
					gvi.nums=0;
				}
				break;
			case 4:
				if (FuncDb.isExistsFunc(206)) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "5." + getResources().getString(R.string.pytd_jkdcj);
					gvi.imgid =R.drawable.qt_5;
					gvi.nums=0;
				}
				break;
			case 5:
				// When the SfConfDb value for the user's V_SFDM is "1", entry 5 also needs V_YGQX
				// equal to "1"; otherwise function 210 alone is enough.
				if (SfConfDb.getValue(Constant.mPubProperty.getTdxt("V_SFDM")).equals("1")) {
					if (FuncDb.isExistsFunc(210) && Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) {
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "6." + getResources().getString(R.string.pytd_jkdjwdcj);
						gvi.imgid = R.drawable.qt_6;
						gvi.nums = 0;
					}
				} else {
					if (FuncDb.isExistsFunc(210)) {
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "6." + getResources().getString(R.string.pytd_jkdjwdcj);
						gvi.imgid = R.drawable.qt_6;
						gvi.nums = 0;
					}
				}
				break;
			case 6:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "7." + getResources().getString(R.string.pytd_gjyjczcx);
				gvi.imgid =R.drawable.qt_7;
				gvi.nums=0;
				break;		
			case 7:
				// Entries 7, 8, 10 and 11 appear only when V_SFDM equals Constant.V_XZGLSFDM.
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "8.拍照上传";
					gvi.imgid =R.drawable.camera;
					gvi.nums=0;
				}
				break;
			case 8:
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "9.客户信息查询";
					gvi.imgid =R.drawable.khxxcx;
					gvi.nums=0;
				}
				break;
			case 9:
				gvi = new MenuGridAdapter.GridViewItem();
				// Labelled "0." rather than "10." so that it matches the KEYCODE_0 shortcut in
				// onKeyDown, which also opens HelpActivity.
				gvi.text = "0." + getResources().getString(R.string.pytd_bz);
				gvi.imgid =R.drawable.qt_8;
				gvi.nums=0;
				break;			
			case 10:
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "11.业务交流";
					gvi.imgid =R.drawable.ywxx;
					gvi.nums=0;
				}
				break;
			case 11:
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM)){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "12.山东平信";
					gvi.imgid =R.drawable.sd004;
					gvi.nums=0;
				}
				break;
			case 12:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "13." + getResources().getString(R.string.pytd_yjdjcx);
				gvi.imgid =R.drawable.qt_9;
				gvi.nums=0;
				break;	
			case 13:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "14.邮件预收寄";
				gvi.imgid =R.drawable.qt_10;
				gvi.nums=0;
				break;	
			case 14:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "15.邮资稽核";
				gvi.imgid =R.drawable.qt_11;
				gvi.nums=0;
				break;
			case 15:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "16.详情单反馈";
				gvi.imgid =R.drawable.qt_12;
				gvi.nums=0;
				break;
			case 16:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "17." + getResources().getString(R.string.pytd_plfk);
				gvi.imgid =R.drawable.qt_13;
				gvi.nums=0;
				break;	
			case 17:
				// The piece-rate entry depends on the JJGZ_SFDM default value read before the
				// loop, tested together with the user's V_SFDM.
				if (StaticFuncs.IsJjgzSfdm(jjgz_sfdm, Constant.mPubProperty.getTdxt("V_SFDM"))) {
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "18.计件工资";
					gvi.imgid = R.drawable.sd004;
					gvi.nums = 0;
				}
				break;
			case 18:
				// Entry 18 appears only when V_SFDM is exactly "15", and it opens a dialog rather
				// than a screen.
				if(Constant.mPubProperty.getTdxt("V_SFDM").equals("15")){
					gvi = new MenuGridAdapter.GridViewItem();
					gvi.text = "19.内蒙计件工资";
					gvi.imgid =R.drawable.sd004;
					gvi.nums=0;
				}
				break;
			case 19:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "20."+ "短信群发";
				gvi.imgid =R.drawable.dxqf;
				gvi.nums=0;
				break;
			}						
			if (gvi != null) {
				// Storing the loop index as the id keeps the click dispatch right after skips: if
				// function 604 is missing, position 0 holds id 1, and tapping it opens
				// PtdataupActivity.
				gvi.id = i;
				alist.add(gvi);
			}
		}
		mMenuGridAdapter=new MenuGridAdapter(this,alist);
		gridview.setAdapter(mMenuGridAdapter);
		
		//设置监听
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the position in the adapter, which was built from alist, so it indexes
				// alist directly.
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				
				switch(gvi.id)
				{
				case 0:
					Intent intent0 = new Intent();
					intent0.setClass(PytdqtActivity.this, NqyjjscxActivity.class);
					startActivity(intent0);
					break;
				case 1://通用
					Intent intent1 = new Intent();
					intent1.setClass(PytdqtActivity.this, PtdataupActivity.class);
					startActivity(intent1);
					break;
				case 2://通用
					Intent intent2 = new Intent();
					intent2.setClass(PytdqtActivity.this, PtyjztcxActivity.class);
					startActivity(intent2);
					break;
				case 3://通用
					Intent intent3 = new Intent();
					intent3.setClass(PytdqtActivity.this, PtgdjcActivity.class);
					startActivity(intent3);
					break;
				case 4://通用
					Intent intent4 = new Intent();
					intent4.setClass(PytdqtActivity.this, JkdcjActivity.class);
					startActivity(intent4);
					break;
				case 5://通用
					Intent intent5 = new Intent();
					intent5.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);
					startActivity(intent5);
					break;
				case 6://通用
					Intent intent6 = new Intent();
					intent6.setClass(PytdqtActivity.this, GjyjgzcxActivity.class);
					startActivity(intent6);
					break;
				case 7://通用
					Intent intent7 = new Intent();
					intent7.setClass(PytdqtActivity.this, PaizhaoMenuActivity.class);
					startActivity(intent7);
					break;
				case 8://客户信息查询
					Intent intent8 = new Intent();
					intent8.setClass(PytdqtActivity.this, KhxxcxActivity.class);
					startActivity(intent8);
					break;
				case 9://帮助
					Intent intent9 = new Intent();
					intent9.setClass(PytdqtActivity.this, HelpActivity.class);
					startActivity(intent9);
					break;				
				case 10:// 业务交流
					Intent intent10 = new Intent();
					intent10.setClass(PytdqtActivity.this, YwxxActivity.class);
					startActivity(intent10);
					break;
				case 11:// 山东平信
					Intent intent11 = new Intent();
					intent11.setClass(PytdqtActivity.this, SdpxMenuActivity.class);
					startActivity(intent11);
					break;
				case 12://邮件登记查询
					// Id 12 asks for a date range first; ShowQueryDialog starts YjdjcxActivity
					// itself after validation.
					ShowQueryDialog();
					break;	
				case 13://通用
					Intent intent13 = new Intent();
					intent13.setClass(PytdqtActivity.this, PtkslsActivity.class);
					startActivity(intent13);
					break;			
				case 14://通用
					Intent intent14 = new Intent();
					intent14.setClass(PytdqtActivity.this, PtszyzActivity.class);
					startActivity(intent14);
					break;
				case 15://通用
					Intent intent15 = new Intent();
					intent15.setClass(PytdqtActivity.this, PtxqdActivity.class);
					startActivity(intent15);
					break;
				case 16://通用
					Intent intent16 = new Intent();
					intent16.setClass(PytdqtActivity.this, PtplfkActivity.class);
					startActivity(intent16);
					break;
				case 17:// 计件工资
					Intent intent17 = new Intent();
					intent17.setClass(PytdqtActivity.this, JjgzActivity.class);
					startActivity(intent17);
					break;
				case 18:// 内蒙计件工资
					// Id 18 collects a product code and a date range, then runs the remote query
					// before choosing a screen.
					ShowJjgzQueryDialog();
					break;
				case 19:// 短信群发
					Intent intent19 = new Intent();
					intent19.setClass(PytdqtActivity.this, PtdxqfActivity.class);
					startActivity(intent19);
					break;
				default:
					break;

				}
			}		
			
		});



	}
	
	/**
	 * Starts another installed app in a fresh task (CLEAR_TASK together with NEW_TASK) and hands
	 * it three fixed string extras.
	 */
	private void openSdyApk(String pName){
		Intent intent =getPackageManager().getLaunchIntentForPackage(pName);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phone", "13800000000"); //投递员的用户名
		intent.putExtra("flag", "china_post"); 
		intent.putExtra("empno", "111111");  //投递员的工号
		startActivity(intent);
	}
	
	/**
	 * Created during construction with this activity as its argument, before onCreate runs.
	 */
	private  AppManagement appManagement = new AppManagement(this);
	/**
	 * Returns 1 as soon as an installed app's packageName equals pName and 0 after a full scan
	 * with no match, logging each entry's names under the tag KKKK.
	 */
	private int startSdyApk(String pName){
		ArrayList<AppManagement.AppInfo> appMap=appManagement.getAppInfo();
		AppManagement.AppInfo p;
		for(int i=0;i<appMap.size();i++){
			p=appMap.get(i);
			Log.d("KKKK", "p.packageName="+p.packageName);
			Log.d("KKKK", "p.appName="+p.appName);
			if(p.packageName.equals(pName)){
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Parallel arrays: the spinner shows mBzxxName and the same index is read from mBzxxCode, so
	 * both must keep the same length and order, e.g. selecting index 1 sets v_ywcpdm to "21Y".
	 */
	private String[] mBzxxName=new String[]{"快递包裹","约投挂号"};
	private String[] mBzxxCode=new String[]{"325","21Y"};
	/**
	 * The product code sent as the first field of the 600193 request in doTimeMethod.
	 */
	String v_ywcpdm="";
	/**
	 * Builds the piece-rate query dialog: a product spinner plus two date fields. Validation
	 * happens in the confirm handler, and on success the query is handed to showDialog.
	 */
	private void ShowJjgzQueryDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdglquery,null);
		final Spinner spinner_yjzl = (Spinner) DialogView.findViewById(R.id.yjzl_spinner);
		LinearLayout lin = (LinearLayout)DialogView.findViewById(R.id.lin_lx);		
		LinearLayout lin_mx = (LinearLayout) DialogView.findViewById(R.id.lin_mx);
		
		// Both rows are hidden so that only the product spinner and the two dates remain.
		lin.setVisibility(View.GONE);
		
		lin_mx.setVisibility(View.GONE);	
		
		ArrayAdapter<String> bzxxArrayAdapter = new  ArrayAdapter<String>(PytdqtActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
		bzxxArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_yjzl.setAdapter(bzxxArrayAdapter);
		// A Spinner reports its initial selection once it is laid out, so v_ywcpdm becomes "325"
		// even if the user never touches it.
		spinner_yjzl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				arg0.setVisibility(View.VISIBLE);
				v_ywcpdm = mBzxxCode[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		
		text_ksrq = ((RightEditView) DialogView.findViewById(R.id.tdglquery_ksrq)).getEditView();
		text_jsrq = ((RightEditView) DialogView.findViewById(R.id.tdglquery_jsrq)).getEditView();
		// Prefilled with day offsets -14 and -1, which lie 13 days apart, the largest span that
		// the >13 check in confirm still accepts.
		text_ksrq.setText(StaticFuncs.getNoToday("yyyy.MM.dd", -14L));
		text_jsrq.setText(StaticFuncs.getNoToday("yyyy.MM.dd", -1L));
		
		text_ksrq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// date_flag must be set before showDateTimePicker, because both its title and the
				// field its callback writes depend on it.
				date_flag = 1;
				showDateTimePicker();
			}
		});
		text_jsrq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date_flag = 2;
				showDateTimePicker();
			}
		});
		
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("查询内容选择").setView(DialogView)
				.setPositiveButton("确认", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDialog Msg = new MessageDialog(PytdqtActivity.this);
						try {
							// 通过反射设置 mShowing，校验失败时阻止对话框关闭
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							// Dots are stripped to give the yyyyMMdd form that the gap checks and
							// the later request expect; placeholder text has no dots, so it passes
							// through unchanged.
							ksrq = text_ksrq.getText().toString().replace(".", "");
							jsrq = text_jsrq.getText().toString().replace(".", "");
							if(ksrq.equals("请选择起始日期")){
								Msg.ShowErrDialog("起始日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							if(jsrq.equals("请选择截止日期")){
								Msg.ShowErrDialog("截止日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							// Rejects a start after the end, which leaves mShowing false so the
							// automatic dismiss has no effect and the user can correct the dates.
							if(StaticFuncs.getDayGapCount("yyyyMMdd", jsrq, ksrq)>0){
								Msg.ShowErrDialog("开始日期不能超过截止日期。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}	
							// More than 13 days between start and end is refused, so an inclusive
							// range spans at most 14 days.
							if(StaticFuncs.getDayGapCount("yyyyMMdd",ksrq, jsrq)>13){
								Msg.ShowErrDialog("查询范围不能超过两周。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							// Compared against today's date in yyyyMMdd form; an end date of today
							// or later is refused.
							if(StaticFuncs.getDayGapCount("yyyyMMdd",StaticFuncs.getDateTime("yyyyMMdd"), jsrq)>=0){
								Msg.ShowErrDialog("截止日期只能到昨天。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							// mShowing must be set back to true here, otherwise dismiss() would do
							// nothing after an earlier failed attempt had set it to false.
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
							// ksrq, jsrq and v_ywcpdm are left set for doTimeMethod and
							// doReturnMethod, which read them instead of taking parameters.
							showDialog("提示", "正在查询数据...");
						} catch (Exception e){
							e.printStackTrace();
						}	
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Forces mShowing to true so that cancel closes the dialog even after
							// a failed confirm left it false.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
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
	 * These values are read once, when the activity object is constructed, so later changes in
	 * mPubProperty are not seen by the query.
	 */
	private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");
	private String v_ygh = Constant.mPubProperty.getTdxt("V_YGBH");
	private String c_tdjh = Constant.mPubProperty.getTdxt("V_TDJH");
	/**
	 * rest is the raw reply; count is set to it only when the reply is usable, and doReturnMethod
	 * tests count.
	 */
	ArrayList<String> rest = null;
	ArrayList<String> count = null;
	String err = "";
	@Override
	protected void doTimeMethod() {
		err = "";
		count = null;
		String fgf = "#|";
		// The request body joins three values with "#|", e.g. "325#|" + c_tdjh + "#|" + v_ygh for
		// the first product.
		rest = Constant.mUipsysClient.sendData0("600193",v_ywcpdm+fgf+c_tdjh+fgf+v_ygh);
		if(rest == null){
			// A null reply means the client failed; its error text is copied so doReturnMethod can
			// show it.
			err = Constant.mUipsysClient.error;
			return;
		}
		else{
			// A first element of "无数据." leaves count null, which doReturnMethod reports as no
			// data.
			if(rest.get(0).equals("无数据.")){
				return;
			}
		}
		count = rest;	
	}

	@Override
	protected void doReturnMethod() {
		// Checked in order: the client error, then an empty result, then a non-numeric type; each
		// shows a message and stops.
		if(err.length() != 0){
			MessageDialog msg = new MessageDialog(PytdqtActivity.this);
			msg.ShowErrDialog(err);
			return;
		}
		if(count == null || count.size() == 0){
			MessageDialog msg = new MessageDialog(PytdqtActivity.this);
			msg.ShowErrDialog("没查到数据");
			return;
		}
		// The first reply element is the query type; it is kept in c_lx and also passed on as
		// N_CXLX.
		c_lx = count.get(0);
		if(!TextUtils.isDigitsOnly(c_lx)){
			MessageDialog msg = new MessageDialog(PytdqtActivity.this);
			msg.ShowErrDialog("数据错误");
			return;
		}
		int lx = Integer.parseInt(c_lx);
		// Types 1, 3 and 4 map to screens 1, 3 and 4; 2, 5 and 6 share screen 2; 7 and 8 share
		// screen 5. Any other number opens nothing. Every screen receives the same five extras.
		if(lx == 1){
			Intent intent = new Intent();
			intent.putExtra("D_TJRQQZ", ksrq);
			intent.putExtra("D_TJRQZZ", jsrq);
			intent.putExtra("N_CXLX", c_lx);
			intent.putExtra("C_TDJH",c_tdjh);
			intent.putExtra("C_YGH", v_ygh);
			intent.setClass(PytdqtActivity.this, NmJjgz1Activity.class);
			startActivity(intent);
		}
		else if(lx == 2 || lx == 5 || lx == 6){
			Intent intent = new Intent();
			intent.putExtra("D_TJRQQZ", ksrq);
			intent.putExtra("D_TJRQZZ", jsrq);
			intent.putExtra("N_CXLX", c_lx);
			intent.putExtra("C_TDJH",c_tdjh);
			intent.putExtra("C_YGH", v_ygh);
			intent.setClass(PytdqtActivity.this, NmJjgz2Activity.class);
			startActivity(intent);
		}
		else if(lx == 3){
			Intent intent = new Intent();
			intent.putExtra("D_TJRQQZ", ksrq);
			intent.putExtra("D_TJRQZZ", jsrq);
			intent.putExtra("N_CXLX", c_lx);
			intent.putExtra("C_TDJH",c_tdjh);
			intent.putExtra("C_YGH", v_ygh);
			intent.setClass(PytdqtActivity.this, NmJjgz3Activity.class);
			startActivity(intent);
		}
		else if(lx == 4){
			Intent intent = new Intent();
			intent.putExtra("D_TJRQQZ", ksrq);
			intent.putExtra("D_TJRQZZ", jsrq);
			intent.putExtra("N_CXLX", c_lx);
			intent.putExtra("C_TDJH",c_tdjh);
			intent.putExtra("C_YGH", v_ygh);
			intent.setClass(PytdqtActivity.this, NmJjgz4Activity.class);
			startActivity(intent);
		}
		else if(lx == 7 || lx == 8){
			Intent intent = new Intent();
			intent.putExtra("D_TJRQQZ", ksrq);
			intent.putExtra("D_TJRQZZ", jsrq);
			intent.putExtra("N_CXLX", c_lx);
			intent.putExtra("C_TDJH",c_tdjh);
			intent.putExtra("C_YGH", v_ygh);
			intent.setClass(PytdqtActivity.this, NmJjgz5Activity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * c_lx holds the last numeric type read from the reply in doReturnMethod.
	 */
	private String  c_lx = "";
	private TextView text_ksrq = null;
	private TextView text_jsrq = null;
	private RightEditView mKsrq = null;
	private RightEditView mJsrq = null;
	/**
	 * 1 marks the first date field and 2 the second, shared by the click handlers, the picker
	 * title and the picker callback.
	 */
	private int date_flag = 0;
	/**
	 * ksrq and jsrq hold dotted text after a pick and dotless yyyyMMdd after a confirm; only the
	 * confirmed form is sent on.
	 */
	private String ksrq;
	private String jsrq;
	private Dialog dialog2;
	/**
	 * This dialog reuses the query layout but hides the type row and spinner, leaving only the
	 * date range. Unlike ShowJjgzQueryDialog, it checks only that both dates are set and in order.
	 * There is no two-week or yesterday limit.
	 */
	private void ShowQueryDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdglquery,null);
		// This dialog hides the spinner it finds, so v_ywcpdm is not changed by this path.
		final Spinner spinner_cxlx = (Spinner) DialogView.findViewById(R.id.tdglquery_spinner);
		LinearLayout lin = (LinearLayout)DialogView.findViewById(R.id.lin_cxlx);
		lin.setVisibility(View.GONE);
        spinner_cxlx.setVisibility(View.GONE);
        
		mKsrq = (RightEditView) DialogView.findViewById(R.id.tdglquery_ksrq);
		mJsrq = (RightEditView) DialogView.findViewById(R.id.tdglquery_jsrq);
		// The dotted format matters because confirm strips the dots to get yyyyMMdd.
		mKsrq.setDateFormat("yyyy.MM.dd");
		mJsrq.setDateFormat("yyyy.MM.dd");
		// The dashed value stored here is replaced on confirm, which reads the field text again.
		mKsrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
            public void date(String year, String month, String day) {
				date_flag = 1;
				ksrq = mKsrq.getYear() + "-" + mKsrq.getMonth() + "-" + mKsrq.getDay();
			}
        });
		mJsrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
            public void date(String year, String month, String day) {
				date_flag = 2;
				ksrq = mKsrq.getYear() + "-" + mKsrq.getMonth() + "-" + mKsrq.getDay();
				
			}
        });
		
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("查询内容选择").setView(DialogView)
				.setPositiveButton("确认", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDialog Msg = new MessageDialog(PytdqtActivity.this);
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							// Both values are read from the RightEditView text at confirm time,
							// regardless of what the change listeners stored.
							ksrq = mKsrq.getText().toString().replace(".", "");
							jsrq = mJsrq.getText().toString().replace(".", "");
							if(ksrq.equals("请选择起始日期")){
								Msg.ShowErrDialog("起始日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							if(jsrq.equals("请选择截止日期")){
								Msg.ShowErrDialog("截止日期不能为空。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}
							if(StaticFuncs.getDayGapCount("yyyyMMdd", jsrq, ksrq)>0){
								Msg.ShowErrDialog("开始日期不能超过截止日期。");
								field.setAccessible(true);
								field.set(dialog, false);
								return;
							}							
							// Same mShowing restore as the piece-rate dialog, so a valid confirm
							// closes even after an earlier rejected attempt.
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						
							// The start and end dates go out in yyyyMMdd form as D_QRQ and D_ZRQ.
							Intent intent = new Intent();
							intent.putExtra("D_QRQ", ksrq);
							intent.putExtra("D_ZRQ", jsrq);
							intent.setClass(PytdqtActivity.this, YjdjcxActivity.class);
							startActivity(intent);
							
						} catch (Exception e){
							e.printStackTrace();
						}	
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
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
	
	private static int START_YEAR = 1990,END_YEAR = 2100;
	/**
	 * Writes into text_ksrq or text_jsrq, which only ShowJjgzQueryDialog assigns, so the picker
	 * must be opened from that dialog.
	 */
	private void showDateTimePicker() {
		ShowDataDialog dialog = new ShowDataDialog(this);
		if(date_flag == 1){
			dialog.setTitle("请选择起始日期");
		}
		else if(date_flag == 2){
			dialog.setTitle("请选择截止日期");
		}
		dialog.setOnDataOkClickListener(new ShowDataDialog.OnDataOkClick() {
			@Override
			public void data(String year , String month, String day) {
				// date_flag is read when the user confirms the picker, not when it opens; both
				// happen in the same click flow, so the value still matches the field that was
				// tapped.
				if(date_flag == 1){
					text_ksrq.setText(year + "." + month + "." + day);	
					ksrq = text_ksrq.getText().toString();
				}
				else if(date_flag == 2){
					text_jsrq.setText(year + "." + month + "." + day);	
					jsrq = text_jsrq.getText().toString();
				}
			}
        });
		dialog.showDialog();
	}
	
	/**
	 * Named in the click attribute of mTopLeft's ViewInject, so its name and its View parameter
	 * must stay as they are.
	 */
	public void doTopLeft(View v) {
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = null;
		switch (keyCode) {			
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED,
					this.getIntent());
			this.finish();
			break;			
		// Key 0 matches the "0." help entry; help is always shown in the grid, so no check is
		// applied.
		case KeyEvent.KEYCODE_0:		
			intent = new Intent();
			intent.setClass(PytdqtActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case KeyEvent.KEYCODE_1:
			// Keys 1 to 6 repeat the exact function-id checks used when the grid was built, so a
			// hidden entry cannot be reached by key.
			if (FuncDb.isExistsFunc(604)) {		
				intent = new Intent();
				intent.setClass(PytdqtActivity.this, NqyjjscxActivity.class);
				startActivity(intent);
			}
			break;
		case KeyEvent.KEYCODE_2:
			if (FuncDb.isExistsFunc(208)) {		
				intent = new Intent();
				intent.setClass(PytdqtActivity.this, PtdataupActivity.class);
				startActivity(intent);
			}
			break;
		case KeyEvent.KEYCODE_3:
			if (FuncDb.isExistsFunc(209)) {		
				intent = new Intent();
				intent.setClass(PytdqtActivity.this, PtyjztcxActivity.class);
				startActivity(intent);
			}
			break;
		case KeyEvent.KEYCODE_4:
			if (FuncDb.isExistsFunc(207)){		
				intent = new Intent();
				intent.setClass(PytdqtActivity.this, PtgdjcActivity.class);
				startActivity(intent);
			}
			break;
		case KeyEvent.KEYCODE_5:
			if (FuncDb.isExistsFunc(206)) {		
				intent = new Intent();
				intent.setClass(PytdqtActivity.this, JkdcjActivity.class);
				startActivity(intent);
			}			
			break;
		case KeyEvent.KEYCODE_6:
			if (SfConfDb.getValue(Constant.mPubProperty.getTdxt("V_SFDM")).equals("1")) {
				if (FuncDb.isExistsFunc(210) && Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) {
					intent = new Intent();
					intent.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);
					startActivity(intent);
				}
			} else {
				if (FuncDb.isExistsFunc(210)) {
					intent = new Intent();
					intent.setClass(PytdqtActivity.this, PtjkdjwdcjActivity.class);
					startActivity(intent);
				}
			}
			break;			
		// Keys 7, 8 and 9 start their screens with no check, whereas the grid shows entries 7 and
		// 8 only when V_SFDM matches.
		case KeyEvent.KEYCODE_7://通用
			intent = new Intent();
			intent.setClass(PytdqtActivity.this, GjyjgzcxActivity.class);
			startActivity(intent);
			break;			
		case KeyEvent.KEYCODE_8:	//通用	
			intent = new Intent();
			intent.setClass(PytdqtActivity.this, PaizhaoMenuActivity.class);
			startActivity(intent);
			break;	
		case KeyEvent.KEYCODE_9:	//通用	
			intent = new Intent();
			intent.setClass(PytdqtActivity.this, KhxxcxActivity.class);
			startActivity(intent);
			break;	
		}			
		// Returning the superclass result lets BaseActivity still see every key, including those
		// handled above.
		return super.onKeyDown(keyCode, event);
	}
}
