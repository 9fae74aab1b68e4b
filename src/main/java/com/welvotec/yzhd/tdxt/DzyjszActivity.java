/*
 * Lets a delivery section pick mails and submit them, with an address and a list number, as one
 * setting. At start it loads the section's mails into DzMap. A list-number lookup loads that
 * list's mails into QdMap and the shown list, and scanned codes found in DzMap go to SmList and
 * the shown list. Submitting sends the QdMap and SmList rows and, on success, reloads DzMap. Each
 * action sets Mod and calls showDialog; doTimeMethod, which sends the 600094 or 600095 requests,
 * and doReturnMethod, which reads rest and pages, both branch on Mod.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DzyjszActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.edit_qdh)
	RightEditView mQdh;
	@ViewInject(id = R.id.edit_dzdzxx)
	RightEditView mDzdz;
	@ViewInject(id = R.id.dzyjsz_tj, click = "UpdataClick")
	Button mUpdataBbtn;
	@ViewInject(id = R.id.dzyjsz_sm, click = "ScanClick")
	Button mScanBbtn;
	@ViewInject(id = R.id.dzyjsz_listview)
	ListView mListView;

	// 退出时的弹出对话框
	private Dialog mExitdialog = null;
	// 1: 加载本投递段邮件, 2: 按清单号查询, 3: 提交设置
	private int Mod = 0;
	/**
	 * Latest reply. doTimeMethod sets it and doReturnMethod reads it, and the paging loops replace
	 * it with each page in turn.
	 */
	private PubData rest;
	// The page replies that getNextPages fetches in doTimeMethod, for doReturnMethod to take in turn
	private ArrayList<PubData> pages = new ArrayList<PubData>();
	/**
	 * Rows per page and page number, sent as the last two request fields; getNextPages raises PAGE
	 * before each further request.
	 */
	private int LINE = 20;
	private int PAGE = 1;
	/**
	 * Rows of this section's mails, keyed 0, 1, 2 and on by DzCount. Each row holds the four COLL
	 * columns: column 1 is the mail number that scans are matched against, and column 0 is sent on
	 * submit.
	 */
	private HashMap<Integer, String[]> DzMap = new HashMap<Integer, String[]>();
	/**
	 * Rows of the queried list, keyed from 0 by DzCount, which the lookup resets. Loops read
	 * get(i) for i below size, so the keys must stay contiguous from 0.
	 */
	private HashMap<Integer, String[]> QdMap = new HashMap<Integer, String[]>();
	/**
	 * Rows copied from DzMap for scanned mails; on submit they are sent after the QdMap rows.
	 */
	private ArrayList<String[]> SmList = new ArrayList<String[]>();
	/**
	 * Next key for DzMap or QdMap. The list lookup resets it to 0, and a failed reload after
	 * submit restores its earlier value.
	 */
	private int DzCount = 0;

	/**
	 * Mail numbers shown in the list, under key V_YJHM. The adapter is given this same list
	 * object, so removals made through the adapter change it too.
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	MyAdapter adapter = null;

	/**
	 * Shows each mail number with its 1-based position and a delete button, so the first row shows
	 * 1. It is created when the first row is added, so adapter stays null until then.
	 */
	class MyAdapter extends BaseAdapter {
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			Button btn_delete;
		}

		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
		private int selectItem = -1;

		public MyAdapter(Context context,
				ArrayList<HashMap<String, String>> list) {
			this.context = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				convertView = View.inflate(context,
						R.layout.item_tdxt_dzyjsz, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.ghxq_listitem_xh);
				holder.tv_yjhm = (TextView) convertView
						.findViewById(R.id.ghxq_listitem_yjhm);
				holder.btn_delete = (Button) convertView
						.findViewById(R.id.ghxq_listitem_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);
			holder.tv_count.setText(position + 1 + "");
			holder.tv_yjhm.setText("邮件号码:" + db.get("V_YJHM"));
			holder.btn_delete.setTag(position);
			// Deleting is refused for mails of the queried list (QdMap). A scanned mail is removed
			// from both SmList and the shown list, and the selection moves to the last row.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < QdMap.size(); i++) {
						if (mList.get(position).get("V_YJHM")
								.equals(QdMap.get(i)[1])) {
							MessageDialog msg = new MessageDialog(
									DzyjszActivity.this);
							msg.ShowErrDialog("已设置大宗邮件的邮件必须在生产系统删除。");
							return;
						}
					}
					for (int i = 0; i < SmList.size(); i++) {
						if (mList.get(position).get("V_YJHM")
								.equals(SmList.get(i)[1])) {
							SmList.remove(i);
						}
					}
					// This mList is the adapter's field, the same object as the activity's list,
					// so the row count sent on submit drops as well.
					mList.remove(position);
					adapter.setSelectItem(mList.size() - 1);
					adapter.notifyDataSetChanged();
				}
			});
			// Tapping a row only records it as selected and redraws.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_dzyjsz);
		addActivity(this);

		// 重置标题为我们自定义的标题
		mTopTitle.setText("大宗邮件设置");

		// Starts a new lookup. Paging, keys, the queried rows, the scanned rows and the shown list
		// are all reset first, even when the number is empty. DzMap is kept.
		mQdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String str) {
				PAGE = 1;
				DzCount = 0;
				QdMap.clear();
				SmList.clear();
				if (mList != null) {
					mList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				if (mQdh.getText().equals("")) {
					MessageDialog msg = new MessageDialog(DzyjszActivity.this);
					msg.Show("清单号不能为空。");
					return;
				}
				Mod = 2;
				showDialog(Constant.mResources
						.getString(R.string.sys_process_title),
						Constant.mResources
								.getString(R.string.sys_loginning));
			}
		});

		// Loading the section's mails starts as soon as the screen is built.
		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	/*
	 * 点击事件
	 */
	public void ScanClick(View view) {
		this.getSoftScan();
	}

	/**
	 * 点击事件，提交大宗邮件设置
	 * 
	 * @param view
	 */
	public void UpdataClick(View view) {
		// Both values are required because every submitted row carries them.
		if (mQdh.getText().equals("") || mDzdz.getText().equals("")) {
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog("清单号或地址不能为空。");
			return;
		}
		if (mList.size() == 0) {
			MessageDialog msg = new MessageDialog(this);
			msg.Show("邮件列表不能为空。");
			return;
		}
		Mod = 3;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();

		if (Mod == 1) {
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			String fgf = "#|";
			// Fields are joined with "#|": V_TDJH, today's date as yyyy.MM.dd, C_TDBC, an empty
			// list number, V_TDDH, flag 0, LINE and PAGE. With PAGE 1 the request ends in
			// "#|0#|20#|1".
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + fgf
					+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf + "0" + fgf + LINE + fgf + PAGE;
			
			rest = Constant.mUipsysClient.sendData("600094", sendstr);
			// Fetches page 2 onward only while replies are "0000". doReturnMethod reads page 1
			// from rest and the later pages from pages.
			getNextPages("", "0");
		} else if (Mod == 2) {
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			String fgf = "#|";
			// Same layout as the section load, but with the typed list number and flag 1.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + mQdh.getText() +
					fgf + Constant.mPubProperty.getTdxt("V_TDDH") + fgf + "1" + fgf + LINE + fgf + PAGE;

			rest = Constant.mUipsysClient.sendData("600094", sendstr);
			// As in doReturnMethod, only a list held by this section (column 3) is paged on.
			if (rest.GetValue("COLL", 0, 3).equals(Constant.mPubProperty.getTdxt("V_TDDH")))
				getNextPages(mQdh.getText(), "1");
		} else if (Mod == 3) {
			String fgf = "#|";
			// Payload is "#*", the shown row count, four fields per row and a closing "#*". For
			// example, one QdMap row a and one SmList row b give
			// "#*2#|a#|addr#|qd#|0#|b#|addr#|qd#|0#*".
			String sendstr = "#*" + mList.size();
			for (int i = 0; i < QdMap.size(); i++) {
				sendstr = sendstr + fgf + QdMap.get(i)[0] + fgf + mDzdz.getText() + fgf + mQdh.getText() + fgf
						+ "0";
			}
			for (int i = 0; i < SmList.size(); i++) {
				sendstr = sendstr + fgf + SmList.get(i)[0] + fgf + mDzdz.getText() + fgf + mQdh.getText() + fgf
						+ "0";
			}
			sendstr = sendstr + "#*";

			rest = Constant.mUipsysClient.sendData("600095", sendstr);
			// A successful setting reloads the mails from page 1, so PAGE starts below it.
			if (rest.GetValue("HV_YDM").equals("0000") && !rest.GetValue("V_BZ").equals("0")) {
				PAGE = 0;
				getNextPages("", "0");
			}
			return;
		}
	}

	/**
	 * Runs in doTimeMethod, off the UI thread. After the "0000" reply in rest it fetches the pages
	 * after PAGE, with the list number and flag given, up to the first reply that is not "0000",
	 * into pages; doReturnMethod takes them in turn.
	 */
	private void getNextPages(String qdh, String flag) {
		// Old replies are dropped so doReturnMethod reads only this run's pages.
		pages.clear();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		String fgf = "#|";
		// Starts from the current reply, so nothing is fetched when it already failed. Every
		// fetched reply is kept, including the final one that is not "0000". If pages 1 and 2
		// return "0000" and page 3 does not, PAGE ends at 3 and pages holds the replies for pages
		// 2 and 3.
		PubData page = rest;
		while (page.GetValue("HV_YDM").equals("0000")) {
			PAGE++;
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + qdh
					+ fgf + Constant.mPubProperty.getTdxt("V_TDDH") + fgf + flag + fgf + LINE + fgf + PAGE;
			page = Constant.mUipsysClient.sendData("600094", sendstr);
			pages.add(page);
		}
	}

	@Override
	protected void doReturnMethod() {
		// Reads rest, set in doTimeMethod, and takes paged replies from the front of pages in
		// fetch order.
		if (Mod == 1) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000")) {
				// Each COLL row becomes a four-column array stored under the next DzCount key.
				int count = rest.GetCollectRow("COLL");
				for (int i = 0; i < count; i++) {
					String[] yjxx = new String[4];
					yjxx[0] = rest.GetValue("COLL", i, 0);
					yjxx[1] = rest.GetValue("COLL", i, 1);
					yjxx[2] = rest.GetValue("COLL", i, 2);
					yjxx[3] = rest.GetValue("COLL", i, 3);
					DzMap.put(DzCount, yjxx);
					DzCount++;
				}
				// The first page has already been stored. Later pages, fetched by getNextPages,
				// are taken in turn until HV_YDM is no longer "0000", so the end of the data is
				// marked by that code. The error text of that final response is never shown.
				while (ydm.equals("0000")) {
					// Taking from the front keeps page order. The last element is the reply that
					// ended paging.
					rest = pages.remove(0);
					ydm = rest.GetValue("HV_YDM");
					fhm = rest.GetValue("V_FHM");
					Log.d("DzyjszActivity", "ydm=[" + ydm + "]"
							+ "fhm=" + fhm);
					if(!ydm.equals("0000")) break;
					count = rest.GetCollectRow("COLL");
					for (int i = 0; i < count; i++) {
						String[] yjxx = new String[4];
						yjxx[0] = rest.GetValue("COLL", i, 0);
						yjxx[1] = rest.GetValue("COLL", i, 1);
						yjxx[2] = rest.GetValue("COLL", i, 2);
						yjxx[3] = rest.GetValue("COLL", i, 3);
						DzMap.put(DzCount, yjxx);
						DzCount++;
					}
					
				}
			} else {
				// A failing first reply shows its HV_ERR text and no pages are read.
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(DzyjszActivity.this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 2) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000")) {
				int count = rest.GetCollectRow("COLL");
				// A list held by another section (column 3 of the first row) is refused, naming
				// that section, and nothing is added.
				if (!rest.GetValue("COLL", 0, 3).equals(Constant.mPubProperty.getTdxt("V_TDDH"))) {
					String Err = "该清单已经被" + rest.GetValue("COLL", 0, 3) + "投递段占用。";
					MessageDialog Msg = new MessageDialog(
							DzyjszActivity.this);
					Msg.ShowErrDialog(Err);
					return;
				}
				// The address field is filled from column 2 of the first row only when that column
				// is not empty; otherwise the typed address stays.
				if(!rest.GetValue("COLL", 0, 2).equals(""))
					mDzdz.setText(rest.GetValue("COLL", 0, 2));
				for (int i = 0; i < count; i++) {
					String[] yjxx = new String[4];
					yjxx[0] = rest.GetValue("COLL", i, 0);
					yjxx[1] = rest.GetValue("COLL", i, 1);
					yjxx[2] = rest.GetValue("COLL", i, 2);
					yjxx[3] = rest.GetValue("COLL", i, 3);
					QdMap.put(DzCount, yjxx);
					DzCount++;
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", rest.GetValue("COLL", i, 1));

					if (mList == null) {
						mList = new ArrayList<HashMap<String, String>>();
						mList.add(map);
						adapter = new MyAdapter(this, mList);
						adapter.setSelectItem(0);
						mListView.setAdapter(adapter);
					} else {
						mList.add(map);
						// The adapter is created on the first added row. Each later row moves the
						// selection to the newest one.
						if (adapter == null) {
							adapter = new MyAdapter(this, mList);
							mListView.setAdapter(adapter);
						}
						adapter.setSelectItem(mList.size() - 1);
					}
				}
				while (ydm.equals("0000")) {
					rest = pages.remove(0);
					ydm = rest.GetValue("HV_YDM");
					fhm = rest.GetValue("V_FHM");
					Log.d("DzyjszActivity", "ydm=[" + ydm + "]"
							+ "fhm=" + fhm);
					if (!ydm.equals("0000")) break;
					count = rest.GetCollectRow("COLL");
					for (int i = 0; i < count; i++) {
						String[] yjxx = new String[4];
						yjxx[0] = rest.GetValue("COLL", i, 0);
						yjxx[1] = rest.GetValue("COLL", i, 1);
						yjxx[2] = rest.GetValue("COLL", i, 2);
						yjxx[3] = rest.GetValue("COLL", i, 3);
						QdMap.put(DzCount, yjxx);
						DzCount++;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("V_YJHM", rest.GetValue("COLL", i, 1));

						if (mList == null) {
							mList = new ArrayList<HashMap<String, String>>();
							mList.add(map);
							adapter = new MyAdapter(this, mList);
							adapter.setSelectItem(0);
							mListView.setAdapter(adapter);
						} else {
							mList.add(map);
							adapter.setSelectItem(mList.size() - 1);
						}
					}
					adapter.notifyDataSetChanged();
				}
				// One redraw after all pages shows every row of the list.
				adapter.notifyDataSetChanged();
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(DzyjszActivity.this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 3) {
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000")) {
				String Err;
				// A "0000" reply with V_BZ "0" means the setting failed. doTimeMethod fetched no
				// reload pages in that case.
				if (rest.GetValue("V_BZ").equals("0")) {
					Err = "设置失败。";
					MessageDialog Msg = new MessageDialog(DzyjszActivity.this);
					Msg.Show(Err, 3);
				} else {
					// 设置成功后重新加载本投递段邮件 (its pages fetched by getNextPages)
					HashMap<Integer, String[]> oldDzMap = new HashMap<Integer, String[]>(DzMap);
					int oldDzCount = DzCount;
					DzMap.clear();
					DzCount = 0;
					// The first element is page 1, because doTimeMethod set PAGE to 0 before
					// getNextPages raised it.
					rest = pages.remove(0);
					ydm = rest.GetValue("HV_YDM");
					fhm = rest.GetValue("V_FHM");
					Log.d("DzyjszActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
					if(ydm.equals("0000")){
						int count = rest.GetCollectRow("COLL");
						for (int i = 0; i < count; i++) {
							String[] yjxx = new String[4];
							yjxx[0] = rest.GetValue("COLL", i, 0);
							yjxx[1] = rest.GetValue("COLL", i, 1);
							yjxx[2] = rest.GetValue("COLL", i, 2);
							yjxx[3] = rest.GetValue("COLL", i, 3);
							DzMap.put(DzCount, yjxx);
							DzCount++;
						}
						while (ydm.equals("0000")) {
							rest = pages.remove(0);
							ydm = rest.GetValue("HV_YDM");
							fhm = rest.GetValue("V_FHM");
							Log.d("DzyjszActivity", "ydm=[" + ydm + "]"
									+ "fhm=" + fhm);
							if(!ydm.equals("0000")) break;
							count = rest.GetCollectRow("COLL");
							for (int i = 0; i < count; i++) {
								String[] yjxx = new String[4];
								yjxx[0] = rest.GetValue("COLL", i, 0);
								yjxx[1] = rest.GetValue("COLL", i, 1);
								yjxx[2] = rest.GetValue("COLL", i, 2);
								yjxx[3] = rest.GetValue("COLL", i, 3);
								DzMap.put(DzCount, yjxx);
								DzCount++;
							}
							
						}
					}else{
						// The old rows come back. The success message is still shown, since the
						// setting itself succeeded.
						DzMap.putAll(oldDzMap);
						DzCount = oldDzCount;
						String Err1 = rest.GetValue("HV_ERR");
						Log.d("DzyjszActivity", "Err=[" + Err1+ "]");
					}
					Err = "设置成功。";
					MessageDialog Msg = new MessageDialog(DzyjszActivity.this);
					Msg.ShowErrDialog(Err);
				}
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(DzyjszActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
	}

	/**
	 * 扫描回调
	 */
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// 以JK或XT开头且长度大于6的条码不处理
		if (code.startsWith("JK") || code.startsWith("XT")) {
			if (code.length() > 6)
				return false;
		}
		Log.d("Key", "code=[" + code + "]");
		// An empty code does nothing. A mail already shown is only selected. Otherwise the code is
		// looked up by column 1 in DzMap, copied into SmList and appended to the shown list. An
		// unknown code shows an error.
		if(code.length()>0){
			for(int i=0;i<mList.size();i++){
				if(mList.get(i).get("V_YJHM").equals(code)){
					adapter.setSelectItem(i);
					adapter.notifyDataSetChanged();
					return false;
				}
			}
			// DzMap.get(i) for i below size relies on keys 0 up to size-1 assigned by DzCount.
			for(int i=0;i<DzMap.size();i++){
				if(DzMap.get(i)[1].equals(code)){
					String[] yjxx = new String[4];
					yjxx[0] = DzMap.get(i)[0];
					yjxx[1] = DzMap.get(i)[1];
					yjxx[2] = DzMap.get(i)[2];
					yjxx[3] = DzMap.get(i)[3];
					SmList.add(yjxx);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("V_YJHM", code);
					if (mList == null) {
						mList = new ArrayList<HashMap<String, String>>();
						mList.add(map);
						adapter = new MyAdapter(this, mList);
						adapter.setSelectItem(0);
						mListView.setAdapter(adapter);
					} else {
						mList.add(map);
						if (adapter == null) {
							adapter = new MyAdapter(this, mList);
							adapter.setSelectItem(0);
							mListView.setAdapter(adapter);
						} else {
							adapter.setSelectItem(mList.size() - 1);
						}
					}
					adapter.notifyDataSetChanged();
					return false;
				}
			}
			String Err = "没有该邮件信息。";
			MessageDialog Msg = new MessageDialog(
					DzyjszActivity.this);
			Msg.ShowErrDialog(Err);
		}
		// The result is false on every path.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The exit dialog is built once and reused. Only its "退出" button sets RESULT_CANCELED and
		// finishes, and returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键
			if (this.mExitdialog == null) {
				this.mExitdialog = new AlertDialog.Builder(this)
						.setTitle("注意").setMessage("确认要退出设置界面吗？")
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								setResult(RESULT_CANCELED, getIntent());
								finish();// 关闭Activity
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
			}
			mExitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
