/*
 * Lets the user pick a YldmbDb record, fetch its serial number and document rows, then submit,
 * delete, generate or open those rows through numbered requests sent with
 * Constant.mUipsysClient.sendData. Each remote action sets showFlag and then calls showDialog.
 * doTimeMethod sends the request for that flag and leaves the reply in rest, bFlag and error.
 * doReturnMethod switches on the same flag to update mList, MyAdapter and the views, or to show a
 * message. Values chosen in dialogs (mFfbcStr, rqlx, mPxffgx, ROWID, N_LX, listViewSelectItem,
 * N_HMBZ) are held in fields so both methods can read them later.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.view.RightEditView.OnTextChangListener;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TcckActivity extends BaseActivity {
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.spn_ylmc)
	Spinner mSpmYlmc;
	@ViewInject(id = R.id.tv_yllsh)
	TextView mTvYllsh;
	@ViewInject(id = R.id.lv_tcck)
	ListView mLvTcck;
	@ViewInject(id = R.id.tv_pyjgmc)
	TextView mTvPyjgmc;
	@ViewInject(click = "btnClickTcck", id = R.id.btn_tcck)
	Button mBtnTcck;
	@ViewInject(click = "btnClickLdsc", id = R.id.btn_ldsc)
	Button mBtnLdsc;
	@ViewInject(click = "btnClickCxxx", id = R.id.btn_cx)
	Button mBtnCxxx;

	/**
	 * Loaded once in onCreate. mYlmc holds the names in the same order, so a spinner position
	 * indexes both lists.
	 */
	private List<YldmbDb> mYldmList = null;
	private ArrayList<String> mYlmc = null;
	@SuppressWarnings("unused")
	private String V_YJDM = "";
	/**
	 * The record picked in the spinner. It is set only by the spinner listener, and every request
	 * except the delete reads it.
	 */
	private YldmbDb mYldmbDb = null;
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod. The values are 1 serial query, 2
	 * document query, 3 submit, 4 generate, 5 delete and 10 package generation. It must be set
	 * before each showDialog call.
	 */
	int showFlag = 0;
	private MyAdapter adapter = null;
	/**
	 * Lets callbacks start a query by posting a message. Message 1 starts the serial query and
	 * message 2 starts the document query. Any other value is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				showFlag = 1;
				showDialog("", "正在查询邮路流水号");
			} else if (msg.what == 2) {
				showFlag = 2;
				showDialog("", "正在查询路单数据");
			}
		};
	};
	/**
	 * The last reply. It is null when sendData returned nothing, which is reported as 格式错误.
	 */
	PubData rest = null;
	/**
	 * Used by flags 2, 3 and 4, where doTimeMethod has already checked the reply. When false,
	 * doReturnMethod shows error instead of reading rest.
	 */
	boolean bFlag = false;
	String error = "";
	/**
	 * Replaced by a new list on each successful document query. MyAdapter keeps the same list
	 * object, so a clear or remove here shows on screen only after notifyDataSetChanged.
	 */
	private ArrayList<Ldxx> mList = null;
	// 是否是末站
	private String N_HMBZ = "";
	/**
	 * The dialog currently open from showPxzbscDialog or showJjygDialog. setDialogDismiss and the
	 * flag 10 return path act on whichever one was built last.
	 */
	AlertDialog mDialog = null;
	EditText mEditYgh = null;
	EditText mEditMm = null;
	private List<FfgxDb> mPxFfxx = null;// 封发关系
	private List<FfbcDb> mFfbcList = null;// 封发班次信息
	private Spinner mSpnRqlx = null;
	private Spinner mSpnFfzl = null;
	private Spinner mSpnFfbc = null;
	private RightEditView mEditZbzl = null;
	private RightEditView mEditZbtm = null;
	private ImageView mImgScan = null;
	private FfgxDb mPxffgx = null;
	/**
	 * Set by rqlx_on_listen and sent by the flag 10 request. It stays empty until the spinner
	 * reports a selection.
	 */
	private String rqlx = "";

	/**
	 * Same exit as the back key: the result is cancelled and the original intent is handed back.
	 */
	public void btnExitClick(View v) {
		this.setResult(RESULT_CANCELED, this.getIntent());
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_yjls_tcck);
		this.addActivity(this);
		mTopTitle.setText("趟车出口");
		
		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
		// Reads the locally stored records for the current V_JGID value.
		mYldmList = YldmbDb.selectYldmById(Constant.mPubProperty.getYyxt("V_JGID"));
		// With no records, the screen closes only after the error dialog is dismissed. The return
		// skips the spinner setup, so no query is ever started.
		if (mYldmList==null||mYldmList.size()==0){
			MessageDialog sdialog = new MessageDialog(this);
			sdialog.ShowErrDialog("没有邮路信息", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog0) {
					dialog0.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			return;
		}else {
			mYlmc = new ArrayList<String>();
			for (int i = 0; i < mYldmList.size(); i++) {
				mYlmc.add(mYldmList.get(i).getYlmc());
			}
			ArrayAdapter<String> arr_adpt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
					mYlmc);
			arr_adpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpmYlmc.setAdapter(arr_adpt);
			// A Spinner also reports its initial selection, so opening the screen already queries
			// the serial number for the first record.
			mSpmYlmc.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
					parent.setVisibility(View.VISIBLE);
					// Clears rows from the previous selection so the list never mixes with the
					// newly picked record. The adapter exists whenever mList has rows, because
					// both are set together in doReturnMethod.
					if (mList != null && mList.size() > 0) {
						mList.clear();
						adapter.notifyDataSetChanged();
					}
					mYldmbDb = mYldmList.get(position);
					mTvPyjgmc.setText(mYldmbDb.getPyjgmc());
					handler.sendEmptyMessage(1);

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with RESULT_CANCELED rather than using the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void doTimeMethod() {
		// Only builds and sends requests and records the outcome. Results reach the views later in
		// doReturnMethod.
		switch (showFlag) {
		case 1:
			// 查询邮路流水号
			rest = Constant.mUipsysClient.sendData("610403",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + mYldmbDb.getYldm() + "#|"
							+ StaticFuncs.getDateTime("yyyyMMdd"));
			break;
		case 2:
			// 查询路单
			bFlag = false;
			error = "";
			rest = Constant.mUipsysClient.sendData("610404",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|" + mYldmbDb.getYldm() + "#|"
							+ mYldmbDb.getYlmc() + "#|" + mYldmbDb.getPyjgid() + "#|" + mYldmbDb.getPyjgbh() + "#|"
							+ mYldmbDb.getPyjgmc());

			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			}
			// A reply code of "0000" counts as success. Any other code makes HV_ERR the message
			// shown to the user.
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				bFlag = false;
				return;
			}
			error = "";
			bFlag = true;

			// 获取路单信息
			rest = Constant.mUipsysClient.sendData("610405",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + mYldmbDb.getYldm() + "#|"
							+ mTvYllsh.getText().toString() + "#|" + StaticFuncs.getDateTime("yyyyMMdd") + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" + mYldmbDb.getPyjgid() + "#|" + "0");
			break;
		case 3:
			// 保存趟车出口信息
			bFlag = false;
			error = "";
			String yjjgId = Constant.mPubProperty.getYyxt("V_YGID");
			String ygGh = Constant.mPubProperty.getYyxt("V_YGGH");
			String ygXm = Constant.mPubProperty.getYyxt("V_YGXM");
			String ldxx = "";
			// Each row adds 10 fields, each preceded by "#|": its rowid, five operator values, its
			// cklxbz, N_HMBZ, the serial number, V_SFDM and the record code.
			for (int i = 0; i < mList.size(); i++) {
				ldxx += "#|" + mList.get(i).getRowid() + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
				+ yjjgId + "#|" + ygGh + "#|" + ygXm + "#|" + mList.get(i).getCklxbz() + "#|" + N_HMBZ + "#|"
				+ mTvYllsh.getText().toString() + "#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
				+ mYldmbDb.getYldm();
			}
			// With 2 rows the payload is "#*2" followed by the 20 row fields, then "#*". With an
			// empty list it would be "#*0#*", but btnClickTcck blocks that case.
			String mainLdxx = "#*" + mList.size() + ldxx + "#*";
			rest = Constant.mUipsysClient.sendData("610406", mainLdxx);
			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				bFlag = false;
				return;
			}
			bFlag = true;
			error = "";
			break;
		case 4:
			// 生成路单信息
			bFlag = false;
			error = "";
			// Sends 610402 twice. The two requests differ only in the seventh field, "3" then "4".
			// The second is sent only if the first succeeds, and bFlag becomes true only when both
			// succeed. mFfbcStr comes from the spinner in showFfbcDialog.
			rest = Constant.mUipsysClient.sendData("610402", Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + mFfbcStr + "#|"
					+ StaticFuncs.getDateTime("yyyyMMdd") + "#|" + mYldmbDb.getYldm() + "#|" + mYldmbDb.getYlmc()
					+ "#|3#|" + Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + Constant.mPubProperty.getYyxt("V_BDSM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDXSM") + "#|" + Constant.mPubProperty.getYyxt("V_SJID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_DSJID") + "#|" + Constant.mPubProperty.getYyxt("V_XSJID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_FJID") + "#|" + Constant.mPubProperty.getYyxt("V_BDZXJDM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDZXJM"));
			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				bFlag = false;
				return;
			}
			rest = Constant.mUipsysClient.sendData("610402", Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + mFfbcStr + "#|"
					+ StaticFuncs.getDateTime("yyyyMMdd") + "#|" + mYldmbDb.getYldm() + "#|" + mYldmbDb.getYlmc()
					+ "#|4#|" + Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|" + Constant.mPubProperty.getYyxt("V_YGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + Constant.mPubProperty.getYyxt("V_BDSM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDXSM") + "#|" + Constant.mPubProperty.getYyxt("V_SJID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_DSJID") + "#|" + Constant.mPubProperty.getYyxt("V_XSJID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_FJID") + "#|" + Constant.mPubProperty.getYyxt("V_BDZXJDM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_BDZXJM"));
			if (rest == null) {
				error = "格式错误";
				bFlag = false;
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				error = rest.GetValue("HV_ERR");
				bFlag = false;
				return;
			}
			bFlag = true;
			error = "";
			break;
		case 5:
			// 删除趟车出口信息
			rest = Constant.mUipsysClient.sendData("610418", ROWID + "#|" + N_LX);
			break;
		case 10:
			// Uses the package dialog's values: the selected mFfbcStr, the barcode (which may be
			// empty), rqlx, the chosen mPxffgx and the weight. Unused slots appear as consecutive
			// "#|" separators.
			rest = Constant.mUipsysClient.sendData("610428",
					Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
							+ Constant.mPubProperty.getYyxt("V_JGMC") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGID") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
							+ Constant.mPubProperty.getYyxt("V_YGXM") + "#|"
							+ StaticFuncs.getDateTime("yyyyMMdd") + "#|"+ mFfbcStr + "#|0#|" + mEditZbtm.getText() + "#|" + rqlx + "#|1#|" + mYldmbDb.getYldm() + "#|"+mYldmbDb.getYlmc() + "#|"
							 + mPxffgx.getFfzldm() + "#|" + mPxffgx.getFfzlmc() + "#|#|#|#|1#|"
							+ mEditZbzl.getText() + "#|#|#|#|#|#|#|#|#|#|01#|" + Constant.V_SBID);
			break;

		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog dialog = new MessageDialog(this);
		switch (showFlag) {
		case 1:
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// N_LSH becomes the serial number that the document query and the submit payload read
			// back from this view.
			mTvYllsh.setText(rest.GetValue("N_LSH"));
			break;
		case 2:
			// The list is emptied before any error check, so a failed query leaves the list empty
			// rather than showing stale rows.
			if (mList != null && mList.size() > 0) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			if (!bFlag) {
				dialog.ShowErrDialog(error);
				return;
			}
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			mList = new ArrayList<Ldxx>();
			// Reads each row of the COLL collection by fixed column index into a new Ldxx object.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Ldxx entity = new Ldxx();
				entity.setRowid(rest.GetValue("COLL", i, 1));
				entity.setLdzl(rest.GetValue("COLL", i, 4));
				entity.setYjj(rest.GetValue("COLL", i, 2));
				entity.setJsj(rest.GetValue("COLL", i, 14));
				entity.setLdh(rest.GetValue("COLL", i, 6));
				entity.setJs(rest.GetValue("COLL", i, 13));
				entity.setCklxbz(rest.GetValue("COLL", i, 15));
				entity.setLdid(rest.GetValue("COLL", i, 5));
				entity.setLx(rest.GetValue("COLL", i, 16));
				entity.setQdh(rest.GetValue("COLL", i, 9));
				entity.setQdzl(rest.GetValue("COLL", i, 8));
				mList.add(entity);
			}

			// A fresh adapter is built for the fresh list, so later changes go through this
			// adapter instance.
			adapter = new MyAdapter(this, mList);
			mLvTcck.setAdapter(adapter);
			break;
		case 3:
			if (!bFlag) {
				dialog.ShowErrDialog(error);
				return;
			}
			// After a successful submit, closing the message clears the rows and re-queries the
			// serial number through handler message 1.
			dialog.ShowErrDialog("趟车出口成功", new MessageDialog.ShowDialogCallback() {
				@Override
				public void showDialog(Dialog dialog0) {
					mList.clear();
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(1);
				}
			});
			break;
		case 4:
			if (!bFlag) {
				dialog.ShowErrDialog(error);
				return;
			}
			// After generation succeeds, the document list is reloaded through handler message 2.
			handler.sendEmptyMessage(2);
			break;
		case 5:
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// Removes the row at the position captured when its delete button was confirmed.
			mList.remove(listViewSelectItem);
			adapter.notifyDataSetChanged();
			dialog.ShowErrDialog("删除成功");
			break;
		case 10: // 生成平信总包
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// Restores mShowing so the following dismiss actually closes the package dialog, which
			// was kept open when 生成 was pressed. The list is then reloaded.
			setDialogDismiss(true);
			mDialog.dismiss();
			handler.sendEmptyMessage(2);
			break;
		}
	}

	public void btnClickCxxx(View v) {
		MessageDialog sdialog = new MessageDialog(this);
		// The document query needs the serial number from flag 1. An empty view means that query
		// has not succeeded yet.
		if (mTvYllsh.getText() == null || mTvYllsh.getText().length() == 0) {
			sdialog.ShowErrDialog("请获取邮路流水号");
			return;
		}
		showFlag = 2;
		showDialog("", "正在查询路单数据");
	}

	public void btnClickTcck(View v) {
		MessageDialog sdialog = new MessageDialog(this);
		// Submitting needs at least one queried row, because the flag 3 payload is built from
		// mList.
		if (mList==null||mList.size()==0){
			sdialog.ShowErrDialog("请查询路单信息");
			return;
		}
		showBjldDialog();
	}

	/**
	 * 本局路单交接
	 */
	private void showBjldDialog() {
		// The negative button carries the confirm label and continues to showZhyzDialog. The
		// positive button only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否在本局做路单交接?").setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showZhyzDialog();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).show();

		;
	}

	/**
	 * 最后一站
	 */
	private void showZhyzDialog() {
		// Either answer submits with flag 3. 是 sets N_HMBZ to "1" and 否 sets it to "0", and that
		// value is copied into every row of the payload.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("本局是否是最后一站?").setNegativeButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						N_HMBZ = "1";
						showFlag = 3;
						showDialog("", "正在保存趟车出口信息");
					}
				}).setPositiveButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				N_HMBZ = "0";
				showFlag = 3;
				showDialog("", "正在保存趟车出口信息");
			}
		}).show();

		;
	}

	/**
	 * 控制dialog的关闭/打开
	 */
	private void setDialogDismiss(boolean flag) {
		// Writes Dialog's private mShowing field through reflection. With false, the automatic
		// dismiss after a button press has no effect, so the dialog stays open while its input is
		// checked. With true, dismiss closes it again. Reflection failures are only printed, and
		// the dialog then behaves normally.
		try {
			Field field;
			field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(mDialog, flag);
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
	 * 交接邮件员信息
	 */
	@SuppressWarnings("unused")
	private void showJjygDialog() {
		// Opens a dialog for an id and password. setDialogDismiss(false) runs first, so an empty
		// field keeps the dialog open and only shows an error.
		View view = View.inflate(this, R.layout.view_jjygxx, null);
		mEditYgh = (EditText) view.findViewById(R.id.et_ygh);
		mEditMm = (EditText) view.findViewById(R.id.et_mm);
		mDialog = new AlertDialog.Builder(this).setTitle("请输入交接人员信息")

				.setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setDialogDismiss(false);
						if (mEditYgh.getText().toString().length() == 0
								|| mEditMm.getText().toString().length() == 0) {
							MessageDialog sdialog = new MessageDialog(TcckActivity.this);
							sdialog.ShowErrDialog("请输入人员号或密码");
							return;
						}
						showFlag = 3;
						showDialog("", "正在保存趟车出口信息");

					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDialogDismiss(true);
				dialog.dismiss();
			}
		}).show();
	}

	public void btnClickLdsc(View v) {
		// Both choices in the next dialog read mFfbcList, so a missing schedule list stops the
		// action here.
		mFfbcList = FfbcDb.selectFfbcByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
		if (mFfbcList == null || mFfbcList.size() == 0) {
			MessageDialog sdialog = new MessageDialog(this);
			sdialog.ShowErrDialog("没有封发班次信息，请重新下载");
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示").setNegativeButton("生成平信总包",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The package dialog indexes mPxFfxx by spinner position, so it is loaded
						// before showPxzbscDialog runs.
						mPxFfxx = FfgxDb.SelectPxByJgid(Constant.mPubProperty.getYyxt("V_JGID"));
						// A null or empty list is rejected here.
						if (mPxFfxx == null || mPxFfxx.size() == 0) {
							MessageDialog dialog1 = new MessageDialog(TcckActivity.this);
							dialog1.ShowErrDialog("没有取到平信封发关系，请去营业系统设置");
							return;
						}
						showPxzbscDialog();
					}
				}).setPositiveButton("路单生成", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passing null makes the schedule dialog run generation (flag 4) instead of
				// opening a row's details.
				showFfbcDialog(null);

			}
		}).show();

	}

	@Override
	protected boolean callbackScan(String result) {
		if (result.length() > 0) {
			mEditZbtm.setText(result);
		}
		return false;
	}

	/**
	 * 生成平信总包
	 */
	private void showPxzbscDialog() {
		View view = View.inflate(this, R.layout.layout_pxzbsc_dialog, null);
		mSpnRqlx = (Spinner) view.findViewById(R.id.gkff_rqlx);
		// The labels map to request codes through rqlx_on_listen.
		String[] rqlxs = new String[] { "1.袋", "2.套", "3.箱", "4.盒", "5.盘" };
		ArrayAdapter<String> arrRqlxAdapt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				rqlxs);
		arrRqlxAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnRqlx.setAdapter(arrRqlxAdapt);
		mSpnRqlx.setOnItemSelectedListener(rqlx_on_listen);
		mSpnFfzl = (Spinner) view.findViewById(R.id.gkff_ffzl);
		ArrayList<String> ffzlList = new ArrayList<String>();
		for (int i = 0; i < mPxFfxx.size(); i++) {
			ffzlList.add(mPxFfxx.get(i).getFfzlmc());
		}
		ArrayAdapter<String> arr_adpft = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ffzlList);
		arr_adpft.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFfzl.setAdapter(arr_adpft);
		mSpnFfzl.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Keeps the FfgxDb object at the picked position so the flag 10 request can read
				// its code and name.
				mPxffgx = mPxFfxx.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mSpnFfbc = (Spinner) view.findViewById(R.id.gkff_ffbc);
		ArrayList<String> ffbcList = new ArrayList<String>();
		for (int i = 0; i < mFfbcList.size(); i++) {
			ffbcList.add(mFfbcList.get(i).getFfbc());
		}
		ArrayAdapter<String> ffbcAdapt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ffbcList);
		ffbcAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFfbc.setAdapter(ffbcAdapt);
		mSpnFfbc.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Keeps the picked schedule string for the flag 10 request.
				mFfbcStr = mFfbcList.get(position).getFfbc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mEditZbzl = (RightEditView) view.findViewById(R.id.gkff_zbzl);
		mEditZbzl.setOnTextChangListener(new OnTextChangListener() {
			@Override
			public void textChange(EditText edittext, String newT) {
				// Keeps only the leading zero of any entry that starts with "0". For example, "07"
				// becomes "0", and the cursor moves to the end.
				if (newT.startsWith("0") && newT.trim().length() > 1) {
					edittext.setText(newT.subSequence(0, 1));
					edittext.setSelection(1);
				}
			}
		});
		mEditZbtm = (RightEditView) view.findViewById(R.id.gkff_dialog_dphm);
		mImgScan = (ImageView) view.findViewById(R.id.scan_image);
		mImgScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getSoftScan();
			}
		});
		mDialog = new AlertDialog.Builder(this).setTitle("平信路单生成")

				.setView(view).setNegativeButton("生成", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The weight must be non-empty and not exactly "0". The barcode may be
						// empty, but if filled it must be exactly 30 characters. Failures leave
						// the dialog open.
						setDialogDismiss(false);
						if (mEditZbzl.getText().length() == 0 || mEditZbzl.getText().equals("0")) {
							MessageDialog sdialog = new MessageDialog(TcckActivity.this);
							sdialog.ShowErrDialog("总包重量不能为0");
							return;
						}
						if (mEditZbtm.getText().length() > 0 && mEditZbtm.getText().length() != 30) {
							MessageDialog sdialog = new MessageDialog(TcckActivity.this);
							sdialog.ShowErrDialog("总包条码长度不正确");
							return;
						}
						showFlag = 10;
						showDialog("", "正在生成平信总包...");
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDialogDismiss(true);
				dialog.dismiss();
			}
		}).show();

		;
	}

	/**
	 * Positions 0 to 3 give "1" to "4". Position 4 (盘) gives "6" rather than "5".
	 */
	private OnItemSelectedListener rqlx_on_listen = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
			parent.setVisibility(View.VISIBLE);
			if (position == 4) {
				rqlx = "6";
			} else {
				rqlx = String.valueOf(position + 1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Asks for confirmation before opening the schedule dialog in generation mode.
	 */
	private void showLdscDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否生成路单信息?").setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showFfbcDialog(null);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * The spinner sets mFfbcStr from the picked schedule. On 确定, a null entity starts generation
	 * (flag 4); otherwise LdxxmxActivity opens with the row's V_LDID and the chosen V_FFBC.
	 */
	protected void showFfbcDialog(final Ldxx entity) {
		ArrayList<String> ffbcList = new ArrayList<String>();
		for (int i = 0; i < mFfbcList.size(); i++) {
			ffbcList.add(mFfbcList.get(i).getFfbc());
		}
		View view = View.inflate(this, R.layout.layout_dialog_ffdm, null);
		Spinner spinner = (Spinner) view.findViewById(R.id.spn_select_ffdm);
		ArrayAdapter<String> ffbcAdapt = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ffbcList);
		ffbcAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ffbcAdapt);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				mFfbcStr = mFfbcList.get(position).getFfbc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		new AlertDialog.Builder(this)
				.setTitle("请选择封发班次").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (entity == null) {
							showFlag = 4;
							showDialog("", "正在生成路单信息");
						} else {
							Intent intent = new Intent(TcckActivity.this, LdxxmxActivity.class);
							Bundle data = new Bundle();
							data.putString("V_LDID", entity.getLdid());
							data.putString("V_FFBC", mFfbcStr);
							intent.putExtras(data);
							startActivity(intent);
						}

					}
				}).show();
	}

	/**
	 * A tapped row opens the schedule dialog with that row, which leads to LdxxmxActivity.
	 */
	private void toLdxxxq(Ldxx entity) {
		showFfbcDialog(entity);
	}

	// ListView适配器
	class MyAdapter extends BaseAdapter {

		/**
		 * mList here is the same object as the activity's list at construction time. getCount
		 * treats null as 0 rows.
		 */
		private Context context = null;
		private ArrayList<Ldxx> mList = null;

		public MyAdapter(Context context, ArrayList<Ldxx> list) {
			this.context = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Ldxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through the ViewHolder tag. The first column shows position +
		 * 1, so the first row shows "1".
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tcck, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_ldzl = (TextView) convertView.findViewById(R.id.tv_ldzl);
				holder.tv_yjj = (TextView) convertView.findViewById(R.id.tv_yjj);
				holder.tv_jsj = (TextView) convertView.findViewById(R.id.tv_jsj);
				holder.tv_ldh = (TextView) convertView.findViewById(R.id.tv_ldh);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_qdzl = (TextView) convertView.findViewById(R.id.tv_qdzl);
				holder.tv_qdh = (TextView) convertView.findViewById(R.id.tv_qdh);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Ldxx entity = getItem(position);
			holder.tv_count.setText("" + (position + 1));
			holder.tv_ldzl.setText(entity.getLdzl());

			holder.tv_yjj.setText(entity.getYjj());
			holder.tv_jsj.setText(entity.getJsj());
			holder.tv_ldh.setText(entity.getLdh());
			holder.tv_js.setText(entity.getJs());
			holder.tv_qdzl.setText(entity.getQdzl());
			holder.tv_qdh.setText(entity.getQdh());

			// Listeners are set on every bind, so they capture this binding's entity and position.
			// Confirming stores the row's rowid, its lx value and its position, then starts the
			// delete request (flag 5).
			holder.btn_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(TcckActivity.this).setTitle("提示").setMessage("是否删除本条记录?").setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ROWID = entity.getRowid();
									N_LX = entity.getLx();
									listViewSelectItem = position;
									showFlag = 5;
									showDialog("", "正在删除数据...");
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

				}
			});
			// Tapping the row, outside its delete button, opens the schedule dialog for that
			// entity.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toLdxxxq(entity);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_ldzl;
			TextView tv_yjj;
			TextView tv_jsj;
			TextView tv_ldh;
			TextView tv_js;
			TextView tv_qdh;
			TextView tv_qdzl;
			Button btn_del;
		}
	}

	/**
	 * Holds one COLL row as strings. rowid, cklxbz, lx and ldid are sent back in later requests;
	 * the other fields are only displayed.
	 */
	class Ldxx {
		String ldzl;
		String yjj;
		String jsj;
		String ldh;
		String js;
		String qdzl;
		String qdh;
		String lx;
		String ldid;

		public String getQdh() {
			return qdh;
		}

		public void setQdh(String qdh) {
			this.qdh = qdh;
		}

		public String getQdzl() {
			return qdzl;
		}

		public void setQdzl(String qdzl) {
			this.qdzl = qdzl;
		}

		public String getLx() {
			return lx;
		}

		public void setLx(String lx) {
			this.lx = lx;
		}

		public String getLdid() {
			return ldid;
		}

		public void setLdid(String ldid) {
			this.ldid = ldid;
		}

		public String getCklxbz() {
			return cklxbz;
		}

		public void setCklxbz(String cklxbz) {
			this.cklxbz = cklxbz;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}

		String cklxbz;
		String rowid;

		public String getLdzl() {
			return ldzl;
		}

		public void setLdzl(String ldzl) {
			this.ldzl = ldzl;
		}

		public String getYjj() {
			return yjj;
		}

		public void setYjj(String yjj) {
			this.yjj = yjj;
		}

		public String getJsj() {
			return jsj;
		}

		public void setJsj(String jsj) {
			this.jsj = jsj;
		}

		public String getLdh() {
			return ldh;
		}

		public void setLdh(String ldh) {
			this.ldh = ldh;
		}

		public String getJs() {
			return js;
		}

		public void setJs(String js) {
			this.js = js;
		}
	}

	/**
	 * Written by the schedule spinner listeners. It is read by flags 4 and 10 and passed to
	 * LdxxmxActivity as V_FFBC.
	 */
	String mFfbcStr = "";
	private String ROWID = "";
	private String N_LX = "";
	/**
	 * Stays -1 until a delete is confirmed, and then holds that row's list position.
	 */
	private int listViewSelectItem = -1;

}
