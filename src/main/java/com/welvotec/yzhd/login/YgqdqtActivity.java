/*
 * Drives a staff and branch sign-in/sign-out screen. A grid of seven menu entries starts server
 * requests through Constant.mUipsysClient, while a Baidu LocationClient keeps the latest
 * coordinates in v_jd and v_wd. Each action sets showFlag and calls showDialog. doTimeMethod
 * switches on showFlag to build a "#|"-separated request and store the reply in rest (and restjgbh
 * for the status query), and doReturnMethod switches on the same flag to handle that reply, often
 * by setting a new flag and calling showDialog again so that multi-step flows chain. When a
 * sign-in or sign-out reply carries HV_ERR "-2", showQdxxDialog collects a reason into V_BZLX and
 * V_BZXX, and the same request is sent again with it.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.LfdjActivity;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.zdgl.JgqdqtcxActivity;
import com.welvotec.yzhd.zdgl.YgqdqtcxActivity;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Implements BDLocationListener so that the activity itself receives the periodic fixes requested
 * in onCreate through onReceiveLocation.
 */
public class YgqdqtActivity extends BaseActivity implements BDLocationListener {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;              //标题
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	@ViewInject(id = R.id.head_left_btn, click = "btnDzlsClick")
	Button mLeftExit;             //退出
	
	private Context context = null;
	/**
	 * Loop bound for building the menu; only indices 0 to 6 produce entries, so alist ends up with
	 * seven items whose list positions equal their ids.
	 */
	private int mItemCount = 20;	
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Backing list of the grid; doReturnMethod replaces entries at fixed positions 0, 1 and 3, so
	 * the order built in onCreate must stay as it is.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	private AlertDialog loginDialog = null;
	private RightEditView etNumber = null;
	
	private boolean isClick = false;	
	private LocationClient mLocationClient = null;
	/**
	 * Selects both the request doTimeMethod sends and the branch doReturnMethod runs; it must be
	 * set before each showDialog call, because both methods read it.
	 */
	private int showFlag = 0;
	PubData rest = null;                  
	/**
	 * Reply of the branch-status query sent alongside the staff-status query under flag 10; it is
	 * only read in that flag's return branch.
	 */
	PubData restjgbh = null;                  
	/**
	 * Snapshot of the current fix taken when sign-in is chosen, so the coordinates sent cannot
	 * change while the confirmation dialog is open.
	 */
	String v_qdjd = "";   //经度	
	String v_qdwd = "";   //纬度
	String v_qtjd = "";   //经度	
	String v_qtwd = "";   //纬度
	/**
	 * Latest usable fix as strings, written by onReceiveLocation; empty means no usable fix yet,
	 * and menu entries 0, 1 and 3 refuse to proceed in that case.
	 */
	String v_jd = "";   //经度	
	String v_wd = "";   //纬度
	/**
	 * Distance figure cut out of a "-2" reply message; it is sent back on the retry together with
	 * the reason type V_BZLX and reason text V_BZXX.
	 */
	String F_JLWC = "";   //距离误差	
	String V_BZLX = "";
	String V_BZXX = "";
	String error = "";
	
	// 签到签退原因对话框所用控件 
	private Spinner spn_select_yy = null;
	private EditText edit_yy = null;
	private ArrayList<String> mList = null;
	Dialog selectDialog = null;
	
	private String[] mTjbbid = null;
	private String[] mTjbbmc = null;
	String V_TJBBID = "";
	
	private int iFfgxFlag = 0;	
		
