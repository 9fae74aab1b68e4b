/*
 * Handles the delivery check for one mail item. The clerk looks the mail number up on the server,
 * picks how the item was received, and the result is either sent online or saved locally when
 * offline. The right-button listener, the handler and callbackScan set Mod before calling
 * showDialog, and doTimeMethod (which sends the request into rest) and doReturnMethod (which reads
 * rest) both branch on it. A grid choice posts message 1, which geocodes the looked-up address.
 * onGetGeoCodeResult then adds the device position and a distance, and either posts message 0 to
 * submit with Mod 4 or, for "其他", passes the collected values to GjyjqtActivity. Submission uses
 * the stored fields rather than the edit boxes, and those fields are cleared after a successful
 * submission.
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
 * 邮件质量跟踪检查
 * 
 **/
public class GjyjActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 标题

	@ViewInject(id = R.id.gjyj_yjhm)
	RightEditView edit_yjhm;// 邮件号码

	@ViewInject(id = R.id.gjyj_khxm)
	EditText edit_khxm;// 收件人姓名

	@ViewInject(id = R.id.gjyj_sjdz)
	EditText edit_sjdz;// 收件地址

	@ViewInject(id = R.id.gjyj_sjjm)
	EditText edit_sjjm;// 收件局名称

	@ViewInject(id = R.id.gjyj_tddh)
	EditText edit_tddh;// 投递段号

	@ViewInject(id = R.id.gjyj_jjdz)
	EditText edit_jjdz;// 寄件地址

	@ViewInject(id = R.id.gjyj_sjrq)
	EditText edit_sjrq;// 收件日期

	private SimpleAdapter adapter;
	private AlertDialog dlg;
	private ProgressDialog mpDialog;
	/**
	 * Selects the request: 2 is an exact lookup (600024), 3 is a lookup by a 4-character fragment
	 * (600030), 4 submits the check, and 1 does nothing in either method. It must be set before
	 * each showDialog call, since doTimeMethod and doReturnMethod both decide their work from it.
	 */
	private int Mod = 0;

	/**
	 * Response that doTimeMethod writes and doReturnMethod reads. The fuzzy-result click listener
	 * also reads it after the dialog is open, so a new request replaces the rows that listener
	 * uses.
	 */
	private PubData rest = null;
	/**
	 * True once "其他" is chosen, so the geocode callback opens GjyjqtActivity instead of
	 * submitting. The handler's mismatch check and the callback both reset it.
	 */
	private boolean qtmod = false;

	/**
	 * Record fields, filled either from intent extras or from a successful exact lookup. These,
	 * not the edit boxes, are what doTimeMethod sends. yjhm is also what message 1 compares
	 * against the number box.
	 */
	private String rowid = "";
	private String yjhm = "";
	private String khxm = "";
	private String sjdz = "";
	private String sjjm = "";
	private String tddh = "";
	private String jjdz = "";
	private String sjrq = "";
	/**
	 * Check code sent with the submission. The grid sets it to 1, 3, 4 or 6; "其他" leaves it
	 * unchanged.
	 */
	private String jcbz = "1";
	/**
	 * Taken from the intent. "1" means the record arrives prefilled, and it also stops
	 * callbackScan from accepting scans.
	 */
	private String gjyjjcbz = "";
	private String dwid = "";

	/**
	 * Coordinates kept as strings: the address (dzjd/dzwd), the device (cjjd/cjwd) and their
	 * distance jl. An empty string means not known yet.
	 */
	private String dzjd = "";
	private String dzwd = "";
	private String cjjd = "";
	private String cjwd = "";
	private String jl = "";
	GeoCoder mSearch = null; // 搜索模块

	// 0：提交反馈；1：解析收件地址
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 submits the check. Mod 4 makes doTimeMethod send or save the record
				// and makes doReturnMethod report the result.
				Mod = 4;

				try {
					// Blocks the thread this Handler was created on for 500 ms before the
					// submission dialog opens.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));

				break;
			case 1:
				// yjhm changes only on a successful exact lookup or a prefilled start, so after
				// the number box is edited or a fuzzy result is picked, the exact lookup must run
				// again before a check is accepted.
				if (!edit_yjhm.getText().toString().equals(yjhm)) {
					qtmod = false;
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("请先查询邮件号码。");
					break;
				}
				// Geocodes the stored address with an empty city. The answer arrives in
				// onGetGeoCodeResult because this activity is the registered listener.
				mSearch.geocode(new GeoCodeOption().city("").address(sjdz));
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.layout_gjyj);
		mTopTitle.setText("邮件质量跟踪检查");
		InitViews();
		addActivity(this);
		edit_yjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			public void click(String str) {
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}

				// A 4-character entry is treated as a fragment and opens the fuzzy list. Any other
				// non-empty entry is looked up exactly.
				if (edit_yjhm.getText().toString().length() == 4) {
					Mod = 3;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				} else {
					Mod = 2;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				}
			}
		});

		// /提取传过来的信息
		Bundle bundle = this.getIntent().getExtras();
		gjyjjcbz = bundle.getString("C_GJYJJCBZ");

		// In prefilled mode the extras stand in for a lookup, so yjhm already matches the box and
		// the grid options work at once. The number box is disabled so that match holds.
		if (gjyjjcbz.equals("1")) {
			rowid = bundle.getString("V_ROWID");
			yjhm = bundle.getString("V_YJHM");
			khxm = bundle.getString("V_SJRXM");
			sjdz = bundle.getString("V_SJRDZ");
			sjjm = bundle.getString("V_SJXSJ");
			tddh = bundle.getString("N_TDD");
			jjdz = bundle.getString("V_JJRDZDW");
			dwid = bundle.getString("V_DZDWID");
			sjrq = bundle.getString("D_SJRQ");

			edit_yjhm.setText(yjhm);
			edit_yjhm.setEnabled(false);
			edit_khxm.setText(khxm);
			edit_sjdz.setText(sjdz);
			edit_sjjm.setText(sjjm);
			edit_tddh.setText(tddh);
			edit_jjdz.setText(jjdz);
			edit_sjrq.setText(sjrq);
		}

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Registered only here, so the handler's message 1 depends on onCreate having run, which
		// is always the case before a grid click.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 地址解析回调函数
	 */
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			String strInfo = result == null ? "result is null" : result.error.toString();
			Log.d("GjyjActivity", strInfo);

			// A failed geocode still submits the feedback, or opens the other screen for "其他",
			// with the address coordinates left at their previous values.
			if (!qtmod) {
				mHandler.sendEmptyMessage(0);
				return;
			}
		} else {
			String strInfo = String.format("纬度：%f 经度：%f\r\n", result.getLocation().latitude, result.getLocation().longitude);
			Log.d("GjyjActivity", strInfo);

			// 收件地址的经纬度
			dzjd = String.valueOf(result.getLocation().longitude);
			dzwd = String.valueOf(result.getLocation().latitude);
		}

		BaiduLocal baiduLocal = GtApplication.mBaiduLocal;
		baiduLocal.getLocation();

		com.welvotec.yzhd.utils.BaiduLocal.LocationInfo locationInfo2 = baiduLocal.getLocationInfo();
		// A latitude of exactly 0.0 is treated as no fix, so cjjd/cjwd keep their earlier values.
		if (locationInfo2 != null && locationInfo2.latitude != 0.0) {
			double jd2 = locationInfo2.longitude;
			double wd2 = locationInfo2.latitude;

			cjjd = String.format("%f", jd2);
			cjwd = String.format("%f", wd2);
		}

		// 采集点与收件地址间的距离
		if (!dzjd.equals("") && !cjjd.equals("")) {
			// Scales each degree difference by 100000 and takes the Euclidean length, truncated to
			// an int. For example, a longitude gap of 0.001 and a latitude gap of 0.0005 give 100
			// and 50, so sqrt(12500) = 111.8, stored as "111".
			jl = String.valueOf((int) Math.sqrt(Math.pow(Double.valueOf(cjjd).doubleValue() * 100000 - Double.valueOf(dzjd).doubleValue() * 100000, 2)
					+ Math.pow(Double.valueOf(cjwd).doubleValue() * 100000 - Double.valueOf(dzwd).doubleValue() * 100000, 2)));
		}

		Log.d("GjyjActivity", cjjd + "," + cjwd + "," + dzjd + "," + dzwd + "," + jl);

		// The coordinates and distance go to GjyjqtActivity rather than being submitted here.
		// Request code 1 is what onActivityResult checks.
		if (qtmod) {
			// 进其他
			qtmod = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("V_ROWID", rowid);
			bundle.putString("V_YJHM", edit_yjhm.getText().toString());
			bundle.putString("V_KHXM", khxm);
			bundle.putString("V_SJDZ", sjdz);
			bundle.putString("V_SJJM", sjjm);
			bundle.putString("V_TDDH", tddh);
			bundle.putString("V_JJDZ", jjdz);
			bundle.putString("V_SJRQ", sjrq);
			bundle.putString("C_GJYJJCBZ", gjyjjcbz);
			bundle.putString("V_DZJD", dzjd);
			bundle.putString("V_DZWD", dzwd);
			bundle.putString("V_CJJD", cjjd);
			bundle.putString("V_CJWD", cjwd);
			bundle.putString("V_JL", jl);

			intent.setClass(GjyjActivity.this, GjyjqtActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		} else {
			mHandler.sendEmptyMessage(0);

		}
	}

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		// Every request payload below joins positional fields with this separator, so field order
		// matters.
		String fgf = "#|";
		SimpleDateFormat dateformat = null;
		Date date = null;
		String sendstr = "";

		if (Mod == 1) {
		} else if (Mod == 2) {
			// 查询
			sendstr = edit_yjhm.getText().toString() + fgf + Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600024", sendstr);
		} else if (Mod == 3) {
			// 邮件号码模糊查询
			dateformat = new SimpleDateFormat("yyyy.MM.dd");
			date = new Date();

			// Payload: V_TDJH, V_TDDH, today as yyyy.MM.dd, the 4-character fragment, and a
			// constant "1".
			sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + Constant.mPubProperty.getTdxt("V_TDDH") + fgf + dateformat.format(date) + fgf + edit_yjhm.getText().toString() + fgf
					+ "1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);
		} else if (Mod == 4) {
			// Offline mode saves the same values locally, with a trailing "0", and sends nothing,
			// so rest is not updated.
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				// 离线
				PtyjxqDb.SaveJcjl(rowid, Constant.mPubProperty.getTdxt("V_TDJH"), yjhm, sjdz, khxm, sjjm, gjyjjcbz, Constant.mPubProperty.getTdxt("V_YGBH"), Constant.mPubProperty.getTdxt("V_JGMC"),
						Constant.mPubProperty.getTdxt("V_YGXM"), sjrq, jjdz, dwid, jcbz, cjjd, cjwd, dzjd, dzwd, jl, "0");
			} else {
				// 在线
				sendstr = rowid + fgf + Constant.mPubProperty.getTdxt("V_TDJH") + fgf + yjhm + fgf + sjdz + fgf + khxm + fgf + sjjm + fgf + gjyjjcbz + fgf + Constant.mPubProperty.getTdxt("V_YGBH")
						+ fgf + Constant.mPubProperty.getTdxt("V_JGMC") + fgf + Constant.mPubProperty.getTdxt("V_YGXM") + fgf + sjrq + fgf + jjdz + fgf + dwid + fgf + jcbz + fgf + cjjd + fgf + cjwd + fgf + dzjd
						+ fgf + dzwd + fgf + jl;
				rest = Constant.mUipsysClient.sendData("600026", sendstr);
			}
		}

	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
		} else if (Mod == 2) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);

			// "0000" in HV_YDM marks success in every branch here. Any other code shows HV_ERR.
			if (ydm.equals("0000")) {
				rowid = rest.GetValue("V_ROWID");
				// Taken from the box at return time, so it becomes the reference that message 1
				// checks.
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
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 3) {
			// 建立对话框
			View DialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_yjmhcx, null);
			ListView listview = (ListView) DialogView.findViewById(R.id.yjmhcx_listView);

			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);

			if (ydm.equals("0000")) {
				HashMap<String, String> cxitem;
				for (int i = 0; i < rest.GetCollectRow("MHCX"); i++) {
					cxitem = new HashMap<String, String>();
					// The label gets a 1-based prefix, for example "2. " for row index 1, while
					// the click listener reads the raw value from column 0 of the same row.
					cxitem.put("yjhm", (i + 1) + ". " + rest.GetValue("MHCX", i, 0));
					cxdata.add(cxitem);
				}
				// 载入数据
				adapter = new SimpleAdapter(this, cxdata, R.layout.layout_yjmhcxlistitem, new String[] { "yjhm" }, new int[] { R.id.yjmhcx_listitem_yjhm });
				listview.setAdapter(adapter); // 将Adapter 装载到容器
				ListAdapter listAdapter = listview.getAdapter();
				if (listAdapter == null) {
					return;
				}
				int totalHeight = 0;
				int i = 0;
				for (i = 0; i < listAdapter.getCount(); i++) {
					// listAdapter.getCount()返回数据项的数目

					View listItem = listAdapter.getView(i, null, listview);
					listItem.measure(0, 0); // 计算子项View的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}

				ViewGroup.LayoutParams params = listview.getLayoutParams();
				// Sizes the list to show every row without scrolling. For example, 3 rows of 40 px
				// with a 1 px divider give 120 + 1 × 2 = 122.
				params.height = totalHeight + listview.getDividerHeight() * (listAdapter.getCount() - 1);

				((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

				listview.setLayoutParams(params);

				dlg = new AlertDialog.Builder(this).setTitle("邮件号码查询").setView(DialogView).create();
				dlg.show();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Only fills the box. An exact lookup is still needed before the grid
						// accepts a check.
						edit_yjhm.setText(rest.GetValue("MHCX", arg2, 0));
						dlg.dismiss();
					}
				});
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 4) {
			// Offline, success is reported without reading rest, because doTimeMethod saved the
			// record locally instead.
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show("离线反馈成功。", 3);

				// Clears the coordinates and distance as well, so the next check does not reuse
				// this item's values.
				rowid = "";
				yjhm = "";
				khxm = "";
				sjdz = "";
				sjjm = "";
				tddh = "";
				jjdz = "";
				dwid = "";
				sjrq = "";
				cjjd = "";
				cjwd = "";
				dzjd = "";
				dzwd = "";
				jl = "";

				edit_yjhm.setText(yjhm);
				edit_khxm.setText(khxm);
				edit_sjdz.setText(sjdz);
				edit_sjjm.setText(sjjm);
				edit_tddh.setText(tddh);
				edit_jjdz.setText(jjdz);
				edit_sjrq.setText(sjrq);
			} else {
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("GjyjActivity", "ydm=[" + ydm + "]fhm=" + fhm);

				if (ydm.equals("0000")) {
					MessageDialog Msg = new MessageDialog(this);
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
					cjjd = "";
					cjwd = "";
					dzjd = "";
					dzwd = "";
					jl = "";

					edit_yjhm.setText(yjhm);
					edit_khxm.setText(khxm);
					edit_sjdz.setText(sjdz);
					edit_sjjm.setText(sjjm);
					edit_tddh.setText(tddh);
					edit_jjdz.setText(jjdz);
					edit_sjrq.setText(sjrq);
				} else {
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}
		}
	}

	private void InitViews() {

		// 初始化gridview
		GridView gridview = (GridView) findViewById(R.id.gjyj_grid);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map;
		// Six cells. Their positions must match the switch in ItemClickListener, since that switch
		// uses the position and not the text.
		for (int i = 0; i < 6; i++) {

			map = new HashMap<String, Object>();
			switch (i) {
			case 0:
				map.put("ItemImage", android.R.drawable.ic_menu_edit); // 添加图像资源的ID
				map.put("ItemText", "收发室");
				break;
			case 1:
				map.put("ItemImage", android.R.drawable.ic_menu_edit); // 添加图像资源的ID
				map.put("ItemText", "本人签收");
				break;
			case 2:
				map.put("ItemImage", android.R.drawable.ic_menu_edit); // 添加图像资源的ID
				map.put("ItemText", "他人代收");
				break;
			case 3:
				map.put("ItemImage", android.R.drawable.ic_menu_edit); // 添加图像资源的ID
				map.put("ItemText", "村邮站");
				break;
			case 4:
				map.put("ItemImage", android.R.drawable.ic_menu_edit); // 添加图像资源的ID
				map.put("ItemText", "其他");
				break;
			case 5:
				map.put("ItemImage", android.R.drawable.ic_search_category_default); // 添加图像资源的ID
				map.put("ItemText", "扫描");

				break;
			}
			lstImageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.layout_yjfkitem,// 子项布局

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局里一个ImageView和一个TextView的ID
				new int[] { R.id.yjfk_ItemImage, R.id.yjfk_ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new ItemClickListener());

	}

	// 当从Activity中回来时，响应该方法
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from GjyjqtActivity clears the record. Coordinates and distance
		// are left as they are.
		if (requestCode == 1 && resultCode == RESULT_OK) {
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

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where
													// the click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			// 在本例中arg2=arg3


			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
			// 显示所选Item的ItemText
			GjyjActivity.this.setTitle((String) item.get("ItemText"));
			switch (arg2) {
			case 0:
				// 收发室
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				// Check codes per option: 收发室 1, 本人签收 3, 他人代收 4, 村邮站 6. Each option first requires
				// a non-empty number box.
				jcbz = "1";
				mHandler.sendEmptyMessage(1);
				break;
			case 1:
				// 本人签收
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				jcbz = "3";
				mHandler.sendEmptyMessage(1);
				break;
			case 2:
				// 他人代收
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				jcbz = "4";
				mHandler.sendEmptyMessage(1);
				break;
			case 3:
				// 村邮站
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				jcbz = "6";
				mHandler.sendEmptyMessage(1);
				break;
			case 4:
				// 其他
				if (edit_yjhm.getText().toString().equals("")) {
					MessageDialog msgBox = new MessageDialog(GjyjActivity.this);
					msgBox.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				// Reuses the geocode path, but the callback opens the other screen instead of
				// submitting.
				qtmod = true;
				mHandler.sendEmptyMessage(1);
				break;
			case 5:
				// 扫描

				getSoftScan();
				break;
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.welvotec.yzhd.BaseActivity#callbackScan(java.lang.String)
	 */
	protected boolean callbackScan(String data) {
		boolean Istrue = false;
		super.callbackScan(data);

		// && binds tighter than ||, so a code is accepted when it is at most 6 characters or
		// starts with neither JK nor XT. For example, "JK12" passes and "JK1234567" does not.
		// Nothing passes in prefilled mode.
		if ((!data.startsWith("JK") && !data.startsWith("XT") || data.length() <= 6) && !gjyjjcbz.equals("1")) {
			Log.d("KKK", "code=[" + data + "]");
			// An empty code passes the length test but is dropped here, so the method returns
			// false.
			if (data.length() > 0) {
				edit_yjhm.setText(data);
				Mod = 2;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				Istrue = true;
			}
		}
		return Istrue;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED with the starting intent and finishes. The key is still
		// passed to the superclass afterwards.
		if (keyCode == event.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
