/*
 * Builds the front-office acceptance menu as a grid of numbered entries, each opening another
 * screen. Most entries are gated on two daily markers in Constant.mPubProperty: today's yyyyMMdd
 * must equal V_DATAUPDATE (base data downloaded) and V_SGQDSJ (staff signed in). onStart sets both
 * markers from a background thread after refreshing local tables and asking the server for sign-in
 * status. Server requests are split between doTimeMethod, which picks a payload by showFlag and
 * stores the reply in rest, and doReturnMethod, which reads rest under the same showFlag. The
 * sign-in flow can loop through a reason dialog and resend with extra fields.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.FyfyActivity;
import com.welvotec.yzhd.LfdjActivity;
import com.welvotec.yzhd.bean.BzxxDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.bean.YwblJbxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.BusinessPickUpStoreActivity;
import com.welvotec.yzhd.yjls.ChdcxActivity;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzhd.yjls.FfclMainActivity;
import com.welvotec.yzhd.yjls.GgxxckActivity;
import com.welvotec.yzhd.yjls.JkdxxckActivity;
import com.welvotec.yzhd.yjls.YjcgMainActivity;
import com.welvotec.yzhd.yjls.YjsjMainActivity;
import com.welvotec.yzhd.yjls.YwblMainActivity;
import com.welvotec.yzhd.yjls.YwcxMainActivity;
import com.welvotec.yzhd.yjls.ZxyyxxcxActivity;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 营业收寄功能菜单
 */
