/*
 * Shows a two-item grid menu for monitoring points, opening JkdcjActivity (point collection) or
 * PtjkdjwdcjActivity (latitude/longitude collection). The extras this screen was started with are
 * kept in bundle and forwarded to whichever screen a grid tap opens. Digit keys 1 and 2 open the
 * same screens without those extras. While extras are present, scanned codes are consumed here
 * instead of being passed to the base class.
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
 * 名称：XtxJkdActivity.java
 * 描述：信筒箱(监控点)
 */
public class XtxJkdActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn,click = "doTopLeft")
	TextView mTopLeft;
	@ViewInject(id=R.id.gridview)
	GridView gridview;
	
	private ArrayList<HashMap<String, Object>> listItem = null;
	private int mItemCount = 2;
	/**
	 * Extras of the launching intent, or null when it carried none; grid taps forward them
	 * unchanged to the next screen.
	 */
	private Bundle bundle=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("信筒箱(监控点)");
		mTopLeft.setBackgroundResource(R.drawable.menu_return);
		bundle=this.getIntent().getExtras();
		listItem = new ArrayList<HashMap<String, Object>>();
		// Both slots are added unconditionally, so grid position and stored ID always match here.
		for (int i = 0; i < mItemCount; i++) {
			HashMap<String, Object> map = null;
			switch (i) {
			case 0:
				map = new HashMap<String, Object>();
				map.put("ID", i);
				map.put("ItemText", "1.监控点采集");
				map.put("ItemImage", R.drawable.s019);
				break;
			case 1:
				map = new HashMap<String, Object>();
				map.put("ID", i);
				map.put("ItemText", "2.监控点经纬度采集");
				map.put("ItemImage", R.drawable.s024);
				break;
			}
			if (map != null) {
				listItem.add(map);
			}
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this, listItem,
				R.layout.layout_gridview_item, // gridviever的布局文件
				new String[] { "ItemImage", "ItemText" }, // 资源赋给ImageItem的元素ItemImage ItemText
				new int[] { R.id.ItemButton, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap<String, Object> tmpListItem = listItem.get(arg2);
				if(tmpListItem==null){
					Log.d("KKK", "arg2="+arg2);
				}
				
				// The ID stored in the tapped row picks the target screen.
				int index = (Integer) tmpListItem.get("ID");
				switch (index) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(XtxJkdActivity.this,JkdcjActivity.class);
					if(bundle !=null){
						intent.putExtras(bundle);
					}
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(XtxJkdActivity.this,PtjkdjwdcjActivity.class);
					if(bundle !=null){
						intent1.putExtras(bundle);
					}
					startActivity(intent1);
					break;
				}
			}
		});
	}
	
	public void doTopLeft(View view){
		finish();
	}
	
	@Override
	protected boolean callbackScan(String code) {
		if(bundle !=null){
			
		}else{
			return super.callbackScan(code);
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike grid taps, keys 1 and 2 start their screens without the saved extras. Every key
		// is still passed to the base class afterwards, and its return value is the result.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
			case KeyEvent.KEYCODE_1:
				Intent intent = new Intent();
				intent.setClass(XtxJkdActivity.this,JkdcjActivity.class);
				startActivity(intent);
				break;
			case KeyEvent.KEYCODE_2:
				Intent intent1 = new Intent();
				intent1.setClass(XtxJkdActivity.this,PtjkdjwdcjActivity.class);
				startActivity(intent1);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
