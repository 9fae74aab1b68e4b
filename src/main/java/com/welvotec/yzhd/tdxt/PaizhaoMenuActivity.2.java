/*
 * Builds a grid menu of up to five photo entries, each included only when FuncDb.isExistsFunc
 * accepts its function number, and opens the matching screen when an entry is tapped. Every entry
 * stores its slot index as "ID". A tap first maps the grid position to listItem and then maps ID
 * to the target, so the right screen opens even when earlier entries are left out. Slots 0 to 3
 * start PaizhaoActivity with V_MODE "1" to "4", and slot 4 starts PaizhaoShangChuanActivity.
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

//拍照上传
public class PaizhaoMenuActivity extends BaseActivity {
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/**
	 * This is the number of slots the loop checks, one for each case 0 to 4.
	 */
	private int mItemCount = 5;
	private ArrayList<HashMap<String, Object>> listItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("拍照上传");
		// 生成动态数组，加入数据
		listItem = new ArrayList<HashMap<String, Object>>();
		/*
		 * 功能编号 604 现场拍照 208 平常函件拍照 209 异常邮件情况拍照
		 * 207 保险核实资料拍照 206 拍照记录上传
		 */
		for (int i = 0; i < mItemCount; i++) {
			// map stays null when the function number is absent, so that slot adds no entry to the
			// grid.
			HashMap<String, Object> map = null;
			switch (i) {
			case 0:
				if (FuncDb.isExistsFunc(604)) {
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "现场拍照");
					map.put("ItemImage", R.drawable.camera1);
				}
				break;
			case 1:
				if (FuncDb.isExistsFunc(208)) {
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "平常函件拍照");
					map.put("ItemImage", R.drawable.camera2);
				}
				break;
			case 2:
				if (FuncDb.isExistsFunc(209)) {
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "异常邮件情况拍照");
					map.put("ItemImage", R.drawable.camera3);
				}
				break;
			case 3:
				if (FuncDb.isExistsFunc(207)) {
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "保险核实资料拍照");
					map.put("ItemImage", R.drawable.camera4);
				}
				break;
			case 4:
				if (FuncDb.isExistsFunc(206)) {
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "拍照记录上传");
					map.put("ItemImage", R.drawable.s011);
				}
				break;
			default:
				break;
			}
			// Entries are added in slot order, so grid order follows slot order with the absent
			// slots removed.
			if (map != null) {
				listItem.add(map);
			}
		}
		Log.d("KKK","size="+listItem.size());
		// ItemImage is bound to ItemButton and ItemText to ItemText in each grid cell.
		SimpleAdapter saImageItems = new SimpleAdapter(this, listItem,
				R.layout.layout_gridview_item, new String[] {
						"ItemImage","ItemText" }, 
				new int[] {R.id.ItemButton, R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the position in the filtered list; for example, with 604 absent,
				// position 0 holds slot 1 and opens mode "2".
				HashMap<String, Object> item = listItem.get(arg2);
				if(item==null){
					Log.d("KKK","arg2="+arg2);
				}
				// The stored slot index, not the grid position, decides which screen opens.
				int itemID = (Integer) item.get("ID");
				Intent intent = null;
				Bundle bundle;
				switch (itemID) {
				case 0:
					bundle = new Bundle();
					bundle.putString("V_MODE", "1");
					intent = new Intent(PaizhaoMenuActivity.this,
							PaizhaoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1:
					bundle = new Bundle();
					bundle.putString("V_MODE", "2");
					intent = new Intent(PaizhaoMenuActivity.this,
							PaizhaoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					bundle = new Bundle();
					bundle.putString("V_MODE", "3");
					intent = new Intent(PaizhaoMenuActivity.this,
							PaizhaoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 3:
					bundle = new Bundle();
					bundle.putString("V_MODE", "4");
					intent = new Intent(PaizhaoMenuActivity.this,
							PaizhaoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				// This slot opens the upload screen without a V_MODE extra.
				case 4:
					intent = new Intent(PaizhaoMenuActivity.this,
							PaizhaoShangChuanActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_CANCELED and consumes the key; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
