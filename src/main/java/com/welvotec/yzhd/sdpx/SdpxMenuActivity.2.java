/*
 * Builds a two-entry grid menu; tapping an entry opens SdpxGtscActivity or SdpxGbdjActivity, and
 * the back key closes the menu with RESULT_CANCELED. Each entry's map carries an ID, a label and
 * an image, and the click handler switches on that ID.
 */
package com.welvotec.yzhd.sdpx;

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
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SdpxMenuActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	
	private ArrayList<HashMap<String, Object>> listItem = null;
	
	/**
	 * Must match the cases of the switch below: an index without a case leaves map null, and that
	 * entry is skipped at the add.
	 */
	private int mItemCount = 2;//设置GridView项数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		
		mTopTitle.setText("山东平信子系统");
		
		//菜单列表
		listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mItemCount; i++) {
			HashMap<String, Object> map = null;
			switch(i) 
			{
			case 0:
				map = new HashMap<String, Object>();
				map.put("ID", i);
				map.put("ItemText", "勾挑核对");
				map.put("ItemImage", R.drawable.sd001);
				break;
			case 1:
				map = new HashMap<String, Object>();
				map.put("ID", i);
				map.put("ItemText", "归班登记");
				map.put("ItemImage", R.drawable.sd003);
				break;
			}
			if (map != null) listItem.add(map);
		}
		Log.d("KKK", "size=" + listItem.size());
		
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter saImageItems = new SimpleAdapter(this, listItem,// 数据源 
				R.layout.layout_gridview_item,// 显示布局
				new String[] { "ItemImage", "ItemText" }, new int[] {R.id.ItemButton, R.id.ItemText});  

		// 添加并且显示  
		gridview.setAdapter(saImageItems);

		// 添加消息处理
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()  
		{
			@Override
			public void onItemClick(AdapterView<?> arg0,// The AdapterView where the click happened
					View arg1,// The view within the AdapterView that was clicked
					int arg2,// The position of the view in the adapter 
					long arg3// The row id of the item that was clicked 
			) {
				HashMap<String, Object> map = listItem.get(arg2);
				if (map == null) Log.d("KKK", "arg2=" + arg2);

				// Dispatches on the stored ID rather than the position; the two are equal because
				// entries are added in order and none are skipped.
				int index = (Integer)map.get("ID");
				switch((int) index) { 
				case 0:
					{
						Intent intent = new Intent(SdpxMenuActivity.this, SdpxGtscActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					{
						Intent intent = new Intent(SdpxMenuActivity.this, SdpxGbdjActivity.class);
						startActivity(intent);
					}
					break;
				}
			}	 
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Hands back the intent that started this screen together with RESULT_CANCELED; other
			// keys go to the default handling.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
