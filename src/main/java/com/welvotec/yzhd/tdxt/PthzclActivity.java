/*
 * Registers a receipt against a mail number and helps complete a partial mail number from local
 * records. The receipt is either stored locally or sent to a remote service. Each action checks
 * its input, sets Mod and calls showDialog. doTimeMethod then does the work chosen by Mod, and
 * doReturnMethod reports the result, so Mod, rest, mPtyjxqDb and mhcx carry state between the two.
 * The spinner supplies hzzl, the three buttons supply hzlx, and scanned codes arrive through
 * callbackScan into whichever number field has focus.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.Select;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 * 普通函件 回执处理
 */
public class PthzclActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_right_btn, click = "DoCaptrue")
	TextView mCaptrue;
	@ViewInject(id = R.id.edit_yjhm)
	RightEditView mYjhm;
	@ViewInject(id = R.id.edit_hzhm)
	RightEditView mHzhm;
	@ViewInject(id = R.id.hzcl_hzzl, select = @Select(selected = "hzcl_select"))
	Spinner spinner_hzzl;
	@ViewInject(id = R.id.hzdj_hzys, click = "BtnHzysClick")
	Button mQtclBtn;
	@ViewInject(id = R.id.hzdj_hzzm, click = "BtnHzzmClick")
	Button mXxxgBtn;
	@ViewInject(id = R.id.hzdj_hzzs, click = "BtnHzzsClick")
	Button mSmBtn;

	/**
	 * Selects the branch that both doTimeMethod and doReturnMethod take: 1 registers a receipt, 2
	 * looks up the record for the mail number, 3 searches mail numbers matching a typed fragment.
	 * It is set just before each showDialog call, and both methods read it.
	 */
	private int Mod = 0;
	/**
	 * Response of the online receipt call. doTimeMethod assigns it and doReturnMethod reads it,
	 * only in the Mod 1 branch when offline mode is off.
	 */
	private PubData rest;
	private String yjhm = "";
	private String hzlx = "";// 1-回执已收2-回执照面3-回执字数
	/**
	 * Set by hzcl_select from the spinner position.
	 */
	private String hzzl = "";// 回执类型 1: 邮件回执，2：内件回执，3：混合回执。

	private boolean editable = true;
	private List<PtyjxqDb> mPtyjxqDb;
	private List<DbModel> mhcx;
	private SimpleAdapter adapter;
	private AlertDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pthzcl);
		mTopTitle.setText("回执登记");
		addActivity(this);
		mCaptrue.setBackgroundResource(R.drawable.icon_scan);

		Bundle bundle = this.getIntent().getExtras();
		// The launching intent is expected to carry V_YJHM, because the equals call below needs a
		// non-null value.
		yjhm = bundle.getString("V_YJHM");// 接收当前传递过来的参数
		// Order matters: hzcl_select turns positions 0, 1 and 2 into the hzzl codes "1", "2" and
		// "3".
		String[] string_hzzl = { "1.邮件回执", "2.内件回执", "3.混合回执" };
		ArrayAdapter<String> adapter_hzzl = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, string_hzzl);
		adapter_hzzl
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_hzzl.setAdapter(adapter_hzzl);

		// When a number is passed in, the receipt number defaults to the same value and gets
		// focus, so only it may need editing.
		if (!yjhm.equals("")) {
			mYjhm.setText(yjhm);
			mHzhm.setText(yjhm);
			mHzhm.setFocus();
		} else {
			mYjhm.setFocus();
		}

		mYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String str) {
				StaticFuncs.hideSoftInput(PthzclActivity.this);
				if (mYjhm.getText().toString().equals("")) {
					return;
				}
				// Only fragments of 4 or 6 characters start the Mod 3 search; other lengths do
				// nothing.
				if (mYjhm.getText().toString().length() == 4
						|| mYjhm.getText().toString().length() == 6) {
					Mod = 3;
					showDialog(
							Constant.mResources
									.getString(R.string.sys_process_title),
							Constant.mResources
									.getString(R.string.sys_loginning));
					// 调用接口，查询
				}
			}
		});
	}

	public void DoCaptrue(View view) {
		getSoftScan();
	}

	// 回执已收
	public void BtnHzysClick(View v) {
		if (mYjhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("邮件号码不能为空！");
			return;
		} else if (mHzhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("回执号码不能为空！");
			return;
		}
		// Receipt type code 1; the two sibling handlers differ only in the code they set.
		hzlx = "1";
		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));

	}

	// 回执照面
	public void BtnHzzmClick(View v) {
		if (mYjhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("邮件号码不能为空！");
			return;
		} else if (mHzhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("回执号码不能为空！");
			return;
		}
		hzlx = "2";
		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	// 回执总数
	public void BtnHzzsClick(View v) {
		if (mYjhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("邮件号码不能为空！");
			return;
		} else if (mHzhm.getText().toString().equals("")) {
			new MessageDialog(this).ShowErrDialog("回执号码不能为空！");
			return;
		}
		hzlx = "3";
		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	// 回执类型选择
	public void hzcl_select(AdapterView<?> adapterView, View view, int position,
			long id) {
		adapterView.setVisibility(View.VISIBLE);
		// Position 0 maps to "1", so hzzl matches the numbering in the spinner labels.
		hzzl = String.valueOf(position + 1);
	}

	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1) {
			// 回执处理
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			// 判断是否为离线回执
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				PtyjxqDb.UpdataHzxq(mYjhm.getText().toString(),
						mHzhm.getText().toString(), Constant.mPubProperty
								.getTdxt("V_YGBH"), Constant.mPubProperty
								.getTdxt("V_TDJH"), hzlx, hzzl,
						dateformat.format(date), "0");
			}
			// 如果不是离线回执，则走实时回执。
			else {
				String sendstr = "";
				String fgf = "#|";
				// Fields are joined with "#|" in a fixed order: the V_TDJH value, mail number,
				// hzzl, hzlx, receipt number, the date as yyyy.MM.dd, the C_TDBC value and the
				// V_YGBH value. For example, hzzl "1" and hzlx "2" appear as "#|1#|2#|" in the
				// middle.
				sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
						+ mYjhm.getText().toString() + fgf + hzzl + fgf + hzlx
						+ fgf + mHzhm.getText().toString() + fgf
						+ dateformat.format(date) + fgf
						+ Constant.mPubProperty.getTdxt("C_TDBC") + fgf
						+ Constant.mPubProperty.getTdxt("V_YGBH");
				rest = Constant.mUipsysClient.sendData("600049", sendstr);
			}
		}
		// 获取邮件号码详情
		else if (Mod == 2) {
			editable = false;
			// Keeps only the first line of the field. "\r\n" is checked before "\n" so that a CRLF
			// break does not leave a trailing "\r"; for example, "1234\r\n5678" becomes "1234".
			String temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i == -1) {
				i = temp.indexOf("\n");
				if (i == -1) {
					// Message 0 makes mViewHandler write the trimmed text back into the mail
					// number field.
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				} else {
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			} else {
				temp = temp.substring(0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			mPtyjxqDb = PtyjxqDb.SelectYjxxByYjhm(
					Constant.mPubProperty.getTdxt("V_TDJH"), temp);
		}
		// 按输入的号码片段查询邮件号码
		else if (Mod == 3) {
			editable = false;
			// Uses the same first-line trimming as Mod 2, then searches for the fragment together
			// with the V_TDJH property.
			String temp = mYjhm.getText().toString();
			int i = temp.indexOf("\r\n");
			if (i == -1) {
				i = temp.indexOf("\n");
				if (i == -1) {
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				} else {
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			} else {
				temp = temp.substring(0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			mhcx = PtyjxqDb.GetYjhmbyNumber(temp,
					Constant.mPubProperty.getTdxt("V_TDJH"));
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// 如果是离线回执，则根据返回结果进行判断
			if (Constant.mPubProperty.getSystem("PtOff-Line").equals("True")) {
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.Show("离线回执处理成功！", 3);
				mHzhm.setText("");
				mYjhm.setText("");
			}
			// 如果是实时回执，则根据返回结果进行判断
			else {
				// An HV_YDM of "0000" means success; otherwise HV_ERR holds the message to show.
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("HzclActivity",
						new StringBuilder("ydm=").append("[").append(ydm)
								.append("]").append("fhm=").append(fhm)
								.toString());
				if (ydm.equals("0000")) {
					MessageDialog Msg = new MessageDialog(PthzclActivity.this);
					Msg.Show("回执处理成功！", 3);
					mHzhm.setText("");
					mYjhm.setText("");
				} else {
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(PthzclActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
		} else if (Mod == 2) {

			if (mPtyjxqDb == null || mPtyjxqDb.size() == 0) {
				editable = true;
				if (StaticFuncs.IsInputShow(this)) {
					StaticFuncs.hideSoftInput(this);
				}
				String Err = "清单中无该邮件记录。";
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.ShowErrDialog(Err);
				return;
			} else {
				// Only the first returned record is used to fill in the mail number.
				mYjhm.setText(mPtyjxqDb.get(0).getYjhm());
				editable = true;
				if (StaticFuncs.IsInputShow(this)) {
					StaticFuncs.hideSoftInput(this);
				}
			}
		}
		// 邮件号码查询结果处理
		else if (Mod == 3) {
			if (mhcx == null || mhcx.size() <= 0) {
				editable = true;
				if (StaticFuncs.IsInputShow(this)) {
					StaticFuncs.hideSoftInput(this);
				}
				String Err = "查询不到邮件号码。";
				MessageDialog Msg = new MessageDialog(PthzclActivity.this);
				Msg.ShowErrDialog(Err);
				return;
			}
			List<HashMap<String, String>> cxdata = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < mhcx.size(); i++) {
				HashMap<String, String> cxitem = new HashMap<String, String>();
				// Labels are numbered from 1, for example "2." followed by the number for the
				// second record, while mhcx keeps the bare V_YJHM.
				cxitem.put("yjhm", i + 1 + "." + mhcx.get(i).getString("V_YJHM"));
				cxdata.add(cxitem);
			}
			// A single match is filled in directly, with no dialog.
			if (cxdata.size() == 1) {
				editable = true;
				mYjhm.setText(mhcx.get(0).getString("V_YJHM"));
				return;
			}

			LayoutInflater factory = LayoutInflater.from(this);
			View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx,
					null);
			ListView listview = (ListView) DialogView
					.findViewById(R.id.yjmhcx_listView);
			adapter = new SimpleAdapter(this, cxdata,
					R.layout.layout_yjmhcxlistitem,
					new String[] { "yjhm" },
					new int[] { R.id.yjmhcx_listitem_yjhm });
			listview.setAdapter(adapter);
			ListAdapter listAdapter = listview.getAdapter();
			if (listAdapter == null) {
				return;
			}
			// Sums the measured item heights so the list is tall enough for every row. For
			// example, 3 rows of 40 px with 1 px dividers give 40*3 + 1*2 = 122.
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			// The cast below requires the list's layout params to support margins.
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight
					+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); // 设置margin

			listview.setLayoutParams(params);
			dlg = new AlertDialog.Builder(this).setTitle("邮件号码查询")
					.setView(DialogView).create();
			dlg.show();

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes mhcx directly, because cxdata was built in the same order.
					mYjhm.setText(mhcx.get(position).getString("V_YJHM"));
					dlg.dismiss();
				}
			});

			editable = true;
			if (StaticFuncs.IsInputShow(this)) {
				StaticFuncs.hideSoftInput(this);
			}
			editable = true;
			if (StaticFuncs.IsInputShow(this)) {
				StaticFuncs.hideSoftInput(this);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mYjhm.setText(msg.obj.toString());
			} else if (msg.what == 1) {
				Mod = 2;
				showDialog(
						Constant.mResources
								.getString(R.string.sys_process_title),
						Constant.mResources.getString(R.string.sys_loginning));
			}
		}
	};

	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Because && binds tighter than ||, a code is accepted when it starts with neither JK nor
		// XT, or when it is at most 6 characters long. For example, "XT12" is accepted but
		// "JK1234567" is ignored.
		String str;
		// 获取条码开头的前两位
		if (!code.startsWith("JK")
				&& !code.startsWith("XT") || code.length() <= 6) {
			Log.d("KKK", new StringBuilder("code=").append("[").append(code)
					.append("]").toString());
			str = code;
			// A code scanned into the mail number is also copied into the receipt number, and
			// focus moves there, matching the prefilled case in onCreate.
			if (mYjhm.isFocus()) {
				mYjhm.setText(str);
				mHzhm.setText(str);
				mHzhm.setFocus();
			} else if (mHzhm.isFocus()) {
				mHzhm.setText(str);
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hands the launching intent back with RESULT_CANCELED, then still passes the key to
			// the superclass.
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
