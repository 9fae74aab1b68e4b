/*
 * Builds the photo-upload menu as a grid of up to five entries, keeping only those whose function
 * code FuncDb.isExistsFunc accepts. Each entry map keeps its slot number under ID, and the click
 * handler switches on that ID, not on the grid position. Slots 0 to 3 open PaizhaoActivity with
 * V_MODE 1 to 4, and slot 4 opens PaizhaoShangChuanActivity.
 */
package com.welvotec.yzhd.tdxt;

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
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PaizhaoMenuActivity extends BaseActivity {

	//标题栏
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	//列表控件
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	
	//listItem
    private ArrayList<HashMap<String,Object>> listItem=null;
	
	//菜单数目
	private int mItemCount=5;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_gridview);
		addActivity(PaizhaoMenuActivity.this);
		
		//设置标题
		mTopTitle.setText("拍照上传");
		
        listItem=new ArrayList<HashMap<String, Object>>();
		  
		//添加动态数据
		for(int i=0;i<mItemCount;i++){
			
			HashMap<String, Object> map=null;
			// Each slot is checked against its own code (604, 208, 209, 207, 206 in order); a code
			// that is not found leaves map null, and the slot is skipped below.
			switch(i){
				case 0:
					//判断功能是否存在该菜单
					if(FuncDb.isExistsFunc(604)){
						
						map=new HashMap<String, Object>();
						// ID records the slot because skipped slots shift the grid positions of
						// every later entry.
						map.put("ID", i);
						map.put("ItemText", "现场拍照");
						// ItemImage holds a drawable resource id, which SimpleAdapter binds to the
						// ItemButton view and ItemText to the ItemText view.
						map.put("ItemImage", R.drawable.camera1);
					}
					break;	
					
				case 1:
					//判断功能是否存在该菜单
					if(FuncDb.isExistsFunc(208)){
						
						map=new HashMap<String, Object>();
						map.put("ID", i);
						map.put("ItemText", "平常函件拍照");
						map.put("ItemImage", R.drawable.camera2);
					}
					break;
					
				case 2:
					//判断功能是否存在该菜单
					if(FuncDb.isExistsFunc(209)){
						
						map=new HashMap<String, Object>();
						map.put("ID", i);
						map.put("ItemText", "异常邮件情况拍照");
						map.put("ItemImage", R.drawable.camera3);
					}
					break;
					
				case 3:
					//判断功能是否存在该菜单
					if(FuncDb.isExistsFunc(207)){
						
						map=new HashMap<String, Object>();
						map.put("ID", i);
						map.put("ItemText", "保险核实资料拍照");
						map.put("ItemImage", R.drawable.camera4);
					}
					break;
					
				case 4:
					//判断功能是否存在该菜单
					if(FuncDb.isExistsFunc(206)){
						
						map=new HashMap<String, Object>();
						map.put("ID", i);
						map.put("ItemText", "拍照记录上传");
						map.put("ItemImage", R.drawable.s011);
					}
					break;
					
					
			}	
			if(map!=null){
				listItem.add(map);
			}
		}  
		
		Log.d("KKK","size="+listItem.size());
		
	     
		//配置适配器
		gridview.setAdapter(new SimpleAdapter(this,
				listItem,
				R.layout.layout_gridview_item,//layout_gridview_item定义每个Item布局
				new String[]{"ItemImage","ItemText"},
				new int[]{R.id.ItemButton,R.id.ItemText}));//图片和文字控件的ID
		
		//添加单击事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
                @Override    
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
                        long arg3) 
                {  

                   // arg2 is the grid position, not the slot; if slot 0 is hidden, position 0
                   // holds the map whose ID is 1.
                   HashMap<String, Object> map=listItem.get(arg2);
                   
                   if(map==null){
                	   Log.d("KKK","arg2="+arg2);
                   }
                   
                   // Dispatch goes by the stored ID, so with slot 0 hidden a tap on the first cell
                   // still opens mode "2".
                   int ID=(Integer) map.get("ID");
                   switch(ID){
                   	  case 0:
                   		  Bundle bundle = new Bundle();
                   	      bundle.putString("V_MODE", "1");
                          Intent intent0 = new Intent(PaizhaoMenuActivity.this, PaizhaoActivity.class);
                          intent0.putExtras(bundle);
                          startActivity(intent0);
                   		  break;
                   	  case 1:
                   		  Bundle bundle1 = new Bundle();
                   	      bundle1.putString("V_MODE", "2");
                          Intent intent1 = new Intent(PaizhaoMenuActivity.this, PaizhaoActivity.class);
                          intent1.putExtras(bundle1);
                          startActivity(intent1);
                   		  break;
                   	  case 2:
                   		  Bundle bundle2 = new Bundle();
                   	      bundle2.putString("V_MODE", "3");
                          Intent intent2 = new Intent(PaizhaoMenuActivity.this, PaizhaoActivity.class);
                          intent2.putExtras(bundle2);
                          startActivity(intent2);
                   		  break;
                   	  case 3:
                   		  Bundle bundle3 = new Bundle();
                   	      bundle3.putString("V_MODE", "4");
                          Intent intent3 = new Intent(PaizhaoMenuActivity.this, PaizhaoActivity.class);
                          intent3.putExtras(bundle3);
                          startActivity(intent3);
                   		  break;		
                   	 case 4:
                   		 // The upload screen is started without extras and without waiting for a
                   		 // result.
                   		 Intent intent4 = new Intent(PaizhaoMenuActivity.this,PaizhaoShangChuanActivity.class);
                         startActivity(intent4);
                  		 break;	
                   }
                   
                 }
       }  
         );   
    
	
    }
	
	/**
	 * 处理返回键的返回效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the menu with RESULT_CANCELED and consumes the key, so super never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
