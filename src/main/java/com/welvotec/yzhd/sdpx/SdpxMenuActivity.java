/*
 * Builds a two-entry grid menu and opens the activity that matches the tapped entry. The back key
 * closes the menu with a cancelled result.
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

public class SdpxMenuActivity extends BaseActivity{
  @ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
  @ViewInject(id = R.id.gridview) GridView gridview;
  private ArrayList<HashMap<String,Object>> listItem = null;
  /**
   * Number of entries built; only indices 0 and 1 have cases, so a larger value adds nothing.
   */
  private int mItemCount = 2;
  
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_gridview);
      addActivity(this);
      mTopTitle.setText("山东平信子系统");  
      listItem = new ArrayList<HashMap<String,Object>>();
      // Each entry carries ID, text and image. The SimpleAdapter maps ItemImage to ItemButton and
      // ItemText to ItemText.
      for (int i = 0; i < mItemCount; i++) {
          HashMap<String, Object> map = null;
          switch (i) {
              case 0:
                  map = new HashMap<String, Object>();
                  map.put("ID",i);
                  map.put("ItemText","勾挑核对"  );
                  map.put("ItemImage",R.drawable.sd001);
                  break;
              case 1:
                  map = new HashMap<String, Object>();
                  map.put("ID",i);
                  map.put("ItemText","归班登记"  );
                  map.put("ItemImage",R.drawable.sd003);
                  break;
              default:
                  break;
          }
          if (map != null) {
              listItem.add(map);
          }
      }
      Log.d("KKK", "size=" + listItem.size());
      SimpleAdapter mAdapter = new SimpleAdapter(this, listItem,
              R.layout.layout_gridview_item,
              new String[] { "ItemImage","ItemText" }, new int[] {
                      R.id.ItemButton, R.id.ItemText });
      gridview.setAdapter(mAdapter);
      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                  long arg3) {
              // Indices 0 and 1 each produce a map, so the tapped position equals the entry's ID.
              HashMap<String, Object> map = listItem.get(arg2);
              if(map==null) {
                  Log.d("KKK", "arg2=" + arg2);
              }
              int id = (Integer)map.get("ID");
              // ID 0 opens SdpxGtscActivity and ID 1 opens SdpxGbdjActivity.
              switch (id) {
                  case 0:
                      Intent intent = new Intent(SdpxMenuActivity.this, SdpxGtscActivity.class);
                      startActivity(intent);                  
                      break;
                  case 1:
                      Intent intent1 = new Intent(SdpxMenuActivity.this, SdpxGbdjActivity.class);
                      startActivity(intent1);
                      break;  
                  default:
                      break;
              }
          }
      });
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  // Returns the launching intent with RESULT_CANCELED and consumes the key; all other keys
		  // go to the superclass.
		  this.setResult(RESULT_CANCELED, getIntent());
		  finish();
		  return true;
	  }
	  return super.onKeyDown(keyCode, event);
  }
}
