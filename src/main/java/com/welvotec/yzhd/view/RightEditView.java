package com.welvotec.yzhd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 右侧带图标的编辑框。图标点击时把当前文本交给OnRightClickListener；
 * 日期模式（setDateFormat/setDate/setOnDateChangListener，或布局中 android:inputType="date"）下
 * 图标弹出日期选择框，文本按日期格式显示所选日期（默认当天，格式默认yyyy-MM-dd）。
 * 布局中读取 android:text、hint、maxLength、inputType。
 */
public class RightEditView extends LinearLayout
{
	private EditText mEdit = null;//编辑框
	private ImageView mIcon = null;//右侧图标
	private boolean mIsDate = false;//是否日期模式
	private String mDateFormat = "yyyy-MM-dd";//日期显示格式
	private Calendar mDate = Calendar.getInstance();//当前日期
	private OnRightClickListener mRightListener = null;
	private OnDateChangListener mDateListener = null;
	private OnTextChangListener mTextListener = null;

	public RightEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mEdit = new EditText(context);
		mEdit.setSingleLine(true);
		mEdit.setTextColor(Color.BLACK);
		// 数组须按属性id升序：text, hint, maxLength, inputType
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text, android.R.attr.hint,
				android.R.attr.maxLength, android.R.attr.inputType });
		mEdit.setText(a.getText(0));
		mEdit.setHint(a.getText(1));
		if (a.getInt(2, 0) > 0)
		{
			mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(a.getInt(2, 0)) });
		}
		int inputType = a.getInt(3, InputType.TYPE_NULL);
		if (inputType != InputType.TYPE_NULL)
		{
			mEdit.setInputType(inputType);
		}
		a.recycle();
		addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mIcon = new ImageView(context);
		mIcon.setImageResource(android.R.drawable.ic_search_category_default);
		mIcon.setVisibility(View.GONE);
		mIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mIsDate)
				{
					showDatePicker();
				} else if (mRightListener != null)
				{
					mRightListener.click(getText());
				}
			}
		});
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mTextListener != null)
				{
					mTextListener.textChange(mEdit, s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});
		if (inputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE))
		{
			setDateMode();
		}
	}

	/**
	 * 进入日期模式：图标换成日历并显示；文本为空时显示当前日期
	 */
	private void setDateMode()
	{
		mIsDate = true;
		mIcon.setImageResource(android.R.drawable.ic_menu_month);
		mIcon.setVisibility(View.VISIBLE);
		if (getText().length() == 0)
		{
			showDate();
		}
	}

	private void showDate()
	{
		mEdit.setText(new SimpleDateFormat(mDateFormat).format(mDate.getTime()));
	}

	private void parseDate(String value, String pattern)
	{
		try
		{
			mDate.setTime(new SimpleDateFormat(pattern).parse(value));
		} catch (ParseException e)
		{
			// 不是该格式的日期，保留原日期
		}
	}

	private void showDatePicker()
	{
		ShowDataDialog dialog = new ShowDataDialog(getContext());
		dialog.setYear(mDate.get(Calendar.YEAR));
		dialog.setMonth(mDate.get(Calendar.MONTH) + 1);
		dialog.setDay(mDate.get(Calendar.DAY_OF_MONTH));
		dialog.setOnDataOkClickListener(new ShowDataDialog.OnDataOkClick()
		{
			@Override
			public void data(String year, String month, String day)
			{
				mDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
				showDate();
				if (mDateListener != null)
				{
					mDateListener.date(getYear(), getMonth(), getDay());
				}
			}
		});
		dialog.showDialog();
	}

	public String getText()
	{
		return mEdit.getText().toString();
	}

	public void setText(String text)
	{
		mEdit.setText(text);
		if (mIsDate)
		{
			parseDate(text, mDateFormat);
		}
	}

	//返回编辑框（外部直接操作文本控件时用）
	public EditText getEditView()
	{
		return mEdit;
	}

	//年（4位）
	public String getYear()
	{
		return new SimpleDateFormat("yyyy").format(mDate.getTime());
	}

	//月（2位，补零）
	public String getMonth()
	{
		return new SimpleDateFormat("MM").format(mDate.getTime());
	}

	//日（2位，补零）
	public String getDay()
	{
		return new SimpleDateFormat("dd").format(mDate.getTime());
	}

	/**
	 * 设置日期显示格式并进入日期模式，文本按新格式显示当前日期
	 */
	public void setDateFormat(String format)
	{
		mDateFormat = format;
		setDateMode();
		showDate();
	}

	/**
	 * 按pattern解析value为当前日期并以pattern显示
	 */
	public void setDate(String value, String pattern)
	{
		mDateFormat = pattern;
		setDateMode();
		parseDate(value, pattern);
		showDate();
	}

	public boolean isFocus()
	{
		return mEdit.isFocused();
	}

	public void setFocus()
	{
		mEdit.requestFocus();
	}

	public void setIconVisible(boolean visible)
	{
		mIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightIcon(boolean show)
	{
		setIconVisible(show);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		mEdit.setEnabled(enabled);
		mIcon.setEnabled(enabled);
	}

	@Override
	public void setFocusable(boolean focusable)
	{
		mEdit.setFocusable(focusable);
		mEdit.setFocusableInTouchMode(focusable);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l)
	{
		mEdit.setOnFocusChangeListener(l);
	}

	public void setOnRightClickListener(OnRightClickListener listener)
	{
		mRightListener = listener;
		setIconVisible(true);
	}

	public void setOnDateChangListener(OnDateChangListener listener)
	{
		mDateListener = listener;
		setDateMode();
	}

	public void setOnTextChangListener(OnTextChangListener listener)
	{
		mTextListener = listener;
	}

	public interface OnRightClickListener
	{
		public void click(String text);
	}

	public interface OnDateChangListener
	{
		public void date(String year, String month, String day);
	}

	public interface OnTextChangListener
	{
		public void textChange(EditText edit, String text);
	}
}
