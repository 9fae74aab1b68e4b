/*
 * A compound search box: it inflates a layout holding an auto-complete text field, a clear button
 * and a search button into this LinearLayout, then wires them together. A text watcher shows the
 * clear button while the field holds text and hides it when the field is empty. Pressing clear
 * hides the button and empties the field. Pressing search hands the current text to the registered
 * listener, if one is set.
 */
package com.welvotec.yzhd.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welvotec.yzsgwd.R;

public class YjhmDelSearchEdit extends LinearLayout {
	private ImageButton ibutton_delete;
	private ImageButton ibutton_search;
	private YjhmAutoText edit_search;
	private OnYjhmSearchEditListener mSearchListener = null;

	public YjhmDelSearchEdit(Context context) {
		super(context);
		// Inflation has to come before init(), because init() looks up the child views by id and
		// finds them only once the layout is attached.
		LayoutInflater.from(context).inflate(R.layout.layout_yjhmdelsearchedit, this, true);
		init();
	}

	public YjhmDelSearchEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_yjhmdelsearchedit, this, true);
		init();
	}

	private void init() {
		ibutton_delete = (ImageButton) findViewById(R.id.image_yjhm_del_search_ibtndel);
		ibutton_search = (ImageButton) findViewById(R.id.image_yjhm_del_search_ibtnsearch);
		edit_search = (YjhmAutoText) findViewById(R.id.image_yjhm_del_search_text);
		// The watcher is registered before any text is set, so every later change updates the
		// clear button's visibility, including the setText("") from the clear button.
		edit_search.addTextChangedListener(tw);
		edit_search.setTextColor(Color.BLACK);
		ibutton_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBtn();
				edit_search.setText("");
			}
		});
		ibutton_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered, a tap on search does nothing.
				if (mSearchListener != null)
					mSearchListener.search(edit_search.getText().toString());
			}
		});
	}

	private TextWatcher tw = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				hideBtn();
			} else {
				showBtn();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	public void setOnYjhmSearchEditListener(OnYjhmSearchEditListener mListener) {
		mSearchListener = mListener;
	}

	public interface OnYjhmSearchEditListener {
		public void search(String yjhm);
	}

	public ImageButton getImageView() {
		return ibutton_search;
	}

	public YjhmAutoText getEditView() {
		return edit_search;
	}

	public void hideBtn() {
		if (ibutton_delete.getVisibility() != View.GONE) {
			ibutton_delete.setVisibility(View.GONE);
		}
	}

	public void showBtn() {
		// isShown() also looks at ancestors, so while a parent is hidden this may set VISIBLE on a
		// button that already has that state.
		if (!ibutton_delete.isShown()) {
			ibutton_delete.setVisibility(View.VISIBLE);
		}
	}
}
