/*
 * Wraps the platform date and time picker dialogs behind one object that holds year, 1-based
 * month, day, hour and minute. Callers may seed values through setDateTime or the range-checked
 * setters, which also raise per-field flags. show(type) then runs initDialog, which fills each
 * unflagged field from the current clock and builds either a TimePickerDialog or a
 * MyDatePickerDialog; it then titles the dialog and, for month-day or year-only types, hides
 * picker columns. Picks flow back into the same fields through the set listeners and, while the
 * date wheels move, through MyDatePickerDialog, after which OnSureDateTimeListener receives this
 * instance. The static isValid* methods parse and range-check the digit strings used for seeding.
 */
package com.welvotec.yzhd.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.welvotec.gtffa.utils.StaticFuncs;

import java.util.Calendar;

/**
 * 文件描述：日期时间对话框
 */
public class DateTimeDialog {
	/**
	 * 年 月 日
	 */
	public static final int YEAR_MONTH_DAY=1;
	/**
	 * 月 日
	 */
	public static final int MONTH_DAY=2;
	/**
	 * 24小时 时 分
	 */
	public static final int HOUR24_MIN=3;
	/**
	 * 12小时 时 分
	 */
	public static final int HOUR12_MIN=4;
	/**
	 * 只设置年
	 */
	public static final int ONLY_YEAR=5;
	/**
	 * Shared state read by the getters and formatters; mMonthOfYear is kept 1-based while the
	 * platform pickers use 0-based months.
	 */
	private int mYear,mMonthOfYear,mDayOfMonth,mHour,mMinute;
	private Context mContext=null;
	/**
	 * 日期选择框
	 */
	private MyDatePickerDialog mDateDialog=null;
	/**
	 * 时间选择框
	 */
	private TimePickerDialog mTimeDialog=null;
	private Calendar mCalendar=null;
	/**
	 * 回调对象
	 */
	private OnSureDateTimeListener mSureListerner=null;
	/**
	 * When a flag is true, initDialog keeps that field as set instead of overwriting it with the
	 * current time; the flags are private and nothing here resets them, so a reused instance keeps
	 * earlier seeded values.
	 */
	private Boolean mIsSetYear=false;
	private Boolean mIsSetMonth=false;
	private Boolean mIsSetDay=false;
	private Boolean mIsSetHour=false;
	private Boolean mIsSetMin=false;
	/**
	 * 设置不同的对象集合
	 */
	private int mDialogType=YEAR_MONTH_DAY;
	/**
	 * 日期回调监听
	 */
	private DatePickerDialog.OnDateSetListener mDateListener=new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Adds 1 to the platform's 0-based month, e.g. March arrives as 2 and is stored as 3,
			// before the listener reads the fields.
			mYear=year;mMonthOfYear=monthOfYear+1;mDayOfMonth=dayOfMonth;
			if (mSureListerner!=null){
				mSureListerner.srueDateTime(DateTimeDialog.this);
			}
		}
	};
	/**
	 * 时间回调监听
	 */
	private TimePickerDialog.OnTimeSetListener mTimeListener=new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// hourOfDay comes from the platform as 0–23 even when the dialog runs in 12-hour mode.
			mHour=hourOfDay;mMinute=minute;
			if (mSureListerner!=null){
				mSureListerner.srueDateTime(DateTimeDialog.this);
			}
		}
	};

	public DateTimeDialog(Context context){
		mContext=context;
	}
	/**
	 * 查找日期选择控件
	 * @param group
	 * @return
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search of the view tree that returns the first DatePicker met, or null when
		// none is found or group is null.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * 初始化对话框
	 */
	private void initDialog(){
		// A fresh Calendar supplies defaults only for fields whose set-flag is false.
		mCalendar=Calendar.getInstance();
		if(!mIsSetYear){
			mYear=mCalendar.get(Calendar.YEAR);
		}
		if (!mIsSetMonth) {
			mMonthOfYear=mCalendar.get(Calendar.MONTH)+1;
		}
		if (!mIsSetDay) {
			mDayOfMonth=mCalendar.get(Calendar.DAY_OF_MONTH);
		}
		if (!mIsSetHour) {
			mHour=mCalendar.get(Calendar.HOUR_OF_DAY);
		}
		if (!mIsSetMin) {
			mMinute=mCalendar.get(Calendar.MINUTE);
		}
		Log.d("KKKK", "mDialogType="+mDialogType+",mYear="+mYear+",m="+mMonthOfYear+",d="+mDayOfMonth);
		if (mDialogType==HOUR12_MIN||mDialogType==HOUR24_MIN){
			// The 24-hour flag is the negation of HOUR12_MIN; only one of the two dialogs is built
			// per call.
			mTimeDialog=new TimePickerDialog(mContext, mTimeListener, mHour, mMinute, mDialogType==HOUR12_MIN?false:true);
		}else{
			// Converts back to the 0-based month the platform expects; every type other than the
			// two time types, including unknown values, gets a date dialog.
			mDateDialog=new MyDatePickerDialog(mContext, mDateListener, mYear, mMonthOfYear-1, mDayOfMonth);
		}
	}
	/**
	 * 设置日期时间对话框标题
	 */
	private void setDialogTitle(){
		// Only the date dialog gets a custom title, and nothing is done before a date dialog has
		// been built.
		if (mDateDialog==null)return;
		if (mDialogType==MONTH_DAY){
			// Numbers are not zero-padded, e.g. month 5 day 7 gives 5月7日.
			mDateDialog.setTitle(mMonthOfYear+"月"+mDayOfMonth+"日");
		}else if (mDialogType==HOUR12_MIN || mDialogType==HOUR24_MIN){
			mDateDialog.setTitle(mHour+"时"+mMinute+"分");
		}else if (mDialogType==ONLY_YEAR) {
			mDateDialog.setTitle(mYear+"年");
		}else{
			mDateDialog.setTitle(mYear+"年"+mMonthOfYear+"月"+mDayOfMonth+"日");
		}
	}
	public void show(int dialogType){
		// The type is stored first because initDialog, setDialogTitle and the hiding steps below
		// all branch on it.
		mDialogType=dialogType;
		initDialog();
		setDialogTitle();
		if (mDialogType==HOUR12_MIN || mDialogType==HOUR24_MIN){
			mTimeDialog.show();
		}else{
			mDateDialog.show();
		}
		//隐藏不需要的选择项
		if (mDialogType==MONTH_DAY){
			// The picker is searched only after show, once the dialog's view tree exists, and the
			// child at index 0 of its inner layout is hidden. A version string starting with 4.
			// goes one ViewGroup level deeper, and nothing is hidden when no picker is found.
			DatePicker picker = findDatePicker((ViewGroup) mDateDialog.getWindow().getDecorView());
			if (picker!=null){
				if (StaticFuncs.getAndroidVersionNo().indexOf("4.")==0){
					((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
				}else{
					((ViewGroup)picker.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
				}
			}
		}else if(mDialogType==ONLY_YEAR){
			DatePicker picker = findDatePicker((ViewGroup) mDateDialog.getWindow().getDecorView());
			if (picker!=null){
				if (StaticFuncs.getAndroidVersionNo().indexOf("4.")==0){
					// Counts down from the last child and stops before index 0, so only the first
					// child of the inner layout stays visible.
					for (int i=((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildCount()-1;i>0;i--) {
						((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
					}
				}else{
					for (int i=((ViewGroup)picker.getChildAt(0)).getChildCount()-1;i>0;i--) {
						((ViewGroup)picker.getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * May be set after show, because the callbacks read it only when the user confirms.
	 */
	public void setSureDateTimeListerner(OnSureDateTimeListener sureListerner) {
		mSureListerner = sureListerner;
	}

	/**
	 * Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000 allows Feb
	 * 29 and 1900 does not. Months other than 4, 6, 9, 11 and 2 accept up to 31, and month itself
	 * is not range-checked here.
	 */
	public static boolean isValidDay(int year,int month, int day) {
		if (day < 1 || day > 31)
			return false;
		if (month == 4 || month == 6 || month == 9 || month == 11) {
			if (day >= 1 && day <= 30)
				return true;
			else
				return false;
		}
		if (month == 2) {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				if (day >= 1 && day <= 29)
					return true;
				else
					return false;
			} else {
				if (day >= 1 && day <= 28)
					return true;
				else
					return false;
			}
		}
		return true;
	}

	public static boolean isValidDay(String dd) {
		// Accepts only one or two characters that pass isDigitOnly, then checks 1–31 without
		// regard to the month.
		if (dd == null || !StaticFuncs.isDigitOnly(dd) || dd.length() < 1 || dd.length() > 2)
			return false;
		int day = Integer.parseInt(dd);
		return isValidDay(day);
	}
	public static boolean isValidDay(int day){
		if (day < 1 || day > 31)
			return false;
		return true;
	}
	public static boolean isValidHour(String hh, boolean is24) {
		if (hh == null || !StaticFuncs.isDigitOnly(hh) || hh.length() < 1 || hh.length() > 2)
			return false;
		int hour = Integer.parseInt(hh);
		return isValidHour(hour, is24);
	}
	/**
	 * 24-hour mode accepts 0–23; 12-hour mode accepts 1–12.
	 */
	public static boolean isValidHour(int hour, boolean is24) {
		if (is24) {
			if (hour < 0 || hour >= 24)
				return false;
			else
				return true;
		} else {
			if (hour <= 0 || hour > 12)
				return false;
			else
				return true;
		}
	}

	public static boolean isValidMinue(String mm) {
		if (mm == null || !StaticFuncs.isDigitOnly(mm) || mm.length() < 1 || mm.length() > 2)
			return false;
		int min = Integer.parseInt(mm);
		return isValidMinue(min);
	}
	/**
	 * Accepts 0–59.
	 */
	public static boolean isValidMinue(int min) {
		if (min < 0 || min >= 60)
			return false;
		else
			return true;
	}
	public static boolean isValidMonth(String mm) {
		if (mm == null || !StaticFuncs.isDigitOnly(mm) || mm.length() < 1 || mm.length() > 2)
			return false;
		int month = Integer.parseInt(mm);
		return isValidMonth(month);
	}
	public static boolean isValidMonth(int month) {
		if (month < 1 || month > 12)
			return false;
		else
			return true;
	}
	/**
	 * 检查年合法性
	 * @param yyyy
	 * @return
	 */
	public static boolean isValidYear(String yyyy) {
		// Requires exactly four characters that pass isDigitOnly, then the 1600–2999 range below.
		if (yyyy == null || !StaticFuncs.isDigitOnly(yyyy) || yyyy.length() != 4)
			return false;
		int year = Integer.parseInt(yyyy);
		return isValidYear(year);
	}
	public static boolean isValidYear(int year) {
		if (year < 1600 || year > 2999)
			return false;
		return true;
	}
	public static boolean isValidDate(String date) {
		return isValidDate(date, null);
	}
	/**
	 * Reads year, month and day as fixed-width digit runs of 4, 2 and 2 characters. Before each
	 * field the text is cut at the index findFirstDigit returns when that index is positive, and
	 * the field is rejected if findFirstNoDigit reports an index inside its width. The bean is
	 * written only when the combined date also passes the month-length check.
	 */
	public static boolean isValidDate(String date, DateTimeBean bean) {
		// The shortest accepted form is eight characters, as in 20230517.
		if (date.length() < 8)
			return false;

		String text = date;

		int i = StaticFuncs.findFirstDigit(text);
		if (i > 0)
			text = text.substring(i);

		i = StaticFuncs.findFirstNoDigit(text);
		if ((i >= 0 && i < 4) || text.length() < 4)
			return false;

		if (!isValidYear(text.substring(0, 4)))
			return false;

		int year = Integer.parseInt(text.substring(0, 4));

		// Drops the four year digits so the month scan starts right after them.
		text = text.substring(4);
		i = StaticFuncs.findFirstDigit(text);
		if (i > 0)
			text = text.substring(i);

		i = StaticFuncs.findFirstNoDigit(text);
		if ((i >= 0 && i < 2) || text.length() < 2)
			return false;

		if (!isValidMonth(text.substring(0, 2)))
			return false;

		int month = Integer.parseInt(text.substring(0, 2));

		text = text.substring(2);
		i = StaticFuncs.findFirstDigit(text);
		if (i > 0)
			text = text.substring(i);

		i = StaticFuncs.findFirstNoDigit(text);
		if ((i >= 0 && i < 2) || text.length() < 2)
			return false;

		if (!isValidDay(text.substring(0, 2)))
			return false;

		int day = Integer.parseInt(text.substring(0, 2));

		// Combines the fields, e.g. 2023, 02, 29 fails here because 2023 is not a leap year, even
		// though each part passed on its own.
		boolean bOk = isValidDay(year, month, day);
		if (bOk && bean != null) {
			bean.setYear(year);
			bean.setMonth(month);
			bean.setDay(day);
		}
		return bOk;
	}

	public static boolean isValidTime(String time, boolean is24) {
		return isValidTime(time, is24, null);
	}
	/**
	 * Uses the same fixed-width scan as isValidDate for two hour digits and then two minute
	 * digits, e.g. 08:30 yields hour 8 and minute 30.
	 */
	public static boolean isValidTime(String time, boolean is24, DateTimeBean bean) {
		if (time.length() < 4)
			return false;

		String text = time;

		int i = StaticFuncs.findFirstDigit(text);
		if (i > 0)
			text = text.substring(i);

		i = StaticFuncs.findFirstNoDigit(text);
		if ((i >= 0 && i < 2) || text.length() < 2)
			return false;

		if (!isValidHour(text.substring(0, 2), is24))
			return false;

		int hour = Integer.parseInt(text.substring(0, 2));

		text = text.substring(2);
		i = StaticFuncs.findFirstDigit(text);
		if (i > 0)
			text = text.substring(i);

		i = StaticFuncs.findFirstNoDigit(text);
		if ((i >= 0 && i < 2) || text.length() < 2)
			return false;

		if (!isValidMinue(text.substring(0, 2)))
			return false;
		int minute = Integer.parseInt(text.substring(0, 2));
		// Filled on every success; there is no cross-field check as there is for dates.
		if (bean != null) {
			bean.setHour(hour);
			bean.setMinue(minute);
		}
		return true;
	}
	/**
	 * 设置日期时间
	 * @param date
	 * @param type
	 * @return
	 */
	public boolean setDateTime(String date,int type){
		// Parses date according to type and, on success, copies the matching fields and raises
		// only their flags; unknown types and failed parses return false and leave the state
		// untouched.
		boolean bOk=false;
		DateTimeBean bean=new DateTimeBean();
		if (type == YEAR_MONTH_DAY) {
			bOk=isValidDate(date,bean);
			if (bOk){
				mYear=bean.getYear();
				mMonthOfYear=bean.getMonth();
				mDayOfMonth=bean.getDay();
				mIsSetYear=mIsSetMonth=mIsSetDay=true;
			}
		}else if (type == MONTH_DAY) {
			// Prefixes a fixed year so a month-day string such as 0517 can go through the full
			// date parser; only the month and day are kept.
			bOk=isValidDate("2013"+date,bean);
			if (bOk){
				mMonthOfYear=bean.getMonth();
				mDayOfMonth=bean.getDay();
				mIsSetMonth=mIsSetDay=true;
			}
		}else if(type==HOUR24_MIN){
			bOk=isValidTime(date, true,bean);
			if (bOk){
				mHour=bean.getHour();
				mMinute=bean.getMinue();
				mIsSetHour=mIsSetMin=true;
			}
		}else if (type==HOUR12_MIN) {
			bOk=isValidTime(date, false,bean);
			if (bOk){
				mHour=bean.getHour();
				mMinute=bean.getMinue();
				mIsSetHour=mIsSetMin=true;
			}
		}else if (type == ONLY_YEAR) {
			// Appends 0101 so a year string such as 2024 parses as 20240101; only the year is
			// kept.
			bOk=isValidDate(date+"0101",bean);
			if (bOk){
				mYear=bean.getYear();
				mIsSetYear=true;
			}
		}
		return bOk;
	}
	public void setYear(int yyyy) {
		// Each setter from here down stores its value and raises its flag only inside its own
		// bounds; out-of-range input is ignored and leaves the earlier value and flag unchanged.
		if (yyyy > 1000 && yyyy < 2200) {
			mYear = yyyy;
			mIsSetYear = true;
		}
	}

	public void setMonth(int mm) {
		if (mm > 0 && mm < 13) {
			mMonthOfYear = mm;
			mIsSetMonth = true;
		}
	}

	public void setDay(int dd) {
		if (dd > 0 && dd < 32) {
			mDayOfMonth = dd;
			mIsSetDay = true;
		}
	}

	public void setHour(int hh) {
		if (hh > 0 && hh < 25) {
			mHour = hh;
			mIsSetHour = true;
		}
	}

	public void setMinite(int mm) {
		if (mm >= 0 && mm < 60) {
			mMinute = mm;
			mIsSetMin = true;
		}
	}
	public String getCnDate(){
		return mYear+"年"+mMonthOfYear+"月"+mDayOfMonth+"日";
	}
	public String getEnDate(){
		// Zero-pads month and day, e.g. 2024-03-05, while getCnDate does not pad.
		return mYear+"-"+String.format("%02d", mMonthOfYear)+"-"+String.format("%02d", mDayOfMonth);
	}
	public String getChTime(){
		return mHour+"时"+mMinute+"分";
	}
	public String getEnTime(){
		// Pads both parts, e.g. 09:05; the hour is printed as stored, which is 0–23 after a picker
		// callback.
		return String.format("%02d", mHour)+":"+String.format("%02d", mMinute);
	}
	public int getYear() {
		return mYear;
	}

	public int getMonth() {
		return mMonthOfYear;
	}

	public int getDay() {
		return mDayOfMonth;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	/**
	 * 确定点击事件接口
	 */
	public interface OnSureDateTimeListener{
		/**
		 * 确定监听事件
		 * @param dateTimeDialog
		 */
		public void srueDateTime(DateTimeDialog dateTimeDialog);
	}
	/**
	 * MyDatePickerDialog
	 * 文件描述：继承DatePickerDialog，日期变化时更新标题
	 */
	class MyDatePickerDialog extends DatePickerDialog{
		public MyDatePickerDialog(
				Context context,
				OnDateSetListener callBack,
				int year, 
				int monthOfYear, 
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Copies each wheel change into the outer fields, converting the month to 1-based, and
			// refreshes the title, so the getters reflect the wheel position even before the set
			// button is pressed.
			super.onDateChanged(view, year, monthOfYear, dayOfMonth);
			mYear=year;mMonthOfYear=monthOfYear+1;mDayOfMonth=dayOfMonth;
			setDialogTitle();
		}
	}
	/**
	 * 日期/时间
	 * 文件描述：日期/时间Bean
	 */
	public class DateTimeBean {
		/**
		 * Plain holder filled by the parsers in this class, which never set second.
		 */
		int year, month, day, hour, minue, second;

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getMinue() {
			return minue;
		}

		public void setMinue(int minue) {
			this.minue = minue;
		}

		public int getSecond() {
			return second;
		}

		public void setSecond(int second) {
			this.second = second;
		}
	}
}
