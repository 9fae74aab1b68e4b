/*
 * Shows one task's rows of numbers, loaded from PtghxqDb by the task id passed in the intent, and
 * lets the user add rows by scan or manual entry, delete them, and upload them. onCreate loads the
 * rows into listdata, which is the same list the inner ListAdapter renders. callbackScan and
 * yjhm_set store a number in the shared yjhm field; isCdgz may ask for confirmation first, and
 * funcCallBack then inserts the row after the selected one and renumbers rows on screen and in the
 * database. UploadClick settles tddh and calls showDialog. doTimeMethod sends the rows in pages of
 * MAX and records FLG, MSG and the successful replies, which doReturnMethod then reports.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtghrwDb;
import com.welvotec.yzhd.bean.PtghxqDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 邮件勾挑详情上传界面
 ***/
public class GhxqscActivity extends BaseActivity{
	
	/**
	 * Task id from the V_RWID extra; every database call parses it with Integer.parseInt.
	 */
	private String rwid = "";
	/**
	 * Date from the D_TDRQ extra, sent unchanged in every uploaded record.
	 */
	private String tdrq = "";
	/**
	 * Index of the next row to encode during upload; doReturnMethod resets it to 0.
	 */
	private int LINE = 0;
	/**
	 * Rows per upload request; with 120 rows doTimeMethod sends pages of 50, 50 and 20.
	 */
	private int MAX = 50;
	private int PAGE = 0; 
	/**
	 * Reply text of the last failed page (HV_ERR), or the success text; doReturnMethod shows it.
	 */
	private String MSG = "";
	/**
	 * Upload outcome: 1 while pages succeed or report no data, 0 once a page fails and the loop
	 * stops.
	 */
	private int FLG = 1;
	
	/**
	 * Empty on the V_YGQX = "1" path until the tddh_set dialog fills it; otherwise copied from
	 * V_TDDH.
	 */
	private String tddh = ""; // 投递段号
	/**
	 * Last scanned or entered number; funcCallBack reads this field rather than a parameter, so it
	 * must be set before isCdgz or funcCallBack runs.
	 */
	private String yjhm = "";// 邮件号码
	private YjhmDelSearchEdit edit_yjhm = null; // 输入邮件弹框
	/**
	 * Shared with mListAdapter by reference, so changes here appear after notifyDataSetChanged.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>(); // 详情原始数据
	private GhxqscActivity.ListAdapter mListAdapter = null;
	/**
	 * Replies of pages that returned HV_YDM "0000"; doReturnMethod reads their COLL rows.
	 */
	ArrayList<PubData> list = new ArrayList<PubData>();
	private List<PtghxqDb> mPtghxqDb;
	/**
	 * Reply to the most recent page sent by doTimeMethod.
	 */
	private PubData rest ;
	
	private TableRow tab_xzdh = null; // 行政段号
	private TableRow tab_tdbc = null; // 投递班次
	private ImgDelEdit edit_ptdh = null; // 平台投递段号
	
