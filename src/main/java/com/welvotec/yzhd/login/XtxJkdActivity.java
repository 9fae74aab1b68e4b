/*
 * Shows a two-entry grid menu and opens one of two collection activities when an entry is tapped
 * or when digit key 1 or 2 is pressed. The extras this activity was started with are kept in
 * bundle and forwarded to the launched activity on taps, but not on key presses. The same field
 * decides whether scan codes stop here or go to the base class.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.tdxt.JkdcjActivity;
import com.welvotec.yzhd.tdxt.PtjkdjwdcjActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信筒箱
 * 
 */
public class XtxJkdActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
    TextView mTopLeft;	
    
    @ViewInject(id = R.id.gridview)
    GridView gridview;
  
    private ArrayList<HashMap<String, Object>>listItem = null;

    /**
     * Matches the two switch cases; any extra slot would keep a null map and be skipped.
     */
    private int			 mItemCount = 2;
    
    /**
     * Holds the starting intent's extras; it stays null when the activity was started without any.
     */
    private Bundle bundle = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);  
      
        addActivity(this);
        /* 标题设置 */
        mTopTitle.setText("信筒箱(监控点)");
        mTopLeft.setBackgroundResource(R.drawable.menu_return);
        
        // Read once here, before the grid is built; taps and scan callbacks use this stored copy.
        bundle = getIntent().getExtras();

        listItem = new ArrayList<HashMap<String,Object>>();
        for(int i = 0; i < mItemCount; i++)
        {
        	HashMap<String,Object> map = null;
        	
        	
        	// Both slots are added unconditionally, so grid position and stored ID always agree
        	// here.
        	switch( i ) 
        	{
	            case 0:
	            		map 	= new HashMap<String,Object>();
	            		map.put("ID",i);
			            map.put("ItemText", "1.监控点采集");
			            map.put("ItemImage", R.drawable.s019);
	            	break;
	            case 1:
	            		map 	= new HashMap<String,Object>();
	            		map.put("ID",i);
			            map.put("ItemText", "2.监控点经纬度采集");
			            map.put("ItemImage", R.drawable.s024);
	            	break;
            }
        	
            // 添加图标与内容到表
        	if(map !=null){
        		listItem.add(map);
        	}
        	
        }

        
        SimpleAdapter adapter = new SimpleAdapter(this , listItem, R.layout.layout_gridview_item,
            	                             new String[] { "ItemImage", "ItemText" },
            	                             new int[] { R.id.ItemButton, R.id.ItemText });
        gridview.setAdapter(  adapter);
       
        gridview.setOnItemClickListener (new AdapterView.OnItemClickListener() {	
    		@Override
    		public void onItemClick(  AdapterView<?> arg0,// The AdapterView where the click happened
        							View arg1, // The view within the AdapterView that was clicked 
        							int arg2, // The position of the view in the adapter
        							long arg3 // The row id of the item that was clicked
    								)
    		{
        		// arg2 is the adapter position, which indexes listItem directly since the adapter
        		// wraps that list.
        		HashMap<String,Object> item = listItem.get(arg2);
        		if( item == null)
        		{

            		Log.d("KKK","arg2="+arg2);
        		}
    	        int key = (Integer)item.get("ID");
    	        switch(key)
    	        {
    	        case 0:
    	        	Intent intent = new Intent();
    	            intent.setClass(XtxJkdActivity.this, JkdcjActivity.class);
    	            // Forwards the caller's extras unchanged; without them the target starts with
    	            // no extras.
    	            if(bundle != null)
    	            {
    					intent.putExtras(bundle);
    	            }
    	            startActivity(intent);
    	            break;
    	        case 1:
    	        	Intent intent1 = new Intent();
    	            intent1.setClass(XtxJkdActivity.this, PtjkdjwdcjActivity.class);
    	            if(bundle != null)
    	            {
						intent1.putExtras(bundle);
    	            }
    	            startActivity(intent1);
    	            break;
    	        }
    		}

    	}); 
    }

    public void doTopLeft(View view)
	{
	 	finish();
	}
    
    @Override
    protected boolean callbackScan(String code) {
    	// With starting extras present, it returns true and skips BaseActivity's scan handling;
    	// otherwise the base class decides.
    	if(bundle!=null )
    	{
    		return true;
    	}
    	return super.callbackScan(code);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back sets RESULT_CANCELED and finishes; keys 1 and 2 open the same targets as the grid
		// but without forwarding bundle.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
	     case KeyEvent.KEYCODE_1: 		
		 	 Intent intent = new Intent();
      		intent.setClass(XtxJkdActivity.this, JkdcjActivity.class);
 			startActivity(intent);
		 	 break;
	     case KeyEvent.KEYCODE_2: 		
		 	 Intent intent1 = new Intent();
		 	intent1.setClass(XtxJkdActivity.this, PtjkdjwdcjActivity.class);
			startActivity(intent1);
		 	 break;
		}
		// All keys, handled or not, are still passed on to the base class.
		return super.onKeyDown(keyCode, event);
	}
}
