/*
 * Offers the payment methods allowed for a service code and reports the chosen code and name.
 * Every constructor runs selectFfdm at once. That method picks DefconfDb entries from the first
 * three characters of V_MRFFDM and the V_KBFS setting, then splits them into parallel code and
 * name arrays. showDialog puts the names in a Spinner, records the selection, and passes the pair
 * to the callback when "确定" is pressed. Only the three-argument constructor sets V_MRFFDM; the
 * others leave it "".
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择对话框
 */
public class SelectFfdmDialog {

	private Context mContext = null;
	private SelectFfdmCallback mSelectFfdmCallback = null;
	/**
	 * With the default "", tdybdm is "" and matches none of the listed codes, so only the V_KBFS
	 * test decides the list.
	 */
	private String V_MRFFDM = "";

	private List<DefconfDb> mList = null;
	/**
	 * mFfdm[i] and mFffs[i] describe the same entry, so one spinner position indexes both arrays.
	 */
	private String[] mFfdm = null;
	private String[] mFffs = null;
	private String mSelectFfdm = "";
	private String mSelectFfmc = "";
	private int selectItem = -1;

	public SelectFfdmDialog(Context mContext) {
		initView(mContext, null);
	}

	public SelectFfdmDialog(Context mContext, SelectFfdmCallback mSelectFfdmCallback) {
		initView(mContext, mSelectFfdmCallback);
	}

	public SelectFfdmDialog(Context mContext, SelectFfdmCallback mSelectFfdmCallback, String V_MRFFDM) {
		this.V_MRFFDM = V_MRFFDM;
		initView(mContext, mSelectFfdmCallback);
	}

	public void setSelectCallback(SelectFfdmCallback callback) {
		this.mSelectFfdmCallback = callback;
	}

	private void initView(Context mContext, SelectFfdmCallback mSelectFfdmCallback) {
		this.mContext = mContext;
		this.mSelectFfdmCallback = mSelectFfdmCallback;
		selectFfdm();
	}

	private void selectFfdm() {
		// Codes shorter than three characters are used whole, e.g. "10" stays "10"; "1001" becomes
		// "100".
		String tdybdm = V_MRFFDM.length() >= 3 ? V_MRFFDM.substring(0, 3) : V_MRFFDM;
		String kbfs = Constant.mPubProperty.getYyxt("V_KBFS");
		// Any of these nine prefixes yields a single fixed TP/"贴票" entry without a database query,
		// and this test wins over the V_KBFS check.
		if (tdybdm.equals("100")
				|| tdybdm.equals("106")
				|| tdybdm.equals("200")
				|| tdybdm.equals("210")
				|| tdybdm.equals("110") 
				|| tdybdm.equals("208") 
				|| tdybdm.equals("108")
				|| tdybdm.equals("118") 
				|| tdybdm.equals("102")) {
			DefconfDb db = new DefconfDb();
			db.setItem("TP");
			db.setValue("贴票");
			mList = new ArrayList<DefconfDb>();
			mList.add(db);
		} else if (kbfs.length() == 0 || kbfs.equals("0")) {
			mList = DefconfDb.selectFfdmByTpAndYdzf();
		} else {
			// For 300 or 310 the selectFfdmByTp entries are copied into a new list and a TP entry
			// is appended, so TP is always last.
			if (tdybdm.equals("300") || tdybdm.equals("310")) {
				mList = new ArrayList<DefconfDb>();
				List<DefconfDb> selectFfdmByTp = DefconfDb.selectFfdmByTp();
				mList.addAll(selectFfdmByTp);
				DefconfDb db = new DefconfDb();
				db.setItem("TP");
				db.setValue("贴票");
				mList.add(db);
			} else {
				mList = DefconfDb.selectFfdmByTp();
			}
		}
		// If the chosen query returned null, the arrays stay null and showDialog later returns -1.
		if (mList != null) {
			mFfdm = new String[mList.size()];
			mFffs = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++) {
				DefconfDb db = mList.get(i);
				mFfdm[i] = db.getItem();
				mFffs[i] = db.getValue();
			}
		}
	}

	public int showDialog() {
		if (mList == null) {
			// Returns -1 when there is nothing to show and 0 once the dialog is displayed.
			return -1;
		}
		View view = View.inflate(mContext, R.layout.layout_dialog_ffdm, null);
		Spinner spn = (Spinner) view.findViewById(R.id.spn_select_ffdm);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mFffs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn.setAdapter(adapter);
		spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// mSelectFfdm and mSelectFfmc start as "" and change only here, so the callback
				// receives whatever this listener last recorded.
				mSelectFfdm = mFfdm[position];
				mSelectFfmc = mFffs[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// With -1 no explicit selection is made and the spinner keeps its own initial position.
		if(selectItem != -1){
			spn.setSelection(selectItem);
		}
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("请选择支付方式").setView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The callback is optional; without one, confirming only closes the dialog.
				if (mSelectFfdmCallback != null) {
					mSelectFfdmCallback.selectEndDialog(mSelectFfdm, mSelectFfmc);
				}
			}
		}).create();
		dialog.show();
		return 0;
	}

	public interface SelectFfdmCallback {
		public void selectEndDialog(String ffdm, String ffmc);
	}

}