public class YjlsKbwdActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(click="doTopRight", id = R.id.head_right_btn)
	Button mTopRight;
	
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	
	@ViewInject(id = R.id.ll_fyfy)
	LinearLayout layout_fyfy;
	
	/**
	 * Upper bound of the menu-building loop; only indexes 0 to 12 get an item, so 13 to 19 produce
	 * null and are skipped.
	 */
	private int mItemCount = 20;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Menu items in grid order; each item's id equals its loop index, and the click handler
	 * dispatches on that id rather than on the grid position.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	/**
	 * Selects the request in doTimeMethod and the reply handling in doReturnMethod: 2 sign-in, 3
	 * sign-out, 4 sign-out on logoff, 10 unsettled-order query. It must be set before showDialog
	 * so both methods take matching branches.
	 */
	private int showFlag = 0;

	/**
	 * Server reply written by doTimeMethod and read by doReturnMethod; it can be null, which each
	 * branch that reads it checks for.
	 */
	PubData rest = null;
	
	/**
	 * Longitude and latitude sent with sign-in; empty values make both the request and the reply
	 * handling stop early. clearJdxx resets them after each finished or abandoned attempt.
	 */
	String v_jd = "";
	String v_wd = "";
	/**
	 * Distance error text taken from a rejected sign-in reply and resent with the retry; empty
	 * means the reply carried no distance.
	 */
	String F_JLWC = "";
	/**
	 * Reason type ("1", "2" or "3") and reason text chosen in the reason dialog and sent with the
	 * retried sign-in.
	 */
	String V_BZLX = "";
	String V_BZXX = "";
	
	/**
	 * Views and option list of the reason dialog, recreated on each showQdxxDialog call and read
	 * by MyAdapter and the dialog's OK handler.
	 */
	private Spinner spn_select_yy = null;
	private EditText edit_yy = null;
	private ArrayList<String> mList = null;
	Dialog selectDialog = null;
	
	private String mTjbbid[] = null;
	private String mTjbbmc[] = null;
	String V_TJBBID = "";
	
	private int iFfgxFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		
		// The fee-query strip opens FyfyActivity with no gating, unlike most grid entries.
		layout_fyfy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YjlsKbwdActivity.this,FyfyActivity.class));
			}
		});

		addActivity(this);
		
		mTopTitle.setText("营业收寄");
		
		mTopRight.setBackgroundResource(R.drawable.icon_more);

		alist = new ArrayList<MenuGridAdapter.GridViewItem>();

		// Each case fills one entry; an index with no case leaves p null so nothing is added,
		// which keeps ids contiguous from 0 to 12.
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem p = null;

			switch (i) {
			case 0:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "1.邮件收寄";
				p.imgid = R.drawable.yjls_xcls;
				p.nums = 0;
				break;
			case 1:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "2.邮件查改";
				p.imgid = R.drawable.yjls_yjcx;
				p.nums = 0;
				break;
			case 2:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "3.封发处理";
				p.imgid = R.drawable.icon_tcjj;
				p.nums = 0;
				break;
			case 3:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "4.业务补录";
				p.imgid = R.drawable.qt_4;
				p.nums = 0;
				break;
			case 4:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "5.邮件代录入";
				p.imgid = R.drawable.icon_tdxxfk;
				p.nums = 0;
				break;
			case 5:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "6.缴款查询";
				p.imgid = R.drawable.qt_3;
				p.nums = 0;
				break;
			case 6:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "7.存行单查询";
				p.imgid = R.drawable.bk_4;
				p.nums = 0;
				break;
			case 7:
				p = new MenuGridAdapter.GridViewItem();
				p.text = "8.业务查询";
				p.imgid = R.drawable.icon_fzgn;
				p.nums = 0;
				break;
				
			case 8:
				p = new MenuGridAdapter.GridViewItem();
				p.id = i;
				p.text = "9.营业人员签到签退";
				p.imgid = R.drawable.qd;
				p.nums = 0;
				break;
			case 9:
				p = new MenuGridAdapter.GridViewItem();
				p.id = i;
				p.text = "10.来访登记";
				p.imgid = R.drawable.bk_13;
				p.nums = 0;
				break;
				
			case 10:
				p = new MenuGridAdapter.GridViewItem();
				p.id = i;
				p.text = "11.在线预约订单查询";
				p.imgid = R.drawable.cx;
				p.nums = 0;
				break;
			case 11:
				p = new MenuGridAdapter.GridViewItem();
				p.id = i;
				p.text = "12.公告信息查看";
				p.imgid = R.drawable.bk_14;
				p.nums = 0;
				break;
				
			case 12:
				p = new MenuGridAdapter.GridViewItem();
				p.id = i;
				p.text = "13.营业自提";
				p.imgid = R.drawable.zt;
				p.nums = 0;
				break;

			default:;
			}

			// The id is reassigned from the loop index here, so the cases that also set p.id get
			// the same value.
			if (p != null) {
				p.id = i;
				alist.add(p);
			}
		}

		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);

		// 主页面图标点击动作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Dispatch on the stored id; cases 8, 10 and 11 skip the daily gates, so the
				// sign-in screen opens even before sign-in.
				switch (alist.get(position).id) {
				
				case 0:// 邮件收寄
					// Base data counts as ready only when V_DATAUPDATE holds today's date, e.g.
					// "20240101" on that day; onStart writes it after the download thread
					// finishes.
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					// V_SGQDSJ is set to today by a successful sign-in reply or by onStart's
					// status query; an empty or older value blocks the entry.
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					// 先查询未结算数据
					showFlag = 10;
					// Instead of opening the acceptance screen here, the unsettled-order query
					// runs first (showFlag 10) and doReturnMethod opens YjsjMainActivity
					// afterwards.
					showDialog("", "正在查询未结算数据,请稍等...");
					
					break;
				case 1:// 邮件查改
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent c= new Intent();
					c.setClass(YjlsKbwdActivity.this, YjcgMainActivity.class);
					startActivity(c);
					
					break;
				case 2:// 封发处理
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent f = new Intent();
					f.setClass(YjlsKbwdActivity.this, FfclMainActivity.class);
					startActivity(f);
					
					break;
				case 3:// 业务补录
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent z = new Intent();
					z.setClass(YjlsKbwdActivity.this, YwblMainActivity.class);
					startActivity(z);
					
					break;
				case 4:// 邮件代录入
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent dzy = new Intent();
					Bundle dzyBb = new Bundle();
					// Marks the screen as opened from this menu in supplementary-entry mode; the
					// receiving activity reads these keys.
					dzyBb.putString("V_BZ", "KBWD");
					dzyBb.putString("V_BLBZ", "BL");
					dzy.putExtras(dzyBb);
					dzy.setClass(YjlsKbwdActivity.this, DzyhlsNewActivity.class);
					startActivity(dzy);
					
					break;
				case 5://缴款查询
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent jk = new Intent(YjlsKbwdActivity.this,JkdxxckActivity.class);
					startActivity(jk);
					
					break;
				case 6://存行单查询
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent cxd = new Intent(YjlsKbwdActivity.this,ChdcxActivity.class);
					startActivity(cxd);
					
					break;
				case 7://业务查询
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					
					if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
						return;
					}
					
					Intent m1 = new Intent(YjlsKbwdActivity.this, YwcxMainActivity.class);
					startActivity(m1);
					break;
					
					
			case 8://营业人员签到签退
				Intent k = new Intent(YjlsKbwdActivity.this, YgqdqtActivity.class);
				startActivity(k);
				
				break;
				
			case 9://来访登记
				if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
					new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
					return;
				}
				
				if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
					new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
					return;
				}

				Intent n = new Intent(YjlsKbwdActivity.this, LfdjActivity.class);
				// Passed as the string "false", not a boolean, so the receiver must read it as a
				// string.
				n.putExtra("hasBundle", "false");
				startActivity(n);
				
				break;
				
				
			case 10://在线预约订单查询
				Intent m2 = new Intent(YjlsKbwdActivity.this, ZxyyxxcxActivity.class);
				startActivity(m2);
				break;
				
			case 11://公告信息查看
				Intent m7 = new Intent(YjlsKbwdActivity.this, GgxxckActivity.class);
				startActivity(m7);
				break;
				
			case 12://营业自提
				if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
					new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
					return;
				}
				
				if(!Constant.mPubProperty.getSystem("V_SGQDSJ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
					new MessageDialog(YjlsKbwdActivity.this).ShowErrDialog("未签到，请签到后办理业务");
					return;
				}
				
				Intent m = new Intent();
				m.setClass(YjlsKbwdActivity.this, BusinessPickUpStoreActivity.class);
				startActivity(m);
				break;

			default:
				
					break;
				}
			}
		});
	}

	
	/**
	 * Checks the GPS provider; if it is off, it offers to open location settings, otherwise it
	 * starts a sign-in request with showFlag 2.
	 */
	private void showGpsSettingDialog(){
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!isOpen){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("GPS未打开，请打开GPS之后再进行签到操作")
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// Request code 100 is matched in onActivityResult, which reruns this check
					// when the user returns from settings.
					startActivityForResult(intent, 100);
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else {
			showFlag = 2;
			showDialog("", "正在进行签到操作...");
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from location settings repeats the GPS check, so the prompt reappears until
		// GPS is on or the user cancels.
		if(requestCode == 100){
			showGpsSettingDialog();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean callbackScan(String amsg) {
		// Scanned input is ignored on this menu; it always reports the message as handled.
		return true;
	}

	@Override
	protected void doTimeMethod() {
		switch(showFlag) {
		case 2:
			// 请求获取经纬度并签到
			
			int i = 0;
			// Sleeps three times for 500 ms (i goes 0, 1, 2 before ++i reaches 3), about 1.5 s,
			// before the coordinates are read.
			do {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (++i != 3);// 经纬度读取延时
			
			// Without coordinates no request is sent; rest keeps its earlier value, and
			// doReturnMethod makes the same length check and reports the missing position.
			if(v_jd.length()==0||v_wd.length()==0){
				return;
			}
			// Fields are joined with "#|"; the order must match what service 610477 expects, and
			// the reason fields are empty on a first attempt and filled on a retry from
			// showQdxxDialog.
			rest = Constant.mUipsysClient.sendData("610477", Constant.mPubProperty.getYyxt("V_SFDM") + "#|"+// 省份代码
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" +// 营业机构ID
					Constant.mPubProperty.getYyxt("V_JGBH") + "#|" +// 营业机构编号
					Constant.mPubProperty.getYyxt("V_JGMC") + "#|" +// 营业机构名称
					Constant.mPubProperty.getYyxt("V_YGID") + "#|" +// 员工ID
					Constant.mPubProperty.getYyxt("V_YGBH") + "#|" +// 员工编号
					Constant.mPubProperty.getYyxt("V_YGXM") + "#|" +// 员工姓名
					DefconfDb.getValue("YYXT_TX")+ "#|" +//终端号
					"#|#|#|1#|"+
					v_jd+ "#|" +// 经度
					v_wd+ "#|" +// 纬度
					V_BZLX + "#|" +// 标志类型 1=经纬度范围外签到 2=其他 3=机构未维护经纬度
					V_BZXX + "#|" +// 标志信息
					F_JLWC// 距离误差
					);
			break;
		case 3:
			//签退
			rest = Constant.mUipsysClient.sendData("610460", Constant.mPubProperty.getYyxt("V_SFDM") + "#|"+// 省份代码
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" +// 营业机构ID
					Constant.mPubProperty.getYyxt("V_JGBH") + "#|" +// 营业机构编号
					Constant.mPubProperty.getYyxt("V_JGMC") + "#|" +// 营业机构名称
					Constant.mPubProperty.getYyxt("V_YGID") + "#|" +// 员工ID
					Constant.mPubProperty.getYyxt("V_YGBH") + "#|" +// 员工编号
					Constant.mPubProperty.getYyxt("V_YGXM") + "#|" +// 员工姓名
					DefconfDb.getValue("YYXT_TX")+ "#|" +//终端号 
					"#|#|#|1");
			break;

		case 4:
			//注销签退
			rest = Constant.mUipsysClient.sendData("610468", Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
				Constant.mPubProperty.getYyxt("V_YGID")+ "#|" +
				Constant.mPubProperty.getYyxt("V_YGID") + "#|" +
				Constant.mPubProperty.getYyxt("V_YGBH") + "#|1");
			break;
		case 10://查询未结算的数据
			// Asks service 610488 for unsettled records of this staff number at this org, dated
			// from what getNoToday returns for offset -2 up to today's date.
			rest=Constant.mUipsysClient.sendData("610488", "WJS#|#|#|#|#|"+
					Constant.mPubProperty.getYyxt("V_YGGH")
					+"#|"+StaticFuncs.getNoToday("yyyyMMdd", -2L)+"#|"
					+StaticFuncs.getDateTime("yyyyMMdd")+"#|0#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|10#|1#|0#|");
			break;
		}
	}
	// 请求返回数据处理
	@Override
	protected void doReturnMethod() {
		// One MessageDialog serves every branch below for error and success messages.
		MessageDialog dialog = new MessageDialog(this);
		switch(showFlag) {
		
		case 2:
			// Same guard as in doTimeMethod, so an attempt without coordinates ends with this
			// message rather than reading rest.
			if(v_jd.length()==0||v_wd.length()==0){
				dialog.ShowErrDialog("没有取到经纬度信息");
				return;
			}
			
			if(rest != null) {
				// 连接服务
				// 获得服务返回值
				if(rest.GetValue("HV_YDM").equals("0000")) {// 返回成功
					clearJdxx();
					dialog.ShowErrDialog("签到成功");
					Constant.mPubProperty.setSystem("V_SGQDSJ", StaticFuncs.getDateTime("yyyyMMdd"));
				}else {
					String message = rest.GetValue("HV_ERR");
					// HV_ERR "-2" is the one rejection that offers a retry with a reason; any
					// other code clears the coordinates and shows HV_ERR.
					if(rest.GetValue("HV_ERR").equals("-2")) {
						String hv_err = rest.GetValue("N_FHM");
						
						//提取误差msg
						int index = hv_err.indexOf("误差");
						if(index == -1) {
							F_JLWC = "";
						}else {
							index = index + 2;
							String wcxx = hv_err.substring(index, hv_err.length());
							
							F_JLWC = wcxx.substring(0,wcxx.indexOf("米"));
						}
						Dialog dialog2 = new AlertDialog.Builder(this).setTitle("提示").setMessage(hv_err)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// Choosing OK moves on to the reason dialog, which keeps the
									// coordinates and F_JLWC for the resend.
									showQdxxDialog();
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Cancelling drops the attempt, so the next sign-in starts
									// without stale coordinates or reasons.
									clearJdxx();
								}
							}).create();
							// Touching outside cannot close it, so the user must choose retry or
							// cancel.
							dialog2.setCanceledOnTouchOutside(false);
							dialog2.show();
						return;
					}else {
						clearJdxx();
						dialog.ShowErrDialog(message);
						return;
					}
				}
			}else {
				// A null reply is reported as a format error; the coordinates are not cleared on
				// this path.
				dialog.ShowErrDialog("格式错误");
			}
			break;
			
		case 3://签退
		case 4://注销签退
			if(rest != null) { // 判断数据返回
				// Both sign-out kinds share this handling; only the success text depends on
				// showFlag.
				if(rest.GetValue("HV_YDM").equals("0000")) {
					if(showFlag==3){
						dialog.ShowErrDialog("签退成功");
					}else if(showFlag==4){
						dialog.ShowErrDialog("注销签退成功");
					}
				}else {
					dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
			}else {
				dialog.ShowErrDialog("格式错误");
			}
			break;
		case 10:
			// Only a successful reply with at least one COLL row triggers the warning; a null
			// reply, a failure code or zero rows all go straight to the acceptance screen.
			if(rest!=null && rest.GetValue("HV_YDM").equals("0000")&&rest.GetCollectRow("COLL")>0){
				// The acceptance screen still opens after the warning, from the dialog callback,
				// with the same KBWD marker as the direct path.
				dialog.ShowErrDialog("您有未结算的订单数据，请去邮件查改-未结算订单查询模块中进行处理", new MessageDialog.ShowDialogCallback() {
					
					@Override
					public void showDialog(Dialog b) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("V_BZ", "KBWD");
						intent.putExtras(bundle);
						intent.setClass(YjlsKbwdActivity.this, YjsjMainActivity.class);
						startActivity(intent);
					}
				});
			}
			else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("V_BZ", "KBWD");
				intent.putExtras(bundle);
				intent.setClass(YjlsKbwdActivity.this, YjsjMainActivity.class);
				startActivity(intent);
			}
			break;
		}
		
	} 


	//物理按钮处理方式
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//对返回键重新了处理
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//判断
			if(this.getIntent().getExtras() == null){
				// With no extras the key is neither consumed nor passed to super, so this handler
				// adds no back action of its own.
				return false;
			}else{
				// When opened with extras, back returns RESULT_CANCELED with the incoming intent
				// and closes the screen.
				setResult(RESULT_CANCELED, this.getIntent());
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	//清空经纬度信息
	private void clearJdxx(){
		// Resets every sign-in field so the next attempt starts with no coordinates, reason or
		// distance.
		v_jd = "";
		v_wd = "";
		V_BZLX = "";
		V_BZXX = "";
		F_JLWC = "";
	}

	
	//提示失败 签到情况
	private void showQdxxDialog(){
		// Builds the reason dialog for a rejected sign-in; option index 0, 1 or 2 sets V_BZLX to
		// "1", "2" or "3", and only option 2 ("2") shows the free-text box.
		View view = View.inflate(this, R.layout.layout_qdxx_yy, null);
		spn_select_yy = (Spinner) view.findViewById(R.id.spn_yy);
		edit_yy = (EditText) view.findViewById(R.id.edit_yy);
		
		mList = new ArrayList<String>();
		
		mList.add("1. 已到局所（请将机构名称、机构编号和GPS信息上报县级业管进行核定并更新）");
		mList.add("2. 其他");
		mList.add("3. 机构未维护经纬度");
		// MyAdapter reads mList, so the list must be filled before the adapter is attached.
		MyAdapter mAdapter = new MyAdapter(this);
		spn_select_yy.setAdapter(mAdapter);
		spn_select_yy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long id) {
				// Each choice clears the text box, so typed text never carries over to another
				// reason type.
				arg0.setVisibility(View.VISIBLE);
				if (arg2 == 0) {
					edit_yy.setVisibility(View.GONE);
					edit_yy.setText("");
					V_BZLX = "1";
				}
				else if (arg2 == 1) {
					edit_yy.setVisibility(View.VISIBLE);
					edit_yy.setText("");
					V_BZLX = "2";
				} else {// 机构未维护经纬度的情况不显示其他原因，原因显示为：机构未维护经纬度
					edit_yy.setVisibility(View.GONE);
					edit_yy.setText("");
					V_BZLX = "3";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// A rejection with no distance text preselects index 2, so V_BZLX becomes "3" with the
		// fixed text for an org with no stored coordinates.
		if(F_JLWC.length() == 0){//机构未维护经纬度
			spn_select_yy.setSelection(2);
		}
		
		selectDialog = new AlertDialog.Builder(this).setTitle("请选择原因").setView(view)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Marking the dialog as not showing before validation keeps it open if the
						// early return below runs; the flag is set back to true on every path that
						// should close it.
						setDialogDismiss(false);
						// Type "2" needs typed text; types "1" and "3" get fixed texts, which are
						// sent as V_BZXX.
						if(V_BZLX.equals("2")){
							if(edit_yy.getText().toString().length() == 0){
								new MessageDialog(YjlsKbwdActivity.this).Show("请输入原因", 5);
								return;
							}
							V_BZXX = edit_yy.getText().toString();
						}
						else if(V_BZLX.equals("1")){
							V_BZXX = "在经纬度范围外签到";
						}
						else{
							V_BZXX = "机构未维护经纬度";
						}
						setDialogDismiss(true);
						dialog.dismiss();
						
						// Resends sign-in with the same coordinates plus the chosen reason and,
						// when present, F_JLWC.
						showFlag = 2;
						showDialog("", "正在进行签到操作...");
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Restores the showing flag before dismissing so Cancel closes the dialog,
						// then drops the attempt.
						setDialogDismiss(true);
						dialog.dismiss();
						clearJdxx();
					}
				}).create();
		// Outside touches are blocked so the dialog ends only through OK with valid input or
		// Cancel.
		selectDialog.setCanceledOnTouchOutside(false);
		selectDialog.show();
	}
		
	/**
	 * 设置弹出框是否关闭
	 * @param isClose
	 */
	private void setDialogDismiss(boolean isClose){
		//通过反射更改mShowing变量
		try {
			// Looks up mShowing on the superclass of the dialog's runtime class and writes it with
			// reflection; any failure is only printed, so the dialog then closes as usual.
			Field field = selectDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(selectDialog, isClose);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Spinner adapter over mList, showing each reason string in item_spinner_text.
	 */
	class MyAdapter extends BaseAdapter{
		private Context mContext = null;
		
		public MyAdapter(Context context){
			mContext = context;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so the spinner stays empty.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse the cached
			// TextView.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_text, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_item_simple_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv.setText(getItem(position));
			
			return convertView;
		}

		class ViewHolder{
			public TextView tv;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Data is reloaded when the download date is not today or when the org used for the last
		// download (V_DLJGID) differs from the current V_JGID, for example after switching orgs on
		// the same day.
		if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd")) ||
				!Constant.mPubProperty.getSystem("V_DLJGID").equals(Constant.mPubProperty.getYyxt("V_JGID"))){	// 下载标识和日期不一致重新下载
			
			// The refresh runs off the UI thread; until it ends, the gated menu entries keep
			// showing the download message.
			new Thread() {
				@Override
				public void run() {					
					//更新封发关系
					FfgxDb.updateFfgx(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
					
					//更新邮件种类信息
					LsYwcpbDb.updateYjzlxx();
					
					//更新本地业务补录信息
					YwblJbxxDb.updateYwbl();
					
					//更新邮路代码表
					YldmbDb.updateYldmByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
					
					FfbcDb.updateFfbcByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
					
					BzxxDb.updateBzxx(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
					
					//查询是否签到成功
					PubData rest=Constant.mUipsysClient.sendData("610478", Constant.mPubProperty.getYyxt("V_YGID")+"#|"+
							Constant.mPubProperty.getYyxt("V_JGID"));
					
					// V_SGQDSJ is set to today only when the query succeeds and V_CODE is "1"; any
					// failure or null reply clears it, so the user must sign in again.
					if(rest != null && rest.GetValue("HV_YDM").equals("0000")) 
					{
						if(rest.GetValue("V_CODE").equals("1"))	
						{
							Constant.mPubProperty.setSystem("V_SGQDSJ", StaticFuncs.getDateTime("yyyyMMdd"));
						}
						else
						{
							Constant.mPubProperty.setSystem("V_SGQDSJ", "");
						}
					} else {
						Constant.mPubProperty.setSystem("V_SGQDSJ", "");
					}
					
					// Both download markers are written last, so the gates open only after every
					// table update and the status query have run.
					Constant.mPubProperty.setSystem("V_DATAUPDATE", StaticFuncs.getDateTime("yyyyMMdd"));
					
					Constant.mPubProperty.setSystem("V_DLJGID",Constant.mPubProperty.getYyxt("V_JGID"));
				};
			}.start();
		}
	}
		
	/**
	 * 点击查询营业网点具体信息
	 * @param v
	 */
	public void doTopRight(View v){
		// Named by the click attribute of the head-right button annotation; shows the current org
		// number and name with the staff number and name in a dialog that has only OK.
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View inflate = mLayoutInflater.inflate(R.layout.layout_dialog_yyryxx,null);
		
		TextView tv_jgbh=(TextView)inflate.findViewById(R.id.tv_jgbh);
		TextView tv_jgmc=(TextView)inflate.findViewById(R.id.tv_jgmc);
		TextView tv_ygbh=(TextView)inflate.findViewById(R.id.tv_ygbh);
		TextView tv_ygxm=(TextView)inflate.findViewById(R.id.tv_ygxm);
		
		tv_jgbh.setText(Constant.mPubProperty.getYyxt("V_JGBH"));//机构编号
		tv_jgmc.setText(Constant.mPubProperty.getYyxt("V_JGMC"));//机构名称
		tv_ygbh.setText(Constant.mPubProperty.getYyxt("V_YGGH"));//员工工号
		tv_ygxm.setText(Constant.mPubProperty.getYyxt("V_YGXM"));//员工姓名
				
		new AlertDialog.Builder(this).setTitle("营业机构信息")
			.setView(inflate)
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}
}
