/*
 * Lets the user tick one or more product remarks (产品备注) passed in the "CPBZ" extra and returns the
 * choice to the caller. onCreate copies the map into parallel ID and label arrays and adds one
 * checkbox for each entry. The confirm button joins the checked IDs and labels into
 * comma-separated strings and finishes with result code 20. The back key asks for confirmation and
 * then finishes with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品备注选择界面
 * 
 */
public class SwlscpbzActivity extends Activity implements View.OnClickListener {
	private Dialog mExitdialog = null;
	// 产品备注信息：序号 -> {备注ID, 备注名称}
	private HashMap<Integer, String[]> CpbzMap;
	private String[] String_bzid;
	private String[] checkboxText;
	/**
	 * Checkbox i matches String_bzid[i] and checkboxText[i], and onClick relies on that shared
	 * order.
	 */
	private List<CheckBox> checkboxs = new ArrayList<CheckBox>();
	private int cpbzcount = 0;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 获取要加载的产品备注
		CpbzMap = (HashMap<Integer, String[]>) getIntent().getSerializableExtra("CPBZ");
		cpbzcount = CpbzMap.size();
		checkboxText = new String[cpbzcount];
		String_bzid = new String[cpbzcount];
		BaseActivity.addActivity(SwlscpbzActivity.this);
		for (int i = 0; i < cpbzcount; i++) {
			String_bzid[i] = CpbzMap.get(i)[0];
			checkboxText[i] = CpbzMap.get(i)[1];
		}
		// 界面初始化
		super.onCreate(savedInstanceState);
		LinearLayout mLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_swlscpbz, null);
		for (int i = 0; i < checkboxText.length; i++) {
			LinearLayout mCheckboxll = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_swlscpbz_check, null);
			checkboxs.add((CheckBox) mCheckboxll.findViewById(R.id.swlscpbz_checkbox));
			checkboxs.get(i).setText(checkboxText[i]);
			// Inserting at index i keeps the checkboxes in map order and places them before the
			// views the layout already holds.
			mLayout.addView(mCheckboxll, i);
		}
		setContentView(mLayout);
		// 设置点击事件监听器
		Button button1 = (Button) findViewById(R.id.swlscpbz_button);
		button1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String bzid = "";
		String bzmc = "";
		for (int i = 0; i < checkboxs.size(); i++) {
			if (checkboxs.get(i).isChecked()) {
				// Each checked entry adds a trailing comma. For example, checked IDs "3" and "7"
				// build "3,7,", which the substring below trims to "3,7".
				bzid = bzid + String_bzid[i] + ",";
				bzmc = bzmc + checkboxText[i] + ",";
			}
		}
		// An empty ID string means nothing was checked, so the activity stays open with a prompt
		// and sets no result.
		if ("".equals(bzid)) {
			new AlertDialog.Builder(this).setMessage("请选择产品备注！").setPositiveButton("关闭", null).show();
		} else {
			String bzidstr = bzid.substring(0, bzid.length() - 1);
			String bzmcstr = bzmc.substring(0, bzmc.length() - 1);
			Intent returnIntent = new Intent();
			returnIntent.putExtra("BZID", bzidstr);
			returnIntent.putExtra("BZMC", bzmcstr);
			// The caller must check for result code 20, not RESULT_OK, to read BZID and BZMC.
			setResult(20, returnIntent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键时提示是否退出

			// Built once on the first back press and reused after that.
			if (mExitdialog == null) {
				mExitdialog = new CustomDialog.Builder(this).setTitle("注意").setMessage("确认要退出选择界面吗？")
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Returns the launching intent as the data, so the caller gets its
								// own extras back and no BZID or BZMC.
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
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
