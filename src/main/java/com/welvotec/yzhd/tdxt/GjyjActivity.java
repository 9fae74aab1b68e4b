/*
 * Runs one screen for checking a mail item's delivery: the user looks up a mail number, picks a
 * delivery outcome from a grid, and the record is submitted with the device position and the
 * distance to the geocoded recipient address. A lookup sets Mod to 2 (full number) or 3 (four
 * characters, pick from a list) and calls showDialog; doTimeMethod sends the request chosen by Mod
 * and stores the reply in rest, and doReturnMethod reads rest back under the same Mod. Choosing an
 * outcome posts message 1 to mHandler, which geocodes sjdz. onGetGeoCodeResult then posts message
 * 0, which sets Mod to 4 to submit, or for "其他" opens GjyjqtActivity instead. The string fields
 * hold the current record and are cleared after a successful submit.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件质量跟段检查
 */
public class GjyjActivity extends BaseActivity  implements OnGetGeoCoderResultListener {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;//布局模板上的标题布局文件 TextView
	@ViewInject(id=R.id.gjyj_yjhm)
    RightEditView edit_yjhm;//邮件号码 输入框
	@ViewInject(id=R.id.gjyj_khxm)
	EditText edit_khxm;//客户姓名 输入框
	@ViewInject(id=R.id.gjyj_sjdz)
	EditText edit_sjdz;//收件地址 输入框
	@ViewInject(id=R.id.gjyj_sjjm)
	EditText edit_sjjm;//收件机构名称 输入框
	@ViewInject(id=R.id.gjyj_tddh)
	EditText edit_tddh;//投递点号 输入框
	@ViewInject(id=R.id.gjyj_jjdz)
	EditText edit_jjdz;//寄件地址 输入框
	@ViewInject(id=R.id.gjyj_sjrq)
	EditText edit_sjrq;//收件日期 输入框

	/**
	 * Picks the branch of doTimeMethod and doReturnMethod: 2 looks up a full number, 3 lists
	 * matches, 4 submits. It is set just before each showDialog call in this class.
	 */
	private int Mod = 0;//当前操作模式
	/**
	 * Reply of the last request sent in doTimeMethod; doReturnMethod and the match list's click
	 * handler both read it.
	 */
	private PubData rest = null;
	/**
	 * Set by the "其他" grid item so the geocode callback opens GjyjqtActivity instead of
	 * submitting; cleared there, or when the number check in message 1 fails.
	 */
	private boolean qtmod = false;

	/**
	 * Filled from the intent extras when gjyjjcbz is "1", or from a successful lookup; emptied
	 * after a successful submit or when GjyjqtActivity returns RESULT_OK.
	 */
	private String rowid = "";//记录唯一编号
	/**
	 * Number the record was loaded for; message 1 refuses to go on unless the input still equals
	 * it, so editing the number after a lookup needs a new lookup.
	 */
	private String yjhm = "";//邮件号码
	private String khxm = "";//客户姓名
	private String sjdz = "";//收件地址
	private String sjjm = "";//收件机构名称
	private String tddh = "";//投递点号
	private String jjdz = "";//寄件地址
	private String sjrq = "";// 收件日期
	/**
	 * Defaults to "1"; grid items 0 to 3 set it to "1", "3", "4" or "6", and "其他" leaves it
	 * unchanged.
	 */
	private String jcbz = "1";// 派件标志
	/**
	 * When "1", the record comes prefilled from the intent, the number field is locked and scans
	 * are ignored.
	 */
	private String gjyjjcbz = "";//检查类型（C_GJYJJCBZ）
	private String dwid = "";//递送段位ID
	/**
	 * Geocoded recipient address position as text; left unchanged when a geocode fails.
	 */
	private String dzjd = "";//经度
	private String dzwd = "";//纬度

	/**
	 * Device position from GtApplication.mBaiduLocal, formatted with %f.
	 */
	private String cjjd = "";//采集经度
	private String cjwd = "";//采集纬度