	@ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id = R.id.ghsc_listview) ListView mBlist;
	@ViewInject(id = R.id.ghsc_xj) TextView text_xj;
	
	@ViewInject(click = "UploadClick", id = R.id.ghsc_sc) Button mBbtn;// 上传
	@ViewInject(click = "ScanClick", id = R.id.ghsc_sm) Button mScanbtn;// 扫码
	@ViewInject(click = "SglrClick", id = R.id.ghsc_sglr) Button mSglrbtn;// 手动录入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ghxqsc);
		
		// Registers this activity with BaseActivity's addActivity.
		addActivity(this);
		mTopTitle.setText("邮件勾挑详情上传");
		// Tapping a row only moves the highlight; the selected row decides where funcCallBack
		// inserts the next number.
		mBlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d("KKKK", "1111111111111111");
				mListAdapter.setSelectItem(position);
				mListAdapter.notifyDataSetChanged();
			}
		});
		
		// Both extras must be present; rwid is parsed as an integer on every database call.
		Bundle bundle = getIntent().getExtras();
		rwid = bundle.getString("V_RWID");
		tdrq = bundle.getString("D_TDRQ");
		
		// Loads the rows before the count label is set, so the label shows the loaded total.
		GetGhmx();		
		text_xj.setText("已勾核：" + mBlist.getCount());
		
		// 后台下载邮件类型信息
		new Thread(){
			@Override
			public void run() {
				YjlxDb.downloadyjxx();
			};
		}.start();
	}
	
	public void UploadClick(View view) {
		// An empty list is rejected with a dialog and a spoken message, and nothing is sent.
		if(mBlist.getCount() == 0) {
			MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
			Msg.ShowErrDialog("邮件总数不能为空。");
			speak("邮件总数不能为空。");
		} else {
			// With V_YGQX = "1", tddh is cleared and entered through tddh_set, whose confirm
			// button calls showDialog itself; otherwise the stored V_TDDH is used and showDialog
			// is called here.
			if(Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) { // 是否员工权限
				tddh = "";
				tddh_set();
			} else {
				tddh = Constant.mPubProperty.getTdxt("V_TDDH"); // 投递段号
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
			}
		}
	}
	
	public void ScanClick(View view) {
		getSoftScan();
	}
	
	public void SglrClick(View view) {
		yjhm_set();
	}

	@Override
	protected void doTimeMethod() {
		// Builds one request per page of MAX rows. Each request starts with "#*" and the page's
		// row count and ends with "#*". Between them, each row adds seven "#|"-separated fields:
		// yjhm, V_TDJH, tddh, the zero-based overall row index, tdrq, C_TDBC and V_YGBH.
		super.doTimeMethod();
		
		list.clear();
		FLG = 1;
		MSG = "";
		LINE = 0;
		PAGE = 0;
		while(LINE < listdata.size()) {
			String sendstr = "";
			String fgf = "#|";
			// Header count: a full page states MAX; the last partial page states the rows left.
			// For example, 120 rows gives headers of 50, 50 and then 120 - 100 = 20.
			if(listdata.size() - LINE < MAX) {
				if(LINE == 0) {
					sendstr = "#*" + String.valueOf(listdata.size());
				}else{
					sendstr = "#*" + String.valueOf(listdata.size() - LINE);
				}
			} else {
				sendstr = "#*" + String.valueOf(MAX);
			}
			
			// Recomputes the start of the current page from PAGE; for pages after the first this
			// equals the LINE left by the previous page.
			LINE = MAX * PAGE;
			while(LINE < listdata.size() && LINE < MAX * (PAGE + 1)) {
				sendstr += fgf + listdata.get(LINE).getYjhm() + fgf + Constant.mPubProperty.getTdxt("V_TDJH") + fgf + tddh +
						fgf + String.valueOf(LINE) + fgf + tdrq + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
				LINE++;
			}			
			sendstr += "#*";
			
			rest = Constant.mUipsysClient.sendData("600190", sendstr);
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("GhscActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			// "0000" keeps the reply for doReturnMethod and sets the success text. A reply whose
			// HV_ERR is "无数据" is skipped without changing FLG or MSG.
			if(ydm.equals("0000")) {
				list.add(rest);				
				MSG = "邮件信息上传成功。";
				FLG = 1;
			} else if(rest.GetValue("HV_ERR").equals("无数据")) {
				// 无数据时继续下一页
			}  else {
				// Any other reply stops the loop, so later pages are not sent; pages already
				// accepted stay in list.
				MSG = rest.GetValue("HV_ERR");
				MyLog.e("邮件下段", MSG);
				
				FLG = 0;
				break;
			}
			
			PAGE++;
		}
	}

	@Override
	protected void doReturnMethod() {
		// On failure, the text between the first "[" and the first "]" of MSG is taken as a
		// number, e.g. "ab[X1]cd" gives "X1". Matching rows are highlighted, the last match
		// winning. Without both brackets, cwyj stays empty.
		if(FLG == 0) {
			int start = MSG.indexOf("[");
			int end = MSG.indexOf("]");
			String cwyj  = "";
			if (start != -1 && end != -1) {
				cwyj = MSG.substring(start + 1, end);
			}		
			for (int i = 0; i < listdata.size(); i++) {
				if(listdata.get(i).getYjhm().equals(cwyj)){
					mListAdapter.setSelectItem(i);
					mListAdapter.notifyDataSetChanged();
				}
			}
			MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
			Msg.ShowErrDialog(MSG);
			speak(MSG);
		} else {					
			// On the success path, calls PtghrwDb.UpdataScbz for this task whether or not any page
			// returned data.
			PtghrwDb.UpdataScbz(Integer.parseInt(rwid));
			if(list.size() > 0) {
				ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
				
				// Collects COLL rows where column 1 or column 2 is non-empty, as yjhm (column 0),
				// V_BJJE and V_BXJE.
				for(int i = 0;i < list.size();i++) {
					PubData data = list.get(i);
					for(int j = 0;j < data.GetCollectRow("COLL");j++) {
						if(!data.GetValue("COLL", j, 1).equals("") || !data.GetValue("COLL", j, 2).equals("")) { // 有保价金额、保险金额
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("V_YJHM", data.GetValue("COLL", j, 0));
							map.put("V_BJJE", data.GetValue("COLL", j, 1));
							map.put("V_BXJE", data.GetValue("COLL", j, 2));
							mapList.add(map);
						}
					}					
				}
				// Without such rows only MSG is shown. If list itself is empty, because every page
				// reported no data, nothing is shown at all.
				if(mapList.size() == 0) { // 无保价
					MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
					Msg.ShowErrDialog(MSG);
					speak(MSG);
					LINE = 0;
					return;
				}
				
				// Lists each collected row's three values in an EnlargeList dialog; MSG is shown
				// only after the user confirms it.
				LayoutInflater inflater = LayoutInflater.from(this);
				View restView = inflater.inflate(R.layout.layout_tdxt_bxbj, null);
				EnlargeList mlistView = (EnlargeList)restView.findViewById(R.id.bxbj_listview);
				mlistView.setFont(1, true, 18);
				mlistView.setShowExtend(false);

				for(int i = 0; i < mapList.size(); i++) {
					HashMap<String, String> map = mapList.get(i);
					BaseListItem al = new BaseListItem();
					al.addStringToList("邮件号码:" + map.get("V_YJHM"));
					al.addStringToList("保价金额:" + map.get("V_BJJE"));
					al.addStringToList("保险金额:" + map.get("V_BXJE"));
					mlistView.append(al);
				}
				mlistView.refresh();
				
				new AlertDialog.Builder(this).setView(restView)
				.setNegativeButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						LINE = 0;
						
						MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
						Msg.ShowErrDialog(MSG);
						speak(MSG);
					}
				}).show();
				return;				
			}
		}
		LINE = 0;
	}

	/**
	 * @descrption  初始化勾挑详情数据
	 */
	private void GetGhmx() {
		// Numbers the rows 1, 2, 3 in query order, with xh being the position plus one. If the
		// query returns null, no adapter is created here and funcCallBack's empty-list branch
		// creates one on the first add.
		mPtghxqDb = PtghxqDb.SelectGhxqByRwid(Integer.parseInt(rwid));
		
		if (null != mPtghxqDb) {
			for (int i = 0; i < mPtghxqDb.size(); i++) {
				OrderList newDb = new OrderList();
				newDb.setXh(String.valueOf(i + 1));
				newDb.setYjhm(mPtghxqDb.get(i).getYjhm());
				listdata.add(newDb);
			}
			mListAdapter = new ListAdapter(this, listdata);
			mBlist.setAdapter(mListAdapter);
			
			// Selects the last row, so the next added number is appended at the end. For an empty
			// result this sets -1.
			mListAdapter.setSelectItem(listdata.size()-1);
			mListAdapter.notifyDataSetChanged();
		}
	}	
	
	/**
	 * 
	 * @descrption  如果邮件是撤单或改址邮件 提示
	 */
	private boolean isCdgz(String V_YJHM) {
		// Returns true and shows a notice when YjlxDb types the number as "1" or "2"; funcCallBack
		// then runs only from the dialog's confirm button. Otherwise it returns false and the
		// caller adds the row directly.
		boolean flag = false;
		String str = YjlxDb.selectLxByYjhm(V_YJHM);
		if (str.equals("1") || str.equals("2")) {
			String msg = "";
			if(str.equals("1")) {
				msg = "该邮件为改址邮件。";
			} else  {
				msg = "该邮件为撤单邮件。";
			}
			final AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this)
					.setTitle("提示").setMessage(msg)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									funcCallBack();
								}
							}).create();
			dlg.show();
			flag = true;
		}
		return flag;
	}
	
	private void funcCallBack() {
		// A number already in the list is not added again; its row is highlighted instead.
		for (int i = 0; i < listdata.size(); i++) {
			if (listdata.get(i).getYjhm().equals(yjhm)) {
				mListAdapter.setSelectItem(i);
				mListAdapter.notifyDataSetChanged();
				return ;
			}
		}

		// 邮件号以11开头且以98结尾时为公安交管邮件
		boolean tJd  = false;
		// For a yjhm starting with "11" and ending with "98", the row is added only after the
		// notice is confirmed. Touching outside does not close that notice, and cancelling it adds
		// nothing.
		if(yjhm.startsWith("11")){
			if(yjhm.endsWith("98")){
				tJd  = true;
			}
		}
		
		if(tJd) {
			final AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this)
					.setTitle("提示").setMessage("该邮件为公安交管邮件，请按业务规定单独处理。")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Inserts after the selected row. For example, selected index
									// 2 gives insert index 3, saved with xh "4". Every row is then
									// rebuilt with xh = index + 1, and its zero-based index is
									// written through UpdataGhxh.
									if (mBlist.getCount() > 0) {
										int selection = mListAdapter.getSelectItem();
										selection += 1;
										// 插入数据
										PtghxqDb.SaveGhxq(yjhm, String.valueOf(selection + 1), Integer.parseInt(rwid));
										OrderList newDb = new OrderList();
										newDb.setXh(String.valueOf(selection + 1));
										newDb.setYjhm(yjhm);
										// 数据变更方法插入listdata数组
										listdata.add(selection, newDb);
										for (int i = 0; i < listdata.size(); i++) {
											OrderList newDb1 = new OrderList();
											newDb1.setXh(String.valueOf(i + 1));
											newDb1.setYjhm(listdata.get(i).getYjhm());
											listdata.set(i, newDb1);
											// 数据库中更新listdata的序号
											PtghxqDb.UpdataGhxh(String.valueOf(i), listdata.get(i).getYjhm(), Integer.parseInt(rwid));
										}
										// 原始数据被插入后进行adapter更新
										// 将选中值赋值给adapter
										mListAdapter.setSelectItem(selection);
										mBlist.setSelection(selection);
										// 重新加载listView内容
										mListAdapter.notifyDataSetChanged();
									} else {
										// First row of an empty list: a new adapter is built
										// because mListAdapter may still be null after GetGhmx.
										PtghxqDb.SaveGhxq(yjhm, "1", Integer.parseInt(rwid));
										OrderList newDb = new OrderList();
										newDb.setXh("1");
										newDb.setYjhm(yjhm);
										listdata.add(newDb);
										mListAdapter = new ListAdapter(GhxqscActivity.this, listdata);
										mBlist.setAdapter(mListAdapter);
										mListAdapter.setSelectItem(0);
										mListAdapter.notifyDataSetChanged();
									}

									text_xj.setText("已勾核：" + mBlist.getCount());
									// Stores the new row count for the task, then writes each
									// row's zero-based index again; in the empty-list branch this
									// is the only pass.
									PtghrwDb.UpdataYghs(Integer.parseInt(rwid), String.valueOf(mBlist.getCount()));
									for (int i = 0; i < listdata.size(); i++) {
										// 数据库中更新listdata的序号
										PtghxqDb.UpdataGhxh(String.valueOf(i), listdata.get(i).getYjhm(), Integer.parseInt(rwid));
									}
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener() {					
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					}).create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
		} else {		
			// Same insert, renumber and save steps as the confirmed path above, without a notice.
			if (mBlist.getCount() > 0) {
				int selection = mListAdapter.getSelectItem();
				selection += 1;
				// 插入数据
				PtghxqDb.SaveGhxq(yjhm, String.valueOf(selection + 1),
						Integer.parseInt(rwid));
				OrderList newDb = new OrderList();
				newDb.setXh(String.valueOf(selection + 1));
				newDb.setYjhm(yjhm);
				// 数据变更方法插入listdata数组
				listdata.add(selection, newDb); 
				for (int i = 0; i < listdata.size(); i++) {
					OrderList newDb1 = new OrderList();
					newDb1.setXh(String.valueOf(i + 1));
					newDb1.setYjhm(listdata.get(i).getYjhm());
					listdata.set(i, newDb1);
					// 数据库中更新listdata的序号
					PtghxqDb.UpdataGhxh(String.valueOf(i), listdata.get(i)
							.getYjhm(), Integer.parseInt(rwid));
				}
				// 原始数据被插入后进行adapter更新
				// 将选中值赋值给adapter
				mListAdapter.setSelectItem(selection);
				mBlist.setSelection(selection);
				// 重新加载listView内容
				mListAdapter.notifyDataSetChanged();
			} else {
				PtghxqDb.SaveGhxq(yjhm, "1", Integer.parseInt(rwid));
				OrderList newDb = new OrderList();
				newDb.setXh("1");
				newDb.setYjhm(yjhm);
				listdata.add(newDb);
				mListAdapter = new ListAdapter(GhxqscActivity.this, listdata);
				mBlist.setAdapter(mListAdapter);
				mListAdapter.setSelectItem(0);
				mListAdapter.notifyDataSetChanged();
			}

			text_xj.setText("已勾核：" + mBlist.getCount());
			PtghrwDb.UpdataYghs(Integer.parseInt(rwid),
					String.valueOf(mBlist.getCount()));
			for (int i = 0; i < listdata.size(); i++) {
				// 数据库中更新listdata的序号
				PtghxqDb.UpdataGhxh(String.valueOf(i),
						listdata.get(i).getYjhm(), Integer.parseInt(rwid));
			}
		}
	}

	/**
	 * @descrption  扫描邮件
	 */
	@Override
	protected boolean callbackScan(String code) {
		// Returns false on every path.
		super.callbackScan(code);
		// Codes starting with "JK" or "XT" are ignored unless they are 6 characters or shorter.
		if(!(code.startsWith("JK") || code.startsWith("XT")) || (code.length() <= 6)) {
			Log.d("Key", "code=[" + code + "]");
			// Stored in the field first, because isCdgz's confirm callback and funcCallBack both
			// read yjhm later.
			yjhm = code;
			if(yjhm.length() > 0) {
				// Numbers rejected by StaticFuncs.isYjhmStr show an error and are not added.
				boolean flag = StaticFuncs.isYjhmStr(yjhm);
				if(!flag) {
					String Err = "邮件号码不能包含特殊字符";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				} else {				
					if (!isCdgz(yjhm)) { // 非改址、撤单邮件直接加入列表
						funcCallBack();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * @descrption  输入邮件号码对话框
	 */
	private void yjhm_set() {
		// Manual entry uses the same validation, the same isCdgz check and the same funcCallBack
		// insert as scanning. edit_yjhm is kept in a field so the button listener can read it.
		View DialogView = LayoutInflater.from(GhxqscActivity.this).inflate(R.layout.layout_dialog_yjhm, null);
		edit_yjhm = (YjhmDelSearchEdit)DialogView.findViewById(R.id.yjhm_dialog_yjhm);
		
		AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this)
		.setTitle("录入邮件号码")
		.setView(DialogView)
		.setPositiveButton("录入", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yjhm = edit_yjhm.getEditView().getText().toString();
				if(yjhm.length() > 0) {
					boolean flag = StaticFuncs.isYjhmStr(yjhm);
					if(!flag) {
						String Err = "邮件号码不能包含特殊字符";
						MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
						Msg.ShowErrDialog(Err);
					} else {						
						if (!isCdgz(yjhm)) { // 非改址、撤单邮件直接加入列表
							funcCallBack();
						}
					}
				} else {
					String Err = "邮件号码不能为空。";
					MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
					Msg.ShowErrDialog(Err);
					speak("邮件号码不能为空。");
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {					
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	
	/**
	 * @descrption  投递段号录入对话框
	 */
	private void tddh_set() {
		// Reuses the shared dialog layout and hides its tdset_tab_tdbc and tdset_tab_xzdh rows,
		// leaving only edit_ptdh.
		View DialogView = LayoutInflater.from(GhxqscActivity.this).inflate(R.layout.layout_dialog_tdbc, null);
		tab_tdbc = (TableRow)DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow)DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
		AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this)
		.setTitle("投递段号设置")
		.setView(DialogView)
		.setPositiveButton("设置", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
				// Rejects empty input and the exact strings "0" and "00".
				if(edit_ptdh.getText().toString().equals("")) {// 平台投递段号
					Msg.ShowErrDialog("投递段号不能为空。");
					speak("投递段号不能为空。");
				} else if(edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00")) {
					Msg.ShowErrDialog("投递段号不能为0。");
					speak("投递段号不能为0。");
				} else {
					// Parsing drops leading zeros, e.g. "007" becomes "7". The upload starts only
					// from here, through showDialog.
					tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
					dialog.dismiss();
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				}					
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {					
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		}).create();
		dlg.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back sets result code 0 with the starting intent and finishes; the key is still passed
		// to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.setResult(0, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}		
	// ---------------------------------------------------------------------
	public final class OrderList {
		String xh;
		String yjhm;
		String rowid;

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public String getYjhm() {
			return yjhm;
		}

		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}
		
		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
	}

	/**
	 * Renders the list passed to its constructor, which every caller passes as listdata, and
	 * highlights the row whose index equals selectItem. -1 means no row is highlighted.
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<OrderList> list;
		private LayoutInflater inflater;
		private int selectItem = -1;

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		}

		public void setXh(int index, String xh) {
			list.get(index).setXh(xh);
		}

		public String getXh(int index) {
			return (String) list.get(index).getXh();
		}

		public void setYjhm(int index, String yjhm) {
			list.get(index).setYjhm(yjhm);
		}

		public String getYjhm(int index) {
			return (String) list.get(index).getYjhm();
		}
		
		public String getRowid(int index) {
			return (String) list.get(index).getRowid();
		}

		public void setRowid(int index, String rowid) {
			list.get(index).setRowid(rowid);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			// Uses the position as the id.
			return id;
		}

		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {
			OrderList db = (OrderList) getItem(index);
			final int p = index;
			// Inflates a fresh row on every call and does not reuse the passed view.
			View restView = inflater.inflate(R.layout.layout_tdxt_ghxqlistitem, null);
			TextView xh = (TextView) restView.findViewById(R.id.ghxq_listitem_xh);
			xh.setText(db.getXh());
			TextView yjhm = (TextView) restView.findViewById(R.id.ghxq_listitem_yjhm);
			yjhm.setText(db.getYjhm());
			Button btn = (Button) restView.findViewById(R.id.ghxq_listitem_bt);
			// The delete button asks for confirmation, deletes the row from the database by yjhm,
			// removes it from listdata and renumbers the remaining rows. It then updates the
			// stored count and the label, and selects the new last row if any remain.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this).setTitle("提示")
							.setMessage("确认删除该条邮件记录？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// p is the position captured when this row was bound;
									// notifyDataSetChanged rebinds every row, so later deletes use
									// current positions.
									PtghxqDb.deleteByYjhm(listdata.get(p).getYjhm(), Integer.parseInt(rwid));
									// 同步更新
									listdata.remove(p);	
									for (int i = 0; i < listdata.size(); i++) {
										OrderList newDb = new OrderList();
										newDb.setXh(String.valueOf(i + 1));										
										newDb.setYjhm(listdata.get(i).getYjhm());
										// Unlike the insert renumbering, this copy keeps rowid.
										newDb.setRowid(listdata.get(i).getRowid());										
										listdata.set(i, newDb);
										// 数据库中更新listdata的序号
										PtghxqDb.UpdataGhxh(String.valueOf(i), listdata.get(i).getYjhm(), Integer.parseInt(rwid));
									}							
									mListAdapter.notifyDataSetChanged();
									// Runs after notifyDataSetChanged, so mBlist.getCount()
									// already reflects the removed row.
									PtghrwDb.UpdataYghs(Integer.parseInt(rwid), String.valueOf(mBlist.getCount()));
									text_xj.setText("已勾核：" + mBlist.getCount());
									// When the last row is deleted, selectItem keeps its old
									// value.
									if (listdata.size() > 0) {
										mListAdapter.setSelectItem(listdata.size() - 1);
										mListAdapter.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					dlg.show();
				}
			});
			Log.d("KKKK", "selectItem=" + selectItem);
			if(p == selectItem){
				restView.setBackgroundColor(getResources().getColor(R.color.item_select));
			}else{
				restView.setBackgroundColor(Color.WHITE);
			}
			// A click on the row view sets the same highlight as the ListView item listener.
			restView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListAdapter.setSelectItem(p);
					mListAdapter.notifyDataSetChanged();
				}
			});
			
			return restView;
		}
		
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;			
		}
		
		public int getSelectItem(){
			return selectItem;
		}
	}
	
}
