package com.welvotec.yzhd.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.welvotec.yzsgwd.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class ShowDataDialog {

	// 如果要指定初始日期可以给这些变量赋值
	int year = -1;
	int month = -1;
	int day = -1;
	private Dialog dialog2;
	private OnDataOkClick onDataOkClickListener;
	String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	String[] months_little = { "4", "6", "9", "11" };

	final List<String> list_big = Arrays.asList(months_big);
	final List<String> list_little = Arrays.asList(months_little);
	private static int START_YEAR = 1990, END_YEAR = 2100;
	LayoutInflater mInflater;
	Context mContext;
	String title = "请选择";

	public ShowDataDialog(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Returns the zero-based value, unlike the 1–12 argument setMonth takes.
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * The month is stored zero-based, as DatePicker expects; for example, 3 is stored as 2.
	 */
	public void setMonth(int month) {
		this.month = month - 1;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void showDialog() {
		View timepickerview = mInflater.inflate(R.layout.layout_time, null);
		((DatePicker) timepickerview.findViewById(R.id.DatePicker1)).init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker arg0, int years, int monthOfYear, int dayOfMonth) {
				year = years;
				month = monthOfYear;
				day = dayOfMonth;
			}
		});

		Button btn_sure = (Button) timepickerview.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) timepickerview.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Month and day are padded to two digits and the year is not; month 0 and day 5
				// give "01" and "05".
				DecimalFormat df = new DecimalFormat("00");
				Log.d("KKKK", year + "-" + (month + 1) + "-" + day);
				if (null != onDataOkClickListener) {
					onDataOkClickListener.data(String.valueOf(year), df.format(month + 1), df.format(day));
				}
				dialog2.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses. Changes made in the picker are already written to the
				// fields and are not reverted.
				dialog2.dismiss();
			}
		});
		dialog2 = new Dialog(mContext);
		// The title is read here, so setTitle must be called before showDialog to take effect.
		dialog2.setTitle(title);
		dialog2.setContentView(timepickerview);
		dialog2.show();

	}

	public void setTitle(String title) {

		this.title = title;
	}

	public void setOnDataOkClickListener(OnDataOkClick onDataOkClickListener) {
		this.onDataOkClickListener = onDataOkClickListener;

	}

	public interface OnDataOkClick {
		public void data(String year, String month, String day);

	}

}
