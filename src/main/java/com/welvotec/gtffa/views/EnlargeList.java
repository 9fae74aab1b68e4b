/*
 * Extends BaseList with per-line font overrides, a row of registered action buttons under each
 * item and, for the selected row, a pop-up window that repeats the item's text and buttons.
 * Callers register buttons with setViewClickListener and fonts with setFont or setSelectFont, and
 * buildItemView reads these maps each time the list asks for a row view. Button enable state lives
 * in each BaseListItem's button map, and the setters and getters here turn a button label or
 * position into that map's key. The pop-up, its layouts and the right-side image view are shared
 * fields reused across calls, and clearAll resets the maps but not these views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EnlargeList extends BaseList
{
    public EnlargeList(Context context)
    {
        super(context);
    }

    public EnlargeList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EnlargeList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * Both maps are keyed by the 1-based text line within an item, since buildItemView looks them
     * up with i+1. Each value is a code from setFont or setSelectFont: a bold digit followed by
     * the size padded to three digits.
     */
    HashMap<Integer, String> showFontMap = new HashMap<Integer, String>();
    HashMap<Integer, String> selectFontMap = new HashMap<Integer, String>();
    
    /**
     * Pairs a registered button's position, label and listener; index equals its key in
     * viewClickMap and the key used in each item's button-enable map.
     */
    public class ButtonView
    {
    	public ButtonView(int idx, String txt, ViewClickListener lsn)
    	{
    		index = idx;
    		text = txt;
    		listener = lsn;
    	}
    	public int index;
    	public String text;
    	public ViewClickListener listener;    	    	    	
    }
    HashMap<Integer, ButtonView> viewClickMap = new HashMap<Integer, ButtonView>();
    
    /**
     * Created lazily by buildItemView for the selected row and reused afterwards; iv is reassigned
     * on every build, so it holds the image view of the row built most recently.
     */
    PopupWindow selectPopWin = null;
    LinearLayout selectLayout = null;
    ImageView iv = null;
    
    public void clearAll()
    {
    	super.clearAll();
    	showFontMap.clear();
    	selectFontMap.clear();
    	viewClickMap.clear();
    }
    
    /**
     * Acts on whichever row buildItemView built last, and iv is only assigned there, so at least
     * one row must have been built before this is called.
     */
    public void setRigthImage(boolean b)
    {
    	if (b)
    	{
    		iv.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		iv.setVisibility(View.GONE);
    	}
    }
    
    public void setFont(int row, boolean bold, int size)
    {
    	// Packs bold and size into one string: bold with size 18 gives "1018", plain with size 9
    	// gives "0009". buildItemView applies only codes of exactly four characters, so a size
    	// above 999 is ignored.
    	String f = String.format("%d%03d", (bold ? 1 : 0), size);
    	showFontMap.put(row, f);
    }
    
    public void setSelectFont(int row, boolean bold, int size)
    {
    	String f = String.format("%d%03d", (bold ? 1 : 0), size);
    	selectFontMap.put(row, f);
    }
    
    public void hideSelectPopWin()
    {
    	if (selectPopWin != null)
    	{
    		if (selectPopWin.isShowing())
    		{
    			selectPopWin.dismiss();
    		}
    	}
    }
    
    /**
     * Reports whether the selection pop-up is on screen now; it is false if the pop-up was never
     * created.
     */
    public boolean getSelectPopWin()
    {
    	if (selectPopWin != null)
    	{
    		if (selectPopWin.isShowing())
    		{
    			return true;
    		}
    		return false;
    	}
    	else
    	{
    		return false;
    	}
    	
    }
    
    public interface ViewClickListener
    {
    	public void click(BaseListItem bli);
    }
    
    public void setViewClickListener(String text, ViewClickListener listener)
    {
    	// Positions come from the current map size, so buttons are numbered 0, 1, 2 in
    	// registration order and repeated labels still get separate entries. Buttons are added to
    	// a row only when its view is inflated, so registering later affects newly inflated rows
    	// only.
    	int index = viewClickMap.size();
    	Log.d("DDDD", "index=" + index);
    	Log.d("DDDD", "text=" + text);
    	viewClickMap.put(index, new ButtonView(index, text, listener));
    }
    
    public void setViewClickEnable(int line, int index, boolean enable)
    {
    	BaseListItem bli = getDataItem(line);
    	if (bli != null)
    	{
    		bli.setBtnAble(index, enable);
    	}
    }
    
    public void setViewClickEnable(int line, boolean enable)
    {
    	// Position 0 is the first registered button.
    	setViewClickEnable(line, 0, enable);
    }
    
    public void setViewClickEnable(int line, String text, boolean enable)
    {
    	BaseListItem bli = getDataItem(line);
    	if (bli == null)
    	{
    		return;
    	}
    	// Every button whose label matches is changed, not only the first.
    	Iterator<Map.Entry<Integer, ButtonView>> iter = viewClickMap.entrySet().iterator();
    	while (iter.hasNext())
    	{
    		Map.Entry<Integer, ButtonView> entry = iter.next();
    		ButtonView bv = entry.getValue();
    		if (bv.text.equals(text))
    		{
    			bli.setBtnAble(bv.index, enable);
    		}
    	}
    }
    
    public boolean getViewClickEnable(int line, int index)
    {
    	BaseListItem bli = getDataItem(line);
    	if (bli != null)
    	{
    		Boolean able = bli.getBtnAbleMap().get(index);
    		// A position with no stored flag counts as enabled.
    		return able == null || able;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public boolean getViewClickEnable(int line, String text)
    {
    	BaseListItem bli = getDataItem(line);
    	if (bli == null)
    	{
    		return false;
    	}
    	// Returns the flag of the first label match in map iteration order; an unknown label or a
    	// line with no item gives false.
    	Iterator<Map.Entry<Integer, ButtonView>> iter = viewClickMap.entrySet().iterator();
    	while (iter.hasNext())
    	{
    		Map.Entry<Integer, ButtonView> entry = iter.next();
    		ButtonView bv = entry.getValue();
    		if (bv.text.equals(text))
    		{
    			Boolean able = bli.getBtnAbleMap().get(bv.index);
    			return able == null || able;
    		}
    	}
    	return false;
    }
    
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout btnLayout;
    
    /**
     * Selects the item's row before handing the item to the listener, so the callback sees it as
     * the selected row. With no listener the click does nothing, and the selection does not change
     * either.
     */
    protected class ViewClick implements View.OnClickListener
    {
    	BaseListItem bli = null;
    	ViewClickListener lis = null;
    	
    	public ViewClick(BaseListItem item, ViewClickListener listener)
    	{
    		bli = item;
    		lis = listener;
    	}
    	
		@Override
		public void onClick(View v)
		{
			if (lis != null)
			{
				setSelectRow(bli.getRowNo());
				lis.click(bli);
			}
		}
    	
    }

	@Override
	protected View buildItemView(int line, View contentView, ViewGroup parent)
	{
		View convertView = null;

		final BaseListItem bli = getDataItem(line);
		ArrayList alist = bli.getDataList();
		// A missing data list is treated as empty, so the row still shows its number and buttons.
		if (alist == null)
		{
			Log.d("KKKK", "dataList is null");
			alist = new ArrayList();
		}
		else
		{
			Log.d("KKKK", "dataList =" + alist.toString());
		}
		
		// A fresh inflation adds one TextView per data entry with ids 0 to n-1, and one button per
		// registered listener with id 100 plus its position. A recycled view keeps what was built
		// when it was inflated, and the fill loops below find these views again by those ids.
		if (contentView == null)
		{
			convertView = mInflater.inflate(R.layout.enlargelist_item, null);
			LinearLayout vLayout = (LinearLayout) convertView.findViewById(R.id.gtlistview_item_vlayout);
			LinearLayout bLayout = (LinearLayout) convertView.findViewById(R.id.gtlistview_item_blayout);
			for (int i = 0; i < alist.size(); i++)
			{
				TextView tv= new TextView(mContext);
				tv.setId(i);
				LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(mParam);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setGravity(Gravity.LEFT);
				tv.setPadding(5, 2, 5, 2);
				vLayout.addView(tv);
			}
			if (viewClickMap.size() > 0)
			{
				int btnIndex = 0;
				Iterator<Map.Entry<Integer, ButtonView>> iter = viewClickMap.entrySet().iterator();
		    	while (iter.hasNext())
		    	{
		    		Map.Entry<Integer, ButtonView> entry = iter.next();
		    		ButtonView bv = entry.getValue();
		    		String text = bv.text;
		    		ViewClickListener listener = bv.listener;
		    		TextView tv = new TextView(mContext);
		    		LinearLayout.LayoutParams mParam;
		    		 // Buttons are square and scale with the screen width from StaticFuncs. A
		    		 // width of 1080 gives 180 px buttons with text size 18, a width of 320 gives
		    		 // 80 px with size 16, and a width of 720 takes the middle case with 144 px
		    		 // and size 18.
		    		 if(StaticFuncs.getScreenWidth(GtApplication.getInstance())>=1080){
	    				mParam = new LinearLayout.LayoutParams(StaticFuncs.getScreenWidth(GtApplication.getInstance())/6, StaticFuncs.getScreenWidth(GtApplication.getInstance())/6);
	    				}else if(StaticFuncs.getScreenWidth(GtApplication.getInstance())<=320){
	    					Log.d("KKKK","333");
	    					mParam = new LinearLayout.LayoutParams(StaticFuncs.getScreenWidth(GtApplication.getInstance())/4, StaticFuncs.getScreenWidth(GtApplication.getInstance())/4);
		    			}else{
		    				mParam = new LinearLayout.LayoutParams(StaticFuncs.getScreenWidth(GtApplication.getInstance())/5, StaticFuncs.getScreenWidth(GtApplication.getInstance())/5);
		    			}
		    		  mParam.topMargin = 2;
		    		  mParam.bottomMargin = 2;
		    		  tv.setLayoutParams(mParam);
		    		  // This id ties the button to its viewClickMap position; the enable loop at
		    		  // the end of the method finds it with 100 + i.
		    		  tv.setId(100 + btnIndex);
		    		  tv.setTextColor(Color.BLACK);
		    		  if(StaticFuncs.getScreenWidth(GtApplication.getInstance())>=1080){
		    			  tv.setTextSize(StaticFuncs.getScreenWidth(GtApplication.getInstance())/60);
		    			}else if(StaticFuncs.getScreenWidth(GtApplication.getInstance())<=320){
		    				 tv.setTextSize(StaticFuncs.getScreenWidth(GtApplication.getInstance())/20);
			    		}else{
			    			 tv.setTextSize(StaticFuncs.getScreenWidth(GtApplication.getInstance())/40);
			    		}
		    		  tv.setSingleLine(false);
		    		  tv.setGravity(Gravity.CENTER);
		    		  tv.setBackgroundResource(R.drawable.bbg);
		    		  tv.setText(text);
		    		  if (listener != null)
		    		  {
		    			  tv.setOnClickListener(new ViewClick(bli, listener));
		    		  }
		    		  bLayout.addView(tv);
		    		  btnIndex++;
		    	}
			}
		}
		else
		{
			convertView = contentView;
		}

		TextView tv_no = (TextView) convertView.findViewById(R.id.gtlistview_item_no);
		tv_no.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv_no.setGravity(Gravity.CENTER);
		tv_no.setBackgroundResource(R.drawable.badge_ifaux);
		// Zero-pads the row number to as many digits as the count of data entries has. With 12
		// entries the format is "%02d", so row 3 shows "03"; an empty list gives "%01d".
		String nofmt =  "%0" + String.valueOf(alist.size()).length()+"d";
		tv_no.setText(String.format(nofmt, bli.getRowNo()));

		TextView tv_v;
		for (int i = 0; i < alist.size(); i++)
		{
			tv_v = (TextView) convertView.findViewById(i);
			// The code is split back by arithmetic: 1018 / 1000 = 1 turns on fake bold and 1018 %
			// 1000 = 18 sets the size. Without a valid code the view's font is left as it was.
			String font = showFontMap.get(i+1);
			if (font != null && font.length() == 4)
			{
				int sts = Integer.parseInt(font);
				if(sts/1000 == 1)
				{
					tv_v.getPaint().setFakeBoldText(true);
				}
				tv_v.setTextSize(sts%1000);
			}
			tv_v.setText((CharSequence) alist.get(i));
		}

		iv = (ImageView) convertView.findViewById(R.id.gtlistview_item_right);
		// The pop-up branch runs only when extended mode is off, some select font is set and this
		// line is the selected row. Its contents are rebuilt on every such call.
		if (mIsShowExtend)
		{
			iv.setVisibility(View.VISIBLE);
		}
		else if ((selectFontMap.size() > 0) && (getSelectRow() == line))
		{
			// The container and its two columns are created once and later only emptied, so the
			// PopupWindow created below keeps the same content view.
			if(selectLayout == null)
			{
				selectLayout = new LinearLayout(mContext);
				selectLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				selectLayout.setOrientation(LinearLayout.HORIZONTAL);
				selectLayout.setBackgroundResource(R.drawable.rounded_corners_view);
				
				leftLayout = new LinearLayout(mContext);
				leftLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				leftLayout.setOrientation(LinearLayout.VERTICAL);
				leftLayout.setGravity(Gravity.CENTER_VERTICAL);
				leftLayout.setPadding(2, 2, 4, 2);
				
				rightLayout = new LinearLayout(mContext);
				rightLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				rightLayout.setOrientation(LinearLayout.VERTICAL);
				
				selectLayout.addView(leftLayout);
				selectLayout.addView(rightLayout);
			}
			else
			{
				leftLayout.removeAllViews();
				rightLayout.removeAllViews();
			}
			
			TextView tvNo = new TextView(mContext);
			// This shows the list position passed in, not the getRowNo value used in the row
			// badge.
			tvNo.setText(String.valueOf(line));
			tvNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tvNo.setGravity(Gravity.CENTER);
			tvNo.setBackgroundResource(R.drawable.badge_ifaux);
			leftLayout.addView(tvNo);
			
			for (int i = 0; i < alist.size(); i++)
			{
				TextView tv= new TextView(mContext);
				// Only text lines that have a select-font code appear in the pop-up; the rest are
				// skipped.
				String font = selectFontMap.get(i+1);
				if (font != null && font.length() == 4)
				{
					int sts = Integer.parseInt(font);
					if(sts/1000 == 1)
					{
						tv.getPaint().setFakeBoldText(true);
					}
					tv.setTextSize(sts%1000);
					tv.setText((CharSequence) alist.get(i));
					rightLayout.addView(tv);
				}
			}
			
			if (viewClickMap.size() > 0)
			{
				// The button bar is built new on each call. Buttons share its width equally
				// through weight 1, are 80 px high and take ids of 1000 plus their position, so
				// the enable loop can find them inside the pop-up.
				btnLayout = new LinearLayout(mContext);
				btnLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				btnLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				int btnIndex = 0;
				Iterator<Map.Entry<Integer, ButtonView>> iter = viewClickMap.entrySet().iterator();
		    	while (iter.hasNext())
		    	{
		    		Map.Entry<Integer, ButtonView> entry = iter.next();
		    		ButtonView bv = entry.getValue();
		    		String text = bv.text;
		    		ViewClickListener listener = bv.listener;
		    		TextView tv = new TextView(mContext);
		    		LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
		    				ViewGroup.LayoutParams.MATCH_PARENT, 80);
		    		mParam.weight = 1;
		    		mParam.topMargin = 2;
		    		mParam.leftMargin = 2;
		    		mParam.bottomMargin = 2;
		    		mParam.rightMargin = 2;
		    		tv.setLayoutParams(mParam);
		    		tv.setId(1000 + btnIndex);
		    		tv.setTextColor(Color.BLACK);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		    		tv.setGravity(Gravity.CENTER_VERTICAL);
		    		tv.setGravity(Gravity.CENTER);
		    		tv.setSingleLine(true);
		    		tv.setBackgroundResource(R.drawable.bbg);
		    		tv.setText(text);
		    		if (listener != null)
		    		{
		    			tv.setOnClickListener(new ViewClick(bli, listener));
		    		}
		    		btnLayout.addView(tv);
		    		btnIndex++;
		    	}
				rightLayout.addView(btnLayout);
			}
			
			if (selectPopWin == null)
			{
				// Created once as a non-focusable window that outside touches can reach. Every
				// build of the selected row shows it again, centred over the row view.
				selectPopWin = new PopupWindow(selectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
				selectPopWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
				selectPopWin.setOutsideTouchable(true);
			}
			
			selectPopWin.showAtLocation(convertView, Gravity.CENTER, 0, 0);
		}

		if (mAutoShowSelect)
		{
			if (getSelectRow() == line)
			{
				// 将选中行设置特定颜色
				convertView.setBackgroundColor(mSelectColor);
			}
			else
			{
				convertView.setBackgroundColor(Color.WHITE);
			}
		}
		
		// Item flags are applied on every build. Disabled buttons are hidden rather than greyed,
		// and listeners are bound again to the current item because a recycled view still holds
		// ViewClick objects made for the item it was first inflated with.
		if (viewClickMap.size() > 0)
		{
			HashMap<Integer, Boolean> map = bli.getBtnAbleMap();
			for (int i = 0; i < viewClickMap.size(); i++)
			{
				boolean enable = true;
				// Only an explicit false hides a button; a missing flag leaves it visible.
				if ((map.get(i) != null) && (!map.get(i)))
				{
					enable = false;
				}
				TextView tv = (TextView) convertView.findViewById(100+i);
				if (tv != null)
				{
					ButtonView bv = viewClickMap.get(i);
					if (bv != null)
					{
						tv.setOnClickListener(new ViewClick(bli, bv.listener));
					}
					tv.setVisibility(enable?View.VISIBLE:View.GONE);
				}
				
				// Pop-up buttons are updated only for the selected row, using the same flag and
				// listener as the matching row button.
				if ((selectPopWin != null) && (getSelectRow() == line))
				{
					if (selectPopWin.getContentView() != null)
					{
						TextView popTv = (TextView) selectPopWin.getContentView().findViewById(1000+i);
						if (popTv != null)
						{
							ButtonView bv = viewClickMap.get(i);
							if (bv != null)
							{
								popTv.setOnClickListener(new ViewClick(bli, bv.listener));
							}
							popTv.setVisibility(enable?View.VISIBLE:View.GONE);
						}
					}
				}
			}
		}

		return convertView;
	}
}
