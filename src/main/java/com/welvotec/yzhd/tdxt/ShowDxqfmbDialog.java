/*
 * Shows a dialog for choosing a group SMS template and returns the choice through
 * ShowDxqfCallback. Three spinners copy their selected labels into string fields, and a text field
 * holds a send time. The 确定 button is set as the dialog's negative button. It clears the direction
 * and door position unless the address type is 小区, turns "无" into an empty string and passes all
 * four values to the callback. Nothing reaches the callback when it is null or when 取消 is pressed.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzsgwd.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 此类说明：短信群发模版选择；   
 *
 */
public class ShowDxqfmbDialog {
	private Context mContext = null;
	private ShowDxqfCallback callback = null;

	public ShowDxqfmbDialog(Context context, ShowDxqfCallback showCallback) {
		mContext = context;
		callback = showCallback;
	}

	private Spinner spnSddz = null;
	private Spinner spnSdfw = null;
	private Spinner spnMkwz = null;
	private LinearLayout mXqfwLayout = null;
	private TextView tv_sdsj = null;

	/**
	 * Each listener indexes its array directly with the spinner position, so array order must
	 * match the adapter order.
	 */
	private String[] sddzStrCount = { "单位", "学校", "小区" };
	private String[] sdfwStrCount = { "东", "西", "南", "北" };
	private String[] mkwzStrCount = { "无", "一", "二" };
	/**
	 * These stay empty until a spinner listener fires.
	 */
	private String sddzStr = "";
	private String sdfwStr = "";
	private String mkwzStr = "";

	public void showDialog() {
		View view = View.inflate(mContext, R.layout.layout_pytd_selectdxmb, null);
		spnSddz = (Spinner) view.findViewById(R.id.spinner_sddz);
		spnSdfw = (Spinner) view.findViewById(R.id.spinner_sdfw);
		spnMkwz = (Spinner) view.findViewById(R.id.spinner_mkwz);
		mXqfwLayout = (LinearLayout) view.findViewById(R.id.lin_xqxx);
		tv_sdsj = (TextView) view.findViewById(R.id.text_sdsj);
		// 上地址
		ArrayAdapter<String> sddzArrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, sddzStrCount);
		sddzArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSddz.setAdapter(sddzArrayAdapter);
		spnSddz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 2 is "小区"; the extra lin_xqxx fields are shown only for it.
				if (position == 2) {
					mXqfwLayout.setVisibility(View.VISIBLE);
				} else {
					mXqfwLayout.setVisibility(View.GONE);
				}

				sddzStr = sddzStrCount[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 方位
		ArrayAdapter<String> sdfwArrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, sdfwStrCount);
		sdfwArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSdfw.setAdapter(sdfwArrayAdapter);
		spnSdfw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				sdfwStr = sdfwStrCount[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 门口位置
		ArrayAdapter<String> mkwzArrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mkwzStrCount);
		mkwzArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMkwz.setAdapter(mkwzArrayAdapter);
		spnMkwz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				mkwzStr = mkwzStrCount[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Starts at the current time as HH:mm, for example "09:05"; the picker writes back in the
		// same format.
		tv_sdsj.setText(StaticFuncs.getDateTime("HH:mm"));
		tv_sdsj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the current clock time in 24-hour mode, not at the time
				// already shown.
				Calendar c = Calendar.getInstance();
				TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The hour and minute are zero-padded to match the initial HH:mm text.
						tv_sdsj.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});

		new AlertDialog.Builder(mContext).setTitle("请选择短信模版").setView(view)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null) {
							// With 单位, 东 and 一 selected, the callback gets "单位", "" and "". With
							// 小区, 南 and 无, it gets "小区", "南" and "".
							if (!sddzStr.equals("小区")) {
								sdfwStr = "";
								mkwzStr = "";
							}
							if (mkwzStr.equals("无")) {
								mkwzStr = "";
							}
							callback.showEndDialog(sddzStr, sdfwStr, mkwzStr,
									tv_sdsj.getText().toString());
						}
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Receives the address type, direction, door position and the time text shown in the dialog.
	 */
	public interface ShowDxqfCallback {
		public void showEndDialog(String sddz, String sdfw, String mkwz, String sdsj);
	}
}