	/**
	 * Switches on the showFlag field, not on msg.what, and acts only for 11 and 12; posting
	 * through it runs the next showDialog after the current doReturnMethod has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (showFlag) {
			case 11:
				showDialog("", "正在进行签退操作...");
				break;
			case 12:
				// Moves the branch sign-out flow from its first request (12) to the visitor-count
				// query (13) before the next round starts.
				showFlag = 13;
				showDialog("","正在查询中...");	
				break;				
			}
		}
	};	
	
	/**
	 * Closes the screen with RESULT_CANCELED and the original intent, the same way the back key
	 * does in onKeyDown.
	 */
	public void btnDzlsClick(View v) {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		
		addActivity(this);	
		context = this;
		
		mTopTitle.setText("人员签到签退");
		
		mLeftExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
				
		/**
		 * @Process 初始化及设置gps	 
		 */
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener( this );    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度，默认值gcj02
        // Asks for a new fix every 5000 ms, so v_jd and v_wd are refreshed repeatedly for as long
        // as the client runs; onDestroy stops it.
        option.setScanSpan(5000);    //设置发起定位请求的间隔时间为5000ms
        option.setOpenGps(true);
        option.setLocationNotify(false);  
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
		
		///////////////////////////////////////////////////////////////
		// 1.签到 2.营业人员签退 3.营业人员注销签退 4.机构签退 5.机构注销签退 
		// 6.营业人员签到签退查询 7.机构签到签退查询
		///////////////////////////////////////////////////////////////
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		// Indices with no case leave item null and are skipped, so raising mItemCount alone adds
		// no entries.
		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem item = null;
			switch (i) {
			case 0:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "1.签到";
				item.imgid = R.drawable.qd;
				item.nums = 0;				
				break;
			case 1:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "2.营业人员签退";
				item.imgid = R.drawable.qt;
				item.nums = 0;				
				break;
			case 2:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "3.营业人员注销签退";
				item.imgid = R.drawable.qxqt;
				item.nums = 0;				
				break;
			case 3:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "4.机构签退";
				item.imgid = R.drawable.jgqt;
				item.nums = 0;				
				break;
			case 4:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "5.机构注销签退";
				item.imgid = R.drawable.jgqxqt;
				item.nums = 0;				
				break;
			case 5:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "6.营业人员签到签退查询";
				item.imgid = R.drawable.yjls_yjcx;
				item.nums = 0;				
				break;
			case 6:
				item = new MenuGridAdapter.GridViewItem();
				item.id = i;
				item.text = "7.机构签到签退查询";
				item.imgid = R.drawable.cx;
				item.nums = 0;				
				break;
			}
			if (item != null) {
				item.id = i;
				alist.add(item);
			}
		}

		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() // 数据选择事件
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Dispatches on item.id rather than position; the replacements made under flag 10
				// keep the same ids, so each position keeps its action.
				MenuGridAdapter.GridViewItem item = alist.get(position);
				switch (item.id) {
				case 0:	
					// Sign-in, staff sign-out and branch sign-out need a fix; without one, the
					// last location error text is shown and nothing is sent.
					if (v_jd.length() == 0 || v_wd.length() == 0) 
					{
						MessageDialog md = new MessageDialog(YgqdqtActivity.this);
						md.ShowErrDialog(error);
						return;
					}					
					// Any reason fields left from an earlier attempt are cleared here, so a fresh
					// sign-in is sent without a reason.
					v_qdjd = v_jd;
					v_qdwd = v_wd;	
					V_BZLX = "";
					V_BZXX = "";
					F_JLWC = "";	
					new AlertDialog.Builder(YgqdqtActivity.this).setTitle("提示")
					.setMessage("是否进行签到操作?").setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Flag 2 sends request 610477 with v_qdjd and v_qdwd, and its
								// return branch may loop back through showQdxxDialog(1).
								showFlag = 2;
								showDialog("", "正在进行签到操作...");
							}
					}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();	
							}
					}).show();					  	
					break;
				case 1:	
					if (v_jd.length() == 0 || v_wd.length() == 0) 
					{
						MessageDialog md = new MessageDialog(YgqdqtActivity.this);
						md.ShowErrDialog(error);
						return;
					}					
					v_qtjd = v_jd;
					v_qtwd = v_wd;		
					V_BZLX = "";
					V_BZXX = "";
					F_JLWC = "";					
					new AlertDialog.Builder(YgqdqtActivity.this).setTitle("提示")
					.setMessage("是否进行签退操作?").setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Staff sign-out first runs flag 3, a visitor-record query for
								// today; the sign-out request itself (flag 11) is only sent after
								// that reply is handled.
								showFlag = 3;
								showDialog("", "正在查询来访记录...");								
							}
					}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();	
							}
					}).show();					  
					break;					
				case 2:
					new AlertDialog.Builder(YgqdqtActivity.this).setTitle("提示")
					.setMessage("是否进行注销签退操作?").setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									showFlag = 4;
									showDialog("", "正在进行注销签退操作...");
									
								}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();	
								}
						}).show();	

					break;								
				case 3:
					if (v_jd.length() == 0 || v_wd.length() == 0) 
					{
						MessageDialog md = new MessageDialog(YgqdqtActivity.this);
						md.ShowErrDialog(error);
						return;
					}					
					v_qtjd = v_jd;
					v_qtwd = v_wd;	
					V_BZLX = "";
					V_BZXX = "";
					F_JLWC = "";	
					// Branch sign-out has no confirmation dialog and starts at flag 12; success or
					// a "-2" reply then leads to the visitor-count query, the count submission,
					// and finally flag 5.
					showFlag = 12;
					showDialog("", "正在进行机构签退操作...");
					break;
				case 4:
					new AlertDialog.Builder(YgqdqtActivity.this).setTitle("提示")
					.setMessage("是否进行机构注销签退操作?").setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();	
								showFlag = 6;
								showDialog("", "正在进行机构注销签退操作...");									
							}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
						}
					}).show();
					break;
				// Entries 5 and 6 only open other activities and send no request.
				case 5:
					Intent ygintent = new Intent();
					ygintent.setClass(YgqdqtActivity.this,
							YgqdqtcxActivity.class);
					YgqdqtActivity.this.startActivity(ygintent);						
					break;
				case 6:
					Intent jgintent = new Intent();
					jgintent.setClass(YgqdqtActivity.this,
							JgqdqtcxActivity.class);
					YgqdqtActivity.this.startActivity(jgintent);	
					break;
				}
			}
		});
		
		// Initial status query; its reply relabels the signed-in, signed-out and branch entries.
		showFlag = 10;
		showDialog("", "正在查询数据...");
	}
	/**
	 * 弹出gps未打开Dialog
	 */
	private void showGpsSettingDialog() {
		// Checks only the "gps" provider; when it is off, the user is sent to the location
		// settings, and otherwise sign-in proceeds at once with flag 2.
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);  
		boolean gpsEnable = locationManager.isProviderEnabled("gps");  
		if(!gpsEnable){
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage("GPS未打开，请打开GPS之后再进行签到操作")
			.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
						//返回到设置界面
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				        // Request code 100 brings control back through onActivityResult into this
				        // same method, so the prompt repeats until GPS is on or the user cancels.
				        startActivityForResult(intent, 100);
					}
			}).setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
					}
			}).show();		
		}else{			
			showFlag = 2;
			showDialog("", "正在进行签到操作...");
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the settings screen opened under request code 100 triggers a new GPS check; other
		// results pass straight to the superclass.
		switch (requestCode) {  
		case 100:  
			showGpsSettingDialog();
			break;  
		}  
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	
	/**
	 * 定位回调函数
	 */
	public void onReceiveLocation(BDLocation result) {
		// Each callback rewrites error, so the message shown by the menu checks always describes
		// the most recent fix attempt.
		isClick = false;
		int code = result.getLocType();
		error = "";
        // Only these three result types are treated as a fix; every other code just sets error and
        // leaves v_jd and v_wd holding any earlier fix.
        if (code == BDLocation.TypeGpsLocation||code == BDLocation.TypeNetWorkLocation||code == BDLocation.TypeOffLineLocation) {
        	v_jd = "" + result.getLongitude();
        	v_wd = "" + result.getLatitude();
        	isClick = true;
        	// String concatenation uses Double.toString, which switches to exponent form for very
        	// small or very large magnitudes (for example 0.0001 becomes "1.0E-4"); such values
        	// are discarded as no fix.
        	if (v_jd.indexOf("E")!=-1||v_wd.indexOf("E")!=-1) {
        		v_jd ="";
        		v_wd ="";
        		error = "GPS权限没打开或者没有取到经纬度信息,请检查GPS设置或者到室外重新定位进行签到，code="+code;
        		isClick = false;
        	} 
        } else if (code==BDLocation.TypeServerError) {
        	error = "服务端网络定位失败，code="+code;          	
        } else if (code==BDLocation.TypeNetWorkException) {
        	error = "网络不通导致定位失败，请检查网络是否通畅，code="+code;
        } else if (code==BDLocation.TypeCriteriaException) {
        	error = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机，code="+code;
        }else if (code==0) {
        	error = "无效定位结果，code="+code;
        }else if (code==BDLocation.TypeServerCheckKeyError) {
        	error = "server校验KEY失败，请确认KEY合法，code="+code;
        }else if (code==BDLocation.TypeServerDecryptError) {
        	error = "server解密定位请求失败，请检查SO文件是否加载正常，code="+code;
        }else{
        	error = "原因未知，code="+code;
        } 
        Log.d("BDLocation", "v_jd="+v_jd+",v_wd="+v_wd+"\nerror="+error+"\ncode="+code);
	}
	
	@Override
	protected void doTimeMethod() {
		// Runs the request chosen by showFlag and stores the parsed reply in rest; flags without a
		// case send nothing and leave rest holding the previous reply.
		switch (showFlag) {
		case 2:
			// Fields are positional and joined with "#|": seven values from Constant.mPubProperty,
			// DefconfDb YYXT_TX, three empty fields, "1", longitude, latitude, reason type, reason
			// text and distance, 17 fields in all.
			rest = Constant.mUipsysClient.sendData("610477",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|"
					+ "" + "#|" + "" + "#|" + "" + "#|"
					+ "1" + "#|" + v_qdjd + "#|" + v_qdwd
					+ "#|" + V_BZLX + "#|" + V_BZXX + "#|" 
					+ F_JLWC);	
			break;			
		case 3:
			// Four fields: two empty, today's date as yyyyMMdd, and the branch id; its reply's
			// COLL row count decides whether visitors were logged.
			rest = Constant.mUipsysClient.sendData("610513",
				"#|" + "#|" 
				+ StaticFuncs.getDateTime("yyyyMMdd") + "#|"
				+ Constant.mPubProperty.getYyxt("V_JGID"));
			break;
		case 4:
			rest = Constant.mUipsysClient.sendData("610468",
					Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" 
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
							+ "1");
			break;
		case 5:
			// Same request code and payload as flag 12; flag 5 is the one sent after the visitor
			// count is submitted or a reason is chosen, and its reply is handled differently.
			rest = Constant.mUipsysClient.sendData("610490",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|"
					+ "1" + "#|" +  v_qtjd + "#|" + v_qtwd
					+ "#|" + V_BZLX + "#|" + V_BZXX + "#|" 
					+ F_JLWC);	
			break;
		case 6:
			rest = Constant.mUipsysClient.sendData("610471",
					Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
					+ "1");
			break;
		case 10:	
			// Both status queries use today's date in yyyy.MM.dd as both the start and the end
			// value, so they cover only the current day.
			rest = Constant.mUipsysClient.sendData("610461", 
					Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ StaticFuncs.getDateTime("yyyy.MM.dd") + "#|"
					+ StaticFuncs.getDateTime("yyyy.MM.dd"));
			restjgbh = Constant.mUipsysClient.sendData("610479", 
					Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ StaticFuncs.getDateTime("yyyy.MM.dd") + "#|"
					+ StaticFuncs.getDateTime("yyyy.MM.dd") + "#|" 
					+ "1");			
			break;
		case 11:
			// Staff sign-out payload: like flag 2 but with two "1" fields before the sign-out
			// coordinates v_qtjd and v_qtwd, 18 fields in all.
			rest = Constant.mUipsysClient.sendData("610489",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|" 
					+ "" + "#|" + "" + "#|" + "" + "#|"
					+ "1" + "#|" + "1" + "#|"
					+ v_qtjd + "#|" + v_qtwd + "#|"
					+ V_BZLX + "#|" + V_BZXX + "#|" 
					+ F_JLWC);	
			break;			
		case 12:
			rest = Constant.mUipsysClient.sendData("610490",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" 
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ DefconfDb.getValue("YYXT_TX") + "#|"
					+ "1" + "#|" +  v_qtjd + "#|" + v_qtwd
					+ "#|" + V_BZLX + "#|" + V_BZXX + "#|" 
					+ F_JLWC);	
			break;
		case 13:
	        // Visitor-count lookup under 610544 with an empty count field and "CX" in the sixth
	        // position; flag 14 reuses the same layout with the count filled in and the sixth
	        // field empty.
	        String str = Constant.mPubProperty.getYyxt("V_JGBH") + "#|";
	        str += Constant.mPubProperty.getYyxt("V_JGMC") + "#|";
	        str += "#|";
	        str += StaticFuncs.getDateTime("yyyyMMdd") + "#|";
	        str += Constant.mPubProperty.getYyxt("V_YGGH") + "#|";
	        str += "CX" + "#|";
	        str += Constant.mPubProperty.getYyxt("V_SFDM");
			rest = Constant.mUipsysClient.sendData("610544", str);
			break;
		case 14:
	        str = Constant.mPubProperty.getYyxt("V_JGBH") + "#|";
	        str += Constant.mPubProperty.getYyxt("V_JGMC") + "#|";
	        // Reads the count typed into the dialog built in flag 13's return branch, so flag 14
	        // must only follow that branch.
	        str += etNumber .getText().toString().trim()+ "#|";
	        str += StaticFuncs.getDateTime("yyyyMMdd") + "#|";
	        str += Constant.mPubProperty.getYyxt("V_YGGH") + "#|";
	        str += "#|";
	        str += Constant.mPubProperty.getYyxt("V_SFDM");
			rest = Constant.mUipsysClient.sendData("610544", str);
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		// Handles the reply for the current showFlag; a null rest is reported as a format error,
		// except for flag 10, which returns silently.
		MessageDialog md = new MessageDialog(YgqdqtActivity.this);
		switch (showFlag) {
		case 2: // 签到		  
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			// Reason fields are cleared before the reply is checked; on a "-2" reply F_JLWC is
			// then filled again from the message, so a retry carries only the new reason and
			// distance.
			clearJdxx();
			if (rest.GetValue("HV_YDM").equals("0000")) {
				md.ShowErrDialog("签到成功，特殊时期，请做好来访人员登记",new MessageDialog.ShowDialogCallback(){
					@Override
					public void showDialog(Dialog dialog) {
						showFlag = 10;
						YgqdqtActivity.this.showDialog("", "正在查询数据...");						
					}
				});
				// Records today's date as yyyyMMdd under V_SGQDSJ only after a successful sign-in.
				Constant.mPubProperty.setSystem("V_SGQDSJ",StaticFuncs.getDateTime("yyyyMMdd"));
			} else { 
				if (rest.GetValue("HV_ERR").equals("-2")) {					
					String msg = rest.GetValue("N_FHM");
					// Takes the text between "误差" and the first "米" after it: for a message
					// containing "误差120米", qd points at "误差", zc starts at "120米", and F_JLWC
					// becomes "120"; without "误差" the distance stays empty.
					int qd=msg.indexOf("误差");
					if(qd==-1){	
						F_JLWC="";
					} else{
						String zc=msg.substring(qd+2,msg.length());
						F_JLWC=zc.substring(0, zc.indexOf("米"));
					}						
					// Confirming leads to the reason dialog for sign-in (flag 1), while cancelling
					// clears the reason fields; touching outside is disabled, so one of the two
					// buttons must be used.
					AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(msg).setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showQdxxDialog(1);
							}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							clearJdxx();
						}
					}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();						
				} else {
					md.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
			}
			break;	
		case 3: // 查询来访记录
            if (rest == null) {
                md.ShowErrDialog("格式错误");
                return;
            }
            // Only a "0000" reply with at least one COLL row goes straight to sign-out; a failed
            // query or zero rows falls through to the registration prompt below.
            if (rest.GetValue("HV_YDM").equals("0000")) {
                int rows = rest.GetCollectRow("COLL");
                if (rows > 0) {
                    // 有来访记录，进行签退
        			showFlag = 11;
        			handler.sendEmptyMessage(showFlag);
                    return;
                }
            }
			// Choosing registration opens LfdjActivity with hasBundle "false" and leaves showFlag
			// at 3, so no sign-out is sent; the other button continues to flag 11.
			new AlertDialog.Builder(context).setTitle("提示")
			.setMessage("今日尚未登记来访人员，是否进行登记？").setPositiveButton("跳转登记",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				    	Intent intent = new Intent(context,LfdjActivity.class);
				    	intent.putExtra("hasBundle", "false");				        
				    	context.startActivity(intent);
					}
			}).setNegativeButton("继续签退",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showFlag = 11;
						handler.sendEmptyMessage(showFlag);
					}
			}).show();
            break;	  		
		case 4: // 人员注销签退
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			if (rest.GetValue("HV_YDM").equals("0000")) { 
				md.ShowErrDialog("人员注销签退成功",new MessageDialog.ShowDialogCallback(){
					@Override
					public void showDialog(Dialog dialog) {
						showFlag = 10;
						YgqdqtActivity.this.showDialog("", "正在查询数据...");						
					}
				});
			} else {
				md.ShowErrDialog(rest.GetValue("HV_ERR"));
			}
			break;
		case 5: // 机构签退
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			clearJdxx();
			if (rest.GetValue("HV_YDM").equals("0000")) { 
				md.ShowErrDialog("机构签退成功",new MessageDialog.ShowDialogCallback(){
					@Override
					public void showDialog(Dialog dialog) {
						showFlag = 10;
						YgqdqtActivity.this.showDialog("", "正在查询数据...");
					}
				});				
			} else { 
				// Same "-2" handling as sign-in, but the reason dialog is opened with flag 3, so
				// the retry goes out under flag 5.
				if (rest.GetValue("HV_ERR").equals("-2")) {					
					String msg = rest.GetValue("N_FHM");
					int qd=msg.indexOf("误差");
					if(qd==-1){	
						F_JLWC="";
					} else{
						String zc=msg.substring(qd+2,msg.length());
						F_JLWC=zc.substring(0, zc.indexOf("米"));
					}	
					AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(msg).setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showQdxxDialog(3);								
							}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							clearJdxx();
						}
					}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();						
				} else {
					md.ShowErrDialog(rest.GetValue("HV_ERR"));
				}				
			}		
			break;
		case 6: // 机构注销签退
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			if (rest.GetValue("HV_YDM").equals("0000")) {     				
				md.ShowErrDialog("机构注销签退成功",new MessageDialog.ShowDialogCallback(){
					@Override
					public void showDialog(Dialog dialog) {
						showFlag = 10;
						YgqdqtActivity.this.showDialog("", "正在查询数据...");						
					}
				});	
			} else { 
				md.ShowErrDialog(rest.GetValue("HV_ERR"));
			}			
			break;		
		case 10:
			if (rest == null) {
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				return;
			}

			// Reads row 0 of COLL: column 0 non-empty marks signed in, column 5 non-empty marks
			// signed out, and column 7 non-empty restores the plain sign-out label; that check
			// runs last, so it wins over column 5.
			String v_swqttime = rest.GetValue("COLL", 0, 5);
			String v_swqtqd = rest.GetValue("COLL", 0, 0);
			String v_screenqt  = rest.GetValue("COLL", 0, 7);
			if (v_swqtqd.length() > 0) {
	        	MenuGridAdapter.GridViewItem item = new MenuGridAdapter.GridViewItem();	            	            	
	            item.id = 0;	            	
	            item.text = "1.已签到";
	            item.imgid =  R.drawable.qd;
	            item.nums = 0;
	            // Remove plus add at the same index replaces the entry in place; empty columns
	            // leave the current labels as they are.
	            alist.remove(0);		            		            
	            alist.add(0, item);
			}			
			if (v_swqttime.length() > 0) {
	        	MenuGridAdapter.GridViewItem item = new MenuGridAdapter.GridViewItem();	            	            	
	            item.id = 1;	            	
	            item.text = "2.人员已签退";
	            item.imgid =  R.drawable.qt;
	            item.nums = 0;
	            alist.remove(1);		            		            
	            alist.add(1, item);				
			}
			if (v_screenqt.length() > 0) {
	        	MenuGridAdapter.GridViewItem item = new MenuGridAdapter.GridViewItem();	            	            	
	            item.id = 1;	            	
	            item.text = "2.人员签退";
	            item.imgid =  R.drawable.qt;
	            item.nums = 0;
	            alist.remove(1);		            		            
	            alist.add(1, item);				
			}			
			mMenuGridAdapter.notifyDataSetChanged();
			
			//判断机构是否已签退
			if (restjgbh == null) {
				return;
			}
			if (!restjgbh.GetValue("HV_YDM").equals("0000")) {
				return;
			}
			// Column 3 non-empty labels entry 3 as branch signed out; column 5 non-empty, checked
			// afterwards, restores the plain label.
			String v_trantime = restjgbh.GetValue("COLL", 0, 3);
			String v_jgswtime = restjgbh.GetValue("COLL", 0, 5);
			if (v_trantime.length() > 0){
	        	MenuGridAdapter.GridViewItem tranitem = new MenuGridAdapter.GridViewItem();	            	            	
	            tranitem.id = 3;	            	
	            tranitem.text = "4.机构已签退";
	            tranitem.imgid =  R.drawable.jgqt;
	            tranitem.nums = 0;
	            alist.remove(3);		            		            
	            alist.add(3, tranitem);				
				
			}
			if (v_jgswtime.length() > 0){
	        	MenuGridAdapter.GridViewItem tranitem = new MenuGridAdapter.GridViewItem();	            	            	
	            tranitem.id = 3;	            	
	            tranitem.text = "4.机构签退";
	            tranitem.imgid =  R.drawable.jgqt;
	            tranitem.nums = 0;
	            alist.remove(3);		            		            
	            alist.add(3, tranitem);				
				
			}
			mMenuGridAdapter.notifyDataSetChanged();			
			break;
		case 11: // 人员签退
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			clearJdxx();
			// Success prompts for the branch sign-out and refreshes the status through flag 10; a
			// "-2" reply goes through the reason dialog with flag 2 and is retried under flag 11.
			if (rest.GetValue("HV_YDM").equals("0000")) { 
	            if (rest.GetValue("N_FHM").equals("2")) {
	            }
				md.ShowErrDialog("人员签退成功,请及时进行机构签退操作",new MessageDialog.ShowDialogCallback(){
					@Override
					public void showDialog(Dialog dialog) {
						showFlag = 10;
						YgqdqtActivity.this.showDialog("", "正在查询数据...");
					}
				});				
			} else { 
				if (rest.GetValue("HV_ERR").equals("-2")) {					
					String msg = rest.GetValue("N_FHM");
					int qd=msg.indexOf("误差");
					if(qd==-1){	
						F_JLWC="";
					} else{
						String zc=msg.substring(qd+2,msg.length());
						F_JLWC=zc.substring(0, zc.indexOf("米"));
					}	
					AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(msg).setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showQdxxDialog(2);
							}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							clearJdxx();
						}
					}).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();						
				} else {
					md.ShowErrDialog(rest.GetValue("HV_ERR"));
				}				
			}
			break;			
		case 12:
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) 
			{    
				// Both "0000" and "-2" continue the branch sign-out flow through the handler,
				// which switches to flag 13; any other error stops it.
				if (rest.GetValue("HV_ERR").equals("-2")) {					
					handler.sendEmptyMessage(showFlag);
				}
				else
				{
					md.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
			}
			else
			{
				handler.sendEmptyMessage(showFlag);					
			}
			break;
		case 13:
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}				
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.dialog_visit_login,null);
			etNumber = (RightEditView) textEntryView.findViewById(R.id.et_number);

			if (!rest.GetValue("HV_YDM").equals("0000")) 
			{ 				
				// If the count lookup failed, the field defaults to "1"; otherwise it shows the
				// V_LFRS value from the reply.
				etNumber.setText("1");				
			}  
			else 
			{ 			
				RightEditView redt = (RightEditView) textEntryView.findViewById(R.id.et_number);
				redt.setText(rest.GetValue("V_LFRS"));				
			}

			loginDialog = new AlertDialog.Builder(this)
					.setTitle("")
					.setView(textEntryView)
					.setNegativeButton("确定", null)
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									loginDialog.dismiss();
								}
							}).create();
			loginDialog.show();
			// The listener is replaced after show() so that a failed check leaves the dialog open;
			// the listener given to the builder would have closed it on every press.
			loginDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
						Toast.makeText(YgqdqtActivity.this, "访问人数不能为空",Toast.LENGTH_SHORT).show();
					} else if (!isCountInRange(etNumber.getText().toString().trim())) {
						Toast.makeText(YgqdqtActivity.this, "访问人数需在1-10000之间",Toast.LENGTH_SHORT).show();
					} else {     													
						// Counts from 1 to 10000 pass; empty or non-numeric input only shows a
						// toast and sends nothing.
						showFlag = 14;
				    	showDialog("","提交数据中...");
					}
				}
			});				
			break;		
		case 14:
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) 
			{    			
				md.ShowErrDialog(rest.GetValue("HV_ERR"));	
			}
			else 
			{  
				// The count dialog is closed only on success, so after an error the user can
				// correct the number and submit again.
				if(loginDialog!=null&&loginDialog.isShowing()){
					loginDialog.dismiss();					
				}
				new AlertDialog.Builder(YgqdqtActivity.this).setTitle("提示")
				.setMessage("是否进行机构签退操作?").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();	
							// Flag 5 finally sends the branch sign-out with the coordinates copied
							// when the menu entry was chosen.
							showFlag = 5;
							showDialog("", "正在进行机构签退操作...");
						}
				}).setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();	
						}
				}).show();					  					
			}				
			break;		
		}
	}
	
	/**
	 * 清除定位信息
	 */
	private void clearJdxx()
	{
		// Empties the reason type, reason text and distance, so the next request sends none of
		// them until a new "-2" reply fills them again.
		V_BZLX = "";
		V_BZXX = "";
		F_JLWC = "";
	}
	
	private boolean isCountInRange(String s) {
		try {
			// Accepts only whole numbers from 1 to 10000: "10000" passes, while "0", "10001" and
			// "abc" fail (the last through NumberFormatException).
			int n = Integer.parseInt(s);
			return n >= 1 && n <= 10000;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * 弹出签到、签退备注信息
	 */
	private void showQdxxDialog(final int flag)
	{		
		// flag selects what happens after confirmation: 1 resends sign-in (2), 2 resends staff
		// sign-out (11), and any other value resends branch sign-out (5).
		View view = View.inflate(this,R.layout.layout_qdxx_yy, null);
		spn_select_yy = (Spinner) view.findViewById(R.id.spn_yy);
		edit_yy = (EditText) view.findViewById(R.id.edit_yy);	
		mList = new ArrayList<String>();
		mList.add("1. 已到局所（请将机构名称、机构编号和GPS信息上报县级业管进行核定并更新）");
		mList.add("2. 其他");	
		mList.add("3. 机构未维护经纬度");	
		MyAdapter adapter = new MyAdapter(this);
		spn_select_yy.setAdapter(adapter);
		spn_select_yy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);	
				// Spinner positions map to reason types "1", "2" and "3"; only type "2" shows the
				// text field, and each change empties it.
				if(position==0)
				{
					edit_yy.setVisibility(View.GONE);
					edit_yy.setText("");
					V_BZLX = "1";
				}	
				else if(position==1)
				{
					edit_yy.setVisibility(View.VISIBLE);
					edit_yy.setText("");
					V_BZLX = "2";
				}	
				else
				{
					edit_yy.setVisibility(View.GONE);
					edit_yy.setText("");
					V_BZLX = "3";
				}	
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {			
			}
		});
		// With no distance taken from the reply, the third reason is preselected.
		if (F_JLWC.length() == 0) {
			spn_select_yy.setSelection(2);  // 无误差距离时，默认选中【3.机构未维护经纬度】
		}
		
		selectDialog = new AlertDialog.Builder(this).setTitle("请选择原因")
				.setView(view).setNegativeButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// mShowing is set to false first, so the early return on a missing type-2
						// reason keeps the dialog open; it is set back to true just before the
						// explicit dismiss.
						setDialogDismiss(false);
						if (V_BZLX.equals("2")) {
							if (edit_yy.getText().toString().length() == 0) {
								MessageDialog md = new MessageDialog(YgqdqtActivity.this);
								md.Show("请输入原因",5);
								return;
							} else{
								V_BZXX = edit_yy.getText().toString();
							}
						}else if (V_BZLX.equals("1")) {
							// For type "1" the reason text is fixed, and only sign-in (flag 1)
							// gets the sign-in wording; both sign-out paths get the sign-out
							// wording.
							if (flag == 1) {
								V_BZXX = "在经纬度范围外签到";
							} else {
								V_BZXX = "在经纬度范围外签退";
							}							
						} else {
							V_BZXX = "机构未维护经纬度";
						}	
						setDialogDismiss(true);
						dialog.dismiss();	
						if (flag == 1) {  // 人员签到 
							showFlag = 2;
							showDialog("", "正在进行签到操作...");
						} else if (flag == 2) { // 人员签退
							showFlag = 11;
							showDialog("", "正在进行人员签退操作...");
						} else { // 机构签退
							showFlag = 5;
							showDialog("", "正在进行机构签退操作...");
						}
					}
				}).setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Restores mShowing before dismissing so that cancel always closes
								// the dialog, and clears any reason fields already set.
								setDialogDismiss(true);
								dialog.dismiss();	
								clearJdxx();
							}
						}).create();
		selectDialog.setCanceledOnTouchOutside(false);
		selectDialog.show();
	}
	
	/**
	 * AlertDialog 点击按钮不关闭
	 */
	private void setDialogDismiss(boolean flag){    
		Field field; 
		try {  
			// Looks up mShowing on the direct superclass of the dialog's runtime class; any
			// reflection failure is only printed, and the buttons then close the dialog as usual.
			field = selectDialog.getClass().getSuperclass().getDeclaredField("mShowing");  		  			
			field.setAccessible(true);  
			field.set(selectDialog, flag); // 设置mShowing，为false时点击按钮对话框不会关闭 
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
		
	class MyAdapter extends BaseAdapter
	{	
		private Context mContext = null;
		public MyAdapter(Context context){
			mContext = context;
		}
		@Override
		public int getCount() {
			// Reads the activity's mList, which showQdxxDialog rebuilds each time it opens; a null
			// list yields an empty spinner.
			return mList == null ? 0 : mList.size() ;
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
			ViewHolder holder = null;
			// Reuses recycled rows through the ViewHolder tag, so an inflated row looks up its
			// TextView only once.
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_spinner_text,null);	
				holder = new ViewHolder();
				holder.tv = (TextView)convertView.findViewById(
						R.id.tv_item_simple_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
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
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic location requests started in onCreate.
		mLocationClient.stop();  
		mLocationClient = null;  
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always finishes with RESULT_CANCELED and is consumed here; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		setResult(RESULT_CANCELED, getIntent());
    		this.finish();      
    		return true; 
        }
        return super.onKeyDown(keyCode, event);
    }
	
	
	/** -------------------------- 以下是右上角菜单显示 -------------------------- */

    /**
     * 右上角更多点击事件
     */
    public void doTopRight(View v) {
		// Shows the branch number, branch name, staff number (V_YGGH) and staff name from
		// Constant.mPubProperty in a read-only dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_yyryxx,null);
		TextView tv_jgbh = (TextView) view.findViewById(R.id.tv_jgbh);
		TextView tv_jgmc = (TextView) view.findViewById(R.id.tv_jgmc);
		TextView tv_ygbh = (TextView) view.findViewById(R.id.tv_ygbh);
		TextView tv_ygxm = (TextView) view.findViewById(R.id.tv_ygxm);
		tv_jgbh.setText(Constant.mPubProperty.getYyxt("V_JGBH"));
		tv_jgmc.setText(Constant.mPubProperty.getYyxt("V_JGMC"));
		tv_ygbh.setText(Constant.mPubProperty.getYyxt("V_YGGH"));
		tv_ygxm.setText(Constant.mPubProperty.getYyxt("V_YGXM"));
		new AlertDialog.Builder(this).setTitle("营业机构信息")
				.setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
    }
	@Override
	protected boolean callbackScan(String result) {
		// Returns true without using the scan result.
		return true;
	}
}
