/*
 * Shows a checklist of the bag and item codes passed in under the "ZBMX" extra and lets the user
 * tick them by tapping a row, scanning a code, typing a code or ticking all at once. Each row in
 * mList is a map with V_YJHM (code), V_YJZL (kind name) and V_FLAG ("1" when checked), and its
 * index matches the integer key of its entry in ZbMap. On start and on a shortage submit, Mod is
 * set before showDialog, and doTimeMethod and doReturnMethod branch on Mod to send the request and
 * read its reply. OkClick gathers the checked rows into TmpMap and returns them with result code
 * 20, first offering to report unchecked ones when the V_YGQX setting is "1".
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjgzDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TctmActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_right_btn, click="doTopRight")
	TextView mTopRight;
	
	@ViewInject(id = R.id.tctm_tip)
	TextView mTipText;
	@ViewInject(id = R.id.tctm_sggh, click = "SgghClick")
	Button button_sggh;
	@ViewInject(id = R.id.tctm_listView)
	ListView mListView;
	@ViewInject(id = R.id.tctm_text)
	TextView mText;
	@ViewInject(id = R.id.tctm_all, click = "AllClick")
	Button button_all;
	@ViewInject(id = R.id.tctm_ok, click = "OkClick")
	Button button_ok;

	/**
	 * Renders mList rows, numbering them from 1 and painting the row at selectItem with the
	 * highlight colour; selectItem starts at -1 so nothing is highlighted until setSelectItem is
	 * called.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;// 上下文 和数据源

		class ViewHolder {
			TextView tv_count;// 字段1
			TextView tv_yjhm;// 字段2
			ImageView img_right;// 字段3
		}

		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			selectItem = -1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are reused through the ViewHolder in the tag, so every branch below must set
			// both visibility and background, or a recycled row keeps the last row's state.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tctm, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
				convertView.setTag(holder);// 缓存 convertView
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> db = getItem(position);
			// 填充数据
			holder.tv_count.setText(position + 1 + "");
			holder.tv_yjhm.setText("总包条码：" + db.get("V_YJHM") + "\n" + "种类名称：" + db.get("V_YJZL"));
			// The tick image shows for any flag other than "0"; a row map without V_FLAG would
			// throw here, so every row must carry it.
			if (db.get("V_FLAG").equals("0")) {
				holder.img_right.setVisibility(View.GONE);
			} else {
				holder.img_right.setVisibility(View.VISIBLE);
			}
			if (position == this.selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	private Dialog mExitdialog = null;
	private YjhmDelSearchEdit edit_yjhm = null;

	/**
	 * Keys must run 0..n-1 with no gaps, because onCreate and OkClick read it by list index;
	 * funcCallback appends under key ZbMap.size() to keep this alignment with mList.
	 */
	private HashMap<Integer, String[]> ZbMap;
	private int CheckCount = 0;
	private int YghCount = 0;
	private int ForCount = 1;
	private int zbcount = 0;
	private int sjcount = 0;

	/**
	 * 1 selects the initial batch query, 2 selects the shortage submit.
	 */
	private int Mod = 0;
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, String[]> TmpMap = new HashMap<Integer, String[]>();
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tctm);
		addActivity(this);

		mTopTitle.setText("趟车详情勾核");
		mTopRight.setBackgroundResource(R.drawable.icon_scan);

		// Codes of exactly 30 characters are counted as bags and all others as loose items, e.g.
		// two 30-character codes and one 13-character code give "2 bags, 1 item" in the tip.
		ZbMap = (HashMap<Integer, String[]>) getIntent().getSerializableExtra("ZBMX");
		for (int i = 0; i < ZbMap.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_YJHM", ZbMap.get(i)[0]);
			map.put("V_YJZL", ZbMap.get(i)[1]);
			map.put("V_FLAG", "0");
			if (ZbMap.get(i)[0].length() == 30) {
				zbcount = zbcount + 1;
			} else {
				sjcount = sjcount + 1;
			}
			mList.add(map);
		}
		mTipText.setText("本次共接收总包" + zbcount + "袋，散件" + sjcount + "件。");
		mText.setText("已勾核数：" + YghCount + "/" + mList.size());
		adapter = new MyAdapter(this, mList);
		adapter.setSelectItem(0);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = mList.get(position);
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("V_YJHM", map.get("V_YJHM"));
				map1.put("V_YJZL", map.get("V_YJZL"));
				if (map.get("V_FLAG").equals("0")) {
					map1.put("V_FLAG", "1");// 改变勾核状态
					String str = YjlxDb.selectLxByYjhm(ZbMap.get(position)[0]);
					if (str.equals("1") || str.equals("2")) {
						String msg = "";
						if (str.equals("1")) {
							msg = "该邮件为改址邮件。";
						} else {
							msg = "该邮件为撤单邮件。";
						}
						AlertDialog dlg = new AlertDialog.Builder(TctmActivity.this).setTitle("提示").setMessage(msg)
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dlg.show();
					}
				} else {
					map1.put("V_FLAG", "0");// 改变勾核状态
				}
				// Rows are replaced with a fresh three-key map rather than edited in place, so any
				// other keys on the old map are dropped.
				mList.remove(position); // 每修改一条就要删除和添加改变状态
				mList.add(position, map1);

				// The checked count is recomputed from all rows instead of adjusted by one, which
				// keeps it right whether this tap checked or unchecked the row.
				YghCount = 0;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).get("V_FLAG").equals("1"))
						YghCount++;
				}
				mText.setText("已勾核数：" + YghCount + "/" + mList.size());
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}
		});
		// The first request runs when the activity opens: doTimeMethod sends the first ZbMap
		// entry's third field with the V_TDJH setting.
		Mod = 1; // 先判断是否定时投递
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	/**
	 * 副 标 题 栏 右 侧 按 钮 函 数: 可 添 加 相 关 功 能 函 数
	 */
	public void doTopRight(View view) {
		getSoftScan();
	}
	/**
	 * Marks every row as checked by replacing each map in place; the index stays valid because
	 * remove and add at the same position keep the list size unchanged.
	 */
	public void AllClick(View view){
		for (int i = 0; i < mList.size(); i++) {
			HashMap<String, String> map = mList.get(i);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("V_YJHM", map.get("V_YJHM"));
			map1.put("V_YJZL", map.get("V_YJZL"));
			map1.put("V_FLAG", "1");
			mList.remove(i); // 每修改一条就要删除和添加改变状态
			mList.add(i, map1);
		}

		YghCount = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).get("V_FLAG").equals("1"))
				YghCount++;
		}
		mText.setText("已勾核数：" + YghCount + "/" + mList.size());
		adapter.notifyDataSetChanged();
	}
	/**
	 * Refuses to finish with nothing checked. Otherwise copies the ZbMap entries of checked rows
	 * into TmpMap under new keys 0,1,2…, so with rows 0 and 2 checked, TmpMap holds key 0 = row 0
	 * and key 1 = row 2.
	 */
	public void OkClick(View view){
		if (YghCount == 0) {
			String Err = "勾核条数不能为0。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			return;
		} else {
			ydCount = 0;
			ydStr = "";
			CheckCount = 0;
			TmpMap.clear();
			for (ForCount = 0; ForCount < mList.size(); ForCount++) {
				if (mList.get(ForCount).get("V_FLAG").equals("1")) {
					String[] dshk = new String[3];
					dshk[0] = ZbMap.get(ForCount)[0]; // 条码
					dshk[1] = ZbMap.get(ForCount)[1]; // 种类
					dshk[2] = ZbMap.get(ForCount)[2];
					TmpMap.put(CheckCount, dshk);
					CheckCount = CheckCount + 1;
				} else {
					// Each unchecked row adds three "#|"-separated fields: its code, V_TDJH and
					// V_YGBH. Two unchecked rows A and B give ydCount 2 and ydStr
					// "#|A#|J#|G#|B#|J#|G".
					ydCount = ydCount + 1;
					ydStr = ydStr + "#|" + mList.get(ForCount).get("V_YJHM") + "#|"
							+ Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
							+ Constant.mPubProperty.getTdxt("V_YGBH");
				}
			}
			// The button labelled confirm is the negative one and starts the shortage submit with
			// Mod 2; the one labelled cancel skips the submit and returns the checked list at
			// once.
			if (ydCount > 0 && Constant.mPubProperty.getTdxt("V_YGQX").equals("1")) {
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("确认完成扫描，有" + ydCount + "袋（件）未接收，确认是否短少发验？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Mod = 2;
								showDialog("", "正在发验，请稍等...");
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("ZBMX", TmpMap);
								setResult(20, intent);
								finish();
							}
						}).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("ZBMX", TmpMap);
				setResult(20, intent);
				finish();
			}
		}
	}

	int ydCount = 0;
	String ydStr = "";
	PubData rest = null;

	@Override
	protected void doTimeMethod() {
		if (Mod == 1) {
			// Mod 1 sends only ZbMap entry 0, so the batch is identified by its first entry's
			// third field.
			String sendStr = ZbMap.get(0)[2] + "#|" + Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600179", sendStr);
		} else if (Mod == 2) {
			// The count and the joined rows are wrapped between "#*" markers, e.g.
			// "#*2#|A#|J#|G#|B#|J#|G#*".
			String sendStr = "#*" + ydCount + ydStr + "#*";
			rest = Constant.mUipsysClient.sendData("600176", sendStr);
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			MessageDialog msg = new MessageDialog(TctmActivity.this);
			// A null reply is reported as a format error, and nothing else happens.
			if (rest == null) {
				msg.Show("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.Show(rest.GetValue("HV_ERR"));
			} else {
				// The notice appears only when the reply code is "0000" and N_JS is present,
				// non-empty and above zero.
				if (rest.GetValue("N_JS") != null && !rest.GetValue("N_JS").equals("")
						&& (Integer.parseInt(rest.GetValue("N_JS")) > 0)) {
					new AlertDialog.Builder(TctmActivity.this).setTitle("提示")
							.setMessage("该批次共有" + rest.GetValue("N_JS") + "件为定时递邮件，请妥善保管，按时投递！")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		} else if (Mod == 2) {
			MessageDialog msg = new MessageDialog(this);
			// The activity finishes with TmpMap only after a "0000" reply; on an error, the user
			// stays on the list and can submit again.
			if (rest == null) {
				msg.Show("格式错误");
				return;
			} else if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.Show(rest.GetValue("HV_ERR"));
				return;
			} else {
				msg.Show("提交成功", 2);
				Intent intent = new Intent();
				intent.putExtra("ZBMX", TmpMap);
				setResult(20, intent);
				finish();
			}
		}
	}

	// 数 码 勾 核
	public void SgghClick(View view) {
		LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);
		edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("输入邮件号码")
				.setView(DialogView)
				.setPositiveButton("勾核", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = edit_yjhm.getEditView().getText().toString();
						boolean flag = StaticFuncs.isYjhmStr(str);
						if (flag == false) {
							String Err = "邮件号码不能包含特殊字符";
							MessageDialog Msg = new MessageDialog(TctmActivity.this);
							Msg.ShowErrDialog(Err);
							return;
						} else {
							if (str.length() > 0) {
								if (isCdgz(str))
									return;
								funcCallback(str);
							}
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
	 * Returns true when the code's type is "1" or "2", after showing a notice whose confirm button
	 * calls funcCallback. Callers must then return without calling funcCallback themselves, so the
	 * code is checked only after the user confirms.
	 */
	private boolean isCdgz(final String V_YJHM) {
		String str = YjlxDb.selectLxByYjhm(V_YJHM);
		if (str.equals("1") || str.equals("2")) {
			String msg = "";
			if (str.equals("1")) {
				msg = "该邮件为改址邮件。";
			} else {
				msg = "该邮件为撤单邮件。";
			}
			AlertDialog dlg = new AlertDialog.Builder(TctmActivity.this).setTitle("提示").setMessage(msg)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							funcCallback(V_YJHM);
						}
					}).create();
			dlg.show();
			return true;
		}
		return false;
	}

	/**
	 * Validates again because the isCdgz confirm button reaches this method without passing
	 * through the caller's check.
	 */
	private void funcCallback(String str) {
		boolean flag = StaticFuncs.isYjhmStr(str);
		if (flag == false) {
			String Err = "邮件号码不能包含特殊字符";
			MessageDialog Msg = new MessageDialog(TctmActivity.this);
			Msg.ShowErrDialog(Err);
			return;
		}

		// Only the first row with an exactly equal code is checked; re-checking a row that is
		// already checked leaves it at "1" and the count unchanged.
		for (int i = 0; i < mList.size(); i++) {
			String itemString = mList.get(i).get("V_YJHM");
			if (itemString.equals(str)) {
				HashMap<String, String> map = mList.get(i);
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("V_YJHM", map.get("V_YJHM"));
				map1.put("V_YJZL", map.get("V_YJZL"));
				map1.put("V_FLAG", "1");
				mList.remove(i); // 每修改一条就要删除和添加改变状态
				mList.add(i, map1);
				adapter.setSelectItem(i);
				adapter.notifyDataSetChanged();
				YghCount = 0;
				for (int n = 0; n < mList.size(); n++) {
					if (mList.get(n).get("V_FLAG").equals("1"))
						YghCount++;
				}
				mText.setText("已勾核数：" + YghCount + "/" + mList.size());
				return;
			}
		}
		// Codes not in the list are appended as new checked rows only when they have 13 characters
		// and YjgzDb.isKdbg accepts them, or when they are 30 digits. Any other length is silently
		// ignored.
		if (str.length() == 13) {
			if (YjgzDb.isKdbg(str)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_YJHM", str);
				map.put("V_YJZL", "");
				map.put("V_FLAG", "1");
				mList.add(map);
				adapter.setSelectItem(mList.size() - 1);
				adapter.notifyDataSetChanged();
				// Adding one is enough here because the new row is always checked; a repeat scan
				// of the same code then matches this row in the loop above instead of adding it
				// again.
				YghCount = YghCount + 1;
				mText.setText("已勾核数：" + YghCount + "/" + mList.size());
				// The code fills all three fields, so OkClick can copy this row like any passed-in
				// entry.
				String[] count = { str, str, str };
				ZbMap.put(ZbMap.size(), count);
				
				MessageDialog msg = new MessageDialog(TctmActivity.this);
				msg.ShowErrDialog("无信息，系统将自动生成多件验单");
				speak("无信息，系统将自动生成多件验单");
			}
		} else if (str.length() == 30) {
			if (TextUtils.isDigitsOnly(str) == false) {
				String Err = "总包条码包含有无效字符，请重新输入";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				speak(Err);
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_YJHM", str);
				map.put("V_YJZL", "");
				map.put("V_FLAG", "1");
				mList.add(map);
				adapter.setSelectItem(mList.size() - 1);
				adapter.notifyDataSetChanged();
				YghCount = YghCount + 1;
				mText.setText("已勾核数：" + YghCount + "/" + mList.size());
				String[] count = { str, str, str };
				ZbMap.put(ZbMap.size(), count);
				
				MessageDialog msg = new MessageDialog(TctmActivity.this);
				msg.ShowErrDialog("无信息，系统将自动生成多件验单");
				speak("无信息，系统将自动生成多件验单");
			}
		}
	}

	@Override
    protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Codes starting with JK or XT and longer than six characters are skipped. Every path
		// returns false, whether or not the code was used.
		if ((code.startsWith("JK") || code.startsWith("XT")) && code.length() > 6)
			return false;
		Log.d("Key", "code=[" + code + "]");
		String str = code;
		if (str.length() > 0) {
			boolean flag = StaticFuncs.isYjhmStr(str);
			if (flag == false) {
				String Err = "邮件号码不能包含特殊字符";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return false;
			}
			if (isCdgz(str))
				return false;
			funcCallback(str);
		}
        return false;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The exit dialog is built on the first back press and reused afterwards; returning
			// true keeps the back key from closing the activity directly.
			if (mExitdialog == null) {
				mExitdialog = new AlertDialog.Builder(this).setTitle("注意").setMessage("确认要退出勾核界面吗？")
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Exiting hands back the original intent with RESULT_CANCELED, so
								// nothing checked here is returned.
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
