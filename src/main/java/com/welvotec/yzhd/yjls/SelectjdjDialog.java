/*
 * Shows a spinner dialog for choosing a destination office (寄达局) from the rows of the "COLL"
 * collection in a PubData, and reports the choice through SelectJdjCallback. Only the
 * three-argument constructor supplies that PubData, so the other two leave the option list null
 * and showDialog returns -1 without showing anything. The spinner stores the chosen position in
 * index. The "确定" button hands that position with the same PubData to Jdjxx.setJdjxx, and passes
 * the result to the callback.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class SelectjdjDialog {
	private Context mContext = null;
	private SelectJdjCallback mSelectJdjCallback = null;
	private PubData V_MRFFDM = null;
	/**
	 * Source rows for the spinner; each row's column 1 becomes one option label.
	 */
	private List<DefconfDb> mList = null;

	public SelectjdjDialog(Context mContext) {
		initView(mContext, null);
	}

	/**
	 * 回调接口
	 */
	public interface SelectJdjCallback {
		/**
		 * 选择完寄达局之后的回调
		 * 
		 * @param mJdjxx
		 */
		void selectJdjDialog(Jdjxx mJdjxx);
	}

	public void setSelectCallback(SelectJdjCallback callback) {
		this.mSelectJdjCallback = callback;
	}

	public SelectjdjDialog(Context mContext, SelectJdjCallback callback) {
		initView(mContext, callback);
	}

	public SelectjdjDialog(Context mContext, SelectJdjCallback callback,
			PubData V_MRFFDM) {
		this.V_MRFFDM = V_MRFFDM;
		initView(mContext, callback);
	}

	private String[] mFfdm = null;
	private String[] mFffs = null;
	private String mSelectFfdm = "";

	private void initView(Context mContext, SelectJdjCallback callback) {
		this.mContext = mContext;
		this.mSelectJdjCallback = callback;
		selectFfdm();

	}

	/**
	 * Builds the spinner labels from column 1 of each "COLL" row, so option i maps to row i, and
	 * that row number is later passed to Jdjxx.setJdjxx.
	 */
	private void selectFfdm() {
		// 没有数据时不生成选项，showDialog 会返回 -1
		if (V_MRFFDM == null) {
			return;
		}
		mFffs = new String[V_MRFFDM.GetCollectRow("COLL")];
		for (int i = 0; i < V_MRFFDM.GetCollectRow("COLL"); i++) {
			mFffs[i] = V_MRFFDM.GetValue("COLL", i, 1);
		}
	}

	private int selectItem = -1;
	private int index = -1;

	/**
	 * Returns -1 when there are no options, otherwise 0 after the dialog is shown; the selection
	 * itself arrives later through the callback.
	 */
	public int showDialog() {
		if (mFffs == null) {
			return -1;
		}
		View view = View.inflate(mContext, R.layout.layout_dialog_ffdm, null);
		Spinner spn_select = (Spinner) view.findViewById(R.id.spn_select_ffdm);
		ArrayAdapter<String> ffdmAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mFffs);
		ffdmAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_select.setAdapter(ffdmAdapter);
		spn_select
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> parent, View itemView,
							int position, long id) {
						parent.setVisibility(View.VISIBLE);

						// Spinner position equals the PubData row, because the labels were copied
						// from the rows in order.
						index = position;
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {
					}
				});

		new AlertDialog.Builder(mContext).setTitle("请选择寄达局")
				.setView(view).setNegativeButton("确定",  
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (mSelectJdjCallback != null) {
									// Passes the last position recorded by the spinner listener,
									// which is still -1 if that listener never fired.
									Jdjxx mJdj = Jdjxx.setJdjxx(V_MRFFDM, index);
									mSelectJdjCallback.selectJdjDialog(mJdj);
								}
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).create().show();

		return 0;
	}

}
