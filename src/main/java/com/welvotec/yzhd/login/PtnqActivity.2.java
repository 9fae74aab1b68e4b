/*
 * Builds a grid menu of up to eight inner-office delivery functions and opens the matching screen
 * when an item is tapped or its digit key is pressed. Each item is shown only when
 * FuncDb.isExistsFunc accepts its function code, and the key handler applies the same checks.
 * Every grid row stores its fixed slot number, so a tap still opens the right screen when earlier
 * items were left out. A separate dialog method collects a section number into tddh, passes it to
 * PtyjfkActivity and then clears it.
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
 * 名称：PtnqActivity.java
 * 描述：普投内勤
 */
public class PtnqActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;  
	@ViewInject(id = R.id.head_left_btn,click="doTopLeft")
	TextView mTopLeft;
	@ViewInject(id=R.id.gridview)
	GridView gridview; 
	
	/**
	 * Rows of the grid, one per permitted function; each row holds "ID" (its fixed slot 0–7),
	 * "ItemText" and "ItemImage", and the adapter binds the last two to the item layout.
	 */
	private ArrayList<HashMap<String, Object>> listItem = null;
	private TableRow tab_tdbc=null;
	private ImgDelEdit edit_nqdh=null;
	/**
	 * Section number typed into the nqdh_set dialog; the dialog is only built while this is empty,
	 * and it is reset to empty once it has been passed on.
	 */
	private String tddh="";
	/**
	 * Number of slots the build loop walks; only slots 0–7 have a case, so any extra slot would
	 * leave map null and be skipped.
	 */
	private int mItemCount = 8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("普投内勤");
		mTopLeft.setBackgroundResource(R.drawable.menu_select_all);
		listItem = new ArrayList<HashMap<String, Object>>();
		// Each slot is added only if its function code is accepted: slots 0–3 check 601–604, and
		// slots 4–7 check 201, 202, 204 and 205. A rejected slot leaves map null and is not added,
		// so later items move forward in the grid.
		for (int i = 0; i < mItemCount; i++) {
			HashMap<String, Object> map = null;
			switch (i) {
			case 0:
				if(FuncDb.isExistsFunc(601)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "1.待接收邮件下载");
					map.put("ItemImage", R.drawable.s020);
				}
				break;
			case 1:
				if(FuncDb.isExistsFunc(602)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "2.邮件勾挑上传");
					map.put("ItemImage", R.drawable.xb001);
				}
				break;
			case 2:
				if(FuncDb.isExistsFunc(603)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "3.投递质量检查情况登记");
					map.put("ItemImage", R.drawable.s018);
				}
				break;
			case 3:
				if(FuncDb.isExistsFunc(604)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "4.内勤邮件接收处理情况");
					map.put("ItemImage", R.drawable.s012);
				}
				break;
			case 4:
				if(FuncDb.isExistsFunc(201)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemImage", R.drawable.s020);
					map.put("ItemText", "5.邮件勾挑下段");
				}
				break;
			case 5:
				if(FuncDb.isExistsFunc(202)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "6.外勤投递清单下载");
					map.put("ItemImage", R.drawable.s015);
				}
				break;
			case 6:
				if(FuncDb.isExistsFunc(204)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "7.邮件反馈");
					map.put("ItemImage", R.drawable.s026);
				}
				break;
			case 7:
				if(FuncDb.isExistsFunc(205)){
					map = new HashMap<String, Object>();
					map.put("ID", i);
					map.put("ItemText", "8.回执登记");
					map.put("ItemImage", R.drawable.xb001);
				}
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
				// arg2 is the grid position, which differs from the slot once an earlier slot was
				// skipped, so the stored ID is read instead. Example: without 602, position 1
				// holds ID 2 and opens PtgdjcActivity.
				int index = (Integer) listItem.get(arg2).get("ID");
				switch (index) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(PtnqActivity.this,DjsyjxzActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(PtnqActivity.this,NqyjgtscActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent();
					intent2.setClass(PtnqActivity.this,PtgdjcActivity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent();
					intent3.setClass(PtnqActivity.this,NqyjjscxActivity.class);
					startActivity(intent3);
					break;
				// Slots 4 and 5 pass MODE 1. Slot 6 passes empty V_YJHM and V_TDDH. Slot 7 passes
				// an empty V_YJHM and C_MOD "2". The key handler sends the same extras.
				case 4:
					Intent intent4 = new Intent();
					Bundle date4 = new Bundle();
					date4.putInt("MODE", 1);
					intent4.setClass(PtnqActivity.this,PtyjghActivity.class);
					intent4.putExtras(date4);
					startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent();
					Bundle date5 = new Bundle();
					date5.putInt("MODE", 1);
					intent5.setClass(PtnqActivity.this,PtqdxzActivity.class);
					intent5.putExtras(date5);
					startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent();
					Bundle date6 = new Bundle();
					date6.putString("V_YJHM", "");
					date6.putString("V_TDDH", "");
					intent6.setClass(PtnqActivity.this,PtyjfkActivity.class);
					intent6.putExtras(date6);
					startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent();
					Bundle date7 = new Bundle();
					date7.putString("V_YJHM", "");
					date7.putString("C_MOD", "2");
					intent7.setClass(PtnqActivity.this,PthzclActivity.class);
					intent7.putExtras(date7);
					startActivity(intent7);
					break;
				}
			}
		});
	}
	
	/**
	 * Bound through the ViewInject click attribute on mTopLeft; it closes this screen without
	 * setting a result.
	 */
	public void doTopLeft(View view){
		finish();
	}
	
	/**
	 * Asks for the inner-office section number, but only while tddh is empty; hiding the layout's
	 * TableRow leaves just the number field. When the entered text is not empty, it is stored in
	 * tddh and sent to PtyjfkActivity as V_TDDH with an empty V_YJHM.
	 */
	private void nqdh_set(){
		if(tddh.equals("")){
			LayoutInflater factory = LayoutInflater.from(this);
			final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc,null);
			tab_tdbc=(TableRow)DialogView.findViewById(R.id.tdset_tab_tdbc);
			edit_nqdh=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
			tab_tdbc.setVisibility(View.GONE);
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle("内勤段号设置")
			.setView(DialogView)
			.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					MessageDialog Msg = new MessageDialog(PtnqActivity.this);
					try {
						// 通过反射控制 mShowing，输入为空时阻止对话框关闭
						Field field = arg0.getClass().getSuperclass().getDeclaredField("mShowing");
						if(edit_nqdh.getText().toString().equals("")){
							Msg.ShowErrDialog("投递段号不能为空。");
							field.setAccessible(true);
							field.set(arg0, false);
						}else{
							tddh=edit_nqdh.getText().toString();
							Msg.Show("设置成功。", 3);
							// mShowing is set back to true before dismiss(), because a false value
							// left over from an earlier empty attempt would stop the dismiss call
							// from closing the dialog.
							field.setAccessible(true);
							field.set(arg0, true);
							arg0.dismiss();
							Log.d("KKK", getClass().getName()+"**********************");
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("V_YJHM", "");
							bundle.putString("V_TDDH", tddh);
							intent.setClass(PtnqActivity.this,PtyjfkActivity.class);
							intent.putExtras(bundle);
							startActivity(intent); 
							// Cleared after it has been handed over, so the next nqdh_set call
							// shows the dialog again.
							tddh="";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if(tddh.equals("")){
						
					}
				}
			}).create();
			dlg.show();
		}
	}
	
	//重写按键的响应方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Digit keys 1–8 mirror slots 0–7 and apply the same function-code checks, so the key for
		// a hidden item does nothing. Unlike grid positions, each key always maps to its fixed
		// slot.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back returns the incoming intent with RESULT_CANCELED before finishing.
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
			case KeyEvent.KEYCODE_1:
				if(FuncDb.isExistsFunc(601)){
					Intent intent = new Intent();
					intent.setClass(PtnqActivity.this,DjsyjxzActivity.class);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_2:
				if(FuncDb.isExistsFunc(602)){
					Intent intent = new Intent();
					intent.setClass(PtnqActivity.this,NqyjgtscActivity.class);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_3:
				if(FuncDb.isExistsFunc(603)){
					Intent intent = new Intent();
					intent.setClass(PtnqActivity.this,PtgdjcActivity.class);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_4:
				if(FuncDb.isExistsFunc(604)){
					Intent intent = new Intent();
					intent.setClass(PtnqActivity.this,NqyjjscxActivity.class);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_5:
				if(FuncDb.isExistsFunc(201)){
					Intent intent = new Intent();
					Bundle date0 = new Bundle();
					date0.putInt("MODE", 1);
					intent.setClass(PtnqActivity.this,PtyjghActivity.class);
					intent.putExtras(date0);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_6:
				if(FuncDb.isExistsFunc(202)){
					Intent intent = new Intent();
					Bundle date0 = new Bundle();
					date0.putInt("MODE", 1);
					intent.setClass(PtnqActivity.this,PtqdxzActivity.class);
					intent.putExtras(date0);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_7:
				if(FuncDb.isExistsFunc(204)){
					Intent intent = new Intent();
					Bundle date0 = new Bundle();
					date0.putString("V_YJHM", "");
					date0.putString("V_TDDH", "");
					intent.setClass(PtnqActivity.this,PtyjfkActivity.class);
					intent.putExtras(date0);
					startActivity(intent);
				}
				break;
			case KeyEvent.KEYCODE_8:
				if(FuncDb.isExistsFunc(205)){
					Intent intent = new Intent();
					Bundle date7 = new Bundle();
					date7.putString("V_YJHM", "");
					date7.putString("C_MOD", "2");
					intent.setClass(PtnqActivity.this,PthzclActivity.class);
					intent.putExtras(date7);
					startActivity(intent);
				}
				break;
		}
		// Every key is still passed to the base class, including the ones handled above, and its
		// return value becomes the result.
		return super.onKeyDown(keyCode, event);
	}
}
