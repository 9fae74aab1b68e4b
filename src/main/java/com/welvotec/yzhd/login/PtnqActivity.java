/*
 * Builds a grid menu of up to eight entries, adding each slot only when FuncDb.isExistsFunc
 * returns true for that slot's function number, and opens the matching activity when an entry is
 * tapped or when digit key 1 to 8 is pressed. Each entry map stores its fixed slot number under
 * "ID". A tap therefore picks its target from that ID, not from the grid position, which shifts
 * when earlier slots are left out. The key handler repeats the same function checks and launch
 * extras slot by slot. A separate dialog method collects a segment number into the shared tddh
 * field and hands it to PtyjfkActivity.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.tdxt.DjsyjxzActivity;
import com.welvotec.yzhd.tdxt.NqyjgtscActivity;
import com.welvotec.yzhd.tdxt.NqyjjscxActivity;
import com.welvotec.yzhd.tdxt.PtgdjcActivity;
import com.welvotec.yzhd.tdxt.PthzclActivity;
import com.welvotec.yzhd.tdxt.PtqdxzActivity;
import com.welvotec.yzhd.tdxt.PtyjfkActivity;
import com.welvotec.yzhd.tdxt.PtyjghActivity;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 普投内勤
 * 
 */
public class PtnqActivity extends BaseActivity
{
    /**
     * Bound through the ViewInject annotation to the header title view; its text is set once in
     * onCreate.
     */
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    /**
     * The click attribute names doTopLeft, defined below, so tapping this header button finishes
     * the activity.
     */
    @ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
    TextView mTopLeft;

    @ViewInject(id = R.id.gridview)
    GridView  gridview;