	/**
	 * Whole-number distance worked out in onGetGeoCodeResult; stays empty unless both positions
	 * are known.
	 */
	private String jl = "";//两者相距的距离
	private SimpleAdapter adapter;
	/**
	 * Match list dialog from a four-character lookup, dismissed when a match is picked.
	 */
	private AlertDialog dlg;
	private ProgressDialog mpDialog;

	/**
	 * 创建并初始化GjyjActivity Activity 处理程序
	 * @param savedInstanceState	保存的应用程序状态参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialised before the layout is inflated and before GeoCoder.newInstance is called
		// below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.layout_gjyj);
		mTopTitle.setText("邮件质量跟段检查");
		InitViews();
		// 将此Activity放到Activity列表中
		addActivity(this);
		// The field's right-hand button starts a lookup. Input of exactly four characters is taken
		// as a partial number and lists matches (Mod 3); any other non-empty length looks up the
		// full number (Mod 2). E.g. "1234" gives Mod 3, a 13-character number gives Mod 2.
		edit_yjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String value) {
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog Msg = new MessageDialog(GjyjActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
					return ;
				}
				if(edit_yjhm.getText().toString().length()==4)
				{
					Mod=3;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
				}
				else
				{
					Mod=2;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
				}
			}
		});
		//接收传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		// The caller must supply C_GJYJJCBZ; the record extras below are read only when it is "1".
		gjyjjcbz= bundle.getString("C_GJYJJCBZ");//检查类型
		if (gjyjjcbz.equals("1"))
		{
			rowid= bundle.getString("V_ROWID");//记录唯一编号
			yjhm= bundle.getString("V_YJHM");//邮件号码
			khxm= bundle.getString("V_SJRXM");//客户姓名
			sjdz= bundle.getString("V_SJRDZ");//收件地址
			sjjm= bundle.getString("V_SJXSJ");//收件机构名称
			tddh= bundle.getString("N_TDD");//投递点号
			jjdz= bundle.getString("V_JJRDZDW");//寄件地址
			dwid= bundle.getString("V_DZDWID");//递送段位ID
			sjrq= bundle.getString("D_SJRQ");//收件日期

			edit_yjhm.setText(yjhm);
			// Locked so the prefilled record keeps its number; since yjhm already equals the
			// field, message 1 passes without a lookup.
			edit_yjhm.setEnabled(false);
			edit_khxm.setText(khxm);
			edit_sjdz.setText(sjdz);
			edit_sjjm.setText(sjjm);
			edit_tddh.setText(tddh);
			edit_jjdz.setText(jjdz);
			edit_sjrq.setText(sjrq);
		}
		// 初始化地址解析类
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	/**
	 * Created in onCreate and used only by message 1 of mHandler.
	 */
	GeoCoder mSearch = null;
	/**
	 * Continues the outcome flow started by message 1 once sjdz has been geocoded: stores the
	 * address position, reads the device position, works out jl, then either submits or hands over
	 * to GjyjqtActivity.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On a failed or empty geocode the flow still goes on to submission through message 0, or
		// to the GjyjqtActivity branch for "其他", with dzjd/dzwd unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			String strInfo = result == null ? "null" : String.valueOf(result.error);
			Log.d("GjyjActivity", strInfo);
			if (!qtmod) {
				mHandler.sendEmptyMessage(0);
				return;
			}
		} else {
			String strInfo = String.format("纬度：%f 经度：%f\r\n",
					result.getLocation().latitude, result.getLocation().longitude);
			Log.d("GjyjActivity", strInfo);
			// Longitude goes to the jd fields and latitude to the wd fields, matching the
			// cjjd/cjwd pair below.
			dzjd=String.valueOf(result.getLocation().longitude);
			dzwd=String.valueOf(result.getLocation().latitude);
		}

		BaiduLocal baiduLocal;
		baiduLocal = GtApplication.mBaiduLocal;
		// Asks for a position, then reads the latest LocationInfo. A null result or a latitude of
		// exactly 0 counts as no fix, and cjjd/cjwd keep their earlier values.
		baiduLocal.getLocation();
		BaiduLocal.LocationInfo info=baiduLocal.getLocationInfo();
		if((info!=null)&&info.latitude!=0.00) {
			cjjd = String.format("%f", info.longitude);
			cjwd = String.format("%f",info.latitude);
		}
		// Only dzjd and cjjd are tested; each is set and cleared together with its latitude
		// partner in this class.
		if(!dzjd.equals("")&!cjjd.equals("")) {
			// Both degree values are scaled by 100000, the plain Euclidean distance is taken and
			// then truncated to int. E.g. device (116.40000, 39.90000) and address (116.40300,
			// 39.90400) give differences 300 and 400, sqrt(90000 + 160000) = 500, so jl is "500".
			double f = Math.pow(Double.valueOf(cjjd) * 100000 - Double.valueOf(dzjd) * 100000,2)
					+ Math.pow(Double.valueOf(cjwd) * 100000 - Double.valueOf(dzwd) * 100000,2);
			double d=Math.sqrt(f);
			jl=String.valueOf((int)d);
		}
		Log.d("GjyjActivity",cjjd+","+cjwd+","+dzjd+","+dzwd+","+jl);

		// For "其他" the record and both positions go to GjyjqtActivity under request code 1, and
		// onActivityResult clears the record when it returns RESULT_OK. Other outcomes submit
		// through message 0.
		if(qtmod)
		{
			qtmod=false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("V_ROWID",rowid);
			// Taken from the input, which message 1 has already checked equals yjhm.
			bundle.putString("V_YJHM",edit_yjhm.getText().toString());
			bundle.putString("V_KHXM",khxm);
			bundle.putString("V_SJDZ",sjdz);
			bundle.putString("V_SJJM",sjjm);
			bundle.putString("V_TDDH",tddh);
			bundle.putString("V_JJDZ",jjdz);
			bundle.putString("V_SJRQ",sjrq);
			bundle.putString("C_GJYJJCBZ",gjyjjcbz);
			bundle.putString("V_DZJD",dzjd);
			bundle.putString("V_DZWD",dzwd);

			bundle.putString("V_CJJD",cjjd);
			bundle.putString("V_CJWD",cjwd);
			bundle.putString("V_JL",jl);
			intent.setClass(GjyjActivity.this, GjyjqtActivity.class);
			intent.putExtras(bundle);            //将Bundle对象放入intent中
			this.startActivityForResult(intent, 1);      //启动意图，并设置回调
		} else
		{
			mHandler.sendEmptyMessage(0);
		}
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	/**
	 * Builds and sends the request for the current Mod and stores the reply in rest. Fields in
	 * each request are joined with "#|".
	 */
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1) {
		} else if (Mod == 2) {
			// 交互信息，发寄邮件查询
			String fgf = "#|";
			// Two fields: the number from the input, then the V_TDJH value.
			String sendstr = edit_yjhm.getText().toString() + fgf+
					Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600024", sendstr);
		}else if (Mod == 3) {
			// 交互信息，模糊查询
			String fgf = "#|";

			// Five fields: V_TDJH, V_TDDH, today's date as yyyy.MM.dd, the partial number and the
			// constant "1".
			SimpleDateFormat dateformat=new  SimpleDateFormat("yyyy.MM.dd");
			Date date=new Date();

			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf+
					Constant.mPubProperty.getTdxt("V_TDDH") + fgf+
					dateformat.format(date) +fgf +
					edit_yjhm.getText().toString()+ fgf+
					"1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);
		}else if (Mod == 4) {
			// 交互信息，邮件反馈
			if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True"))//离线模式
			{
				 // The trailing "0" is passed only on this path; the other 19 values go to the
				 // server below in the same order.
				 PtyjxqDb.SaveJcjl(rowid,
						Constant.mPubProperty.getTdxt("V_TDJH"),
						yjhm, sjdz, khxm, sjjm,
						gjyjjcbz,//此处应该是检查类型（C_GJYJJCBZ）
						 Constant.mPubProperty.getTdxt("V_YGBH"), Constant.mPubProperty.getTdxt("V_JGMC"), Constant.mPubProperty.getTdxt("V_YGXM"),
						 sjrq, jjdz, dwid, jcbz,
						cjjd, cjwd, dzjd, dzwd, jl,"0");
			}else
			{
				String fgf = "#|";
				// Nineteen fields joined by "#|". Empty values, such as jl without a position,
				// still keep their slot, so the field count stays fixed.
				String sendstr = rowid +
						fgf + Constant.mPubProperty.getTdxt("V_TDJH") +
						fgf + yjhm +
						fgf + sjdz +
						fgf + khxm +
						fgf + sjjm +
						fgf + gjyjjcbz +//此处应该是检查类型（C_GJYJJCBZ）
						fgf + Constant.mPubProperty.getTdxt("V_YGBH") +
						fgf + Constant.mPubProperty.getTdxt("V_JGMC") +
						fgf + Constant.mPubProperty.getTdxt("V_YGXM") +
						fgf + sjrq +
						fgf + jjdz +
						fgf + dwid +
						fgf + jcbz +
						fgf + cjjd +
						fgf + cjwd +
						fgf + dzjd +
						fgf + dzwd +
						fgf + jl;
				rest = Constant.mUipsysClient.sendData("600026", sendstr);
			}
		}
	}

	/**
	 * Handles the reply for the current Mod. For server replies, HV_YDM "0000" means success and
	 * any other code shows HV_ERR.
	 */
	protected void doReturnMethod() {
		String ydm,fhm,Err;
		if (Mod == 1) {

		} else if (Mod == 2) {
			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			// The number comes from the input, not the reply, and is what message 1 later compares
			// the input against.
			if (ydm.equals("0000")) {
				rowid = rest.GetValue("V_ROWID");
				yjhm = edit_yjhm.getText().toString();
				khxm = rest.GetValue("V_SJRXM");
				sjdz = rest.GetValue("V_SJRDZ");
				sjjm = rest.GetValue("V_SJJMC");
				tddh = rest.GetValue("N_TDD");
				jjdz = rest.GetValue("V_JJRDZ");
				dwid = rest.GetValue("V_DZDWID");
				sjrq = rest.GetValue("D_SJRQ");
				edit_yjhm.setText(yjhm);
				edit_khxm.setText(khxm);
				edit_sjdz.setText(sjdz);
				edit_sjjm.setText(sjjm);
				edit_tddh.setText(tddh);
				edit_jjdz.setText(jjdz);
				edit_sjrq.setText(sjrq);
			} else {
				Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(GjyjActivity.this);
				Msg.ShowErrDialog(Err);
			}

		}else if(Mod==3)
		{
			// Builds the match list dialog; each row shows its index and the number, e.g. the
			// first match as "1. " followed by the number.
			LayoutInflater factory = LayoutInflater.from(GjyjActivity.this);
			View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx,null);
			ListView listview = (ListView) DialogView.findViewById(R.id.yjmhcx_listView);
			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();

			ydm = rest.GetValue("HV_YDM");
			fhm = rest.GetValue("V_FHM");
			Log.d("YjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			if(ydm.equals("0000"))
			{
				for (int i = 0; i < rest.GetCollectRow("MHCX"); i++) {
					HashMap<String, String> cxitem = new HashMap<String, String>();
					cxitem.put("yjhm", (i + 1) + ". " + rest.GetValue("MHCX", i, 0));
					cxdata.add(cxitem);
				}
				adapter = new SimpleAdapter(GjyjActivity.this, cxdata, R.layout.layout_yjmhcxlistitem, new String[] {"yjhm"}, new int[] { R.id.yjmhcx_listitem_yjhm });
				listview.setAdapter(adapter);

				// 计算ListView的高度
				ListAdapter listAdapter = listview.getAdapter();
				if (listAdapter == null) {
					return ;
				}
				// Each row is measured with unspecified size and the heights are summed so the
				// ListView is tall enough to show every match in the dialog. E.g. three 60-pixel
				// rows with 2-pixel dividers give 180 + 2 * 2 = 184.
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i ++) {
					View listItem = listAdapter.getView(i, null, listview);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams params = listview.getLayoutParams();
				params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
				((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);
				listview.setLayoutParams(params);


				dlg = new AlertDialog.Builder(GjyjActivity.this)
						.setTitle("邮件号码查询")
						.setView(DialogView)
						.create();
				dlg.show();

				// A pick copies the raw number from column 0 of MHCX, without the index prefix,
				// into the input. It starts no lookup, so message 1 will refuse an outcome until
				// the field's button is pressed again.
				listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						edit_yjhm.setText(rest.GetValue("MHCX",position,0));
						dlg.dismiss();
					}
				});
			} else
			{
				Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(GjyjActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}else if (Mod == 4) {
			// Offline, no reply is read and the screen is reset as after a server success.
			if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				//离线模式，已保存到本地数据库
				MessageDialog Msg = new MessageDialog(GjyjActivity.this);
				Msg.Show("离线反馈成功。", 3);

				// Clears the record, both positions and jl so the next check starts empty;
				// gjyjjcbz and jcbz are kept.
				rowid = "";
				yjhm = "";
				khxm = "";
				sjdz = "";
				sjjm = "";
				tddh = "";
				jjdz = "";
				dwid = "";
				sjrq = "";
				cjjd="";
				cjwd="";
				dzjd="";
				dzwd="";
				jl="";
				edit_yjhm.setText(yjhm);
				edit_khxm.setText(khxm);
				edit_sjdz.setText(sjdz);
				edit_sjjm.setText(sjjm);
				edit_tddh.setText(tddh);
				edit_jjdz.setText(jjdz);
				edit_sjrq.setText(sjrq);
			}else
			{
				 ydm = rest.GetValue("HV_YDM");
				 fhm = rest.GetValue("V_FHM");
				Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);
				if (ydm.equals("0000")) {
					MessageDialog Msg = new MessageDialog(GjyjActivity.this);
					Msg.Show("邮件反馈成功。", 3);

					rowid = "";
					yjhm = "";
					khxm = "";
					sjdz = "";
					sjjm = "";
					tddh = "";
					jjdz = "";
					dwid = "";
					sjrq = "";
					cjjd="";
					cjwd="";
					dzjd="";
					dzwd="";
					jl="";
					edit_yjhm.setText(yjhm);
					edit_khxm.setText(khxm);
					edit_sjdz.setText(sjdz);
					edit_sjjm.setText(sjjm);
					edit_tddh.setText(tddh);
					edit_jjdz.setText(jjdz);
					edit_sjrq.setText(sjrq);

				} else {
					Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(GjyjActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
		}
	}
	/**
	 * Runs the outcome steps on the thread that created the activity: message 1 checks the number
	 * and geocodes, and message 0 starts the submit.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Mod = 4;
					// Sleeps for half a second on the handler's thread before the submit dialog
					// opens.
					try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
					showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
					break;
				case 1:
					// Blocks the outcome unless the input still matches the number last loaded, so
					// the geocode and submit use the record shown.
					if (!edit_yjhm.getText().toString().equals(yjhm)) {
						qtmod = false;
						MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
						msgBox.ShowErrDialog("请先查询邮件号码。");
						break;
					}
					// Empty city, with the recipient address as the search text; the reply comes
					// back in onGetGeoCodeResult.
					mSearch.geocode(new GeoCodeOption().city("").address(sjdz));
					break;
			}
		}
	};

	/**
	 * 描述：创建网格样式的功能列表.
	 */
	private void InitViews() {
		// Six grid cells in a fixed order that ItemClickListener relies on: 0 to 3 are delivery
		// outcomes, 4 is "其他" and 5 starts a scan.
		GridView gridview = (GridView) findViewById(R.id.gjyj_grid);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			switch (i) {
				case 0:
					map.put("ItemImage", android.R.drawable.ic_menu_edit);
					map.put("ItemText", "收发室" );
					break;
				case 1:
					map.put("ItemImage", android.R.drawable.ic_menu_edit);
					map.put("ItemText", "本人签收");
					break;
				case 2:
					map.put("ItemImage", android.R.drawable.ic_menu_edit );
					map.put("ItemText", "他人代收" );
					break;
				case 3:
					map.put("ItemImage", android.R.drawable.ic_menu_edit );
					map.put("ItemText", "村邮站" );
					break;
				case 4:
					map.put("ItemImage", android.R.drawable.ic_menu_edit );
					map.put("ItemText", "其他" );
					break;
				case 5:
					map.put("ItemImage", android.R.drawable.ic_search_category_default );
					map.put("ItemText", "扫描");
					break;
			}
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.layout_yjfkitem,
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.yjfk_ItemImage, R.id.yjfk_ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 描述：当功能网格 gjyj_grid 某项被点击后触发的动作.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			// Sets the activity title to the chosen item's text.
			setTitle((String) item.get("ItemText"));
			// Positions 0 to 3 map to jcbz codes "1", "3", "4" and "6", and position 4 keeps the
			// current jcbz and sets qtmod. All five need a non-empty number first.
			switch (position) {
				case 0://收发室
					if (edit_yjhm.getText().toString().equals("")) {
						MessageDialog Msg = new MessageDialog(GjyjActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						return ;
					}
					jcbz="1";
					mHandler.sendEmptyMessage(1);
					break;
				case 1://本人签收
					if (edit_yjhm.getText().toString().equals("")) {
						MessageDialog Msg = new MessageDialog(GjyjActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						return ;
					}
					jcbz="3";
					mHandler.sendEmptyMessage(1);
					break;
				case 2://他人代收
					if (edit_yjhm.getText().toString().equals("")) {
						MessageDialog Msg = new MessageDialog(GjyjActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						return ;
					}
					jcbz="4";
					mHandler.sendEmptyMessage(1);
					break;
				case 3://村邮站
					if (edit_yjhm.getText().toString().equals("")) {
						MessageDialog Msg = new MessageDialog(GjyjActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						return ;
					}
					jcbz="6";
					mHandler.sendEmptyMessage(1);
					break;
				case 4://其他
					if (edit_yjhm.getText().toString().equals("")) {
						MessageDialog Msg = new MessageDialog(GjyjActivity.this);
						Msg.ShowErrDialog("邮件号码不能为空。");
						return ;
					}
					qtmod=true;
					mHandler.sendEmptyMessage(1);
					break;
				case 5://扫描
					getSoftScan();
					break;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the GjyjqtActivity launch. On RESULT_OK the record fields and inputs
		// are cleared, while cjjd, cjwd, dzjd, dzwd and jl keep their values.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK) {
				rowid = "";
				yjhm = "";
				khxm = "";
				sjdz = "";
				sjjm = "";
				tddh = "";
				jjdz = "";
				dwid = "";
				sjrq = "";
				edit_yjhm.setText(yjhm);
				edit_khxm.setText(khxm);
				edit_sjdz.setText(sjdz);
				edit_sjjm.setText(sjjm);
				edit_tddh.setText(tddh);
				edit_jjdz.setText(jjdz);
				edit_sjrq.setText(sjrq);
			}
		}
	}
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// 以JK或XT开头且长度大于6的条码不作处理
		if((code.startsWith("JK")|| code.startsWith("XT")) && code.length() > 6)
		{
			// E.g. "JK1234567" (nine characters) is skipped, while "JK1234" (six) goes on.
			return false;
		}
		// A prefilled record (gjyjjcbz "1") keeps its locked number, so scans are ignored.
		if(gjyjjcbz.equals("1")) {
			return false;
		}
		Log.d("KKK", "code=[" +code+ "]");
		String text = code;
		// A non-empty code replaces the input and starts a full-number lookup (Mod 2) whatever its
		// length, unlike the field button, which sends four-character input to the match list.
		if (text.length() > 0) {
			edit_yjhm.setText(text);

			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));

			return true;
		}
		return false;
	}
	/**
	 * 拦截并处理返回键
	 * @param keyCode	按键Code参数
	 * @param event		KeyEvent 对象参数
	 * @return			按键处理后的结果
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按的是后退键，则关闭当前界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The original intent is handed back with RESULT_CANCELED before finishing;
			// super.onKeyDown still runs afterwards.
			setResult(RESULT_CANCELED,getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
