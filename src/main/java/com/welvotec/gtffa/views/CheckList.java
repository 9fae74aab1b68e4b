/*
 * Shows rows as lines of text columns, each with a checkbox, and keeps every row's checked state
 * in a map so that reused row views show the right state. buildItemView builds a row view or
 * reuses one. It applies the per-column fonts stored by setFont and binds the checkbox through a
 * listener, which writes back to checkedMap and passes the change on to mCheckChangeListener.
 * setChecked, allChecked and reverseChecked change the map and then call refresh to redraw. Every
 * constructor calls initView, which hides the extend arrow.
 */
package com.welvotec.gtffa.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckList extends BaseList
{	
	/**
	 * Maps a 1-based column to a four-character code: first "1" or "0" for bold, then the size
	 * padded to three digits.
	 */
	HashMap<Integer, String> showFontMap = new HashMap<Integer, String>();
	/**
	 * Maps a row key to its checked state; a missing key reads as unchecked. buildItemView reads
	 * it by list position, and the row listener writes the same key.
	 */
	HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Optional callback run after each checkbox toggle; null means nobody is told.
	 */
	CheckChangeListener mCheckChangeListener = null;
	
	LinearLayout mBottomView = null;
	CheckBox mAllCheck = null;
	
	public CheckList(Context context)
	{
		super(context);
		
		initView();
	}
	
	public CheckList(Context context, AttributeSet attrs)
	{
		super(context, attrs);	
		
		initView();
	}
	
	public CheckList(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		initView();
	}
	
	/**
	 * For example, setFont(2, true, 18) stores "1018" for column 2. A size of 1000 or more gives
	 * five characters, and buildItemView ignores any code that is not exactly four long.
	 */
	public void setFont(int column, boolean bold, int size)//szFont=[1|0][size, 3 digits]
	{
		String szFont = String.format("%d%03d", (bold?1:0), size);
		this.showFontMap.put(column, szFont);
	}
	
	public void setChecked(int row, boolean checked)
	{
		this.checkedMap.put(row, checked);
		
		this.refresh();
	}
	
	/**
	 * Rows never set, or set to null, read as false.
	 */
	public boolean getChecked(int row)
	{
		Boolean checked = checkedMap.get(row);
		if( checked==null ) {
			return false;
		}else {
			return checked;
		}
	}
	
	/**
	 * Writes the same value under keys 1 through getItemCount() and then redraws; with zero items
	 * only refresh runs.
	 */
	public void allChecked(boolean checked)
	{
		int size = this.getItemCount();
		for( int i=1; i<=size; i++ ) {
			checkedMap.put(i, checked);
		}
		
		this.refresh();
	}
	
	/**
	 * Flips keys 1 through getItemCount(); a missing key counts as false, so it becomes true.
	 */
	public void reverseChecked()
	{
		int size = this.getItemCount();
		Boolean b = false;
		for( int i=1; i<=size; i++ ) {
			b = checkedMap.get(i);
			b = (b==null ? false : b);
			Log.d("KKK", "i="+i+",,,b="+b);
			checkedMap.put(i, !b);
		}
		
		this.refresh();
	}
	
	private void createBottomView()
	{
		if( this.mBottomView==null ) {
			mBottomView = new LinearLayout(mContext);
			mBottomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.MATCH_PARENT));
			mBottomView.setOrientation(LinearLayout.HORIZONTAL);
			mBottomView.setGravity(Gravity.RIGHT);
			
			mAllCheck = new CheckBox(mContext);
			mAllCheck.setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
			mAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
				}	
			});
			mAllCheck.setChecked(false);
			
			mBottomView.addView(mAllCheck);
		
			mListView.addFooterView(mBottomView);
		}
	}
	
	/**
	 * Runs the base setup first and then turns off the extend arrow, which buildItemView checks
	 * through mIsShowExtend.
	 */
	protected void initView()
	{
		super.initView();
		
		this.setShowExtend(false);
	}
	
	@Override
	protected View buildItemView(int position, View convertView, ViewGroup parent)
	{
		BaseListItem dataItem = getDataItem(position);
		
		ArrayList<String> itemList = dataItem.getDataList();
		
		Boolean checked = false;
		
		// A reused view is kept only if it has a view whose id is the last column index. With 3
		// columns it looks for id 2, so a view built for fewer columns lacks it and is rebuilt.
		if( convertView!=null && itemList.size()>0 && convertView.findViewById(itemList.size()-1)==null ) {
			convertView = null;
		}
		
		if( convertView==null ) {
			convertView = mInflater.inflate(R.layout.enlargelist_item, null);	
			LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.gtlistview_item_vlayout);
			LinearLayout blayout = (LinearLayout)convertView.findViewById(R.id.gtlistview_item_blayout);
			
			TextView tv = null;
			for( int i=0; i<itemList.size(); i++ ) {
				tv = new TextView(mContext);
				// Column TextViews take ids 0 to n-1, which the fill loop and the reuse check
				// above use to find them.
				tv.setId(i);
				tv.setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setGravity(Gravity.LEFT);
				tv.setPadding(5, 2, 5, 2);

				layout.addView(tv);
			}
			
			CheckBox cb = new CheckBox(mContext);
			
			LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 2;
			layoutParams.bottomMargin = 2;
			layoutParams.rightMargin = 2;
			cb.setLayoutParams(layoutParams);
			
			// The fixed id 200 is how the binding step below finds the checkbox again in a reused
			// view.
			cb.setId(200);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			cb.setGravity(Gravity.CENTER);
			cb.setChecked(false);
			cb.setOnCheckedChangeListener(new CheckListOnCheckedChangeListener(position));
			
			blayout.addView(cb);
		}
		
		// The digit count of the column count sets the zero padding: with 12 columns maxNoDigit is
		// 2, so row number 5 shows as "05".
		int maxNoDigit = String.valueOf(itemList.size()).length();	
		
		TextView tvNo = (TextView)convertView.findViewById(R.id.gtlistview_item_no);
		tvNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvNo.setGravity(Gravity.CENTER);
		tvNo.setBackgroundResource(R.drawable.badge_ifaux);
		tvNo.setText("" + String.format("%0"+String.valueOf(maxNoDigit)+"d",dataItem.getRowNo()));
		
		TextView tv = null;
		for( int i=0; i<itemList.size(); i++ ) {
			tv = (TextView)convertView.findViewById(i);
			
			// font settings are keyed by 1-based column
			String szFont = this.showFontMap.get(i+1);
			if( szFont!=null && szFont.length()==4 ) {
				// "1018" parses to 1018, so 1018/1000 gives 1 (bold) and 1018%1000 gives 18.
				// setTextSize(float) reads that size in sp.
				int nFont = Integer.parseInt(szFont);
				int nBold = nFont/1000;
				int nSize = nFont%1000;
				if( nBold==1 ) 
					tv.getPaint().setFakeBoldText(true);
				tv.setTextSize(nSize);
			}
			
			tv.setText(itemList.get(i));			
		}
		
		if( mIsShowExtend ) {
			ImageView ivRight = (ImageView)convertView.findViewById(R.id.gtlistview_item_right);
			ivRight.setVisibility(View.VISIBLE);
		}
		
		// Resets the background on every bind, so a reused view does not keep the highlight of an
		// earlier selected row.
		if( mAutoShowSelect ) {
			if( getSelectRow()==position ) {
				convertView.setBackgroundColor(mSelectColor);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
		}
		
		CheckBox cb = (CheckBox)convertView.findViewById(200);
		
		if( cb!=null ) {
			// The listener is detached during setChecked, which would otherwise fire it, and is
			// then rebound to the current position.
			cb.setOnCheckedChangeListener(null);
			
			// The adapter position is the key, so the state follows the data row rather than the
			// reused view.
			checked = this.checkedMap.get(position);
			cb.setChecked((checked!=null ? checked : false));
			cb.setOnCheckedChangeListener(new CheckListOnCheckedChangeListener(position));
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row index; each toggle stores that row's state, then passes the list and the new
	 * state, not the row, to mCheckChangeListener.
	 */
	class CheckListOnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener{

		int row;
		
		public CheckListOnCheckedChangeListener(int row)
		{
			this.row = row;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.d("KKK", "mCurRow="+row+",,,isChecked="+isChecked);
			CheckList.this.checkedMap.put(row, isChecked);
			if( CheckList.this.mCheckChangeListener!=null ) {
				CheckList.this.mCheckChangeListener.checkedChanged(CheckList.this, isChecked);
			}	
		}
		
	};
	
	/**
	 * Gets only the list and the new state, so a callback that needs to know which rows are
	 * checked must query them with getChecked.
	 */
	public interface CheckChangeListener
	{
		public void checkedChanged(CheckList checkList, boolean checked);
	};
}