    /**
     * Holds one map per granted slot, in slot order; the adapter and the click listener both read
     * it, so they must use the same positions.
     */
    private ArrayList<HashMap<String,Object>>	listItem 	= null;
    /**
     * Assigned only when nqdh_set inflates its dialog layout; null until then.
     */
    private TableRow			tab_tdbc 	= null;
    private ImgDelEdit			edit_nqdh	= null;
    /**
     * An empty value means no segment number is held; nqdh_set opens its dialog only while it is
     * empty, and the number is cleared again right after it is passed on.
     */
    private String				tddh		= "";
    /**
     * Number of slots the build loop visits; it matches the eight switch cases, so any extra slot
     * would keep a null map and be dropped.
     */
    private int					mItemCount 	= 8;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);  
        addActivity(this);
      
        /* 标题设置 */
        mTopTitle.setText("普投内勤");
        mTopLeft.setBackgroundResource(R.drawable.menu_select_all);

        listItem = new ArrayList<HashMap<String,Object>>();
        // Slot i decides both the function number checked and the label, icon and "ID" stored for
        // that entry.
        for(int i = 0; i < mItemCount; i++)
        {
        	// Stays null when the slot's function check fails, which leaves that slot out of
        	// listItem.
        	HashMap<String,Object> map = null;
        	
        	switch( i ) 
        	{
	 	       	case 0:
	 	       		// Example: if 601 is absent but 602 is present, slot 1 becomes grid position 0
	 	       		// while keeping ID 1.
	 	       		if( FuncDb.isExistsFunc(601)){
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemText", "1.待接收邮件下载");
	 	       			map.put("ItemImage", R.drawable.s020);
	 	       		}
	 	       		break;
	 	       	case 1:
 					if( FuncDb.isExistsFunc(602) ){
 	 	       			map = new HashMap<String,Object>();
 	 	       			map.put("ID",i);
 	 	       			map.put("ItemText", "2.邮件勾挑上传");
 	 	       			map.put("ItemImage", R.drawable.xb001);
	 		        }
 					break;
	 	       	case 2:
	 	       		if( FuncDb.isExistsFunc(603) ){
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemText", "3.投递质量检查情况登记");
	 	       			map.put("ItemImage", R.drawable.s018);
	 	       		}
	 	       		break;
	 	       	case 3:
 					if( FuncDb.isExistsFunc(604) ){
 	 	       			map = new HashMap<String,Object>();
 	 	       			map.put("ID",i);
 	 	       			map.put("ItemText", "4.内勤邮件接收处理情况");
 	 	       			map.put("ItemImage", R.drawable.s012);
	 		        }
 					break;
	 	       	case 4:
	 	       		if( FuncDb.isExistsFunc(201) ){
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemImage", R.drawable.s020);
	 	       			map.put("ItemText", "5.邮件勾挑下段");
	 	       		}
	 	       		break;
		 	    case 5:
 					if( FuncDb.isExistsFunc(202)){
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemText", "6.外勤投递清单下载");
	 	       			map.put("ItemImage", R.drawable.s015);
		 	       	}
 					break;
	 	    	case 6:
 					if( FuncDb.isExistsFunc(204))
 					{
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemText", "7.邮件反馈");
	 	       			map.put("ItemImage", R.drawable.s026);
 		       		}	
 					break;
 	    		case 7:
 	    		   if( FuncDb.isExistsFunc(205))
	 					{
	 	       			map = new HashMap<String,Object>();
	 	       			map.put("ID",i);
	 	       			map.put("ItemText", "8.回执登记");
	 	       			map.put("ItemImage", R.drawable.xb001);
	 		       	}	
	 	       		break;
        	}
        	
            // 添加图标与内容到表
        	if(map !=null){
        		listItem.add(map);
        	}
        	
        }

        
        // The two arrays pair by index, so "ItemImage" fills ItemButton and "ItemText" fills
        // ItemText in each grid cell.
        SimpleAdapter adapter = new SimpleAdapter(this, listItem, R.layout.layout_gridview_item,
    	    	                             new String[] {"ItemImage", "ItemText"},
    	    	                             new int[] {R.id.ItemButton,R.id.ItemText});
        gridview.setAdapter(  adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
      	  
			@Override
  		    public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
            		View v, // The view within the AdapterView that was clicked 
  			        int position, // The position of the view in the adapter
  			        long id )// The row id of the item that was clicked
  			{
                // The position indexes listItem directly, because the adapter was built over this
                // same list.
                HashMap<String,Object> map = listItem.get(position);

                // The stored slot number picks the target; with only slots 1 and 4 granted,
                // position 1 holds ID 4 and opens PtyjghActivity.
                int key = (Integer) map.get("ID");
                switch(key)
                {
        	 		case 0:
        	 		{
                 		Intent intent = new Intent();
                 		intent.setClass(PtnqActivity.this, DjsyjxzActivity.class);
            			startActivity(intent);
        	 		}
        	 		break;
        	 		case 1:
        	 		{
                 		Intent intent = new Intent();
                 		intent.setClass(PtnqActivity.this, NqyjgtscActivity.class);
                 		startActivity(intent);
        	 		}
        	 		break;
        	 		case 2:
        	 		{
                 		Intent intent = new Intent();
                 		intent.setClass(PtnqActivity.this, PtgdjcActivity.class);
                 		startActivity(intent);
        	 		}
        	 		break;
        	 		case 3:
        	 		{
                 		Intent intent = new Intent();
                 		intent.setClass(PtnqActivity.this, NqyjjscxActivity.class);
                 		startActivity(intent);
        	 		}
        	 		break;
        	 		case 4:
        	 		{
                 		// Sends MODE 1 as an int extra, the same as the digit-5 key path.
                 		Intent ptdjtIntent = new Intent();
                 		Bundle bundle = new Bundle();
                 		bundle.putInt("MODE", 1);
                 		ptdjtIntent.setClass(PtnqActivity.this, PtyjghActivity.class);
                 		ptdjtIntent.putExtras(bundle);
             			startActivity(ptdjtIntent);
        	 		}
        	 		break;
        	 		case 5:
        	 		{
                  		// Sends MODE 1 as an int extra, the same as the digit-6 key path.
                  		Intent tdhbjzcIntent = new Intent();
                  		Bundle date1 = new Bundle();
                  		date1.putInt("MODE", 1);
                  		tdhbjzcIntent.setClass(PtnqActivity.this, PtqdxzActivity.class);
                  		tdhbjzcIntent.putExtras(date1);
              			startActivity(tdhbjzcIntent);
        	 		}
        	 		break;
        	 		case 6:
        	 		{
        	 			// Both extras are empty strings here; the segment-number dialog sends the
        	 			// entered number in V_TDDH instead.
        	 			Intent intent = new Intent();
        	 			Bundle bundle = new Bundle();
        	 			bundle.putString("V_YJHM", "");	
        	 			bundle.putString("V_TDDH", "");
        	 			intent.setClass(PtnqActivity.this, PtyjfkActivity.class);
        	 			intent.putExtras(bundle);
        	 			startActivity(intent);
        	 		}
        	 		break;
        	 		case 7:
               	 	{
                 		Intent intent = new Intent();
                 		Bundle bundle = new Bundle();
                 		bundle.putString("V_YJHM", "");
        				// C_MOD is sent as the string "2", not an int, in both the tap path and
        				// the digit-8 key path.
        				bundle.putString("C_MOD", "2");
                 		intent.setClass(PtnqActivity.this, PthzclActivity.class);
       			        intent.putExtras(bundle);
                 		startActivity(intent);
               	 	}
               	 	break;
                }
            }
            
        });  
    }

    /**
     * Finishes without setting a result, whereas the back key sets RESULT_CANCELED first.
     */
    public void doTopLeft(View view)
	{
	 	finish();
	}

    /**
     * Does nothing while tddh already holds a value; otherwise it shows a dialog whose positive
     * button validates the entry, stores it, and opens PtyjfkActivity with it.
     */
    private void nqdh_set()
    {
    	if(tddh.equals(""))
    	{
    		LayoutInflater factory = LayoutInflater.from(this);
    		// Inflated with no parent because the view is placed into the AlertDialog through
    		// setView.
    		final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
    				
          	tab_tdbc 	= (TableRow)DialogView.findViewById(R.id.tdset_tab_tdbc);
          	edit_nqdh 	= (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
          	
      		// Hides the tab_tdbc row so that only the segment-number field is shown.
      		tab_tdbc.setVisibility(View.GONE);

          	AlertDialog dlg = 	new AlertDialog.Builder(this)
					        	.setTitle("内勤段号设置"  )
					        	.setView(DialogView)
					        	.setPositiveButton("设置", new DialogInterface.OnClickListener(){
					        		@Override
					        		public void onClick(DialogInterface dialog, int which) 
					                {
					        		    MessageDialog Msg	= new MessageDialog(PtnqActivity.this);

					        			try {
					        				
					        				// Reads the mShowing field declared in the dialog's
					        				// superclass; if that lookup throws, the catch below
					        				// only prints the trace and no launch happens.
					        				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					 						
					        		    	// The empty check runs before anything is stored, so
					        		    	// tddh never receives an empty entry from this button.
					        		    	if(edit_nqdh.getText().toString().equals("") )
					             			{
					        		    		Msg.ShowErrDialog("投递段号不能为空。");
					        		    		
					        		    		// keep the dialog open on empty input
					        		    		field.setAccessible(true);
								                field.set(dialog, false);
					        		    		return;
					             			}
					        		    	
					        		    	tddh = edit_nqdh.getText().toString();		
					        		    
					        		    	Msg.Show("设置成功。", 3);
					             
					        		    	// Restores the field to true before dismiss(), so the
					        		    	// dialog counts as showing when it is closed.
					        		    	field.setAccessible(true);
					        		    	field.set(dialog, true);
					        		    	dialog.dismiss();

											Log.d("KKK",getClass().getName() +"**********************");
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("V_YJHM", "");	
											// The entered number travels as V_TDDH, with an empty
											// V_YJHM, as in the plain feedback launch.
											bundle.putString("V_TDDH", tddh );
											intent.setClass(PtnqActivity.this, PtyjfkActivity.class);
							            	intent.putExtras(bundle);
							            	startActivity(intent);
					        		    	// Cleared after the launch so that the next call to
					        		    	// nqdh_set opens the dialog again.
					        		    	tddh = "";
										} catch (Exception e) {
											// Any failure in the reflection, the dialog or the
											// launch is only printed; the dialog and tddh stay as
											// they were.
											e.printStackTrace();
										}
					        		    	
					                }
					            }) 
					            .setOnCancelListener(new DialogInterface.OnCancelListener(){
					                @Override
					                public void onCancel(  DialogInterface dialog )
					                {
					                	tddh.equals("");
					                }
					            })
					            .create();
          	
          	dlg.show();
    	}
    	
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back sets RESULT_CANCELED with the starting intent and finishes; digit key n repeats the
		// launch of slot n−1 under the same function number and extras as the grid.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
	     case KeyEvent.KEYCODE_1: 		
	    	 
	    	 // Key 1 checks the same function number as slot 0, so a key press opens nothing for a
	    	 // slot that the grid hides.
	    	 if( FuncDb.isExistsFunc(601)){
	    	 
	    	 Intent intent = new Intent();
      		intent.setClass(PtnqActivity.this, DjsyjxzActivity.class);
 			startActivity(intent);
	    	 }
		 	 break;
	     case KeyEvent.KEYCODE_2: 		
	    	 
	    	 if( FuncDb.isExistsFunc(602)){
	    	 
	    	 Intent intent = new Intent();
      		intent.setClass(PtnqActivity.this, NqyjgtscActivity.class);
 			startActivity(intent);
	    	 }
		 	 break;
	     case KeyEvent.KEYCODE_3: 		
	    	 
	    	 if( FuncDb.isExistsFunc(603)){
	    	 
	    	 Intent intent = new Intent();
      		intent.setClass(PtnqActivity.this, PtgdjcActivity.class);
 			startActivity(intent);
	    	 }
		 	 break;
	     case KeyEvent.KEYCODE_4: 		
	    	 
	    	 if( FuncDb.isExistsFunc(604)){
	    	 
	    	 Intent intent = new Intent();
      		intent.setClass(PtnqActivity.this, NqyjjscxActivity.class);
 			startActivity(intent);
	    	 }
		 	 break; 
	    case KeyEvent.KEYCODE_5: 
	    	 
	    	 if( FuncDb.isExistsFunc(201)){
	    	 
	    	 Intent intent = new Intent();
     		 Bundle bundle = new Bundle();
     		bundle.putInt("MODE", 1);
      		intent.setClass(PtnqActivity.this, PtyjghActivity.class);
      	
      		intent.putExtras(bundle);
 			startActivity(intent);
	    	 }
		 	 break; 
		 	 
	     case KeyEvent.KEYCODE_6: 	
	    	 
	    	 if( FuncDb.isExistsFunc(202)){
	    	
	    	 Intent intent = new Intent();
      		 Bundle bundle = new Bundle();
      		 bundle.putInt("MODE", 1);
      		intent.setClass(PtnqActivity.this, PtqdxzActivity.class);
      	
      		intent.putExtras(bundle);
			startActivity(intent);
	    	 }
		 	 break; 
	    	 
		 	 
		 case KeyEvent.KEYCODE_7: 		
			 
			 if( FuncDb.isExistsFunc(204)){
				 Intent intent = new Intent();
				 Bundle bundle = new Bundle();
				 bundle.putString("V_YJHM", "");	
				 bundle.putString("V_TDDH", "");
				 intent.setClass(PtnqActivity.this, PtyjfkActivity.class);
				 intent.putExtras(bundle);
				 startActivity(intent);
			 }
		 	 break;
		 	 
			 
		 	 
		 case KeyEvent.KEYCODE_8: 	 
			 
			 if( FuncDb.isExistsFunc(205)){
				 
				 Intent intent = new Intent();
				 Bundle bundle = new Bundle();
				 bundle.putString("V_YJHM", "");
				 bundle.putString("C_MOD", "2");
				 intent.setClass(PtnqActivity.this, PthzclActivity.class);
				 intent.putExtras(bundle);
				 startActivity(intent);
			 }
		 	 break;
		}
		// Every key, including the handled ones and back after finish, is still passed on to the
		// base class.
		return super.onKeyDown(keyCode, event);
	}
}
