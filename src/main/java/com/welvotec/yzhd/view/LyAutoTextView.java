/*
 * An auto-complete field that remembers what was typed into it, keyed by the view's id, in the
 * tab_autotext table of MainDb. Losing focus saves the current text by inserting a new row or
 * bumping its uses count. Gaining focus reloads this id's saved values, sorted, as the dropdown.
 * An optional CheckValue can veto saving when auto-check is on, and a toUpper XML attribute forces
 * typed text to upper case.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.database.Cursor;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.welvotec.yzhd.bean.MainDb;

/**
 * 带自动存储历史数据的AutoCompleteTextView
 */
public class LyAutoTextView extends AutoCompleteTextView {
	private final String DEBUG_TAG = "LyAutoTextView";
	private Context mContext = null;
	private MainDb mMainDb = null;
	private CheckValue mCheckValue = null;
	/**
	 * Only when this is true does saveInputItem consult check(); with no CheckValue set, check()
	 * returns false, so every save is then skipped.
	 */
	private Boolean mIsAutoCheck = false;
	private boolean mIsUpper = false;
	private boolean mSelectAllOnFocus = true;

	public interface CheckValue {
		public Boolean check();
	}

	public void setAutoCheck(Boolean isAutoCheck) {
		mIsAutoCheck = isAutoCheck;
	}

	public void setCheckValue(CheckValue checkValue) {
		mCheckValue = checkValue;
	}

	public Boolean check() {
		if (mCheckValue != null) {
			return mCheckValue.check();
		} else {
			return false;
		}
	}

	public LyAutoTextView(Context context) {
		super(context);
		init(context);
	}

	public LyAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read with no namespace, and only in this constructor; the one-argument constructor
		// leaves toUpper false and select-all on focus enabled.
		mIsUpper = attrs.getAttributeBooleanValue(null, "toUpper", false);
		mSelectAllOnFocus = attrs.getAttributeBooleanValue(null, "selectAllOnFocus", true);
		init(context);
	}

	/**
	 * 初始相关参数和事件
	 */
	private void init(Context context) {
		mContext = context;

		mMainDb = MainDb.getMainDb(context);
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点就存储或更新数据，获得焦点就刷新候选列表
				if (!hasFocus) {
					saveInputItem();
				} else {
					updateAdapter();
				}
			}
		});

		this.setThreshold(0);
		this.setSingleLine();
		// mIsUpper is already set here because the attribute constructor reads it before calling
		// init.
		if (mIsUpper) {
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					// Returns the inserted chunk in upper case; since the result is a plain
					// String, any spans in the typed source are dropped.
					return source.subSequence(start, end).toString().toUpperCase();
				}
			};
			this.setFilters(filters);
		}
		this.setSelectAllOnFocus(mSelectAllOnFocus);
	}

	/**
	 * 取得数据库中数据更新Adapter数据
	 */
	public void updateAdapter() {
		// 取数据
		Cursor cursor = mMainDb.getDatas("select id as _id, value from tab_autotext where comid="
				+ this.getId() + " order by value");

		// 设置数据
		if (cursor.getCount() > 0) {
			// The adapter is replaced only when rows exist; with none, any earlier adapter stays
			// in place.
			String[] objs = new String[cursor.getCount()];
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Column 1 is the stored value; column 0 is the id aliased as _id for cursor use.
				objs[i] = cursor.getString(1);

				cursor.moveToNext();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.mContext,
					android.R.layout.simple_dropdown_item_1line, objs);

			this.setAdapter(adapter);
		}
		cursor.close();
	}

	/**
	 * 存储数据
	 */
	public void saveInputItem() {
		// Saving is skipped when auto-check vetoes it or when the field is empty.
		if (mIsAutoCheck && !check()) {
			return;
		} else if (this.getText().length() > 0) {
			// 单引号转义，避免拼接SQL出错
			String value = this.getText().toString().replace("'", "''");
			// The lookup and the following write run in one transaction, so the count read and the
			// insert or update are committed together.
			mMainDb.startTrans();
			int uses = mMainDb.getOneInt("select uses from tab_autotext where comid=" + this.getId() + " and value='" + value + "'");
			// A result of -1 is taken to mean that this id and value have no row yet, and the
			// insert leaves uses to the table's own value. An existing row with uses 3 is updated
			// to 4.
			if (uses == -1) {
				mMainDb.insert("insert into tab_autotext(comid,value) values(" + this.getId() + ",'"
						+ value + "')");
			} else if ( uses >= 0) {
				mMainDb.update("update tab_autotext set uses=" + (uses + 1) + " where comid=" + this.getId() + " and value='" + value + "'");
			}
			mMainDb.commit();
		}
	}
}
