package com.welvotec.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.welvotec.yzhd.view.wheelview.WheelView;

import java.util.Calendar;

/**
 * 转轮日期时间选择框：年、月、日（可选时、分），范围为构造时给出的起止时间（yyyy-MM-dd HH:mm）
 */
public class CustomDatePicker {

	public interface Callback {
		void onTimeSelected(long timestamp);
	}

	private Context mContext;
	private Callback mCallback;
	private long mBeginTime;
	private long mEndTime;
	private boolean mCancelable = true;
	private boolean mCanShowPreciseTime = true;
	private boolean mScrollLoop = true;
	private boolean mCanShowAnim = true;
	private WheelView mYear, mMonth, mDay, mHour, mMinute;

	public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
		mContext = context;
		mCallback = callback;
		mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
		mEndTime = DateFormatUtils.str2Long(endDateStr, true);
	}

	/**
	 * 以dateStr（不能解析时为当前时间）为初始值显示选择框
	 */
	public void show(String dateStr) {
		long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Math.max(mBeginTime, Math.min(mEndTime, time)));
		Calendar begin = Calendar.getInstance();
		begin.setTimeInMillis(mBeginTime);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(mEndTime);

		LinearLayout layout = new LinearLayout(mContext);
		mYear = addWheel(layout, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), c.get(Calendar.YEAR));
		mMonth = addWheel(layout, 1, 12, c.get(Calendar.MONTH) + 1);
		mDay = addWheel(layout, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (mCanShowPreciseTime) {
			mHour = addWheel(layout, 0, 23, c.get(Calendar.HOUR_OF_DAY));
			mMinute = addWheel(layout, 0, 59, c.get(Calendar.MINUTE));
		}
		// 年、月变化时更新当月天数
		NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar m = Calendar.getInstance();
				m.set(mYear.getValue(), mMonth.getValue() - 1, 1);
				mDay.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		mYear.setOnValueChangedListener(dayUpdater);
		mMonth.setOnValueChangedListener(dayUpdater);

		AlertDialog dialog = new AlertDialog.Builder(mContext).setView(layout).setCancelable(mCancelable)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar sel = Calendar.getInstance();
						sel.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
								mCanShowPreciseTime ? mHour.getValue() : 0, mCanShowPreciseTime ? mMinute.getValue() : 0, 0);
						sel.set(Calendar.MILLISECOND, 0);
						mCallback.onTimeSelected(Math.max(mBeginTime, Math.min(mEndTime, sel.getTimeInMillis())));
					}
				}).setNegativeButton("取消", null).create();
		if (!mCanShowAnim) {
			dialog.getWindow().setWindowAnimations(0);
		}
		dialog.show();
	}

	private WheelView addWheel(LinearLayout parent, int min, int max, int value) {
		WheelView wheel = new WheelView(mContext, null);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setWrapSelectorWheel(mScrollLoop);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	public void setCanShowPreciseTime(boolean canShowPreciseTime) {
		mCanShowPreciseTime = canShowPreciseTime;
	}

	public void setScrollLoop(boolean canLoop) {
		mScrollLoop = canLoop;
	}

	public void setCanShowAnim(boolean canShowAnim) {
		mCanShowAnim = canShowAnim;
	}
}
